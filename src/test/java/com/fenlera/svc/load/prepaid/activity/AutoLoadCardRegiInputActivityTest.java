package com.fenlera.svc.load.prepaid.activity;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static com.fenlera.svc.load.LoadTestData.tapInReach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.start.AppStart;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Registering a card for auto-load from the drawer, on Robolectric's default 320x470dp screen, typed on the secure keypad. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoadCardRegiInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/** Opens home's drawer at its T-money tab and taps the auto-load row, scrolled into reach. */
	public static void autoLoadRow(Activity home) throws Exception {
		tap(home, R.id.leftMenuBt);
		tap(home, R.id.menu_tmoney);
		tapInReach(home.findViewById(R.id.id_side_tmoney_auto_charge));
	}

	/**
	 * From home: the drawer's auto-load, the card row of its popup, a foreign woman's card (LoadTestData.womansCard), 설정;
	 * answers home, which the completion's 확인 goes back to.
	 */
	public static Activity registerAutoLoad(Activity home) throws Exception {
		autoLoadRow(home);
		ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_autocharge_card).performClick();
		Activity regi = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		assertTrue(regi instanceof AutoLoadCardRegiInputActivity);
		AppStart.show("auto_load_regi_small", regi);
		LoadTestData.womansCard(regi, false);
		assertTrue(MainHomeSmallScreenTest.whole(regi.findViewById(R.id.btn_base_amount)));
		assertTrue(MainHomeSmallScreenTest.whole(regi.findViewById(R.id.btn_load_amount)));
		AppStart.show("auto_load_regi_small_filled", regi);
		tapInReach(regi.findViewById(R.id.btn_setting));
		assertTrue(ShellDevice.waitFor(() -> regi.getString(R.string.load_regi_auto_load_complete).equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_single);
		assertEquals(MainActivity.class, ShellDevice.next(regi));
		assertTrue(regi.isFinishing());
		return home;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void womanRegistersHerCardForAutoLoadFromTheDrawer() throws Exception {
		Application app = LoadTestData.phone();
		registerAutoLoad(firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		// the server keeps the card, the setting and the owner as she gave it; the app shows what MBR0003 then brings
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		assertEquals("F", member.getAsJsonObject("PRCG0005").get("pymGndrCd").getAsString());
		assertEquals("Y", member.getAsJsonObject("PRCG0005").get("pymFrgnYn").getAsString());
		assertEquals("03", member.get("crcmCd").getAsString());
		assertEquals("Y", member.get("atcgYn").getAsString());
		assertTrue(TmoneyData.getInstance(app).getAutoLoadEnable());
		assertTrue(TmoneyData.getInstance(app).isPrepaidTmoneyAutoLoad());	// the drawer's auto-load now opens my-load-info
		assertEquals("03", TmoneyData.getInstance(app).getJoinCard());
	}
}
