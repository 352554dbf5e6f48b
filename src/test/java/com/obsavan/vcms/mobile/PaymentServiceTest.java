/*
 * Drives the app on a Robolectric device from a signed-out pay member to a phone whose emulated
 * card answers a terminal. The test swaps the platform's NFC card-emulation service for an
 * in-memory map and clears the SDK singletons. It then signs in through the pay tab's PIN keypad
 * and waits until the test servers record the registration. Last, it routes the SDK's AID to
 * PaymentService and sends it SELECT and other commands, checking the status bytes it returns
 * before and after.
 */
package com.obsavan.vcms.mobile;

import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.AidGroup;
import android.nfc.cardemulation.CardEmulation;

import com.fenlera.R;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.garsato.preferences.PayData;
import com.garsato.svc.init.PaySignUpPinTest;
import com.google.gson.JsonParser;
import com.obsavan.vcms.mobile.zeros.MpaSdkManager;
import com.obsavan.vcms.mobile.zeros.MpaStandIn;
import com.obsavan.vcms.mobile.zeros.PaymentManager;
import com.obsavan.vcms.mobile.zeros.util.HexString;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Contactless pay (HCE): the pay card that the member's sign-in on the home's pay tab registers on this phone answers a terminal's SELECT. */
@RunWith(RobolectricTestRunner.class)
public class PaymentServiceTest {
	/**
	 * These are two-byte status words the service returns. The same unrouted AID must get REFUSED
	 * before the sign-in and NOT_FOUND after it, and a command that is not SELECT gets
	 * NOT_SUPPORTED.
	 */
	private static final byte[] REFUSED = {0x69, (byte) 0x85}, NOT_FOUND = {0x6A, (byte) 0x82}, NOT_SUPPORTED = {0x6D, 0x00};
	/**
	 * An AID never registered for the service, hex-encoded like the ones CardEmulation returns.
	 */
	private static final String OTHER_AID = "F00102030405";

	@Test
	public void aTerminalsSelectOfThePayCardIsAnsweredOnceTheSignInRegisteredIt() throws Exception {
		Application app = ShellDevice.setUp();
		cardEmulationOn(app);
		// a fresh phone: no mobile card yet, no SDK singletons of earlier tests
		MpaStandIn.reset();
		ReflectionHelpers.setStaticField(MpApplication.class, "instance", null);
		ReflectionHelpers.setStaticField(MpaSdkManager.class, "instance", null);
		ReflectionHelpers.setStaticField(PaymentManager.class, "instance", null);
		// a pay member (PIN set at sign-up) whose login on this phone has ended
		String sno = "HC" + System.nanoTime();
		// The nanoTime suffix keeps the member key unique in the shared servers map, and the JSON
		// holds the PIN the keypad types later.
		ShellDevice.servers.payMembers.put(sno, JsonParser.parseString("{\"pin\":\"135790\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"]}").getAsJsonObject());
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().clear().putString("tmpyMbrsSno", sno).commit();
		// Cleared after the preferences are written, so the next use cannot return an instance
		// built before tmpyMbrsSno was set.
		ReflectionHelpers.setStaticField(PayData.class, "mInstance", null);
		Activity home = IntroNewUserTest.firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		PaymentService service = Robolectric.buildService(PaymentService.class).create().get();
		// Before the sign-in the service refuses this select rather than reporting the AID as not
		// found.
		assertArrayEquals(REFUSED, service.processCommandApdu(select(OTHER_AID), null));

		// the home's pay tab: sign in with the PIN on the keypad; the login registers the phone's mobile card (MPZC3088)
		tap(home, R.id.tab2);
		assertTrue(ShellDevice.waitFor(home.findViewById(R.id.id_main_pay_login)::isShown));
		tap(home, R.id.id_main_pay_login);
		// The login tap starts the keypad activity, and its intent is kept so the result can be
		// delivered for it below.
		Intent keypad = shadowOf(home).getNextStartedActivity();
		Activity pin = IntroNewUserTest.open(keypad);
		PaySignUpPinTest.typePin(pin.findViewById(R.id.keypad), "135790");
		assertTrue(ShellDevice.waitFor(pin::isFinishing));
		// Robolectric does not pass a finished activity's result to its caller, so the keypad's
		// result code and intent are handed to home by hand.
		shadowOf(home).receiveResult(keypad, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		// Registration is complete once this member's record on the test servers has gained an
		// instsAid entry.
		assertTrue(ShellDevice.waitFor(() -> ShellDevice.servers.payMembers.get(sno).has("instsAid")));

		// the SDK routes its card's AID to the service; the terminal selects the AID routed
		MpApplication.getInstance(app).setAsPreferredHceService(home);
		List<String> aids = CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(app)).getAidsForService(new ComponentName(app, PaymentService.class), CardEmulation.CATEGORY_OTHER);
		assertEquals(1, aids.size());
		byte[] answer = service.processCommandApdu(select(aids.get(0)), null);
		// The last two bytes of the answer are the status word, and 9000 means success.
		assertEquals("9000", HexString.bytesToHexString(answer).substring(answer.length * 2 - 4));
		assertTrue(HexString.bytesToHexString(answer).startsWith("6F"));
		// 6F opens the select answer's template and 84 tags the selected name. For a 14-character
		// hex AID the length part is "07", followed by the AID itself.
		assertTrue(HexString.bytesToHexString(answer).contains("84" + String.format("%02X", aids.get(0).length() / 2) + aids.get(0)));
		assertArrayEquals(NOT_FOUND, service.processCommandApdu(select(OTHER_AID), null));
		assertArrayEquals(NOT_SUPPORTED, service.processCommandApdu(new byte[]{(byte) 0x80, (byte) 0xCA, 0, 0, 0}, null));
	}

	/**
	 * Builds a SELECT by name: header 00 A4 04 00, a length byte, the name, then a final zero byte
	 * left from the new array. A 6-byte AID gives a 12-byte command.
	 */
	private static byte[] select(String aid) {
		byte[] name = HexString.hexStringToBytes(aid), apdu = new byte[6 + name.length];
		System.arraycopy(new byte[]{0x00, (byte) 0xA4, 0x04, 0x00, (byte) name.length}, 0, apdu, 0, 5);
		System.arraycopy(name, 0, apdu, 5, name.length);
		return apdu;
	}

	/** The phone emulates cards (HCE): its NFC service keeps the AID groups each service registers. */
	private static void cardEmulationOn(Application app) throws ClassNotFoundException {
		ShellDevice.nfcOn(app);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
		Map<ComponentName, AidGroup> groups = new HashMap<>();
		Class<?> api = Class.forName("android.nfc.INfcCardEmulation");
		// The proxy takes the place of the hidden INfcCardEmulation interface and keeps AID groups
		// keyed by the ComponentName in args[1]. Any other call answers false if it returns
		// boolean and null otherwise.
		Object nfcService = Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "registerAidGroupForService":
					groups.put((ComponentName) args[1], (AidGroup) args[2]);
					return true;
				case "getAidGroupForService": return groups.get(args[1]);
				case "removeAidGroupForService": return groups.remove(args[1]) != null;
				default: return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
			}
		});
		// The test relies on this static field so that getAidsForService reads back what the SDK
		// registered.
		ReflectionHelpers.setStaticField(NfcAdapter.class, "sCardEmulationService", nfcService);
	}
}
