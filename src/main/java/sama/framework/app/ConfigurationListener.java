/*
 * Callback that Portlet hands each configuration change it receives.
 */
package sama.framework.app;

import android.content.res.Configuration;

public interface ConfigurationListener {

	public void onConfigChanged(Configuration newConfig);
}
