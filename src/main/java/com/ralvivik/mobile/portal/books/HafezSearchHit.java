/*
 * One Hafez search hit: its display text and its position.
 */
package com.ralvivik.mobile.portal.books;

class HafezSearchHit {
    public String text;
    public int position;
    final HafezSearcher searcher;

    HafezSearchHit(HafezSearcher searcher)
    {
        this.searcher = searcher;
    }
}
