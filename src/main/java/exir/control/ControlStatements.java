/*
 * Runs the if, for, while and per-parameter loop constructs of an XML command script. Each method
 * reads its parts from named child nodes and runs the doCommand child through a sub-executor. The
 * for, while and invokeFunction forms resolve values through the runner given at construction,
 * while ifStatement works on the executor passed in. Loop bodies use a single sub-executor that is
 * built once and rerun on each pass, and the loop variable is written through the runner before
 * each run.
 */
package exir.control;

import exir.binding.Variable;
import exir.command.CommandExecutor;
import exir.condition.ConditionEvaluator;
import exir.resolver.Resolver;
import exir.xml.XmlNode;

import java.util.Vector;

public class ControlStatements {
   private final CommandExecutor runner;

   public ControlStatements(CommandExecutor runner) {
      this.runner = runner;
   }

   /**
    * The condition is evaluated against the passed executor, not the stored runner; when there is
    * no else child, a false condition does nothing.
    */
   public void ifStatement(CommandExecutor commandExecutor, XmlNode xmlNode) {
      boolean conditionSatisfied = new ConditionEvaluator().evaluate(commandExecutor, xmlNode.getChild("condition"));
      if (conditionSatisfied) {
         commandExecutor.createSubExecutor(xmlNode.getChild("doCommand")).run();
      } else {
         XmlNode elseNode = xmlNode.getChild("else");
         if (elseNode != null) {
            commandExecutor.createSubExecutor(elseNode.getChild("doCommand")).run();
         }
      }
   }

   public void forStatement(XmlNode xmlNode) {
      // The name is read with a null resolver, unlike from and to, which go through the runner.
      String varName = xmlNode.getValue((Resolver) null, "variable");
      int start = Integer.parseInt(xmlNode.getValue(runner, "from"));
      int end = Integer.parseInt(xmlNode.getValue(runner, "to"));
      XmlNode doCommandNode = xmlNode.getChild("doCommand");
      CommandExecutor commandExecutor = runner.createSubExecutor(doCommandNode);
      Variable variable = runner.getVariable(varName);
      int i = start;
      // The upper bound is exclusive: from 0 to 3 runs the body with 0, 1 and 2, and a from that
      // is not below to never runs it. Non-integer bounds make parseInt throw
      // NumberFormatException.
      while (i < end) {
         variable.setInt(i);
         commandExecutor.run();
         i++;
      }
   }

   public void whileStatement(XmlNode xmlNode) {
      XmlNode doCommandNode = xmlNode.getChild("doCommand");
      CommandExecutor commandExecutor = runner.createSubExecutor(doCommandNode);

      XmlNode conditionNode = xmlNode.getChild("condition");
      ConditionEvaluator conditionEvaluator = new ConditionEvaluator();
      // The condition is checked again against the runner before every pass, so the body must
      // change what the condition reads or the loop never ends.
      while (conditionEvaluator.evaluate(runner, conditionNode)) {
         commandExecutor.run();
      }
   }

   public void invokeFunction(XmlNode xmlNode) {
      String varName = xmlNode.getValue((Resolver) null, "variable");

      // All parameter values are resolved before the body first runs, so changes the body makes
      // cannot alter later values.
      Vector v = new Vector();
      XmlNode paramsNode = xmlNode.getChild("params");
      int length = paramsNode.children.size();
      for (int i = 0; i < length; i++) {
         XmlNode param = (XmlNode) paramsNode.children.elementAt(i);
         v.addElement(param.getValue(runner, "value"));
      }

      XmlNode doCommandNode = xmlNode.getChild("doCommand");
      CommandExecutor commandExecutor = runner.createSubExecutor(doCommandNode);
      Variable variable = runner.getVariable(varName);
      // The body runs once per parameter, in order, with the variable set to that value; a params
      // node with no children means no runs.
      for (int i = 0; i < length; i++) {
         variable.setValue(v.elementAt(i).toString());
         commandExecutor.run();
      }
   }
}
