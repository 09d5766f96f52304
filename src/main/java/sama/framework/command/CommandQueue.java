/*
 * Keeps commands in two separate Vectors: enqueue appends to pending, while add, clear and reset
 * work on queue, and nothing here moves items between them. The current command and the hidden
 * flag belong to each instance, but every static field is one copy shared by all instances.
 * getMode always returns 0, and onEvent and log do nothing.
 */
package sama.framework.command;

import compat.ui.graphics.Image;

import java.util.Vector;

public class CommandQueue {
    public static boolean enabled;
    public static int selectedIndex;
    public static int count;
    public static int lastIndex;
    public static int depth; 
    public static Object lock;

    public static sama.framework.text.BaseTextRenderer defaultFont; 

    public Vector queue;
    public Vector pending;
    public Command current;
    public boolean hidden;

    public static int getMode() { return 0; }

    public static void onEvent(Image g) { }

    public static void log(String s) { }

    public CommandQueue() {
        pending = new Vector();
        queue = new Vector();
        current = null;
    }

    public void enqueue(Command cmd) {
        pending.addElement(cmd);
    }

    public void clear() {
        queue.removeAllElements();
    }

    public void add(Command cmd) {
        queue.addElement(cmd);
    }

    // Puts a command built from text entry 12 at the head of the queue.
    public void reset() {
        // queue is public and may have been set to null from outside, so it is recreated before
        // the insert.
        if (queue == null) queue = new Vector();
        // Index 0 places the id -1 command ahead of every existing element and shifts them back by
        // one, so calling reset twice leaves two such commands at the front.
        queue.insertElementAt(new Command(-1,
            sama.framework.locale.TextSource.fetchArray(12)), 0);
    }

    public void setCurrent(Command cmd) {
        current = cmd;
    }

    public void hide() {
        hidden = true;
    }

    public void refresh() {
        hidden = false;
    }
}
