/*
 * Holds one lazily created instance of this ArabicFont subclass, built with multiplier 0 by the
 * first selectMeasurer call.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecC extends ArabicFont{

	private static ArabicCodecC instance=null;

	public ArabicCodecC(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecC selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecC(0);
		}
		return instance;
	}
}
