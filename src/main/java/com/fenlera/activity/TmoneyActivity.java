/*
 * Base activity for the app's screens, covering analytics names, click throttling, Rx subscription
 * cleanup, a shared close signal, permission handling and the app lock on return. onCreate loads
 * the MainData, TmoneyData and SettingsData singletons that the other methods read, so getGubun
 * and onRestart depend on it having run. onStart records the subclass name in MainData, and
 * onRestart compares that record with TAG to decide whether to open LockScreenActivity.
 * Subscriptions added through addDisposable or clickObservable are cleared in onDestroy.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.ActivityObserve;
import com.fenlera.utils.DroidXHelper;
import com.fenlera.utils.PermissionUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TmoneyActivity extends FragmentActivity {
    /**
     * Runtime class name, so each subclass gets its own value, for example "GiftMainActivity",
     * which onRestart matches.
     */
    private final String TAG = getClass().getSimpleName();

    private TmoneyData mTmoneyData;
    private MainData mMainData;
    private SettingsData mSettingsData;
    private TmoneyDialog mTmoneyDialog;

    /**
     * clear in onDestroy disposes every subscription added here and leaves the container usable.
     */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    public boolean mIsKill = false;
    /**
     * Static, so one flag covers every instance: setRestartActivity(false) makes each
     * TmoneyActivity finish on its next onRestart, and setRestartActivity(true) turns that off.
     */
    private static boolean doNotRestart = false;

    public static void setRestartActivity(boolean result) {
        doNotRestart = !result;
    }

    public String TAG() {
        return TAG;
    }

    public void addDisposable(Disposable disposable) { mCompositeDisposable.add(disposable); }

    public void onDisposable(Disposable disposable) { addDisposable(disposable); }

    public void clearDisposable() { mCompositeDisposable.clear(); }

    public void clickLogEvent(View view) {
        clickLogEvent(view, getName());
    }

    public void clickLogEvent(View view, String name) {
        if (view == null) return;

        String event = "";

        // Button and CheckedTextView are both TextView subclasses, so this first test takes their
        // text; any other view yields an empty event, which logEvent drops.
        if (view instanceof TextView) {
            event = ((TextView)view).getText().toString();
        } else if (view instanceof Button) {
            event = ((Button)view).getText().toString();
        } else if (view instanceof CheckedTextView) {
            event = ((CheckedTextView)view).getText().toString();
        }

        logEvent(event, name);
    }

    /**
     * throttleFirst passes the first click and drops any click within the next 300 ms.
     * doOnSubscribe registers the subscription so onDestroy disposes it, and map emits the view
     * instead of the click event.
     */
    public <T extends View> Observable<T> clickObservable(T view) {
        return RxView.clicks(view)
                .throttleFirst(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .map(o -> view);
    }

    public <T extends View> Observable<T> clickObservable(T parent, int id) {
        return clickObservable(parent.findViewById(id));
    }

    @Override
    public void finish() {
        super.finish();
        LogHelper.d(TAG, ">>@@finish");
    }

    public String getGubun() {
        String gubun = "";

        // The post-paid check runs first, so a platform matching both gets "Post_", and matching
        // neither gives an empty prefix.
        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) gubun = "Post_";
        else if (mTmoneyData.isPrePaidPlatform()) gubun = "Pre_";

        return gubun;
    }

    /**
     * Subclasses override this with their screen name; the empty default makes setCurrentScreen
     * skip and logEvent add no name part.
     */
    public String getName() {
        return "";
    }

    protected TmoneyData getTmoneyData() {
        return mTmoneyData;
    }

    public void logEvent(String event) {
        logEvent(event, getName());
    }

    public void logEvent(String event, Bundle bundle) {
        // Unlike the string overload, the event name is sent without the platform prefix and
        // without removing whitespace.
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Builds prefix + name + "_" + event with spaces and newlines removed. Example: event "Log in"
     * and name "Point Home" on a pre-paid platform give "Pre_PointHome_Login"; an empty name gives
     * "Pre_Login".
     */
    public void logEvent(String event, String name) {
        if (TextUtils.isEmpty(event)) return;

        final String gubun = getGubun();

        String result = event.replace(" ", "").replace("\n", "");

        if (!TextUtils.isEmpty(name)) {
            result = name.replace(" ", "").replace("\n", "") + "_" + result;
        }

        result = gubun + result;

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(result, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainData = MainData.getInstance(TmoneyActivity.this.getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(TmoneyActivity.this.getApplicationContext());
        mSettingsData = SettingsData.getInstance(TmoneyActivity.this.getApplicationContext());

        LogHelper.d("TmoneyActivity", "TmoneyActivity::onCreate");

        // Each TmoneyActivity subscribes to the shared Close stream, and an emission sets mIsKill
        // and finishes the screen. The subscription goes into mCompositeDisposable so onDestroy
        // stops it.
        ActivityObserve.Close
                .doOnNext(o -> LogHelper.i(TAG, "ActivityObserve.Close"))
                .doOnSubscribe(disposable -> mCompositeDisposable.add(disposable))
                .subscribe(o -> {
                    mIsKill = true;
                    finish();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogHelper.i(TAG, ">>>>> Destroy");

        mCompositeDisposable.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();

        DroidXHelper.getInstance().stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PermissionUtils.REQUEST_ALL_PERMISSION) {
            // A refused permission shows a toast and closes this screen; a full grant restarts the
            // flow at IntroActivity and closes this one.
            if (!PermissionUtils.isGrantedAll(permissions, grantResults)) {
                TEtc.getInstance().ToastShow(TmoneyActivity.this, getString(R.string.toast_msg_finish_denied_permission));
                finish();
            } else {
                startActivity(new Intent(this, IntroActivity.class));
                finish();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogHelper.d(TAG, ">>@@onRestart - doNotRestart : " + doNotRestart);
        // Checked before the lock logic, so a screen that closes here never opens the lock screen.
        if (doNotRestart) {
            finish();
            return;
        }
        if (TAG.equals("GiftMainActivity") ||
                TAG.equals("LoadMethodChoiceActivity") ||
                TAG.equals("HistoryMainActivity") ||
                TAG.equals("LoadMyInfoActivity")) {

            // A null setting counts as "N", and surrounding spaces are trimmed before the
            // comparison.
            String lockpass = mSettingsData.getLockPass();

            if (lockpass == null) lockpass = "N";

            // onRestart runs before onStart, so the stored name still equals TAG only if no other
            // screen recorded its name since this one started.
            if (lockpass.trim().equals("Y") && mMainData.getActivityName().equals(TAG) && mSettingsData.getLockApp()) {
                Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
                startActivity(intent);
            }
        } else {

            LogHelper.d(TAG, "mMainData.getActivityName():" + mMainData.getActivityName());
            LogHelper.d(TAG, "TAG:" + TAG);

            // The "NFilter" name, like any name other than TAG, opens no lock screen.
            if (mMainData.getActivityName().equals("NFilter")) {
            } else if (mMainData.getActivityName().equals(TAG)) {
                if(mSettingsData.getLockApp()) {
                    Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        DroidXHelper.getInstance().start(this);

        // requests missing permissions; the answer arrives in onRequestPermissionsResult
        PermissionUtils.checkRequestPermission(this, PermissionUtils.REQUEST_ALL_PERMISSION, true);

        // Reports getName to analytics on every resume.
        setCurrentScreen();
    }

    /**
     * Empty hook called by showRetryDialog; subclasses override it to repeat the work identified
     * by requestCode.
     */
    protected void onRetry(int requestCode) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogHelper.d(TAG, ">>@@onStart");
        mMainData.setActivityName(TAG);
    }

    public void setCurrentScreen() {
        setCurrentScreen(getName());
    }

    public void setCurrentScreen(String name) {
        if (TextUtils.isEmpty(name)) return;

        // Example: name "Point Home" on a pre-paid platform is reported as "Pre_SCN_PointHome".
        final String gubun = getGubun() + "SCN_";

        String result = name.replace(" ", "").replace("\n", "");
        result = gubun + result;

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, result, null);
    }

    public void showRetryDialog(String errorMsg, final int requestCode) {
        // The first listener only dismisses; the second dismisses and then calls onRetry with
        // requestCode.
        View.OnClickListener okListner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
            }
        };

        View.OnClickListener cancelListner = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                onRetry(requestCode);
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, errorMsg, okListner, cancelListner,
                getString(R.string.btn_cancel),
                getString(R.string.btn_retry));
        // Touches outside the dialog do not close it.
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();

    }
}
