/*
 * Shows a gallery driven by a GalleryPageController, which onCreate looks up in the object
 * registry. The static layoutMode picks the layout: mode 2 uses a left-right layout and binds a
 * list view, the other modes load the definition, and mode 0 also rewrites PocketAdapter's static
 * sizing. A tap records the item's position, text or image. In onItemClick, unless the mode is 0,
 * a bounce then plays and its end runs the controller's command for the selected id. The getters
 * return that selection, falling back to the inherited itemList when ExitDialogs.ready is false.
 */
package exir.pageManager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvilia.R;

import saba.portlets.SabaGalleryPage;
import sama.framework.app.ExitDialogs;
import sama.framework.command.Command;
import sama.framework.controls.transparent.cotainer.PocketAdapter;
import sama.framework.graphics.ImageLoader;
import utils.registry.ObjectRegistry;

public class ExirGalleryPage extends SabaGalleryPage implements View.OnClickListener, AdapterView.OnItemClickListener, CommandHost {
	private ImageView selectedImage;
	private String selectedText = "";
	/**
	 * Shared by all instances; 0, 2 and any other value each lead to different layout and click
	 * behaviour.
	 */
	public static int layoutMode = 1;
	GalleryPageController pageHolder;
	public int pageId;
	/**
	 * Boxed so that null can mean no item has been tapped yet; getSelectedId returns -1 in that
	 * case.
	 */
	Integer position;
	public int pageIndex;
	/**
	 * Set by onClick when a bounce starts, which stops onClick from starting another; onCreate
	 * resets it to false.
	 */
	public boolean animating;
	private Integer defaultPosition;

	public ExirGalleryPage() {}

	@Override
	public void executeCommand(int id) {
		this.pageId = id;
	}

	public ExirGalleryPage(GalleryPageController pageHolder) {
		this.pageHolder = pageHolder;
		this.initGallery();
	}

	@Override
	public void onCommand(Command cmd) {
		pageHolder.executeCommand(cmd.getId());
	}

	protected void bindHolder() {
		pageHolder.attachPage(this);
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
		updateLayout();
	}

	private void animateItem(final GridView gridView, ViewGroup view) {
		// The icon is the first child when that child is an ImageView, otherwise the second; the
		// bounce and the command run only when the icon is visible.
		ImageView iCon = (ImageView) (view.getChildAt(0) instanceof ImageView ? view.getChildAt(0) : view.getChildAt(1));
		if (iCon.getVisibility() == View.VISIBLE) {

			Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce_up);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation started) {
				}

				@Override
				public void onAnimationRepeat(Animation repeated) {
				}

				@Override
				public void onAnimationEnd(Animation ended) {
					// The id is read from getSelectedId when the animation ends, so it reflects
					// the selection at that moment.
					if (gridView != null) {
						pageHolder.executeCommand(getSelectedId());
					}

				}
			});
			iCon.startAnimation(animation);
		}
	}

	private void updateLayout() {
		if (layoutMode != 2) {
			pageHolder.loadDefinition();
		} else {
			pageHolder.bindListView();
		}
	}

	public int getSelectedId() {

		// With ExitDialogs.ready and gridView1 present, the adapter builds the view for the last
		// tapped position and returns its id, or -1 before any tap. Without the grid,
		// defaultPosition from the last onClick is used. Otherwise the level of the itemList's
		// selected entry is returned, or -1 on an empty list.
		if (ExitDialogs.ready) {
			GridView gridView = (GridView) findViewById(R.id.gridView1);
			if (gridView == null) {
				return defaultPosition;
			} else if (position == null) {
				return -1;
			} else {
				ViewGroup viewGroup = (ViewGroup) ((PocketAdapter) gridView.getAdapter()).getView(position, null, null);

				return viewGroup.getId();
			}
		} else {
			if (itemList.getCount() > 0) {
				return itemList.getSelected().level;
			} else {
				return -1;
			}
		}

	}

	public String getSelectedText() {
		if (ExitDialogs.ready) {
			return selectedText;
		} else {
			if (itemList.getCount() > 0) {
				return itemList.getSelected().text;
			} else {
				return "";
			}
		}

	}

	public String getSelectedImageData() {
		if (selectedImage == null) {
			return "";
		} else {
			// The selected image's bitmap is compressed as PNG and Base64-encoded; an empty string
			// means onItemClick has not picked an image yet.
			return ImageLoader.encodeBase64(((BitmapDrawable) selectedImage.getDrawable()).getBitmap(), Bitmap.CompressFormat.PNG);
		}
	}

	@Override
	public void onBackPressed() {
		if (!pageHolder.hasReturnCommand()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View clicked) {
		// The clicked view's tag gives the position, and the text and tag of the third child give
		// selectedText and defaultPosition. The tile must therefore be a ViewGroup with a TextView
		// at index 2.
		position = (Integer) clicked.getTag();
		ViewGroup viewGroup = (ViewGroup) clicked;
		selectedText = ((TextView) viewGroup.getChildAt(2)).getText().toString();
		defaultPosition = (Integer) ((TextView) viewGroup.getChildAt(2)).getTag();
		ImageView iCon = (ImageView) viewGroup.getChildAt(0);
		ImageView progressBar = (ImageView) viewGroup.getChildAt(1);

		if (iCon.getVisibility() == View.VISIBLE && (!animating)) {
			animating = true;

			Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce_up);
			animation.setAnimationListener(new PageAnimationListener(this));
			iCon.startAnimation(animation);
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.startAnimation(animation);
			}

		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		pageHolder.executeCommand(item.getItemId());
		return true;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		animating = false;
		Intent intent = getIntent();
		pageHolder = (GalleryPageController) ObjectRegistry.getInstance().take(intent.getIntExtra("holder", 0));

		if (pageHolder == null) {
			restartApp(savedInstanceState);
		} else {

			if (pageHolder != null && pageHolder.transition != null) {
				pageHolder.transition.containerStyle = pageHolder.pageDef.getValue(pageHolder, "containerStyle");
				pageHolder.transition.pageStyle = pageHolder.pageDef.getValue(pageHolder, "pageStyle");
				this.setPortletView(pageHolder.transition);
			}

			initPortlet(savedInstanceState);

			this.bindHolder();
			// Mode 0 sets a 1.5 scale and zero height and margin ratios on PocketAdapter before
			// the content view is created. These are static fields, so they remain set for later
			// pages.
			if (layoutMode == 0) {
				PocketAdapter.scaleFactor = 1.5;
				PocketAdapter.heightRatio = PocketAdapter.topMarginRatio = PocketAdapter.bottomMarginRatio = 0;
			}
			if (layoutMode != 2) {
				this.setContentView(R.layout.gallery_page);
			} else {
				this.setContentView(R.layout.gallery_page_lr);
			}

			updateLayout();
			pageHolder.loadCommandIds();
			if (pageHolder.transition != null) {
				pageHolder.transition.startGalleryAnimation();
			}
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		pageHolder.buildMenu(menu, true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		pageHolder.buildMenu(menu, false);
		return true;
	}

	@Override
	public void onItemClick(AdapterView parent, View clicked, int index, long id) {
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		position = new Integer(index);
		PocketAdapter galleryAdapter = (PocketAdapter) gridView.getAdapter();
		// The adapter builds a new view for the index rather than using the clicked one.
		// selectedImage is whichever of its first two children is an ImageView, and the text is
		// read only when the first child is exactly a TextView.
		ViewGroup viewGroup = (ViewGroup) galleryAdapter.getView(index, null, parent);

		View iconImage = viewGroup.getChildAt(0);
		if (ImageView.class.isAssignableFrom(viewGroup.getChildAt(0).getClass())) {
			selectedImage = (ImageView) viewGroup.getChildAt(0);
		} else if (ImageView.class.isAssignableFrom(viewGroup.getChildAt(1).getClass())) {
			selectedImage = (ImageView) viewGroup.getChildAt(1);
		}

		if (iconImage.getClass() == TextView.class) {
			selectedText = ((TextView) iconImage).getText().toString();
		}

		// Mode 0 skips the bounce and only restores the scroll position, so no command runs here.
		if (layoutMode != 0) {
			animateItem(gridView, viewGroup);
		} else {
			pageHolder.restoreScrollPosition(gridView, position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		pageHolder.executeCommand(item.getItemId());
		return true;
	}
}
