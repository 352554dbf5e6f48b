/*
 * A Robolectric test follows how pay term texts reach PaySignUpAgrDetailActivity. From the app's
 * first start, the pay tab's guest entry opens the identity check, whose carrier terms row opens a
 * detail screen. After a texted-code check, an arrow in the sign-up terms list opens another. The
 * helper shown waits until the detail's WebView is given content and returns that content as text.
 */
package com.garsato.svc.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.garsato.preferences.PayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** A pay term's text: the identity check's carrier terms (MPZC1090) and the sign-up terms' arrows (MPZC1027). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaySignUpAgrDetailActivityTest {

	/** The text the detail screen's web view was given (the identity check's term comes base64, the list's as HTML). */
	private static String shown(Activity detail) throws InterruptedException {
		// The shadow records the last loadData and loadDataWithBaseURL calls made on the view.
		ShadowWebView web = shadowOf((WebView) detail.findViewById(R.id.webview_agree_detail));
		// The wait's result is asserted, so a screen that never loads fails here and not with a
		// null further on.
		assertTrue(ShellDevice.waitFor(() -> web.getLastLoadData() != null || web.getLastLoadDataWithBaseURL() != null));
		// loadData content is base64-decoded (flag 0 is DEFAULT) into UTF-8, and the base-URL
		// content is used as it is. When both are set, loadData wins.
		return web.getLastLoadData() != null ? new String(android.util.Base64.decode(web.getLastLoadData().data, 0), java.nio.charset.StandardCharsets.UTF_8)
				: web.getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aTermsTextOpensFromTheIdentityChecksRowsAndFromTheTermsListsArrows() throws Exception {
		// PayData and its preferences are emptied, so the app starts without a pay member and the
		// guest entry is offered.
		Application app = ShellDevice.setUp();
		org.robolectric.util.ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().commit();
		// firstStart takes the launcher intent. Tapping tab2 and then the guest entry starts the
		// identity check for a result.
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		IntroNewUserTest.tap(home, R.id.tab2);
		IntroNewUserTest.tap(home, R.id.id_main_pay_guest);
		PayCICheckActivity ci = (PayCICheckActivity) IntroNewUserTest.open(shadowOf(home).getNextStartedActivityForResult().intent);
		View form = ci.getCurrentFragment().getView();
		form.findViewById(R.id.btn_agency_1).performClick();
		// the arrow beside 전체 동의 opens the terms' rows
		com.fenlera.svc.load.LoadTestData.tapInReach(ci.findViewById(R.id.btn_all_agree));
		// The terms row opens a detail screen, and the decoded text must hold the carrier's name
		// and the identity-service terms title.
		com.fenlera.svc.load.LoadTestData.tapInReach(ci.findViewById(R.id.layout_agree4));
		Activity detail = IntroNewUserTest.open(shadowOf(ci).getNextStartedActivity());
		String text = shown(detail);
		assertTrue(text, text.contains("KT") && text.contains("본인확인 서비스 이용약관 동의"));

		// the identity check with the texted code leads to the sign-up terms, whose arrows open each term
		String phone = "010" + (10000000 + System.nanoTime() % 89999999);
		form.findViewById(R.id.chk_all_agree).performClick();
		((EditText) form.findViewById(R.id.editView_name)).setText("김하늘");
		((EditText) form.findViewById(R.id.signup_jumin_number_1)).setText("920315");
		((EditText) form.findViewById(R.id.signup_jumin_number_2)).setText("2");
		((EditText) form.findViewById(R.id.editView_phone_number)).setText(phone);
		// The form is filled as in the sign-up test, and a texted code is requested for this run's
		// phone.
		IntroNewUserTest.tap(ci, R.id.btn_transfer_num);
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.payServer.texts.containsKey(phone)));
		((EditText) form.findViewById(R.id.editView_cert_number)).setText(ShellDevice.servers.payServer.texts.get(phone).get("code").getAsString());
		IntroNewUserTest.tap(ci, R.id.btn_cert_complete);
		// peek leaves the intent in the queue, so the next line can still take it.
		assertTrue(ShellDevice.waitFor(() -> shadowOf(ci).peekNextStartedActivityForResult() != null));
		Activity terms = IntroNewUserTest.open(shadowOf(ci).getNextStartedActivityForResult().intent);
		ViewGroup tmpay = terms.findViewById(R.id.layout_sub_tmoney_agree);
		assertTrue(ShellDevice.waitFor(() -> tmpay.getChildCount() > 0));
		// (the screen starts it from the application, where the screens before it were started too)
		while (shadowOf(app).getNextStartedActivity() != null) ;
		// Taps the third child of the terms list's second row, the arrow of that term.
		com.fenlera.svc.load.LoadTestData.tapInReach(((ViewGroup) tmpay.getChildAt(1)).getChildAt(2));
		assertTrue(ShellDevice.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(PaySignUpAgrDetailActivity.class.getName(), next.getComponent().getClassName());
		text = shown(IntroNewUserTest.open(next));
		// That term's HTML must contain the heading of the electronic financial transaction terms.
		assertTrue(text, text.contains("<h3>전자금융거래 이용약관</h3>"));
	}
}
