/*
 * Runs the USIM transit-card activation screen: it shows a server-supplied image with cancel and
 * enable buttons, and the enable button starts an asynchronous chain against the USIM library.
 * ktUfinClientConnect creates and initializes a UsimLib, whose ufinConnection callback checks the
 * version, gets a handle and asks for transport info. Replies go to clientHandler, which reads the
 * applet state and may request activation. Every outcome is funneled through sendUfinHandlerMsg
 * into ufinHandler, which closes the progress dialog and reports to the host listener. A
 * successful activation first runs a Tmoney info query, whose result reaches the listener through
 * tmoneyInfoHandler; isGetTmoneyInfo and the handle arrays are the state shared along this chain.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.kt.ollehusimmanager.otaclient.UFinConnection;
import com.kt.ollehusimmanager.otaclient.UsimLib;
import com.kt.ollehusimmanager.rcvdata.AppletInfo;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.MessageManager;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.listener.OnTmoneyEnableListener;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.usim.utility.UsimUtility;

public class KtTmoneyEnableFragment extends Fragment implements View.OnClickListener {
    private final String TAG = "KtTmoneyEnableFragment";
    /**
     * Codes carried as Message.what into ufinHandler: 0 is treated as success, and every other
     * value is forwarded unchanged as the error code of onTmoneyEnabledError.
     */
    private final int STA_KT_UNLOCK_SUCCESS = 0;
    private final int STA_KT_UFIN_CLIENT_CONN = 1;
    private final int STA_KT_GET_HANDLE = 2;
    private final int STA_KT_GET_TRANS_INFO = 3;
    private final int STA_KT_USIM_ENABLE = 4;

    /**
     * These two outcomes also travel the error path, so even an already unlocked applet reaches
     * the listener through onTmoneyEnabledError, with code 6.
     */
    private final int STA_KT_USIM_APPLET_NONE = 5;
    private final int STA_KT_USIM_UNLOCKED = 6;

    private UsimUtility mUsimUtility;

    private UsimLib mUsimLib;
    private Context mContext;
    private TmoneyProgressDialog mTmoneyProgressDialog;

    private OnTmoneyEnableListener mOnTmoneyEnableListener;

    /**
     * False until clientHandler handles the first data reply (what 400), and reset on each enable
     * attempt. It separates a failure during the transport info query from one during the
     * activation request, and makes later data replies be ignored.
     */
    private boolean isGetTmoneyInfo;

    private ViewGroup vgEnable;
    private Button btnCancel;
    private Button btnEnable;
    private ImageView ivEnable;

    private TmoneyGlideLoader m_tImgLoader = null;
    private ServerConfig mServerConfig;

    //handle
    private byte[] bHandle = new byte[57];
    /**
     * Filled together with bHandle by UFIN_GetHandle, then passed back into the transport info and
     * activation calls; the single-element array serves as an out parameter.
     */
    private int[] nHandleLen = new int[1];

    private MessageManager mMessageManager;
    private final String TAG_HEADER = "[USIM_Enable::KT] ";
    /**
     * Label of the most recent library request. It is set by LogHelperAndSetCardReqCtt and
     * attached to every app log, so an error log names the call that preceded it.
     */
    private String cardReqCtt;

    /**
     * Local log only, prefixed with TAG_HEADER; nothing is sent as an app log.
     */
    private void LogHelper(String msg) {
        LogHelper.e(TAG, TAG_HEADER + msg);

    }

    /**
     * Sends the response together with the stored request label as an ETC app log. Before any
     * request has been labelled, the label is still null.
     */
    private void LogHelperAndSendAppLog(String response) {
        LogHelper.error(mContext, TAG, cardReqCtt, response, CodeConstants.E_SAVEAPPLOG.ETC);
    }

    private void LogHelperAndSetCardReqCtt(String req) {
        cardReqCtt = TAG_HEADER + req;
        LogHelper.e(TAG, cardReqCtt);
    }

    public static KtTmoneyEnableFragment newInstance() {
        KtTmoneyEnableFragment fragment = new KtTmoneyEnableFragment();

        return fragment;
    }

    /**
     * Needs ivEnable from onCreateView and the loader and config from onCreate, which is why it is
     * called from onActivityCreated.
     */
    private void getImage() {
        m_tImgLoader.loadImageIntoView(getContext(), mServerConfig.getTmoneyEnableUrl(), ivEnable);
    }

    /**
     * The result does not come back from this method but later through ufinConnection. Every tap
     * on the enable button runs this again from the start.
     */
    private void ktUfinClientConnect() {
        // The dialog only exists after onActivityCreated, hence the null check.
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.show();
            mTmoneyProgressDialog.setText(mContext.getString(R.string.indicator_tmoney_enable));
        }

        // Reset so the first data reply of this attempt is read as the transport info answer.
        isGetTmoneyInfo = false;
        if (mUsimLib != null) {
            try {
                LogHelper("UFIN_Finalize()");
                // A UsimLib left over from an earlier attempt is finalized before a new one
                // replaces it. A failure here is only logged so the new attempt still starts.
                mUsimLib.UFIN_Finalize();
            } catch (Exception e) {
                LogHelper(e.getMessage());
            }
        }
        mUsimLib = new UsimLib();
        LogHelperAndSetCardReqCtt("UFIN_Initialize()");
        mUsimLib.UFIN_Initialize(mContext, mUsimUtility.getKtUfinKey(), true, ufinConnection);
    }

    /**
     * True does not notify the listener directly; the listener learns the outcome only after
     * tmoneyInfo completes. False goes straight to the listener.
     */
    private void onTmoneyEnabledSuccess(boolean isEnabled) {
        if (isEnabled) {
            // 활성화 성공 시 info 조회를 추가 실행
            tmoneyInfo();
        } else {
            if (mOnTmoneyEnableListener != null) {
                mOnTmoneyEnableListener.onTmoneyEnabledSuccess(isEnabled);
            }
        }
    }

    /**
     * Only connection errors (code 1) get their text rewritten. For example, "7009" becomes the
     * 7009 message plus "(7009)", "1234" becomes the generic message plus "(1234)", and an empty
     * code gets the message with no suffix. For "7000" and "7004" the listener is never called:
     * the store page opens and the activity closes.
     */
    private void onTmoneyEnabledError(int errorCode, String err) {
        if (errorCode == STA_KT_UFIN_CLIENT_CONN) {
            LogHelper(">>>>> ufinHandler msg[" + err + "]");

            if ("7000".equals(err) || "7004".equals(err)) {
                // 7000/7004 : KT Agent를 설치 및 업데이트 하신 후
                //             USIM 기능 활성화를 진행 하세요.
                try {
                    // 플레이 스토어의 KT Agent 페이지로 이동
                    Uri uri = Uri.parse("market://details?id=com.kt.ollehusimmanager");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);

                    TEtc.getInstance().ToastShow(mContext, R.string.toast_msg_err_ktagent_7000n7004);
                } catch (Exception e) {
                    TEtc.getInstance().ToastShow(mContext, mContext.getString(R.string.toast_msg_err_03_02, "Play 스토어"));
                }

                // Runs whether or not the store page could be opened, so the screen always closes
                // on these two codes.
                getActivity().finish();
                return;
            } else if ("7009".equals(err)) {
                err = mContext.getString(R.string.ktufin_msg_err_code_7009) + (err.length() > 0 ? "(" + err + ")" :
                        "");
            } else {
                err = mContext.getString(R.string.ktufin_msg_err_code_7xxx) + (err.length() > 0 ? "(" + err + ")" : "");
            }
        }
        // Example log text: code[2], message[the handle error text].
        LogHelperAndSendAppLog("onTmoneyEnabledError code[" + errorCode + "], message[" + err + "]");
        if (mOnTmoneyEnableListener != null) {
            mOnTmoneyEnableListener.onTmoneyEnabledError(errorCode, err);
        }
    }

    /**
     * Both callbacks pack their result into a Bundle and post it to tmoneyInfoHandler, so the
     * listener is only called from that handler.
     */
    private void tmoneyInfo() {
        Tmoney tmoney = new Tmoney(mContext);
        tmoney.info(new OnTmoneyInfoListener() {
            @Override
            public void onTmoneyInfoFail(String what, String err) {
                LogHelper(">>>>> onTmoneyInfoFail code[" + what + "], msg[" + err + "]");

                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", what);
                // Uses the text built by MessageManager, then replaces it with the
                // TmoneyServiceMsg text for the code when err is empty.
                bundle.putString("obj", mMessageManager.getUsimServiceMessage(what, err));
                if (TextUtils.isEmpty(err)) {
                    bundle.putString("obj", TmoneyServiceMsg.getMsg(mContext, what));
                }
                msg.obj = bundle;
                tmoneyInfoHandler.sendMessage(msg);
            }

            @Override
            public void onTmoneyInfoSuccess(String cType, String cNo, int cBalance) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                // "0" is the success marker that tmoneyInfoHandler checks.
                bundle.putString("what", "0");
                msg.obj = bundle;
                tmoneyInfoHandler.sendMessage(msg);
            }
        });
    }

    Handler tmoneyInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String what = bundle.getString("what");
            String obj = bundle.getString("obj");

            // 조회 결과가 분리 이후에 도착할 수 있음
            if (mOnTmoneyEnableListener == null) {
                return;
            }

            if (TextUtils.equals(what, "0")) {
                mOnTmoneyEnableListener.onTmoneyEnabledSuccess(true);
            } else {
                // Every info failure reaches the listener with code -99 and the prepared text,
                // whatever the original code was.
                mOnTmoneyEnableListener.onTmoneyEnabledError(-99, obj);
            }
        }
    };

    /**
     * Receives the outcome of UFIN_Initialize. A connect failure is reported as code 1, with the
     * library's result as its text.
     */
    UFinConnection ufinConnection = new UFinConnection() {
        @Override
        public void onServiceConnectFail(String result) {
            LogHelperAndSendAppLog("onServiceConnectFail code[" + result + "]");

            // 서비스 연결 실패
            sendUfinHandlerMsg(STA_KT_UFIN_CLIENT_CONN, result);
        }

        @Override
        public void onServiceConnected() {
            //SDK 버전 확인
            StringBuilder sbBuf = new StringBuilder();
            long result = mUsimLib.UFIN_GetVersion(sbBuf);
            // 7004 is sent as a code 1 error with the text "7004", so onTmoneyEnabledError handles
            // it as the agent install case. Any other nonzero result is only logged, and the flow
            // continues to the handle request.
            if (result == 7004L) {
                sendUfinHandlerMsg(STA_KT_UFIN_CLIENT_CONN, "7004");
                return;
            }

            if (result != 0L) { // 실패할 경우의 에러코드
                LogHelper(">>>>> return[" + result + "]");
            }


            LogHelperAndSetCardReqCtt("UFIN_GetHandle()");
            // Fills bHandle and nHandleLen. Only on 0 does the flow continue; the transport info
            // reply then arrives in clientHandler as what 400 or 300.
            result = mUsimLib.UFIN_GetHandle(bHandle, nHandleLen);
            if (result == 0L) {
                //application 확인 - USIM 칩상의 T-money application
                LogHelperAndSetCardReqCtt("UFIN_GetTransportInfo()");
                mUsimLib.UFIN_GetTransportInfo(bHandle, "C3", "4010", clientHandler);
            } else {
                LogHelperAndSendAppLog("return[" + result + "]");
                // A handle failure is reported as code 2 and does not reach the transport info
                // step.
                sendUfinHandlerMsg(STA_KT_GET_HANDLE, mContext.getString(R.string.msg_err_applet_handler_kt));
            }
        }
    };

    /**
     * Every message, success or error, closes the progress dialog first, so no outcome leaves it
     * showing.
     */
    Handler ufinHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);

            LogHelper(">>>>> ufinHandler msg.what[" + msg.what + "]");
            if (msg.what == STA_KT_UNLOCK_SUCCESS) {
                onTmoneyEnabledSuccess(true);
            } else {
                onTmoneyEnabledError(msg.what, (String) msg.obj);
            }
        }
    };

    /**
     * Serves both library requests: the transport info query and the later activation request.
     * isGetTmoneyInfo tells which one a reply belongs to.
     */
    Handler clientHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            LogHelper(">>>>> clientHandler msg.what[" + msg.what + "]");

            // err stays empty when obj is not a String, for example when a data reply carries an
            // AppletInfo.
            String err = "";
            if (msg.obj instanceof String) {
                err = (String) msg.obj;
                LogHelper(">>>>> clientHandler msg.code[" + err + "]");
            }

            switch (msg.what) {
                case 200:    // 성공
                    // A success reply here can only follow the activation request, and it becomes
                    // code 0 in ufinHandler.
                    sendUfinHandlerMsg(STA_KT_UNLOCK_SUCCESS, "");
                    break;

                case 300:    // 실패
                    // Tmoney 사용가능 여부 확인
                    LogHelperAndSendAppLog("UsimLib.CLIENT_FAIL code[" + err + "]");
                    // With the flag still false, the failure came from the transport info query
                    // (code 3). "3001" gets its own message; any other code, such as "X", gives
                    // the generic text plus "(X)".
                    if (!isGetTmoneyInfo) {
                        if ("3001".equals(err)) {
                            sendUfinHandlerMsg(STA_KT_GET_TRANS_INFO, mContext.getString(R.string
                                    .msg_err_tmoney_info_KT_3001));
                        } else {
                            sendUfinHandlerMsg(STA_KT_GET_TRANS_INFO, mContext.getString(R.string
                                    .msg_err_tmoney_info) + (err.length() > 0 ?                         "(" + err + ")" : ""));
                        }
                    } else {
                        // With the flag set, the failure came from the activation request and is
                        // reported as code 4.
                        sendUfinHandlerMsg(STA_KT_USIM_ENABLE, mContext.getString(R.string.msg_err_tmoney_enable)
                             + (err.length() > 0 ? "(" + err + ")" : ""));
                    }
                    break;

                case 400:    // 데이터 수신
                    // Only the first data reply of an attempt is handled; the flag makes any later
                    // one fall through to break.
                    if (!isGetTmoneyInfo) {
                        isGetTmoneyInfo = true;

                        //application 상태값 확인
                        if (msg.obj instanceof AppletInfo) {
                            AppletInfo info = (AppletInfo) msg.obj;
                            LogHelper(">>>>> clientHandler msg.state[" + info.getAppletStatus() + "] msg.lock[" + info
                                    .getAppletLock() + "]");
                            // A status of "N" is reported as a missing applet (code 5) and is
                            // checked before the lock. A lock of "N" is reported as already
                            // unlocked (code 6). Only any other state leads to an activation
                            // request.
                            if (info.getAppletStatus().equals("N")) {
                                // applet status 값이 N 일 경우
                                LogHelperAndSendAppLog("UsimLib.CLIENT_DATA " +"AppletInfo" +
                                        ".getAppletStatus is N");
                                sendUfinHandlerMsg(STA_KT_USIM_APPLET_NONE, mContext.getString(R.string
                                        .msg_err_applet_none_kt));
                            }
                            //already unlock
                            else if (info.getAppletLock().equals("N"))
                            // 이미 잠금해제 되어 있는 상태
                            {
                                sendUfinHandlerMsg(STA_KT_USIM_UNLOCKED, mContext.getString(R.string
                                        .msg_err_already_unlock));
                            }
                            //잠금해제 요청
                            else {
                                LogHelperAndSetCardReqCtt("UFIN_RequestActivateTransport()");
                                // Reuses the handle and the same clientHandler, so this request's
                                // success (200) or failure (300) comes back into this switch.
                                mUsimLib.UFIN_RequestActivateTransport(bHandle, "C3", "4010", clientHandler);
                            }
                        } else {
                            // Tmoney 사용가능 여부 확인
                            LogHelperAndSendAppLog("UsimLib.CLIENT_DATA code[" + err + "]");
                            // A data reply without an AppletInfo is reported as a code 3 error,
                            // with empty err giving no suffix.
                            sendUfinHandlerMsg(STA_KT_GET_TRANS_INFO, mContext.getString(R.string
                                    .msg_err_tmoney_info) + (err.length() > 0 ? "(" + err + ")" : ""));
                        }
                    }
                    break;
            }
        }
    };

    private void sendUfinHandlerMsg(int what, String obj) {
        Message msg = new Message();
        msg.what = what;
        // Null is replaced with an empty string, so the length checks and equals calls in
        // onTmoneyEnabledError never see null.
        msg.obj = obj == null ? "" : obj;
        ufinHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {

        //클릭후 중복클릭 확인
        if (!KeyboardHelper.isClickOneTime()) {
            return;
        }

        // Cancel closes this activity and also MainActivity through its static context when that
        // context is set.
        if (v.getId() == R.id.btn_cancel) {
            getActivity().finish();

            if (MainActivity.MainContext != null) {
                ((MainActivity) MainActivity.MainContext).finish();
            }
        } else if (v.getId() == R.id.btn_enable) {
            // Repeated taps are limited by the click guard above, but each accepted tap restarts
            // the whole chain.
            ktUfinClientConnect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setHasOptionsMenu(true);

        // mContext is the application context; it is used for the USIM library, string lookups and
        // toasts throughout.
        mContext = getActivity().getApplicationContext();
        mUsimUtility = UsimUtility.getInstance(mContext);

        m_tImgLoader = new TmoneyGlideLoader();

        mServerConfig = ServerConfig.getInstance(mContext);

        // Builds the failure texts used in tmoneyInfo.
        mMessageManager = new MessageManager(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.intro_tmoney_enable_fragment, null);

        vgEnable = v.findViewById(R.id.vg_enable);
        ivEnable = v.findViewById(R.id.iv_enable);
        btnCancel = v.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnEnable = v.findViewById(R.id.btn_enable);
        btnEnable.setOnClickListener(this);

        // Applies the app font to the whole inflated tree, so the root must be a ViewGroup.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) v);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog needs the activity, so it is created here. It cannot be cancelled, which
        // means only ufinHandler closes it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(getActivity(), mContext.getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        getImage();
        // The enable area is shown once the image load has been started.
        vgEnable.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement OnTmoneyEnableListener, otherwise attaching throws
        // ClassCastException.
        Activity activity = (Activity) context;
        if (activity instanceof OnTmoneyEnableListener) {
            mOnTmoneyEnableListener = (OnTmoneyEnableListener) activity;
        } else {
            throw new ClassCastException(activity.toString() + " must implemenet KtTmoneyEnableFragment" +
                    ".mOnTmoneyEnableListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (mOnTmoneyEnableListener != null) {
            // After detach, results that arrive late are dropped by the null checks in
            // tmoneyInfoHandler and onTmoneyEnabledError.
            mOnTmoneyEnableListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Finalizes any library session still open from the last attempt. On an exception the
        // field keeps its value and the error is only logged.
        if (mUsimLib != null) {
            try {
                LogHelper("UFIN_Finalize()");
                mUsimLib.UFIN_Finalize();
                mUsimLib = null;
            } catch (Exception e) {
                LogHelper(e.getMessage());
            }
        }

        if (m_tImgLoader != null) {
            // Releases the image loader; it is nulled so no later call reaches it.
            m_tImgLoader.finish();
            m_tImgLoader = null;
        }
    }
}
