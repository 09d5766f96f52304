/*
 * Wraps a tree-node toggle in an AsyncTask so that a spinner dialog shows while it runs.
 * onPreExecute shows the dialog, doInBackground only posts an ExpandNodeRunnable to the page's UI
 * thread, and onPostExecute dismisses the dialog. The fields lv, position, adapter, path and owner
 * are read later by ExpandNodeRunnable and ChildClickListener.
 */
package exir.pageManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import sama.framework.misc.Logger;
import sama.framework.controls.transparent.ItemList;
import sama.framework.controls.transparent.a.ListItemView;

class ExpandNodeTask extends AsyncTask {

    ListItemView lv;

    int position;

    ItemList adapter;

    String path;

    final TreeviewPageController owner;

    private ProgressDialog progressDialog;

    private ExirTreeviewPage treeviewPage;

    private Context context;

    public ExpandNodeTask(final TreeviewPageController treeController,
            ExirTreeviewPage page, ListItemView view, int position,
            ItemList is, String path) {
        super();
        this.owner = treeController;
        this.treeviewPage = page;
        this.context = this.treeviewPage;

        this.lv = view;
        this.position = position;
        this.adapter = is;
        this.path = path;
        this.progressDialog = new ProgressDialog(this.context);

    }

    protected Boolean runExpand(String... arg0) {
        Boolean result = false;
        try {
            // View changes must happen on the UI thread, so the background step only schedules
            // them; true means the runnable was posted, not that the toggle has finished.
            this.treeviewPage.runOnUiThread(new ExpandNodeRunnable(this));
            result = true;
        }

        catch (Exception e) {
            Logger.log(e.getMessage());
            result = false;
        }

        return result;
    }

    /**
     * The result is not used; the dialog is dismissed only while it is showing, so one that was
     * never shown or is already closed is left alone.
     */
    protected void dismissProgress(Boolean result) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.runExpand((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.dismissProgress((Boolean) result);

    }

    @Override
    protected void onPreExecute() {

        // A fresh, non-cancelable spinner with a fixed wait message replaces the one built in the
        // constructor, so the user cannot dismiss it before the post step.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("لطفا کمی صبر کنید");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog
                .setProgressStyle(ProgressDialog.STYLE_SPINNER);

        this.progressDialog.show();
    }

}
