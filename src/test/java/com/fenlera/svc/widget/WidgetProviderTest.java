/*
 * Checks the home-screen widgets against a fake AppWidgetManager. The first test shows that a
 * refresh broadcast shows 0 first. It then starts WidgetProvider_Service and checks that, once the
 * service has run, the widget shows the USIM card's balance. The second test refreshes three
 * widget sizes for a postpaid member and checks each for a visible logo button and a card logo
 * drawable. The shared TmoneyData singleton and the load data are cleared afterward.
 */
package com.fenlera.svc.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;
import servers.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	@Test
	public void refreshShowsLoadingThenTheCardBalance() throws InterruptedException {
		// This test does not go through LoadTestData.phone(), so it starts the in-memory servers
		// itself.
		StandInServers.start();
		Application app = RuntimeEnvironment.getApplication();
		// a KT USIM holding 12,340 won
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("45008");
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		// Puts 12,340 on the USIM card that the service reads.
		UsimApplet.get().reset(12340);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creates a 3x1 widget and keeps its id, so the test can look up its views after each
		// update.
		int id = widgets.createWidget(WidgetProvider_3x1.class, R.layout.widget_3x1);
		while (shadowOf(app).getNextStartedService() != null) ;

		// setPackage makes the refresh an explicit broadcast that reaches this app's provider.
		app.sendBroadcast(new Intent("com.fenlera.svc.widget.WIDGET_REFRESH").setPackage(app.getPackageName()));
		ShellDevice.idle();
		TextView money = widgets.getViewFor(id).findViewById(R.id.money);
		// Before the service has run, the widget only shows 0.
		assertEquals("0", money.getText().toString());

		// the refresh started the widget service; it reads the card and tells the widget it is done
		Intent service = shadowOf(app).getNextStartedService();
		// The refresh must have started WidgetProvider_Service and no other service.
		assertEquals(WidgetProvider_Service.class.getName(), service.getComponent().getClassName());
		// Runs the started service's command with flags 0 and start id 1, as the system would when
		// delivering it.
		Robolectric.buildService(WidgetProvider_Service.class, service).create().startCommand(0, 1);
		ShellDevice.idle();
		money = widgets.getViewFor(id).findViewById(R.id.money);
		// Once the service has run, the balance shows in the format MoneyHelper.getKor gives for
		// 12,340.
		assertEquals(MoneyHelper.getKor(12340), money.getText().toString());
	}

	@Test
	public void widgetsOfAPostpaidMemberShowTheLogoOfCardKind04() throws InterruptedException {
		Application app = LoadTestData.phone();
		try {
			// a postpaid member who pays with card kind 04 (the last logos of the widgets' arrays)
			LoadTestData.member(app, "ppyDpyDvsCd:'2',crcmCd:'04',pymMnsGrpCd:'01'");
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
			// Creates one widget of each size, so every provider is checked on the same refresh.
			int[] ids = {widgets.createWidget(WidgetProvider_3x1.class, R.layout.widget_3x1),
					widgets.createWidget(WidgetProvider_3x2.class, R.layout.widget_3x2),
					widgets.createWidget(WidgetProvider_2x1.class, R.layout.widget_2x1)};
			app.sendBroadcast(new Intent("com.fenlera.svc.widget.WIDGET_REFRESH").setPackage(app.getPackageName()));
			ShellDevice.idle();
			for (int id : ids) {
				View widget = widgets.getViewFor(id);
				assertEquals(View.VISIBLE, widget.findViewById(R.id.btn_h_logo).getVisibility());
				assertNotNull(((ImageView) widget.findViewById(R.id.card_logo)).getDrawable());
			}
		} finally {
			LoadTestData.forget();
			// Clears the TmoneyData singleton, so the postpaid member is not seen by later tests.
			ReflectionHelpers.setStaticField(TmoneyData.class, "mInstance", null);
		}
	}
}
