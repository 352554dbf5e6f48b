package com.fenlera.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.BannerTmoneyDialog;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TempData;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Home (MainActivity), from the launcher: its start and exit banners, and its 충전. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Home's preferences (MainData, TempData: kept by the process, as the guide seen or the first load done) are each test's own. */
	@Before
	@After
	public void forget() {
		ReflectionHelpers.setStaticField(MainData.class, "mInstance", null);
		ReflectionHelpers.setStaticField(TempData.class, "mInstance", null);
		LoadTestData.forget();
	}

	/** With a start banner kept, home opens it at the start; closed, the back key then asks whether to leave the app. */
	@Test
	public void backKeyAsksToExitWithAStartBannerKept() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.items.put(new java.net.URL(ServerConfig.getInstance(app).getAdminTotalBannerUrl()).getPath(), JsonParser.parseString(
				"[{bnrKndMngNo:'14',resultList:[{blthSno:'3',blthTtl:'시스템 점검 안내',blthTypCd:'AP0506',urlAddr:'" + ServerConfig.getInstance(app).getFrontNoticeViewUrl() + "?blthSno=3'}]}]").getAsJsonArray());
		Activity select = IntroNewUserTest.serviceSelect(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(select, R.id.ll_prepaid_close);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(select).peekNextStartedActivity() != null));
		Activity home = open(shadowOf(select).getNextStartedActivity());
		// the first home shows the guide; its start button leaves it for home, which then shows the start banner
		Intent guide = shadowOf(home).getNextStartedActivity();
		for (; !IntroGuideActivity.class.getName().equals(guide.getComponent().getClassName()); guide = shadowOf(home).getNextStartedActivity()) ;
		tap(open(guide), R.id.start_main);
		IntroNewUserTest.controllers.get(home).pause().stop().restart().start().resume();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent banner = shadowOf(home).getNextStartedActivity();
		assertEquals(BannerTmoneyDialog.class.getName(), banner.getComponent().getClassName());
		assertEquals("start", banner.getStringExtra("banner"));
		Activity start = open(banner);
		tap(start, R.id.dialog_close);
		assertTrue(start.isFinishing());
		shadowOf(home).receiveResult(banner, Activity.RESULT_OK, null);

		ReflectionHelpers.setStaticField(com.soldarix.utils.helper.KeyboardHelper.class, "mLastClickTime", -600L);
		home.onBackPressed();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
		Intent exit = shadowOf(home).getNextStartedActivity();
		assertEquals("finish", exit.getStringExtra("banner"));
		Activity question = open(exit);
		assertTrue(question.findViewById(R.id.dialog_content).isShown());
		assertEquals(app.getString(R.string.banner_finish_question), ((TextView) question.findViewById(R.id.dialog_content)).getText().toString());
		tap(question, R.id.dialog_right_finish);
		assertTrue(home.isFinishing());
	}

	/** After a Toss load, home's 충전 offers the load methods again, as for a member with no card registered. */
	@Test
	public void chargeAfterATossLoadOffersTheLoadMethods() throws Exception {
		Application app = ShellDevice.setUp();
		ShellDevice.servers.payApproved = true;	// the user pays on Toss's page
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		int balance = UsimApplet.get().getBalance();
		tap(home, R.id.main_home_tmoney_charge);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		assertTrue(choice instanceof LoadMethodChoiceActivity);
		tap(choice, R.id.btn_charge_toss);
		Activity input = open(shadowOf(choice).getNextStartedActivity());
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		tap(input, R.id.btn_load);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null));
		ActivityController<? extends Activity> inputRunning = IntroNewUserTest.controllers.get(input).pause();
		WebView page = open(shadowOf(input).getNextStartedActivity()).findViewById(R.id.wv_payment);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://mobile.fenlera.com/success");	// Toss sends the user back
		inputRunning.resume();
		Activity load = open(shadowOf(input).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn).performClick();
		ShellDevice.idle();
		assertEquals(balance + 10000, UsimApplet.get().getBalance());
		assertEquals(app.getString(R.string.substraction_reg_message), ShellDevice.dialogText());	// the first load offers income deduction: no
		ShellDevice.tapDialog(R.id.dialog_left);
		ShellDevice.launch(shadowOf(load).getNextStartedActivity(), IntroNewUserTest.controllers.get(home));
		tap(home, R.id.main_home_tmoney_charge);
		assertEquals(LoadMethodChoiceActivity.class, ShellDevice.next(home));
	}
}
