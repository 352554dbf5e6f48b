package com.fenlera.svc.load.postpaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.start.AppStart;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import device.usim.UsimApplet;

/** The postpaid card form: card and birth date typed on the app's secure keypad, terms agreed (the join terms read on their own screen), then the conversion run registers the card with its limit. */
@RunWith(RobolectricTestRunner.class)
public class LoadPostpaidCardInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	/**
	 * Types the birth date, yyyyMMdd, on the secure keypad the field opens, agrees to the terms by their word 전체 동의 and
	 * registers, each control scrolled into reach: answers the conversion run.
	 */
	public static Intent register(android.app.Activity a) throws Exception {
		LoadTestData.typeInReach(a, R.id.et_birthday, "19900101");
		assertEquals("19900101", ((android.widget.TextView) a.findViewById(R.id.et_birthday)).getText().toString());
		LoadTestData.tapInReach(a.findViewById(R.id.tv_all_agree));
		for (int box : new int[] {R.id.cb_all_agree, R.id.cb_agree_1, R.id.cb_agree_2, R.id.cb_agree_3, R.id.cb_postpaid_join_agree}) {
			assertTrue(!a.findViewById(box).isShown() || MainHomeSmallScreenTest.whole(a.findViewById(box)));
			assertTrue(((android.widget.CheckBox) a.findViewById(box)).isChecked());
		}
		AppStart.show("postpaid_card_input_small_agreed", a);
		LoadTestData.tapInReach(a.findViewById(R.id.btn_regi));
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * A new user chooses postpaid at the first start from the launcher: the first card company's card typed on the keypad and
	 * registered, its payment approved (payApproved stays set), and the card loaded to its limit.
	 */
	public static void joinPostpaid(Application app) throws Exception {
		joinPostpaid(app, false);
	}

	/** joinPostpaid; throughTerms: before registering, the join box's terms (보기) are read and agreed to (동의). */
	private static void joinPostpaid(Application app, boolean throughTerms) throws Exception {
		android.app.Activity select = IntroNewUserTest.serviceSelect(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(select, R.id.ll_postpaid_close);
		android.view.ViewGroup cards = select.findViewById(R.id.vg_card_list);
		assertTrue(ShellDevice.waitFor(() -> cards.getChildCount() > 0));
		cards.getChildAt(0).performClick();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null));
		android.app.Activity input = IntroNewUserTest.open(shadowOf(select).getNextStartedActivity());
		AppStart.show("postpaid_card_input_small", input);
		assertEquals("후불 한도 50,000 원|", com.fenlera.activity.HomeFieldWordsTest.rows(input, R.id.tv_limite_amount));
		String cardNo = LoadTestData.typeInReach(input, R.id.et_card_no, "9410123412341234");
		LoadTestData.typeInReach(input, R.id.et_valid, "1228");
		LoadTestData.typeInReach(input, R.id.et_password, "12");
		if (throughTerms) {
			// 동의 brings back this input (single task), the card typed kept and the join box ticked
			LoadTestData.tapInReach(input.findViewById(R.id.btn_postpaid_join_agree));
			android.app.Activity terms = IntroNewUserTest.open(shadowOf(input).getNextStartedActivity());
			LoadTestData.tapInReach(terms.findViewById(R.id.tv_agree2));
			LoadTestData.tapInReach(terms.findViewById(R.id.btn_agree));
			assertTrue(terms.isFinishing());
			assertSame(input, ShellDevice.launch(shadowOf(terms).getNextStartedActivity(), IntroNewUserTest.controllers.get(input)));
			assertTrue(((android.widget.CheckBox) input.findViewById(R.id.cb_postpaid_join_agree)).isChecked());
		}
		ShellDevice.servers.payApproved = true;
		Intent run = register(input);
		assertEquals(cardNo, run.getStringExtra("CARD_NO").trim());	// the run gets the keypad's ciphertext, never the digits
		IntroNewUserTest.open(run);
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newUserReadsTheJoinTermsAndRegistersAPostpaidCardFromTheLauncher() throws Exception {
		Application app = LoadTestData.phone();
		joinPostpaid(app, true);
		// the run registered the card (DPCG0007): the member is postpaid on this card company
		JsonObject member = ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber());
		assertEquals("2", member.get("ppyDpyDvsCd").getAsString());
		assertEquals("03", member.get("crcmCd").getAsString());
		assertEquals(50000, UsimApplet.get().getBalance());
	}

	/**
	 * A postpaid member on a 50,000 limit, from the launcher, after the card company raised it to 100,000: home's limit link
	 * offers the raise, which changes the limit (DPCG0016) and loads the card to it; home's charge then names the new limit.
	 * The raise keeps the card: the next start reaches home, and a later raise to 150,000 works too.
	 */
	@Test
	public void aRaisedPostpaidLimitIsTheNewLimit() throws Exception {
		Application app = LoadTestData.phone();
		joinPostpaid(app);
		JsonObject kept = ShellDevice.servers.cardGroups.deepCopy();
		try {
			android.app.Activity home = raise(app, null, "100000", "자동충전 5만원을 한도 10만원까지 올릴 수 있습니다.");
			while (shadowOf(home).getNextStartedActivity() != null) ;
			IntroNewUserTest.tap(home, R.id.main_home_tmoney_charge);
			IntroNewUserTest.open(shadowOf(home).getNextStartedActivity());
			assertTrue(ShellDevice.waitFor(() -> app.getString(R.string.after_no_load_msg_over_amt, "10").equals(ShellDevice.dialogText())));
			assertSame(home, raise(app, IntroNewUserTest.controllers.get(home), "150000", "자동충전 10만원을 한도 15만원까지 올릴 수 있습니다."));
		} finally {
			for (String k : kept.keySet()) ShellDevice.servers.cardGroups.add(k, kept.get(k));
		}
	}

	/**
	 * The card company raises the postpaid limit to won; the next start from the launcher reaches home (the running one when
	 * there is one), whose limit link offers the raise (said) and runs it: the card is loaded to the new limit. Answers home.
	 */
	private static android.app.Activity raise(Application app, org.robolectric.android.controller.ActivityController<? extends android.app.Activity> running,
			String won, String said) throws Exception {
		ShellDevice.servers.cardGroups.getAsJsonArray("dpcgRecommender").get(0).getAsJsonObject().getAsJsonObject("creditcard")
				.add("limit", com.google.gson.JsonParser.parseString("['" + won + "']"));
		ShellDevice.servers.members.get(TmoneyData.getInstance(app).getCardNumber()).addProperty("lmtModTgtYn", "Y");
		android.content.Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		android.app.Activity home = running == null ? IntroNewUserTest.nextStart(launcher) : startOver(launcher, running);
		assertTrue(home instanceof com.fenlera.activity.MainActivity);
		assertTrue(ShellDevice.waitFor(home.findViewById(R.id.postpaid_limit_raise)::isShown));
		IntroNewUserTest.tap(home, R.id.postpaid_limit_raise);
		assertEquals(said, ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_6)).getText().toString());
		ShellDevice.tapDialog(R.id.dialog_single);
		// the card form has nothing to ask for a raise: it starts the run and closes in onCreate, as the system then destroys it
		android.app.Activity input = org.robolectric.Robolectric.buildActivity(LoadPostpaidCardInputActivity.class, shadowOf(home).getNextStartedActivity()).create().get();
		assertTrue(input.isFinishing());
		IntroNewUserTest.open(shadowOf(input).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(Integer.parseInt(won), UsimApplet.get().getBalance());
		return home;
	}

	/** The next start from the launcher: the intro hands the member to home, which the running one takes (single task). */
	private static android.app.Activity startOver(android.content.Intent launcher, org.robolectric.android.controller.ActivityController<? extends android.app.Activity> running) throws Exception {
		android.app.Activity intro = org.robolectric.Robolectric.buildActivity(com.fenlera.activity.IntroActivity.class, launcher).setup().get();
		assertTrue(ShellDevice.waitFor(() -> intro.getString(R.string.msg_err_00_11).equals(ShellDevice.dialogText())));
		ShellDevice.tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		return ShellDevice.launch(shadowOf(intro).getNextStartedActivity(), running);
	}
}
