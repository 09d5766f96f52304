/*
 * Builds the text for the update notification from the counts and row items passed by showSummary,
 * then shows it through NotificationHelper. One offer gives a single-service message, more than
 * one gives a count message, and zero sends an empty text.
 */
package com.ralvivik.mobile.portal.update;

import com.ralvivik.mobile.portal.utils.NotificationHelper;

import java.util.Vector;
import java.util.regex.Pattern;

import sama.framework.misc.CommonUtils;

final class UpdateSummaryTask implements Runnable {
	final NewOrUpdatedServicesPage page;
	final int newCount;
	final int updatedCount;
	final Vector items;

	UpdateSummaryTask(NewOrUpdatedServicesPage page, int newCount, int updatedCount, Vector items) {
		this.page = page;
		this.newCount = newCount;
		this.updatedCount = updatedCount;
		this.items = items;
	}
	@Override
	public void run() {
		NotificationHelper notifier = new NotificationHelper(); 
		String summary = "";
		// The counts include entries that addMenuItems may have skipped, so items can hold fewer
		// rows than the counts add up to.
		if (this.newCount + this.updatedCount == 1){
			String item = this.items.elementAt(0).toString();
			// cut the title just before its last " - " separator
			String strippedTitle = item.replaceAll("[^" + Pattern.quote("-") + "]*$", "");
			// Drops the last dash and the space before it. For example, "Weather - 2.1" becomes
			// "Weather -" (9 characters), and substring(0, 7) gives "Weather". If the version
			// contains a dash, the cut falls inside it.
			String serviceName = item.substring(0, strippedTitle.length() - 2);
			if (this.newCount == 1){
				summary = "\u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f: " + serviceName;
			}else{
				summary = "\u0645\u0627\u0698\u0648\u0644 \u062c\u0647\u062a \u0628\u0647 \u0631\u0648\u0632 \u0631\u0633\u0627\u0646\u06cc: " + serviceName;
			}
		}else if (this.newCount + this.updatedCount > 1){
			// The counts are turned into digits by CommonUtils.latinToPersianDigits before being
			// joined into the text.
			if (this.newCount > 0) summary =  CommonUtils.latinToPersianDigits((String.valueOf(this.newCount))) + " \u0645\u0627\u0698\u0648\u0644 \u062c\u062f\u06cc\u062f  ";
			if (this.newCount > 0 && this.updatedCount > 0) summary +=  " \u0648 ";
			if (this.updatedCount > 0) summary +=  CommonUtils.latinToPersianDigits((String.valueOf(this.updatedCount))) + " \u0645\u0627\u0698\u0648\u0644 \u0642\u0627\u0628\u0644 \u0628\u0647\u200c\u0631\u0648\u0632 \u0634\u062f\u0646.";
			// This closing text is added whenever the total is above one.
			summary += " \u0645\u0648\u062c\u0648\u062f \u0645\u06cc\u200c\u0628\u0627\u0634\u062f";
		}
		notifier.showUpdateNotification(summary);		
	}
}
