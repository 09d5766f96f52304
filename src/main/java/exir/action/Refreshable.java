/*
 * Contract for objects offering a single no-argument refresh operation.
 */
package exir.action;

public interface Refreshable {
	public abstract void refresh();
}
