package com.fenlera.svc.load.prepaid.activity;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.svc.load.LoadTestData.tapInReach;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.dto.CardList;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.start.AppStart;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Changing the auto-load card from the drawer's my-load-info, on Robolectric's default 320x470dp screen: the registered card
 * is released (MBR0012), then the new one registered (PRCG0005) with its owner as she gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadCardChangeInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void womanChangesHerAutoLoadCardAfterConfirming() throws Exception {
		Application app = LoadTestData.phone();
		// The activity returned here is the one whose next started intent opens my-load-info once
		// the auto-load row has been tapped.
		Activity home = AutoLoadCardRegiInputActivityTest.registerAutoLoad(firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		AutoLoadCardRegiInputActivityTest.autoLoadRow(home);
		Activity info = IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
		assertTrue(info instanceof LoadMyInfoActivity);
		tapInReach(info.findViewById(R.id.btn_change_card));
		Activity change = IntroNewUserTest.open(shadowOf(info).getNextStartedActivity());
		assertTrue(change instanceof LoadCardChangeInputActivity);
		AppStart.show("load_card_change_small", change);
		LoadTestData.womansCard(change, true);
		AppStart.show("load_card_change_small_filled", change);
		// The request log is cleared just before the complete tap, so the pattern below sees only
		// the change's requests, with the release MBR0012 ahead of the registration PRCG0005.
		ShellDevice.servers.requests.clear();
		tapInReach(change.findViewById(R.id.btn_complete));
		// The change waits on a confirmation dialog; tapping its right button lets it go on.
		assertEquals(app.getString(R.string.load_msg_payment_method_change), ShellDevice.dialogText());
		ShellDevice.tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.load_msg_card_change_complete).equals(ShellDevice.dialogText())));
		assertTrue(ShellDevice.servers.requests.toString().matches(".*MBR0012.*PRCG0005.*"));
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		// F and N are the gender and foreigner flags from the form womansCard filled in; the
		// company code 03 must land both on the server record and in the app's TmoneyData join
		// card.
		assertEquals("F", member.getAsJsonObject("PRCG0005").get("pymGndrCd").getAsString());
		assertEquals("N", member.getAsJsonObject("PRCG0005").get("pymFrgnYn").getAsString());
		assertEquals("03", member.get("crcmCd").getAsString());
		assertEquals("03", TmoneyData.getInstance(app).getJoinCard());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void otherKindOfCardKeepsTheFormShown() throws Exception {
		Application app = LoadTestData.phone();
		CardList cards = LoadTestData.cardList(app);
		// opened with 국민카드 (no partner card) chosen, then the partner card 하나카드 taken, the one company this screen offers
		Intent intent = new Intent(app, LoadCardChangeInputActivity.class).putExtra("CARD_INFO", cards.getPrcgNonRecommender().get(0));
		Activity change = Robolectric.buildActivity(LoadCardChangeInputActivity.class, intent).setup().get();
		ShellDevice.idle();
		tapInReach(((ViewGroup) change.findViewById(R.id.vg_card_alliance_list)).getChildAt(0));
		assertEquals(View.VISIBLE, change.findViewById(R.id.linear_card_input).getVisibility());
		assertEquals(View.VISIBLE, change.findViewById(R.id.linear_certify).getVisibility());
		assertEquals(View.VISIBLE, change.findViewById(R.id.llCvc).getVisibility());
	}
}
