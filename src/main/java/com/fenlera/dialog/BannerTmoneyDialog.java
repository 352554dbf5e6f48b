/*
 * Hosts a banner popup as an activity that places a BannerTmoneyDialogFragment into its frame and
 * returns RESULT_OK. The static mIsBackPressed flag is cleared on creation and set when back is
 * pressed, so other code can tell how the screen closed. On onStart the screen records its name in
 * MainData. onRestart uses that name to decide whether to open the lock screen.
 */
package com.fenlera.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.activity.LockScreenActivity;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;

public class BannerTmoneyDialog extends BaseFragmentActivity {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Shared across all instances: onCreate resets it to false and onBackPressed sets it to true.
     */
    public static boolean mIsBackPressed = false;
    private BannerTmoneyDialogFragment m_dialogFragment = null;

    private SettingsData mSettingsData;
    private MainData mMainData;

    private void SetFragment() {
        m_dialogFragment = new BannerTmoneyDialogFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_fragment_area, m_dialogFragment).commit();
    }

    private void SetReference() {
        setContentView(R.layout.banner_dialog_tmoney);

        mMainData = MainData.getInstance(this);

        mSettingsData = SettingsData.getInstance(getApplicationContext());

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * The fragment is removed after finishing with commitAllowingStateLoss, so the transaction
     * does not throw if the activity state has already been saved.
     */
    public void finish() {
        super.finish();

        FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
        fTrans.remove(m_dialogFragment);
        fTrans.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        mIsBackPressed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsBackPressed = false;

        SetReference();
        SetFragment();

        // The result is set at creation, so the caller receives RESULT_OK even when the screen is
        // left with back.
        setResult(RESULT_OK);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Show the lock screen when returning to this screen with app lock enabled
        if (mMainData.getActivityName().equals(TAG)){
            if (mSettingsData.getLockApp()) {
                Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMainData.setActivityName(TAG);
    }
}
