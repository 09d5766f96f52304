/*
 * Bars the parent from intercepting touches on ACTION_DOWN (0) and allows it again on ACTION_UP
 * (1); every event is then passed to the view's own onTouchEvent and reported as consumed.
 */
package exir.pageManager;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {
	final FormBuilder owner;

	TouchListener(FormBuilder formbuilder) {
		owner = formbuilder;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		switch (motionevent.getAction()) {
		default:
			break;

		case 0:
			view.getParent().requestDisallowInterceptTouchEvent(true);
			break;

		case 1:
			view.getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		view.onTouchEvent(motionevent);
		return true;
	}
}
