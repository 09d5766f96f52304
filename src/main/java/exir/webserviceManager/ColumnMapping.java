/*
 * Pairs the index of a data source field with the index of the child node that supplies its value
 * inside one matched response record.
 */
package exir.webserviceManager;

class ColumnMapping {
	final WebServiceXmlHandler owner;

	public int fieldIndex;
	public int nodeIndex;

	ColumnMapping(WebServiceXmlHandler nowner) {
		owner = nowner;
	}
}
