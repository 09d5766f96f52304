/*
 * Posts status-bar notifications that reopen an activity of the app when tapped. Every posting
 * path ends in showNotificationWithTarget. That method builds a launcher intent for the given
 * class, wraps it in a one-shot pending intent, and posts it under a fresh id. The id comes from a
 * static counter shared by all instances. The first posting in a process clears any notifications
 * already shown, and the application context is always taken from FirstPage's instance.
 */
package com.ralvivik.mobile.portal.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.update.NewOrUpdatedServicesPage;

import sama.framework.app.ExitDialogs;
import sama.framework.app.Portlet;

@SuppressWarnings("unchecked")
public class NotificationHelper {

	/**
	 * Counts postings in this process, and zero means nothing has been posted yet. Each value
	 * serves as both the notification id and the pending-intent request code.
	 */
	private static int notificationId=0;
    NotificationManager notificationManager;
    
    public void cancelAll()
    {
	    notificationManager = (NotificationManager)FirstPage.getInstance().getApplicationContext().getSystemService(
	    		Context.NOTIFICATION_SERVICE);
	    
	    notificationManager.cancelAll();
    }

    public void showUpdateNotification(String message)
    {
    	showNotificationWithTarget("\u0628\u0647\u200c\u0631\u0648\u0632\u200c\u0631\u0633\u0627\u0646\u06cc \u0634\u0647\u0631\u0648\u0646\u062f \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9", message, NewOrUpdatedServicesPage.class);    
    }
    
    public void showNotification(String title, String message)
    {
		Portlet lastPortlet = ExitDialogs.viewer.getCurrentPortlet();
    	// Targets the class of the portlet currently shown, falling back to SplashPage when there
    	// is none.
    	showNotificationWithTarget(title, message, (lastPortlet != null)? lastPortlet.getClass() : SplashPage.class);
    }
    
    public void showNotificationWithTarget(String title, String message, Class targetClass)
    {	
	    Context context = FirstPage.getInstance().getApplicationContext();

	    Intent notificationIntent = new Intent(context, targetClass);
	    notificationIntent.setAction(Intent.ACTION_MAIN);
	    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    // Together with REORDER_TO_FRONT, this brings an existing instance of the target activity
	    // forward instead of stacking a new one.
	    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    // Runs only before the first posting, so earlier notifications are cleared once and later
	    // ones accumulate.
	    if(notificationId == 0)
	    	cancelAll();
		notificationId++;
	    notificationIntent.putExtra("select", 1);
	    // A distinct request code for each posting keeps the pending intents separate, so
	    // UPDATE_CURRENT does not rewrite the extras of earlier notifications.
	    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, notificationIntent,
	    		PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
	    
	    Notification notification = new Notification(DrawableResources.ic_launcher, title, System.currentTimeMillis());
		
		// The app label becomes the expanded title, while the title argument appears only as the
		// ticker text.
		notification.setLatestEventInfo(context, context.getString(context.getApplicationInfo().labelRes), message, contentIntent);
		notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		
	    // Removes the notification once the user taps it.
	    notification.flags |= Notification.FLAG_AUTO_CANCEL;

	    notificationManager.notify( notificationId , notification);
    }

}
