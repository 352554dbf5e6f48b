/*
 * Builds user-facing error messages from string resources. The private getString overloads look
 * strings up by resource id or by name, with or without format arguments. When a lookup throws,
 * they fall back to the msg_err_unknown text. The public methods choose a message from the network
 * state or a result code.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.content.res.Resources;

import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.log.LogHelper;

public class MessageManager {
	private final String TAG = MessageManager.class.getSimpleName();

	private Resources mResources;
	private Context mContext;

	public MessageManager(Context context) {
		mContext = context;
		mResources = mContext.getResources();
	}

	public Context getContext() {
		return mContext;
	}

	private String getString(int res) {
		try {
			return mResources.getString(res);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			// A missing or bad resource yields the generic unknown-error text instead of an
			// exception.
			return getString(R.string.msg_err_unknown);
		}
	}

	private String getString(int res, Object... params) {
		try {
			return mResources.getString(res, params);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			return getString(R.string.msg_err_unknown);
		}
	}

	private String getString(String resAlias) {
		try {
			String resultMessage = null;
			// An unknown name gives id 0. Its lookup throws inside getString(int), which returns
			// the unknown-error text.
			int resid = mResources.getIdentifier(resAlias, "string", AppInfoHelper.getAppPackageName(getContext()));
			resultMessage = getString(resid);

			if (resultMessage != null) {
				return resultMessage;
			}
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
		return getString(R.string.msg_err_unknown);
	}

	private String getString(String resAlias, Object... params) {
		try {
			String resultMessage = null;
			int resid = mResources.getIdentifier(resAlias, "string", AppInfoHelper.getAppPackageName(getContext()));
			resultMessage = getString(resid, params);

			if (resultMessage != null) {
				return resultMessage;
			}
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
		return getString(R.string.msg_err_unknown);
	}

	public String getIOExceptionMessage() {
		String message = "";

		// With no connectivity the message says no network was found; otherwise it asks the user
		// to retry the server.
		if (!DeviceInfoHelper.isNetworkState(getContext())) {
			message = getString(R.string.msg_err_network_not_found);
		} else {
			message = getString(R.string.msg_err_nerwork_server_failure_retry);
		}

		return message;
	}

	public String getUsimServiceMessage(String resultCode, String resultMessage) {
		String message = "";

		// Only "52" is replaced, with the network-based message from getIOExceptionMessage; "500"
		// and every other code return the server's message as given.
		if ("500".equals(resultCode)) {
			message = resultMessage;
		} else if ("52".equals(resultCode)){						
			message = getIOExceptionMessage();
		} else {
			message = resultMessage;
		}

		return message;
	}
}
