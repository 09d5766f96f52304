/*
 * Decodes packed text resources into strings. readText opens the data either as a bundled asset
 * through the classpath or as a file, then hands the stream to readPackedString, which reads a
 * length header and decodes byte pairs. The lazily created instance is used here only to supply a
 * class for the classpath lookup.
 */
package com.dalvilia;

import android.content.res.AssetManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.file.FileByteStream;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;

public class PathCodec {

	 static PathCodec instance;
	 
	 public static PathCodec getInstance() {
		 if (instance==null)
			 instance = new PathCodec();
		 return instance;
	 }	 
	 
	 /**
	  * Yields an empty string when no stream opens; after an IOException the trace is printed and
	  * the result is also empty.
	  */
	 public static String readText(String filePath) {
		StringBuffer sb = new StringBuffer();
		 
		InputStream is=null;
		if (!CommonUtils.assetExists(filePath, (AssetManager) null)){
			File f = new File(CommonUtils.resolveFilePath(filePath));		
			
			try {
				is = new FileByteStream(f);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}							
		}		
		else {
			// Asset paths are made absolute and placed under /assets before the classpath lookup.
			if (!filePath.startsWith("/"))
				filePath = "/"+filePath;
			filePath = "/assets" + StringUtils.removeChar(filePath, '^');
			is = PathCodec.getInstance().getClass().getResourceAsStream(filePath);			
		}
		 
		if (is == null)
			return sb.toString();
		try
		{
			DataInputStream st = new DataInputStream(is);			
			sb = readPackedString(st);
			is.close();
			st.close();									
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		return sb.toString();
	 }
	 
	 /// Loads packed string (little-endian 32-bit character count, then byte-pair encoded characters)
    public static StringBuffer readPackedString(DataInputStream st) throws IOException
    {
      // The four header bytes give the character count, low byte first: 05 00 00 00 gives 5, so 10
      // bytes of pairs are expected.
      long pkgl = 0;
      pkgl  = st.readUnsignedByte();
      pkgl += st.readUnsignedByte()*256;
      pkgl += st.readUnsignedByte()*256*256;
      pkgl += st.readUnsignedByte()*256L*256*256;
     
       long l = pkgl*2;
     
       StringBuffer sb = new StringBuffer();
       long c = 0;
       boolean off = false;
     
       while(c < l)
       {
         try
         {
         byte[] buf = new byte[8192];
         long i = st.read(buf);
         // stream ended before the announced length
         if (i < 0) break;
     
         // An odd read would split a pair, so one more byte is stored after the bytes read, and
         // the last pass of the loop uses it.
         if((i%2) == 1) buf[(int)i] = st.readByte();
     
         for(int k = 0; k < i; k++, k++)
         {
           long ff1 = (long)(buf[k]&0xff);
           long ff2 = (long)(buf[k+1]&0xff);
           // Each pair is low byte then high byte, with the low byte adjusted by -1 and +1 in
           // turn: 42 00 first gives 0x41, 'A'; the same pair next gives 0x43.
           long p = ff2*256+(off?ff1+1:ff1-1);
           off = !off;
         sb.append((char)p);
         }
     
          c = c+i;
         } catch (Exception ex) {ex.printStackTrace(); break;}
       }
      return sb;
    }

// ---------------------------- End of Class ---------------------------- //	
}
