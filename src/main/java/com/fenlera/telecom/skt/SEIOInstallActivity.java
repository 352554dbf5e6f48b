/*
 * Sends the user to an app store to install or update the SEIO service, then checks the result
 * when the user comes back. onCreate opens the store only on a fresh start. The next onResume runs
 * checkSESFramework: if SEIO is ready, it relaunches this app's launcher activity; otherwise it
 * shows an error. In both cases the activity then finishes.
 */
package com.fenlera.telecom.skt;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.soldarix.utils.helper.AppInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;

public class SEIOInstallActivity extends BaseFragmentActivity {
	/**
	 * Intent extra; when it is true, the toast shown before the store opens uses the update
	 * message instead of the install message.
	 */
	public static String EXTRA_BOOL_SEIO_UPDATE = "SEIO_UPDATE";
	private boolean firstOnResume = true;
	/**
	 * Despite its name, it shows a toast, not a dialog, and then starts the store page chosen by
	 * AppManager's configured update store.
	 */
	private void showInstallInAppDialog(boolean update) {
		TEtc.getInstance().ToastShow(getApplicationContext(),getString(update?R.string.toast_msg_err_tmoney_omd_m85:R.string.toast_msg_err_00_01));

		AppManager amanager = AppManager.getInstance(getApplicationContext());
		try {
			// Google Play, otherwise ONE store
			if(amanager.getUpdateInstallStore() == AppManager.USE_GPLAY) {
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.cysanix.seio")));
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("onestore://common/product/0000397902"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		} catch (Exception e) {
			// If the store activity cannot be started, the store name is shown in an error toast
			// and the activity finishes, so it does not sit empty.
			TEtc.getInstance().ToastShow(getApplicationContext(),getString(R.string.toast_msg_err_03_02, amanager.getUpdateStoreName()));
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance skips the store launch and treats the next resume as the user's
		// return.
		if (savedInstanceState == null) {
			firstOnResume = true;
			showInstallInAppDialog(getIntent().getBooleanExtra(EXTRA_BOOL_SEIO_UPDATE,false));
		} else{
			firstOnResume = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after a fresh start comes right after the store launch, so it is
		// skipped; only a later resume runs the version check.
		if(firstOnResume==false){
			if (SEIOAgent.checkSESFramework(this) != SEIOAgent.ASSET_STATUS_EXIST) {
				TEtc.getInstance().ToastShow(this,getString(R.string.toast_msg_err_02_02));
				finish();
				return;
			}else {
				// Failures while relaunching the app are only logged; finish() still runs
				// afterwards.
				try {
					PackageManager pm = getPackageManager();
					String pkg = AppInfoHelper.getAppPackageName(this);
					Intent i = pm.getLaunchIntentForPackage(pkg);
					i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(i);
				} catch (Exception ex) {
					LogHelper.e("SEIOInstallActivity", LogHelper.printStackTraceToString(ex));
				}
				finish();
			}
		}
		firstOnResume = false;
	}
}
