/*
 * Singleton that returns a ShapedTextRenderer for one of three stored ids. getFirstId, getSecondId
 * and getThirdId each pass their field to one shared lookup. The lookup chooses a codec measurer
 * from the theme's top-margin mode and the id: modes 0 to 2 each map ids 100, 101 and 102 to a
 * codec class. Any other mode or id falls through to the Hashtable cache.
 */
package utils.factory;

import java.util.Hashtable;

import sama.framework.text.ShapedTextRenderer;
import sama.framework.arabic.ArabicCodec;
import sama.framework.arabic.ArabicCodecA;
import sama.framework.arabic.ArabicCodecB;
import sama.framework.arabic.ArabicCodecC;
import sama.framework.arabic.ArabicCodecD;
import sama.framework.arabic.ArabicCodecTypeA;
import sama.framework.arabic.ArabicCodecTypeB;
import sama.framework.arabic.ArabicCodecTypeC;
import sama.framework.arabic.ArabicCodecTypeD;

public class ScreenFactory
{

    private static ScreenFactory                      instance = null;
    protected Hashtable       cache;
    /**
     * These ids are package-visible and start at 0. Since 0 is none of 100, 101 or 102, an id that
     * was never set is always resolved through the cache.
     */
    int firstId,secondId,thirdId;

	public ScreenFactory()
    {
    }

	
	/**
	 * Creates the instance on the first call and returns that same object afterwards; the public
	 * constructor can still make other instances.
	 */
	public static ScreenFactory getInstance() {
    	if (instance == null) {
    		instance = new ScreenFactory();
    	}
    	return instance;
    }
	
	// Built-in renderer for the current mode and id, otherwise the cached one.
	private ShapedTextRenderer lookup(int id)
	{
	
// The mode is read from ThemeSettings on each call, so a theme change takes effect on the next
// lookup. For example, mode 1 with id 101 returns ArabicCodecTypeD's measurer.
switch (utils.ThemeSettings.getInstance().getMarginTop()) {
case 0:
	switch (id) {
	case 100:
		{

			return ArabicCodecB.selectMeasurer();

		}
		case 101:
		{

			return ArabicCodecTypeA.selectMeasurer();

		}
		case 102:
		{

			return ArabicCodecTypeB.selectMeasurer();

		}
	}
	break;
case 1:
	switch (id) {
	case 100:
		{

			return ArabicCodecTypeC.selectMeasurer();

		}
		case 101:
		{

			return ArabicCodecTypeD.selectMeasurer();

		}
		case 102:
		{

			return ArabicCodec.selectMeasurer();

		}
	}
	break;
case 2:
	switch (id) {
	case 100:
		{

			return ArabicCodecA.selectMeasurer();

		}
		case 101:
		{

			return ArabicCodecC.selectMeasurer();

		}
		case 102:
		{

			return ArabicCodecD.selectMeasurer();

		}
	}
	break;
}

// Reached for ids outside 100 to 102 or modes outside 0 to 2; a key missing from the cache yields
// null.
return (ShapedTextRenderer) cache.get(new Integer(id));
	}
	
    public ShapedTextRenderer getFirstId()
    {

    	return lookup(firstId);

    }


	public ShapedTextRenderer getSecondId()
    {

    	return lookup(secondId);
    }

	public ShapedTextRenderer getThirdId()
	{
		return lookup(thirdId);
	}

}
