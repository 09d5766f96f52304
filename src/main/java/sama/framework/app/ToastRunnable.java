/*
 * Carries a portlet and text so showToastAsync can run showToast on the UI thread.
 */
package sama.framework.app;

class ToastRunnable implements Runnable {
	final Portlet portlet;
	final String text;
	ToastRunnable(Portlet portlet,String text){
		this.portlet=portlet;
		this.text=text;
	}
    @Override
    public void run() {
    	portlet.showToast(text);				
    }
}
