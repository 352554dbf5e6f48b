/*
 * Runs the multi-step flow that registers an external card for postpaid payment, chaining
 * asynchronous calls and reporting one final success or failure to the listener. execute reads the
 * card balance through Tmoney and posts the result to infoHandler. If the balance is zero it
 * continues with postPaidRegi, which joins or switches the postpaid service as needed and then
 * calls cardRegi. After registration, limitRestoration runs a user-state check whose result goes
 * to liveCheckHandler, which reports the outcome. Both Handlers are created with the no-argument
 * constructor, so the instance must be built on a thread with a Looper, and the final listener
 * calls run on that thread.
 */
package com.fenlera.content.instance;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;

public class PostpaidExternalJoinInstance {
	private final String TAG = PostpaidExternalJoinInstance.class.getSimpleName();
	private Context mContext;
	
	private TmoneyData mTmoneyData;
	
	private Tmoney mTmoney;
	
	public interface OnPostpaidExternalJoinListener {
		public void onPostpaidExternalJoinSuccess();
		public void onPostpaidExternalJoinFail(int code, String message);
	}
	
	/**
	 * Optional; every notification is dropped while it is null.
	 */
	private OnPostpaidExternalJoinListener mOnPostpaidExternalJoinListener;
	
	private void onPostpaidExternalJoinSuccess() {
		if(mOnPostpaidExternalJoinListener != null)
			mOnPostpaidExternalJoinListener.onPostpaidExternalJoinSuccess();
	}
	
	/**
	 * Every failure in this flow is reported with code -1; the original service or card code
	 * survives only in the message text.
	 */
	private void onPostpaidExternalJoinFail(int code, String message) {
		if(mOnPostpaidExternalJoinListener != null)
			mOnPostpaidExternalJoinListener.onPostpaidExternalJoinFail(code, message); 
	}
	
	/**
	 * Card code and payment-method value passed unchanged to exeternalServiceJoin in cardRegi.
	 */
	private String mSelectedTmCode;
	private String mPayMethodVal;
	
	/**
	 * 생성자
	 * @param context application context
	 * @param selectedTmCode 등록할 카드 코드
	 * @param payMethodVal 결제 수단 값
	 */
	public PostpaidExternalJoinInstance(Context context, String selectedTmCode, String payMethodVal) {
		mContext = context;
		mTmoneyData = TmoneyData.getInstance(context);
		mTmoney = new Tmoney(mContext);
		
		mSelectedTmCode = selectedTmCode;
		mPayMethodVal = payMethodVal;
	}
	
	/**
	 * 내부에서 사용하는 application context를 리턴한다.
	 * @return application context
	 */
	public Context getContext() {
		return mContext;
	}
	
	/**
	 * Written by the Tmoney info callback before infoHandler runs. It gates postpaid registration
	 * and is later sent to the user-state check.
	 */
	private int mBalance;		// 자동 충전 대상 티머니 카드 금액
	
	
	private Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle)msg.obj;
			String code = bundle.getString("what");
			String message = bundle.getString("obj");
			
			// Registration continues only when the card balance is exactly zero. For example, a
			// balance of 1500 fails here with the existing-balance message, and no server call is
			// made.
			if(TextUtils.equals(code, "0")) {		// 성공
				// 잔액이 있으면 실패 처리.
				if(mBalance > 0 ) {
					onPostpaidExternalJoinFail(-1, getContext().getString(R.string.msg_error_exist_balance));
				} else {
					// 후불 등록
					postPaidRegi();
				}
			} else {	// 실패
				onPostpaidExternalJoinFail(-1, message);
				
			}
		}
	};
	
	private void postPaidRegi() {
		ServiceJoinInstance serviceJoinInstance = new ServiceJoinInstance(getContext());
		serviceJoinInstance.setOnServiceJoinListener(new ServiceJoinInstance.OnServiceJoinListener() {
			
			public void onServiceJoinSuccess(String executedCommand, String message) {
				cardRegi();
			}
			
			@Override
			public void onServiceJoinFail(String executedCommand, String code, String errMessage) {
				onPostpaidExternalJoinFail(-1, errMessage);
			}
			
			@Override
			public void onServiceJoinException(String message) {
				onPostpaidExternalJoinFail(-1, getContext().getString(R.string.msg_err_nerwork_server_failure_retry));
			}
			
		});
		// Three paths: a user with no service yet joins postpaid first, a user on the prepaid
		// platform switches service, and a user already on postpaid goes straight to card
		// registration. The first two reach cardRegi through onServiceJoinSuccess.
		if(!mTmoneyData.isAfltStupYn()) {		//	가입 하지 않았다면, 후불가입을 한다.
			serviceJoinInstance.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.POSTPAID.getCode());
		} else {
			if(mTmoneyData.isPrePaidPlatform()) {
				serviceJoinInstance.serviceChange();
			} else {
				cardRegi();
			}
		}
	}
	
	/**
	 * 사용자 상태 체크 결과를 처리한다.
	 */
	Handler liveCheckHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = (Bundle)msg.obj;
			String code = bundle.getString("what");
			String message = bundle.getString("obj");
			
			// Only code "0" from the user-state check counts as success. Any other code fails with
			// the check's message.
			if(TextUtils.equals(code, "0")) {		// 성공
				onPostpaidExternalJoinSuccess();
				
			} else {
				onPostpaidExternalJoinFail(-1, message);
			}
		}
	};
	
	/**
	 * 한도 복구 단계(3)로 사용자 상태 체크를 요청한다.
	 */
	private void limitRestoration() {
		Bundle param = new Bundle();
		// Requests only step 3 of the user-state check. The balance and the stored postpaid
		// auto-load amount are sent alongside it.
		int[] resetStepArr = {3};

		param.putIntArray("step", resetStepArr);
		param.putInt("balance", mBalance);		// 자동 충전 대상 티머니 카드 금액
		param.putInt("amount", mTmoneyData.getAutoiLoadAmountPostPaid());
		
		LiveCheckStepInstance liveCheckStepInstance = new LiveCheckStepInstance(getContext());
		liveCheckStepInstance.setOnLiveCheckStepListener(new LiveCheckStepInstance.OnLiveCheckStepListener() {
			
			@Override
			public void onLiveCheckStepSuccess(String executedCommand) {
				LogHelper.d(TAG, ">>>>> onLiveCheckStepSuccess");
				
				// The check's callbacks are re-posted to liveCheckHandler, so the final listener
				// runs on the Handler's thread rather than on the thread that called back.
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("what", "0");
				msg.obj = bundle;
				liveCheckHandler.sendMessage(msg);
			}
			
			@Override
			public void onLiveCheckStepFail(String executedCommand, String code, String errMessage) {
				LogHelper.d(TAG, " >>>>> onLiveCheckStepFail code : " + code + ", message : " + errMessage);
				
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("what", code);
				bundle.putString("obj", errMessage);
				msg.obj = bundle;
				liveCheckHandler.sendMessage(msg);
			}
		});
		liveCheckStepInstance.userCheck(param);
	}
	
	/**
	 * Asks TEtc to broadcast the INIT_ALARM action to AlarmManagerReceiver.
	 */
	private void restartAlarm() {
		TEtc.getInstance().sendBroadcast(AlarmManagerReceiver.class, getContext(), "com.fenlera.action.INIT_ALARM");
	}
	
	/**
	 * 외부 카드를 서비스에 등록한다.<br>
	 * 성공하면 한도 복구를 요청하고 알람을 다시 설정한다.<br>
	 */
	private void cardRegi() {
		ServiceJoinInstance serviceJoinInstance = new ServiceJoinInstance(getContext());
		serviceJoinInstance.setOnServiceJoinListener(new ServiceJoinInstance.OnServiceJoinListener() {
			
			public void onServiceJoinSuccess(String executedCommand, String message) {
				// The alarm restart is issued right after the check is started, without waiting
				// for its result, so it happens even if the check later fails.
				limitRestoration();
				restartAlarm();
			}
			
			@Override
			public void onServiceJoinFail(String executedCommand, String code, String errMessage) {
				onPostpaidExternalJoinFail(-1, errMessage);
			}
			
			@Override
			public void onServiceJoinException(String message) {
				onPostpaidExternalJoinFail(-1, getContext().getString(R.string.msg_err_nerwork_server_failure_retry));
			}
			
		});
		serviceJoinInstance.exeternalServiceJoin(mSelectedTmCode, mPayMethodVal);
	}
	
	/**
	 * Entry point; call once after setting the listener, because results are delivered only
	 * through callbacks.
	 */
	public void execute() {
		/**
		 * 카드 잔액을 체크한다.
		 */
		
		mTmoney.info(new OnTmoneyInfoListener() {
			
			@Override
			public void onTmoneyInfoSuccess(String cardNo, String issuerCode, int amount) {
				mBalance = amount;		// 자동 충전 대상 티머니 카드 금액
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("what", "0");
				msg.obj = bundle;
				infoHandler.sendMessage(msg);
			}
			
			@Override
			public void onTmoneyInfoFail(String code, String message) {
				LogHelper.d(TAG, ">>>>> message : " + message);
				
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("what", code);
				bundle.putString("obj", message);
				// When the card service returns no message, a text is looked up from the failure
				// code so the listener still receives a readable reason.
				if(message == null || message.equals("")) {
					bundle.putString("obj", TmoneyServiceMsg.getMsg(getContext(), code));
				}
				msg.obj = bundle;
				infoHandler.sendMessage(msg);
				
			}
		});
	}
	
	/**
	 * @param onPostpaidExternalJoinListener the onPostpaidExternalJoinListener to set
	 */
	public void setOnPostpaidExternalJoinListener(OnPostpaidExternalJoinListener onPostpaidExternalJoinListener)
	{
		this.mOnPostpaidExternalJoinListener = onPostpaidExternalJoinListener;
	}
}
