/*
 * Shows a wait screen while a network request runs, and lets the user cancel it. On creation the
 * page takes a RequestManager and the previous Portlet from its intent extras and registers itself
 * with the manager. The command handler and the back key both cancel that request. Two ExitDialogs
 * flags decide where a toast goes: it is shown normally, handed to the previous page, or drawn
 * straight onto the graphics model as a bordered box.
 */
package sama.framework.network;

import android.IntentExtras;
import android.os.Bundle;

import com.dalvilia.ResourceIds;

import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.app.StreamUtils;
import sama.framework.graphics.Color2;
import sama.framework.command.Command;
import sama.framework.locale.TextSource;
import sama.framework.misc.Rect2;
import sama.framework.text.BaseTextRenderer;
import compat.ui.graphics.Graphics;

public class HttpWebServiceWaitPage extends Portlet {
	private RequestManager requestManager;
	private Portlet lastPage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.webservice_wait_page);
		IntentExtras intentData = getIntentData();
		requestManager =(RequestManager) intentData.getExtra("requestManager");
		lastPage = (Portlet) intentData.getExtra("lastPage");
		// Each later cancel call is skipped when no manager was passed in.
		if(requestManager!=null)requestManager.setWaitPage(this);
		
	}

	@Override
	public void onCommand(Command command) {
		finish();
		if(requestManager!=null)
		requestManager.cancel();
	}

	@Override
	protected void showToastFromChars(short[]chars)
	{
		
    	if(ExitDialogs.ready){
    		showShortToast(chars);
    	}else{
    		if(ExitDialogs.exitDialogShown){
    			showLongToast(chars);
    		}else{

    			Graphics gl=getModel();
    			
    			BaseTextRenderer tr=TextSource.getSecondary();
    			if(StreamUtils.defaultCapacity==2){
    				tr=TextSource.getQuaternary();
    			}
    			// The box is 150 wide, or the text width plus 10 if the text is wider, so text
    			// measuring 200 gives a width of 210.
    			int width=150;
    			if(tr.measure(chars)>150){
    				width=tr.measure(chars)+10;
    			}
    			int height=30;
    			if(StreamUtils.defaultCapacity==2){
    				height=height+15;
    			}
    			// The box is centred across the display. Its top sits a third of the way down the
    			// height minus a fixed 30, not minus the computed height. On a 480x800 display
    			// with width 210 this gives x=135 and y=256.
    			Rect2 rect=new Rect2((getDisplayWidth()-width)/2,(getDisplayHeight()-30)/3,width,height);
    			
    			gl.setColor(ExitDialogs.transparentUtils.getBackgroundColor());
    			gl.fillRect(rect.x,rect.y,rect.width,rect.height);
    			
    			Color2 contrastColor=new Color2(ExitDialogs.transparentUtils.getBackgroundColor());
    			gl.setColor(contrastColor.getAlternate().getArgb());
    			gl.drawRect(rect.x,rect.y,rect.width,rect.height);
    			
    			
    	    	int offset=5;
    	    	if(StreamUtils.defaultCapacity==2){
    	    		offset=-2;
    	    	}
    	    	
    	    	tr.onModeChanged(toastTextColor); 
    	    	tr.drawCentered(gl, offset+rect.y, getDisplayWidth()/2, chars);
    	    	
    	    	onInitialize();	
    		}
    	}
	}
	@Override
	public void onUpdate() {
		showToast("در حال ارتباط با سرور");
	}
	@Override
	public void showShortToast(final short[] chars)
	{
		if(ExitDialogs.ready){			
			runOnUiThread(new Callback(this,chars));
		}else{
			// When ExitDialogs.ready is false, this page hides itself and the previous page shows
			// the toast, so lastPage must have been passed in.
			onPortletHidden();
			lastPage.showShortToast(chars);
		}
	}
	@Override
	public void onBackPressed() {
		if(requestManager!=null)
		requestManager.cancel();
		super.onBackPressed();
	}

	
}
