/*
 * Reads and writes rows of DataSource tables in per-client database files and in a shared global
 * file, building on the inherited SqlDatabase helper. Each public operation calls selectDatabase
 * to open a file, runs its statement or query, and then calls close, so no connection is kept
 * between calls. The Element constructor works out both file paths, copying bundled assets into
 * storageDir while dirReady is false. It records the paths through setActiveFile and setFileName,
 * and selectDatabase later opens files from those fields. Queries turn cursor rows into Row
 * objects keyed by id, while inserts and updates build SQL text from the non-null values whose
 * names pass DataSource.isPlainName.
 */
package exir.cache;

import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import exir.element.Element;
import sama.framework.misc.Logger;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;
import sama.framework.text2.StringUtils;
import sama.framework.store.SqlDatabase;

public class SqliteStore extends SqlDatabase {
	/**
	 * Static, so every instance shares it; initStorageDir fills it only when it is null or empty,
	 * and the path builders use it as a plain string prefix.
	 */
	public static String storageDir;
	/**
	 * While false, the path methods copy bundled assets into place; once true, they build paths
	 * under storageDir without copying.
	 */
	public static boolean dirReady = false;

	public SqliteStore(){
		super();
		initStorageDir();
	}
	
	/**
	 * Unlike the no-argument constructor, this one does not call initStorageDir, so it uses
	 * whatever value the static storageDir already holds.
	 */
	public SqliteStore(Element client){
		super();
		
		getGlobalPath();
		getDatabasePath(client);
		
	}
	
	/**
	 * Only entries whose names pass isPlainName are copied and the rest are dropped, so an empty
	 * array gives empty ContentValues.
	 */
	private ContentValues toValues(FieldValue[] row){
		ContentValues result;
		result=new ContentValues();
		for(int i=0;i<row.length;i++){
			if (DataSource.isPlainName(row[i].name))
			result.put(row[i].name, row[i].value);
		}
		
		return result;
	}
	

	/**
	 * Column 0 of the cursor holds the id (query keys rows by getInt(0)), so field values come
	 * from columns 1..c into r[0..c-1]; with 3 fields, columns 1, 2 and 3 fill r[0], r[1] and
	 * r[2].
	 */
	private Row readRow(DataSource fields,DataSource table,Cursor cursor){
		Row row;
		int c=fields.getFieldCount();
		String[] r=new String[c];
		
		row=new Row(table);
		for(int x=1;x<c+1;x++){
			r[x-1]=cursor.getString(x);
		}
		row.setValues(r);
		return row;
		
	}

	/**
	 * Each assignment is prefixed with a comma and substringFrom(flds,1) drops the first one. Null
	 * values are skipped, so those columns keep their stored values.
	 */
	private StringBuffer buildUpdate(DataSource table,Row r){
		StringBuffer sb=new StringBuffer("UPDATE  "+table.getTableName()+" SET ");
		
		StringBuffer flds=new StringBuffer();
		 
		for(int i=0;i<table.getFieldCount();i++){
		FieldDef f=table.getField(i);
		if (r.getValue(i)==null) continue;
		if (DataSource.isPlainName(f.name)){
			// Single quotes are doubled to keep the value inside the SQL string literal, so O'Neil
			// becomes 'O''Neil'.
			flds.append(","+f.name+"='"+String.valueOf(r.getValue(i)).replace("'", "''")+ "'");
		}
		
		}
		sb.append(StringUtils.substringFrom(flds,1)).append(" WHERE id = "+r.getRowId());
		
		return sb;		
	}
	

	private void initStorageDir() {
			if (storageDir==null||storageDir.length()==0){
				storageDir=sama.framework.misc.CommonUtils.getAppDir(sama.framework.misc.CommonUtils.downloadsDirName);
			}
	}

	
	
	
	
//---------------------Selections	
	public DataSource findById(DataSource fields, int row,TableCache filters,String table) {
		DataSource data;
	
		data=new DataSource(fields,filters);
		selectDatabase(table);
		
		// Reads at most one row, because of the break below, and stores it under the requested id;
		// if nothing matches, the returned DataSource has no rows.
		String where="id="+row;
		Cursor cursor=query(fields.buildColumnList(),fields.getTableName(),where,"");
		while (cursor.moveToNext()){
			Row r=readRow(fields, data, cursor);
			data.putRow(row,r);
			break;
		}
		
		cursor.close();
		close();

		return data;
	}
	

	
//---------------------Selections	
	public DataSource query(DataSource fields,FieldValue[] filters,TableCache fltTable,String table){
		DataSource data;
		
		selectDatabase(table);
		
		StringBuffer where=new StringBuffer();
		// A value that starts or ends with % becomes a LIKE clause, any other value becomes an
		// equality, and null values and names rejected by isPlainName add nothing.
		if (filters!=null && filters.length>0){
			for(int i=0;i<filters.length;i++){
				if (DataSource.isPlainName(filters[i].name) ){
					if (filters[i].value!=null && (filters[i].value.startsWith("%") || filters[i].value.endsWith("%"))) where.append(" AND "+filters[i].name+" like '"+filters[i].value.replace("'", "''")+"'");
					else if (filters[i].value!=null) where.append(" AND "+filters[i].name+"='"+filters[i].value.replace("'", "''")+"'");
				}
					
					
			}
		}
		
		String wh="";
		// Every clause starts with " AND ", and cutting the first four characters leaves the rest
		// joined; " AND a='1' AND b='2'" becomes " a='1' AND b='2'".
		if (where.length()>0) wh=StringUtils.substringFrom(where, 4);
		Cursor cursor=query(fields.buildColumnList(),fields.getTableName(),wh,"");
		data=new DataSource(fields,fltTable);
		while (cursor.moveToNext()){
			Row r=readRow(fields, data, cursor);
			data.putRow(cursor.getInt(0),r);
		}
		cursor.close();
		close();
		
		

		return data;
	}
	


	
	
	
	/**
	 * Does nothing and returns an empty string unless CommonUtils.isEnabled(). When dirReady is
	 * false and the global.x asset exists, it is copied to storageDir+"global.x.s" if missing;
	 * without the asset the name falls back to "global.x". setActiveFile stores the result for
	 * selectDatabase("global").
	 */
	public String getGlobalPath(){
	String name="";
	if (CommonUtils.isEnabled()) {
	name=storageDir+"global.x.s";
	if (!SqliteStore.dirReady){
		if (sama.framework.misc.CommonUtils.assetExists("global.x",ImageLoader.assets)){
		AssetManager am =ImageLoader. assets;
		Logger.log("temp : global.x : "+name);
		CommonUtils.copyAssetIfMissing(am,"global.x",name);
		}else name="global.x";
	}else{
		name=storageDir+"global.x.s";
	}
	setActiveFile(name);
	}
	
	return name;
	}	
	
	public String getDatabasePath(Element client) {
	String name="";
	if (CommonUtils.isEnabled()) {
	// The first path is the asset-copy target; the second is the layout used under storageDir once
	// dirReady is true.
	String s=storageDir+"Database"+client.imageId+".x.s";
	String s2="s/s"+client.imageId+"/d"+client.imageId+".x.s";
	
	if (!SqliteStore.dirReady) {
		// The element text names the asset to check, but the file copied drops its first character
		// and adds ".s", so text "/d1" copies "d1.s".
		name=client.getText();
		if (sama.framework.misc.CommonUtils.assetExists(name, ImageLoader.assets)){
			AssetManager am =ImageLoader. assets;
			CommonUtils.copyAssetIfMissing(am,name.substring(1)+".s",s);
			name=s;
		} 
		else name=name.substring(1);
	}
	else name = storageDir+s2;

	// Stored through setFileName, so a later selectDatabase with no name opens this file.
	setFileName(name);
	}
	return name;
	}
	
	

//---------------------Commands
	public StringBuffer buildInsert(DataSource table,Row r){
	// With fields a and b holding 1 and null, this yields INSERT INTO  t(a) VALUES ('1').
	StringBuffer sb=new StringBuffer("INSERT INTO  "+table.getTableName()+"("); 
	StringBuffer flds=new StringBuffer();
	StringBuffer vals=new StringBuffer();
	 
	for(int i=0;i<table.getFieldCount();i++){
	FieldDef f=table.getField(i);
	if (r.getValue(i)==null) continue;
	if (DataSource.isPlainName(f.name)){
		flds.append(","+f.name);
		vals.append(",'"+String.valueOf(r.getValue(i)).replace("'", "''")+ "'");
	}
	}
	sb.append(StringUtils.substringFrom(flds,1)).append(") VALUES ("+StringUtils.substringFrom(vals,1)+")");
	
	return sb;
	}
	
	void createTable(DataSource table){
		// The id column comes first, then each field typed TEXT when isString() and INTEGER
		// otherwise. Field names here are not filtered by isPlainName, and this method neither
		// selects nor closes a database itself.
		StringBuffer tableBuffer=new StringBuffer("CREATE TABLE IF NOT EXISTS \"" + table.getTableName() + "\" (\"id\" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE,");
		StringBuffer fieldBuffer=new StringBuffer();
		for(int i=0;i<table.getFieldCount();i++){
			FieldDef field=table.getField(i);
			fieldBuffer.append(",\"" + field.name + "\"");
			if (field.isString()) fieldBuffer.append(" TEXT ");
			else fieldBuffer.append(" INTEGER ");
	}
		tableBuffer.append(StringUtils.substringFrom(fieldBuffer,1));
		tableBuffer.append(")");
		execute(tableBuffer.toString());
		
}
	public void deleteById(DataSource table,int id,String dbName){
		selectDatabase(dbName);
		db.execSQL("DELETE FROM "+table.getTableName()+ " WHERE id = " + id);
		close();
	}
	
	public void updateRow(DataSource table,Row r,String dbName){
		
		StringBuffer sb=buildUpdate(table, r);
		selectDatabase(dbName);
		db.execSQL(sb.toString());
		close();
	}
	
	//-------------------
	public void insertRow(DataSource table,FieldValue[] row,String dbName) {
		ContentValues fields;
		String tableName;
		fields=toValues(row);
		selectDatabase(dbName);
		try {
		    tableName=table.getTableName();
			db.insert(tableName, null, fields);	
		}catch (Exception e1) {
			e1.printStackTrace();
		}

		close();

		
	}
//---------------------Commands	
	public void setFileName(String file) {
		// path is the default file that selectDatabase opens when it gets no name.
		path=file;
		name=file;
	}
	
	private void setActiveFile(String file){
		// Kept in the inherited table field, which selectDatabase opens for the name "global".
		table=file;
	}
	
	//---------------------Commands	
		public void executeSql(String sql,String dbName){
				selectDatabase(dbName);
				db.execSQL(sql);
				close();
			}
//---------------------Settings
		public String getSetting(String key){
			// Reads from the setting table in the global file; with several matching rows the last
			// one wins, and with none the result stays "".
			String result="";
			selectDatabase("global");
			Cursor cursor;
			cursor=query("value","setting","key='"+key.replace("'", "''")+"'","");
			while (cursor.moveToNext()){
				result=cursor.getString(0);
			}
			cursor.close();
			close();

			return result;
		}
	
		// Opens the default file when no name is given, the global file for "global", else the named file.
		private void selectDatabase(String name){
		if (name==null || name.length()<=0) {
			// The ".s" suffix is written back into path, so later calls reuse the suffixed name
			// without adding it again.
			if (!path.endsWith(".s")) path=path+".s";
    		open(path);
			}
		else {
			if (name.equals("global")) open(table);
    		else open(name+".s");
			
		}
	}

		//---------------------Commands	
		public void batchInsert(DataSource table){
				// Opens the file named by table.title once, runs one INSERT per row in row order,
				// then closes once.
				selectDatabase(table.title);
				
				for(int i=0;i<table.getRowCount();i++){
					Row r=table.getRowAt(i);
					db.execSQL(buildInsert(table, r).toString());
				}
				close();
			}

}
