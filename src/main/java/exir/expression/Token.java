/*
 * An expression token: one of the six type codes below plus its text, which toString returns as
 * is.
 */
package exir.expression;

public class Token{

	public static final int NUMBER=0;
	public static final int OPERATOR=1;
	public static final int LEFT_PAREN=2;
	public static final int RIGHT_PAREN=3;
	public static final int VARIABLE=4;
	public static final int FUNCTION=5;

	public int type;
	public String value="";

	public Token(){
	}

	public Token(int type,String value){
		this.type=type;
		this.value=value;
	}

	@Override
	public String toString(){
		return value;
	}
}
