/*
 * Runs Tmoney's card jobs against the static UsimApplet with the SIM operator fixed. The jobs are
 * info, load, recent, purse list, membership issue and check, socket and payment loads, and
 * refund, and some of them also talk to StandInServers. Each job reports through a listener that
 * calls answer, which copies its values into result and releases the latch, and await pumps the
 * main looper until that happens. setUp resets the Usim singletons and gives the applet a balance
 * of 10000 before each test, and tests that chain jobs replace done between them.
 */
package com.fenlera.tmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.fenlera.config.ServerConfig;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;
import com.obsavan.tmoney.service.dto.ResultPurseDTO;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberOtaJoinkListener;
import com.obsavan.tmoney.service.listener.OnTmoneyPurseListListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRecentListener;
import com.obsavan.tmoney.service.listener.OnTmoneyRefundListener;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.apdu.TmoneyApduResTrans;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import device.usim.UsimApplet;
import servers.StandInServers;

/** The card jobs through Tmoney -> executers -> UsimInstance (KT adapter) -> the USIM applet stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TmoneyJobsTest {

	private Context context;
	/**
	 * Holds up to four values. An answer overwrites only as many slots as it passes, so later
	 * slots can keep values from an earlier job in the same test.
	 */
	private final Object[] result = new Object[4];
	/**
	 * Counted down once per job. A released latch cannot be re-armed, so chained tests assign a
	 * new one before starting the next job.
	 */
	private CountDownLatch done;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// This is set before the cached UsimUtility and UsimInstance are cleared, so both are
		// rebuilt for this operator on next use.
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimOperator("45008");
		UsimUtility.UsimUtilityNull();
		UsimInstance.UsimInstanceNull();
		UsimApplet.get().reset(10000);
		done = new CountDownLatch(1);
	}

	private void answer(Object... values) {
		// arraycopy throws if a listener passes more than four values. Passing fewer leaves the
		// remaining slots untouched.
		System.arraycopy(values, 0, result, 0, values.length);
		done.countDown();
	}

	private void await() throws InterruptedException {
		// Runs at most 1000 rounds, each idling the main looper and then waiting 10 ms, about ten
		// seconds in all. Idling lets callbacks posted to the main thread run, and the timed wait
		// catches answers given on worker threads.
		for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
			ShadowLooper.idleMainLooper();
			done.await(10, TimeUnit.MILLISECONDS);
		}
		// Fails with "job answered" when no listener answered within the rounds.
		assertEquals("job answered", 0, done.getCount());
	}

	private OnTmoneyInfoListener info() {
		return new OnTmoneyInfoListener() {
			@Override
			public void onTmoneyInfoSuccess(String cardNo, String userCode, int balance) {
				// balance is boxed as an Integer, so assertEquals(10000, result[2]) compares two
				// equal Integers.
				answer("ok", cardNo, balance);
			}

			@Override
			public void onTmoneyInfoFail(String code, String message) {
				answer("fail", code);
			}
		};
	}

	@Test
	public void infoReadsCardNumberAndBalance() throws Exception {
		new Tmoney(context).info(info());
		await();
		assertEquals("ok", result[0]);
		assertEquals("1010123456789012", result[1]);
		assertEquals(10000, result[2]);
	}

	@Test
	public void infoFailsWhenAppletAbsent() throws Exception {
		UsimApplet.get().setPresent(false);
		new Tmoney(context).info(info());
		await();
		assertEquals("fail", result[0]);
		// The absent applet is reported with the String code "21". The membership listeners report
		// int codes instead.
		assertEquals("21", result[1]);
	}

	@Test
	public void loadRaisesBalanceThenRecentAndPurseListShowIt() throws Exception {
		StandInServers servers = StandInServers.start();
		// The server approves the payment only while payApproved is true. The flag is cleared
		// again right after await.
		servers.payApproved = true;
		// Loads 5000. On success the listener gets the new balance, then the balance before, so
		// 10000 + 5000 arrives as 15000 and 10000.
		new Tmoney(context).load("01", 5000, "", "", "M", "", "", "", 0, new OnTmoneyLoadListener() {
			@Override
			public void onTmoneyLoadSuccess(String cardNo, String userCode, int balance, int beforeBalance) {
				answer("ok", balance, beforeBalance);
			}

			@Override
			public void onTmoneyLoadFail(String code, String message) {
				answer("fail", code, message);
			}
		}, 0);
		await();
		servers.payApproved = false;
		assertEquals("ok", result[0]);
		assertEquals(15000, result[1]);
		assertEquals(10000, result[2]);
		// The applet itself must hold 15000, not just the value the listener reported.
		assertEquals(15000, UsimApplet.get().getBalance());

		done = new CountDownLatch(1);
		new Tmoney(context).recent(new OnTmoneyRecentListener() {
			@Override
			public void onTmoneyRecentSuccess(String cardNo, String userCode, int balance, TmoneyApduResPurse purse, TmoneyApduResTrans trans) {
				// Both the balance reported to the listener and the purse record's own balance are
				// checked, and after the load each is 15000.
				answer("ok", balance, purse.getBalance());
			}

			@Override
			public void onTmoneyRecentFail(String code, String message) {
				answer("fail", code);
			}
		});
		await();
		assertEquals("ok", result[0]);
		assertEquals(15000, result[1]);
		assertEquals(15000, result[2]);

		done = new CountDownLatch(1);
		new Tmoney(context).purseList(new OnTmoneyPurseListListener() {
			@Override
			public void onTmoneyPurseListSuccess(String cardNo, String userCode, int balance, ArrayList<ResultPurseDTO> list) {
				answer("ok", list.size());
			}

			@Override
			public void onTmoneyPurseListFail(String code, String message) {
				answer("fail", code);
			}
		});
		await();
		assertEquals("ok", result[0]);
		// Only requires at least one purse record, since the load just made adds one. The count of
		// any other records is not pinned.
		assertTrue((Integer) result[1] >= 1);
	}

	private OnTmoneyMemberOtaJoinkListener join() {
		return new OnTmoneyMemberOtaJoinkListener() {
			@Override
			public void onTmoneyMemberJoinSuccess() {
				answer("ok");
			}

			@Override
			public void onTmoneyMemberJoinFail(int resultCode, String message) {
				answer("fail", resultCode);
			}
		};
	}

	@Test
	public void membershipIssueOverOtaWritesTheRecordTheCheckReads() throws Exception {
		StandInServers.start();
		shadowOf(context.getSystemService(TelephonyManager.class)).setSimSerialNumber("89820800000000000001");
		// This card number equals the one info reads from the reset applet.
		// membershipIssueRefusedForAnotherCard passes a different number and gets 22.
		new Tmoney(context).memberShipIssues("", "                ", "1010123456789012", "PRD0001", "03", "AFLT01", "01", join());
		await();
		assertEquals("ok", result[0]);

		done = new CountDownLatch(1);
		// (byte) 3 is the same value as the "03" passed to the issue above, so the check reads the
		// record that issue wrote.
		new Tmoney(context).checkMemberShip((byte) 3, new OnTmoneyMemberCheckListener() {
			@Override
			public void onTmoneyMemberCheckSuccess(String code, String cardNo, String valid, String rfu) {
				answer("ok", cardNo, valid);
			}

			@Override
			public void onTmoneyMemberCheckFail(int code, String msg) {
				answer("fail", code);
			}
		});
		await();
		assertEquals("ok", result[0]);
		// Only rules out an all-zero card number in the record, without pinning which number it
		// is.
		assertTrue(!"0000000000000000".equals(result[1]));
		assertEquals("20301231", result[2]);
	}

	@Test
	public void membershipIssueRefusedForAnotherCard() throws Exception {
		// No servers are started and no SIM serial is set here. The failure arrives as the int 22
		// because the card number differs from the applet's.
		new Tmoney(context).memberShipIssues("", "                ", "1010999999999999", "PRD0001", "03", "AFLT01", "01", join());
		await();
		assertEquals("fail", result[0]);
		assertEquals(22, result[1]);
	}

	private OnTmoneyLoadListener loaded() {
		return new OnTmoneyLoadListener() {
			@Override
			public void onTmoneyLoadSuccess(String cardNo, String userCode, int first, int second) {
				answer("ok", first, second);
			}

			@Override
			public void onTmoneyLoadFail(String code, String message) {
				answer("fail", code, message);
			}
		};
	}

	/** The socket server approves a 5,000 won load but the card's LOAD fails: the load reports the failure (24). */
	private void assertCardLoadFails(Consumer<ServerConfig> start) throws Exception {
		StandInServers servers = StandInServers.start();
		servers.payApproved = true;
		// Armed before the job starts, so it is in place for the card command the job sends.
		UsimApplet.get().interruptNext(0x42, false);
		// Hands over the shared ServerConfig, so each caller passes host, port and timeout in the
		// argument order of its own Tmoney method.
		start.accept(ServerConfig.getInstance(context));
		await();
		servers.payApproved = false;
		assertEquals("fail", result[0]);
		// Code "24" together with an unchanged 10000 shows the card stayed as it was even though
		// the server approved.
		assertEquals("24", result[1]);
		assertEquals(10000, UsimApplet.get().getBalance());
	}

	@Test
	public void socketLoadReportsACardLoadThatFailed() throws Exception {
		assertCardLoadFails(c -> new Tmoney(context).load(c.getTmoneyIp(), c.getTmoneyLpPort(), c.getTimeOut(), "", "1", "01", "01", "", "", 5000, 0, "I", "", loaded()));
	}

	@Test
	public void socketPostpaidLoadReportsACardLoadThatFailed() throws Exception {
		assertCardLoadFails(c -> new Tmoney(context).postpaidLoad(c.getTmoneyIp(), c.getTmoneyAfPort(), c.getTimeOut(), "", "", "", "3", "02", "01", "", "", 5000, 0, "J", "", 0, loaded()));
	}

	@Test
	public void paymentLoadReportsACardLoadThatFailed() throws Exception {
		assertCardLoadFails(c -> new Tmoney(context).paymentLoad(c.getTmoneyIp(), c.getTmoneyLpPort(), c.getTimeOut(), "", "", "", "1", "01", "01", "01", "", 5000, 0, "I", "", "", loaded()));
	}

	/** The socket server orders the unload of the card's 10,000 won but the card refuses it: the refund reports the failed unload (29). */
	@Test
	public void socketPostpaidRefundReportsAnUnloadTheCardRefused() throws Exception {
		StandInServers.start();
		// Armed before the refund starts. The card must keep its 10000 and the refund must report
		// "29".
		UsimApplet.get().interruptNext(0x44, false);
		ServerConfig c = ServerConfig.getInstance(context);
		new Tmoney(context).postpaidRefund(c.getTmoneyIp(), c.getTmoneyAfPort(), c.getTimeOut(), "", "", "", "", "0", new OnTmoneyRefundListener() {
			@Override
			public void onTmoneyRefundSuccess(String cardNo, String userCode, int balance) {
				answer("ok", balance);
			}

			@Override
			public void onTmoneyRefundFail(String code, String message) {
				answer("fail", code);
			}
		});
		await();
		assertEquals("fail", result[0]);
		assertEquals("29", result[1]);
		assertEquals(10000, UsimApplet.get().getBalance());
	}

	/** A phone-bill load (T5) that names the paying account loads the card. */
	@Test
	public void paymentLoadWithAnAccountLoadsTheCard() throws Exception {
		StandInServers servers = StandInServers.start();
		servers.payApproved = true;
		ServerConfig config = ServerConfig.getInstance(context);
		// This overload takes one more String than the call in
		// paymentLoadReportsACardLoadThatFailed, and it carries 1234567890. With approval the card
		// goes from 10000 to 15000.
		new Tmoney(context).paymentLoad(config.getTmoneyIp(), config.getTmoneyLpPort(), config.getTimeOut(), "", "", "", "1", "01", "01", "01", "",
				5000, 0, "I", "", "1234567890", "", loaded());
		await();
		servers.payApproved = false;
		assertEquals("ok", result[0]);
		assertEquals(15000, UsimApplet.get().getBalance());
	}
}
