package sama.framework.app.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo with the camera application into a file of the page, and reads it back
 * when the page gets the result (request code 2500).
 */
public class CameraHelper {
	public static final int REQUEST_CODE = 2500;
	private final Activity activity;
	private File photoFile;

	public CameraHelper(Activity activity) {
		this.activity = activity;
	}

	public void start(String fileName) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		photoFile = new File(dir, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public Bitmap getCapturedBitmap() {
		return photoFile == null ? null : BitmapFactory.decodeFile(photoFile.getAbsolutePath());
	}
}
