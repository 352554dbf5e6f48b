package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.fenlera.ota.listener.OnOtaListener;
import com.fenlera.ota.service.TmoneyOta;
import com.obsavan.tmoney.service.TmoneyErrors;
import com.obsavan.tmoney.service.listener.OnTmoneyMemberOtaJoinkListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

/**
 * Membership issue on the transit card. It checks that the transit applet answers and that the
 * card is the one the membership was requested for (tmcrNo); the issuing itself then runs over the
 * OTA server (TmoneyOta.membership), which writes the membership record through the USIM.
 * Codes: RESULT_ERROR_USIM_CREAT no USIM, RESULT_ERROR_USIM_CHANNEL no channel,
 * RESULT_ERROR_USIM_SELECT applet not selectable, RESULT_ERROR_USIM_BALANCE another card; OTA
 * failures pass on TmoneyOtaConstants' codes.
 */
public class TmoneyMemberOtaExecuter extends Executer {

	private final String TAG = "TmoneyMemberOtaExecuter";
	private final String mTmcrNo, mCardPrdId, mDtaRecSno, mAfltPrdId, mCardStaCd;
	private OnTmoneyMemberOtaJoinkListener mListener;

	public TmoneyMemberOtaExecuter(Context context, String mbrCode, String cardPrdInhrNo, String tmcrNo, String cardPrdId,
								   String dtaRecSno, String afltPrdId, String cardStaCd, OnTmoneyMemberOtaJoinkListener listener) {
		super(context);
		mTmcrNo = tmcrNo;
		mCardPrdId = cardPrdId;
		mDtaRecSno = dtaRecSno;
		mAfltPrdId = afltPrdId;
		mCardStaCd = cardStaCd;
		mListener = listener;
	}

	public void setOnMemberShipOtaListener(OnTmoneyMemberOtaJoinkListener listener) {
		mListener = listener;
	}

	@Override
	public int execute(UsimInstance usimInstance, int state) {
		int ret = TmoneyErrors.RESULT_ERROR_USIM_CREAT;
		if (usimInstance != null) {
			try {
				usimInstance.open();
				if (usimInstance.getChannel() >= 0) {
					TmoneyApduResSelect select = new TmoneyApduResSelect(usimInstance.transmitAPDU(new TmoneyEx().getApduSelect()));
					if (!select.isbResData()) {
						ret = TmoneyErrors.RESULT_ERROR_USIM_SELECT;
					} else if (mTmcrNo != null && !mTmcrNo.equals(select.getIDep())) {
						ret = TmoneyErrors.RESULT_ERROR_USIM_BALANCE;
					} else {
						ret = TmoneyErrors.RESULT_SUCCESS;
					}
				} else {
					ret = TmoneyErrors.RESULT_ERROR_USIM_CHANNEL;
				}
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			} finally {
				usimInstance.close();
			}
		}
		if (ret != TmoneyErrors.RESULT_SUCCESS) {
			if (mListener != null) mListener.onTmoneyMemberJoinFail(ret, "");
			return 0;
		}
		new TmoneyOta(getContext()).membership(mTmcrNo, mCardPrdId, mDtaRecSno, mAfltPrdId, mCardStaCd, new OnOtaListener() {
			@Override
			public void onOtaSuccess() {
				if (mListener != null) mListener.onTmoneyMemberJoinSuccess();
			}

			@Override
			public void onOtaFail(int retCode, String msg) {
				if (mListener != null) mListener.onTmoneyMemberJoinFail(retCode, msg);
			}
		});
		return 0;
	}
}
