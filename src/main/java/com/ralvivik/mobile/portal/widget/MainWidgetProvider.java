/*
 * Refreshes the home-screen widget on each update. It sets up the asset manager, database and app
 * configuration, then reloads the service items. It reads a text file named by the configured
 * keyword from the app's downloads directory and loads a bitmap named by the configured secondary
 * text. Finally it pushes one RemoteViews per widget id, whose label opens SplashPage when tapped.
 */
package com.ralvivik.mobile.portal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.database.PortalDbHelper;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.services.ServiceItem;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import sama.framework.graphics.ImageLoader;
import sama.framework.misc.CommonUtils;

public class MainWidgetProvider extends AppWidgetProvider {
	public static String  clockWidgetUpdateAction="CLOCK_WIDGET_UPDATE";
	
	static DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss");
	
	/**
	 * Builds a fresh RemoteViews for each id, all with the same text and bitmap; the label carries
	 * both the text and the click intent that opens SplashPage with the update action and a "msg"
	 * extra.
	 */
	private void updateWidgetViews(Context context,AppWidgetManager appWidgetManager, int[] appWidgetIds,String text,Bitmap bitmap) {
		
		for (int appWidgetId : appWidgetIds) {
			
			Intent activityIntent = new Intent(context, SplashPage.class);
			activityIntent.setAction(clockWidgetUpdateAction);
			activityIntent.putExtra("msg", "FromWidget");
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, activityIntent, 0);
			RemoteViews views = new RemoteViews(context.getPackageName(),
					ResourceLayouts.widget_main);
			views.setOnClickPendingIntent(ResourceIds.widget1label, pendingIntent);
			views.setTextViewText(ResourceIds.widget1label, text);
			// With no bitmap the image view is hidden rather than left showing old content.
			if (bitmap==null) {
				views.setViewVisibility(ResourceIds.widgetImage, View.GONE);
			}else{
				views.setImageViewBitmap(ResourceIds.widgetImage, bitmap);
			}
			
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	@Override
	public void onUpdate(Context ctx, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		
		// Order matters: assets, database and configuration are set up before any conf field such
		// as maxItems, keyword or secondaryText is read.
		ImageLoader.assets = ctx.getAssets();
		
		PortalDbHelper.initDatabase(ctx);
		AppConfig conf =AppConfig.getInstance();
		conf.initialize(ctx);
		FirstPage.applyConfig(ctx,conf);
		// A failed reload is only printed, so the widget still updates with whatever text and
		// image are available.
		try {
			ServiceItem repo=ServiceItem.createService(conf.maxItems);
			repo.reload();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		///data/data/package/download/directory...	
		String dirName=(CommonUtils.getAppDataDir(ctx)+"/"+CommonUtils.downloadsDirName+"/"+AppConfig.getInstance().keyword).replace("//", "/");
		String text = "";
		File f=new File(dirName);
		// If the file is missing, the label shows the empty string.
		if (f.exists()) {
			text = CommonUtils.readFileText(dirName);
		}
		
		Bitmap bitmap=ImageLoader.loadBitmap(AppConfig.getInstance().secondaryText,ctx.getAssets());
						
			// Turns each literal backslash-n pair in the file into a real line break; a null text
			// is passed through unchanged.
			updateWidgetViews(ctx, appWidgetManager, appWidgetIds,text!=null?text.replace("\\n", "\n"):text,bitmap);
		
	}
	
}
