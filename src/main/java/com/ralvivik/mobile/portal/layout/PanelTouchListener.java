/*
 * Resizes the panel as the user drags its header, and snaps it to a target height on release. Each
 * move adds the vertical step since the previous event to the layout height, never letting it fall
 * below minHeight, and sets dragUp from the step's sign. On release or cancel, the panel animates
 * to maxHeight, to screenHeight or back to minHeight, depending on dragUp and the current height.
 * It shares touchDownX/Y, dragUp and the height limits with DragPanel, and it always consumes the
 * event.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class PanelTouchListener implements View.OnTouchListener {

    final DragPanel panel;

    PanelTouchListener(final DragPanel dragPanel) {
        panel = dragPanel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getActionMasked();
        float x = event.getRawX();
        float y = event.getRawY();
        // Precondition: the panel sits in a RelativeLayout. The same params object is edited in
        // place during moves.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel
                .getLayoutParams();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                panel.touchDownX = x;
                panel.touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // touch released
                int currentheight = layoutParams.height;
                if (panel.dragUp) {
                    if (currentheight >= panel.minHeight
                            && currentheight < panel.maxHeight) {
                        PanelResizeAnimation anim = new PanelResizeAnimation(
                                panel, layoutParams.width, layoutParams.height,
                                layoutParams.width, panel.maxHeight);
                        panel.panelView.startAnimation(anim);
                    } else if (currentheight > panel.maxHeight) {
                        PanelResizeAnimation anim = new PanelResizeAnimation(
                                panel, layoutParams.width, layoutParams.height,
                                layoutParams.width, panel.screenHeight);
                        panel.panelView.startAnimation(anim);
                    }

                } else {
                    PanelResizeAnimation anim = new PanelResizeAnimation(panel,
                            layoutParams.width, layoutParams.height,
                            layoutParams.width, panel.minHeight);
                    panel.panelView.startAnimation(anim);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the previous event, so moving from y 500 to 520 adds 20 px
                // and sets dragUp to true. A step that would take the height below minHeight is
                // skipped whole rather than clamped.
                float dy = y - panel.touchDownY;
                panel.touchDownX = x;
                panel.touchDownY = y;
                panel.dragUp = dy > 0;
                if (layoutParams.height + (int) dy >= panel.minHeight) {
                    layoutParams.height += (int) dy;
                    panel.setLayoutParams(layoutParams);
                }
                break;
            default:
                break;
        }
        panel.invalidate();
        return true;
    }
}
