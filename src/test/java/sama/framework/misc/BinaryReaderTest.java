package sama.framework.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvilia.PathCodec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/** The binary readers of the shipped data: .bin strings and numbers, and the packed text of the .x files. */
public class BinaryReaderTest {

	private static DataInputStream in(int... bytes) {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// The cast keeps the low eight bits, so values 128 to 255 become negative bytes that
			// read back unchanged.
			data[i] = (byte) bytes[i];
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	@Test
	public void binStringsAreLittleEndianCountsOfCharsStoredPlusOne() throws Exception {
		// "سل" = U+0633 U+0644, each stored as char + 1, low byte first; then the int 300 and the colour 0x102030
		DataInputStream data = in(2, 0, 0, 0, 0x34, 0x06, 0x45, 0x06, 0x2C, 0x01, 0, 0, 0x10, 0x20, 0x30, 1);
		assertEquals("\u0633\u0644", BinaryReader.readString(data).toString());
		assertEquals(300, BinaryReader.readInt(data));
		assertEquals(0x102030, BinaryReader.readInt24(data));
		assertTrue(BinaryReader.readBoolean(data));
	}

	@Test
	public void packedTextStoresEvenCharsPlusOneAndOddCharsMinusOne() throws Exception {
		// "<a>" : '<' + 1, 'a' - 1, '>' + 1
		DataInputStream data = in(3, 0, 0, 0, '<' + 1, 0, 'a' - 1, 0, '>' + 1, 0);
		assertEquals("<a>", PathCodec.readPackedString(data).toString());
	}
}
