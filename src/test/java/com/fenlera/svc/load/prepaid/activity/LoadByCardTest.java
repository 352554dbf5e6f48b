/*
 * Each test taps through a load input screen and confirms its dialog. It then builds LoadActivity
 * from the intent that screen started, waits for the completion dialog and reads the card balance
 * on the simulated USIM applet. The balances asserted, 11,000 after a load of 1,000 and 20,000
 * after one of 10,000, both put the starting balance at 10,000. LoadTestData.forget runs after
 * every test.
 */
package com.fenlera.svc.load.prepaid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/** Load with the registered card: amount input, confirm, then LoadActivity loads the USIM card through the gateway. */
@RunWith(RobolectricTestRunner.class)
public class LoadByCardTest {
	@After
	public void forget() {
		LoadTestData.forget();
	}

	@Test
	public void loadWithRegisteredCardRaisesBalance() throws Exception {
		android.app.Application app = LoadTestData.phone();
		ShellDevice.servers.payApproved = true;
		// Setting KeyboardHelper's static last-click time to a negative value puts the previous
		// click long in the past before this click.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		LoadInputActivity input = Robolectric.buildActivity(LoadInputActivity.class,
				new Intent(app, LoadInputActivity.class)).setup().get();
		input.findViewById(R.id.btn_load).performClick();
		ShellDevice.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent next = shadowOf(input).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
		// Nothing is typed on the input screen, so 1,000 is the amount it carries by itself into
		// AMOUNT.
		assertEquals(1000, next.getIntExtra("AMOUNT", 0));

		Robolectric.buildActivity(LoadActivity.class, next).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		ShellDevice.servers.payApproved = false;
		// 11,000 is the starting 10,000 plus the 1,000 loaded.
		assertEquals(11000, UsimApplet.get().getBalance());
	}

	@Test
	public void newCardTypedOnKeypadIsChargedAndLoaded() throws Exception {
		android.app.Application app = LoadTestData.phone();
		ShellDevice.servers.payApproved = true;
		LoadTestData.cardList(app);
		LoadCardInputActivity a = Robolectric.buildActivity(LoadCardInputActivity.class, new Intent(app, LoadCardInputActivity.class)).setup().get();
		ShellDevice.idle();
		LoadTestData.tapInReach(((android.view.ViewGroup) a.findViewById(R.id.vg_card_alliance_list)).getChildAt(0));	// the first card company offered
		// The first card company's rate, 1.5%, replaces the %s in the discount string.
		assertEquals(app.getString(R.string.load_fee_discount).replace("%s", "1.5%"), ((android.widget.TextView) a.findViewById(R.id.tv_load_fee_rate)).getText().toString());
		LoadTestData.typeInReach(a, R.id.et_card_no, "9410123412341234");
		LoadTestData.typeInReach(a, R.id.et_valid, "1228");
		LoadTestData.typeInReach(a, R.id.et_cvc, "123");
		LoadTestData.typeInReach(a, R.id.et_password, "12");
		LoadTestData.typeInReach(a, R.id.et_birthday, "19900101");
		// The amount field lives in the choice-amount fragment, not in the activity's own layout,
		// so it is found through the fragment manager.
		android.widget.EditText amount = a.getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount).getView().findViewById(R.id.et_load_amount);
		// 500 won is under the minimum: the app says so and raises it
		amount.setText("500");
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		a.findViewById(R.id.btn_load).performClick();
		// Toast text and field text are joined by a bar: the refused 500 leaves the field reading
		// 1000.
		assertEquals("최소 1,000원부터 충전할 수 있습니다.|1000", org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "|" + amount.getText());
		// the fee (1.5%) and the amount to pay follow the amount typed, each beside its word
		amount.setText("20000");
		assertEquals("수수료 +300 원|결제 금액 20,300 원|", com.fenlera.activity.HomeFieldWordsTest.rows(a, R.id.tv_load_fee, R.id.tv_payment_amount));
		// At 1.5%, 20,000 carries a fee of 300 and a total of 20,300, and 10,000 a fee of 150 and
		// a total of 10,150; the 10,000 is what gets loaded.
		amount.setText("10000");
		assertEquals("수수료 +150 원|결제 금액 10,150 원|", com.fenlera.activity.HomeFieldWordsTest.rows(a, R.id.tv_load_fee, R.id.tv_payment_amount));
		LoadTestData.tapInReach(a.findViewById(R.id.btn_load));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_load).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// CARD_CMPL_CD carries the company code of the card chosen, 03 for the first company in
		// the list.
		assertEquals("03", next.getStringExtra("CARD_CMPL_CD"));
		Robolectric.buildActivity(LoadActivity.class, next).setup();
		assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadCompleteDialog));
		// Only the 10,000 amount reaches the card, not the 150 fee: 10,000 plus 10,000.
		assertEquals(20000, UsimApplet.get().getBalance());
	}
}
