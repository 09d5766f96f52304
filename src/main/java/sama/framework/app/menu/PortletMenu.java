/*
 * Acts as an Android Menu that stores its items as Command objects, kept sorted by their order
 * value. build returns the visible ones in that order for the page's own menu bar. The group
 * setters change every command of a group, and shortcuts are matched against the alphabetic or the
 * numeric key depending on setQwertyMode. Sub-menus and intent options are not supported.
 */
package sama.framework.app.menu;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.command.Command;

/**
 * Collects the options menu of a page as a list of commands, for the page's own menu bar.
 */
public class PortletMenu implements Menu {
	private final Vector items = new Vector();
	private boolean qwertyMode;

	public PortletMenu() {
	}

	public Vector build() {
		Vector commands = new Vector();
		int count = items.size();
		for (int i = 0; i < count; i++) {
			Command command = (Command) items.elementAt(i);
			if (command.isVisible()) {
				commands.addElement(command);
			}
		}
		return commands;
	}

	public MenuItem add(CharSequence title) {
		// With no title, id or order, NONE is used for all three, so the item is placed by the
		// NONE order among the others.
		return add(NONE, NONE, NONE, title);
	}

	public MenuItem add(int titleRes) {
		return add(NONE, NONE, NONE, titleRes);
	}

	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		Command command = new Command(groupId, itemId, order, title);
		int index = items.size();
		// Walks back only past items with a larger order, so equal orders keep the order they were
		// added in: adding order 2 to [0, 2, 5] gives [0, 2, new, 5].
		while (index > 0 && ((Command) items.elementAt(index - 1)).getOrder() > order) {
			index--;
		}
		items.insertElementAt(command, index);
		return command;
	}

	public MenuItem add(int groupId, int itemId, int order, int titleRes) {
		return add(groupId, itemId, order, AppViewer.getAppContext().getString(titleRes));
	}

	public SubMenu addSubMenu(CharSequence title) {
		return null;
	}

	public SubMenu addSubMenu(int titleRes) {
		return null;
	}

	public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
		return null;
	}

	public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
		return null;
	}

	public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics, Intent intent, int flags,
			MenuItem[] outSpecificItems) {
		throw new UnsupportedOperationException("a page menu has no intent options");
	}

	public void removeItem(int id) {
		// Walks backwards so that removing an element does not shift the next one to check; every
		// command with the id is removed, not just the first.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (((Command) items.elementAt(i)).getItemId() == id) {
				items.removeElementAt(i);
			}
		}
	}

	public void removeGroup(int groupId) {
		for (int i = items.size() - 1; i >= 0; i--) {
			if (((Command) items.elementAt(i)).getGroupId() == groupId) {
				items.removeElementAt(i);
			}
		}
	}

	public void clear() {
		items.removeAllElements();
	}

	public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
		for (int i = 0; i < items.size(); i++) {
			Command command = (Command) items.elementAt(i);
			if (command.getGroupId() == group) {
				command.setCheckable(checkable);
			}
		}
	}

	public void setGroupVisible(int group, boolean visible) {
		for (int i = 0; i < items.size(); i++) {
			Command command = (Command) items.elementAt(i);
			if (command.getGroupId() == group) {
				command.setVisible(visible);
			}
		}
	}

	public void setGroupEnabled(int group, boolean enabled) {
		for (int i = 0; i < items.size(); i++) {
			Command command = (Command) items.elementAt(i);
			if (command.getGroupId() == group) {
				command.setEnabled(enabled);
			}
		}
	}

	public boolean hasVisibleItems() {
		for (int i = 0; i < items.size(); i++) {
			if (((Command) items.elementAt(i)).isVisible()) {
				return true;
			}
		}
		return false;
	}

	public MenuItem findItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			Command command = (Command) items.elementAt(i);
			if (command.getItemId() == id) {
				return command;
			}
		}
		return null;
	}

	public int size() {
		return items.size();
	}

	public MenuItem getItem(int index) {
		return (MenuItem) items.elementAt(index);
	}

	public void close() {
	}

	public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
		MenuItem item = findShortcut(keyCode, event);
		// Runs the command found for the key through performIdentifierAction, so a disabled
		// command is never run.
		return item != null && performIdentifierAction(item.getItemId(), flags);
	}

	public boolean isShortcutKey(int keyCode, KeyEvent event) {
		return findShortcut(keyCode, event) != null;
	}

	private MenuItem findShortcut(int keyCode, KeyEvent event) {
		// In qwerty mode the key's character is compared with the alphabetic shortcut, otherwise
		// its number with the numeric shortcut; a key with no such character gives 0, which
		// matches nothing.
		char key = qwertyMode ? (char) event.getUnicodeChar() : event.getNumber();
		if (key == 0) {
			return null;
		}
		for (int i = 0; i < items.size(); i++) {
			Command command = (Command) items.elementAt(i);
			char shortcut = qwertyMode ? command.getAlphabeticShortcut() : command.getNumericShortcut();
			// Compared without case, and only enabled commands count; the first match in menu
			// order wins.
			if (command.isEnabled() && Character.toLowerCase(shortcut) == Character.toLowerCase(key)) {
				return command;
			}
		}
		return null;
	}

	public boolean performIdentifierAction(int id, int flags) {
		Command command = (Command) findItem(id);
		// Returns false for an unknown id or a disabled command; otherwise the result of invoke.
		return command != null && command.isEnabled() && command.invoke();
	}

	public void setQwertyMode(boolean isQwerty) {
		this.qwertyMode = isQwerty;
	}
}
