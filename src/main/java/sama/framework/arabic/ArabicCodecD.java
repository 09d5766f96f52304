/*
 * Holds one lazily created instance of this ArabicFont subclass, built with multiplier 0 by the
 * first selectMeasurer call.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodecD extends ArabicFont{

	private static ArabicCodecD instance=null;

	public ArabicCodecD(int multiplier){
		super(multiplier);
	}

	public static ArabicCodecD selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodecD(0);
		}
		return instance;
	}
}
