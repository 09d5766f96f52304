/*
 * Base Activity for app screens. On create and on resume each portlet registers itself as the
 * shared AppViewer's current portlet. Commands in a CommandQueue become options-menu items, and a
 * chosen item comes back to onCommand as a new Command. When portletView is set, it hosts the
 * content, title, list adapters and menu; otherwise the plain Activity versions are used. Toast
 * and dialog helpers post to the UI thread, and raw touch events are turned into swipe callbacks.
 */
package sama.framework.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Vector;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import exir.config.Language;
import sama.framework.app.menu.PortletMenu;
import sama.framework.command.Command;
import sama.framework.command.CommandQueue;
import sama.framework.locale.TextSource;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;

public class Portlet extends Activity {
	
	/**
	 * Touch start point set on ACTION_DOWN, which move and release events measure against.
	 */
	public int touchStartX;
	protected float touchStartY;
	private int lastTouchX;
	private int swipeDelta;
	private boolean touchActive;
	/**
	 * -1 while a tracked touch is left of its start, 1 otherwise, and reset to 0 on release.
	 */
	public int swipeDirection = 0;
	
	/**
	 * Set by onNewIntent and read by finish.
	 */
	private boolean newIntentReceived;

	protected android.IntentExtras intentData;
	public CommandQueue commands = null;
	protected short[] titleChars;
	private ConfigurationListener configListener;

	protected boolean touchEnabled = true;
	protected boolean menuEnabled = true;
	protected boolean paused = false;

	/**
	 * ARGB colours for showToast; the default background is black with alpha 0xCC.
	 */
	public static int toastBackgroundColor = 0xCC000000;
	public static int toastTextColor = 0xFFFFFFFF;
	public static float toastTextSize = 25.0F;

	protected AppViewer appViewer;
	protected Graphics model;
	public android.AndroidContext portletView;
	private int pendingState = 0;
	public boolean swipeInProgress = false;
 
	private int portletId = -1;
	
    public Typeface typeface;
	
	private static boolean restartAttempted = false;

	/**
	 * Each portlet gets its own empty command queue and the shared AppViewer, which is created if
	 * none exists yet.
	 */
	public Portlet() {
		commands = new CommandQueue();
		appViewer = AppViewer.getInstance();
	}
	
	public void onInitialize() {
	}

	public int getPortletId() {
		return portletId;
	}

	public void setPortletId(int actId) {
		this.portletId = actId;
	}

	/**
	 * Built lazily from the launching intent; initPortlet replaces it with a fresh wrapper after
	 * setup.
	 */
	public android.IntentExtras getIntentData() {
		if (intentData == null) {
			intentData = new android.IntentExtras(getIntent());
		}
		return intentData;
	}

	protected void onPrepare() {
	}

	protected int getDefaultId() {
		return (-1);
	}

	/**
	 * titleChars is fetched even for a null title, but only a non-null title reaches
	 * Activity.setTitle; portletView gets it either way.
	 */
	public void setTitleText(String title) {
		titleChars = TextSource.fetchTable(title);
		if (title != null) {
			setTitle(title);
		}

		if (portletView != null) {
			portletView.setTitle(title);
		}
	}

	/**
	 * With a portletView, the layout is inflated into its container alongside existing views
	 * rather than replacing the window content; setRawContentView always replaces it.
	 */
	@Override
	public void setContentView(int id) {
		if (portletView != null) {
			// if container style exists
			ViewGroup root = portletView.getContainer();
			LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(id, root);
		} else {
			super.setContentView(id);
		}
		refreshView();
	}

	public void refreshView() {
		if (portletView != null) {
			portletView.setupListView();
		}
	}

	public Command getCurrentCommand() {
		return (commands.current);
	}

	/**
	 * Makes this activity the root, replaces the shared AppViewer with a new one and marks
	 * ExitDialogs ready; this must happen before the exit dialog is shown.
	 */
	public void initializeApplication() {
		AppViewer.rootActivity = this;
		ExitDialogs.instance = new ExitDialogs();

		AppViewer.setInstance(new AppViewer());
		ExitDialogs.viewer = AppViewer.getInstance();
		ExitDialogs.ready = true;
	}

	public int getScreenWidth() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		return width;
	}

	public int getScreenHeight() {
		int height = getWindowManager().getDefaultDisplay().getHeight();
		return height;
	}

	/**
	 * Without a portletView, every argument except data is ignored and a one-line text adapter
	 * over data is returned.
	 */
	public ArrayAdapter createListAdapter(Vector data, String layoutIdString, String iconItemIdString,
			int textOffset, int textSize, int subLayout, int itemLayout) {
		ArrayAdapter adapter;
		if (portletView == null) {
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
		} else {
			adapter = portletView.createAdapter(null, data, layoutIdString, iconItemIdString, null, null, textOffset,
					textSize, subLayout, itemLayout);
		}
		return (adapter);
	}

	public CommandQueue getCommandList() {
		return (null);
	}

	protected void onSetup() {
	}

	public void onPortletHidden() {
	}

	public void onUpdate() {
	}

	protected void onModelLoaded(Graphics model) {
	}

	public void onEvent(Image eventData) {
	}

	protected void setPortletView(android.AndroidContext portletView) {
		this.portletView = portletView;
	}

	public void onReady() {
	}

	protected Graphics getModel() {
		return (this.model);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int flags = intent.getFlags();
		if ((flags | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) > 0) {
			newIntentReceived = true;
		}
	}

	/**
	 * The order matters. The portlet registers as current before performCreate runs
	 * Activity.onCreate. portletView is set up after that, and onSetup runs before intentData is
	 * rebuilt. Any exception is printed and swallowed, so the later steps are skipped.
	 */
	protected void initPortlet(Bundle savedInstance) {
		try {
			if (appViewer == null) {
				if (AppViewer.getInstance() == null) {
					AppViewer.setInstance(new AppViewer());
				}
				appViewer = AppViewer.getInstance();
			}
			appViewer.setPendingIntent(getIntent());
			appViewer.setCurrentPortlet(this);
			performCreate(savedInstance);

			if (portletView != null) {
				portletView.onCreate(this, savedInstance);
			}
			onSetup();
			android.IntentExtras data = new android.IntentExtras(getIntent());
			intentData = data;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstance) {
		initPortlet(savedInstance);
	}

	/**
	 * Called for the system menu and also by buildOptionsMenu with a PortletMenu; portletView's
	 * menu is refreshed before the commands are added.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		hideMenu();
		
		addCommandsToMenu(menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Called only from onResume when portletView is set, because setMenu is then called on it
	 * without a check. With menus disabled, an empty PortletMenu is still built and set.
	 */
	private void buildOptionsMenu() {
		PortletMenu pMenu = new PortletMenu();
		if (this.menuEnabled && portletView != null) {
			onCreateOptionsMenu(pMenu);
		}
		portletView.setMenu(pMenu.build());
	}

	
	/**
	 * Pending commands are listed before queued ones, and hidden ones are skipped. Each item takes
	 * the command's id and text, which onOptionsItemSelected uses to rebuild it.
	 */
	public boolean addCommandsToMenu(Menu menu) {
		int count=commands.pending.size();
		for(int i=0;i< count;i++){
			Command myElement = (Command) commands.pending.elementAt(i);
			if(myElement.visible){
				int id = myElement.getId();
				menu.add(Menu.NONE, id, Menu.NONE, myElement.getText().toString());
			}
		}
		count=commands.queue.size();
		for(int i=0;i< count;i++){
			Command myElement = (Command) commands.queue.elementAt(i);
			if(myElement.visible){
				int id = myElement.getId();
				menu.add(Menu.NONE, id, Menu.NONE, myElement.getText().toString());
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	private boolean shouldAddCommand(Command command) {

			// A command whose text data equals the array TextSource returns for index 12 is never
			// added.
			short[] textData = TextSource.fetchArray(12);
			if(StringUtils.arraysEqual(textData, command.getTextData())) 
			{
				return false;
			}
			return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// onCommand gets a new Command built from the item's id and title, not the queued
		// instance, so handlers must match on id or text.
		int id = item.getItemId();
		CharSequence text=item.getTitle();
		
		Command command=new Command(id, text.toString());
		this.onCommand(command);
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu is rebuilt and the portlet registers as current every time it returns to the
		// foreground.
		if(portletView !=null)
		{
			this.buildOptionsMenu();
		}
		if (appViewer != null) {
			appViewer.setCurrentPortlet(this);
		}
	}

	protected void performCreate(Bundle savedInstance) {
		// Activity.onCreate runs here, so overrides must call through; otherwise Android fails the
		// activity with SuperNotCalledException.
		super.onCreate(savedInstance);
	}

	public void onCommand(Command command) {
	}

	private void hideMenu() {
		if(portletView!=null){
			portletView.refreshMenu();
		}
	}

	protected void onSwipeRight() {
	}
	
	protected void onSwipeLeft(){}

	protected void setRawContentView(int layoutID) {
		super.setContentView(layoutID);
	}

	/**
	 * Makes the command the queue's current one, which getCurrentCommand reads; the queue is
	 * recreated first if releaseCommands cleared it.
	 */
	public void removeCommand(Command command) {
		if (commands == null) {
			commands = new CommandQueue();
		}
		commands.setCurrent(command);
	}

	public void clearCommands() {
		commands.clear();
	}

	/**
	 * After this call, only addCommand and removeCommand recreate the queue; the other command
	 * methods and menu building use it without a null check.
	 */
	public void releaseCommands() {
		commands = null;
	}

	public void flushCommands() {
		commands.reset();
	}

	/**
	 * Action 0 goes through enqueue, and any other value goes through add.
	 */
	public void addCommand(Command command, int action) {
		if (commands == null) {
			commands = new CommandQueue();
		}
		if(shouldAddCommand(command)){
			if (action == 0) {
				commands.enqueue(command);
			} else {
				commands.add(command);
			}
		}
	}

	public void showShortToast(short[] resourceId) {

		Toast toast = Toast.makeText(this, android.TextDecoder.fromChar(resourceId), Toast.LENGTH_LONG);
		toast.show();
	}

	protected void showLongToast(short[] resourceId) {
		Toast toast = Toast.makeText(this, android.TextDecoder.fromChar(resourceId), Toast.LENGTH_LONG);
		toast.show();
	}

	protected void showToastFromChars(short[] chars) {
		String text = android.TextDecoder.fromChar(chars).toString();
		showToast(text);
	}

	public void showToast(String text) {
		try {
    			Toast toast = new Toast(getApplicationContext());
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.setDuration(Toast.LENGTH_LONG);
    			TextView tv = new TextView(this);
    			// The middle stop is ORed with 0xCC000000, so its alpha is at least 0xCC; with the
    			// default background, all three stops are the same colour.
    			GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { toastBackgroundColor,
    					toastBackgroundColor | 0xCC000000, toastBackgroundColor });
    			gd.setCornerRadius(5.0F);
    			tv.setBackgroundDrawable(gd);
    			tv.setTextColor(toastTextColor);
    			tv.setPadding(15, 7, 15, 7);
    			tv.setText(text);
    			tv.setTextSize(toastTextSize);
    			toast.setView(tv);
    			toast.show();
		} catch (Exception e) {
			System.out.println("error: " + text);
			e.printStackTrace();
		}
	}

	public void showAlertDialog(String dialogText, String title, DialogInterface.OnClickListener listener) {
		runOnUiThread(new AlertRunnable(this, dialogText, title, listener));
	}

	protected void showConfirmDialog(String dialogTextChars, String title, DialogInterface.OnClickListener okListener) {

		Portlet activity = this;

		Language lang = Language.getInstance();
		// The only button is the positive one, labelled with Language's OK string.
		String btnText = lang.getString("OK");

		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle(title)
				.setMessage(dialogTextChars).setPositiveButton(btnText, okListener).show();
	}

	public boolean onKeyPressed(int keyCode, int eventCode) {
		return (false);
	}

	public boolean onKeyReleased(int keyCode, int eventCode) {
		return (false);
	}

	public void showToastText(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Can be called from any thread; ToastRunnable runs showToast on the UI thread.
	 */
	public void showToastAsync(String string) {
		this.runOnUiThread(new ToastRunnable(this, string));
	}

	public void showMessage(String message) {
		showToastAsync(message);
	}

	/**
	 * ACTION_DOWN stores the start point and turns on move tracking. On ACTION_UP a swipe needs at
	 * least 80 px of horizontal travel and no more vertical than horizontal travel. Example: press
	 * at (100, 50) and release at (200, 80) gives deltaX 100 and deltaY 30, so onSwipeLeft runs
	 * because the delta is positive; a negative delta runs onSwipeRight. Every event is reported
	 * as handled.
	 */
	public boolean handleTouchEvent(int x, int y, int eventCode) {

		if (eventCode == 1/* MotionEvent.ACTION_UP */) {

			this.swipeDelta = x - touchStartX;

			int deltaY = Math.abs((int) (y - touchStartY));
			int deltaX = Math.abs(swipeDelta);

			if (deltaX >= 80 && deltaY <= deltaX) {
				if (swipeDelta > 0) {
					this.onSwipeLeft();
				} else {
					this.onSwipeRight();
				}
				swipeInProgress = false;
				swipeDirection = 0;
				touchActive = false;
			} else {
				swipeDirection = 0;
				swipeInProgress = false;
			}

		} else {
			if (eventCode == 0/* MotionEvent.ACTION_DOWN */) {
				touchStartX = x;
				touchStartY = y;

				touchActive = true;
			} else if (eventCode == 2 /* MotionEvent.ACTION_MOVE */) {

				if (touchActive) {
					int deltaY = (int) (y - touchStartY);
					swipeDelta = (x - touchStartX);
					if (swipeDelta < 0) {
						swipeDirection = -1;
					} else {
						swipeDirection = 1;
					}
				}

			}
			// Updated for every event except ACTION_UP.
			lastTouchX = x;
		}

		return (true);

	}

	public int getDisplayWidth() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		return (width);
	}

	public int getDisplayHeight() {
		int height = getWindowManager().getDefaultDisplay().getHeight();
		return (height);
	}

	public void setConfigListener(ConfigurationListener configListener) {
		this.configListener = configListener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only one listener is kept; setConfigListener replaces any earlier one.
		if (configListener != null) {
			configListener.onConfigChanged(newConfig);
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (Build.VERSION.SDK_INT >= 19 && !isTaskRoot() && newIntentReceived) {    // 19 is android kitkat
			ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		}
	}

	/**
	 * performCreate and finish run first. The relaunch through the package's launch intent happens
	 * only while the first page file is missing, and at most once per process because
	 * restartAttempted is static.
	 */
	public void restartApp(Bundle savedInstance) {
		performCreate(savedInstance);

		finish();
		// relaunch the application once when its first page file is missing
		File firstPageFile = CommonUtils.getFirstPageFile(this);
		if (!firstPageFile.exists() && !restartAttempted) {
			restartAttempted = true;
			Intent i = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			startActivity(i);
		}
	}
}
