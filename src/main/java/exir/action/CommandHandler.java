/*
 * Contract for running one named command with its parameters, executor and widget.
 */
package exir.action;

import exir.binding.VariableTable;
import exir.command.CommandExecutor;
import exir.element.Element;

public interface CommandHandler {
	public abstract void runCommand(String kind, VariableTable prms,
			CommandExecutor owner, Element widget);
}
