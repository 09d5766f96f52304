/*
 * Fills a list with one inflated row for each Label held by a ListContainer. The row count is
 * fixed when the adapter is built, through a placeholder array of the container's size, so labels
 * added later are not counted until a new adapter is made. Each row reads the Label at its
 * position and loads an icon from the app assets when the label's key is a non-empty path. It then
 * applies the shared default text style and decodes the label's characters into the row text.
 */
package sama.framework.controls.transparent.cotainer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

import sama.framework.controls.node.Label;
import sama.framework.controls.transparent.TextFieldControl;
import sama.framework.graphics.ImageLoader;

public class ItemAdapter extends ArrayAdapter {
	private final Activity activity;
	private final ListContainer container;
	public ItemAdapter(Activity activity, ListContainer container) {
		// The array holds only nulls and exists to give the superclass its row count.
		super(activity, com.dalvilia.ResourceIds.itemslayout, new String[container.getCount()]);
		this.activity = activity;
		this.container = container;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View rowView = inflater.inflate(com.dalvilia.ResourceIds.itemslayout, null, true); 
		TextView labelItem = (TextView) rowView.findViewById(com.dalvilia.ViewIds.labelItem);
		ImageView imageView = (ImageView) rowView.findViewById(com.dalvilia.ViewIds.imgListIco);
		Label item = container.getItemAt2(position);
		
		Drawable drawable = null;
		String iconPath = item.getKey();
		if (iconPath != null && iconPath.length() > 0) {
			try {
				drawable = ImageLoader.loadDrawableFromAssets(iconPath, activity.getAssets());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}

		labelItem.setTextColor(0xff000000 | ListContainer.scrollY);
		
		
		if (TextFieldControl.defaultStyle != null && TextFieldControl.defaultStyle.typeface != null) {
			labelItem.setTypeface(TextFieldControl.defaultStyle.typeface);
			labelItem.setTextSize(TextFieldControl.defaultStyle.textSize); 
		}
		labelItem.setText(android.TextDecoder.fromChar(item.getTextChars()));
		return rowView;
	}
}
