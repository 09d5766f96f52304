/*
 * Tally counter page bound to a command-runner variable. onCreate reads the starting count from
 * the variable named in the intent, builds the layout and wires three buttons, and onTouch does
 * all the work on press. Plus adds one to the shown number, refresh sets it to 0, and save writes
 * the shown text back to the variable and fires the signal extra. Without a command runner the app
 * is restarted and no layout is built.
 */
package com.ralvivik.mobile.portal.pages;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import com.ralvivik.mobile.portal.ResourceIds;
import com.ralvivik.mobile.portal.ResourceLayouts;
import exir.command.CommandExecutor;
import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.misc.CommonUtils;

public class ZekrCounter extends Portlet implements View.OnClickListener,
		View.OnTouchListener {

	private TextView countView;
	private Button plusButton;
	private Button saveButton;
	private Button refreshButton;
	private String countVariableName;
	private int count;
	private String signal;
	private Bundle savedInstanceState;
	private CommandExecutor commandRunner;

	/**
	 * Returns null when the asset cannot be opened, after printing the trace.
	 */
	private Drawable loadDrawable(String name) {
		Drawable bitmap = null;
		try {
			bitmap = Drawable.createFromStream(getResources().getAssets()
					.open(name), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Applies asset backgrounds, and needs onCreate to have looked up the layout's four views
	 * first.
	 */
	private void buildOptionsMenu() {
		LinearLayout ll;
		ll = (LinearLayout) findViewById(ResourceIds.zekr_lay);
		ll.setBackgroundDrawable(loadDrawable("zekr_bg.jpg"));
		plusButton.setBackgroundDrawable(loadDrawable("zekr_plus_counter.png"));
		saveButton.setBackgroundDrawable(loadDrawable("zekr_save_count.png"));
		refreshButton.setBackgroundDrawable(loadDrawable("zekr_referesh_count.png"));
		countView.setBackgroundDrawable(loadDrawable("zekr_count_text.png"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setPortletView(new ZekrCounterHolder(this));
		super.onCreate(savedInstanceState);
		// Kept so that restartApp can be given the creation-time bundle when no command runner
		// exists.
		this.savedInstanceState = savedInstanceState;

		// The extra key is spelled singal; the save button fires whatever that extra holds.
		signal = this.getIntentData().intent.getStringExtra("singal");

		countVariableName = this.getIntentData().intent
				.getStringExtra("countVariableName");

		String title = this.getIntentData().intent.getStringExtra("title");

		commandRunner = (CommandExecutor) getIntentData().getExtra(
				"commandRunner");
		if (commandRunner == null) {
			restartApp(this.savedInstanceState);
		} else {
			// A missing or non-numeric variable value starts the count at 0.
			this.count = CommonUtils.parseIntOr(commandRunner.getVariable(countVariableName).getValue(), 0);

			setContentView(ResourceLayouts.zekr_layout);
			if (title == null || title.length() == 0)
				title = "ذکرشمار";

			setTitleText(title);

			String description = this.getIntentData().intent
					.getStringExtra("description");
			TextView countDesciptionView = (TextView) findViewById(ResourceIds.zekr_count_desc);
			countDesciptionView.setText(description);

			plusButton = (Button) findViewById(ResourceIds.zekr_btn_plus);
			saveButton = (Button) findViewById(ResourceIds.zekr_save_count);
			refreshButton = (Button) findViewById(ResourceIds.zekr_referesh_count);
			// The save and refresh buttons become squares one third of the screen width, sharing
			// one LayoutParams instance.
			int width = AppViewer.getScreenWidth()/3;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,width);
			saveButton.setLayoutParams(layoutParams);
			refreshButton.setLayoutParams(layoutParams);
			countView = (TextView) findViewById(ResourceIds.zekr_count_tv);

			buildOptionsMenu();

			countView.setText(String.valueOf(count));
			plusButton.setOnClickListener(this);
			refreshButton.setOnClickListener(this);
			saveButton.setOnClickListener(this);


			plusButton.setOnTouchListener(this);
			refreshButton.setOnTouchListener(this);
			saveButton.setOnTouchListener(this);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean entity = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (v.getId() == ResourceIds.zekr_btn_plus) {
					// The live count is kept in the text view. Its text is parsed, with 0 used if
					// it is unreadable, and incremented, so "7" becomes "8".
					countView.setText(""+(CommonUtils.parseIntOr(countView.getText().toString(), 0) + 1));
				} else if (v.getId() == ResourceIds.zekr_referesh_count) {

					countView.setText("" + 0);

				} else if (v.getId() == ResourceIds.zekr_save_count) {

					// Saves the displayed text rather than the count field, then fires the signal
					// so the host page can react.
					commandRunner.getVariable(countVariableName).setValue(
							countView.getText().toString());
					commandRunner.getPageHost().fireSignal(signal);
				}

				((Button) v).getBackground().setAlpha(136);
				entity = true;
				break;
			}
			// Release or cancel restores full opacity after a press has dimmed the background to
			// alpha 136.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				((Button) v).getBackground().setAlpha(255);
				entity = true;
			}
		}
		return entity;
	}
}
