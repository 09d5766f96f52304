/*
 * A form page whose holder is a MenuPortlet. onCreate looks it up in the object registry, applies
 * styles, uses menu_page and calls onBuildContent itself with a null container. Item clicks select
 * the option at the tapped position, and the options menu never appears.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.garrinix.R;

import compat.ui.graphics.Image;
import sama.framework.app.ExitDialogs;
import sama.framework.app.PortletCallback;
import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import utils.registry.ObjectRegistry;

public class ExirMenuPage extends ExirFormPage implements AdapterView.OnItemClickListener, PortletCallback {


	public ExirMenuPage() {
		super(null);
	}


	public ExirMenuPage(MenuPortlet menuPortlet) {
		super(menuPortlet);
	}

	@Override
	protected void onBuildContent(ItemContainer container) {
		// When ExitDialogs.ready is true, the container is ignored and the image picker opens
		// instead; otherwise the options are filled in with the shared background, if one is set.
		if (ExitDialogs.ready) {
			((MenuPortlet) pageHolder).openImagePicker();

		} else {
			Image background = (ExitDialogs.transparentUtils == null ? null : ExitDialogs.transparentUtils.getBackgroundImage());
			if (pageHolder != null) {
				((MenuPortlet) pageHolder).populateOptions(container, background);
			}
		}
	}

	@Override
	public void onCommand(Command cmd) {
		// -1 falls back to the default command
		if (cmd.getId() == -1) {
			pageHolder.executeCommand(pageHolder.defaultCommandId);
		} else
			pageHolder.executeCommand(cmd.getId());
	}

	@Override
	protected void bindHolder() {
		pageHolder.attachPortlet(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false stops the options menu from being shown.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		pageHolder = (MenuPortlet) ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));

		if (pageHolder == null) {
			restartApp(savedInstanceState);
		} else {

			if (pageHolder.transition != null) {
				pageHolder.transition.containerStyle = pageHolder.pageDef.getValue(pageHolder, "containerStyle");
				pageHolder.transition.pageStyle = pageHolder.pageDef.getValue(pageHolder, "pageStyle");
				this.setPortletView(pageHolder.transition);
			}
			initPortlet(savedInstanceState);
			this.setContentView(R.layout.menu_page);
			super.setPageHolder(pageHolder);

			bindHolder();
			// Called directly with null, so in the branch where ExitDialogs.ready is false,
			// populateOptions receives a null container.
			onBuildContent(null);
			pageHolder.loadCommandIds();

		}
	}


	@Override
	public void onItemClick(AdapterView parent, View clicked, int position, long id) {
		((MenuPortlet) pageHolder).selectOption(position);
	}


}
