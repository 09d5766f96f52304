/*
 * Holds one table row as an array of string cells plus an integer row id. Cells are read by
 * position directly or, by field name, through the owning DataSource.
 */
package exir.cache;

import sama.framework.misc.Logger;

public class Row {
	private String[] values;
	private int rowId;
	public DataSource table;
	
	public Row(DataSource table) {
		this.table = table;
	}
	
	/**
	 * Cell i takes values[i].value, so cell positions follow the order of the given array; the
	 * names are dropped.
	 */
	public Row(DataSource table, FieldValue[] values) {
		this.table = table;
		int size = values.length;
		this.values = new String[size];
		
		for(int i = 0; i < size; i++)
			this.values[i] = values[i].value;
	}

	
	public int getRowId() {
		return rowId;
	}

	/**
	 * Never returns null: a null cell gives "", and an out-of-range index or unset array gives ""
	 * after logging.
	 */
	public String getValue(int index)
	{
		String value;
		
		// index -1 stands for the row id
		if (index == -1)
		{
			value = String.valueOf(rowId);
		}
		else
		{
			try
			{
				value = this.values[index];
				if (value == null)
					value = "";
			}
			catch (Exception e)
			{
				if (table != null)
					Logger.log("datasource '" + table.getTableName() + "' " +
						"field index not found: " + index);
				
				e.printStackTrace();
				value = "";
			}
		}
		
		return value;
	}
	
	/**
	 * Name lookup goes through the owning table, so table must be non-null here.
	 */
	public String getValue(String fieldName)
	{
	
		return table.fieldValue(this, fieldName);
	}

	public void setValue(int index, String value) {
		values[index] = value;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
}
