/*
 * Portlet page that starts playing the video at the intent's path at once, in a VideoView with a
 * media controller. Its title comes from the title extra or is left blank.
 */
package com.ralvivik.mobile.portal.pages;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.VideoListPage;

import sama.framework.app.Portlet;

public class VideoPage extends Portlet {

	private VideoView videoView;
	private String path;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The portlet view is set before super.onCreate, and the content view before the VideoView
		// lookup.
		setPortletView(new VideoListPage());
		super.onCreate(savedInstanceState);
		setContentView(ResourceLayouts.video_layout);

		path = this.getIntent().getStringExtra("path");

		title = this.getIntent().getStringExtra("title");
		if (title == null || title.length() == 0)
			title = "";

		setTitleText(title);

		videoView = (VideoView) findViewById(ResourceIds.video_view);
		videoView.requestFocus();
		final MediaController mediaController = new MediaController(this);
		videoView.setVideoPath(path);
		videoView.setMediaController(mediaController);
		videoView.start();
	}
}
