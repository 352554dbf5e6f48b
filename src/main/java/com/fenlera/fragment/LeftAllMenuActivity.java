/*
 * Base activity that attaches a left overlay menu drawer to each subclass screen and routes the
 * drawer's click handlers to other screens. Each handler first asks KeyboardHelper.isClickOneTime
 * and stops when it returns false. It then picks a target from the clicked view id, the member and
 * platform state in TmoneyData, MemberData and PayData, and the class of the current activity.
 * Many moves go through startNextActivity. That method has the nested ActivityStackCleaner finish
 * every other tracked activity except MainActivity, start the new screen and clear TmoneyCardData.
 * Partnership members, non-joiners and failed preconditions get dialogs or toasts instead of a new
 * screen.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneySubActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.AdminResult;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.refund.activity.RefundDetailSearchActivity;
import com.fenlera.rx.Observe;
import com.fenlera.svc.apply.childdiscount.activity.ChildDiscountRegistActivity;
import com.fenlera.svc.apply.childdiscount.activity.ChildDiscountUnRegistActivity;
import com.fenlera.svc.apply.conversionservice.activity.PrePaidConversionApplyActivity;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.apply.incoming.activity.IncomingActivity;
import com.fenlera.svc.apply.loststolen.activity.LostStolenApplyActivity;
import com.fenlera.svc.apply.refund.activity.RefundForPrepaidUserActivity;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.svc.customercenter.agreement.activity.AgreementActivity;
import com.fenlera.svc.customercenter.antennalocation.activity.AntennaLocationActivity;
import com.fenlera.svc.customercenter.faq.activity.FAQListActivity;
import com.fenlera.svc.customercenter.inquire.activity.InquireListActivity;
import com.fenlera.svc.customercenter.notice.activity.NoticeListActivity;
import com.fenlera.svc.customercenter.useguide.activity.UseGuideActivity;
import com.fenlera.svc.customercenter.useplace.activity.UsePlaceActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidLimitRestorationActivity;
import com.fenlera.svc.load.prepaid.activity.LoadDiscountDetailActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTpayInputActivity;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.svc.mypage.activity.MypageNoticeListActivity;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;
import com.fenlera.svc.settings.activity.SettingMainActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.fenlera.tmoney.Tmoney;
import com.garsato.constants.PayConstants;
import com.garsato.preferences.PayData;
import com.garsato.svc.history.PayHistoryListActivity;
import com.garsato.svc.init.PayCICheckActivity;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.svc.kaypad.PayKeyPadHelper;
import com.garsato.svc.paymethod.PayMethodListActivity;
import com.garsato.svc.refund.PayRefundActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 메뉴드로워 처리 엑티비티 클래스
 *
 */
public abstract class LeftAllMenuActivity extends TmoneySubActivity implements AdminInterface.OnAdminInterfaceListener {
	private final String TAG = LeftAllMenuActivity.class.getSimpleName();
	/**
	 * Created in onCreate and used by every handler, so no handler may run before onCreate has
	 * attached the drawer.
	 */
	protected MenuDrawer mDrawer;

    private Tmoney mTmoney = null;
	/**
	 * Shared by the pay refund error dialog, the isGoPostpaid dialogs and the lost/stolen dialog,
	 * so whichever was created last is the one the close listeners dismiss.
	 */
	private TmoneyDialog mTmoneyDialog;

	Resources res;
	private TmoneyData mTmoneyData ;
	private PayData mPayData;

	/**
	 * Used only by showTMileageJoiner, separate from mTmoneyDialog, so a join prompt never
	 * replaces the handle of another dialog.
	 */
	TmoneyDialog tmoneyDialog;

	public MenuDrawer getMenuDrawer() {
		return mDrawer;
	}

	/**
	 * Subclasses must implement both methods.
	 */
	protected abstract Position getDrawerPosition();
	protected abstract int getDragMode();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers this activity with the stack cleaner before super.onCreate. Each screen built
		// on this class is therefore tracked from its first call, and a later startNextActivity
		// from any screen can finish it.
		ActivityStackCleaner.getInstance().addActivity(this);

		super.onCreate(savedInstanceState);
		mTmoney = new Tmoney(getApplicationContext());

		// Attaches the drawer as an overlay on the left of this activity, and the menu layout is
		// then inflated into it. The font calls below run after this so the drawer's views are
		// restyled along with the content view.
		mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.LEFT, 1);
		mDrawer.setMenuView(R.layout.left_all_menu_activity);
		mDrawer.setHardwareLayerEnabled(false);

		// Forwards each state change to onDrawerStateChange, which subclasses can override. Slide
		// progress is ignored.
		mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {

			@Override
			public void onDrawerStateChange(int oldState, int newState) {
				LeftAllMenuActivity.this.onDrawerStateChange(oldState, newState);
			}

			@Override
			public void onDrawerSlide(float openRatio, int offsetPixels) {
			}
		});
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mPayData = PayData.getInstance(getApplicationContext());

		// Registers this activity as the admin listener. Both callbacks below are empty, so
		// results and errors from that interface cause nothing here.
		new AdminInterface(getApplicationContext()).setOnAdminInterfaceListener(this);

		res = getApplicationContext().getResources();
		AppManager.getInstance(getApplicationContext()).setFont((ViewGroup)findViewById(android.R.id.content));
		AppManager.getInstance(getApplicationContext()).setFont(mDrawer);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The menu is closed whenever the activity becomes visible again, so a screen returned to
		// with its back stack never shows a half-open drawer.
		closeMenu();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Also closes the menu when state is saved, so a recreated activity starts with the drawer
		// closed.
		closeMenu();
	}

	public void closeMenu() {
		// closeMenu is called only when the drawer state equals one of these two values. For any
		// other state the call does nothing.
		if (mDrawer.getDrawerState() == 8 || mDrawer.getDrawerState() == 4 ){
			mDrawer.closeMenu();
		}
	}


	@Override
	public void onReceivedAdminResult(AdminResult result) {
	}

	@Override
	public void onReceivedAdminError(int statusCode, String errormessage) {

	}

	public void onDrawerStateChange(int oldState, int newState) {
		// The keyboard is hidden only when opening starts from the closed or dragging state.
		if(oldState == MenuDrawer.STATE_CLOSED || oldState == MenuDrawer.STATE_DRAGGING)
			if(newState == MenuDrawer.STATE_OPENING){
				KeyboardHelper.hideKeyboard(this);
			}

		// Every new state is published on the shared DrawerStateChange stream, not just the open
		// state, so listeners elsewhere see the full sequence.
		Observe.DrawerStateChange.onNext(newState);
		if(newState == MenuDrawer.STATE_OPEN)
		{
			// Records the side menu as the current screen only once the drawer is fully open, not
			// while it is still opening.
			setCurrentScreen("사이드");
		}
	}

	/**
	 * 클릭 이벤트 처리 함수입니다.
	 * @param v
	 */
	public void onItemClick(View v) {
		// Every click handler in this class starts with this gate and ignores the click when it
		// returns false.
		if(!KeyboardHelper.isClickOneTime())
			return;

		int viewId = v.getId();

		if (viewId == R.id.load_type_tv) {
			// Partnership members get a dialog instead of any move.
			if(mTmoneyData.isPartnerShipPlatform()){
				showDialogAndGotoPartner();
				return;
			}

			// 개인 => 티머니 AFT 개인 인경우 화면 이동
			if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
				// Members on the postpaid AF platform go to the prepaid conversion screen with the
				// main-postpaid origin and the after-method button preselected. This activity is
				// then finished. Everyone else goes through isGoPostpaid, which checks the card
				// balance first.
				Intent intentSvcJoin = new Intent(getApplicationContext(), PrePaidConversionApplyActivity.class);
				intentSvcJoin.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_POSTPAID);
				intentSvcJoin.putExtra("ServicePrepaidSelectId", R.id.service_join_prepaid_method_btn_after);
				startActivity(intentSvcJoin);
				finish();
			}
			else
				isGoPostpaid(v);
		}
	}

	public void onItemClickPay(View v) {
		if(!KeyboardHelper.isClickOneTime())
			return;

		int viewId = v.getId();

		if (viewId == R.id.id_main_pay_guest || viewId == R.id.id_side_pay_guest) {
			// Guests who have joined go to the CI check with the "L" type, and the result arrives
			// under PAY_REQCODE_SIGNUP. Non-joiners get the join prompt instead.
			if(MemberData.getInstance(this).isTMileageJoiner())
			{
				Intent intent = new Intent(this, PayCICheckActivity.class);
				intent.putExtra("startMenu","cicheck");
				intent.putExtra("PayCICheckType", "L");
				startActivityForResult(intent, PayConstants.PAY_REQCODE_SIGNUP);
			}
			else{
				showTMileageJoiner(getString(R.string.tmoneycard_pay_tmileagejoiner));
			}

		} else if (viewId == R.id.id_main_pay_login || viewId == R.id.id_side_pay_login) {
			// Login opens the keypad in PIN check mode, and its result is returned under the
			// keypad login request code.
			startActivityForResult(PayKeyPadHelper.getKeypadActivity(this, "PIN_CHECK"), PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN);

		} else if (viewId == R.id.id_side_pay_load) {
			Intent intent = new Intent(this, PayMethodListActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.id_side_pay_refund) {
			// The balance is stored as a string. Integer.parseInt throws NumberFormatException if
			// it is not a plain integer, and nothing here catches that. A zero balance shows an
			// error dialog whose only button dismisses it. Any other value, including a negative
			// one, opens the refund screen.
			int nCur = Integer.parseInt(mPayData.getMasterCardBalance());

			if (nCur == 0) {
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, getString(R.string.pay_refund_error_msg),
						(View.OnClickListener) view -> mTmoneyDialog.dismiss(), getString(R.string.btn_check), false);
			} else {
				Intent intent = new Intent(this, PayRefundActivity.class);
				startActivity(intent);
			}

		} else if (viewId == R.id.id_side_pay_history) {
			Intent intent = new Intent(this, PayHistoryListActivity.class);
			startActivity(intent);
		} else if (viewId == R.id.id_side_pay_card) {
			// Card type "02" selects the pay card view of the management screen. Here nothing
			// happens when the class names match, whereas the guide and use place branches below
			// close the drawer in that case.
			if (!getLocalClassName().equals(TmoneyCardManagementActivity.class.getName())) {
				Intent intent = new Intent(getApplicationContext(), TmoneyCardManagementActivity.class);
				intent.putExtra("extra.card.type", "02");
				startNextActivity(intent);
			}
		} else if (viewId == R.id.pay_menu_guide) {
			if (!getLocalClassName().equals(UseGuideActivity.class.getName())) {
				Intent intent = new Intent(getApplicationContext(), UseGuideActivity.class);
				startNextActivity(intent);
			} else {
				mDrawer.closeMenu();
			}
		} else if (viewId == R.id.pay_menu_useplace) {
			if (!getLocalClassName().equals(UsePlaceActivity.class.getName())) {
				Intent intent = new Intent(getApplicationContext(), UsePlaceActivity.class);
				startNextActivity(intent);
			} else {
				mDrawer.closeMenu();
			}
		}

	}

	/**
	 * 클릭 이벤트 처리 함수입니다.
	 * 카드관리로 넘어가는 로직입니다.
	 * @param v
	 */
	public void onItemClickCard(View v) {
		if(!KeyboardHelper.isClickOneTime())
			return;

		int viewId = v.getId();
		// Branches that pick a screen set intent, and one startNextActivity call at the end starts
		// it. A null intent means the drawer was closed, a prompt was shown, or nothing matched.
		Intent intent = null;

		if (viewId == R.id.tmoneycard_load) {
			if (!getLocalClassName().equals(LoadMethodChoiceActivity.class.getName())) {
				startLoadMehotdChoiceActivity();
			} else {
				// The cast is valid only because the class name check above matched
				// LoadMethodChoiceActivity.
				LoadMethodChoiceActivity activity = (LoadMethodChoiceActivity)this;
				// If the current load screen was opened from the tmoney menu or from gift, it is
				// finished and reopened with the plate origin. Any other origin keeps the current
				// screen and only closes the drawer.
				if(TextUtils.equals(activity.getStrLoadFrom(), "load_method_from_tmoney")
						|| TextUtils.equals(activity.getStrLoadFrom(), "load_method_from_gift")
						) {
					activity.finish();

					startLoadMehotdChoiceActivity();
				}else {
					mDrawer.closeMenu();
				}
			}
			// Returns here so the shared startNextActivity at the end is skipped. The load screen
			// is started directly and the stack is left as it is.
			return;
		} else if (viewId == R.id.tmoneycard_management) {
			// Card management and the monthly view both need a joined member. Otherwise the join
			// prompt is shown and no screen starts.
			if (!MemberData.getInstance(this).isTMileageJoiner()) {
				showTMileageJoiner(getString(R.string.tmoneycard_management_tmileagejoiner));
				return;
			}

			if (!getLocalClassName().equals(TmoneyCardManagementActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), TmoneyCardManagementActivity.class);
				// Card type "01" selects the transit card view, while the pay menu passes "02" to
				// the same screen.
				intent.putExtra("extra.card.type", "01");
			}
		} else if (viewId == R.id.tmoneycard_select) {
			if (!getLocalClassName().equals(TmoneyCardMainActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
				if(viewId == R.id.tmoneycard_select){
					intent.putExtra("REQ_TYPE", "SELECT");
					intent.putExtra("REQ_TYPE_ORI", "SELECT");
				}
			}else{
				mDrawer.closeMenu();
			}


		} else if (viewId == R.id.leftmenu_card_use_month) {
			if (!MemberData.getInstance(this).isTMileageJoiner()) {
				showTMileageJoiner(getString(R.string.tmoneycard_monthly_tmileagejoiner));
				return;
			}

			if (!getLocalClassName().equals(TmoneyCardManagementActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), TmoneyCardManagementActivity.class);
				// Opens the same management screen as above, but with the monthly TYPE extra in
				// place of the card type.
				intent.putExtra("TYPE","MONTHY");
			}
		}

		if (intent != null)
			startNextActivity(intent);
	}

	/**
	 * 이용기관 찾기, 약관보기, FAQ등 충전안내앱으로 넘어가는 로직입니다.
	 * @param v
	 */
	public void onItemClickGuide(View v) {
		if(!KeyboardHelper.isClickOneTime())
			return;

		int viewId = v.getId();
		// Each branch either builds an intent for a screen that is not the current one or closes
		// the drawer. The lost/stolen branch shows its own dialog and leaves intent null.
		Intent intent = null;

		if (viewId == R.id.id_side_guide_agreement) {
			if (!getLocalClassName().equals(AgreementActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), AgreementActivity.class);
			}
			else{
				mDrawer.closeMenu();
			}
		}
		else if (viewId == R.id.id_side_guide_customer || viewId == R.id.left_menu_bottom_show_all) {
			if (!getLocalClassName().equals(UsePlaceActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), UsePlaceActivity.class);
			}
			else{
				mDrawer.closeMenu();
			}
		}
		else if (viewId == R.id.id_side_guide_nfc_position) {
			if (!getLocalClassName().equals(AntennaLocationActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), AntennaLocationActivity.class);
			}
			else{
				mDrawer.closeMenu();
			}
		}
		else if(viewId == R.id.id_side_guide_lost){
			// 분실/도난 신청하기
			onClickLostStolenApply();
		}
		else if (viewId == R.id.id_side_guide_faq) {
			if (!getLocalClassName().equals(FAQListActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), FAQListActivity.class);
			}else{
				mDrawer.closeMenu();
			}
		}
		else if (viewId == R.id.id_side_guide_question) {
			if (!getLocalClassName().equals(InquireListActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), InquireListActivity.class);
			}else{
				mDrawer.closeMenu();
			}
		}
		else if (viewId == R.id.id_side_guide_chat) {
			// 1:1 문의 채팅방으로 이동
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/support/chat"));
		}
		else if (viewId == R.id.id_side_guide_guide) {
			if (!getLocalClassName().equals(UseGuideActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), UseGuideActivity.class);
			}else{
				mDrawer.closeMenu();
			}
		}



		if (intent != null)
			startNextActivity(intent);
	}

	/**
	 * 최상위 클릭이며 알림, 공지사항, 설정, 포인트, 마일리지 등으로 넘어가는 로직입니다.
	 * @param v
	 */
	public void onItemClickTop(View v) {
		if(!KeyboardHelper.isClickOneTime())
			return;

		int viewId = v.getId();

		// Unlike the other branches, the close button and the class detail button skip the
		// current-screen check. The class detail button always builds an intent, even from the
		// same screen.
		Intent intent = null;
		// The alarm button in the drawer and the one in the home header lead to the same notice
		// list.
		if (viewId == R.id.leftmenu_alarm || viewId == R.id.main_home_header_alarm) {
			if (!getLocalClassName().equals(MypageNoticeListActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), MypageNoticeListActivity.class);
			} else {
				mDrawer.closeMenu();
			}
		} else if (viewId == R.id.leftmenu_notice) {
			if (!getLocalClassName().equals(NoticeListActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), NoticeListActivity.class);
			}else{
				mDrawer.closeMenu();
			}
		} else if (viewId == R.id.btn_setting) {
			if (!getLocalClassName().equals(SettingMainActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), SettingMainActivity.class);
			}else{
				mDrawer.closeMenu();
			}
		} else if (viewId == R.id.btn_close_menu) {
			mDrawer.closeMenu();
		} else if (viewId == R.id.leftmenu_btn_pointzone) {
			if (!getLocalClassName().equals(FromLifeActivity.class.getName())) {
				intent = new Intent(this, FromLifeActivity.class);
				// The "ad" menu extra tells FromLifeActivity which section to open.
				intent.putExtra("menu", "ad");
			}else{
				mDrawer.closeMenu();
			}
		} else if (viewId == R.id.leftmenu_btn_mypoint || viewId == R.id.main_home_header_mileage) {
			if (!getLocalClassName().equals(MyPointContentActivity.class.getName())) {
				intent = new Intent(getApplicationContext(), MyPointContentActivity.class);
			}else{
				mDrawer.closeMenu();
			}
		} else if (viewId == R.id.id_top_class) {
			intent = new Intent(getApplicationContext(), LoadDiscountDetailActivity.class);
			// Parameter "02" with the mileage title opens the discount detail screen in mileage
			// mode. The zero-charge entry below passes "01" to the same screen.
			intent.putExtra("etc_param_1", "02");
			intent.putExtra("str_title", getString(R.string.str_tmileage_detail_title));
		}

		if (intent != null)
			startNextActivity(intent);
	}

	/**
	 * 티머니앱 관련 메인화면으로 넘어가는 로직입니다.
	 * @param v
	 */
	public void onItemClickTmoney(View v) {
		if(!KeyboardHelper.isClickOneTime())
			return;

		int viewId = v.getId();
		Intent intent = null;

		if (viewId == R.id.id_side_tmoney_load
				|| viewId == R.id.id_side_tmoney_postpaid_load)
		{
			// 파트너쉽 웹회원 AF
			if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER)) {
				intent = new Intent(getApplicationContext(), LoadTpayInputActivity.class);
			}else{
				// 파트너쉽 회원
				if(mTmoneyData.isPartnerShipPlatform()) {
					showDialogAndGotoPartner();
					return;
				}
				if(!mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
					// Non-postpaid members do not get an intent here. A six-element array with the
					// tmoney origin is pushed into LoadObserve, which receives this activity and
					// the drawer.
					new LoadObserve(this, mDrawer).LoadCardStatusObserve.onNext(new String[]{"load_method_from_tmoney","","","","",""});
					return;
				}else{
					//후불제
					intent = new Intent(getApplicationContext(), LoadPostpaidLimitRestorationActivity.class);
					// Postpaid AF members open the limit restoration screen with request code 1
					// through startActivityForResult. The return skips startNextActivity, so no
					// activities are finished.
					startActivityForResult(intent, 1);
					return;
				}
			}
		}
		else if(viewId == R.id.id_side_tmoney_gift
			|| viewId == R.id.id_side_tmoney_postpaid_gift){

			if(!getLocalClassName().equals(GiftMainActivity.class.getName())){
				// Gift sending is open to prepaid members and to postpaid partner members with a
				// registered card, and starts on the send tab. Everyone else gets a toast and
				// intent stays null, so nothing starts.
				if(mTmoneyData.isPrePaidPlatform() || mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF_REGI_CARD)){
					intent = new Intent(getApplicationContext(), GiftMainActivity.class);
					intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND);
				} else {
					TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_refund_list_not_regi_card));
				}
			}else{
				mDrawer.closeMenu();
				return;
			}
		}
		else if (viewId == R.id.id_side_tmoney_refund) {
			if(!getLocalClassName().equals(RefundForPrepaidUserActivity.class.getName())){
				intent = new Intent(getApplicationContext(), RefundForPrepaidUserActivity.class);
			}else{
				mDrawer.closeMenu();
				return;
			}
		}
		else if (viewId == R.id.id_side_tmoney_refund_list) {
			if(!getLocalClassName().equals(RefundDetailSearchActivity.class.getName())){
				intent = new Intent(getApplicationContext(), RefundDetailSearchActivity.class);
			}else{
				mDrawer.closeMenu();
				return;
			}
		}
		else if (viewId == R.id.id_side_tmoney_incoming
				|| viewId == R.id.id_side_tmoney_postpaid_incoming){
			if(!getLocalClassName().equals(IncomingActivity.class.getName())){
				intent = new Intent(getApplicationContext(), IncomingActivity.class);
			}else{
				mDrawer.closeMenu();
				return;
			}
		}
		else if (viewId == R.id.id_side_tmoney_child
			|| viewId == R.id.id_side_tmoney_postpaid_child){

			// 해지 OR 신청 Activiy 에서 Drawer 처리 시.
			if(TextUtils.equals(getLocalClassName(), ChildDiscountUnRegistActivity.class.getName())
					|| TextUtils.equals(getLocalClassName(), ChildDiscountRegistActivity.class.getName())
					){
				mDrawer.closeMenu();
				return;
			}

			intent = new Intent(getApplicationContext(), ChildDiscountUnRegistActivity.class);

		}
		else if (viewId == R.id.id_side_tmoney_change_postpaid || viewId == R.id.id_side_tmoney_change_prepaid) {

			// Mirrors the load_type_tv branch of onItemClick, except that null is passed to
			// isGoPostpaid.
			if(mTmoneyData.isPartnerShipPlatform()){
				showDialogAndGotoPartner();
				return;
			}

			// 개인 => 티머니 AFT 선불 && 개인 => 티머니 AFT 후불 인경우 화면 이동
			if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
				Intent intentSvcJoin = new Intent(getApplicationContext(), PrePaidConversionApplyActivity.class);
				intentSvcJoin.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_POSTPAID);
				intentSvcJoin.putExtra("ServicePrepaidSelectId", R.id.service_join_prepaid_method_btn_after);
				startActivity(intentSvcJoin);
				finish();
			}
			else
				isGoPostpaid(null);
		}
		else if(viewId == R.id.id_left_menu_tmoney_zero_title
				|| viewId == R.id.id_left_menu_tmoney_zero_area) {

			if (mTmoneyData.isPartnerShipPlatform()) {
				// Partnership members get a dialog that names their affiliate, built from
				// getAfltName.
				showDialogAndGotoPartner(getString(R.string.msg_info_alft_13, mTmoneyData.getAfltName()));
				return;
			}

			Intent intentZeroCharge = new Intent(this, LoadDiscountDetailActivity.class);
			intentZeroCharge.putExtra("etc_param_1", "01");
			intentZeroCharge.putExtra("str_title", getString(R.string.str_discount_detail_title));
			// Uses startActivity directly, so unlike startNextActivity no tracked activity is
			// finished and TmoneyCardData is kept.
			startActivity(intentZeroCharge);
		}
		else if(viewId == R.id.left_menu_btn_change_loadway){
			// Postpaid AF members are sent to service selection with the change-card origin, and
			// this activity is finished. The partnership check comes second here, while the change
			// branch above checks partnership first.
			if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
				Intent intentChange = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
				intentChange.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_CHANGECARD);
				startNextActivity(intentChange);
				finish();
				return;
			}
			// 파트너쉽 회원일 경우 팝업 처리
			if (mTmoneyData.isPartnerShipPlatform()) {
				showDialogAndGotoPartner();
				return;
			}

			new LoadObserve(this, mDrawer).LoadCardStatusObserve.onNext(new String[]{"load_method_from_tmoney","","","","",""});

			return;
		}
		else if(viewId == R.id.id_side_tmoney_history
				|| viewId == R.id.id_side_tmoney_postpaid_history){
			// The history entries skip the current-screen check, so choosing history while on the
			// history screen starts it again.
			intent = new Intent(getApplicationContext(), HistoryMainActivity.class);
		}

		if(intent != null)
			startNextActivity(intent);
	}

	/**
	 * 카드를 등록하지 않은 교통카드 이용자의 경우 회원가입 화면으로 이동시키는 함수입니다.
	 * @param v
	 */
	private void isGoPostpaid(View v)
	{

		// The result comes back through the listener, so the outcome depends on the card read
		// rather than on the clicked view. A zero balance goes to service selection with the
		// main-prepaid origin and this activity is finished. A nonzero balance shows a
		// cancel/confirm dialog, and confirm leads to the refund screen.
		mTmoney.info(new OnTmoneyInfoListener() {

			@Override
			public void onTmoneyInfoSuccess(String cardNum, String vanNum, int balance) {
				if(balance == 0)
				{
					Intent intentSvcJoin = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
					intentSvcJoin.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID);
					startNextActivity(intentSvcJoin);
					finish();
				}
				else
				{
					// Any remaining balance must be refunded before joining. The confirm button's
					// listener sets GO_NEXT so the refund screen knows to continue to service
					// joining.
					mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LeftAllMenuActivity.this, getString(R.string.postpaid_common_msg_3),
							closeListener, goRefundListener, getString(R.string.btn_cancel), getString(R.string.btn_check),false);
				}
			}

			@Override
			public void onTmoneyInfoFail(String errorCode, String errorMsg) {
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LeftAllMenuActivity.this, errorMsg, closeListener,
						getString(R.string.btn_check), false);

			}

			// These listener fields belong to the anonymous listener object and are set when it is
			// built, so they exist before either callback can run.
			View.OnClickListener closeListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					if (mTmoneyDialog != null) {
						mTmoneyDialog.dismiss();
					}
				}
			};

			View.OnClickListener goRefundListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mTmoneyDialog != null) {
						mTmoneyDialog.dismiss();
					}

					//티머니 잔액 환불
					Intent intent = new Intent(getApplicationContext(),RefundForPrepaidUserActivity.class);
					// This extra tells the refund screen where to go after it finishes.
					intent.putExtra("GO_NEXT","GO_NEXT_SERVICE_JOIN");
					startNextActivity(intent);
				}
			};
		});

	}

	protected void startNextActivity(Intent intent) {
        // The cleanup runs first, so the screen being left stays alive until the new one is
        // requested. TmoneyCardData is cleared only after the start call returns.
        ActivityStackCleaner.getInstance().startNextActivity(this, intent);
        TmoneyCardData.getInstance().clear();
	}

	public int dpToPixel(float dp) {
		// Uses the display density, with the result cut to an int: 10 dp at density 2.0 gives 20
		// px, and 10.5 dp at density 1.5 gives 15.75, stored as 15.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
	}

	/**
	 * Lazily created singleton that keeps weak references to the screens registered in onCreate,
	 * so a tracked activity can still be garbage collected.
	 */
	public static class ActivityStackCleaner {
        private final String TAG = ActivityStackCleaner.class.getSimpleName();

        private class ActivityRef {
            WeakReference<Activity> ref = new WeakReference<>(null);
            /**
             * Each entry gets a number from the shared counter. It is assigned but not read by the
             * shown methods.
             */
            int uniqueID = 0;
        }

        private static ActivityStackCleaner mCleaner = null;
        private ArrayList<ActivityRef> mActList = new ArrayList<>();
        private static int mLastUniqueID = 0;

        // 싱글톤 접근 제한
        private ActivityStackCleaner() {
        }

        private ActivityRef createActivityRef(Activity activity) {
            ActivityRef ref = new ActivityRef();
            ref.ref = new WeakReference<>(activity);
            ref.uniqueID = makeUniqueID();
            return ref;
        }

        public static ActivityStackCleaner getInstance() {
            if( mCleaner == null ) {
                mCleaner = new ActivityStackCleaner();
            }
            return mCleaner;
        }

        private boolean isDestroyedActivity(int pos, ActivityRef iterItem) {
            // Collected references and activities Android reports as destroyed are both treated as
            // dead and dropped from the list.
            if( iterItem.ref.get() == null || iterItem.ref.get().isDestroyed() == true ) {
                return true;
            }
            return false;
        }

        private synchronized int makeUniqueID() {
            // Pre-increment makes the first ID 1. Zero stays the default of an unfilled
            // ActivityRef.
            return ++mLastUniqueID;
        }

        public void addActivity(Activity currentActivity) {
            ActivityRef ref = createActivityRef(currentActivity);
            mActList.add(ref);
        }

        /**
         * Walks the list once. Dead entries are removed. Live entries that are the caller or a
         * MainActivity are kept. Every other live activity is removed and finished. For example,
         * the tracked list [MainActivity, A, B] with B calling ends as [MainActivity, B], with A
         * finished.
         */
        public void clearGarbageActivity(Activity currentActivity) {
            try {
                Iterator<ActivityRef> iter = mActList.iterator();
                int pos = 0;
                while (iter.hasNext()) {
                    ActivityRef iterItem = iter.next();
                    if( isDestroyedActivity(pos, iterItem) ) {
                        iter.remove();
                    } else {
                        Activity nextAct = iterItem.ref.get();
                        // Screens kept here are only logged, while every other live activity is
                        // finished.
                        if( currentActivity == nextAct || nextAct instanceof MainActivity ) {
                            // pass..
                            LogHelper.d(TAG, "["+pos+"] "+nextAct.getClass().getSimpleName());
                        } else {
                            // do..
                            LogHelper.d(TAG, "["+pos+"] "+nextAct.getClass().getSimpleName()+" >> finish <<");
                            // Each entry is removed through the iterator before finish is called,
                            // which avoids a ConcurrentModificationException and prevents the same
                            // activity from being finished twice.
                            iter.remove();
                            nextAct.finish();
                        }
                    }
                    // pos counts every entry visited, including removed ones, so the logged index
                    // is the original position.
                    pos++;
                }
            } catch(Exception e) {
                // Any exception during cleanup is only logged. startNextActivity still starts the
                // next screen.
                LogHelper.e( TAG, LogHelper.printStackTraceToString(e) );
            }
        }

        public void startNextActivity(Activity currentActivity, Intent intent) {
            clearGarbageActivity(currentActivity);
            currentActivity.startActivity(intent);
            // Applies the shared slide animation to every move made through this path.
            currentActivity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
    }

	public void showTMileageJoiner(String message) {
		// Any visible join prompt is dismissed first, so repeated calls leave at most one on
		// screen.
		if (tmoneyDialog != null && tmoneyDialog.isShowing()) {
			tmoneyDialog.dismiss();
		}
		tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, message,
				view -> {
					if (tmoneyDialog != null && tmoneyDialog.isShowing()) {
						tmoneyDialog.dismiss();
					}
					// Cancel clears the field so the next call starts fresh.
					tmoneyDialog = null;
				}, view -> {
					if (tmoneyDialog != null && tmoneyDialog.isShowing()) {
						tmoneyDialog.dismiss();
					}

					tmoneyDialog = null;

					Intent intent = new Intent(getApplicationContext(), WebMemberActivity.class);
					intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_JOIN);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					// Join opens web member registration in join mode and finishes this activity.
					// This path uses startActivity directly, so the stack cleaner is not involved.
					finish();
				}, getString(R.string.btn_cancel), getString(R.string.web_member_join),false);
	}

	/** 로길로카드 충전 방법선택으로 이동 **/
	private void startLoadMehotdChoiceActivity() {
		// Returns 0 when loading is allowed. Any other value is used as a string resource id for
		// the toast, and no screen opens.
		int errorRes = TmoneyData.getInstance(this)
								 .isAbleTmoneyCardLoad();
		if(errorRes != 0){
			Toast.makeText(this, getString(errorRes), Toast.LENGTH_SHORT).show();
			return ;
		}

		Intent intent = new Intent(this, LoadMethodChoiceActivity.class);
		intent.putExtra("REQ_TYPE", "CHARGE");
		// The plate origin distinguishes a drawer-started load from the tmoney and gift origins
		// that onItemClickCard checks for.
		intent.putExtra("load_method_from", "load_method_from_plate");
		startActivity(intent);

	}

	/**
	 * 분실도난 신청 화면으로 이동.
	 */
	private void onClickLostStolenApply() {

		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTmoneyDialog.dismiss();
			}
		};

		View.OnClickListener detailListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTmoneyDialog.dismiss();
				startLostStolenApplyActivity();
			}
		};

		mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_info_80_05),
				closeListener, detailListener,getString(R.string.btn_close), getString(R.string.detail_view));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed by touching outside it or pressing back, so it closes
		// only through its close or detail button.
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}

	/** 분실도난 신청 화면으로 이동*/
	private void startLostStolenApplyActivity() {
		// 현재 화면과 날아갈 화면이 동일할 경우 메뉴드로워만 닫아준다.
		if(!(getLocalClassName().equals(LostStolenApplyActivity.class.getName()))){
			// 이동
			Intent intent = new Intent(getApplicationContext(), LostStolenApplyActivity.class);
			startNextActivity(intent);

		}else{
			mDrawer.closeMenu();
		}
	}
}
