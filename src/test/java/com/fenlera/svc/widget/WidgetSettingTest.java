/*
 * Runs the 3x1 widget's configure activity for widget id 7: choosing white and moving the slider
 * to 40, then confirming, must finish the activity. It must return RESULT_OK with the same widget
 * id, store W40 as that widget's background and send a widget refresh broadcast as the last one.
 */
package com.fenlera.svc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.SeekBar;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.WidgetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetSettingTest {

	@Test
	public void theChosenBackgroundIsKeptForThatWidget() {
		Application app = ShellDevice.setUp();
		// Opened the way a launcher opens a widget's configure screen, with widget id 7.
		WidgetSetting_3x1 a = Robolectric.buildActivity(WidgetSetting_3x1.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, WidgetSetting_3x1.class)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
		a.findViewById(R.id.white_choice_box).performClick();
		((SeekBar) a.findViewById(R.id.seek_bar1)).setProgress(40);
		a.findViewById(R.id.setting_confirm).performClick();

		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(7, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		// White together with slider progress 40 is stored as W40, under the id as a string.
		assertEquals("W40", WidgetData.getInstance(app).getBackgroundColor("7"));
		// Takes the last broadcast sent, so that earlier broadcasts from setup do not count.
		assertEquals("com.fenlera.svc.widget.WIDGET_REFRESH", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
	}
}
