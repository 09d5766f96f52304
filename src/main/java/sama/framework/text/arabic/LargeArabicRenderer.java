/*
 * Keeps one lazily created shared instance. selectMeasurer builds it with multiplier 0 and leaves
 * its mode alone, while getInstance builds it with its argument and then always calls
 * onModeChanged, even on reuse.
 */
package sama.framework.text.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class LargeArabicRenderer extends ArabicFont{

	private static LargeArabicRenderer instance=null;

	public LargeArabicRenderer(int multiplier){
		super(multiplier);
	}

	public static LargeArabicRenderer selectMeasurer(){
		if(instance==null){
			instance=new LargeArabicRenderer(0);
		}
		return instance;
	}

	public static LargeArabicRenderer getInstance(int multiplier){
		if(instance==null){
			instance=new LargeArabicRenderer(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
