/*
 * Touch listener that ListControl installs on itself.
 */
package com.ralvivik.mobile.portal.controls;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {
    final ListControl owner;

    ListTouchListener(ListControl owner) {
        this.owner = owner;
    }

    // Keeps the parent from stealing scroll gestures while the list is being touched.
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:view.getParent().requestDisallowInterceptTouchEvent (true);break;
            case MotionEvent.ACTION_UP:view.getParent().requestDisallowInterceptTouchEvent (false);break;
        }
        // Returning true stops normal dispatch from calling onTouchEvent. It is therefore called
        // here explicitly, so the list still scrolls and handles item clicks.
        view.onTouchEvent(motionEvent);
        return true;
    }
}
