package com.fenlera.fragment;

import static com.fenlera.activity.IntroNewUserTest.firstStart;
import static com.fenlera.activity.IntroNewUserTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.ShellDevice;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.start.AppStart;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.mypage.activity.MypageNoticeListActivityTest;
import com.google.gson.Gson;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.svc.customercenter.faq.activity.FAQListActivity;
import com.fenlera.svc.customercenter.useplace.activity.UsePlaceActivity;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LeftAllMenuActivityTest {

	public static class Host extends LeftAllMenuActivity {
		@Override
		protected Position getDrawerPosition() {
			return Position.LEFT;
		}

		@Override
		protected int getDragMode() {
			return 0;
		}
	}

	private Intent click(Host host, int id, boolean guide) {
		View v = new View(host);
		v.setId(id);
		// KeyboardHelper keeps the last click time in a static, across tests; the clock restarts per test.
		ShadowSystemClock.advanceBy(Duration.ofDays(1));
		if (guide) host.onItemClickGuide(v); else host.onItemClickPay(v);
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void drawerGuideItemsOpenTheirScreens() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		assertEquals(FAQListActivity.class.getName(), click(host, R.id.id_side_guide_faq, true).getComponent().getClassName());
		// The bottom "show all" of the drawer goes to the same screen as the customer item.
		assertEquals(UsePlaceActivity.class.getName(), click(host, R.id.left_menu_bottom_show_all, true).getComponent().getClassName());
		assertEquals(UsePlaceActivity.class.getName(), click(host, R.id.pay_menu_useplace, false).getComponent().getClassName());
	}

	@Test
	public void postpaidConversionAsksToRefundTheCardsBalanceFirst() throws InterruptedException {
		// a prepaid member
		TmoneyData.getInstance(ShellDevice.setUp()).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		View v = new View(host);
		v.setId(R.id.load_type_tv);
		ReflectionHelpers.setStaticField(KeyboardHelper.class, "mLastClickTime", -600L);
		host.onItemClick(v);
		// the card holds 10,000 won: the card read's result asks for a refund before the conversion
		assertTrue(ShellDevice.waitFor(() -> "카드에 잔액이 남아 있습니다. 잔액을 환불해야 후불로 전환할 수 있습니다. 환불하시겠습니까?".equals(ShellDevice.dialogText())));
	}

	@Test
	public void autoLoadEntryOffersItsWaysEachTime() throws InterruptedException {
		// a prepaid member without auto-load
		TmoneyData.getInstance(ShellDevice.setUp()).setTmoneyData(new Gson().fromJson("{\"response\":{\"ppyDpyDvsCd\":\"1\",\"afltCd\":\"01\"}}", MBR0003ResponseDTO.class));
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		host.findViewById(R.id.menu_tmoney).performClick();
		ShellDevice.idle();
		for (int i = 1; i <= 2; i++) {
			host.findViewById(R.id.id_side_tmoney_auto_charge).performClick();
			ShellDevice.idle();
			// the popup's phone row, seen, says auto-load by phone bill is not offered
			View mobile = ShadowDialog.getLatestDialog().findViewById(R.id.id_ll_autocharge_mobile);
			assertTrue(mobile.isShown() && mobile.getHeight() > 0);
			mobile.performClick();
			assertEquals(i, ShadowToast.shownToastCount());
			assertEquals(host.getString(R.string.str_err_autocharge_phone), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * From the launcher, on Robolectric's default 320x470dp screen: the drawer's header controls sit whole in its top
	 * row, and its rows scroll, down to the lowest, the load method row (named so whatever the member chose, with the
	 * choice beside it), whose tap opens the load method choice.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawerRowsScrollIntoReachOnASmallScreen() throws Exception {
		Activity home = openDrawer();
		// a pushed notice raises the new-alarm badge, which stands beside 알림, both whole
		MypageNoticeListActivityTest.push(home.getApplication(), "{appNtfcDvsCd:'51',mndtNtcMttrYn:'Y',ntfcTtlNm:'공지사항',ntfcBody:'시스템 점검 안내',lckMvmnVal:'',appTrmDtaCtt:'{}'}");
		assertTrue(ShellDevice.waitFor(home.findViewById(R.id.alarm_new_iv)::isShown));
		AppStart.show("drawer_top_small", home);
		int top = home.findViewById(R.id.leftmenu_alarm).getTop();
		for (int id : new int[] {R.id.leftmenu_alarm, R.id.alarm_new_iv, R.id.leftmenu_notice, R.id.btn_setting, R.id.btn_close_menu}) {
			assertTrue(home.getResources().getResourceEntryName(id), MainHomeSmallScreenTest.whole(home.findViewById(id)));
			assertEquals(top, home.findViewById(id).getTop());
		}
		Rect word = new Rect(), badge = new Rect();
		home.findViewById(R.id.leftmenu_alarm).getGlobalVisibleRect(word);
		home.findViewById(R.id.alarm_new_iv).getGlobalVisibleRect(badge);
		assertFalse(Rect.intersects(word, badge));
		for (int id : new int[] {R.id.id_side_tmoney_refund, R.id.id_side_tmoney_refund_list, R.id.id_side_tmoney_incoming,
				R.id.id_side_tmoney_child, R.id.id_side_tmoney_change_postpaid, R.id.id_side_tmoney_history, R.id.left_menu_btn_change_loadway}) {
			assertTrue(home.getResources().getResourceEntryName(id), MainHomeSmallScreenTest.whole(home.findViewById(id)));
		}
		AppStart.show("drawer_scrolled_small", home);
		assertEquals("충전 방법", ((TextView) home.findViewById(R.id.left_menu_load_way_tv)).getText().toString());
		assertEquals("미등록", ((TextView) home.findViewById(R.id.left_menu_load_regist_tv)).getText().toString());
		tap(home, R.id.left_menu_btn_change_loadway);
		assertTrue(ShellDevice.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
		assertEquals(LoadMethodChoiceActivity.class, ShellDevice.next(home));
	}

	/** From the launcher to home, whose drawer the user opens. */
	private static Activity openDrawer() throws Exception {
		Application app = ShellDevice.setUp();
		Activity home = firstStart(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		tap(home, R.id.leftMenuBt);
		assertEquals(MenuDrawer.STATE_OPEN, ((LeftAllMenuActivity) home).getMenuDrawer().getDrawerState());
		return home;
	}

	/** At 320dp each of the drawer's tab labels sits on one line. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawerTabLabelsSitOnOneLine() throws Exception {
		Activity home = openDrawer();
		for (int id : new int[] {R.id.menu_tmoney, R.id.menu_card, R.id.menu_pay, R.id.menu_cs, R.id.menu_event}) {
			assertEquals(home.getResources().getResourceEntryName(id), 1, ((TextView) home.findViewById(id)).getLineCount());
		}
	}

	/** The drawer left open at the default size adds nothing to its bottom strip, whose use places row is for tall screens. */
	@Test
	public void drawerLeftOpenAddsNoViews() throws Exception {
		Activity home = openDrawer();
		ViewGroup items = home.findViewById(R.id.left_menu_bottom_scroll_container);
		int views = items.getChildCount();
		for (int i = 0; i < 3; i++) ShellDevice.idle();	// about 2 s: the strip's timer ticks every 20 ms
		assertEquals(views, items.getChildCount());
		assertEquals(View.GONE, home.findViewById(R.id.left_menu_bottom_use).getVisibility());
	}

	/**
	 * On a tall screen (1440x2960 px) the drawer's use places strip scrolls: at its first end one item is added, and at
	 * the next end the strip returns to that place.
	 */
	@Test
	@Config(qualifiers = "w360dp-h740dp-xxxhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void tallScreenUsePlacesStripLoops() throws Exception {
		Activity home = openDrawer();
		HorizontalScrollView scroll = home.findViewById(R.id.left_menu_bottom_use_scroll);
		ViewGroup items = home.findViewById(R.id.left_menu_bottom_scroll_container);
		assertTrue(scroll.isShown());
		assertEquals(1, items.getChildCount());
		int[] addedAt = {-1};
		items.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				addedAt[0] = scroll.getScrollX();
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		java.util.List<Integer> back = new java.util.ArrayList<>();
		scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
			if (x < oldX) back.add(x);
		});
		assertTrue(ShellDevice.waitFor(() -> !back.isEmpty()));
		AppStart.show("drawer_use_places_tall", home);
		assertEquals(2, items.getChildCount());
		assertTrue(addedAt[0] > 0);
		assertEquals(addedAt[0], (int) back.get(0));
		tap(home, R.id.btn_close_menu);
		assertTrue(ShellDevice.waitFor(() -> ((LeftAllMenuActivity) home).getMenuDrawer().getDrawerState() == MenuDrawer.STATE_CLOSED));
	}
}
