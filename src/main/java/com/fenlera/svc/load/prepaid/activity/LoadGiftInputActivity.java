/*
 * Shows the gift-card balance returned by the previous lookup, lets the user pick a load amount,
 * works out the fee and total, and after a confirmation dialog hands everything to LoadActivity.
 * onCreate reads the lookup result, gift name and pay method from the intent and then loads the
 * fee rate for that pay method from the stored setup info. Each amount chosen in
 * LoadChoiceAmountFragment arrives through onLoadAmountSelected, which recalculates mFee and the
 * displayed total. Pressing load validates the state, opens LoadConfirmDialog, and only its
 * confirm button starts LoadActivity with the amount, fee and payment extras.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldarix.io.dto.ResultCGDTO;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.fragment.LoadBannerFragment;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;
import com.fenlera.svc.load.prepaid.fragment.LoadChoiceAmountFragment;
import com.fenlera.view.Utils;

/** 
 * 상품권 잔액 표시 후 로드 금액 선택 및 로드 요청 화면
 */

public class LoadGiftInputActivity extends TmoneyActivity implements LoadChoiceAmountFragment.OnLoadAmountSelectedListener, View.OnClickListener, LoadConfirmDialog.OnLoadConfirmClickListener{
	private TmoneyData mTmoneyData;
	private TextView tvTitle;
	private LoadChoiceAmountFragment fragmentLoadChoiceAmount;
	private TextView tvGiftName;
	private TextView tvGiftBalance;
	private TextView tvLoadFeeRate;
	private TextView tvLoadFee;
	private TextView tvPaymentAmount;
	private Button btnCancel;
	private Button btnLoad;
	
	private TmoneyDialog mTmoneyDialog;
	private TmoneyProgressDialog mTmoneyProgressDialog;
	private LoadBannerFragment mLoadBannerFragment;
	private LoadConfirmDialog mLoadConfirmDialog;
	
	private int mAmount = 0, mFee = 0;	// 1회 로드 금액, 수수료
	private String mPayMethod;			// 결제 방식
	private String mPayMethodVal;		// 결제 방식 값
	private String mGiftName;			// 선택된 상품권 이름
	/**
	 * Holds the fee rate text from the setup info; notifyLoadAmount parses it into an int on every
	 * recalculation.
	 */
	private String feeString;			// 수수료
	private ResultCGDTO mResultCGDTO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_gift_input_activity);
		
		mTmoneyData = TmoneyData.getInstance(this);
		
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.title_load_gift);
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);
		
		fragmentLoadChoiceAmount = (LoadChoiceAmountFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_load_choice_amount);
		// Called right after lookup, before any amount is picked, so the fragment's amount
		// background starts disabled on this screen.
		fragmentLoadChoiceAmount.disableLoadAmountBg();
		
		tvGiftName = (TextView)findViewById(R.id.tv_gift_name);
		tvGiftBalance = (TextView)findViewById(R.id.tv_gift_balance);
		tvLoadFeeRate = (TextView)findViewById(R.id.tv_load_fee_rate);
		tvLoadFee = (TextView)findViewById(R.id.tv_load_fee);
		tvPaymentAmount = (TextView)findViewById(R.id.tv_payment_amount);
		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		btnLoad = (Button)findViewById(R.id.btn_load);
		btnLoad.setOnClickListener(this);
		
		AppManager.getInstance(LoadGiftInputActivity.this).setFont((ViewGroup)findViewById(android.R.id.content));
		AppManager.getInstance(LoadGiftInputActivity.this).setFont(tvTitle);
		
		Intent intent = getIntent();
		
		mResultCGDTO = (ResultCGDTO) intent.getSerializableExtra("DATA");
		mGiftName = intent.getStringExtra("GIFT_NAME");
		
		// Without the lookup result, the screen closes and returns before the pay method, banner,
		// dialogs or fee rate are set up.
		if(mResultCGDTO == null) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_input_gift_balance_err));
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			return;
		}
		
		mPayMethod = intent.getStringExtra("PAY_METHOD");
		mPayMethodVal = intent.getStringExtra("PAY_METHOD_VAL");
		
		mLoadBannerFragment = (LoadBannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
		onLoad();
		mLoadConfirmDialog = new LoadConfirmDialog(this);
		mLoadConfirmDialog.setOnLoadConfirmClickListener(this);
		mLoadConfirmDialog.setCanceledOnTouchOutside(false);
		
		mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));

		tvGiftName.setText(mGiftName);
		tvGiftBalance.setText(MoneyHelper.getKor(mResultCGDTO.getCashAmt()));
		
		// Runs last, after mPayMethod is read, because the fee key depends on it; mAmount is still
		// 0 here, so the first fee and total shown are for a zero amount.
		reloadAmountFee();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}
	
	@Override
	public void onClick(View v) {
		if (!KeyboardHelper.isClickOneTime())
			return;
		
		if(v.getId() == R.id.btn_left) {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
		else if(v.getId() == R.id.btn_right) {
			showDescription();
		}
		else if(v.getId() == R.id.btn_cancel) {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
		else if(v.getId() == R.id.btn_load) {
			if(isValidation())
				showLoadConfirmDialog();
		}
	}

	/**
	 * 로드 금액을 선택 했을 경우 호출 됨
	 * 해당 금액 값를 참조하여 수수료 및 계산 진행
	 */
	@Override
	public void onLoadAmountSelected(int amount) {
		mAmount = amount;
		notifyLoadAmount();
	}
	
	/**
	 * 조회 결과, 결제 방식 및 선택한 로드 금액 체크
	 * @return 성공이면 true 실패면 false
	 */
	private boolean isValidation() {
		// A missing lookup result or pay method closes the screen instead of returning to the
		// form; if both are present, the fragment's checkAmount decides, and true is returned if
		// the fragment is absent.
		if(mResultCGDTO == null) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_input_gift_balance_err));
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			return false;
		}
		else if(mPayMethod == null) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_input_gift_err));
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			return false;
		}
		else {
			if(fragmentLoadChoiceAmount != null)
				return fragmentLoadChoiceAmount.checkAmount();
		}
		return true;
	}
	
	/**
	 * 로드하기 위해 로드 페이지로 인텐트 
	 */
	private void load() {
		Intent intent = new Intent(getApplicationContext(), LoadActivity.class);
		// The action string and the fixed values "1" and "07" are passed through to LoadActivity
		// together with this screen's chosen values.
		intent.setAction("com.fenlera.load.ACTION_GIFT");
		intent.putExtra("LOAD_REQUEST_GUBUN", "1");				// 로드 요청구분
		intent.putExtra("WAY", "07");							// 방식
		intent.putExtra("PAY_METHOD", mPayMethod);				// 결제방식
		intent.putExtra("AMOUNT", mAmount);						// 금액
		intent.putExtra("FEE", mFee);
		intent.putExtra("PAY_METHOD_VAL", mPayMethodVal);		// 결제방식 값
		startActivity(intent);
	}
	
	/**
	 * 선택 및 수수료 계산 등 화면에 반영하고 수수료 및 결제 금액 값 변경
	 */
	private void notifyLoadAmount() {
		// The fee is computed by Utils.getRoundValue from the current amount and the integer rate;
		// the total shown is amount plus fee, e.g. 10000 with a fee of 500 is shown as 10500.
		mFee = Utils.getRoundValue(mAmount, Utils.getParseInt(feeString));	// 1회 결제 시
		
		tvLoadFee.setText(MoneyHelper.getKor(mFee));
		tvPaymentAmount.setText(MoneyHelper.getKor(mAmount + mFee));
	}
	
	/**
	 * 배너 호출
	 */
	private void onLoad() {
		if(mLoadBannerFragment != null) {
			if(!mLoadBannerFragment.requestNonDiscountBanner())
				mLoadBannerFragment.startTimer();
		}
	}
	
	/**
	 * 로드 페이지로 인텐트 전 최종 결제 페이지
	 */
	private void showLoadConfirmDialog() {
		// The amount, fee and total are set on the dialog right after show() is called, using the
		// values held when load was pressed.
		mLoadConfirmDialog.show();
		mLoadConfirmDialog.setAmount(mAmount, mFee, mAmount + mFee);
	}
	
	/**
	 * 로드 페이지로 인텐트
	 */
	@Override
	public void onLoadConfirmClick(View view) {
		// Any button in the confirm dialog closes it, and only btn_confirm_load continues to
		// LoadActivity.
		if(mLoadConfirmDialog != null)
			mLoadConfirmDialog.dismiss();
		if(view.getId() == R.id.btn_confirm_load)
			load();
	}
	
	/**
	 * 수수료
	 */
	private void reloadAmountFee() {
		if(mTmoneyProgressDialog != null)
			mTmoneyProgressDialog.show();
		
		// The culture-gift fee key is the default, and pay method "30" switches it to the
		// happy-money key.
		String feeKey = CodeConstants.AFLT_STUP_VAL_CD.FEE_CULTURE.getCode();
		
		/// 해피머니
		if(mPayMethod.equals("30"))
			feeKey = CodeConstants.AFLT_STUP_VAL_CD.FEE_HAPPYMONEY.getCode();
		
		feeString = mTmoneyData.getSetupInfo(feeKey);
		// Every "%s" in the fee label is replaced with the rate plus a percent sign.
		tvLoadFeeRate.setText(getString(R.string.load_fee).replaceAll("%s", feeString + "%"));
		notifyLoadAmount();
		
		// The fee lookup reads stored setup info and runs synchronously, so the progress dialog is
		// shown and dismissed within this one call.
		if(mTmoneyProgressDialog != null)
			mTmoneyProgressDialog.dismiss();
			
	}
	
	private void showDescription() {
		String desc = getString(R.string.load_msg_gift_choice_detail_3);
		
		// Uses the same description text as the choice screen; the dialog is shown only once
		// subscribe() is called.
		TEtc.getInstance().TmoneyDialog(LoadGiftInputActivity.this, desc, getString(R.string.btn_check))
				.subscribe();
	}
}
