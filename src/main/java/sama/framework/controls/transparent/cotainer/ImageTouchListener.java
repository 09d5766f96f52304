/*
 * Turns touch gestures on a MultiTouchImageView into changes of that view's matrix: one finger
 * drags, two fingers pinch-zoom around their midpoint, and a third pointer during a zoom adds
 * rotation. The gesture state lives in package fields of the image view, so the listener and the
 * view share it. While a finger is down, it sets interceptLocked on the nearest
 * SelectableScrollView ancestor so the scroll view does not take the gesture, and it clears the
 * flag when a pointer goes up. Every event ends by applying the updated matrix to the view.
 */
package sama.framework.controls.transparent.cotainer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the image (Multi Touch supported)
 */
class ImageTouchListener implements View.OnTouchListener {

	final MultiTouchImageView imageView;
	
	ImageTouchListener(MultiTouchImageView view) {
		this.imageView = view;
	}
	
	/**
	 * Walks up from the given view until it reaches an exact SelectableScrollView, or until the
	 * cast of a parent to View throws; returns null when the view it stopped on is not one.
	 */
	private SelectableScrollView findScrollView(View view) {
		
		while(view!=null){
			if(SelectableScrollView.class==view.getClass()){
				break;
			}
			
			try{
				view=(View) view.getParent();
			}catch(Exception e){
			
				break;
		
			}
		}
		
		SelectableScrollView result = null;
		
		if(SelectableScrollView.class==view.getClass()){
			result = (SelectableScrollView) view;
		}
	
		return result;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Masking off the pointer index bits lets secondary pointers match ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN: {
			SelectableScrollView view = this.findScrollView(v);
			if(view!=null){
				view.interceptLocked = true;
			}
				
			// Each MOVE rebuilds the matrix from this snapshot plus the total offset since the
			// touch began, so the offsets never add up twice.
			this.imageView.savedMatrix.set(this.imageView.matrix);
			this.imageView.startPoint.set(event.getX(), event.getY());
			this.imageView.touchMode = 1; // drag
			this.imageView.pointerPositions = null;
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			SelectableScrollView view = this.findScrollView(v);
			if(view!=null){
				view.interceptLocked = true;
			}
			
			this.imageView.oldDistance = this.imageView.spacing(event);

			// Fingers closer than 10 pixels give an unstable ratio, so zoom mode starts only above
			// that spacing; otherwise the drag mode set on ACTION_DOWN stays.
			if (this.imageView.oldDistance > 10f) {
				this.imageView.savedMatrix.set(this.imageView.matrix);
				this.imageView.calculateMidPoint(this.imageView.midPoint,
						event);
				this.imageView.touchMode = 2; // pinch zoom
				
			}

			// The coordinates are stored as x0, x1, y0, y1; MOVE only checks that this array is
			// non-null before it rotates.
			this.imageView.pointerPositions = new float[4];
			this.imageView.pointerPositions[0] = event.getX(0);
			this.imageView.pointerPositions[1] = event.getX(1);
			this.imageView.pointerPositions[2] = event.getY(0);
			this.imageView.pointerPositions[3] = event.getY(1);
			this.imageView.startAngle = this
					.imageView.calculateRotation(event);
			break;
		}
		case MotionEvent.ACTION_UP:
		// Lifting any pointer ends the whole gesture, even while other fingers are still down, and
		// releases the scroll view.
		case MotionEvent.ACTION_POINTER_UP: {
			SelectableScrollView view = this.findScrollView(v);
			if(view!=null){
				view.interceptLocked = false;
			}
			
			this.imageView.touchMode = 0;
			this.imageView.pointerPositions = null;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (this.imageView.touchMode == 1) {// dragging

				this.imageView.matrix.set(this.imageView.savedMatrix);

				float xdiff = event.getX() - this.imageView.startPoint.x;
				
				float ydiff = event.getY() - this.imageView.startPoint.y;
				this.imageView.matrix.postTranslate(xdiff, ydiff);

			} else if (this.imageView.touchMode == 2) {// zooming

				float newDistance = this.imageView.spacing(event);
				if (newDistance > 10f) {
					this.imageView.matrix.set(this.imageView.savedMatrix);
					// The scale is relative to the spacing at pinch start: 100 px growing to 150
					// px gives 1.5, applied to the saved matrix.
					float scale = (newDistance / this.imageView.oldDistance);
					this.imageView.matrix.postScale(scale, scale,
							this.imageView.midPoint.x, this.imageView.midPoint.y);
				}

				// Rotation is applied only with exactly three pointers, although the angle is
				// measured from pointers 0 and 1.
				if (this.imageView.pointerPositions != null
						&& event.getPointerCount() == 3) {
					this
							.imageView.rotation = this
							.imageView.calculateRotation(event);
					float r = this.imageView.rotation
							- this.imageView.startAngle;

					float values[] = new float[9];
					this.imageView.matrix.getValues(values);
					float tx = values[2];
					float ty = values[5];
					float scale = values[0];
					// The pivot is the matrix translation plus half the view size times the x
					// scale; width / 2 is integer division done before the multiply.
					float txScale = tx + this.imageView.getWidth() / 2 * scale;
					float tyScale = ty + this.imageView.getHeight() / 2 * scale;
					this.imageView.matrix.postRotate(r, txScale, tyScale);
				}
			}
			break;
		}

		}

		this.imageView.setImageMatrix(this.imageView.matrix);
		return true; // indicate event was handled

	}
};
