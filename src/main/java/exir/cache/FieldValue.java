/*
 * Pairs a column name with one string cell value; both fields are public and mutable.
 */
package exir.cache;

public class FieldValue {
	public String name;
	public String value;

	public FieldValue(String name, String value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	

	
}
