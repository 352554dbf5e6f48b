/*
 * Base activity for payment screens that takes on shared lifecycle chores: it listens for a local
 * "finishAll" broadcast that closes the screen, records its class name in MainData, runs
 * DroidXHelper only between resume and pause, and clears RxJava subscriptions and dialogs on
 * destroy. setContentView also applies the app font and wires a shared title bar whose left button
 * goes back and right button finishes. The dialog helpers keep at most one message dialog and one
 * loading dialog, and each message dialog shown first dismisses both.
 */
package com.garsato.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.utils.DroidXHelper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PayBaseActivity extends FragmentActivity {

    /**
     * getClass gives the runtime subclass, so the recorded activity name is that of the concrete
     * screen.
     */
    protected final String TAG = getClass().getSimpleName();

    protected PayBaseActivity mActivity;
    protected Context mContext;
    protected TmoneyDialog mDialog;
    protected TmoneyProgressDialog mTmoneyProgress;

    private ImageButton btn_right;
    private ImageButton btn_left;
    private TextView tv_title;

    /**
     * Subscriptions added through addDisposable are disposed by clear in onDestroy; the container
     * itself stays usable.
     */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    // "finishAll" 수신 시 종료, OnDestroy 시점에 unregister 함.
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Every live instance registered in onCreate closes when any local "finishAll"
            // broadcast is sent.
            PayBaseActivity.this.finish();
        }
    };

    /**
     * Layouts without these ids leave the fields null, and every later use checks for null;
     * calling this from setContentView keeps the fields in step with the latest layout.
     */
    private void initTitleView() {

        tv_title = (TextView) findViewById(R.id.tv_title);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (ImageButton) findViewById(R.id.btn_right);

        // 뒤로가기
        if (btn_left != null) {
            btn_left.setOnClickListener(v -> onBackPressed());
        }

        // 닫기 [X]
        if (btn_right != null) {
            btn_right.setOnClickListener(v -> finish());
        }
    }

    public void addDisposable(Disposable disposable) {

        mCompositeDisposable.add(disposable);
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * The view must be attached to a window, since its window token decides which window loses the
     * keyboard.
     */
    public void hideKeyboard(Context context, View view) {
        // get the InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // hide the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Nulling the field after dismissing means the next show builds a fresh dialog and repeated
     * calls do nothing.
     */
    public void hidePayDialog() {

        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
    }

    public void hidePayLoading() {

        if (mTmoneyProgress != null) {
            if (mTmoneyProgress.isShowing())
                mTmoneyProgress.dismiss();
            mTmoneyProgress = null;
        }
    }

    /**
     * The comparison is case-sensitive, so "y" and null both give false.
     */
    public boolean isYes(String yn) {
        return "Y".equals(yn);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate: the keyboard starts hidden and the window resizes when it
        // does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, new IntentFilter("finishAll"));

        mActivity = this;
        mContext = this;

        MainData.getInstance(this).setActivityName(TAG);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // This pairs with the registration in onCreate so the receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

        hidePayLoading();
        hidePayDialog();

        mCompositeDisposable.clear();

    }

    @Override
    protected void onPause() {

        super.onPause();
        DroidXHelper.getInstance().stop();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Starting on resume and stopping on pause keeps DroidXHelper running only while this
        // screen is in the foreground.
        DroidXHelper.getInstance().start(this);
    }

    protected void setBackgrounds(View v, int padding, boolean isLinear) {
        if (isLinear) {
            v.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pay_drawable_r4_round));
        } else {
            v.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.pay_drawable_r4_7765_round2));
        }
        // Only horizontal padding is applied, in pixels; top and bottom padding are reset to zero.
        v.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void setContentView(int id) {

        // Only this int overload adds font and title setup; the other setContentView overloads
        // skip both.
        super.setContentView(id);

        AppManager appMgr = AppManager.getInstance(this);
        appMgr.setFont((ViewGroup) findViewById(android.R.id.content));

        initTitleView();
    }

    public void setTitleText(String title) {

        if (tv_title != null)
            tv_title.setText(title);
    }

    public void setTitleView(String title, boolean isback, boolean isForceTerminate) {

        if (tv_title != null)
            tv_title.setText(title);
        if (btn_left != null)
            btn_left.setVisibility(isback ? View.VISIBLE : View.GONE);
        if (btn_right != null)
            btn_right.setVisibility(isForceTerminate ? View.VISIBLE : View.GONE);
    }

    public void showKeyboard(Context context, View view) {
        // get the InputMethodManager
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(view, 0);
    }

    public void showPayDialog(int msgId) {

        // The single-button form defaults to the OK label and a dialog that cannot be cancelled.
        showPayDialog(getString(msgId), null, getString(R.string.pay_btn_ok), false);

    }

    public void showPayDialog(int msgId, View.OnClickListener rightClick, int btn, boolean isCancelable) {

        showPayDialog(getString(msgId), rightClick, getString(btn), isCancelable);

    }

    public void showPayDialog(int msgId, View.OnClickListener leftClick, View.OnClickListener rightClick, int btnLeft, int btnRight, boolean isCancelable) {

        showPayDialog(getString(msgId), leftClick, rightClick, getString(btnLeft), getString(btnRight), isCancelable);

    }

    public void showPayDialog(String msg) {
        showPayDialog(msg, null, getString(R.string.pay_btn_ok), false);

    }

    public void showPayDialog(String msg, View.OnClickListener leftClick, View.OnClickListener rightClick, String btnLeft, String btnRight, boolean isCancelable) {

        try {
            hidePayLoading();
            hidePayDialog();
            // Each button first dismisses the dialog held in mDialog and then forwards the click,
            // so callers need not dismiss it themselves.
            mDialog = TEtc.getInstance().TmoneyDialog(this, msg, v -> {

                mDialog.dismiss();

                if (leftClick != null)
                    leftClick.onClick(v);

            }, v -> {

                mDialog.dismiss();

                if (rightClick != null)
                    rightClick.onClick(v);

            }, btnLeft, btnRight, isCancelable);

        } catch (Exception e) {
            // A failure while building the dialog is only printed, which can leave mDialog null.
            e.printStackTrace();
        }

    }

    public void showPayDialog(String msg, View.OnClickListener rightClick, String btn, boolean isCancelable) {

        try {
            hidePayLoading();
            hidePayDialog();
            mDialog = TEtc.getInstance().TmoneyDialog(this, msg, v -> {
                mDialog.dismiss();

                if (rightClick != null)
                    rightClick.onClick(v);

            }, btn, isCancelable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPayLoading() {

        // While a loading dialog exists, later calls are ignored, including one with a different
        // message; it cannot be cancelled, so hidePayLoading is the only way to close it.
        if (mTmoneyProgress == null) {

            mTmoneyProgress = new TmoneyProgressDialog(this);
            mTmoneyProgress.setCancelable(false);
            mTmoneyProgress.show();
        }
    }

    public void showPayLoading(String msg) {

        if (mTmoneyProgress == null) {

            mTmoneyProgress = new TmoneyProgressDialog(this, msg);
            mTmoneyProgress.setCancelable(false);
            mTmoneyProgress.show();
        }
    }

}
