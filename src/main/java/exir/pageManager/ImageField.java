/*
 * An image view used as a form field: its value is the current bitmap as Base64 text, and setting
 * a value loads a bitmap either from Base64 text or from an asset path. Text content is kept apart
 * from the image, and the length and range members return 0 or do nothing.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;

public class ImageField extends ImageView implements ListItemWrapper{

    private String name;
    private String textContent;
    private String caption;
    private boolean required;

    public ImageField(Context context) {
        super(context);
    }

    public String getCaption() {
        return caption;
    }

    public int getMaxLen() {
        return 0;
    }

    public int getMaximim() {
        return 0;
    }

    public int getMinLen() {
        return 0;
    }

    public int getMinimum() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public View getOriginalView() {
        return this;
    }

    public boolean getRequired() {
        return required;
    }

    public String getTextContent() {
        return textContent;
    }

    @Override
    public String getValue() {
        // The instanceof test also fails when there is no drawable, so an empty view yields an
        // empty string.
        if (!(getDrawable() instanceof BitmapDrawable))
            return "";
        Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        if (bitmap == null)
            return "";
        return ImageLoader.encodeBase64(bitmap, (Bitmap.CompressFormat) null);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setMaxLen(int i) {
    }

    public void setMaximim(int i) {
    }

    public void setMinLen(int i) {
    }

    public void setMinimum(int i) {

    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setOriginalLayoutParams(LinearLayout.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void setOriginalOnClickListener(View.OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
    }

    @Override
    public void setOriginalTag(Object value) {
        setTag(value);
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public void setValue(Object value) {
		// The value must be a String; any other type makes this cast throw ClassCastException.
		String path = (String) value;
		Bitmap bmp;

		// A string ImageLoader recognizes as Base64 is decoded; any other string is taken as an
		// asset path and loaded through the active activity's AssetManager, so an activity must be
		// active.
		if (ImageLoader.isBase64(path)) {
			bmp = ImageLoader.decodeBase64(path);
		} else {
			bmp = ImageLoader.loadBitmap(path,
					AppViewer.getInstance().getActiveActivity()
							.getAssets());
		}
		// When decoding or loading yields null the previous image stays, but the scaling settings
		// below are still applied.
		if (bmp != null)
			setImageBitmap(bmp);
		setScaleType(ScaleType.FIT_CENTER);
		setAdjustViewBounds(true);
	}
}
