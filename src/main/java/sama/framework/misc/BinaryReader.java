/*
 * Static helpers that decode numbers, flags and strings from a DataInputStream one unsigned byte
 * at a time. Each call consumes exactly the bytes it decodes, so calls must follow the stream's
 * layout order.
 */
package sama.framework.misc;

import java.io.DataInputStream;
import java.io.IOException;

// All values are stored little-endian
public class BinaryReader {
    // 4-byte length, then two bytes per char, each stored with an offset of +1
    public static StringBuffer readString(DataInputStream dis)throws IOException {
        // Example: bytes 03 00 00 00 give a length of 3. A top byte of 128 or more makes the int
        // product wrap negative, so the loop runs zero times.
        int len = dis.readUnsignedByte()+(dis.readUnsignedByte()*256)+dis.readUnsignedByte()*65536+(dis.readUnsignedByte()*256)*65536;
        StringBuffer retVal = new StringBuffer();
        for(int x=0;x<len;x++){
            // Example: bytes 42 00 give 66 - 1 = 65, which is 'A'. Bytes 00 00 give -1, which the
            // char cast turns into U+FFFF.
            char chr = (char)(dis.readUnsignedByte()+(dis.readUnsignedByte()*256)-1);

            retVal.append(chr);
        }
        return retVal;
    }

    public static long readLong(DataInputStream dis)throws IOException{
        // A top byte above 127 sets bit 63, so the result is a negative long.
        return dis.readUnsignedByte()+((long)dis.readUnsignedByte()<<8)+((long)dis.readUnsignedByte()<<16)+
                ((long)dis.readUnsignedByte()<<24)+((long)dis.readUnsignedByte()<<32)+((long)dis.readUnsignedByte()<<40)+
                ((long)dis.readUnsignedByte()<<48)+((long)dis.readUnsignedByte()<<56);
    }
    public static int readInt(DataInputStream dis)throws IOException{
        return dis.readUnsignedByte()+(dis.readUnsignedByte()*256)+dis.readUnsignedByte()*256*256+dis.readUnsignedByte()*256*256*256;
    }
    // big-endian 24-bit value
    public static int readInt24(DataInputStream dis)throws IOException{
        // Example: bytes 01 02 03 give 66051.
        return ((dis.readUnsignedByte()*256)+dis.readUnsignedByte())*256+dis.readUnsignedByte();
    }
    public static boolean readBoolean(DataInputStream dis)throws IOException{
        // Any nonzero byte is true.
        return dis.readUnsignedByte()>0;
    }

}
