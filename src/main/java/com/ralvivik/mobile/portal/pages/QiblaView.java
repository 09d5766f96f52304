/*
 * Compass-like view that draws a face background and a centred arrow from assets. It rotates the
 * arrow once to an angle built from the current clock time, a Hijri date comparison and the static
 * qiblaAngle set by QiblaFinder. Each start that finds the view idle computes and animates once,
 * and animateArrow clears running straight away, so a later start computes again.
 */
package com.ralvivik.mobile.portal.pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Calendar;

import sama.framework.graphics.ImageLoader;
import sama.framework.islamic.HijriDate;
import sama.framework.misc.CommonUtils;

/**
 * View which shows the direction of the Qibla using an arrow animation.
 */
class QiblaView extends RelativeLayout {
    /**
     * Shared static field: QiblaFinder must set it before start, because updateDirection adds it
     * to the time-based angle.
     */
    public static int qiblaAngle;

    private Context context;
    private ImageView arrowView;
    private boolean running = false;

    public QiblaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Skipped in the layout editor. If an asset fails to load, the trace is printed and the
        // arrow is not added.
        if (!isInEditMode()) {
            arrowView = new ImageView(this.context);

            try {
                Drawable arrow = ImageLoader.loadDrawableFromAssets("qibla_arrow.png",getResources().getAssets());

                LayoutParams arrowParams = new LayoutParams(CommonUtils.getIntForApp(160), CommonUtils.getIntForApp(160));
                arrowParams.addRule(CENTER_IN_PARENT);

                arrowView.setImageDrawable(arrow);
                this.addView(arrowView, arrowParams);
                this.setBackgroundDrawable(ImageLoader.loadDrawableFromAssets("qibla_face.png",getResources().getAssets()));
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Rotates the given ImageView from one angle to another and then stops
     * further updates.
     *
     * @param iv ImageView to animate
     * @param fromDeg Degree to rotate from.
     * @param toDeg Degree to rotate to, e.g. the direction of the Qibla
     */
    private void animateArrow(ImageView iv, int fromDeg, int toDeg) {
        Animation RotateAnimationObject = new RotateAnimation(
                /* fromDegrees */ fromDeg,
                /* toDegrees */ toDeg,
                /* pivotXType */ Animation.RELATIVE_TO_SELF,
                /* pivotXValue */ 0.5f,
                /* pivotYYType */ Animation.RELATIVE_TO_SELF,
                /* pivotYValue */ 0.5f);
        // A 2.5 second rotation about the image centre; fillAfter keeps the arrow at toDeg once it
        // ends instead of returning it to 0.
        RotateAnimationObject.setDuration(2500);
        RotateAnimationObject.setFillAfter(true);

        iv.startAnimation(RotateAnimationObject);
        this.stop();
    }

    private void updateDirection() {
        if (running) {
            Calendar cal = Calendar.getInstance();

            int hour = cal.get(Calendar.HOUR);
            int minutes = cal.get(Calendar.MINUTE);
            int ampm = cal.get(Calendar.AM_PM);

            // angle of the hour hand on a 12 hour clock face
            int hourDegree = ((hour * 360 / 12) + ((minutes / 12) * 6)) % 360;

            int y = cal.get(Calendar.YEAR);
            int m = cal.get(Calendar.MONTH);
            int d = cal.get(Calendar.DAY_OF_MONTH);
            HijriDate hj = new HijriDate(y, m, d);
            hj.formatMonth();
            HijriDate ramzan = new HijriDate(y,9,22);
            // n compares a HijriDate built from (year, 9, 22) with one built from today's calendar
            // fields, where Calendar.MONTH is zero-based; only n equal to 1 triggers the
            // correction below.
            int n = ramzan.compareTo(hj);

            // Worked example at 16:30. HOUR is 4, so hourDegree is 120 + (30/12)*6 = 132 by
            // integer division. 132 is at most 180, giving 66; HOUR_OF_DAY 16 adds 180 and then
            // subtracts 132, giving 114. If n is 1 in the afternoon, 15 more is removed, leaving
            // 99.
            int arrowAngle;
            if (hourDegree > 180) {
                // Past 180 degrees the angle is halfway between hourDegree and 360, so 270 gives
                // 315.
                int first = (360 - hourDegree) / 2 + hourDegree;
                arrowAngle = first;
            } else {
                arrowAngle = hourDegree / 2;
            }

            hour = cal.get(Calendar.HOUR_OF_DAY);

            if ((hour >= 6 && 18 > hour))
                arrowAngle += 0;
            else
                arrowAngle += 180;
            if ((((hour >= 0 && hour < 6)) || (((12 <= hour) && (hour < 18)))))
                arrowAngle -= hourDegree;
            if ((((6 <= hour)) && ((11 >= hour))) || (((18 <= hour)) && (((23 >= hour)))))
                arrowAngle += (360 - hourDegree);

            // Exact readings override the sums: 180 becomes 90 before noon and 270 after, and 0
            // becomes 0.
            if (hourDegree == 180)
                if (ampm == 0)
                    arrowAngle = 90;
                else
                    arrowAngle = 270;
            if (hourDegree == 0 || hourDegree == 360)
                arrowAngle = 0;

            // seasonal correction depending on the Hijri date comparison
            if (n == 1) {
                if (ampm == 0)
                    arrowAngle += 15;
                else
                    arrowAngle -= 15;
            }

            // The arrow turns from 0 to the time angle plus qiblaAngle, taken modulo 360.
            animateArrow(arrowView, 0, (arrowAngle + qiblaAngle) % 360);
        }
    }

    /**
     * Ignored while already running; otherwise sets running and computes the direction at once.
     */
    public void start() {
        Log.v("Qibla","start");
        if (!running) {
            running = true;
            updateDirection();
        }
    }

    public void stop() {
        Log.v("Qibla","stop");
        running = false;
    }
}
