/*
 * Keeps one shared ArabicFont instance for selectMeasurer and getInstance; a selectMeasurer call
 * made first builds it with multiplier 0.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecTypeA extends ArabicFont{

	private static ArabicCodecTypeA instance=null;

	public ArabicCodecTypeA(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecTypeA selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecTypeA(0);
		}
		return instance;
	}

	/**
	 * Each call also passes the multiplier to onModeChanged, so later callers change the mode of
	 * the same instance.
	 */
	public static ArabicCodecTypeA getInstance(int multiplier){
		if(instance==null){
			instance=new ArabicCodecTypeA(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
