/*
 * Shows one blocking message, taken from the launching intent's "errMsg" extra, over a dimmed
 * background; pressing OK calls PayUICommonUtil.finishAll. onCreate wraps the message in a Bundle
 * and sends it to a main-looper Handler, which builds the dialog later on the main thread. When
 * the "isAutoLogin" extra is true it also starts a PayMPZC1431Instance request whose results are
 * ignored.
 */
package com.garsato.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.fenlera.R;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1431Instance;
import com.garsato.utils.PayUICommonUtil;

public class PayFinishDialogActivity extends PayBaseActivity
{
    protected final String TAG = getClass().getSimpleName();
    private TmoneyDialog mTmoneyDialog = null;

    /**
     * Expects msg.obj to be a Bundle; any other object fails the cast, and a missing "msg" key
     * gives a null message.
     */
    Handler infoHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            Bundle bundle = (Bundle) msg.obj;
            final String errMsg = bundle.getString("msg");

            mTmoneyDialog = new TmoneyDialog(PayFinishDialogActivity.this, errMsg, (v) ->
            {
                PayUICommonUtil.finishAll(mContext);
            }, mContext.getString(R.string.pay_btn_ok));

            // Neither a touch outside nor the back key closes it, so OK is the only way out.
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.setCancelable(false);
            mTmoneyDialog.show();
        }
    };

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LogHelper.d(TAG, TAG + " :: onCreate");
        mIsActivity = true;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // A fresh LayoutParams replaces the window attributes; dimAmount runs from 0 (no dim) to 1
        // (fully dark).
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes(layoutParams);

        Intent intent = getIntent();
        // A missing extra gives null, which is passed on as the dialog text.
        String errMsg = intent.getStringExtra("errMsg");
        boolean isAutoLogin = intent.getBooleanExtra("isAutoLogin", false);
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("msg", errMsg);
        msg.obj = bundle;
        // sendMessage queues the message, so the dialog is built after onCreate and the rest of
        // the current main-thread work finish.
        infoHandler.sendMessage(msg);

        if(isAutoLogin) autoLogin();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Closes the dialog if the activity is destroyed while it is still shown; clearing the
        // field avoids a second dismiss.
        if(mTmoneyDialog != null)
        {
            mTmoneyDialog.dismiss();
            mTmoneyDialog = null;
        }
    }

    public static boolean mIsActivity = false;

    private void autoLogin()
    {
        // 로그인 처리
        new PayMPZC1431Instance(this, new PayAPIInstance.OnPayApiListener()
        {
            @Override
            public void onPayAPIError(String service, String code, String msg)
            {

            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO)
            {
                // 이후 flow 없음
            }
        }).execute();
    }
}
