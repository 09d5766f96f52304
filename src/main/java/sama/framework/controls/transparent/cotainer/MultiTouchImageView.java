/*
 * An ImageView whose image is placed by its own Matrix, first fitted to given bounds and then
 * moved by touch gestures. In landscape, fitToBounds resets the matrix, switches to the MATRIX
 * scale type and installs an ImageTouchListener, which reads and writes the package fields below;
 * in any other orientation it removes the listener. The helper methods compute the spacing,
 * midpoint and angle of the first two pointers for that listener.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import compat.ui.graphics.Image;

public class MultiTouchImageView extends ImageView {

	/**
	 * matrix is the live transform; savedMatrix holds its value from the start of the gesture.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	public MultiTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiTouchImageView(Context context) {
		super(context);

	}

	int touchMode = 0; // none = 0; drag = 1; zoom = 2;
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * oldDistance and startAngle are taken again on each ACTION_POINTER_DOWN, as the spacing and
	 * angle at the start of the pinch.
	 */
	float oldDistance = 1f;
	float startAngle = 0.0f;
	float rotation = 0.0f;
	float[] pointerPositions = null;

	/** 
	 * Computes distance between two pointers
	 */
	final float spacing(MotionEvent event) {
		// Uses pointer indices 0 and 1, so the event must contain at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		
		return FloatMath.sqrt(x * x + y * y);
	}

	/** 
	 * Computes the mid point of pointers for scaling the image
	 */
	final void calculateMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** 
	 * Computes the angle of rotation
	 */
	final float calculateRotation(MotionEvent event) {
		// atan2 of the vector from pointer 1 to pointer 0 gives an angle from -180 to 180 degrees;
		// pointer 0 straight to the right of pointer 1 gives 0.
		double angleRad = Math.atan2(event.getY(0) - event.getY(1),
				event.getX(0) - event.getX(1));
		float theta = (float) Math.toDegrees(angleRad);
		return theta;
	}

	private OnTouchListener getOnTouch() {
		// Each call makes a new listener that holds this view and reads its fields directly.
		ImageTouchListener touchListener = new ImageTouchListener(this);
		return touchListener;
	}

	/**
	 * Sets the image to be fit according to the specified size
	 */
	public void fitToBounds(boolean isLandscape, int width, int height) {
		if (isLandscape) {

			matrix.reset();
			setScaleType(ScaleType.MATRIX);
			setOnTouchListener(getOnTouch());

			Drawable drawable = getDrawable();
			int drawableWidth = 0;
			int drawableHeight = 0;

			// Only an exact BitmapDrawable gives a size; for anything else both dimensions stay 0.
			if (drawable.getClass() == BitmapDrawable.class) {
				BitmapDrawable bd = (BitmapDrawable) drawable;
				Bitmap bitmap = bd.getBitmap();
				if (bitmap != null) {
					drawableWidth = bitmap.getWidth();
					drawableHeight = bitmap.getHeight();
				}
			}

			// A non-positive height falls back to the bitmap's natural height.
			if(height<=0)
			{
				height = drawableHeight;
			}

			float scale = 0;
			// Taller than wide: fit the width and center vertically
			if (height > width) {

				// With no known image width, the scale becomes the raw width, as if the image were
				// one pixel wide.
				if (drawableWidth != 0) {
					scale = width / (float) drawableWidth;
				} else {
					scale = width;
				}

				matrix.postScale(scale, scale, 0, 0);

				if (height > 0) {
					// With width 600, height 1000 and a 300x200 bitmap, the scale is 2 and the
					// scaled height 400, so the image moves down by 300.
					float spaceLeft = height - (scale * drawableHeight);
					matrix.postTranslate(0, spaceLeft / 2);
				}

			} else {
				if(height<=0)
				{
					height = drawableHeight;
				}

				// Wide or square bounds fit the height and center horizontally.
				if (drawableHeight != 0) {
					scale = height / (float) drawableHeight;
				} else {
					scale = height;
				}
				matrix.postScale(scale, scale, 0, 0);

				if (width > 0) {
					float spaceLeft = width - (scale * drawableWidth);
					matrix.postTranslate(spaceLeft / 2, 0);
				}
			}

			setImageMatrix(matrix);
		} else {
			// Outside landscape only the gesture listener is removed; the matrix and scale type
			// are left as they were.
			setOnTouchListener(null);
		}
	}

	public void setImage(Image image) {
		
		
		if (image != null) {
			Bitmap bitmap = image.getBitmap();
			if(bitmap == null)
			{
				System.out.println(">>>>> Bitmap is null for set image");
			}
			
			
			super.setImageBitmap(bitmap);

		}
	}
}
