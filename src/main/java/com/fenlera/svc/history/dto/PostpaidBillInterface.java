/*
 * Starts one of three bill requests by giving a new TRDR instance this object as its connection
 * listener, then forwards the outcome to the PostpaidBillInterfaceListener. Each request method
 * first stores its URL name in reqUrl, and the success callback passes whatever reqUrl holds when
 * it runs, so the listener tells results apart by that tag. A null response marks failure.
 */
package com.fenlera.svc.history.dto;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TRDR0001Instance;
import com.fenlera.kscc.sslio.instance.TRDR0002Instance;
import com.fenlera.kscc.sslio.instance.TRDR0006Instance;
import com.fenlera.log.LogHelper;

public class PostpaidBillInterface implements APIInstance.OnConnectionListener {
	
	private final String TAG = PostpaidBillInterface.class.getSimpleName();
	
	/**
	 * Shared tag for the request in flight, overwritten by each request method.
	 */
	private String reqUrl;

	private final String URL_BILL_DAY = "getBillAppDay.json";
	private final String URL_BILL_INFO = "getBillAppInfo.json";
	private final String URL_BILL_DETAIL = "getBillAppDetail.json";

	private Context mContext;
	PostpaidBillInterfaceListener mPostpaidBillInterfaceListener = null;
	
	public interface PostpaidBillInterfaceListener {
		public void OnReceivedPostpaidBillResult(String reqUrl, ResponseDTO res);
	}

	public PostpaidBillInterface(Context context, PostpaidBillInterfaceListener listener) {
		this.mContext = context;
		this.mPostpaidBillInterfaceListener = listener;
	}

	@Override
	public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
		if(mPostpaidBillInterfaceListener != null){
			// On failure the listener gets the error message in the URL argument and a null
			// response.
			mPostpaidBillInterfaceListener.OnReceivedPostpaidBillResult(message, null);
		}
	}

	@Override
	public void onConnectionSuccess(String strApi, ResponseDTO res) {
		try {
			if(mPostpaidBillInterfaceListener != null){
				mPostpaidBillInterfaceListener.OnReceivedPostpaidBillResult(reqUrl, res);
			}
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			// Reached when the listener itself throws; it is then called a second time with both
			// arguments null.
			if(mPostpaidBillInterfaceListener != null){
				mPostpaidBillInterfaceListener.OnReceivedPostpaidBillResult(null, null);
			}
		}
	}

	public void requestBillingDate(String joinCard){
		reqUrl = URL_BILL_DAY;
		new TRDR0006Instance(mContext, this).execute(joinCard);
	}

	public void requestBillingDetail(String takDt, String joinCard, String sKey){
		reqUrl = URL_BILL_DETAIL;
		// Arguments go to execute in a different order from the parameters: joinCard, takDt, sKey.
		new TRDR0002Instance(mContext, this).execute(joinCard, takDt, sKey);
	}

	public void requestBillingInfo(String joinCard, String billingMonth){
		reqUrl = URL_BILL_INFO;
		// billingMonth is passed before joinCard, the reverse of the parameter order.
		new TRDR0001Instance(mContext, this).execute(billingMonth, joinCard);
	}

}
