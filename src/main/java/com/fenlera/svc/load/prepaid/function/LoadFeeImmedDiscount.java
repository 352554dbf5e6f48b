/*
 * Shows the real-time load-fee discount and fetches the user's monthly discount limit. The
 * constructor decides from MemberData and the caller's method string whether the discount applies,
 * and shows or hides the banner. requestPoint sends a limit check with this object as callback.
 * onReceivedPointResult stores the limit, fills the discount texts with the current month and
 * forwards the result. Errors are forwarded too. onClick toggles the discount popup and closes it
 * from its close button.
 */
package com.fenlera.svc.load.prepaid.function;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 재충전 수수료 실시간 할인
 * 
 * 할인 정보 마일리지 한도금액 수신
 *
 */
public class LoadFeeImmedDiscount implements PointInterface.OnPointInterfaceListener, View.OnClickListener {
	private Activity mActivity = null;
	private Context mContext = null;
	private PointInterface mPointInterface = null;
	private TmoneyData mTmoneyData = null;
	private MemberData mMemberData = null;
	private PointInterface.OnPointInterfaceListener mPointInterfaceListener = null;

	/**
	 * Stays 0 until a result carries a discount entry. It keeps its last value if a later result
	 * has none.
	 */
	private int myMileageLimit = 0;

	private ImageView mImgBtnDiscountPop = null;
	
	private boolean mIsDiscount = false; // 할인 여부 판단
	
	public LoadFeeImmedDiscount(Activity aty, PointInterface.OnPointInterfaceListener listener, String fromMethod) {
		mActivity = aty;
		mContext = mActivity.getApplicationContext();
		mTmoneyData = TmoneyData.getInstance(mContext);
		mMemberData = MemberData.getInstance(mContext);
		mPointInterfaceListener = listener;

		mImgBtnDiscountPop = ((ImageView) aty.findViewById(R.id.btn_discount_pop));
		mImgBtnDiscountPop.setOnClickListener(this);
		
		// The "load_method_from_plate" method always turns the discount off. Other methods take
		// MemberData.isDiscount().
		mIsDiscount = TextUtils.equals(fromMethod, "load_method_from_plate") ? false : mMemberData.isDiscount();
		
		aty.findViewById(R.id.linear_discount_banner).setVisibility(mIsDiscount ? View.VISIBLE : View.GONE); // 할인 여부에 따라 배너 표시
	}

	public int getMileageLimit() {
		return myMileageLimit;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_discount_pop) {
			// The same button toggles the popup: it closes it if already open, otherwise it shows
			// it with the month discount amount and rate.
			if (PostPopMenu.isShowing(v.getId())) {
				PostPopMenu.close(v.getId());
			} else {
				PostPopMenu.show(mActivity, LoadFeeImmedDiscount.this, v, 
						mTmoneyData.getMonthDiscountAmount(), mTmoneyData.getDiscountRate());
			}
		} else if(v.getId() == R.id.btn_close) {
			// The close button closes any popup that is showing, not only the one tied to the
			// discount button.
			if (PostPopMenu.isShowing()) {
				PostPopMenu.close();
			}
		}
	}

	@Override
	public void onReceivedPointResult(PointResult result) {
		// Only the first entry that is a discount service sets the limit, and the loop stops
		// there.
		for(PointResultData resultData : result.getResultList()) {
			if(resultData.isDiscountSvcId()) {
				myMileageLimit = resultData.getMon_rmn_lmt_amt(); // 건에 대한 한도액체크
				break;
			}
		}
		
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		// Two-digit month from the device clock, e.g. "03" in March, inserted into the discount
		// sentence.
		SimpleDateFormat sdfNow = new SimpleDateFormat("MM");
		String time = sdfNow.format(date); // 현재 월
		
		TEtc.getInstance().fromHtml((TextView) mActivity.findViewById(R.id.tv_discount_zero_target),
				mContext.getString(R.string.str_card_discount_target));
		
		TEtc.getInstance().fromHtml((TextView) mActivity.findViewById(R.id.tv_discount_target),
				mContext.getString(R.string.str_card_discount_value, time, MoneyHelper.getKor(myMileageLimit)));
		
		((TextView) mActivity.findViewById(R.id.tv_my_limit)).setText(MoneyHelper.getKor(myMileageLimit)+mContext.getString(R.string.p));
		// The caller's listener runs after the views are filled, so it sees the updated limit
		// through getMileageLimit.
		if(this.mPointInterfaceListener != null) {
			this.mPointInterfaceListener.onReceivedPointResult(result);
		}
	}

	@Override
	public void onReceivedPointError(String status, String errMag, String devMsg) {
		if(this.mPointInterfaceListener != null) {
			this.mPointInterfaceListener.onReceivedPointError(status, errMag, devMsg);
		}
	}

	public void requestPoint() {
		// A new PointInterface is created on each call, with this object as callback, so the UI
		// updates before the outer listener is told.
		mPointInterface = new PointInterface(mContext, LoadFeeImmedDiscount.this, mMemberData.isTMileageJoiner());
		PointRequestData pointRequest = new PointRequestData();
		mPointInterface.requestLimitCheck(pointRequest);
	}
}
