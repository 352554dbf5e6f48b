/*
 * Runs the app's start-up sequence and ends by launching the screen the user should land on.
 * IntroFragment performs the condition checks, reports progress through onIntroCheckMessage and
 * reports its result through onFinishedIntroCheck. That result is posted to checkAppcardHandler,
 * which chooses one of three paths: the card-group lookup, a carrier enable fragment, or the terms
 * and OTA fragment chain. Each path then goes through server calls, the usrUseLtnCd step checks,
 * member or TMileage login, the tag update and an optional lock screen. Finally startFirstActivity
 * turns any external intent or deep link into a target and finishes this activity. The shared
 * preference singletons and the flags mIsOta, mIsSktOta, mIsCheckOta and mUsrUseLtnCdStep carry
 * state between these asynchronous callbacks.
 */
package com.fenlera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.CApplication;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.EnumConstants;
import com.fenlera.constants.IntroConstants;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.constants.ServerConstants;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.content.instance.OnTagListener;
import com.fenlera.content.instance.ServiceJoinInstance;
import com.fenlera.content.instance.TagManagerInstance;
import com.fenlera.content.instance.WithdrawTPayInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.fragment.IntroFragment;
import com.fenlera.fragment.KtTmoneyEnableFragment;
import com.fenlera.fragment.LguTmoneyEnableFragment;
import com.fenlera.fragment.MainHomeFragment;
import com.fenlera.fragment.ServiceJoinTermsAgreeFragment;
import com.fenlera.fragment.SktOtaFragment;
import com.fenlera.fragment.SktTmoneyEnableFragment;
import com.fenlera.fragment.TmoneyOtaFragment;
import com.fenlera.fragment.listener.OnTmoneyEnableListener;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0001Instance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.kscc.sslio.instance.TRDR0012Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.GoMenuManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.rx.ActivityObserve;
import com.fenlera.rx.CommonObserve;
import com.fenlera.rx.HttpObserve;
import com.fenlera.service.LiveCheckServiceInstance;
import com.fenlera.svc.load.prepaid.activity.LoadTCoinInputActivity;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.fenlera.telecom.skt.SktNfcAuthCheck;
import com.fenlera.utils.MarketLink;
import com.fenlera.utils.NFCHelper;
import com.fenlera.utils.PermissionUtils;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;
import com.garsato.constants.PayServerConstants;
import com.garsato.preferences.PayData;
import com.garsato.svc.spay.PaySpayHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 타이틀/인트로화면.
 */
public class IntroActivity extends FragmentActivity implements IntroFragment.OnFinishedIntroCheckListener, ServiceJoinTermsAgreeFragment.OnServiceTermsAgreeListener, OnTmoneyEnableListener, SktOtaFragment.OnSktOtaListener, TmoneyOtaFragment.OnTmoneyOtaListener{
	//=========================================================================
	// static constants
	//=========================================================================
	public static final int REQUEST_NEW = 1;
	/**
	 * Request code for the IdRegist or TMileage login started from the existing-user path in
	 * next(). In onActivityResult, result 2 continues to updateTag and any other result finishes
	 * the activity.
	 */
	public static final int REQUEST_TMONEY_USER = 3;
    /**
     * onActivityResult handles this request code as follows: RESULT_OK or RESULT_RESET_SUCCESS
     * continues to startFirstActivity, result 1 shows a call-center dialog and then finishes, and
     * any other result sets mIsLockScreenFinish.
     */
    public static final int REQUEST_LOCK_SCREEN = 6;
	/**
	 * onActivityResult treats RESULT_OK for this request code as a go-ahead to startFirstActivity;
	 * any other result finishes the activity.
	 */
	public static final int REQUEST_CHANGE_PW = 8;
	/**
	 * A lock-screen result with this value is handled exactly like RESULT_OK and leads to
	 * startFirstActivity.
	 */
	public static final int RESULT_RESET_SUCCESS = 100;
    /**
     * Static reference to the live intro instance, set in onCreate. onDestroy clears it only while
     * it still points at that instance, so a newer instance keeps its own reference.
     */
    public static Context IntroContext;
	//=========================================================================
	// members
	//=========================================================================
	private final String TAG = this.getClass().getSimpleName();
	// 토모Data
	private TmoneyData mTmoneyData = null;
	// 설정Data
	private SettingsData mSettingsData = null;
	// Battery Optimization Check
	private boolean mBatteryCheck = false;
	// SktOta여부.
	private boolean mIsSktOta = false;
	// TmoneyOta여부.
	private boolean mIsOta = false;
	// Ota Check 여부.
	private boolean mIsCheckOta = false;
	// intro Progress Value
	private int mIntroProgress;
	// ota Data
	private Bundle mOtaData;
	// config
	private Config mConfig;
	// mainData
	private MainData mMainData;
	// 회원Data
	private MemberData mMemberData;
	// 임시Data
	private TempData mTempData;
	// 권한요구거부됨 표시용 다이얼로그
	private TmoneyDialog mDeniedDialog;
	// 진행중 Dialog
	private TmoneyProgressDialog mTmoneyProgressDialog;
	// Payment Data
	private PayData mPaydata;
	//인트로 프로그래스 텍스트뷰
	private TextView tvIntroProgressComment;
	// 거부했을 때 true.
	private boolean mCanceledDeniedDialog = false;
	// 외부 실행 Intent
	private Intent m_intentAction = null;
	// KT 차단/분실 해제 프래그먼트
	private KtTmoneyEnableFragment mKtTmoneyEnableFragment;
	// SKT 차단/분실 해제 프래그먼트
	private SktTmoneyEnableFragment mSktTmoneyEnableFragment;
	// LGU 차단/분실 해제 프래그먼트
	private LguTmoneyEnableFragment mLguTmoneyEnableFragment;

	/**
	 * Set when the lock screen returns an unhandled result. The next onNewIntent then clears it
	 * and restarts the condition checks instead of leaving the intro stalled.
	 */
	private boolean mIsLockScreenFinish = false;

	// 라이브 체크 서비스 객체
	private LiveCheckServiceInstance mLiveCheckServiceInstance = null;
	// usrUseLtnCd step
	private int mUsrUseLtnCdStep = 0;
	// Alarm 스타트
	private boolean mIsStartLiveCheck = false;

	/**
	 * Copy of the stored usrUseLtnCd taken in dispatchForPlatform. The live-check success callback
	 * passes it back into checkUsrUseLtnCd so the step sequence resumes with the same code.
	 */
	private String mUsrUseLtnCd = "";

	/**
	 * Actions that getIsStartMainActivityRetIntent accepts for forwarding to MainActivity through
	 * checkServiceAgree. ONLINE_PAYMENT and TCOIN are dispatched earlier in startFirstActivity,
	 * and DISCOUNT_TM is not listed here, so a DISCOUNT_TM intent falls through to
	 * checkServiceAgree(null).
	 */
	private final String[] m_strArAction = {
			"com.fenlera.action.POINT",
			"com.fenlera.action.CHARGE",
			"com.fenlera.action.GIFT",
			"com.fenlera.action.TLOCKER_KAKAO",
			"com.fenlera.action.WEBVIEW",
			"com.fenlera.action.ANTENNA",
			"com.fenlera.action.INQUIRE",
			"com.fenlera.action.DEDUCTION",
			"com.fenlera.action.DISCOUNT",
			"com.fenlera.action.REFUND",
			"com.fenlera.action.LOST_STOLEN_REGIST",
			"com.fenlera.action.GO_TMONEY_MENU",
			"com.fenlera.action.POINT_TO_TMONEY",
			"com.fenlera.action.POINT_AD",
			"com.fenlera.action.EVENTLIST",
			"com.fenlera.action.TRAFFIC",
			"com.fenlera.action.ATTEND",
			"com.fenlera.action.HISTORYCHART",
			"com.fenlera.action.EVENTTAB",
			"com.fenlera.action.MEMBER_INTGJOIN",
			"com.fenlera.action.NFC_TRANSFER",
			"com.fenlera.action.HISTORYPURSE",
			"com.fenlera.action.SETTING_PUSH",
			"com.fenlera.action.EVENTDETAIL",
			"com.fenlera.action.TMILEAGE_HISTORY",
			"com.fenlera.action.PAYHISTORY"
	};
	//=========================================================================
	// methods
	//=========================================================================
	Handler checkAppcardHandler = new Handler()
	{
		// The handler is built without a Looper, so it uses the looper of the thread that
		// constructs the activity (the main thread); the routing below therefore runs on the UI
		// thread. It unpacks the Bundle that onFinishedIntroCheck places in msg.obj.
		@Override
		public void handleMessage(Message msg)
		{
			LogHelper.d(TAG, "checkAppcardHandler " + msg.what);

			// onFinishedIntroCheck is the only sender and it never puts an "obj" key, so strObj is
			// null and showToast returns without showing anything.
			Bundle bundle = (Bundle) msg.obj;
			String strWhat = bundle.getString("what");
			String strObj = bundle.getString("obj");
			int nProgress = bundle.getInt("arg1");

			// onFinishedIntroCheck always sets "what" to "-1", so this branch is entered on every
			// message; whether a toast appears depends only on strObj.
			if("-1".equals(strWhat))
			{
				showToast(strObj);
			}

			// 검사가 모두 끝났을 때
			LogHelper.d(TAG, "checkAppcardHandler arg1 = " + nProgress);
			// The progress constant chooses the path. NORMAL goes straight to the card-group
			// lookup, NEED_ENABLE opens the carrier-specific enable fragment, and NEED_OTA goes to
			// terms agreement and then OTA. Any other value does nothing here.
			if(nProgress == IntroConstants.INTRO_PROGRESS_NORMAL)
			{
                requestCardGroupInfo(REQUEST_TMONEY_USER);
			}
			else if(nProgress == IntroConstants.INTRO_PROGRESS_NEED_ENABLE)
			{
				// Remembered so that onTmoneyEnabledError with status -99 re-runs
				// IntroFragment.tmoneyCheck instead of showing an error.
				mIsCheckOta = true;
				// The carrier is checked in the order isSKT, then isLGU. The KT fragment is the
				// fallback for every other configuration, including one where isKT would also be
				// false.
				if(mConfig.isSKT()) {
					replaceSktTmoneyEnable();
				}
				else if(mConfig.isLGU())
				{
					replaceLguTmoneyEnable();
				} else {
					replaceKtTmoneyEnable();
				}
			}
			else if(nProgress == IntroConstants.INTRO_PROGRESS_NEED_OTA)
			{
				// OnServiceTermsAgreeDone reads this flag after terms agreement and opens the
				// Tmoney OTA fragment when it is set and mIsSktOta is not.
				mIsOta = true;
				replaceServiceJoinTermsAgree();
			}
		}
	};

	/**
	 * Receives the result of the LiveCheckServiceInstance.userCheck call made in the "u" step of
	 * checkUsrUseLtnCd.
	 */
	LiveCheckServiceInstance.OnLiveCheckResult onLiveCheckResult = new LiveCheckServiceInstance.OnLiveCheckResult() {
		@Override
		public void onLiveCheckResultFail(final String errCd, final String errMsg) {
            // Closes the progress dialog that the "u" step opened before calling userCheck; it is
            // nulled so later steps do not dismiss it twice.
            if(mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
                mTmoneyProgressDialog = null;
            }

			String message = errMsg + "(" + errCd + ")";

			// When the stored code is USIM_POOR and the service returned neither a message nor a
			// code, the enum's own message replaces the bare "()" text that the concatenation
			// would otherwise produce.
			if(mTmoneyData.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.USIM_POOR)
					&& TextUtils.isEmpty(errMsg) && TextUtils.isEmpty(errCd)) {
				message = CodeConstants.USR_USE_LTN_CD.USIM_POOR.getMessage();
			}

            // Live-check failure is terminal: the only button exits through finishAll.
            TEtc.getInstance()
					.TmoneyDialogSuccess(IntroActivity.this, message, getString(R.string.btn_exit))
					.subscribe(aBoolean -> finishAll());
		}

		@Override
		public void onLiveCheckResultSuccess(Bundle data) {
			if(mTmoneyProgressDialog != null) {
				mTmoneyProgressDialog.dismiss();
				mTmoneyProgressDialog = null;
			}

			// Moves past the step that userCheck consumed and re-enters the sequence with
			// isSuccess true, so a later "r" step restarts the intro instead of finishing.
			mUsrUseLtnCdStep++;
			checkUsrUseLtnCd(mUsrUseLtnCd, true);
		}
	};

	/**
	 * Treats the argument as a dp value and converts it to pixels, dropping the fraction through
	 * the int cast; for example, 74 at a display density of 2.0 gives 148.
	 */
	private int dpToPixel(int resId) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, resId, getResources().getDisplayMetrics());
	}

	/**
	 * Picks the bar value from the "n/3" text inside the comment. "1/3" gives 74, "2/3" gives 148,
	 * and anything else, including "3/3", gives 222. The comment must not be null, because
	 * contains is called on it.
	 */
	private void drawProgress(String comment) {
		int progress;
		if(comment.contains("1/3")) {
			progress = 74;
		} else if(comment.contains("2/3")) {
			progress = 148;
		} else {
			progress = 222;
		}

		((ProgressBar) findViewById(R.id.intro_progressbar)).setProgress(progress);
		// The same number is used again as a dp width for the overlay view, so the overlay grows
		// in step with the bar value.
		findViewById(R.id.intro_progressbar_over).setLayoutParams(new LinearLayout.LayoutParams(dpToPixel(progress), LinearLayout.LayoutParams.WRAP_CONTENT));
		tvIntroProgressComment.setText(comment);
	}

	/**
	 * Closes this activity and any MainActivity still referenced by MainActivity.MainContext, then
	 * sends the alarm broadcast unless it was already sent.
	 */
	private void finishAll() {
		finish();

		// The cast assumes MainContext always holds a MainActivity.
		if(MainActivity.MainContext != null) {
			((MainActivity) MainActivity.MainContext).finish();
		}
		LogHelper.d(TAG, "finishAll() alarm start:"+mIsStartLiveCheck);
		// The flag limits this activity instance to one INIT_ALARM broadcast. subscribeTpo also
		// sets it when it sends the alarm itself.
		if(!mIsStartLiveCheck) {
			mIsStartLiveCheck = true;
			startAlarm();
		}
	}


	/**
	 * Reads the install referrer from an already connected client. A referrer containing the
	 * substring "qrplate" marks the user as a card user, which startServiceJoinSelect later uses
	 * to choose the card join path. A RemoteException is ignored.
	 */
	private void getInstallReferrer(InstallReferrerClient referrerClient) {
		LogHelper.i("referrer","getInstallReferrer()");
		try {
			ReferrerDetails response = referrerClient.getInstallReferrer();
			String referrer = response.getInstallReferrer();
			long referrerClickTime = response.getReferrerClickTimestampSeconds();
			long appInstallTime = response.getInstallBeginTimestampSeconds();
			LogHelper.d("referrer", referrer);
			// A null or empty referrer leaves the card-user flag unchanged.
			if(referrer != null && referrer.length() > 0) {
				if(referrer.indexOf("qrplate") >= 0) {
					LogHelper.d("referrer", referrer);
					TmoneyData.getInstance(getApplicationContext()).setCardUser(true);
				}
			}
		} catch (RemoteException e) {}
	}

	/**
	 * Linear scan of m_strArAction using TextUtils.equals, so a null action returns false instead
	 * of throwing.
	 */
	private boolean getIsStartMainActivityRetIntent(String strIntentAction)
	{
		for(int i = 0; i < m_strArAction.length; i++)
		{
			if(TextUtils.equals(m_strArAction[i], strIntentAction)) return true;
		}

		return false;
	}

	/**
	 * 재시작
	 */
	private void introRestart() {
		((IntroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_intro)).startAppConditionCheck();
	}

	/**
	 * 티마일리지 로그인 여부
	 * @return
	 */
	private boolean isTmileageLogin() {
		// 연동가입자일때만 다음 프로세스를 진행한다.
		if(mMemberData.isTMileageJoiner()) {
			// Returns true only for a TMileage joiner whose login has not succeeded, which means
			// login must be run. Non-joiners and joiners who are already logged in both return
			// false.
			if(mMemberData.isTMileageLoginSucceed()) {
				// 로그인에 성공했을때는 이후 프로세스를 진행하지 않는다.
				return false;
			} else {
				// 로그인에 실패했을때는 로그인을 진행한다.
				return true;
			}
		} else {
			// 연동가입자가 아니면 로그인 프로세스를 실행하지 않는다.
			return false;
		}
	}
	/**
	 * 다음 프로세스
	 */
	private void next() {
		// Members either log in to TMileage first or go straight to the tag update. Non-members
		// register, and IdRegist's result returns through onActivityResult as REQUEST_TMONEY_USER.
		if(mMemberData.isMember()) {
			// 회원인 경우
			if(isTmileageLogin()) {
				startTMileageLogin(REQUEST_TMONEY_USER);
			} else {
				updateTag();
			}
		} else {
			// 비회원인 경우
			startIdRegist(REQUEST_TMONEY_USER, false);
		}
	}

	/**
	 * Registers payment through MBR0001Instance and marks the user as a payment user on success,
	 * then continues into the card-group lookup as a new join. When required info is missing, or
	 * mTmoneyData is null, it shows an error and finishes.
	 */
	private void onPaymentJoin() {
		if(mTmoneyData != null && !mTmoneyData.isNeedInfo()) {
			new MBR0001Instance(this)
					.execute()
					.subscribe(response -> {
								mTmoneyData.setPayment("Y");
                                requestCardGroupInfo(REQUEST_NEW);
							},
							error -> {
								// The cast assumes every error from this call is an
								// HttpObserve.HttpError; the dialog then shows the server message
								// and closes everything.
								HttpObserve.HttpError httpError = (HttpObserve.HttpError) error;
                                TEtc.getInstance().TmoneyDialogSuccess(this, httpError.msg, getString(R.string.btn_check))
                                        .subscribe(aBoolean -> finishAll());
							});
		} else {
			showErrorDialogFinish(getString(R.string.msg_str_need_info));
		}
	}
	/**
	 * Logs device and SIM identifiers for diagnostics. Any exception from the helpers is
	 * swallowed, so this logging cannot abort onCreate or onNewIntent.
	 */
	private void printUserInfo() {
		try
		{
			LogHelper.d(TAG, "printUserInfo PhNum[" + DeviceInfoHelper.getLine1NumberLocaleRemove(getApplicationContext())+ "] SIM[" + DeviceInfoHelper.getSimOperator(getApplicationContext()) + "] NET[" + DeviceInfoHelper.getNetworkOperator(getApplicationContext()) + "] UICC[" + DeviceInfoHelper.getSimSerialNumber(getApplicationContext()) + "] Model[" + DeviceInfoHelper.getModel() + "] AOS" + DeviceInfoHelper.getAndroidOsVersion());
		}
		catch (Exception e) {}
	}

	/**
	 * Shows the fragment in flIntroContents and adds it to the back stack. commitAllowingStateLoss
	 * lets the commit go through even after onSaveInstanceState, which can happen because callers
	 * run from asynchronous server callbacks. A null fragment ends the app through an error
	 * dialog.
	 */
	private void replace(Fragment fragment) {
		if(fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.flIntroContents, fragment);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commitAllowingStateLoss();
		} else {
            TEtc.getInstance()
					.TmoneyDialogSuccess(IntroActivity.this, getString(R.string.msg_err_unknown), getString(R.string.btn_check))
					.subscribe(aBoolean -> finishAll());
		}
	}
	/**
	 * KT 차단/분실 해제 프래그먼트
	 */
	private void replaceKtTmoneyEnable() {
		mKtTmoneyEnableFragment = KtTmoneyEnableFragment.newInstance();
		replace(mKtTmoneyEnableFragment);
	}
	/**
	 * SKT 차단/분실 해제 프래그먼트
	 */
	private void replaceSktTmoneyEnable() {
		mSktTmoneyEnableFragment = SktTmoneyEnableFragment.newInstance();
		replace(mSktTmoneyEnableFragment);
	}
	/**
	 * LGU 차단/분실 해제 프래그먼트
	 */
	private void replaceLguTmoneyEnable() {
		mLguTmoneyEnableFragment = LguTmoneyEnableFragment.newInstance();
		replace(mLguTmoneyEnableFragment);
	}
	/**
	 * 서비스 약관 동의 프래그먼트
	 */
	private void replaceServiceJoinTermsAgree() {
		// Entry point to the terms and OTA chain. A user who is not yet a payment user is first
		// checked with the server in checkTmoneyYn, which calls replaceServiceJoinTermsAgreeOrg
		// when it succeeds.
		LogHelper.e(TAG, "replaceServiceJoinTermsAgree:"+mTmoneyData.getIntroAgree());

        // isPayment is read again inside replaceServiceJoinTermsAgreeOrg, which is also reached
        // through checkTmoneyYn.
        if (!mTmoneyData.isPayment()) {
            checkTmoneyYn();
        } else {
            replaceServiceJoinTermsAgreeOrg();
        }
	}


    private void replaceServiceJoinTermsAgreeOrg() {
        // Skips the terms screen when the user is a payment user with complete info, or has
        // already agreed and has complete info. In every other case the stored agreement is reset
        // and ServiceJoinTermsAgreeFragment is shown.
        if (mTmoneyData.isPayment() && !mTmoneyData.isNeedInfo()){
            OnServiceTermsAgreeDone();
        } else {
            if(mTmoneyData.getIntroAgree()) {
                if(!mTmoneyData.isNeedInfo()) {
                    OnServiceTermsAgreeDone();
                } else {
                    // Agreement is cleared before the fragment is shown, so the user must agree
                    // again whenever required info is missing.
                    mTmoneyData.setIntroAgree(false);
                    replace(ServiceJoinTermsAgreeFragment.newInstance());
                }
            } else {
                mTmoneyData.setIntroAgree(false);
                replace(ServiceJoinTermsAgreeFragment.newInstance());
            }

        }

	}
	/**
	 * SktOta 프래그먼트.
	 */
	private void replaceSktOta() {
		// The fragment reports back through onSktOtaSuccess or onSktOtaError.
		replace(SktOtaFragment.newInstance());
	}
	/**
	 * TmoneyOta 프래그먼트.
	 */
	private void replaceTmoneyOta(boolean bQuestion) {
		// mOtaData, the bundle handed over by IntroFragment, is reused as the fragment arguments.
		// The "question" flag is true when this is called from OnServiceTermsAgreeDone and false
		// when it follows onSktOtaSuccess.
		TmoneyOtaFragment fragment = TmoneyOtaFragment.newInstance();
		if(mOtaData == null) mOtaData = new Bundle();
		mOtaData.putBoolean("question", bQuestion);
		fragment.setArguments(mOtaData);
		replace(fragment);
	}

	/**
	 * 카드그룹조회.
	 */
	private void requestCardGroupInfo(final int nRequest) {
		// nRequest decides what follows a successful TRDR0012Instance call. REQUEST_NEW continues
		// the new-join flow (login, join select or registration), and any other value runs the
		// usrUseLtnCd and platform dispatch.
		LogHelper.d(TAG, "requestCardGroupInfo = " + nRequest);

		new TRDR0012Instance(this)
				.execute()
				.subscribe(response -> {
					// This branch repeats the member and TMileage checks from next(), but with
					// REQUEST_NEW, so a login or registration result returns to dispatchJoinSelect
					// rather than to updateTag.
					if (nRequest == REQUEST_NEW) {
						// 회원인 경우
						if (mMemberData.isMember()) {
							if (isTmileageLogin()) {
								startTMileageLogin(REQUEST_NEW);
							} else {
								dispatchJoinSelect();
							}
						} else {
							// 비회원인 경우
							startIdRegist(REQUEST_NEW, false);
						}
					}
					else {
                        // The step counter is reset before each dispatch, so checkUsrUseLtnCd
                        // always starts at the first step of the code's sequence.
                        mUsrUseLtnCdStep = 0;
                        dispatchForPlatform();
					}
				}, error -> {
					// Server errors keep their own message. Any other throwable gets the generic
					// card-list failure text, and both paths end in finishAll through
					// showErrorDialog.
					if(error instanceof HttpObserve.HttpError) {
						HttpObserve.HttpError httpError = (HttpObserve.HttpError) error;
						showErrorDialog(httpError.msg);
					} else {
						showErrorDialog(getString(R.string.str_err_msg_card_list_fail));
					}
				});
	}

	/**
	 * Below API level M there are no runtime permissions, so the method returns without a dialog
	 * and also without calling startAppConditionCheck.
	 */
	private void showDeniedDialog() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		// Any dialog already on screen is dismissed first, so onResume can call this again without
		// stacking dialogs.
		if (mDeniedDialog != null) {
			if (mDeniedDialog.isShowing()) {
				mDeniedDialog.dismiss();
			}
		}

		// Only the essential permissions are considered. When none of them is denied, the
		// condition checks restart right away instead of showing a dialog.
		ArrayList<String> deniedList = PermissionUtils.getDeniedListOnlyEssence(this);

		if (deniedList.size() > 0) {
			android.view.View.OnClickListener finishClickListener = new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDeniedDialog.dismiss();
					finishAll();
				}
			};
			android.view.View.OnClickListener settingClickListener = new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					settingsIntent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
					// Request code 0 has no branch in onActivityResult. On return from Settings,
					// onResume finds this dialog still showing and calls showDeniedDialog again,
					// which re-evaluates the denied list.
					startActivityForResult(settingsIntent, 0);
				}
			};

			String message = getString(R.string.msg_denied_info_permission);
			message += PermissionUtils.getDeniedMessage(this, deniedList.toArray(new String[deniedList.size()]), false);

			mDeniedDialog = new TmoneyDialog(this, message, finishClickListener, settingClickListener, getString(R.string.btn_app_finish), getString(R.string.btn_setting));
			// Touching outside the dialog does nothing, but Back cancels it and triggers the
			// cancel listener below.
			mDeniedDialog.setCanceledOnTouchOutside(false);
			mDeniedDialog.setCancelable(true);
			mDeniedDialog.show();
			mDeniedDialog.setContentGravity(Gravity.START);
			mDeniedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mDeniedDialog.dismiss();
					// After a cancel, the next onBackPressed calls finishAll.
					mCanceledDeniedDialog = true;
					TEtc.getInstance().ToastShow(IntroActivity.this, getString(R.string.toast_msg_cancel_denied_permission));
				}
			});
		} else {
			startAppConditionCheck();
		}
	}

	/**
	 * Two specific USIM error texts are swapped for their intro-screen versions; the equals
	 * comparison is exact, so any other text passes through unchanged.
	 */
	private void showErrorDialog(String errMsg) {
		if(!TextUtils.isEmpty(errMsg)) {
			if(errMsg.equals(getString(R.string.msg_err_usim_create))) {
				errMsg = getString(R.string.msg_err_usim_create_intro);
			}
			else if(errMsg.equals(getString(R.string.msg_err_usim_unknow_sw))) {
				errMsg = getString(R.string.msg_err_usim_unknow_sw_intro);
			}
		}

		// A null or empty message becomes the generic network failure text, so the dialog never
		// opens without content.
		if(TextUtils.isEmpty(errMsg)) errMsg = getString(R.string.msg_err_network_server_failure_callcenter);

        TEtc.getInstance().TmoneyDialogSuccess(this, errMsg, getString(R.string.btn_check))
                .subscribe(aBoolean -> finishAll());
	}

	/**
	 * Unlike showErrorDialog, the text is shown unchanged, and finishAll also runs when the dialog
	 * stream reports an error.
	 */
	private void showErrorDialogFinish(String errMsg) {
        TEtc.getInstance().TmoneyDialogSuccess(this, errMsg, getString(R.string.btn_check))
                .subscribe(
						aBoolean -> finishAll(),
						throwable -> finishAll());
	}
	/**
	 * 토스트 메시지.
	 * @param message
	 */
	private void showToast(String message)
	{
		// Empty text shows nothing. Exceptions from the toast are logged rather than thrown,
		// because this is called from the handler and the focus callback.
		try
		{
			if(!TextUtils.isEmpty(message))
			{
				TEtc.getInstance().ToastShow(getApplicationContext(), message);
			}
		}
		catch(Exception e)
		{
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}
	/**
	 * 업데이트 또는 계속 진행 다이얼로그 보이기
	 */
	private void showUpdateOrContinueDialog(final Intent introIntent, int resId) {

        // A false result from the two-button dialog continues into MainActivity with the same
        // intent. A true result opens the market link and leaves this activity running.
        TEtc.getInstance()
				.TmoneyDialog(this, getString(resId), getString(R.string.btn_cancel), getString(R.string.btn_check))
				.subscribe(positive -> {
					if(!positive) {
						startMainActivity(introIntent);
					} else {
						MarketLink.launchTmoneySlideAppMarket(IntroActivity.this);
					}
				});
	}
	/**
	 * Ack 서비스 시작.
	 */
	private void startAckService(String paramMessageId) {

        // paramMessageId is not used; the ack service is started from the application context
        // only.
        ServiceUtil.startAckService(getApplicationContext());
	}

	private void startAlarm() {
        // Asks AlarmManagerReceiver to run its INIT_ALARM action; finishAll and subscribeTpo guard
        // this with mIsStartLiveCheck.
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
	}
	/**
	 * 실행 조건 체크.또는 카드등록 시작.
	 */
	private void startAppConditionCheck() {
		// The cast and call assume the layout always contains an IntroFragment with id
		// fragment_intro.
		IntroFragment fragment = (IntroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_intro);
		fragment.startAppConditionCheck();
	}
	/**
	 * 최초 액티비티 실행하기.
	 */
	private void startFirstActivity() {
		// "3/3" draws the bar at its final value of 222.
		drawProgress(getString(R.string.msg_intro_loading_comment, "3/3"));

		LogHelper.d(TAG, "startFirstActivity ");
		Utils.setMenuSize(this);
		// The current intent is converted into a target intent; null means no recognised external
		// request.
		Intent retIntent = performExternalAction(getIntent());
		if(retIntent == null) {
			checkServiceAgree(null);
		} else {
			String strIntentAction = retIntent.getAction();
			if("com.fenlera.action.ONLINE_PAYMENT".equals(strIntentAction))
			{
				// The original launch intent, not retIntent, is forwarded with only its target
				// class changed, so its data and extras reach IdRegistActivity or
				// OnlinePaymentActivity.
				if("eventPlease".equals(getIntent().getData().getQueryParameter("activityName"))) {
					startActivity(getIntent().setClass(getApplicationContext(), IdRegistActivity.class));
					finish();
				} else {
					startActivity(getIntent().setClass(getApplicationContext(), OnlinePaymentActivity.class));
					finish();
				}
			}
			else if("com.fenlera.action.TCOIN".equals(strIntentAction))
			{
				// T-coin requests bypass the terms and slide-version checks unless the
				// partner-platform rule in startTcoin sends them back to checkServiceAgree.
				startTcoin(retIntent);
			}
			else if(getIsStartMainActivityRetIntent(strIntentAction))
			{
				// Only whitelisted actions are passed on as the intro intent; any other recognised
				// action continues as a plain start.
				checkServiceAgree(retIntent);
			}
			else
			{
				checkServiceAgree(null);
			}
		}
	}
	/**
	 * 회원가입
	 */
	private void startIdRegist(int nRequest, boolean bReturnTMileage) {
		LogHelper.e(TAG, "startIdRegist");
		LogHelper.d(TAG, "::startIdRegist Birth = " + mTmoneyData.getUserBirthDay() + ", Sex = " + mTmoneyData.getUserSex() + ", Region = " + mTmoneyData.getUserRegion());
		// TransitionAnimation false and ReturnTMileage are extras read by IdRegistActivity; the
		// result returns through onActivityResult under nRequest.
		Intent intent = new Intent(getApplicationContext(), IdRegistActivity.class);
		intent.putExtra("TransitionAnimation", false);
		intent.putExtra("ReturnTMileage", bReturnTMileage);
		startActivityForResult(intent, nRequest);
	}
	/**
     * 메인 액티비티 실행.
     */
    private void startMainActivity(Intent introIntent) {
        // A non-null target is stored on the application object and MainActivity is started with a
        // bare intent. With no target, the current launch intent is retargeted so its data and
        // extras reach MainActivity.
        if(introIntent != null) {
            ((CApplication) getApplication()).setIntroIntent(introIntent);
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(getIntent().setClass(getApplicationContext(), MainActivity.class)));
            finish();
        }
    }

	private void startServiceJoinSelect() {
		LogHelper.d(TAG, "::startServiceJoinSelect");
		// A card user is set either by the install referrer or by an NFC tag read in onCreate. The
		// stored flag is cleared right away, so the next launch takes the normal join path unless
		// it is set again.
		if(mTmoneyData.isCardUser() || MainHomeFragment.IsCard) {
			// CARD로부터 등록 시작
			LogHelper.d(TAG, "isCardUser");
			mTmoneyData.setCardUser(false);
			mTmoneyData.setHomeCardDefault(true);
			new TagCardUser().startJoinPrepaid();
		} else {
			// 일반적인 가입
			if(TextUtils.isEmpty(mTmoneyData.getUsrUseLtnCd())) {
				Intent intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
                intent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_INTRO);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * 티마일리지 로그인
	 */
	private void startTMileageLogin(int nRequest) {
		LogHelper.e(TAG, "startTMileageLogin:"+nRequest);
		// The result returns through onActivityResult under nRequest: result 2 continues, anything
		// else finishes.
		startActivityForResult(new Intent(getApplicationContext(), TMileageLoginActivity.class), nRequest);
	}
	/**
	 * T코인 충전 화면 실행하기.
	 */
	private void startTcoin(Intent intent) {
		// The TYPE_TMONEY_PARTNER_AF platform cannot use T-coin charging, so it gets an
		// explanation and then continues with the normal start as if no external request was made.
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
            TEtc.getInstance()
                    .TmoneyDialogSuccess(this, getString(R.string.msg_error_tcoin_01_01), getString(R.string.btn_check))
                    .subscribe(aBoolean -> checkServiceAgree(null));
		} else {
			Intent pageIntent = new Intent(getApplicationContext(), LoadTCoinInputActivity.class);
			// The TCOIN value is the third "/" segment of a tcash-scheme query, extracted in
			// performExternalAction.
			pageIntent.putExtra("TCOIN", intent.getStringExtra("TCOIN"));
			startActivity(pageIntent);
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			finish();
		}
	}
	/**
	 * 태그매니저 실행.
	 */
	private void updateTag()
	{
		// Downloads tags through TagManagerInstance. On success the app lock screen runs first
		// when enabled; otherwise startFirstActivity runs. Failure is retried according to
		// m_nCntConnectRetry.
		LogHelper.e(TAG,"updateTag");
		new TagManagerInstance(getApplicationContext())
				.updateTag(new OnTagListener() {

					// The counter starts at 1 and is post-decremented. The first error sees 1 and
					// retries, leaving 0; a second error sees 0, leaves -1 and shows the failure
					// dialog. Success resets it to 1.
					@Override
					public void onTagResultError(int code, String msg) {
						// 실패시 1회 재시도.
						if(m_nCntConnectRetry-- > 0)
						{
							updateTag();
						} else	{
							LogHelper.d(TAG, "onTagResultError code : " + code + ", message : " + msg);
							showErrorDialog(getString(R.string.msg_fail_tag_download));
						}
					}
					@Override
					public void onTagResultSuccess() {
                        // Resetting the counter gives any later updateTag call its own single
                        // retry.
                        m_nCntConnectRetry = 1;
                        // When the app lock is on, LockScreenActivity must be passed first; its
                        // result returns as REQUEST_LOCK_SCREEN.
                        if(mSettingsData.getLockApp()) {
                            Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
                            startActivityForResult(intent, REQUEST_LOCK_SCREEN);
                        } else {
                            startFirstActivity();
                        }
					}
				});
	}
	/**
	 * 재연결 개수
	 */
	private int m_nCntConnectRetry = 1;
	/**
	 * tmoney 스킴 Uri를 실행할 Intent로 변환
	 */
	private Intent PushExecute(Uri uri) {

		// Maps the host of a tmoney-scheme URI, plus its query parameters, to an action intent
		// that startFirstActivity dispatches. An unknown host, an unmatched menu value or any
		// exception returns null.
		String host = uri.getHost();
		Intent intent = null;
		String query = uri.getQuery();

		try {
			if(TextUtils.equals(host, "attend")) {
				intent = new Intent("com.fenlera.action.ATTEND");
			} else if(TextUtils.equals(host, "param")) {
				intent = new Intent("com.fenlera.action.ONLINE_PAYMENT");
			} else if(TextUtils.equals(host, "point")) {
				// A missing "menu" parameter makes trim throw; the outer catch logs it and the
				// method returns null.
				String menu = uri.getQueryParameter("menu").trim();
				LogHelper.e(TAG, "menu:"+menu);

				intent = new Intent("com.fenlera.action.POINT");
				intent.putExtra("menu", menu);
                String param = "";
                // The channel extra copies the PARAM extra of the stored launch intent and falls
                // back to the PUSH channel when it is empty. It stays an empty string when no
                // launch intent was stored.
                if(this.m_intentAction != null) {
                    if(TextUtils.isEmpty(this.m_intentAction.getStringExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get())) == true) {
                        param = EnumConstants.EPOINT_CHANNEL.PUSH.Get();
                    } else {
                        param = this.m_intentAction.getStringExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get());
                    }
                }
                intent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), param);
			} else if(TextUtils.equals(host, "charge")) {
				String strPushId = uri.getQueryParameter("id");
				LogHelper.e(TAG, "charge id : " + strPushId);

				intent = new Intent("com.fenlera.action.CHARGE");
				// The push id travels as an int parsed by Utils.getParseInt.
				intent.putExtra(EnumConstants.STR_KEY_PUSH_ID, Utils.getParseInt(strPushId));
			} else if(TextUtils.equals(host, "gift")) {
				String strPushId = uri.getQueryParameter("id");
				LogHelper.e(TAG, "tmoney gift id : " + strPushId);

				intent = new Intent("com.fenlera.action.GIFT");
				intent.putExtra(EnumConstants.STR_KEY_PUSH_ID, Utils.getParseInt(strPushId));
			} else if(TextUtils.equals(host, "customercenter")) {
				String strMenu = uri.getQueryParameter("menu").trim();
				LogHelper.e(TAG, "tmoney customercenter menu : " + strMenu);

				// Only menu "antenna" yields an intent; any other customercenter menu returns
				// null.
				if(TextUtils.equals(strMenu, "antenna")) {
					intent = new Intent("com.fenlera.action.ANTENNA");
					intent.putExtra("menu", strMenu);
				}
			} else if(TextUtils.equals(host, "history")) {
				String strMenu = uri.getQueryParameter("menu");
				LogHelper.d(TAG, "tmoney history menu : " + strMenu);

				// Only "purse" and the exact value "chart:1" are recognised; a missing menu
				// compares as null and returns null.
				if(TextUtils.equals(strMenu, "purse")){
					intent = new Intent("com.fenlera.action.HISTORYPURSE");
				} else if(TextUtils.equals(strMenu, "chart:1")) {
					intent = new Intent("com.fenlera.action.HISTORYCHART");
					intent.putExtra("history", strMenu);
				}
			} else if(TextUtils.equals(host, "changerequest")) {
				String strMenu = uri.getQueryParameter("menu").trim();
				LogHelper.e(TAG, "tmoney changerequest menu : " + strMenu);

				intent = new Intent("com.fenlera.action.DEDUCTION");
				intent.putExtra("menu", strMenu);
			} else if(TextUtils.equals(host, "action")) {
				LogHelper.e(TAG, "query:" + query);
				String id = uri.getQueryParameter("id");
				LogHelper.e(TAG, "id:" + id);

				// Only the SPAY partner platform may use these ids, and they must match exactly in
				// upper case. For example, id "refund" matches nothing and the method returns
				// null.
				if(mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.SPAY)) {
					try {
						if(TextUtils.equals(id, "REFUND")) {  //반드시 대문자로
							intent = new Intent("com.fenlera.action.REFUND");
							intent.putExtra("RefundFrom", ExtraConstants.EXTRA_REFUND_FROM_SPAY);
						} else if(TextUtils.equals(id, "DISCOUNT")) {
							intent = new Intent("com.fenlera.action.DISCOUNT");
						} else if(TextUtils.equals(id, "LOST_STOLEN_REGIST")) {
							intent = new Intent("com.fenlera.action.LOST_STOLEN_REGIST");
						}

						if(intent != null) {
							// A matched id returns at once; otherwise control reaches the final
							// return with intent still null.
							return intent;
						}
					} catch(Exception e) {
						LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					}
				} else {
					// Other platforms get a toast naming their partner and receive no intent.
					String partnerPlatform = mTmoneyData.getAfltName();
					TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_info_alft_10, partnerPlatform));
				}
			} else if(TextUtils.equals(host, "webview")) {
				// The menu value is only read to make sure it exists (trim throws when it is
				// missing); the whole query string is passed on as etc_param_1.
				String strMenu = uri.getQueryParameter("menu").trim();

				intent = new Intent("com.fenlera.action.WEBVIEW");
				intent.putExtra("etc_param_1", uri.getQuery());
			} else if(TextUtils.equals(host, "gomenu")) {
				String strMenu = uri.getQueryParameter("menu");

				// gomenu targets are built from extras of the launching intent, adminResultData
				// and strValue, not from the URI itself.
				GoMenuManager goManager = AppManager.getInstance(IntroActivity.this).getMgrGoMenu();
				AdminResultData adminData = (AdminResultData) getIntent().getSerializableExtra("adminResultData");
				String mId = getIntent().getStringExtra("strValue");

				if(TextUtils.equals(strMenu, "eventdetail"))
				{
					strMenu = "com.fenlera.action.GO_TMONEY_MENU";
					intent = goManager.GoMenuEventDetail(IntroActivity.this, adminData, DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER, "");
					intent.setAction(strMenu);
				}
				else if(TextUtils.equals(strMenu, "point"))
				{
					strMenu = "com.fenlera.action.POINT_AD";
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setAction(strMenu);
					intent.putExtra("adminResultData", adminData);
					intent.putExtra("display_from", DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER);
				}
				else if(TextUtils.equals(strMenu, "shopping"))
				{
					strMenu = "com.fenlera.action.GO_TMONEY_MENU";
					intent = goManager.GoMenuShopping(IntroActivity.this, adminData, DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER);
					intent.setAction(strMenu);
				}
				else if(TextUtils.equals(strMenu, "inapp"))
				{
					// The URL comes from adminData when present and falls back to the strValue
					// extra; a null from both makes contains throw, and the outer catch returns
					// null.
					String inAppUrl;
					if(adminData != null)
						inAppUrl = adminData.getUrlAddr();
					else
						inAppUrl = mId;
					// For example, a URL containing both "charge" and "id=9" opens
					// POINT_TO_TMONEY; any other URL is handed to GoMenuInApp with the LOCK
					// channel.
					if(inAppUrl.contains("charge") && inAppUrl.contains("id=9"))
					{
						// 충전서비스 혜택 관련 디스플레이
						intent = new Intent();
						intent.setAction("com.fenlera.action.POINT_TO_TMONEY");
					}
					else
					{
						// 그외에 디스플레이
						strMenu = "com.fenlera.action.GO_TMONEY_MENU";
						intent = goManager.GoMenuInApp(IntroActivity.this, adminData, DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER, mId, EnumConstants.EPOINT_CHANNEL.LOCK.Get(), DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE);
						intent.setAction(strMenu);
					}
				}
				else if(TextUtils.equals(strMenu, "noticedetail"))
				{
					strMenu = "com.fenlera.action.GO_TMONEY_MENU";
					intent = goManager.GoMenuNoticeDetail(IntroActivity.this, adminData, DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_07_LOCKER_TMONEY_BANNER);
					intent.setAction(strMenu);
				}
				else if(TextUtils.equals(strMenu, "pointtotmoney"))
				{
					// 충전서비스 혜택 관련 디스플레이
					intent = new Intent();
					intent.setAction("com.fenlera.action.POINT_TO_TMONEY");
				}
			} else if(TextUtils.equals(host, "event")) {
				// Menu "newtab" opens the event tab; any other value opens the event list with
				// that value as its "list" extra.
				String strMenu = uri.getQueryParameter("menu").trim();

				if(TextUtils.equals(strMenu, "newtab")) {
					intent = new Intent("com.fenlera.action.EVENTTAB");
					intent.putExtra("newtab", strMenu);
				} else {
					LogHelper.d(TAG, TAG + " ///// strMenu : " + strMenu);

					intent = new Intent("com.fenlera.action.EVENTLIST");
					intent.putExtra("list", strMenu);
				}
			} else if(TextUtils.equals(host, "setting")) {
				// Any menu value leads to the traffic setting screen; the value is only required
				// to be present.
				String strMenu = uri.getQueryParameter("menu").trim();

				intent = new Intent("com.fenlera.action.TRAFFIC");
				intent.putExtra("menu", "traffic");
			} else if(TextUtils.equals(host, "member")) {
				String strMenu = uri.getQueryParameter("menu");

				if(TextUtils.equals(strMenu, "intgjoin")) {
					intent = new Intent("com.fenlera.action.MEMBER_INTGJOIN");
				}
			} else if(TextUtils.equals(host, "nfc")) {
				String strMenu = uri.getQueryParameter("menu");

				if(TextUtils.equals(strMenu, "transfer")) {
					intent = new Intent("com.fenlera.action.NFC_TRANSFER");
				}
			} else if(TextUtils.equals(host, "eventdetail")) {
				// Builds a minimal AdminResultData from the URL with an empty title so
				// GoMenuEventDetail can open it, marked as coming from a push.
				String strUrl = uri.getQueryParameter("url");
				String strShare = uri.getQueryParameter("share");

				GoMenuManager goManager = AppManager.getInstance(IntroActivity.this).getMgrGoMenu();
				AdminResultData adminData = new AdminResultData();
				adminData.setUrlAddr(strUrl);
				adminData.setBlthTtl("");
				intent = goManager.GoMenuEventDetail(IntroActivity.this, adminData, DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_31_PUSH, strShare);
				intent.setAction("com.fenlera.action.EVENTDETAIL");
			} else if(TextUtils.equals(host, "tmileagehistory")) {
				intent = new Intent("com.fenlera.action.TMILEAGE_HISTORY");
			} else if(TextUtils.equals(host, "inquire")) {
				intent = new Intent("com.fenlera.action.INQUIRE");
				// The menu extra is set to an explicit null.
				intent.putExtra("menu", (String) null);
			} else if(TextUtils.equals(host, "payhistory")) {
				intent = new Intent("com.fenlera.action.PAYHISTORY");
			}
		} catch(Exception e)
		{
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}

		return intent;
	}

	/**
	 * 서비스 약관 동의 체크
	 */
	private void checkServiceAgree(final Intent introIntent) {
		LogHelper.e(TAG, "checkServiceAgree()");
		LogHelper.e(TAG, "mTmoneyData.isLockerTermsAgree():"+mTmoneyData.isLockerTermsAgree());
		// The slide-app version check runs only for users who agreed to the locker terms; everyone
		// else goes straight to MainActivity.
		if(mTmoneyData.isLockerTermsAgree()) {
			checkSlideAppVersion(introIntent);
		} else {
			startMainActivity(introIntent);
		}
	}


	private void checkSlideAppVersion(final Intent introIntent) {
		LogHelper.e(TAG, "updateCheck");
		// Every outcome of this request, including an admin error, an empty list or no matching
		// package, ends in startMainActivity, except when an update dialog is shown.
		AdminInterface interfaces = new AdminInterface(getApplicationContext());
		interfaces.setOnAdminInterfaceListener(new AdminInterface.OnAdminInterfaceListener() {
			@Override
			public void onReceivedAdminError(int statusCode, String errMsg) {
				LogHelper.d(TAG, "check failed Tmoney Slide update >> just going!!");
				startMainActivity(introIntent);
			}
			@Override
			public void onReceivedAdminResult(AdminResult result) {
				// 티머니슬라이드 업데이트 정보를 가져온다.
				if(result.getList().size() > 0) {
					AdminResultData temp = null;
					for(AdminResultData list : result.getList()) {
						if("com.fenlera.slide".equals(list.getPckgNmGear())) {
							temp = list;
							break;
						}
					}
					if(temp != null) {
						// 서버 업데이트 정보 Parse
						int lstCcmpsAppVersion = Utils.getParseInt(temp.getLstCcmpsAppVer()); // 강업
						int appVersion = Utils.getParseInt(temp.getAppVer()); // 최신
						// 현재 단말에 깔린 티머니 슬라이드 버전 정보 Parse
						int tmoneyVersion = Utils.getParseInt(AppManager.getInstance(getApplicationContext()).getMgrReference().getSlideAppVersion()); // 현재
						LogHelper.d(TAG, "강업:"+lstCcmpsAppVersion+"  최신:"+appVersion+"  현재:"+tmoneyVersion);
						// 슬라이드가 설치되지 않을 때만 다음으로 이동.
						if(getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.fenlera.slide") == null) {
							startMainActivity(introIntent);
						} else {
							// 업데이트 판단
							if(lstCcmpsAppVersion > tmoneyVersion) {
								// 강제 업데이트 안내
								showUpdateOrContinueDialog(introIntent, R.string.msg_err_07_01);
							} else if(appVersion > tmoneyVersion) {
								// 선택 업데이트 안내
								showUpdateOrContinueDialog(introIntent, R.string.msg_err_07_02);
							} else {
								startMainActivity(introIntent);
							}
						}
					} else {
						LogHelper.d(TAG,  "check failed Tmoney Slide update");
						startMainActivity(introIntent);
					}
				} else {
					LogHelper.d(TAG,  "check failed Tmoney Slide update");
					startMainActivity(introIntent);
				}
			}
		});
		// The request is sent only after the listener is attached, so its result always has a
		// receiver.
		interfaces.requestAdminAppUpdateForSlide(new AdminRequestData());

	}
	/**
	 * 외부에서 전달된 Intent를 실행할 Intent로 변환
	 */
	private Intent performExternalAction(Intent intent) {
		String scheme;
		String action;
		String host;
		String query;

		// Priority order: the notification-preferences category first, then the data URI by
		// scheme. Anything else returns null.
		action = intent.getAction();
		String type = intent.getType();
		final Uri uri = intent.getData();

		LogHelper.e(TAG, "action : " + action + " / type : " + type);
		LogHelper.e(TAG, "uri : " + uri);

		// Opening the app from system notification settings leads to the push setting screen,
		// whatever the data URI holds.
		if(intent.hasCategory(android.app.Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES)) {
			String strCategory = android.app.Notification.INTENT_CATEGORY_NOTIFICATION_PREFERENCES;
			Intent pageIntent = new Intent("com.fenlera.action.SETTING_PUSH");
			pageIntent.putExtra("INTENT_CATEGORY", strCategory);
			return pageIntent;
		} else if(uri != null) {

			scheme = uri.getScheme();
			host = uri.getHost();
			query = uri.getQuery();

			LogHelper.d(TAG, "scheme : " + scheme);
			LogHelper.d(TAG, "host : " + host);
			LogHelper.d(TAG, "query : " + query);

			// The intent is kept so PushExecute can read its PARAM extra, and so finish() can
			// clear its data.
			m_intentAction = intent;

			if(scheme != null) {
				if(scheme.equalsIgnoreCase("tmoney")) {
					return PushExecute(uri);
				} else if(scheme.equalsIgnoreCase("externaltm")) {
					try {
						// A null host throws here; the catch logs it and the method falls through
						// to return null.
						if(host.equals("locker")) {
							String mPushId;
							mPushId = uri.getQueryParameter("id").trim();
							Intent pageIntent = new Intent("com.fenlera.action.TLOCKER_KAKAO");
							pageIntent.putExtra(EnumConstants.STR_KEY_PUSH_ID, mPushId);

							return pageIntent;
						} else if(host.equals("menu")) {
							// The query is split on "=" and compared case-insensitively, so "id=a"
							// and "ID=A" both give DISCOUNT_TM. A query with no "=" throws on
							// params[1], which is caught, and null is returned.
							String[] params = query.split("=");
							if(params[0].equalsIgnoreCase("id")) {
								if(params[1].equalsIgnoreCase("a")) {
									return new Intent("com.fenlera.action.DISCOUNT_TM");
								}
							}
						}
					} catch(Exception e) {
						LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					}
				}
				else if(scheme.equalsIgnoreCase("tcash")) {
					try {
						if(query != null) {
							// The third "/" segment becomes the T-coin value; for example,
							// "x/y/123" yields "123". A query with fewer segments throws on index
							// 2, the catch logs it, and null is returned.
							String[] params = query.split("/");
							int nIndex = 2;
							Intent pageIntent = new Intent("com.fenlera.action.TCOIN");
							pageIntent.putExtra("TCOIN", params[nIndex]);
							return pageIntent;
						}
					}
					catch(Exception e)
					{
						LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
					}
				}
			}
		}
		return null;
	}
	/**
	 * 티머니 지원 여부 체크
	 */
    private void checkTmoneyYn() {
        // Asks the admin server whether the service is supported before showing terms. Only status
        // 200 continues to replaceServiceJoinTermsAgreeOrg, and on the SKT configuration against
        // the real server it must first pass SktNfcAuthCheck. Every failure ends in
        // showErrorDialogFinish.
        AdminInterface interfaces = new AdminInterface(getApplicationContext());
        interfaces.setOnAdminInterfaceListener(new AdminInterface.OnAdminInterfaceListener() {
            @Override
            public void onReceivedAdminError(int msgCd, String errMsg) {
                LogHelper.d(TAG, "onReceivedAdminError code:" + msgCd);
                // Code 403 gets the fixed not-supported message; other codes show the server's
                // text.
                if (msgCd == 403) {
                    showErrorDialogFinish(getString(R.string.msg_err_tmoney_support));
                } else {
					showErrorDialogFinish(errMsg);
                }
            }

            @Override
            public void onReceivedAdminResult(AdminResult result) {
				LogHelper.d(TAG, "onReceivedAdminResult telecom:" + mConfig.getTelecom());
				// The status string is parsed with Utils.getParseInt and must equal exactly 200.
				if (Utils.getParseInt(result.getStatus()) == 200) {
					if (mConfig.isSKT()) {
						if (!ServerConfig.isTestServer()) {
                            // The outcome of the NFC authorisation check arrives through this
                            // listener: an error ends the app, and success proceeds to the terms
                            // decision.
                            new SktNfcAuthCheck(getApplicationContext(), new SktNfcAuthCheck.OnSktNfcAuthListener() {
                                @Override
                                public void onSktNfcAuthError(String errorMessage) {
                                    LogHelper.d(TAG, "onSktNfcAuthError");
									showErrorDialogFinish(errorMessage);
                                }

                                @Override
                                public void onSktNfcAuthSuccess() {
                                    LogHelper.d(TAG, "onSktNfcAuthSuccess");
									replaceServiceJoinTermsAgreeOrg();
                                }
                            });
                        } else {
							// 테스트 서버인 경우는 nfc예외처리로 넘어간다.
							replaceServiceJoinTermsAgreeOrg();
                        }
					} else {
                        replaceServiceJoinTermsAgreeOrg();
					}
				} else {
					showErrorDialogFinish(getString(R.string.msg_err_tmoney_support));
				}
            }
        });

        interfaces.requestAdminAntennaInfo(new AdminRequestData());
    }
	/**
	 * 사용자 상태코드(usrUseLtnCd) 값 체크
	 */
	private void checkUsrUseLtnCd(String usrUseLtnCd, boolean isSuccess) {
		// Walks the step string array that CodeConstants gives for the code, one entry per call,
		// using mUsrUseLtnCdStep as the cursor. Dialog steps and the live-check callback advance
		// the cursor and re-enter with isSuccess true. "r", "a" and "f" end the walk. A cursor
		// past the end of the array does nothing.
		CodeConstants.USR_USE_LTN_CD code;
		// A stored PHONE_CHANGE code on the NOT_USE partner skips the step walk and goes straight
		// to the terms chain.
		if(TextUtils.equals(mTmoneyData.getUsrUseLtnCd(), CodeConstants.USR_USE_LTN_CD.PHONE_CHANGE.getCode())
				&& TextUtils.equals(mTmoneyData.getAfltCd(), CodeConstants.EPARTNER_CODE.NOT_USE.getCode())) {
			replaceServiceJoinTermsAgree();
		} else {
			code = CodeConstants.getUserUseLtnCdCode(usrUseLtnCd);
			String[] strArCheckUsrUseLtnCd = code.getStep();

			// Created once and reused for every later "u" step; results arrive in
			// onLiveCheckResult.
			if(mLiveCheckServiceInstance == null) {
				mLiveCheckServiceInstance = new LiveCheckServiceInstance(getApplicationContext(), null, false, true, onLiveCheckResult);
			}

			if(mUsrUseLtnCdStep < strArCheckUsrUseLtnCd.length) {
				String usrUseLtnCdCode = strArCheckUsrUseLtnCd[mUsrUseLtnCdStep];
				LogHelper.d(TAG, "usrUseLtnCd:" + usrUseLtnCd + ", checkUsrUseLtnCd:" + usrUseLtnCdCode + ", step:" + mUsrUseLtnCdStep);

				if(TextUtils.equals(usrUseLtnCdCode, "u")) {
					mTmoneyProgressDialog = new TmoneyProgressDialog(IntroActivity.this, "");
					mTmoneyProgressDialog.setCancelable(false);
					mTmoneyProgressDialog.show();

					// A "u" step consumes two entries: the cursor moves to the next entry, which
					// is passed to userCheck. The success callback then advances again. For
					// example, the steps ["u", X, "r"] run userCheck(X) and then reach "r" at
					// index 2.
					mUsrUseLtnCdStep++;
					usrUseLtnCdCode = strArCheckUsrUseLtnCd[mUsrUseLtnCdStep];

					mLiveCheckServiceInstance.userCheck(usrUseLtnCdCode, "", true);
				} else if(TextUtils.equals(usrUseLtnCdCode, "p")) {
					// The confirm handler dismisses the dialog, advances the cursor and re-enters
					// with isSuccess true.
					mDeniedDialog = TEtc.getInstance().TmoneyDialog(this, CodeConstants.getUserUseLtnCdMessage(usrUseLtnCd), view -> {
						if(mDeniedDialog != null) {
							mDeniedDialog.dismiss();
						}
						mUsrUseLtnCdStep++;
						checkUsrUseLtnCd(usrUseLtnCd, true);
					}, getString(R.string.btn_check), false);
				} else if(TextUtils.equals(usrUseLtnCdCode, "b")) {
					String msg = CodeConstants.getUserUseLtnCdMessage(usrUseLtnCd);
					// getIsLowBalance is reset to false in onCreate, so the refund-balance text
					// appears only if it was set to true later in this run.
					if(mTempData.getIsLowBalance()) {
						mDeniedDialog = TEtc.getInstance().TmoneyDialog(this, getString(R.string.str_longtime_refund_balance), view -> {
							if(mDeniedDialog != null) {
								mDeniedDialog.dismiss();
							}
							mUsrUseLtnCdStep++;
							checkUsrUseLtnCd(usrUseLtnCd, true);
						}, getString(R.string.btn_check), false);
					} else {
						mDeniedDialog = TEtc.getInstance().TmoneyDialog(this, msg, view -> {
							if(mDeniedDialog != null) {
								mDeniedDialog.dismiss();
							}
							mUsrUseLtnCdStep++;
							checkUsrUseLtnCd(usrUseLtnCd, true);
						}, getString(R.string.btn_check), false);
					}
				} else if(TextUtils.equals(usrUseLtnCdCode, "r")) {
                    if(mTmoneyProgressDialog != null) {
                        mTmoneyProgressDialog.dismiss();
                        mTmoneyProgressDialog = null;
                    }
					// isSuccess is false only on the first call from dispatchForPlatform, so an
					// "r" at step 0 finishes the app. After any dialog or live check, "r" restarts
					// the intro checks instead.
					if(isSuccess) {
						introRestart();
					} else {
						finishAll();
					}
				} else if(TextUtils.equals(usrUseLtnCdCode, "a")) {
					// The lost/stolen cancel screen is started before finishAll closes this
					// activity and any main activity.
					startActivity(new Intent(getApplicationContext(), LostStolenCancelActivity.class));
					finishAll();
				} else if(TextUtils.equals(usrUseLtnCdCode, "f")) {
					// 종료처리
					finishAll();
				}
			}
		}
	}

    /**
     * platform별로 분류처리
     */
    private void dispatchForPlatform() {
        // The code is copied into a field so the live-check callback can resume with it. An empty
        // code leads to the platform rules; any other code leads to the step walk.
        mUsrUseLtnCd = mTmoneyData.getUsrUseLtnCd();
        if (TextUtils.isEmpty(mUsrUseLtnCd)) {
            // Partnership platforms get their payment function configured before any of the
            // branches below.
            if (mTmoneyData.isPartnerShipPlatform()) {
                AppManager.getInstance(this).getMgrPayco().setFunction();
            }
            // TPAY affiliates are withdrawn instead of continuing; the result is always shown in a
            // dialog that finishes the activity.
            if (TextUtils.equals(mTmoneyData.getAfltCd(), CodeConstants.EPARTNER_CODE.TPAY.getCode())) {
                withdrawTPay();
            } else {
                // Without partner setup the terms chain runs. A TYPE_TMONEY_AF user with no CrcmCd
                // goes to join select, and everyone else goes to the member step in next().
                if (!mTmoneyData.isAfltStupYn()) {
                    replaceServiceJoinTermsAgree();
                } else {
					if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)
							&& TextUtils.isEmpty(mTmoneyData.getCrcmCd())) {
						startServiceJoinSelect();
					} else {
						next();
					}
                }
            }
        } else {
            checkUsrUseLtnCd(mUsrUseLtnCd, false);
        }
    }

	private void dispatchJoinSelect() {
		LogHelper.e(TAG, "dispatchJoinSelect:"+mTmoneyData.isPayment());
		// Users who are not payment users cannot reach join selection; they get a generic error
		// and the app closes.
		if(mTmoneyData == null || (mTmoneyData != null && !mTmoneyData.isPayment())) {
            TEtc.getInstance()
					.TmoneyDialogSuccess(IntroActivity.this, getString(R.string.msg_err_unknown), getString(R.string.btn_check))
					.subscribe(aBoolean -> finishAll());
			return;
		}

		startServiceJoinSelect();
	}

	//=========================================================================
	// overriding
	//=========================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		LogHelper.d(TAG, "onCreate start");

		// Reset for this new instance, so finishAll can send the alarm broadcast once.
		mIsStartLiveCheck = false;
		IntroContext = this;
		((CApplication) getApplication()).setActivity(this);
		// Each launch starts with the rooting flag cleared.
		TmoneyData.getInstance(CApplication.getAppContext()).setRootingPhone(false);
		TmoneyActivity.setRestartActivity(true);

		setContentView(R.layout.intro_activity);

		LogHelper.d(TAG, "onCreate setContentView end");

		tvIntroProgressComment = (TextView) this.findViewById(R.id.tvIntroProgressComment);

		// All preference singletons are taken from the application context, so they outlive this
		// activity.
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mSettingsData = SettingsData.getInstance(getApplicationContext());
		mConfig = Config.getInstance(getApplicationContext());
		mMainData = MainData.getInstance(getApplicationContext());
		mMemberData = MemberData.getInstance(getApplicationContext());
		mTempData = TempData.getInstance(getApplicationContext());
		mPaydata = PayData.getInstance(getApplicationContext());
		// 모든 intro에서는 tmoneycard data를 clear한다.
		TmoneyCardData.getInstance().clear();
		// 카드 읽기 체크
		if(NFCHelper.intentCheck(getIntent())) {
			// When launched by a card tag, the card-user flag is set for startServiceJoinSelect,
			// and the tag is read in a chain: info, then purse list, then transaction list, each
			// stored in TmoneyCardData. Any failure shows a toast but does not stop the intro.
			LogHelper.d(TAG, "intentCheck::" + getIntent().getAction());
			MainHomeFragment.IsCard = true;
			// Reading is attempted only when NFCHelper.isPossible accepts the intent; otherwise
			// only the card flag is set.
			if(NFCHelper.isPossible(getIntent())) {
				NFCHelper.info()
						.doOnSuccess(response -> TmoneyCardData.getInstance().setTmoneyCardBalance(response.balance))
						.doOnSuccess(response -> TmoneyCardData.getInstance().setTmoneyCardNumber(response.cardNo))
						.flatMap(response -> NFCHelper.purseList())
						.doOnSuccess(response -> TmoneyCardData.getInstance().setRecentList(response))
						.flatMap(response -> NFCHelper.transList())
						.doOnSuccess(response -> TmoneyCardData.getInstance().setTransList(response))
						.subscribe(response -> {
								},
								throwable -> {
									if(throwable instanceof NFCHelper.NFCError) {
										NFCHelper.NFCError error = (NFCHelper.NFCError) throwable;
										Toast.makeText(IntroActivity.this, error.getMessage(getResources()), Toast.LENGTH_SHORT).show(); // 토스트, finish X
									} else {
										Toast.makeText(IntroActivity.this, getString(R.string.toast_msg_err_42_00),Toast.LENGTH_SHORT).show(); // 토스트, finish X
									}
								});
			}
		} else {
			((CApplication) getApplication()).setIntroIntent(this.getIntent());
		}

		// Runs only once per installation, because of the stored referrer-check flag.
		googleInstallReferrer();

		AppManager.getInstance(this).setFont((ViewGroup) (this.findViewById(android.R.id.content)));
		printUserInfo();
		ActivityObserve.Close.onNext(true);
		// Per-launch flags in TempData and MainData are reset here, and cookies and the payment
		// token are cleared below.
		mTempData.setIsLowBalance(false);
		mMainData.setStartBanner(true);
		mTempData.setIsBizzvilKeyInvalue(true);
		TEtc.getInstance().clearCookie();

		mPaydata.clearTokenVal();
		
		// 삼성페이 사용자 구분을 위한 데이터 설정
		checkSpayMobile();
		
		LogHelper.d(TAG, "onCreate end");
	}
	
	/**
	 * Stores whether the Spay status request succeeds; the specific status value and error details
	 * are not kept.
	 */
	private void checkSpayMobile() {
		new PaySpayHelper(getApplicationContext()).requestGetSamsungPayStatus(new PaySpayHelper.SamsungPayCheckListener() {
			@Override
			public void onSuccess(int spayStatus, Bundle statusResult) {
				mPaydata.setSpayMobile(true);
			}
			@Override
			public void onSPayFail(int errorCode, String errorMsg) {
				mPaydata.setSpayMobile(false);
			}
		});
	}

	@Override
	protected void onDestroy() {

		LogHelper.d(TAG, "onDestroy");
		// The static reference is cleared only if it still points at this instance, so destroying
		// an old instance cannot wipe a newer one.
		if(IntroContext == this) {
			IntroContext = null;
		}

		super.onDestroy();
	}

	@Override
	public void OnServiceTermsAgreeDone() {
		LogHelper.e(TAG, "OnServiceTermsAgreeDone");
		// When the server config skips the second OTA check, both OTA fragments are bypassed.
		// Otherwise SKT OTA takes precedence over Tmoney OTA, and onSktOtaSuccess then chains into
		// replaceTmoneyOta(false).
		if(ServerConfig.isSkip2ndOtaCheck()) {
			onTmoneyOtaSuccess();
		} else {
			// SKT Ota 시작
			if(mIsSktOta) {
				replaceSktOta();
			}
			// 티머니 Ota 시작
			else if(mIsOta) {
				replaceTmoneyOta(true);
			}
			// 모두 해당 사항이 없을때.
			else {
				onTmoneyOtaSuccess();
			}
		}
	}

	@Override
	public void finish() {
		// Clearing the stored intent's data after finishing means any later read of that same
		// Intent object sees no URI.
		super.finish();
		if(m_intentAction != null) { 
			m_intentAction.setData(null);
		}
	}
	
	/**
	 * The flag is saved before connecting, so a failed or disconnected referrer connection is
	 * never retried on later launches.
	 */
	public void googleInstallReferrer() {
		LogHelper.i("referrer","googleInstallReferrer()");
		// 초기 한번만 Referrer 체크한다.
		if(mTmoneyData.isReferrerCheck() == true) {
			return;
		}
		mTmoneyData.setReferrerCheck(true);
		
		final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
		
		referrerClient.startConnection(new InstallReferrerStateListener() {	
			@Override
			public void onInstallReferrerSetupFinished(int responseCode) {
				LogHelper.i("referrer","onInstallReferrerSetupFinished::" + responseCode);
				// Details are read only for OK; the connection is ended whatever the response
				// code.
				if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
					// Connection established
					// capture install referrer data
					getInstallReferrer(referrerClient);
				}
				referrerClient.endConnection();
			}
			@Override
			public void onInstallReferrerServiceDisconnected() {
			}
		});
	}
	
	/**
	 * Dispatches the results of registration, login, lock-screen and password activities. Request
	 * 10 replays onFinishedIntroCheck with the progress and OTA data saved earlier.
	 */
	@Override
	public void onActivityResult(int nRequest, int nResult, Intent dataIntent)
	{
		super.onActivityResult(nRequest, nResult, dataIntent);

		LogHelper.d(TAG, "::onActivityResult requestCode = " + nRequest);
		LogHelper.d(TAG, "::onActivityResult resultCode = " + nResult);

		if(nRequest == REQUEST_NEW) {

			// Only result 2 continues the new-join flow; any other result finishes the intro.
			if(nResult == 2) {

				dispatchJoinSelect();

			} else {
				finish();
			}
		} else if(nRequest == REQUEST_TMONEY_USER) {
			System.out.println("@@@@@4");
			// Only result 2 continues to the tag update; any other result finishes the intro.
			if(nResult == 2) {

				updateTag();


			} else {

				finish();
			}
		} else if(nRequest == REQUEST_LOCK_SCREEN) {
			if(nResult == Activity.RESULT_OK)
			{
				startFirstActivity();
			}
			else if(nResult == 1)
			{

                TEtc.getInstance()
						.TmoneyDialogSuccess(IntroActivity.this, getString(R.string.lockscreen_password_callcenter), getString(R.string.btn_check))
						.subscribe(aBoolean -> finish());
			}
			else if(nResult == RESULT_RESET_SUCCESS)
			{
				startFirstActivity();
			}
			else
			{
				//종료처리
				mIsLockScreenFinish = true;
			}
		} else if(nRequest == REQUEST_CHANGE_PW) {
			if(nResult == Activity.RESULT_OK) {
				startFirstActivity();
			} else {
				finish();
			}
		} else if(nRequest == 10) {
			// mIntroProgress was saved when the battery dialog was confirmed. Because
			// mBatteryCheck is already true, this replay goes straight to checkAppcardHandler.
			onFinishedIntroCheck(this.mIntroProgress, this.mOtaData);
		}
	}

	@Override
	public void onBackPressed()
	{
		// super.onBackPressed is never called, so Back never pops the fragment back stack. It ends
		// the intro only after a cancelled permission dialog, or while the terms fragment is
		// showing.
		if(mCanceledDeniedDialog)
		{
			finishAll();
		}

		try {
			Fragment f = getSupportFragmentManager().findFragmentById(R.id.flIntroContents);
			if(f instanceof ServiceJoinTermsAgreeFragment)
			{
				finish();
			}
		}
		catch(Exception e)
		{
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}

	@Override
	public void onFinishedIntroCheck(int nIntroProgress, Bundle otaData)
	{
		LogHelper.e(TAG, "onFinishedIntroCheck introProgress = " + nIntroProgress);

		// Kept for replaceTmoneyOta, and for the replay under request code 10.
		this.mOtaData = otaData;

		// 전달 데이터 셋팅
		Message msg = Message.obtain();
		// "what" is fixed to "-1" and "arg1" carries the progress that checkAppcardHandler routes
		// on.
		Bundle b = new Bundle();
		b.putString("what", "-1");
		b.putInt("arg1", nIntroProgress);
		msg.obj = b;

		// 절전모드 제외 안되어있을 때만
		if(!mBatteryCheck && DeviceActivityHelper.getBatteryOptimizations(this))
		{
			// The battery optimisation prompt is shown at most once per activity instance; while
			// it is showing, the handler message is not sent.
			mBatteryCheck = true;

            TEtc.getInstance().TmoneyDialog(IntroActivity.this, getString(R.string.msg_intro_battery_optimaza), getString(R.string.btn_check))
                    .subscribe(() -> {
                        // Progress is saved so the result for request code 10 can replay this call
                        // after the settings screen.
                        mIntroProgress = nIntroProgress;
                        DeviceActivityHelper.startBatterySettings(IntroActivity.this);
                    });
        }
        else
        {
            checkAppcardHandler.sendMessage(msg);
        }
    }

	/**
	 * 오류메시지 및 종료 버튼 보여주기.(기본)
	 */
	@Override
	public void onFinishedIntroCheckFail(String errorMessage)
	{
		LogHelper.e(TAG, "onFinishedIntroCheckFail : " + errorMessage);
		showErrorDialog(errorMessage);
	}

	/**
	 * 오류메시지 및 종료 버튼 보여주기.(종료)
	 */
	@Override
	public void onFinishedIntroCheckFinish(String errorMessage)
	{
		LogHelper.e(TAG, "onFinishedIntroCheckFinish : " + errorMessage);
		showErrorDialogFinish(errorMessage);
	}

	@Override
	public void onIntroCheckMessage(String message)
	{
		LogHelper.e(TAG, "onIntroCheckMessage message:"+message);
		// Progress text from IntroFragment drives the bar, so the message must contain "1/3" or
		// "2/3" to show an early stage.
		drawProgress(message);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// Stored so that later getIntent calls, in startFirstActivity and PushExecute, see the
		// newest launch intent.
		setIntent(intent);

        // After the lock screen was left without success, a new launch restarts the condition
        // checks.
        if(mIsLockScreenFinish)
		{
			mIsLockScreenFinish = false;
			// 실행 조건 체크.
            startAppConditionCheck();
        }

		printUserInfo();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		LogHelper.d(TAG, "onPause!!!!");
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		LogHelper.d(TAG, "onRequestPermissionsResult!!!!");

		if (requestCode == PermissionUtils.REQUEST_ALL_PERMISSION) {

			// Empty arrays, such as from an interrupted request, are treated as a denial.
			if (permissions.length == 0 || grantResults.length == 0) {

				showDeniedDialog();

			} else {

				boolean isGrantedAll = PermissionUtils.isGrantedAll(permissions, grantResults);

				if (isGrantedAll) {

					startAppConditionCheck();

				} else {

					showDeniedDialog();
				}
			}
		}
	}


	@Override
	protected void onResume()
	{
		super.onResume();
		// Records the intro screen view in Firebase Analytics on each resume.
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "SCN_인트로", null);

		// The denied dialog is re-evaluated on resume, so returning from app Settings with the
		// permissions granted continues the checks.
		if(mDeniedDialog != null) {
			if(mDeniedDialog.isShowing()) {
				showDeniedDialog();
			}
		}
	}

	@Override
	public void onSktOtaError(int nStatusCode, String errorMsg)
	{
		LogHelper.e(TAG, "onSktOtaError");

		// SKT OTA failure ends the app through the error dialog.
		showErrorDialog(errorMsg);
	}

	@Override
	public void onSktOtaSuccess()
	{
		LogHelper.e(TAG, "onSktOtaSuccess");

		// Tmoney Ota 시작한다.
		replaceTmoneyOta(false);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Records this activity's simple class name as the current activity in MainData.
		mMainData.setActivityName(TAG);
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		LogHelper.d(TAG, "onStop!!!!");
	}

	@Override
	public void onTmoneyEnabledError(int nStatusCode, String errorMsg)
	{
		LogHelper.e(TAG, "onTmoneyEnabledError " + nStatusCode);

		try{

			// Removes whichever carrier fragment matches the configuration. Any exception, such as
			// from a null fragment, is logged so the decision below still runs.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			if(mConfig.isSKT()) {
				ft.remove(mSktTmoneyEnableFragment);
			} else if(mConfig.isLGU()) {
				ft.remove(mLguTmoneyEnableFragment);
			} else if(mConfig.isKT()) {
				ft.remove(mKtTmoneyEnableFragment);
			}
			ft.commit();

		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}

		// With mIsCheckOta set and status -99, the Tmoney check in IntroFragment is run again; any
		// other status shows an error. The flag is cleared in both cases.
		if (mIsCheckOta && nStatusCode == -99)
		{
			mIsCheckOta = false;
			IntroFragment fragment = (IntroFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_intro);
			fragment.tmoneyCheck();
		} else {
			mIsCheckOta = false;
			showErrorDialog(errorMsg);
		}
	}

	@Override
	public void onTmoneyEnabledSuccess(boolean bEnabled)
	{
		LogHelper.e(TAG, "onTmoneyEnabledSuccess");

		try
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

			if(mConfig.isSKT()) {
				ft.remove(mSktTmoneyEnableFragment);
			} else if(mConfig.isLGU()) {
				ft.remove(mLguTmoneyEnableFragment);
			} else if(mConfig.isKT()) {
				ft.remove(mKtTmoneyEnableFragment);
			}
			ft.commit();

		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}

		// Enabled means the checks restart from the beginning. Otherwise SKT OTA is flagged and
		// the terms chain leads into it through OnServiceTermsAgreeDone.
		if(bEnabled)
		{
			// 실행 조건 체크.
			startAppConditionCheck();
		} else {
			mIsSktOta = true;
			replaceServiceJoinTermsAgree();
		}
	}

	@Override
	public void onTmoneyOtaError(String errorMsg) {
		showErrorDialog(errorMsg);
	}

	@Override
	public void onTmoneyOtaSuccess() {
		LogHelper.e(TAG, "onTmoneyOtaSuccess isMember:"+mMemberData.isMember());
		// A stored card number is required before the member lookup; without it the app shows a
		// generic error and closes.
		if(mTmoneyData == null || (mTmoneyData != null && TextUtils.isEmpty(mTmoneyData.getCardNumber()))) {
            TEtc.getInstance()
					.TmoneyDialogSuccess(IntroActivity.this, getString(R.string.msg_err_unknown), getString(R.string.btn_check))
					.subscribe(aBoolean -> finishAll());
		} else {
			MBR0003Instance c = new MBR0003Instance(IntroActivity.this, new APIInstance.OnConnectionListener() {
				@Override
				public void onConnectionError(APIConstants.EAPI_CONST eApi, String strCode, final String strMessage)
				{
					LogHelper.d(TAG, "onPaymentJoinSuccess::"+strCode+"/"+strMessage);
                    TEtc.getInstance()
							.TmoneyDialogSuccess(IntroActivity.this, strMessage, getString(R.string.btn_check))
							.subscribe(aBoolean -> finishAll());
				}

				@Override
				public void onConnectionSuccess(String eApi, ResponseDTO dto) {
					MBR0003ResponseDTO responseDTO = (MBR0003ResponseDTO) dto;
					// The prepaid auto-load check runs on the response before the stored
					// TmoneyData is overwritten with it.
					TEtc.getInstance().checkPrepaidAutoLoad(IntroActivity.this, mTmoneyData, responseDTO);
					// data 업데이트
					mTmoneyData.setTmoneyData(responseDTO);
					// UcfmYn "Y" starts the ack service.
					if (TextUtils.equals(responseDTO.getResponse().getUcfmYn(), "Y")) {
						startAckService("");
					}

					// An existing payment user (PynUsrYn "Y") goes directly to the card-group
					// lookup; anyone else is registered through onPaymentJoin, which then makes
					// the same lookup.
					if(TextUtils.equals(responseDTO.getResponse().getPynUsrYn(), "Y")) {
                        requestCardGroupInfo(REQUEST_NEW);
					} else {
						onPaymentJoin();
					}
				}
			});
			// The request starts only after the listener is attached, so its result always has a
			// receiver.
			c.execute();
		}
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		if(hasFocus)
		{
			// A warning toast appears when either server config is not the real server, or when
			// the Spay debug key does not match the pay server type. For example, a real pay
			// server with a non-empty debug key appends the Spay development warning.
			boolean isRealServer = ServerConfig.isRealServer() && PayServerConstants.isRealServer();
			boolean nullSpay = TextUtils.isEmpty(getString(R.string.spay_debug_api_key));
			if(!isRealServer || !nullSpay) {
				String msg = "";
				if(!isRealServer) {
					msg = "[2기]" + ServerConstants.SERVER_NAME + " / [pay]" + PayServerConstants.SERVER_NAME;
				}

				if(PayServerConstants.isRealServer() && !nullSpay) {
					msg += "(!!주의!!spay개발)";
				} else if(!PayServerConstants.isRealServer() && nullSpay) {
					msg += "(!!주의!!spay상용)";
				}

				if(!TextUtils.isEmpty(msg)) {
					showToast(msg);
				}
			}
		}
	}
	// =========================================================================
	// private classes
	// =========================================================================

	/**
	 * 카드 사용자 가입 처리
	 */
	class TagCardUser {
		/**
		 * Joins a card user and then opens MainActivity; TpoData is read through the application
		 * context.
		 */
		private final TpoData mTpoData = TpoData.getInstance(getApplicationContext());

		public TagCardUser() {}

		/**
		 * Without partner setup a prepaid service join runs. A TYPE_TMONEY_AF user with no CrcmCd
		 * is switched with serviceChange. Every other case goes straight to getSettingInfo.
		 */
		public void startJoinPrepaid() {
			ServiceJoinInstance c = new ServiceJoinInstance(getApplicationContext());
			c.setOnServiceJoinListener(new ServiceJoinInstance.OnServiceJoinListener() {
				@Override
				public void onServiceJoinException(String gubun) {
					// The gubun values "1", "2" and "5" pick specific messages; any other value
					// gets the generic unknown error.
					String errMessage = "1".equals(gubun)? IntroActivity.this.getString(R.string.msg_err_01_06) : "2".equals(gubun)? IntroActivity.this.getString(R.string.msg_err_01_07): "5".equals(gubun) ? IntroActivity.this.getString(R.string.msg_err_01_08) : IntroActivity.this.getString(R.string.msg_err_unknown);
                    TEtc.getInstance().TmoneyDialogSuccess(IntroActivity.this, errMessage, getString(R.string.btn_check))
							.subscribe(aBoolean -> {
								leftClickListener();
							});
				}

				@Override
				public void onServiceJoinFail(String gubun, String errCode, final String errMessage) {
                    TEtc.getInstance().TmoneyDialogSuccess(IntroActivity.this, errMessage, getString(R.string.btn_check))
							.subscribe(aBoolean -> leftClickListener());
				}

				@Override
				public void onServiceJoinSuccess(String gubun, String message) {
					getSettingInfo();
				}
			});
			LogHelper.d(TAG, "getRegistCard: " + mTmoneyData.getCrcmCd());
			if(!mTmoneyData.isAfltStupYn()) {
				// The progress dialog is shown only if one already exists; this class never
				// creates it here.
				if (mTmoneyProgressDialog != null) {
					mTmoneyProgressDialog.show();
				}
				c.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.PREPAID.getCode());
			} else {
				if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
					// 이동후불 케이스로 들어왔지만 티머니후불로 전환 안한상태면 티머니후불로 전환하기 수행함
					if(TextUtils.isEmpty(mTmoneyData.getCrcmCd())) {
						if (mTmoneyProgressDialog != null) {
							mTmoneyProgressDialog.show();
						}
						c.serviceChange();
					} else {
						// 이미 후불전환했으면 기다릴 필요 없음
						getSettingInfo();
					}
				} else {
					getSettingInfo();
				}
			}
		}

		private void getSettingInfo() {
			if(mTmoneyProgressDialog != null) mTmoneyProgressDialog.setText(getString(R.string.indicator_tagdown));

			LogHelper.i(TAG, "getSettingInfo");

			CommonObserve.getAdvertisingIdInfo(getApplicationContext())
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnTerminate(() -> {
						// doOnTerminate runs on both success and error, so the dialog is closed
						// and MainActivity is launched whether or not the advertising id was
						// obtained.
						TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);
						nextActivity();
					})
					.subscribe(advertisingId -> {
						subscribeTpo();
					});
		}

		/**
		 * Moves the task to the background before finishing, so closing after a join failure does
		 * not reveal another screen of the app.
		 */
		private void leftClickListener() {
			try {
				moveTaskToBack(true);
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
			finish();
		}

		private void nextActivity() {
			Intent intent;

			intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
			finish();
		}

		private void subscribeTpo() {
			// isOver14 maps to "Y"; otherwise "U" is sent.
			String over14 = mTmoneyData.isOver14() ? "Y" : "U";
			MRKG0002Instance c = new MRKG0002Instance(getApplicationContext(), new APIInstance.OnConnectionListener() {
				@Override
				public void onConnectionError(APIConstants.EAPI_CONST eApi, String errCode, String errMessage) {
					// A failed TPO subscription is stored as DISAGREE and the first-time flag is
					// cleared.
					mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.DISAGREE.get());
					mTpoData.setTpoFirstFlag(false);
				}

				@Override
				public void onConnectionSuccess(String tag, ResponseDTO response) {
					LogHelper.d(TAG, "subscribeTpoNew Success");
					if (mTmoneyData.isOver14()) {
						// Setting the flag before startAlarm keeps finishAll from sending the
						// broadcast a second time.
						mIsStartLiveCheck = true;
						mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.AGREE.get());
						mTpoData.setTpoFirstFlag(true);
						startAlarm();
					} else {
						mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.UNDER14.get());
						mTpoData.setTpoFirstFlag(false);
					}
				}
			});
			c.execute(mMemberData.getManageNumber(), over14, true);
		}
	}

    /**
     * The Handler is bound to the main looper, so dispatchMessage runs on the UI thread whichever
     * thread the withdraw callback used. It closes the progress dialog and shows the finishing
     * dialog.
     */
    private void withdrawPartnerHandler(final String errMsg) {
        new Thread(() -> new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                if (mTmoneyProgressDialog != null) mTmoneyProgressDialog.dismiss();
                showErrorWithdrawPartnerDialog(errMsg);
            }
        }.sendEmptyMessage(0)).start();
    }

	private void withdrawTPay() {
		WithdrawTPayInstance withdrawTPayInstance = new WithdrawTPayInstance(getApplicationContext());
		withdrawTPayInstance.setOnWithdrawTpayInstanceListener(new WithdrawTPayInstance.OnWithdrawTPayInstanceListener() {
			@Override
			public void onWithdrawTPayInstanceFail(String errCode, String errMessage) {
				LogHelper.d(TAG,">>>onWithdrawSpayInstanceFail() code:"+errCode+" message:" + errMessage);
				withdrawPartnerHandler(errMessage);
			}
			@Override
			public void onWithdrawTPayInstanceSuccess() {
				LogHelper.d(TAG,">>>onWithdrawSpayInstanceSuccess()");
				// A successful withdrawal also ends the intro, with a fixed message rather than a
				// server one.
				withdrawPartnerHandler(getString(R.string.msg_err_05_05));
			}
		});
		withdrawTPayInstance.execute(true,false);
	}

    /**
     * Confirming calls plain finish(), not finishAll, so no alarm broadcast is sent and
     * MainActivity is not closed.
     */
    public void showErrorWithdrawPartnerDialog(String errMsg) {
        TEtc.getInstance().TmoneyDialogSuccess(this, errMsg, getString(R.string.btn_check))
                .subscribe(aBoolean -> finish());
    }
}
