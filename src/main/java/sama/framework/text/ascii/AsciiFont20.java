/*
 * Supplies the 20-size ASCII font to BaseFont: characters in charset4 map by position to x ranges
 * in charOffsets, and one instance is shared by all callers.
 */
package sama.framework.text.ascii;

import compat.ui.graphics.Image;

public class AsciiFont20 extends BaseFont{
	
	protected static Image image=null;
	private static AsciiFont20 instance=null;
	/**
	 * Entry i is where character i starts in the strip and entry i+1 is where it ends. For
	 * example, 'A' runs from 0 to 17, so it is 17 wide.
	 */
	private int[] charOffsets={0,17,31,47,65,78,91,109,126,132,142,158,170,192,209,229,243,262,
																		 276,288,303,319,336,359,373,389,403,416,432,444,459,472,480,495,510,
																		 515,522,536,543,565,579,595,610,625,634,644,654,668,682,702,714,727,
																		 740,751,766,780,794,807,822,836,849,864,878,886,893,899,919,932,945,
																		 968,984,996,1003,1010,1019,1035,1045,1052,1059,1065,1074,1079,1085,
																		 1090,1095,1106,1116,1132};
  private String charset4="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";

    public AsciiFont20(){
    	    super((byte)20);
					this.charWidths=charOffsets;
					this.charset=this.charset4;		
			  }
			  
    /**
     * Only the first call sets mode 0, so a later getInstance does not undo a multiplier applied
     * by getInstanceAt.
     */
    public static AsciiFont20 getInstance(){
			if(instance==null){
   	  	instance=new AsciiFont20();				
					instance.onModeChanged(0);      				
      }
      return instance;
    }
    /**
     * The multiplier is applied on every call, even when the instance already exists, and so it
     * changes the font for all holders.
     */
    public static AsciiFont20 getInstanceAt(int multiplier){
			if(instance==null){
   	  	instance=new AsciiFont20();				
   	  }
 			instance.onModeChanged(multiplier);      
   	  return instance;
    }			  

}
