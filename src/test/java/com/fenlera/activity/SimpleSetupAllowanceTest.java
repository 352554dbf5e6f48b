package com.fenlera.activity;

import static com.fenlera.activity.IntroNewUserTest.allowance;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenlera.R;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.service.SimpleSetupKingService;
import com.fenlera.service.SimpleSetupPrinceService;
import com.fenlera.start.AppStart;
import com.fenlera.svc.load.LoadTestData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldarix.utils.helper.KeyboardHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import device.usim.UsimApplet;

/**
 * Allowance runs (간편설정) on two phones set up from the launcher: the child's card falls to its limit, the child's run
 * (SimpleSetupPrinceService, as its alarm starts it) asks for the allowance, and the parent pays it: its own run
 * (SimpleSetupKingService) when the parent chose automatic approval, or the parent's approval on SimpleSetupKingProcessActivity;
 * the child takes the gift onto its card from the gift screen's received box.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleSetupAllowanceTest {

	@After
	public void parentsCard() {
		UsimApplet.IDEP[7] = 0x12;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theParentsRunPaysTheAllowanceTheChildAsksFor() throws Exception {
		Intent launcher = asked(R.id.radioBtnAutoUsing);
		UsimApplet.get().reset(10000);	// the parent's card holds 10,000 won
		run(SimpleSetupKingService.class);
		// the 10,000 won gift leaves the parent's card and waits for the child
		assertEquals(0, UsimApplet.get().getBalance());
		assertEquals(10000, gift());
		assertEquals("1020", progress());
		assertEquals(10000, taken(launcher));
	}

	@Test
	public void theParentApprovesTheAllowanceOnTheNextStart() throws Exception {
		Intent launcher = asked(R.id.radioBtnUsing);
		// the parent's run takes the request up and leaves it to the parent, whom home asks at the next start
		run(SimpleSetupKingService.class);
		assertEquals("1015", progress());
		Activity home = IntroNewUserTest.home(launcher);
		Intent next;
		do {
			next = shadowOf(home).getNextStartedActivity();
		} while (next != null && !next.getComponent().getClassName().equals(SimpleSetupKingProcessActivity.class.getName()));
		UsimApplet.get().reset(10000);	// the parent's card holds 10,000 won
		Activity approve = open(next);
		String ask = approve.getString(R.string.msg_info_53_21, "010-7777-6666", "3,000원", "10,000원");
		ShellDevice.waitFor(() -> ask.equals(dialogText()));
		assertEquals(ask, dialogText());
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		tapDialog(R.id.dialog_right);
		assertTrue(ShellDevice.waitFor(() -> approve.getString(R.string.msg_info_53_22).equals(dialogText())));
		assertEquals(0, UsimApplet.get().getBalance());
		assertEquals(10000, gift());
		assertEquals("1020", progress());
	}

	/**
	 * The allowance set up (approval: the radio button) and accepted; the child's card, issued and empty, is under its
	 * 3,000 won limit and its run asks. Then the parent's phone.
	 */
	private static Intent asked(int approval) throws Exception {
		Application app = ShellDevice.setUp();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		allowance(launcher, approval);
		run(SimpleSetupPrinceService.class);
		assertEquals("1010", progress());
		ShellDevice.phone("01012345678", 0x12, "tester01@gmail.com");
		return launcher;
	}

	/** The child's phone: at the next start, the gift screen's received box takes the allowance onto the card; answers its balance. */
	private static int taken(Intent launcher) throws Exception {
		ShellDevice.phone("01077776666", 0x13, "child01@gmail.com");
		Activity gift = IntroNewUserTest.giftScreen(IntroNewUserTest.nextStart(launcher));
		IntroNewUserTest.tap(gift, R.id.btnGiftMainReceiveBox);
		ListView received = gift.findViewById(R.id.lvTeBoxReceiveTmoney);
		if (received.getVisibility() != View.VISIBLE) {
			IntroNewUserTest.tap(gift, R.id.btnTMoney);
		}
		assertTrue(ShellDevice.waitFor(() -> received.getAdapter() != null && received.getAdapter().getCount() > 0 && received.getChildCount() > 0));
		AppStart.show("gift_box_received_small", gift);
		// the gift's row and its accept button show whole on the screen, and the user taps that button
		View row = received.getChildAt(0), accept = row.findViewById(R.id.btnGiftTmoneyReceiveListAccept);
		assertTrue(MainHomeSmallScreenTest.whole(row));
		LoadTestData.tapInReach(accept);
		tapDialog(R.id.dialog_right);
		ShellDevice.waitFor(() -> UsimApplet.get().getBalance() > 0);
		return UsimApplet.get().getBalance();
	}

	/** Runs the service as its alarm starts it, until it stops itself. */
	private static void run(Class<? extends Service> service) throws InterruptedException {
		Service s = Robolectric.buildService(service).create().startCommand(0, 1).get();
		assertTrue(ShellDevice.waitFor(() -> shadowOf(s).isStoppedBySelf()));
	}

	/** The progress of the child's allowance run on the simple-setup server. */
	private static String progress() {
		return ShellDevice.servers.items.get("simpleSetupRuns").get(0).getAsJsonObject().get("prgs_sta_cd").getAsString();
	}

	/** The amount of the allowance gift waiting (01) for the child's number, or 0. */
	private static int gift() {
		int won = 0;
		for (JsonElement e : ShellDevice.servers.items.getOrDefault("gifts", new com.google.gson.JsonArray())) {
			JsonObject g = e.getAsJsonObject();
			won = g.get("rcvrMbphNo").getAsString().equals("01077776666") && g.get("giftStaCd").getAsString().equals("01") ? g.get("pynAmt").getAsInt() : won;
		}
		return won;
	}
}
