/*
 * Animation lasting 300 ms that moves the panel's layout width and height linearly from start to
 * end values. On each frame it computes start + (end - start) * t, writes the result into the
 * panel view's layout params and requests layout. For example, going from height 100 to 400, t =
 * 0.5 gives 250.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class PanelResizeAnimation extends Animation {

    final DragPanel panel;

    /** Initialize height and width values */
    private float startHeight;
    private float startWidth;
    private float endHeight;
    private float endWidth;

    /**
     * Initialize with start and end values to modify Views height and width
     * through getLayoutParams() method
     */
    public PanelResizeAnimation(final DragPanel dragPanel, float width, float height,
                                float toWidth, float toHeight) {
        panel = dragPanel;
        this.endHeight = toHeight;
        this.endWidth = toWidth;
        this.startHeight = height;
        this.startWidth = width;
        setDuration(300); // in ms
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        // interpolatedTime goes from 0 to 1 through the animation's interpolator. Precondition:
        // panelView must carry RelativeLayout params, or the cast below throws.
        float heightOffset = (endHeight - startHeight) * interpolatedTime;
        float newHeight = startHeight + heightOffset;
        float widthOffset = (endWidth - startWidth) * interpolatedTime;
        float newWidth = startWidth + widthOffset;
        // Apply new values
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.panelView
                .getLayoutParams();
        layoutParams.height = (int) newHeight;
        layoutParams.width = (int) newWidth;
        panel.panelView.requestLayout();
    }

}
