/*
 * Keeps one shared ArabicFont instance for selectMeasurer and getInstanceFor; whichever method
 * runs first creates it.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecB extends ArabicFont{

	private static ArabicCodecB instance=null;

	public ArabicCodecB(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecB selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecB(0);
		}
		return instance;
	}

	/**
	 * onModeChanged runs on every call, even on a fresh instance, so the latest multiplier wins.
	 */
	public static ArabicCodecB getInstanceFor(int multiplier){
		if(instance==null){
			instance=new ArabicCodecB(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
