/*
 * Click handler shared by a menu item's icon and label: reads the Integer page id tag and asks the
 * builder to show that page's services.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final CycleMenuBuilder menu;

    MenuItemClickListener(final CycleMenuBuilder menu) {
        this.menu = menu;
    }

    
      public void onClick(final View view) { if (view != null && view.getTag() !=
      null) { int id = (Integer) view.getTag(); menu.showServicesFor(id); } }
     

}
