/*
 * Sets up a shaped-text renderer for Arabic script from a fixed width table and a group of metric
 * fields, and keeps one shared instance that is created on first use. ArabicShaper turns text into
 * short shape codes. TextDecoder turns those codes back into a string, and both use glyphChars and
 * glyphIndices. drawExtra draws that decoded string through Graphics.drawString, in the colour
 * last stored by onModeChanged.
 */
package sama.framework.arabic.variant;

import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.text.ArabicShaper;
import sama.framework.text.ShapedTextRenderer;

public class ArabicFont extends ShapedTextRenderer{
	
	protected static Image image=null;
	private static ArabicFont instance=null;
	/**
	 * Colour used by drawExtra; it stays 0 until onModeChanged stores one.
	 */
	private int color;
	/**
	 * Both constructors hand this table to the superclass through the inherited charWidths field.
	 */
	private int[] charOffsets={8,14,22,31,37,45,52,59,65,73,80,87,94,100,120,132,145,150,159,167,176,185,192,198,204,
												 218,232,241,249,256,269,282,296,302,314,327,339,354,366,378,392,404,417,430,441,447,453,472,
												 490,497,505,523,543,550,558,576,594,603,614,625,637,649,657,671,683,696,708,714,720,738,753,
												 765,775,789,799,807,812,829,844,858,871,897,919,934,948,969,992,1002,1010,1028,1045,1054,1061,
												 1088,1111,1122,1134,1149,1168,1180,1192,1207,1226,1241,1255,1275,1293,1307,1321,1341,1359,
												 1380,1399,1432,1463,1484,1503,1537,1568,1584,1600,1628,1655,1671,1686,1715,1741,1754,1765,1777,
												 1788,1801,1811,1826,1836,1851,1861,1878,1895,1913,1936,1954,1971,1989,2012,2030,2046,2065,2087,2105,
												 2121,2140,2163,2170,2177,2201,2224,2230,2237,2262,2285,2291,2298,2323,2346,2352,2357,2382,2405,2413,
												 2418,2427,2434,2442,2448,2457,2465,2466,2480,2499,2514,2533,2547,2566};

  /**
   * glyphIndices and glyphChars go, with the same two numbers 39 and 49, to every encode and
   * decode call, so a change to either table must keep all three calls in step.
   */
  private short[] glyphIndices={175,174,174,175,173,172,172,173,171,170,170,171,169,168,168,169,165,164,166,167,161,
  															160,162,163,157,156,158,159,153,152,154,155,149,148,150,151,145,144,146,147,141,140,142,143,137,136,
  															138,139,135,134,134,135,133,132,132,133,131,130,130,131,129,128,128,129,127,126,126,127,123,122,124,
  															125,119,118,120,121,115,114,116,117,111,110,112,113,107,106,108,109,103,102,104,105,99,98,100,101,95,
  															94,96,97,91,90,92,93,87,86,88,89,83,82,84,85,79,78,80,81,75,74,76,77,71,70,72,73,67,66,68,69,65,64,
  															64,65,63,62,62,63,59,58,60,61,59,58,57,56,53,52,54,55,49,48,50,51,45,44,46,47,45,44,46,43,172,172,172,
  															33,172,172,172,34,172,172,172,35,172,172,172,36,172,172,172,37,172,172,172,38,172,172,172,39,172,172,172,
  															40,172,172,172,41,172,172,172,42,172,172,172,32,172,172,172,31,172,172,172,30,172,172,172,29,172,172,172,
  															28,172,172,172,27,172,172,172,26,172,172,172,25,172,172,172,24,172,172,172,23,172,172,172,22,172,172,172,
  															21,172,172,172,20,172,172,172,19,172,172,172,18,172,172,172,17,172,172,172,16,172,172,172,15,172,172,172,
  															14,172,172,172,13,172,172,172,12,172,172,172,11,172,172,172,10,172,172,172,9,172,172,172,8,172,172,172,7,
  															172,172,172,6,172,172,172,5,172,172,172,4,172,172,172,3,172,172,172,2,172,172,172,1,172,172,172,0,172,172,172,-1};
  private String glyphChars="\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";

    /**
     * Both constructors set the same fields after the superclass call, so a metric changed in one
     * must be changed in the other.
     */
    public ArabicFont(){
    	    super((byte)20);
					this.charWidths=charOffsets;
					this.connectedMode=true;
					this.glyphStart=75;  
					this.glyphEnd=74;
			    this.lineSpacing=168;
			    this.lineMargin=172;
			    this.glyphHeight=8;
			    this.baseline=177;		
			  }

    /**
     * This is the form selectMeasurer uses, with multiplier 0; it passes the multiplier to the
     * superclass along with the same size byte as the no-argument form.
     */
    public ArabicFont(int multiplier) {
    	super(multiplier, (byte)20);
			this.charWidths=charOffsets;
			this.connectedMode=true;
			this.glyphStart=75;  
			this.glyphEnd=74;
	    this.lineSpacing=168;
	    this.lineMargin=172;
	    this.glyphHeight=8;
	    this.baseline=177;		
    }
    
    /**
     * Creates the instance on the first call and returns that same object afterwards. Nothing here
     * calls onModeChanged, so the colour stays 0 until a caller sets a mode.
     */
    public static ArabicFont selectMeasurer(){
   	if(instance==null){
      	instance=new ArabicFont(0);
      }
      return instance;
    }

	@Override
	public short[] encodeBuffer(StringBuffer txtBuffer){
		// Shaping is left entirely to ArabicShaper, and the caller's buffer is passed straight
		// through.
		return ArabicShaper.buildShapeCodes(glyphChars,glyphIndices,39,49,txtBuffer);
	}
	
	@Override
	public short[] encodeStringCentered(String text){
		// Wraps the text in a new StringBuffer and calls the buffer-based shaper entry point
		// instead of buildShapeCodes.
		return ArabicShaper.buildShapeCodesFromBuffer(glyphChars,glyphIndices,39,49,new StringBuffer(text));
	}

	public StringBuffer decodeBuffer(short[] shapeCodes){
		// Turns codes back into text with the same tables, which is what lets drawExtra print
		// shape codes as an ordinary string.
		return android.TextDecoder.decode(glyphChars,glyphIndices,39,49,shapeCodes);
	}

	@Override
	public void onModeChanged(int color){
		// The argument is stored as the drawing colour, and in the same call textSize is refreshed
		// from the superclass's current mode.
		this.color=color;
		this.textSize=getMode();
	}

	@Override
	public int drawExtra(Graphics g,int top,int right,short[] shapeCodes){
		// The colour has to be set before drawString. The TOP|RIGHT anchor makes right the right
		// edge of the text, and the width returned comes from measure on the same codes rather
		// than from what was drawn.
		g.setColor(color);
		g.drawString(decodeBuffer(shapeCodes).toString(),right,top,Graphics.TOP|Graphics.RIGHT,typeface,textSize);
		return measure(shapeCodes);
	}
	
}
