/*
 * Shows one translated Sahife page, taking the text from ObjectRegistry by the integer key in the
 * content extra. When opened from a search, the first occurrence of the coloredText snippet is
 * shown in bold orange; otherwise the plain text is shown.
 */
package com.ralvivik.mobile.portal.books;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.layout.LargeTitleListPage;
import com.ralvivik.mobile.portal.utils.TextMatchFinder;
import utils.registry.ObjectRegistry;

import java.util.LinkedList;

import sama.framework.app.Portlet;

public class SahifeTranslate
    extends Portlet {

	private TextView contentView;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
         setPortletView(new LargeTitleListPage());
		super.onCreate(savedInstanceState);
		setTitleText("ترجمه");
        setContentView(ResourceLayouts.lay_sahife_text);
        contentView =
                (TextView)findViewById(ResourceIds.txt_sahifeText);
        
        Bundle extras = getIntent().getExtras();
        // The key must come from a matching store call, such as the one in
        // SahifeSearcher.onItemClick.
        String content = (String) ObjectRegistry.getInstance().take(extras.getInt("content"));

         boolean setColor = getIntent().getBooleanExtra("isSearch", false);
         if (setColor == true){
      	   SpannableStringBuilder strb = new SpannableStringBuilder(content);
             // Span to set text color to some RGB value
             
             ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(0xff,0x83, 0x25));
             // Span to make text bold
             StyleSpan bss = new StyleSpan(Typeface.BOLD);
             
             String s=getIntent().getStringExtra("coloredText");
             // Any '#' in the snippet becomes a space before matching.
             s=s.replace('#', ' ');
             LinkedList<Integer> location=TextMatchFinder.findWordPositions(content,s);
             // Only the first position found is highlighted.
             int start =location.get(0);
             // The span covers the snippet plus one character and is pulled back by one when it
             // would reach the end of the text. A 10-character snippet at 90 in 100-character text
             // gives end 101, trimmed to 100.
             int end =start+s.length()+1;
             if(end>=strb.length())
            	 end=end-1;
             // Each span is set in its own try, so a failure in one still leaves the other, and
             // the text is shown either way.
             try {
             strb.setSpan(fcs, location.get(0), end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
             } catch (Exception e) {
				e.printStackTrace();
			}
             try {
             strb.setSpan(bss, location.get(0), end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
             } catch (Exception e) {
				e.printStackTrace();
			}
             contentView.setText(strb);
			}
			else
				contentView.setText(content);
		
		
		
	 }
}
