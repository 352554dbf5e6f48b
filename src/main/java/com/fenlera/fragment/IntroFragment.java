/*
 * Runs the intro screen's startup checks as a chain of asynchronous steps and reports the outcome
 * to the host activity, which must implement OnFinishedIntroCheckListener. After permissions are
 * granted, the app condition check leads to a setup-info request, a carrier agent check and a USIM
 * Tmoney check. The card data then selects the OTA path, the need-enable path or the member check.
 * Each path passes an admin version check before the process handler hands a progress constant and
 * an optional OTA bundle to the host. Saved card, phone and member state lives in preference
 * singletons, which the USIM check may clear and rewrite. Failures end in dialogs, install or
 * settings screens, or the host's fail callbacks.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obsavan.tmoney.service.listener.OnTmoneyCheckListener;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberCheckListener;
import com.lguplus.usimlib.TsmUtil;
import com.skt.usp.telco.UCPUtility;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.LostStolenCancelActivity;
import com.fenlera.activity.UpdateInstallActivity;
import com.fenlera.activity.UpdateInstallLguActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.BillingConstants;
import com.fenlera.constants.IntroConstants;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.AppConditionCheck;
import com.fenlera.content.MemberInfoCheck;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.content.instance.MessageManager;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.AFLT0001Instance;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.TRDR0013Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.ota.TmoneyStatusCheck;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.HttpObserve;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;
import com.fenlera.telecom.kt.KtAgentCheck;
import com.fenlera.telecom.lgu.LguAgentCheck;
import com.fenlera.telecom.skt.SEIOInstallActivity;
import com.fenlera.telecom.skt.SktAgentCheck;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.utility.UsimUtility;
import com.fenlera.utils.PermissionUtils;
import com.fenlera.utils.ServiceUtil;
import com.fenlera.view.Utils;
import com.garsato.preferences.PayData;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The checks start from onActivityCreated and continue through listeners, Rx subscribers and two
 * handlers, so each step runs only after the previous one reports back.
 */
public class IntroFragment extends Fragment {
    final String TAG = IntroFragment.class.getSimpleName();

    private MainData mMainData;
    private Activity mActivity;
    Context mContext;
    private Config mConfig;
    private MessageManager mMessageManager;
    private Tmoney mTmoney;
    TmoneyData mTmoneyData;
    private MemberData mMemberData;
    /**
     * Lets the other-Tmoney-app prompts in the process handler appear at most once per fragment
     * instance; each prompt sets it to true before showing.
     */
    boolean isCheckedInstallLGU;
    /**
     * Set in onAttach and cleared in onDetach. Every report to the host goes through a null check,
     * so results that arrive after detaching are dropped.
     */
    OnFinishedIntroCheckListener mOnFinishedIntroCheckListener;

    /**
     * Label for the single button of the intro-fail dialog, read from resources in onCreate.
     */
    private String m_strFinish = null;

    private Resources mRes = null;

    /**
     * Holds the push-token registration subscription; registPushToken clears the whole set when a
     * registration terminates.
     */
    CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Entry point of the chain, called once permissions pass. When isRootingPhone() is true only a
     * log line is written, and the chain does not start from here.
     */
    public void startAppConditionCheck() {
        LogHelper.e(TAG, "startAppConditionCheck");
        if (mTmoneyData.isRootingPhone()) {
            LogHelper.d(TAG, "IS ROOTING PHONE..appcondition");
        } else {
            new AppConditionCheck(getActivity()).start(mOnAppConditionCheckListener);
        }
    }

    /**
     * Receives the AppConditionCheck result. Success posts the first progress text and moves on to
     * requestSetupInfo. Failure is mapped from its message id to a screen or a dialog.
     */
    private AppConditionCheck.OnAppConditionCheckListener mOnAppConditionCheckListener =
            new AppConditionCheck.OnAppConditionCheckListener() {
                @Override
                public void OnCheckCurrentStatus(int currentStat, int totalStat, String message) {
                }

                @Override
                public void OnCheckResultFail(int failStat, int messageId, String message) {
                    LogHelper.e(TAG, "OnCheckResultFail : " + failStat);
                    // The first two ids open SEIOInstallActivity, the second with the update flag,
                    // and close the current activity. The third id shows the install dialog. A
                    // non-null message text is used only after these three ids have been ruled
                    // out.
                    if (messageId == R.string.toast_msg_err_00_01) {
                        startActivity(new Intent(getActivity(), SEIOInstallActivity.class));
                        getActivity().finish();
                    } else if (messageId == R.string.toast_msg_err_tmoney_omd_m85) {
                        Intent intent = new Intent(getActivity(), SEIOInstallActivity.class);
                        intent.putExtra(SEIOInstallActivity.EXTRA_BOOL_SEIO_UPDATE, true);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (messageId == R.string.msg_err_00_09) {
                        showUpdateInstallDialog(mRes.getString(messageId));
                    } else if (message != null) {
                        showIntroCheckFailDialog(message);
                    } else {
                        try {
                            String result = "";
                            // Zero means no message id was given, so the generic unknown-error
                            // text is shown by the call after the else block.
                            if (messageId == 0)
                                result = mRes.getString(R.string.msg_err_unknown);
                            else {
                                // Airplane-mode and network-setting ids get dialogs that open the
                                // matching settings screen; any other id shows its own text. The
                                // return skips the generic dialog below, so only one dialog
                                // appears.
                                if (messageId == R.string.msg_err_00_04)
                                    showCheckAirplaneFailDialog(mRes.getString(messageId));
                                else if (messageId == R.string.msg_err_network_setting)
                                    showCheckNetworkFailDialog(mRes.getString(messageId));
                                else
                                    showIntroCheckFailDialog(mRes.getString(messageId));
                                return;
                            }
                            showIntroCheckFailDialog(result);
                        } catch (Exception e) {
                            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                        }

                    }
                }

                @Override
                public void OnCheckResultSuccess() {
                    LogHelper.e(TAG, "OnCheckResultSuccess");
                    if (mOnFinishedIntroCheckListener != null) {
                        mOnFinishedIntroCheckListener.onIntroCheckMessage(mRes.getString(R.string.msg_intro_loading_comment, "1/3"));
                    }
                    // Continues with the setup-info request; the next steps are driven from its
                    // subscriber.
                    requestSetupInfo();
                }
            };

    /**
     * Decides the next step from the Bundle built in tmoneyCheck's success path, using its swCode,
     * version and lifeCycle keys.
     */
    private void checkOtaData(Bundle otaData) {
        String swCode = otaData.getString("swCode");
        int version = otaData.getInt("version");
        String lifeCycle = otaData.getString("lifeCycle");
        LogHelper.d(TAG, "LifeCycle : " + lifeCycle + ", VERSION : " + version);
        LogHelper.d(TAG, "SwCode : " + swCode);
        // Only "9000" carries usable OTA data. Version 23 and up gets a second check unless the
        // server config skips it. Lifecycle "07" needs a server status check, and any other
        // lifecycle goes straight to the OTA progress. Older versions take the member path, the
        // normal progress.
        if ("9000".equals(swCode)) {
            // Worked example: swCode "9000", version 25 and lifeCycle "07" with no skip flag sends
            // the bundle to tmoneyStatusCheck. The same card with version 22 goes to loadingEnd
            // instead.
            if (version >= 23) {
                if (ServerConfig.isSkip2ndOtaCheck()) {
                    loadingEnd();
                    return;
                }
                if ("07".equals(lifeCycle)) {
                    tmoneyStatusCheck(otaData);
                } else {
                    updateUserInfo(IntroConstants.INTRO_PROGRESS_NEED_OTA, otaData);
                }
            } else {
                loadingEnd();
            }
        } else if ("6A82".equals(swCode) || ("6A88".equals(swCode) && mConfig.isKT())) {
            // "6A88" counts as need-enable only on KT; on other carriers it falls through to the
            // unsupported-USIM error. No OTA bundle is passed on this path.
            updateUserInfo(IntroConstants.INTRO_PROGRESS_NEED_ENABLE, null);
        } else {
            showErrorDialog(mRes.getString(R.string.msg_err_usim_not_support));
        }
    }

    /**
     * Asks for the card status using the bundle's cardNo and records the answer in that same
     * bundle before it goes on to updateUserInfo.
     */
    private void tmoneyStatusCheck(final Bundle otaData) {
        LogHelper.e(TAG, "tmoneyStatusCheck");

        // The callbacks below rely on the fragment, so without an activity or context the chain
        // stops with the restart message instead.
        if (getActivity() != null && mContext != null) {
            new TmoneyStatusCheck(mContext).getStatus(otaData.getString("cardNo"), new TmoneyStatusCheck.OnTmoneyStatusCheckListener() {
                @Override
                public void onTmoneyStatusCheckFail(int code, String message) {
                    showErrorDialog(message);
                }

                @Override
                public void onTmoneyStatusCheckResult(String status, String data01_reqSNO, String data01_cardNO) {

                    // These keys are added to the Bundle that later reaches onFinishedIntroCheck,
                    // so the host sees them alongside the OTA data.
                    otaData.putString("status", status);
                    otaData.putString("dataReqSno", data01_reqSNO);
                    otaData.putString("dataCardNo", data01_cardNO);

                    // Statuses "0" and "2" continue as the OTA progress. Any other status falls back to
                    // the member path.
                    if ("0".equals(status)) {
                        updateUserInfo(IntroConstants.INTRO_PROGRESS_NEED_OTA, otaData);
                    } else if ("2".equals(status)) {
                        updateUserInfo(IntroConstants.INTRO_PROGRESS_NEED_OTA, otaData);
                    } else {
                        loadingEnd();
                    }

                }
            });

        } else {
            showErrorDialog(MessageConstants.STR_MSG_ERROR_APP_RESTART);
        }
    }

    /**
     * Second stage of the progress text. It runs the member info check and, on success, the admin
     * version check with the normal progress and no OTA bundle. onActivityResult also re-enters it
     * when the lost/stolen cancel screen or the web member screen returns.
     */
    private void loadingEnd() {
        LogHelper.e(TAG, "loadingEnd");
        if (mOnFinishedIntroCheckListener != null) {
            mOnFinishedIntroCheckListener.onIntroCheckMessage(mRes.getString(R.string.msg_intro_loading_comment, "2/3"));
        }

        if (getActivity() != null && mContext != null) {
            new MemberInfoCheck(mContext).start(new MemberInfoCheck.OnMemberInfoCheckCheckListener() {
                @Override
                public void OnMemberInfoCheckResultFail(MemberInfoResult result, String code, String message) {
                    // A failure with a non-null result opens LostStolenCancelActivity with request
                    // code 1. A null result is a plain error reported to the host.
                    if (result != null) {
                        LogHelper.i(TAG, " ///// Sleep Member !!");
                        Intent intent = new Intent(getActivity(), LostStolenCancelActivity.class);
                        startActivityForResult(intent, 1);
                    } else {
                        LogHelper.d(TAG, "memberInfoCheck end");
                        LogHelper.d(TAG, "memberInfoCheck::OnMemberInfoCheckResultFail [" + code + "]" + message);
                        showErrorDialog(message);
                    }

                }

                @Override
                public void OnMemberInfoCheckResultSuccess() {
                    LogHelper.d(TAG, "memberInfoCheck end");
                    // A password-locked member must go through the web member screen. Its request
                    // code restarts this check in onActivityResult whatever the result.
                    if(mMemberData.isPwdLockYn()) {
                        // Completing the dialog opens WebMemberActivity for the password flow,
                        // marked as started from the intro; the chain resumes only through
                        // onActivityResult.
                        String message = getString(R.string.tmileage_login_lock);
                        TEtc.getInstance().TmoneyDialog(
                                        mActivity,
                                        message,
                                        mRes.getString(R.string.btn_check))
                                .subscribe(() -> {
                                            Intent intent = new Intent(mActivity, WebMemberActivity.class);
                                            intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
                                            intent.putExtra("WebmemberReturnMain", false);
                                            intent.putExtra("extra.from.intro", true);
                                            startActivityForResult(intent, WebMemberActivity.REQUEST_CODE);
                                        }
                                );
                    } else {
                        updateUserInfo(IntroConstants.INTRO_PROGRESS_NORMAL, null);
                    }
                }
            });
        } else {
            LogHelper.d(TAG, "memberInfoCheck end(Context==null)");
            showErrorDialog(mRes.getString(R.string.msg_err_unknown));
        }
    }

    /**
     * Checks the published app versions before continuing with the given progress. An admin error,
     * an empty list or no entry for the current carrier all continue unchanged through
     * updateUserInfo_process. Only a newer server version can stop the chain or pause it on a
     * dialog.
     */
    private void updateUserInfo(final int introProgress, final Bundle otaData) {
        LogHelper.e(TAG, "updateCheck");
        // Without an activity the chain ends here silently, with no report to the host.
        if (getActivity() == null)
            return;
        AdminInterface ai = new AdminInterface(mContext);
        ai.setOnAdminInterfaceListener(new AdminInterface.OnAdminInterfaceListener() {
            @Override
            public void onReceivedAdminError(int code, String strMsg) {
                LogHelper.d(TAG, "update fail >> just going!!");
                updateUserInfo_process(introProgress, otaData);
            }

            @Override
            public void onReceivedAdminResult(AdminResult adminResult) {
                List<AdminResultData> result = adminResult.getList();
                if (result.size() > 0) {
                    AdminResultData rs = null;
                    for (AdminResultData e : result) {
                        String tlcmCd = e.getTlcmCd();
                        // && binds tighter than ||, so each line is one carrier/code pair, and the
                        // first list entry that matches the configured carrier is used. The LGU
                        // carrier matches the code "LGT".
                        if (mConfig.isSKT() && TextUtils.equals("SKT", tlcmCd)
                                || mConfig.isKT() && TextUtils.equals("KT", tlcmCd)
                                || mConfig.isLGU() && TextUtils.equals("LGT", tlcmCd)) {
                            rs = e;
                            break;
                        }
                    }
                    if (rs != null) {
                        String serverLgtIntAppVer = rs.getLstCcmpsAppVer();
                        String serverAppVer = rs.getAppVer();
                        String appVer = AppManager.getInstance(mContext).getMgrReference().getDataVersion(false);
                        appVer = appVer.replace(".", "");

                        // 앞 3자리만 비교
                        if (appVer.length() > 3)
                            appVer = appVer.substring(0, 3);

                        // Worked example: if the local string gives 125 and the server values
                        // parse to 130 (nApp) and 120 (nCC), the mark becomes "H" and the
                        // update-or-continue dialog appears. If nCC were 126, the install dialog
                        // would appear instead, because nCC is checked first.
                        int nApp = Utils.getParseInt(serverAppVer);
                        int nCC = Utils.getParseInt(serverLgtIntAppVer);
                        int nLocal = Utils.getParseInt(appVer);

                        // Stored whichever branch runs below: "H" when the server app version is
                        // higher than the local one, otherwise empty.
                        mTmoneyData.setVersionCheck((nApp > nLocal) ? "H" : "");

                        // nCC takes priority. When it is higher than the local version, the only
                        // choices are installing or finishing, with no way to continue.
                        if (nCC > nLocal) {
                            showUpdateInstallDialog(mRes.getString(R.string.msg_err_00_09));
                        } else if (nApp > nLocal) {
                            showUpdateOrContinueDialog(introProgress, otaData);
                        } else {
                            updateUserInfo_process(introProgress, otaData);
                        }
                    } else {
                        LogHelper.d(TAG, "확인 실패");
                        updateUserInfo_process(introProgress, otaData);
                    }
                } else {
                    updateUserInfo_process(introProgress, otaData);
                }
            }
        });
        ai.requestAdminAppUpdate(new AdminRequestData());
    }

    /**
     * Posts the progress and the OTA bundle to the main-looper process handler. The next step
     * therefore always runs later on the main thread, even when called from another thread or from
     * a dialog callback.
     */
    private void updateUserInfo_process(final int introProgress,
                                        final Bundle otaData) {
        Message message = Message.obtain();
        message.arg1 = introProgress;
        message.obj = otaData;
        process.sendMessage(message);
    }

    /**
     * Offers an update. false continues the chain with the same progress; true opens
     * UpdateInstallLguActivity and closes the current activity.
     */
    final void showLguUpdateOrContinueDialog(final int introProgress, final Bundle otaData) {
        Single<Boolean> o = TEtc.getInstance().TmoneyDialog(getActivity(),
                mRes.getString(R.string.msg_err_00_11),
                mRes.getString(R.string.btn_cancel),
                mRes.getString(R.string.btn_check));
        o.subscribe(b -> {
            if (!b) {
                updateUserInfo_process(introProgress, otaData);
            } else {
                Intent intent = new Intent(getActivity(), UpdateInstallLguActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Same choice as the LGU prompt, but true opens UpdateInstallActivity with the package name
     * passed in the "pkg" extra.
     */
    final void showDeleteAnotherTmoney(final int introProgress, final Bundle otaData, final String pkg) {
        Single<Boolean> o = TEtc.getInstance().TmoneyDialog(getActivity(),
                mRes.getString(R.string.msg_err_00_12),
                mRes.getString(R.string.btn_cancel),
                mRes.getString(R.string.btn_check));
        o.subscribe(b -> {
            if (!b) {
                updateUserInfo_process(introProgress, otaData);
            } else {
                Intent intent = new Intent(getActivity(), UpdateInstallActivity.class);
                intent.putExtra("pkg", pkg);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * No continue option here: false just finishes the activity, and true opens
     * UpdateInstallActivity first.
     */
    private void showUpdateInstallDialog(String msg) {
        Single<Boolean> o = TEtc.getInstance().TmoneyDialog(getActivity(), msg,
                mRes.getString(R.string.btn_cancel),
                mRes.getString(R.string.btn_check));
        o.subscribe(b -> {
            if (b == false) {
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), UpdateInstallActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

    }

    /**
     * Used when only the server app version is newer, so cancelling keeps the chain going with the
     * installed version.
     */
    private void showUpdateOrContinueDialog(final int introProgress, final Bundle otaData) {
        Single<Boolean> o = TEtc.getInstance().TmoneyDialog(getActivity(),
                mRes.getString(R.string.msg_err_00_10),
                mRes.getString(R.string.btn_cancel),
                mRes.getString(R.string.btn_check));
        o.subscribe(b -> {
            if (!b) {
                updateUserInfo_process(introProgress, otaData);
            } else {
                Intent intent = new Intent(getActivity(), UpdateInstallActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /**
     * Receives the USIM check result as a Bundle in msg.obj; the success path of tmoneyCheck sets
     * "what" to "0". It is created without an explicit Looper, so it uses the looper of the thread
     * that constructs the fragment.
     */
    Handler tmoneyCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String what = bundle.getString("what");
            int arg1 = bundle.getInt("arg1");
            String obj = bundle.getString("obj");
            if (TextUtils.equals(what, "0")) {
                LogHelper.d(TAG, "After TmoneyData Clear : " + mTmoneyData.getDiscountRate());
                // An empty discount rate triggers another TRDR0013 request before checkOtaData
                // runs. If that request fails, the error asking for app info is reported and the
                // chain stops.
                if (mTmoneyData.getDiscountRate().isEmpty()) {
                    TRDR0013Instance instance = new TRDR0013Instance(getContext());
                    instance.execute().subscribe(dto -> {
                                checkOtaData(bundle);
                            }
                            , e -> {
                                showErrorDialog(getString(R.string.msg_app_need_info));
                            });
                } else {
                    checkOtaData(bundle);
                }
            } else {
                // arg1 is 1 only for the sw "6999" / code "30" case, which reports through the
                // finish callback; every other failure uses the plain fail callback.
                if (arg1 == 1)
                    showErrorDialogFinish(obj);
                else
                    showErrorDialog(obj);
            }
        }
    };

    /**
     * Shows nothing itself; it forwards the message to the host's fail callback.
     */
    final void showErrorDialog(String message) {
        if (mOnFinishedIntroCheckListener != null) {
            mOnFinishedIntroCheckListener.onFinishedIntroCheckFail(message);
        }
    }

    private void showErrorDialogFinish(String message) {
        if (mOnFinishedIntroCheckListener != null) {
            mOnFinishedIntroCheckListener.onFinishedIntroCheckFinish(message);
        }
    }

    /**
     * The dialog's only button closes the activity whatever its result. Nothing is shown when the
     * fragment has no activity.
     */
    private void showIntroCheckFailDialog(String message) {
        if (getActivity() != null) {
            TEtc.getInstance().TmoneyDialogSuccess(getActivity(), message, m_strFinish)
                    .subscribe(b -> {
                        getActivity().finish();
                    });
        }
    }

    /**
     * Opens airplane mode settings and closes the activity once the dialog returns.
     */
    private void showCheckAirplaneFailDialog(String message) {
        TEtc.getInstance().TmoneyDialogSuccess(getActivity(), message, mRes.getString(R.string.btn_airplane))
                .subscribe(b -> {
                    DeviceActivityHelper.startAirplaneModeSettings(getActivity());
                    getActivity().finish();
                });
    }

    /**
     * false opens the mobile data settings and true the Wi-Fi settings; both then close the
     * activity.
     */
    private void showCheckNetworkFailDialog(String message) {
        TEtc.getInstance().TmoneyDialog(getActivity(), message, mRes.getString(R.string.btn_data), mRes.getString(R.string.btn_wifi))
                .subscribe(b -> {
                    if (!b) {
                        DeviceActivityHelper.startWireless3GSettings(getActivity());
                        getActivity().finish();
                    } else {
                        DeviceActivityHelper.startWifiSettings(getActivity());
                        getActivity().finish();
                    }
                });
    }


    /**
     * Must be implemented by the host activity; onAttach rejects any other host.
     */
    public interface OnFinishedIntroCheckListener {
        /**
         * otaData is null for the normal and need-enable progress and holds the USIM check bundle
         * for the need-OTA progress.
         */
        void onFinishedIntroCheck(int introProgress, Bundle otaData);

        /**
         * Called from showErrorDialog; onFinishedIntroCheckFinish is called from
         * showErrorDialogFinish instead, and the host decides how the two differ.
         */
        void onFinishedIntroCheckFail(String error);

        void onFinishedIntroCheckFinish(String error);

        void onIntroCheckMessage(String error); // 인트로 메시지보일때 체크중인 시스템을 표시함
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity. A host that does not
        // implement the listener throws ClassCastException.
        Activity activity = (Activity) context;
        if (activity instanceof OnFinishedIntroCheckListener) {
            mOnFinishedIntroCheckListener = (OnFinishedIntroCheckListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implemenet IntroFragment.mOnFinishedAppConditionCheckListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mOnFinishedIntroCheckListener != null)
            mOnFinishedIntroCheckListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.i(TAG, "onCreateView start");
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.intro_fragment, null);
        LogHelper.i(TAG, "onCreateView end");
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web member request always restarts the member check. Any other request restarts it
        // only on RESULT_OK; otherwise the intro stays where it stopped.
        if(requestCode == WebMemberActivity.REQUEST_CODE) {
            loadingEnd();
        } else if (resultCode == Activity.RESULT_OK) {
            LogHelper.i(TAG, " ///// Sleep Cancel Success >>>> loading Restart >> loadingEnd()");
            loadingEnd();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        LogHelper.d(TAG, "onCreate start");
        super.onCreate(savedInstance);

        // getActivity() must be non-null here; every later step reads these fields.
        mRes = getActivity().getResources();
        setHasOptionsMenu(true);
        mActivity = getActivity();
        // The application context is kept for helpers and singletons; dialogs and activity starts
        // use getActivity() or mActivity.
        mContext = getActivity().getApplicationContext();
        mTmoney = new Tmoney(mContext);
        mTmoneyData = TmoneyData.getInstance(mContext);
        mConfig = Config.getInstance(mContext);
        mMemberData = MemberData.getInstance(mContext);
        mMainData = MainData.getInstance(mContext);
        mMessageManager = new MessageManager(mContext);
        // Reset here, so a new fragment instance shows the other-Tmoney prompts again.
        isCheckedInstallLGU = false;
        m_strFinish = mRes.getString(R.string.btn_finish);
        LogHelper.d(TAG, "onCreate end");
    }

    /**
     * Sends the token to the push server. On success the push flag becomes "N", so tmoneyCheck's
     * re-send branch, which needs "Y", stays off until a new token is fetched.
     */
    private void registPushToken(String fcmToken) {
        // doOnTerminate clears the whole CompositeDisposable, which also disposes any other
        // subscription held in it at that moment.
        PushInterface.getInstance(mContext).registPushToken(fcmToken)
                .doOnSubscribe(s -> mCompositeDisposable.add(s))
                .doOnTerminate(() -> mCompositeDisposable.clear())
                .subscribe(
                        v -> {
                            LogHelper.d(TAG, "FCM Token Success!!! : " + v);
                            mMemberData.setPushSet("N");
                        },//exception
                        e -> {
                            LogHelper.e(TAG, "FCM Token Fail");
                        }
                );
    }

    /**
     * Runs on the main looper and receives messages only from updateUserInfo_process. It handles
     * the other-Tmoney-app prompts once, then dispatches on the progress constant.
     */
    private Handler process = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int introProgress = msg.arg1;
            Bundle otaData = (Bundle) msg.obj;

            // Worked example: if the app is not the LGU package and the two-argument
            // isAnotherTmoney returns false for "com.lgt.tmoney", the flag is set and the LGU
            // prompt appears. Choosing cancel posts the same message again, and this time the flag
            // sends it to the dispatch below.
            if (!isCheckedInstallLGU && !AppInfoHelper.isPackageLGU(mContext)) {
                if (!AppInfoHelper.isAnotherTmoney(mContext, "com.lgt.tmoney")) {
                    isCheckedInstallLGU = true;
                    LogHelper.d(TAG, "#####goInstallLGU##### updateUserInfo");
                    showLguUpdateOrContinueDialog(introProgress, otaData);
                } else {
                    String pkg = AppInfoHelper.isAnotherTmoney(mContext);
                    isCheckedInstallLGU = true;
                    LogHelper.d(TAG, "#####goDeleteAnotherTmoney##### updateUserInfo");
                    showDeleteAnotherTmoney(introProgress, otaData, pkg);
                }
            } else {
                // For the LGU package a prompt appears only when another Tmoney package name is
                // found; an empty name falls through to the dispatch.
                if (!isCheckedInstallLGU && AppInfoHelper.isPackageLGU(mContext)) {
                    String pkg = AppInfoHelper.isAnotherTmoney(mContext);
                    if (!TextUtils.isEmpty(pkg)) {
                        isCheckedInstallLGU = true;
                        showDeleteAnotherTmoney(introProgress, otaData, pkg);
                        return;
                    }
                }
                LogHelper.e(TAG, "updateUserInfo");

                // Need-enable and need-OTA go straight to the host activity. Normal only comes from
                // the member-check path and must fetch member data through MBR0003 before
                // finishing.
                if (introProgress == IntroConstants.INTRO_PROGRESS_NEED_ENABLE) {
                    if (mOnFinishedIntroCheckListener != null)
                        mOnFinishedIntroCheckListener.onFinishedIntroCheck(introProgress, otaData);
                } else if (introProgress == IntroConstants.INTRO_PROGRESS_NEED_OTA) {
                    if (mOnFinishedIntroCheckListener != null)
                        mOnFinishedIntroCheckListener.onFinishedIntroCheck(introProgress, otaData);
                } else if (introProgress == IntroConstants.INTRO_PROGRESS_NORMAL) {
                    // Normal progress: MBR0003 fetches member data, which is stored in TmoneyData
                    // before the host is told the intro has finished.
                    MBR0003Instance instance = new MBR0003Instance(mContext, new APIInstance.OnConnectionListener() {
                        @Override
                        public void onConnectionError(APIConstants.EAPI_CONST apiCode, String strApi, String errMsg) {
                            showErrorDialog(errMsg);
                        }

                        @Override
                        public void onConnectionSuccess(String strApi, ResponseDTO result) {
                            MBR0003ResponseDTO mbr0003 = (MBR0003ResponseDTO) result;
                            // Order matters: this runs before setTmoneyData stores the response in
                            // mTmoneyData.
                            TEtc.getInstance().checkPrepaidAutoLoad(mContext, mTmoneyData, mbr0003);
                            mTmoneyData.setTmoneyData(mbr0003);

                            if (TextUtils.equals(mbr0003.getResponse().getUcfmYn(), "Y"))
                                startAckService();

                            // Checked after the response has been stored. false reports an error
                            // and returns, so the host never gets onFinishedIntroCheck on this
                            // path.
                            if (mTmoneyData.getTmoneyYn() == false) {
                                showErrorDialog(getString(R.string.msg_err_tmoney_support));
                                return;
                            }

                            // 멤버십 정보 전송
                            if (mbr0003.getResponse().getAfltMbrsV() != null
                                && mbr0003.getResponse().getAfltMbrsV().size() > 0) {
                                // Only cards with status "01" are checked. Each result is sent
                                // with AFLT0001 without waiting, and the intro finishes below
                                // without waiting either. A failed card check is logged and
                                // skipped, so later cards are still sent.
                                Observable.fromIterable(mbr0003.getResponse().getAfltMbrsV())
                                        .filter(card -> card.mbrsCardStaCd.equals("01"))
                                        .doOnNext(s -> Log.i(TAG, s.toString()))
                                        .flatMapMaybe(card -> checkMembership(card.mbrsEfIdx, card.mbrsPrdId)
                                                .toMaybe()
                                                .doOnError(e -> LogHelper.e(TAG, LogHelper.printStackTraceToString(e)))
                                                .onErrorComplete())
                                        .subscribe(ss -> {
                                                    new AFLT0001Instance(getContext(), null).execute(ss[0], ss[1], ss[2], ss[3]);
                                                    LogHelper.i(TAG, "subscribe::" + ss.toString());
                                                },
                                                e -> {
                                                },
                                                () -> {
                                                });
                            }

                            // Reached without waiting for the membership subscription above.
                            if (mOnFinishedIntroCheckListener != null)
                                mOnFinishedIntroCheckListener.onFinishedIntroCheck(introProgress, otaData);

                        }
                    });
                    // Only starts the request; the connection listener above receives the result.
                    instance.execute();
                }
            }

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogHelper.i(TAG, "onActivityCreated start");
        super.onActivityCreated(savedInstanceState);
        // When checkRequestPermissionAll returns false, the chain starts right away. Otherwise it
        // starts from the listener on SUCCESS, and any other result shows the message as a toast
        // and closes the activity.
        if (!PermissionUtils.checkRequestPermissionAll(getActivity(), PermissionUtils.REQUEST_ALL_PERMISSION
                , true, new PermissionUtils.OnPermissionUtilsListener() {
                    @Override
                    public void onPermissionUtilsResult(int permissionResult, String msg) {
                        LogHelper.d(TAG, "onPermissionUtilsResult " + permissionResult + ", " + msg);
                        if (permissionResult == PermissionUtils.SUCCESS) {
                            startAppConditionCheck();
                        } else {
                            TEtc.getInstance().ToastShow(mContext, msg);
                            getActivity().finish();
                        }
                    }
                })) {
            startAppConditionCheck();
        }
        LogHelper.i(TAG, "onActivityCreated end");
    }

    /**
     * Fetches setup info with TRDR0013; success moves on to the carrier agent check. An HttpError
     * shows its server message, and any other error shows the generic app-info message.
     */
    public void requestSetupInfo() {
        LogHelper.d(TAG, "requestSetupInfo !!!");
        TRDR0013Instance instance = new TRDR0013Instance(getContext());
        instance.execute().subscribe(
                dto -> {
                    agentCheck();
                },
                e -> {
                    if ( e instanceof HttpObserve.HttpError) {
                        showErrorDialog(((HttpObserve.HttpError)e).msg);
                    } else {
                        showErrorDialog(getString(R.string.msg_app_need_info));
                    }
                }
        );
    }

    private void goKtStore(String message) {
        // Opens the store page of the KT USIM manager app, shows the reason as a toast and closes
        // the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kt.ollehusimmanager"));
        startActivity(intent);
        TEtc.getInstance().ToastShow(mContext, message);
        getActivity().finish();
    }

    /**
     * Picks the agent check for the configured carrier, and every success path ends in
     * tmoneyCheck. SKT is checked only when isGetTelecomUiccOs is true; SKT without it, or any
     * other carrier, goes straight to tmoneyCheck.
     */
    private void agentCheck() {
        LogHelper.e(TAG, "agentCheck");
        if (mConfig.isSKT() && DeviceInfoHelper.isGetTelecomUiccOs()) {
            new SktAgentCheck(mContext, new SktAgentCheck.OnSktAgentCheckListener() {
                @Override
                public void onSktAgentCheckError(int resId) {
                    // This id sends the user to install the SEIO agent from the store and closes
                    // the activity; any other id ends with the finish callback.
                    if (resId == R.string.toast_msg_err_tmoney_omd_m85) {
                        UCPUtility.installSEIOAgentByStore(getActivity());
                        TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_tmoney_omd_m85);
                        getActivity().finish();
                    } else {
                        showErrorDialogFinish(mRes.getString(resId));
                    }
                }

                @Override
                public void onSktAgentCheckSuccess() {
                    tmoneyCheck();
                }
            });
        } else if (mConfig.isLGU()) {
            new LguAgentCheck(mContext, new LguAgentCheck.OnLguAgentCheckListener() {
                @Override
                public void onLguAgentCheckError(int resId) {
                    LogHelper.e(TAG, "onLguAgentCheckError");
                    // ver100x installs the USIM agent and closes the activity. ver0000 skips
                    // tmoneyCheck and goes to the need-enable progress with no OTA bundle. Other
                    // ids end with the finish callback.
                    if (resId == R.string.toast_msg_err_lguagent_ver100x) {
                        TsmUtil.installUsimAgent(getActivity());
                        TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_lguagent_ver100x);
                        getActivity().finish();
                    } else if (resId == R.string.msg_err_lguagent_ver0000) {
                        updateUserInfo(IntroConstants.INTRO_PROGRESS_NEED_ENABLE, null);
                    } else {
                        showErrorDialogFinish(mRes.getString(resId));
                    }
                }

                @Override
                public void onLguAgentCheckSuccess() {
                    LogHelper.e(TAG, "onLguAgentCheckSuccess");
                    tmoneyCheck();
                }
            });
        } else if (mConfig.isKT()) {
            // delay moves emissions onto RxJava's computation scheduler, so observeOn brings them
            // back to the main thread before tmoneyCheck or any dialog runs. CLIENT_PROGRESS takes
            // no further step from this subscriber.
            new KtAgentCheck()
                    .check(getActivity())
                    .doOnNext(s -> LogHelper.i(TAG, "KtAgentCheck::next1"))
                    .delay(200, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(s -> LogHelper.i(TAG, "KtAgentCheck::next2"))
                    .subscribe(
                            result -> {
                                LogHelper.i(TAG, "KtAgentCheck::subscribe");
                                if (result == KtAgentCheck.Result.SUCCESS) {
                                    tmoneyCheck();
                                } else if (result == KtAgentCheck.Result.NEED_INSTALL ||
                                        result == KtAgentCheck.Result.NEED_UPDATE) {
                                    goKtStore(result.message);
                                } else if (result == KtAgentCheck.Result.CLIENT_PROGRESS) {
                                    // nothing
                                } else {
                                    showErrorDialogFinish(result.message);
                                }
                            },
                            e -> showErrorDialogFinish(getString(R.string.msg_err_unknown))
                    );
        } else {
            tmoneyCheck();
        }

    }

    final void startAckService() {
        ServiceUtil.startAckService(mContext);
    }

    /**
     * Reads one affiliate membership slot from the USIM and emits four strings for AFLT0001: the
     * saved Tmoney card number, the product id, the card number read from the slot and a status
     * code.
     */
    Single<String[]> checkMembership(String efIdx, String afltPrdId) {
        return Single.create(
                emitter -> {
                    // efIdx must be a decimal from -128 to 127. Otherwise parseByte throws,
                    // Single.create turns the exception into onError, and the caller logs it and
                    // skips the card.
                    byte index = Byte.parseByte(efIdx);
                    mTmoney.checkMemberShip(index, new OnTmoneyMemberCheckListener() {
                        @Override
                        public void onTmoneyMemberCheckSuccess(String type, String cardNo, String valid, String rfu) {
                            String[] params = new String[4];
                            params[0] = mTmoneyData.getCardNumber();
                            params[1] = afltPrdId;
                            params[2] = cardNo;
                            // "02" when the slot's card number passes isValidTmoneyCardNo,
                            // otherwise "09".
                            params[3] = mTmoneyData.isValidTmoneyCardNo(cardNo) ? "02" : "09";
                            emitter.onSuccess(params);
                        }

                        @Override
                        public void onTmoneyMemberCheckFail(int code, String msg) {
                            emitter.onError(new RuntimeException(msg));
                        }
                    });
                }
        );
    }

    /**
     * Reads the Tmoney state from the USIM and passes the result as a Bundle to
     * tmoneyCheckHandler. On success it also compares the card, phone number and SIM serial with
     * the saved values, clears saved data on a change and refreshes the push token.
     */
    public void tmoneyCheck() {
        LogHelper.e(TAG, "tmoneyCheck");

        // A different carrier or phone number triggers the two USIM reset helpers before the check
        // below.
        if (mTmoneyData.isDifferentTelecom(mContext)
                || mTmoneyData.isDifferentTelNo(mContext)) {
            UsimUtility.UsimUtilityNull();
            UsimInstance.UsimInstanceNull();
        }
        mTmoney.check(new OnTmoneyCheckListener() {
            @Override
            public void onTmoneyCheckFail(String code, String errMessage, String swCode) {
                LogHelper.d(TAG, "onFinishedIntroCheck::onTmoneyCheckFail : [" + code + "]" + errMessage);

                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", code);
                bundle.putString("obj", mMessageManager.getUsimServiceMessage(code, errMessage));
                // Defaults: "what" is the failure code, "obj" the message from MessageManager and
                // "arg1" 0. The branches below replace "obj" and, in one case, "arg1".
                bundle.putInt("arg1", 0);

                // On SKT, sw "6881" or code "32" shows the unknown-sw message. The SIM serial
                // characters at indexes 6 to 10 and the device model are logged for this case.
                if (mConfig.isSKT() && ("6881".equals(swCode) || "32".equals(code))) {
                    String uiccModel = DeviceInfoHelper.getSimSerialNumber(mContext).substring(6, 11);

                    boolean isUiccTargetDevice = uiccModel.equals("10063") || uiccModel.equals("11063") || uiccModel.equals("11043") || uiccModel.equals("11093") || uiccModel.equals("12053");
                    String deviceModel = DeviceInfoHelper.getModel().toUpperCase(Locale.getDefault());
                    boolean isDeviceTargetDevice = deviceModel.startsWith("SHV") || deviceModel.startsWith("SM") || deviceModel.startsWith("SHW") || deviceModel.startsWith("SCH");
                    LogHelper.d(TAG, "uiccCheck:tel:" + mConfig.getTelecom() + "/uiccModel:" + uiccModel + "/deviceModel:" + deviceModel);

                    if (isUiccTargetDevice && isDeviceTargetDevice) {
                        bundle.putString("obj", mRes.getString(R.string.msg_err_usim_unknow_sw));
                    } else {
                        bundle.putString("obj", mRes.getString(R.string.msg_err_usim_unknow_sw));
                    }
                } else if ("6999".equals(swCode) && "30".equals(code)) {
                    // sw "6999" with code "30" builds the message with the carrier name and sets
                    // arg1 to 1, so the handler uses the finish callback.
                    bundle.putString("obj", mRes.getString(R.string.msg_err_usim_not_tmoney, mConfig.getTelecomeName()));
                    bundle.putInt("arg1", 1);
                } else if (errMessage == null || errMessage.equals("")) {
                    // A text is looked up from the code only when the check gave no message text.
                    bundle.putString("obj", TmoneyServiceMsg.getMsg(mContext, code));
                }
                message.obj = bundle;
                tmoneyCheckHandler.sendMessage(message);
            }

            @Override
            public void onTmoneyCheckSuccess(String swCode, int version,
                                             String lifeCyle, String alias, String cardNo, String userCode,
                                             boolean boolRealIDcenter) {
                // Debug builds only: a toast warns when the card's ID center does not match the
                // server type, and the chain continues either way.
                if (AppManager.getInstance(mContext).getEBuildType() == AppManager.EBUILD_TYPE.EBUILD_TYPE_00_DEBUG) {
                    if (mTmoneyData.isValidTmoneyCardNo(cardNo)) {
                        if (ServerConfig.isTestServer() && boolRealIDcenter) {
                            TEtc.getInstance().ToastShow(mContext, R.string.toast_str_err_mismatch_testserver_realcard);
                        } else if (!ServerConfig.isTestServer() && !boolRealIDcenter) {
                            TEtc.getInstance().ToastShow(mContext, R.string.toast_str_err_mismatch_realserver_testcard);
                        }
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putString("swCode", swCode);
                bundle.putInt("version", version);
                bundle.putString("lifeCycle", lifeCyle);
                bundle.putString("alias", alias);
                bundle.putString("cardNo", cardNo);
                bundle.putString("userCode", userCode);

                // Saved values are compared with the current ones before being overwritten below.
                // Worked example: if all three are saved, the card and serial match and the phone
                // number is new, every store is cleared. If any saved value is empty, the stores
                // are cleared only when the saved card number differs from the one just read.
                String lastCardNo = mTmoneyData.getCardNumber();
                String lastTelNumber = mTmoneyData.getLastTelNumber();
                String lastSerialNo = mTmoneyData.getSerialNumber();
                String currentTelNumber = DeviceInfoHelper.getLine1NumberLocaleRemove(mContext);
                String currentSerialNumber = DeviceInfoHelper.getSimSerialNumber(mContext);

                String currentAgentImei = "";
                String currentAgentSubid = "";
                if (DeviceInfoHelper.isGetTelecomUiccOs()) {
                    currentAgentImei = mTmoneyData.getAgentImei();
                    currentAgentSubid = mTmoneyData.getAgentSubscriberId();
                }

                if (TextUtils.isEmpty(lastCardNo) || TextUtils.isEmpty(lastTelNumber) || TextUtils.isEmpty(lastSerialNo)) {
                    LogHelper.d(TAG, "tmoneyCheck data empty...");
                    if (!TextUtils.equals(lastCardNo, cardNo)) {
                        LogHelper.d(TAG, "tmoneyCheck tmoney card different clear...");
                        mTmoneyData.clear();
                        mMemberData.clear();
                        mMainData.clear();
                        PayData.getInstance(mContext).clear();
                    }

                } else if (TextUtils.equals(lastCardNo, cardNo) && TextUtils.equals(lastTelNumber, currentTelNumber)
                        && TextUtils.equals(lastSerialNo, currentSerialNumber)) {
                    //nothing
                } else {
                    LogHelper.d(TAG, "tmoneyCheck data different clear...");
                    mTmoneyData.clear();
                    mMemberData.clear();
                    mMainData.clear();
                    PayData.getInstance(mContext).clear();
                }


                // The current values are saved on every success, so the next run compares against
                // this one.
                mTmoneyData.setSerialNumber(currentSerialNumber);
                mTmoneyData.setLastTelecom(DeviceInfoHelper.getTelecom(getContext()));
                mTmoneyData.setLastTelNumber(currentTelNumber);
                mTmoneyData.setLastTmoneyCardNo(cardNo);
                if (DeviceInfoHelper.isGetTelecomUiccOs()) {
                    mTmoneyData.setAgentSimSerial(currentSerialNumber);
                    mTmoneyData.setAgentImei(currentAgentImei);
                    mTmoneyData.setAgentSubscriberId(currentAgentSubid);
                }
                mTmoneyData.setCardNumber(cardNo);
                mTmoneyData.setUserCode(userCode);

                // A new push token is requested when the card comparison differs or no token is
                // saved. Otherwise a saved token is sent again only while the push flag is "Y".
                if (mTmoneyData.isValidTmoneyCardNo(cardNo)) {
                    if (!TextUtils.equals(mTmoneyData.getCardNumber(), cardNo)
                            || TextUtils.isEmpty(mMemberData.getPushToken())) {
                        // Any exception from getResult, such as a failed task, is swallowed, so a
                        // token failure never stops the intro.
                        final OnCompleteListener<String> listener = new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(Task<String> task) {
                                try {
                                    LogHelper.d(TAG, "newToken received");
                                    mMemberData.setPushToken(task.getResult());
                                    mMemberData.setPushSet("Y");
                                    registPushToken(task.getResult());

                                } catch (Exception e) {
                                }
                            }
                        };
                        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(listener);
                    } else {
                        if (TextUtils.equals(mMemberData.getPushSet(), "Y")
                                && !TextUtils.isEmpty(mMemberData.getPushToken())) {
                            registPushToken(mMemberData.getPushToken());
                        }
                    }
                }

                // "what" "0" marks success for tmoneyCheckHandler, which then continues with
                // checkOtaData on this Bundle.
                Message message = Message.obtain();
                bundle.putString("what", "0");
                message.obj = bundle;
                tmoneyCheckHandler.sendMessage(message);
            }
        });
    }

}
