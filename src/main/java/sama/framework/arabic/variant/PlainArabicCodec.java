/*
 * Keeps one shared ArabicFont instance behind selectMeasurer and getInstanceWithVariant; the first
 * of the two to run decides the constructor's multiplier.
 */
package sama.framework.arabic.variant;

import sama.framework.arabic.variant.ArabicFont;

public class PlainArabicCodec extends ArabicFont{

	private static PlainArabicCodec instance=null;

	public PlainArabicCodec(int multiplier){
		super(multiplier);
	}

	public static PlainArabicCodec selectMeasurer(){
		if(instance==null){
			instance=new PlainArabicCodec(0);
		}
		return instance;
	}

	/**
	 * onModeChanged runs on every call, including the first, so the latest multiplier wins.
	 */
	public static PlainArabicCodec getInstanceWithVariant(int multiplier){
		if(instance==null){
			instance=new PlainArabicCodec(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
