package com.garsato.svc.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.HomeFieldWordsTest;
import com.fenlera.activity.IntroNewUserTest;
import com.fenlera.activity.ShellDevice;
import com.garsato.preferences.PayData;
import com.garsato.svc.charge.PayChargeServiceTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** A payment the merchant cancels: the balance comes back and the history's cancel row (ACT2002) and payment row (ACT2001) open their details, each value beside its word. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayHistoryPayCancelActivityTest {

	@Test
	public void aPaymentTheMerchantCancelsReturnsTheBalanceAndOpensItsCancelDetailFromHistory() throws Exception {
		Activity home = PayChargeServiceTest.payTab("{\"pin\":\"135790\",\"lgnToken\":\"lg-1\",\"agreed\":[\"T01\",\"T02\",\"I01\",\"E01\"],\"MPZC3088\":{},\"balance\":5500,"
				+ "\"history\":[{\"actionCode\":\"ACT2001\",\"param\":{\"pymDvsCd\":\"01\",\"pymDvsTypCd\":\"100\",\"pymFrcNm\":\"역앞카페\",\"pymFrcTel\":\"0215441188\",\"pymAmt\":\"4500\",\"pymPrvnPrc\":\"4091\",\"pymVat\":\"409\","
				+ "\"pymFrcAddr\":\"서울특별시 중구 세종대로 110\",\"pymDtm\":\"20261217093000\",\"pymZpayAprvNo\":\"ZP9001\",\"pymRmnAmt\":\"5500\"}}]}");
		TextView balance = home.findViewById(R.id.pay_balance);
		assertTrue(ShellDevice.waitFor(() -> balance.getText().toString().equals("5,500")));
		// The member's server-side record, which cancelPayment changes directly.
		JsonObject m = ShellDevice.servers.payMembers.get(PayData.getInstance(home).getPayMemberSno());

		// the merchant cancels it (once): the tab's refresh shows the balance back
		assertTrue(ShellDevice.servers.payServer.cancelPayment(m, "ZP9001") != null);
		// A second cancel of the same approval number gives null, so a payment can be cancelled
		// only once.
		assertNull(ShellDevice.servers.payServer.cancelPayment(m, "ZP9001"));
		ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
		IntroNewUserTest.tap(home, R.id.id_main_pay_refresh);
		// 5,500 left plus the 4,500 returned gives 10,000.
		assertTrue(ShellDevice.waitFor(() -> balance.getText().toString().equals("10,000")));

		com.fenlera.svc.load.LoadTestData.tapInReach(home.findViewById(R.id.tv_history));
		assertEquals(PayHistoryListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// A one-element array lets historyRows hand back the list activity it builds, along with
		// the rows it returns.
		PayHistoryListActivity[] list = {null};
		List<String> rows = PayHistoryDetailTest.historyRows(list);
		// One row is the cancel (ACT2002) added by cancelPayment and the other is the original
		// payment (ACT2001); newest first puts the cancel at index 0.
		assertEquals(2, rows.size());
		android.content.Intent opened = PayHistoryDetailTest.tapRow(list[0], rows.get(0));
		// The intent the bridge started is built into the detail screen here, because the test
		// drives each screen's lifecycle itself.
		PayHistoryPayCancelActivity detail = Robolectric.buildActivity(PayHistoryPayCancelActivity.class, opened).setup().get();
		assertEquals("역앞카페", ((TextView) detail.findViewById(R.id.history_paycancel_pymfrcnm)).getText().toString());
		// the title bar and a word beside each value say which date and amount are the payment's and which the cancel's
		assertTrue(HomeFieldWordsTest.rows(detail, R.id.btn_right, R.id.history_paycancel_money, R.id.history_paycancel_date, R.id.history_paycancel_pymcncndtm,
				R.id.history_paycancel_garsato, R.id.history_paycancel_pymcncnamt, R.id.history_paycancel_remain).matches("결제 취소 상세\\|취소된 결제 4,500\\|결제 일시 [^|]+\\|취소 일시 [^|]+\\|결제 금액 4,500원\\|취소 금액 4,500원\\|취소 후 잔액 10,000\\|"));
		// 확인 goes back to the list, whose payment row opens the payment's detail, with its words
		IntroNewUserTest.tap(detail, R.id.btn_ok);
		assertTrue(detail.isFinishing());
		// Delivers the detail's closing result to the list, as would happen once the detail
		// finishes, before the next row is tapped.
		shadowOf(list[0]).receiveResult(opened, Activity.RESULT_CANCELED, null);
		PayHistoryPaymentActivity payment = Robolectric.buildActivity(PayHistoryPaymentActivity.class, PayHistoryDetailTest.tapRow(list[0], rows.get(1))).setup().get();
		// The payment detail still shows the state just after paying: 5,500 left, and a supply
		// value of 4,091 plus 409 VAT making up the 4,500.
		assertTrue(HomeFieldWordsTest.rows(payment, R.id.btn_right, R.id.history_payment_money, R.id.history_payment_date, R.id.history_payment_garsato,
				R.id.history_payment_pymprvnprc, R.id.history_payment_pymvat, R.id.history_payment_remain)
				.matches("결제 상세\\|결제 금액 4,500\\|결제 일시 [^|]+\\|페이머니 사용 -4,500원\\|공급가액 4,091원\\|부가세 409원\\|결제 후 잔액 5,500\\|"));
	}
}
