package com.fenlera.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.fenlera.log.LogHelper;
import com.fenlera.view.Utils;

public class SmsReceiver extends BroadcastReceiver 
{
	private final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";	
	private final String TAG 	= SmsReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Utils.getPowerService(context, TAG);
		String action = intent.getAction();
		if(ACTION_SMS_RECEIVED.equals(action))
		{
			try
			{	
				Bundle bundle			= intent.getExtras();
				// Each PDU is one part of a possibly multi-part message; the bodies are joined in
				// array order. Any failure, such as missing extras, is caught below and only
				// logged.
				Object messages[]		= (Object[])bundle.get("pdus");
				String strSMS			= "";
				for(int i=0; i<messages.length; i++)
				{
					SmsMessage smsMessage	= SmsMessage.createFromPdu((byte[])messages[i]);
					strSMS = strSMS + smsMessage.getMessageBody().toString();
				}

				LogHelper.d(TAG, "sms onReceive");

				int idx = strSMS.indexOf("http://sms-link.example:84/tch/mw/nm.jsp");
				int idx2 = strSMS.indexOf("http://sms-link.example/tch/mw/p.jsp");
				if(idx >= 0 || idx2 >= 0) {
					String URL = strSMS.substring(strSMS.indexOf("http://"), strSMS.length());
					URL = URL.trim();

					Uri uri = Uri.parse(URL);

					String s = uri.getQueryParameter("s");
					String t = uri.getQueryParameter("t");
					if (s == null || "".equals(s) || t == null || "".equals(t)) {
						return;
					}
					StringBuffer mTId = new StringBuffer(t);

					// left-pad the tid with zeros to 10 digits
					if (t.length() < 10) {
						// The bound reads t, which the loop does not change: t "4567" gets six
						// zeros and becomes "0000004567", and a t of ten or more characters is
						// left as is.
						for (int i = 0; i < (10 - t.length()); i++) {
							mTId.insert(0, "0");
						}
					}
					t = mTId.toString();

					if (s == null || "".equals(s) || t == null || "".equals(t)) {
						return;
					}

					Intent goIntent = new Intent(Intent.ACTION_VIEW);
					// Required because the receiver's context is not an activity.
					goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					goIntent.setData(Uri.parse("tmoney://param?oid=1111&pgid=&ttype=&sid=" + Uri.encode(s) + "&tid=" + Uri.encode(t)));
					context.startActivity(goIntent);
				}
			}
			catch (Exception e)
			{
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
		}
	}
}
