package com.fenlera.activity;

import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenlera.R;
import com.fenlera.dialog.BannerTmoneyDialog;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.preferences.FlexAdCpiPreferences;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TpoData;
import com.fenlera.service.AdInstalledService;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Home (MainActivity), from the launcher: its start and exit banners, and its 충전. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Home's TempData (kept by the process, as the first load done) and the servers' approval are each test's own. */
	@Before
	@After
	public void forget() {
		ReflectionHelpers.setStaticField(TempData.class, "mInstance", null);
		LoadTestData.forget();
	}

	/** With a start banner kept, home opens it at the start (the first start closes it); the back key then asks whether to leave the app. */
	@Test
	public void backKeyAsksToExitWithAStartBannerKept() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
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

	/** The start banner, as home opens it, with a TPO banner among three while the TPO alarm is agreed: no page of the wrapped list shows it. */
	@Test
	public void startBannerLeavesOutTheTpoBannerOnceAgreed() throws Exception {
		Application app = ShellDevice.setUp();
		SettingsData.getInstance(app).setTpoAlarmYN(TpoData.TpoStatus.AGREE.get());
		TotalBannerResult result = new Gson().fromJson("{itemList:[{bnrKndMngNo:'14',resultList:[{bnrKndMngNo:'14',blthSno:'1',blthTtl:'A'},"
				+ "{bnrKndMngNo:'14',blthSno:'2',blthTypCd:'AP1405',blthTtl:'code=tpo1&btn=동의'},{bnrKndMngNo:'14',blthSno:'3',blthTtl:'C'}]}]}", TotalBannerResult.class);
		Activity popup = open(new Intent(app, BannerTmoneyDialog.class).putExtra("banner", "start").putExtra("data", result));
		ViewPager pager = popup.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());	// the two other banners, three times over
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			pager.setCurrentItem(i, false);
			ShellDevice.idle();
			assertEquals(app.getString(R.string.btn_close), ((TextView) popup.findViewById(R.id.dialog_close)).getText().toString());
		}
	}

	/** The start banner's TPO banner, the TPO alarm not agreed: its 동의 button sends the agreement (MRKG0002). */
	@Test
	public void startBannerAgreeButtonSendsTheTpoAgreement() throws Exception {
		Application app = ShellDevice.setUp();
		TotalBannerResult result = new Gson().fromJson("{itemList:[{bnrKndMngNo:'14',resultList:["
				+ "{bnrKndMngNo:'14',blthSno:'2',blthTypCd:'AP1405',blthTtl:'code=tpo1&btn=동의'}]}]}", TotalBannerResult.class);
		Activity popup = open(new Intent(app, BannerTmoneyDialog.class).putExtra("banner", "start").putExtra("data", result));
		assertEquals("동의", ((TextView) popup.findViewById(R.id.dialog_close)).getText().toString());
		tap(popup, R.id.dialog_close);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.requests.contains("gw:MRKG0002")));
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

	/**
	 * The user has installed an app that the point ads offered, and installs a second one while the ad service that home's
	 * start asked to report the first is still there: the service starts the second app's report as it did the first's.
	 */
	@Test
	public void adServiceTakesASecondAdAppInstalled() throws Exception {
		Application app = ShellDevice.setUp();
		FlexAdCpiPreferences ads = new FlexAdCpiPreferences(app);
		ads.addCpi("3080516", "ad01", "com.example.game");
		ads.addCpi("3080516", "ad02", "com.example.shop");
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Intent report;
		while (!AdInstalledService.class.getName().equals((report = shadowOf(app).getNextStartedService()).getComponent().getClassName())) ;
		assertEquals("com.example.game", report.getStringExtra(AdInstalledService.PACKAGE_NAME));
		Robolectric.buildService(AdInstalledService.class, report).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.shop")));
		ShellDevice.idle();
	}
}
