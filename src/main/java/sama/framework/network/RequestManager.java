/*
 * Lets a request be given its wait page and be cancelled.
 */
package sama.framework.network;

public interface RequestManager {
	void setWaitPage(HttpWebServiceWaitPage waitPage);

	void cancel();
}
