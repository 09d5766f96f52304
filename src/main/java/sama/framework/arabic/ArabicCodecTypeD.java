/*
 * Keeps one shared ArabicFont instance for selectMeasurer and getInstance; a selectMeasurer call
 * made first builds it with multiplier 0.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecTypeD extends ArabicFont{

	private static ArabicCodecTypeD instance=null;

	public ArabicCodecTypeD(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecTypeD selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecTypeD(0);
		}
		return instance;
	}

	/**
	 * Each call also passes the multiplier to onModeChanged, so later callers change the mode of
	 * the same instance.
	 */
	public static ArabicCodecTypeD getInstance(int multiplier){
		if(instance==null){
			instance=new ArabicCodecTypeD(multiplier);
		}
		instance.onModeChanged(multiplier);
		return instance;
	}
}
