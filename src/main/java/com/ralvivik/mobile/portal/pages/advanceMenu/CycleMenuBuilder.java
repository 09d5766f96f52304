/*
 * Builds the circular main menu on a FirstPage: initMenu sets the layout, fills prayer-time and
 * three-calendar date labels, then places one icon-and-label item per AppConfig page at 30-degree
 * steps inside a CycleMenuAbsoluteLayout. Positions come from positionOnCircle and are made
 * absolute and shifted by fixed margins. The item with the smallest x is highlighted and its
 * services listed; other item clicks reach showServicesFor through MenuItemClickListener. initMenu
 * must run before the other methods, since it assigns activity, appState and menuRadius.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.FloatMath;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.fonts.FontCache;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.calendar.HijriDateConverter;
import com.ralvivik.mobile.portal.utils.calendar.PrayerTimeTable;

import java.util.Calendar;
import java.util.Vector;

import compat.ui.graphics.Image;
import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import sama.framework.islamic.CalendarData;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;
import sama.framework.misc.CommonUtils;
import sama.framework.misc.Point;

@SuppressWarnings("unused")
public class CycleMenuBuilder {
	/**
	 * Read once when the class loads and reused for every layout calculation below.
	 */
	public static final int SCREEN_WIDTH = AppViewer.getScreenWidth();
	public static final int SCREEN_HEIGHT = AppViewer.getScreenHeight();

	private AppConfig appState;

	public int menuDiameter;
	/**
	 * Set by initMenu to 1.07 times menuDiameter; positionAt halves it, so items sit on a radius
	 * of about 0.535 screen heights.
	 */
	private int menuRadius;
	private FirstPage activity;
	/**
	 * sin(halfPi) is 1, so this factor leaves the y term in positionOnCircle unchanged.
	 */
	float halfPi = (float) Math.PI / 2;

	/**
	 * Fills four prayer-time labels for today from PrayerTimeTable, taking the text color from
	 * appState, so appState must already be set.
	 */
	private void updateDateLabels() {
		HijriDate now = TabularCalendar.today();

		TextView tSobh = (TextView) activity.findViewById(ResourceIds.txt_azaneSobh);
		TextView tTolu = (TextView) activity.findViewById(ResourceIds.txt_tolueAftab);
		TextView tZohr = (TextView) activity.findViewById(ResourceIds.txt_azaneZohr);
		TextView tMaghreb = (TextView) activity.findViewById(ResourceIds.txt_azaneMaghreb);

		tSobh.setTypeface(FontCache.getHyekanBFont(activity));
		tZohr.setTypeface(FontCache.getHyekanBFont(activity));
		tTolu.setTypeface(FontCache.getHyekanBFont(activity));
		tMaghreb.setTypeface(FontCache.getHyekanBFont(activity));

		tSobh.setText(PrayerTimeTable.getInstance().getDayTimes(now).fajr.toString());
		tTolu.setText(PrayerTimeTable.getInstance().getDayTimes(now).sunrise.toString());
		tZohr.setText(PrayerTimeTable.getInstance().getDayTimes(now).dhuhr.toString());
		tMaghreb.setText(PrayerTimeTable.getInstance().getDayTimes(now).maghrib.toString());

		tSobh.setTextColor(appState.variableStore.textColor);
		tTolu.setTextColor(appState.variableStore.textColor);
		tZohr.setTextColor(appState.variableStore.textColor);
		tMaghreb.setTextColor(appState.variableStore.textColor);

	}

	/**
	 * A single service opens at once through reload without touching the list; otherwise
	 * llServices is rebuilt with one square, tagged icon per service.
	 */
	private void showServices(final int placeId) {
		PortalDao dao = new PortalDao();
		Vector list = dao.getServicesByPlace(placeId);
		int count = list.size();

		if (count == 1) {
			ServiceItem item = (ServiceItem) list.elementAt(0);
			item.reload();
		} else {

			LinearLayout llServices = (LinearLayout) activity.findViewById(ResourceIds.llServices);

			llServices.removeAllViews();

			// Integer division runs before the float conversion, so heights of 800 and 803 both
			// give 100.
			float dim = CycleMenuBuilder.SCREEN_HEIGHT / 8;

			for (int i = 0; i < count; i++) {
				ServiceItem item = (ServiceItem) list.elementAt(i);
				Image image = item.getImage();

				ImageView duplicateView = new ImageView(activity);
				duplicateView.setLayoutParams(new LinearLayout.LayoutParams((int) dim, (int) dim));

				duplicateView.setBackgroundDrawable(new BitmapDrawable(image.getBitmap()));

				// ServiceClickListener reads this tag back as the ServiceItem to reload.
				duplicateView.setTag(item);
				duplicateView.setOnClickListener(new ServiceClickListener(this));

				llServices.addView(duplicateView);
			}
			// An odd count gets an empty filler of the same size, so 3 services give 4 cells; zero
			// services leaves the list empty.
			if (count % 2 != 0) {
				ImageView duplicateView = new ImageView(activity);
				duplicateView.setLayoutParams(new LinearLayout.LayoutParams((int) dim, (int) dim));
				llServices.addView(duplicateView);
			}

		}
	}

	void showServicesFor(final int id) {
		showServices(id);
	}

	/**
	 * The month string is parsed and used as a 1-based index, so month 9 reads hijriMonthNames[8];
	 * a missing label is skipped.
	 */
	private void updateHijriDate(HijriDate now) {
		TextView tHijri = (TextView) activity.findViewById(ResourceIds.txt_tarikheGhamari);
		if (tHijri != null) {
			tHijri.setText(now.formatDay() + " " + CalendarData.hijriMonthNames[Integer.parseInt(now.formatMonth()) - 1] + " "
					+ now.formatYear().toString());
		}
	}

	private void updateDates(HijriDate now, HijriDate nowH, HijriDate nowM) {
		TextView tShamsi = (TextView) activity.findViewById(ResourceIds.txt_tarikheShamsi);
		TextView tHijri = (TextView) activity.findViewById(ResourceIds.txt_tarikheGhamari);
		TextView tMiladi = (TextView) activity.findViewById(ResourceIds.txt_tarikheMiladi);

		tShamsi.setTypeface(FontCache.getHamirFont(activity));
		tHijri.setTypeface(FontCache.getSzarbdFont(activity));

		// now goes to the Shamsi label as-is, nowH to the Hijri label, and nowM, a Gregorian date
		// held in a HijriDate, is formatted with gregorianMonthNames.
		tShamsi.setText(now.toString());
		updateHijriDate(nowH);
		tMiladi.setText(CommonUtils.parseIntOrMinusOne(nowM.formatDay()) + " "
				+ CalendarData.gregorianMonthNames[Integer.parseInt(nowM.formatMonth()) - 1] + " " + nowM.formatYear().toString());
	}

	public Point positionAt(float angle) {
		return positionOnCircle(angle, menuRadius);
	}

	/**
	 * With r half of menuSize, x = SCREEN_WIDTH - r*sin and y = -SCREEN_HEIGHT + r*(1 - cos). For
	 * a 480x800 screen, r 428 and 30 degrees: x = 480 - 214 = 266, y = -800 + 57.3, truncated to
	 * -742.
	 */
	public Point positionOnCircle(float angle, int menuSize) {

		// degrees to radians
		float rad = 0.017453292F * angle;

		int r = menuSize / 2;
		float x = SCREEN_WIDTH - r * FloatMath.sin(rad);
		float y = 0 - SCREEN_HEIGHT;
		y += r * (1 - FloatMath.cos(rad)) * FloatMath.sin(halfPi);

		return new Point((int) x, (int) y);
	}

	/**
	 * Assigns appState and activity first because every helper reads them, and sets the content
	 * view before any findViewById.
	 */
	public void initMenu(FirstPage activity) {

		appState = AppConfig.getInstance();
		this.activity = activity;
		this.activity.setContentView(ResourceLayouts.main_cycle);
		updateDateLabels();

		HijriDate now = TabularCalendar.today();
		HijriDate nowH = HijriDateConverter.toHijriDate(now);

		Calendar calendar = Calendar.getInstance();
		HijriDate nowM = new HijriDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));

		updateDates(now, nowH, nowM);

		CycleMenuAbsoluteLayout menuContainer = (CycleMenuAbsoluteLayout) activity
				.findViewById(ResourceIds.alMenu);

		menuContainer.setBackgroundDrawable(new BitmapDrawable(ImageLoader.loadBitmap(
				"mba/circle.png", ImageLoader.assets)));
		// Equal to the screen height; the container below gets half of it as its width.
		menuDiameter = (int) (CycleMenuBuilder.SCREEN_HEIGHT * 1.0F);
		int pageCount = appState.pageList.size();
		Point p;

		float angle = 0;
		final int iconDimension = (int) (CycleMenuBuilder.SCREEN_HEIGHT / 8f);
		final int iconHeight = (int) (CycleMenuBuilder.SCREEN_HEIGHT / 8f);
		final int xMargin = -(int) ((float) menuDiameter * 0.08);
		// Menu container takes half the menu diameter

		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuContainer
					.getLayoutParams();
			params.width = menuDiameter / 2;
		}
		angle = 0f;
		// The container's dispatchDraw calls back into this builder, so it must be handed over
		// before the first draw.
		menuContainer.setMenu((int) angle, this);

		// Must be set before the loop, since positionAt reads it for every item.
		menuRadius = (int) ((float) menuDiameter * 1.07);

		int nearestX = Integer.MAX_VALUE;
		int firstPageId = -1;
		int selectedPageId = 0;

		int dim = iconDimension;
		TextView duplicateView = null;
		ImageView duplicateIcon = null;

		for (int i = 0; i < pageCount; i++) {
			MenuItem2 page = (MenuItem2) appState.pageList.elementAt(i);

			String iconName = "i" + String.valueOf(page.id);

			// Continuing the 480x800 example at 30 degrees: (266, -742) becomes (266, 742), then x
			// = 266 - 64 = 202 and y = 742 - 100 + 53 = 695.
			p = positionAt(i * 30);

			p.x = Math.abs(p.x);
			p.y = Math.abs(p.y);
			p.x += xMargin;
			p.y -= iconHeight;
			p.y += CycleMenuBuilder.SCREEN_HEIGHT / 15;

			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					p.x, p.y);

			MenuItemLayout layout = new MenuItemLayout(this, activity, (int) angle);
			layout.setGravity(Gravity.CENTER);
			layout.setOrientation(LinearLayout.VERTICAL);

			final ImageView iconView = new ImageView(activity);
			// MenuItemClickListener unboxes this page id to pick the services to show.
			iconView.setTag(page.id);

			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dim, iconHeight);
			params2.gravity = Gravity.CENTER;
			iconView.setLayoutParams(params2);

			Bitmap iconBitmap;

			// Every item starts with its _hi icon; only the selected one is switched to the plain
			// icon after the loop.
			iconBitmap = ImageLoader.loadBitmap("mba/" + iconName + "_hi.png", ImageLoader.assets);

			iconView.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
			iconView.setLayoutParams(params2);
			layout.addView(iconView);

			final TextView label = new TextView(activity);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(dim, iconHeight);
			textParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			label.setLayoutParams(textParams);
			label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			label.setTag(page.id);
			label.setText(page.title);

			label.setTextColor(0xFF260101);

			MenuItemClickListener menuClickListener = new MenuItemClickListener(this);
			iconView.setOnClickListener(menuClickListener);
			label.setOnClickListener(menuClickListener);

			layout.addView(label);

			menuContainer.addView(layout, layoutParams);

			// Keeps the item with the smallest x; the strict comparison keeps the earlier item on
			// ties.
			if (p.x < nearestX) {
				nearestX = p.x;
				selectedPageId = page.id;
				duplicateView = label;
				duplicateIcon = iconView;
			}
			if (firstPageId < 0)
				firstPageId = page.id;
			angle += 30;
		}
		// Runs only when at least one page exists: the chosen item gets the plain icon and white
		// label, and its services are listed.
		if (duplicateView != null) {
			Bitmap iconBitmap;
			iconBitmap = ImageLoader.loadBitmap("mba/" + "i" + selectedPageId + ".png",
					ImageLoader.assets);

			duplicateIcon.setBackgroundDrawable(new BitmapDrawable(iconBitmap));
			duplicateView.setTextColor(Color.WHITE);
			showServices(selectedPageId);
		}
	}
}
