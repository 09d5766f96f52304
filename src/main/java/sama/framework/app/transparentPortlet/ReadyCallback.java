/*
 * Callback contract with a single no-argument onReady method.
 */
package sama.framework.app.transparentPortlet;

public interface ReadyCallback {
    void onReady();
}
