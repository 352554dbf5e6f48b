/*
 * Opens a store page so the user can install an update, then finishes at once. A "pkg" extra sends
 * the user to Play for that package. Without it, AppManager's configured store picks Play for this
 * app or the one-store product for the telecom code. Any other store, or any exception, ends in a
 * toast instead.
 */
package com.fenlera.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldarix.utils.helper.AppInfoHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.manager.AppManager;

/**
 * 업데이트 설치를 위해 스토어로 이동한다.
 * 0: Google Play
 * 1, 2, 3: 원스토어
 */
public class UpdateInstallActivity extends BaseFragmentActivity {

	// 통신사 코드별 원스토어 상품 ID
	public static final String[] TMONEY_TSTORE_PID = {
		"",
		"0000145201",
		"0000399218",
		"0000399743"
	};

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the first creation runs the redirect; a recreated instance with saved state skips
        // it.
        if (savedInstanceState == null)
        {
        	showUpdateInstallDialog();
        }
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
	/**
	 * No dialog is shown; the method builds a store URL, starts it and finishes.
	 */
	private void showUpdateInstallDialog() 
	{
		Context mContext = getApplicationContext();
		String url = null;
		AppManager appManager = AppManager.getInstance(mContext);
		String appName = appManager.getUpdateStoreName();
		try 
		{
			String packageName = getIntent().getStringExtra("pkg");
			
			// 패키지명이 전달되면 플레이스토어로 스키마 호출
			if (!TextUtils.isEmpty(packageName)) {
				url = "market://details?id=" + packageName;
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			    finish();
			    return;
			}
			
			int updateInstallStore = appManager.getUpdateInstallStore();
			
			switch(updateInstallStore) 
			{
				case AppManager.USE_GPLAY: // Google Play
					url = "market://details?id=" + AppInfoHelper.getAppPackageName(getApplicationContext());
					break;
				case AppManager.USE_TSTORE:
				case AppManager.USE_OLLEH:
				case AppManager.USE_OZSTORE: // 원스토어
					// The telecom code indexes TMONEY_TSTORE_PID; for example, code 2 gives
					// product "0000399218". A code of 4 or more throws, and the catch turns that
					// into a toast and finish.
					url = "onestore://common/product/" + TMONEY_TSTORE_PID[Config.getInstance(mContext).getTelecomCode()];
					break;
				default: // 그 외에 앱스토어
					TEtc.getInstance().ToastShow(mContext, getString(R.string.toast_msg_err_03_02,  appName));
					break;
			}

			// The default case leaves url null, so only its toast is shown before finishing.
			if(url != null) {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			finish();
		}catch(Exception e) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_03_02, appName));		
			finish();
		}
	}
}
