package com.fenlera.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenlera.content.PaycoReceiver;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.preferences.TmoneyData;

/**
 * PAYCO partner function: PaycoReceiver (which refreshes the card through PaycoService) is
 * switched on only while the user's partner code is PAYCO. Called again whenever the partner
 * code changes.
 */
public class PaycoFunction {
	private Context mContext;

	public PaycoFunction(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setFunction() {
		boolean isPayco = TmoneyData.getInstance(mContext).isPartnerPlatform(CodeConstants.EPARTNER_CODE.PAYCO);
		mContext.getPackageManager().setComponentEnabledSetting(new ComponentName(mContext, PaycoReceiver.class),
				isPayco ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	public void Destroy() {
		mContext = null;
	}
}
