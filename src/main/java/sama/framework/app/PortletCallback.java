/*
 * Marker interface with no methods.
 */
package sama.framework.app;

public interface PortletCallback {
}
