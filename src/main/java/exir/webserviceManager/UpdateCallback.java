package exir.webserviceManager;

public interface UpdateCallback {
	/**
	 * Called when a web request ends. response is the body, "invalid" when the server
	 * could not be reached, "" on a server error and null when no request was made;
	 * cookies holds the cookies the server set.
	 */
	public void onResponse(Object container, StringBuffer response, StringBuffer cookies);
}
