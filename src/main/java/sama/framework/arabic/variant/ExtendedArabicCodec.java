/*
 * Keeps one shared ArabicFont instance behind selectMeasurer and getInstanceWithVariant; the first
 * of the two to run decides the constructor's multiplier.
 */
package sama.framework.arabic.variant;

import sama.framework.arabic.variant.ArabicFont;

public class ExtendedArabicCodec extends ArabicFont{

	private static ExtendedArabicCodec instance=null;

	public ExtendedArabicCodec(int multiplier){
		super(multiplier);
	}

	public static ExtendedArabicCodec selectMeasurer(){
		if(instance==null){
			instance=new ExtendedArabicCodec(0);
		}
		return instance;
	}

	/**
	 * onModeChanged runs on every call, including the first, so each caller's multiplier replaces
	 * the previous one.
	 */
	public static ExtendedArabicCodec getInstanceWithVariant(int multiplier){
		if(instance==null){
			instance=new ExtendedArabicCodec(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
