/*
 * Holds a camera page with no content of its own. onCreate looks up its CameraPage holder in the
 * object registry by the intent's "holder" id, and restarts the app when no holder is found. When
 * request 2500 returns RESULT_OK, the captured bitmap is stored in photo; capture failures are
 * shown as an error and logged rather than thrown.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import sama.framework.app.camera.CameraHelper;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import utils.registry.ObjectRegistry;

public class ExirCameraPage extends TransparentFormPortlet {
	private SurfaceView surfaceView = null;
	private SurfaceHolder surfaceHolder = null;
	protected CameraPage holder;
	protected CameraHelper camera;
	Bitmap photo;

	public ExirCameraPage() {
	}

	public ExirCameraPage(CameraPage holder) {
		this.holder = holder;
	}

	@Override
	protected void onBuildContent(ItemContainer container) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 2500 is the request code this page treats as a camera capture; every other result goes
		// straight to the superclass.
		if (requestCode == 2500) {
			if (resultCode == RESULT_OK) {
				try {
					photo = camera.getCapturedBitmap();
				} catch (Exception ex) {
					showError(ex.toString());
					Log.e("Camera", ex.toString());
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		holder = (CameraPage) ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));

		if (holder == null) {
			restartApp(savedInstanceState);
		}
	}
}
