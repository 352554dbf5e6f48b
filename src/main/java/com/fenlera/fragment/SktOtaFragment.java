/*
 * Drives a sequence of requests against the Transportation secure-element service and reports the
 * outcome to the host activity through OnSktOtaListener. onActivityCreated initializes the
 * service, and its connection callback sends a status query. onResultAPI routes each response by
 * its API type. When the status is NONE or DELETED, a dialog's second button starts issuance. An
 * issued or newly issued state leads to an enable request, whose success ends the flow. During
 * issuance a background thread posts counts to ProgressHandler, which rewrites the shared
 * tvComment label, while cardReqCtt records the last request step for app-log entries.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cysanix.smarttouch.sem.SEManagerConnection;
import com.cysanix.smarttouch.sem.std.Transportation;
import com.cysanix.smarttouch.sem.tools.common.APIResultCode;
import com.cysanix.smarttouch.sem.tools.common.APITypeCode;
import com.cysanix.smarttouch.sem.tools.dao.SEMDispatchData;
import com.cysanix.smarttouch.sem.tools.dao.SEMResultData;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.telecom.skt.SEIOInstallActivity;
import com.fenlera.usim.utility.UsimUtility;

public class SktOtaFragment extends Fragment {
    private final String TAG = "SktOtaFragment";

    /**
     * Host activities must implement this, as onAttach enforces, and every end state of the flow
     * reaches the host through one of these two calls.
     */
    public interface OnSktOtaListener {
        public void onSktOtaSuccess();
        public void onSktOtaError(int err_code, String err_msg);
    }

    /**
     * The progress label starts at INIT_PERCENT, and ProgressHandler caps the percentage it shows
     * at LAST_PERCENT.
     */
    private final int INIT_PERCENT = 0;
    private final int LAST_PERCENT = 80;


    private Context mContext;
    private OnSktOtaListener mOnSktOtaListener;
    private Resources mRes = null;

    private UsimUtility mUsimUtility;

    private TmoneyDialog mTmoneyDialog;

    private TextView tvComment;

    /**
     * mHandler and mThread form the progress ticker. An earlier ticker is interrupted before a new
     * one starts and on destroy or detach, and it stops posting once its sleep is interrupted.
     */
    private Handler mHandler;
    private Thread mThread;


    private final String TAG_HEADER = "[USIM_OTA::SKT] ";
    private final String TAG_CLASS = "Transportation.";
    /**
     * Set by LogHelperAndSetCardReqCtt before each service request, so app-log entries carry the
     * most recent step taken.
     */
    private String cardReqCtt;


    private void LogHelper(String msg) {
        LogHelper.e(TAG,TAG_HEADER + msg);
    }

    /**
     * Unlike LogHelper, this sends the message as an app-log entry tagged with the current
     * cardReqCtt.
     */
    private void LogHelperAndSendAppLog(String msg) {
        LogHelper.error(mContext, TAG, cardReqCtt, msg, CodeConstants.E_SAVEAPPLOG.ETC);
    }

    private void LogHelperAndSendExcep(Exception e) {
        LogHelper.exception(mContext, TAG, cardReqCtt, e.getMessage(), CodeConstants.E_SAVEAPPLOG.ETC);
    }

    private void LogHelperAndSetCardReqCtt(String msg) {
        cardReqCtt = TAG_HEADER + TAG_CLASS + msg;
        LogHelper.e(TAG, cardReqCtt);
    }



    private Transportation mTransportation;
    /**
     * Service callbacks. onServiceConnected starts the sequence, so no request is sent before the
     * connection exists.
     */
    private SEManagerConnection mTransportationSEManagerConnection = new SEManagerConnection() {

        @Override
        public void onServiceConnected(String compId) {
            LogHelper(">>>>> onServiceConnected");

            requestIsTransIssued();
        }

        @Override
        public void onServiceDisconnected(String compId, int errorCode) {
            // A zero code is ignored. Any other code ends the flow with the generic resource
            // message, and a failure while reporting it is only logged.
            if (errorCode != 0) {
                try{
                    LogHelperAndSendAppLog("onServiceDisconnected compId["+compId+"], state["+errorCode+"]");
                    onSktOtaError(errorCode, mRes.getString(R.string.msg_err_usim_seio));
                }catch(Exception e){
                    LogHelper(e.getMessage());
                }
            }
        }

        @Override
        public void onResultAPI(SEMResultData res){
            APITypeCode type = null;
            APIResultCode resultCode = null;
            String resultData = "";
            int resultCodeValue = -1;
            String resultMessage = "";

            // Each accessor is guarded on its own, so a throwing part leaves its default. For
            // example, a null result code makes getCode throw and leaves resultCodeValue at -1,
            // and non-String data leaves resultData empty.
            try { type = res.getType(); } catch (Exception e) {}
            try { resultCode = res.getResultCode(); } catch (Exception e) {}
            try { resultData = (String)res.getData(); } catch (Exception e) {}
            try { resultCodeValue = resultCode.getCode(); } catch (Exception e) {}
            try { resultMessage = resultCode.getMessage(); } catch (Exception e){}


            String errorMsg;

            String response = "onResultAPI SEMResultData getType["  + type
                    + "], getData[" + resultData
                    + "], getResultCode[" + resultCode
                    + "], getCode["+resultCodeValue
                    +"], getMessage[" +resultMessage+"]";
            LogHelper(response);


            // Fixed failure text. When the service supplies a message, the text gains the code and
            // message: code -13 with message "abc" gives the fixed text, a blank line, then "[-13]
            // abc".
            errorMsg = "\ud2f0\uba38\ub2c8 \uc560\ud50c\ub9bf \ubc1c\uae09\uc2e4\ud328";
            if(resultMessage != null && resultMessage.length() > 0) {
                errorMsg =
                        "\ud2f0\uba38\ub2c8 \uc560\ud50c\ub9bf \ubc1c\uae09\uc2e4\ud328" + "\n\n[" + resultCodeValue + "] " + resultMessage;
            }

            // Responses are routed by API type. Any type other than the three below is logged and
            // otherwise ignored.
            if(APITypeCode.STD_TRP_REQUEST_IS_TRANS_ISSUED.equals(type)) {
                if(APIResultCode.SUCCESS.equals(resultCode)) {
                    //STD_TRP_REQUEST_IS_TRANS_ISSUED
                    if("NONE".equals(resultData)) {
                        // NONE
                        showIssueDialog();
                    } else if("DELETED".equals(resultData)) {
                        // DELETED
                        showIssueDialog();
                    } else if("INSTALLED".equals(resultData)) {
                        // INSTALLED
                        requestTransportationEnable();
                    } else {
                        // Any other success payload is handled like INSTALLED and goes straight to
                        // enabling.
                        requestTransportationEnable();
                    }
                } else {
                    // STD_TRP_REQUEST_IS_TRANS_ISSUED
                    LogHelperAndSendAppLog(response);
                    // A failed status query ends the flow through the listener, without a dialog.
                    onSktOtaError(resultCodeValue, errorMsg);
                }
            } else if(APITypeCode.STD_TRP_REQUEST_ISSUE_TRANSPORTATION.equals(type)) {
                if(APIResultCode.SUCCESS.equals(resultCode)) {
                    //STD_TRP_REQUEST_ISSUE_TRANSPORTATION
                    requestTransportationEnable();
                }else{
                    // A failed issuance goes to showErrorDialog, which may offer a retry, instead
                    // of reporting to the listener.
                    showErrorDialog(resultCodeValue, errorMsg);
                }
            } else if(APITypeCode.STD_TRP_REQUEST_TRANSPORTATION_ENABLE.equals(type)) {
                if(APIResultCode.SUCCESS.equals(resultCode)) {
                    //STD_TRP_REQUEST_TRANSPORTATION_ENABLE
                    onSktOtaSuccess();
                }else {
                    // error -13 carrying "934" is still treated as success
                    if(resultCodeValue == -13
                            && resultMessage != null
                            && resultMessage.contains("934")) {
                        onSktOtaSuccess();
                    } else {
                        // Every other enable failure is logged to the app log and reported to the
                        // host.
                        LogHelperAndSendAppLog(response);
                        onSktOtaError(resultCodeValue, errorMsg);
                    }
                }
            }
        }

        @Override
        public void onDispatchAPI(SEMDispatchData req) {

        }
    };


    /**
     * Gets the service instance and connects it with the ID from UsimUtility. Results arrive later
     * through mTransportationSEManagerConnection.
     */
    private void initializeTransportation() {
        mTransportation = Transportation.getInstance(mContext);

        LogHelperAndSetCardReqCtt("initialize()");
        mTransportation.initialize(mUsimUtility.getSkStId(), mTransportationSEManagerConnection);
    }

    public static SktOtaFragment newInstance() {
        return new SktOtaFragment();
    }

    /**
     * onDetach clears the listener, so results arriving after detach are dropped here and in
     * onSktOtaSuccess.
     */
    private void onSktOtaError(int err_code, String err_msg) {
        if(mOnSktOtaListener != null) {
            mOnSktOtaListener.onSktOtaError(err_code, err_msg);
        }
    }

    private void onSktOtaSuccess() {
        if(mOnSktOtaListener != null) {
            mOnSktOtaListener.onSktOtaSuccess();
        }
    }


    /**
     * First request of the sequence; its answer decides in onResultAPI whether to issue or to
     * enable.
     */
    private void requestIsTransIssued() {
        LogHelperAndSetCardReqCtt("requestIsTransIssued()");
        mTransportation.requestIsTransIssued("D4100000030001");
    }

    private void requestIssueTransportation() {
        // Resets the label to 0% before the ticker starts counting again.
        tvComment.setText(mRes.getString(R.string.msg_err_04_01) + "(" + INIT_PERCENT+"%)");

        mHandler	= new ProgressHandler();
        if ( mThread != null )
        {
            mThread.interrupt();
            mThread = null;
        }

        // The ticker sleeps 650 ms before each post and sends counts 0 to 39, about 26 seconds,
        // regardless of when the service answers. An interrupt ends the loop through the caught
        // exception.
        mThread = new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                int nCount	= 0;
                while ( nCount < 40 )
                {
                    try {
                        Thread.sleep( 650 );
                        mHandler.sendMessage( mHandler.obtainMessage( nCount++ ) );

                    } catch (Exception e) {
                        LogHelper(e.getMessage());
                        break;
                    }
                }
            }

        };
        mThread.start();

        LogHelperAndSetCardReqCtt("requestIssueTransportation()");
        // Sent after the ticker starts. Its result returns as
        // STD_TRP_REQUEST_ISSUE_TRANSPORTATION, and success there leads to
        // requestTransportationEnable.
        mTransportation.requestIssueTransportation("D4100000030001");
    }

    private void requestTransportationEnable() {
        LogHelperAndSetCardReqCtt("requestTransportationEnable()");
        // Its result, STD_TRP_REQUEST_TRANSPORTATION_ENABLE, decides between success and error in
        // onResultAPI.
        mTransportation.requestTransportationEnable(1);
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, so the user must pick a
     * button. It is kept in mTmoneyDialog so the button listeners can dismiss it.
     */
    private void showDialog(String message, View.OnClickListener leftListener, View.OnClickListener rightListener, String leftCaption, String rightCaption){
        mTmoneyDialog = new TmoneyDialog(getActivity(), message, leftListener, rightListener, leftCaption, rightCaption);

        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    private void showErrorDialog(int code, String message){

        LogHelper(">>>>> code["+ code + "], message["+ message +"]");
        // The dialog's error code is the message itself only when the message equals "F1001", and
        // "B1001" otherwise.
        String err_code = message;
        if(!"F1001".equals(message)) {
            err_code = "B1001";
        }

        View.OnClickListener exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                getActivity().finish();
            }
        };

        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                requestIssueTransportation();
            }
        };

        String err_reason = null;
        // For -13, the message text is searched for digit sequences to pick a reason resource. The
        // checks run in order, so the first matching group wins, and a -13 with no match leaves
        // err_reason null.
        if(code == -13) {
            if(message.contains("923") || message.contains("924") || message.contains("922")){
                err_reason = mRes.getString(R.string.msg_err_SKT_OTA_923);
            } else if(message.contains("943") || message.contains("944")) {
                err_reason = mRes.getString(R.string.msg_err_usim_not_support);
            }else if(message.contains("801") || message.contains("802")){
                err_reason = mRes.getString(R.string.msg_err_SKT_OTA_801);
            } else if(message.contains("933")) {
                err_reason = mRes.getString(R.string.msg_err_tmoney_sem_933);
            }
        } else if (code == -40) {
            err_reason = mRes.getString(R.string.msg_err_tmoney_sem_m40);
        } else if (code == 80) {
            err_reason = mRes.getString(R.string.msg_err_tmoney_omd_80);
        } else if (code == -82) {
            err_reason = mRes.getString(R.string.msg_err_tmoney_omd_m82);
        } else if (code == -83) {
            err_reason = mRes.getString(R.string.msg_err_tmoney_omd_m83);
        } else if (code == -84) {
            err_reason = mRes.getString(R.string.msg_err_tmoney_omd_m84);
        } else if (code == -85) {
            // -85 shows no dialog. It opens SEIOInstallActivity in update mode, finishes the host
            // and the MainActivity held in MainActivity.MainContext, then returns.
            Intent seioIntent = new Intent(mContext,SEIOInstallActivity.class);
            seioIntent.putExtra(SEIOInstallActivity.EXTRA_BOOL_SEIO_UPDATE, true);
            startActivity(seioIntent);

            getActivity().finish();
            if(MainActivity.MainContext!=null){
                ((MainActivity)MainActivity.MainContext).finish();
            }
            return;
        }

        String otaMessage = null;
        if (message != null && message.length() > 0) {
            // For example, code -13 with message "abc" gives "-13:abc". An empty or null message
            // leaves it null.
            otaMessage = code + ":" + message;
        }

        // A known reason yields an exit-only dialog. An unmatched code gets the generic retry text
        // with exit and retry buttons, and retry reruns issuance.
        if(err_reason!=null) {
            showDialog(
                    mRes.getString(R.string.msg_err_SKT_OTA, err_code, otaMessage, err_reason)
                    , exitListener
                    , null
                    , mRes.getString(R.string.btn_exit)
                    , null);
        }else {
            showDialog(
                    mRes.getString(R.string.msg_err_SKT_OTA, err_code, otaMessage, mRes.getString(R.string.msg_err_SKT_OTA_retry))
                    , exitListener
                    , retryListener
                    , mRes.getString(R.string.btn_exit)
                    , mRes.getString(R.string.btn_retry));
        }

    }

    /**
     * Shown when the status query reports NONE or DELETED. Exit finishes the activity, and the
     * second button starts issuance.
     */
    private void showIssueDialog() {

        View.OnClickListener exitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                getActivity().finish();
            }
        };

        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();

                requestIssueTransportation();
            }
        };

        showDialog(
                mRes.getString(R.string.msg_err_04_02)
                ,exitListener
                , retryListener
                , mRes.getString(R.string.btn_exit)
                , mRes.getString(R.string.btn_check));
    }




    /**
     * This runs after onCreateView, so tvComment exists here. Any leftover ticker is stopped
     * before the label is reset and the service is initialized.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if ( mThread != null ) {
            mThread.interrupt();
            mThread = null;
        }

        tvComment.setText(mRes.getString(R.string.msg_err_04_01) + "(" + INIT_PERCENT+"%)");

        initializeTransportation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the context is not an Activity, and a
        // non-implementing activity gets the same exception explicitly.
        Activity activity = (Activity) context;
        if (!(activity instanceof OnSktOtaListener)) {
            throw new ClassCastException(activity.toString() + " must implemenet SktOtaFragment.mOnOtaListener");
        }
        mOnSktOtaListener = (OnSktOtaListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // mContext is the application context, and it is what the service, UsimUtility, logging
        // and the install intent use.
        mRes = getActivity().getResources();
        mContext = getActivity().getApplicationContext();

        mUsimUtility = UsimUtility.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; tvComment is captured here for the progress updates.
        View v = inflater.inflate(R.layout.intro_ota_fragment, null);

        tvComment = (TextView) v.findViewById(R.id.tv_comment);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(mTransportation != null) {
            mTransportation.finalize();
        }
        if ( mThread != null ) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener makes later onSktOtaSuccess and onSktOtaError calls do nothing.
        if(mOnSktOtaListener != null) {
            mOnSktOtaListener = null;
        }

        if(mTransportation != null) {
            mTransportation.finalize();
        }
        if ( mThread != null ) {
            mThread.interrupt();
            mThread = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates it, so
     * handleMessage runs there. The label text is read once at construction.
     */
    public class ProgressHandler extends Handler
    {
        private String m_strMsg		= "";

        public ProgressHandler() {
            m_strMsg = mRes.getString(R.string.msg_err_04_01);
        }

        @Override
        public void handleMessage( Message msg )
        {
            // The count is doubled into a percentage: what 15 shows 30%. The ticker's last count,
            // 39, shows 78%, and anything from LAST_PERCENT up is shown as 80%.
            int nLevel = msg.what;
            nLevel = nLevel*2;

            String strMsg = "";
            if ( nLevel < LAST_PERCENT ) {
                strMsg = m_strMsg + "(" + nLevel +"%)";
            } else {
                strMsg = m_strMsg + "("+LAST_PERCENT+"%)";
            }
            tvComment.setText(strMsg);
        }
    }

}
