/*
 * Hosts a form whose content, commands, menus and back handling are handed to a FormBuilder.
 * onCreate looks up that builder in the object registry by the intent's "holder" id, copies styles
 * into its transition and picks a layout. It then binds itself to the builder and loads the
 * definition and command ids. onActivityResult handles three results: a scanned code that becomes
 * the builder's form name, a camera capture (request 2500) and a gallery pick (request 200), the
 * last two shown in imageView.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.FileNotFoundException;

import com.garrinix.R;

import compat.ui.graphics.Image;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import sama.framework.app.ExitDialogs;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.app.camera.CameraHelper;
import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.misc.CommonUtils;
import utils.registry.ObjectRegistry;

public class ExirFormPage extends TransparentFormPortlet implements CommandHost {
	protected FormBuilder pageHolder;
	public int pageId;
	public CameraHelper camera;
	public ImageView imageView;
	Bitmap bitmap;
	private String imagePath;

	public ExirFormPage() {}

	public ExirFormPage(FormBuilder pageHolder) {
		this.pageHolder = pageHolder;
	}

	/**
	 * Decodes with inSampleSize 4, so each side is a quarter of the source: a 4000x3000 photo
	 * becomes about 1000x750, roughly a sixteenth of the memory. The descriptor is opened
	 * read-only through the content resolver, and a uri that can't be opened throws
	 * FileNotFoundException.
	 */
	public Bitmap loadBitmap(Uri targetUri) throws FileNotFoundException {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFileDescriptor(getContentResolver().openAssetFileDescriptor(targetUri, "r").getFileDescriptor(), null, option);

		return bitmap;
	}

	@Override
	public void executeCommand(int id) {
		this.pageId = id;
	}

	public void setPageHolder(FormBuilder pageHolder) {
		this.pageHolder = pageHolder;
	}

	@Override
	protected void onBuildContent(ItemContainer container) {
		Image background = (ExitDialogs.transparentUtils == null ? null : ExitDialogs.transparentUtils.getBackgroundImage());
		pageHolder.buildElements(container, background);
	}

	@Override
	public void onCommand(Command cmd) {
		pageHolder.executeCommand(cmd.getId());
	}

	protected void bindHolder() {
		pageHolder.attachPortlet(this);
	}

	@Override
	public int getSelectedValue() {
		return pageId;
	}

	@Override
	public CommandPage getPage() {
		return pageHolder;
	}

	@Override
	public void reload() {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.form_layout);
		if (layout1 != null) {
			layout1.removeAllViews();
			pageHolder.loadDefinition();
		}
	}

	// the path of the picked image; while there is none, the image picker (request code 200) is opened
	public String selectImage() {
		// The first call returns null, because the picker's result arrives later in
		// onActivityResult, which fills imagePath.
		if (imagePath == null) {
			FormBuilder.startImagePicker(pageHolder);
		}
		return imagePath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Every result is first offered to the scanner parser. A non-empty scanned text becomes
		// formName and fires the QRCodeScanResult signal, while an empty one returns early without
		// reaching the superclass.
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		if (scanResult != null && scanResult.getContents() != null) {
			pageHolder.formName = scanResult.getContents();
			Log.e("qrcode : ", pageHolder.formName);
			if (pageHolder.formName == null || pageHolder.formName.equals("")) {
				return;
			}
			pageHolder.sendSignal("QRCodeScanResult");
		}
		System.out.println("Exir Debuger : camera: 2 ");
		if (requestCode == 2500) {
			if (resultCode == RESULT_OK) {
				try {
					System.out.println("Exir Debuger : camera: 3 ");
					bitmap = camera.getCapturedBitmap();
					imageView.setImageBitmap(bitmap);
					System.out.println("Exir Debuger : camera: 3 " + imageView.getScaleType().name());
				} catch (Exception ex) {
					showError(ex.toString());
					Log.e("Camera", ex.toString());
					System.out.println("Exir Debuger : camera:  " + ex.toString());
				}
			} else {
				System.out.println("Exir Debuger : camera: 4 ");
			}

		}
		if (requestCode == 200 && resultCode == RESULT_OK) {
			// Get the Image from data
			Uri selectedImage = intent.getData();

			try {

				// Only a uri with a path is decoded. imagePath is set after the bitmap is shown,
				// so a load failure leaves the earlier path as it was and shows a toast instead.
				if (selectedImage.getPath() != null) {
					bitmap = loadBitmap(selectedImage);
					imageView.setImageBitmap(bitmap);

					imagePath = CommonUtils.getFilePathFromUri(this, selectedImage);
				}
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
				Log.e(e.getClass().getName(), e.getMessage(), e);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// Back closes the page only when the builder has no return command; otherwise nothing
		// happens here.
		if (!pageHolder.hasReturnCommand()) {
			super.onBackPressed();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = super.getIntent();
		pageHolder = (FormBuilder) ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));

		if (pageHolder == null) {
			restartApp(savedInstanceState);
		} else {

			if (pageHolder != null && pageHolder.transition != null) {
				pageHolder.transition.containerStyle = pageHolder.pageDef.getValue(pageHolder, "containerStyle");
				pageHolder.transition.pageStyle = pageHolder.pageDef.getValue(pageHolder, "pageStyle");
				pageHolder.transition.formStyle = pageHolder.pageDef.getValue(pageHolder, "formStyle");
				this.setPortletView(pageHolder.transition);
			}

			initPortlet(savedInstanceState);

			String styleName = pageHolder.transition.pageStyle;
			// A pageStyle of "stlogin" selects the older login layout, set as raw content; any
			// other value, null included, uses form_page.
			if (styleName != null && styleName.equals("stlogin")) {
				this.setRawContentView(R.layout.login_form_page_old);
			} else {
				super.setContentView(R.layout.form_page);
			}

			bindHolder();
			pageHolder.loadDefinition();
			pageHolder.loadCommandIds();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		pageHolder.buildMenu(menu, false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		pageHolder.executeCommand(item.getItemId());
		return true;
	}

}
