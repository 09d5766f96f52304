/*
 * Drives the device module's form through three features that leave the app for a result: the
 * camera, an image picker and a barcode scan. Each time the form starts an activity for a result,
 * startedForResult drains the shadow's queue and keeps the last entry with the expected request
 * code. The test then writes or builds what that app would return and hands it back with
 * receiveResult. MediaScanner answers the media store's call with a file Uri of the given path.
 * After each result the form's image or a following page must show the returned value.
 */
package com.ralvivik.mobile.portal.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;

import com.google.zxing.integration.android.IntentIntegrator;

import exir.pageManager.ExirFormPage;
import com.ralvivik.mobile.portal.AppWalk;

/** The form of service 3: the image's camera, the selectImage picker and the barcode scan, whose results come back to the form. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFormTest {

	@Test
	public void cameraPhotoAndPickedImageComeBackIntoTheForm() throws Exception {
		// the phone's media store, which Android asks for a content Uri of the camera's output file
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The FORM option opens an ExirFormPage directly, which is why the cast holds.
		ExirFormPage form = (ExirFormPage) AppWalk.open(AppWalk.option(DeviceRun.moduleMenu(), DeviceRun.FORM));
		ImageView image = cameraImage(form.getWindow().getDecorView());
		assertNotNull("the form has no camera image", image);

		image.performClick();
		// Clicking the image starts the camera for a result with request code 2500.
		ShadowActivity.IntentForResult camera = startedForResult(form, 2500);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(2500, camera.requestCode);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera's part by writing a 64x48 PNG at the output Uri's path, then returning
		// RESULT_OK with no data intent.
		png(new File(output.getPath()), 64, 48);
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The camera photo is shown at its full 64-pixel width.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Command 10 starts the image picker with request code 200.
		AppWalk.command(form, 10);
		ShadowActivity.IntentForResult picker = startedForResult(form, 200);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals(200, picker.requestCode);
		File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
		png(picked, 128, 96);
		Uri uri = Uri.fromFile(picked);
		// The picked Uri is looked up through the content resolver. One row with a _data column
		// holding the file path is registered for that Uri, so the form can turn the Uri back into
		// a path.
		RoboCursor media = new RoboCursor();
		media.setColumnNames(Collections.singletonList("_data"));
		media.setResults(new Object[][] { { picked.getPath() } });
		shadowOf(form.getContentResolver()).setCursor(uri, media);
		shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
		// The picked 128x96 image is shown at a quarter of its width, 32 pixels, whereas the
		// camera photo kept its 64.
		assertEquals(128 / 4, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// Command 10 runs again now that an image has been picked. The page it leads to must show
		// the picked file's path.
		AppWalk.command(form, 10);
		String texts = String.join("\n", AppWalk.shown(AppWalk.follow(form)));
		assertTrue(texts, texts.contains("تصویر: " + picked.getPath()));
	}

	@Test
	public void barcodeScanResultComesBackToTheModule() {
		// a barcode scanner app on the phone
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		// Registers a resolver entry for the SCAN action with the default category, so that
		// IntentIntegrator finds a scanner app instead of offering to install one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);

		ExirFormPage form = (ExirFormPage) AppWalk.open(AppWalk.option(DeviceRun.moduleMenu(), DeviceRun.FORM));
		// Command 11 starts the scan with IntentIntegrator.REQUEST_CODE.
		AppWalk.command(form, 11);
		ShadowActivity.IntentForResult scan = startedForResult(form, IntentIntegrator.REQUEST_CODE);
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
		// The result carries the SCAN_RESULT and SCAN_RESULT_FORMAT extras, as a scanner app
		// returns them, here for an EAN_13 code.
		shadowOf(form).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "6260000000017").putExtra("SCAN_RESULT_FORMAT", "EAN_13"));
		String texts = String.join("\n", AppWalk.shown(AppWalk.follow(form)));
		assertTrue(texts, texts.contains("بارکد: 6260000000017"));
	}

	/** The last activity the page started for a result, with that request code. */
	private static ShadowActivity.IntentForResult startedForResult(Activity page, int requestCode) {
		// Reading the queue empties it, so each call sees only what was started since the previous
		// call. If several entries share the request code the last one wins, and if none matches
		// the test fails.
		ShadowActivity.IntentForResult found = null;
		for (ShadowActivity.IntentForResult next; (next = shadowOf(page).getNextStartedActivityForResult()) != null;) {
			if (next.requestCode == requestCode) {
				found = next;
			}
		}
		assertNotNull("nothing started for result " + requestCode, found);
		return found;
	}

	/** The media store's scan of a file (MediaStore.scanFile): the file keeps its Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Answers every call, whatever the method, with a file Uri of arg under EXTRA_STREAM.
			// The other operations return null or 0.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Depth-first search of the view tree for the first ImageView that has a click listener, taken
	 * as the form's camera image. Returns null when no such view exists.
	 */
	private static ImageView cameraImage(View view) {
		if (view instanceof ImageView && view.hasOnClickListeners()) {
			return (ImageView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = cameraImage(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void png(File file, int width, int height) throws Exception {
		// Creates the parent directories first, because the camera's output path may not exist
		// yet.
		file.getParentFile().mkdirs();
		// Writes a blank ARGB PNG of the given size so the form decodes a real image file of known
		// width.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
