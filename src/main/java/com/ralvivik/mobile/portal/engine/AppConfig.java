/*
 * Holds the app-wide settings as one shared instance, created and then refreshed through PortalDao
 * on the first getInstance call, and written back through saveConfig. initialize copies these
 * settings into static flags and paths of the network, logging, profile, style and storage
 * helpers, so they must be loaded before it runs.
 */
package com.ralvivik.mobile.portal.engine;

import android.content.Context;

import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.layout.ConfigReader;
import com.ralvivik.mobile.portal.layout.ItemStyle;

import exir.cache.SqliteStore;
import exir.ui.ProfileManager;
import exir.ui.StyleManager;
import sama.framework.misc.Logger;

import sama.framework.misc.CommonUtils;
import sama.framework.network.NetworkConfig;

import java.util.Vector;

public class AppConfig {
	/**
	 * Set only by getInstance.
	 */
	private static AppConfig instance;

	public String dataPath = "";

	public String appKey;

	public int appVersion;

	public String namespace;

	public String baseNamespace = "";

	public String appTitle;

	public static String title = "";

	public String resultVariableName;

	public String tokenKey;

	public String serviceUrl;

	public String sessionId = "";

	public int timeoutSeconds;

	public int retryCount;

	public int retryAttempts = 0;

	public int cacheTimeout;

	public boolean useDeviceId = false;

	public boolean useSsl;

	public boolean demoMode;

	public boolean debugLogging;

	public boolean forceUpdate = false;

	public static boolean initialized = false;

	public boolean testAccount;

	public boolean reloadRequired;

	public boolean membershipRequired;

	public static boolean online = true;

	public int selectedIndex = -1;

	public int pageIndex = 0;

	public Vector pageList = null;

	public String homeUrl;

	public String testPhone;
	public String loginUser;
	public String password;

	public boolean loginRequired = false;

	public String lastError = "";

	public int requestCode = 0;

	public ConfigReader mainPage;

	public ItemStyle variableStore;

	public String storeNamespace;

	public int maxItems;

	public String secondaryText;

	public String keyword;

	/**
	 * Builds the instance only on the first call and runs refreshSettings at that point, so later
	 * calls do no database work.
	 */
	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();

			PortalDao dao = new PortalDao();
			dao.refreshSettings();
		}
		return instance;
	}

	/**
	 * Writes the given object, not necessarily this one; any exception is printed and swallowed,
	 * so callers get no sign that the save failed.
	 */
	public void saveConfig(AppConfig config) {
		try {
			PortalDao dao = new PortalDao();
			dao.updateSettings(config);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public void initialize(Context context) {
		// With debug logging on, the account counts as a test account, which lets
		// NavigationHandler skip the membership check.
		if (debugLogging) {
			testAccount = true;
			testPhone = "09120000000";
		}

		NetworkConfig.useSsl = useSsl;

		Logger.enabled = debugLogging;

		initialized = true;
		CommonUtils.appBaseDirName = context.getPackageName();
		CommonUtils.downloadsDirName = resultVariableName;

		ProfileManager.profilePath = namespace + ".x";
		StyleManager.stylePath = storeNamespace + ".x";

		// Must come after downloadsDirName is set on the line above, since the storage directory
		// is derived from it.
		SqliteStore.storageDir = CommonUtils.getAppDir(CommonUtils.downloadsDirName);

		// Replaces the directory chosen above with the external directory named after the package.
		if (useDeviceId) {
			SqliteStore.storageDir = CommonUtils.getExternalDir(context.getPackageName());
			SqliteStore.dirReady = true;
			CommonUtils.fromFileSystem = true;
		}

		// Only ever sets CommonUtils.enabled to true; a false forceUpdate leaves its current value
		// unchanged.
		if (forceUpdate) {
			CommonUtils.enabled = forceUpdate;
		}
	}
}
