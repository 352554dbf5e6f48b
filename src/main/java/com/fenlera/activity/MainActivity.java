/*
 * Hosts the home screen inside a left menu drawer and sends incoming actions, deep links and
 * push-driven intents to the screens they name. onCreate and onNewIntent sync the lock-screen and
 * ad SDK profiles, then redirectAction reads the launch intent. onStart starts the card-info
 * retry, push token registration and advertising-id upload, and when registration settles it calls
 * ActionProcess and the marketing-terms check; onResume then dispatches the action held in the
 * application's intro intent. The start banner and the marketing-agreement popup each set their
 * own flag in mIsPopupFinish, and checkAfltGift acts only once both are set, by querying an
 * affiliate gift or opening the market link. A back press requests the finish banner, whose dialog
 * result can close the app, and the pay login flow reacts to the PIN, agreement and sign-up
 * results in onActivityResult.
 */
package com.fenlera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzscreen.migration.MigrationHost;
import com.zenvitec.buzzscreen.migration.UserProfile;
import com.google.gson.Gson;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.ServiceHelper;
import com.fenlera.CApplication;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.constants.EnumConstants;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.FileManagerTask;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.content.instance.MKTPInterface;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.dialog.BannerTmoneyDialog;
import com.fenlera.dialog.IdRegistAutoDialog;
import com.fenlera.dialog.PointToTmoneyDialog;
import com.fenlera.dialog.PostpaidLimitUpDialog;
import com.fenlera.dialog.PushAgreeDialog;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardList;
import com.fenlera.dto.FlexAdCpi;
import com.fenlera.dto.GiftResponseData;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.dto.UpsRequestData;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.fragment.MainHomeFragment;
import com.fenlera.fragment.MainHomeTmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MRKG0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0032Instance;
import com.fenlera.kscc.sslio.instance.MRKG0001Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.preferences.AdminData;
import com.fenlera.preferences.FlexAdCpiPreferences;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.refund.activity.RefundForConversionServiceActivity;
import com.fenlera.rx.CommonObserve;
import com.fenlera.rx.Observe;
import com.fenlera.rx.PayObserve;
import com.fenlera.rx.UpsObserve;
import com.fenlera.service.AdInstalledService;
import com.fenlera.svc.apply.childdiscount.activity.ChildDiscountUnRegistActivity;
import com.fenlera.svc.apply.conversionservice.activity.PrePaidConversionApplyActivity;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.apply.incoming.activity.IncomingActivity;
import com.fenlera.svc.apply.loststolen.activity.LostStolenApplyActivity;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.svc.customercenter.antennalocation.activity.AntennaLocationActivity;
import com.fenlera.svc.customercenter.faq.activity.FAQListActivity;
import com.fenlera.svc.customercenter.inquire.activity.InquireListActivity;
import com.fenlera.svc.customercenter.notice.activity.NoticeListActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidLimitRestorationActivity;
import com.fenlera.svc.load.prepaid.activity.AutoLoadCardRegiInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadAccountTransferInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadCardInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadGiftChoiceActivity;
import com.fenlera.svc.load.prepaid.activity.LoadHandphoneInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMyInfoActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTossPaycoInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTpayInputActivity;
import com.fenlera.svc.load.prepaid.function.LoadObserve;
import com.fenlera.svc.mypage.activity.MypageNoticeListActivity;
import com.fenlera.svc.nfc.activity.NfcMainActivity;
import com.fenlera.svc.point.buycontent.activity.BuyContentActivity;
import com.fenlera.svc.point.mypointcontent.activity.MyPointContentActivity;
import com.fenlera.svc.settings.activity.SettingMainActivity;
import com.fenlera.svc.widget.WidgetProvider_Service;
import com.fenlera.telecom.kt.KtAgentCheck;
import com.fenlera.utils.DroidXHelper;
import com.fenlera.utils.MarketLink;
import com.fenlera.utils.NFCHelper;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;
import com.fenlera.webview.WebViewOnlyActivity;
import com.garsato.constants.PayConstants;
import com.garsato.constants.PayVcmsSdkAPIConstants;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1434Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1434Instance;
import com.garsato.svc.history.PayHistoryListActivity;
import com.garsato.svc.init.PayCICheckActivity;
import com.garsato.svc.init.PaySignUpAgrListActivity;
import com.garsato.svc.kaypad.PayKeyDefine;
import com.garsato.utils.PayVcmsSdkHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 홈메인 액티비티<br>
 * 홈메인 프래그먼트를 생성함
 */
public class MainActivity extends LeftAllMenuActivity implements View.OnClickListener, AdminInterface.OnAdminInterfaceListener, AdminInterface.OnAdminTotalInterfaceListener, APIInstance.OnConnectionListener {
    /**
     * Besides serving as the log tag, onStart stores this simple name in MainData as the current
     * activity name.
     */
    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Public static reference that onCreate sets to the instance being created; nothing in this
     * class clears it.
     */
    public static Context MainContext;
    /**
     * Public static request flag that onResume reads: when it is true, onResume clears it and
     * opens the limit-up dialog, so each true value yields one dialog.
     */
    public static boolean mIsLimitUpDialogFromRestoration;

    /**
     * Request codes 20000 to 20002 differ from 1 and the pay agreement, sign-up and PIN-check codes,
     * which onActivityResult also handles.
     */
    public static final int REQUEST_FINISH_DIALOG = 20000;
    /**
     * Result of the start banner dialog: any result code marks the START popup done and runs
     * checkAfltGift again.
     */
    private final int REQUEST_START_DIALOG = 20001;
    /**
     * Result of the push agreement popup opened after MRKG0001: any result code marks the
     * MARKETING popup done.
     */
    private final int REQUEST_POPUP_FINISH_MARKETING = 20002;

    /**
     * Stops finish banners from stacking: it is set when the finish banner dialog launches and
     * cleared when that dialog returns and on every onResume.
     */
    private boolean mIsShowFinishDialog = false;
    /**
     * Becomes true once push registration has succeeded, failed or been skipped. Until then the
     * TLOCKER_KAKAO and TRAFFIC actions wait for the push callbacks to call ActionProcess.
     */
    private boolean isPushRegisted = false;
    /**
     * Created with the field so redirectAction can call selectedTab on it; onCreate attaches it
     * with commitNow.
     */
    private MainHomeFragment mHomeFragment = MainHomeFragment.newInstance();

    /**
     * Screen density, captured only on the first run (when no drawer width is stored yet) and
     * saved to MainData.
     */
    private float DpiNum;
    /**
     * Shared navigation target: onResume and OnClickActivity reset it to null, fill it for each
     * action or button, and start it only when it is non-null.
     */
    private Intent mIntent;
    /**
     * Prepaid method button id passed in the ServicePrepaidSelectId extra. -1 means none, and
     * gotoNextActivity resets it to -1 after use.
     */
    private int mServicePrepaidSelectId;

    private MemberData mMemberData;
    private TmoneyData mTmoneyData;
    private MainData mMainData;
    private TempData mTempData;
    private SettingsData settingsData;
    private PayData mPayData;

    private AdminData mAdminData;
    private String todayFull; // 배너 광고 날짜 비교용
    private String today;
    private AdminRequestData mAdminRequestData;
    private AdminInterface mAdminInterface;
    /**
     * Last value passed to ShowPopup. The banner result and error callbacks compare it with
     * "finish" to choose between showing the finish dialog and marking the start popup done.
     */
    public String m_strPopupType = "";
    /**
     * Set when the finish banner is requested; only onReceivedAdminError reads it and clears it.
     */
    private boolean m_bPopupFinish = false;
    private IdRegistAutoDialog mIdRegistAutoDialog;
    /**
     * Kept in a field so postpaidLimitUpComplete can dismiss the dialog that startLimitUp showed.
     */
    private PostpaidLimitUpDialog mPostpaidLimitUpDialog = null;

    /**
     * 티머니 알림창
     */
    private TmoneyDialog mTmoneyDialog;

    /**
     * Built once in onCreate. The TLOCKER_KAKAO and TRAFFIC actions show it as non-cancelable, and
     * ActionProcess makes it cancelable again when it dismisses it.
     */
    private TmoneyProgressDialog mTmoneyProgressDialog;

    /**
     * Armed in pushRegist when PUSH_MEMBER_ID is non-empty. checkAfltGift queries the affiliate
     * gift only while this is true and clears it after one query.
     */
    private boolean mIsPopupFinishCheck = false;

    /**
     * Completion flags indexed by POPUP_FINISH ordinal, with MARKETING at 0 and START at 1;
     * checkAfltGift goes on only when both are true. This class never sets them back to false, so
     * once both are set, later checks pass straight through.
     */
    private boolean[] mIsPopupFinish = {false,false};

    /**
     * Set by isGoMarket when lock-screen activation fails. checkAfltGift consumes it and opens the
     * market link once both popups are done and no gift query is armed.
     */
    private boolean mIsSlideGoMarket = false;

    /**
     * Names the two popups whose completion gates checkAfltGift; their ordinals index
     * mIsPopupFinish.
     */
    private enum POPUP_FINISH {
        MARKETING,
        START
    }


    /**
     * 푸시 발송 후 팝업 표시를 위한 flag
     * 앱 최초 설치시 푸시발송 후 팝업 표시 timing 조절
     * 최초 설치 및 실행시에는 가이드 화면을 보여줘야 함으로 팝업 표시는 가이드 화면이 종료된 후에 표시한다.
     * 가이드화면이 없는 경우인 업데이트시에는 팝업을 바로 표시 한다.
     * */
    private static boolean startPopupAfterSetPush = false;

    /**
     * Removes itself on the first global layout after each registration, so it logs once per
     * onCreate or non-NFC onNewIntent.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogHelper.d(TAG, "::OnGlobalLayoutListener");
            mDrawer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    };

    /**
     * 카드 정보 재조회(DCRG0003) 결과 처리
     */
    APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
            // A failure only closes the progress dialog and shows no error; onStart tries again
            // whenever MainData still reports no card info.
            LogHelper.d(TAG, "requestFailed : " + eApi);
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }
        }

        @Override
        public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
            // A success dismisses the progress dialog only for the DCRG0003 command; other
            // commands leave it as it is.
            if (responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003
                    && mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }
        }
    };

    /**
     * 이동할 액티비티의 인텐트 정보를 받아 이동한다.
     */
    private void ActionProcess() {
        // Runs when push registration settles, and directly from onResume if it has already
        // settled. The branches are checked in order, so a pending intro action wins over a
        // prepaid selection, which in turn wins over the deferred start popup.
        LogHelper.i(TAG, "ActionProcess()");
        Intent introIntent = ((CApplication) getApplication()).getIntroIntent();

        String introAction = null;
        if (introIntent != null) {
            introAction = introIntent.getAction();
            LogHelper.d(TAG, "onReceiveResult introAction = " + introAction);
        }

        // onResume leaves TLOCKER_KAKAO and TRAFFIC in the application's intro intent. Both open
        // settings, clear the intro intent here, and make the progress dialog cancelable again
        // after onResume showed it as non-cancelable.
        if (TextUtils.equals(introAction, "com.fenlera.action.TLOCKER_KAKAO")) {
            mIntent = new Intent(getApplicationContext(), SettingMainActivity.class);
            mIntent.putExtra("agree", introIntent.getStringExtra(EnumConstants.STR_KEY_PUSH_ID));
            ((CApplication) getApplication()).setIntroIntent(null);
            startActivity(mIntent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

            mTmoneyProgressDialog.dismiss();
            mTmoneyProgressDialog.setCancelable(true);
            mTmoneyProgressDialog.setCanceledOnTouchOutside(true);
        } else if (TextUtils.equals(introAction, "com.fenlera.action.TRAFFIC")) {
            mIntent = new Intent(getApplicationContext(), SettingMainActivity.class);
            mIntent.putExtra("menu", introIntent.getStringExtra("menu"));
            ((CApplication) getApplication()).setIntroIntent(null);
            startActivity(mIntent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

            mTmoneyProgressDialog.dismiss();
            mTmoneyProgressDialog.setCancelable(true);
            mTmoneyProgressDialog.setCanceledOnTouchOutside(true);
        } else if (TextUtils.equals(introAction, getPackageName() + ".PUSH_ACTIVITY")) {
            ((CApplication) getApplication()).setIntroIntent(null);

            // PUSH_ACTIVITY opens the notice list; onResume leaves this action in place for this
            // step, and the line above clears it.
            mIntent = new Intent(getApplicationContext(), MypageNoticeListActivity.class);
            startActivity(mIntent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
        // 선불 서비스 가입 관련 다음 화면으로 이동
        else if (mServicePrepaidSelectId > -1) {
            gotoNextActivity();
        } else if (startPopupAfterSetPush) {
            startPopupAfterSetPush = false;
            ShowPopup("start");
        }
    }


    /**
     * Maps a region code to its locker-region name through three string arrays that must line up
     * by index, using the length of the name array as the loop bound. Returns null when no code
     * matches, which includes a null regionCode.
     */
    private String GetRegionLocker(String regionCode)
    {
        String regionName      = null;
        String nameArrays[]    = getResources().getStringArray(R.array.user_region_name);
        String codeArrays[] = getResources().getStringArray(R.array.user_region_code);
        String lockerNameArrays[] = getResources().getStringArray(R.array.user_region_name_locker);
        int len          = nameArrays.length;

        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(codeArrays[i], regionCode)) {
                regionName = lockerNameArrays[i];
                break;
            }
        }
       
        return regionName;
    }
    
    /**
     * Pushes member data into the lock-screen SDK profile and syncs it. Then, only when the slide
     * package is installed, it activates or deactivates the lock screen according to the locker
     * terms flag. Failures that need the store, and any exception that escapes the outer try, only
     * set the market flag through isGoMarket; they do not navigate. setBuzzAdUserPreference runs
     * only if nothing earlier in the outer try threw.
     */
    private void SetBuzzScreen() {
        try {
            UserProfile mUserProfile = MigrationHost.getUserProfile();
            mUserProfile.setUserId(mMemberData.getManageNumber());
            // Default used when the birthday is missing, shorter than four characters or not
            // numeric; otherwise its first four characters are parsed as the year.
            int birthYear = 1970;
            try  {
                birthYear = Utils.getParseInt(mMemberData.getBirthDay().substring(0,4), 1970);
            } catch (Exception e) {
               
            }

            mUserProfile.setBirthYear(birthYear);
            // Any sex code other than the female constant is sent as "M"; a null sex throws and
            // ends in the outer catch.
            mUserProfile.setGender(mMemberData.getSex().equals(CodeConstants.GNDR_F) ? "F" : "M");
            // A region code with no match sets a null region on the profile.
            mUserProfile.setRegion(GetRegionLocker(mMemberData.getAreaCode()));

            boolean isLockerTermsAgree = mTmoneyData.isLockerTermsAgree();
            MigrationHost.requestUserProfileSync();

            // Copies the locker notification setting into the SDK storage as Y or N.
            if (mTmoneyData.getNotifyOnOffLocker()) {
                MigrationHost.getDataStorage().put("TmoneySlidePushAlarm", "Y");
            } else {
                MigrationHost.getDataStorage().put("TmoneySlidePushAlarm", "N");
            }

            // A launch intent exists only when the slide package is installed and launchable;
            // without one, neither activation nor deactivation is requested.
            Intent is_launch = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.fenlera.slide");
            LogHelper.d(TAG, "///// Is TmoneySlide is launched ? :" + is_launch);
            if (is_launch != null) {
                // Without locker terms agreement the lock screen is deactivated, whether or not it
                // is active.
                if (isLockerTermsAgree == false) {
                    LogHelper.d(TAG, "#### SetBuzzScreen requestDeactivation");
                    MigrationHost.requestDeactivation();
                } else {
                    try {
                        LogHelper.d(TAG, "#### SetBuzzScreen isLockScreenAppActivated() " + MigrationHost.isLockScreenAppActivated());
                        // Activation is requested only when the lock screen is not already active;
                        // the activated and already-active callbacks do nothing.
                        if (!MigrationHost.isLockScreenAppActivated()) {
                            LogHelper.d(TAG, "#### SetBuzzScreen requestActivation");
                            MigrationHost.requestActivation(new MigrationHost.OnRequestActivateResponseListener() {
                                @Override
                                public void onActivated() {

                                }

                                @Override
                                public void onAlreadyActivated() {

                                }

                                @Override
                                public void onError(MigrationHost.RequestActivationError requestActivationError) {
                                    LogHelper.d(TAG, "#####goInstallLGUorSlide##### SetBuzzScreen onError : " + requestActivationError);
                                    // Only UNKNOWN_ERROR schedules the market link; other
                                    // activation errors are only logged.
                                    if(MigrationHost.RequestActivationError.UNKNOWN_ERROR == requestActivationError) {
                                        isGoMarket();
                                    }
                                }
                            });
                        }
                    } catch (SecurityException e) {
                        // A SecurityException from the activation check or request also schedules
                        // the market link, while the next catch only logs other exceptions.
                        LogHelper.d(TAG, "#####goInstallLGUorSlide##### SetBuzzScreen SecurityException : " + e);
                        isGoMarket();
                    } catch (Exception e) {
                        LogHelper.d(TAG, "#####goInstallLGUorSlide##### SetBuzzScreen Exception : " + e);
                    }
                }
            }
            // Runs only when every step above completed without throwing to the outer catch.
            setBuzzAdUserPreference();

        } catch (Exception e) {
            LogHelper.d(TAG, "#####goInstallLGUorSlide##### SetBuzzScreen Exception2 : " + e );
            isGoMarket();
        }
       
    }
   


    /**
     * 배너 팝업을 표시 한다.
     *
     * @param strValue 인트로 팝업 구분 값
     */
    private void ShowPopup(String strValue) {
        m_strPopupType = strValue;
        if (TextUtils.equals(m_strPopupType, "start")) {
            // The start banner is requested only while the start-banner setting is on and the
            // stored main day differs from todayFull; otherwise the START popup counts as done at
            // once.
            if(mMainData.isStartBanner() && !mMainData.getMainDay().equals(todayFull)) {
                mAdminInterface.requestTotalBanner("14");
            } else {
                mIsPopupFinish[POPUP_FINISH.START.ordinal()] = true;
                checkAfltGift();
            }
        } else if (TextUtils.equals(m_strPopupType, "finish")) {
            // Marks a pending finish request so that onReceivedAdminError can still open the
            // finish dialog.
            m_bPopupFinish = true;
            mAdminInterface.requestTotalBanner("15");
        }
    }


    /**
     * 서비스 선택 액티비티에서 보낸 정보를 사용하여 다음 액티비티로 이동 하는 함수
     */
    private void gotoNextActivity() {
        // Each prepaid method button id maps to one load screen and logs an event named by the
        // button's label; an id outside these six starts nothing.
        Intent intent = null;

        if (mServicePrepaidSelectId == R.id.service_join_prepaid_method_btn_credit) {
            logEvent(getString(R.string.service_join_prepaid_method_btn_credit));
            intent = new Intent(getApplicationContext(), LoadCardInputActivity.class);
        } else if (mServicePrepaidSelectId == R.id.service_join_prepaid_method_btn_phone) {
            logEvent(getString(R.string.service_join_prepaid_method_btn_phone));
            intent = new Intent(getApplicationContext(), LoadHandphoneInputActivity.class);
        } else if (mServicePrepaidSelectId == R.id.service_join_prepaid_method_btn_transfer) {
            logEvent(getString(R.string.service_join_prepaid_method_btn_transfer));
            intent = new Intent(getApplicationContext(), LoadAccountTransferInputActivity.class);
        } else if (mServicePrepaidSelectId == R.id.service_join_prepaid_method_btn_easy) {
            logEvent(getString(R.string.service_join_prepaid_method_btn_easy));
            intent = new Intent(getApplicationContext(), LoadTossPaycoInputActivity.class);
        } else if (mServicePrepaidSelectId == R.id.service_join_prepaid_method_btn_tmileage) {
            logEvent(getString(R.string.service_join_prepaid_method_btn_tmileage));
            intent = new Intent(getApplicationContext(), LoadTMileageInputActivity.class);
        }  else if (mServicePrepaidSelectId == R.id.service_join_prepaid_method_btn_gift) {
            logEvent(getString(R.string.service_join_prepaid_method_btn_gift));
            intent = new Intent(getApplicationContext(), LoadGiftChoiceActivity.class);
        }

        // Reset before starting the screen so that a later ActionProcess does not repeat the
        // navigation.
        mServicePrepaidSelectId = -1;

        if(intent != null) {
            startActivity(intent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
    }

    /**
     * 티머니 직불카드/후불카드 카드
     *
     * 프리페이드 CardGroup 정보를 card_list.json 에서 검색하여 가져 오는 함수
     *
     * @param cardCode 프리페이드 카드 코드
     * @return CardGroup 프리페이드 CardGroup
     */
    private CardGroup getPrepaidCard(String cardCode) {
        // Parses the card list file with Gson, then searches the recommended groups before the
        // non-recommended ones. In each group it checks the credit card code and then the check
        // card code, and returns the first group that matches.
        String jsonText = FileManagerTask.readTextUtf8(getApplicationContext(), "/card_list.json");
        CardList cardInfoList = null;
        CardGroup cardDetail = null;

        try {
            Gson gson = new Gson();

            cardInfoList = gson.fromJson(jsonText, CardList.class);
            // If parsing yields null, this size call throws, and the outer catch turns that into a
            // toast and a null result.
            for (int i = 0; i < cardInfoList.getPrcgRecommender().size(); i++) {
                try {
                    // Each lookup has its own catch, so a group without a credit or check card, or
                    // a null cardCode, is logged and the search moves on; with a null cardCode the
                    // method ends with null.
                    if (cardCode.equals(cardInfoList.getPrcgRecommender().get(i).getCreditcard().getCode())) {
                        cardDetail = cardInfoList.getPrcgRecommender().get(i);
                        return cardDetail;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                try {
                    if (cardCode.equals(cardInfoList.getPrcgRecommender().get(i).getCheckcard().getCode())) {
                        cardDetail = cardInfoList.getPrcgRecommender().get(i);
                        return cardDetail;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }

            for (int i = 0; i < cardInfoList.getPrcgNonRecommender().size(); i++) {
                try {
                    if (cardCode.equals(cardInfoList.getPrcgNonRecommender().get(i).getCreditcard().getCode())) {
                        cardDetail = cardInfoList.getPrcgNonRecommender().get(i);
                        return cardDetail;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                try {
                    if (cardCode.equals(cardInfoList.getPrcgNonRecommender().get(i).getCheckcard().getCode())) {
                        cardDetail = cardInfoList.getPrcgNonRecommender().get(i);
                        return cardDetail;
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_fromjson_msg_1));
            return null;
        }

        // No group in either list matched the code.
        return null;
    }

    private String getWay(String cd) {
        for (int i = 0; i < BillingConstants.V_CARD_CMPL_CD_MOBILE.length; i++) {
            if (cd.equals(BillingConstants.V_CARD_CMPL_CD_MOBILE[i])) {
                return "03"; // 모바일티머니
            }
        }
        return "02"; // 실카드
    }

    /**
     * 현재 액티비티 종료
     */
    @Override
    public void finish() {
        // Widget refresh is skipped when mIsKill is set. The static FromLifeActivity and
        // PointToTmoneyDialog references are finished together with this activity, before
        // super.finish.
        LogHelper.d(TAG, ">>@@" + "finish" + " mIsKill:" + mIsKill);
        if(!mIsKill) {
            widgetUpdate();
        }
        if(FromLifeActivity.context != null) {
            FromLifeActivity.context.finish();
        }
        if(PointToTmoneyDialog.pointContext != null) {
            ((PointToTmoneyDialog)PointToTmoneyDialog.pointContext).finish();
        }

        super.finish();

        LogHelper.d(TAG, ">>@@" + "finish");
    }


    @Override
    protected Position getDrawerPosition() {
        return Position.START;
    }

    @Override
    protected int getDragMode() {
        return 1;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRestartActivity(true);
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, ">>@@onCreate start");

        MainContext = this;
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH);
        // Built as year.month.day from the zero-based Calendar month plus one, with no zero
        // padding. ShowPopup and the start-banner result compare it as a string with MainData's
        // main day, so the stored value must use the same format.
        todayFull = cal.get(Calendar.YEAR)+"."+(month+1)+"."+cal.get(Calendar.DATE);

        settingsData = SettingsData.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mMainData = MainData.getInstance(getApplicationContext());
        mMemberData = MemberData.getInstance(getApplicationContext());
        mTempData = TempData.getInstance(getApplicationContext());
        mPayData = PayData.getInstance(getApplicationContext());
        mAdminData = AdminData.getInstance(getApplicationContext());
        mAdminInterface = new AdminInterface(getApplicationContext());
        mAdminInterface.setOnAdminInterfaceListener(this);
        mAdminInterface.setOnAdminTotalInterfaceListener(this);
        mAdminRequestData = new AdminRequestData();
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(true);

        Utils.setMenuSize(this);

        // Zero means no drawer width is stored yet. The first launch stores the device width and
        // density, and later launches reuse the stored width.
        if (mMainData.getMenuDrawer() == 0) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            DpiNum = outMetrics.density;

            int paramInt = DeviceInfoHelper.getWidth(this);

            mMainData.setMenuDrawer((paramInt));
            mMainData.setMainDpi(DpiNum);
        } else {
            LogHelper.d(TAG, "No__sharepreference" + mMainData.getMenuDrawer() + "//" + mMainData.getMainDpi());
        }

        mDrawer.setContentView(R.layout.main_activity);
        mDrawer.setTouchMode(1);
        mDrawer.setDropShadowEnabled(false);
        mDrawer.getViewTreeObserver().addOnGlobalLayoutListener(this.mGlobalLayoutListener);
        // The menu width always comes from MainData, so the width stored on the first run applies
        // on later launches.
        mDrawer.setMenuSize(mMainData.getMenuDrawer());
        mDrawer.setOnInterceptMoveEventListener(new MenuDrawer.OnInterceptMoveEventListener() {

            @Override
            public boolean isViewDraggable(View v, int dx, int x, int y) {
                // Returning false for every view stops content views from dragging the menu open,
                // so it opens through the left menu button and closes through back or onStart.
                return false;
            }
        });
        mDrawer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Looks up the id of the last pointer. The event is consumed only when that id is
                // invalid.
                int pointerId = event.getPointerId(event.getPointerCount() - 1);
                if (pointerId == MotionEvent.INVALID_POINTER_ID) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        LogHelper.d(TAG, ">>@@onCreate view");

        // commitNow attaches the fragment synchronously, before redirectAction may call
        // selectedTab on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment, mHomeFragment).commitNow();

        long time = System.currentTimeMillis();
        Date dayTime = new Date(time);
        SimpleDateFormat format1 = new SimpleDateFormat("dd");
        today = format1.format(dayTime);
        String date = mMemberData.getAttendDisapperDate();
        LogHelper.d(TAG, "disapper date[" + date + "], today date[" + today + "]");


        SetBuzzScreen();
        LogHelper.d(TAG, ">>@@onCreate middle");

        /* 해외로밍 체크 */
        if (DeviceInfoHelper.isNetworkRoaming(this)) {
            // A roaming device gets a one-button notice; the subscription does nothing with the
            // dialog's result.
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.msg_err_00_03), getString(R.string.btn_check)).subscribe();
        }

        // Handles the deep-link data and actions of the launch intent; the CHARGE intent it keeps
        // is processed later in onResume.
        redirectAction(getIntent());
        restartAlarm();
        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));

        // Runs once per creation and may start AdInstalledService for the first stored CPI package
        // found installed.
        cpiCheck();

        LogHelper.d(TAG, ">>@@onCreate end");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.d(TAG, ">>@@onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC tag intents go only to the NFC tag subject. All other intents rerun the layout
        // listener, the lock-screen sync and redirectAction with the new intent, as onCreate does.
        super.onNewIntent(intent);
        LogHelper.d(TAG, ">>@@onNewIntent");

        /** NFC 태그 처리 **/
        if (NFCHelper.intentCheck(intent)) {
            LogHelper.d(TAG, intent.getAction());
            Observe.NFCTag.onNext(intent);
        } else {
            if (intent != null) {
                LogHelper.d(TAG, ">>@@" + intent.toString());
            }

            mDrawer.getViewTreeObserver().addOnGlobalLayoutListener(this.mGlobalLayoutListener);

            SetBuzzScreen();


            redirectAction(intent);
        }
    }

    /**
     * 전달된 인텐트의 액션/데이터에 따라 화면을 이동한다.
     */
    private void redirectAction(Intent intent) {
        Uri data = intent.getData();
        String action = intent.getAction();
        // Read first, defaulting to -1, so ActionProcess sees the prepaid selection from the most
        // recent intent.
        mServicePrepaidSelectId = intent.getIntExtra("ServicePrepaidSelectId", -1);
        LogHelper.d(TAG, "mServicePrepaidSelectId : " + mServicePrepaidSelectId);
        LogHelper.d(TAG, "redirectAction : " + action + ", data = " + data);

        Intent introIntent = ((CApplication) getApplication()).getIntroIntent();
        if (introIntent != null) {
            String introAction = introIntent.getAction();
            LogHelper.i(TAG, "redirectAction introAction = " + introAction);
        }

        // A deep link whose "param" query value is the buy-content action opens that screen and
        // turns the start banner off.
        if (data != null && "com.fenlera.action.BUYCONTENT".equals(data.getQueryParameter("param"))) {
            mIntent = new Intent(getApplicationContext(), BuyContentActivity.class);
            mMainData.setStartBanner(false);
            startActivity(mIntent);
        }

        // APPLY_POSTPAID opens service selection and finishes this activity; the checks below
        // still run on the same intent.
        if ("com.fenlera.action.APPLY_POSTPAID".equals(action)) {
            Intent applyIntent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
            applyIntent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID);
            startActivity(applyIntent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
            finish();
        }

        // PAYTAB selects tab index 1 of the home fragment.
        if ("com.fenlera.action.PAYTAB".equals(action)) {
            if (mHomeFragment != null) {
                mHomeFragment.selectedTab(1);
            }
        }

        // 충전 액션은 onResume 에서 처리하도록 인텐트를 유지한다.
        if ("com.fenlera.action.CHARGE".equals(action)) {
            setIntent(intent);
        } else {
            // Every other intent is replaced with an empty one, so onResume's CHARGE check cannot
            // match it again.
            setIntent(new Intent());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        LogHelper.d(TAG, ">>> onRestart");

        // When MainData's stored activity name is IntroGuideActivity, restarting this activity
        // shows the start popup.
        if (mMainData.getActivityName().equals("IntroGuideActivity")) {
            ShowPopup("start");
        } else {
            if (GetIsFinish()) {
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, "onActivityResult requestCode : " + requestCode);
        LogHelper.d(TAG, "onActivityResult resultCode : " + resultCode);

        // Request code 1 belongs to the limit restoration screen started by startLimitRestoration;
        // result code 2 from it finishes this activity.
        if (requestCode == 1) {
            if (resultCode == 2) {
                finish();
            }
        } else if(requestCode == REQUEST_FINISH_DIALOG) {
            mIsShowFinishDialog = false;

            // Only a back press inside the finish banner closes the app: intro agreement is reset,
            // the task moves to the background, this activity finishes and DroidXHelper is
            // stopped. A failure in moveTaskToBack is logged, so finish still runs.
            if (BannerTmoneyDialog.mIsBackPressed) {
                TmoneyData tmoneyData = TmoneyData.getInstance(this);
                tmoneyData.setIntroAgree(false);

                try {
                    this.moveTaskToBack(true);
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                finish();
                DroidXHelper.getInstance().stop(false);
            }
        } else if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN) {
            // The PIN check retries the pay login only when the result is OK.
            if (resultCode == RESULT_OK) {
                login();
            }
        } else if (requestCode == PayConstants.PAY_REQCODE_AGREEMENT) {
            // A completed agreement refreshes pay state with true, unlike the sign-up result
            // below, which passes false.
            if (resultCode == RESULT_OK) {
                PayObserve.payRefresh(true);
            }
        } else if (requestCode == PayConstants.PAY_REQCODE_SIGNUP) {
            LogHelper.d(TAG, "onActivityResult PAY_REQCODE_SIGNUP : " + resultCode);
            if (resultCode == RESULT_OK) {
                PayObserve.payRefresh(false);
            }
        } else if (requestCode == REQUEST_START_DIALOG) {
            // The start and marketing popups may return in either order. Each sets its own flag,
            // and checkAfltGift waits until both are set.
            mIsPopupFinish[POPUP_FINISH.START.ordinal()] = true;
            checkAfltGift();
        } else if(requestCode == REQUEST_POPUP_FINISH_MARKETING) {
            mIsPopupFinish[POPUP_FINISH.MARKETING.ordinal()] = true;
            checkAfltGift();
        }
    }

    @Override
    public void onBackPressed() {
        // The click throttle swallows rapid repeats. An open drawer is closed first; otherwise the
        // finish banner is requested, and its result decides whether the app exits.
        if(!KeyboardHelper.isClickOneTime()) {
            return ;
        }

        if(mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN) {
            LogHelper.d(TAG, "mDrawer");
            mDrawer.closeMenu();
        } else {
            ShowPopup("finish");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        LogHelper.d(TAG, "::onStart start");

        mMainData.setActivityName(TAG);
        // A max animation duration of zero snaps the drawer shut on every start; the duration is
        // then set back to 800 for moves the user makes.
        mDrawer.setMaxAnimationDuration(0);
        mDrawer.closeMenu();
        mDrawer.setMaxAnimationDuration(800);

        // 카드 정보를 가져 오지 못한 경우 재 시도
        if (!mMainData.isCardInfo()) {
            LogHelper.d(TAG, "isCardInfo_FALSE");
            // The result goes to connectionListener, which only dismisses the progress dialog.
            DCRG0003Instance dcrg0003Instance = new DCRG0003Instance(this, this.connectionListener);
            dcrg0003Instance.execute();
        }

        // Decides whether the guide screen opens now or the start popup waits until push
        // registration settles.
        showGuideOrPopupAD();
        // The advertising-id upload and push registration each guard themselves with flags, so
        // repeated onStart calls do not send again.
        pushDataCheck();

        /* 회원일 경우 ID 자동 등록 다이얼로그 표시 */
        if(mMemberData.isMember() && mMainData.getIdAutoReg() != 1) {
            mIdRegistAutoDialog = new IdRegistAutoDialog(this, IdRegDialogCancelListner, mMemberData.getMemberId());
            mIdRegistAutoDialog.setCanceledOnTouchOutside(false);
            mIdRegistAutoDialog.show();
            // Stored as 1 so that the dialog is shown only once.
            mMainData.setIdAutoReg(1);
        }

        mMainData.setMainActivity(true);
        mMainData.setActivityName(TAG);

        checkSimpleSetupProcess();

        LogHelper.d(TAG, "::onStart end");
    }

    @Override
    public void onPause() {
        super.onPause();

        LogHelper.d(TAG, ">>@@onPause Start");

        // 앱을 종료하는 경우 Pause stop 무시
        if (GetIsFinish()) {
            return;
        }

        // Cleared while paused and set again in onStart.
        mMainData.setMainActivity(false);

        /* NFC 태그 해제 */
        NFCHelper.disableNFCInForeground(this);

        LogHelper.d(TAG, ">>@@onPause End");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, ">>@@onResume start");
        // Reset so that a finish banner can be requested again after returning from its dialog or
        // from another screen.
        mIsShowFinishDialog = false;
        // 앱을 종료하는 경우 Resume 무시
        if (GetIsFinish()) {
            return;
        }

        // A pending app-finish request resets its flag through ReInit and closes this activity
        // before any action is handled.
        if (AppManager.getInstance(this).getIsAppFinish()) {
            ReInit();
            finish();
            return;
        }

        Intent introIntent = ((CApplication) getApplication()).getIntroIntent();
        boolean startNext = false;
        String introAction = null;
        if (introIntent != null) {
            introAction = introIntent.getAction();
            LogHelper.d(TAG, "onResume introAction = " + introAction);
        }
        mIntent = null;
        // A CHARGE intent kept by redirectAction replaces the intro intent, and replacing the
        // activity intent consumes it.
        if (getIntent() != null && "com.fenlera.action.CHARGE".equals(getIntent().getAction())) {
            introIntent = getIntent();
            introAction = getIntent().getAction();
            setIntent(new Intent());
        }
        if (introAction != null) {
            // Every other action is removed from the application now; these three stay for
            // ActionProcess, which clears each of them itself.
            if (!introAction.equals("com.fenlera.action.TLOCKER_KAKAO") && !introAction.equals(getPackageName() + ".PUSH_ACTIVITY") && !introAction.equals("com.fenlera.action.TRAFFIC")) {
                ((CApplication) getApplication()).setIntroIntent(null);
            }
        }



        if (introAction != null) {
            LogHelper.d(TAG, "action : " + introAction);
            // A recognised action turns the start banner off; the final else turns it back on for
            // actions that have no branch here.
            mMainData.setStartBanner(false);

            if (introAction.equals("com.fenlera.action.GIFT_PUSH")) {
                mIntent = new Intent(getApplicationContext(), GiftMainActivity.class);
                mIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_RECEIVE_BOX);
            } else if (introAction.equals("com.fenlera.action.ATTEND")) {
                mIntent = new Intent(getApplicationContext(), AttendActivity.class);
            } else if (introAction.equals("com.fenlera.action.HISTORYCHART")) {
                mIntent = new Intent(getApplicationContext(), HistoryMainActivity.class);
                mIntent.putExtra("HistoryTabIndex", 1);
            } else if(introAction.equals("com.fenlera.action.GIFT_PUSH_TMILEAGE")) {
                mIntent = new Intent(getApplicationContext(), GiftMainActivity.class);
                mIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_RECEIVE_BOX);
                mIntent.putExtra("GiftReceiveType", GiftMainActivity.GIFT_RECEIVE_TYPE_TMILEAGE);
            } else if(introAction.equals("com.fenlera.action.GIFT_SEND_PUSH")) {
                mIntent = new Intent(getApplicationContext(), GiftMainActivity.class);
                mIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND_BOX);
            } else if (introAction.equals("com.fenlera.action.SEND_GIFT")) {
                // Sending a gift needs a prepaid platform or a partner postpaid platform with a
                // registered card. Otherwise a notice is shown and onResume returns early, which
                // skips the limit-up check, NFC enabling and the review request below.
                if (!mTmoneyData.isPrePaidPlatform()
                        && !mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF_REGI_CARD)) {
                    mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this,
                            getString(R.string.toast_str_refund_list_not_regi_card), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if(mTmoneyDialog != null) {
                                        mTmoneyDialog.dismiss();
                                    }
                                }
                            }, getString(R.string.btn_check), false);
                    return;
                }

                mIntent = new Intent(getApplicationContext(), GiftMainActivity.class);
                mIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND);
            } else if (introAction.equals("com.fenlera.action.INCOME")) {
                mIntent = new Intent(getApplicationContext(), IncomingActivity.class);
            } else if (introAction.equals("com.fenlera.action.DISCOUNT")) {
                mIntent = new Intent(getApplicationContext(), ChildDiscountUnRegistActivity.class);
            } else if (introAction.equals("com.fenlera.action.LOAD")) { // 티머니 충전하기
                // Charging follows the same order as the home charge button: TPAY partner input,
                // the partner dialog, postpaid limit restoration, then the prepaid load flow.
                // Every choice after the first returns from onResume early.
                if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER)) {
                    mIntent = new Intent(getApplicationContext(), LoadTpayInputActivity.class);
                } else if (mTmoneyData.isPartnerShipPlatform()) {
                    showDialogAndGotoPartner();
                    return;
                } else if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
                    startLimitRestoration();
                    return;
                } else {
                    LoadObserve load = new LoadObserve(this, mDrawer);
                    // The load flow takes a six-element array whose first element names the entry
                    // point; the other five stay empty.
                    load.LoadCardStatusObserve.onNext(new String[] {"load_method_from_tmoney", "","","","",""});
                    return;
                }
            } else if (introAction.equals("com.fenlera.action.SIMPLE_SETUP")) {
                mIntent = new Intent(getApplicationContext(), GiftMainActivity.class);
                mIntent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SIMPLE_SETUP);
            } else if (introAction.equals("com.fenlera.action.LOAD_POINT")) {
                // Runs pointToTmoney with isDrowyMenu false, which may show a confirmation or a
                // notice before the conversion screen opens.
                showPointToTmoney();
            } else if (introAction.equals("com.fenlera.action.PRE_LOAD_REG_CARD")) {
                // Partner postpaid platforms get nothing here. A registered prepaid credit card
                // opens my-info; otherwise the CARD extra is looked up, and nothing opens if that
                // card is not found.
                if(!mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
                    if(mTmoneyData.isPrepaidTmoneyCreditCardRegist()) {
                        mIntent = new Intent(getApplicationContext(), LoadMyInfoActivity.class);
                    } else {
                        String cardCode = introIntent.getStringExtra("CARD");
                        CardGroup cardGroup = getPrepaidCard(cardCode);

                        if(cardGroup != null) {
                            mIntent = new Intent(getApplicationContext(), AutoLoadCardRegiInputActivity.class);
                            mIntent.putExtra("CARD_INFO",cardGroup);
                        }
                    }
                }
            } else if (introAction.equals("com.fenlera.action.POST_LOAD_REG_CARD")) {

                // Postpaid AF platforms open card input for the looked-up card. Other platforms go
                // to service selection with startNext set, so this activity finishes after
                // launching it.
                if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
                    String cardCode = introIntent.getStringExtra("CARD");
                    CardGroup cardGroup = mTmoneyData.getPostpaidCardGroup(getApplicationContext(), cardCode);
                    if(cardGroup != null) {
                        mIntent = new Intent(getApplicationContext(), LoadPostpaidCardInputActivity.class);
                        mIntent.putExtra("CARD_INFO", cardGroup);
                    }
                } else {
                    mIntent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
                    mIntent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID);
                    startNext = true;
                }
            } else if (introAction.equals("com.fenlera.action.USECONTENT")) {
                mIntent = new Intent(getApplicationContext(), HistoryMainActivity.class);
            } else if (introAction.equals("com.fenlera.action.POINTCONTENT")) {
                mIntent = new Intent(getApplicationContext(), MyPointContentActivity.class);
            } else if (introAction.equals("com.fenlera.action.POINT")) { // 포인트광장
                String menu = introIntent.getStringExtra("menu");
                LogHelper.e(TAG, "ActionConstants.ACTION_POINT:" + menu);
                mIntent = new Intent(this, FromLifeActivity.class);
                mIntent.putExtra("menu", menu);
                mIntent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), introIntent != null ? introIntent.getStringExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get()) : "");
            } else if (introAction.equals("com.fenlera.action.CHARGE")) { // 대화형 푸시 - 충전
                // A missing push id reads as -1, and then nothing happens. On a prepaid platform,
                // an id outside the five listed charge kinds opens mileage input only when it is
                // the mileage kind; the point-to-money kind starts the conversion on any platform.
                int nPushId = introIntent.getIntExtra(EnumConstants.STR_KEY_PUSH_ID, -1);
                if (nPushId != -1) {
                    if (mTmoneyData.isPrePaidPlatform()
                            && nPushId != EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_01_CREDIT.ordinal()
                            && nPushId != EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_02_HANDPHONE.ordinal()
                            && nPushId != EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_03_TRANSFER.ordinal()
                            && nPushId != EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_04_TPOINT.ordinal()
                            && nPushId != EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_05_TCOIN.ordinal()) {
                        if(nPushId == EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_06_TMILEAGE.ordinal()) {
                            mIntent = new Intent(this, LoadTMileageInputActivity.class);
                        }
                    }
                    if(nPushId == EnumConstants.EPUSH_CHARGE.EPUSH_CHARGE_09_POINT_TO_TMONEY.ordinal()) {
                        startPointToTmoney();
                    }
                }
            } else if (introAction.equals("com.fenlera.action.GIFT")) {
                int nPushId = introIntent.getIntExtra(EnumConstants.STR_KEY_PUSH_ID, -1);
                mIntent = new Intent(this, GiftMainActivity.class);
                // The tab index is the push id minus one; for example, push id 3 opens tab 2.
                mIntent.putExtra("GiftStartTabIndex", nPushId - 1);
            } else if (introAction.equals("com.fenlera.action.ANTENNA")) {
                mIntent = new Intent(getApplicationContext(), AntennaLocationActivity.class);
            } else if (introAction.equals("com.fenlera.action.INQUIRE")) {
                mIntent = new Intent(getApplicationContext(), InquireListActivity.class);
            } else if (introAction.equals("com.fenlera.action.DEDUCTION")) {
                mIntent = new Intent(getApplicationContext(), IncomingActivity.class);
            } else if (introAction.equals("com.fenlera.action.TLOCKER_KAKAO")) {
                // The dialog is made non-cancelable so the user waits until ActionProcess, run now
                // or after push registration, opens settings.
                mTmoneyProgressDialog.setCancelable(false);
                mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
                mTmoneyProgressDialog.show();
                startNext = false;
                if (isPushRegisted) {
                    ActionProcess();
                }
            } else if (introAction.equals("com.fenlera.action.EVENTLIST")) {
                String menu = introIntent.getStringExtra("list");
                mIntent = new Intent(this, FromLifeActivity.class);
                mIntent.putExtra("menu", menu);
            } else if (introAction.equals("com.fenlera.action.EVENTTAB")) {
                mIntent = new Intent(this, MainEventActivity.class);
            } else if (introAction.equals("com.fenlera.action.TRAFFIC")) {
                mTmoneyProgressDialog.setCancelable(false);
                mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
                mTmoneyProgressDialog.show();
                startNext = false;
                if (isPushRegisted) {
                    ActionProcess();
                }
            } else if (introAction.equals("com.fenlera.action.USEGUIDE")) {
                mIntent = new Intent(getApplicationContext(), FAQListActivity.class);
            } else if(introAction.equals("com.fenlera.action.NOTICEVIEW")) {
                mIntent = new Intent(getApplicationContext(), NoticeListActivity.class);
            } else if(introAction.equals("com.fenlera.action.CHANGEAPPLY")) {
                // Postpaid AF platforms open conversion apply with the after-payment method
                // already selected. Partnership platforms get the partner dialog and no screen,
                // and the rest go to service selection.
                if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
                    mIntent = new Intent(getApplicationContext(), PrePaidConversionApplyActivity.class);
                    mIntent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_POSTPAID);
                    mIntent.putExtra("ServicePrepaidSelectId", R.id.service_join_prepaid_method_btn_after);
                } else {
                    mIntent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);

                    if (mTmoneyData.isPartnerShipPlatform()) {
                        mIntent = null;
                        showDialogAndGotoPartner();
                    } else {
                        mIntent.putExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID);
                    }
                }
            } else if ("com.fenlera.action.REFUND".equals(introAction)
                    || "com.fenlera.action.REFUND_SHINHAN".equals(introAction)) {

                /* 환급신청 가능 카드 체크 */
                if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY)) {
                    mIntent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
                    // The first refund action passes the phone-bill origin and the other refund
                    // action the Shinhan one.
                    mIntent.putExtra("RefundFrom", "com.fenlera.action.REFUND".equals(introAction) ? ExtraConstants.EXTRA_REFUND_FROM_PHONEBILL : ExtraConstants.EXTRA_REFUND_FROM_SHINHAN);
                } else {
                    showDialogAndGotoPartner();
                }
            } else if("com.fenlera.action.LOST_STOLEN_REGIST".equals(introAction)) {
                mIntent = new Intent(getApplicationContext(), LostStolenApplyActivity.class);
            } else if("com.fenlera.action.GO_TMONEY_MENU".equals(introAction)) {
                // The received intent is started unchanged, so its own target decides where it
                // goes.
                mIntent = introIntent;
            } else if("com.fenlera.action.POINT_TO_TMONEY".equals(introAction)) {
                pointToTmoney(false);
            } else if("com.fenlera.action.POINT_AD".equals(introAction)) {
                // The ad data and display origin arrive as serializable extras and are handed to
                // the menu manager, which navigates by itself; mIntent stays null.
                AdminResultData adminResultData = (AdminResultData) introIntent.getSerializableExtra("adminResultData");
                DisplayManager.EDISPLAY_FROM from = (DisplayManager.EDISPLAY_FROM) introIntent.getSerializableExtra("display_from");

                AppManager.getInstance(this).getMgrGoMenu().GoMenuAD(this, adminResultData, from);
            } else if("com.fenlera.action.WEBVIEW".equals(introAction)) {
                mIntent = new Intent(getApplicationContext(), WebViewOnlyActivity.class);
                mIntent.putExtra("etc_param_1", introIntent.getStringExtra("etc_param_1"));
                mIntent.putExtra(EnumConstants.EPOINT_CHANNEL.PARAM.Get(), EnumConstants.EPOINT_CHANNEL.PUSH.Get());
            } else if("com.fenlera.action.INCOMING".equals(introAction)) {
                mIntent = new Intent(getApplicationContext(), IncomingActivity.class);
            } else if("com.fenlera.action.LOAD_TMILEAGE".equals(introAction)) {
                // Mileage charging opens only on a prepaid platform.
                if(mTmoneyData.isPrePaidPlatform()) {
                    mIntent = new Intent(getApplicationContext(), LoadTMileageInputActivity.class);
                }
            } else if(TextUtils.equals("com.fenlera.action.MEMBER_INTGJOIN", introAction)) {
                mIntent = new Intent(getApplicationContext(), WebMemberActivity.class);
                mIntent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_JOIN);
            } else if(TextUtils.equals("com.fenlera.action.NFC_TRANSFER", introAction)) {
                mIntent = new Intent(getApplicationContext(), NfcMainActivity.class);
            } else if(TextUtils.equals("com.fenlera.action.HISTORYPURSE", introAction)) {
                mIntent = new Intent(getApplicationContext(), HistoryMainActivity.class);
            } else if(TextUtils.equals("com.fenlera.action.SETTING_PUSH", introAction)) {
                mIntent = new Intent(getApplicationContext(), SettingMainActivity.class);
                mIntent.putExtra("INTENT_CATEGORY", introIntent.getStringExtra("INTENT_CATEGORY"));
            } else if(TextUtils.equals("com.fenlera.action.EVENTDETAIL", introAction)) {
                mIntent = introIntent;
            } else if(TextUtils.equals("com.fenlera.action.TMILEAGE_HISTORY", introAction)) {
                mIntent = new Intent(getApplicationContext(), MyPointContentActivity.class);
            } else if(TextUtils.equals("com.fenlera.action.PAYHISTORY", introAction)){
                mIntent = new Intent(getApplication(), PayHistoryListActivity.class);
            } else {
                mMainData.setStartBanner(true);
            }
        }

        // startNext is true only for the POST_LOAD_REG_CARD fallback, which finishes this activity
        // after launching.
        if (mIntent != null) {
            startActivity(mIntent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

            if(startNext) {
                finish();
            }
        }

        /** 서비스 선불 가입에 의해 한도 복원 성공 후 한도증액 화면 작업 **/
        if(mIsLimitUpDialogFromRestoration) {
            mIsLimitUpDialogFromRestoration = false;
            startLimitUp();
        }
        // Foreground NFC dispatch is enabled again on each resume because onPause disables it.
        NFCHelper.enableNFCInForeground(this, MainActivity.class);
        // 인앱 리뷰 요청
        TEtc.getInstance().startInAppReview(this);

        LogHelper.d(TAG, ">>@@onResume end");
    }

    /**
     * Clears the app-finish flag so that the next onResume does not close this activity again.
     */
    public void ReInit() {
        AppManager.getInstance(this).setIsAppFinish(false);
    }


    private boolean isSetNotifyOnOffLocker = false;
    private boolean isGetBadgeEnd = false;
    /**
     * Set once the advertising id is known to be unchanged, which makes later sendAdidUps calls
     * return at once.
     */
    private boolean isSendAdid = false;

    /**
     * Runs the MPZC1434 pay login and routes on its response. A failure clears the login token and
     * pay state, and a device change clears all pay data. Pending terms open the agreement screen,
     * and a new device or an unlisted product code registers through the SDK helper; anything else
     * refreshes pay state. Device registration results come back through onSdkListener.
     */
    private void login() {
        PayMPZC1434Instance instance;
        final PayVcmsSdkHelper payHelper;

        // Created up front but used only by the two register branches.
        payHelper = new PayVcmsSdkHelper(this, onSdkListener);

        instance = new PayMPZC1434Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String resCode, String resMessage) {
                loginError(resCode, resMessage);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC1434Response response = (PayMPZC1434Response) responseDTO;

                if (!PayAPIInstance.RSP_CD_SUCCESS.equals(response.rescode)) {
                    mPayData.clearLoginToken();
                    PayObserve.payClearAll();

                    // A blocked user whose status is DM goes to the identity check in inactive
                    // mode, with the body's auth flag; any other block shows the block message.
                    if(PayAPIInstance.RSP_CD_USER_BLOCK.equals(response.rescode)) {
                        LogHelper.d("PayMPZC2008Response useLtnStatus", response.resbody != null ? response.resbody.useLtnStatus : null);
                        if(response.resbody != null && TextUtils.equals(response.resbody.useLtnStatus, "DM")) {
                            Intent intent = new Intent(getApplicationContext(), PayCICheckActivity.class);
                            intent.putExtra("startMenu", "inactive");
                            intent.putExtra("prsnAuthFnYn", response.resbody.prsnAuthFnYn);
                            startActivity(intent);
                        } else {
                            loginError(response.rescode, getString(R.string.pay_msg_user_black_error));
                        }
                    } else {
                        loginError(response.rescode, response.resmessage);
                    }
                    return;
                }

                if (TextUtils.equals(response.resbody.deviceModYn, "Y")) { //단말기 변경
                    mPayData.clear(); // 전체 초기화
                    PayObserve.payClearAll();
                    showPayDialog("", getString(R.string.pay_msg_device_error));
                } else {
                    // Pending terms go to the agreement screen with request code PAY_REQCODE_AGREEMENT.
                    // onActivityResult refreshes pay with true when it returns OK.
                    if (TextUtils.equals(response.resbody.stplAgrmYn, "Y")) {
                        Intent intent = new Intent(getApplicationContext(),PaySignUpAgrListActivity.class);
                        intent.putExtra("isAddAgree",true);
                        startActivityForResult(intent,PayConstants.PAY_REQCODE_AGREEMENT);
                    } else if (TextUtils.equals(response.resbody.newYn,"Y")) {
                        payHelper.register(); //단말등록
                    } else {
                        // isMatch stays true only when elwlprdCd is missing from VCMS_PRODUCT_ID,
                        // and then the device is registered; a listed code refreshes pay state
                        // with false.
                        boolean isMatch = true;

                        for (String str : response.resbody.VCMS_PRODUCT_ID) {
                            if (str.equals(response.resbody.elwlprdCd)) {
                                isMatch = false;
                                break;
                            }
                        }

                        if(isMatch) {
                            payHelper.register();
                        } else {
                            PayObserve.payRefresh(false);
                        }
                    }
                }
            }
        });
        instance.execute();
    }

    /**
     * A withdrawn user also loses all pay data; every error then reaches showPayDialog with its
     * code.
     */
    private void loginError(String resCode, String resMessage) {
        if(PayAPIInstance.RSP_CD_USER_WITHDRAW.equals(resCode)) {
            mPayData.clear(); // 전체 초기화
            PayObserve.payClearAll();
        }
        showPayDialog(resCode,resMessage);
    }

    private void showPayDialog(String errCode,String errMessage){

        // With a code, the text becomes "[code] message", and an empty message is replaced by the
        // network failure text; for example, code 9999 with no message shows "[9999] " followed by
        // that text. Without a code the message is shown as given.
        if (!TextUtils.isEmpty(errCode)) {
            errMessage = "[" + errCode + "] " + (TextUtils.isEmpty(errMessage) ? getString(R.string.msg_err_network_server_failure) : errMessage);
        }

        // Any previous dialog is dismissed, so mTmoneyDialog always refers to the one on screen.
        if (mTmoneyDialog != null) {
            mTmoneyDialog.dismiss();
        }
        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, errMessage, view -> onPayDialogConfirm(view), getString(R.string.btn_check), false);
    }

    public void onPayDialogConfirm(View view) {
        mTmoneyDialog.dismiss();
    }
    /**
     * Receives device registration results from the SDK helper and handles only the register call:
     * success refreshes pay state with false, and failure shows its code and message.
     */
    PayVcmsSdkHelper.OnSdkListener onSdkListener = new PayVcmsSdkHelper.OnSdkListener() {
        @Override
        public void onSdkSuccess(PayVcmsSdkAPIConstants.SDK_API_CONST api, Bundle ext) {
            if (api == PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_REGISTER) {
                PayObserve.payRefresh(false);
            }
        }

        @Override
        public void onSdkErrorError(PayVcmsSdkAPIConstants.SDK_API_CONST api, String code, String message) {
            if (api == PayVcmsSdkAPIConstants.SDK_API_CONST.API_CONST_REGISTER) {
                showPayDialog(code, message);
            }
        }
    };


    /**
     * Cancel only closes the ID auto-registration dialog; the show-once flag was already stored
     * when the dialog opened.
     */
    View.OnClickListener IdRegDialogCancelListner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mIdRegistAutoDialog.dismiss();
        }

    };


    /**
     * 배너 조회 결과 처리
     */
    @Override
    public void onReceivedTotalResult(TotalBannerResult result) {
        // Flattens every result list into one list, which is used only for the logged count. It
        // then branches on the kind number of the first item in the first group: 14 is handled as
        // the start banner and 15 as the finish banner. A null result does nothing, so this path
        // sets no popup flag.
        if(result != null) {
            ArrayList<AdminResultData> itemList = result.getItemList();
            ArrayList<AdminResultData> listAdminResultData = new ArrayList<AdminResultData>();

            for(int i = 0; i < itemList.size(); i++) {
                ArrayList<AdminResultData> itemList2 = itemList.get(i).getResultList();

                for(int j = 0; j < itemList2.size(); j++) {
                    listAdminResultData.add(itemList2.get(j));
                }
            }

            if(itemList.size() > 0 && itemList.get(0).getResultList().size() > 0) {
                if(TextUtils.equals(itemList.get(0).getResultList().get(0).getBnrKndMngNo(), "14")) {
                    if(itemList.get(0).getResultList().size() == 0 || !mMainData.isStartBanner()) {
                        mIsPopupFinish[POPUP_FINISH.START.ordinal()] = true;
                        checkAfltGift();

                    } else if(!mMainData.getMainDay().equals(todayFull)) {
                        // The start dialog opens only when the stored main day differs from
                        // todayFull, and the start-banner setting is turned off once the dialog
                        // has launched.
                        Intent intent = new Intent(getApplicationContext(), BannerTmoneyDialog.class);
                        intent.putExtra("banner", "start");
                        intent.putExtra("data", result);
                        startActivityForResult(intent, REQUEST_START_DIALOG);
                        overridePendingTransition(0, 0);
                        mMainData.setStartBanner(false);
                    } else {
                        mIsPopupFinish[POPUP_FINISH.START.ordinal()] = true;
                        checkAfltGift();
                    }
                } else if(TextUtils.equals(itemList.get(0).getResultList().get(0).getBnrKndMngNo(), "15")) {
                    int adminCount = listAdminResultData.size();

                    LogHelper.d(TAG, "////adminCount : " + adminCount);

                    // A finish dialog already on screen blocks a second one until onActivityResult
                    // or onResume clears the flag.
                    if(!mIsShowFinishDialog) {
                        mIsShowFinishDialog = true;

                        Intent intent = new Intent(getApplicationContext(), BannerTmoneyDialog.class);
                        intent.putExtra("banner", "finish");
                        intent.putExtra("data", result);
                        startActivityForResult(intent, REQUEST_FINISH_DIALOG);
                    }
                }
            } else {
                // With no banner items, a finish request still shows the finish dialog without
                // data, and a start request counts as done.
                if (TextUtils.equals(m_strPopupType, "finish")) {
                    Intent intent = new Intent(this, BannerTmoneyDialog.class);
                    intent.putExtra("banner", "finish");
                    startActivityForResult(intent, REQUEST_FINISH_DIALOG);
                } else {
                    mIsPopupFinish[POPUP_FINISH.START.ordinal()] = true;
                    checkAfltGift();
                }
            }
        }
    }

    @Override
    public void onReceivedTotalError(int errorCode, String errorMessage) {
        // Banner errors still complete the flow: a finish request shows the finish dialog without
        // data, and a start request marks START done.
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        if(TextUtils.equals(m_strPopupType, "finish")) {
            Intent intent = new Intent(this, BannerTmoneyDialog.class);
            intent.putExtra("banner", "finish");
            startActivityForResult(intent, REQUEST_FINISH_DIALOG);
        } else {
            mIsPopupFinish[POPUP_FINISH.START.ordinal()] = true;
            checkAfltGift();
        }
    }

    @Override
    public void onReceivedAdminResult(AdminResult result) {
    }

    @Override
    public void onReceivedAdminError(int errorCode, String errorMessage) {

        // Only a pending finish request opens the finish dialog here; m_bPopupFinish is cleared so
        // that one error opens one dialog.
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        if (m_bPopupFinish) {
            m_bPopupFinish = false;
            Intent intent = new Intent(getApplicationContext(), BannerTmoneyDialog.class);
            intent.putExtra("banner", "finish");
            startActivityForResult(intent, REQUEST_FINISH_DIALOG);
        }
    }

    /**
     * 좌측 메뉴 버튼 클릭 시 메뉴를 연다.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.leftMenuBt) {
            mDrawer.openMenu();
        }
    }

    /**
     * 홈 화면 티머니 영역 버튼 클릭 처리
     */
    public void OnClickActivity(View view) {
        // Handles the home-area buttons behind the one-click throttle. History and limit raise act
        // directly. Charge picks, in order, TPAY input, the partner dialog, the prepaid load flow
        // or postpaid limit restoration.
        if (!KeyboardHelper.isClickOneTime()) {
            return;
        }

        int id = view.getId();
        mIntent = null;

        if (id == R.id.main_home_tmoney_history) {
            mIntent = new Intent(getApplicationContext(), HistoryMainActivity.class);
        } else if (id == R.id.main_home_tmoney_charge) {
            if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER)) {
                mIntent = new Intent(getApplicationContext(), LoadTpayInputActivity.class);
            } else {
                if (mTmoneyData.isPartnerShipPlatform()) {
                    showDialogAndGotoPartner();
                    return;
                }
                if (!mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
                    LoadObserve load = new LoadObserve(this, mDrawer);
                    load.LoadCardStatusObserve.onNext(new String[] {"load_method_from_tmoney", "","","","",""});
                    return;
                }
                // Reached only on postpaid AF platforms; restoration starts with request code 1.
                startLimitRestoration();
            }
        } else if (id == R.id.postpaid_limit_raise) {
            startLimitUp();
        }

        if (mIntent != null) {
            startNextActivity(mIntent);
        }
    }


    /**
     * Handles errors from MRKG0001, whose instance uses this activity as its listener. The message
     * is prefixed with the code, for example "[500] " plus the text, and confirming the dialog
     * finishes this activity.
     */
    @Override
    public void onConnectionError(APIConstants.EAPI_CONST emainCmd, String errorCode, String errorMessage) {
        if(TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.msg_err_network_server_failure);
        }

        errorMessage = "[" + errorCode + "] " + errorMessage;

        if (mTmoneyDialog != null) {
            mTmoneyDialog.dismiss();
        }

        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, errorMessage, view -> onConnectionErrorDialogConfirm(view), getString(R.string.btn_check), false);
    }

    public void onConnectionErrorDialogConfirm(View view) {
        mTmoneyDialog.dismiss();
        finish();
    }


    @Override
    public void onConnectionSuccess(String s, ResponseDTO responseDTO) {
        // Only the MRKG0001 response is handled: a Y exposure flag opens the push agreement popup,
        // and any other value marks MARKETING done at once.
        if (responseDTO.getCmd().equals(APIConstants.EAPI_CONST.EAPI_CONST_017_MRKG_0001)) {
            MRKG0001ResponseDTO dto = (MRKG0001ResponseDTO) responseDTO;
            if(TextUtils.equals("Y", dto.getResponse().getNewMrkgAgrmPupExpsYn())) {
                Intent intent = new Intent(this, PushAgreeDialog.class);
                startActivityForResult(intent, REQUEST_POPUP_FINISH_MARKETING);
            } else {
                mIsPopupFinish[POPUP_FINISH.MARKETING.ordinal()] = true;
                checkAfltGift();
            }
        }
    }

    /**
     * Returns false in every case, so callers always continue past their GetIsFinish checks.
     */
    public boolean GetIsFinish() {
        return false;
    }


    /**
     * dp 값을 픽셀 값으로 변환 하여 리턴 한다.
     *
     * @param dp
     * @return int 값
     */
    public int dpToPixel(int dp) {
        // Uses the current display density; for example, 16 dp at density 2.0 gives 32 px, and the
        // cast truncates fractional results.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    public void restartAlarm() {
        // Broadcasts the alarm init action to AlarmManagerReceiver on each creation.
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    private void showGuideOrPopupAD() {
        // Any intro value other than 1 opens the guide screen; with 1, the start popup is deferred
        // until ActionProcess runs after push registration.
        int intro = mMainData.getIntro();
        if (intro != 1) {
            mIntent = new Intent(getApplicationContext(), IntroGuideActivity.class);
            startActivity(mIntent);
        } else {
            startPopupAfterSetPush = true;
        }
    }

    private void pushDataCheck() {
        // The advertising-id upload starts first but runs asynchronously, so push registration
        // does not wait for it.
        sendAdidUps();
        pushRegist();
    }


    /**
     * FCM 토큰 등록.
     */
    private void pushRegist() {
        // isPushRegisted stays true for the life of this instance, so registration and its
        // follow-up steps start here at most once per instance.
        if (isPushRegisted) {
            return;
        }

        LogHelper.d(TAG, "[pushRegist] Token : " + mMemberData.getPushToken() + ", PushSet:" + mMemberData.getPushSet());
        // A pending PUSH_MEMBER_ID arms the affiliate gift query that checkAfltGift runs after
        // both popups.
        if(!TextUtils.isEmpty(PUSH_MEMBER_ID)) {
            mIsPopupFinishCheck = true;
        }
        // Registration is sent only when push is set to Y and a token is stored. Success changes
        // the setting to N, so later instances take the else branch.
        if (TextUtils.equals(mMemberData.getPushSet(), "Y") && !TextUtils.isEmpty(mMemberData.getPushToken())) {
            PushInterface pushInterface = PushInterface.getInstance(getApplicationContext());
            pushInterface.registPushToken(mMemberData.getPushToken())
                    .doOnSubscribe(subscription -> {
                    })
                    .subscribe(s -> onPushRegistSuccess(s), throwable -> onPushRegistError(throwable));
        } else {
            // Skipping registration still marks it done and runs the same follow-up steps as the
            // callbacks.
            isPushRegisted = true;
            ActionProcess();
            termsAgreeInfoCheck();
        }
     }


    /**
     * Static member id for push linking. When it is non-empty it arms the gift query;
     * requestMemberRegPush sends it after a successful registration and then clears it.
     */
    public static String PUSH_MEMBER_ID = "";

    Observable<ResponseDTO> sendMBR0032(String adid) {
        MBR0032Instance mbr0032Instance = new MBR0032Instance(this);
        return mbr0032Instance.execute(adid);
    }

    /**
     * Advertising id last received; it is saved to TempData only after MBR0032 succeeds.
     */
    private String mAdid;

    /**
     * Gets the advertising id, filters it through onAdidReceived and sends at most one MBR0032
     * request, subscribing on the io scheduler. An unchanged id is filtered out and sets
     * isSendAdid, so later calls return at once.
     */
    private void sendAdidUps() {
        if (isSendAdid) {
            return;
        }
        LogHelper.i(TAG, "MBR0032 sendAdid()");
        Observable<ResponseDTO> sendMBR0032Observe = CommonObserve.getAdvertisingIdInfo(this.getApplicationContext())
                .filter(adid -> onAdidReceived(adid))
                .flatMapObservable(s -> sendMBR0032(s))
                .take(1)
                .subscribeOn(Schedulers.io());

        sendMBR0032Observe.subscribe(responseDTO -> sendADIDSuccess(responseDTO), throwable -> onAdidError(throwable));
    }

    private void sendADIDSuccess(ResponseDTO responseDTO) {
        LogHelper.i(TAG, "MBR0032 sendADIDSuccess");

        // Storing the sent id makes isNewAdvertisingId report false for it next time, which stops
        // it from being sent again.
        mTempData.setAdvertisingId(mAdid);
    }

    @Override
    public void onStop() {
        super.onStop();

        LogHelper.d(TAG, "onStop");
    }

    /**
     * Refreshes home-screen widgets only when some exist and KtAgentCheck.IS_RUNNING is false. It
     * broadcasts the refresh action, and if the widget service is not running it starts it with
     * refresh-all.
     */
    public void widgetUpdate() {
        if(mTmoneyData.isWidgetCount(this)) {
            LogHelper.d(TAG, "widgetUpdate ktagent("+ KtAgentCheck.IS_RUNNING+")");

            if(KtAgentCheck.IS_RUNNING) {
                return;
            }

            TEtc.getInstance().sendBroadcast(this, null, "com.fenlera.svc.widget.WIDGET_REFRESH");

            if(!ServiceHelper.isRunningService(this, WidgetProvider_Service.class)) {
                Intent intent = new Intent(this, WidgetProvider_Service.class);
                intent.putExtra("WidgetRefreshAll", true);
                ServiceUtil.startService(this, intent);
            }
        }
    }

    private void cpiCheck() {
        // Compares each stored CPI entry with the installed apps that have a launch intent. The
        // first entry found installed starts AdInstalledService with its package name and ends the
        // scan, so one call starts at most one service. An empty or missing list returns before
        // the package query.
        List<FlexAdCpi> cpiList = new FlexAdCpiPreferences(this).getCpiList();
        if (cpiList == null || cpiList.size() == 0) {
            return;
        }

        PackageManager packageManager = getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (FlexAdCpi cpi : cpiList) {
            Boolean cpiExists = false;
            for (ApplicationInfo packageInfo : apps) {
                // Apps without a launch intent are skipped even when their package matches.
                Intent intent = packageManager.getLaunchIntentForPackage(packageInfo.packageName);
                if (intent == null) {
                    continue;
                }

                if (cpi.getPackageName().equals(packageInfo.packageName)) {
                    cpiExists = true;
                    break;
                }
            }

            if(cpiExists) {
                LogHelper.d(TAG, "cpiExists:" + cpi.getPackageName());

                Intent intent = new Intent(MainActivity.this, AdInstalledService.class);
                intent.putExtra("packageName", cpi.getPackageName());
                ServiceUtil.startService(MainActivity.this, intent);

                break;
            }
        }
    }

    private void checkSimpleSetupProcess() {
        // Starts the manual setup process when SimpleSetupData reports one pending.
        if(SimpleSetupData.getInstance(getApplicationContext()).hasManualExcutionForKing()) {
            startActivity(new Intent(getApplicationContext(), SimpleSetupKingProcessActivity.class));
        }
    }

    public void postpaidLimitUpComplete() {
        if(mPostpaidLimitUpDialog != null) {
            mPostpaidLimitUpDialog.dismiss();
        }
    }
    private void showPointToTmoney() {
        startPointToTmoney();
    }

    private void startLimitUp() {
        // Replaces any earlier reference, so postpaidLimitUpComplete dismisses only the newest
        // dialog.
        mPostpaidLimitUpDialog = new PostpaidLimitUpDialog(this);
        mPostpaidLimitUpDialog.show();
    }
    private void startLimitRestoration() {
        // Started for a result so that onActivityResult can finish this activity when the
        // restoration screen returns result 2.
        Intent intent = new Intent(getApplicationContext(),LoadPostpaidLimitRestorationActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * On a partner postpaid platform, a member is stopped when the home balance already reaches
     * the postpaid auto-load amount; otherwise the member confirms first, unless isDrowyMenu is
     * true. A non-member on any platform is offered ID registration. On other platforms, a member
     * call with false calls this method again with true, which opens the conversion screen without
     * a confirmation.
     */
    public void pointToTmoney(boolean isDrowyMenu) {
        TEtc tEtc = TEtc.getInstance();
        String cancelText = getString(R.string.btn_cancel);
        String confirmText = getString(R.string.btn_check);
        if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
            if(mMemberData.isMember()) {
                int autoLoadAmount = mTmoneyData.getAutoiLoadAmountPostPaid();
                // With an auto-load amount of 0, any balance of 0 or more blocks the conversion
                // and shows the limit-amount message instead of the over-amount one.
                if(MainHomeTmoneyFragment.Balance >= autoLoadAmount) {
                    tEtc.TmoneyDialog(this, autoLoadAmount == 0 ? getString(R.string.postpaid_need_limit_amount) : getString(R.string.after_no_load_msg_over_amt_2), confirmText).subscribe();
                    return;
                } else if(!isDrowyMenu) {
                    // filter lets only a confirming choice through, so cancel ends the chain
                    // without opening the screen.
                    tEtc.TmoneyDialog(this, getString(R.string.dialog_main_point_to_money_msg_prepaid), cancelText, confirmText).filter(isProcess -> isProcess).subscribe(isCompleted -> {
                        startActivity(new Intent(MainActivity.this, PointToTmoneyDialog.class));
                    });
                } else {
                    startActivity(new Intent(this, PointToTmoneyDialog.class));
                }
            } else {
                tEtc.TmoneyDialog(this, getString(R.string.dialog_main_regid_msg), cancelText, confirmText).filter(isProcess -> isProcess).subscribe(isCompleted -> {
                    startNextActivity(new Intent(MainActivity.this, IdRegistActivity.class));
                });
            }
        } else {
            if(mMemberData.isMember()) {
                if(!isDrowyMenu) {
                    pointToTmoney(true);
                } else {
                    startActivity(new Intent(this, PointToTmoneyDialog.class));
                }
            } else {
                tEtc.TmoneyDialog(this, getString(R.string.dialog_main_regid_msg), cancelText, confirmText).filter(isProcess -> isProcess).subscribe(isCompleted -> {
                    startNextActivity(new Intent(MainActivity.this, IdRegistActivity.class));
                });
            }
        }
    }

    /**
     * 포인트 투 티머니
     */
    public void startPointToTmoney() {
        pointToTmoney(false);
    }

    private void termsAgreeInfoCheck() {
        // MRKG0001 reports back to this activity's onConnectionSuccess or onConnectionError.
        MRKG0001Instance mrkg0001Instance = new MRKG0001Instance(this, this);
        mrkg0001Instance.execute(mMemberData.getManageNumber());
    }

    /**
     * A failed gift query only disarms the check; no message is shown.
     */
    public void onAfltGiftError(Throwable throwable) throws Exception {
        mIsPopupFinishCheck = false;
    }

    public void onAfltGiftDialogConfirm(View view) {
        // The gift check is disarmed before the gift tab opens with the affiliate receive type.
        mTmoneyDialog.dismiss();

        mIsPopupFinishCheck = false;

        Intent intent = new Intent(getApplicationContext(), GiftMainActivity.class);
        intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_RECEIVE_BOX);
        intent.putExtra("GiftReceiveType", GiftMainActivity.GIFT_RECEIVE_TYPE_AFLTCD);
        startActivity(intent);
    }

    /**
     * Runs after each popup completes and goes on only once both flags are true. Then it queries
     * the unreceived affiliate gift if the query is armed, or otherwise opens the market link if
     * lock-screen activation asked for it; one call never does both.
     */
    private void checkAfltGift() {
        for(boolean finish : mIsPopupFinish) {
            if(!finish) {
                return;
            }
        }
       
        if(mIsPopupFinishCheck) {
            MKTPInterface.getInstance(getApplicationContext()).readUrcvGiftForAflt()
                    .doOnSubscribe(accept -> {

                    })
                    .doOnTerminate(() -> {

                    })
                    .subscribe(giftResponseData -> showAfltGiftDialog(giftResponseData), throwable -> onAfltGiftError(throwable));

           
            // Cleared right after subscribing, so a second completion cannot start another query.
            mIsPopupFinishCheck = false;
        } else if(mIsSlideGoMarket){
            mIsSlideGoMarket = false;
            MarketLink.goInstallLGUorSlide(MainActivity.this, true);
        }
    }

    /**
     * Shows the gift message whatever the response holds; confirming dismisses it and opens the
     * gift receive box with the affiliate type.
     */
    public void showAfltGiftDialog(GiftResponseData giftResponseData) throws Exception {
        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(this, getString(R.string.str_gift_aflt_msg), confirmListener -> {
            onAfltGiftDialogConfirm(confirmListener);
        }, getString(R.string.btn_check), false);
    }

    /**
     * On success the push setting becomes N and a pending member id is linked, then the same
     * follow-up steps as the error path run.
     */
    public void onPushRegistSuccess(String s) throws Exception {
        mMemberData.setPushSet("N");

        LogHelper.d(TAG, "[pushRegist] Success");

        isPushRegisted = true;
       
       
        if (!TextUtils.isEmpty(PUSH_MEMBER_ID)) {
            requestMemberRegPush(true);
        }

        ActionProcess();
        termsAgreeInfoCheck();
    }

    /**
     * A failure also counts as settled, so deferred actions and the terms check are not held back.
     */
    public void onPushRegistError(Throwable throwable) throws Exception {
        LogHelper.e(TAG, "[pushRegist] Failed");

        isPushRegisted = true;
       
        ActionProcess();
        termsAgreeInfoCheck();
    }

    /**
     * Sends the member push link only when asked and when an id is pending; the id is cleared
     * afterwards, so each value is sent at most once.
     */
    private void requestMemberRegPush(boolean bIsManual) {
        LogHelper.i(TAG, "requestMemberRegPush(" + bIsManual + ")");
        if (bIsManual && !TextUtils.isEmpty(PUSH_MEMBER_ID)) {
            MemberInfoRequestData memberRegPush = new MemberInfoRequestData();
            MemberInfoInterface memberInterface = new MemberInfoInterface(this, null);
            memberInterface.requestMemberRegPush(memberRegPush, PUSH_MEMBER_ID);

            LogHelper.i(TAG, "MemberInfoRequestData::requestMemberRegPush(" + memberRegPush.toString() + "," + PUSH_MEMBER_ID + ")");

            PUSH_MEMBER_ID = "";
        }
    }

    /**
     * Always sends the id to UPS and remembers it. It returns false for an id that TempData
     * already holds, which ends the chain and marks the send done, and true for a new id so that
     * MBR0032 is sent.
     */
    public boolean onAdidReceived(String adid) throws Exception {

        upsSendAdid(adid);

        mAdid = adid;
        if(!mTempData.isNewAdvertisingId(adid)) {
            isSendAdid = true;
            return false;
        }

        return true;
    }

    public void onAdidError(Throwable throwable) throws Exception {
        LogHelper.e(TAG, "MBR0032 SendAdid err : " + throwable);
    }

    /**
     * Chooses between insert and update from the stored UPS adid: with none stored it inserts,
     * with a different one it updates using the stored UPS id, and with an equal one it sends
     * nothing. Both success handlers store the adid and the returned id, so the next call compares
     * against them.
     */
    private void upsSendAdid(String adid) {
        LogHelper.d(TAG, "adid : " + adid);

        UpsRequestData ups = new UpsRequestData();
        ups.setAdid(adid);
        ups.setMoAppKeyVal(mTmoneyData.getCardNumber());
        ups.setMbphNo(mTmoneyData.getTelNumber());

        if(TextUtils.isEmpty(mMemberData.getUpsAdid())) {
            UpsObserve.insertUpsAdid(ups)
                    .doOnSubscribe(subscription -> {

                    })
                    .subscribe(upsId -> onUpsAdidInserted(adid, upsId), throwable -> onUpsAdidInsertError(throwable));
        } else if(!TextUtils.equals(adid, mMemberData.getUpsAdid())) {
            ups.setUpsId(mMemberData.getUpsId());

            UpsObserve.updateUpsAdid(ups)
                    .doOnSubscribe(subscription -> {

                    })
                    .subscribe(s -> onUpsAdidUpdated(adid, s), throwable -> onUpsAdidUpdateError(throwable));
        }
    }

    public void onUpsAdidInserted(String adid, String upsId) throws Exception {
        LogHelper.d(TAG, "UPS Adid Inserted");
        mMemberData.setUpsAdid(adid);
        mMemberData.setUpsId(upsId);
    }

    public void onUpsAdidInsertError(Throwable throwable) throws Exception {
        LogHelper.e(TAG, "insertUpsAdid Failed : " + throwable.getMessage());
    }

    public void onUpsAdidUpdated(String adid, String s) throws Exception {
        LogHelper.d(TAG, "UPS Adid Updated");

        mMemberData.setUpsAdid(adid);
        mMemberData.setUpsId(s);
    }

    public void onUpsAdidUpdateError(Throwable throwable) throws Exception {
        LogHelper.e(TAG, "updateUpsAdid Failed : " + throwable.getMessage());
    }

    /**
     * Sets the ad SDK to autoplay on Wi-Fi only, then sets a profile copied from the current one
     * with the manage number, gender and birth year from member data. As in SetBuzzScreen, the
     * birth year falls back to 1970 and any sex code other than the female one maps to MALE.
     */
    private void setBuzzAdUserPreference() {
       
        int birthYear = 1970;
        try {
            birthYear = Utils.getParseInt(mMemberData.getBirthDay().substring(0, 4), 1970);
        } catch (Exception e) {
        }
        UserPreferences userPreferences = new UserPreferences.Builder(BuzzAdBenefit.getUserPreferences())
                .autoplayType(AutoplayType.ON_WIFI)
                .build();
        BuzzAdBenefit.setUserPreferences(userPreferences);
       
        com.zenvitec.buzzad.benefit.core.models.UserProfile userProfile = new com.zenvitec.buzzad.benefit.core.models.UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                .userId(mMemberData.getManageNumber())
                .gender(mMemberData.getSex().equals(CodeConstants.GNDR_F) ? com.zenvitec.buzzad.benefit.core.models.UserProfile.Gender.FEMALE : com.zenvitec.buzzad.benefit.core.models.UserProfile.Gender.MALE)
                .birthYear(birthYear)
                .build();
        BuzzAdBenefit.setUserProfile(userProfile);
    }


    /**
     * Only records the request; checkAfltGift opens the market link after both popups are done.
     */
    private void isGoMarket() {
        mIsSlideGoMarket = true;
    }


}
