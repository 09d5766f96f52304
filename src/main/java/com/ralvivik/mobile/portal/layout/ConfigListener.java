/*
 * Forwards each configuration change to the page it was created with, which then reattaches its
 * header and reloads command hosts.
 */
package com.ralvivik.mobile.portal.layout;

import android.content.res.Configuration;

import sama.framework.app.ConfigurationListener;

class ConfigListener implements ConfigurationListener {
    final MasterListPage page;

    ConfigListener(MasterListPage container) {
        page = container;
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        page.refreshLayout();
    }
}
