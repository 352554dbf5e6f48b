package com.obsavan.tmoney.service.executer;

import android.content.Context;

import com.obsavan.tmoney.service.listener.OnTmoneyMemberOtaJoinkListener;
import com.obsavan.tmoney.service.utility.TmoneyEx;
import com.soldarix.apdu.TmoneyApduResSelect;
import com.fenlera.log.LogHelper;
import com.fenlera.usim.UsimInstance;
import com.fenlera.usim.content.Executer;

/**
 * Membership issue on the transit card. It checks that the transit applet answers and that the
 * card is the one the membership was requested for (tmcrNo); the issuing itself runs over the
 * OTA server, which this build does not reach yet, so the join is then reported failed (40).
 * Codes: 31 no USIM, 32 no channel, 21 applet not selectable, 22 another card, 40 OTA unavailable.
 */
public class TmoneyMemberOtaExecuter extends Executer {

	private final String TAG = "TmoneyMemberOtaExecuter";
	private final String mTmcrNo;
	private OnTmoneyMemberOtaJoinkListener mListener;

	public TmoneyMemberOtaExecuter(Context context, String mbrCode, String cardPrdInhrNo, String tmcrNo, String cardPrdId,
								   String dtaRecSno, String afltPrdId, String cardStaCd, OnTmoneyMemberOtaJoinkListener listener) {
		super(context);
		mTmcrNo = tmcrNo;
		mListener = listener;
	}

	public void setOnMemberShipOtaListener(OnTmoneyMemberOtaJoinkListener listener) {
		mListener = listener;
	}

	@Override
	public int execute(UsimInstance usimInstance, int state) {
		int ret = 31;
		if (usimInstance != null) {
			try {
				usimInstance.open();
				if (usimInstance.getChannel() >= 0) {
					TmoneyApduResSelect select = new TmoneyApduResSelect(usimInstance.transmitAPDU(new TmoneyEx().getApduSelect()));
					if (!select.isbResData()) {
						ret = 21;
					} else if (mTmcrNo != null && !mTmcrNo.equals(select.getIDep())) {
						ret = 22;
					} else {
						ret = 40;
					}
				} else {
					ret = 32;
				}
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			} finally {
				usimInstance.close();
			}
		}
		if (mListener != null) mListener.onTmoneyMemberJoinFail(ret, "");
		return 0;
	}
}
