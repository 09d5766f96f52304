/*
 * Dismisses the dialog on any button, exactly as its parent does.
 */
package com.ralvivik.mobile.portal.books;

class SahifeNoResultListener
    extends SahifeShortQueryListener {

    SahifeNoResultListener(SahifeSearcher searcher)
    {
        super(searcher);
    }
}
