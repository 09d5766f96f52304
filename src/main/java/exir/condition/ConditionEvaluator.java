/*
 * Evaluates a condition tree of XML nodes to a boolean for a CommandExecutor. evaluate takes the
 * node's first child and evaluateCondition dispatches on the node name to simple comparisons,
 * complex wrappers or and/or groups. An and group stops at the first false child and an or group
 * stops at the first true one. Simple conditions resolve their param, value, type and num
 * attributes through the caller, comparing as integers when num is "true" and otherwise as
 * integers or strings depending on the parameter. Unknown condition names or comparison types
 * print a stack trace and yield false.
 */
package exir.condition;

import exir.binding.Variable;
import exir.command.CommandExecutor;
import sama.framework.misc.Logger;
import exir.resolver.Resolver;
import exir.xml.XmlNode;

//======================================================================
public class ConditionEvaluator {
	
	
//------------------------
private boolean compareValues(String vale,String value,String type){
boolean result=true;

Logger.log("simpleCondition=>"+vale+"::"+type+"::"+value);

int i1=vale==null ? 0 : Integer.parseInt(vale);
int i2=vale==null ? 0 : Integer.parseInt(value);

 // Evaluates the condition based on the parameter and expected value.
if (vale==null){
	if (value.compareTo("null")!=0) result=false;
} else if ("equal".equals(type)){ 
	if (i1!=i2) result=false;
} else if ("not_equal".equals(type)){ 
	if (i1==i2) result=false;
} else if("less".equals(type)){ 
	if (i1>=i2) result=false;
} else if("large".equals(type)){ 
	if (i1<=i2) result=false;
} else if("equal_less".equals(type)){ 
	if (i1>i2) result=false;
} else if("equal_large".equals(type)){ 
	if (i1<i2) result=false;
} else{
	// The exception is thrown and caught immediately, only to print a stack trace; the outcome is
	// false.
	try {
		throw new Exception("Condition not defined: "+type);
	} catch (Exception e) {
		e.printStackTrace();
		result=false;
	}
}

return result;
}	
	



//------------------------
private boolean evaluateCondition(CommandExecutor caller,XmlNode node){
boolean result=false;

String type=node.name;

// Based on the type of condition determines the proper evaluation method.
if ("simpleCondition".equals(type)) result= evaluateSimple(caller,node);
else if("complexCondition".equals(type)) result= evaluateComplex(caller,node);
else if ("conditionAnd".equals(type)) result=evaluateAll(caller,node);
else if ("conditionOr".equals(type)) result= evaluateAny(caller,node);
else{
	try {
		throw new Exception("No condition error.");
	} catch (Exception e) {
		e.printStackTrace();
		result=false;
	}
}

return result;
}

//------------------------
private boolean evaluateSimple(CommandExecutor caller,XmlNode node){
boolean result=true;

String vale=null;
String value=null;
String type=null;
String num=null;

vale=node.getValue(caller, "param");
value=node.getValue(caller, "value");
type=node.getValue(caller, "type");
num=node.getValue(caller, "num");

if (num!=null && num.equals("true")) {
	result=compareValues(vale,value,type);
} else{

// Evaluates the condition based on the parameter and expected value.
Logger.log("simpleCondition=>"+vale+"::"+type+"::"+value);
if (vale==null){
	// A null vale passes only an "equal" test against the literal "null"; every other type yields
	// false.
	if (!("equal".equals(type) && value.compareTo("null")==0)) result=false;
} else if ("equal".equals(type)){ 
	result=vale.equals(value);
} else if ("not_equal".equals(type)){ 
	if (vale.equals(value)) result=false;
} else if("less".equals(type)){ 
	// The raw param, read without a resolver, shows whether it names a $ variable. Numbers compare
	// as integers when that variable is not a string or the name contains "int"; otherwise
	// compareTo orders text, under which "10" is less than "9".
	String p=node.getValue((Resolver) null, "param");
	
	if (p.charAt(0)=='$' && (caller.getVariable(p).getType()!=Variable.VAR_STRING || p.contains("int"))){
	if (Integer.parseInt(vale)>=Integer.parseInt(value)) result=false;
	} else{ 
	if (vale.compareTo(value)>=0) result=false;
	}
} else if("large".equals(type)){ 
	String p=node.getValue((Resolver) null, "param");
	
	// For "large" and "equal_large" only the variable type decides; the "int" name check used by
	// "less" and "equal_less" is absent.
	if (p.charAt(0)=='$' && caller.getVariable(p).getType()!=Variable.VAR_STRING){
	if (Integer.parseInt(vale)<=Integer.parseInt(value)) result=false;
	} else{ 
	if (vale.compareTo(value)<=0) result=false;
	}
} else if("equal_less".equals(type)){ 
	String p=node.getValue((Resolver) null, "param");
	
	if (p.charAt(0)=='$' && (caller.getVariable(p).getType()!=Variable.VAR_STRING || p.contains("int"))){
	if (Integer.parseInt(vale)>Integer.parseInt(value)) result=false;
	} else{ 
	if (vale.compareTo(value)>0) result=false;
	}
} else if("equal_large".equals(type)){ 
	String p=node.getValue((Resolver) null, "param");
	
	if (p.charAt(0)=='$' && caller.getVariable(p).getType()!=Variable.VAR_STRING){
	if (Integer.parseInt(vale)<Integer.parseInt(value)) result=false;
	} else{ 
	if (vale.compareTo(value)<0) result=false;
	}
} else{
	try {
		throw new Exception("Condition not defined: "+type);
	} catch (Exception e) {
		e.printStackTrace();
		result=false;
	}
}

}
return result;
}
//------------------------
private boolean evaluateComplex(CommandExecutor caller,XmlNode node){
// A conditionAnd child takes priority over conditionOr; with neither child the result is false.
boolean result=false;

XmlNode conditionAnd=node.getChild("conditionAnd");
if (conditionAnd!=null) result= evaluateAll(caller,conditionAnd);
else {
	XmlNode conditionOr=node.getChild("conditionOr");
	if (conditionOr!=null) result= evaluateAny(caller,conditionOr);
}
return result;
}


//------------------------
private boolean evaluateAll(CommandExecutor caller,XmlNode node){
// True when the node has no children.
boolean result=true;

for(int i=0,count = node.children.size();i<count;i++){
	XmlNode child = (XmlNode)node.children.elementAt(i);
	if(evaluateCondition(caller,child) == false) {
		result=false;
		break;
	}
}

return result;
}
//------------------------
private boolean evaluateAny(CommandExecutor caller,XmlNode node){
// False when the node has no children.
boolean result=false;

for(int i=0,count = node.children.size();i<count; i++){
	XmlNode child = (XmlNode)node.children.elementAt(i);
	result = evaluateCondition(caller,child);
	if(result==true) {
		break;
	}
}


return result;
}

//------------------------
public boolean evaluate(CommandExecutor caller,XmlNode node){
XmlNode conditionNode = (XmlNode)node.children.firstElement();
return evaluateCondition(caller,conditionNode);
}



}
