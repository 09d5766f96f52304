/*
 * Callbacks a wait page uses on its request manager: attach the page, mark the work finished, and
 * start the task.
 */
package exir.webserviceManager;

public interface WaitPageListener {
	public void setWaitPage(ExirWebServiceWaitPage threadedWaitingPage);
	public void markFinished();
	public void executeTask();
}
