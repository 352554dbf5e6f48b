/*
 * Fetches the Google advertising ID off the main thread and returns it as the task result, or an
 * empty string when the lookup throws. The post-execute hook only calls super, so the value
 * reaches callers only through a subclass override or get().
 */
package com.fenlera.content;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.fenlera.log.LogHelper;

public class GetGadidTask extends AsyncTask<Void, Void, String> {
	Context mContext;
	
	public GetGadidTask(Context context){
		mContext = context;
	}
	
	@Override
	protected String doInBackground(Void... voids) {
		String gaid = "";
		try {
		    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
		    gaid = adInfo.getId();
		} catch (Exception e) {
		    LogHelper.e("GetGadidTask", LogHelper.printStackTraceToString(e));
		}
		return gaid;
	}
	
	@Override
	protected void onPostExecute(String gaid) {
		super.onPostExecute(gaid);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
