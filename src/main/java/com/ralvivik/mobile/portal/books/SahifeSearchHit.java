/*
 * One Sahife search hit: a snippet of up to 30 characters and the page number it came from.
 */
package com.ralvivik.mobile.portal.books;

class SahifeSearchHit {
    final SahifeSearcher searcher;
    public String text;
    public int position;

    SahifeSearchHit(SahifeSearcher searcher)
    {
        this.searcher = searcher;
    }
}
