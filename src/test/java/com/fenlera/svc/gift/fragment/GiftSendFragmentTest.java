/*
 * Drives the gift screen's send form as a prepaid member under Robolectric. The send helper starts
 * a fresh shell, fills in the number and amount, taps send and accepts the message dialog. The
 * first test then waits for the result dialog and checks the card balance, the dialog's text and
 * the GIFT0007 request. The second test taps the quick-amount buttons and checks the running total
 * and its cap at the card balance.
 */
package com.fenlera.svc.gift.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.google.gson.Gson;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

@RunWith(RobolectricTestRunner.class)
public class GiftSendFragmentTest {

	/**
	 * Returns as soon as the message dialog is accepted, before any answer arrives, so each caller
	 * waits on its own.
	 */
	private GiftMainActivity send(String phone, String amount) throws InterruptedException {
		Application app = ShellDevice.setUp();
		// a prepaid member
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		MemberData.getInstance(app).setManageNumber("M100");
		GiftMainActivity gift = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class)).setup().get();
		ShellDevice.idle();
		((EditText) gift.findViewById(R.id.etPhoneNumber)).setText(phone);
		((EditText) gift.findViewById(R.id.etGiftSendMoney)).setText(amount);
		// Set back before the click, as before every click in these tests, so no earlier click's
		// time is carried into this one.
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		gift.findViewById(R.id.btnGiftSend).performClick();
		// the message dialog: send with its first message
		ShellDevice.tapDialog(R.id.btn_ok);
		return gift;
	}

	@Test
	public void cardMoneyGiftLeavesTheCardThenOffersAnAllowance() throws InterruptedException {
		send("01099998888", "1000");
		// The wait is not asserted; the dialog text check below fails if no dialog came.
		ShellDevice.waitFor(() -> ShellDevice.dialogText() != null);
		// The card starts at 10,000 won, so sending 1,000 leaves 9,000.
		assertEquals(9000, UsimApplet.get().getBalance());
		// the receiver gets no allowance from this member yet: the app says what was sent and offers to set one up
		assertEquals("01099998888님에게 1,000원을 선물했습니다. 간편설정을 하면 다음부터 더 쉽게 선물할 수 있습니다.", ShellDevice.dialogText());
		assertTrue(ShellDevice.servers.requests.contains("gw:GIFT0007"));
	}

	@Test
	public void quickAmountsAddUpAndStopAtTheCardBalance() throws InterruptedException {
		Application app = ShellDevice.setUp();
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		GiftMainActivity gift = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class)).setup().get();
		ShellDevice.idle();
		EditText amount = gift.findViewById(R.id.etGiftSendMoney);
		// 1,000 then 100 makes 1,100, which is checked after the second tap; adding 10,000 would
		// then make 11,100.
		for (int id : new int[]{R.id.id_1000, R.id.id_100, R.id.id_10000}) {
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			gift.findViewById(id).performClick();
			if (id == R.id.id_100) {
				assertEquals(MoneyHelper.getKor(1100), amount.getText().toString());
			}
		}
		// 11,100 is more than the card's 10,000 won: the amount stops at the balance
		assertEquals(MoneyHelper.getKor(10000), amount.getText().toString());
		// The cap comes with the toast_msg_err_50_12 message as the latest toast.
		assertEquals(gift.getString(R.string.toast_msg_err_50_12), ShadowToast.getTextOfLatestToast());
	}
}
