/*
 * Callback contract with one no-argument method that runs an action.
 */
package sama.framework.app.transparentPortlet;

public interface ActionCallback {
    void execute();
}
