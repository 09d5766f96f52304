/*
 * Turns an infix arithmetic string into a Vector of tokens in postfix order, using an operator
 * stack. toPostfix strips spaces outside double quotes, appends a closing ')' and pushes a
 * matching '(', so the last token flushes every pending operator. The tokenizer methods share the
 * expression, length and position fields. nextToken tries, in order, a number, an operator, a
 * parenthesis, a $-variable and then function text. Each reader leaves position on the last
 * character it consumed, because the caller's loop advances it by one.
 */
package exir.expression;

import java.util.Stack;
import java.util.Vector;

/**
 * Converts an infix expression to postfix (reverse polish) notation.
 */
public class ExpressionParser{


	/**
	 * Stripped input plus the sentinel ')'; set by toPostfix and read by every tokenizer method.
	 */
	String expression="";
  	int length=0;
  	char multiplySymbol='*',divideSymbol='/',addSymbol='+',subtractSymbol='-';
  	/**
  	 * Shared cursor into expression; readers step it back by one after reading, so the position++
  	 * in toPostfix lands on the next unread character.
  	 */
  	int position=0;

  	/**
  	 * Order matters: digits are tried first, so "2abc" gives the number 2 and then "abc". Text
  	 * that is not a number, operator, parenthesis or $-variable falls to readFunction, so a bare
  	 * name such as abc becomes a FUNCTION token.
  	 */
  	private  Token nextToken(){

    	Token token=new Token();

    	StringBuffer alpha=readNumber();

    	if(alpha.length()>0){
      		token.type=Token.NUMBER;
      		token.value=alpha.toString();
    	}
    	else if(length>position&&(isOperator((expression.charAt(position))))){

      		token.type=Token.OPERATOR;
      		token.value=String.valueOf(expression.charAt(position));
    	}
    	else if(length>position&&expression.charAt(position)=='('){

      		token.type=Token.LEFT_PAREN;
      		token.value=String.valueOf(expression.charAt(position));
    	}
    	else if(length>position&&expression.charAt(position)==')'){

      		token.type=Token.RIGHT_PAREN;
       		token.value=String.valueOf(expression.charAt(position));
    	}
    	else{
	 		StringBuffer variable=readVariable();
			if(variable.length()>0){
				token.type=Token.VARIABLE;
           		token.value=variable.toString();
       		}
        	else{

          	StringBuffer function=readFunction();
         		if(function.length()>0){

             		token.type=Token.FUNCTION;
             	token.value=function.toString();
         		}
          	else
             	token=null;
        	}
    	}
 		return token;
	}

  	private boolean isNumberChar(char c){

    	return (c>='0'&&c<='9')||(c=='.');
  	}

  	/**
  	 * Reads from a '$' up to the next operator or ')' and keeps the '$' in the name, so "$x+1"
  	 * gives "$x". Meeting '(' rewinds position and returns an empty buffer, which leaves the text
  	 * to readFunction. The loop stops before the last character, which is always the sentinel ')',
  	 * so that ')' is left to be tokenized.
  	 */
  	private StringBuffer readVariable(){
	
		StringBuffer variable=new StringBuffer();
		int startPosition=position;
		
		if(expression.charAt(position)=='$'){
									
			while(position<(length-1)&&!isOperator(expression.charAt(position))){

				variable.append(expression.charAt(position));	

				if(expression.charAt(position)=='('){
					position=startPosition;
					return new StringBuffer();
				}
				else if(expression.charAt(position)==')'){
					// The ')' was already appended, so it is dropped here; position stays on it,
					// so after the step back below and the caller's increment it becomes its own
					// RIGHT_PAREN token.
					variable.setLength(variable.length()-1);
					break;
				}
				position++;
			}
			if(!(position>length)) 
				position--;
		}
		return variable;
	}

	// Checks the character at the current position, not the argument.
	private boolean isOperator(char c){

    	return (expression.charAt(position)=='+'||expression.charAt(position)=='-'||
	 		expression.charAt(position)=='*'||expression.charAt(position)=='/'||
	 		expression.charAt(position)=='^'||expression.charAt(position)=='%');
  	}

  	/**
  	 * Reads a call or bare name up to the next operator outside parentheses. While nest > 0,
  	 * operators are kept, so "max(1+2,3)*4" gives "max(1+2,3)". When a ')' brings nest back to
  	 * zero, it is consumed and reading stops.
  	 */
  	private StringBuffer readFunction(){

    	StringBuffer function=new StringBuffer();
    	int nest=0;
    	while((position<length&&!isOperator(expression.charAt(position)))||nest>0){

      		function.append(expression.charAt(position));
      		if(expression.charAt(position)=='(')
          		nest++;
      		else if(expression.charAt(position)==')'){
          		nest--;
          		if(nest==0){
              		position++;
              		break;
          		}
      		}
      	position++;
    	}
    	if(function.length()>0)
       		position--;
    	else
       		function=new StringBuffer();
     	return function;
  	}

  	/**
  	 * Accepts any run of digits and dots, so "1.2.3" is one NUMBER token; a leading '-' is read as
  	 * an operator, not as part of the number.
  	 */
  	private StringBuffer readNumber(){

    	StringBuffer number=new StringBuffer();
    	while(position<length&&isNumberChar(expression.charAt(position))){
      		number.append(expression.charAt(position));
      		position++;
    	}
    	if(number.length()>0)
      		position--;

    	return number;
  	}

	public Vector toPostfix(String entireExpression){   
        
        Vector temp=new Vector();

        Stack stack=new Stack();

	    StringBuffer buffer=new StringBuffer(); 
	
		int quoteCount=0;
		
		// Spaces are dropped except between double quotes, and the quote characters themselves are
		// kept. quoteCount is already 1 at an opening quote and back to 0 at a closing one, so a
		// b"x y" becomes ab"x y".
		for(int i=0;i<entireExpression.length();i++){

			if(entireExpression.charAt(i)=='\"'){
			
				if(quoteCount==0)
					quoteCount++;
				else
					quoteCount--;
			}
			if((!(entireExpression.charAt(i)==' ')&&(quoteCount==0)))
				buffer.append(entireExpression.charAt(i));
			else if(quoteCount>0)
				buffer.append(entireExpression.charAt(i));
		}
		entireExpression=buffer.toString();
    	// The appended ')' pairs with the '(' pushed below, so reaching the end pops every
    	// operator still on the stack.
    	expression=entireExpression+")";
    	length=expression.length();
    	Token token1=null;

    	stack.push(new Token(Token.LEFT_PAREN,"("));
    	for(position=0;position<length;position++){

        	token1=nextToken();
			if(token1!=null){

				if(token1.type==Token.NUMBER||token1.type==Token.VARIABLE||token1.type==Token.FUNCTION)
    				temp.addElement(token1);

    			else if(token1.type==Token.OPERATOR){

    				while("+-*/%".indexOf(token1.value)>=0&&!stack.empty()&&((Token)stack.peek()).type==Token.OPERATOR&&"+- */%^".indexOf(stack.peek().toString())/3>="+- */%^".indexOf(token1.value)/3)
    					temp.addElement(stack.pop());
    				if(token1.value.compareTo("^")==0||token1.value.compareTo("%")==0){
    					stack.push(token1);
					}

					else if(token1.value.compareTo("*")==0){
    		    		if(stack.empty())
      		    			stack.push(token1);
     		    		else if(stack.peek().toString().compareTo(String.valueOf(multiplySymbol))==0){
     		    			temp.addElement(stack.pop());
     		    			stack.push(token1);
      		    		}
      		    		else if(stack.peek().toString().compareTo(String.valueOf(divideSymbol))==0){
     		    				temp.addElement(stack.pop());
     		    				stack.push(token1);
      		    			}
      		    		else
      		    				stack.push(token1);
      		 		}
					
					else if(token1.value.compareTo("/")==0){
    		    		if(stack.empty())
      		    			stack.push(token1);
     		    		else if(stack.peek().toString().compareTo(String.valueOf(multiplySymbol))==0){
     		    			temp.addElement(stack.pop());
     		    			stack.push(token1);
      		    		}
      		    		else if(stack.peek().toString().compareTo(String.valueOf(divideSymbol))==0){
     		    				temp.addElement(stack.pop());
     		    				stack.push(token1);
      		    			}
      		    		else
      		    				stack.push(token1);
      		 		}
				
					else if(token1.value.compareTo("+")==0){
    		    		if(stack.empty())
      		    			stack.push(token1);
     		    		else if(stack.peek().toString().compareTo(String.valueOf(multiplySymbol))==0){
     		    			temp.addElement(stack.pop());
     		    			stack.push(token1);
      		    		}
      		    		else if(stack.peek().toString().compareTo(String.valueOf(divideSymbol))==0){
     		    				temp.addElement(stack.pop());
     		    				stack.push(token1);
      		    			}
      		    		else if(stack.peek().toString().compareTo(String.valueOf(addSymbol))==0){
     		    				temp.addElement(stack.pop());
     		    				stack.push(token1);
      		    			}
      		    		else if(stack.peek().toString().compareTo(String.valueOf(subtractSymbol))==0){
      		    				temp.addElement(stack.pop());
     		    				stack.push(token1);
			    			}
               			else
                	 		stack.push(token1);
            		}
					
					else if(token1.value.compareTo("-")==0){
   						if(stack.empty())
       						stack.push(token1);
     				    else if(stack.peek().toString().compareTo(String.valueOf(multiplySymbol))==0){
     						temp.addElement(stack.pop());
     				    	stack.push(token1);
      			    	}
      		 		    else if(stack.peek().toString().compareTo(String.valueOf(divideSymbol))==0){
     						temp.addElement(stack.pop());
     				    	stack.push(token1);
      			    	}
      		     		else if(stack.peek().toString().compareTo(String.valueOf(addSymbol))==0){
     						temp.addElement(stack.pop());
     				    	stack.push(token1);
      			    	}
      		            else if(stack.peek().toString().compareTo(String.valueOf(subtractSymbol))==0){
       						temp.addElement(stack.pop());
      				       	stack.push(token1);
       					}
              			else
                  		    stack.push(token1);
              		}
				}
				else if(token1.type==Token.LEFT_PAREN) 
					stack.push(token1);
                else if(token1.type==Token.RIGHT_PAREN){
					// A ')' unwinds to the nearest '(' whose text matches the bottom one and emits
					// everything above it; parentheses are dropped. The sentinel ')' reaches the
					// bottom '(' itself and so flushes the stack.
					String regex;
					boolean stop=false;
      				regex=stack.firstElement().toString();
					// pop until a token equal to the bottom "(" has been removed
      				while(stop==false){
  						stop=stack.peek().toString().equals(regex);
						Token varToken=(Token)(stack.pop());
						if((varToken.type!=Token.RIGHT_PAREN)&&(varToken.type!=Token.LEFT_PAREN))
							temp.addElement(varToken);
					}
      				}
    			}
		}
    	// For "2 + 3*4" the result is 2 3 4 * +: '*' over '+' is pushed, and the sentinel ')' then
    	// pops '*' and then '+'.
    	return temp;
  	}
}
