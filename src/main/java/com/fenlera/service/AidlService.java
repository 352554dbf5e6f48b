/*
 * Bound Android service that takes app-to-app requests from other apps through an AIDL binder and
 * answers them through remote callbacks registered by those apps. A binder call first picks a
 * partner code and key, either from the request bundle or from the calling app's package. Most
 * legacy entry points then answer straight away with an invalid-command result. requestTmoney
 * checks some commands against a permission setup string and hands the work to a worker thread,
 * which dispatches on COMMAND to the user-info, membership-info, membership-issue or termination
 * flow. Each flow reads the card through a Tmoney object, calls server APIs, updates the
 * TmoneyData singleton and ends in callback(). The flows share several fields: mPartnerCd and
 * mPartnerKey, the per-type pending command map that tags each reply, and the parsed membership
 * fields that the issue flow writes and later steps read.
 */
package com.fenlera.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberOtaJoinkListener;
import com.fenlera.R;
import com.fenlera.aidl.ITMoneyService;
import com.fenlera.aidl.ITMoneyServiceCallback;
import com.fenlera.rx.ClientObserve;
import com.fenlera.content.instance.WithdrawPartnerInstance;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.AFLT0001Instance;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0006Instance;
import com.fenlera.kscc.sslio.instance.TRDR0013Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.PermissionUtils;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 앱투앱서비스 aidl
 * </pre>
 */
public class AidlService extends Service {
    private final String TAG = AidlService.class.getSimpleName();
    /**
     * Id passed to ServiceUtil.startForeground in onCreate; the service keeps the same id for as
     * long as it runs in the foreground.
     */
    final int             FOREGROUND_NOTIFICATION_ID    = 859374839;

    /**
     * Callback types. callback() delivers only CALLBACK_USERID, CALLBACK_UNREGAUTOLOAD and
     * CALLBACK_TMONEY_RESPONSE itself. Any other type reaches clients only when addCommand queued
     * a command for it, because callback() then rewrites the type to CALLBACK_TMONEY_RESPONSE;
     * otherwise the switch default drops it.
     */
    private final int     CALLBACK_NONE                 = 0;
    private final int     CALLBACK_USERID               = 1;
    private final int     CALLBACK_USERINFO             = 2;
    private final int     CALLBACK_USERINFO_REALTIME    = 5;
    private final int     CALLBACK_OTA                  = 8;
    private final int     CALLBACK_ENABLE               = 9;
    private final int     CALLBACK_UNREGAUTOLOAD        = 12;
    private final int     CALLBACK_TMONEY_RESPONSE      = 13;

    /**
     * Integer result codes passed as the ret argument of client callbacks; 0 is success, and -1
     * stands apart as the unknown case.
     */
    private final int     RESULT_SUCCESS                = 0;
    private final int     RESULT_TMONEY_INQUIRY_ERROR   = 1;
    private final int     RESULT_TMONEY_PROCESS_ERROR   = 2;
    private final int     RESULT_TMONEY_DATA_ERROR      = 3;
    private final int     RESULT_CARD_ID_ERROR          = 4;
    private final int     RESULT_INPUT_DATA_ERROR       = 5;
    private final int     RESULT_BALANCE_ERROR          = 6;
    private final int     RESULT_NETWORK_ERROR          = 7;
    private final int     RESULT_NOT_TARGET_ERROR       = 8;
    private final int     RESULT_EXCEPTION_ERROR        = 9;
    private final int     RESULT_UNKNOWN_ERROR          = -1;

    /**
     * Further ret values in the same numbering space, continuing after the general error codes at
     * 10.
     */
    private final int     RESULT_TMONEY_TSMARTPAY       = 10;
    private final int     RESULT_POSTPAID_LIMIT_NONE    = 11;
    private final int     RESULT_POSTPAID_CARD_BL       = 12;
    private final int     RESULT_NOT_TMONEY_USER        = 13;
    private final int     RESULT_POSTPAID_USER          = 14;
    private final int     RESULT_INVALID_TMONEY_USER    = 15;
    private final int     RESULT_HAS_FULL_LIMIT         = 16;

    /**
     * Request-level rejections: 20 for commands the service does not serve, 21 when the caller
     * fails the package and partner-code check, 22 when a membership with the requested prefix
     * already exists.
     */
    private final int     RESULT_INVALID_COMMAND        = 20;
    private final int     RESULT_INVALID_REQUEST        = 21;
    private final int     RESULT_ALREADY_ISSUE          = 22;

    /**
     * Sent by checkDeniedPermission when runtime permissions are missing.
     */
    private final int     RESULT_DENIED_PERMISSION      = 30;


    private final int     RESULT_MEMBERSHIP_INDEX_LENGTH_ERROR = 31;
    private final int     RESULT_MEMBERSHIP_CHECK_ERROR        = 32;

    /**
     * String status codes for the CARD_STATUS and MEMBERSHIP_STATUS bundle keys. "99" appears both
     * here and as RESULT_MEMBERSHIP_STATUS_ETC.
     */
    private final String  RESULT_STATUS_ERROR                               = "99";

    /**
     * Membership flows report these under MEMBERSHIP_STATUS. requestCallback is given
     * Integer.parseInt("00") = 0 as ret, so most membership outcomes arrive with ret 0 and the
     * real outcome in the bundle.
     */
    private final String  RESULT_MEMBERSHIP_STATUS_SUCCESS                  = "00";
    private final String  RESULT_MEMBERSHIP_STATUS_NEED_TMONEY              = "10";
    private final String  RESULT_MEMBERSHIP_STATUS_TMONEY_ISSUE_NOT_YET     = "11";
    private final String  RESULT_MEMBERSHIP_STATUS_TMONEY_NOT_USIM          = "12";
    private final String  RESULT_MEMBERSHIP_STATUS_ETC                      = "99";

    /**
     * Membership error statuses: "41" for a malformed request index or data, "42" when issuing or
     * parsing the issue data fails.
     */
    private final String  RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_REQUEST_INFO_ERR = "41";
    private final String  RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_ISSUE_FAIL       = "42";

    /**
     * Values for the JOIN and JOIN_TYPE bundle keys, chosen in makeUserJoinBundle.
     */
    private final String  RESULT_JOIN_NOT_USER                 = "00";      // 비가입
    private final String  RESULT_JOIN_PREPAID                  = "01";      // 선불
    private final String  RESULT_JOIN_POSTPAID                 = "02";      // 후불
    private final String  RESULT_JOIN_BLACKLIST                = "10";      // 블랙 유저
    private final String  RESULT_JOIN_LONGTIME                 = "11";      // 장기미사용 가입자
    private final String  RESULT_JOIN_LOSTED                   = "12";      // 휴대폰 분실 가입자
    private final String  RESULT_JOIN_PHONE_CHANGED            = "13";      // 휴대폰 교차 변경 따른 신규카드
    private final String  RESULT_JOIN_ETC                      = "99";      // 기타
    private final String  RESULT_JOIN_TMONEY_UPDATE            = "80";      // 티머니 카드 업데이트 가능 유저
    private final String  RESULT_JOIN_PARTNERSHIIP             = "81";      // 제휴사 가입 유저

    //request key
    private final String  APP_NAME                 = "APP_NAME";
    /**
     * Keys read from the incoming request bundle. setPartnerParam reads APP_CODE and APP_KEY, and
     * validPermission reads APP_CODE.
     */
    private final String  COMMAND                  = "COMMAND";
    private final String  APP_CODE                 = "APP_CODE";
    private final String  APP_KEY                  = "APP_KEY";

    //response key
    private final String  APP_CODE_INFO            = "APP_CODE_INFO";
    /**
     * Keys written into reply bundles by the user-info flow and by makeUserInfoBundle and
     * makeUserJoinBundle.
     */
    private final String  BALANCE                  = "BALANCE";
    private final String  CARD_STATUS              = "CARD_STATUS";
    private final String  JOIN                     = "JOIN";
    private final String  DEVICE_STATUS            = "DEVICE_STATUS";
    private final String  LOAD_AMOUNT              = "LOAD_AMOUNT";
    private final String  AUTO_TYPE                = "AUTO_TYPE";
    private final String  AUTO_TYPE_DETAIL         = "AUTO_TYPE_DETAIL";
    private final String  APPVER                   = "APPVER";
    private final String  JOIN_APP                 = "JOIN_APP";
    private final String  JOIN_ACTION              = "JOIN_ACTION";
    private final String  JOIN_TYPE                = "JOIN_TYPE";
    private final String  JOIN_SCHEME              = "JOIN_SCHEME";


    /**
     * Command names. setPartnerParam treats these, together with the lists below, as new-API
     * commands that carry their own partner code and key.
     */
    private final String  USER_ID                  = "USER_ID";
    private final String  USER_INFO                = "USER_INFO";
    private final String  PURSE                    = "PURSE";
    private final String  TRANS                    = "TRANS";
    private final String  ENABLE                   = "ENABLE";
    private final String  OTA                      = "OTA";



    //user info
    private final String  LOAD_DPY                 = "LOAD_DPY";
    /**
     * More command names for the new API. startRequestTmoney routes TERMINATE_DPY, together with
     * SPAY_JOIN, PAYCO_JOIN, TMONEY_TERMINATE and SHAPP_TERMINATE, to the termination flow.
     */
    private final String  JOIN_TMONEY              = "JOIN_TMONEY";
    private final String  REG_DPY_PHONEBILL        = "REG_DPY_PHONEBILL";
    private final String  JOIN_DPY                 = "JOIN_DPY";
    private final String  TERMINATE_DPY            = "TERMINATE_DPY";
    private final String  PAYCO_JOIN               = "PAYCO_JOIN";
    private final String  SPAY_JOIN                = "SPAY_JOIN";
    private final String  SHAPP_TERMINATE          = "SHAPP_TERMINATE";
    private final String  TMONEY_TERMINATE         = "TMONEY_TERMINATE";

    //afltParam
    private final String  MCR                      = "MCR";
    private final String  JOIN_REG_PPY_AFLT        = "JOIN_REG_PPY_AFLT";
    private final String  REG_PPY_AFLT             = "REG_PPY_AFLT";
    private final String  UNREG_PPY_AFLT           = "UNREG_PPY_AFLT";
    private final String  LOAD_PPY_AFLT            = "LOAD_PPY_AFLT";

    //user id
    private final String  ID                       = "ID";
    /**
     * CARD_ID is both read from the request in executeUnRegAutoLoad and written into the user-info
     * reply.
     */
    private final String  CARD_ID                  = "CARD_ID";

    //member ship


    private final String MEMBERSHIP_INFO           = "MEMBERSHIP_INFO";
    /**
     * The two membership commands, also passed as strState to checkTmoneyUser to pick which flow
     * follows the card check.
     */
    private final String MEMBERSHIP_ISSUES         = "MEMBERSHIP_ISSUES";

    /**
     * MEMBERSHIP_INDEX holds the two-character index as a string in the request; the parsed byte
     * is stored back under MEMBERSHIP_INDEX_2.
     */
    private final String MEMBERSHIP_INDEX          = "MEMBERSHIP_INDEX";
    private final String MEMBERSHIP_STATUS         = "MEMBERSHIP_STATUS";
    private final String MEMBERSHIP_CODE           = "MEMBERSHIP_CODE";
    private final String MEMBERSHIP_CARD_ID        = "MEMBERSHIP_CARD_ID";
    private final String MEMBERSHIP_EXP            = "MEMBERSHIP_EXP";

    /**
     * MEMBERSHIP_ISSUES_DATA carries the length-prefixed fields that getMemberShipIssues splits
     * into mArStrMembershipInfo.
     */
    private final String MEMBERSHIP_DATA           = "MEMBERSHIP_DATA";
    private final String MEMBERSHIP_ISSUES_DATA    = "MEMBERSHIP_ISSUES_DATA";


    /**
     * Required length of a membership index after trim, checked in executeMembershipInfo and
     * getMemberShipIssues.
     */
    private final int    MEMBERSHIP_INDEX_LENGTH   = 2;

    /**
     * Three fields parsed from MEMBERSHIP_ISSUES_DATA. Element 1 is the two-digit membership
     * index, and elements 0 to 2 go to memberShipIssues. The array belongs to the service, not to
     * a request, so it always holds the most recent parse.
     */
    private final int    MEMBERSHIP_INFO_LENGTH    = 3;
    private String[]     mArStrMembershipInfo      = new String[MEMBERSHIP_INFO_LENGTH];

    /**
     * Bundle key under which the membership index travels as a byte into getMemberShipInfo.
     */
    private final String MEMBERSHIP_INDEX_2        = "MEMBERSHIP_IDX";



    //scheme_name
    private final String SCHEME_NAME               = "app_name";
    private final String SCHEME_PACKAGE            = "app_package";
    private final String SCHEME_INTRO              = "intro";
    private final String SCHEME_WITHDRAW           = "withdraw";
    private final String SCHEME_CHANGE             = "charge";
    private final String SCHEME_JOIN               = "join";
    private final String SCHEME_OTHER              = "other";


    /**
     * Set only by requestUserID and requestUnRegAutoLoad. setPartnerParam uses it as the callback
     * type when it rejects a caller; before either has run it is CALLBACK_NONE (0), which
     * callback() delivers only if a command is queued for type 0.
     */
    private int                mCallbackType   = CALLBACK_NONE;

    /**
     * At most one pending command per callback type. A later addCommand for the same type replaces
     * the earlier one, and getCommand removes the entry on read, so only the first reply of that
     * type is tagged with COMMAND.
     */
    HashMap<Integer, String>   mConvertCommandMap = new HashMap<>();

    /**
     * Partner credentials for the MBR0003 and MBR0006 requests and the join-type comparison. Each
     * setPartnerParam call that succeeds overwrites them, so concurrent requests share whichever
     * values were set last.
     */
    private String             mPartnerCd;
    private String             mPartnerKey;

    /**
     * aidl callback list
     */
    private final RemoteCallbackList<ITMoneyServiceCallback> mCallbacks     = new RemoteCallbackList<ITMoneyServiceCallback>();

    /**
     * Returns false without checking below API 23, where permissions are granted at install time.
     * Otherwise it returns true when any permission is missing. It also notifies the client with
     * RESULT_DENIED_PERMISSION (30), unless nType is CALLBACK_NONE, which checks silently.
     */
    private boolean checkDeniedPermission(int nType) {
        boolean bResult = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return bResult;
        }
        if(!PermissionUtils.isAllPermissionGranted(this.getApplicationContext())) {
            LogHelper.d(TAG, "Denied Permissions");
            bResult = true;
            if (nType != CALLBACK_NONE) {
                callback(nType, RESULT_DENIED_PERMISSION, getString(R.string.msg_a2a_need_permission), null);
            }
        }
        return bResult;
    }

    /**
     * Last inquiry error text sent by onInquiryError.
     */
    private String errorMsg;

    /**
     * Uses the server message when it is non-empty and falls back to the generic init-error
     * string. CALLBACK_NONE sends nothing.
     */
    private void onInquiryError(String message, int callbackType) {
        if (callbackType != CALLBACK_NONE) {
            // msg가 있으면 사용하고 없으면 기본 초기화 메시지 사용
            errorMsg = !TextUtils.isEmpty(message) ? message : getString(R.string.msg_a2a_init_error);
            callback(callbackType, RESULT_TMONEY_INQUIRY_ERROR, errorMsg, null);
        }
    }

    /**
     * The caller must pass the dto from an MBR0003 request, because it is cast unchecked. The
     * TmoneyData singleton is updated in place, so later reads such as makeUserInfoBundle see the
     * fresh data.
     */
    private TmoneyData updateUserInfo(ResponseDTO dto) {
        MBR0003ResponseDTO response = (MBR0003ResponseDTO)dto;
        TmoneyData         data     = TmoneyData.getInstance(getApplicationContext());
        data.setTmoneyData(response);
        return data;
    }

    private void validPermission(Bundle bundle) {
        // Binder.getCallingUid identifies the client only while the binder transaction is being
        // handled, so the package is looked up here, before any thread switch.
        String packageName  = getApplicationContext().getPackageManager().getNameForUid(Binder.getCallingUid());

        String command      = bundle.getString(COMMAND);
        LogHelper.d(TAG, "CMD:" + command);

        // Only these four commands need the caller to be listed in the setup string; all others go
        // straight to startRequestTmoney with no permission value.
        if (TextUtils.equals(command, USER_INFO) ||
                TextUtils.equals(command, TERMINATE_DPY) ||
                TextUtils.equals(command, MEMBERSHIP_INFO) ||
                TextUtils.equals(command, MEMBERSHIP_ISSUES)) {

            TmoneyData tmoneyData = TmoneyData.getInstance(getApplicationContext());
            // The setup value lists entries separated by '^', each as package|partnerCode|value.
            // For example, "com.example.app|AB|1234ABCD" matches a caller in com.example.app that
            // sent APP_CODE "AB" and yields "1234ABCD". executeMembershipIssues later compares
            // that value with the first eight characters of the card number.
            final String strTmoneyPermission  = tmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.APP2APP_CU.getCode());
            final String partnerCd            = bundle.getString(APP_CODE);

            if (!TextUtils.isEmpty(strTmoneyPermission)) {
                // String.split takes a regular expression, so '^' and '|' must be escaped to split
                // on the literal characters.
                final String[] arStrPermission = strTmoneyPermission.split("\\^");
                for (int i = 0 ; i < arStrPermission.length; i++) {
                    final String[]arStrPart = arStrPermission[i].split("\\|");
                    if (TextUtils.equals(arStrPart[0], packageName) && TextUtils.equals(arStrPart[1], partnerCd)) {
                        // The third field becomes the permission argument; it is passed on to the
                        // membership-issue flow and ignored by the other commands.
                        startRequestTmoney(bundle, arStrPart[2]);
                        return;
                    }
                }
            }

            // 권한 정보가 없으면 서버에서 다시 받아 확인
            TRDR0013Instance tRDR0013Instance = new TRDR0013Instance(getApplicationContext());
            tRDR0013Instance.execute().subscribe(tRDR0013ResponseDTO -> {
                String strUpdatedPermission  = tmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.APP2APP_CU.getCode());
                // Re-reads the same setup key once the request completes and scans it again. No
                // match answers RESULT_INVALID_REQUEST (21); a request error answers
                // RESULT_INVALID_COMMAND (20).
                final String[] arStrPermission = strUpdatedPermission.split("\\^");

                for (int i = 0 ; i < arStrPermission.length; i++) {
                    final String[]arStrPart = arStrPermission[i].split("\\|");
                    if (TextUtils.equals(arStrPart[0], packageName) && TextUtils.equals(arStrPart[1], partnerCd)) {
                        startRequestTmoney(bundle, arStrPart[2]);
                        return;
                    }
                }
                unDefindCommand(RESULT_INVALID_REQUEST, getString(R.string.msg_a2a_tmoney_err_invalid_request));

            }, throwable -> {
                unDefindCommand();
            });

        } else {
            startRequestTmoney(bundle, null);
        }
    }

    private void startRequestTmoney(final Bundle bundle, final String permission) {
        // Runs the dispatch off the binder thread. Looper.prepare gives this worker a message
        // queue, and Looper.loop at the end keeps it processing messages after dispatch returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                LogHelper.d(TAG, "requestTmoney app_command:" + bundle.getString(COMMAND));
                // A permission denial returns before Looper.loop, so the thread ends after the
                // denial callback.
                if(checkDeniedPermission(CALLBACK_TMONEY_RESPONSE)) return;

                String command = bundle.getString(COMMAND);

                if (TextUtils.equals(USER_INFO, command)) {
                    // Queueing the command before the flow starts lets callback() add COMMAND to
                    // the eventual reply and deliver it as a CALLBACK_TMONEY_RESPONSE.
                    addCommand(CALLBACK_USERINFO, command);
                    executeUserInfoRealTime(bundle);

                } else if (TextUtils.equals(MEMBERSHIP_INFO, command)) {
                    addCommand(CALLBACK_TMONEY_RESPONSE, command);
                    executeMembershipInfo(bundle, CALLBACK_TMONEY_RESPONSE);

                } else if (TextUtils.equals(MEMBERSHIP_ISSUES, command)) {
                    addCommand(CALLBACK_TMONEY_RESPONSE, command);
                    executeMembershipIssues(bundle, permission,CALLBACK_TMONEY_RESPONSE);

                } else if (TextUtils.equals(command, TERMINATE_DPY) ||
                        TextUtils.equals(command, SPAY_JOIN) ||
                        TextUtils.equals(command, PAYCO_JOIN) ||
                        TextUtils.equals(command, TMONEY_TERMINATE) ||
                        TextUtils.equals(command, SHAPP_TERMINATE)) {
                    // Termination commands queue nothing. Their success replies reuse the request
                    // bundle, which already carries COMMAND.
                    try {
                        requestTerminateFromPartnerShip(bundle, false, true);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }


                } else {
                    // Queued first so that the invalid-command reply sent next is tagged with the
                    // unrecognised command.
                    addCommand(CALLBACK_TMONEY_RESPONSE, command);
                    unDefindCommand();
                }

                Looper.loop();
            }
        }).start();
    }

    private boolean setPartnerParam(Bundle bundle) {
        // A bundle whose COMMAND is in this list counts as a new-API call and supplies its own
        // APP_CODE and APP_KEY. A null bundle, as sent by requestUserID and requestUnRegAutoLoad,
        // or any other command takes the old-API path.
        boolean isNewApi = false;

        if (bundle != null) {
            String command   = bundle.getString(COMMAND);

            if (USER_INFO.equals(command) || PURSE.equals(command) || TRANS.equals(command) || ENABLE.equals(command) ||
                    OTA.equals(command) || JOIN_TMONEY.equals(command) || LOAD_DPY.equals(command) ||
                    REG_DPY_PHONEBILL.equals(command) || JOIN_DPY.equals(command) || TERMINATE_DPY.equals(command) ||
                    MCR.equals(command) || JOIN_REG_PPY_AFLT.equals(command) || REG_PPY_AFLT.equals(command) ||
                    UNREG_PPY_AFLT.equals(command) || LOAD_PPY_AFLT.equals(command) || MEMBERSHIP_INFO.equals(command) ||
                    MEMBERSHIP_ISSUES.equals(command)) {

                isNewApi = true;
            }
        }

        if (isNewApi) {
            LogHelper.d(TAG, "isNewApi");
            //new api
            mPartnerCd = bundle.getString(APP_CODE);
            mPartnerKey= bundle.getString(APP_KEY);

        } else {
            //old api
            LogHelper.d(TAG, "oldApi");

            // Collects every package name sharing the calling uid, since one uid can hold several
            // packages. The string form is used only for the emptiness check and the log.
            String callingpackage = getCallingPackages().toString();

            LogHelper.d(TAG, "callingpackage:" + callingpackage);

                if (!TextUtils.isEmpty(callingpackage)) {
                    // On the old path only a caller whose uid includes one fixed package name is
                    // accepted, and it gets a fixed partner code and key from CodeConstants. Any
                    // other caller is answered with RESULT_INVALID_COMMAND, and false stops the
                    // binder method.
                    if (getCallingPackages().contains("com.shcard.smartpay")) {
                        mPartnerCd = CodeConstants.EPARTNER_CODE.SHINHAN_APPCARD.getCode();
                        mPartnerKey = CodeConstants.EPARTNER_CODE.SHINHAN_APPCARD.getCodeKey();
                    } else {
                        callback(mCallbackType, RESULT_INVALID_COMMAND, getString(R.string.msg_a2a_tmoney_err_undefine_command), new Bundle());
                        return false;
                    }
                } else {
                    callback(mCallbackType, RESULT_INVALID_COMMAND, getString(R.string.msg_a2a_tmoney_err_undefine_command), new Bundle());
                    return false;
                }
        }

        // True means mPartnerCd and mPartnerKey are set for this request.
        return true;
    }


    /**
     * 공통 콜백
     *
     * @param type    the type
     * @param ret     the ret
     * @param msg     the msg
     * @param bundle  the bundle
     */
    public synchronized void callback(int type, int ret, String msg, Bundle bundle) {
        // callback is synchronized because RemoteCallbackList allows only one broadcast at a time,
        // and replies arrive from several worker threads. Every beginBroadcast here is matched by
        // the finishBroadcast at the end.
        final int N = mCallbacks.beginBroadcast();
        LogHelper.d(TAG, "type:" + type + " mCallbacks.beginBroadcast : " + String.valueOf(N));
        LogHelper.d(TAG, "ret:" + ret);
        LogHelper.d(TAG, "msg:" + msg);
        LogHelper.d(TAG, "N:" + N);

        if(bundle != null) {
            LogHelper.d(TAG, "bundle:" + bundle.toString());
        }

        try {
            // A queued command for this type turns the reply into a tagged response. For example,
            // after addCommand(CALLBACK_USERINFO, "USER_INFO"), callback(CALLBACK_USERINFO, ...)
            // puts COMMAND=USER_INFO into the bundle and delivers it through onTmoneyResponse. A
            // non-null bundle passed in, sometimes the client's request bundle, is modified in
            // place.
            String command = getCommand(type);
            if (!TextUtils.isEmpty(command)) {
                if (bundle == null) {
                    bundle = new Bundle();
                }

                bundle.putString(COMMAND, command);
                type = CALLBACK_TMONEY_RESPONSE;
            }

            LogHelper.d(TAG, "type:" + type + " command:" + command);

        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
        }

        // A RemoteException from one client, for example a dead process, is logged and the
        // remaining clients are still called.
        for (int i=0; i<N; i++) {
            try {
                switch(type) {
                    case CALLBACK_USERID:
                        mCallbacks.getBroadcastItem(i).onUserID(ret, msg, bundle);
                        break;

                    case CALLBACK_UNREGAUTOLOAD:
                    case CALLBACK_TMONEY_RESPONSE:
                        LogHelper.d(TAG, "CALLBACK_TMONEY_RESPONSE:");
                        mCallbacks.getBroadcastItem(i).onTmoneyResponse(ret, msg, bundle);
                        break;

                    default:
                        break;
                }
            } catch(RemoteException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
        }

        mCallbacks.finishBroadcast();
    }

    /**
     * aidl에서 호출가능한 클래스 뷰 정의.
     */
    private final ITMoneyService.Stub mBinder =
            new ITMoneyService.Stub() {
                /**
                 * 사용자 아이디 요청
                 */
                @Override
                public void requestUserID(final Bundle bundle) throws RemoteException {
                    // Set before setPartnerParam so that an old-API rejection goes out as a
                    // CALLBACK_USERID reply.
                    mCallbackType = CALLBACK_USERID;
                    LogHelper.d(TAG, "call:requestUserID");

                    // Passing null forces the old-API path, so only callers from the fixed package
                    // reach executeUserID.
                    if (setPartnerParam(null)) {
                        executeUserID(bundle);
                    }
                }

                /**
                 * 사용자 정보 요청
                 */
                @Override
                public void requestUserInfo(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestUserInfo");
                    // Answers RESULT_INVALID_COMMAND without reading the bundle; the other legacy
                    // entry points below do the same.
                    unDefindCommand();
                }

                /**
                 * 사용자 정보 요청 - 실시간
                 */
                @Override
                public void requestUserInfoRealTime(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestUserInfoRealTime");
                    unDefindCommand();
                }

                @Override
                public void requestPurseInfo(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestPurseInfo");
                    unDefindCommand();
                }

                @Override
                public void requestTransInfo(final Bundle bundle) throws RemoteException {
                      LogHelper.d(TAG, "call:requestTransInfo");
                      unDefindCommand();
                }

                @Override
                public void requestEnable(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestEnable");
                    unDefindCommand();
                }

                @Override
                public void requestOTA(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestOTA");
                    unDefindCommand();
                }

                @Override
                public void requestTmoney(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestTmoney");

                    // setPartnerParam has already sent the rejection when it returns false.
                    if (!setPartnerParam(bundle)) {
                        return;
                    }

                    // Called on the binder thread so validPermission can still read the calling
                    // uid.
                    validPermission(bundle);


                }


                @Override
                public void requestPG(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestPG");
                    unDefindCommand();
                }

                @Override
                public void requestLoad(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestLoad");
                    unDefindCommand();
                }

                @Override
                public void requestJoin(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestJoin");
                    unDefindCommand();
                }

                @Override
                public void requestRegPostPhonebill(final Bundle bundle) throws RemoteException {
                    LogHelper.d(TAG, "call:requestRegPostPhonebill");
                    unDefindCommand();
                }

                @Override
                public void requestUnRegAutoLoad(final Bundle bundle) throws RemoteException {
                    // Same pattern as requestUserID: a rejection is reported as
                    // CALLBACK_UNREGAUTOLOAD, and only the fixed-package caller proceeds.
                    mCallbackType = CALLBACK_UNREGAUTOLOAD;
                    LogHelper.d(TAG, "call:requestUnRegAutoLoad");

                    if (setPartnerParam(null)) {
                        executeUnRegAutoLoad(bundle);
                    }

                }

                /**
                 * 콜백 등록.
                 */
                @Override
                public boolean registerCallback(ITMoneyServiceCallback cb) {
                    // Reports the register result to ClientObserve as the client connection
                    // status. A null callback returns false and leaves the status unchanged.
                    boolean bRet = false;
                    if (cb != null) {
                        bRet = mCallbacks.register(cb);
                        ClientObserve.getInstance().setClientConnectionStatus(bRet);
                        LogHelper.d(TAG, "registerCallback:" + bRet);
                    }

                    return bRet;
                }

                /**
                 * 콜백 해제.
                 */
                @Override
                public void unregisterCallback(ITMoneyServiceCallback cb) throws RemoteException {
                    LogHelper.d(TAG, "unregisterCallback");
                    if (cb != null) {
                        // Removes the callback from future broadcasts; the connection status is
                        // reset in onUnbind instead.
                        mCallbacks.unregister(cb);
                    }
                }
            };

    private void executeUserID(Bundle bundle) {
        LogHelper.d(TAG, "requestUserID");
        // Runs on the binder thread without a worker, since it only reads stored member data.
        if(checkDeniedPermission(CALLBACK_USERID)) return;

        Bundle resultBundle = new Bundle();
        String bckId        = MemberData.getInstance(getApplicationContext()).getMemberId();
        // A stored id counts as valid only when it is non-empty and contains '@'. Otherwise
        // RESULT_TMONEY_DATA_ERROR (3) is sent with an empty bundle.
        if (bckId != null && !bckId.equals("") && bckId.contains("@")) {
            resultBundle.putString(ID, bckId);
            callback(CALLBACK_USERID, RESULT_SUCCESS, getString(R.string.msg_a2a_tmoney_request_id_success), resultBundle);
        } else {
            callback(CALLBACK_USERID, RESULT_TMONEY_DATA_ERROR, getString(R.string.msg_err_00_13), resultBundle);
        }
    }
    private void executeUnRegAutoLoad(final Bundle bundle) {
        // Worker thread with its own Looper, as in startRequestTmoney. The card is read first,
        // then membership is queried on the server.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Looper.prepare();

                LogHelper.d(TAG, "requestUnRegAutoLoad");
                if (checkDeniedPermission(CALLBACK_UNREGAUTOLOAD)) return;

                final Tmoney tmoney = new Tmoney(AidlService.this);

                tmoney.info(new OnTmoneyInfoListener() {
                    @Override
                    public void onTmoneyInfoSuccess(final String cardNumber, final String userCode, final int balance) {
                        LogHelper.d(TAG, "CardNumber = " + cardNumber + ", UserCode = " + userCode + ", Balance = " + balance);

                        String cardNum = bundle.getString(CARD_ID);
                        // The request must name the card currently in the device; a missing or
                        // different CARD_ID answers RESULT_CARD_ID_ERROR (4) without a server
                        // call.
                        if(cardNum == null || !cardNum.equals(cardNumber)) {
                            Bundle resultBundle = new Bundle();
                            callback(CALLBACK_UNREGAUTOLOAD, RESULT_CARD_ID_ERROR, getString(R.string.msg_a2a_tmoney_postpaid_terminate_failed_tmoneynumber), resultBundle);
                            return;
                        }

                        final MBR0003Instance api = new MBR0003Instance(AidlService.this, mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                            @Override
                            public void onConnectionSuccess(String strApi, ResponseDTO dto) {
                                TmoneyData data = updateUserInfo(dto);
                                // Outcomes by platform: the prepaid platform from the first
                                // EPARTNER_CODE check answers invalid command. A TYPE_TMONEY_AF
                                // postpaid user with an empty crcmCd succeeds at once; with a
                                // crcmCd the refund-then-terminate flow runs. Any other platform
                                // gets RESULT_NOT_TARGET_ERROR (8).
                                if(data.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.PREPAID)) {
                                    unDefindCommand();
                                } else if (data.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {

                                    String crcmCd = data.getCrcmCd();
                                    Bundle resultBundle = new Bundle();
                                    if(TextUtils.isEmpty(crcmCd)) {
                                        callback(CALLBACK_UNREGAUTOLOAD, RESULT_SUCCESS, getString(R.string.msg_a2a_tmoney_postpaid_terminate_success), resultBundle);
                                    } else {
                                        postpaidRefundAndTerminate(bundle, balance, CALLBACK_UNREGAUTOLOAD);
                                    }
                                } else {
                                    Bundle resultBundle = new Bundle();
                                    callback(CALLBACK_UNREGAUTOLOAD, RESULT_NOT_TARGET_ERROR, getString(R.string.msg_a2a_tmoney_postpaid_terminate_failed), resultBundle);
                                }
                            }

                            @Override
                            public void onConnectionError(APIConstants.EAPI_CONST eApiFlag, String code, String message) {
                                // A server error is reported as RESULT_TMONEY_INQUIRY_ERROR
                                // through onInquiryError.
                                onInquiryError(message, CALLBACK_UNREGAUTOLOAD);
                            }
                        });

                        api.execute();
                    }

                    @Override
                    public void onTmoneyInfoFail(String code, String message) {
                        Bundle resultBundle = new Bundle();
                        callback(CALLBACK_UNREGAUTOLOAD, RESULT_TMONEY_INQUIRY_ERROR, getString(R.string.msg_a2a_tmoney_postpaid_terminate_failed_select), resultBundle);
                    }
                });

                Looper.loop();
            }
        }).start();
    }

    private void executeUserInfoRealTime(Bundle bundle) {
        LogHelper.d(TAG, "requestUserInfoRealTime");
        // Invoked on the startRequestTmoney worker. The actual inquiry runs on yet another thread
        // started by getTmoney.
        if(checkDeniedPermission(CALLBACK_USERINFO)) return;

        //API 실시간 호출
        getTmoney(CALLBACK_USERINFO_REALTIME);
    }

    /**
     * 실시간.
     */
    public void getTmoney(final int type) {
        // Only CALLBACK_USERINFO_REALTIME starts an inquiry; for any other type the thread just
        // runs an empty Looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                /**
                 * TMONEY SDK
                 */
                Tmoney mTmoneyService = new Tmoney(AidlService.this);
                if (type == CALLBACK_USERINFO_REALTIME) {
                    getTmoneyInfoRealTime(CALLBACK_USERINFO_REALTIME);

                }

                Looper.loop();
            }
        }).start();
    }

    /**
     * 실시간 티머니 조회
     */
    public void getTmoneyInfoRealTime(final int type) {
        // The card check result picks the reply. Replies go out as CALLBACK_USERINFO, not the
        // real-time type, so they match the command that startRequestTmoney queued under
        // CALLBACK_USERINFO.
        Tmoney tmoney = new Tmoney(AidlService.this);
        tmoney.check(new OnTmoneyCheckListener() {
            @Override
            public void onTmoneyCheckFail(String code, String message, String swCode) {
                Bundle bundle = new Bundle();
                // On a check failure both handled types send CARD_STATUS "99" with
                // RESULT_TMONEY_INQUIRY_ERROR; CALLBACK_OTA replies under its own type.
                if (type == CALLBACK_USERINFO_REALTIME)
                {
                    bundle.putString(CARD_STATUS, RESULT_STATUS_ERROR);
                    callback(CALLBACK_USERINFO, RESULT_TMONEY_INQUIRY_ERROR, getString(R.string.str_member_app2app_STATUS_INFO_FAIL), bundle);
                }
                else if (type == CALLBACK_OTA)
                {
                    bundle.putString(CARD_STATUS, RESULT_STATUS_ERROR);
                    callback(CALLBACK_OTA, RESULT_TMONEY_INQUIRY_ERROR, getString(R.string.str_member_app2app_STATUS_INFO_FAIL), bundle);
                }
            }

            @Override
            public void onTmoneyCheckSuccess(String swCode, int version, String lifeCycle, String alias,
                                             String cardNo, String userCode, boolean isRealIDcenter) {
                LogHelper.d(TAG, "swCode : " + swCode);
                LogHelper.d(TAG, "version : " + version);
                LogHelper.d(TAG, "lifeCycle : " + lifeCycle);
                LogHelper.d(TAG, "alias : " + alias);
                LogHelper.d(TAG, "cardNo : " + cardNo);
                LogHelper.d(TAG, "userCode : " + userCode);

                Bundle bundle = new Bundle();
                if (type == CALLBACK_USERINFO_REALTIME) {
                    // Only swCode "9000" moves on to the detailed inquiry; "6A82" and any other
                    // code get fixed replies below.
                    if ("9000".equals(swCode)) {

                        // Proceeds when version < 23, or when version >= 23 and lifeCycle is "07".
                        // For example, version 25 with lifeCycle "03" skips the inquiry and
                        // answers CARD_STATUS "12" with RESULT_SUCCESS.
                        if( (version >= 23 && lifeCycle.equals("07")) || version < 23) {
                            final Tmoney mTmoneyService = new Tmoney(AidlService.this);
                            mTmoneyService.info(new OnTmoneyInfoListener() {
                                @Override
                                public void onTmoneyInfoSuccess(final String cardNumber, final String userCode, final int balance) {
                                    LogHelper.d(TAG, "CardNumber = " + cardNumber + ", UserCode = " + userCode + ", Balance = " + balance);

                                    // Needs the card number and balance from info(), and the
                                    // server membership data, before it can build the reply; the
                                    // reply is sent from the server callback.
                                    final MBR0003Instance api = new MBR0003Instance(AidlService.this, mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                                        @Override
                                        public void onConnectionSuccess(String strApi, ResponseDTO dto) {
                                            TmoneyData data = updateUserInfo(dto);
                                            Bundle     resultBundle   = new Bundle();
                                            resultBundle.putString(CARD_ID, cardNumber);
                                            resultBundle.putInt(BALANCE, balance);
                                            // Adds the join fields and auto-load fields computed
                                            // from the TmoneyData that updateUserInfo just
                                            // refreshed.
                                            makeUserInfoBundle(resultBundle);

                                            resultBundle.putString(CARD_STATUS, "00");
                                            // DEVICE_STATUS is "00" when getTmoneyYn is true and
                                            // "01" otherwise; CARD_STATUS is always "00" on this
                                            // path.
                                            if(data.getTmoneyYn()) {
                                                resultBundle.putString(DEVICE_STATUS, "00");
                                            } else {
                                                resultBundle.putString(DEVICE_STATUS, "01");
                                            }

                                            callback(CALLBACK_USERINFO, RESULT_SUCCESS, getString(R.string.msg_a2a_tmoney_info_success), resultBundle);                                        }

                                        @Override
                                        public void onConnectionError(APIConstants.EAPI_CONST eApiFlag, String code, String message) {
                                            onInquiryError(message, CALLBACK_USERINFO);
                                        }
                                    });
                                    api.execute();
                                }

                                @Override
                                public void onTmoneyInfoFail(String code, String message) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(CARD_STATUS, RESULT_STATUS_ERROR);
                                    callback(CALLBACK_USERINFO, RESULT_TMONEY_INQUIRY_ERROR, getString(R.string.str_member_app2app_STATUS_INFO_FAIL), bundle);
                                }
                            });

                        } else {
                            bundle.putString(CARD_STATUS, RESULT_MEMBERSHIP_STATUS_TMONEY_NOT_USIM);
                            callback(CALLBACK_USERINFO, RESULT_SUCCESS, getString(R.string.str_member_app2app_TMONEY_NOT_USIM), bundle);
                        }

                    } else if ("6A82".equals(swCode)) {
                        // "6A82" is reported as a successful call with CARD_STATUS "10", not as an
                        // error.
                        bundle.putString(CARD_STATUS, RESULT_MEMBERSHIP_STATUS_NEED_TMONEY);
                        callback(CALLBACK_USERINFO, RESULT_SUCCESS, getString(R.string.str_member_app2app_NEED_TMONEY), bundle);
                    }
                    else
                    {
                        bundle.putString(CARD_STATUS, RESULT_STATUS_ERROR);
                        callback(CALLBACK_USERINFO, RESULT_TMONEY_INQUIRY_ERROR, getString(R.string.str_member_app2app_STATUS_INFO_FAIL), bundle);
                    }
                }
            }
        });
    }

    /**
     * 원터치 결제정보 넣기 - 회원정보.
     */
    public Bundle makeUserInfoBundle(Bundle bundle) {
        // Join fields are written first, so both sets of keys end up in the same bundle.
        bundle = makeUserJoinBundle(bundle);

        TmoneyData instance      = TmoneyData.getInstance(getApplicationContext());
        String     strPayMethod  = instance.getPayMethod();
        String     strJoinCard   = instance.getJoinCard();
        String     autoTypeValue = "00";

        LogHelper.d(TAG, "payMethod:" + strPayMethod);
        LogHelper.d(TAG, "joinCard:" + strJoinCard);

        // LOAD_AMOUNT is present only for the postpaid platform of this partner code; other users
        // get no such key.
        if (instance.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.POSTPAID)) {
            bundle.putInt(LOAD_AMOUNT, instance.getAutoiLoadAmountPostPaid());
        }

        // 자동충전 유형: 00 미사용, 01 핸드폰, 02 신용카드
        if (instance.isPrePaidPlatform() && instance.getAutoLoadEnable()) {
            if (instance.isPartnerPlatform(CodeConstants.EPARTNER_CODE.HYUNDAI_BLUECOIN)) {
                autoTypeValue = "04";
            } else if (instance.isHandphonePaymethod(strPayMethod)) {
                autoTypeValue = "01";   // 핸드폰
            } else if (instance.isCreditPaymethod(strPayMethod)) {
                autoTypeValue = "02";   // 신용카드
            }
        } else if (instance.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF_REGI_CARD)){
            if (strPayMethod.equals("84") || strPayMethod.equals("85")){
                autoTypeValue = "01";   // 핸드폰
            }
            else {
                autoTypeValue = "02";   // 신용카드
            }
        }

        // AUTO_TYPE_DETAIL carries the join card only for AUTO_TYPE "02" and is "00" otherwise.
        if (!"02".equals(autoTypeValue)) {
            strJoinCard = "00"; //신용카드 유형만 제한.
        }

        // This override comes after the detail is fixed. A postpaid registered-card user with pay
        // method "30" gets AUTO_TYPE "02" and the join card as detail; if this partner check also
        // passes, AUTO_TYPE becomes "01" while the detail keeps the join card.
        if ( instance.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY) &&
                instance.isPymStup()) {
            autoTypeValue = "01"; // 티페이의 경우 강제 리턴
        }

        LogHelper.d(TAG, "outAutoType:" + autoTypeValue);

        bundle.putString(AUTO_TYPE, autoTypeValue);
        bundle.putString(AUTO_TYPE_DETAIL, strJoinCard);
        bundle.putString(APPVER, instance.getAppVersion());

        return bundle;
    }

    /**
     * 원터치 결제정보 넣기 - 가입정보.
     */
    public Bundle makeUserJoinBundle(Bundle bundle) {
        // All four keys start empty so they exist in every reply; only the partnership branch
        // fills them.
        bundle.putString(JOIN_APP   , "");
        bundle.putString(JOIN_ACTION, "");
        bundle.putString(JOIN_TYPE  , "");
        bundle.putString(JOIN_SCHEME, "");

        TmoneyData instance = TmoneyData.getInstance(getApplicationContext());
        String strJoinType = RESULT_JOIN_ETC;

        // The first matching branch decides JOIN: needs-join gives "00", partnership gives "02" or
        // "81", prepaid gives "01", postpaid TYPE_TMONEY_AF gives "02" refined below, and anything
        // else keeps "99".
        if (instance.getNeedJoin()) {
            strJoinType = RESULT_JOIN_NOT_USER;
        } else if (instance.isPartnerShipPlatform()) {
            //제휴사 가입 유저: 제휴사 정보를 함께 넘긴다.

            LogHelper.d(TAG, " mTmoneyData.getAfltCd()" + instance.getAfltCd() + " mPartnerCd" + mPartnerCd);
            LogHelper.d(TAG, " mTmoneyData.isPostPaidPlatform " + instance.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF));
            // A partnership user is reported as postpaid "02" only when their affiliate code
            // equals the requesting partner's mPartnerCd and they are on the partner postpaid
            // platform; otherwise JOIN is "81".
            if (TextUtils.equals(instance.getAfltCd(), mPartnerCd) &&
                    instance.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
                strJoinType = RESULT_JOIN_POSTPAID;
            } else {
                strJoinType = RESULT_JOIN_PARTNERSHIIP;
            }

            bundle.putString(JOIN_APP, instance.getAfltName());
            // JOIN_ACTION has five numbered slots in the form {NN,value}. Slots 01 and 04 are
            // always empty, and 00, 02 and 03 hold the intro, withdraw and charge values of the
            // affiliate.
            bundle.putString(JOIN_ACTION,
                    "{00," + instance.getAfltSttSchmCtt() + "}," +
                            "{01," + "" + "}," +
                            "{02," + instance.getAfltCncnSchmCtt() + "}," +
                            "{03," + instance.getAfltChgSchmCtt() + "}," +
                            "{04," + "" + "}");

            // JOIN_TYPE, unlike JOIN, reflects only prepaid versus postpaid for the partnership
            // user.
            if (instance.isPrePaidPlatform()) {
                bundle.putString(JOIN_TYPE, RESULT_JOIN_PREPAID);
            }
            else {
                bundle.putString(JOIN_TYPE, RESULT_JOIN_POSTPAID);
            }

            JSONObject joinscheme = new JSONObject();
            // Each put sits in its own try, so one JSONException is logged without dropping the
            // remaining keys.
            try {
                joinscheme.put(SCHEME_NAME, instance.getAfltName());
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            try {
                joinscheme.put(SCHEME_PACKAGE, instance.getAfltPckgNm());
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            try {
                joinscheme.put(SCHEME_INTRO, instance.getAfltSttSchmCtt());
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            // 파트너 가입 schema를 보내지 않는다.
            try {
                // The join entry is always empty, while the other keys mirror the affiliate values
                // also used in JOIN_ACTION.
                joinscheme.put(SCHEME_JOIN, "");
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            try {
                joinscheme.put(SCHEME_WITHDRAW, instance.getAfltCncnSchmCtt());
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            try {
                joinscheme.put(SCHEME_CHANGE, instance.getAfltChgSchmCtt());
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            try {
                joinscheme.put(SCHEME_OTHER, "");
            } catch (JSONException e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }

            bundle.putString(JOIN_SCHEME, joinscheme.toString());


            LogHelper.d(TAG, TAG + "JOIN_SCHEME = " + joinscheme.toString());

        } else if (instance.isPrePaidPlatform()) {
            strJoinType = RESULT_JOIN_PREPAID;
        }


        else if (instance.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
            strJoinType = RESULT_JOIN_POSTPAID;

            // Usage-limit codes are tested in this order: long-time, then the four lost variants,
            // then phone change, then poor user, then USIM poor back to "99". With none set, JOIN
            // stays "02".
            if (instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.LOGNTIME_REFUND_BALANCE) ||
                    instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.LONGTIME_DISABLE)) {
                strJoinType = RESULT_JOIN_LONGTIME;

            } else if (instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.LOST) ||
                    instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.LOST_DISABLE) ||
                    instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.SAFE_LOST) ||
                    instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.SAFE_LOST_DISABLE)) {
                strJoinType = RESULT_JOIN_LOSTED;

            } else if (instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.PHONE_CHANGE)) {
                strJoinType = RESULT_JOIN_PHONE_CHANGED;

            } else if (instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.POOR_USER)) {
                strJoinType = RESULT_JOIN_BLACKLIST;

            } else if (instance.isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD.USIM_POOR)) {
                strJoinType = RESULT_JOIN_ETC;

            }
        }

        bundle.putString(JOIN, strJoinType);

        return bundle;
    }

    /**
     * 제휴사 해지 요청.
     */
    private void requestTerminateFromPartnerShip(final Bundle bundle, final boolean refund, final boolean partnership) throws RemoteException {
        // Worker thread with its own Looper; reads the card, refreshes membership, then picks the
        // termination path. The refund and partnership arguments are not read here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                LogHelper.d(TAG, "requestTerminateFromPartnerShip");

                final Tmoney tmoney = new Tmoney(AidlService.this);

                tmoney.info(new OnTmoneyInfoListener() {
                    @Override
                    public void onTmoneyInfoSuccess(final String cardNumber, final String userCode, final int balance) {
                        LogHelper.d(TAG, "CardNumber = " + cardNumber + ", UserCode = " + userCode + ", Balance = " + balance);

                        final MBR0003Instance api = new MBR0003Instance(AidlService.this, mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
                            @Override
                            public void onConnectionSuccess(String strApi, ResponseDTO dto) {
                                TmoneyData data = updateUserInfo(dto);

                                // A user who still needs to join has nothing to terminate, so the
                                // reply is success with the request bundle.
                                if(data.getNeedJoin()) {
                                    callback(CALLBACK_TMONEY_RESPONSE, RESULT_SUCCESS, getString(R.string.msg_a2a_postpaid_terminate_sucess), bundle);
                                } else if(data.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.PREPAID)) {
                                    callback(CALLBACK_TMONEY_RESPONSE, RESULT_TMONEY_PROCESS_ERROR,
                                            getString(R.string.msg_a2a_tmoney_terminate_error) +
                                                    getString(R.string.msg_a2a_tmoney_prepaid_user) ,
                                            bundle);
                                } else if (data.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) { //제휴사 가입 유저

                                    String strAfltCd = data.getAfltCd();

                                    // For this partner code a postpaid partnership user gets the
                                    // invalid-command reply instead of termination.
                                    if (TextUtils.equals(strAfltCd, CodeConstants.EPARTNER_CODE.TPAY.getCode())) {
                                        unDefindCommand();
                                        return;
                                    }

                                    String crcmCd = data.getCrcmCd();
                                    // Without a crcmCd there is no balance to withdraw, so the
                                    // membership is deleted directly. Otherwise the balance is
                                    // withdrawn first and deletion follows on success.
                                    if(TextUtils.isEmpty(crcmCd)) {
                                        deleteUserFromPostpaid(bundle, CALLBACK_TMONEY_RESPONSE);
                                    } else {
                                        LogHelper.d(TAG, "CardNumber = " + cardNumber + ", Balance = " + balance);
                                        postpaidRefundAndTerminate(bundle, balance, CALLBACK_TMONEY_RESPONSE);
                                    }

                                } else {
                                    callback(CALLBACK_TMONEY_RESPONSE, RESULT_TMONEY_PROCESS_ERROR,
                                            getString(R.string.msg_a2a_tmoney_terminate_error) +
                                                    getString(R.string.msg_a2a_tmoney_err_service_join) ,
                                            bundle);
                                }
                            }

                            @Override
                            public void onConnectionError(APIConstants.EAPI_CONST eApiFlag, String code, String message) {
                                onInquiryError(message, CALLBACK_TMONEY_RESPONSE);
                            }
                        });

                        api.execute();
                    }

                    @Override
                    public void onTmoneyInfoFail(String code, String message) {
                        // Sent with a null bundle, and no command is queued for termination, so
                        // this reply carries no COMMAND key.
                        callback(CALLBACK_TMONEY_RESPONSE, RESULT_TMONEY_PROCESS_ERROR,
                                getString(R.string.msg_a2a_tmoney_terminate_error) +
                                getString(R.string.msg_a2a_tmoney_err_select_tmoney) ,
                                null);
                    }
                });

                Looper.loop();
            }
        }).start();
    }

    private void postpaidRefundAndTerminate(final Bundle bundle, final int balance, final int callbackType) {
        TmoneyData instance = TmoneyData.getInstance(getApplicationContext());

        // Checks the stored affiliate code together with isPymStup. A user on that partner with
        // payment set up gets the invalid-command reply and no withdrawal.
        if (TextUtils.equals(instance.getAfltCd(), CodeConstants.EPARTNER_CODE.TPAY.getCode()) &&
                instance.isPymStup() ) {

            unDefindCommand();
            return;

        }
        WithdrawPartnerInstance spay = new WithdrawPartnerInstance(getApplicationContext());
        spay.setOnWithdrawSpayInstanceListener(new WithdrawPartnerInstance.OnWithdrawSpayInstanceListener() {
            @Override
            public void onWithdrawSpayInstanceSuccess() {
                // The success path checks the requester's mPartnerCd, not the stored affiliate
                // code. Deletion follows only for other partners, and a request with that partner
                // code gets the invalid-command reply.
                if (!TextUtils.equals(mPartnerCd, CodeConstants.EPARTNER_CODE.TPAY.getCode())) {
                    deleteUserFromPostpaid(bundle, callbackType);
                } else {
                    unDefindCommand();
                }
            }

            @Override
            public void onWithdrawSpayInstanceFail(String code, String message) {
                // The withdrawal error message is passed to the client unchanged, with a null
                // bundle.
                callback(callbackType, RESULT_TMONEY_PROCESS_ERROR, message, null);
            }
        });

        spay.execute(false, true);
    }


    private void deleteUserFromPostpaid(final Bundle bundle, final int callbackType) {
        LogHelper.d(TAG, "deleteUserFromPostpaid");
        final Context context = getApplicationContext();

        // Runs the MBR0006 deletion with the current partner credentials; on success the local
        // partnership state is cleared.
        final MBR0006Instance api = new MBR0006Instance(AidlService.this, mPartnerCd, mPartnerKey, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionSuccess(String strApi, ResponseDTO dto) {
                // Resets the stored affiliate code to NOT_USE and refreshes the manager from
                // AppManager so local features follow the termination before the client is told.
                TmoneyData.getInstance(context).setAfltCd(CodeConstants.EPARTNER_CODE.NOT_USE.getCode());   // 제휴사 코드 초기화
                LogHelper.d(TAG, ">>>deleteUserFromPostpaid : option off");
                AppManager.getInstance(context).getMgrPayco().setFunction();

                callback(callbackType, RESULT_SUCCESS, getString(R.string.msg_a2a_postpaid_terminate_sucess), bundle);
            }

            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eApiFlag, String code, String message) {
                // A server error arrives as RESULT_TMONEY_PROCESS_ERROR with the server message
                // and no bundle.
                callback(callbackType, RESULT_TMONEY_PROCESS_ERROR, message, null);
            }
        });
        api.executeAndLocalUpdate();
    }

    private Collection<String> getCallingPackages() {
            int uid = Binder.getCallingUid();
            Collection<String> results = null;
            // Uid 0 returns null with no package lookup; setPartnerParam then calls toString on
            // the result.
            if (uid == 0) {
                return null;
            } else {
                String[] packages = getApplicationContext().getPackageManager().getPackagesForUid(uid);
                results = new HashSet<>(packages.length);

                // Null entries are skipped, and the HashSet drops duplicate names.
                for(int i = 0; i < packages.length; ++i) {
                    if (packages[i] != null) {
                        results.add(packages[i]);
                    }
                }
                return results;
            }
    }


    private void startMemberIssues(final Bundle bundle, final int callbackType) {

        TmoneyData tmoneyData = TmoneyData.getInstance(AidlService.this);
        Tmoney tmoney       = new Tmoney(AidlService.this);

        // The card number comes from stored TmoneyData, not from the check just made. The purse
        // identifier is sixteen spaces and the mobile number is empty.
        String  TmoneyCardNumber = tmoneyData.getCardNumber();
        String  PurseIdentifier  = "                ";
        String  MobileNo         = "";

        // The three fields parsed by getMemberShipIssues are passed in order, with the Issues
        // state code from MEMBERSHIP_STATE_CD.
        tmoney.memberShipIssues(MobileNo, PurseIdentifier, TmoneyCardNumber, mArStrMembershipInfo[0],
                mArStrMembershipInfo[1], mArStrMembershipInfo[2], CodeConstants.MEMBERSHIP_STATE_CD.Issues.getCode(), new OnTmoneyMemberOtaJoinkListener() {
                    @Override
                    public void onTmoneyMemberJoinSuccess() {
                        String strIndex = mArStrMembershipInfo[1];

                        Bundle newBundle = new Bundle();
                        // The index was already checked to be two digits, so for example "07"
                        // parses to byte 7. The new bundle holds only that index for the follow-up
                        // read.
                        newBundle.putByte(MEMBERSHIP_INDEX_2, Byte.parseByte(strIndex.trim()));

                        // bIssued true makes getMemberShipInfo also report the issued card to the
                        // server after replying.
                        getMemberShipInfo(newBundle, callbackType, true);

                    }

                    @Override
                    public void onTmoneyMemberJoinFail(int resultCode, String message) {
                        String retMsg = String.format("%s", message);
                        // Issue failure is sent as ret 0 with MEMBERSHIP_STATUS "42"; the SDK
                        // message is passed through as text.
                        requestCallback(null, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_ISSUE_FAIL, retMsg);
                    }
                });
    }

    private void executeMembershipInfo(final Bundle bundle, final int callbackType) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                // The index must be exactly two characters after trim. For example, " 05" becomes
                // byte 5, while "5" or an empty value answers status "41".
                String index = bundle.getString(MEMBERSHIP_INDEX);

                if (TextUtils.isEmpty(index) || index.trim().length() != MEMBERSHIP_INDEX_LENGTH) {
                    requestCallback(bundle, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_REQUEST_INFO_ERR,
                            getString(R.string.str_member_app2app_MEMBERSHIP_REQUEST_INFO_ERR));
                    return;
                }

                // Two characters can still fail to parse, for example "0A"; that case answers "41"
                // as well.
                try {
                    bundle.putByte(MEMBERSHIP_INDEX_2, Byte.parseByte(index.trim()));
                } catch (NumberFormatException e) {
                    requestCallback(bundle, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_REQUEST_INFO_ERR,
                            getString(R.string.str_member_app2app_MEMBERSHIP_REQUEST_INFO_ERR));
                    return;
                }

                // The card check must pass before the membership slot is read; MEMBERSHIP_INFO
                // selects getMemberShipInfo afterwards.
                checkTmoneyUser(callbackType, bundle, MEMBERSHIP_INFO, null);
            }
        }).start();



    }

    private void executeMembershipIssues(final Bundle bundle, final String strPrefix ,final int callbackType) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                // strPrefix is the third field of the matching permission entry from
                // validPermission.
                checkTmoneyUser(callbackType, bundle, MEMBERSHIP_ISSUES, strPrefix);
            }
        }).start();

    }

    private void checkTmoneyUser(final int callbackType, final Bundle bundle, final String strState, final String strPrefix) {
        Tmoney tmoney = new Tmoney(AidlService.this);
        tmoney.check(new OnTmoneyCheckListener() {
            @Override
            public void onTmoneyCheckSuccess(String swCode, int version, String lifeCycle, String alias,
                                             String cardNumber, String userCode, boolean isRealIDcenter) {
                // swCode "9000" goes on only if the card number passes isValidTmoneyCardNo;
                // otherwise the reply is status "11". "6A82" answers "10", and any other code
                // answers "12", all with ret 0.
                if (TextUtils.equals("9000", swCode)) {
                    if (!TmoneyData.getInstance(AidlService.this).isValidTmoneyCardNo(cardNumber)) {
                        requestCallback(null, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_TMONEY_ISSUE_NOT_YET, getString(R.string.str_member_app2app_TMONEY_ISSUE_NOT_YET));
                        return;
                    }

                    if (TextUtils.equals(strState, MEMBERSHIP_INFO )) {
                        getMemberShipInfo(bundle, callbackType, false);

                    } else if(TextUtils.equals(strState, MEMBERSHIP_ISSUES )) {
                        getMemberShipIssues(bundle, callbackType, strPrefix);
                    }
                } else if ("6A82".equals(swCode)) {
                    requestCallback(null, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_NEED_TMONEY, getString(R.string.str_member_app2app_NEED_TMONEY));

                } else {
                    requestCallback(null, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_TMONEY_NOT_USIM, getString(R.string.str_member_app2app_TMONEY_NOT_USIM));
                }
            }

            @Override
            public void onTmoneyCheckFail(String code, String message, String swCode) {
                LogHelper.d(TAG, "check fail - code:" + code + " message:" + message);
                // A failed check is the one case here with ret RESULT_TMONEY_INQUIRY_ERROR (1),
                // together with status "99"; the message depends on which membership flow asked.
                if (TextUtils.equals(strState, MEMBERSHIP_INFO )) {
                    requestCallback(null, callbackType, RESULT_TMONEY_INQUIRY_ERROR, RESULT_STATUS_ERROR, getString(R.string.str_member_app2app_MEMBERSHIP_REQUEST_INFO_FAIL));

                } else if(TextUtils.equals(strState, MEMBERSHIP_ISSUES )) {
                    requestCallback(null, callbackType, RESULT_TMONEY_INQUIRY_ERROR, RESULT_STATUS_ERROR, getString(R.string.str_member_app2app_STATUS_MEMBERSHIP_ISSUE_FAIL));

                }
            }
        });
    }

    private void getMemberShipInfo(final Bundle bundle, final int callbackType, final boolean bIssued) {

        Tmoney tmoney = new Tmoney(AidlService.this);

        // Reads the slot given by the byte index that executeMembershipInfo or startMemberIssues
        // stored in the bundle.
        tmoney.checkMemberShip(bundle.getByte(MEMBERSHIP_INDEX_2),  new OnTmoneyMemberCheckListener() {
            @Override
            public void onTmoneyMemberCheckSuccess(String cardCode, String cardNumber, String expiryDate, String errorCode) {
                Bundle resBundle = new Bundle();
                resBundle.putString(MEMBERSHIP_STATUS, RESULT_MEMBERSHIP_STATUS_SUCCESS);
                resBundle.putString(MEMBERSHIP_CARD_ID, cardNumber);
                resBundle.putString(MEMBERSHIP_EXP, expiryDate);

                // The client is answered before the optional server report below, so the reply
                // does not wait for AFLT0001.
                requestCallback(resBundle, callbackType, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), null, getString(R.string.str_member_app2app_SUCCESS));

                if (bIssued) {
                    TmoneyData tmoneyData = TmoneyData.getInstance(getApplicationContext());

                    String strIndex = mArStrMembershipInfo[2];
                    // The report state is "02" when the membership card number passes
                    // isValidTmoneyCardNo and "09" otherwise. It is sent with the stored card
                    // number and the third parsed field.
                    String strStrState = tmoneyData.isValidTmoneyCardNo(cardNumber) ? "02" : "09";

                    AFLT0001Instance AFLT0001Api = new AFLT0001Instance(getApplicationContext(), null);
                    AFLT0001Api.execute(tmoneyData.getCardNumber(), strIndex, cardNumber, strStrState);
                }



            }

            @Override
            public void onTmoneyMemberCheckFail(int ErrorId, String Message) {

                requestCallback(null, callbackType, RESULT_TMONEY_INQUIRY_ERROR, RESULT_STATUS_ERROR, getString(R.string.str_member_app2app_MEMBERSHIP_REQUEST_INFO_FAIL));
            }
        });
    }

    private void getMemberShipIssues(Bundle bundle, final int nCallBack, final String strPrefix) {

        // The data is three entries, each a two-digit decimal length followed by that many
        // characters. For "03abc020702xy": entry 0 is "abc" and the next start is 5; entry 1 is
        // "07" and the next start is 9; entry 2 is "xy" and parsing ends at 13.
        String strInfo = bundle.getString(MEMBERSHIP_ISSUES_DATA);

        int nStartIdx = 0;
        int idx       = 0;

        // 길이(2자리) + 값 형식으로 이어진 항목을 순서대로 분리
        for (;idx < MEMBERSHIP_INFO_LENGTH; idx++) {
            int nLength = 0;
            try {
                nLength = Integer.parseInt(strInfo.substring(nStartIdx, nStartIdx + 2));
                mArStrMembershipInfo[idx] = strInfo.substring(nStartIdx + 2, nStartIdx + nLength + 2);

                nStartIdx += nLength + 2;
            } catch (Exception e) {
                requestCallback(null, nCallBack, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_ISSUE_FAIL, getString(R.string.str_member_app2app_MEMBERSHIP_REQUEST_INFO_FAIL));
                return;
            }
        }

        // The second entry is the slot index and must be exactly two digits after trim, or the
        // reply is status "41".
        if (TextUtils.isEmpty(mArStrMembershipInfo[1]) || mArStrMembershipInfo[1].trim().length() != MEMBERSHIP_INDEX_LENGTH
                || !TextUtils.isDigitsOnly(mArStrMembershipInfo[1].trim())) {
            requestCallback(null, nCallBack, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_REQUEST_INFO_ERR,
                    getString(R.string.str_member_app2app_MEMBERSHIP_REQUEST_INFO_ERR));
            return;
        }

        TmoneyData tmoneyData = TmoneyData.getInstance(AidlService.this);
        Tmoney tmoneyService = new Tmoney(AidlService.this);

        tmoneyService.checkMemberShip(Byte.parseByte(mArStrMembershipInfo[1].trim()), new OnTmoneyMemberCheckListener() {
            @Override
            public void onTmoneyMemberCheckSuccess(String cardCode, String cardNumber, String expiryDate, String errorCode) {

                // The first eight characters of the card already in the slot are compared with the
                // permitted prefix. A match answers RESULT_ALREADY_ISSUE (22); any other card
                // leads to issuing.
                String strCardPrefix = cardNumber.substring(0, 8);

                LogHelper.d(TAG, cardCode + ", " + cardNumber + ", " + expiryDate);

                if (TextUtils.equals(strPrefix,strCardPrefix)) {
                    LogHelper.d(TAG, "exist");
                    unDefindCommand(RESULT_ALREADY_ISSUE, getString(R.string.msg_a2a_tmoney_err_already_issue));
                } else {
                    LogHelper.d(TAG, "new");
                    startMemberIssues(bundle, nCallBack);
                }
            }

            @Override
            public void onTmoneyMemberCheckFail(int ErrorId, String Message) {
                requestCallback(null, nCallBack, Integer.parseInt(RESULT_MEMBERSHIP_STATUS_SUCCESS), RESULT_MEMBERSHIP_STATUS_MEMBERSHIP_ISSUE_FAIL, getString(R.string.str_member_app2app_STATUS_MEMBERSHIP_ISSUE_FAIL));
            }
        });
    }


    private void requestCallback(Bundle bundle, int callbackType, int result, String resultCode, String msg) {

        // The status code is written only into a new bundle. A bundle passed in is sent as it is,
        // so resultCode is ignored in that case.
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString(MEMBERSHIP_STATUS, resultCode);
        }

        callback(callbackType, result, msg, bundle);

    }

    /**
     * synchronized with addCommand because commands are queued on worker threads and read inside
     * callback() from other threads. An empty map returns null, which leaves the reply type
     * unchanged.
     */
    private synchronized String getCommand(int type) {
        String command = null;

        if (mConvertCommandMap == null || mConvertCommandMap.size() == 0) {
            LogHelper.d(TAG, "getConvertCommand == null");
            return command;
        }

        LogHelper.d(TAG, "getConvertCommand : " + mConvertCommandMap);

        // Removing the entry on read makes each queued command tag exactly one reply.
        if (mConvertCommandMap.get(type) != null) {
            command = mConvertCommandMap.get(type);
            mConvertCommandMap.remove(type);

        }

        return command;
    }

    private synchronized void addCommand(int type, String command) {
        mConvertCommandMap.put(type, command);

        LogHelper.d(TAG, "addConvertCommand : " + mConvertCommandMap);
    }

    /**
     * Always sent as CALLBACK_TMONEY_RESPONSE, so a command queued under that type is still
     * attached.
     */
    private void unDefindCommand(int res, String msg) {
        callback(CALLBACK_TMONEY_RESPONSE, res, msg, null);
    }


    private void unDefindCommand() {
        callback(CALLBACK_TMONEY_RESPONSE, RESULT_INVALID_COMMAND, getString(R.string.msg_a2a_tmoney_err_undefine_command), null);
    }
    /**
     * 서비스 라이프 사이클 바인드.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.d(TAG, "onBind action:" + intent.getAction() + ", data:" + intent.getDataString());
        try {
            LogHelper.d(TAG, "return binder");
            // Every bind gets the same stub, so all clients share one set of service fields.
            return mBinder;
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return null;
    }

    /**
     * 서비스 라이프 사이클 생성.
     */
    @Override
    public void onCreate() {
        LogHelper.d(TAG, "onCreate");
        super.onCreate();

        // Runs the service in the foreground so it keeps running while clients are bound.
        ServiceUtil.startForeground(FOREGROUND_NOTIFICATION_ID, this);

        Utils.getPowerService(getApplicationContext(), TAG);
    }

    /**
     * 서비스 라이프 사이클 소멸.
     */
    @Override
    public void onDestroy() {
        LogHelper.d(TAG, "onDestroy");
        // kill unregisters every callback and makes later register calls return false, so no
        // replies go out after destruction.
        mCallbacks.kill();

        ServiceUtil.stopForeground(this);

        super.onDestroy();
    }

    /**
     * 서비스 라이프 사이클 시작 커멘드.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.i(TAG, "onStartCommand");

        // Get binder
        IBinder binder = onBind(intent);
        // START_NOT_STICKY: the system does not recreate the service after killing it unless a new
        // start intent arrives.
        return Service.START_NOT_STICKY;
    }

    /**
     * 서비스 라이프 사이클 언바인드.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogHelper.d(TAG, "onUnbind");
        // Marks the client as disconnected. The default onUnbind result is false, so onRebind is
        // not requested.
        ClientObserve.getInstance().setClientConnectionStatus(false);

        return super.onUnbind(intent);
    }

}
