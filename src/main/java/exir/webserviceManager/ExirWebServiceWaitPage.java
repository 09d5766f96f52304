/*
 * Waiting screen shown while a web-service request runs. onCreate takes its WaitPageListener and
 * previous page from ObjectRegistry using integer ids in the intent extras, links itself to the
 * listener, builds a hidden progress bar and a wait message, plays a zoom-in animation, and then
 * starts the task. The task reports back through updateProgress, showMessage, showShortToast and
 * sendRequest. These post work to the UI thread when ExitDialogs.ready is true; otherwise they
 * draw directly or hand off to lastPage. Back (unless hideMenu disabled it) and the command both
 * call markFinished on the listener.
 */
package exir.webserviceManager;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garrinix.AnimRes;
import com.garrinix.LayoutRes;
import com.garrinix.IdRes;

import exir.config.Language;
import compat.ui.graphics.Graphics;
import compat.ui.graphics.Image;
import sama.framework.app.AppViewer;
import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;
import sama.framework.app.PortletLauncher;
import sama.framework.app.StreamUtils;
import sama.framework.app.transparentPortlet.TransparentGraphicalUtils;
import sama.framework.command.Command;
import sama.framework.text.BaseTextRenderer;
import sama.framework.graphics.Color2;
import sama.framework.graphics.GradientBackground;
import sama.framework.locale.TextSource;
import sama.framework.misc.Rect2;
import utils.registry.ObjectRegistry;

public class ExirWebServiceWaitPage extends Portlet {
    /**
     * Set by hideMenu and cleared by enableBack, which onCreate and onStop both call, so back
     * stays disabled only until the page is stopped or created again.
     */
    private boolean backDisabled;
    SeekBar seekBar;
    ProgressBar progressBar;
    /**
     * Upper clamp for updateProgress; it becomes the seek bar maximum only in onCreate, so
     * changing it later does not rescale the bar.
     */
    public int maxProgress = 100;
    /**
     * Set by finish(); if it is already true when onCreate runs, the page finishes at once without
     * building its layout.
     */
    public boolean finished = false;
    /**
     * Page to return to; the constructor captures the current portlet, but onCreate replaces it
     * with the object registered under the "lastPage" extra.
     */
    public Portlet lastPage;
    private WaitPageListener requestManager;
    TextView messageView;

    public ExirWebServiceWaitPage() {

    }

    public ExirWebServiceWaitPage(WaitPageListener waitPageListener) {


        lastPage = AppViewer.getInstance().getCurrentPortlet();

        this.requestManager = waitPageListener;

        // onCommand does not check the id, so this command always returns to lastPage.
        addCommand(new Command(1, TextSource.fetchArray(0)), 0);
    }

    // Gives helper classes access to the default back handling of the activity.
    static void performSuperBackPressed(ExirWebServiceWaitPage page) {
        page.superOnBackPressed();
    }

    public void updateProgress(int value) {
        // Clamps the value, for example 130 becomes 100 with the default maximum; values below
        // zero are passed through unchanged.
        if (value > this.maxProgress)
            value = maxProgress;
        // 0 is View.VISIBLE, and onCreate hides the seek bar, so the first positive value posts a
        // runnable to show the download status.
        if (value > 0 && seekBar.getVisibility() != 0) {
            runOnUiThread(new ShowDownloadStatusRunnable(this));
        }
        seekBar.setProgress(value);
    }

    @Override
    public void onCommand(Command command) {
        // Pushes the previous page back and tells the listener the request is finished.
        AppViewer.getInstance().pushPortlet(lastPage);
        requestManager.markFinished();


    }

    @Override
    protected void showToastFromChars(short[] chars) {
        // There are three paths: a short toast when dialogs are ready, a long toast while the exit
        // dialog is shown, and otherwise a box drawn by hand on the model graphics.
        if (ExitDialogs.ready)
            showShortToast(chars);
        else {
            boolean toastDisplayed = ExitDialogs.exitDialogShown;
            TransparentGraphicalUtils tu = ExitDialogs.transparentUtils;
            if (toastDisplayed)
                showLongToast(chars);
            else {
                Graphics gb = getModel();
                BaseTextRenderer renderer = TextSource.getSecondary();
                if (StreamUtils.defaultCapacity == 2)
                    renderer = TextSource.getQuaternary();
                // The box is at least 150 wide, or the text width plus 10; for example, text
                // measuring 200 gives 210.
                int ww = 150;
                if (renderer.measure(chars) > ww)
                    ww = renderer.measure(chars) + 10;
                int hh = 0;
                // The height is 30, or 45 when defaultCapacity is 2.
                if (StreamUtils.defaultCapacity == 2)
                    hh = 15;
                hh = 30 + hh;
                // The box is centred horizontally and placed a third of the way down the remaining
                // height; on a 480x800 display with width 150 this gives x=165 and
                // y=(800-30)/3=256.
                Rect2 rect2 = new Rect2((getDisplayWidth() - ww) / 2, (getDisplayHeight() - 30) / 3, ww, hh);
                gb.setColor(tu.getBackgroundColor());
                gb.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);
                // The border uses the alternate of the background colour so the outline stands out
                // from the fill.
                gb.setColor(new Color2(tu.getBackgroundColor()).getAlternate().getArgb());
                gb.drawRect(rect2.x, rect2.y, rect2.width, rect2.height);
                // ww is reused here as the vertical text offset: 5 normally, -2 with the larger
                // font.
                ww = 5;
                if (StreamUtils.defaultCapacity == 2)
                    ww = -2;
                renderer.onModeChanged(toastTextColor);
                renderer.drawCentered(gb, rect2.y + ww, getDisplayWidth() / 2, chars);
                onInitialize();
                return;
            }
        }
    }

    @Override
    public void onUpdate() {
        // Shows the wait message through showToast, using the built-in default text when the
        // language has no MSG_WAIT_FOR_SERVER entry.
        showToast(Language.getInstance().getStringOrDefault("MSG_WAIT_FOR_SERVER", "در حال ارتباط با سرور"));
    }

    public void showMessage(final String message) {
        // Posted to the UI thread, so the message view is updated there whichever thread calls
        // this.
        runOnUiThread(new SetStatusTextRunnable(this, message));
    }

    @Override
    public void showShortToast(final short[] toastString) {


        // When dialogs are not ready, this page is hidden and the toast is shown on lastPage.
        if(ExitDialogs.ready)
            runOnUiThread(new ShortToastRunnable(this, toastString));
        else {

            onPortletHidden();
            lastPage.showShortToast(toastString);
        }
    }


    public void buildOptionsMenu() {

        // Reports a connection error through sendRequest.
        sendRequest(Language.getInstance().getStringOrDefault("MSG_ERROR_IN_CONNECTION", "خطای اتصال به شبکه"));
    }


    public void sendRequest(final String message) {
        // When dialogs are not ready, this page is hidden, the message is encoded, and lastPage
        // gets the transparent background image (null without transparentUtils), which is also
        // used by the PortletLauncher that is pushed.
        if (ExitDialogs.ready)
            runOnUiThread(new FinishWithMessageRunnable(this, message));
        else {

            onPortletHidden();
            short[] str = TextSource.getSecondary().encodeString(message);
            TransparentGraphicalUtils tu = ExitDialogs.transparentUtils;
            Image background = tu == null ? null : tu.getBackgroundImage();

            lastPage.onEvent(background);
            AppViewer.getInstance().pushPortlet(new PortletLauncher(background, lastPage, null, true, str, null, 110, null).getPortlet());
        }
    }

    public void hideMenu() {
        backDisabled = true;
    }

    public void enableBack() {
        backDisabled = false;
    }

    @Override
    public void finish() {
        // Setting the flag before finishing makes any later onCreate on this instance end
        // immediately.
        finished = true;
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // markFinished is called before the zoom-out starts; the rest of the back handling is left
        // to WaitPageAnimationListener.
        if(!backDisabled) {
            requestManager.markFinished();
            LinearLayout l = (LinearLayout) findViewById(IdRes.bgColor);

            Animation zoomin = AnimationUtils.loadAnimation(this, AnimRes.zoom_out);
            zoomin.setAnimationListener(new WaitPageAnimationListener(this, l));
            l.startAnimation(zoomin);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {

        // The listener must be linked to this page before executeTask below, so that its progress
        // and message calls reach this instance.
        requestManager = (WaitPageListener) ObjectRegistry.getInstance().take(getIntent().getIntExtra("requestManager", 0));
        requestManager.setWaitPage(this);
        enableBack();
        super.onCreate(savedInstance);
        if (finished) {
            super.finish();
        } else {
            setContentView(LayoutRes.webservice_wait_page);
            seekBar = (SeekBar) findViewById(IdRes.sbWait);
            progressBar = (ProgressBar) findViewById(IdRes.pbWait);
            seekBar.setMax(maxProgress);

            seekBar.setVisibility(View.GONE);
            LinearLayout layout = (LinearLayout) findViewById(IdRes.bgColor);
            // The middle colour is the base ORed with 0x77333333; for example, 0xFF000000 becomes
            // 0xFF333333, giving a lighter band.
            layout.setBackgroundDrawable(new GradientBackground(new int[]{toastBackgroundColor, toastBackgroundColor | 0x77333333, toastBackgroundColor}, 10));
            // The layout starts invisible and is driven by the zoom-in animation and its listener.
            layout.setVisibility(View.INVISIBLE);
            messageView = (TextView)findViewById(IdRes.txtWaitMessage);
            messageView.setText(Language.getInstance().getStringOrDefault("MSG_WAIT_FOR_SERVER", "در حال ارتباط با سرور"));
            messageView.setTextColor(toastTextColor);

            lastPage = (Portlet) ObjectRegistry.getInstance().take(getIntent().getIntExtra("lastPage", 0));

            Animation zoomin = AnimationUtils.loadAnimation(this, AnimRes.zoom_in);
            zoomin.setAnimationListener(new WaitPageAnimationListener(this, layout));

            layout.startAnimation(zoomin);

            // The task starts only after the views and lastPage are in place, which the progress
            // and message callbacks use.
            requestManager.executeTask();



        }
    }

    @Override
    public void onStop() {
        super.onStop();
        enableBack();
    }

    /**
     * Calls the framework back handling directly, skipping the markFinished and zoom-out steps of
     * onBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
