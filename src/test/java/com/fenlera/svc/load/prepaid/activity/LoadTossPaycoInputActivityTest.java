package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Easy-pay load (Toss): fee lookup, order (PRCG0008), the pay page, its return, then the load, refused while unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LoadTossPaycoInputActivityTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void tossPaymentPageReturnsAndThePaidLoadReachesTheCard() throws Exception {
		Application app = LoadTestData.phone();
		ShellDevice.servers.payApproved = true;
		CodeConstants.EPAYMENT_TYPE toss = CodeConstants.EPAYMENT_TYPE.TOSS;
		LoadTestData.noFee(toss.getType(), toss.getPymMnsGrpCd());
		ActivityController<LoadTossPaycoInputActivity> c = Robolectric.buildActivity(LoadTossPaycoInputActivity.class,
				new Intent(app, LoadTossPaycoInputActivity.class).putExtra("easy_load_type", toss.getType())).setup();
		LoadTossPaycoInputActivity input = c.get();
		ShellDevice.idle();
		// Toss asks for no L.POINT card; its 보기 opens the easy-pay terms, and the postpaid card is offered
		assertFalse(input.findViewById(R.id.et_card_no).isShown() || input.findViewById(R.id.et_password).isShown());
		assertTrue(input.findViewById(R.id.btn_post_popup).isShown());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_toss_load_agree_detail).performClick();
		Intent terms = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadTermsDetailActivity.class.getName(), terms.getComponent().getClassName());
		assertEquals(5, terms.getIntExtra("TermsDetailIndex", 0));
		((EditText) input.findViewById(R.id.et_load_amount)).setText("10000");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		input.findViewById(R.id.btn_load).performClick();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(input).peekNextStartedActivity() != null));
		Intent page = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadTossPaycoActivity.class.getName(), page.getComponent().getClassName());

		// the pay page opens in the web view, and the provider sends the user back to the app's return address
		c.pause();
		LoadTossPaycoActivity pay = Robolectric.buildActivity(LoadTossPaycoActivity.class, page).setup().get();
		WebView web = pay.findViewById(R.id.wv_payment);
		assertEquals(page.getStringExtra(LoadTossPaycoInputActivity.ETC_BRIDGE_URL), shadowOf(web).getLastLoadedUrl());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://mobile.fenlera.com/success");
		assertTrue(pay.isFinishing());

		c.resume();
		Intent load = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
		assertEquals(10000, load.getIntExtra("AMOUNT", 0));
		Robolectric.buildActivity(LoadActivity.class, load).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		assertEquals(20000, UsimApplet.get().getBalance());
	}

	/** L.POINT asks for its card number and password, each with its word; a plastic card's load offers no postpaid card. */
	@Test
	public void lpointAsksForItsCardAndAPlateLoadOffersNoPostpaidCard() throws Exception {
		Application app = LoadTestData.phone();
		CodeConstants.EPAYMENT_TYPE lpoint = CodeConstants.EPAYMENT_TYPE.LPOINT;
		LoadTestData.noFee(lpoint.getType(), lpoint.getPymMnsGrpCd());
		LoadTossPaycoInputActivity input = Robolectric.buildActivity(LoadTossPaycoInputActivity.class, new Intent(app, LoadTossPaycoInputActivity.class)
				.putExtra("easy_load_type", lpoint.getType()).putExtra("load_method_from", "load_method_from_plate")).setup().get();
		ShellDevice.idle();
		ViewGroup area = input.findViewById(R.id.id_lpoint_area);
		assertTrue(input.findViewById(R.id.et_card_no).isShown() && input.findViewById(R.id.et_password).isShown());
		assertEquals("L.POINT 카드번호", ((TextView) area.getChildAt(0)).getText().toString());
		assertEquals("포인트 비밀번호", ((TextView) area.getChildAt(2)).getText().toString());
		assertFalse(input.findViewById(R.id.btn_post_popup).isShown() || input.findViewById(R.id.btn_post_detail).isShown());
	}
}
