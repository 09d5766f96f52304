/*
 * Holds one name and its string value for PostfixEvaluator lookups; toString gives only the value.
 */
package exir.expression;

public class VariableBinding{

	public String name="";
	public String value="";

	public VariableBinding(){
	}
	
	public VariableBinding(String name,String value){
		this.value=value;
		this.name=name;
	}
	
	@Override
	public String toString(){
		return value;
	}
}
