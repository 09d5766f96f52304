/*
 * Turns plain text into arrays of charset indexes and draws them by copying slices of the measurer
 * image, with each slice's x range taken from charWidths. encodeBuffer produces the codes that
 * measure and the draw methods read. In those codes -2 is a space 4 pixels wide, -4 is a line
 * break with no width, and -1 is a character missing from charset, which draws as nothing.
 */
package sama.framework.text.ascii;

import compat.ui.graphics.Graphics;
import sama.framework.text.BaseTextRenderer;

public abstract class BaseFont extends BaseTextRenderer{
	
	public String charset;


 	public BaseFont(byte fontSize){
 		super(fontSize);
 	}
 	           
	/**
	 * Order matters: the two-character pairs are rewritten before a lone \n, so "a\r\nb" becomes
	 * "a\rb" with one break rather than two.
	 */
	private void normalizeNewlines(StringBuffer textBuffer){
		String[] separators={"\n\r","\r\n","\n"};
 		String[] replacers={"\r","\r","\r"};
  	for(int j=0;j<separators.length;j++){
  		int idx;
   		while((idx=textBuffer.toString().indexOf(separators[j]))>-1){
      	textBuffer.delete(idx,idx+separators[j].length());
     	  textBuffer.insert(idx,replacers[j]);
    	}
 		}		
 	}

	public int drawGlyph(Graphics g,int y,int x,short shapeCode){
 		int glyphWidth=0;
 		// Spaces, breaks and unknown characters take no width here; drawGlyphs adds the space
 		// advance itself.
 		if(shapeCode==-2||shapeCode==-1||shapeCode==-4){
 			glyphWidth=0;
 		}else{
    	 			// The width is the gap to the next offset, so charWidths needs one entry past
    	 			// the last charset index.
    	 			glyphWidth=this.charWidths[shapeCode+1]-this.charWidths[shapeCode];    
   		g.drawRegion(this.measurer,this.charWidths[shapeCode],0,glyphWidth,this.textSize,0,x,y,Graphics.TOP|Graphics.LEFT);
		}
 		return(glyphWidth);
 	}
    
 	public int drawGlyphs(Graphics g,int y, int x,short[] shapeList){
	  int idx,c, glyphPos=x,glyphWidth,totalWidth=0;
  	for(idx=0;idx<shapeList.length;idx++){
  		c=shapeList[idx];
  		// The advance is fixed at 4 pixels, the same value measure uses.
  		if(c==-2){// Spaces
  			glyphPos+=4;
    	  totalWidth+=4;
  		}else if(c==-4){
  			// ignore newlines
  		}else{
   			glyphWidth=drawGlyph(g,y,glyphPos,(short)c);
   			glyphPos+=glyphWidth;
   			totalWidth+=glyphWidth;
  		}
 		}
 		return(totalWidth);
 	}

 	@Override
 	public int measure(short[] shapeList){
  	int totalWidth=0;
  	for(int idx=0;idx<shapeList.length;idx++){
  		if(shapeList[idx]==-2){
    	  totalWidth+=4;
  		}else if(shapeList[idx]==-4){
  		 // newline
  		}else{
   			// A -1 code reads charWidths[-1] and throws. The empty catch leaves the total
   			// unchanged, so unknown characters measure 0, just as they draw.
   			try{
     			totalWidth+=(this.charWidths[shapeList[idx]+1]-this.charWidths[shapeList[idx]]);
     		}catch(Exception e){
     		};
  		}
 		}
 		return(totalWidth);
 	}
	@Override
	public short[] encodeString(String txtStr){
		return(encodeBuffer(new StringBuffer(txtStr)));
	}
	@Override
	public short[] encodeBuffer(StringBuffer txtBuffer){
		// The caller's buffer is rewritten in place before the array is sized, so the codes line
		// up with the normalized text.
		normalizeNewlines(txtBuffer);
		char c;
		short[] charCodes=new short[txtBuffer.length()];
  	for(int idx=0;idx<txtBuffer.length();idx++){
  		c=txtBuffer.charAt(idx);
  		// indexOf gives -1 for anything not in charset, including space, which the next check
  		// overwrites.
  		charCodes[idx]=(short)this.charset.indexOf(c);
  		if(c==' '){
   			charCodes[idx]=-2;
  		}else if(c=='\r'){
   			charCodes[idx]=-4;
  		}
 		}
 		return(charCodes);
	}
	
 	@Override
 	public int drawCentered(Graphics g,int top,int centerX,short[] charCodes){
 		// The halving is integer division: width 51 at centerX 100 starts drawing at x 75.
 		int totalWidth=measure(charCodes);
  	drawGlyphs(g,top,centerX-(totalWidth/2),charCodes);
  	return(totalWidth);
 	}
 	@Override
 	public int drawExtra(Graphics g,int top,int right,short[] charCodes){
 		// Right-aligned: drawing starts totalWidth pixels to the left of right.
 		int totalWidth=measure(charCodes);
  	drawGlyphs(g,top,right-totalWidth,charCodes);
  	return(totalWidth);
 	}
  
}
