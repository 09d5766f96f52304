/*
 * A command page that uses an ExirCameraPage as its portlet and, once ready, opens that activity.
 * The page reaches the activity through the object registry.
 */
package exir.pageManager;

import android.content.Intent;

import com.garrinix.DefaultApp;

import exir.xml.XmlNode;
import utils.registry.ObjectRegistry;

public class CameraPage extends CommandPage {

	private ExirCameraPage cameraPage;

	@Override
	protected void applyDefinition(XmlNode xmlnode) {

	}

	@Override
	protected void initView() {
		cameraPage = new ExirCameraPage(this);
		portlet = cameraPage;
	}

	@Override
	protected void onReady() {
		Intent intent = new Intent(DefaultApp.context, ExirCameraPage.class);
		// The page itself is stored in ObjectRegistry, and whatever store returns travels as the
		// "holder" extra.
		intent.putExtra("holder", ObjectRegistry.getInstance().store(this));
		startActivityWithTransition(intent);
	}

	@Override
	public boolean isReady() {
		return true;
	}

	protected CameraPage() {
		super(null, null);
	}
}
