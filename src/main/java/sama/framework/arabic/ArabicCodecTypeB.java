package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

/**
 * Holds one lazily created instance of this ArabicFont subclass, built with multiplier 0 by the
 * first selectMeasurer call.
 */
public class ArabicCodecTypeB extends ArabicFont{

	private static ArabicCodecTypeB instance=null;

	public ArabicCodecTypeB(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecTypeB selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecTypeB(0);
		}
		return instance;
	}
}
