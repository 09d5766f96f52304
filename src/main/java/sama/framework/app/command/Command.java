/*
 * Keeps the properties of Android's MenuItem in plain fields, so a page can build menu commands
 * without a platform Menu. Most setters store a value and return this for chaining. The
 * resource-based setters for title, icon and action view resolve through AppViewer's application
 * context, which must be available when they are called. Clicks go through invoke, and the
 * expanded state of the action view is tracked locally, where the expand listener can veto either
 * change.
 */
package sama.framework.app.command;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import sama.framework.app.AppViewer;

/**
 * A menu command: an item of the options menu of a page, by id and title, that the page
 * shows in its own menu bar and runs through onOptionsItemSelected.
 */
public class Command implements MenuItem {
	/**
	 * The only field fixed at construction; every other property can be changed later.
	 */
	private final int itemId;
	private int groupId;
	private int order;
	private CharSequence title;
	private CharSequence titleCondensed;
	private Drawable icon;
	private int iconRes;
	private Intent intent;
	private char numericShortcut;
	private char alphabeticShortcut;
	private boolean checkable;
	private boolean checked;
	private boolean visible = true;
	private boolean enabled = true;
	private OnMenuItemClickListener clickListener;
	private int showAsAction;
	private View actionView;
	private ActionProvider actionProvider;
	private OnActionExpandListener expandListener;
	private boolean actionViewExpanded;

	/**
	 * This constructor leaves the group id and order at 0.
	 */
	public Command(int id, String title) {
		this.itemId = id;
		this.title = title;
	}

	public Command(int groupId, int id, int order, CharSequence title) {
		this.groupId = groupId;
		this.itemId = id;
		this.order = order;
		this.title = title;
	}

	public int getItemId() {
		return itemId;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getOrder() {
		return order;
	}

	public MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public MenuItem setTitle(int titleRes) {
		// The string is resolved at once, so a later change of locale does not update the title.
		this.title = AppViewer.getAppContext().getString(titleRes);
		return this;
	}

	public CharSequence getTitle() {
		return title;
	}

	public MenuItem setTitleCondensed(CharSequence title) {
		this.titleCondensed = title;
		return this;
	}

	public CharSequence getTitleCondensed() {
		// Falls back to the full title when no condensed title was set.
		return titleCondensed != null ? titleCondensed : title;
	}

	/**
	 * The drawable and the resource id exclude each other: setting one clears the other, so
	 * getIcon never mixes them.
	 */
	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		this.iconRes = 0;
		return this;
	}

	public MenuItem setIcon(int iconRes) {
		this.iconRes = iconRes;
		this.icon = null;
		return this;
	}

	public Drawable getIcon() {
		// A resource icon is loaded on the first getIcon and cached in icon, so later calls reuse
		// the same drawable.
		if (icon == null && iconRes != 0) {
			icon = AppViewer.getAppContext().getResources().getDrawable(iconRes);
		}
		return icon;
	}

	public MenuItem setIntent(Intent intent) {
		this.intent = intent;
		return this;
	}

	public Intent getIntent() {
		return intent;
	}

	/**
	 * Shortcuts that were never set read as '\0'.
	 */
	public MenuItem setShortcut(char numericChar, char alphaChar) {
		this.numericShortcut = numericChar;
		this.alphabeticShortcut = alphaChar;
		return this;
	}

	public MenuItem setNumericShortcut(char numericChar) {
		this.numericShortcut = numericChar;
		return this;
	}

	public char getNumericShortcut() {
		return numericShortcut;
	}

	public MenuItem setAlphabeticShortcut(char alphaChar) {
		this.alphabeticShortcut = alphaChar;
		return this;
	}

	public char getAlphabeticShortcut() {
		return alphabeticShortcut;
	}

	public MenuItem setCheckable(boolean checkable) {
		this.checkable = checkable;
		return this;
	}

	public boolean isCheckable() {
		return checkable;
	}

	public MenuItem setChecked(boolean checked) {
		this.checked = checked;
		return this;
	}

	public boolean isChecked() {
		return checked;
	}

	public MenuItem setVisible(boolean visible) {
		this.visible = visible;
		return this;
	}

	public boolean isVisible() {
		return visible;
	}

	public MenuItem setEnabled(boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Commands never carry a submenu, so getSubMenu always returns null.
	 */
	public boolean hasSubMenu() {
		return false;
	}

	public SubMenu getSubMenu() {
		return null;
	}

	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.clickListener = listener;
		return this;
	}

	public boolean invoke() {
		// Returns false when no listener is set; otherwise it returns the listener's answer.
		return clickListener != null && clickListener.onMenuItemClick(this);
	}

	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	/**
	 * Stores the same value as setShowAsActionFlags, but without returning this.
	 */
	public void setShowAsAction(int actionEnum) {
		this.showAsAction = actionEnum;
	}

	public MenuItem setShowAsActionFlags(int actionEnum) {
		this.showAsAction = actionEnum;
		return this;
	}

	public MenuItem setActionView(View view) {
		this.actionView = view;
		return this;
	}

	public MenuItem setActionView(int resId) {
		// The view is inflated without a parent, so its root layout params are not applied.
		this.actionView = LayoutInflater.from(AppViewer.getAppContext()).inflate(resId, null);
		return this;
	}

	public View getActionView() {
		return actionView;
	}

	public MenuItem setActionProvider(ActionProvider actionProvider) {
		this.actionProvider = actionProvider;
		return this;
	}

	public ActionProvider getActionProvider() {
		return actionProvider;
	}

	/**
	 * Expanding needs an action view and a collapsed state. If the listener returns false, the
	 * command stays collapsed and the method returns false.
	 */
	public boolean expandActionView() {
		if (actionView == null || actionViewExpanded) {
			return false;
		}
		if (expandListener == null || expandListener.onMenuItemActionExpand(this)) {
			actionViewExpanded = true;
		}
		return actionViewExpanded;
	}

	/**
	 * Returns true only when the state actually changes to collapsed, either with no listener or
	 * when the listener agrees.
	 */
	public boolean collapseActionView() {
		if (!actionViewExpanded) {
			return false;
		}
		if (expandListener == null || expandListener.onMenuItemActionCollapse(this)) {
			actionViewExpanded = false;
		}
		return !actionViewExpanded;
	}

	public boolean isActionViewExpanded() {
		return actionViewExpanded;
	}

	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		this.expandListener = listener;
		return this;
	}

	@Override
	public String toString() {
		// A null title prints as an empty string.
		return title == null ? "" : title.toString();
	}
}
