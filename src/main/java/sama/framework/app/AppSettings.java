package sama.framework.app;

public class AppSettings {
	/** the received texts have the Persian yeh turned into the Arabic one, which the fonts draw */
	public static boolean convertFarsiYeh = true;
}
