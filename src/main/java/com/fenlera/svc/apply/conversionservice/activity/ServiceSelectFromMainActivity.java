/*
 * Shows the screen where the user picks a fare payment method, prepaid or postpaid, and starts the
 * matching join, change or conversion step. In onCreate, the ServiceJoinFrom extra and the user's
 * age decide which sections are inflated into llServiceSelectFragment and which one starts
 * expanded. When a postpaid section exists, the card list is read from card_list.json with Gson
 * and built into a three-column grid of card tiles, split between a discount container and a
 * non-discount container, and positioned once after the first global layout. A tap on the prepaid
 * button or on a card runs calls on ServiceJoinInstance, PrepaidLoadSettingInstance and Tmoney,
 * and their callbacks lead to dialogs, a refund screen or gotoNextActivity. The mIsClickCardBtn
 * flag, shared by the card taps, the dialogs and onResume, lets only one card tap run at a time.
 */
package com.fenlera.svc.apply.conversionservice.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ServiceSelectFromIntroActivity;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.FileManagerTask;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.content.instance.ServiceJoinInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardList;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.refund.activity.RefundForConversionServiceActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;
import com.fenlera.tmoney.Tmoney;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * @ 요금 납부 수단 선택
 *              - 선불 / 후불 교통카드 중 요금 납부 수단을 선택하는 화면
 */
public class ServiceSelectFromMainActivity extends LeftAllMenuActivity implements OnClickListener, ServiceJoinInstance.OnServiceJoinListener,PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener {
	
	private final String TAG = ServiceSelectFromMainActivity.class.getSimpleName();
	private Config mConfig;
	private MainData mMainData;
	TextView tvTitle;
	ImageButton btnLeft;
	private TmoneyData mTmoneyData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		//GNB 동적 동작방식
		gnbSetting();
		
		// The extra defaults to -1 when absent. Only 1, 2, 3, 5 and 16 add a section below, so any
		// other value leaves the container empty and vgCardList null.
		mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", -1);
		LogHelper.d(TAG, "mServiceJoinFrom = " + mServiceJoinFrom);
		
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mConfig = Config.getInstance(getApplicationContext());
		
		llTitleBar = (LinearLayout)findViewById(R.id.llTitleBar);
		View titlebarview = getLayoutInflater().inflate(R.layout.title_bar_menu, null);
		llTitleBar.addView(titlebarview);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		btnLeft = (ImageButton)findViewById(R.id.btn_left);
		
		llServiceSelectFragment = (LinearLayout)findViewById(R.id.llServiceSelectFragment);
		
		// Stays 0 if getUserAge throws, which puts the user in the under-20 branch.
		int age = 0;
		
		try {
			age = mTmoneyData.getUserAge(); 
			LogHelper.d(TAG, "age:" + age);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
		
		// Sources 5 and 16 get only the card-only postpaid section, expanded, whatever the age.
		if(mServiceJoinFrom == 5 || mServiceJoinFrom == 16){
			addPostPaidOnlyCardFragment();
			mOpenPostPaidLayout = true;
		
		}else{
			// Under 20 with source 1, prepaid comes first with the prepaid layout open. From 20
			// up, postpaid comes first and is open. Source 2 always shows postpaid only, and
			// source 3 prepaid only.
			if(age < 20){
				if(mServiceJoinFrom == 1){
					addPrePaidFragment();
					addViewLine();
					addPostPaidFragment(age);
					mOpenPostPaidLayout =  false;
					
				}else if(mServiceJoinFrom == 2){
					addPostPaidFragment(age);
					mOpenPostPaidLayout =  true;
				
				}else if(mServiceJoinFrom == 3){
					addPrePaidFragment();
					mOpenPostPaidLayout =  false;
				}
			}else{
				if(mServiceJoinFrom == 1){
					addPostPaidFragment(age);
					addViewLine();
					addPrePaidFragment();
					mOpenPostPaidLayout =  true;
					
				}else if(mServiceJoinFrom == 2){
					addPostPaidFragment(age);
					mOpenPostPaidLayout =  true;
				
				}else if(mServiceJoinFrom == 3){
					addPrePaidFragment();
					mOpenPostPaidLayout =  true;
				}
						
			}		
		}
		
		// The registered-card title is used when getCrcmCd is non-empty, unless the source is 2.
		if(!TextUtils.isEmpty(mTmoneyData.getCrcmCd()) && mServiceJoinFrom != 2) {
			tvTitle.setText(getString(R.string.load_method_choice_title_regi_card));
		}else{
			tvTitle.setText(R.string.service_join_select_title);
		}
		
		//리스트 생성
		mCardGroupList = new ArrayList<CardGroup>();
		mServerConfig = ServerConfig.getInstance(getApplicationContext());
		mImageUrl = mServerConfig.getPostPaidCardImageUrl();
		m_tImgLoader = new TmoneyGlideLoader();
		// vgCardList is non-null only if a postpaid section was inflated. Its open/closed state is
		// then applied by mCardListLayoutListener once the views are measured, because the grid
		// math needs the measured width, which is still 0 during onCreate.
		if( vgCardList != null ) {
			getData();
			vgCardList.getViewTreeObserver().addOnGlobalLayoutListener(mCardListLayoutListener);
			
		} else {
			openPostPaidLayout( mOpenPostPaidLayout );
		}
		
		// Runs after every section has been inflated, so the font reaches their text too.
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
		
		// Not cancelable, so the user cannot dismiss it while a server call started from this
		// screen is pending.
		mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		mTmoneyProgressDialog.setCancelable(false);
		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
		
		mMainData = MainData.getInstance(getApplicationContext());
		
		mTmoney = new Tmoney(getApplicationContext());
		
		// Both helpers report back through this activity's onPrepaidLoadSetting* and
		// onServiceJoin* callbacks.
		mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(getApplicationContext());
		mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(this);
		mServiceJoinInstance = new ServiceJoinInstance(getApplicationContext());
		mServiceJoinInstance.setOnServiceJoinListener(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// When isSetTitleMenu is false, the left button is hidden instead of opening the drawer.
		if(!isSetTitleMenu()){
			btnLeft.setVisibility(View.GONE);
		}else{
			btnLeft.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loader that setCardView used for card logos.
		if (m_tImgLoader != null) {
			m_tImgLoader.finish();
			m_tImgLoader = null;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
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
	 * Sets the content layout through mDrawer, so it must run before any findViewById in onCreate.
	 */
	public void gnbSetting() {
			// Content View 를 생성.
		mDrawer.setContentView(R.layout.service_select_activity);
		
        // Drawer의 터치모드 지정.
		mDrawer.setTouchMode(1);
		
        // Drawer의 Shadow Drawabl를 비사용으로 지정.
		mDrawer.setDropShadowEnabled(false);
		
		mDrawer.setMenuSize(MainData.getInstance(getApplicationContext()).getMenuDrawer());
	}
	
	/**
	 * Returns false only when the user is on the MTMONEY/POSTPAID partner platform and has no
	 * crcmCd. That case hides the drawer button and sends Back to the intro screen.
	 */
	private boolean isSetTitleMenu() {
		return !mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.POSTPAID)
				|| !TextUtils.isEmpty(mTmoneyData.getCrcmCd());
	}
	
	/**
	 * Fills the cashback text with two affiliate setup values. findViewById works on the activity
	 * here because the inflated view has just been attached to the hierarchy.
	 */
	private void addPrePaidFragment(){
		llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_prepaid_fragment, null));
		
		TextView textView = (TextView)findViewById(R.id.tv_prepaid_cashback_content);
		String strPrepaidCashbackconent = ServiceSelectFromMainActivity.this.getString(R.string.service_join_prepaid_cashback_content, 
																						mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.MILEAGE_CASHBACK_003.getCode()),
																						mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.MILEAGE_CASHBACK_004.getCode()));
		TEtc.getInstance().fromHtml(textView, strPrepaidCashbackconent);
		
		textView = (TextView)findViewById(R.id.id_prepaid_open_exp1);
		TEtc.getInstance().fromHtml(textView, getString(R.string.service_join_prepaid_exp1));
		
		llPrepaidOpen = (LinearLayout) findViewById(R.id.ll_prepaid_open);
		llPrepaidClose = (LinearLayout) findViewById(R.id.ll_prepaid_close);
		// Only the closed layout reacts to taps, and a tap starts the prepaid join.
		llPrepaidClose.setOnClickListener(this);
		
		// Has no effect, because setExplain does work only for postpaid.
		setExplain(false);
	}
	
	private void addViewLine(){
		llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_view_line, null));
	}
	
	/**
	 * With mConfig.isSKT(), users under 30 get the phone-and-card layout and others the
	 * card-and-phone layout. Everyone else gets the card-only layout. The lookups that follow
	 * expect all three layouts to share these ids.
	 */
	private void addPostPaidFragment(int age){
		LayoutInflater inf = getLayoutInflater();
		
		if(mConfig.isSKT()){
			if(age < 30){
				llServiceSelectFragment.addView(inf.inflate(R.layout.service_select_postpaid_phone_n_card_fragment, null));
			}else{
				llServiceSelectFragment.addView(inf.inflate(R.layout.service_select_postpaid_card_n_phone_fragment, null));
			}
		}else{
			llServiceSelectFragment.addView(inf.inflate(R.layout.service_select_postpaid_only_card_fragment, null));
		}
		
		llPostpaidOpen = (LinearLayout)findViewById(R.id.ll_postpaid_open);
		llPostpaidClose = (LinearLayout)findViewById(R.id.ll_postpaid_close);
		// Assigning this makes onCreate load the card list and register the layout listener.
		vgCardList = (ViewGroup)findViewById(R.id.vg_card_list);
		vgNonCardList = (ViewGroup)findViewById(R.id.vg_non_card_list);
		
		btnNonList = (LinearLayout)findViewById(R.id.linear_non_title);
		btnNonList.setOnClickListener(this);
		
		setExplain(true);
	}
	
	/**
	 * Same wiring as addPostPaidFragment, but always with the card-only layout, regardless of age
	 * or config.
	 */
	private void addPostPaidOnlyCardFragment(){
		LayoutInflater inf = getLayoutInflater();
		llServiceSelectFragment.addView(inf.inflate(R.layout.service_select_postpaid_only_card_fragment, null));
		
		llPostpaidOpen = (LinearLayout)findViewById(R.id.ll_postpaid_open);
		llPostpaidClose = (LinearLayout)findViewById(R.id.ll_postpaid_close);
		vgCardList = (ViewGroup)findViewById(R.id.vg_card_list);
		vgNonCardList = (ViewGroup)findViewById(R.id.vg_non_card_list);
		
		btnNonList = (LinearLayout)findViewById(R.id.linear_non_title);
		btnNonList.setOnClickListener(this);
		
		setExplain(true);
	}
	
	/**
	 * Only the postpaid branch sets any text.
	 */
	private void setExplain(boolean isPost){
		if(isPost){
			TextView mTvExp = (TextView)findViewById(R.id.id_postpaid_open_exp1);
			
			String strExplainEnd = getString(R.string.service_join_postpaid_exp1);
			TEtc.getInstance().fromHtml(mTvExp, strExplainEnd);
		}
	}

	//버튼 클릭
	@Override
	public void onClick(View v) {
		if( v.getId() == R.id.linear_non_title ) {
			openEtcCardList();
		} else if (v.getId() == R.id.btn_close) {
			if (PostPopMenu.isShowing()) {
				PostPopMenu.close();
			}
        } else if (v.getId() == R.id.btn_left) {
        	if(!isSetTitleMenu()){
        		try {
			        // A failure here is logged so that finish still runs.
			        moveTaskToBack(true);
		        } catch (Exception e) {
			        LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
		        }
        		finish();
        	}else{
        		mDrawer.openMenu();
        	}
        } else if(v.getId() == R.id.ll_prepaid_close) {
        	// Marks the prepaid button so that gotoNextActivity finishes this screen and
        	// PrePaidConversionApplyActivity receives the id.
        	mClickedPrepaidBtnID = R.id.service_join_prepaid_method_btn_after;
        	startJoinPrepaid();
        }
	}
	
	/**
	 * Has three cases. If already on the prepaid platform, it goes straight on. On the postpaid AF
	 * platform, it changes service when there is no crcmCd, or else opens the conversion screen.
	 * Otherwise it joins prepaid, but only if affiliate setup is not done yet; if setup is done,
	 * nothing happens.
	 */
	private void startJoinPrepaid() {
		LogHelper.d(TAG, ">>>>> afltStupYn:" + mTmoneyData.isAfltStupYn());
		LogHelper.d(TAG, ">>>>> ppyDpyDvsCd:" + mTmoneyData.getPpyDpyDvsCd());
		if(mTmoneyData.isPrePaidPlatform()) {
			gotoNextActivity();
		} else if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)){
			if(TextUtils.isEmpty(mTmoneyData.getCrcmCd())){
				if(mTmoneyProgressDialog != null){
					mTmoneyProgressDialog.show();
				}
				
				// The result arrives in onServiceJoinSuccess or in one of the fail callbacks, and
				// both dismiss the progress dialog.
				mServiceJoinInstance.serviceChange();
			}else{
				
				// The etc button id is passed on as -1.
				if(mClickedPrepaidBtnID == R.id.service_join_prepaid_method_btn_etc){
					mClickedPrepaidBtnID = -1;
				}
				
				Intent intent = new Intent(getApplicationContext(), PrePaidConversionApplyActivity.class);
				intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
				intent.putExtra("ServicePrepaidSelectId", mClickedPrepaidBtnID);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				finish();
			}
		
		} else {
			if(!mTmoneyData.isAfltStupYn()) {
				if(mTmoneyProgressDialog != null){
					mTmoneyProgressDialog.show();
				}
				
				mServiceJoinInstance.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.PREPAID.getCode());
			}
		}
	}
	
	//후불 교통카드 컨테이너 클릭이벤트
	private void choicePostpaid(CardGroup cardGroup){
		LogHelper.d(TAG, ">>>>isMyStatusPrince " + SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince());
		// Kept so that the refund screen and LoadPostpaidCardInputActivity can receive the chosen
		// card.
		mCardGroup = cardGroup;
		
		//T-money 후불교통카드 선택인경우
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF_REGI_CARD)) {
			gotoNextActivity();
		}else{
			//후불 교통카드 타입에 종류 관계 없이 프린스 가입중 상태인 경우 해지 안내창 오픈
			if(SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince()){
				LogHelper.d(TAG, ">>>>isMyStatusPrince2 " + SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince());
				
				showSimpleSetupTerminateDialog();
				 
			}else{
				// A registered prepaid card needs its auto-load removed first. Otherwise the code
				// goes straight to the balance check.
				if(mTmoneyData.isPrepaidTmoneyCardRegist()){
					showUnRegiAutoLoadDialog(MessageConstants.getPostpaidConversion(this, mTmoneyData));
				}else{
					// Reuses the auto-load success path with an empty marker, so the balance query
					// runs without any unregister call.
					onPrepaidLoadSettingSuccess("");
				}		
			}
		}
	}

	/**
	 * true collapses prepaid and expands postpaid, and false does the reverse. Each pair is
	 * null-checked because either section may be missing.
	 */
	private void openPostPaidLayout( boolean isOpen ) {
		if( isOpen ) {
			if( llPrepaidOpen != null && llPrepaidClose != null ) {
				llPrepaidOpen.setVisibility(View.GONE);
				llPrepaidClose.setVisibility(View.VISIBLE);
			}
			if( llPostpaidOpen != null && llPostpaidClose != null ) {
				llPostpaidClose.setVisibility(View.GONE);
				llPostpaidOpen.setVisibility(View.VISIBLE);
			}
		} else {
			if( llPrepaidOpen != null && llPrepaidClose != null ) {
				llPrepaidClose.setVisibility(View.GONE);
				llPrepaidOpen.setVisibility(View.VISIBLE);
			}
			if( llPostpaidOpen != null && llPostpaidClose != null ) {
				llPostpaidOpen.setVisibility(View.GONE);
				llPostpaidClose.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		LogHelper.d(TAG, ">>>>> onBackPressed ");
		// Without the title menu, Back returns to the intro selection with source 1.
		if(!isSetTitleMenu()){
			Intent intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
			intent.putExtra("ServiceJoinFrom", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			finish();
		}else{
			// Back while the drawer is opening or closing matches neither state and is ignored.
			if(mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN){
				// Menu Drawer가 열려있을 때는 Menu Drawer가 닫기게 된다.
				mDrawer.closeMenu();
			} else if(mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED) {
				// Menu Drawer가 닫혀있을 때는 이 화면이 종료된다.
					
				if(mServiceJoinFrom != 16){
					// Source 16 finishes without opening MainActivity.
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
				}
				
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.d(TAG, ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);
		
		// Request 1 with result 2 is treated as a Back press.
		if(requestCode == 1 && resultCode == 2) {
			onBackPressed();
		}
	}
 
    @Override
	protected void onPause() {
		super.onPause();
		
		// 팝업창 닫기
		if( PostPopMenu.isShowing() ) {
			PostPopMenu.close();
		}
	}
 
    /**
     * ServiceJoinFrom extra, passed on to every next screen.
     */
    private int mServiceJoinFrom;									// 이전 페이지
    private TmoneyGlideLoader m_tImgLoader = null;
	private List<CardGroup> mCardGroupList;							// 교통카드 리스트
	private CardGroup mCardGroup;									// 선택한 교통카드
	private final int mSelectedLoadEtc          = -1;				// 기타 결제수단 선택
	private final int cellNum = 0;
	/**
	 * Tiles per grid row, used by the row/column math in notifyHeightChanged.
	 */
	private final int COLUMN = 3;									// 한 줄의 카드 수

	private TmoneyProgressDialog mTmoneyProgressDialog;
	private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance;
	private ServiceJoinInstance mServiceJoinInstance;
	
	/**
	 * Stays 0 until the prepaid tap sets it. gotoNextActivity compares against it to decide
	 * whether to finish.
	 */
	private int mClickedPrepaidBtnID;					// 클릭한 신청 타입
	
	//후불 요소
	private LinearLayout btnNonList;
	private LinearLayout llPostpaidOpen;
	private LinearLayout llPostpaidClose;
	private LinearLayout llPrepaidOpen;
	private LinearLayout llPrepaidClose;
	private LinearLayout llServiceSelectFragment;//결제수단 선불 후불 아닌 컨테이너
	private LinearLayout llTitleBar;
	
	private ViewGroup vgCardList;
	private ViewGroup vgNonCardList;
	
	/**
	 * Holds the single dialog currently shown. Each show method replaces it, and the button
	 * listeners dismiss whichever one this points to.
	 */
	private TmoneyDialog mTmoneyDialog;
	
	private ServerConfig mServerConfig;
	private String mImageUrl;
	
	/**
	 * Chosen in onCreate and applied by openPostPaidLayout either right away or after the first
	 * layout.
	 */
	boolean mOpenPostPaidLayout = false;
	
	boolean mIsClickCardBtn = false;//카드 버튼 클릭 시 1회만 진행되도록..
	
	/**
	 * Every dialog shown this way resets mIsClickCardBtn if cancelled with Back.
	 */
	private void showDialog(String msg, OnClickListener leftListener, OnClickListener rightListener, String leftButtonStr, String rightButtonStr) {
		mTmoneyDialog = new TmoneyDialog(this, msg, leftListener, rightListener, leftButtonStr, rightButtonStr);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setOnCancelListener(onCancelListener);
		mTmoneyDialog.show();
	}

	/**
	 * The left button is always Cancel, which clears the card-tap guard so another card can be
	 * tried.
	 */
	private void showDialog(String msg, OnClickListener listener, String buttonStr) {
		showDialog(msg, new OnClickListener() {
			public void onClick(View v) {
				//다이얼로그 창을 만들고, 좌측버튼을 눌렀을 때, 버튼클릭유무 체크변수 false로 변경
				mIsClickCardBtn = false;
				mTmoneyDialog.dismiss();
			}
		}, listener, getString(R.string.btn_cancel), buttonStr);
	}

	/**
	 * Dismisses the progress dialog first, because the server callbacks that call this usually
	 * arrive while it is showing.
	 */
	private void showErrorDialog(String msg) {
		if(mTmoneyProgressDialog != null) {
			mTmoneyProgressDialog.dismiss();
		}

		OnClickListener listener = new OnClickListener() {
			public void onClick(View v) {
				mIsClickCardBtn = false;
				if(mTmoneyDialog != null) {
					mTmoneyDialog.dismiss();
				}
			}
		};

		mTmoneyDialog = new TmoneyDialog(this, msg, listener, getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setOnCancelListener(onCancelListener);
		mTmoneyDialog.show();
	}
	
	/**
	 * Confirm clears the guard, then unregisters auto-load. The result comes back through
	 * onPrepaidLoadSettingSuccess or onPrepaidLoadSettingFail.
	 */
	private void showUnRegiAutoLoadDialog(String msg) {
		OnClickListener rightListener = new OnClickListener() {
			public void onClick(View v) {
				mIsClickCardBtn = false;
				if(mTmoneyDialog != null) {
					mTmoneyDialog.dismiss();
				}
				unRegiAutoLoad();
			}
		};
		
		OnClickListener leftListener = new OnClickListener() {
			public void onClick(View v) {
				mIsClickCardBtn = false;
				if(mTmoneyDialog != null) {
					mTmoneyDialog.dismiss();
				}
			}
		};
		
		mTmoneyDialog = new TmoneyDialog(this, msg, leftListener, rightListener, getString(R.string.btn_cancel), getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setOnCancelListener(onCancelListener);
		mTmoneyDialog.show();
	}
	
	/**
	 * Cancelling a dialog with Back would otherwise leave the cards blocked until onResume.
	 */
	DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			// 다이얼로그 취소시 체크변수 리셋
			mIsClickCardBtn = false;
		}
	};

	private void unRegiAutoLoad() {
		mTmoneyProgressDialog.show();
		
		mPrepaidLoadSettingInstance.unRegiAutoLoad();
	}
	
	@Override
	public void onPrepaidLoadSettingSuccess(String methodGubun) {
		mTmoneyProgressDialog.dismiss();
		mTmoney.info(new OnTmoneyInfoListener() {
			public void onTmoneyInfoFail(String errCode, String errMsg) {
				Message message = Message.obtain();
				Bundle b = new Bundle();
				b.putString("what", errCode);
				b.putString("obj", errMsg);
				// An empty server message is replaced by a text looked up from the error code.
				if(TextUtils.isEmpty(errMsg)){
					b.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), errCode));
				}
				message.obj = b;
				tmoneyInfohandler.sendMessage(message);
			
			}			
			public void onTmoneyInfoSuccess(String cardCd, String adspCd, int cardBlce) {
				Message message = Message.obtain();
				Bundle b = new Bundle();
				// "0" marks success for the handler, and the balance travels under "arg1".
				b.putString("what", "0");
				b.putInt("arg1", cardBlce);
				message.obj = b;
				tmoneyInfohandler.sendMessage(message);
			}
		});
	}
	
	/**
	 * On success, a positive balance, for example 1500, must be refunded first, so the refund
	 * dialog opens. A balance of 0 or less goes on to startJoinPostpaid. Any other code shows the
	 * error text.
	 */
	Handler tmoneyInfohandler = new Handler(){
		public void handleMessage(Message msg) {
			Bundle b = (Bundle)msg.obj;
			String what = b.getString("what");
			String showMsg = b.getString("obj");
			int cardBlce = b.getInt("arg1");
			
			if("0".equals(what)){
				if(cardBlce > 0){//선불잔액이 남았을때
					showRefundDialog();
				}else{
					startJoinPostpaid();
				}
			}else{
				showErrorDialog(showMsg);
			}
			
		}
	};
	
	/**
	 * Confirm leads to the refund screen, and Cancel resets the card-tap guard.
	 */
	private void showRefundDialog() {
		OnClickListener rightListener = new OnClickListener() {
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				startActivityReFund();
			}
		};
		
		showDialog(getString(R.string.postpaid_common_msg_3), rightListener, getString(R.string.btn_check));
	}
	
	/**
	 * Confirm opens the simple-setup tab of GiftMainActivity without finishing this screen.
	 * mIsClickCardBtn stays set until onResume clears it.
	 */
	private void showSimpleSetupTerminateDialog(){
		
		OnClickListener rightListener = new OnClickListener() {
			public void onClick(View v) {
				mTmoneyDialog.dismiss();

				Intent intent = new Intent(getApplicationContext(), GiftMainActivity.class);		
				intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SIMPLE_SETUP);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			}
		};
		
		showDialog(getString(R.string.postpaid_common_msg_4), rightListener, getString(R.string.setting_abandon));
	}
	
	/**
	 * RefundFrom 2, the join source and the chosen card go to the refund screen, and this screen
	 * is then closed.
	 */
	private void startActivityReFund(){
		
		Intent intent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
		intent.putExtra("RefundFrom", 2);
		intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
		intent.putExtra("CARD_INFO",mCardGroup);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		finish();
	}
	
	/**
	 * On the postpaid AF platform, it moves on directly. Otherwise it joins postpaid if affiliate
	 * setup is not done, or changes the existing service if it is. Both results come back through
	 * the onServiceJoin callbacks.
	 */
	private void startJoinPostpaid() {
		
		LogHelper.d(TAG, ">>>>> afltStupYn:" + mTmoneyData.isAfltStupYn());
		LogHelper.d(TAG, ">>>>> ppyDpyDvsCd:" + mTmoneyData.getPpyDpyDvsCd());
		
		//T-money 후불카드 플랫폼인 경우
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
			gotoNextActivity();
		}else{
			if(mTmoneyProgressDialog != null){
				mTmoneyProgressDialog.show();
			}
			
			//후불 신청
			if(!mTmoneyData.isAfltStupYn()){
				mServiceJoinInstance.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.POSTPAID.getCode());
			}else{
				mServiceJoinInstance.serviceChange();
			}
			
		}
	}

	@Override
	public void onPrepaidLoadSettingFail(String methodGubun, String errCode,String errMsg) {
		// Closes the spinner left by unRegiAutoLoad before showing the server message.
		mTmoneyProgressDialog.dismiss();
		showErrorDialog(errMsg);
	}
	
	private Tmoney mTmoney;
	
	@Override
	public void onServiceJoinSuccess(String gubun, String resCode) {
		getSettingInfo();
	}
	
	@Override
	public void onServiceJoinFail(String gubun, String errCode, String errMsg) {
		showErrorDialog(errMsg);
		
	}
	@Override
	public void onServiceJoinException(String gubun) {
		// Used when the join call fails without a server answer, so a generic retry message is
		// shown.
		showErrorDialog(getString(R.string.msg_err_nerwork_server_failure_retry));		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the card-tap guard whenever the screen comes back, including after the screens
		// that choicePostpaid opens.
		mIsClickCardBtn = false;
	}
	
	private void getSettingInfo() {
		if(mTmoneyProgressDialog != null){
			mTmoneyProgressDialog.dismiss();
		}
		
		gotoNextActivity();
	}
	
	/**
	 * On the postpaid AF platform, it opens card input in a new task with the source and, if one
	 * was chosen, the card, and leaves this screen open. Otherwise it opens MainActivity and
	 * finishes only when the prepaid button started the flow.
	 */
	private void gotoNextActivity() {
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
			Intent intent = new Intent(getApplicationContext(), LoadPostpaidCardInputActivity.class);
			if(null != mCardGroup){
				intent.putExtra("CARD_INFO",mCardGroup);
			}
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);	
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		}else {
			startActivity(new Intent(getApplicationContext(), MainActivity.class)); 
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			
			if(mClickedPrepaidBtnID == R.id.service_join_prepaid_method_btn_after) {
				finish();
			}
		}
	}

	private void getData() {
		// Reads the card list JSON from the app's stored files.
		String strJson = FileManagerTask.readTextUtf8(getApplicationContext(), "/card_list.json");

		LogHelper.d(TAG, ">>>>> list : " + strJson);
		try {
			Gson gson = new Gson();
			CardList cardList = gson.fromJson(strJson, CardList.class);
			// With neither member nor non-member list present, the user is told and sent back
			// after 500 ms. The delay lets onCreate finish before onBackPressed runs.
			if(cardList.getDpcgDiscount() == null && cardList.getDpcgNonDiscount() == null) {
				// 회원/비회원사 둘다 없으면 안내 후 이전 화면으로 이동
				TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_fromjson_msg_1));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						onBackPressed();
					}
				}, 500);
			} else {
				notifyDataSetChanged(cardList.getDpcgDiscount(), cardList.getDpcgNonDiscount());
			}
		}catch (Exception e){
			LogHelper.e(TAG,LogHelper.printStackTraceToString(e));
			TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_fromjson_msg_1));
			finish();
		}
	}
	
	/**
	 * Appends visible discount groups first, then visible non-discount groups, marking each with
	 * setDiscount. For example, discount [A, hidden B] and non-discount [C] gives [A(discount),
	 * C(non)].
	 */
	private void notifyDataSetChanged(List<CardGroup> memberCardList, List<CardGroup> etcCardList) {
		
		if(memberCardList != null && memberCardList.size() > 0) {
			Iterator<CardGroup> iterator = memberCardList.iterator();
			while(iterator.hasNext()) {
				CardGroup cardGroup = iterator.next();
				if(cardGroup.getIsView() == false){
					continue;
				}
				
				cardGroup.setDiscount(true);
				mCardGroupList.add(cardGroup);
			}
		}
		
		if(etcCardList != null && etcCardList.size() > 0) {
			Iterator<CardGroup> iterator = etcCardList.iterator();
			while(iterator.hasNext()) {
				CardGroup cardGroup = iterator.next();
				if(cardGroup.getIsView() == false){
					continue;
				}
				
				cardGroup.setDiscount(false);
				mCardGroupList.add(cardGroup);
			}
		}
		
		vgCardList.setVisibility( View.VISIBLE );
		// Rebuilds the tiles from the merged list.
		setCardView();
	}
	
	private final ViewTreeObserver.OnGlobalLayoutListener mCardListLayoutListener =new ViewTreeObserver.OnGlobalLayoutListener() {
		
		@Override
		public void onGlobalLayout() {
			LogHelper.d(TAG, "::mCardListLayoutListener");
			// Removed first so the grid is positioned only once, after the first layout pass.
			vgCardList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			
			// 카드 리스트.
			if( vgCardList != null ) 
			{
				notifyHeightChanged();
			}

			// 기타카드 리스트.
			if( vgNonCardList != null )
			{
				notifyHeightChanged();
			}
			
			// Applied here instead of in onCreate because this path must wait until the tiles have
			// been sized.
			openPostPaidLayout( mOpenPostPaidLayout );
		}
	};
	
	/**
	 * Places each tile at its row and column, using a width of a third of vgCardList and a height
	 * of 87dp with 3px gaps. For example, at a width of 900px, the fifth discount tile (index 4)
	 * is in row 1, column 1, with left 300+3=303 and top cardHeight+6.
	 */
	private void notifyHeightChanged() {
		int cardWidth = vgCardList.getMeasuredWidth() / COLUMN;
		int cardHeight = dpToPixel( 87 );
		int marginVertical = 3;
		int colspan = 0;
		int colsubPosition = 0;
		int mainPosition = 0;
		int etcPosition = 0;
		for( CardGroup group : mCardGroupList )
		{
			// 카드 리스트.
			View v;
			if( group.isDiscount() )
			{
				colspan = mainPosition / COLUMN;
				colsubPosition = mainPosition % COLUMN;
				// The index matches the child because setCardView added the views in the same list
				// order, with a separate counter per container.
				v = vgCardList.getChildAt(mainPosition);
				mainPosition++;
			}
			else
			{
				colspan = etcPosition / COLUMN;
				colsubPosition = etcPosition % COLUMN;
				v = vgNonCardList.getChildAt(etcPosition);
				etcPosition++;
			}
			if( v != null )
			{
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
				lp.addRule(RelativeLayout.ALIGN_LEFT, -1);
				lp.setMargins( cardWidth * colsubPosition + marginVertical * colsubPosition, cardHeight * colspan + marginVertical * (colspan+1), 0, 0);
				v.setLayoutParams(lp);
			}
		}
		
		// 마지막 줄의 빈 칸을 기본 로고로 채움.
		int mainMax = vgCardList.getChildCount();
		int m = mainMax % COLUMN;
		if( m != 0 ) {
			colspan = mainMax / COLUMN;
			for( int i=m; i<COLUMN; i++ ) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
				lp.setMargins( cardWidth * i + marginVertical * i, cardHeight * colspan + marginVertical * (colspan+1), 0, 0);

				RelativeLayout rl = new RelativeLayout(this);
				rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.common_whitecolor));
				
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixel(25));
				lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
				ImageView iv2 = new ImageView(this);
				iv2.setImageResource( R.drawable.ic_logo_card_tmoney );
				rl.addView( iv2, lp2 );
				vgCardList.addView(rl, lp);
			}
		}
		// Same padding for the non-discount container.
		int subMax = vgNonCardList.getChildCount();
		int s = subMax % COLUMN;
		if( s != 0 ) {
			colspan = subMax / COLUMN;
			for( int i=s; i<COLUMN; i++ ) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(cardWidth, cardHeight);
				lp.setMargins( cardWidth * i + marginVertical * i, cardHeight * colspan + marginVertical * (colspan+1), 0, 0);

				RelativeLayout rl = new RelativeLayout(this);
				rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),R.color.common_whitecolor));
				
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPixel(25));
				lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
				ImageView iv2 = new ImageView(this);
				iv2.setImageResource( R.drawable.ic_logo_card_tmoney );
				rl.addView( iv2, lp2 );

				vgNonCardList.addView(rl, lp);
			}
		}
		
	}
	
	/**
	 * Converts dp to pixels with the current display density, rounded down by the cast.
	 */
	private int dpToPixel(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

	/**
	 * Tracks whether the non-discount list is shown, and openEtcCardList flips it on each call.
	 */
	private boolean isOpen = false;
	private void openEtcCardList() {
		if( !isOpen ) {
			vgNonCardList.setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.img_other_arrow)).setImageResource(R.drawable.btn_other_card_up);
		} else {
			vgNonCardList.setVisibility(View.GONE);
			((ImageView)findViewById(R.id.img_other_arrow)).setImageResource(R.drawable.btn_other_card_down);
		}
		isOpen = !isOpen;
	}
	
	/**
	 * Clears both containers and inflates one tile per group. The logo loads from mImageUrl plus
	 * the group's path, and each tile goes to the discount or the non-discount container by its
	 * flag.
	 */
	private void setCardView() {
		LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vgCardList.removeAllViews();
		vgNonCardList.removeAllViews();

		inf.inflate( R.layout.load_postpaid_card_row, null );
		int mainPosition = 0;
		int etcPosition = 0;
		for( final CardGroup cardGroup : mCardGroupList )
		{
			View view = inf.inflate( R.layout.load_postpaid_card_row, null );
			ImageView selector_card = (ImageView)view.findViewById(R.id.iv_card_selector);
			ImageView etc_card = (ImageView)view.findViewById(R.id.iv_card_default);
			ImageView pc_card = (ImageView)view.findViewById(R.id.iv_card);
			TextView tv_card_type = (TextView)view.findViewById(R.id.tv_card_type);
			TextView tv_card_description = (TextView)view.findViewById(R.id.tv_card_description);
			
			selector_card.setVisibility(View.VISIBLE);
			pc_card.setVisibility(View.VISIBLE);
			etc_card.setVisibility(View.GONE);
			if(cardGroup != null)
			{
				String logopath = cardGroup.getLogoPath();
				m_tImgLoader.loadImageIntoView(this, mImageUrl + logopath, pc_card);
				
				// Without a check card, the tile is labeled credit, and this test wins even when
				// both are null. Without a credit card, it is labeled check. With both, it is
				// labeled check-credit.
				if( null == cardGroup.getCheckcard() ) {
					//신용카드
					tv_card_type.setText(getString(R.string.str_card_type_credit));
				} else if(null == cardGroup.getCreditcard()){
					//체크카드
					tv_card_type.setText(getString(R.string.str_card_type_check));
				}else{
					//체크신용카드
					tv_card_type.setText(getString(R.string.str_card_type_check_credit));
				}
				
				//부가정보 처리
				if(TextUtils.isEmpty(cardGroup.getCardDescription().trim())){
					tv_card_description.setVisibility(View.GONE);
				}else{
					tv_card_description.setVisibility(View.VISIBLE);
					tv_card_description.setText(cardGroup.getCardDescription());
				}
				
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// One card click is handled at a time. The flag is cleared by dialog
						// cancel buttons, by the error dialog's confirm button, by dialog cancel
						// and in onResume. Paths that leave the
						// screen rely on onResume to clear it.
						if(!mIsClickCardBtn) {
							// Set before choicePostpaid so that a second tap during its dialogs or
							// server calls is ignored.
							mIsClickCardBtn = true;
							choicePostpaid(cardGroup);
						}
					}
				});
				if( cardGroup.isDiscount() )
				{
					vgCardList.addView(view, mainPosition);
					mainPosition++;
				}
				else
				{
					vgNonCardList.addView(view, etcPosition);
					etcPosition++;
				}
			}
		}

		// Setting isOpen to false before toggling makes the non-discount list start visible with
		// the up arrow.
		isOpen = false;
		openEtcCardList();
	}

}
