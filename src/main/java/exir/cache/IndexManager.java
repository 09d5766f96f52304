/*
 * Loads a binary index into a table of per-field lookup tables keyed by group and key, and hands
 * the matching tables to callers. create or load first sets filePath; openStream then opens a
 * local file if one exists, otherwise an asset or classpath resource; readIndex parses the stream
 * and replaces entries. reload repeats load with the stored indexName and dataPath. Until a load
 * reaches readIndex, entries stays null and findEntries returns an empty vector.
 */
package exir.cache;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import exir.element.Element;
import sama.framework.misc.Logger;
import sama.framework.app.ExitDialogs;
import sama.framework.file.FileByteStream;
import sama.framework.file.PathFile;
import sama.framework.graphics.ImageLoader;
import sama.framework.misc.BinaryReader;
import sama.framework.text2.StringUtils;

/**
 * This class help to find offset of items in data file.
 * This class encapsulate everything related to index.
 */
public class IndexManager {
	
	/**
	 * indexName and dataPath are kept so that reload can call load with the same arguments.
	 */
	public String indexName;
	public String dataPath;
	/**
	 * Maps makeKey(group, key) to the table parsed for that field, and is replaced wholesale by
	 * each readIndex.
	 */
	private Hashtable entries;
	/**
	 * The index name without its leading '!', set by load before openStream resolves it.
	 */
	private String filePath;

    public boolean fromLocalFile = false;

    public final Element host;

    public IndexManager(Element host) {
        this.host = host;
    }

    /**
     * Loads at once, but load only logs its errors, so the returned manager may hold no entries.
     */
    public static IndexManager create(String indexName, String dataPath, Element host) {

        IndexManager im = new IndexManager(host);

        im.dataPath = dataPath;
        im.indexName = indexName;
        im.load(indexName, dataPath);

        return im;
    }	
		
	/**
	 * Reads an int group count; for each group, a name and a key count; for each key, a name, a
	 * type and a record count, then the fixed-size records.
	 */
	private void readIndex(InputStream input, String name) {
		DataInputStream index = null;
		IndexTable table_a = null;
		SortedIndex table_b = null;
		try {
			index = new DataInputStream(input);
			int lenCount = BinaryReader.readInt(index);
			// The new table is created only after the count is read, and an IOException later
			// leaves it holding only the tables read so far, because the catch only prints.
			entries = new Hashtable();
			String group = null;
			String key = null;
			int len1 = 0, len2 = 0;
			for (int i = 0; i < lenCount; i++) {
				group = BinaryReader.readString(index).toString();
				// '^' is stripped from group and key names before they form the lookup key, so
				// lookups must use names without it.
				group = StringUtils.replaceText(group, "^", "");
				len1 = BinaryReader.readInt(index);
				for (int j = 0; j < len1; j++) {

					key = BinaryReader.readString(index).toString();
					key = StringUtils.replaceText(key, "^", "");
					int type = BinaryReader.readInt(index);
					len2 = BinaryReader.readInt(index);
					
					String entryKey = makeKey(group, key);
                    Logger.log("load index : " + entryKey);

					// Bytes per record: 12 for type 1 (id and offset), 16 for type 2 (id, offset
					// and count). Any other type also takes 16 and stores no table. For example,
					// type 2 with len2 = 5 reads 80 bytes.
					int preSize = 16;
					if (type == 1) {
						preSize = 4 + 8;
					} else if (type == 2) {
						preSize = 4 + 8 + 4;
					}

					// Reading the whole block keeps the stream positioned at the next key, even
					// for a type that is skipped.
					byte[] sec = new byte[preSize * len2];
					index.readFully(sec);

					ByteArrayInputStream bis = new ByteArrayInputStream(sec);
					DataInputStream dataIn = new DataInputStream(bis);
					if (type == 1) {
						table_a = new IndexTable();
						table_a.group = group;
						table_a.key = key;
						table_a.ids = new int[len2];
						table_a.offsets = new long[len2];
						for (int k = 0; k < len2; k++) {
							table_a.ids[k] = BinaryReader.readInt(dataIn);
							table_a.offsets[k] = BinaryReader.readLong(dataIn);
						}
						// A repeated group/key pair later in the file replaces the earlier table.
						if(entries.get(entryKey)!=null) {
							entries.remove(entryKey);
						}
						entries.put(entryKey, table_a);
					} else if (type == 2) {
						table_b = new SortedIndex();
						table_b.group = group;
						table_b.key = key;
						table_b.ids = new int[len2];
						table_b.offsets = new long[len2];
						table_b.counts = new int[len2];
						for (int k = 0; k < len2; k++) {
							table_b.ids[k] = BinaryReader.readInt(dataIn);
							table_b.offsets[k] = BinaryReader.readLong(dataIn);
							table_b.counts[k] = BinaryReader.readInt(dataIn);
						}
						if(entries.get(entryKey)!=null) {
							entries.remove(entryKey);
						}
						entries.put(entryKey, table_b);
					}

					bis.close();
					dataIn.close();
				}
			}
			index.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets fromLocalFile to match the source it picks. getResourceAsStream may return null, which
	 * load checks for.
	 */
	private InputStream openStream() throws IOException {
        InputStream in = null;

		String lfn = resolveFilePath();
        PathFile file = new PathFile(lfn);
        if (file.exists()) {
            fromLocalFile = true;
            in = new FileByteStream(file);
        } else {
            if (ExitDialogs.ready)
                in = ImageLoader.assets.open(lfn);
            else
                in = this.getClass().getResourceAsStream(lfn);
            fromLocalFile = false;
        }

		return in;
	}
	
	/**
	 * For example, group "book" and key "title" give "book_title".
	 */
	private String makeKey(String group, String key) {
		
		StringBuffer keyBuffer = new StringBuffer();
		keyBuffer.append(group);
		keyBuffer.append("_");
		keyBuffer.append(key);
		return keyBuffer.toString();
	
	}

    /**
     * When ExitDialogs.ready, the first character is dropped and ".idx" is appended, so "/books"
     * becomes "books.idx"; otherwise the path is used as it is.
     */
    private String resolveFilePath() {
        return ExitDialogs.ready ? ((filePath.substring(1)) + ".idx") : filePath;
    }

	/**
	 * Collects the index tables of the given group for each field whose
	 * value is set.
	 * 
	 * @param group
	 * @param groupKeys
	 * @return
	 */
	public Vector findEntries(String group, FieldValue[] groupKeys) {
		
		// Tables are added in groupKeys order, only for fields whose value is non-null and that
		// have an entry.
		Vector matchedIndexTable = new Vector();
		FieldValue field = null;
		IndexTable table = null;
		String key = null;

		if(entries != null) {
			for(int i = 0; i < groupKeys.length; i++){
				
				field = groupKeys[i];
				key = makeKey(group, field.name);
				
				table = (IndexTable) entries.get(key);
				if(table != null) {
					if(field.value != null){
						matchedIndexTable.addElement(table);
					}
				}
			}
		}
		return matchedIndexTable;
	}
	
	public void reload() {
		load(indexName, dataPath);
	}
	
	/**
	 * Changes from openStream are caught and logged here, and a null stream does nothing, so a
	 * failed load keeps the previous entries.
	 */
	public void load(String name, String path) {
        Logger.log("load index from '" + name +"'");
		if(name.startsWith("!")) {
			name = name.substring(1);
		}
		filePath = name;
		try {
			InputStream input = openStream();
			if(input != null) {
				readIndex(input, path);
				input.close();
			}
		} catch (Exception e) {
            Logger.log(">>>> ExirIndexManager : Error in load '" + name + "'");
		}
	}
}
