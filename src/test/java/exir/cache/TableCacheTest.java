/*
 * Builds a two-table data file and its index in a temporary folder, opens them through TestModule,
 * and runs dataSource commands on the Cities table. setUp turns ExitDialogs.ready on and
 * CommonUtils.enabled off, and tearDown turns them back; both are static, so without this they
 * would carry into later tests. The writer helpers produce the layout the reader expects: a table
 * count, then each table's header and body. The index points at the file offset of each province's
 * first row.
 */
package exir.cache;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exir.TestModule;
import exir.binding.Variable;
import exir.binding.VariableTable;
import sama.framework.app.ExitDialogs;
import sama.framework.misc.CommonUtils;

/**
 * Reads the tables of a d<id>.x file through its .idx index, as the Android build does
 * (ExitDialogs.ready, tables kept in memory rather than SQLite).
 */
@RunWith(RobolectricTestRunner.class)
public class TableCacheTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Created fresh for each test, so a row inserted by one test is gone in the next.
	 */
	private TestModule module;
	private VariableTable vars;

	@Before
	public void setUp() throws IOException {
		ExitDialogs.ready = true;
		CommonUtils.enabled = false;

		File data = new File(folder.getRoot(), "d1.x");
		writeDataFiles(data);

		module = new TestModule();
		// like "/s/s1/d1.x": the leading '/' is dropped when the file is opened
		module.openData("/" + data.getAbsolutePath());

		// Variables the command texts refer to: two empty data sources and an empty int.
		vars = new VariableTable();
		vars.set("$ds", TestModule.var(Variable.VAR_DATASOURCE, null));
		vars.set("$all", TestModule.var(Variable.VAR_DATASOURCE, null));
		vars.set("$n", TestModule.var(Variable.VAR_INT, null));
	}

	@After
	public void tearDown() {
		ExitDialogs.ready = false;
		CommonUtils.enabled = true;
	}

	@Test
	public void selectLoadsTheIndexedRowsAndFilters() {
		module.run("<doCommand>"
				+ "<dataSourceSelect fromDataSourceName=\"Cities\" toDataSourceName=\"$ds\">"
				+ "<x name=\"province\" value=\"2\"/><x name=\"name\" value=\"Ka%\"/></dataSourceSelect>"
				+ "<dataSourceCount dataSource=\"$ds\" toVariable=\"$n\"/>"
				+ "</doCommand>", vars);

		// Only Karaj and Kamal match province 2 and "Ka%"; Nazar is in province 2 but fails the
		// name pattern.
		assertEquals("2", vars.get("$n").getValue());
		// only the rows of province 2 were read, from the offset the index gives
		assertEquals(3, module.getModel().getTable(null, "Cities", null).getRowCount());
		DataSource ds = vars.get("$ds").getDataSource();
		// Row 0 is the first match in file order, and its stored byte 1 reads back as "true".
		assertEquals("Karaj", ds.getRowAt(0).getValue("name"));
		assertEquals("true", ds.getRowAt(0).getValue("capital"));
	}

	@Test
	public void insertAddsARowToTheWholeTable() {
		module.run("<doCommand>"
				+ "<dataSourceInsert dataSourceName=\"Cities\"><row>"
				+ "<x name=\"name\" value=\"Kavir\"/><x name=\"province\" value=\"2\"/><x name=\"capital\" value=\"false\"/>"
				+ "</row></dataSourceInsert>"
				+ "<dataSourceSelect fromDataSourceName=\"Cities\" toDataSourceName=\"$all\"/>"
				+ "<dataSourceCount dataSource=\"$all\" toVariable=\"$n\"/>"
				+ "</doCommand>", vars);

		// The five rows in the file plus the inserted one make 6. The new row comes last, at index
		// 5.
		assertEquals("6", vars.get("$n").getValue());
		assertEquals("Kavir", vars.get("$all").getDataSource().getRowAt(5).getValue("name"));
	}

	// ---- the d-file and .idx formats (little-endian; strings: int length + UTF-16 chars stored +1)

	private static final String[][] CITIES = {
			{ "Tehran", "1", "true" }, { "Karaj", "2", "true" }, { "Kamal", "2", "false" },
			{ "Nazar", "2", "false" }, { "Qom", "3", "true" } };

	private void writeDataFiles(File data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The table count, 2, comes first in the file.
		writeInt(out, 2);

		// a table before the wanted one, to be skipped by its body size
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeInt(body, 1);
		writeString(body, "Qom");
		// The body is built before the header so its byte size can go into the header, which is
		// what lets the reader skip Provinces.
		writeTableHeader(out, "Provinces", body.size(), new String[] { "System.String", "name" });
		body.writeTo(out);

		body = new ByteArrayOutputStream();
		writeInt(body, CITIES.length);
		long[] rowOffsets = new long[CITIES.length];
		for (int i = 0; i < CITIES.length; i++) {
			// Offsets are first taken within the body. Once the Cities header has been written
			// they are shifted by out.size(), so they become file offsets; the shift must come
			// after the header and before the body is added.
			rowOffsets[i] = body.size();
			writeString(body, CITIES[i][0]);
			writeInt(body, Integer.parseInt(CITIES[i][1]));
			// One byte: 1 for "true", 0 otherwise.
			body.write("true".equals(CITIES[i][2]) ? 1 : 0);
		}
		writeTableHeader(out, "Cities", body.size(), new String[] { "System.String", "name", "System.Int32", "province",
				"System.Boolean", "capital" });
		for (int i = 0; i < CITIES.length; i++) {
			rowOffsets[i] += out.size();
		}
		body.writeTo(out);
		write(data, out);

		// index: group "Cities", key "province", type 2 = (id, offset of the first row, row count)
		ByteArrayOutputStream idx = new ByteArrayOutputStream();
		// Index layout: group count 1, group name, key count 1, key name, type 2, entry count 3,
		// then the entries.
		writeInt(idx, 1);
		writeString(idx, "Cities");
		writeInt(idx, 1);
		writeString(idx, "province");
		writeInt(idx, 2);
		writeInt(idx, 3);
		// Each row gives a province id, the CITIES index of that province's first row, and its row
		// count. Province 2 starts at Karaj, row 1, and has 3 rows.
		int[][] groups = { { 1, 0, 1 }, { 2, 1, 3 }, { 3, 4, 1 } };
		for (int i = 0; i < groups.length; i++) {
			writeInt(idx, groups[i][0]);
			writeLong(idx, rowOffsets[groups[i][1]]);
			writeInt(idx, groups[i][2]);
		}
		// The index file is the data file's path with ".idx" appended.
		write(new File(data.getPath() + ".idx"), idx);
	}

	/**
	 * Header: name, flag byte, body size as a long, column count, then type and name strings in
	 * turn. columns.length/2 is the column count, so Cities gives 3.
	 */
	private static void writeTableHeader(ByteArrayOutputStream out, String name, long bodySize, String[] columns) {
		writeString(out, name);
		out.write(1); // ext: not persistent
		writeLong(out, bodySize);
		writeInt(out, columns.length / 2);
		for (int i = 0; i < columns.length; i++) {
			writeString(out, columns[i]);
		}
	}

	/**
	 * Low byte first: 2 is written as 02 00 00 00.
	 */
	private static void writeInt(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++) {
			out.write((v >> (8 * i)) & 0xff);
		}
	}

	private static void writeLong(ByteArrayOutputStream out, long v) {
		for (int i = 0; i < 8; i++) {
			// The mask keeps the low 8 bits of each shifted value, so 8 bytes are written with the
			// lowest byte first.
			out.write((int) (v >> (8 * i)) & 0xff);
		}
	}

	/**
	 * Writes the length in chars, then each char plus one as two bytes, low byte first. For
	 * example, 'A' (0x41) becomes 42 00.
	 */
	private static void writeString(ByteArrayOutputStream out, String s) {
		writeInt(out, s.length());
		for (int i = 0; i < s.length(); i++) {
			int c = s.charAt(i) + 1;
			out.write(c & 0xff);
			out.write((c >> 8) & 0xff);
		}
	}

	private static void write(File file, ByteArrayOutputStream content) throws IOException {
		FileOutputStream fos = new FileOutputStream(file);
		content.writeTo(fos);
		fos.close();
	}
}
