/*
 * Carries the text, title and click listener for a confirm dialog, so Portlet can post it with
 * runOnUiThread and build the dialog on the UI thread.
 */
package sama.framework.app;

import android.content.DialogInterface;

class AlertRunnable implements Runnable {
	final Portlet portlet;
	final String dialogText;
	final String title;
	final DialogInterface.OnClickListener listener ;
	AlertRunnable(Portlet portlet,String dialogText,String title,DialogInterface.OnClickListener listener){
		this.portlet=portlet;
		this.dialogText = dialogText;
		this.title = title;
		this.listener = listener;
		}
    @Override
    public void run() {
		// Must run on the UI thread, which is why Portlet.showAlertDialog posts this instead of
		// calling showConfirmDialog directly.
		portlet.showConfirmDialog(dialogText,title,listener);				
    }
}
