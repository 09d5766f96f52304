/*
 * Base for workflow pages whose commands, menus, title and navigation come from an XML page
 * definition. The full constructor reads the caption and lets the subclass apply the definition.
 * Depending on ExitDialogs.ready, it then either builds the view, title and portlet commands or
 * calls onReady, and finally registers the page with its owner's page factory. Commands are the
 * children of the definition's generic/commands node. Their id, caption, iconPath, position and
 * hidden attributes drive both loadCommands, for the portlet command bar, and buildMenu, for the
 * Android options menu. The return, next and previous ids let the has*Command methods run
 * navigation commands through the PageController.
 */
package exir.pageManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import exir.action.MenuItem2;
import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;
import exir.flow.PageController;
import exir.flow.WorkflowContext;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.xml.XmlNode;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.command.Command;
import sama.framework.command.CommandQueue;
import sama.framework.graphics.ImageLoader;
import sama.framework.locale.TextSource;

/**
 * Base page that builds its portlet's commands and menus from an XML page definition.
 */
public abstract class CommandPage extends Resolver {
    /**
     * -1 means no such command; the has*Command methods test for it before running anything.
     */
    public int nextCommandId = -1;
    public int previousCommandId = -1;
    protected int defaultCommandId = -1;
    protected int returnCommandId = -1;
    /**
     * Null when built with the Element/Portlet constructor; sendSignal checks for null before
     * firing.
     */
    protected PageController signaler = null;
    protected Portlet portlet;
    protected final XmlNode pageDef;
    public final android.AndroidContext transition;
    private String caption;

    public CommandPage(Element owner, Portlet p) {
        super(owner);
        pageDef = null;
        transition = null;
        portlet = p;
    }

    public CommandPage(XmlNode pageDef, WorkflowContext owner, VariableTable variables, android.AndroidContext transition, Element elementOwner) {
        super(elementOwner);

        this.pageDef = pageDef;
        this.transition = transition;

        // The workflow context passed in must be a PageController, otherwise the cast throws.
        signaler = (PageController) owner;
        this.variables = variables;
        // Caption and subclass definition are applied before initView, so applyDefinition cannot
        // rely on views created there.
        loadDefinition();

        // When ExitDialogs.ready is false the page builds its own view and command bar here;
        // otherwise the subclass finishes setup in onReady.
        if (!ExitDialogs.ready) {
            initView();
            applyTitle();
            loadCommands();
        } else {
            onReady();
        }

        this.owner.getPageFactory().addPageHolder(this);
    }

	/**
	 * Scales the icon so its width becomes a tenth of the display width; e.g. a 216 px bitmap on a
	 * 1080 px display gets scale 0.5 and ends at 108 px. No icon is set when the path is empty or
	 * the bitmap fails to load.
	 */
	private void setItemIcon(MenuItem item, String iconPath){
		if(iconPath != null && iconPath.length() > 0){
			Bitmap source = ImageLoader.loadBitmap(iconPath, ImageLoader.assets);
			if(source != null){
				float oldWidth = source.getWidth();
				float scale = (float)(AppViewer.getInstance().getDisplayWidth() * 0.1 / oldWidth);

				item.setIcon(ImageLoader.scaleBitmap(source, scale));
			}
		}
	}

    /**
     * Recursively fills a submenu from the children of menuItem. With all set, only children whose
     * position is not exactly "left" are added. Hidden children are always skipped, and on a
     * list-view portlet the child whose id equals selected is dropped. A child with its own
     * children becomes a nested submenu.
     */
    private void addMenuItems(SubMenu subMenu, XmlNode menuItem, boolean all,int selected,int index) {

        if (subMenu == null || menuItem == null || menuItem.children == null) return;

        int count = menuItem.children.size();
        if (count <= 0) return;

        for (int i = 0; i < count; i++) {

            XmlNode da = (XmlNode) menuItem.children.elementAt(i);
            // Each child needs a numeric id attribute; a missing or non-numeric id throws
            // NumberFormatException.
            int id2 = Integer.parseInt(da.getValue(this, "id"));

            String text2 = da.getValue(this, "caption");
            String imagePath = da.getValue(this, "iconPath");

            if (text2 == null) {
                text2 = "";
            }

            String position = da.getValue(this, "position");

            int left = 0;
            // Any position other than "left", including none, counts as right side.
            if ("left".equals(position)) {
                left = 0;
            } else {
                left = 1;
            }


            boolean hidden = "true".equals(da.getValue(this, "hidden"));

            if ((hidden == false) && (!all || (all && left == 1))) {
                if(ExirListviewPage.class.isInstance(portlet) && selected == id2)
                    continue;

                if (da.children != null && da.children.size() > 0) {

                    SubMenu subMenu2 = subMenu.addSubMenu(0, id2, 0, text2);
                    setSubMenuHeader(subMenu2,imagePath,text2);
                    addMenuItems(subMenu2, da, all,selected,index);

                } else {

                    MenuItem item2 = subMenu.add(0, id2, 0, text2);
					setItemIcon(item2,imagePath);

                }
            }

        }

    }
	
    /**
     * Icon and header title are set only when an image path is given, so a submenu without one
     * gets no header title.
     */
    private void setSubMenuHeader(SubMenu subMenu,String imagePath,String text){
		if(imagePath != null && imagePath.length() > 0){
			Bitmap source = ImageLoader.loadBitmap(imagePath, ImageLoader.assets);
			if(source != null){
				float oldWidth = source.getWidth();
				float scale = (float)(AppViewer.getInstance().getDisplayWidth() * 0.1 / oldWidth);
				
				BitmapDrawable drawable = ImageLoader.scaleBitmap(source, scale);
				
				subMenu.setIcon(drawable);
				subMenu.setHeaderIcon(drawable);
			}
		    subMenu.setHeaderTitle(text);
		}
	}
	
    /**
     * Reads the message from the msg variable, which must exist; in ready mode the toast is shown
     * asynchronously.
     */
    private void showMessage(VariableTable variables2) {
        String msg = variables2.get("msg").getValue();
        if (ExitDialogs.ready) {
            portlet.showToastAsync(msg);
        } else {
            portlet.showToastText(msg);
        }
    }

    /**
     * Commands outside the bottom/right menu area become roll items on the portlet view, and are
     * dropped when the portlet has no view.
     */
    private void fireEvent(XmlNode cmd) {
        if (portlet.portletView != null) {
            portlet.portletView.addRollItem(new MenuItem2(cmd, this));
        }
    }

    private void loadDefinition() {
        loadCaption(pageDef);
        applyDefinition(pageDef);
    }

    protected abstract void initView();

    public void executeCommand(int commandId) {
        signaler.handleCommand(commandId);
    }

    /**
     * The caption is encoded by the primary text source before it becomes a Command, and null text
     * becomes an empty caption. index is passed to the portlet as the command's position.
     */
    public void sendCommand(int id, String text, boolean isLeft, int index) {
        if (text == null) text = "";
        short[] caption = TextSource.getPrimary().encodeString(text);
        portlet.addCommand(new Command(id, caption),index);
    }

    /**
     * Starts the intent through AppViewer, then picks the activity transition. The one hard-coded
     * package name always gets the zoom pair. Otherwise a null transition or null id uses
     * slide-in-left with fade-out, and "none" leaves the system default. The six known names map
     * to their own animations, and any other name falls back to slide-in-left.
     */
    protected void startActivityWithTransition(Intent intent) {
        AppViewer viewer = AppViewer.getInstance();
        Activity activity = viewer.getActiveActivity();

        String packageName = activity.getPackageName();

        viewer.startIntentInApp(intent);
        if (activity != null) {

            if (packageName.equals("com.example.companion")) {
                activity.overridePendingTransition(com.dalvilia.AnimationIds.zoom_enter, com.dalvilia.AnimationIds.zoom_exit);
                return;
            }

            if (transition == null || transition.id == null) {
                activity.overridePendingTransition(android.R.anim.slide_in_left, com.dalvilia.AnimationIds.fade_out);
            } else {
                if (transition.id.compareTo("none") != 0) {
                    if ((transition.id.compareTo("fade_in")) == 0) {
                        activity.overridePendingTransition(android.R.anim.fade_in, com.dalvilia.AnimationIds.fade_out);
                    } else if ((transition.id.compareTo("alpha")) == 0) {
                        activity.overridePendingTransition(com.dalvilia.AnimationIds.alpha, com.dalvilia.AnimationIds.fade_out);
                    } else if (transition.id.compareTo("fly_in") == 0) {
                        activity.overridePendingTransition(com.dalvilia.AnimationIds.fly_in, com.dalvilia.AnimationIds.fade_out);
                    } else if (transition.id.compareTo("bounce_up") == 0) {
                        activity.overridePendingTransition(com.dalvilia.AnimationIds.bounce_up, com.dalvilia.AnimationIds.fade_out);
                    } else if (transition.id.compareTo("slide_in_left") == 0) {
                        activity.overridePendingTransition(android.R.anim.slide_in_left, com.dalvilia.AnimationIds.fade_out);
                    } else if (transition.id.compareTo("slide_in_right") == 0) {
                        activity.overridePendingTransition(com.dalvilia.AnimationIds.slide_in_right, com.dalvilia.AnimationIds.fade_out);
                    } else {
                        activity.overridePendingTransition(android.R.anim.slide_in_left, com.dalvilia.AnimationIds.fade_out);
                    }
                }
            }
        }
    }

    /**
     * Adds visible commands to the options menu. Only commands with no position, or a position
     * ending in "bottom" or "right", reach the menu; every other command goes to fireEvent
     * instead. On a list-view portlet the default command is left out of the menu.
     */
    public void buildMenu(Menu menu, boolean all) {

        XmlNode gg = getCommands();
        if (gg != null) {

            int itemCount = gg.children.size();

            int rightCount = 0;

            String defCmdId = gg.getValue(this, "defaultCommandId");
            int selected = -1;
            // An empty or absent defaultCommandId leaves selected at -1, and then no portlet id is
            // set below.
            if (defCmdId != null) {
                if (defCmdId.length() > 0) {
                    selected = Integer.parseInt(defCmdId);
                }
            }

            for (int i = 0; i < itemCount; i++) {
                XmlNode cmd = (XmlNode) gg.children.elementAt(i);

                int id = Integer.parseInt(cmd.getValue(this, "id"));

                String text = cmd.getValue(this, "caption");

                String imagePath = cmd.getValue(this, "iconPath");

                if (text == null) {
                    text = "";
                }

                if (selected>-1) {
                	portlet.setPortletId(Integer.parseInt(defCmdId));                  	
                }                
                
                // These ids come from the commands node, so every pass of the loop reads the same
                // values.
                String returnCmdId = gg.getValue(this, "returnCommandId");
                if (returnCmdId != null)
                    returnCommandId = Integer.valueOf(returnCmdId);

                String nextCmdId = gg.getValue(this, "nextCommandId");
                if (nextCmdId != null)
                    nextCommandId = Integer.valueOf(nextCmdId);

                String prevCmdId = gg.getValue(this, "previousCommandId");
                if (prevCmdId != null)
                    previousCommandId = Integer.valueOf(prevCmdId);

                String position = cmd.getValue(this, "position");

                if(position == null || position.endsWith("bottom") || position.endsWith("right")) {
                    int left = 0;
                    // Here position is null or ends in "bottom"/"right", so it never equals "left"
                    // and left is 1.
                    if ("left".equals(position)) {
                        left = 0;
                    } else {
                        left = 1;
                    }

                    boolean hidden = "true".equals(cmd.getValue(this, "hidden"));

                    if (hidden == false && left == 1) {
                        if(ExirListviewPage.class.isInstance(portlet)){
                            if(selected == id)
                                continue;
                        }

                        if (cmd != null && cmd.children != null && cmd.children.size() > 0) {
                        	// An empty caption becomes null so the submenu is added without a
                        	// title.
                        	if(text != null && text.length() == 0){
                        		text = null;
                        	}
                            SubMenu subMenu = menu.addSubMenu(0, id, 0, text);
                            // A null submenu skips this command rather than failing.
                            if(subMenu == null)
                            	continue;
                            setSubMenuHeader(subMenu,imagePath,text);
                            // Submenu children are added with all set, so their "left"-positioned
                            // entries are skipped.
                            addMenuItems(subMenu, cmd, true, selected, i);
                         }
                        else {

                            MenuItem item = menu.add(0, id, 0, text);
							setItemIcon(item, imagePath);

                        }
                    }

                    if (left == 1)
                        rightCount++;

                } else {
                    fireEvent(cmd);
                }
            }
        }
    }

    protected abstract void applyDefinition(XmlNode definition);

    /**
     * Handles three page-level signal paths and returns true for them; false tells the caller the
     * path is not handled here.
     */
    public boolean handleSignal(CommandExecutor signaler, String path, VariableTable vars) {
        if ("showMessage".equals(path)) {
            showMessage(vars);
            return true;
        }
        if ("reRenderProfiles".equals(path)) {
            if (transition != null)
                transition.refreshLayout();
            return true;
        }
        if("getMenuCommandSelectedValue".equals(path)){

            // Requires the portlet to implement CommandHost; the value is stored in the variable
            // named by the display name of menuCommandSelectedValue.
            int value = ((CommandHost) portlet).getSelectedValue();
            getVariable(vars.get("menuCommandSelectedValue").getDisplayName()).setInt(value);

            return true;
        }
        return false;
    }

    protected abstract void onReady();


    public void loadCaption(XmlNode definition) {
        caption = definition.getValue(this, "caption");
    }

    public abstract boolean isReady();


    /**
     * Forwards to the PageController only when the path is non-empty and a controller exists;
     * otherwise it only logs.
     */
    public void sendSignal(String signalPath) {
        if (signalPath != null && signalPath.length() > 0 && signaler != null) {
            signaler.fireSignal(signalPath);
        } else {
            Logger.log(">>>>>> Can not do signal!");
        }
    }

    /**
     * Sends every non-hidden command to the portlet command bar, removes the default command again
     * so it does not show as a button, and reads the navigation ids. When more than one command
     * counts as right side and the queue is not empty, the portlet flushes its commands; e.g.
     * three commands with no position give rightCount 3 and trigger the flush.
     */
    protected void loadCommands() {

        XmlNode gg = pageDef.getChild("generic");
        if (gg != null) {
            gg = gg.getChild("commands");
            if (gg != null) {

                int itemCount = gg.children.size();

                int rightCount = 0;

                for (int i = 0; i < itemCount; i++) {
                    XmlNode cmd = (XmlNode) gg.children.elementAt(i);
                    int id = Integer.parseInt(cmd.getValue(this, "id"));
                    String text = cmd.getValue(this, "caption");

                    String position = cmd.getValue(this, "position");
                    int left = 0;
                    if ("left".equals(position)) {
                        left = 0;
                    } else {
                        left = 1;
                    }

                    boolean hidden = "true".equals(cmd.getValue(this, "hidden"));

                    if (hidden == false) {
                        // The third and fourth arguments carry hidden, which is false here, and
                        // the 0/1 left flag, which sendCommand uses as the command index.
                        sendCommand(id, text, hidden, left);
                    }
                    if (left == 1)
                        rightCount++;
                }

                String defCmdId = gg.getValue(this, "defaultCommandId");
                if (defCmdId != null) {
                    if (defCmdId.length() > 0)
                        portlet.removeCommand(new Command(Integer.parseInt(defCmdId), (short[]) null));
                }

                String returnCmdId = gg.getValue(this, "returnCommandId");
                if (returnCmdId != null)
                    returnCommandId = Integer.valueOf(returnCmdId);

                String nextCmdId = gg.getValue(this, "nextCommandId");
                if (nextCmdId != null)
                    nextCommandId = Integer.valueOf(nextCmdId);

                String prevCmdId = gg.getValue(this, "previousCommandId");
                if (prevCmdId != null)
                    previousCommandId = Integer.valueOf(prevCmdId);

                CommandQueue q = portlet.getCommandList();
                if (rightCount > 1 && q != null && q.queue.size() > 0) {
                    portlet.flushCommands();
                }

            }
        }

    }

    /**
     * An empty or missing caption leaves the portlet title untouched.
     */
    protected void applyTitle() {
        if (caption != null && caption.length() > 0) {
            portlet.setTitleText(caption);
        }
    }

    /**
     * Without ExitDialogs.ready, hides the current portlet and pushes this one on AppViewer's
     * stack. In ready mode it starts this portlet's intent with REORDER_TO_FRONT from the current
     * activity. It then finishes that activity if it is another portlet and records this portlet
     * as current.
     */
    public void openPage() {
        if (!ExitDialogs.ready) {
            Portlet currentPortlet = AppViewer.getInstance().getCurrentPortlet();
            if (currentPortlet != null) {
                currentPortlet.onPortletHidden();
            }
            AppViewer.getInstance().pushPortlet(portlet);
        } else if (portlet != null) {
            Portlet currentPortlet = AppViewer.getInstance().getCurrentPortlet();
            Intent intent = portlet.getIntentData().intent;
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // If this portlet is already current, the previous portlet launches the intent instead
            // and the previous slot is cleared.
            if(currentPortlet == portlet){
                currentPortlet = AppViewer.getInstance().getPreviousPortlet();

                AppViewer.getInstance().setPreviousPortlet(null);
            }
            if(currentPortlet != null)
                currentPortlet.startActivity(intent);
            else
                portlet.startActivity(intent);
            if(currentPortlet != null && currentPortlet != portlet){
                try {
                    currentPortlet.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            AppViewer.getInstance().setCurrentPortlet(portlet);
        }
    }

    /**
     * Returns the generic/commands node, or null when either level is missing.
     */
    public XmlNode getCommands() {
        XmlNode gg = pageDef.getChild("generic");
        if (gg != null) {
            gg = gg.getChild("commands");
            if (gg != null) {
                return gg;
            }
        }

        return null;

    }

    /**
     * Reads the command ids without touching the command bar; a non-empty default id also becomes
     * the portlet id. Absent return, next or previous ids keep their current values.
     */
    public void loadCommandIds() {

        XmlNode gg = pageDef.getChild("generic");
        if (gg != null) {
            gg = gg.getChild("commands");
            if (gg != null) {
                String defCmdId = gg.getValue(this, "defaultCommandId");
                if (defCmdId != null) {
                    if (defCmdId.length() > 0) {
                        defaultCommandId = Integer.parseInt(defCmdId);
                        portlet.setPortletId(defaultCommandId);
                    }
                }

                String returnCmdId = gg.getValue(this, "returnCommandId");
                if (returnCmdId != null)
                    returnCommandId = Integer.valueOf(returnCmdId);

                String nextCmdId = gg.getValue(this, "nextCommandId");
                if (nextCmdId != null)
                    nextCommandId = Integer.valueOf(nextCmdId);

                String prevCmdId = gg.getValue(this, "previousCommandId");
                if (prevCmdId != null)
                    previousCommandId = Integer.valueOf(prevCmdId);
            }
        }
    }

    /**
     * Runs the return command as a side effect when one is set; true means it has already been
     * executed.
     */
    public boolean hasReturnCommand() {
        if (returnCommandId == -1)
            return false;
        else {
            executeReturnCommand();
            return true;
        }
    }

    public void executeReturnCommand() {
        executeCommand(returnCommandId);
    }

    /**
     * Same pattern: executes the next command when set and reports whether it did.
     */
    public boolean hasNextCommand() {
        if (nextCommandId == -1)
            return false;
        else {
            executeNextCommand();
            return true;
        }
    }

    public void executeNextCommand() {
        Logger.log("DO next command : " + nextCommandId);
        executeCommand(nextCommandId);
    }

    /**
     * Same pattern for the previous command.
     */
    public boolean hasPreviousCommand() {
        if (previousCommandId == -1)
            return false;
        else {
            executePreviousCommand();
            return true;
        }
    }

    public void executePreviousCommand() {
        Logger.log("DO previous command : " + previousCommandId);
        executeCommand(previousCommandId);
    }

    /**
     * Hides the portlet when the page pauses; resuming marks it current again.
     */
    public void onPause() {
        if (portlet != null) {
            portlet.onPortletHidden();
        }
    }

    public void onResume() {
        if (portlet != null) {
            AppViewer.getInstance().setCurrentPortlet(portlet);
        }
    }

    public Portlet getPortlet() {
        return portlet;
    }


    public Command getPortletCommand() {
        return portlet.getCurrentCommand();
    }
}
