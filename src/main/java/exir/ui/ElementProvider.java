/*
 * Holds the shared provider that looks up UI elements by name.
 */
package exir.ui;

public abstract class ElementProvider {
	public abstract UiElement findElement(String name);
	public static ElementProvider current;
	public static ElementProvider getCurrent(){
		return current;
	}
}
