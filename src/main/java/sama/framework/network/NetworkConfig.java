/*
 * Holds two process-wide mutable flags, proxy and SSL, both initially false.
 */
package sama.framework.network;

public class NetworkConfig {
	public static boolean useProxy = false;
	public static boolean useSsl = false;
}
