/*
 * Renders a tiled, zoomable map with pins, a route and on-screen controls, and eases the view
 * center toward a target on a background thread. Scroll requests (scrollByDirection,
 * setScrollTarget, selectPin) only set targetX/targetY; runLoop moves centerX/centerY a step per
 * tick and repaints through draw and drawMap, which blits tiles from tileCache and then
 * drawOverlay paints route, pins, zoom indicator, cursor and arrows. Pin drawing marks the first
 * accessible pin near the center as selected, and when motion stops with a selection the loop
 * shows a popup listing the labels at that spot and exits. selectionPending then tells later
 * scroll requests to restart the thread. Many branches test ExitDialogs.ready to pick resource
 * paths, icon scaling and whether the bottom control bar is drawn.
 */
package bookmap.map;

import bookmap.data.MapData;
import bookmap.data.MapGroup;
import bookmap.data.Node;
import bookmap.data.Region;
import bookmap.geometry.MapPoint;
import bookmap.geometry.PinStyle;
import bookmap.geometry.RouteSegment;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;

import java.util.Hashtable;

import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.StreamUtils;
import sama.framework.graphics.GraphicsUtil;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.Rect2;
import sama.framework.text2.StringUtils;
import sama.framework.animation.SmoothProgress;
import sama.framework.text.ShapedTextRenderer;
import sama.framework.arabic.ArabicCodecA;
import sama.framework.arabic.ArabicCodecB;

public class MapView implements Runnable {
    /**
     * Shows, hides, spins and paints the scroll bar, and reports its selected index for
     * getScrollPosition.
     */
    private MapCommands scrollBar;
    /**
     * Identifies the live map loop: runLoop exits once this no longer refers to the thread running
     * it, which is how stopThread and startThread end a loop.
     */
    private Thread thread;
    /**
     * True only while run is executing; stopThread polls it to wait until the old loop has really
     * finished.
     */
    private boolean running;
    private MapData controller;
    /**
     * Pin image per map group, keyed by Integer group id and rebuilt by loadImages.
     */
    private Hashtable pinImages;
    private GameCanvas canvas;
    private Image bottomImage;
    private Image cursor;
    private Image emptyTile;
    private Image leftImage;
    private Image rightImage;
    private Image topImage;
    private Image modal;
    private Image[] zoomIcons;
    private Image frontBack;
    private Image frontRight;
    private Image midl;
    private Image scrollImage;
    private Image ballImage;
    private Image select2;
    /**
     * One tenth of viewWidth, in map units; it is both the distance of one directional scroll and
     * the base of the pin selection radius.
     */
    private int stepSize;
    public Rect2 viewport;
    public int levelX;
    public int levelY;
    /**
     * Current view center in unscaled map coordinates; drawing multiplies it by getCurrentScale to
     * get level pixels.
     */
    public int centerX;
    public int centerY;
    /**
     * Pending scroll destination in map coordinates; zero on an axis means no movement is pending
     * on that axis.
     */
    public int targetX;
    public int targetY;
    /**
     * Upper bounds for the center, from the layout's maxRow and maxColumn; runLoop drops a target
     * whose next step would leave 0..maxX or 0..maxY.
     */
    private int maxX;
    private int maxY;
    private boolean scrollMode;
    /**
     * Loaded tile images keyed "L<level>_<row>_<column>" with 1-based row and column, the same
     * format loadVisibleTiles and drawMap build.
     */
    public java.util.Hashtable tileCache;
    /**
     * 1-based zoom level; level - 1 indexes regions, tileSizes and zoomIcons.
     */
    public int level;
    /**
     * Per region, the tile width at [0] and tile height at [1], taken from the region's normal
     * style position.
     */
    public int[][] tileSizes;
    public boolean hasSelection;
    /**
     * Either a Node or the MapData controller itself, the latter standing for the center node.
     */
    private Object selected;
    public Node pin;
    public int viewWidth;
    public int viewHeight;
    /**
     * Center at the last paint; drawMap skips painting when it is unchanged and no Graphics is
     * given, so resetting it to 0 forces the next repaint.
     */
    private int lastCenterX;
    private int lastCenterY;
    public boolean selectionPending;
    // set while scrolling towards a node chosen through selectPin; narrows the selection radius
    private boolean jumpingToNode;
    /**
     * Screen position of the last selected pin, set in drawPinIfVisible; the popup and
     * hitTestPopup are anchored on it.
     */
    private int popupX;
    private int popupY;
    private Image specialPinImage;
    private Image centerPinImage;
    private int backgroundColor;
    /**
     * Ordered Nodes of the current route, drawn as segments between neighbours.
     */
    private java.util.Vector route;
    /**
     * Edge kind passed to findRoute and used to pick the route color.
     */
    private int routeLevel;
    private int routeMode;

    /**
     * Sizes are stored before loadImages and resetLayout because both read viewWidth and
     * viewHeight for icon scaling and stepSize; the view starts centered on the controller's
     * center node.
     */
    public MapView(GameCanvas canvas, int width, int height) {
        this.canvas = canvas;
        controller = MapData.getInstance();
        viewport = new Rect2(0, 0, width, height);
        viewWidth = width;
        viewHeight = height;
        zoomIcons = new Image[4];
        tileCache = new Hashtable();
        route = new java.util.Vector();
        level = 1;
        backgroundColor = 0xFFFFFF;
        centerX = controller.centerNode.style.position.x;
        centerY = controller.centerNode.style.position.y;
        scrollBar = new MapCommands(canvas, this, width, height);
        loadImages();
        resetLayout();
    }

    /**
     * Rebuilds the per-region tile sizes and map bounds, then reloads level info; for a 240-pixel
     * wide view stepSize becomes 24, and the zeroed last center forces the next drawMap to
     * repaint.
     */
    public void resetLayout() {
        int regionCount = controller.layout.regions.size();
        tileSizes = new int[regionCount][2];
        for (int i = 0; i < regionCount; ++i) {
            Region region = (Region)controller.layout.regions.elementAt(i);
            tileSizes[i][0] = region.normalStyle.position.x;
            tileSizes[i][1] = region.normalStyle.position.y;
        }
        maxX = controller.layout.maxRow;
        maxY = controller.layout.maxColumn;
        stepSize = viewWidth / 10;
        lastCenterX = 0;
        lastCenterY = 0;
        loadLevelInfo();
        ensureEmptyTile();
    }

    /**
     * The Graphics passed in must be a GameCanvas, or the cast throws ClassCastException; the last
     * center is zeroed so the new canvas is fully repainted.
     */
    public void setModel(Graphics model) {
        canvas = (GameCanvas)model;
        lastCenterX = 0;
        lastCenterY = 0;
    }

    /**
     * Collects the labels of all nodes standing exactly on (px, py), each prefixed with a newline,
     * skipping KIND_D nodes and the node whose id is skipId; returns an empty string when none
     * match, and callers pass -1 when nothing is to be skipped.
     */
    private String describePins(int skipId, int px, int py) {
        java.util.Vector nodes = controller.nodes.getNodes();
        int total = nodes.size();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < total; ++i) {
            Node node = (Node)nodes.elementAt(i);
            if (node.kind != Node.KIND_D && node.id != skipId && node.style.position.x == px && node.style.position.y == py) {
                buffer.append("\n" + node.getLabel());
            }
        }
        return buffer.toString();
    }

    /**
     * Replaces the canvas's previously added texts and stacks each line centered on the popup,
     * each addText result advancing the next line; with height 100, width 160 and bottom 300 the
     * first line sits at y 216 with text size 10.
     */
    private void drawTextLines(int height, int width, int left, int bottom, java.lang.String[] lines) {
        this.canvas.removeDrawnTexts();
        int yOffset = 0;
        for (int i = 0; i < lines.length; ++i) {
            yOffset += this.canvas.addText(width / 2 + left, bottom - height + width / 10 + yOffset, lines[i], width / 15);
        }
    }

    /**
     * Draws at most one arrow pointing toward the pending target, checked in the order left,
     * right, up, down; only positive targets count. drawOverlay calls this only when
     * ExitDialogs.ready is false, so the fixed pixel offsets are the ones in effect.
     */
    private void drawDirectionArrows(Graphics graphics, int centerPanelX) {
        boolean drawn = false;
        int arrowY = viewport.height - midl.getHeight();
        if (!ExitDialogs.ready) arrowY = viewport.height - 60;
        if (targetX > 0 && targetX < centerX) {
            drawn = true;
            int leftX = centerPanelX - midl.getWidth() / 2;
            if (!ExitDialogs.ready) leftX = centerPanelX - 38;
            graphics.drawImage(leftImage, leftX, arrowY, 20);
        }
        if (!drawn && targetX > 0 && targetX > centerX) {
            drawn = true;
            graphics.drawImage(rightImage, centerPanelX, arrowY, 20);
        }
        int arrowX = centerPanelX - midl.getWidth() / 2;
        if (!ExitDialogs.ready) arrowX = centerPanelX - 29;
        if (!drawn && targetY > 0 && targetY < centerY) {
            drawn = true;
            int topY = viewport.height - midl.getHeight();
            if (!ExitDialogs.ready) topY = viewport.height - 70;
            graphics.drawImage(topImage, arrowX, topY, 20);
        }
        if (!drawn && targetY > 0 && targetY > centerY) {
            drawn = true;
            int bottomDrawY = viewport.height - bottomImage.getHeight();
            if (!ExitDialogs.ready) bottomDrawY = viewport.height - 32;
            graphics.drawImage(bottomImage, arrowX, bottomDrawY, 20);
        }
        if (!scrollMode) {
            scrollBar.paint();
        }
    }

    /**
     * Wraps the two nodes' styles in a RouteSegment and lets it draw itself with the level scale
     * and the screen offset computed in drawRoute.
     */
    private void drawRouteSegment(Graphics graphics, Node from, Node to,
                                  double zoom, int offsetX, int offsetY, int color) {
        RouteSegment segment = new RouteSegment();
        segment.color = color;
        segment.start = from.style;
        segment.end = to.style;
        segment.drawSegment(graphics, zoom, offsetX, offsetY);
    }

    /**
     * Encodes and draws each line with the shaped renderer, moving down by renderer.textSize per
     * line, starting 5 pixels below the popup's top.
     */
    private void drawLabelLines(ShapedTextRenderer renderer, int height, int width, int left, int bottom, java.lang.String[] lines) {
        int offset = 0;
        for (int i = 0; i < lines.length; ++i) {
            renderer.drawShaped(canvas.getGraphics(), bottom - height + 5 + offset, left + width - 10, renderer.encodeString(lines[i]));
            offset += renderer.textSize;
        }
    }

    /**
     * Tests a pin against the visible window and, when apply is set, draws it; returns whether it
     * counts as the selection. Exceptions are printed and the current result is returned.
     */
    private boolean drawPinIfVisible(Graphics graphics, PinStyle pinStyle, boolean apply,
                                     int groupId, int selectedIndex, int nodeKind) {
        boolean isSelected = false;
        try {
            MapPoint point = pinStyle.position;
            double scale = getCurrentScale();
            // The visible window in map units is the view size divided by scale; with viewWidth
            // 240, scale 2 and centerX 500 only x strictly between 440 and 560 passes, so points
            // on the edge are skipped.
            int scaledW = (int)(viewWidth / scale);
            int scaledH = (int)(viewHeight / scale);
            int leftEdge = centerX - scaledW / 2;
            int rightEdge = scaledW / 2 + centerX;
            int topEdge = centerY - scaledH / 2;
            int bottomEdge = scaledH / 2 + centerY;
            if (point.x <= leftEdge || point.x >= rightEdge
                    || point.y <= topEdge || point.y >= bottomEdge) {
                return false;
            }
            // Pin images are offset by -7 and -25 here and shifted back by +7 and +25 below, so an
            // image's bottom center lands on the point.
            int drawX = (int)((point.x - centerX) * scale) - 7;
            int drawY = (int)(scale * (point.y - centerY)) - 25;
            // The radius is two thirds of the threshold in map units, integer-divided: stepSize 24
            // gives 16, while a jump toward a chosen node uses 5 and gives 3; only a caller's
            // first candidate (selectedIndex 0) can be selected.
            int threshold = stepSize;
            if (jumpingToNode) threshold = 5;
            if (selectedIndex == 0
                    && Math.abs(point.x - centerX) < threshold * 2 / 3
                    && Math.abs(point.y - centerY) < threshold * 2 / 3) {
                isSelected = true;
            }
            if (apply) {
                int screenX = viewWidth / 2 + drawX;
                int screenY = viewHeight / 2 + drawY;
                if (isSelected) {
                    popupX = screenX;
                    popupY = screenY;
                    graphics.drawImage(select2, popupX - 16, popupY + 3, 20);
                }
                // Image choice order: a negative kind means the center node's own image, then
                // KIND_B's special image, then the group's image, and otherwise a 12-pixel circle
                // in the pin's color with an outline.
                if (nodeKind < 0 && centerPinImage != null) {
                    graphics.drawImage(centerPinImage, screenX - centerPinImage.getWidth() / 2 + 7, screenY - centerPinImage.getHeight() + 25, 20);
                } else if (nodeKind == Node.KIND_B && specialPinImage != null) {
                    graphics.drawImage(specialPinImage, screenX - specialPinImage.getWidth() / 2 + 7, screenY - specialPinImage.getHeight() + 25, 20);
                } else if (groupId > 0) {
                    Image groupPin = (Image)pinImages.get(new Integer(groupId));
                    graphics.drawImage(groupPin, screenX - groupPin.getWidth() / 2 + 7, screenY - groupPin.getHeight() + 25, 20);
                } else {
                    graphics.setColor(pinStyle.color);
                    graphics.fillArc(screenX, screenY + 18, 12, 12, 90, 360);
                    graphics.setColor(PinStyle.OUTLINE_COLOR);
                    graphics.drawArc(screenX, screenY + 18, 12, 12, 90, 360);
                }
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        return isSelected;
    }

    /**
     * Draws every accessible non-KIND_D node at the current level and then, for MapData.version 0,
     * the center node; the first pin within the selection radius becomes selected, and once
     * selectedIndex is 1 later pins are drawn but cannot be selected.
     */
    private boolean drawPins(Graphics graphics, boolean anyFound) {
        int selectedIndex = 0;
        boolean isSelected = false;
        for (int i = 0; i < controller.nodes.count; ++i) {
            Node node = controller.nodes.getNodeAt(i);
            if (node.kind != Node.KIND_D) {
                if (node.kind == Node.KIND_C) {
                    if (controller.groups.canAccess(node.zone.groupId, level)) {
                        isSelected = drawPinIfVisible(graphics, node.style, true, node.zone.groupId, selectedIndex, node.kind);
                    }
                } else {
                    if (controller.groups.canAccess(node.zone.groupId, level)) {
                        isSelected = drawPinIfVisible(graphics, node.style, true, node.zone.groupId, selectedIndex, node.kind);
                    }
                }
            }
            // Besides recording the selection, sets selectionPending so runLoop and the scroll
            // methods know a popup is due or shown.
            if (isSelected && selectedIndex == 0) {
                ++selectedIndex;
                selected = node;
                hasSelection = true;
                selectionPending = true;
            }
            anyFound |= isSelected;
        }
        // The center node uses group -1 and kind -1 so drawPinIfVisible picks its own image;
        // selecting it stores the controller rather than a Node, which describeSelection
        // recognises.
        if (MapData.version == 0) {
            isSelected = drawPinIfVisible(graphics, controller.centerNode.style, true, -1, selectedIndex, -1);
            anyFound |= isSelected;
            if (isSelected) {
                selected = controller;
                hasSelection = true;
                selectionPending = true;
            }
        } else {
            isSelected = false;
        }
        // A shown popup whose pin has left the selection radius is dismissed; flags are cleared
        // before captureSnapshot's nested draw, so that draw reaches this branch again only if it
        // finds no pin while a new selection is pending.
        if (selectionPending && !anyFound) {
            hasSelection = false;
            selectionPending = false;
            captureSnapshot();
        }
        isSelected = anyFound | isSelected;
        if (!isSelected) {
            selected = null;
        }
        return isSelected;
    }

    /**
     * Route is drawn first so pins cover it; the cursor is shown only when no pin is selected.
     */
    private void drawOverlay(Graphics graphics) {
        drawRoute(graphics);
        boolean foundPin = drawPins(graphics, false);
        drawControls();
        graphics.drawImage(zoomIcons[level - 1], 0, 0, 20);
        int trackHeight = scrollImage.getHeight();
        // The ball on the scroll track marks the level: with a 140-pixel track, step is 20, so
        // level 1 puts it at 105, level 2 at 70, level 3 at the zoom icon height plus 20 and level
        // 4 at 83.
        int step = (int)(trackHeight / 7.0F);
        switch (level) {
            case 1:
                graphics.drawImage(ballImage, 1, trackHeight - (int)((float)step * 1.75), 20);
                break;
            case 2:
                graphics.drawImage(ballImage, 1, trackHeight / 2, 20);
                break;
            case 3:
                graphics.drawImage(ballImage, 1, zoomIcons[0].getHeight() + step, 20);
                break;
            case 4:
                graphics.drawImage(ballImage, 1, 83, 20);
                break;
        }
        int crossX = viewport.width / 2;
        if (!foundPin && !hasSelection) {
            int cursorX = viewport.x + crossX - cursor.getWidth() / 2;
            int cursorY = viewport.y + viewport.height / 2 - cursor.getHeight() / 2;
            graphics.drawImage(cursor, cursorX, cursorY, 20);
        }
        if (!ExitDialogs.ready) {
            drawDirectionArrows(graphics, crossX);
        }
    }

    /**
     * Requires 1 <= level <= number of regions, since it indexes regions with level - 1.
     */
    private void loadLevelInfo() {
        Region region = (Region)controller.layout.regions.elementAt(level - 1);
        levelX = region.layer;
        levelY = region.weight;
    }

    /**
     * Creates the placeholder tile once; drawMap paints it wherever a tile inside the map is not
     * yet cached.
     */
    private void ensureEmptyTile() {
        if (emptyTile == null) {
            emptyTile = ImageLoader.createImage(295, 256, -1);
        }
    }

    /**
     * Tries the platform-specific path first and falls back to the group's own map image when
     * loading returns null.
     */
    private void loadPinImages() {
        java.util.Vector mapGroups = controller.groups.list();
        if (mapGroups != null) {
            for (int i = 0; i < mapGroups.size(); ++i) {
                MapGroup group = (MapGroup)mapGroups.elementAt(i);
                String imagePath = "/mb/ps/i/" + group.groupId + ".bin";
                if (ExitDialogs.ready) {
                    imagePath = "/ps/i/" + group.groupId + ".bin";
                }
                Image groupImage = ImageLoader.loadImage(imagePath);
                if (groupImage == null) groupImage = group.getMap();
                pinImages.put(new Integer(group.groupId), groupImage);
            }
        }
    }

    /**
     * Brings tileCache in line with the tiles around the view: it computes the grid covering the
     * viewport with a margin of two tiles, evicts cached tiles outside it and loads missing ones.
     */
    private void loadVisibleTiles() {
        double scale = getCurrentScale();
        int scaledCenterX = (int)(centerX * scale);
        int scaledCenterY = (int)(scale * centerY);
        int tileWidth = tileSizes[level - 1][0];
        int tileHeight = tileSizes[level - 1][1];
        // Java division truncates toward zero, so near the left edge (600 - 120) / 295 gives
        // column 1 and -50 / 295 gives 0; a 240-pixel width with 295-pixel tiles spans 0 + 2
        // columns.
        int startCol = (scaledCenterX - viewport.width / 2) / tileWidth;
        int startRow = (scaledCenterY - viewport.height / 2) / tileHeight;
        int colSpan = viewport.width / tileWidth + 2;
        int rowSpan = viewport.height / tileHeight + 2;
        int totalCols = ((Region)controller.layout.regions.elementAt(level - 1)).columns;
        int totalRows = ((Region)controller.layout.regions.elementAt(level - 1)).rows;
        // Clips the span so no key names a row or column beyond the region's grid.
        if (colSpan + startCol > totalCols) colSpan = totalCols - startCol;
        if (rowSpan + startRow > totalRows) rowSpan = totalRows - startRow;
        java.util.Vector neededKeys = new java.util.Vector();
        java.util.Vector neededPaths = new java.util.Vector();
        for (int col = 0; col < colSpan; ++col) {
            for (int row = 0; row < rowSpan; ++row) {
                neededKeys.addElement("L" + level + "_" + (startRow + row + 1) + "_" + (startCol + col + 1));
                neededPaths.addElement(startRow + row + 1 + "_" + (startCol + col + 1));
            }
        }
        int needCount = neededKeys.size();
        boolean evicted = false;
        java.util.Enumeration cachedKeys = tileCache.keys();
        // Hashtable's keys enumeration is used while removing entries; eviction frees memory
        // before new tiles are loaded, hence the gc when anything was removed.
        while (cachedKeys.hasMoreElements()) {
            String cachedKey = (String)cachedKeys.nextElement();
            boolean found = false;
            for (int n = 0; n < needCount; ++n) {
                String needed = (String)neededKeys.elementAt(n);
                if (cachedKey.trim().compareTo(needed.trim()) == 0) { found = true; break; }
            }
            if (!found) {
                try { tileCache.remove(cachedKey); } catch (java.lang.Exception e) { e.printStackTrace(); }
                evicted = true;
            }
        }
        if (evicted) java.lang.System.gc();
        // A tile that fails to load is not cached, so it is retried on the next call while drawMap
        // shows the empty tile there.
        for (int k = 0; k < needCount; ++k) {
            String key = (String)neededKeys.elementAt(k);
            if ((Image)tileCache.get(key) == null) {
                String imagePath = (String)neededPaths.elementAt(k);
                String tilePath = "/mb/ps/f/L" + level + "/" + imagePath + ".bin";
                if (ExitDialogs.ready) tilePath = "/ps/f/L" + level + "/" + imagePath + ".bin";
                Image tileImage = ImageLoader.loadImage(tilePath);
                if (tileImage != null) tileCache.put(key, tileImage);
            }
        }
    }

    /**
     * The scroll track sits just below the zoom icon; the bottom bar is built from a left fill up
     * to the centered middle piece and a right fill to the screen edge, and inside this block the
     * ternary always takes barY - 32.
     */
    private void drawControls() {
        canvas.drawImage(scrollImage, 0, zoomIcons[0].getHeight(), 0);
        if (!ExitDialogs.ready) {
            int barY = viewport.height - frontBack.getHeight();
            int barStartX = viewport.width / 2 - midl.getWidth() / 2;
            GraphicsUtil.drawBuffer(canvas.getGraphics(), barY, 0, barStartX, frontBack, 31, 40);
            int midBarY = ExitDialogs.ready ? viewport.height - midl.getHeight() : barY - 32;
            canvas.drawImage(midl, barStartX, midBarY, 0);
            int midEndX = barStartX + midl.getWidth();
            GraphicsUtil.drawBuffer(canvas.getGraphics(), barY, midEndX, viewport.width, frontRight, 60, 0);
        }
    }

    /**
     * Each tick moves the center a fifth of the remaining distance plus one unit toward the
     * target, sleeps 10 ms and exits when the thread is replaced or a selection is reached at
     * rest.
     */
    private void runLoop() {
        Thread self = Thread.currentThread();
        try {
            int lastDrawX = 0;
            int lastDrawY = 0;
            ExitDialogs.viewer.refresh();
            boolean isMoving = true;
            while (true) {
                if (targetX != 0) {
                    // From 100 toward 200 the steps are 121, then 137, and so on; once the
                    // distance is under 5 the fifth truncates to 0 and the extra unit still moves
                    // one step, so the center reaches the target exactly in both directions.
                    int dx = centerX + (targetX - centerX) / 5;
                    dx += (targetX > centerX ? 1 : -1);
                    if (dx + 0 >= 0 && dx + 0 <= maxX) {
                        centerX = dx;
                    } else {
                        targetX = 0;
                    }
                }
                if (targetY != 0) {
                    int dy = centerY + (targetY - centerY) / 5;
                    dy += (targetY > centerY ? 1 : -1);
                    if (dy + 0 >= 0 && dy + 0 <= maxY) {
                        centerY = dy;
                    } else {
                        targetY = 0;
                    }
                }
                if (centerX == targetX) targetX = 0;
                if (centerY == targetY) targetY = 0;
                // With motion finished and a pin selected, the popup is drawn and the loop ends,
                // leaving selectionPending set so the next scroll request restarts the thread.
                if (targetX == 0 && targetY == 0 && hasSelection) {
                    selectionPending = true;
                    drawSelectionPopup();
                    jumpingToNode = false;
                    break;
                }
                // isMoving comes from the previous tick, so the frame on which the target is
                // reached is still drawn before redrawing stops.
                if (isMoving) {
                    draw(null);
                    if (ExitDialogs.ready) {
                        canvas.invalidate();
                        canvas.flush();
                    }
                }
                isMoving = (targetX != 0 || targetY != 0);
                if (centerX != lastDrawX || centerY != lastDrawY) {
                    lastDrawX = centerX;
                    lastDrawY = centerY;
                }
                AppViewer.reset();
                java.lang.Thread.sleep(10L);
                if (thread != self) break;
            }
        } catch (java.lang.InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads tiles, repaints the map without overlay, then the overlay, and puts the popup image
     * with its bottom edge 26 pixels below the selected pin's popupY; its position uses popupX and
     * popupY as they stood before this call's overlay.
     */
    private void drawSelectionPopup() {
        try {
            prepareTiles();
            drawMap(canvas.getGraphics(), false);
            // The shaped renderer is used only when ExitDialogs.ready is false; otherwise the
            // canvas's own text drawing is used.
            ShapedTextRenderer renderer = ArabicCodecA.getInstanceFor(0);
            if (StreamUtils.defaultCapacity == 2) {
                renderer = ArabicCodecB.getInstanceFor(0);
            }
            if (selected == null) {
                hasSelection = false;
                selectionPending = false;
            } else {
                String header = describeSelection();
                int popupHeight = modal.getHeight();
                int popupWidth = modal.getWidth();
                int popupLeft = popupX - popupWidth / 2;
                int popupTop = popupY + 26;
                drawOverlay(canvas.getGraphics());
                canvas.drawImage(modal, popupLeft, popupTop - modal.getHeight(), 20);
                java.lang.String[] textLines = StringUtils.split(header, "\n");
                if (ExitDialogs.ready) {
                    drawTextLines(popupHeight, popupWidth, popupLeft, popupTop, textLines);
                } else {
                    drawLabelLines(renderer, popupHeight, popupWidth, popupLeft, popupTop, textLines);
                }
                canvas.flush();
                AppViewer.reset();
                // Only hasSelection is cleared; selectionPending stays set to mark the popup as
                // shown.
                hasSelection = false;
            }
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A node standing on the center point gets the default name as its first line; for node A at
     * the center with node B also there the text is the default name, A and B on separate lines.
     */
    private String describeSelection() {
        java.lang.String result = "";
        if (selected.getClass() == MapData.class) {
            result = MapData.defaultName + describePins(-1, controller.centerNode.style.position.x, controller.centerNode.style.position.y);
        } else {
            Node slot = (Node)selected;
            if (controller.centerNode.style.position.x == slot.style.position.x && controller.centerNode.style.position.y == slot.style.position.y) {
                result += MapData.defaultName + "\n";
            }
            result += slot.getLabel() + describePins(slot.id, slot.style.position.x, slot.style.position.y);
        }
        return result;
    }

    /**
     * Paints one full frame into an offscreen image of viewport size; the image is not kept.
     */
    private void captureSnapshot() {
        Image snapshot = Image.createImage(viewport.width, viewport.height);
        prepareTiles();
        draw(snapshot.getGraphics());
    }

    /**
     * A region's ratio converts map coordinates into that level's pixels.
     */
    public double getLevelScale(int levelIndex) {
        Region region = (Region)controller.layout.regions.elementAt(levelIndex);
        return region.ratio;
    }

    /**
     * Loads pin, control and zoom images from platform-specific paths; when ExitDialogs.ready is
     * set the controls are scaled to the smaller screen side.
     */
    public void loadImages() {
        if (controller.isRotated) {
            this.specialPinImage = ImageLoader.loadImage(ExitDialogs.ready ? "/ps/im/d.bin" : "/mb/ps/im/d.bin");
        }
        if (controller.hasBorder) {
            this.centerPinImage = ImageLoader.loadImage(ExitDialogs.ready ? "/ps/im/z.bin" : "/mb/ps/im/z.bin");
        }
        modal = ImageLoader.loadImage("/map/modal.png");
        cursor = ImageLoader.loadImage("/map/cursor.png");
        frontBack = ImageLoader.loadImage("/map/frontBack.png");
        frontRight = ImageLoader.loadImage("/map/frontRight.png");
        midl = ImageLoader.loadImage("/map/frontMidle.png");
        scrollImage = ImageLoader.loadImage("/map/frontScroll.png");
        ballImage = ImageLoader.loadImage("/map/ball.png");
        zoomIcons[0] = ImageLoader.loadImage("/map/1x.png");
        zoomIcons[1] = ImageLoader.loadImage("/map/2x.png");
        zoomIcons[2] = ImageLoader.loadImage("/map/3x.png");
        zoomIcons[3] = ImageLoader.loadImage("/map/4x.png");
        select2 = ImageLoader.loadImage("/map/select2.png");
        leftImage = ImageLoader.loadImage("/map/left.png");
        rightImage = ImageLoader.loadImage("/map/right.png");
        topImage = ImageLoader.loadImage("/map/top.png");
        bottomImage = ImageLoader.loadImage("/map/down.png");

        if (ExitDialogs.ready) {
            // For a 320 by 480 screen, the track, zoom icons and ball become 32 pixels wide,
            // arrows 40, the middle bar 80 and the popup 213; all four zoom icons use the first
            // icon's width for their scale.
            int screenMin = viewWidth < viewHeight ? viewWidth : viewHeight;
            int iconSize1 = screenMin / 10;
            float scale1 = (float)iconSize1 / scrollImage.getWidth();
            scrollImage = ImageLoader.scaleImage(scrollImage, scale1);
            float scale2 = (float)iconSize1 / zoomIcons[0].getWidth();
            zoomIcons[0] = ImageLoader.scaleImage(zoomIcons[0], scale2);
            zoomIcons[1] = ImageLoader.scaleImage(zoomIcons[1], scale2);
            zoomIcons[2] = ImageLoader.scaleImage(zoomIcons[2], scale2);
            zoomIcons[3] = ImageLoader.scaleImage(zoomIcons[3], scale2);
            float scale3 = (float)iconSize1 / ballImage.getWidth();
            ballImage = ImageLoader.scaleImage(ballImage, scale3);
            int iconSize2 = (int)(screenMin / 8.0F);
            float scale4 = (float)iconSize2 / leftImage.getWidth();
            leftImage = ImageLoader.scaleImage(leftImage, scale4);
            rightImage = ImageLoader.scaleImage(rightImage, scale4);
            topImage = ImageLoader.scaleImage(topImage, scale4);
            bottomImage = ImageLoader.scaleImage(bottomImage, scale4);
            int iconSize3 = screenMin / 4;
            float scale5 = (float)iconSize3 / midl.getWidth();
            midl = ImageLoader.scaleImage(midl, scale5);
            int popupSize = (int)((float)screenMin / 1.5);
            float scale6 = (float)popupSize / modal.getWidth();
            modal = ImageLoader.scaleImage(modal, scale6);
        }
        // A new table each call, so a reload drops images of groups that are gone.
        pinImages = new Hashtable();
        loadPinImages();
    }

    /**
     * When a popup is shown the map thread has already exited, so it is dismissed and the thread
     * restarted before the new target is set.
     */
    public void setScrollTarget(int targetCenterX, int targetCenterY) {
        if (selectionPending) {
            hasSelection = false;
            selectionPending = false;
            startThread();
        }
        targetX = targetCenterX;
        targetY = targetCenterY;
    }

    public void draw(Graphics graphics) {
        drawMap(graphics, true);
    }

    /**
     * Paints only when the center moved since the last paint or an explicit Graphics is given;
     * null means the canvas. Tiles are refreshed only when no scroll is pending, so during motion
     * uncached tiles show as the empty tile.
     */
    public void drawMap(Graphics graphics, boolean withOverlay) {
        if (lastCenterX != centerX || lastCenterY != centerY || graphics != null) {
            if (graphics == null) {
                graphics = canvas.getGraphics();
            }
            double scale = getCurrentScale();
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, viewWidth, viewHeight);
            int viewCenterX = (int)(centerX * scale);
            int viewCenterY = (int)(centerY * scale);
            int mapMaxX = (int)(maxX * scale);
            int mapMaxY = (int)(scale * maxY);
            if (targetX == 0 && targetY == 0) {
                prepareTiles();
            }
            int tileW = tileSizes[level - 1][0];
            int tileH = tileSizes[level - 1][1];
            int halfW = viewport.width / 2;
            int halfH = viewport.height / 2;
            // The grid is shifted by the remainder so tile edges line up: a scaled center of 600
            // with a 120 half width and 295-pixel tiles starts at tile column 2 drawn at x -185,
            // three columns wide; at -50 the remainder is -50 and tile column 1 is drawn at x 50.
            int firstCol = (viewCenterX - halfW) / tileW;
            int firstRow = (viewCenterY - halfH) / tileH;
            int numCols = (viewCenterX + halfW) / tileW - firstCol + 2;
            int numRows = (viewCenterY + halfH) / tileH - firstRow + 2;
            int extraOffsetX = (viewCenterX - halfW) % tileW;
            int extraOffsetY = (viewCenterY - halfH) % tileH;
            for (int col = 0; col < numCols; ++col) {
                for (int row = 0; row < numRows; ++row) {
                    String tileKey = "L" + level + "_" + (firstRow + row + 1) + "_" + (firstCol + col + 1);
                    Image tileImage = (Image)tileCache.get(tileKey);
                    int drawX = viewport.x + col * tileW - extraOffsetX;
                    int drawY = viewport.y + row * tileH - extraOffsetY;
                    if (tileImage != null) {
                        graphics.drawImage(tileImage, drawX, drawY, 20);
                    } else if (viewCenterX - halfW + drawX < mapMaxX && drawY + (viewCenterY - halfH) < mapMaxY) {
                        graphics.drawImage(emptyTile, drawX, drawY, 20);
                    }
                }
            }
            if (withOverlay) {
                drawOverlay(graphics);
            }
            lastCenterX = centerX;
            lastCenterY = centerY;
        }
    }

    /**
     * Sets the node as both the selection and the scroll target, narrowing the selection radius
     * while moving; a null node leaves the targets as they were.
     */
    public void selectPin(Node clickTarget) {
        jumpingToNode = true;
        selected = clickTarget;
        if (clickTarget != null) {
            targetX = clickTarget.style.position.x;
            targetY = clickTarget.style.position.y;
        }
        if (selectionPending) {
            startThread();
        }
    }

    /**
     * The argument is not used.
     */
    public void clearSelection(Object dummy) {
        selected = null;
    }

    /**
     * The size of the scroll track image, anchored at 0,0.
     */
    public Rect2 getScrollBounds() {
        return new Rect2(0, 0, scrollImage.getWidth(), scrollImage.getHeight());
    }

    /**
     * direction is a bit mask: 1 up, 2 down, 4 left, 8 right. Both targets are reset first, so
     * only the pressed axes move; with stepSize 24 and center (500, 300), 1|8 gives target (524,
     * 276), and when 4 and 8 are both set left wins because it is applied last.
     */
    public void scrollByDirection(int direction) {
        if (selectionPending) {
            hasSelection = false;
            selectionPending = false;
            startThread();
        }
        targetX = 0;
        targetY = 0;
        // In scroll mode with ExitDialogs.ready false, left and right spin the scroll bar instead
        // of moving the map.
        if (scrollMode && !ExitDialogs.ready) {
            if ((direction & 4) > 0) scrollBar.spinBackward();
            if ((direction & 8) > 0) scrollBar.spinForward();
            return;
        }
        if ((direction & 1) > 0) targetY = centerY - stepSize;
        if ((direction & 2) > 0) targetY = centerY + stepSize;
        if ((direction & 8) > 0) targetX = centerX + stepSize;
        if ((direction & 4) > 0) targetX = centerX - stepSize;
    }

    /**
     * Tests a point against a popup-sized rectangle whose bottom edge is at popupY and which is
     * centered on popupX.
     */
    public boolean hitTestPopup(int px, int py) {
        int popupH = modal.getHeight();
        int popupW = modal.getWidth();
        int popupLeft = popupX - popupW / 2;
        int popupTop = popupY - popupH;
        Rect2 popupRect = new Rect2(popupLeft, popupTop, popupW, popupH);
        return popupRect.contains(px, py);
    }

    /**
     * Returns true whenever the route holds at least one node, even a single node that yields no
     * segment; the offset turns scaled map coordinates into screen coordinates.
     */
    protected boolean drawRoute(Graphics graphics) {
        boolean routeDrawn = false;
        if (route != null) {
            // the nodes as they are now: the page may delete the route while the map thread draws it
            Object[] nodes = route.toArray();
            int nodeCount = nodes.length;
            if (nodeCount > 0) {
                double scale = getCurrentScale();
                int offsetX = (int)(centerX * scale) - viewWidth / 2;
                int offsetY = (int)(centerY * scale) - viewHeight / 2;
                int segColor = MapData.getInstance().edges.colorForKind(routeLevel);
                for (int j = 0; j < nodeCount; ++j) {
                    Node current = (Node)nodes[j];
                    if (j + 1 < nodeCount) {
                        Node next = (Node)nodes[j + 1];
                        drawRouteSegment(graphics, current, next, scale, offsetX, offsetY, segColor);
                    }
                }
                routeDrawn = true;
            }
        }
        return routeDrawn;
    }

    /**
     * Collects garbage before and after loading so evicted tiles can be reclaimed before new ones
     * are decoded.
     */
    public void prepareTiles() {
        java.lang.System.gc();
        loadVisibleTiles();
        java.lang.System.gc();
    }

    /**
     * The route leads from pin to the selected Node, or to the center node when the selection is
     * null or the controller; it is recomputed only when pin is set, and findRoute's result
     * replaces the vector.
     */
    public void setRouteRange(int newRouteLevel, int newRouteMode) {
        routeLevel = newRouteLevel;
        routeMode = newRouteMode;
        Node target = selected instanceof Node ? (Node)selected : controller.centerNode;
        if (pin != null) {
            route = controller.edges.findRoute(pin, target, routeLevel);
        }
    }

    public double getCurrentScale() {
        return getLevelScale(level - 1);
    }

    /**
     * Stops at level 3. Tiles are released and the thread stopped before level changes, the zeroed
     * last center forces the repaint, and the loop is restarted afterwards.
     */
    public void nextLevel() {
        if (level == 3) return;
        releaseTiles();
        targetX = 0;
        targetY = 0;
        lastCenterX = 0;
        lastCenterY = 0;
        suspend();
        level++;
        loadLevelInfo();
        ensureEmptyTile();
        tileCache.clear();
        java.lang.System.gc();
        draw(canvas.getGraphics());
        AppViewer.reset();
        startThread();
    }

    /**
     * Recycles each cached image and removes its entry; a failure on one entry is printed and the
     * rest are still processed.
     */
    public void releaseTiles() {
        if (tileCache != null) {
            java.util.Enumeration keys = tileCache.keys();
            for (; keys.hasMoreElements(); ) {
                String key = (String)keys.nextElement();
                try {
                    ImageLoader.recycleImage((Image)tileCache.get(key));
                    tileCache.remove(key);
                } catch (java.lang.Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops at level 1, with the same order of steps as nextLevel.
     */
    public void previousLevel() {
        if (level == 1) return;
        releaseTiles();
        targetX = 0;
        targetY = 0;
        lastCenterX = 0;
        lastCenterY = 0;
        suspend();
        level--;
        loadLevelInfo();
        ensureEmptyTile();
        tileCache.clear();
        java.lang.System.gc();
        draw(canvas.getGraphics());
        AppViewer.reset();
        startThread();
    }

    public void suspend() {
        if (isScrollMode() && !ExitDialogs.ready) {
            scrollBar.stopSpin();
        }
        stopThread();
    }

    /**
     * Clearing thread makes the loop exit on its next identity check, after at most one 10 ms
     * sleep; the wait lasts until run returns, so this must not be called from the map thread
     * itself.
     */
    public void stopThread() {
        thread = null;
        for (; running; ) {
            SmoothProgress.pause(10);
        }
        SmoothProgress.pause(10);
    }

    /**
     * Any existing loop is stopped first so at most one map thread runs.
     */
    public void startThread() {
        if (thread != null) {
            stopThread();
        }
        thread = new Thread(this);
        thread.start();
    }

    /**
     * Scroll mode exists only when ExitDialogs.ready is false; the map thread is stopped while the
     * scroll bar is shown.
     */
    public void enableScrollMode() {
        if (!ExitDialogs.ready) {
            scrollMode = true;
            suspend();
            scrollBar.show();
        }
    }

    public boolean isScrollMode() {
        return scrollMode;
    }

    /**
     * Returns -1 when ExitDialogs.ready is set, since there is no scroll bar mode then.
     */
    public int getScrollPosition() {
        if (ExitDialogs.ready) {
            return -1;
        }
        return (int)scrollBar.getSelectedIndex();
    }

    /**
     * Leaves scroll mode, dropping any selection, and restarts the map thread that
     * enableScrollMode stopped.
     */
    public void disableScrollMode() {
        if (!ExitDialogs.ready) {
            hasSelection = false;
            scrollMode = false;
            scrollBar.hide();
            startThread();
        }
    }

    public Object getSelected() {
        return selected;
    }

    /**
     * Returns the live vector, so callers see and share later changes to it.
     */
    public java.util.Vector getRoute() {
        return route;
    }

    /**
     * Empties the vector in place; drawRoute copies it to an array first, so clearing during a
     * draw is seen only on the next frame.
     */
    public void clearRoute() {
        if (route != null) {
            route.removeAllElements();
        }
    }

    @Override
    public void run() {
        // running brackets the loop so stopThread can wait for it to finish.
        running = true;
        runLoop();
        running = false;
    }
}
