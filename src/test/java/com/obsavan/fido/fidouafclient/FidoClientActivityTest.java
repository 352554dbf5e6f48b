package com.obsavan.fido.fidouafclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.obsavan.vcms.mobile.zeros.MpaStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The FIDO client screen answering a relying party's UAF intent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FidoClientActivityTest {
	private static final String REG = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":1},\"op\":\"Reg\",\"appID\":\"https://127.0.0.1/facets\"},"
			+ "\"challenge\":\"c1\",\"username\":\"u1\"}]";

	@Before
	public void setUp() {
		MpaStandIn.reset();
	}

	private FidoClientActivity start(String type, String message) {
		Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY").putExtra("UAFIntentType", type);
		if (message != null) intent.putExtra("message", message);
		ActivityController<FidoClientActivity> controller = Robolectric.buildActivity(FidoClientActivity.class, intent);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(controller.get()).setCallingActivity(new ComponentName(app, "com.fenlera.activity.IntroActivity"));
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void registrationGoesThroughTheAuthenticatorAndAnswersTheCaller() {
		FidoClientActivity client = start("UAF_OPERATION", REG);
		ShadowActivity.IntentForResult asm = shadowOf(client).getNextStartedActivityForResult();
		assertEquals("application/fido.uaf_asm+json", asm.intent.getType());
		assertEquals(REG, asm.intent.getStringExtra("message"));

		shadowOf(client).receiveResult(asm.intent, Activity.RESULT_OK, new Intent().putExtra("message", "{\"responseData\":\"r1\"}"));

		assertTrue(client.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(client).getResultCode());
		Intent result = shadowOf(client).getResultIntent();
		assertEquals("UAF_OPERATION_RESULT", result.getStringExtra("UAFIntentType"));
		assertEquals(0, result.getShortExtra("errorCode", (short) -1));
		assertEquals("{\"responseData\":\"r1\"}", result.getStringExtra("message"));
	}

	@Test
	public void operationWithoutMessageIsRefusedAsProtocolError() {
		FidoClientActivity client = start("UAF_OPERATION", null);
		assertTrue(client.isFinishing());
		Intent result = shadowOf(client).getResultIntent();
		assertEquals(6, result.getShortExtra("errorCode", (short) -1));
		assertEquals(3, result.getIntExtra("detailErrorCode", -1));
	}
}
