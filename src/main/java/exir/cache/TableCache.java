package exir.cache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import exir.binding.Variable;
import exir.command.CommandExecutor;
import exir.element.Element;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.xml.XmlNode;
import sama.framework.app.ExitDialogs;
import sama.framework.file.FileByteStream;
import sama.framework.file.PathFile;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.BinaryReader;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;

/**
 * Holds the tables of one binary stream, keyed by name. Stream layout as read here: int table
 * count, then for each table its name, ext flag, long body size, column header, then a body of
 * that size that starts with an int row count.
 */
public class TableCache {

	private Hashtable tables;
	private String name;
	private byte[] data;
	private String tableName;
	public final Element context;
	
	public final SqliteStore persister;
	
	public TableCache(Element context, SqliteStore persister) {
		this.context = context;
		this.persister = persister;
	}
	
	/**
	 * Seek datasource stream to offset and read specified number of rows
	 * 
	 * @param table
	 * @param resolver
	 * @param rowCount
	 * @param wantedOffset
	 */
	private DataSource loadRows(DataSource table, Resolver resolver, int rowCount, long wantedOffset) throws IOException {
		// Reads the header only so the table gets its field list. The rows are then read from
		// wantedOffset, which counts from byte 0 of the stream, not from the table body.
		InputStream reader = openStream(table);
		DataInputStream stream = new DataInputStream(reader);
		
		// seek datasource's table header to read field names
		seekTable(table, stream, table.getTableName());
		// Rewinds to the stream start before skipping to the offset. A stream that can't reset is
		// reopened instead, which puts it at the same place.
		try {
			stream.reset();
		}
		catch (Exception e) {
			stream.close();
			reader.close();
			
			reader = openStream(table);
			stream = new DataInputStream(reader);
			Logger.log(">> Error in reset");
		}
		// skip to offset to load rows
		stream.skip(wantedOffset);
		readRowsFromStream(resolver, table, stream, rowCount);
		stream.close();
		reader.close();
		
		return table;
	}

	/**
	 * Path used when ExitDialogs.ready and CommonUtils.isEnabled(): rows come from the persister.
	 * A '$' name is resolved through its variable. An empty value means the variable already holds
	 * a datasource, which is queried directly.
	 */
	private DataSource resolveTable(Resolver resolver, XmlNode node, String dataSourceName, String sdcardPath, int rowId) {
		boolean isVariable = isVariableName(dataSourceName);
		if (isVariable) {
			// we got the dataSourceName from a variable
			Variable variable = resolver.getVariable(dataSourceName);
			dataSourceName = variable.getValue();
			// if variable's value is not empty, then we just rename the datasetName, and continue
			// with the ordinary routine, to load/reload or get the table handler from collection
			if (dataSourceName == null || dataSourceName.compareTo("") == 0)
			{
				//we found an already open datasource from a variable, just return it
				DataSource ds = variable.getDataSource();
				
				FieldValue[] conditions = buildValues(resolver, ds, node);
				DataSource dataSource = ds.query(rowId, conditions);
				return dataSource;
			}
		}
		
		DataSource source = getOrLoadTable(dataSourceName, sdcardPath);
		if (source != null)
		{
			// A positive rowId selects one row by id. Otherwise the node's child name/value pairs
			// become the query conditions.
			if (rowId > 0)
				source = persister.findById(source, rowId, context.getModel(), sdcardPath);
			else {
				FieldValue[] conditions = buildValues(resolver, source, node);
				source = persister.query(source, conditions, context.getModel(), sdcardPath);
			}
		}
		
		return source;
	}

	/**
	 * When data is null, the table's title is used as a file path. If the title is empty,
	 * openResource falls back to the bundled resource.
	 */
	private InputStream openStream(DataSource table) throws FileNotFoundException {
		return data == null ? openResource(table.title) : new ByteArrayInputStream(data);
	}

	/**
	 * Fill dataSourceId table using with data extracted from dataSources element
	 * 
	 * @param resolver
	 * @param dataSources
	 * @param dataSourceId
	 */
	private void fillRows(CommandExecutor resolver, XmlNode dataSources, String dataSourceId) {
		DataSource table = getTable(resolver, dataSourceId, null);

		// Persistent tables are filled through their root.
		if (table.isPersistent())
			table = table.getRoot();
		
		// compatibility support for boolean attribute isAutoSave
		String isAutoSave = dataSources.getValue(resolver, "isAutoSave");
		String useMemory = dataSources.getValue(resolver, "useMemory");
		// useMemory defaults to true; only the exact string "false" turns it off.
		boolean storeMemory = useMemory != null && useMemory.compareTo("false") == 0 ? false : true;
		boolean storeFile = table.isPersistent();
		// Only isAutoSave="false" stops writing to the persister. Otherwise persisting follows
		// table.isPersistent().
		storeFile = isAutoSave == null || isAutoSave.compareTo("false") != 0 ? storeFile : false;
				
		int count = dataSources.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode dataSource = (XmlNode) dataSources.children.elementAt(i);
			
			// extract cell values from element attributes
			FieldValue[] values = buildValues(resolver, table, dataSource);

			// Each row may go to the persister, to memory, to both or to neither.
			if (storeFile)
				persister.insertRow(table, values, table.title);
			// otherwise store in memory
			if (storeMemory)
				table.append(new Row(table, values));
		}
	}

	/**
	 * Reads an int column count, then (type name, column name) pairs, with '^' removed from both.
	 * When CommonUtils.isEnabled(), a column whose name fails isPlainName is read but not added.
	 * In that case the table's field order no longer matches the stream's column order.
	 */
	private void readColumns(DataSource dataSource, DataInputStream stream) {
		try {
			int columnCount;
			columnCount = BinaryReader.readInt(stream);

			// A zero or negative count reads no pairs.
			if (columnCount > 0) {
				// read type names
				for (int j = 0; j < columnCount; j++) {
					String typeName = BinaryReader.readString(stream).toString();
					typeName = StringUtils.removeChar(typeName, '^');
					int typeIndex = FieldDef.typeIndex(typeName);
					String realName = BinaryReader.readString(stream).toString();
					realName = StringUtils.removeChar(realName, '^');
					FieldDef field = new FieldDef(realName, typeIndex, "");
					boolean canAddField = CommonUtils.isEnabled() ? DataSource.isPlainName(realName) : true;
					if (canAddField)
						dataSource.addField(field);
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Walks table headers until tableName, copies its fields into result and leaves the stream at
	 * the start of that table's body. If the name never matches, result keeps its fields and the
	 * stream ends up past the last table.
	 */
	private void seekTable(DataSource result, DataInputStream stream, String tableName) throws IOException {
		int tableCount = BinaryReader.readInt(stream);
		
		for (int i = 0; i < tableCount; i++) {
			String name = BinaryReader.readString(stream).toString();
			boolean ext = BinaryReader.readBoolean(stream);
			long inner_size = BinaryReader.readLong(stream);
			
			// A scratch table, created only to parse this header's columns.
			DataSource table = new DataSource(name, !ext, inner_size, result.getOwnerName(), this);
			// store columns
			readColumns(table, stream);
			
			if (tableName.compareTo(name) == 0) {
				//load requested table and break
				result.setFields(table.getFields());
				break;
			}
			else
				stream.skip(inner_size);
		}
	}	
	
	/**
	 * Removes the given rows from the table in memory and flushes the table.
	 * 
	 * @param table
	 * @param removeRows
	 */
	private void clearRows(DataSource table, Vector removeRows) {
		int itemCount = removeRows.size();
		// Auto-save stays off while rows are removed by id, and flush below then stores the result
		// once. The rows must carry this table's row ids.
		table.setAutoSave(false);
		for (int i = 0; i < itemCount; i++) {
			Row row = (Row) removeRows.elementAt(i);
			table.removeRow(row.getRowId());
		}
		// store rows in case of table base is file
		table.flush();
		table.setAutoSave(true);		
	}


	/**
	 * Removes the given rows from the table, and also deletes them
	 * from the persister when the table is persistent.
	 * 
	 * @param table
	 * @param removeRows
	 * @param resolver
	 * @param node
	 */
	private void saveRows(DataSource table, Vector removeRows, CommandExecutor resolver, XmlNode node) {
		// Rows are matched by id against this table. Each removed row is also deleted from the
		// persister straight away when the table is persistent.
		int itemCount = removeRows.size();

		for (int i = 0; i < itemCount; i++) {
			Row row = (Row) removeRows.elementAt(i);
			int rowId = row.getRowId();
			table.removeRow(rowId);
			if (table.isPersistent()) {
				persister.deleteById(table, rowId, table.title);
			}
		}
	}
	
	
	/**
	 * Apply the specified values to the given rows and store the
	 * changed rows in the table.
	 * 
	 * @param table
	 * @param rows
	 * @param values
	 * @param rowCount
	 */
	private void applyValues(DataSource table, Vector rows, FieldValue[] values, int rowCount) {
		// values must follow the table's field order, since values[j] is written to column j. Only
		// rows that received at least one value are stored. rowCount must not exceed rows.size().
		table.setAutoSave(false);

		for (int i = 0; i < rowCount; i++) {
			Row row = (Row) rows.elementAt(i);
			boolean save = false;
			
			for (int j = 0; j < values.length; j++) {
				if (values[j].value != null) {
						row.setValue(j, values[j].value);
						save = true;
				}
			}
			
			if (save)
				table.storeRow(row);
		}
		
		// store rows in case of table base is file
		table.flush();
		table.setAutoSave(true);		
	}


	/**
	 * Same value rules as applyValues, but without the auto-save toggle or flush. Each changed row
	 * is also updated in the persister when the table is persistent.
	 */
	private void applyValuesAndSave(DataSource table, Vector rows, FieldValue[] values, int rowCount, XmlNode node, CommandExecutor resolver) {
			for (int i = 0; i < rowCount; i++) {
				Row row = (Row) rows.elementAt(i);
				boolean save = false;
				
				for (int j = 0; j < values.length; j++) {
					if (values[j].value != null) {
							row.setValue(j, values[j].value);
							save = true;
					}
				}
				
				if (save) {
					table.storeRow(row);
					if (table.isPersistent())
						persister.updateRow(table, row, table.title);
				}
			}
	}
	
	
	/**
	 * Add rows from the specified stream with defined parameters
	 * 
	 * @param resolver
	 * @param table
	 * @param stream
	 * @param rowCount
	 */
	private void readRowsFromStream(Resolver resolver, DataSource table, DataInputStream stream, int rowCount) {
		// Reads rowCount rows in field order and stores them under ids 1..rowCount, so ids restart
		// at 1 on every call.
		int count = 0;
		
		for (int i = 0; i < rowCount; i++) {
			FieldValue[] values = readValues(resolver, table, stream);
			Row row = new Row(table, values);
			count++;
			// note that, count is incremental since 1
			table.putRow(count, row);
		}
	}
	
	/**
	 * False only for a '$' variable whose value is null or empty, which means it holds a
	 * datasource rather than a name.
	 */
	private boolean isResolvable(Resolver resolver, String dataSourceName) {
		if (isVariableName(dataSourceName)) {
			// we got the dataSourceName from a variable
			Variable variable = resolver.getVariable(dataSourceName);
			dataSourceName = variable.getValue();
			// an empty variable value means the variable holds an open datasource
			if (dataSourceName == null || dataSourceName.compareTo("") == 0) {
				return false;			
			}
		}
		
		return true;
	}

	
	public static boolean isVariableName(String dataSourceName) {
		// An empty name throws StringIndexOutOfBoundsException, and a null name throws
		// NullPointerException.
		return dataSourceName.charAt(0) == '$';
	}

	
	/**
	 * Builds a row template in field order and places each child's value by exact column-name
	 * match. Unknown names are ignored, and a repeated name keeps its last value.
	 */
	private FieldValue[] matchValues(CommandExecutor resolver, XmlNode node, DataSource table) {
		FieldValue[] values = table.createEmptyRow();
		
		// set node values by matching column name with attribute names
		int changeCount = node.children.size();
		for (int i = 0; i < changeCount; i++) {
			XmlNode change = (XmlNode) node.children.elementAt(i);
			String name = change.getValue(resolver, "name");
			String value = change.getValue(resolver, "value");
			
			for (int j = 0; j < values.length; j++) {
				if (values[j].name.compareTo(name) == 0) {
					values[j].value = value;
					break;
				}
			}
		}
		
		return values;
	}

	
	

	/**
	 * Same shape as matchValues, but placing each value is left to table.setColumn.
	 */
	private FieldValue[] buildValues(Resolver resolver, DataSource table, XmlNode node) {
		FieldValue[] values = table.createEmptyRow();
		
		// set node values by matching column name with attribute names
		int count = node.children.size();
		for (int i = 0; i < count; i++) {
			XmlNode columnValue = (XmlNode) node.children.elementAt(i);
			table.setColumn(values, columnValue.getValue(resolver, "name"), columnValue.getValue(resolver, "value"));
		}
		
		return values;
	}

	
	/**
	 * Reads one row, field by field, by type. A field of another type consumes no bytes and stays
	 * "". The table's fields must match the stream's column order, or later cells are read from
	 * the wrong bytes.
	 */
	private FieldValue[] readValues(Resolver resolver, DataSource table, DataInputStream stream) {
		FieldValue[] values = table.createEmptyRow();
		int count = table.getFieldCount();
		
		for (int j = 0; j < count; j++) {
			FieldDef column = table.getField(j);
			String columnName = column.name;
			String columnValue = "";
			
			try {
				if (column.isString())
					columnValue = BinaryReader.readString(stream).toString();
				else if (column.isInt()) {
					columnValue = String.valueOf(BinaryReader.readInt(stream));
				}
				else if (column.isBoolean()) {
					columnValue = String.valueOf(BinaryReader.readBoolean(stream));
				}
			} catch (IOException e) {
				// A failed read leaves this cell "" and goes on with the next field.
				e.printStackTrace();
			}
			
			table.setColumn(values, columnName, columnValue);
		}
	
		return values;
	}

	/**
	 * Find the first value that has an index entry, load the matching rows
	 * from the stored offset and clear that value.
	 * 
	 * @param table
	 * @param rows
	 * @param values
	 * @param resolver
	 * @return
	 * @throws IOException
	 */
	private FieldValue[] seekToKey(DataSource table, Vector rows, FieldValue[] values, Resolver resolver) throws IOException {
		// Only the first value that has an index entry is used. That value is then set to null so
		// the returned conditions no longer carry it.
		for (int i = 0; i < values.length; i++) {
			FieldValue value = values[i];
			boolean keyFound = false;
			IndexTable keyEntry = null;
			
			for (int c = 0; c < rows.size(); c++) {
				keyEntry = (IndexTable) rows.elementAt(c);
				if (value.name != null && value.name.compareTo(keyEntry.key) == 0) {
					keyFound = true;
					break;
				}
			}
			
			if (keyFound) {
				// The class checks are exact, so a subclass of either index type matches neither
				// branch.
				if (keyEntry.getClass() == IndexTable.class) {
					int valueInt = CommonUtils.parseIntOrMinusOne(value.value);
					long offset = keyEntry.findOffset(valueInt);
					
					// An offset of 0 counts as not found. No row can start at byte 0, because the
					// stream begins with the table count.
					if (offset > 0) {
						loadRows(table, resolver, 1, offset);
					}
				}
				else if (keyEntry.getClass() == SortedIndex.class) {
					int int_value = CommonUtils.parseIntOrMinusOne(value.value);
					long[] offsetValues = ((SortedIndex) keyEntry).findRange(int_value);
					
					// Loads offsetValues[1] rows starting at offsetValues[0]; {-1, -1} loads
					// nothing.
					if (offsetValues[0] > 0)
						loadRows(table, resolver, (int) offsetValues[1], offsetValues[0]);
				}
				value.value = null;
				break;
			}
		}
		return values;
	}


	/**
	 * Path used when the persister mode is off. If the layout has index entries for the
	 * conditions, only the indexed rows are read; otherwise the whole table is loaded. query then
	 * applies rowId and the remaining conditions.
	 */
	private DataSource loadRowsFromTable(Resolver resolver, XmlNode node, String dataSourceName, String sdcardPath, int rowId) {
		Vector rows = null;
		DataSource table = getTable(resolver, dataSourceName, sdcardPath);
		FieldValue[] values = buildValues(resolver, table, node);
		IndexManager layout = context.getLayout();
		
		// An sdcard path loads the index for that file. A table read earlier from a file has its
		// title cleared and the layout reloaded, so later reads use the bundled resource.
		if (sdcardPath != null && sdcardPath.length() > 0)
			layout.load(sdcardPath, tableName);
		else if (table.title != null && table.title.length() > 0)
		{
			table.title = null;
			layout.reload();
		}
		
		if (layout != null )
			rows = layout.findEntries(dataSourceName, values);
		
		if (rows != null && rows.size() > 0) {
			try {
				// Existing rows are dropped so that only the rows loaded by index are left for
				// query.
				table.clearRows();
				values = seekToKey(table, rows, values, resolver);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		else
		if (isResolvable(resolver, dataSourceName))
		{
			table.ensureLoaded();
		}
		
		return table.query(rowId, values);
	}


	/**
	 * Read the specified table from sdcard
	 * 
	 * @param sdcardPath
	 * @param dataSourceName
	 * @return
	 */
	private DataSource loadTable(String sdcardPath, String dataSourceName) {
		// Reloads every table header from the file into tables and tags the requested table with
		// the path. Returns null if the file fails to open or has no table of that name.
		DataSource table = null;
		
		try {
			loadTables(new FileByteStream(new PathFile(sdcardPath)), tableName);
			table = (DataSource) tables.get(dataSourceName);
			table.title = sdcardPath;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return table;
	}


	/**
	 * Get the resource to be opened
	 * 
	 * @return
	 */
	private String getResourcePath() {
		// When ExitDialogs.ready, the first character of name is dropped, e.g. "!data" gives
		// "data". Otherwise name is used as is.
		return ExitDialogs.ready ? name.substring(1) : name;
	}


	/**
	 * Append the dataSources element's children as rows of the table
	 * 
	 * @param resolver
	 * @param dataSources
	 * @param dataSourceId
	 */
	private void replaceRows(CommandExecutor resolver, XmlNode dataSources, String dataSourceId) {
		// Appends one row per child after making sure the table's existing rows are loaded, unless
		// the name is a variable holding a datasource.
		DataSource table = getTable(resolver, dataSourceId, "");
		
		if (isResolvable(resolver, dataSourceId))
		{
			table.ensureLoaded();
		}
		
		if (table.isPersistent())
			table = table.getRoot();
		table.setAutoSave(false);
		
		// read rows directly from dataSource element
		int count = dataSources.children.size();
		for (int i = 0; i < count; i++) {
			// extract cell values from element attributes
			FieldValue[] values = buildValues(resolver, table, (XmlNode) dataSources.children.elementAt(i));
			table.append(new Row(table, values));
		}
		
		// compatibility support for boolean attribute isAutoSave
		String isAutoSave = dataSources.getValue(resolver, "isAutoSave");
		// Only isAutoSave="false" skips the flush; auto-save is switched back on either way.
		boolean save = isAutoSave == null || isAutoSave.compareTo("false") != 0 ? true : false;		
		if (save)
			table.flush();
		table.setAutoSave(true);
	}


	/**
	 * Iterate on assets datasources and store them in memory
	 * 
	 * @param is
	 * @param dbName
	 */
	private void loadTables(InputStream is, String dbName) {
		// Registers each table's header without reading rows, and skips every body so rows can be
		// read later by offset. tables must already exist, which load ensures.
		try {
			DataInputStream stream = new DataInputStream(is);

			// number of tables in the stream
			int tableCount = BinaryReader.readInt(stream);

			for (int i = 0; i < tableCount; i++) {
				String name = BinaryReader.readString(stream).toString();
				boolean ext = BinaryReader.readBoolean(stream);
				long inner_size = BinaryReader.readLong(stream);

				DataSource table = new DataSource(name, !ext, inner_size, dbName, this);
				// A table whose resource is not among the assets gets name as its title, so
				// openStream reads it as a file path.
				if (CommonUtils.isEnabled() && !CommonUtils.assetExists(this.name, ImageLoader.assets))
					table.title = this.name;
				tables.put(name, table);
				
				// read field names
				readColumns(table, stream);
				
				// register the table with the persister
				if (CommonUtils.isEnabled())
					persister.createTable(table);
				
				// skip the table body
				stream.skip(inner_size);
			}
			
			// On an IOException, the tables registered before the error stay in the map.
			stream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}


	//get a table from the store by name
	private DataSource getOrLoadTable(String dataSourceName, String sdcardPath) {
		// Like getTable, but with no variable handling and without resetting the title. If the
		// sdcard file can't be opened, the old entry is put back and null is returned.
		DataSource table;
		boolean exists = hasTable(dataSourceName);
		
		if (exists) {
			table = (DataSource) tables.get(dataSourceName);
			
			if (sdcardPath != null && sdcardPath.length() > 0) {
				tables.remove(dataSourceName);

				FileByteStream is;
				try {
					is = new FileByteStream(new PathFile(sdcardPath));
				} catch (Exception e) {
					e.printStackTrace();
					tables.put(dataSourceName, table);
					return null;
				}
				
				loadTables(is, this.tableName);
			    table = (DataSource) tables.get(dataSourceName);
				table.title = sdcardPath;
			}
		}
		else
		if (sdcardPath != null && sdcardPath.length() > 0)
		{
			table = loadTable(sdcardPath, dataSourceName);
		}
		else
			table = null;
		
		return table;
	}


	private boolean hasTable(String dataSourceName) {
		boolean exists = false;

		try {
			// A null name, or tables not yet created, throws inside the try and counts as absent.
			exists = (DataSource) tables.get(dataSourceName) != null ; 
		}
		catch (Exception e) {

		}
		
		return exists;
	}

	
	/**
	 * A non-empty path is read as a file. Otherwise the name from getResourcePath is opened from
	 * the assets when ExitDialogs.ready, falling back to a file of that path, or else from the
	 * classpath. getResourceAsStream returns null if nothing is found.
	 */
	private InputStream openResource(String sdcardPath) throws FileNotFoundException {
		InputStream is;
		
		if (sdcardPath != null && sdcardPath.length() > 0)
		{
			Logger.log("load data from '" + sdcardPath + "'");
			
			is = new FileByteStream(new PathFile(sdcardPath));
		}
		else
		{
			String filePath = getResourcePath();
			if (ExitDialogs.ready) {
				try {
					is = ImageLoader.assets.open(filePath);
				} catch (Exception e) {
					is = new FileByteStream(new PathFile(filePath));
				}
			}
			else
				is = getClass().getResourceAsStream(filePath);
		}
		
		return is;
	}
	
	/**
	 * Returns the number of selected rows, or 0 on any failure. Values are matched against the
	 * root's fields, because the root is the table that gets written.
	 */
	public int applySelectedValues(CommandExecutor resolver, XmlNode node)
	{
		int rowCount;
		try {
			String variableName = node.getValue((Resolver) null, "selectedRowsDataSourceName");			
			DataSource table = resolver.getVariable(variableName).getDataSource();
			if (table == null)
				throw new Exception("datasource is null: " + variableName);
			DataSource root = table.getRoot();
			
			Vector selectedRows = table.getRows();
			FieldValue[] values = matchValues(resolver, node, root);
			rowCount = selectedRows.size();

			if (ExitDialogs.ready && CommonUtils.isEnabled()) {
				applyValuesAndSave(root, selectedRows, values, rowCount, node, resolver);
			}
			else
			{
				applyValues(root, selectedRows, values, rowCount);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			rowCount = 0;
		}
		
		return rowCount;
	}
	
	/**
	 * From a dataSourceName variable or a name string, find the
	 * datasource, optionally reloading the tables from an sdcard path.
	 * 
	 * @param resolver
	 * @param dataSourceName
	 * @param sdcardPath
	 * @return
	 */
	public DataSource getTable(Resolver resolver, String dataSourceName, String sdcardPath) {
		// Without an sdcard path, an existing table's title is reset to "", so later reads use the
		// bundled resource. Returns null for an unknown name with no path, or on any error.
		DataSource table;
		
		try {
			boolean isVariable = isVariableName(dataSourceName);
			if (isVariable) {
				// we got the dataSourceName from a variable
				Variable variable = resolver.getVariable(dataSourceName);
				dataSourceName = variable.getValue();
				// if variable's value is not empty, then we just rename the datasetName, and continue
				// with the ordinary routine, to load/reload or get the table handler from collection
				if (dataSourceName == null || dataSourceName.compareTo("") == 0) {
					//we found an already open datasource from a variable, just return it
					return variable.getDataSource();
				}
			}
			
			boolean exists = hasTable(dataSourceName);
			
			if (exists) {
				table = (DataSource) tables.get(dataSourceName);
				
				if (sdcardPath != null && sdcardPath.length() > 0) {
					tables.remove(dataSourceName);
					loadTables(new FileByteStream(new PathFile(sdcardPath)), tableName);
					table = (DataSource) tables.get(dataSourceName);
					table.title = sdcardPath;
				}
				else
					table.title = "";
			}
			else
			if (sdcardPath != null && sdcardPath.length() > 0)
			{
				table = loadTable(sdcardPath, dataSourceName);
			}
			else
				table = null;
			
			return table;			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	

	
	public Variable applySelection(Resolver resolver, XmlNode node) {
		String dataSourceName = node.getValue((Resolver) null, "fromDataSourceName");
		
		String sampleId = node.getValue(resolver, "sampleId");
		String sdcardPath = node.getValue(resolver, "sdcardPath");
		
		Logger.log("fromDataSourceName : " + dataSourceName);
		
		return selectRowsFrom(resolver, node, dataSourceName, sampleId, sdcardPath);
	}


	/**
	 * Selects the rows from a given dataSourceName, or matches to a value
	 * 
	 * @param resolver
	 * @param node
	 * @param dataSourceName
	 * @param parameterRowId
	 * @param sdcardPath 
	 */
	public Variable selectRowsFrom(Resolver resolver, XmlNode node, String dataSourceName, String parameterRowId, String sdcardPath) {
		// null means no row id (-1). A non-numeric value throws NumberFormatException.
		int rowId = parameterRowId != null ? Integer.parseInt(parameterRowId) : -1; 
		//create a datasource with matching field names
		DataSource table;
		if (ExitDialogs.ready && CommonUtils.isEnabled())
			table = resolveTable(resolver, node, dataSourceName, sdcardPath, rowId);
		else
			table = loadRowsFromTable(resolver, node, dataSourceName, sdcardPath, rowId);
		
		// wrap the selected rows in a datasource variable
		Variable variable = new Variable(Variable.VAR_DATASOURCE);
		variable.setDataSource(table);
		Logger.log("selected rows count: " + (table != null ? table.getRowCount() : 0));
		return variable;
	}
	
	// release every loaded table
	public void releaseTables()
	{
		// Does nothing until load has created the map. Entries stay in the map after deleteStored.
		if (tables == null)
			return;
		
		for (Enumeration e = tables.elements(); e.hasMoreElements();)
		{
			DataSource ds = (DataSource) e.nextElement();
			ds.deleteStored();
		}
	}

	/**
	 * Walks the headers like seekTable, then reads the table's row count from the start of its
	 * body. In persister mode, rows are copied from a query instead of being read from the stream.
	 */
	public void restoreSelectedRows(CommandExecutor resolver, DataSource table) {
		String tableName = table.getTableName();
		
		try {
			InputStream is = openStream(table);
			DataInputStream stream = new DataInputStream(is);

			// number of tables in the stream
			int tableCount = BinaryReader.readInt(stream);
			
			for (int i = 0; i < tableCount; i++) {
				String name = BinaryReader.readString(stream).toString();
				boolean ext = BinaryReader.readBoolean(stream);
				long inner_size = BinaryReader.readLong(stream);

				// read past the columns of this table
				readColumns(new DataSource(name, !ext, inner_size, table.getOwnerName(), this), stream);
				
				
				if (tableName.compareTo(name) == 0) {
					//load requested table and break
					int rowCount = BinaryReader.readInt(stream);
					
					if (ExitDialogs.ready && CommonUtils.isEnabled()) {
						XmlNode node = new XmlNode(1);
						node.attributes.put("fromDataSourceName", name);
						
						// A non-empty title is the sdcard path to query; otherwise null is passed.
						DataSource temp = resolveTable(resolver, node, name, !CommonUtils.isEmpty(table.title) ? table.title : null, -1);
						for (Enumeration e = temp.rowEnumeration(); e.hasMoreElements(); )
						{
							Row row = (Row) e.nextElement();
							table.append(row);
						}
					}
					else {
						// read rows right now
						readRowsFromStream(resolver, table, stream, rowCount);
					}
					table.flush();
					return;
				}
				else
					stream.skip(inner_size);
			}
			// store rows in case of table base is file
	
	
			table.flush();
			stream.close();
			is.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	protected void load(InputStream stream, String dbName) {
		// Discards every table registered before.
		tables = new Hashtable();
		loadTables(stream, dbName);
	}
	
	
	public void open(String name, String dbName) {
		this.name = name;
		data = null;
		
		try {
			// A name starting with '!' is opened as a file from the path after it. Any other name
			// passes "", so openResource falls back to getResourcePath.
			InputStream stream = openResource(name.startsWith("!") ? name.substring(1) : "");
			load(stream, dbName);
			stream.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Add rows to specified dataSourceName
	 * 
	 * @param resolver
	 * @param node
	 */
	public void updateTable(CommandExecutor resolver, XmlNode node) {
		int count = node.children.size();
		
		// A node with no children does nothing, not even resolving the table.
		if (count == 0)
			return;
		else {
			String dataSourceName = node.getValue((Resolver) null, "dataSourceName");
			if (ExitDialogs.ready && CommonUtils.isEnabled())
				fillRows(resolver, node, dataSourceName);
			else
				replaceRows(resolver, node, dataSourceName);
		}
	}


	/**
	 * Helper method to deallocate a table from memory
	 * 
	 * @param dataSourceName
	 */
	public void deallocateTable(String dataSourceName) {
		if (tables == null)
			return;
		else {
			DataSource source = (DataSource) tables.get(dataSourceName);
			Logger.log("deallocateTable");
			if (source != null)
			{
				// Clears the rows of both the root and the entry itself; the entry stays in
				// tables.
				source.getRoot().clearRows();
				source.clearRows();
			}
		}
	}
	
	
	/**
	 * For deletion of rows, we just seek on the items, and remove them from the root table.
	 * In file based tables the rows are also deleted from the persister.
	 * 
	 * @param resolver
	 * @param node
	 * @return
	 */
	public int removeRows(CommandExecutor resolver, XmlNode node) {
		//get the variable value from rowSelection variable
		Variable variable = resolver.getVariable(node.getValue((Resolver) null, "selectedRowsDataSourceName"));
		DataSource selection = variable.getDataSource();
		// do gets the root of original table, just to cope with stored rows
		DataSource table = variable.getDataSource().getRoot();
		Vector rows = selection.getRows();
		
		if (ExitDialogs.ready && CommonUtils.isEnabled())
			saveRows(table, rows, resolver, node);
		else
			clearRows(table, rows);
		
		return rows.size();
	}

	public void storeRowCount(CommandExecutor resolver, XmlNode node) {
		//get the variable value from rowSelection variable
		Variable variable = resolver.getVariable(node.getValue((Resolver) null, "dataSource"));
		DataSource table =  variable.getDataSource();
		
		int count = table.getRowCount();
		
		Variable tmpVariable = resolver.getVariable(node.getValue((Resolver) null, "toVariable"));
				
		tmpVariable.setInt(count);
	}

	/**
	 * Each child copies one named cell of the row into the variable named by toVariable.
	 */
	public void assignRowValues(CommandExecutor resolver, XmlNode node) {
		//get the variable value from rowSelection variable
		Variable variable = resolver.getVariable(node.getValue((Resolver) null, "rowVariable"));
		Row row = variable.getDataRow();
		
		int count = node.children.size();
		
		for (int i = 0; i < count; i++) {
			XmlNode _node = (XmlNode) node.children.elementAt(i);
			String rowName = _node.getValue(resolver, "name");
			String variableName = _node.getValue((Resolver) null, "toVariable");

			String resultValue = row.getValue(rowName);
			variable = resolver.getVariable(variableName);
			variable.setValue(resultValue);
			Logger.log("variable: " + rowName + ", variableValue: " + variable.getValue() + ", resultValue: " + resultValue);
		}
	}

	public void selectRowId(CommandExecutor resolver, XmlNode node) {
		//get the variable value from rowSelection variable
		Variable variable = resolver.getVariable(node.getValue((Resolver) null, "dataSource"));
		DataSource dataSource = variable.getDataSource();
		String variableName = node.getValue((Resolver) null, "toVariable");
		
		// rowIndex is a position in the table, not a row id, and must parse as an int.
		int rowIndex = Integer.parseInt(node.getValue(resolver, "rowIndex"));
		Row row = dataSource.getRowAt(rowIndex);
		variable = resolver.getVariable(variableName);
		variable.setDataRow(row);
		Logger.log("selected rowId: " + row.getRowId());
	}
}
