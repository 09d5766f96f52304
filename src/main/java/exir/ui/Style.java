/*
 * Holds the visual properties of a UI element, read from an XML node's attributes, with helpers
 * for size, alignment defaults and copying. Colors go through CommonUtils.parseColor, and numbers
 * through parseIntOr or parseFloatOr with 0 as the fallback. Width and height are kept as text so
 * that a percent form can be told apart later.
 */
package exir.ui;

import exir.xml.XmlNode;
import sama.framework.misc.CommonUtils;

public class Style {
	
	public String name;
	public int backgroundColor;
	public int backgroundColorSelected;
	public String backgroundImage;
	public String backgroundImageSelected;
	/**
	 * Raw text such as "120" or "50%", read by the getWidth, getHeight and percent helpers.
	 */
	public String width;
	public String height;
	public int paddingLeft;
	public int paddingRight;
	public int paddingBottom;
	public int paddingTop;
	public int marginTop;
	public int marginLeft;
	public int marginRight;
	public int marginBottom;
	public int textColor;
	public String fontFamily;
	public int fontSize;
	public float lineSpace;
	public String align;
	public String valign;
	public String background9PatchData;
	public String selectedBackground9PatchData;
	
	/**
	 * Each of these two flags is true only when the attribute is exactly "true".
	 */
	public boolean singleLine = false;
    public boolean marquee = false;
	
	public Style() {
		
	}
	public Style( XmlNode node) {
        String s;
		name = node.getAttribute("name");
		// Colors are parsed only from non-empty attributes; otherwise they stay 0.
		s = node.getAttribute("backgroundColor");
		if(s != null && s.length() > 0)
			backgroundColor = CommonUtils.parseColor(s);
		s = node.getAttribute("backgroundColorSelected");
		if(s != null && s.length() > 0)
			backgroundColorSelected = CommonUtils.parseColor(s);
		backgroundImage = node.getAttribute("backgroundImage");
		backgroundImageSelected = node.getAttribute("backgroundImageSelected");
		// If only one of the two images is given, it is used for both states; if neither is given,
		// both stay null.
		if(backgroundImage == null){
			backgroundImage = backgroundImageSelected;
		}else if(backgroundImageSelected == null){
			backgroundImageSelected = backgroundImage;
		}
		width = node.getAttribute("width");
		height = node.getAttribute("height");
		
		paddingLeft = CommonUtils.parseIntOr(node.getAttribute("paddingLeft"), 0);
		paddingRight = CommonUtils.parseIntOr(node.getAttribute("paddingRight"), 0);
		paddingBottom = CommonUtils.parseIntOr(node.getAttribute("paddingBottom"), 0);
		paddingTop = CommonUtils.parseIntOr(node.getAttribute("paddingTop"), 0);
		
		marginTop = CommonUtils.parseIntOr(node.getAttribute("marginTop"), 0);
		marginLeft = CommonUtils.parseIntOr(node.getAttribute("marginLeft"), 0);
		marginRight = CommonUtils.parseIntOr(node.getAttribute("marginRight"), 0);
		marginBottom = CommonUtils.parseIntOr(node.getAttribute("marginBottom"), 0);
			
		s = node.getAttribute("textColor");
		if(s != null && s.length() > 0)
			textColor = CommonUtils.parseColor(s);
		
		fontFamily = node.getAttribute("fontFamily");
		fontSize = CommonUtils.parseIntOr(node.getAttribute("fontSize"), 0);
		// A missing or unparsable lineSpace falls back to 0.
		lineSpace = CommonUtils.parseFloatOr(node.getAttribute("lineSpace"), 0L);
		align = node.getAttribute("align");
		valign = node.getAttribute("valign");
		background9PatchData = node.getAttribute("background9PatchData");
		selectedBackground9PatchData = node.getAttribute("selectedBackground9PatchData");

        s = node.getAttribute("singleLine");
        singleLine = s != null && s.compareTo("true") == 0;

        s = node.getAttribute("marquee");
        marquee = s != null && s.compareTo("true") == 0;
	}
	
	public int getHeight(){
		// The '%' is removed first, so "40%" and "40" both give 40, and non-numeric text gives 0.
		return this.height != null ? CommonUtils.parseIntOr(this.height.replace('%',' ').trim(), 0) : 0;
	}
	public int getWidth(){
		return this.width != null ? CommonUtils.parseIntOr(this.width.replace('%',' ').trim(), 0) : 0;
	}
	public int getHeightPercent(){
		// Gives a number only when a '%' is present: "40%" gives 40 and "40" gives 0.
		return this.height != null && height.indexOf("%") >= 0 ? CommonUtils.parseIntOr(this.height.replace('%',' ').trim(), 0) : 0;
	}
	@Override
	public Object clone() {
        return copy();
	}
	public int getWidthPercent(){
		return this.width != null && width.indexOf("%") >= 0 ? CommonUtils.parseIntOr(this.width.replace('%',' ').trim(), 0) : 0;
	}
	
	public String getAlign(){
		// Without an attribute, align defaults to "right" and valign to "center".
		return this.align == null ? "right" : this.align;
	}
	public String getValign(){
		return this.valign == null ? "center" : this.valign;
	}
	/**
	 * valign, both 9-patch strings and marquee are not copied, so the copy keeps their defaults.
	 * String fields share references with the source.
	 */
	public Style copy() {
		Style o = new Style();
		o.name = this.name;
		o.backgroundColor = this.backgroundColor;
		o.backgroundColorSelected = this.backgroundColorSelected;
		o.backgroundImage = this.backgroundImage;
		o.backgroundImageSelected = this.backgroundImageSelected;
		o.width = this.width;
		o.height = this.height;
		o.paddingLeft = this.paddingLeft;
		o.paddingRight = this.paddingRight;
		o.paddingBottom = this.paddingBottom;
		o.paddingTop = this.paddingTop;
		o.marginTop = this.marginTop;
		o.marginLeft = this.marginLeft;
		o.marginRight = this.marginRight;
		o.marginBottom = this.marginBottom;
		o.textColor = this.textColor;
		o.fontFamily = this.fontFamily;
		o.fontSize = this.fontSize;
		o.lineSpace = this.lineSpace;
		o.singleLine = this.singleLine;
		o.align = this.align;
        return o;
	}
}
