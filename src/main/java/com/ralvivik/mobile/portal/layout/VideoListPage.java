/*
 * Gives focus to the video view placed first inside the container's first child, in place of the
 * base setup.
 */
package com.ralvivik.mobile.portal.layout;

import android.view.ViewGroup;
import android.widget.VideoView;

public class VideoListPage extends MasterListPage {

    @Override
    public void setupListView() {
        ViewGroup group = (ViewGroup) container.getChildAt(0);
        VideoView child = (VideoView) group.getChildAt(0);
        child.requestFocus();
    }

}
