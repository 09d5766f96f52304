/*
 * Subclasses ScaleGestureDetector through a protected constructor that passes null for both
 * arguments.
 */
package com.jjoe64.graphview.gesture;

import android.view.ScaleGestureDetector;

public class a_2 extends ScaleGestureDetector {

	protected a_2() {
		super(null, null);
	}

}
