/*
 * Screen that shows the Qibla direction. onCreate reads the phone's coordinates and display texts
 * from the intent, computes the bearing to the Kaaba into the static QiblaView.qiblaAngle, and
 * only then starts QiblaView, which reads that field. The location button fires qsignal through
 * the command runner, or restarts the app when there is none. onPause stops the view.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import sama.framework.app.Portlet;

public class QiblaFinder extends Portlet {
    private QiblaView qiblaView;
    private Button selectLocationButton;
    String qsignal;
    private final double pi=3.1415926535898;
    private final double kaabaLatitude = 21.423333;
    private final double kaabaLongitude = 39.823333;

    private double toRadians(double degrees) { return pi / 180 * degrees; }
    private double toDegrees(double radians) { return radians / (pi / 180); }

    private void updateQiblaAngle(double phone_latitude, double phone_longitude){

        double phi_m_rad = this.toRadians(kaabaLatitude);
        double lambda_m_rad = this.toRadians(kaabaLongitude);
        double phi_rad = this.toRadians(phone_latitude);
        double lambda_rad = this.toRadians(phone_longitude);

        double y = Math.sin(lambda_rad - lambda_m_rad);
        // This is the Qibla bearing formula: atan2 of sin Δλ against cos φ·tan φk − sin φ·cos Δλ,
        // converted to degrees, floored and subtracted from 180. For a phone due north of the
        // Kaaba, y is 0 and x is negative, so atan2 gives about 180 and qiblaAngle ends near 0.
        double x = Math.cos(phi_rad) * Math.tan(phi_m_rad) - Math.sin(phi_rad) * Math.cos(lambda_rad - lambda_m_rad);

        QiblaView.qiblaAngle = 180 - (int) Math.floor(this.toDegrees(Math.atan2(y, x)));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The portlet view is set before super.onCreate, the same order the other portlet pages
        // here use.
        setPortletView(new QiblaPortletConfig(this));
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.qibla_layout);

        qsignal = this.getIntentData().intent.getStringExtra("qsignal");

        selectLocationButton = (Button)findViewById(ResourceIds.ibtn_select_location);
        // The button is hidden when no signal was passed, including when the extra holds the
        // literal text "null".
        if (qsignal == null || qsignal.equalsIgnoreCase("null"))
            selectLocationButton.setVisibility(View.GONE);

        String selectTitle = this.getIntentData().intent.getStringExtra("selectTitle");
        selectLocationButton.setText(selectTitle);
        selectLocationButton.setOnClickListener(new QiblaSelectClickListener(this, savedInstanceState));

        String title = this.getIntentData().intent.getStringExtra("title");
        if (title == null || title.length() == 0)
            title = "قبله نمای خورشیدی";

        setTitleText(title);

        String qiblaText = this.getIntentData().intent.getStringExtra("description");
        TextView tv = (TextView) findViewById(ResourceIds.qibla_tv);
        tv.setText(qiblaText);

        // lat and lng must be decimal strings; a missing or malformed extra makes Double.valueOf
        // throw.
        double phoneLocationLatitude = Double.valueOf(this.getIntentData().intent.getStringExtra("lat"));
        double phoneLocationLongitude = Double.valueOf(this.getIntentData().intent.getStringExtra("lng"));

        // This must run before qiblaView.start below, because start reads the static angle it
        // sets.
        updateQiblaAngle(phoneLocationLatitude, phoneLocationLongitude);

        qiblaView = (QiblaView) findViewById(ResourceIds.qibla_view);
        qiblaView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        qiblaView.stop();
    }
}
