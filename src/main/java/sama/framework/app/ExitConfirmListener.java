/*
 * Exit dialog's positive button: calls ImageLoader.disposeAll, then finishes the root activity.
 */
package sama.framework.app;

import android.content.DialogInterface;

import sama.framework.graphics.ImageLoader;

final class ExitConfirmListener implements DialogInterface.OnClickListener{

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ImageLoader.disposeAll();
		AppViewer.rootActivity.finish();
		
	}

}
