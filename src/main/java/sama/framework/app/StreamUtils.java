/*
 * Reads and writes strings in a length-prefixed format on data streams.
 */
package sama.framework.app;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StreamUtils {
	public static int intSize = 4;
	public static int charSize = 4;
	public static int defaultCapacity;
	/**
	 * Reads the int length that writeString writes, then that many two-byte chars. Any
	 * IOException, end of stream included, is printed and null is returned.
	 */
	public static StringBuffer readString(DataInputStream input) {

		StringBuffer out = null;
		try {
			int l = input.readInt();
			out = new StringBuffer();
			for (int i = 0; i < l; i++) {
				char b = input.readChar();
				out.append(b);
			}
		} catch (IOException e) {
			e.printStackTrace();
			out = null;
		}
		return (out);
	}
	/**
	 * Writes the length as a four-byte int, then each char as two bytes, so "ab" takes 8 bytes;
	 * IOExceptions are printed and not rethrown.
	 */
	static public void writeString(DataOutputStream out, String s) {
		try {
			int l = s.length();
			out.writeInt(l);
			for (int i = 0; i < l; i++) {
				char c = s.charAt(i);
				out.writeChar(c);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public static void flushString(String s, DataOutputStream out) {
	}
	public static DataInputStream openInputStream(String filePath) {
		return null;
	}
	public static DataOutputStream openOutputStream() {
		return null;
	}
	public static int getStreamVersion() {
		return 0;
	}
	public static void skipStream(DataInputStream in) {
	}
	public static void deleteFile(String resourceName) {
	}
	public static String loadResourceText(String path) {
		return null;
	}  

}
