/*
 * Decodes little-endian binary fields from a data stream: 32-bit integers, one-byte booleans, and
 * length-prefixed strings whose 16-bit character codes are each stored one above their real value.
 */
package com.ralvivik.mobile.portal.utils;

import java.io.DataInputStream;
import java.io.IOException;

public class ChapterReader {
	
    public static StringBuffer readString(DataInputStream reader) throws IOException {    	    	    
        int b1 = reader.readUnsignedByte();
        int b2 = reader.readUnsignedByte();
        int b3 = reader.readUnsignedByte();
        int b5 = reader.readUnsignedByte();

        // The four bytes form a little-endian count of characters; for example, 03 00 00 00 gives
        // 3.
        int len = (b2 * 256 + b1) + (b3 + b5 * 256) * 256 * 256;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            int p1 = reader.readUnsignedByte();
            int p2 = reader.readUnsignedByte();
            // Each code is stored plus one, so the bytes 42 00 (0x42) give 0x41, 'A'.
            char c = (char)(p1 + p2*256 - 1);
            sb.append(c);
        }
        return sb;
    }
    
    public static int readInt(DataInputStream reader) throws IOException {
    	int b1 = reader.readUnsignedByte();
        int b2 = reader.readUnsignedByte();
        int b3 = reader.readUnsignedByte();
        int b4 = reader.readUnsignedByte();
        
        // A top byte of 128 or more overflows, giving a negative int.
        return b1+b2*256+(b4*256+b3)*256*256; 
    }
    
    public static boolean readBoolean(DataInputStream reader) throws IOException {
    	// Any nonzero byte reads as true.
    	boolean value = (reader.readUnsignedByte() > 0);
    	return value;
    }

}
