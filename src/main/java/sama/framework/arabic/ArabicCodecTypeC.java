/*
 * Holds one lazily created instance of this ArabicFont subclass, built with multiplier 0 by the
 * first selectMeasurer call.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecTypeC extends ArabicFont{

	private static ArabicCodecTypeC instance=null;

	public ArabicCodecTypeC(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecTypeC selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecTypeC(0);
		}
		return instance;
	}
}
