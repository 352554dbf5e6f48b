/*
 * Shows the screen where a top-up method is picked and turns each button tap into an Intent for
 * the next screen. setExtras reads the launch extras first, because mIsPlate decides which layout
 * ViewHolder inflates, which buttons exist, and whether events_plate or events_tmoney wires them.
 * Most taps run through an RxJava chain that builds the Intent, adds extras one step at a time and
 * ends in startNextActivity, which first closes the static PopupMenu. Scrolling drives two banner
 * features: it pauses or resumes the rolling banner timer, and it calls checkViewCount to record
 * each line banner once half of it is on screen. The finish override marks TmoneyCardData for
 * clearing whenever this screen finishes.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.fragment.RollingBannerFragment;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.NativeListManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.fenlera.view.ObservableScrollView;

import io.reactivex.Observable;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 충전 방법 선택
 */
public class LoadMethodChoiceActivity extends LeftAllMenuActivity implements AdminInterface.OnAdminInterfaceListener, ObservableScrollView.ScrollListner {
	private final String TAG = LoadMethodChoiceActivity.class.getSimpleName();

	/**
	 * Rolling top banner, taken from the layout fragment in onCreate and nulled in onDestroy, so
	 * the lifecycle and scroll callbacks check it for null before using it.
	 */
	private RollingBannerFragment mRollingBannerFragment = null;
	/**
	 * Line banner manager, created only in non-plate mode. checkViewCount returns early while it
	 * is null, so plate mode never records line banner views.
	 */
	private NativeListManager mNativeListMgr = null;
	/**
	 * Set once every line banner has been counted as viewed. After that, checkViewCount returns at
	 * its first check.
	 */
	private boolean mLineViewDone = false;
	/**
	 * Whether the rolling banner timer should be running. A successful banner load sets it, scroll
	 * position toggles it, and onResume reads it to decide whether to restart the timer.
	 */
	private boolean mIsRolling = false;
	private DisplayManager.EDISPLAY_FROM mDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_21_CHARGE_BOTTOM_BANNER;

	private ViewHolder mView = null;
	/**
	 * Launch extras read by setExtras. This value is forwarded to most next screens as
	 * load_method_from, mStrPlateCardNo goes only with the plate easy-pay intents, and mStrReqOri
	 * only changes back navigation.
	 */
	private String mStrLoadFrom = null;
	private String mStrPlateCardNo = null;
	private String mStrReqOri = null;
	/**
	 * True only when load_method_from equals "load_method_from_plate". It must be set before
	 * ViewHolder is built, because it picks the layout and the buttons.
	 */
	private boolean mIsPlate = false;
	/**
	 * Container of the line banners. Its visibility and top edge are the first gates in
	 * checkViewCount.
	 */
	private FrameLayout flLineBanner;

	/**
	 * Inflates the layout for the current mode into ll_choice_method and looks up every view that
	 * the events methods subscribe to. Buttons that belong only to the other mode stay null, so
	 * only the matching events method may touch them.
	 */
	public class ViewHolder {
		LinearLayout llChoiceMetod = null;

		TextView tvTitle;
		ImageButton btnLeft, btnRight;
		ObservableScrollView svGroup; //스크롤 

		/* 선택 버튼들 */

		/* 공통 */
		LinearLayout btnCard, btnTmileage, btnGoPoint;
		LinearLayout btnToss, btnKakao, btnPayco, btnLpoint;

		/* 교통카드 충전이 아닌 경우 (기본 화면) */
		LinearLayout btnHandphone, btnGift, btnLoadEtc;
		LinearLayout	btnRequestAck = null; //교통카드 충전

		public ViewHolder(Activity activity) {
			LinearLayout parent = (LinearLayout)activity.findViewById(R.id.ll_choice_method);
			llChoiceMetod = parent;
			LayoutInflater inflater = activity.getLayoutInflater();
			// mIsPlate is read here, so setExtras must already have run. Adding the inflated
			// layout to parent puts its buttons where activity.findViewById below can find them.
			parent.addView( inflater.inflate(mIsPlate? R.layout.load_method_choice_tcard:R.layout.load_method_choice_tmoney, null) );

			tvTitle = (TextView)activity.findViewById(R.id.tv_title);
			btnLeft = (ImageButton)activity.findViewById(R.id.btn_left);
			btnRight = (ImageButton)activity.findViewById(R.id.btn_right);
			svGroup = (ObservableScrollView) activity.findViewById(R.id.sv_group);

			/* 공통 */
			btnCard = (LinearLayout)activity.findViewById(R.id.btn_card);
			btnTmileage = (LinearLayout)activity.findViewById(R.id.btn_t_mileage);
			btnGoPoint = (LinearLayout)activity.findViewById(R.id.btn_go_point);
			btnToss = (LinearLayout)activity.findViewById(R.id.btn_charge_toss);
			btnKakao = (LinearLayout)activity.findViewById(R.id.btn_charge_kakao);
			btnPayco = (LinearLayout)activity.findViewById(R.id.btn_charge_payco);
			btnLpoint = (LinearLayout)activity.findViewById(R.id.btn_charge_lpoint);

			// The plate layout supplies btnRequestAck, and the other layout supplies the
			// handphone, gift and other-method buttons. Whichever set is not looked up stays null.
			if (mIsPlate) { //교통카드 충전
				btnRequestAck =(LinearLayout)activity.findViewById(R.id.btnNfcMainRetry);
			} else { //기본 화면
				btnHandphone = (LinearLayout)activity.findViewById(R.id.btn_handphone);
				btnGift = (LinearLayout)activity.findViewById(R.id.btn_gift);
				btnLoadEtc = (LinearLayout)activity.findViewById(R.id.btn_load_etc);
			}

			// Gives the static PopupMenu the launch source so its items can forward it as
			// load_method_from. It reads the outer mStrLoadFrom, which setExtras has already
			// filled.
			PopupMenu.set(mStrLoadFrom);
		}
	}

	/**
	 * Static holder for the single other-methods popup shown under btnLoadEtc. Its fields are
	 * shared by all instances, so show closes any earlier popup, and onDestroy clears mActivity
	 * when it points to the activity being destroyed.
	 */
	static class PopupMenu {
		private static String mStrLoadFrom = null;
		private static PopupWindow mPopup = null;
		/**
		 * Activity that launches the popup items' screens. show sets it, and onPopupItemClick
		 * reads it.
		 */
		private static Activity mActivity = null;

		public static void set(String strLoadFrom) {
			mStrLoadFrom = strLoadFrom;
		}

		/**
		 * Converts dp to pixels using the display density and truncates the result. For example,
		 * 24dp gives 48 pixels at density 2.0 and 63 pixels at density 2.625.
		 */
		private static int dpToPixel(Context context, float dp) {
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dp, context.getResources().getDisplayMetrics());
		}

		private static void setupButton(View rootView, int id) {
			LinearLayout btn = (LinearLayout)rootView.findViewById(id);
			btn.setOnClickListener(popupListener);
		}

		/**
		 * One shared listener for both popup items; onPopupItemClick tells them apart by view id.
		 */
		static View.OnClickListener popupListener = (v) -> {
			onPopupItemClick(v);
		};

		/**
		 * Each item opens its input screen from mActivity, with load_method_from set to the value
		 * handed over by set. Any other id does nothing.
		 */
		static void onPopupItemClick(View v) {
			switch (v.getId()) {
				case R.id.btn_account_transfer:
					Intent intent = new Intent(mActivity, LoadAccountTransferInputActivity.class);
					intent.putExtra("load_method_from", mStrLoadFrom);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					break;

				case R.id.btn_t_coin:
					intent = new Intent(mActivity, LoadTCoinInputActivity.class);
					intent.putExtra("load_method_from", mStrLoadFrom);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					break;
			}
		}

		public static boolean isShowing() {
			if (mPopup != null && mPopup.isShowing()) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Closes any earlier popup first so mPopup tracks at most one. It then inflates a fresh
		 * popup that spans the full width and wraps its height.
		 */
		public static void show(Activity activity, View v) {
			close();

			mActivity = activity;

			View rootView = View.inflate(activity, R.layout.load_method_tmoney_load_etc, null);
			LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.load_method_load_etc_layout);

			setupButton(rootView, R.id.btn_account_transfer);
			setupButton(rootView, R.id.btn_t_coin);

			int pixel = dpToPixel(activity, 24);
			mPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopup.setAnimationStyle(-1); // default animation
			// 앵커 아래에 붙이되 24dp 만큼 위로 올림
			mPopup.showAsDropDown(v, 0, -pixel);

			// Fonts are applied to the popup's own layout because the popup is a separate window,
			// outside the content view that setViewDescriptiojn restyles.
			AppManager.getInstance(activity).setFont(layout);
		}

		/**
		 * Dismisses the popup only if it is showing, but always drops the reference. Afterwards
		 * isShowing reports false, and close can be called again with no effect.
		 */
		public static void close() {
			if (isShowing() == true) {
				mPopup.dismiss();
			}
			mPopup = null;
		}

		private PopupMenu() {
		}
	}

	/**
	 * Records a view for each line banner once at least half of it has scrolled into the viewport.
	 * The viewport runs from getScrollY to getScrollY plus the scroll view height. A banner's
	 * position is flLineBanner's top plus the banner's own top within the container. Example:
	 * scrollY 300 with height 1000 gives a bottom edge of 1300. A banner at 200 inside a container
	 * at 1000, with height 240, has its midpoint at 1320, so it is not recorded until the bottom
	 * edge passes 1320.
	 */
	private void checkViewCount() {
		int verticalCheck1 = mView.svGroup.getScrollY();
		int verticalCheck2 = verticalCheck1 + mView.svGroup.getHeight();

		/* 1. 노출되기 전이거나 기노출 됐으면 통과 */
		if (flLineBanner.getVisibility() != View.VISIBLE || mLineViewDone == true) {
			return;
		}

		/* 2. 아래그림 노출 안됐으면 통과*/
		if (verticalCheck2 <= flLineBanner.getTop() ) {
			return;
		}

		/* 3. 배너 매니저가 없으면 통과 */
		if (mNativeListMgr == null) {
			return;
		}

		int bannerListCount = mNativeListMgr.getBannerListCount();

		int crntBannerViewTop = 0;
		boolean isEventLine = false;
		int viewDoneCount = 0;

		for ( int bannerIndex = 0; bannerIndex < bannerListCount; bannerIndex ++) {
			// Banners the manager already reports as viewed only add to the count and are not
			// recorded again here.
			isEventLine = mNativeListMgr.getBannerIsView(bannerIndex);

			//기노출
			if (isEventLine == true) {
				++viewDoneCount;
				continue;
			}

			RelativeLayout rl = mNativeListMgr.getBannerRelativeLayout(bannerIndex);

			crntBannerViewTop = flLineBanner.getTop() + rl.getTop();

			// 검사할 이벤트 라인 위치가  스크롤 하단 밑이면 아무 변화 없음
			if ( verticalCheck2 <= crntBannerViewTop + rl.getHeight()/2) {
				continue;
			}

			//TAG || ACTION || LIST_INDEX 노출 카운트 처리
			mNativeListMgr.viewCountCheck("A0053", bannerIndex);
			++viewDoneCount;
		}

		// 모든 라인 화면에 1번 이상 노출 처리 되면 더이상 처리 없음.
		if (viewDoneCount == bannerListCount) {
			// With zero banners the counts match at once, so mLineViewDone is set on the first
			// pass that gets this far.
			mLineViewDone = true;
			LogHelper.d(TAG, "#### mLineViewDone");
			return;
		}
	}

	/**
	 * Wires btnGoPoint, which exists in both layouts. The chain builds a FromLifeActivity intent,
	 * adds the menu, from_activity and load_method_from extras, and finishes this screen in
	 * doOnNext before the subscriber starts the next screen.
	 */
	private void commonEvent(boolean isPlate) {
		clickObservable(mView.btnGoPoint)
				.doOnSubscribe(this::addDisposable)
				.map(this::fromLifeIntent)
				.map(LoadMethodChoiceActivity::putMenuAd) //INTENT 메뉴광고 추가.
				.map(LoadMethodChoiceActivity::putFromActivity)
				.map(this::putLoadMethodFrom)
				.doOnNext(this::finishAfterLoad)
				.subscribe( this::startNextActivity);
	}

	/**
	 * 이벤트 설정
	 */
	private void events() {
		clickObservable(mView.btnLeft).subscribe(this::openMenu);
		clickObservable(mView.btnRight).subscribe(this::showHelp);

		// The title bar buttons are wired in both modes. The rest depends on mIsPlate, because
		// each mode's ViewHolder leaves the other mode's buttons null.
		if (mIsPlate == true) {
			events_plate();
		} else {
			events_tmoney();
		}
	}

	/**
	 * In plate mode every top-up button leads to TmoneyCardMainActivity, and the extras tell it
	 * how to charge. load_method_from_plate_method_value names the route, REQ_TYPE is CHARGE, and
	 * the easy-pay routes also add plate_card_no and easy_load_type.
	 */
	private void events_plate() {
		clickObservable(mView.btnTmileage)
				.doOnSubscribe(this::addDisposable)
				.subscribe(this::plateTMileageStart);
		// doOnNext runs before the subscribe consumer, so this screen is finished before
		// TmoneyCardMainActivity is started with REQ_TYPE UNCONFIRM.
		clickObservable(mView.btnRequestAck)
				.doOnSubscribe(this::addDisposable)
				.doOnNext(this::finishFromPlate)
				.subscribe(this::plateRequestAckStart);

		// The card route does not always start the next screen: plateCardStart may refuse and show
		// a message, or add CARD_FEE first.
		clickObservable(mView.btnCard)
				.doOnSubscribe(this::addDisposable)
				.map(this::plateCardIntent)
				.map(this::plateCardPutFrom)
				.map(LoadMethodChoiceActivity::putPlateCredit)
				.map(LoadMethodChoiceActivity::putPlateReqTypeCharge)
				.subscribe( this::plateCardStart );

		// The three easy-pay chains differ only in their easy_load_type value. The plateTayco
		// methods belong to the btnPayco chain.
		clickObservable(mView.btnToss)
				.doOnSubscribe(this::addDisposable)
				.map(this::plateTossIntent)
				.map(this::plateTossPutFrom)
				.map(this::plateTossPutCardNo)
				.map(LoadMethodChoiceActivity::putPlateEasy)
				.map(LoadMethodChoiceActivity::putPlateTossReqType)
				.map(LoadMethodChoiceActivity::putPlateTossType)
				.subscribe( this::startNextActivity );

		clickObservable(mView.btnKakao)
				.doOnSubscribe(this::addDisposable)
				.map(this::plateKakaoIntent)
				.map(this::plateKakaoPutFrom)
				.map(this::plateKakaoPutCardNo)
				.map(LoadMethodChoiceActivity::putPlateKakaoEasy)
				.map(LoadMethodChoiceActivity::putPlateKakaoReqType)
				.map(LoadMethodChoiceActivity::putPlateKakaoType)
				.subscribe( this::startNextActivity );

		clickObservable(mView.btnPayco)
				.doOnSubscribe(this::addDisposable)
				.map(this::plateTaycoIntent)
				.map(this::plateTaycoPutFrom)
				.map(this::plateTaycoPutCardNo)
				.map(LoadMethodChoiceActivity::putPlatePaycoEasy)
				.map(LoadMethodChoiceActivity::putPlatePaycoReqType)
				.map(LoadMethodChoiceActivity::putPlatePaycoType)
				.subscribe( this::startNextActivity );

		commonEvent(true);

		// Registers this activity so onScrollChanged drives the banners; setViewDescriptiojn has
		// already registered it the same way.
		mView.svGroup.setListner(this);
	}

	/**
	 * In non-plate mode, four buttons map to input screens and share one chain. The four easy-pay
	 * buttons all open LoadTossPaycoInputActivity and differ only in easy_load_type. btnLoadEtc
	 * toggles PopupMenu instead of navigating.
	 */
	private void events_tmoney() {
		/* 1. 카드입력, 핸드폰 입력, T마일리지, GIFT 충전 처리 */
		Observable<Class> classCard = clickObservable(mView.btnCard).map(LoadMethodChoiceActivity::cardInputClass);
		Observable<Class> classHandphone = clickObservable(mView.btnHandphone).map(LoadMethodChoiceActivity::handphoneInputClass);
		Observable<Class> classTMileage = clickObservable(mView.btnTmileage).map(LoadMethodChoiceActivity::tMileageInputClass);
		Observable<Class> classGift = clickObservable(mView.btnGift).map(LoadMethodChoiceActivity::giftChoiceClass);

		Observable<Class> observables1 = Observable.merge(classCard, classHandphone);
		Observable<Class> observables2 = Observable.merge(classTMileage, classGift);
		// merge subscribes to all four click streams, so the single addDisposable call here covers
		// every one of them. Whichever button was tapped decides the class that newIntentFor uses.
		Observable.merge(observables1, observables2)
				.doOnSubscribe(this::addDisposable)
				.map(this::newIntentFor) //선택된 화면의 INTENT 생성한다.
				.map(this::putTmoneyFrom)
				.subscribe( this::startNextActivity );

		/* 2. 간편충전 토스 충전 처리  */
		clickObservable(mView.btnToss)
				.doOnSubscribe(this::addDisposable)
				.map(this::tmoneyTossIntent)
				.map(this::tmoneyTossPutFrom)
				.map(LoadMethodChoiceActivity::putTmoneyTossType)
				.subscribe( this::startNextActivity );

		/* 3. 간편충전 카카오페이 충전 처리 */
		clickObservable(mView.btnKakao)
				.doOnSubscribe(this::addDisposable)
				.map(this::tmoneyKakaoIntent)
				.map(this::tmoneyKakaoPutFrom)
				.map(LoadMethodChoiceActivity::putTmoneyKakaoType)
				.subscribe( this::startNextActivity );

		/* 4. 간편충전 페이코 충전 처리*/
		clickObservable(mView.btnPayco)
				.doOnSubscribe(this::addDisposable)
				.map(this::tmoneyPaycoIntent)
				.map(this::tmoneyPaycoPutFrom)
				.map(LoadMethodChoiceActivity::putTmoneyPaycoType)
				.subscribe( this::startNextActivity );

		/* 5. 간편충전 엘포인트 충전 처리*/
		clickObservable(mView.btnLpoint)
				.doOnSubscribe(this::addDisposable)
				.map(this::tmoneyLpointIntent)
				.map(this::tmoneyLpointPutFrom)
				.map(LoadMethodChoiceActivity::putTmoneyLpointType)
				.subscribe( this::startNextActivity );

		/* 6. 기타 충전 처리 */
		clickObservable(mView.btnLoadEtc)
				.doOnSubscribe(this::addDisposable)
				.subscribe(this::togglePopup);

		// btnGoPoint exists in both layouts, so it is wired the same way as in plate mode.
		commonEvent(false);

		//스크롤
		mView.svGroup.setListner(this);
	}

	/**
	 * The static helpers below each set one extra and return the same intent so they chain inside
	 * map. Declaring throws Exception fits RxJava 2's Function, whose apply may throw.
	 */
	static Intent putMenuAd(Intent intent) throws Exception {
		intent.putExtra("menu", "ad");
		return intent;
	}

	static Intent putFromActivity(Intent intent) throws Exception {
		intent.putExtra("from_activity", LoadMethodChoiceActivity.class.getName());
		return intent;
	}

	/* 교통카드 충전 */
	static Intent putPlateCredit(Intent intent) throws Exception {
		intent.putExtra("load_method_from_plate_method_value", "load_method_from_plate_credit");
		return intent;
	}

	static Intent putPlateReqTypeCharge(Intent intent) throws Exception {
		intent.putExtra("REQ_TYPE", "CHARGE");
		return intent;
	}

	static Intent putPlateEasy(Intent intent) throws Exception {
		intent.putExtra("load_method_from_plate_method_value", "load_method_from_plate_easy");
		return intent;
	}

	static Intent putPlateTossReqType(Intent intent) throws Exception {
		intent.putExtra("REQ_TYPE", "CHARGE");
		return intent;
	}

	static Intent putPlateTossType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.TOSS.getType());
		return intent;
	}

	static Intent putPlateKakaoEasy(Intent intent) throws Exception {
		intent.putExtra("load_method_from_plate_method_value", "load_method_from_plate_easy");
		return intent;
	}

	static Intent putPlateKakaoReqType(Intent intent) throws Exception {
		intent.putExtra("REQ_TYPE", "CHARGE");
		return intent;
	}

	static Intent putPlateKakaoType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.KAKAO.getType());
		return intent;
	}

	static Intent putPlatePaycoEasy(Intent intent) throws Exception {
		intent.putExtra("load_method_from_plate_method_value", "load_method_from_plate_easy");
		return intent;
	}

	static Intent putPlatePaycoReqType(Intent intent) throws Exception {
		intent.putExtra("REQ_TYPE", "CHARGE");
		return intent;
	}

	static Intent putPlatePaycoType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.PAYCO.getType());
		return intent;
	}

	/* 티머니 충전 */
	static Intent putTmoneyTossType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.TOSS.getType());
		return intent;
	}

	static Intent putTmoneyKakaoType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.KAKAO.getType());
		return intent;
	}

	static Intent putTmoneyPaycoType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.PAYCO.getType());
		return intent;
	}

	static Intent putTmoneyLpointType(Intent intent) throws Exception {
		intent.putExtra("easy_load_type", CodeConstants.EPAYMENT_TYPE.LPOINT.getType());
		return intent;
	}

	/**
	 * The class mappers ignore the emitted button and only choose the target screen for the merged
	 * chain in events_tmoney.
	 */
	static Class cardInputClass(LinearLayout btnCard) throws Exception {
		return LoadCardInputActivity.class;
	}

	static Class handphoneInputClass(LinearLayout btnHandphone) throws Exception {
		return LoadHandphoneInputActivity.class;
	}

	static Class tMileageInputClass(LinearLayout btnTmileage) throws Exception {
		return LoadTMileageInputActivity.class;
	}

	static Class giftChoiceClass(LinearLayout btnGift) throws Exception {
		return LoadGiftChoiceActivity.class;
	}

	@Override
	protected int getDragMode() {
		return 1;
	}

	@Override
	protected Position getDrawerPosition() {
		return Position.START;
	}

	/**
	 * Returns false here, so onRestart, onPause and onResume in this class continue past their
	 * GetIsFinish checks.
	 */
	public boolean GetIsFinish() {
		return false;
	}

	/**
	 * Intent에서 데이터 가져옴
	 */
	private void setExtras() {
		// A missing extra leaves its field null. TextUtils.equals treats null as unequal to any
		// string, so a missing load_method_from selects non-plate mode.
		mStrLoadFrom = getIntent().getStringExtra("load_method_from");
		mStrPlateCardNo = getIntent().getStringExtra("plate_card_no");
		mStrReqOri = getIntent().getStringExtra("REQ_TYPE_ORI");
		mIsPlate = TextUtils.equals(mStrLoadFrom, "load_method_from_plate");
		LogHelper.d(TAG, "mStrLoadFrom:" + mStrLoadFrom +
				" mStrReqOri:" + mStrReqOri);
	}

	/**
	 * 화면 설정, 폰트
	 */
	private void setViewDescriptiojn() {
		mView.tvTitle.setText( mIsPlate? R.string.str_tcard_charge_title : R.string.title_load_method_choice_title );
		mView.btnRight.setVisibility(View.VISIBLE);
		mView.svGroup.setListner(this);

		//전체폰트 변경
		ViewGroup decor = (ViewGroup) findViewById(android.R.id.content);//상위ViewGroup
		AppManager.getInstance(this).setFont(decor);//AppManager 폰트 변경 호출
		AppManager.getInstance(this).setFont(mView.tvTitle);
	}

	@Override
	public void finish() {

		// super.finish runs first, and then the clear option is set. This happens on every finish
		// call, including those from commonEvent, finishFromPlate and onBackPressed.
		super.finish();

		TmoneyCardData tcard = TmoneyCardData.getInstance();
		tcard.setClearOption(true);
	}

	public String getStrLoadFrom() {
		return mStrLoadFrom;
	}

	/**
	 * 일상에서 충전하기
	 */
	public Intent fromLifeIntent(LinearLayout btnGoPoint) throws Exception {
		Intent intent = new Intent(getApplicationContext(), FromLifeActivity.class);

		return intent;
	}

	public Intent putLoadMethodFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	/**
	 * Used as a doOnNext consumer. It ignores the intent and finishes this screen before the
	 * chain's subscriber starts the next one.
	 */
	public void finishAfterLoad(Intent intent) throws Exception {
		finish();
	}

	/**
	 * Also closes the popup, so it is not left showing while the drawer is open.
	 */
	public void openMenu(ImageButton v) throws Exception {
		mDrawer.openMenu();
		if (PopupMenu.isShowing() == true) {
			PopupMenu.close();
		}
	}

	/**
	 * The help text depends on the mode. The dialog's Observable is subscribed with no consumer,
	 * so its result is ignored.
	 */
	public void showHelp(ImageButton v) throws Exception {
		String strMsgInfo = null;

		if (mIsPlate == false) {
			strMsgInfo = getString(R.string.load_msg_info_3);
		} else {
			strMsgInfo = getString(R.string.load_msg_info_4);
		}

		TEtc.getInstance().TmoneyDialog(this, strMsgInfo, getString(R.string.btn_check))
				.subscribe();
	}

	/**
	 * Builds the T-mileage plate intent in one step, with route load_method_from_plate_tmileage
	 * and REQ_TYPE CHARGE, and starts it through startNextActivity.
	 */
	public void plateTMileageStart(LinearLayout btnTmileage) throws Exception {
		Intent intent = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
		intent.putExtra("load_method_from", mStrLoadFrom);
		intent.putExtra("load_method_from_plate_method_value", "load_method_from_plate_tmileage");
		intent.putExtra("REQ_TYPE", "CHARGE");

		startNextActivity(intent);
	}

	public void finishFromPlate(LinearLayout btnRequestAck) throws Exception {
		finish();
	}

	/**
	 * Calls startActivity directly instead of startNextActivity, so the override's popup close
	 * does not run here. The forward animation is applied after the start.
	 */
	public void plateRequestAckStart(LinearLayout btnRequestAck) throws Exception {
		Intent intent = new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
		intent.putExtra("REQ_TYPE", "UNCONFIRM");
		startActivity(intent);
		overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
	}

	public Intent plateCardIntent(LinearLayout btnCard) throws Exception {
		return new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
	}

	public Intent plateCardPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	/**
	 * isAbleTmoneyCardCredit returns a status. A positive value is a string resource id explaining
	 * why card charging is refused, and the method returns without starting anything. Zero adds
	 * CARD_FEE from getFee. A negative value starts the next screen with no fee extra.
	 */
	public void plateCardStart(Intent intent) throws Exception {
		TmoneyData data = TmoneyData.getInstance(getApplicationContext());

		int msgId = data.isAbleTmoneyCardCredit();
		if (msgId > 0) {
			// The partner-credit message is a format string filled with the affiliate name twice
			// and shown through showDialogAndGotoPartner. Any other positive id is shown as a
			// short Toast.
			if (msgId == R.string.str_tcard_charge_need_partner_credit) {
				showDialogAndGotoPartner(	getString( R.string.str_tcard_charge_need_partner_credit,
													data.getAfltName(),
													data.getAfltName()
				   ));
			} else {
				Toast.makeText(this, getString(msgId), Toast.LENGTH_SHORT).show();
			}

			return;
		} else if (msgId == 0) {
			intent.putExtra("CARD_FEE", data.getFee());
		}

		startNextActivity(intent);
	}

	public Intent plateTossIntent(LinearLayout btnToss) throws Exception {
		return new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
	}

	public Intent plateTossPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	public Intent plateTossPutCardNo(Intent intent) throws Exception {
		intent.putExtra("plate_card_no", mStrPlateCardNo);
		return intent;
	}

	public Intent plateKakaoIntent(LinearLayout btnKakao) throws Exception {
		return new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
	}

	public Intent plateKakaoPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	public Intent plateKakaoPutCardNo(Intent intent) throws Exception {
		intent.putExtra("plate_card_no", mStrPlateCardNo);
		return intent;
	}

	public Intent plateTaycoIntent(LinearLayout btnPayco) throws Exception {
		return new Intent(getApplicationContext(), TmoneyCardMainActivity.class);
	}

	public Intent plateTaycoPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	public Intent plateTaycoPutCardNo(Intent intent) throws Exception {
		intent.putExtra("plate_card_no", mStrPlateCardNo);
		return intent;
	}

	public Intent tmoneyTossIntent(LinearLayout btnToss) throws Exception {
		return new Intent(getApplicationContext(), LoadTossPaycoInputActivity.class);
	}

	public Intent tmoneyTossPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	public Intent tmoneyKakaoIntent(LinearLayout btnKakao) throws Exception {
		return new Intent(getApplicationContext(), LoadTossPaycoInputActivity.class);
	}

	public Intent tmoneyKakaoPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	public Intent tmoneyPaycoIntent(LinearLayout btnPayco) throws Exception {
		return new Intent(getApplicationContext(), LoadTossPaycoInputActivity.class);
	}

	public Intent tmoneyPaycoPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	/**
	 * Decides from PopupMenu's static state whether to open or close, and anchors the popup under
	 * btnLoadEtc.
	 */
	public void togglePopup(LinearLayout btnLoadEtc) throws Exception {
		if (PopupMenu.isShowing() == false) {
			PopupMenu.show(this, mView.btnLoadEtc);
		} else {
			PopupMenu.close();
		}
	}

	public Intent newIntentFor(Class activity) throws Exception {
		return new Intent(getApplicationContext(), activity);
	}

	public Intent putTmoneyFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	public Intent tmoneyLpointIntent(LinearLayout btnLpoint) throws Exception {
		return new Intent(getApplicationContext(), LoadTossPaycoInputActivity.class);
	}

	public Intent tmoneyLpointPutFrom(Intent intent) throws Exception {
		intent.putExtra("load_method_from", mStrLoadFrom);
		return intent;
	}

	/**
	 * BACK 버튼
	 */
	@Override
	public void onBackPressed() {
		// Any drawer state other than open or closed ignores back.
		if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
			// When the drawer is open, back only closes it and the screen stays.
			mDrawer.closeMenu();
		} else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
			// The popup is closed before finishing so it does not stay on screen after the
			// activity is gone.
			PopupMenu.close();
			finish();

			//BackKey Back이동
			if (TextUtils.equals(mStrReqOri, "SELECT")) {
				// REQ_TYPE_ORI SELECT only finishes this screen; no other screen is started.
				return;
			}

			// From the gift flow, back reopens GiftMainActivity on its send tab. From any other
			// non-plate source it opens MainActivity. Plate mode only finishes.
			if (TextUtils.equals(mStrLoadFrom, "load_method_from_gift")) {
				Intent intent = new Intent(getApplicationContext(), GiftMainActivity.class);
				intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			} else if (TextUtils.equals(mStrLoadFrom, "load_method_from_plate") == false) {
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			}
		}
	}

	/**
	 * 시작
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. The drawer content must be set before ViewHolder looks up views,
		// setExtras must run before ViewHolder because mIsPlate picks the layout, and events needs
		// mView.
		mDrawer.setContentView(R.layout.load_method_choice_activity);
		mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
		mDrawer.setDropShadowEnabled(false);

		setExtras();

		mView = new ViewHolder(this);
		setViewDescriptiojn();

		events();

		// PopupMenu is static and may still track a popup from another instance, so it is closed
		// on creation.
		if (PopupMenu.isShowing()) {
			PopupMenu.close();
		}
		mDrawer.setMenuSize(MainData.getInstance(getApplicationContext()).getMenuDrawer());

		mRollingBannerFragment = (RollingBannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
		// A successful banner load sets mIsRolling and starts the timer. onResume and
		// onScrollChanged rely on mIsRolling from then on.
		mRollingBannerFragment.setOnRollingBannerListener(new RollingBannerFragment.OnRollingBannerListener() {
			@Override
			public void OnRollingBannerResult(boolean isSuccess, String message) {
				LogHelper.d(TAG, "OnRollingBannerResult isSuccess : " + isSuccess + "  message : " + message);

				if (isSuccess) {
					mIsRolling = true;
					mRollingBannerFragment.startTimer();
				}
			}
		});

		String appInfoSvc= "";
		// Plate and non-plate modes request the rolling banner with different service codes.
		if ( mIsPlate == true ) {
			appInfoSvc = "35";
		} else {
			appInfoSvc = "17";
		}
		mRollingBannerFragment.requestBanner(appInfoSvc);

		flLineBanner = (FrameLayout)findViewById(R.id.load_method_choice_line_banner_layout);

		// Line banners exist only in non-plate mode. Their height is one third of the screen width
		// after truncation; for example, 1080 pixels wide gives 360 high.
		if ( mIsPlate != true ) {
			int bannerWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
			int bannerHeight = (int)(bannerWidth * 0.33333334f);

			mNativeListMgr = new NativeListManager();
			mNativeListMgr.Init(this, mDisplayFrom, flLineBanner, bannerWidth, bannerHeight, flLineBanner.getPaddingBottom(), 0, new NativeListManager.OnNativeListListener() {
				@Override
				public void OnNativeListResult(boolean isSuccess, String message) {
					LogHelper.d(TAG, "OnNativeListResult isSuccess : " + isSuccess + "  message : " + message);

					if (isSuccess) {
						// checkViewCount otherwise runs only on scroll, so this delayed call
						// records banners already on screen after loading, without waiting for the
						// user to scroll.
						new Handler().postDelayed(new Runnable() {      // 0.5초 후에 실행

							@Override
							public void run() {
								checkViewCount();
							}
						}, 500);
					}
				}
			}, "18", false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Nulling the managers lets the null checks in checkViewCount and the lifecycle methods
		// skip them after they are destroyed.
		if (mNativeListMgr != null) {
			mNativeListMgr.Destroy();
			mNativeListMgr = null;
		}

		if (mRollingBannerFragment != null) {
			mRollingBannerFragment.Destroy();
			mRollingBannerFragment = null;
		}

		// Drops PopupMenu's static activity reference only if it belongs to this instance, so a
		// reference held for a newer instance is kept.
		if (PopupMenu.mActivity == this) {
			PopupMenu.mActivity = null;
		}
	}

	/**
	 * 재개
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		LogHelper.d(TAG,">>> onRestart");

		if(GetIsFinish())
		{
			return ;
		}
	}

	@Override
	public void onPause() {

		super.onPause();

		LogHelper.d("", TAG + ">>@@" + "onPause Start");

		if(GetIsFinish())
		{
			return ;
		}

		// The timer is stopped without clearing mIsRolling, so onResume can restart it.
		if (mRollingBannerFragment != null) {
			mRollingBannerFragment.stopTimer();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		LogHelper.d("", TAG + ">>@@" + "onResume start");

		if(GetIsFinish())
		{
			return ;
		}

		if (mRollingBannerFragment != null && mIsRolling == true) {
			mRollingBannerFragment.startTimer();
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Reads getScrollY instead of the t argument. Rolling stops once the view is scrolled past
		// half the banner's height and restarts when scrolled back. For example, with a 400-pixel
		// banner the switch point is 200: scrollY 250 stops rolling and 150 restarts it.
		int verticalCheck1 = mView.svGroup.getScrollY();

		// A banner with no height yet is skipped. mIsRolling keeps start and stop from being
		// repeated on every scroll event.
		if (mRollingBannerFragment != null && mRollingBannerFragment.getHeight() > 0) {
			if (verticalCheck1 > (mRollingBannerFragment.getHeight() / 2)) {
				if (mIsRolling == true) {
					mIsRolling = false;
					mRollingBannerFragment.stopTimer();
				}
			} else {
				if (mIsRolling == false) {
					mIsRolling = true;
					mRollingBannerFragment.startTimer();
				}
			}
		}

		checkViewCount();
	}

	@Override
	protected void startNextActivity(Intent i) {
		// Every route that ends here closes the popup before the next screen starts.
		PopupMenu.close();
		super.startNextActivity(i);
	}
}
