/*
 * Waits on a background thread for the cover's interval, then opens the named book and closes the
 * cover screen. The names nahj, sahife and hafez each start their own activity, while quran
 * reloads a ServiceItem handed over through ObjectRegistry. Any other name leaves the cover open.
 */
package com.ralvivik.mobile.portal.books;

import android.content.Intent;
import android.os.Bundle;

import com.ralvivik.mobile.portal.services.ServiceItem;
import utils.registry.ObjectRegistry;

class CoverLauncher
    extends Thread {
    final ShowCover cover;
    final String bookName;

    CoverLauncher(ShowCover cover, String bookName)
    {
        this.cover = cover;
        this.bookName = bookName;
    }

    @Override
    public void run()
    { 
        try { 
            
            // An interval of zero skips the wait; ShowCover sets zero when the cover image fails
            // to load.
            if (cover.interval > 0)
                Thread.sleep(cover.interval);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }finally {
        // The dispatch sits in finally, so the book still opens when the sleep is interrupted.
        if (bookName.equals("nahj")) {
              
            Intent i = new Intent(cover, NahjBook.class);
            cover.startActivity(i);
            cover.finish();
            return;
        } 
      
        else if (bookName.equals("sahife")) {

            Intent i = new Intent(cover, SahifeBook.class);
            cover.startActivity(i);
            cover.finish();
            return;
        }
        else if (bookName.equals("hafez")) {

            Intent i = new Intent(cover, HafezBook.class);
            cover.startActivity(i);
            cover.finish();
            return;
        }
        else if (bookName.equals("quran")) {
            
            Intent intent = cover.getIntent();
            Bundle extras = intent.getExtras();
            // The key comes from the intent that started the cover, and the ServiceItem stored
            // under it is looked up.
            int intObj = extras.getInt("intObj");
            ServiceItem item = (ServiceItem) ObjectRegistry.getInstance().take(intObj);
            item.reload();
            cover.finish();
            return;
        }
        }
    }
}
