package com.fenlera.content.instance;

import android.content.Context;

import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.DPCG0009ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DPCG0009Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;

/**
 * Fetches the remaining and the monthly maximum 1dayLimit restoration counts and caches both in
 * TmoneyData. Later calls reuse the cached values while the remaining count is positive.
 */
public class OneDayLimitRestorationCountInstance {
	private final String TAG = OneDayLimitRestorationCountInstance.class.getSimpleName();
	private Context mContext;
	
	private TmoneyData mTmoneyData;
	
	/**
	 * 1dayLimit 복구 횟수 조회 결과 callback listener
	 */
	public interface OnOneDayLimitRestorationCountListener {
		/**
		 * 1dayLimit 복구 횟수 조회 결과
		 * @param psbFcntRestLmt 가능 복구 횟수
		 * @param maxPsbFcntRestLmt 금월 최대 복구 횟수
		 */
		public void onOneDayLimitRestorationCountResult(int psbFcntRestLmt, int maxPsbFcntRestLmt);
	}
	private OnOneDayLimitRestorationCountListener mOnOneDayLimitRestorationCountListener;
	
	/**
	 * 1dayLimit 복구 횟수 조회 결과 전달 함수
	 * @param psbFcntRestLmt 가능 복구 횟수
	 * @param maxPsbFcntRestLmt 금월 최대 복구 횟수
	 */
	private void onOneDayLimitRestorationCountResult(int psbFcntRestLmt, int maxPsbFcntRestLmt) {
		// With no listener set, the counts are only stored.
		if(mOnOneDayLimitRestorationCountListener != null) {
			mOnOneDayLimitRestorationCountListener.onOneDayLimitRestorationCountResult(psbFcntRestLmt, maxPsbFcntRestLmt);
		}
	}
	
	/**
	 * 생성자
	 * @param context application context
	 */
	public OneDayLimitRestorationCountInstance(Context context) {
		mContext = context;
		mTmoneyData = TmoneyData.getInstance(context);
	}
	
	/**
	 * 내부에서 사용하는 application context를 리턴한다.
	 * @return application context
	 */
	public Context getContext() {
		return mContext;
	}
	
	APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener() {
		
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST errApi, String errCode, String errMessage) {
			// -2 marks a failed lookup. Because it is not positive, the next getCount() asks the
			// server again instead of reusing it. The listener receives -2 for both counts.
			mTmoneyData.setOneDayLimitRemainCount(-2);		// 조회 실패
			mTmoneyData.setOneDayMaxCount(-2);		// 조회 실패
			onOneDayLimitRestorationCountResult(mTmoneyData.getOneDayLimitRemainCount(), mTmoneyData.getOneDayMaxCount());
		}

		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO responseDto) {
			DPCG0009ResponseDTO oneDayLimitCountResponseDto = (DPCG0009ResponseDTO)responseDto;
			LogHelper.d(TAG, ">>>getCount():" + oneDayLimitCountResponseDto.getResponse().getPsbFcntRestLmt());
			// Both counts arrive as strings and are parsed to int. The listener is handed the
			// values read back from TmoneyData.
			mTmoneyData.setOneDayLimitRemainCount(Integer.parseInt(oneDayLimitCountResponseDto.getResponse().getPsbFcntRestLmt()));
			mTmoneyData.setOneDayMaxCount(Integer.parseInt(oneDayLimitCountResponseDto.getResponse().getMaxPsbFcntRestLmt()));
			onOneDayLimitRestorationCountResult(mTmoneyData.getOneDayLimitRemainCount(), mTmoneyData.getOneDayMaxCount());
		}
	};
	
	/**
	 * 일일 충전 한도 복구 횟수를 획득한다.<br>
	 * [동작]<br>
	 * 일일 충전 한도 횟수 획득 후 Local에 저장한다.<br>
	 * [콜백함수]<br>
	 * public void onOneDayLimitRestorationCountResult(int psbFcntRestLmt, int maxPsbFcntRestLmt)<br>
	 * 
	 * @param cardNo 카드번호
	 * @param amount 충전금액
	 */
	public void getCount(String cardNo, int amount) {
		/*
		 * 일일 충전 한도 복구 횟수 조회.
		 */
		if(mTmoneyData.getOneDayLimitRemainCount() <= 0) {				// 저장된 횟수가 없거나 조회 실패 상태이면 서버에 다시 조회한다.
			// The result arrives later through onConnectionListener, not before getCount()
			// returns.
			new DPCG0009Instance(mContext, onConnectionListener).execute();
			
		} else {
			// Cache hit: the listener is called synchronously, before getCount() returns.
			onOneDayLimitRestorationCountResult(mTmoneyData.getOneDayLimitRemainCount(), mTmoneyData.getOneDayMaxCount());
		}
	}
	
	/**
	 * @param onOneDayLimitRestorationCountListener the onOneDayLimitRestorationCountListener to set
	 */
	public void setOnOneDayLimitRestorationCountListener(OnOneDayLimitRestorationCountListener onOneDayLimitRestorationCountListener)
	{
		this.mOnOneDayLimitRestorationCountListener = onOneDayLimitRestorationCountListener;
	}
}
