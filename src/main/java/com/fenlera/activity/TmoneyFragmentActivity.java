/*
 * Base for fragment screens that handles only the app lock: onStart records the subclass name in
 * MainData, and onRestart opens LockScreenActivity when that record still matches and the lock
 * setting is on. onCreate loads both singletons those checks read.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenlera.preferences.MainData;
import com.fenlera.preferences.SettingsData;

public class TmoneyFragmentActivity extends BaseFragmentActivity {
    private final String TAG = getClass().getSimpleName();
    private MainData mMainData;

    private SettingsData mSettingsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainData = MainData.getInstance(TmoneyFragmentActivity.this.getApplicationContext());
        mSettingsData = SettingsData.getInstance(TmoneyFragmentActivity.this.getApplicationContext());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Unlike TmoneyActivity, there is no restart flag or "NFilter" case here; only the stored
        // name is compared with TAG.
        if (mMainData.getActivityName().equals(TAG)) {
            if(mSettingsData.getLockApp()) {
                Intent intent = new Intent(getApplicationContext(), LockScreenActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mMainData.setActivityName(TAG);
    }
    
}
