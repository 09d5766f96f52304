/*
 * Holds display settings (font names, colours, image names) as public strings filled from an XML
 * file of name/value elements. getInstance lazily creates one shared object, whose constructor
 * loads /assets/default.xml as a class resource. load can be called again with another path, and
 * each recognised element overwrites its field, so later files and later duplicates win. readTree
 * picks file or resource input, parse turns it into an XmlElement tree, and load walks only the
 * root's direct children. Two colour keys also set static toast colours on Portlet.
 */
package sama.framework.misc;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import parse.error.ParseException;
import xml.pull.parser.XmlPullSource;
import sama.framework.app.Portlet;
import sama.framework.xml2.XmlElement;
import sama.framework.xml2.XmlTreeParser;

public class AppConfig {
    /**
     * Shared object created by getInstance; while it stays non-null every getInstance call returns
     * it, including values changed by later load calls.
     */
    public static AppConfig instance;
    /**
     * Path of the most recent load. For "!" paths readTree replaces it with the resolved file
     * path, and readTree's resource branch reads this field rather than its own argument.
     */
    public String configPath;

    public String defaultFont;
    public String defaultTextFont;
    public String messageBackColor;
    public String messageFontColor;
    public String searchTextFont;
    public String searchTextFontSize;
    public String searchHeadFontSize;
    public String searchHeadFontColor;
    public String searchHeadFont;
    public String searchDefaultHeadFont;
    public String searchSensetiveTextColor;
    public String searchHeadBackground;
    public String searchBlueSearch;
    public String searchBlueSearchData;
    public String searchToolbarClose;
    public String searchToolbarFind;
    public String searchItemTopTextColor;
    public String searchItemDownTextColor;
    public String lastSearchBackground;
    public String lastSearchBackgroundData;
    public String lastSearchTopFontColor;
    public String searchResultTextFont;
    public String searchResultTextFontSize;
    public String searchResultTextFontColor;
    public String searchResultTextFontBackground;
    public String searchResultTextFontBackgroundData;
    public String searchResultHighlightFontColor;
    public String searchColumnsBackground;
    public String searchColumnsBackgroundData;
    public String searchColumnsTextColor;
    public String searchColumnsTextSize;
    public String textboxSearchBack;
    public String textboxSearchBackData;
    public String searchBoxTextColor;
    /**
     * Fields with initializers keep these values when the file lacks their key. No key in load
     * sets mapStartImage, mapStopImage or mapCurrentPosImage, so only direct assignment changes
     * them.
     */
    public String mapSkyImage = "map_sky_small.png";
    public String mapBackgroundPlaneImage = "map_background_plane.png";
    public String mapOlMarkerImage = "map_olmarker.png";
    public String mapStartImage = "map_start.png";
    public String mapStopImage = "map_stop.png";
    public String mapCurrentPosImage = "map_current_pos.png";
    public String rollingMenuTextColor = "#ffffffff";
    public String rollingMenuBackColor = "#ff414141";

    public AppConfig() {
        try {
            // Any exception from loading is printed and swallowed. Fields not yet assigned keep
            // their initial values, which is null for those without an initializer.
            load("/assets/default.xml");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static AppConfig getInstance(){
        if(instance==null){
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Reads the whole stream into an element tree with XmlTreeParser. The reader is closed only
     * when parsing succeeds. On any exception the stack trace is printed and null is returned, so
     * callers get null instead of an exception.
     */
    public static XmlElement parse(Reader r){
        XmlPullSource source = new XmlPullSource();
        XmlElement xe = null;
        try {
            source.setInput(r);
            XmlTreeParser parser = new XmlTreeParser();
            xe = parser.parse(source, true);
            r.close();
        }catch (ParseException pe){
            pe.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        return xe;
    }

    // paths starting with "!" are read from the file system, others as class resources
    private XmlElement readTree(String path){
        XmlElement xe = null;
        if(path.startsWith("!")){
            configPath = CommonUtils.resolveFilePath(path);
            try {
                FileReader fr = new FileReader(new File(configPath));
                xe = parse(fr);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }else{
            try {
                // Resources are decoded as UTF-8, while the FileReader above uses the platform
                // default charset.
                InputStreamReader isr = new InputStreamReader(AppConfig.class.getResourceAsStream(configPath),"UTF-8");
                xe = parse(isr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return xe;
    }
    /**
     * Matches each child's name attribute against the keys below with exact, case-sensitive
     * comparison. Unmatched names are ignored, and the value attribute is stored as-is, without
     * checking its format.
     */
    public void load(String xmlPath){
        // Must be assigned before readTree runs, because readTree's resource branch opens
        // configPath rather than its path argument.
        configPath = xmlPath;
        XmlElement xe = readTree(xmlPath);
        if(xe.children!=null){
            int len = xe.children.size();
            for(int i=0; i<len;i++){
                XmlElement el = (XmlElement)xe.children.elementAt(i);
                String key = el.getAttribute("name");
                String val = el.getAttribute("value");
                if(key.compareTo("defaultFont")==0){
                    defaultFont = val;
                }else if(key.compareTo("defaultTextFont")==0){
                    defaultTextFont = val;
                }else if(key.compareTo("messageBackColor")==0){
                    messageBackColor = val;
                    // Besides keeping the string, stores the parsed colour in Portlet's static
                    // toast field, so every reader of Portlet.toastBackgroundColor sees the value
                    // from the last load that had this key.
                    Portlet.toastBackgroundColor = CommonUtils.parseColor(val);
                }else if(key.compareTo("messageFontColor")==0){
                    messageFontColor = val;
                    // Same pattern for the toast text colour.
                    Portlet.toastTextColor = CommonUtils.parseColor(val);
                }else if(key.compareTo("searchDefaultHeadFont")==0){
                    searchDefaultHeadFont = val;
                }else if(key.compareTo("searchTextFont")==0){
                    searchTextFont = val;
                }else if(key.compareTo("searchTextFontSize")==0){
                    searchTextFontSize = val;
                }else if(key.compareTo("searchHeadFontSize")==0){
                    searchHeadFontSize = val;
                }else if(key.compareTo("searchHeadFontColor")==0){
                    searchHeadFontColor = val;
                }else if(key.compareTo("searchHeadFont")==0){
                    searchHeadFont = val;
                }else if(key.compareTo("searchHeadBackground")==0){
                    searchHeadBackground = val;
                }else if(key.compareTo("searchBlue_search")==0){
                    searchBlueSearch = val;
                }else if(key.compareTo("searchBlue_searchData")==0){
                    searchBlueSearchData = val;
                }else if(key.compareTo("searchItemDownTextColor")==0){
                    searchItemDownTextColor = val;
                }else if(key.compareTo("searchItemTopTextColor")==0){
                    searchItemTopTextColor = val;
                }else if(key.compareTo("searchToolbarClose")==0){
                    searchToolbarClose = val;
                }else if(key.compareTo("searchToolbarFind")==0){
                    searchToolbarFind = val;
                }else if(key.compareTo("searchSensetiveTextColor")==0){
                    searchSensetiveTextColor = val;
                }else if(key.compareTo("lastSearchBackground")==0){
                    lastSearchBackground = val;
                }else if(key.compareTo("lastSearchBackgroundData")==0){
                    lastSearchBackgroundData = val;
                }else if(key.compareTo("lastSearchTopFontColor")==0){
                    lastSearchTopFontColor = val;
                }else if(key.compareTo("searchResultTextFont")==0){
                    searchResultTextFont = val;
                }else if(key.compareTo("searchResultTextFontSize")==0){
                    searchResultTextFontSize = val;
                }else if(key.compareTo("searchResultTextFontColor")==0){
                    searchResultTextFontColor = val;
                }else if(key.compareTo("searchResultTextFontBackground")==0){
                    searchResultTextFontBackground = val;
                }else if(key.compareTo("searchResultTextFontBackgroundData")==0){
                    searchResultTextFontBackgroundData = val;
                }else if(key.compareTo("searchResultHighlightFontColor")==0){
                    searchResultHighlightFontColor = val;
                }else if(key.compareTo("searchColumnsBackground")==0){
                    searchColumnsBackground = val;
                }else if(key.compareTo("searchColumnsBackgroundData")==0){
                    searchColumnsBackgroundData = val;
                }else if(key.compareTo("searchColumnsTextColor")==0){
                    searchColumnsTextColor = val;
                }else if(key.compareTo("searchColumnsTextSize")==0){
                    searchColumnsTextSize = val;
                }else if(key.compareTo("textbox_search_back")==0){
                    textboxSearchBack = val;
                }else if(key.compareTo("textbox_search_backData")==0){
                    textboxSearchBackData = val;
                }else if(key.compareTo("searchBoxTextColor")==0){
                    searchBoxTextColor = val;
                }else if(key.compareTo("advanceMapSkyImage")==0){
                    mapSkyImage = val;
                }else if(key.compareTo("advanceMapBackgroundImage")==0){
                    mapBackgroundPlaneImage = val;
                }else if(key.compareTo("advanceMapMarkerImage")==0){
                    mapOlMarkerImage = val;
                }else if(key.compareTo("rollingMenuBackColor")==0){
                    rollingMenuBackColor = val;
                }else if(key.compareTo("rollingMenuTextColor")==0){
                    rollingMenuTextColor = val;
                }
            }
        }
    }
}
