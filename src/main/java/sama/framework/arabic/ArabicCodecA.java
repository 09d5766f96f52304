/*
 * Keeps one shared ArabicFont instance for selectMeasurer and getInstanceFor; whichever method
 * runs first creates it.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecA extends ArabicFont{

	private static ArabicCodecA instance=null;

	public ArabicCodecA(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecA selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecA(0);
		}
		return instance;
	}

	/**
	 * onModeChanged runs on every call, even right after construction, so the latest multiplier is
	 * the one in effect.
	 */
	public static ArabicCodecA getInstanceFor(int multiplier){
		if(instance==null){
			instance=new ArabicCodecA(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
