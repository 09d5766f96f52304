/*
 * Backs a month grid in which each position shows the string at the same index of days, and empty
 * strings mark blank cells that cannot be selected. getView styles each cell in a fixed order:
 * font and theme text color first, then the holiday color for listed holidays and for one weekly
 * column, then a reminder background, and last a highlight with black text for today's date.
 * Reminder dates are copied from CalendarPage2 once in the constructor, so reminders added
 * afterwards appear only in a new adapter.
 */
package com.ralvivik.mobile.portal.utils.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvivik.mobile.portal.DrawableResources;
import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.fonts.FontCache;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarEntry;
import com.ralvivik.mobile.portal.pages.Calendar.CalendarPage2;

import sama.framework.islamic.CalendarSystem;
import sama.framework.islamic.HijriDate;

import java.util.LinkedList;

public class CalendarDayAdapter extends ArrayAdapter {

	private final Activity activity;
	private final String[] days;
	/**
	 * Date of the displayed month; getView overwrites its day field for each cell before checking
	 * reminders.
	 */
	private HijriDate reminderDate;
	/**
	 * Day numbers as decimal strings, and each entry must parse as an int.
	 */
	private String[] holidays;
	private final int currentYear;
	private final int currentMonth;
	private LinkedList reminders = new LinkedList();
	private HijriDate today;
	private CalendarSystem calendar;

	public CalendarDayAdapter(Activity context, String[] values, String[] holidays, int year, int month, CalendarSystem calSystem) {
		super(context, ResourceLayouts.rowlayout, values);
		this.activity = context;
		this.days = values;
		this.holidays = holidays;
		this.currentYear = year;
		this.currentMonth = month;
		this.calendar = calSystem;
		today = calSystem.getToday();
		// Only the date of each reminder entry is kept, for matching in hasReminder.
		for(int i = 0 ; i < CalendarPage2.reminderList.size() ; i++) {
			reminders.add(((CalendarEntry)CalendarPage2.reminderList.get(i)).date);
		}
		reminderDate = CalendarPage2.getDisplayedMonthDate();
	}
	
	private boolean hasHoliday(String day) {
		boolean ret = false;
		for (int i = 0; i < holidays.length; i++) {
			if (day == "")
				continue;
			// Parsed values are compared, so a holiday of "05" matches a cell showing "5".
			if (Integer.parseInt(holidays[i]) == Integer.parseInt(day)) {
				// selected date is holiday
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	private boolean hasReminder(HijriDate date) {
		boolean ret = false;
		for(int i = 0 ; i < reminders.size() ; i++) {
			// Year, month and day must all match, so a reminder on the same day of another month
			// does not count.
			if(((HijriDate)reminders.get(i)).year == date.year && 
					((HijriDate)reminders.get(i)).month == date.month &&
					((HijriDate)reminders.get(i)).day == date.day){
				ret = true;
				break;
			}
				
		}
		return ret;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DayViewHolder holder;

		if (convertView == null) {

			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(ResourceLayouts.grid_days_of_month_layout, null, true);
			holder = new DayViewHolder();
			holder.label = (TextView) convertView.findViewById(ResourceIds.txt_days_of_month);
			
			convertView.setTag(holder);

		} else {
			holder = (DayViewHolder)convertView.getTag();
		}
		holder.label.setTypeface(FontCache.getKoodakFont(activity));
		if(calendar.getType() == CalendarSystem.TYPE_GREGORIAN)
			holder.label.setTypeface(Typeface.DEFAULT);
		holder.label.setText(days[position]);
		holder.label.setTextColor(AppConfig.getInstance().mainPage.textColor);
		
		// Column coloured like a holiday: 0 by default and 6 for Gregorian. Position 14 gives 14 %
		// 7 = 0 and is coloured in a non-Gregorian month, while position 13 is coloured only in a
		// Gregorian one.
		int mod = 0;
		if(calendar.getType() == CalendarSystem.TYPE_GREGORIAN)
			mod = 6;
		
		// Cells whose text is the single marker string in this test are left out of the weekly
		// column coloring.
		if (hasHoliday(days[position]) || ((position % 7 == mod) && (days[position] != "\u062c"))) 
		{
			holder.label.setTextColor(Color.parseColor("#E7690E"));
		}
		// highlight reminder date
		if(days[position] != "" && reminders.size() != 0){
			// Reuses the shared reminderDate so that hasReminder compares a full date for this
			// cell.
			reminderDate.day = Integer.parseInt(days[position]);
			if(hasReminder(reminderDate))
				holder.label.setBackgroundResource(DrawableResources.reminder_notification1);
		}
		
		// Checked last, so today's background and black text override the holiday color and the
		// reminder background.
		if ((days[position] != "")
				&& ((today.year == currentYear) && (today.month == currentMonth) && (today.day == Integer
						.parseInt(days[position])))) {
			holder.label.setBackgroundResource(DrawableResources.calendar_current_date);
			holder.label.setTextColor(Color.BLACK);
		}
		holder.label.setTextSize(20f);

		return convertView;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Blank cells are disabled, and this is consulted because areAllItemsEnabled returns
		// false.
		return (days[position] != "");
	}
	
	
}
