/*
 * Labelled single-line text field. initialize stores the label, the default value, the content
 * image and a normalised asset icon path. buildView later creates a TextView label with that icon
 * and a FormEditText seeded with the default value, and adds them in that order. setMaskChar and
 * defaultStyle are read only inside buildView, so they must be set before it runs, and subclasses
 * adjust the editor after calling it.
 */
package sama.framework.controls.transparent;

import android.graphics.drawable.Drawable;
import android.input.FormEditText;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.TimerTask;

import compat.ui.graphics.Image;
import sama.framework.app.transparentPortlet.TransparentFormPortlet;
import sama.framework.controls.transparent.cotainer.ItemContainer;
import sama.framework.graphics.ImageLoader;
import sama.framework.animation.CancelCheck;

public class TextFieldControl extends BaseControl implements Runnable, CancelCheck {
	public static String defaultText;



	public static int backgroundColor = 0xE0DFED;
	public static int layoutResId=1;
	public static int initialState = 0;
	
	public static boolean autoInit = false;


	public void setWidth(int width) {

		this.width = width;
	}

	public void onCharTyped(char ch) {
	}

	public TextFieldControl(ItemContainer container, String iconPath,
			short[] labelText, StringBuffer defaultValue, Image content,
			int style) {
		super(labelText);
		initialize(container, iconPath, labelText, defaultValue, content);

	}


	public TextFieldControl(ItemContainer container, String iconPath,
							short[] labelText, StringBuffer defaultValue, Image content) {
		super(labelText);
		initialize(container, iconPath, labelText, defaultValue, content);

	}
	/**
	 * This constructor skips initialize, so iconPath and textValue stay null and buildView loads
	 * no icon. When autoInit is set, the control is marked initialized at once.
	 */
	public TextFieldControl(short[] labelText){
		super(labelText);
		if(autoInit){
			markInitialized();
		}

	}

	protected FormEditText editor;
	protected TextView labelView;


	protected void initialize(ItemContainer container, String iconPath,
							  short[] labelText, StringBuffer defaultValue, Image content) {
		// A null path becomes empty and one leading slash is removed, so "/img/name.png" becomes
		// "img/name.png", the form the asset lookup uses.
		iconPath = iconPath == null ? "" : iconPath;
		this.iconPath = iconPath.startsWith("/") ? iconPath.substring(1,
				iconPath.length()) : iconPath;
		textValue = defaultValue;
		setText(labelText);
		this.content = content;

	}
	
	/**
	 * Replaces the label, but a label view that already exists keeps its old text until buildView
	 * runs again.
	 */
	public void setText(short[] text){
		this.text=text;

	}
	public StringBuffer textValue;
	public String iconPath;


	public int width, height;


	public void setHeight(int height) {

		this.height = height;
	}


	@Override
	public void buildView(TransparentFormPortlet context, LinearLayout layout) {

		labelView = new TextView(context);
		editor = new FormEditText(context);
		editor.setId(controlId);

		editor.setText(textValue);
		// setMaskChar only sets secure and does not keep the character; secure selects the
		// password text variation here.
		if (!secure) {

			editor.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			editor.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		if (defaultStyle != null && defaultStyle.typeface != null) {
			labelView.setTypeface(defaultStyle.typeface);
		}

		Drawable img = null;

		try {
			img = iconPath == null || iconPath.length() <= 0 ? null
					: ImageLoader.loadDrawableFromAssets(iconPath,
					context.getAssets());
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		if (img != null) {
			labelView.setCompoundDrawablesWithIntrinsicBounds(null, null,
					img, null);
			labelView.setCompoundDrawablePadding(5);
		}
		StringBuffer text = getText();
		labelView.setText(text);
		layout.addView(labelView);
		layout.addView(editor);
	}

	/**
	 * Copies the editor's current text into a new StringBuffer, and the editor exists only after
	 * buildView has run.
	 */
	public StringBuffer getInputText() {
		return new StringBuffer(editor.getText().toString());
	}

	protected StringBuffer pendingText = new StringBuffer();

	protected short[] keyChars = null;

	protected boolean focused = false;

	public void markInitialized() {

		initialized = true;
	}

	protected boolean initialized = false;

	@Override
	public boolean check() {

		return false;
	}

	private short keyCode = -1;

	@Override
	public void run() {

		running = false;
	}

	@Override
	public boolean canHandle(int x,int y) {

		return false;
	}


	protected final Object lock=new Object();

	protected boolean enabled=true;
	private Object monitor=new Object();
	private boolean running=false;




	private boolean secure=false;

	public void setMaskChar(char maskChar) {
		secure = true;
	}




	public Image valueCache=null;
	public TimerTask task=null;
	public boolean changed=false;


}
