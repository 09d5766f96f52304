/*
 * Builds a library-style home screen inside a FirstPage: a strip of menu icons, a board with
 * today's prayer times and three dates, and a scrolling column of wooden desks holding service
 * images. show() is the entry point, and its order matters. applyTheme binds and fills the text
 * views, and populateMenu builds the icons (setting menuItemHeight) and shows the first category
 * (which can set itemWidth). Only after both does fitLayout shrink the text. Tapping an icon
 * re-runs showCategory; tapping a service image zooms it and then reloads that service.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.database.PortalDao;
import com.ralvivik.mobile.portal.engine.AppConfig;
import com.ralvivik.mobile.portal.layout.MenuItem2;
import com.ralvivik.mobile.portal.fonts.FontCache;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.services.ServiceItem;
import com.ralvivik.mobile.portal.utils.calendar.HijriDateConverter;
import com.ralvivik.mobile.portal.utils.calendar.PrayerTimeTable;

import compat.ui.graphics.Image;

import java.util.Calendar;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageLoader;
import sama.framework.islamic.CalendarData;
import sama.framework.islamic.HijriDate;
import sama.framework.islamic.TabularCalendar;
import sama.framework.misc.CommonUtils;

public class LibraryMenu {
	FirstPage page;
	private AppConfig engine;
	/**
	 * Shared with ScrollRunnable, which lowers it by 20 per step until it drops below zero.
	 */
	public int scrollOffset;
	/**
	 * Replaced on every scrollDown call; ScrollRunnable reposts whatever task this holds.
	 */
	Runnable scrollTask = null;
	private TextView sobhText, toluText, zohrText, maghrebText, shamsiText,
			ghamariText, miladiText;
	private HijriDate today, miladiDate, ghamariDate;
	/**
	 * Base size in dp; show() lowers it by 4 on small screens and fitLayout keeps decrementing it,
	 * so the value carries over between calls.
	 */
	private int textSize = 22;
	/**
	 * Desk row width, 65% of the shorter screen side; showCategory resets it to 0 whenever it
	 * builds rows.
	 */
	private int itemWidth;
	/**
	 * Height of the most recently scaled menu icon, reused as the content's bottom margin.
	 */
	private int menuItemHeight;

	private ImageView createMenuItem(LinearLayout parent, String name, int tag,byte[] imgData) {
		ImageView item = new ImageView(page);
		// The tag is the place id that MenuClickListener reads back on tap.
		item.setTag(tag);
		setItemImage(name, item, imgData);
		parent.addView(item);
		item.setOnClickListener(new MenuClickListener(this));
		return item;
	}

	/**
	 * Sets the board width to the Shamsi date width plus 35 dp. If the board and a desk row
	 * together exceed the shorter screen side, it drops textSize by one and recurses until they
	 * fit. Example: on a 720 px side, itemWidth is 468, so the board may be at most 252 px.
	 */
	@SuppressWarnings("deprecation")
	private void fitLayout() {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((LinearLayout) page
				.findViewById(R.id.lay_oghat)).getLayoutParams();

		ghamariText.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		shamsiText.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.width = shamsiText.getMeasuredWidth() + CommonUtils.dpToPx(page, 35);

		// shrink the text until the date board and the desk fit side by side
		if (getMinScreenSize() < (lp.width + itemWidth)) {
			textSize--;
			applyTextSize(textSize);
			fitLayout();
		}

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ((ScrollView) page
				.findViewById(R.id.svContent)).getLayoutParams();
		// Keeps the scrolling desks clear of the menu strip, whose height comes from setItemImage.
		layoutParams2.bottomMargin = menuItemHeight;

	}

	private void clearLayout(LinearLayout lay) {
		lay.removeAllViewsInLayout();
	}

	/**
	 * Uses the bundled asset "mba/<name>.png" when no icon bytes are given, otherwise decodes the
	 * bytes. If decoding yields null, the view gets no image and no layout params.
	 */
	private void setItemImage(String name, ImageView item, byte[] imgData) {
		Bitmap bmp;
		if (imgData == null)
			bmp = ImageLoader.loadBitmap("mba/" + name + ".png",
					ImageLoader.assets);
		else{
			bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
		}

		if (bmp != null) {
			item.setImageDrawable(new BitmapDrawable(bmp));

			LinearLayout.LayoutParams params;
			params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Scales the icon to 22.5% of the shorter screen side while keeping its aspect ratio.
			// Example: on a 720 px side, a 200x100 bitmap gives a ratio of 0.81, so the icon is
			// 162x81.
			float ratio = (float) (getMinScreenSize() * 0.225) / bmp.getWidth();

			params.width = (int) (bmp.getWidth() * ratio);
			params.height = (int) (bmp.getHeight() * ratio);

			// Overwritten per icon, so the last icon decides the margin.
			menuItemHeight = params.height;
			item.setLayoutParams(params);
			item.setScaleType(ImageView.ScaleType.FIT_XY);
			item.setPadding(5, 5, 5, 5);

		}
	}

	/**
	 * Adds one icon per page-list entry, in list order, then shows the category of the first
	 * entry. With an empty list, showCategory receives -1.
	 */
	private void populateMenu() {
		LinearLayout master = (LinearLayout) page.findViewById(R.id.menu_list);
		master.removeAllViews();

		int count = engine.pageList.size();
		int firstPlaceId = -1;
		for (int i = 0; i < count; i++) {
			MenuItem2 mi = (MenuItem2) engine.pageList.elementAt(i);
			createMenuItem(master, "i" + String.valueOf(mi.id), mi.id, mi.iconData);
			if (firstPlaceId < 0){
				firstPlaceId = mi.id;
			}
		}
		showCategory(firstPlaceId);
	}

	/**
	 * Titles the desk and clears the content. With exactly one service it only reloads that
	 * service and builds no desks. Otherwise it lays services two per desk row, with rows
	 * alternating left and right.
	 */
	final void showCategory(int placeId) {
		TextView txt = (TextView) page.findViewById(R.id.desk_lable);
		txt.setText(MenuItem2.getItemTitle(placeId));
		txt.setTextColor(AppConfig.getInstance().mainPage.titleColor);
		Vector servicesByPlace = new PortalDao().getServicesByPlace(placeId);
		LinearLayout content = (LinearLayout) page.findViewById(R.id.llContent);
		clearLayout(content);

		int size = servicesByPlace.size();
		if(size == 1){
			((ServiceItem)servicesByPlace.elementAt(0)).reload();
			
		}else{
			LinearLayout continer = null;
			LinearLayout.LayoutParams continerPrams = null;
			itemWidth = 0;
			java.lang.Boolean leftRight = false;
			for (int i = 0; i < size; i++) {
				if (i % 2 == 0) {
					continer = new LinearLayout(page);
					continer.setBackgroundResource(R.drawable.wooddesk);
					continerPrams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					// Rows start at even indices and switch side every four services. Example:
					// services 0-1 go on a left desk, 2-3 on a right desk, and 4-5 on a left desk
					// again.
					if (i % 4 == 0) {
						leftRight = false;
						continerPrams.gravity = Gravity.LEFT;
						continer.setGravity(Gravity.LEFT);
					} else {
						leftRight = true;
						continerPrams.gravity = Gravity.RIGHT;
						continer.setGravity(Gravity.RIGHT);
					}
					continer.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT.ordinal());

					if (itemWidth == 0) {
						itemWidth = (int) (getMinScreenSize() * 0.65);
					}

					// keep the aspect ratio of the wooden desk image
					continerPrams.width = itemWidth;
					// For example, a 468 px wide desk gets a height of 223 px.
					continerPrams.height = (continerPrams.width * 219) / 459;
					continer.setLayoutParams(continerPrams);

					content.addView(continer);

				}

				ServiceItem item = (ServiceItem)servicesByPlace.get(i);
				
				Image img = item.getImage();
				
				// A service without an image still counts toward the pair, so its row can end up
				// holding a single image.
				if (img != null) {
					ImageView image = new ImageView(page);
					
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
					Bitmap bmp = img.getBitmap();
	
					image.setBackgroundDrawable(new BitmapDrawable(bmp));
	
					image.setLayoutParams(imgParams);
	
					// Each image is a third of the desk width, with its height taken from the
					// bitmap's aspect ratio.
					imgParams.width = (int) (itemWidth / 3f);
					imgParams.height = (imgParams.width * bmp.getHeight())
							/ bmp.getWidth();
	
					// The side margin depends on alignment. Example: with itemWidth 468, the image
					// is 156 px wide, with a 57 px right margin or a 48 px left margin.
					if (leftRight) {
						imgParams.rightMargin = (int) (imgParams.width * 0.37);
					} else {
						imgParams.leftMargin = (int) (imgParams.width * 0.31);
					}
	
					image.setLayoutParams(imgParams);
					// ZoomEndListener later looks the service up by this tag value.
					image.setTag(item.imageId);
					image.setOnClickListener(new ZoomClickListener(this));
					continer.addView(image);
				}
			}
			
			scrollDown(10);
		}
	}

	private void loadDates() {
		// ghamariDate is derived from this value, so it must be set first.
		today = TabularCalendar.today();
		ghamariDate = HijriDateConverter.toHijriDate(today);
		Calendar cal = Calendar.getInstance();
		// Holds the system Gregorian date in a HijriDate; the +1 turns Calendar's zero-based month
		// into 1-12.
		miladiDate = new HijriDate(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	private void applyTextSize(int size) {
		sobhText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size - 2));
		toluText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size - 2));
		zohrText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size - 2));
		maghrebText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size - 2));

		shamsiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size));
		ghamariText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size - 5));
		miladiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dpToPx(
				page.getApplicationContext(), size - 5));
	}

	/**
	 * Must run before applyTextSize and fitLayout, because the text-view fields they use are bound
	 * by the two setup calls at its end.
	 */
	private void applyTheme() {
		RelativeLayout mbl = (RelativeLayout) page
				.findViewById(R.id.master_list_back);
		mbl.setBackgroundResource(R.drawable.master_list_back);

		LinearLayout portal = ((LinearLayout) page
				.findViewById(R.id.lay_portalText));
		portal.setBackgroundResource(R.drawable.portal);

		RelativeLayout.LayoutParams portalParam = (RelativeLayout.LayoutParams) portal
				.getLayoutParams();
		int screenHeight = AppViewer.getScreenHeight();
		int screenWidth = AppViewer.getScreenWidth();

		if (screenHeight > screenWidth) {
			// The banner height is 90/960 of the longer screen side. Example: a 1920 px side gives
			// 180 px.
			portalParam.height = (screenHeight * 90) / 960;
		} else {
			portalParam.height = (screenWidth * 90) / 960;
		}

		((LinearLayout) page.findViewById(R.id.lay_oghat))
				.setBackgroundResource(R.drawable.board);

		((ImageView) page.findViewById(R.id.desk)).setBackgroundResource(R.drawable.desk);

		((ImageView) page.findViewById(R.id.imArm_lib))
				.setBackgroundResource(R.drawable.arm);

		((ImageView) page.findViewById(R.id.img_view_azaneSobh))
				.setBackgroundResource(R.drawable.mini01);

		((ImageView) page.findViewById(R.id.img_view_tolueAftab))
				.setBackgroundResource(R.drawable.mini02);

		((ImageView) page.findViewById(R.id.img_view_azaneZohr))
				.setBackgroundResource(R.drawable.mini03);

		((ImageView) page.findViewById(R.id.img_view_azaneMaghreb))
				.setBackgroundResource(R.drawable.mini04);

		loadDates();

		setupPrayerLabels();
		setupDateLabels();

	}

	/**
	 * Relies on loadDates having set today, ghamariDate and miladiDate.
	 */
	private void setupDateLabels() {
		shamsiText = ((TextView) page.findViewById(R.id.txt_tarikheShamsi));
		ghamariText = ((TextView) page.findViewById(R.id.txt_tarikheGhamari));
		miladiText = ((TextView) page.findViewById(R.id.txt_tarikheMiladi));

		shamsiText.setTypeface(FontCache.getHamirFont(page));
		ghamariText.setTypeface(FontCache.getSzarbdFont(page));

		shamsiText.setText(today.toString());

		shamsiText.setTextColor(engine.variableStore.shamsiColor);

		updateGhamariDate();

		ghamariText.setTextColor(engine.variableStore.ghamariColor);

		// The day goes through an int conversion, and the 1-based month indexes
		// gregorianMonthNames after subtracting one.
		String miladiDateStr = "" + CommonUtils.parseIntOrMinusOne(miladiDate.formatDay())
				+ " "
				+ CalendarData.gregorianMonthNames[Integer.parseInt(miladiDate
						.formatMonth()) - 1] + " "
				+ miladiDate.formatYear().toString();

		miladiText.setTextColor(engine.variableStore.textColor);
		miladiText.setText(miladiDateStr);
	}

	/**
	 * Layout sizes are scaled from the shorter side, so they stay the same in portrait and
	 * landscape.
	 */
	private int getMinScreenSize() {
		int screenHeight = AppViewer.getScreenHeight();
		int screenWidth = AppViewer.getScreenWidth();

		if (screenWidth <= screenHeight) {
			return screenWidth;
		} else {
			return screenHeight;
		}
	}

	private void updateGhamariDate() {
		// The null check lets this run before setupDateLabels has bound the view.
		if (ghamariText != null) {
			String hjrThuwalDateStr = ghamariDate.formatDay()
					+ " "
					+ CalendarData.hijriMonthNames[Integer.parseInt(ghamariDate
							.formatMonth()) - 1] + " "
					+ ghamariDate.formatYear().toString();
			ghamariText.setText(hjrThuwalDateStr);
		}
	}

	private void setupPrayerLabels() {

		sobhText = ((TextView) page.findViewById(R.id.txt_azaneSobh));
		toluText = ((TextView) page.findViewById(R.id.txt_tolueAftab));
		zohrText = ((TextView) page.findViewById(R.id.txt_azaneZohr));
		maghrebText = ((TextView) page.findViewById(R.id.txt_azaneMaghreb));

		sobhText.setTypeface(FontCache.getHyekanBFont(page));
		zohrText.setTypeface(FontCache.getHyekanBFont(page));
		toluText.setTypeface(FontCache.getHyekanBFont(page));
		maghrebText.setTypeface(FontCache.getHyekanBFont(page));

		// Each label asks PrayerTimeTable again for today's times.
		sobhText.setText(PrayerTimeTable.getInstance().getDayTimes(today).fajr
				.toString());

		toluText.setText(PrayerTimeTable.getInstance().getDayTimes(today).sunrise
				.toString());

		zohrText.setText(PrayerTimeTable.getInstance().getDayTimes(today).dhuhr
				.toString());

		maghrebText
				.setText(PrayerTimeTable.getInstance().getDayTimes(today).maghrib
						.toString());

		sobhText.setTextColor(engine.variableStore.textColor);

		toluText.setTextColor(engine.variableStore.textColor);

		zohrText.setTextColor(engine.variableStore.textColor);

		maghrebText.setTextColor(engine.variableStore.textColor);

	}

	/**
	 * Jumps the content down by one screen height, then after the delay starts ScrollRunnable,
	 * which walks it back to the top in 20 px steps.
	 */
	public void scrollDown(int delay) {
		final ScrollView svContent = (ScrollView) page
				.findViewById(R.id.svContent);
		
		scrollOffset = AppViewer.getScreenHeight();
		
		scrollTask = new ScrollRunnable(this,svContent);
		svContent.scrollBy(0, scrollOffset);
		svContent.postInvalidate();
		svContent.postDelayed(scrollTask, delay);
	}

	public void show(FirstPage context) {
		engine = AppConfig.getInstance();
		page = context;

		page.setContentView(R.layout.main_library);
		applyTheme();
		populateMenu();
		// When the shorter side is 720 px or less, the base size drops by 4, for example from 22
		// to 18.
		textSize = getMinScreenSize() > 720 ? textSize : (textSize - 4);

		applyTextSize(textSize);
		fitLayout();

		scrollDown(1000);
	}

}
