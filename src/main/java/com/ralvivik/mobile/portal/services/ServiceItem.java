/*
 * A service element whose style, icon and data resources arrive as inline XML, as file paths, or
 * as prepared values, chosen by mode. createChild and getResource resolve child services by key
 * from the database, fall back to paths built by createService, and cache them per key and name.
 * reload calls createSource, which resolves the three strings and passes them to initResources to
 * build page factory, model, layout and source, then enters state 0.
 */
package com.ralvivik.mobile.portal.services;

import android.os.Environment;

import com.dalvilia.PathCodec;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.engine.PageDocumentLoader;
import com.ralvivik.mobile.portal.engine.PreparedRequest;
import com.ralvivik.mobile.portal.engine.XmlStringLoader;
import com.garrinix.DefaultApp;

import exir.cache.IndexManager;
import exir.cache.TableCache;
import exir.element.Element;
import exir.flow.WorkflowEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.store.Record;

public class ServiceItem extends Element {

    public String version;
    public String info;
    public int showPlace;
    public byte[] dataSContent;
    public int dataLength;
    public boolean hasIcon;
    /**
     * 1 = the contents are inline XML, 2 = preloaded, 3 = the contents are file paths
     */
    public int mode;

    /**
     * Builds the table cache for a data id, scoped by this item's imageId as a string.
     */
    public static TableCache loadResource(String id, ServiceItem parent) {
        return PreparedRequest.create(id, String.valueOf(parent.imageId), parent);
    }

    public static void preloadService(int serviceId) {
        PortalDao db = new PortalDao();
        ServiceItem tmp = db.getService(serviceId);
        // Loads the service's tables, then releases them straight away.
        TableCache cache = ServiceItem.loadResource(tmp.dataFile, tmp);
        cache.releaseTables();
    }

    /**
     * Paths follow "/s/s<id>/" with p for style, w for icon and d for data, e.g. id 7 gives
     * "/s/s7/p7.x" as its style.
     */
    public static ServiceItem createService(int imageId) {
        ServiceItem result = new ServiceItem(0);
        result.imageId = imageId;
        result.style = "/s/s" + imageId + "/p" + imageId + ".x";
        result.icon = "/s/s" + imageId + "/w" + imageId + ".x";
        result.dataFile = "/s/s" + imageId + "/d" + imageId + ".x";
        result.mode = 3;
        return result;
    }

    @Override
    public Element createChild(int key, String name) {
        // Cache key joins key and name, e.g. 12 and "" give "12".
        String suffix = String.valueOf(key) + name;
        Element cacheValue = (Element) cache.get(suffix);
        if (cacheValue == null) {
            PortalDao db = new PortalDao();
            ServiceItem tmp = db.getService(key);
            if (tmp == null)
                tmp = createService(key);

            // For the key equal to cacheTimeout when useDeviceId is set, the same three files are
            // taken from external storage under the app's package name instead.
            if (AppConfig.getInstance().useDeviceId && key == AppConfig.getInstance().cacheTimeout) {
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                String contextName = DefaultApp.context.getPackageName();
                tmp.style = root + "/" + contextName + "/s/s" + key + "/p" + key + ".x";
                tmp.icon = root + "/" + contextName + "/s/s" + key + "/w" + key + ".x";
                tmp.dataFile = root + "/" + contextName + "/s/s" + key + "/d" + key + ".x";
            }
            cache.put(suffix, tmp);
            cacheValue = tmp;
        }

        return cacheValue;
    }

    @Override
    public WorkflowEngine createSource() {
        String icon = "";
        String style = "";
        String dataFile = "";
        // Mode 2 hands the stored strings to initResources unchanged; for a mode other than 1, 2
        // or 3 all three strings stay empty.
        if (mode == 2) {
            initResources(this.icon, this.style, null, this.dataFile);
            return this.source;
        }
        if (mode == 3){
            dataFile = this.dataFile;
            // In mode 3 style and icon are read as text from their paths, while the data path is
            // passed on as is.
            style = PathCodec.readText(this.style);
            icon = PathCodec.readText(this.icon);
        }
        else if (mode == 1){
            icon = this.icon;
            style = this.style;
            dataFile = this.dataFile;
        }

        // Drops any prefix before the first "<", e.g. "ab<x/>" becomes "<x/>"; a string with no
        // "<" or starting with one is kept whole.
        int pIdx = dataFile.indexOf("<");
        if (pIdx > 0)
            dataFile = dataFile.substring(pIdx);
        pIdx = style.indexOf("<");
        if (pIdx > 0)
            style = style.substring(pIdx);
        pIdx = icon.indexOf("<");
        if (pIdx > 0)
            icon = icon.substring(pIdx);
        initResources(icon, style, null, dataFile);
        return this.source;
    }

    public ServiceItem(int key) {
        super(key);
    }

    @Override
    public Record read(DataInputStream input) {
        return null;
    }

    @Override
    public void write(DataOutputStream output) {
    }

    /**
     * The data string feeds both the model and the layout index.
     */
    public void initResources(String icon, String style, String constants, String data) {
        pageFactory = XmlStringLoader.create(style, this);
        model = loadResource(data, this);
        layout = IndexManager.create(data, String.valueOf(imageId), this);
        source = (PageDocumentLoader) PageDocumentLoader.create(icon, this);
    }

    public void reload() {
        id2 = String.valueOf(imageId);
        createSource().enterState(0, null, "none");
    }

    /**
     * Same as createChild with an empty name, so these lookups share the plain numeric cache key.
     */
    public Element getResource(int key) {
        return createChild(key, "");
    }

}
