/*
 * Tests the FIDO client screen from the outside. start builds it with a UAF intent and a calling
 * activity, then idles. operate follows one operation through the authenticator screen and its
 * lock-screen check, and hands the authenticator's result back to the client. response checks a
 * successful answer and parses it. Registration and authentication must both succeed with the PIN
 * entered. A cancelled check must leave nothing to authenticate with. An unknown intent type and a
 * missing message must each be refused with errorCode 6 and their own detail code.
 */
package com.obsavan.fido.fidouafclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fenlera.activity.ShellDevice;
import com.obsavan.fido.fidouafasm.FidoASMActivity;
import com.obsavan.fido.fidouafasm.pp.PinPatternAuthDialogFragment;
import com.obsavan.vcms.mobile.zeros.MpaStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The FIDO client screen answering a relying party's UAF intent on the start's phone (its user has a screen lock),
 * through the authenticator (ASM) screen and the phone's lock-screen check.
 */
@RunWith(RobolectricTestRunner.class)
public class FidoClientActivityTest {
	/**
	 * Both the registration and the authentication messages carry this same appID.
	 */
	private static final String APP_1 = "https://127.0.0.1/facets";

	@Before
	public void setUp() {
		Application app = ShellDevice.setUp();
		MpaStandIn.reset();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Builds a one-element UAF request of version 1.1. For example, uaf("Reg", APP_1) gives op
	 * "Reg", the appID above, challenge "challenge-Reg" and username "u1".
	 */
	private static String uaf(String op, String appId) {
		return "[{\"header\":{\"upv\":{\"major\":1,\"minor\":1},\"op\":\"" + op + "\",\"appID\":\"" + appId + "\"},"
				+ "\"challenge\":\"challenge-" + op + "\",\"username\":\"u1\"}]";
	}

	private FidoClientActivity start(String type, String message) {
		Intent intent = new Intent("com.fenlera.FIDO_OPERATION.TMPAY").setType("application/fido.uaf_client+json").putExtra("UAFIntentType", type);
		// The message extra is left out entirely when null, which the missing-message test relies
		// on.
		if (message != null) intent.putExtra("message", message);
		ActivityController<FidoClientActivity> controller = Robolectric.buildActivity(FidoClientActivity.class, intent);
		Application app = RuntimeEnvironment.getApplication();
		// The calling activity is set before setup, so the client already sees a caller while it
		// is created.
		shadowOf(controller.get()).setCallingActivity(new ComponentName(app, "com.fenlera.activity.IntroActivity"));
		controller.setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** A UAF operation through the authenticator screen, at whose lock-screen check the user enters the PIN or backs out; the client's answer. */
	private Intent operate(String message, boolean entersPin) throws InterruptedException {
		FidoClientActivity client = start("UAF_OPERATION", message);
		ShadowActivity.IntentForResult toAsm = shadowOf(client).getNextStartedActivityForResult();
		// The client's intent is resolved through the package manager, to check that it reaches
		// FidoASMActivity.
		assertEquals(FidoASMActivity.class.getName(),
				client.getPackageManager().resolveActivity(toAsm.intent, 0).activityInfo.name);
		FidoASMActivity asm = Robolectric.buildActivity(FidoASMActivity.class, new Intent(toAsm.intent)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The authenticator shows its PIN-or-pattern dialog under the tag "fpDialogFragment"
		// before the lock-screen check.
		assertTrue(asm.getSupportFragmentManager().findFragmentByTag("fpDialogFragment") instanceof PinPatternAuthDialogFragment);
		ShellDevice.confirmCredential(asm, entersPin);
		assertTrue(asm.isFinishing());

		// The authenticator's result code and intent are carried back to the client by hand, which
		// then must finish with its own answer.
		shadowOf(client).receiveResult(toAsm.intent, shadowOf(asm).getResultCode(), shadowOf(asm).getResultIntent());
		assertTrue(client.isFinishing());
		Intent result = shadowOf(client).getResultIntent();
		assertEquals("UAF_OPERATION_RESULT", result.getStringExtra("UAFIntentType"));
		return result;
	}

	private static JSONObject response(Intent result, String op) throws Exception {
		// The -1 default makes a missing errorCode fail here as surely as a non-zero one.
		assertEquals(0, result.getShortExtra("errorCode", (short) -1));
		JSONObject response = new JSONArray(result.getStringExtra("message")).getJSONObject(0);
		assertEquals(op, response.getJSONObject("header").getString("op"));
		assertEquals("UAFV1TLV", response.getJSONArray("assertions").getJSONObject(0).getString("assertionScheme"));
		return response;
	}

	@Test
	public void registrationThenAuthenticationGoThroughThePinScreen() throws Exception {
		response(operate(uaf("Reg", APP_1), true), "Reg");

		JSONObject auth = response(operate(uaf("Auth", APP_1), true), "Auth");
		// fcParams is URL-safe Base64 of a JSON object whose challenge must echo the request's
		// "challenge-Auth".
		String fcParams = new String(android.util.Base64.decode(auth.getString("fcParams"), android.util.Base64.URL_SAFE), "UTF-8");
		assertEquals("challenge-Auth", new JSONObject(fcParams).getString("challenge"));
	}

	@Test
	public void cancelledLockScreenCheckIsRefusedAndRegistersNothing() throws Exception {
		Intent refused = operate(uaf("Reg", APP_1), false);
		assertEquals(3, refused.getShortExtra("errorCode", (short) -1));
		assertNull(refused.getStringExtra("message"));

		FidoClientActivity auth = start("UAF_OPERATION", uaf("Auth", APP_1));
		// A null here means the client did not start the authenticator at all; its answer is
		// errorCode 5.
		assertNull(shadowOf(auth).getNextStartedActivityForResult());
		assertEquals(5, shadowOf(auth).getResultIntent().getShortExtra("errorCode", (short) -1));
	}

	@Test
	public void unknownIntentTypeIsRefusedAsProtocolError() {
		FidoClientActivity client = start("UAF_REGISTER", uaf("Reg", APP_1));
		assertTrue(client.isFinishing());
		Intent result = shadowOf(client).getResultIntent();
		assertEquals(6, result.getShortExtra("errorCode", (short) -1));
		assertEquals(2, result.getIntExtra("detailErrorCode", -1));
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
