/*
 * Checks the keypad round trip under Robolectric. A keypad built from a test generator and
 * DefaultServerEncryption takes PIN taps as slot positions and reports an encrypted Base64 blob. A
 * second DefaultServerEncryption, initialised with the same token and the counter as the keypad
 * reduces it, decrypts that blob. The test then rebuilds the PIN from the shared layout.
 */
package com.cyvinix.product.keypadsuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cyvinix.product.keypadsuit.button.KeyPadButton;
import com.cyvinix.product.keypadsuit.button.NormalKeyPadButton;
import com.cyvinix.product.keypadsuit.encryption.DefaultServerEncryption;
import com.cyvinix.product.keypadsuit.generator.ServerSyncPinGenerator;
import com.cyvinix.product.keypadsuit.keypad.listener.InputEventListener;
import com.cyvinix.product.keypadsuit.view.KeyPad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyPadInputTest {

	static class Generator extends ServerSyncPinGenerator {
		/**
		 * Labels each slot with its own character, or "_" for a slot holding -1, so the buttons
		 * reflect the layout the test reads back.
		 */
		protected KeyPadButton[] generateKeypad(long[] slots, int w, int h, HashMap<String, String> map) {
			KeyPadButton[] b = new KeyPadButton[slots.length];
			for (int i = 0; i < slots.length; i++) b[i] = new NormalKeyPadButton(i, slots[i] == -1 ? "_" : String.valueOf((char) slots[i]));
			return b;
		}
	}

	/**
	 * Returns the first slot whose value equals the character, or -1 when none does.
	 */
	private static int slotOf(long[] layout, char digit) {
		for (int i = 0; i < layout.length; i++) if (layout[i] == digit) return i;
		return -1;
	}

	@Test
	public void typedPinComesBackAsBlobTheServerCanDecrypt() {
		KeyPad keyPad = new KeyPad(RuntimeEnvironment.getApplication());
		final String[] blob = new String[1];
		keyPad.setInputEventListener(new InputEventListener() {
			public void onChangeData(int count) {}
			public void onChangeData(int count, String value) {}
			public void onFinishInput(String result) { blob[0] = result; }
		});
		keyPad.setKeyPadGenerator(new Generator());
		keyPad.setEncryptionMethod(new DefaultServerEncryption());
		keyPad.addProperty("token", "session-token-1");
		// The keypad is given 45, but the server side and the layout use "6"; the frame assertion
		// checks that the keypad carries "6".
		keyPad.addProperty("counter", "45");
		keyPad.setMaxLength(4);
		keyPad.doProcess();
		// Lets the keypad's posted work run, so the layout is built before any slot is tapped.
		ShadowLooper.idleMainLooper();

		long[] layout = ServerSyncPinGenerator.layout("session-token-1", "6");
		int blank = slotOf(layout, (char) -1);
		// A slot without a digit is refused, so it does not count toward the four allowed.
		assertFalse(keyPad.addCoordData(blank));
		for (char d : "2580".toCharArray()) assertTrue(keyPad.addCoordData(slotOf(layout, d)));
		// setMaxLength(4) makes the keypad refuse input once four digits are in.
		assertFalse("a fifth digit is refused", keyPad.addCoordData(slotOf(layout, '1')));
		keyPad.finishInput();

		// the server side: same token and folded counter give the key and the layout back
		HashMap<String, String> props = new HashMap<String, String>();
		props.put("token", "session-token-1");
		props.put("counter", "6");
		DefaultServerEncryption server = new DefaultServerEncryption();
		server.init(props);
		byte[] frame = server.decrypt(Base64.decode(blob[0], Base64.NO_WRAP));
		// The frame reads as follows: bytes 0 to 2 are "KP1", byte 3 is the counter's length L,
		// followed by L counter bytes, then the digit count N and N slot indices. For counter "6":
		// L = 1, at = 5, frame[5] = 4, and the slots are at frame[6..9].
		assertEquals("KP1", new String(frame, 0, 3));
		int at = 4 + frame[3];
		assertEquals("6", new String(frame, 4, frame[3]));
		StringBuilder pin = new StringBuilder();
		// The blob carries slot positions, not digits, so each digit comes back through the same
		// layout that the token and counter produce.
		for (int i = 0; i < frame[at]; i++) pin.append((char) layout[frame[at + 1 + i]]);
		assertEquals("2580", pin.toString());
	}
}
