/*
 * Shows one image supplied by an ImagePageHolder, which onCreate looks up in the object registry;
 * the holder also supplies styles, menus, commands and back handling. loadImage runs in onCreate
 * and again on reload. It either plays a gif path in a MovieView or shows the holder's image in a
 * zoomable view.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.garrinix.R;

import saba.portlets.SabaImagePage;
import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.MultiTouchImageView;
import sama.framework.movie.MovieView;
import utils.registry.ObjectRegistry;

public class ExirImagePage extends SabaImagePage implements CommandHost {
	ImagePageHolder holder;
	public int pageId;

	public ExirImagePage() {}

	public ExirImagePage(ImagePageHolder holder) {
		this.holder = holder;
	}

	@Override
	public void executeCommand(int id) {
		this.pageId = id;
	}

	@Override
	public void onCommand(Command cmd) {
		holder.executeCommand(cmd.getId());
	}

	protected void bindHolder() {
		holder.attachPage(this);
	}

	@Override
	public int getSelectedValue() {
		return pageId;
	}

	@Override
	public CommandPage getPage() {
		return holder;
	}

	@Override
	public void reload() {
		loadImage();
	}

	@Override
	protected void refreshImage() {
		// Unlike loadImage, this only replaces the image field from the holder and leaves the
		// views alone.
		image = holder.getImage();
	}

	@Override
	public void onBackPressed() {
		if (!holder.hasReturnCommand()) {
			super.onBackPressed();
		}
	}

	private void loadImage() {
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.imageView1Parent);

		// gif files are played as a movie, everything else goes to the zoomable image view
		if (holder.path == null || !holder.path.endsWith(".gif")) {
			image = holder.getImage();
			MultiTouchImageView imageView = (MultiTouchImageView) findViewById(R.id.imageView1);
			imageView.setImage(image);
			layout1.measure(-1, -1);
			// The global layout listener receives the container and the image view, so it can act
			// once layout has taken place.
			layout1.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this, layout1, imageView));
		} else  {
			// The container is emptied, and a new MovieView playing the path becomes its only
			// child.
			layout1.removeAllViews();
			MovieView imageView = new MovieView(this, holder.path);
			layout1.addView(imageView);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		holder = (ImagePageHolder) ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));

		if (holder == null) {
			restartApp(savedInstanceState);
		} else {

			if (holder != null && holder.transition != null) {
				holder.transition.containerStyle = holder.pageDef.getValue(holder, "containerStyle");
				holder.transition.pageStyle = holder.pageDef.getValue(holder, "pageStyle");
				this.setPortletView(holder.transition);
			}

			// Style values go into the transition before super.onCreate, and the holder is bound
			// before loadImage reads from it.
			super.onCreate(savedInstanceState);
			this.setContentView(R.layout.image_page);

			bindHolder();

			loadImage();
			holder.loadCommandIds();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		holder.buildMenu(menu, false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		holder.executeCommand(item.getItemId());
		return true;
	}
}
