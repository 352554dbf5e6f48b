/*
 * Hosts MainHomeTabPayFragment in LeftAllMenuActivityTest.Host against StandInServers, seeding a
 * pay member into the servers and the pay preferences under one serial number. The first test
 * follows one member from auto-login to the shown balance and account, then to a terms screen for
 * a charge the member has not agreed to. It ends with a token changed on the server, which leaves
 * the tab offering sign-in. The second test shows a member without pay getting the sign-up view
 * and the identity check screen. tab clears the fragment's static instance and fires PayObserve's
 * refresh, which starts the calls.
 */
package com.garsato.main;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.fragment.LeftAllMenuActivityTest.Host;
import com.fenlera.fragment.MainHomeTabPayFragment;
import com.fenlera.rx.PayObserve;
import com.fenlera.start.AppStart;
import com.garsato.preferences.PayData;
import com.garsato.svc.init.PayCICheckActivity;
import com.garsato.svc.spay.PayAgreementActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import servers.StandInServers;

/** The pay tab: auto-login (MPZC1431), main info (MPZC4017) and balance (MPZC1432) as PayObserve chains them. */
@RunWith(RobolectricTestRunner.class)
public class PayTabLoginTest {

	@Test
	public void payTabLogsInShowsBalanceAndSamsungPayTermsThenStaleLoginAsksToSignIn() throws Exception {
		StandInServers s = StandInServers.start();
		// nanoTime makes this serial differ from any member already in payMembers.
		String sno = "PT" + System.nanoTime();
		// The member's lgnToken, lg-1, equals the token written to the preferences below, so the
		// first login matches. The single method marked primary supplies the account line.
		JsonObject m = JsonParser.parseString("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"balance\":7000,\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],"
				+ "\"MPZC3088\":{},\"methods\":[{\"type\":\"01\",\"sno\":\"8100\",\"cd\":\"004\",\"nm\":\"KB국민은행\",\"mask\":\"******1234\",\"prmr\":\"Y\"}]}").getAsJsonObject();
		s.payMembers.put(sno, m);
		// PayData caches its instance statically. Clearing it makes the next getInstance build one
		// after the preferences below are written.
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).putString("lgnToken", "lg-1").commit();

		Host host = Robolectric.buildActivity(Host.class).setup().get();
		MainHomeTabPayFragment tab = tab(host);
		TextView balance = tab.getView().findViewById(R.id.pay_balance);
		// Waiting on the grouped text "7,000" covers the whole chain, since the balance call is
		// the last one.
		await(() -> balance.getText().toString().equals("7,000"));

		assertEquals("페이머니 잔액 7,000|", com.fenlera.activity.HomeFieldWordsTest.rows(host, R.id.pay_balance));
		assertEquals("KB국민은행******1234", ((TextView) tab.getView().findViewById(R.id.account)).getText().toString());
		// The member JSON had no tknVal, so the server added it during the calls, and the app must
		// have stored that same value.
		assertEquals(m.get("tknVal").getAsString(), PayData.getInstance(app).getTokenVal());

		// a Samsung Pay charge asks first for its terms the member has not agreed to (MPZC1136)
		tab.getView().findViewById(R.id.tv_spay).performClick();
		// A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes the intent it returns, so it has to be kept on the call that finds it.
		android.content.Intent[] terms = {null};
		await(() -> (terms[0] = shadowOf(host).getNextStartedActivity()) != null);
		assertEquals(PayAgreementActivity.class.getName(), terms[0].getComponent().getClassName());
		// S01 is not among the member's agreed codes, so it is the term the screen must ask for.
		assertTrue(terms[0].getStringExtra("AgreementData").contains("\"stplCd\":\"S01\""));

		// logged in on another device since: the refresh button's login fails and the tab offers sign-in
		m.addProperty("lgnToken", "lg-2");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		tab.getView().findViewById(R.id.id_main_pay_refresh).performClick();
		View signIn = tab.getView().findViewById(R.id.id_main_pay_login);
		await(() -> signIn.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		// The failed login leaves the stored login token as the empty string.
		assertEquals("", PayData.getInstance(app).getLoginToken());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aGuestTapsThePayTabsSignUpAndGetsTheIdentityCheck() throws Exception {
		StandInServers.start();
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		// Clearing pref.pay removes any member serial and token committed earlier, so the tab
		// treats this user as a guest.
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().commit();
		// a member of the app (mileage joined) who has not joined pay
		app.getSharedPreferences("pref.member", Context.MODE_PRIVATE).edit().putString("MemberIntgCd", "Y").commit();
		// MemberData also caches statically, so it is reset after MemberIntgCd is committed.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.fenlera.preferences.MemberData.class, "mInstance", null);
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		MainHomeTabPayFragment tab = tab(host);
		View signUp = tab.getView().findViewById(R.id.id_main_pay_guest);
		await(() -> signUp.getVisibility() == View.VISIBLE);
		// An extra idle lets layout finish, so the width and height checks see a measured view.
		ShadowLooper.idleMainLooper();
		assertTrue(signUp.isShown() && signUp.getWidth() > 0 && signUp.getHeight() > 0);
		AppStart.show("pay_tab_guest", host);

		// Resets the same static last-click time as CarrierEnableTest's click does, so the sign-up
		// tap is not dropped.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		signUp.performClick();
		ShadowLooper.idleMainLooper();
		android.content.Intent ci = shadowOf(host).getNextStartedActivity();
		assertEquals(PayCICheckActivity.class.getName(), ci.getComponent().getClassName());
		assertEquals("cicheck", ci.getStringExtra("startMenu"));
	}

	/** The pay tab on the host screen, refreshed as MainHomeFragment.selectedTab(PAY) does. */
	public static MainHomeTabPayFragment tab(Host host) {
		// the tab is a process-wide single instance; a MainActivity of an earlier test may hold it
		org.robolectric.util.ReflectionHelpers.setStaticField(MainHomeTabPayFragment.class, "mInstance", null);
		// newInstance runs only after the static instance is cleared, so it builds a fresh
		// fragment for this host.
		MainHomeTabPayFragment tab = MainHomeTabPayFragment.newInstance();
		// Uses commitNow so the fragment's view exists before callers use getView.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		// payRefresh(true) starts the login, info and balance chain that the tests wait on.
		PayObserve.payRefresh(true);
		return tab;
	}
}
