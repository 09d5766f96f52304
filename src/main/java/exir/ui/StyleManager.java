/*
 * A singleton that loads named Style objects from an XML or binary file when it is built and
 * returns them by name. The external directory is prefixed to stylePath when
 * CommonUtils.fromFileSystem is set.
 */
package exir.ui;

import java.util.Hashtable;

import sama.framework.misc.Logger;
import exir.util.XmlParser;
import exir.xml.XmlNode;
import sama.framework.misc.CommonUtils;

public class StyleManager {
	private static StyleManager instance;
	public Hashtable styles;
    /**
     * load rewrites this static field, so the prefixed value stays for any later load.
     */
    public static String stylePath = "/styletest.xml";
	public static StyleManager getInstance(){
		if(instance == null){
			instance = new StyleManager();
		}
		return instance;
	}
	public StyleManager() {		
		load();
	}
	public Style getStyle(String name) {
		Style result;
		try {
			// An unknown name gives null. A null name throws inside Hashtable.get and is caught.
			result = (Style) styles.get(name);
		}catch (Exception e) {
			Logger.log("style '"+name+"' not exists");
			result = null;
		}
		return result;
	}
	public void load() {
		styles = new Hashtable();
		
        if(CommonUtils.fromFileSystem)
            stylePath = CommonUtils.getExternalDir(CommonUtils.appBaseDirName) + stylePath;
		
		XmlNode root;
        // Non-".xml" paths are parsed as binary, and a parse failure leaves styles empty.
        if (stylePath.endsWith(".xml"))
            root = XmlParser.parseXml(stylePath);
        else {
            try {
                root = XmlParser.parseBinary(stylePath);
            } catch (Exception e) {
                return;
            }
        }

		if(root != null && root.children != null && root.children.size() > 0){
			int count = root.children.size();
			XmlNode sourceStyle;
			Style style;
			for(int i = 0; i < count; i++){
				sourceStyle = (XmlNode) root.children.elementAt(i);
                // Null children are skipped; each other child becomes a Style under its name
                // attribute.
                if(sourceStyle != null) {
				    style = new Style(sourceStyle);
				    styles.put(style.name, style);
                }
			}
		}
	}
}
