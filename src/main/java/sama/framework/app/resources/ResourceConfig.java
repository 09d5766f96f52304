package sama.framework.app.resources;

public class ResourceConfig {
	/** suffix of the theme's resource names, e.g. "command_high" + resSuffix */
	public static String resSuffix = "";
}
