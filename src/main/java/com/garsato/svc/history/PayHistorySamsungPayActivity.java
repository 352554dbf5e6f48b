/*
 * Shows one card transaction and lets the user view card details or start the PaySpayHelper flow.
 * onCreate parses the "resParam" extra into PayACT2013SamsungPay, and initView fills the amounts,
 * merchant, approval number and date from its param. Tapping the cancel image calls startSpay,
 * which shows a loader and queries agreement status through PayMPZC1136Instance. If either terms
 * list is non-empty it opens PayAgreementActivity for a result; otherwise it starts the helper
 * directly. onActivityResult resumes the same start after RESULT_OK from that screen, and
 * samsungPayListener hides the loader on every outcome.
 */
package com.garsato.svc.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.dialog.PayCustomDialog;
import com.garsato.dialog.PayDialog;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1136Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1136Instance;
import com.garsato.svc.history.dto.PayACT2013SamsungPay;
import com.garsato.svc.spay.PayAgreementActivity;
import com.garsato.svc.spay.PaySpayHelper;
import com.garsato.utils.PayUICommonUtil;

/**
* SAMSUNG PAY 거래내역
*/
public class PayHistorySamsungPayActivity extends PayBaseActivity implements View.OnClickListener {
	private static final String TAG = PayHistorySamsungPayActivity.class.getSimpleName();

	private TextView history_samsungpay_money, history_samsungpay_frcnm_title, history_samsungpay_aprvno, history_samsungpay_trddtm, history_samsungpay_trdamt,
	history_samsungpay_prvnprc, history_samsungpay_vat, history_samsungpay_frcnm;
	private ImageView history_samsungpay_btn_cancel_info;
	private ImageView history_samsungpay_btn_cancel;
	private Button btn_ok;
	/**
	 * Created lazily on first use in startSpay or onActivityResult and reused afterwards, so both
	 * paths share one helper.
	 */
	private PaySpayHelper mSamsungPayHelper;

	private String resParam = "";
	private PayACT2013SamsungPay payACT2013SamsungPay;

	private void initView() {
		setContentView(R.layout.pay_history_samsungpay_activity);
		setTitleView("", false, true);

		history_samsungpay_money = (TextView) findViewById(R.id.history_samsungpay_money);
		history_samsungpay_frcnm_title = (TextView) findViewById(R.id.history_samsungpay_frcnm_title);
		history_samsungpay_aprvno = (TextView) findViewById(R.id.history_samsungpay_aprvno);
		history_samsungpay_trddtm = (TextView) findViewById(R.id.history_samsungpay_trddtm);
		history_samsungpay_trdamt = (TextView) findViewById(R.id.history_samsungpay_trdamt);
		history_samsungpay_prvnprc = (TextView) findViewById(R.id.history_samsungpay_prvnprc);
		history_samsungpay_vat = (TextView) findViewById(R.id.history_samsungpay_vat);
		history_samsungpay_frcnm = (TextView) findViewById(R.id.history_samsungpay_frcnm);

		history_samsungpay_btn_cancel_info = (ImageView) findViewById(R.id.history_samsungpay_btn_cancel_info);
		history_samsungpay_btn_cancel_info.setOnClickListener(this);
		history_samsungpay_btn_cancel = (ImageView) findViewById(R.id.history_samsungpay_btn_cancel);
		history_samsungpay_btn_cancel.setOnClickListener(this);

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		try{
			//결제금액
			history_samsungpay_money.setText(setDecimalFormat(payACT2013SamsungPay.param.trdAmt));

			// frcNm fills both this title and the merchant row below.
			history_samsungpay_frcnm_title.setText(payACT2013SamsungPay.param.frcNm);
			history_samsungpay_aprvno.setText(payACT2013SamsungPay.param.aprvNo);
			//날짜
			history_samsungpay_trddtm.setText(PayUICommonUtil.setDateFormat(mContext, payACT2013SamsungPay.param.trdDtm));
			// trdAmt appears in the headline as a bare formatted number and here inside the won
			// resource.
			history_samsungpay_trdamt.setText(setDataFormat(R.string.pay_custom_won, payACT2013SamsungPay.param.trdAmt));
			history_samsungpay_prvnprc.setText(setDataFormat(R.string.pay_custom_won, payACT2013SamsungPay.param.prvnPrc));
			history_samsungpay_vat.setText(setDataFormat(R.string.pay_custom_won, payACT2013SamsungPay.param.vat));
			history_samsungpay_frcnm.setText(payACT2013SamsungPay.param.frcNm);

			// The cancel image is hidden when isSpayFcn returns false, so startSpay can only be
			// reached when it returns true; the info image stays visible either way.
			if(!PayUICommonUtil.isSpayFcn(PayHistorySamsungPayActivity.this)) {
				history_samsungpay_btn_cancel.setVisibility(View.GONE);
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// PAY_REQCODE_AGREEMENT_SPAY must match the request code used when opening PayAgreementActivity in startSpay.
		super.onActivityResult(requestCode, resultCode, intent);

		// 약관동의 화면에서 동의 완료 시
		if(requestCode == PayConstants.PAY_REQCODE_AGREEMENT_SPAY && resultCode == RESULT_OK) {
			//스페이 시작
			if(mSamsungPayHelper == null) {
				// Reached only when the agreement screen returns RESULT_OK for
				// PAY_REQCODE_AGREEMENT_SPAY; a cancelled agreement or any other request code does
				// nothing beyond the base handling.
				mSamsungPayHelper = new PaySpayHelper(PayHistorySamsungPayActivity.this);
			}
			// The loader stays up until one of samsungPayListener's callbacks hides it.
			showPayLoading();
			mSamsungPayHelper.requestSamsungPayStart(samsungPayListener);
		}
	}

	@Override
	public void onClick(View v) {
		int ids = v.getId();
		if (ids == R.id.btn_ok) {
			finish();
		}else if (ids == R.id.history_samsungpay_btn_cancel_info) {
			// The dialog is built from a layout resource and filled after creation; its two
			// message views receive cardNo and crcmNm from the parsed transaction.
			PayDialog customDialog = new PayCustomDialog().payDialistInfo(mContext, "", R.layout.pay_samsung_dialog_info);

			TextView msg_01 = (TextView)customDialog.findViewById(R.id.dialog_msg_01);
			msg_01.setText(payACT2013SamsungPay.param.cardNo);
			TextView msg_02 = (TextView)customDialog.findViewById(R.id.dialog_msg_02);
			msg_02.setText(payACT2013SamsungPay.param.crcmNm);

			customDialog.show();

		}else if (ids == R.id.history_samsungpay_btn_cancel) {
			startSpay();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (getIntent() != null) {
			resParam = getIntent().getStringExtra("resParam");
		}

		payACT2013SamsungPay = new Gson().fromJson(resParam, PayACT2013SamsungPay.class);
		initView();
	}

	/**
	 * 데이터 format
	 * @param srcStr
	 * @param text
	 * @return
	 */
	public String setDataFormat(int srcStr , String text) {
		String textStr = String.format(mContext.getString(srcStr), setDecimalFormat(text));

		return textStr;
	}

	/**
	 * 데이터 천단위 format
	 * @param text
	 * @return
	 */
	public String setDecimalFormat(String text) {
		String textStr = "";
		if(text.equals("")) {
			text = "0";
		}

		textStr = PayUICommonUtil.decimalFormat.format(Double.parseDouble(text.replaceAll(",", "")));
		return textStr;
	}

	private void startSpay() {
		// Shown before the lookup and hidden in whichever callback fires.
		showPayLoading();
		//PAY-ZC1136 약관동의 정보조회
		PayMPZC1136Instance mpzc1136Instance = new PayMPZC1136Instance(PayHistorySamsungPayActivity.this, new PayAPIInstance.OnPayApiListener() {
			@Override
			public void onPayAPIError(String serviceId, String status, String errorMsg) {
				hidePayLoading();
				showPayDialog(errorMsg);
			}
			@Override
			public void onPayAPISuccess(PayCommonResponse response) {
				hidePayLoading();
				PayMPZC1136Response mpzc1136Response = (PayMPZC1136Response) response;

				//사용자가 동의하지 않은 항목이 있으면 약관동의화면으로 이동하고, 사용자가 약관에 동의하면 인증을 진행한다.
				if (mpzc1136Response.resbody.chcStplList.size() > 0 || mpzc1136Response.resbody.mndtStplList.size() > 0) {
					// The agreement data travels to PayAgreementActivity as JSON, and its result
					// returns to onActivityResult under PAY_REQCODE_AGREEMENT_SPAY, which then
					// starts the helper.
					Intent intent = new Intent(getApplicationContext(), PayAgreementActivity.class);
					intent.putExtra("AgreementData", new Gson().toJson(mpzc1136Response));
					intent.putExtra("BottomBtnText", getString(R.string.pay_spay_agreement));
					startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT_SPAY);
				} else {
					if(mSamsungPayHelper == null)
						mSamsungPayHelper = new PaySpayHelper(PayHistorySamsungPayActivity.this);

					// The loader was hidden at the top of this callback, so it is shown again for
					// the helper start and hidden later by samsungPayListener.
					showPayLoading();
					mSamsungPayHelper.requestSamsungPayStart(samsungPayListener);
				}
			}
		});
		mpzc1136Instance.execute("08");
	}

	/**
	 * Shared by both start paths. Every callback hides the loader; only onTPayFail also shows its
	 * message, while onSuccess and onSPayFail end without telling the user anything.
	 */
	PaySpayHelper.SamsungPayListener samsungPayListener = new PaySpayHelper.SamsungPayListener() {
		@Override
		public void onSuccess(int status, Bundle data) {
			hidePayLoading();
			return;
		}

		@Override
		public void onSPayFail(int errorCode, String errorReason, Bundle bundle) {
			hidePayLoading();
			return;
		}

		@Override
		public void onTPayFail(String responseCode, String errorMsg, int errorDvsCd) {
			hidePayLoading();
			showPayDialog(errorMsg);
			return;
		}
	};
}
