package com.ralvivik.mobile.portal.books;

class SahifeSearchTask
    implements Runnable {
    final SahifeSearcher searcher;

    SahifeSearchTask(SahifeSearcher searcher)
    {
        this.searcher = searcher;
    }

    @Override
    public void run()
    {
        // the first radio button searches the Arabic text, the other one the translation
        this.searcher.contentMode = this.searcher.searchMode.isChecked();
        if (this.searcher.contentMode) {
            this.searcher.searchOriginalPages(this.searcher.searchText);
        } else {
            this.searcher.searchTranslatedPages(this.searcher.searchText);
        }
        this.searcher.runOnUiThread(new SearchResultsPublisher(this));
    }
}
