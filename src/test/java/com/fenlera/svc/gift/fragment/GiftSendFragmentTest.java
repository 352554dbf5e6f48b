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
import com.fenlera.content.MemberInfoCheck;
import com.fenlera.dto.MemberInfoResult;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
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

	private GiftMainActivity send(String phone, String amount) throws InterruptedException {
		return send(ShellDevice.setUp(), false, phone, amount);
	}

	private GiftMainActivity send(Application app, boolean points, String phone, String amount) throws InterruptedException {
		// a prepaid member
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		MemberData.getInstance(app).setManageNumber("M100");
		GiftMainActivity gift = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class)).setup().get();
		ShellDevice.idle();
		if (points) {
			gift.findViewById(R.id.radioBtnPoint).performClick();
			ShellDevice.idle();
		}
		((EditText) gift.findViewById(R.id.etPhoneNumber)).setText(phone);
		((EditText) gift.findViewById(R.id.etGiftSendMoney)).setText(amount);
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		gift.findViewById(R.id.btnGiftSend).performClick();
		// the message dialog: send with its first message
		ShellDevice.tapDialog(R.id.btn_ok);
		return gift;
	}

	@Test
	public void cardMoneyGiftLeavesTheCardThenOffersAnAllowance() throws InterruptedException {
		send("01099998888", "1000");
		ShellDevice.waitFor(() -> ShellDevice.dialogText() != null && ShellDevice.dialogText().endsWith("1,000"));
		assertEquals(9000, UsimApplet.get().getBalance());
		// the receiver gets no allowance from this member yet: the app offers to set one up for the amount sent
		assertTrue(ShellDevice.dialogText(), ShellDevice.dialogText().endsWith("1,000"));
		assertTrue(ShellDevice.servers.requests.contains("gw:GIFT0007"));
	}

	@Test
	public void quickAmountsAddUpAndStopAtTheCardBalance() throws InterruptedException {
		Application app = ShellDevice.setUp();
		TmoneyData.getInstance(app).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		GiftMainActivity gift = Robolectric.buildActivity(GiftMainActivity.class, new Intent(app, GiftMainActivity.class)).setup().get();
		ShellDevice.idle();
		EditText amount = gift.findViewById(R.id.etGiftSendMoney);
		for (int id : new int[]{R.id.id_1000, R.id.id_100, R.id.id_10000}) {
			ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
			gift.findViewById(id).performClick();
			if (id == R.id.id_100) {
				assertEquals(MoneyHelper.getKor(1100), amount.getText().toString());
			}
		}
		// 11,100 is more than the card's 10,000 won: the amount stops at the balance
		assertEquals(MoneyHelper.getKor(10000), amount.getText().toString());
		assertEquals(gift.getString(R.string.toast_msg_err_50_12), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pointsGoOnlyToTheAllowanceReceiverAndMoveBetweenTheMembers() throws InterruptedException {
		Application app = ShellDevice.setUp();
		// this member pays an allowance (King) to 01099998888, who accepted it (1030), and whose member number the member server knows
		ShellDevice.servers.items.put("simpleSetups", JsonParser.parseString("[{send_mbr_tel_no:'" + TmoneyData.getInstance(app).getTelNumber()
				+ "',rcv_mbr_tel_no:'01099998888',simp_stup_seq:'1',simp_stup_sta_cd:'1030'}]").getAsJsonArray());
		ShellDevice.servers.accounts.put("tester01", JsonParser.parseString("{mbr_id:'tester01',mbr_mng_no:'M100',card_no:'"
				+ TmoneyData.getInstance(app).getCardNumber() + "',join_dtm:'20240101120000',join_app_id:'01'}").getAsJsonObject());
		MemberData.getInstance(app).setManageNumber("M100");
		// the start's member check (M100091, then the allowance list A000060) brings the allowance
		boolean[] checked = {false};
		new MemberInfoCheck(app).start(new MemberInfoCheck.OnMemberInfoCheckCheckListener() {
			@Override
			public void OnMemberInfoCheckResultFail(MemberInfoResult result, String errorCode, String errorMessage) {
			}

			@Override
			public void OnMemberInfoCheckResultSuccess() {
				checked[0] = true;
			}
		});
		assertTrue(ShellDevice.waitFor(() -> checked[0]));
		ShellDevice.servers.accounts.put("receiver", JsonParser.parseString("{mbr_id:'receiver',mbr_mng_no:'M200',tel_no:'01099998888',join_dtm:'20240101'}").getAsJsonObject());
		ShellDevice.servers.points.put("M100", 5000);
		ShellDevice.servers.points.put("M200", 0);
		GiftMainActivity gift = send(app, true, "01099998888", "1000");
		String done = gift.getString(R.string.toast_msg_info_50_08, "1,000");
		ShellDevice.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		assertEquals(4000, (int) ShellDevice.servers.points.get("M100"));
		assertEquals(1000, (int) ShellDevice.servers.points.get("M200"));
	}
}
