/*
 * Keeps one shared instance of this ArabicFont subclass, created by the first selectMeasurer call
 * with a multiplier of 0.
 */
package sama.framework.arabic;

import sama.framework.arabic.variant.ArabicFont;

public class ArabicCodec extends ArabicFont{

	private static ArabicCodec instance=null;

	public ArabicCodec(int multiplier){
		super(multiplier);
	}

	public static ArabicCodec selectMeasurer(){
		if(instance==null){
			instance=new ArabicCodec(0);
		}
		return instance;
	}
}
