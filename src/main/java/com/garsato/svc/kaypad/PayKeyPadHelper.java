/*
 * Routes keypad requests to the right activity and wraps two server calls made around it.
 * getKeypadActivity builds an intent carrying keypadKeyType and keypadToken, the extras the card
 * info activity reads. settingToken fetches a secure token and hands it to a KeyPad before
 * starting it. startPINCheck reads the failed-password count before opening either the PIN keypad
 * or the reset screen.
 */
package com.garsato.svc.kaypad;

import android.content.Context;
import android.content.Intent;

import com.cyvinix.product.keypadsuit.view.KeyPad;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.utils.keypad.KeyPadDefine;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1003Response;
import com.garsato.sslio.dto.response.PayMPZC1124Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1003Instance;
import com.garsato.sslio.instance.PayMPZC1124Instance;

public class PayKeyPadHelper {

	public static Intent getKeypadActivity(Context context, String type) {
		// Callers without a token get an empty one.
		return getKeypadActivity(context, type, "");
	}

	/**
	 * type must be non-null because equals is called on it. The four card types open the card info
	 * screen; every other value, such as PIN_CHECK, opens the PIN screen, with the same two extras
	 * either way.
	 */
	public static Intent getKeypadActivity(Context context, String type, String token) {

		Intent intent;
		if (type.equals("PIN_CARD_NUM") || type.equals("PIN_CARD_CVC")
				|| type.equals("PIN_CARD_CVC_AMEX") || type.equals("PIN_CARD_PW"))
		{
			intent =  new Intent(context, PayKeyPadCardInfoActivity.class);
			intent.putExtra("keypadKeyType", type);
			intent.putExtra("keypadToken", token);
		} else {
			intent = new Intent(context, PayKeyPadPinActivity.class);
			intent.putExtra("keypadKeyType", type);
			intent.putExtra("keypadToken", token);
		}

		return intent;
	}


	/**
	 * The keypad starts only after MPZC1003 returns a token: the token is set as a property first,
	 * then doProcess runs. If doProcess throws, a toast is shown and the activity backs out; an
	 * API error shows the server message in a dialog whose OK button backs out.
	 */
	public static void settingToken(PayBaseActivity mActivity, KeyPad keypad) {
		new PayMPZC1003Instance(mActivity, new PayAPIInstance.OnPayApiListener() {
			@Override
			public void onPayAPISuccess(PayCommonResponse data) {
				PayMPZC1003Response responseDto = (PayMPZC1003Response) data;
				LogHelper.d("settingToken", "#### PayMPZC1003Instance onPayAPISuccess : " + responseDto.serviceId);
				keypad.addProperty(KeyPadDefine.KEYPAD_TOKEN, responseDto.resbody.secureToken); //키패드 토큰 설정
				try {
					keypad.doProcess();
				} catch (Exception e) {
					TEtc.getInstance().ToastShow(mActivity, R.string.pay_safekeypad_passwd_token_error);
					mActivity.onBackPressed();
				}
			}

			@Override
			public void onPayAPIError(String serviceId, String errorCode, String errorMsg) {
				LogHelper.d("settingToken", "#### PayMPZC1003Instance onPayAPIError : " + serviceId);
				mActivity.showPayDialog(errorMsg, view-> mActivity.onBackPressed(), mActivity.getString(R.string.pay_btn_ok),  false);
			}
		}).execute();
	}


	public static void startPINCheck(PayBaseActivity mActivity, int requestCode) {
		// The loading indicator is hidden on both the success and the error path.
		mActivity.showPayLoading();

		new PayMPZC1124Instance(mActivity, new PayAPIInstance.OnPayApiListener() {
			@Override
			public void onPayAPISuccess(PayCommonResponse responseDto) {
				PayMPZC1124Response dto = (PayMPZC1124Response) responseDto;
				mActivity.hidePayLoading();

				// Under PYM_PWD_FAIL_FCNT failed password attempts the PIN keypad opens. At that
				// count or more the reset screen opens instead, with the same requestCode, so the
				// caller's result handling covers both.
				if (dto.resbody.pymPwdFailFcnt < PayConstants.PYM_PWD_FAIL_FCNT) {
					Intent intent = PayKeyPadHelper.getKeypadActivity(mActivity, "PIN_CHECK");
					mActivity.startActivityForResult(intent, requestCode);
				} else {
					Intent intent = new Intent(mActivity, PayKeyPadResetInfoActivity.class);
					intent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mActivity.startActivityForResult(intent, requestCode);
				}
			}

			@Override
			public void onPayAPIError(String serviceId, String errorCode, String errorMsg) {
				mActivity.hidePayLoading();
				mActivity.showPayDialog(errorMsg);
			}
		}).execute();
	}

}
