/*
 * Card-method tests plus three helpers that PayMethodAccountTest also uses. tap spaces clicks past
 * the click guard. register takes a just-started add-card screen through the keypad, expiry, CVC
 * and password to its register button. removeFirst deletes a list's first row through its menu and
 * confirm dialog. Results that the screens would normally get from other activities are fed in by
 * the tests through onActivityResult, with the request codes the add-card screen uses.
 */
package com.garsato.svc.paymethod;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlera.R;
import com.garsato.svc.init.PaySignUpPinTest;
import com.garsato.svc.kaypad.PayKeyPadCardInfoActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.StandInServers;

/** A check card is added on the add-card screen (MPZC3053), listed (MPZC3303) and removed (MPZC3054). */
@RunWith(RobolectricTestRunner.class)
public class PayMethodCardTest {
	/**
	 * After the click, the main looper is idled again so that handlers and messages posted by the
	 * click run before the caller looks at the screen.
	 */
	public static void tap(View v) {
		// OnSingleClickListener ignores taps that follow another within a short time
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addedCardIsListedThenRemoved() throws Exception {
		StandInServers s = StandInServers.start();
		String sno = "MC" + System.nanoTime();
		JsonObject m = new JsonObject();
		s.payMembers.put(sno, m);
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).commit();

		PayMethodAddCardActivity add = Robolectric.buildActivity(PayMethodAddCardActivity.class,
				new Intent(app, PayMethodAddCardActivity.class).putExtra("code", "02").putExtra("name", "KB국민카드")).setup().get();
		// Waits until the screen's mSecureToken field differs from the empty string, before the
		// card-number field is tapped.
		await(() -> !"".equals(org.robolectric.util.ReflectionHelpers.getField(add, "mSecureToken")));
		// Tapping the card-number view starts the secure keypad for a result, and register picks
		// up that intent.
		tap(add.findViewById(R.id.ll_card_num_view));
		register(add);
		await(add::isFinishing);
		assertTrue(add.isFinishing());
		assertEquals(1, m.getAsJsonArray("methods").size());

		PayMethodListActivity list = Robolectric.buildActivity(PayMethodListActivity.class, new Intent(app, PayMethodListActivity.class)).setup().get();
		LinearLayout cards = list.findViewById(R.id.ll_card_list);
		await(() -> cards.getChildCount() == 1);
		assertEquals(1, cards.getChildCount());
		// The row is expected to begin with the card company's name and the last four digits of
		// the number typed in register, 9445123412346603 giving 6603.
		assertTrue(((android.widget.TextView) cards.getChildAt(0).findViewById(R.id.tv_pay_child_name)).getText().toString().startsWith("KB국민카드 6603"));
		removeFirst(cards);
		await(() -> s.requests.contains("pay:MPZC3054") && cards.getChildCount() == 0);

		assertEquals(0, m.getAsJsonArray("methods").size());
		assertEquals(0, cards.getChildCount());
	}

	/** A Lotte card number that takes a 4-digit CVC, typed after a 3-digit CVC was given: the CVC is asked for again. */
	@Test
	public void aCardNumberNeedingAnotherCvcLengthAsksForTheCvcAgain() throws Exception {
		// No servers are started here; every input reaches the screen directly through
		// onActivityResult.
		Context app = RuntimeEnvironment.getApplication();
		PayMethodAddCardActivity add = Robolectric.buildActivity(PayMethodAddCardActivity.class,
				new Intent(app, PayMethodAddCardActivity.class).putExtra("code", "09").putExtra("name", "롯데카드")).setup().get();
		// Code 30003 carries the card number, encrypted in "keypadEnc" and masked in "keypadDes".
		add.onActivityResult(30003, Activity.RESULT_OK, new Intent().putExtra("keypadEnc", "enc-num").putExtra("keypadDes", "9445********6603"));
		for (char c : "0729".toCharArray()) {
			((EditText) add.findViewById(R.id.et_card_period_mm)).append(String.valueOf(c));
		}
		add.onActivityResult(30004, Activity.RESULT_OK, new Intent().putExtra("keypadEnc", "enc-cvc"));
		add.onActivityResult(30005, Activity.RESULT_OK, new Intent().putExtra("keypadEnc", "enc-pw"));
		// With number, expiry, CVC and password all given, the register button is enabled.
		assertTrue(add.findViewById(R.id.btn_card_register).isEnabled());

		// Only the number changes, now one starting 3712; expiry and password stay as given, yet
		// the CVC view must be empty and register disabled.
		add.onActivityResult(30003, Activity.RESULT_OK, new Intent().putExtra("keypadEnc", "enc-num2").putExtra("keypadDes", "3712********4567"));
		assertEquals(0, ((android.widget.TextView) add.findViewById(R.id.tv_card_cvc)).length());
		assertFalse(add.findViewById(R.id.btn_card_register).isEnabled());
	}

	/** The card number typed on the secure keypad the add-card screen started, its expiry, CVC and password, and 등록. */
	public static void register(PayMethodAddCardActivity add) throws InterruptedException {
		// The keypad is built from the intent the add screen started for a result. Robolectric
		// does not pass results between separately built activities, so the keypad's result intent
		// is handed back by hand at 272.
		PayKeyPadCardInfoActivity pad = Robolectric.buildActivity(PayKeyPadCardInfoActivity.class, shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
		// The 16 digits are typed on the keypad view with the sign-up test's typePin helper.
		PaySignUpPinTest.typePin(pad.findViewById(R.id.keypad), "9445123412346603");
		await(pad::isFinishing);
		add.onActivityResult(30003, Activity.RESULT_OK, shadowOf(pad).getResultIntent());
		// the expiry typed digit by digit: the field adds the "/" itself
		EditText expiry = add.findViewById(R.id.et_card_period_mm);
		for (char c : "0729".toCharArray()) {
			expiry.append(String.valueOf(c));
		}
		// Four digits appended one at a time come out as "07/29", so the field inserts the slash
		// itself.
		assertEquals("07/29", expiry.getText().toString());
		add.onActivityResult(30004, Activity.RESULT_OK, new Intent().putExtra("keypadEnc", "enc-cvc"));
		add.onActivityResult(30005, Activity.RESULT_OK, new Intent().putExtra("keypadEnc", "enc-pw"));
		tap(add.findViewById(R.id.btn_card_register));
	}

	/** Deletes the first method of a list through its row menu and the confirm dialog. */
	public static void removeFirst(LinearLayout list) {
		// The row's menu icon opens a dialog whose options sit in a RecyclerView.
		tap(list.getChildAt(0).findViewById(R.id.iv_child_menu));
		Dialog menu = ShadowDialog.getLatestDialog();
		RecyclerView rows = menu.findViewById(R.id.dialog_list);
		// A RecyclerView has no child rows until it is measured and laid out, so it is given a
		// 1080-wide exact width and at most 1920 of height.
		rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, 1080, rows.getMeasuredHeight());
		// The first option of the menu is tapped, and it leads to a confirm dialog whose right
		// button completes the delete.
		tap(rows.getChildAt(0).findViewById(R.id.tv_item));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
	}
}
