/*
 * Evaluates a postfix token Vector, such as the one ExpressionParser.toPostfix returns, with a
 * stack of NUMBER tokens. Each operator pops its right and then its left operand, parses both as
 * doubles and pushes the result back as text. FUNCTION tokens are resolved through the
 * ExpressionEvaluator, and VARIABLE tokens through the VariableBinding list given at construction.
 * A ')' appended to the input marks the end and pops the final result.
 */
package exir.expression;

import exir.function.ExpressionEvaluator;

import java.util.Stack;
import java.util.Vector;

public class PostfixEvaluator{

	/**
	 * These working values are fields, so they persist between calls on the same instance.
	 */
	double result,left,right;
	private final Vector variables;
        private final ExpressionEvaluator functions;
	
	public PostfixEvaluator( ExpressionEvaluator functions, Vector variables){		
		this.functions=functions;
  		this.variables=variables;
	}
	
	/**
	 * Multiplies leftOperand by itself once per started unit of rightOperand: 2^3 gives 8, 2^0.5
	 * gives 2, and any exponent <= 0 gives 1.
	 */
	private double power(double leftOperand,double rightOperand){
    	double store=1;
    	for(int i=0;i<rightOperand;i++)
      		store*=leftOperand;
    	return store;
  	}
		
	
	/**
	 * Passes the whole function text, arguments included, such as "max(1,2)", and logs it to
	 * standard output first; the returned string is pushed as a number.
	 */
	private String callFunction(String id){		
		System.out.println(">>>function :"+id);
		return   functions.evaluate(id);
	}
	
	
  	/**
  	 * Linear search by exact name, so binding names must carry the leading '$' that the parser
  	 * keeps; with duplicates, the first binding wins. A missing name or a null list prints a stack
  	 * trace and returns null.
  	 */
  	private String lookupVariable(String id){
		if(variables!=null){
		    for(int i=0;i<variables.size();i++){
				VariableBinding var=(VariableBinding)variables.elementAt(i);
				if(id.compareTo(var.name)==0) 
					return var.value;
			}
		}
		try{
	 		throw new Exception("Variable not found: "+id);
		}
		catch(Exception e){e.printStackTrace();}
		return null;
	}

public double evaluate(Vector vctPostfixExpression){
    	Stack stack=new Stack();
		// Adds to the caller's Vector, so it gains one more ')' on each call.
		vctPostfixExpression.addElement(new Token(Token.RIGHT_PAREN,")"));

    	for(int position=0;position<vctPostfixExpression.size();position++){
    		Token token=(Token)vctPostfixExpression.elementAt(position);
    		if(token.type==Token.NUMBER){
     			stack.push(token);
    		}
    		else if(token.type==Token.OPERATOR){
    			if(token.value.compareTo("^")==0){
        			// Right is popped first because it was pushed last: for 7 2 - this gives 7 - 2
        			// = 5.
        			right=Double.parseDouble(String.valueOf(stack.pop()));
        			left=Double.parseDouble(String.valueOf(stack.pop()));
        			double value=power(left,right);
        			stack.push(new Token(Token.NUMBER,Double.toString(value)));
      			}
      			else if(token.value.compareTo("*")==0){
        			right=Double.parseDouble(String.valueOf(stack.pop()));
        			left=Double.parseDouble(String.valueOf(stack.pop()));
        			stack.push(new Token(Token.NUMBER,Double.toString(left*(right))));
      			}
     			else if(token.value.compareTo("/")==0){
        			right=Double.parseDouble(String.valueOf(stack.pop()));
        			left=Double.parseDouble(String.valueOf(stack.pop()));
        			stack.push(new Token(Token.NUMBER,Double.toString(left/right)));
      			}
      			else if(token.value.compareTo("%")==0){
        			right=Double.parseDouble(String.valueOf(stack.pop()));
        			left=Double.parseDouble(String.valueOf(stack.pop()));
        			stack.push(new Token(Token.NUMBER,Double.toString(left%right)));
      			}
      			else if(token.value.compareTo("+")==0){
        			right=Double.parseDouble(String.valueOf(stack.pop()));
        			left=Double.parseDouble(String.valueOf(stack.pop()));
        			stack.push(new Token(Token.NUMBER,Double.toString(left+right)));
      			}
     			else if(token.value.compareTo("-")==0){
        			right=Double.parseDouble(String.valueOf(stack.pop()));
        			left=Double.parseDouble(String.valueOf(stack.pop()));
        			stack.push(new Token(Token.NUMBER,Double.toString(left-right)));
      			}
    		}
    		else if(token.type==Token.RIGHT_PAREN)
      			result=Double.parseDouble(stack.pop().toString());
		
			else if(token.type==Token.FUNCTION){
				
				stack.push(new Token(Token.NUMBER,callFunction(token.value)));
			}
			else if(token.type==Token.VARIABLE){				
				stack.push(new Token(Token.NUMBER,lookupVariable(token.value)));
			}
    	}
    	return result;
  	}
}
