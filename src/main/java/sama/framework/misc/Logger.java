package sama.framework.misc;

public class Logger {
    public static void log(String s){
    }
}
