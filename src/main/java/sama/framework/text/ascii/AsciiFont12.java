/*
 * Supplies the 12-size ASCII font to BaseFont: a character set, the matching offset table used to
 * cut glyphs out of a strip image, and one shared instance.
 */
package sama.framework.text.ascii;

import compat.ui.graphics.Image;

public class AsciiFont12 extends BaseFont{
	
	protected static Image image=null;
	private static AsciiFont12 instance=null;
	/**
	 * Holds one entry more than charset2 has characters, so character i spans charOffsets[i] to
	 * charOffsets[i+1]. For example, 'A' at index 0 starts at x 1 and is 9-1=8 wide.
	 */
	private int[] charOffsets={1,9,17,25,36,43,50,60,70,74,79,87,95,106,116,127,134,
																		 145,153,160,168,177,186,199,207,216,224,231,240,246,255,262,267,
																		 275,283,286,290,298,301,314,321,330,339,347,352,358,363,371,379,
																		 390,397,404,411,418,426,433,441,448,457,464,472,480,488,491,496,
																		 499,510,518,525,537,547,553,557,561,566,575,580,584,589,591,596,
																		 599,602,605,609,614,620,629};
  private String charset2="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
				
    public AsciiFont12(){
    	    super((byte)12);
					this.charWidths=charOffsets;
					this.charset=this.charset2;		
			  }
			  
    /**
     * The mode is set to 0 only when the instance is first built, and later calls keep whatever
     * mode getInstanceAt last applied.
     */
    public static AsciiFont12 getInstance(){
 			if(instance==null){
   	  	instance=new AsciiFont12();
				instance.onModeChanged(0);      
   	  }
   	  return instance;
    }
    
    /**
     * Applies the multiplier on every call to the one shared object, which changes the mode for
     * holders obtained through getInstance as well.
     */
    public static AsciiFont12 getInstanceAt(int multiplier){
			if(instance==null){
   	  	instance=new AsciiFont12();
   	  }
   	  instance.onModeChanged(multiplier);      
   	  return instance;
    }			  

}
