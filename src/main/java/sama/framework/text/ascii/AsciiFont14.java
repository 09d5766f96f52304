/*
 * Supplies the 14-size ASCII font: the character set, its offset table into the glyph strip, and a
 * single shared instance that BaseFont draws with.
 */
package sama.framework.text.ascii;

import compat.ui.graphics.Image;

public class AsciiFont14 extends BaseFont{
	
	protected static Image image=null;
	private static AsciiFont14 instance=null;
	/**
	 * The table has one more entry than charset3 has characters, and a character's width is the
	 * gap to the next entry. For example, 'B' at index 1 is 24-13=11 wide.
	 */
	private int[] charOffsets={0,13,24,36,49,59,68,82,95,99,106,118,127,142,156,170,180,195,
																		 205,214,225,237,249,266,278,289,300,309,321,330,340,350,356,367,378,
																		 382,388,398,402,419,430,441,452,464,470,478,485,495,505,520,530,539,
																		 549,558,569,579,589,599,609,620,630,640,651,655,661,666,681,692,701,
																		 717,730,737,743,748,755,766,774,780,785,789,796,800,804,807,812,820,827,839};
  private String charset3="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";

    public AsciiFont14(){
    	    super((byte)14);
					this.charWidths=charOffsets;
					this.charset=this.charset3;		
			  }
			  
    /**
     * Mode 0 is applied only at first creation, so a mode set earlier by getInstanceAt survives
     * later calls here.
     */
    public static AsciiFont14 getInstance(){
			if(instance==null){
   	  	instance=new AsciiFont14();				
					instance.onModeChanged(0);      				
      }
      return instance;
    }
    /**
     * Each call resets the mode of the single shared object, so it affects every other user of
     * this font.
     */
    public static AsciiFont14 getInstanceAt(int multiplier){
			if(instance==null){
   	  	instance=new AsciiFont14();				
   	  }
 			instance.onModeChanged(multiplier);      
   	  return instance;
    }
}
