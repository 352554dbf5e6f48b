/*
 * Runs the USIM card-service enable flow behind a single Enable button. A tap shows a progress
 * dialog that cannot be cancelled and connects a TsmClient. Once connected, SIMs that pass
 * isUsimC4000 first have the applet at SWITCHING_APPLET_AID checked, and issued if its lifecycle
 * is "NONE"; each successful path then asks TsmClient to enable applet "D4100000030001". A
 * successful enable is followed by a Tmoney.info call, whose result is posted to
 * tmoneyInfoHandler. Outcomes dismiss the dialog and report to the host activity through
 * OnTmoneyEnableListener: success(true), error -1 for TSM failures, or error -99 for info
 * failures.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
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
import com.lguplus.usimlib.TsmClient;
import com.lguplus.usimlib.TsmClientConnectListener;
import com.lguplus.usimlib.TsmClientRequestListener;
import com.lguplus.usimlib.TsmRequest;
import com.lguplus.usimlib.TsmResponse;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.MessageManager;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.listener.OnTmoneyEnableListener;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.log.LogUtility;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.usim.utility.UsimUtility;

import org.json.JSONObject;

/**
 * LG U+ USIM 교통카드 서비스 활성화 안내 Fragment
 */
public class LguTmoneyEnableFragment extends Fragment implements View.OnClickListener {

    private final String TAG = "LguTmoneyEnableFragment";
    /**
     * Prefixed to every local log line and to cardReqCtt.
     */
    private final String TAG_HEADER = "[USIM_Enable::U+] ";

    /**
     * Applet id passed to requestAppletStatus and requestIssueApplet on SIMs for which isUsimC4000
     * is true.
     */
    private final String SWITCHING_APPLET_AID = "A00000003044F11549900101";
    /**
     * TSM error code that marks a request as succeeded; it is compared with
     * response.getErrorCode().
     */
    private final String SUCCESS = "0000";


    private Context mContext = null;
    private UsimUtility mUsimUtility = null;
    private MessageManager mMessageManager = null;
    private ServerConfig mServerConfig = null;
    private OnTmoneyEnableListener mOnTmoneyEnableListener = null;


    /**
     * Created anew on each lguTsmClientConnect call; onDestroy stops and disconnects whichever
     * instance was created last.
     */
    private TsmClient mTsmClient = null;

    private ViewGroup vgEnable = null;
    private ImageView ivEnable = null;
    private TmoneyGlideLoader imageLoader = null;

    private Resources mRes = null;

    private TmoneyProgressDialog mTmoneyProgressDialog = null;
    /**
     * Overwritten by LogHelperAndSetCardReqCtt before each TSM request, so app logs sent
     * afterwards name the last step that was started.
     */
    private String cardReqCtt;      // 로그도 cardReqCtt를 사용하여 기록한다.

    private Button btnCancel = null;
    private Button btnEnable = null;
    public static LguTmoneyEnableFragment newInstance() {
        return new LguTmoneyEnableFragment();
    }

    /**
     * Writes to logcat only. The next two helpers also pass cardReqCtt and the ETC code to
     * LogHelper.error or LogHelper.exception.
     */
    private void LogHelper(String strLog) {
        LogHelper.e(TAG, TAG_HEADER + strLog);
    }

    private void LogHelperAndSendAppLog(String strLog) {
        LogHelper.error(mContext, TAG, cardReqCtt, strLog,  CodeConstants.E_SAVEAPPLOG.ETC);
    }

    private void LogHelperAndSendExcep(Exception e) {
        LogHelper.exception(mContext, TAG, cardReqCtt, e.getMessage(),  CodeConstants.E_SAVEAPPLOG.ETC);
    }

    /**
     * Records the step about to start, e.g. "[USIM_Enable::U+] requestEnableApplet(TMONEY)", so
     * later error logs carry it.
     */
    private void LogHelperAndSetCardReqCtt(String strLog) {
        cardReqCtt = TAG_HEADER + strLog;
        LogHelper.e(TAG, cardReqCtt);
    }

    /**
     * Loads the image at ServerConfig's enable URL into ivEnable; called from onActivityCreated.
     */
    private void getImage() {
        imageLoader.loadImageIntoView(getContext(), mServerConfig.getTmoneyEnableUrl(), ivEnable);
    }

    /**
     * Picks the TSM path from the SIM serial prefix. A null serial gives false, so such SIMs go
     * straight to requestEnableApplet.
     */
    private boolean isUsimC4000() {
        boolean bIsUsimC4000 = false;
        String puid = DeviceInfoHelper.getSimSerialNumber(mContext);

        if (puid != null) {
            bIsUsimC4000 = puid.startsWith("8982066740");
        }
        return bIsUsimC4000;
    }

    /**
     * Neither callback calls the listener directly; both post a Message to tmoneyInfoHandler, so
     * the result is handled on that Handler's thread. The Bundle keys "what" and "obj" carry the
     * result code and the message text, and "0" means success.
     */
    private void tmoneyInfo() {
        Tmoney tmoney = new Tmoney(mContext);
        tmoney.info(new OnTmoneyInfoListener() {
            @Override
            public void onTmoneyInfoFail(String code, String errMessage) {
                LogHelper(">>>>> onTmoneyInfoFail code[" + code + "], msg[" + errMessage + "]");
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", code);
                bundle.putString("obj", mMessageManager.getUsimServiceMessage(code, errMessage));

                // When errMessage is empty, the MessageManager text is replaced with
                // TmoneyServiceMsg's text for the code.
                if (TextUtils.isEmpty(errMessage))
                    bundle.putString("obj", TmoneyServiceMsg.getMsg(mContext, code));

                msg.obj = bundle;
                tmoneyInfoHandler.sendMessage(msg);
            }

            @Override
            public void onTmoneyInfoSuccess(String cardId, String deviceNo, int purchasePossibleAmount) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putString("what", "0");
                msg.obj = bundle;
                tmoneyInfoHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Shows the dialog, sets up a fresh TsmClient with the server type, client id and keys from
     * UsimUtility, then connects. Results arrive later in the two listeners below.
     */
    private void lguTsmClientConnect() {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.show();
            mTmoneyProgressDialog.setText(mRes.getString(R.string.indicator_tmoney_enable));
        }

        mTsmClient = new TsmClient(getActivity());
        mTsmClient.setServerType(mUsimUtility.getServerType());
        if (LogUtility.getDebug())
            mTsmClient.setIssueType(1);

        mTsmClient.setConnectListener(tsmClientConnectListener);
        mTsmClient.setRequestListener(tsmClientRequestListener);

        mTsmClient.setClientId(mUsimUtility.getClientId());
        mTsmClient.setAppKey(mUsimUtility.getLguAppKey());
        mTsmClient.setUiccIdEncKey(mUsimUtility.getLguUiccIdEncKey());


        LogHelperAndSetCardReqCtt("connectToService()");
        mTsmClient.connectToService();
    }

    /**
     * First stage: once connected, chooses either the status check or a direct enable. An
     * exception from either request call ends the flow with a -1 error.
     */
    TsmClientConnectListener tsmClientConnectListener = new TsmClientConnectListener() {
        @Override
        public void onServiceConnectFail() {
            LogHelperAndSendAppLog("onServiceConnectFail");
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }
            mOnTmoneyEnableListener.onTmoneyEnabledError(-1, mRes.getString(R.string.msg_err_tmoney_enable));
        }

        @Override
        public void onServiceConnected() {
            LogHelper(">>>>> onServiceConnected");

            // On devices with an embedded USIM, the client is told which subscription to use
            // before any applet request is made.
            if (DeviceInfoHelper.hasEmbeddedUsim(mContext)) {
                int subscriptionId = DeviceInfoHelper.getUsimSubscriptionId(mContext);

                LogHelper.d(TAG, "setSubscriptionId(" + subscriptionId + ")");
                mTsmClient.setSubscriptionId(subscriptionId);
            }
            if (isUsimC4000()) {
                LogHelperAndSetCardReqCtt("requestAppletStatus(SWITCHING_APPLET)");

                try {
                    mTsmClient.requestAppletStatus(SWITCHING_APPLET_AID);
                } catch (Exception e) {
                    LogHelperAndSendExcep(e);
                    if (mTmoneyProgressDialog != null) {
                        mTmoneyProgressDialog.dismiss();
                    }
                    if (mOnTmoneyEnableListener != null)
                        mOnTmoneyEnableListener.onTmoneyEnabledError(-1, mRes.getString(R.string.msg_err_tmoney_enable));
                }
            } else {
                LogHelperAndSetCardReqCtt("requestEnableApplet(TMONEY)");
                try {
                    mTsmClient.requestEnableApplet("D4100000030001");
                } catch (Exception e) {
                    LogHelperAndSendExcep(e);
                    if (mTmoneyProgressDialog != null) {
                        mTmoneyProgressDialog.dismiss();
                    }
                    if (mOnTmoneyEnableListener != null)
                        mOnTmoneyEnableListener.onTmoneyEnabledError(-1, mRes.getString(R.string.msg_err_tmoney_enable));
                }
            }
        }
    };

    /**
     * Second stage: each finished request either starts the next one and returns, or falls through
     * to a single error report at the end. The default resId covers request types other than the
     * three handled here.
     */
    TsmClientRequestListener tsmClientRequestListener = new TsmClientRequestListener() {
        @Override
        public void onProgressChanged(JSONObject arg0) {
        }

        @Override
        public void onRequestStopped(TsmRequest request, TsmResponse response) {
            // Any code other than "0000" is also sent as an app log with the request type, error
            // code and error message.
            if (!TextUtils.equals(response.getErrorCode(), SUCCESS))
                LogHelperAndSendAppLog("onRequestStopped TsmRequest.getType()[" + request.getType() + "] / TsmResponse.getErrorCode()["+response.getErrorCode()+"], getErrorMsg()["+response.getErrorMsg()+"]");

            int resId = R.string.msg_tmoney_check_error;

            if ("enableApplet".equals(request.getType())) {
                if (SUCCESS.equals(response.getErrorCode())) {
                    tmoneyInfo();
                    return;
                }
                resId = R.string.msg_err_tmoney_enable;
            } else if ("appletStatus".equals(request.getType())) {
                if (SUCCESS.equals(response.getErrorCode())) {
                    try {
                        // If getString fails, or the next request call throws, control falls
                        // through to the msg_err_lgu_switching_state error.
                        String lifeCycle = response.getString("lifecycle");
                        LogHelper(">>>>> lifecycle[" + lifeCycle + "]");
                        if (lifeCycle.equals("NONE")) {
                            LogHelperAndSetCardReqCtt("requestIssueApplet(SWITCHING_APPLET)");
                            mTsmClient.requestIssueApplet(SWITCHING_APPLET_AID);
                        } else {
                            LogHelperAndSetCardReqCtt("requestEnableApplet(TMONEY)");
                            mTsmClient.requestEnableApplet("D4100000030001");
                        }
                        return;
                    } catch (Exception e) {
                        LogHelperAndSendExcep(e);
                    }
                }
                // Example: an appletStatus response with code "0000" and lifecycle "NONE" issues
                // the applet and returns. Any other code leaves this resId, and the final message
                // becomes the switching-state text, a blank line, then "[code] message".
                resId = R.string.msg_err_lgu_switching_state;
            } else if ("issueApplet".equals(request.getType())) {
                if (SUCCESS.equals(response.getErrorCode())) {
                    try {
                        LogHelperAndSetCardReqCtt("requestEnableApplet(TMONEY)");
                        mTsmClient.requestEnableApplet("D4100000030001");
                        return;
                    } catch (Exception e) {
                        LogHelperAndSendExcep(e);
                    }
                }
                resId = R.string.msg_err_lgu_switching_issue;
            }

            LogHelper(">>>>> resid[" + resId + "]");
            // The resource text is followed by the TSM error code in brackets and its message,
            // then sent to the listener as error -1.
            String message = mRes.getString(resId);
            if (response != null) {
                message += "\n\n[" + response.getErrorCode() + "] ";
                message += response.getErrorMsg();
            }

            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }
            if (mOnTmoneyEnableListener != null) {
                mOnTmoneyEnableListener.onTmoneyEnabledError(-1, message);
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. It dismisses the dialog first, so the dialog closes even when
     * onDetach has already cleared the listener.
     */
    Handler tmoneyInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            String resultCode = bundle.getString("what");
            String resultMsg = bundle.getString("obj");
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.dismiss();
            }
            if (mOnTmoneyEnableListener == null)
                return;
            // Only the "0" posted by onTmoneyInfoSuccess counts as success. Any failure code is
            // reported as -99 with the message prepared in onTmoneyInfoFail.
            if (TextUtils.equals(resultCode, "0"))
                mOnTmoneyEnableListener.onTmoneyEnabledSuccess(true);
            else
                mOnTmoneyEnableListener.onTmoneyEnabledError(-99, resultMsg);
        }
    };

    @Override
    public void onAttach(Context action) {
        super.onAttach(action);

        Activity activity = (Activity) action;
        if (activity instanceof OnTmoneyEnableListener)
            mOnTmoneyEnableListener = (OnTmoneyEnableListener) activity;

        else throw new ClassCastException(activity.toString() + " must implemenet LguTmoneyEnableFragment.mOnTmoneyEnableListener");
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setHasOptionsMenu(true);
        // Resources and the application context are captured once here and used by all the later
        // callbacks.
        mRes = getActivity().getResources();
        mContext = getActivity().getApplicationContext();
        mUsimUtility = UsimUtility.getInstance(mContext);
        imageLoader = new TmoneyGlideLoader();
        mServerConfig = ServerConfig.getInstance(mContext);
        mMessageManager = new MessageManager(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.intro_tmoney_enable_fragment, null);

        vgEnable = (ViewGroup) view.findViewById(R.id.vg_enable);
        ivEnable = (ImageView) view.findViewById(R.id.iv_enable);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnEnable = (Button) view.findViewById(R.id.btn_enable);
        // Both buttons are routed to onClick, which tells them apart by view id.
        btnCancel.setOnClickListener(this);
        btnEnable.setOnClickListener(this);

        // Applies the app font to the whole inflated view tree.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) view);
        return view;
    }

    @Override
    public void onDetach( ) {
        super.onDetach();

        // After this is cleared, the report sites that check the listener for null skip reporting.
        if (mOnTmoneyEnableListener != null) {
            mOnTmoneyEnableListener = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created once the activity exists. Because it cannot be cancelled, the dialog stays up
        // until a result path dismisses it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        getImage();
        vgEnable.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopRequest and disconnectFromService each have their own try, so a failure in the first
        // still lets the disconnect run.
        if (mTsmClient != null) {
            LogHelper("stopRequest()");
            try {
                mTsmClient.stopRequest();
            } catch (Exception e) {
                LogHelper(e.getMessage());
            }

            LogHelper("disconnectFromService()");
            try {
                mTsmClient.disconnectFromService();
            } catch (Exception e) {
                LogHelper(e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Returns early when KeyboardHelper.isClickOneTime() reports false for this tap.
        if (!KeyboardHelper.isClickOneTime())
            return;

        if (view.getId() == R.id.btn_cancel) {
            // cancel 버튼을 눌렀을때 activity종료
            this.getActivity().finish();

            // MainActivity.MainContext is also finished when it is set, so cancelling leaves
            // neither activity open.
            if (MainActivity.MainContext != null)
                ((MainActivity) MainActivity.MainContext).finish();

        } else if (view.getId() == R.id.btn_enable) {
            // Removing the listener makes further taps on Enable do nothing for this view, so only
            // one enable flow starts.
            btnEnable.setOnClickListener(null);
            lguTsmClientConnect();
        }
    }
}
