/*
 * Requests polling settings from the server and saves them as one run-time string in TpoData.
 * updateTag builds a form with carrier, payment type and app code and sends it; onResponse parses
 * the reply and passes its item to setTagData, which stores it or keeps a fallback. The listener
 * is told of success in every outcome, including failures.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.dto.TagCheckItem;
import com.fenlera.dto.TagCheckRes;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;

import java.util.HashMap;

public class TpoInfoInstance extends HttpConnection {
	private final String TAG = TpoInfoInstance.class.getSimpleName();
	private Context mContext;
	private TpoData mTpoData;
	private String paymtType;

	/**
	 * OnTagListener
	 */
	private OnTagListener mOnTagListener;

	public TpoInfoInstance(Context context) {
		this.mContext = context;
	}

	/**
	 * This constructor is the one that sets TpoData and paymtType, which updateTag and setTagData
	 * use; "POSTPAY" if the partner platform is post-paid, otherwise "PREPAY".
	 */
	public TpoInfoInstance(Context context, boolean isPostpayPartner) {
		this.mContext = context;
		this.mTpoData = TpoData.getInstance(mContext);
		this.paymtType = isPostpayPartner ? "POSTPAY" : "PREPAY";
	}

	/**
	 * Stores "interval|from|to" from the response item; with no item, an existing stored value is
	 * kept, and the default "1|0600|2359" is written only when nothing is stored yet.
	 */
	private void setTagData(TagCheckItem items) {

		LogHelper.d(TAG, ">>>setTagData start " + items);

		if (items != null) {
			String interval = items.getINTERVAL();
			String from = items.getFROM();
			String to = items.getTO();
			mTpoData.setTpoRunTime(String.format("%s|%s|%s", interval, from, to));

		} else if (TextUtils.isEmpty(mTpoData.getTpoRunTime())) {

			mTpoData.setTpoRunTime(String.format("1|0600|2359"));
		}

		// Runs for every path, so the listener's success callback also fires after a failed or
		// empty response.
		if (mOnTagListener != null) {
			mOnTagListener.onTagResultSuccess();
		}

	}

	/**
	 * callback on response
	 */
	@Override
	public void onResponse(String rspCd, byte[] object) {

		// Null bodies, parse errors and a null parsed response all end in setTagData(null), so the
		// fallback rule applies to each.
		try {

			if (object != null) {

				Gson gson = new Gson();

				String docStr = new String(object);

				String mCmd = getCMD();
				LogHelper.d(TAG, "### [" + mCmd + "] url:" + getUrl());
				LogHelper.d(TAG, "### [" + mCmd + "] object:" + docStr);

				TagCheckRes tagRes = gson.fromJson(docStr, TagCheckRes.class);

				setTagData(tagRes.getParam());

			} else {
				setTagData(null);
			}

		} catch (Exception e) {
			setTagData(null);
		}
	}

	// ### set call back listener
	public void setOnTagListener(OnTagListener listener) {
		mOnTagListener = listener;
	}

	/**
	 * Sends command "A0040" to the polling URL; the reply comes back through onResponse.
	 */
	public void updateTag() {

		LogHelper.d(TAG, ">>>>> updateTag");
		String strMtelcmType;
		Config config = Config.getInstance(mContext);
		TmoneyData td = TmoneyData.getInstance(mContext);
		ServerConfig serverConfig = ServerConfig.getInstance(mContext);

		// Any device that is neither of the first two checked carriers is reported as the third.
		if (config.isSKT()) {
			strMtelcmType = "SKT";
		} else if (config.isKT()) {
			strMtelcmType = "KT";
		} else {
			strMtelcmType = "LGU";
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("mtelcmType", strMtelcmType);
		map.put("paymtType", paymtType);
		// App code is the stored setup value for the TPO code key.
		map.put("appCode", td.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TPO_CODE.getCode()));

		LogHelper.d(TAG, "### [A0040] data:" + map.toString());

		request("A0040", serverConfig.getTpoPollingUrl(), map, HttpConnection.MEDIA_TYPE_MKTP);
	}
}
