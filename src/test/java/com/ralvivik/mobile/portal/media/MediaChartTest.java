/*
 * Opens the media module, chooses option 212 and follows to the page it opens. It finds the first
 * GraphControl in that page's view tree and draws it onto a Recorder, a canvas that records the
 * texts drawn on it. The test passes when each expected label and value is among those texts, in
 * any order.
 */
package com.ralvivik.mobile.portal.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.ralvivik.mobile.portal.controls.GraphControl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.pageManager.ExirMenuPage;
import com.ralvivik.mobile.portal.AppWalk;

/** The chart page of the media module: GraphControl draws the rows of the module's data source (sales). */
@RunWith(RobolectricTestRunner.class)
public class MediaChartTest {

	/** a canvas that keeps what is drawn on it */
	private static class Recorder extends Canvas {
		/**
		 * Every string passed to drawText, in drawing order, duplicates kept.
		 */
		final List<String> texts = new ArrayList<>();

		Recorder() {
			// The backing bitmap matches the 400 by 300 bounds the chart is laid out to.
			super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	@Test
	public void chartDrawsTheDataSourceRows() {
		ExirMenuPage menu = MediaModule.open();
		MediaModule.choose(menu, 212);
		Activity page = AppWalk.follow(menu);
		GraphControl chart = find(page.getWindow().getDecorView());
		assertNotNull("no chart on the page", chart);
		// layout gives the chart fixed 400 by 300 bounds, so what it draws does not depend on the
		// size it got on the page.
		chart.layout(0, 0, 400, 300);
		Recorder canvas = new Recorder();
		chart.draw(canvas);

		// contains checks presence only, so order and repeats do not matter. The numbers are
		// compared as the strings the chart draws.
		for (String label : new String[] {"\u0628\u0647\u0627\u0631", "\u062a\u0627\u0628\u0633\u062a\u0627\u0646",
				"\u067e\u0627\u06cc\u06cc\u0632", "\u0632\u0645\u0633\u062a\u0627\u0646", "10", "25", "15", "30",
				"\u0641\u0631\u0648\u0634 \u0641\u0635\u0644\u200c\u0647\u0627"}) {
			assertTrue(label + " not drawn: " + canvas.texts, canvas.texts.contains(label));
		}
	}

	/**
	 * Depth-first, children in order. It returns the first GraphControl found, the root included,
	 * or null.
	 */
	private static GraphControl find(View view) {
		if (view instanceof GraphControl) {
			return (GraphControl) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GraphControl found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
