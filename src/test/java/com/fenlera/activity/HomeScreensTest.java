package com.fenlera.activity;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.open;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static com.fenlera.activity.IntroNewUserTest.transfer;
import static com.fenlera.activity.ShellDevice.dialogText;
import static com.fenlera.activity.ShellDevice.str;
import static com.fenlera.activity.ShellDevice.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.fragment.EventListFragment;
import com.fenlera.fragment.MainHomeSmallScreenTest;
import com.fenlera.svc.load.LoadTestData;
import com.fenlera.svc.load.prepaid.activity.LoadCardInputActivity;
import com.fenlera.svc.mypage.activity.MypageNoticeListActivityTest;
import com.fenlera.dialog.PointToTmoneyDialog;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import device.usim.UsimApplet;

/** Screens home and its drawer open, from the launcher, on a phone that starts only the screens the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

	private static Activity home(Application app) throws Exception {
		ShellDevice.nfcOn(app);
		return firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The drawer's 내 포인트 and home's mileage header both open my points, which show what a card transfer earned. */
	@Test
	public void myPointsOpenFromDrawerAndHeader() throws Exception {
		Activity home = home(ShellDevice.setUp());
		transfer(home, 5000);
		for (int id : new int[]{R.id.leftmenu_btn_mypoint, R.id.main_home_header_mileage}) {
			tap(home, id);
			MyPointContentActivity points = (MyPointContentActivity) open(shadowOf(home).getNextStartedActivity());
			assertTrue(ShellDevice.waitFor(() -> ((TextView) points.findViewById(R.id.ptu_point)).getText().toString().startsWith("5,000")));
		}
	}

	/** Home's 마일리지 전환: the dialog shows the hours the point server keeps, its buttons whole at 320x470, and 3,000 of the 5,000 points load onto the card. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void mileageConversionLoadsPointsOntoTheCard() throws Exception {
		Activity home = home(ShellDevice.setUp());
		transfer(home, 5000);
		IntroNewUserTest.controllers.get(home).pause().resume();	// back on home, which reads the points again
		assertTrue(ShellDevice.waitFor(() -> ((TextView) home.findViewById(R.id.main_home_header_mileage_text)).getText().toString().startsWith("5,000")));
		int balance = UsimApplet.get().getBalance();
		MemberData member = MemberData.getInstance(home);
		IntroNewUserTest.mileagePassword(home, "1234");
		tap(home, R.id.main_home_tmoney_transfer);
		PointToTmoneyDialog dialog = (PointToTmoneyDialog) open(shadowOf(home).getNextStartedActivity());
		assertTrue(!dialog.findViewById(R.id.postpoint_no).isShown());	// prepaid: the amount is typed, no postpaid computed amount
		assertTrue(ShellDevice.waitFor(() -> HomeFieldWordsTest.rows(dialog, R.id.PtuPoint).equals("보유 마일리지 5,000 M|")));
		assertEquals("마일리지 전환은 00:00 ~ 24:00 사이에 이용할 수 있습니다.", ((TextView) dialog.findViewById(R.id.postpoint_textview2)).getText().toString());
		((EditText) dialog.findViewById(R.id.point_no)).setText("3000");
		((EditText) dialog.findViewById(R.id.et_password0)).setText("1234");
		assertTrue(MainHomeSmallScreenTest.whole(dialog.findViewById(R.id.dialog_close)));
		LoadTestData.tapInReach(dialog.findViewById(R.id.dialog_single));
		open(shadowOf(dialog).getNextStartedActivity());
		assertTrue(ShellDevice.waitFor(() -> UsimApplet.get().getBalance() == balance + 3000));
		assertEquals(2000, (int) ShellDevice.servers.points.get(member.getManageNumber()));
	}

	/** The drawer's 충전, then 카드: the card load's input opens, offering the card companies the server keeps. */
	@Test
	public void cardLoadOpensItsInput() throws Exception {
		Activity home = home(ShellDevice.setUp());
		tap(home, R.id.menu_tmoney);
		tap(home, R.id.id_side_tmoney_load);
		Activity choice = open(shadowOf(home).getNextStartedActivity());
		tap(choice, R.id.btn_card);
		Activity input = open(shadowOf(choice).getNextStartedActivity());
		assertTrue(input instanceof LoadCardInputActivity);
		assertTrue(ShellDevice.waitFor(() -> ((ViewGroup) input.findViewById(R.id.vg_card_alliance_list)).getChildCount() > 0));
	}

	/**
	 * A push linking tmoney://event?menu=list, tapped while home runs: the intro hands it to that home, which opens the list the
	 * drawer's 금융 row opens, titled 금융; its third event is scrolled to (위로 then shows) and opens its page.
	 */
	@Test
	public void pushedEventLinkOpensTheEvents() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = home(app);
		String detail = com.fenlera.config.ServerConfig.getInstance(app).getFrontEventDetailUrl();
		com.google.gson.JsonArray banners = new com.google.gson.JsonArray();
		for (int i = 1; i <= 3; i++) {
			banners.add(com.google.gson.JsonParser.parseString("{blthSno:'" + i + "',blthTtl:'이벤트 " + i + "',blthTypCd:'AP0501',urlAddr:'" + detail + "?evtSeq=" + i + "'}"));
		}
		ShellDevice.servers.items.get(new java.net.URL(com.fenlera.config.ServerConfig.getInstance(app).getAdminTotalBannerUrl()).getPath())
				.add(com.google.gson.JsonParser.parseString("{bnrKndMngNo:'23',resultList:" + banners + "}"));
		ActivityController<? extends Activity> running = IntroNewUserTest.controllers.get(home);
		MypageNoticeListActivityTest.push(app, "{appNtfcDvsCd:'51',mndtNtcMttrYn:'Y',ntfcTtlNm:'이벤트',ntfcBody:'새 이벤트가 열렸습니다.',lckMvmnVal:'tmoney://event?menu=list',appTrmDtaCtt:'{}'}");
		Intent link = MypageNoticeListActivityTest.tapNotification(app, "이벤트");
		assertEquals("tmoney://event?menu=list", link.getDataString());
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, link).setup().get();
		assertTrue(ShellDevice.waitFor(() -> str(R.string.msg_err_00_11).equals(dialogText())));
		tapDialog(R.id.dialog_left);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
		assertSame(home, ShellDevice.launch(shadowOf(intro).getNextStartedActivity(), running));	// home is single-task: the running one takes it
		// the screen home started last is on top: the event list
		Intent events = shadowOf(home).getNextStartedActivity();
		assertEquals(FromLifeActivity.class.getName(), events.getComponent().getClassName());
		androidx.fragment.app.FragmentActivity list = (androidx.fragment.app.FragmentActivity) open(events);
		assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EventListFragment);
		assertEquals("금융", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup frame = list.findViewById(R.id.event_list_activity_list);
		assertTrue(ShellDevice.waitFor(() -> frame.getChildCount() == 3));
		com.fenlera.svc.load.LoadTestData.tapInReach(((ViewGroup) frame.getChildAt(2)).getChildAt(0));
		assertTrue(list.findViewById(R.id.btn_scroll_top).isShown());
		String url = shadowOf((android.webkit.WebView) open(shadowOf(list).getNextStartedActivity()).findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(detail + "?evtSeq=3&"));
	}

	/** On home the user opens the drawer, taps its menu, then its row: what the row starts. */
	/** The drawer opened on home, its tab menu and its row tapped: the screen the row starts. */
	public static Intent drawerRow(Activity home, int menu, int row) throws InterruptedException {
		tap(home, R.id.leftMenuBt);
		tap(home, menu);
		tap(home, row);
		return shadowOf(home).getNextStartedActivity();
	}

	/** The drawer's 소득공제 등록 and 금융 rows each open a screen titled with the row's word. */
	@Test
	public void drawerRowsNameTheScreensTheyOpen() throws Exception {
		Activity home = home(ShellDevice.setUp());
		for (int[] row : new int[][]{{R.id.menu_tmoney, R.id.id_side_tmoney_incoming}, {R.id.menu_event, R.id.left_menu_sub_event_finance}}) {
			Activity screen = open(drawerRow(home, row[0], row[1]));
			assertEquals(((TextView) home.findViewById(row[1])).getText().toString(), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
		}
	}

	/** The drawer's 채팅 상담 and 제휴 제안 open their pages in the phone's browser. */
	@Test
	public void chatAndPartnerOpenThePhonesBrowser() throws Exception {
		Activity home = home(ShellDevice.setUp());
		for (Intent page : new Intent[]{drawerRow(home, R.id.menu_cs, R.id.id_side_guide_chat), drawerRow(home, R.id.menu_event, R.id.left_menu_sub_event_partner)}) {
			assertEquals("https", page.getScheme());
			assertEquals(ShellDevice.BROWSER, home.getPackageManager().resolveActivity(page, 0).activityInfo.getComponentName());
		}
	}
}
