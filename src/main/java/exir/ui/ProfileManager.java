/*
 * Loads view profiles from an XML or binary file into a table by name and serves them as the
 * shared element provider. getInstance builds one on the first call and stores it in current, and
 * the constructor runs load. Each top-level child of the root becomes a ViewElement tree.
 */
package exir.ui;

import java.util.Hashtable;

import sama.framework.misc.Logger;
import exir.util.XmlParser;
import exir.xml.XmlNode;
import sama.framework.misc.CommonUtils;

public class ProfileManager extends ElementProvider {
	public Hashtable profiles;
    /**
     * When CommonUtils.fromFileSystem is set, load prefixes this static field with the external
     * directory, and the new value stays for later loads.
     */
    public static String profilePath = "/profiletest.xml";
	public static ElementProvider getInstance(){
		if(current == null){
			current = new ProfileManager();
		}
		// The cast throws ClassCastException if current already holds another kind of provider.
		return (ProfileManager) current;
	}
	public ProfileManager() {
		load();
	}
	@Override
	public UiElement findElement(String name) {
		ViewElement result ;
		try {
			// An unknown name gives null. A null name makes Hashtable.get throw, which lands in
			// the catch.
			result = (ViewElement) profiles.get(name);
		}catch (Exception e) {
			Logger.log("profile '"+name+"' not exists");
			result = null;
		}
		return result;
	}
	public void load() {
		profiles = new Hashtable();

        if(CommonUtils.fromFileSystem)
            profilePath = CommonUtils.getExternalDir(CommonUtils.appBaseDirName) + profilePath;
		
		XmlNode root;
        // Paths ending in ".xml" are parsed as text and others as binary. A failed binary parse
        // leaves profiles empty.
        if(profilePath.endsWith(".xml"))
            root = XmlParser.parseXml(profilePath);
        else {
            try {
                root = XmlParser.parseBinary(profilePath);
            } catch (Exception e) {
                Logger.log(">>>>> invalid profile : " + profilePath);
                return;
            }
        }
		if(root != null && root.children != null && root.children.size() > 0){
			int count = root.children.size();
			XmlNode sourceProfile;
			ViewElement profile;
			for(int i = 0; i < count; i++){
				sourceProfile = (XmlNode) root.children.elementAt(i);
				profile = new ViewElement(sourceProfile);
				
				try {
					// Unnamed profiles are stored under "", so a later unnamed profile replaces an
					// earlier one.
					if(profile.name == null) {
						profile.name = "";
					}
					profiles.put(profile.name, profile);
				} catch (Exception e) {
					Logger.log("profile '"+profile.name+"' exists");
				}
			}
		}
	}
}
