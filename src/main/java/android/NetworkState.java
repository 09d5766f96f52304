package android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sama.framework.app.AppViewer;

/** Network check made before a web request. */
public class NetworkState {

	/** true when a data connection is up */
	public static boolean isConnected() {
		Context context = AppViewer.getAppContext();
		// Before the app context exists, the check reports no connection.
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as disconnected.
		NetworkInfo info = (manager == null) ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
