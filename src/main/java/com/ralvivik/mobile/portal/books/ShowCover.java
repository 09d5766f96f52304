/*
 * Splash screen that shows a book's cover image, then hands off to CoverLauncher, which waits
 * interval milliseconds and opens the book. The bookName extra chooses the book, and nahj, sahife,
 * hafez and quran each load their own cover from assets. If a cover fails to load, the wait is set
 * to zero so the book opens at once. Any other name shows no image but still waits the default
 * interval.
 */
package com.ralvivik.mobile.portal.books;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import sama.framework.graphics.ImageLoader;

public class ShowCover
    extends Activity {
	
     ImageView image;
     /**
      * Delay in milliseconds that CoverLauncher reads: 3000 by default, 0 when the cover image is
      * missing.
      */
     int interval=3000;
    @Override
    public void onCreate(Bundle onCreate) {
        super.onCreate(onCreate);
        setContentView(ResourceLayouts.book_splash);
        image = (ImageView)findViewById(ResourceIds.img_book_splash);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        String bookName = extras.getString("bookName");
        if (bookName.equals("nahj")) {
			
 
       Bitmap b = ImageLoader.loadBitmap("co_na.jpg",
                                           ImageLoader.assets);
       if(b!=null)
       {
        // The loaded cover is set as the image view's background, not as its image content.
        Drawable background = new BitmapDrawable(b);
        image.setBackgroundDrawable(background);

        }
       else
    	   interval=0;

        }
          
        else if (bookName.equals("sahife")) {
			
            
            Bitmap b = ImageLoader.loadBitmap("co_sa.jpg",
                                                ImageLoader.assets);
            if(b!=null)
            {
            Drawable background = new BitmapDrawable(b);
            image.setBackgroundDrawable(background);
            
            }
            else
            	   interval=0;
            }
            else if (bookName.equals("hafez")) {
                
                
 
                Bitmap b = ImageLoader.loadBitmap("co_ha.jpg",
                                                    ImageLoader.assets);
             if(b!=null)
             {
                Drawable background = new BitmapDrawable(b);
                image.setBackgroundDrawable(background);
            
            }
             else
     	   interval=0;
                }
            else if (bookName.equals("quran")) {
                
                
                
                
                Bitmap b = ImageLoader.loadBitmap("co_qu.jpg",
                                                    ImageLoader.assets);
             if(b!=null)
             {
                Drawable background = new BitmapDrawable(b);
                image.setBackgroundDrawable(background);
            
            }
             else
     	   interval=0;
                }
        
        // Started last, once interval is settled for this book, so the launcher reads the value
        // set above.
        new CoverLauncher(this,bookName).start();
       
    }
   
    /**
     * This override is empty, so the back key can't leave the cover while it is showing.
     */
    @Override
    public void onBackPressed() {
        
    }
}
