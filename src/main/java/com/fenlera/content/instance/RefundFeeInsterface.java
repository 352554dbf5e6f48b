/*
 * Builds a query URL for the refund fee, sends it through an anonymous HttpConnection and passes
 * the parsed reply to a single listener. Construct with the card data, set the listener, then call
 * getRefundFee. Each call sends a new request. The listener field is read only when the reply
 * arrives.
 */
package com.fenlera.content.instance;

import android.content.Context;

import com.fenlera.config.ServerConfig;
import com.fenlera.dto.RefundFeeData;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.executer.HttpConnection;
import com.google.gson.Gson;

/**
 * Asks the user server (ServerConfig.getTmoneyUserUrl) for the refund fee of a card
 * balance. The reply is RefundFeeData JSON: "Comm" is the fee and "fcnt" the count of free
 * refunds left. The listener gets (fcnt > 0, fee), or (false, -1) when the lookup fails.
 */
public class RefundFeeInsterface {
	/**
	 * Log tag used when the reply cannot be parsed.
	 */
	private static final String TAG = RefundFeeInsterface.class.getSimpleName();

	public interface RefundFeeInterfaceListener {
		void onReceivedRefundFeeResult(boolean isFree, int refundFee);
	}

	private final Context mContext;
	private final String mCardNo;
	private final int mBalance;
	private final boolean mIsPrepaid;
	private final boolean mIsServiceJoin;
	private RefundFeeInterfaceListener mListener;

	/**
	 * The service-join flag defaults to false, so this form always sends svc_join_yn=N.
	 */
	public RefundFeeInsterface(Context context, String cardNo, int balance, boolean isPrepaid) {
		this(context, cardNo, balance, isPrepaid, false);
	}

	public RefundFeeInsterface(Context context, String cardNo, int balance, boolean isPrepaid, boolean isServiceJoin) {
		mContext = context;
		mCardNo = cardNo;
		mBalance = balance;
		mIsPrepaid = isPrepaid;
		mIsServiceJoin = isServiceJoin;
	}

	/**
	 * A null listener is allowed; the result is then dropped. Setting it after getRefundFee but
	 * before the reply still delivers the result.
	 */
	public void setRefundFeeInterfaceListener(RefundFeeInterfaceListener listener) {
		mListener = listener;
	}

	public void getRefundFee() {
		// Example: balance 5000, prepaid true, service join false gives
		// "...refundFee.json?card_id=<card>&bal_amt=5000&prepaid_yn=Y&svc_join_yn=N".
		String url = ServerConfig.getInstance(mContext).getTmoneyUserUrl() + "refundFee.json"
				+ "?card_id=" + mCardNo
				+ "&bal_amt=" + mBalance
				+ "&prepaid_yn=" + (mIsPrepaid ? "Y" : "N")
				+ "&svc_join_yn=" + (mIsServiceJoin ? "Y" : "N");
		new HttpConnection() {
			@Override
			public void onResponse(String resultCode, byte[] recv) {
				// These defaults reach the listener when recv is null or parsing throws.
				boolean isFree = false;
				int fee = -1;
				try {
					if (recv != null) {
						// Gson returns null for an empty body, so the next line throws and the
						// defaults stay.
						RefundFeeData data = new Gson().fromJson(new String(recv, "UTF-8"), RefundFeeData.class);
						// Any positive count, such as 1, marks the refund free; 0 or a negative
						// count does not.
						isFree = data.getFcnt() > 0;
						fee = data.getRefundFee();
					}
				} catch (Exception e) {
					// A failure is only logged, and the listener is still called below.
					LogHelper.e(TAG, "refundFee response e::" + e.getMessage());
				}
				if (mListener != null) {
					mListener.onReceivedRefundFeeResult(isFree, fee);
				}
			}
		}.request("REFUND_FEE", url, "", HttpConnection.MEDIA_TYPE_SOLDARIX);
	}
}
