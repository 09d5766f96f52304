/*
 * Fills the first page's marquee text view with the given text and animates it; nothing happens
 * when that view is not found.
 */
package com.ralvivik.mobile.portal.pages;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.engine.AppConfig;
import sama.framework.misc.CommonUtils;

class MarqueeRunnable implements Runnable {

    final FirstPage page;
    final String text;
    MarqueeRunnable(FirstPage fp, String s){
        this.page = fp;
        this.text = s;
    }
    @Override
    public void run() {
        TextView tv = (TextView) page.findViewById(ResourceIds.tvMarquee);
        if (tv != null) {
            tv.setTextColor(AppConfig.getInstance().mainPage.textColor);
            tv.setText(text);
            // Text that starts with a letter uses the built-in marquee, which scrolls only while
            // the view is selected; a limit of -1 repeats it without end.
            if (CommonUtils.startsWithLetterTrimmed(new StringBuffer(
                    text))) {
                tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tv.setFocusable(true);
                tv.setSelected(true);
                tv.setMarqueeRepeatLimit(-1);
            } else {
                // Otherwise the view is widened to the measured text width plus 100 pixels,
                // aligned right, and moved by a translate animation instead.
                Rect bounds = new Rect();
                Paint textPaint = tv.getPaint();
                textPaint.getTextBounds(text, 0, text.length(),
                        bounds);
                int width = bounds.width();
                ViewGroup.LayoutParams lp = tv.getLayoutParams();
                lp.width = width + 100;
                tv.setGravity(Gravity.RIGHT);
                tv.setLayoutParams(lp);
                int pageWidth = CommonUtils.widthPercent(page, 100);

                // The start offset is minus the larger of page width and view width. For example,
                // text 400 wide gives lp.width 500, and on a 1080 page it slides from -1080 to 500
                // over 20 seconds, repeating forever.
                float p = pageWidth >= lp.width ? -pageWidth
                        : -lp.width;
                TranslateAnimation anim = new TranslateAnimation(p,
                        lp.width, 0, 0);
                anim.setDuration(20000);
                anim.setRepeatCount(Animation.INFINITE);
                tv.setAnimation(anim);
            }
        }
    }
}
