/*
 * Carries the ten values of one search match from the thread that found it to whatever thread runs
 * the task; postSearchResult hands it to runOnUiThread. run reads portlet.adapter when it
 * executes, not when the task is built. So the match goes into whichever adapter the latest search
 * click installed, and the values pass to addMatches unchanged and in the same order.
 */
package sama.framework.app.transparentPortlet.search;

class ResultUpdateTask implements Runnable {
    final TransparentSearchPortlet portlet;
    final String response;
    final String text;
    final String detail;
    final int offset;
    final int count;
    final String key;
    final String label;
    final int index;
    final String note;
    final String extra;

    ResultUpdateTask(TransparentSearchPortlet transparentSearchPortlet, String response, String text, String detail, int offset, int count, String key, String label, int index, String note, String extra) {
        this.portlet = transparentSearchPortlet;
        this.response = response;
        this.text = text;
        this.detail = detail;
        this.offset = offset;
        this.count = count;
        this.key = key;
        this.label = label;
        this.index = index;
        this.note = note;
        this.extra = extra;
    }

    @Override
    public void run() {
        this.portlet.adapter.addMatches(this.response, this.text, this.detail, this.offset, this.count, this.key, this.label, this.index, this.note, this.extra);
    }
}
