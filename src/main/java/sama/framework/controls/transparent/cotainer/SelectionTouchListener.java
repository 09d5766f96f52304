/*
 * Records text selections made on ResultListAdapter title and detail views into the adapter, then
 * passes each touch on to the adapter's own touch listener. Returning false leaves the event to
 * the view, so the view's own selection handling still runs.
 */
package sama.framework.controls.transparent.cotainer;

import android.view.MotionEvent;
import android.view.View;

class SelectionTouchListener implements View.OnTouchListener {
	final ResultListAdapter owner;

	SelectionTouchListener( ResultListAdapter _owner ) {
		owner = _owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		SelectableTextView tv = (SelectableTextView) v;
		int[] tag = (int[]) tv.getTag();
		int selectionEnd = tv.getSelectionEnd();
		String text = tv.getText().toString();
		// With empty text the touch is only forwarded and nothing is recorded.
		if (text == null || text.length() == 0) {
			owner.touchListener.onTouch(v, event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				owner.highlight = tv.getSelectedHighlight();
				owner.activeView = tv;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				int start = tv.getSelectionStart();
				int end = tv.getSelectionEnd();
				// Equal ends mean no selection, which clears both the title and detail fields, not
				// just this view's. For example, start 2 and end 6 store characters 2 to 5.
				if (start != end) {
					String selectText = text.substring(start, end);
					// tag[0] is 0 for the title view and 1 for the detail view
					if (tag[0] == 0) {
						owner.titleSelText = selectText;
						owner.titleSelStart = start;
						owner.titleSelEnd = end;
					} else {
						owner.detailSelText = selectText;
						owner.detailSelStart = start;
						owner.detailSelEnd = end;
					}
				} else {
					owner.titleSelText = "";
					owner.detailSelText = "";
					owner.titleSelStart = 0;
					owner.titleSelEnd = 0;
					owner.detailSelStart = 0;
					owner.detailSelEnd = 0;
				}
				break;
			}
			
			owner.touchListener.onTouch(v, event);
			
		}
		return false;
	}
}
