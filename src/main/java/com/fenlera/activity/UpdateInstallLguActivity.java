/*
 * Sends the LG U+ build to a fixed store page for its update and finishes straight away. Play and
 * the three one-store codes map to hard-coded targets; any other store, or a failure to start the
 * intent, shows a toast instead.
 */
package com.fenlera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;

/**
 * LG U+용 앱의 업데이트 설치를 위해 스토어로 이동한다.
 */
public class UpdateInstallLguActivity extends BaseFragmentActivity 
{


    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // As in UpdateInstallActivity, a recreated instance does not redirect again.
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
    
	private void showUpdateInstallDialog() 
	{
		String url = null;
		AppManager appManager = AppManager.getInstance(getApplicationContext());

		try 
		{
			// Unlike UpdateInstallActivity, no "pkg" extra or telecom code is read; both targets
			// are fixed.
			int updateInstallStore = appManager.getUpdateInstallStore();
			
			switch(updateInstallStore) 
			{
				case AppManager.USE_GPLAY: // Google Play
					url = "market://details?id=com.lgt.tmoney";
					break;
				case AppManager.USE_TSTORE:
				case AppManager.USE_OLLEH:
				case AppManager.USE_OZSTORE: // 원스토어
					url = "onestore://common/product/0000399743";
					break;
				default: // 그 외에 앱스토어
					// The default case leaves url null, so only this toast is shown before
					// finishing.
					TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_00_11));
					break;
			}

			if(url != null && !TextUtils.isEmpty(url)) {
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			finish();
		}catch(Exception e) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_00_11));		
			finish();
		}
	}
}
