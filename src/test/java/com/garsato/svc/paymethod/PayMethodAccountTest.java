/*
 * Two tests of adding a bank account as a pay method. The first test runs the whole flow against
 * the test servers. The member's JsonObject m is state shared by test and servers: the servers
 * write "pendingAccount" and "methods" into it, and the test waits on and asserts those fields.
 * The second test uses the bottom-dialog adapter alone, with no servers or screens, to check that
 * checked rows survive the inflation of new rows.
 */
package com.garsato.svc.paymethod;

import static com.garsato.svc.init.PaySignUpPinTest.await;
import static com.garsato.svc.paymethod.PayMethodCardTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlera.R;
import com.garsato.dialog.PayMethodAccountBottomDialogAdapter;
import com.garsato.sslio.dto.response.PayMPZC3050Response;
import com.garsato.svc.spay.PayAgreementActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import servers.StandInServers;

/** An account is added from the method list (open-banking terms, MPZC3050, bank MPZC1044, 3045-3048) and removed (MPZC3052). */
@RunWith(RobolectricTestRunner.class)
public class PayMethodAccountTest {

	@Test
	public void accountAddedByDepositCodeAndArsIsListedThenRemoved() throws Exception {
		StandInServers s = StandInServers.start();
		// The nanoTime suffix keeps this member's key apart from members that other tests put into
		// payMembers.
		String sno = "MA" + System.nanoTime();
		JsonObject m = new JsonObject();
		m.addProperty("mbrsMbphNo", "01012345678");
		s.payMembers.put(sno, m);
		// Clearing the cached PayData instance makes the next screen build a new one, which reads
		// the member number committed on the following lines instead of an earlier test's data.
		org.robolectric.util.ReflectionHelpers.setStaticField(com.garsato.preferences.PayData.class, "mInstance", null);
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the value is stored before the list activity is built.
		app.getSharedPreferences("pref.pay", Context.MODE_PRIVATE).edit().putString("tmpyMbrsSno", sno).commit();

		PayMethodListActivity list = Robolectric.buildActivity(PayMethodListActivity.class, new Intent(app, PayMethodListActivity.class)).setup().get();
		// The list must have asked for its methods (MPZC3303) and shown the add-account row before
		// the tap can reach it.
		await(() -> s.requests.contains("pay:MPZC3303") && list.findViewById(R.id.ll_account_plus).isShown());
		tap(list.findViewById(R.id.ll_account_plus));
		// Adding an account first opens the agreement screen for a result; feeding RESULT_OK back
		// is what makes the list start the add-account screen.
		Intent terms = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(PayAgreementActivity.class.getName(), terms.getComponent().getClassName());
		shadowOf(list).receiveResult(terms, Activity.RESULT_OK, new Intent());
		Intent[] next = {null};
		await(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null);

		PayMethodAddAccountActivity add = Robolectric.buildActivity(PayMethodAddAccountActivity.class, next[0]).setup().get();
		// The bank picker is a dialog whose grid is filled asynchronously, so the test waits until
		// the grid has at least one item.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view) != null
				&& ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view)).getCount() > 0);
		GridView banks = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_grid_view);
		// Picks the first bank in the grid; performItemClick accepts a null view.
		banks.performItemClick(null, 0, 0);
		((EditText) add.findViewById(R.id.editView_account_number)).setText("12345678901234");
		tap(add.findViewById(R.id.btn_step_next_1));
		// Step 1 makes the servers record "pendingAccount" on m, and the step-2 button appears
		// only after that reply.
		await(() -> m.has("pendingAccount") && add.findViewById(R.id.btn_step_next_2).isShown());
		// the code in the memo of the 1-won deposit, as the member reads it from the bank
		((EditText) add.findViewById(R.id.editText_number)).setText(m.getAsJsonObject("pendingAccount").get("code").getAsString());
		tap(add.findViewById(R.id.btn_step_next_2));
		await(() -> add.findViewById(R.id.btn_step_next_3).isShown());
		tap(add.findViewById(R.id.btn_step_next_3));
		await(() -> add.findViewById(R.id.btn_step_next_4).isShown());
		tap(add.findViewById(R.id.btn_step_next_4));
		await(add::isFinishing);
		// After step 4 the servers hold exactly one method, and its "prmr" flag is "Y".
		assertEquals(1, m.getAsJsonArray("methods").size());
		assertEquals("Y", m.getAsJsonArray("methods").get(0).getAsJsonObject().get("prmr").getAsString());

		// A new list screen is built so that the accounts are loaded again from the servers
		// instead of from the first list's state.
		PayMethodListActivity again = Robolectric.buildActivity(PayMethodListActivity.class, new Intent(app, PayMethodListActivity.class)).setup().get();
		LinearLayout accounts = again.findViewById(R.id.ll_account_list);
		await(() -> accounts.getChildCount() == 1);
		PayMethodCardTest.removeFirst(accounts);
		// The delete request must have reached the servers and the row must be gone before the
		// final checks.
		await(() -> s.requests.contains("pay:MPZC3052") && accounts.getChildCount() == 0);

		assertEquals(0, m.getAsJsonArray("methods").size());
		assertEquals(0, accounts.getChildCount());
	}

	@Test
	public void checkedAccountsStayCheckedWhenAnotherRowIsInflated() {
		PayMethodAccountBottomDialogAdapter adapter = new PayMethodAccountBottomDialogAdapter();
		for (int i = 0; i < 3; i++) {
			adapter.addItem(new PayMPZC3050Response.acntInfoLists());
		}
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		// Rows 0 and 1 are inflated and the second row is tapped; the third row is then inflated
		// with no convertView, and the checked count must still be 2.
		adapter.getView(0, null, parent);
		View second = adapter.getView(1, null, parent);
		tap(second.findViewById(R.id.list_layout));
		// the third account scrolls into view and gets a new row
		adapter.getView(2, null, parent);

		assertEquals(2, adapter.getCheckItem().size());
	}
}
