/*
 * Base page for an interactive map that turns touch input into panning, zooming and menu actions
 * on a MapView. onTouchEvent records the press and release points for up to two pointers and
 * passes single touches to onKeyPressed and onKeyReleased. A two-finger gesture changes the zoom
 * level through the distance comparison in hideMenu. A press stores the map centre and the touch
 * point, and the following release turns the drag into a scroll target. onCommand runs the action
 * picked by command id or by the scroll-menu position, and subclasses supply node selection,
 * closing and the options menu.
 */
package bookmap.pages;

import android.content.res.Configuration;
import android.view.Display;
import android.view.MotionEvent;

import bookmap.data.MapData;
import bookmap.data.Node;
import bookmap.map.GameCanvas;
import bookmap.map.MapCommands;
import bookmap.map.MapView;

import sama.framework.misc.Logger;

import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.app.PortletCallback;
import sama.framework.app.StreamUtils;
import sama.framework.command.Command;
import sama.framework.misc.Point;
import sama.framework.misc.Rect2;

public abstract class MapViewerPage extends Portlet implements PortletCallback {

    protected GameCanvas mapView;
    protected MapView mapController;
    private int screenWidth;
    private int screenHeight;

    public boolean locked = false;

    /**
     * Pointer positions for the current gesture; secondDownPoint.x of -1 means no two-finger
     * gesture is pending.
     */
    Point upPoint = new Point(-1, -1);
    Point secondUpPoint = new Point(-1, -1);
    Point downPoint = new Point(-1, -1);
    Point secondDownPoint = new Point(-1, -1);

    boolean secondPointerDown;
    boolean touchDown;

    /**
     * Position of the previous press; a new press on exactly the same pixel centres the map there,
     * and a release measures the drag from it.
     */
    private int lastX = -1;
    private int lastY = -1;
    /**
     * Map centre captured at press time; onKeyReleased adds the scaled drag to it.
     */
    private int offsetX = -1;
    private int offsetY = -1;
    /**
     * Set when a horizontal swipe in scroll mode has moved the menu, so a gesture moves it only
     * once; the next press clears it after preparing tiles.
     */
    private boolean zoomStarted;
    private int spareX = 0;
    private int spareY = 0;
            
    private int getPointerIndex(MotionEvent event) {
         // Extracts the index of the pointer that changed from the action bits.
         return (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
    }
    
    private boolean isWithinTolerance(int x1, int y1, int x2, int y2) {
    	// Strictly less than 5 pixels on both axes: (100,100) against (104,96) passes, while
    	// (105,100) does not.
    	return Math.abs(x1 - x2) < 5 && Math.abs(y1 - y2) < 5;
    }
    
    /**
     * Handles a two-finger gesture once both pointers are up. Fingers that ended farther apart
     * than they started zoom in, otherwise the map zooms out. For example, a distance of 100 px at
     * press and 200 px at release calls nextLevel. secondDownPoint.x is reset so the gesture is
     * handled only once, and a true result stops ACTION_UP from also sending a release.
     */
    private boolean hideMenu() {
    	boolean consumed = false;
    	if (!secondPointerDown && !touchDown && secondDownPoint.x >= 0) {
    		int xoffset = (downPoint.x - secondDownPoint.x);
    		int yoffset = (downPoint.y - secondDownPoint.y);
    		double downDist = Math.sqrt(xoffset * xoffset + yoffset * yoffset);
            xoffset = (upPoint.x - secondUpPoint.x);
            yoffset = (upPoint.y - secondUpPoint.y);
            double upDist = Math.sqrt(xoffset * xoffset + yoffset * yoffset); 
    		if (downDist < upDist) {
    			mapController.nextLevel();
    		} else {
    			mapController.previousLevel();
    		}
    		consumed = true;
        	secondDownPoint.x = -1;
    	}
    	return consumed;
    }
    
    /**
     * Leaves scroll mode, drops any selection and prepares tiles before a command runs.
     */
    private void resetGestureState() {
        if (mapController.isScrollMode()) {
            mapController.disableScrollMode();
        }
        mapController.hasSelection = false;
        mapController.selectionPending = false;
        mapController.prepareTiles();
    }

    /**
     * Move around
     *
     * @param command if we have soft key then show soft menu
     */
    @Override
    public void onCommand(Command command) {
        // Outside scroll mode, a null command or one sent while ExitDialogs is not ready only
        // opens the scroll menu, and does so only when nothing is selected.
        if(!mapController.isScrollMode() && (!ExitDialogs.ready || command == null)) {
        	if (!mapController.hasSelection) {
        		mapController.enableScrollMode();
        	}
            return;        	
        }
        // The action is the highlighted scroll-menu position unless a real command arrives while
        // ExitDialogs is ready.
        int selectedIndex = mapController.getScrollPosition();
        if (command != null && ExitDialogs.ready) {
            selectedIndex = command.getId();            
        }
        Logger.log("selectedIndex : " + selectedIndex);
        resetGestureState();
        if (selectedIndex == MapCommands.START) {
            mapController.startThread();
        } else if (selectedIndex == MapCommands.ROUTE) {
	        mapController.clearRoute();
        	mapController.setModel(getModel());
	        mapController.startThread();
        } else if (selectedIndex == MapCommands.GROUPS) {
            // This page is passed as the parent, so both save and back on the groups page return
            // here.
            appViewer.startActivityFromContext( new AllGroupsEditPage(this), this, null);
        } else if (selectedIndex == MapCommands.NODE) {
             Object selectedItem = mapController.getSelected();
             // Only a Node goes to onSelectIndex; a MapData selection, no selection, or a false
             // return from onSelectIndex restarts the map thread.
             if (selectedItem != null && selectedItem.getClass() != MapData.class) {
                 Node selectedNode = (Node)selectedItem;
                 if(!onSelectIndex(selectedNode.id)){
                     mapController.startThread();
                 }
             } else {
                 mapController.startThread();
             }
        } else if (selectedIndex == MapCommands.EXIT) {
            // The page finishes only if buildOptionsMenu returns true and ExitDialogs is ready.
            if (buildOptionsMenu() && ExitDialogs.ready) {
                finish();
            }
        } else if (selectedIndex == MapCommands.CLOSE) {
            onCloseAction();
        } else {
            mapController.disableScrollMode();
        }
    }

    public abstract boolean onSelectIndex(int i);

    @Override
    public boolean onKeyPressed(int x, int y) {
        Rect2 rect2 = mapController.getScrollBounds();
        // The scroll bounds are split at height/2 into an upper zone that zooms in and a lower
        // zone that zooms out.
        Rect2 upperBounds = new Rect2(rect2.x, rect2.y, rect2.width, rect2.height / 2);
        Rect2 lowerBounds = new Rect2(rect2.x, rect2.height / 2, rect2.width, rect2.height);
        // Bottom-centre box that opens the menu, sized by defaultCapacity; for example, a capacity
        // of 2 gives 200 by 60.
        Rect2 menuBounds = new Rect2(screenWidth / 2 - StreamUtils.defaultCapacity * 50 , screenHeight - StreamUtils.defaultCapacity * 30, StreamUtils.defaultCapacity * 100, StreamUtils.defaultCapacity * 30);
        if (ExitDialogs.ready) {
                // With ExitDialogs ready, the box is collapsed to zero size so a tap never opens
                // the menu this way.
                menuBounds = new Rect2(0, 0, 0, 0);
        }

        // Map handling runs only when the base class did not consume the press.
        if (!super.onKeyPressed(x, y)) {

            if (mapController.isScrollMode()) {
                if (zoomStarted) {
                    mapController.prepareTiles();
                }

                // In scroll mode, a tap in this narrow bottom-centre strip runs the highlighted
                // menu entry through onCommand(null).
                Rect2 menuHideBounds = new Rect2(screenWidth / 2 - StreamUtils.defaultCapacity * 15 , screenHeight - StreamUtils.defaultCapacity * 90, StreamUtils.defaultCapacity * 30, StreamUtils.defaultCapacity * 100);
                if(menuHideBounds.contains(x, y)){
                    onCommand(null);
                    return true;
                }
                zoomStarted = false;
            } else {
                if (menuBounds.contains(x, y)) {
                    mapController.enableScrollMode();
                    mapController.clearSelection(null);
                    return true;
                }
            }

            //Zoom
            if (upperBounds.contains(x, y) && !mapController.isScrollMode()) {
                mapController.nextLevel();
            } else if (lowerBounds.contains(x, y) && !mapController.isScrollMode()) {
                mapController.previousLevel();
            } else if (mapController.selectionPending && mapController.hitTestPopup(x, y)) {
                onCommand(null);
            } else {
                // Any other press records the map centre for the following release.
                offsetX = mapController.centerX;
                offsetY = mapController.centerY;
                // A second press on the exact same pixel centres the map there. For example, with
                // w=240, lastX=340, a zoom rate of 2 and offsetX 1000, scrollX is 100/2+1000 =
                // 1050.
                if (x == lastX && y == lastY && !ExitDialogs.ready) {
                    int w = getDisplayWidth() / 2;
                    int h = getDisplayHeight() / 2;
                    float zoomRate = (float)mapController.getLevelScale(mapController.level -1);
                    int scrollX = (int)((lastX - w) / zoomRate + offsetX);
                    int scrollY = (int)((lastY - h) / zoomRate + offsetY);
                    mapController.setScrollTarget(scrollX, scrollY);
                } else {
                    lastX = x;
                    lastY = y;
                }
            }
        }

        return true;
    }

    @Override
    public void onUpdate() {
        mapController.setModel(getModel());
        // Each update pushes the current model to the map and keeps the command bar hidden.
        if(menuEnabled && commands != null){
            commands.hide();
        }
    }

    @Override
    public boolean onKeyReleased(int x, int y) {
        if (!super.onKeyReleased(x, y)) {
            if (mapController.isScrollMode()) {
                if (!zoomStarted) {
                    // A horizontal move of more than 10 px in scroll mode steps the menu:
                    // rightward uses direction 4 and leftward direction 8.
                    if (x - lastX > 10) {
                        zoomStarted = true;
                        mapController.scrollByDirection(4);
                    } else if (x - lastX < -10) {
                        zoomStarted = true;
                        mapController.scrollByDirection(8);
                    }
                }
            } else {
                Rect2 rect2 = mapController.getScrollBounds();
                Rect2 upperBounds = new Rect2(rect2.x, rect2.y, rect2.width, rect2.height / 2);
                Rect2 lowerBounds = new Rect2(rect2.x, rect2.height / 2, rect2.width, rect2.height);
                // Outside scroll mode, this covers a release outside both zoom halves that is not
                // on an open popup.
                if ((!upperBounds.contains(x, y) || mapController.isScrollMode()) && (!lowerBounds.contains(x, y) || mapController.isScrollMode())) {
                    if (!mapController.selectionPending || !mapController.hitTestPopup(x, y)) {
                        // With ExitDialogs ready, a release within 5 px of the press is treated as
                        // a tap, and the screen centre is used as the end point so the map centres
                        // on the tapped spot.
                        if (ExitDialogs.ready) {
                            if (isWithinTolerance(x, y, lastX, lastY)) {
	                            x = getDisplayWidth() / 2;
	                            y = getDisplayHeight() / 2;
	                        }
                        }
                        // The map moves against the drag. For example, a press at x=300 and
                        // release at x=200 with a zoom rate of 2 and offsetX 1000 give scrollX =
                        // 100/2+1000 = 1050.
                        float zoomRate = (float)mapController.getLevelScale(mapController.level -1);
                        int scrollX = (int)((lastX - x) / zoomRate + offsetX);
                        int scrollY = (int)((lastY - y) / zoomRate + offsetY);
                        mapController.setScrollTarget(scrollX, scrollY);
                    }
                }
            }
        }
        return true;
    }
    
    public abstract void onCloseAction();

    public abstract boolean buildOptionsMenu();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    	// Takes the new display size for the viewport and view, reloads images and layout, and
    	// redraws before calling super.
    	Display display = getWindowManager().getDefaultDisplay();
    	mapController.viewport.width = display.getWidth();
    	mapController.viewport.height = display.getHeight();
    	mapController.viewWidth = mapController.viewport.width;
    	mapController.viewHeight = mapController.viewport.height;
    	mapController.loadImages();
        mapController.resetLayout();
        mapController.draw(mapView.getGraphics());
        mapView.clearDrawn();
        mapView.refresh();
        super.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The masked action type and the pointer index are taken from the same action value, so
    	// secondary pointers report their own coordinates.
    	int action = event.getAction() & MotionEvent.ACTION_MASK;
    	int index = getPointerIndex(event);
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        switch (action) {
	        case MotionEvent.ACTION_DOWN:
	        	downPoint.x = x;
	        	downPoint.y = y;
	        	touchDown = true;
	        	onKeyPressed(x, y);
				break;
	        case MotionEvent.ACTION_UP:
	        	upPoint.x = x;
	        	upPoint.y = y;
	        	touchDown = false;
	        	// A release is forwarded only when no second pointer is down and hideMenu did not
	        	// use the event as a pinch.
	        	if (!secondPointerDown && !hideMenu()) {
	        		onKeyReleased(x, y);
	        	}
				break;
	        case MotionEvent.ACTION_POINTER_DOWN:
	        	secondDownPoint.x = x;
	        	secondDownPoint.y = y;
	        	secondPointerDown = true;
	            break;
	        case MotionEvent.ACTION_POINTER_UP:
	        	secondUpPoint.x = x;
	        	secondUpPoint.y = y;
	        	secondPointerDown = false;
	        	// When the first pointer is already up, the pinch finishes here; otherwise the
	        	// later ACTION_UP finishes it.
	        	if (!touchDown) {
	        		hideMenu();
	        	}
            	break;
        }
    	return true;
    }
}
