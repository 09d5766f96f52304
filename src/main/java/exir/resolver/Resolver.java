/*
 * Turns '$'-prefixed references into values from its variable table and leaves other strings
 * unchanged. The table must be assigned before use, and input must be non-empty.
 */
package exir.resolver;

import exir.binding.Variable;
import exir.binding.VariableTable;
import exir.element.Element;

public class Resolver {
	public VariableTable variables;
	public final Element owner;
		
		public Resolver(Element owner) {
				this.owner=owner;
		}
		public String resolveText(String value) {
			if (value.charAt(0)=='$')
				return variables.resolve(value).getValue();

			return value;
		}
		public String resolveValue(String value) {
			if (value.charAt(0)=='$') {
				// Example: an image-typed $logo gives back "$logo", while any other type gives its
				// value.
				Variable var=variables.resolve(value);
				
				// image variables keep their reference name
				if (var.getType()==Variable.VAR_IMAGE) return value;
				else return var.getValue();
			}

			return value;
		}
		
		public VariableTable getVariables() {
			return variables;
		}
		
		public Variable getVariable(String name) {
			Variable v= variables.resolve(name);
			return v;
		}
		
		

}
