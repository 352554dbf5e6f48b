/*
 * Returns a no-network message when there is no connection, and otherwise a server-failure message
 * asking the user to retry.
 */
package com.fenlera.content;

import android.content.Context;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;

public class ErrorManager {
	public static String getCommErrorMsg(Context context) {
		String message = null;
		if (!DeviceInfoHelper.isNetworkState(context)) {
			message = context.getString(R.string.msg_err_network_not_found);
		}else{
			message = context.getString(R.string.msg_err_nerwork_server_failure_retry);
		}
		
		return message;
	}
}
