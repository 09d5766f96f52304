/*
 * Holds one lazily created instance of this ArabicFont subclass, built with multiplier 0 by the
 * first selectMeasurer call.
 */
package sama.framework.arabic.variant;

import sama.framework.arabic.variant.ArabicFont;

public class SimpleArabicCodec extends ArabicFont{

	private static SimpleArabicCodec instance=null;

	public SimpleArabicCodec(int multiplier){
		super(multiplier);
	}

	public static SimpleArabicCodec selectMeasurer(){
		if(instance==null){
			instance=new SimpleArabicCodec(0);
		}
		return instance;
	}
}
