/*
 * Prints to standard output only while the static enabled flag is set.
 */
package sama.framework.misc;

public class Logger {
    public static boolean enabled;

    public static void log(String s){
        if (enabled)
            System.out.println(s);
    }
}
