/*
 * One search match: its snippet, section index and part number, and the searcher that found it.
 */
package com.ralvivik.mobile.portal.books;

class NahjSearchHit {
    public String text;
    public int section;
    public int position;
    final NahjContentSearcher searcher;

    NahjSearchHit(NahjContentSearcher searcher)
    {
        this.searcher = searcher;
    }
}
