/*
 * Plain activity that loads the video at the url extra into a VideoView with a media controller.
 * It shows a custom toast instead when the url is missing or empty.
 */
package com.ralvivik.mobile.portal.pages;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;

import sama.framework.app.Portlet;

public class VideoOnlineView extends Activity {

    private VideoView videoView;
    private String url = "";

    public void showToast(String msg) {
        try {
            Context context = getApplicationContext();
            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            TextView t = new TextView(this);
            // Three-stop vertical gradient built from the shared portlet toast colour. The middle
            // stop ORs in 0xcc alpha, so 0x00336699 becomes 0xcc336699 while the outer stops keep
            // the colour unchanged.
            int[] colors = {Portlet.toastBackgroundColor, Portlet.toastBackgroundColor | 0xcc000000,
                    Portlet.toastBackgroundColor};
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            gd.setCornerRadius(5);
            t.setBackgroundDrawable(gd);
            t.setTextColor(Portlet.toastTextColor);
            t.setPadding(15, 7, 15, 7);
            t.setText(msg);
            t.setTextSize(Portlet.toastTextSize);
            toast.setView(t);
            toast.show();
        } catch (Exception e) {
            System.out.println("error: " + msg);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceLayouts.videoview);

        videoView = (VideoView) findViewById(ResourceIds.surface_view);

        url = this.getIntent().getStringExtra("url");

        // Null and empty url are treated alike, and the video view is then left without any source
        // or controller.
        if (url == null || url.length() == 0) {
            showToast("Path is empty");
        } else {

            videoView.setVideoPath(url);

            // The controller is attached only after the path is set, so it controls the video just
            // loaded.
            videoView.setMediaController(new MediaController(this));
            videoView.requestFocus();
        }
    }
}
