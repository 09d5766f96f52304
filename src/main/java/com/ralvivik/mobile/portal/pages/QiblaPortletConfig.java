/*
 * Portlet page layout for QiblaFinder, built on MasterListPage and holding a reference back to its
 * finder.
 */
package com.ralvivik.mobile.portal.pages;

import com.ralvivik.mobile.portal.layout.MasterListPage;

class QiblaPortletConfig extends MasterListPage {
    final QiblaFinder qiblaFinder;
    QiblaPortletConfig(QiblaFinder f){
        super();
        qiblaFinder = f;
    }
}
