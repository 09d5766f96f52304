/*
 * Keeps one lazily created shared instance. selectMeasurer builds it with multiplier 0 and leaves
 * its mode alone, while getInstance builds it with its argument and then always calls
 * onModeChanged, even on reuse.
 */
package sama.framework.text.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class SmallArabicRenderer extends ArabicFont{

	private static SmallArabicRenderer instance=null;

	public SmallArabicRenderer(int multiplier){
		super(multiplier);
	}

	public static SmallArabicRenderer selectMeasurer(){
		if(instance==null){
			instance=new SmallArabicRenderer(0);
		}
		return instance;
	}

	public static SmallArabicRenderer getInstance(int multiplier){
		if(instance==null){
			instance=new SmallArabicRenderer(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
