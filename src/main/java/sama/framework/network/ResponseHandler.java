/*
 * Callback that takes a request's response text as a StringBuffer.
 */
package sama.framework.network;

public interface ResponseHandler {
	void onResponse(StringBuffer response);
}
