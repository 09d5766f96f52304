/*
 * Builds Android view trees from ViewElement trees: an element with children becomes a
 * LinearLayout or RadioGroup, and each leaf becomes a control chosen by its type, styled from
 * StyleManager and bound to VariableTable values. An instance resolves header and footer profile
 * names from an XmlNode when it is constructed. attach stores the portlet and calls showPage for
 * each non-empty profile; showPage clears a container and recurses through buildLayout, applyStyle
 * and addControl. Each leaf gets an ItemTag and possibly a click listener, and the static busy
 * flag and id counter are shared by all builders.
 */
package com.ralvivik.mobile.portal.layout;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.controls.CheckBoxControl;
import exir.pageManager.TextField;
import com.ralvivik.mobile.portal.controls.DateControl;
import com.ralvivik.mobile.portal.controls.GraphControl;
import com.ralvivik.mobile.portal.controls.LabelControl;
import com.ralvivik.mobile.portal.controls.ListControl;
import com.ralvivik.mobile.portal.controls.NumericInputControl;
import com.ralvivik.mobile.portal.controls.RadioControl;
import com.ralvivik.mobile.portal.controls.SliderField;
import com.ralvivik.mobile.portal.controls.SpinnerControl;
import com.ralvivik.mobile.portal.layout.controls.SpinnerField;
import com.ralvivik.mobile.portal.controls.TextInputControl;
import com.ralvivik.mobile.portal.engine.PageDocumentLoader;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.config.Language;
import sama.framework.misc.Logger;
import exir.pageManager.ExirTreeviewPage;
import exir.pageManager.ListItemWrapper;
import exir.ui.ProfileManager;
import exir.ui.Style;
import exir.ui.StyleManager;
import exir.ui.ViewElement;
import exir.xml.XmlNode;

import sama.framework.app.AppViewer;
import sama.framework.locale.TextSource;
import sama.framework.app.Portlet;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

public class PageBuilder {
	private VariableTable dataSource;
	/**
	 * Shared by every builder; each created control takes the next value as its view id.
	 */
	private static int nextViewId = 0;
	/**
	 * Node read by resolveProfile for the header, text, translate and footer profile paths.
	 */
	private XmlNode styleLookup;
	/**
	 * Set only by attach, and showPage reads it, so attach must run before any direct showPage
	 * call.
	 */
	private Portlet portlet;
	/**
	 * Raised by ListItemClickListener while it handles a click, so a second click in the meantime
	 * only gets a wait toast.
	 */
	protected static boolean busy = false;

	public String headerStyle;
	public String textStyle;
	public String translateStyle;
	public String footerStyle;

	/**
	 * The fields are assigned first because resolveProfile reads both styleLookup and dataSource;
	 * the reader argument is not kept.
	 */
	public PageBuilder(PageDocumentLoader reader, XmlNode source, VariableTable ds) {
		this.styleLookup = source;
		this.dataSource = ds;
		headerStyle = resolveProfile("headerProfile");
		textStyle = resolveProfile("textProfile");
		translateStyle = resolveProfile("translateProfile");
		footerStyle = resolveProfile("footerProfile");
	}

	/**
	 * A non-zero percent wins over the absolute width: totalWidth 360 at 50 percent gives 180,
	 * percent 0 with width 120 gives 120, and both 0 fall back to 360.
	 */
	private static int resolveWidth(int totalWidth, Style st) {
		float ploc = st.getWidthPercent();
		if (ploc == 0) {//absolute size
			if (st.getWidth() > 0) {
				return st.getWidth();
			}
		} else {
			return (int) (totalWidth * (ploc / 100.0));
		}
		return totalWidth;
	}
	
	/**
	 * Same rule as resolveWidth applied to heights, e.g. 25 percent of 640 gives 160.
	 */
	private static int resolveHeight(int totalHeight, Style st) {
		float ploc = st.getHeightPercent();
		if (ploc == 0) {
			if (st.getHeight() > 0) {
				return st.getHeight();
			}
		} else {
			return (int) (totalHeight * (ploc / 100.0));
		}
		return totalHeight;
	}

	/**
	 * Returns the text at xpath, or null when absent; if the data source holds a variable under
	 * that text, its value is returned instead, so a profile can be named indirectly.
	 */
	private String resolveProfile(String xpath) {
		String res = styleLookup.getValue((exir.resolver.Resolver) null, xpath);
		if (res == null) {
			return null;
		} else {
			Variable v;
			if ((v = dataSource.get(res)) != null) {
				res = v.getValue();
			}
			return res;
		}
	}

	/**
	 * Post-increment, so the first id handed out is 0.
	 */
	private static int nextId() {
		return PageBuilder.nextViewId++;
	}

	/**
	 * Picks the control class by element.type: a null type gives a TextField even when an image is
	 * present, an image turns any later-tested type into a LabelControl, and unknown types fall
	 * back to TextField. The new control is then named, given its text through bindText and a
	 * fresh view id.
	 */
	private static ListItemWrapper createControl(ViewElement element, Portlet page, VariableTable ds) {
		ListItemWrapper aControl;
		if (element.type == null || (("textview".compareTo(element.type) == 0) && !element.hasImage)) {
			aControl = new TextField(page);
		} else if ("textbox".compareTo(element.type) == 0) {
			aControl = new TextInputControl(page, element, ds);
		} else if ("imageview".compareTo(element.type) == 0 || element.hasImage) {
			aControl = new LabelControl(page, element, ds);
		} else if ("numberbox".compareTo(element.type) == 0) {
			aControl = new NumericInputControl(page, element, ds);
		} else if ("combobox".compareTo(element.type) == 0) {
			aControl = new SpinnerField(page, null, element, ds);
		} else if ("datebox".compareTo(element.type) == 0) {
			aControl = new DateControl(page, element, ds);
		} else if ("autocompete".compareTo(element.type) == 0) {
			aControl = new SpinnerControl(page, element, ds);
		} else if ("checkbox".compareTo(element.type) == 0) {
			aControl = new CheckBoxControl(page, element, ds);
		} else if ("radiobutton".compareTo(element.type) == 0) {
			aControl = new RadioControl(page, element, ds);
		} else if ("listview".compareTo(element.type) == 0) {
			aControl = new ListControl(page, element, ds);
		} else if ("seekbar".compareTo(element.type) == 0) {
			aControl = new SliderField(page, element, ds);
		} else if ("chart".compareTo(element.type) == 0) {
			aControl = new GraphControl(page, element, ds);
		} else {
			aControl = new TextField(page);
		}

		aControl.setName(element.name);
		PageBuilder.bindText(element, ds, aControl);
		aControl.getOriginalView().setId(PageBuilder.nextId());
		return aControl;
	}
	
	/**
	 * Does nothing when pp is null. Otherwise it sizes lp from the style, then sets padding,
	 * gravity, text styling of the view and its descendants, background and margins. A computed
	 * size of 0 leaves lp's existing width or height, such as WRAP_CONTENT, in place.
	 */
	public static void applyStyle(int totalWidth,int totalHeight, View v, ViewGroup.LayoutParams lp, Style pp) {
		int width = 0;
		int height = 0;
		if (pp != null) {
			// With totalWidth 400 and widthPercent 25, width becomes 100 before
			// CommonUtils.getIntForApp is applied to it.
			float ploc = pp.getWidthPercent();
			if (ploc == 0) {//absolute size
				if (pp.getWidth() > 0) {
					width = pp.getWidth();
				}
			} else {
				if (totalWidth > 0) {
					width = (int) (totalWidth * (ploc / 100.0));
				}
			}

			ploc = pp.getHeightPercent();
			if (ploc == 0) {
				if (pp.getHeight() > 0) {
					height = pp.getHeight();
				}
			} else {
				if (totalWidth > 0) {
					height = (int) (totalHeight * (ploc / 100.0));
				}
			}

			if (width > 0) {
				lp.width = CommonUtils.getIntForApp(width);
			}
			if (height > 0) {
				lp.height = CommonUtils.getIntForApp(height);
			}

			v.setPadding( CommonUtils.getIntForApp(pp.paddingLeft),
					CommonUtils.getIntForApp(pp.paddingTop),
					CommonUtils.getIntForApp(pp.paddingRight),
					CommonUtils.getIntForApp(pp.paddingBottom) );

			 // Horizontal part: center and left map directly, and any other value means right,
			 // except in TextSource mode 3, where no horizontal gravity is set.
			 int align=Gravity.NO_GRAVITY;
			 if(pp.getAlign().equals("center")){
				 align=Gravity.CENTER_HORIZONTAL;
			 }else if(pp.getAlign().equals("left")){
				 align=Gravity.LEFT;
			 }else{
				 if(TextSource.getMode()!=3){
					 align=Gravity.RIGHT;
				 }
			 }
			 // The vertical part is OR-ed onto the horizontal one and other values add nothing, so
			 // align right with valign center gives RIGHT | CENTER_VERTICAL.
			 if(pp.getValign().equals("center")){
				 align|=Gravity.CENTER_VERTICAL;
			 }else if(pp.getValign().equals("bottom")){
				 align|=Gravity.BOTTOM;
			 }else if(pp.getValign().equals("top")){
				 align|=Gravity.TOP;
			 }

			// Gravity goes to the layout params, placing the view in its parent, and below to the
			// view itself, placing its content; other param types do not receive it.
			if (LinearLayout.LayoutParams.class.isAssignableFrom(lp.getClass()))
				((LinearLayout.LayoutParams) lp).gravity = align;
			else if (FrameLayout.LayoutParams.class.isAssignableFrom(lp.getClass()))
				((FrameLayout.LayoutParams) lp).gravity = align;

			if (TextView.class.isAssignableFrom(v.getClass())) {
				((TextView) v).setGravity(align);
			} else if (LinearLayout.class.isAssignableFrom(v.getClass())) {
				((LinearLayout) v).setGravity(align);
			}

			// Recurses into child views, so a styled container passes its font, size and colour
			// settings to every TextView inside it.
			PageBuilder.applyTextStyle(v, pp,totalWidth);
			
			PageBuilder.applyBackground(v,pp);

			// Applying margins
			if (ViewGroup.MarginLayoutParams.class.isAssignableFrom(lp.getClass())) {
				((ViewGroup.MarginLayoutParams) lp).bottomMargin = CommonUtils.getIntForApp(pp.marginBottom);
				((ViewGroup.MarginLayoutParams) lp).topMargin = CommonUtils.getIntForApp(pp.marginTop);
				((ViewGroup.MarginLayoutParams) lp).leftMargin = CommonUtils.getIntForApp(pp.marginLeft);
				((ViewGroup.MarginLayoutParams) lp).rightMargin = CommonUtils.getIntForApp(pp.marginRight);
			}

		}
	}

	/**
	 * Used when a leaf has no style: its width is the total split evenly by childCount with
	 * integer division, so 360 over 3 gives 120, or the whole total when childCount is 0; padding
	 * and margins are cleared.
	 */
	private static void applyDefaultLayout(int totalwidth, int childCount,View v, LinearLayout.LayoutParams ll) {
		if (childCount > 0) {
			ll.width = CommonUtils.getIntForApp(totalwidth / childCount);
		} else {
			ll.width = CommonUtils.getIntForApp(totalwidth);
		}
		 v.setPadding(0,0,0,0);
		 ll.setMargins(0,0,0,0);
		 // Right alignment is applied only outside TextSource mode 3; in that mode the params keep
		 // their default gravity.
		 if(TextSource.getMode()!=3){
			 ll.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			 if (TextView.class.isAssignableFrom(v.getClass())) {
				((TextView) v).setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
		 }
	}

	/**
	 * A background image takes priority over a colour; with no image and a backgroundColor of 0,
	 * the view's background is left unchanged.
	 */
	public static void applyBackground(View v, Style pp) {
		StateListDrawable cd = new StateListDrawable();	
		if (pp.backgroundImage != null && pp.backgroundImage.length() > 0) {
			Drawable d1= ImageLoader.loadDrawable(pp.backgroundImageSelected,pp.selectedBackground9PatchData,ImageLoader.assets);
			// The pressed state is added before the empty state set because StateListDrawable uses
			// the first matching entry and an empty set matches every state; in the other order
			// the pressed drawable would never show.
			cd.addState(new int[] { android.R.attr.state_pressed }, d1);
			d1= ImageLoader.loadDrawable(pp.backgroundImage,pp.background9PatchData,ImageLoader.assets);
			cd.addState(new int[] {}, d1);
			v.setBackgroundDrawable(cd);
		} else if (pp.backgroundColor != 0) {
			cd.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pp.backgroundColorSelected));
			cd.addState(new int[] {}, new ColorDrawable(pp.backgroundColor));
			v.setBackgroundDrawable(cd);
		}
	}

	/**
	 * Walks ViewGroups depth first and styles each TextView leaf; other views are left alone.
	 * parentWidth is the width the caller passed to applyStyle and is used only by the marquee
	 * animation.
	 */
	private static void applyTextStyle(View v, Style pp, float parentWidth) {
		if (ViewGroup.class.isAssignableFrom(v.getClass())) {
			ViewGroup vg = (ViewGroup) v;
			int cc = vg.getChildCount();
			for (int i = 0; i < cc; i++) {
				PageBuilder.applyTextStyle( vg.getChildAt(i), pp,parentWidth);
			}
		} else if (TextView.class.isAssignableFrom(v.getClass())) {
			TextView t = (TextView) v;

			// Saved because setSingleLine below replaces the transformation method, which would
			// drop one the control had already set.
			TransformationMethod tm = t.getTransformationMethod();
			
			if (pp.fontFamily != null
					&& pp.fontFamily.length() > 0) {
				// A font that fails to load is logged and the current typeface kept, so the rest
				// of the styling still runs.
				try {
					Typeface tf= CommonUtils.loadFont(ImageLoader.assets, pp.fontFamily);
					t.setTypeface(tf);
				} catch (Exception e) {
					Logger.log(">>>>" + " error in loading font : '"+ pp.fontFamily+"' "+e.getMessage());
				}
			}
			
			if (pp.fontSize > 0) {
				t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pp.fontSize);
			}

			if (pp.textColor != 0) {
				t.setTextColor(pp.textColor);
			}

			if (pp.lineSpace > 0) {
				// Adds 7 pixels of extra spacing and uses lineSpace as the multiplier.
				t.setLineSpacing(7f,pp.lineSpace);
			}

			if (pp.singleLine) {
				t.setSingleLine(true);
			}
			
			t.setTransformationMethod(tm);//restore the transformation method saved before styling

			// Two ways to scroll: text accepted by CommonUtils.startsWithLetterTrimmed uses the
			// built-in marquee, which needs single line, focus and selection to run; any other
			// text is moved by a translate animation.
			if (pp.marquee) {
				Rect bounds = new Rect();
				String s=t.getText().toString();
				if (CommonUtils.startsWithLetterTrimmed(new StringBuffer(s))) {
					t.setSingleLine(true);
					t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					t.setFocusable(true);
					t.setSelected(true);
					t.setMarqueeRepeatLimit(-1);
				} else {
					TextPaint paint = t.getPaint();
					paint.getTextBounds(s,0,s.length(), bounds);
					int width = bounds.width();
					// Casts the params to LinearLayout.LayoutParams, so any other type throws
					// ClassCastException; the width is set 100 past the measured text.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) t
							.getLayoutParams();
					params.width = width + 100;

					// The slide starts one parent width or one view width to the left, whichever
					// is larger, and ends params.width to the right: text 300 wide gives
					// params.width 400, and with parentWidth 360 the animation runs from -400 to
					// 400 over 20 seconds, repeating forever.
					float startRel;
					if (parentWidth >= params.width)
						startRel = -parentWidth;
					else
						startRel = -params.width;

					TranslateAnimation anim = new TranslateAnimation(startRel,
							params.width, 0, 0);
					anim.setDuration(20000);
					anim.setRepeatCount(Animation.INFINITE);
					t.setAnimation(anim);
				}
			}
		}
	}

	/**
	 * A leaf goes straight to addControl, while an element with children becomes a container whose
	 * children are built against its style's resolved size. In the recursive call the index
	 * argument carries this element's child count, which addControl receives as childCount for the
	 * default width split, and binding reaches addControl as the position stored in ItemTag.
	 */
	public static void buildLayout(LinearLayout linear, ViewElement element, int totalWidth,int totalHeight, int index,
			VariableTable dataSource, Portlet dialog, int binding, android.view.View.OnClickListener clickListener) {
		int childCount = element.getChildCount();
		if (childCount == 0) {
			addControl(linear, element, totalWidth,totalHeight, index, dataSource, dialog,binding,clickListener);
		} else {
			ViewElement firstChild=element.getChild(0);
			// A missing type on the first child is written back as textview on the element itself,
			// so later code sees a non-null type.
			if(firstChild.type==null){
				firstChild.type="textview";
			}
			LinearLayout ll;
			// Only the first child's type decides: radiobutton there makes the container a
			// RadioGroup, which is still a LinearLayout for the code below.
			if(firstChild.type.compareTo("radiobutton")==0){
				ll = new RadioGroup(dialog);
			}else{
				ll = new LinearLayout(dialog);
			}
			element.control = ll;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// The style is applied with the parent's sizes, then the sizes are narrowed so the
			// children measure against this container: 50 percent of 360 passes 180 down.
			Style s = StyleManager.getInstance().getStyle(element.style);
			if (s != null) {
				PageBuilder.applyStyle(totalWidth,totalHeight, ll, lp, s);
				totalHeight=resolveHeight(totalHeight,s);
				totalWidth = resolveWidth(totalWidth, s);
			}else{
				// Without a style the container spans the full given width with no margins.
				lp.bottomMargin=0;
				lp.topMargin=0;
				lp.leftMargin=0;
				lp.rightMargin=0;
				lp.width=CommonUtils.getIntForApp(totalWidth);
			}
			ll.setOrientation(element.resolveOrientation(LinearLayout.VERTICAL));
			ll.setLayoutParams(lp);
			
			linear.addView(ll);

			for (int i = 0; i < childCount; i++) {
				ViewElement child = element.getChild(i);
				PageBuilder.buildLayout(
						ll,
						child, 
						totalWidth,
						totalHeight, 
						childCount, 
						dataSource,
						dialog, 
						binding,
						clickListener);
				// addControl sets this container's orientation from each leaf, horizontal by
				// default, so when the element declares an orientation it is put back after every
				// leaf child.
				if (child.getChildCount() <= 0 && element.orientation!=null) {
					ll.setOrientation(element.resolveOrientation(LinearLayout.VERTICAL));
				}
			}
		}
	}

	/**
	 * Text comes, in order, from a data source variable named by element.text, then from the
	 * language table for text starting with @ (trimmed), else the literal text, which may be null.
	 */
	private static void bindText(ViewElement element, VariableTable dataSource,ListItemWrapper aControl) {
		Variable v = null;
		if(dataSource != null && element.text!=null && element.text!=""){
			v=dataSource.get(element.text);
		}

		if (v!= null) {
			aControl.setTextContent(v.getValue());
		} else if (element.text != null && element.text.startsWith("@")) {
			aControl.setTextContent(Language.getInstance().getString(element.text.trim()));
		} else {
			aControl.setTextContent(element.text);
		}
	}

	/**
	 * Creates and styles one leaf control, tags it, picks its click listener, adds its view to
	 * linear and sets linear's orientation from the element.
	 */
	private static void addControl(LinearLayout linear, ViewElement element, int viewWidthPX,int viewHeightPX,
			int childCount, VariableTable dataSource,Portlet dialog, int index, android.view.View.OnClickListener clickListener) {
		ListItemWrapper aControl = createControl(element, dialog, dataSource);
		element.control = aControl;
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		aControl.setOriginalLayoutParams(linearParams);

		Style pp;
		// A style beginning with $ names a variable whose value is the style name; with no data
		// source or no such variable the control gets no style and falls to the default layout.
		if (element.style != null && element.style.startsWith("$")) {
			Variable v = null;
			if (dataSource != null) {
				v = dataSource.get(element.style);
			}
			
			
			pp = v != null ? StyleManager.getInstance().getStyle(v.getValue()) : null;
		} else {
			pp = StyleManager.getInstance().getStyle(element.style);
		}

		View onlyChild = aControl.getOriginalView();
		if (pp != null) {
			PageBuilder.applyStyle(viewWidthPX,viewHeightPX, onlyChild, linearParams, pp);
		} else {
			applyDefaultLayout(viewWidthPX, childCount, onlyChild, linearParams);
		}
		
		// The command code is commandId parsed by CommonUtils.parseIntOr with -1 as fallback; a
		// variable named by commandId replaces it with its own parsed value.
		int code = CommonUtils.parseIntOr(element.commandId, -1);
		Variable v=null;
		if(element.commandId != null && dataSource != null){
			v= dataSource.get(element.commandId);
		}
		if (v != null) {
			code = CommonUtils.parseIntOrMinusOne(v.getValue()) ;
		}
		
		ItemTag tag=new ItemTag();
		tag.code=code;
		tag.position=index;
		tag.page=dialog;

		aControl.setOriginalTag(tag);
		// An explicit listener always wins; otherwise a command listener is set only when
		// commandId is present and the code is 0 or more, and otherwise a tree listener only when
		// the page's class is exactly ExirTreeviewPage, not a subclass.
		if(clickListener!=null){
			aControl.setOriginalOnClickListener(clickListener);
		}else if(element.commandId != null && code>=0){
			aControl.setOriginalOnClickListener(new ListItemClickListener());
		}else{
			if(dialog.getClass()==ExirTreeviewPage.class){
				aControl.setOriginalOnClickListener(new TreeItemClickListener());
			}
		}
		linear.addView(onlyChild);
		// Runs after each leaf is added, so the parent keeps the last leaf's orientation unless
		// buildLayout restores it.
		linear.setOrientation(element.resolveOrientation(LinearLayout.HORIZONTAL));
	}

	/**
	 * Clears the container, including its background, adds a vertical full-width layout and builds
	 * the named profile element into it; an unknown name leaves only the empty layout. Screen
	 * sizes pass through CommonUtils.pxToDp, and index, binding and listener are 0, 0 and null, so
	 * leaves get listeners only from command ids or a tree page.
	 */
	public void showPage(int containerId, String name) {
		// Reads the portlet set by attach, and the cast expects containerId to name a ViewGroup.
		ViewGroup container = (ViewGroup) portlet.findViewById(containerId);
		container.removeAllViews();
		container.setBackgroundDrawable(null);
		
		LinearLayout mainLayout=new LinearLayout(portlet);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin=0;
		params.topMargin=0;
		params.leftMargin=0;
		params.rightMargin=0;
		
		 // Outside TextSource mode 3 the layout and its content are right-aligned.
		 if(TextSource.getMode()!=3){
			 params.gravity = Gravity.RIGHT;
			 mainLayout.setGravity(Gravity.RIGHT);
		 }
		 mainLayout.setOrientation(LinearLayout.VERTICAL);
		 mainLayout.setLayoutParams(params);
		
		 container.addView(mainLayout);
		
		ViewElement root = (ViewElement)ProfileManager.getInstance().findElement(name);
		if(root != null){
			PageBuilder.buildLayout(
					mainLayout,
					root,
					CommonUtils.pxToDp(portlet,portlet.getScreenWidth()),
					CommonUtils.pxToDp(portlet,portlet.getScreenHeight()),
					0,
					this.dataSource,
					portlet,
					0,
					null);
		}
	}

	/**
	 * Stores the page, then fills its header and footer containers, each only when its profile
	 * name is non-empty.
	 */
	public void attach(Portlet dialog) {
		portlet=dialog;
		if(!isHeaderEmpty()){
			showPage(ResourceIds.master_list_page_header,headerStyle);
		}
		
		if(!isFooterEmpty()){
			showPage(ResourceIds.master_list_footer,footerStyle);
		}
	}

	public boolean isHeaderEmpty() {
		return headerStyle == null || headerStyle.length()<=0;
	}
	
	public boolean isFooterEmpty() {
		return footerStyle == null || footerStyle.length()<=0;
	}
}
