/*
 * Builds grid cells for a GridContainer: each cell is a RelativeLayout holding a label and an
 * image, sized from the smaller screen side shared among the columns. Cells are built once per
 * position and kept in cachedViews, so later getView calls return the same view and ignore the
 * recycled view passed in. After building, styleCell gives the cell a left or right background
 * image, resizes the cell to that image and may overlay a blocker image. The static ratios and
 * image paths are shared by all adapters and are read at build time.
 */
package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import compat.ui.graphics.Image;
import com.dalvilia.ResourceIds;
import sama.framework.app.AppViewer;
import sama.framework.controls.node.MenuItem2;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.graphics.ImageLoader;

public class PocketAdapter extends ArrayAdapter {
	private final Activity activity;
	private final GridContainer dataSource;
	private final int columns;

	public static double heightRatio = 0.90;
	public static double bottomMarginRatio = 0.4;
	public static double topMarginRatio = 0.15;
	public static double scaleFactor = 0.90;
	public static String blankImageName = "blank.png";
	public static String blockerImagePath = "/pocket_blocker.png";
	private Vector cachedViews=new Vector();
	
	public static String leftImagePath  = "/pocket_left.png";
	public static String rightImagePath  = "/pocket_right.png";
	
	private Image	rightDrawable;
	private Image	leftDrawable;
	private int		visibility = View.INVISIBLE;

	public PocketAdapter(Activity context, GridContainer data, int cols, int visibility) {
		// The String array only gives ArrayAdapter a count equal to the data source; its entries
		// stay null, and the cell content comes from dataSource.
		super(context, ResourceIds.itemslayout, new String[data.getCount()]);
		this.activity = context;
		this.dataSource = data;
		this.columns = cols;
		this.visibility = visibility;
	}

	/**
	 * The smaller of screen width and height, so sizes agree in either orientation.
	 */
	private int getMinScreenSize() {
		int minScreenSize = AppViewer.getScreenWidth() < AppViewer
				.getScreenHeight() ? AppViewer.getScreenWidth() : AppViewer
				.getScreenHeight();
		return minScreenSize;
	}

	private void styleCell(RelativeLayout rowView,  TextView textView,ImageView imageView, int column,MenuItem2 item)
	{
		// Styling is skipped entirely when either background path is empty.
		if (rightImagePath.length() > 0 && leftImagePath.length() > 0) {
			Image image = null;
			
			// getView passes the position here, so the backgrounds alternate by position parity:
			// odd positions get the right image, even positions the left.
			boolean isOdd = column % 2 != 0;
			
			
			if (isOdd) {
				String imagePath = rightImagePath;
				// Each background is loaded at most once per adapter and then reused.
				if(rightDrawable == null)
				{
					rightDrawable = ImageLoader.loadImage(imagePath);
				}

				image = rightDrawable;
			} else {
				String imagePath = leftImagePath;
				if(leftDrawable == null)
				{
					leftDrawable = ImageLoader.loadImage(imagePath);
				}
				image = leftDrawable;
			}

			if (image != null) {
				imageView.setVisibility(this.visibility);
				
				float cellRatio = 1f / this.columns;
				float drawablewidth = image.getWidth();
				// Scales the background so one cell spans 1/columns of the smaller screen side;
				// with 3 columns, a 720 px side and a 300 px image, 240 / 300 gives 0.8 and a
				// width of 240.
				float scaleFactor = (cellRatio * getMinScreenSize())
						/ drawablewidth;

				AbsListView.LayoutParams par = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);

				par.width = (int) (drawablewidth * scaleFactor);

				// A non-positive heightRatio leaves the height as WRAP_CONTENT; otherwise the
				// scaled image height is cut by the ratio, for example to 0.90 of it.
				if (heightRatio>0) {
					par.height = (int) (image.getHeight() * scaleFactor * heightRatio);
				}
				rowView.setLayoutParams(par);
			
				rowView.setBackgroundDrawable(image);

				RelativeLayout.LayoutParams imageLayout = (RelativeLayout.LayoutParams) imageView
						.getLayoutParams();
				
				imageLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
				
				RelativeLayout.LayoutParams textLayout = (RelativeLayout.LayoutParams) textView
						.getLayoutParams();

				if (textLayout != null) {
					// The top margin comes from the image view's layout width, not from the cell
					// width.
					textLayout.topMargin = (int) (imageLayout.width * topMarginRatio);
				}

				
				// For an enabled item, a new ImageView with the blocker image is added at the
				// bottom center, half the cell width wide and a third of its height tall.
				if(item.enabled)
				{
					//Draw the blocker
					Image image1 = ImageLoader.loadImage(blockerImagePath);

					ImageView imgView = new ImageView(this.activity);
					imgView.setId(3);

					RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);

					param1.width = par.width/2;
					param1.height = par.height/3;

					param1.addRule(RelativeLayout.CENTER_HORIZONTAL);
					param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

					param1.bottomMargin = (int) (imageLayout.width * bottomMarginRatio);

					Bitmap scaledBitmap1 = image1.getBitmap();
					imgView.setImageBitmap(scaledBitmap1);
					rowView.addView(imgView, param1);
				}
			}
		}
		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView; 
		// A cached cell is returned as it is and is never rebuilt for that position.
		if(this.cachedViews.size()>position && this.cachedViews.elementAt(position)!=null){
			rowView= (View) this.cachedViews.elementAt(position);  
		}
		
		else{  
		RelativeLayout rowLayout = new RelativeLayout(this.activity);
		
		TextView textView = new TextView(this.activity);
		ImageView imageView = new ImageView(this.activity);

		// Ids 1, 2 and 3 tell the text, icon and blocker apart inside a cell; the BELOW rule for
		// the label uses the icon's id 2.
		textView.setId(1);
		imageView.setId(2);

		rowLayout.setGravity(Gravity.CENTER);
		rowLayout.setPadding(5, 5, 5, 5);
		MenuItem2 item = null;

		// Positions beyond the data source get a placeholder item with id -1 and an empty label.
		if (this.dataSource.getCount() > position) {
			item = this.dataSource.getEntryAt(position);
		} else {
			item = new MenuItem2(-1, "");
		}

		StringBuffer text = new StringBuffer(item.label);
		textView.setText(text);

		Bitmap icon = item.getIcon();
		
		// Without an icon, or for a disabled item, the cell shows only the label, if it has one,
		// and an empty image view.
		if (icon == null || !item.enabled) {		
			if (text != null && text.length() > 0) {
				rowLayout.addView(textView);
			}

			rowLayout.addView(imageView);			
			imageView.setVisibility(View.VISIBLE);
		
		} else {

			imageView.setImageBitmap(icon);
			
			// The first icon seen fixes cellWidth and cellHeight for every later cell of this
			// adapter, so all icons are drawn at one size.
			if(cellWidth==0){
				cellWidth = icon.getWidth();
				cellHeight = icon.getHeight();
			}

			// Icons take half a column: 3 columns on a 720 px side with a 120 px icon give 720 / 6
			// / 120 = 1, and times scaleFactor 0.90 that gives 108 px.
			float cellRatio = 1f / (this.columns*2);

			float drawablewidth = cellWidth;

			float scaleFactor = (cellRatio*  getMinScreenSize())/drawablewidth;

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			// this.scaleFactor resolves to the static field, not to the local variable of the same
			// name.
			layoutParams.width =(int)((drawablewidth ) * scaleFactor * this.scaleFactor);
			layoutParams.height = (int)(cellHeight    * scaleFactor * this.scaleFactor);

			RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			param1.addRule(RelativeLayout.BELOW, imageView.getId());

			if (text != null && text.length() > 0) {
				rowLayout.addView(textView, param1);
				
			}

			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY );

			rowLayout.addView(imageView, layoutParams);
			
		}

		// ORing in 0xFF000000 sets full alpha, so the text color is opaque whatever
		// ListContainer.scrollY holds.
		textView.setTextColor(ListContainer.scrollY | 0xFF000000);

		textView.setGravity(Gravity.CENTER);

		if (TextFieldControl.defaultStyle != null
				&& TextFieldControl.defaultStyle.typeface != null) {
			Typeface type = TextFieldControl.defaultStyle.typeface;
			textView.setTypeface(type);
			// The text size is set to 14 only when a default typeface exists.
			textView.setTextSize(14);
		}

		rowLayout.setId(item.itemId);
		// Vector.setSize pads with nulls, so setElementAt can store at any position even if
		// earlier positions were never built.
		if(this.cachedViews.size()<=position){
			this.cachedViews.setSize(position+1);
		}
		this.cachedViews.setElementAt(rowLayout, position);
		rowView=rowLayout;
		
		// Styling runs after caching, on the same view instance that is stored.
		styleCell(rowLayout,textView, imageView,position,item);
		}

		return rowView;
	}
	
	private int cellWidth;
	private int cellHeight;
}
