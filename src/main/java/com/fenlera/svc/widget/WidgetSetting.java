/*
 * Configuration screen shown when a widget is placed. The user picks a black or white background
 * and sets the opacity with a slider; confirming saves both for that widget id and returns
 * RESULT_OK. The size subclasses call setContentView with their own layout before super.onCreate,
 * and the findViewById calls and font setup here depend on that. Until confirm is pressed, the
 * result stays RESULT_CANCELED.
 */
package com.fenlera.svc.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.WidgetData;

public class WidgetSetting extends Activity{
	private Context 			mContext;
	private WidgetData 			mWidgetData;
	private Resources 			mRes;
	private View 				selected_widget;
	private View 				selected_widget2;
	private ImageView 			white_choice_box;
	private ImageView 			black_choice_box;
	private ImageView 			white_choice;
	private ImageView 			black_choice;
	private ImageView 			setting_confirm;
	
	private ImageView 			default_bg;
	private ImageView 			default_bg2;
	private SeekBar 			sb;
	private TextView 			tv;
	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent carries no extras.
	 */
	private int 				mAppWidgetId 	= AppWidgetManager.INVALID_APPWIDGET_ID;
	
	/**
	 * True means the black background ("B") is selected; false means white ("W").
	 */
	private boolean 			selectedDfault;
	private String 				backgroundColor;
    private int 				alphaValue;
	/**
	 * Starting slider position; it matches the initial alphaValue of 100, so an untouched slider
	 * saves full opacity.
	 */
	private int 				brightness 		= 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Under the app-widget configuration contract, finishing without RESULT_OK cancels adding
		// the widget, so this default covers back-press and any other exit before confirm.
		this.setResult(RESULT_CANCELED);

		mContext = this;
		mRes = getResources();

		mWidgetData = WidgetData.getInstance(mContext);

		AppManager.getInstance(mContext).setFont((ViewGroup)findViewById(android.R.id.content));

		selectedDfault = true;

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Shows the wallpaper behind a fully transparent window, so the chosen opacity can be
		// judged against the real home screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		default_bg = (ImageView) findViewById(R.id.default_bg);
		default_bg2 = (ImageView) findViewById(R.id.default_bg2);

		setting_confirm = (ImageView) findViewById(R.id.setting_confirm);

		white_choice_box = (ImageView) findViewById(R.id.white_choice_box);
		white_choice = (ImageView) findViewById(R.id.white_choice);
		black_choice_box = (ImageView) findViewById(R.id.black_choice_box);
		black_choice = (ImageView) findViewById(R.id.black_choice);

		selected_widget = findViewById(R.id.selected_widget);
		selected_widget2 = findViewById(R.id.selected_widget2);

		white_choice.setVisibility(View.GONE);

		alphaValue = 100;
		printSelected(alphaValue);

		white_choice_box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The guard makes a second tap on the already selected color do nothing.
				if(selectedDfault) {
					white_choice.setVisibility(View.VISIBLE);
					black_choice.setVisibility(View.GONE);
					selected_widget.setVisibility(View.INVISIBLE);
					selected_widget2.setVisibility(View.VISIBLE);

					selectedDfault = false;
				}
			}
		});

		black_choice_box.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!selectedDfault) {
					black_choice.setVisibility(View.VISIBLE);
					white_choice.setVisibility(View.GONE);
					selected_widget.setVisibility(View.VISIBLE);
					selected_widget2.setVisibility(View.INVISIBLE);
					
					selectedDfault = true;
				}
			}
		});
		
		
		
		setting_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The preference is written before the refresh broadcast is sent, so anything
				// reacting to the broadcast reads the new value.
				backgroundColor = selectedDfault? "B" : "W";
				saveIdToPreference(mAppWidgetId);
				TEtc.getInstance().sendBroadcast(null, mContext, "com.fenlera.svc.widget.WIDGET_REFRESH");

				final Intent resultValue = new Intent();
				resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
				setResult(RESULT_OK, resultValue);
				finish();
			}
		});

		sb = (SeekBar) findViewById(R.id.seek_bar1);
		sb.setProgress(brightness);

		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				printSelected(progress);
				alphaValue = progress;
				// Progress is a percent: 70 gives alpha 0.7 on both preview backgrounds.
				default_bg.setAlpha((float)(progress*0.01));
				default_bg2.setAlpha((float)(progress*0.01));
			}
			public void onStartTrackingTouch(SeekBar seekBar) {}
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
	}


	private void printSelected(int process) {
		tv = (TextView) findViewById(R.id.progressbar_value);
		// Shows transparency rather than opacity: progress 70 displays 30 followed by the
		// widget_alpha_percent string.
		tv.setText(String.valueOf(100-process) + mRes.getString(R.string.widget_alpha_percent));
	}
	

	// 위젯별 배경 관련 값 셋팅
	private void saveIdToPreference(int appWidgetId) {
		// For example, white at progress 70 stores "W70" under the widget id converted to a
		// string, such as key "42".
		String backgroundValue = backgroundColor + Integer.toString(alphaValue);
		String AppWidgetId = Integer.toString(appWidgetId);
		
		mWidgetData.setBackgroundColor(AppWidgetId, backgroundValue);
	}
}
