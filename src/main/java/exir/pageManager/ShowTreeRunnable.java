/*
 * Holds a controller and a path so that showTree can be called later, through runOnUiThread, on
 * the UI thread.
 */
package exir.pageManager;

class ShowTreeRunnable implements Runnable {

    final TreeviewPageController owner;

    final String path;

    ShowTreeRunnable(TreeviewPageController treeController, String path) {
        this.owner = treeController;
        this.path = path;

    }

    @Override
    public void run() {
        this.owner.showTree(this.path);
    }

}
