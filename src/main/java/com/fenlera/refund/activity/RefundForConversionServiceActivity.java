/*
 * Shows refund guidance and the refund fee for a prepaid card before the user joins a postpaid
 * transit service. onCreate reads the entry-route extras and calls tmoneyInfo. The balance
 * callback posts a Bundle carrying "what" to infoHandler; on "0" it fetches the refund fee through
 * RefundFeeInsterface, and otherwise it shows an error dialog. The next button either offers to
 * cancel auto load first, when a prepaid card is registered, or forwards the balance, fee, routes
 * and card info to RefundBankInfoInputActivity. After auto load is cancelled, tmoneyInfo runs
 * again, and onBackPressed picks the return screen from mRefundFrom and mServiceJoinFrom.
 */
package com.fenlera.refund.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.ServiceSelectFromIntroActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.content.instance.RefundFeeInsterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.servicejoin.activity.PostPaidExternalServiceActivity;
import com.fenlera.svc.apply.conversionservice.activity.PostPaidPhoneBillIntroduceActivity;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.tmoney.Tmoney;

public class RefundForConversionServiceActivity extends TmoneyActivity implements View.OnClickListener, OnTmoneyInfoListener, RefundFeeInsterface.RefundFeeInterfaceListener {

	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Shared by getRefundFee and unRegiAutoLoad; getRefundFee creates and shows a dialog only
	 * while this is null, so once unRegiAutoLoad has set it, a later fee lookup reuses the
	 * existing instance without calling show.
	 */
	private TmoneyProgressDialog mTmoneyProgressDialog 			= null;
	/**
	 * Holds the most recent dialog; each show method overwrites it, and the button listeners
	 * dismiss whatever it refers to when clicked.
	 */
	private TmoneyDialog mTmoneyDialog 							= null;
	private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance 	= null;

	TextView tv_refund_fee		;
	TextView tv_title			;
	Button	btn_cancle			;
	Button	btn_next			;
	ImageButton btn_left		;
	CardGroup mCardGroup		;
	Intent intent				;
	/**
	 * Set by onReceivedRefundFeeResult and forwarded to the bank-info screen; it stays 0 until a
	 * result arrives.
	 */
	private int mRefundFee=0;

	LinearLayout ly_post_one_free = null;

	private TmoneyData 				mTmoneyData = null;
	/**
	 * Set by onTmoneyInfoSuccess; the next button forwards to the bank-info screen only when this
	 * is above 0.
	 */
	private int mBalance 			= 0;
	/**
	 * Values 2, 3 and 4 select a back destination in onBackPressed; any other value only finishes
	 * this screen.
	 */
	private int mRefundFrom 		= 0;	//환불처리 진입 경로 구분.
	private int mServiceJoinFrom 	= 0;	//후불교통서비스 가입 진입 경로 구분.

	/** handler
	 */
	@SuppressLint("HandlerLeak")
	Handler infoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be a Bundle. Only "what" equal to "0" leads to the fee lookup; "1" for
			// a zero balance and any error code from onTmoneyInfoFail show the generic error
			// dialog, and the "obj" message is not read here.
			Bundle data = (Bundle)msg.obj;
			String code = data.getString("what");
			if(!TextUtils.equals(code, "0")) {
				showErrorDialog();
			} else {
				getRefundFee();

			}
		}
	};

	private void getRefundFee(){
		if (mTmoneyProgressDialog == null) {
			mTmoneyProgressDialog = new TmoneyProgressDialog(RefundForConversionServiceActivity.this, getString(R.string.loading));
			mTmoneyProgressDialog.setCancelable(false);
			mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
			mTmoneyProgressDialog.show();
		}
		// Uses the card number stored in TmoneyData and the current balance; the result returns
		// through onReceivedRefundFeeResult because this activity registers itself as the
		// listener.
		RefundFeeInsterface refunfFeeInsterface = new RefundFeeInsterface(getApplicationContext(), TmoneyData.getInstance(getApplicationContext()).getCardNumber(), mBalance, false);
		refunfFeeInsterface.setRefundFeeInterfaceListener(this);
		refunfFeeInsterface.getRefundFee();
	}

	/** 선불 - 후불 전환서비스 가입 시, auto load 해지의 사전 안내 다이얼로그 표출
	 */
	private void showAutoLoadTerminateDialog( String msg ) {
		// Cancel only closes the dialog; confirm closes it and starts the auto-load cancellation.
		View.OnClickListener cancelBtnListener = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				mTmoneyDialog.dismiss();
			}
		};

		View.OnClickListener btnListener = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				mTmoneyDialog.dismiss();
				//교통카드 오토로드 해지
				unRegiAutoLoad();
			}
		};

		mTmoneyDialog = new TmoneyDialog(
				RefundForConversionServiceActivity.this,
				msg,
				cancelBtnListener,
				btnListener,
				getString(R.string.btn_cancel),
				getString(R.string.btn_check));

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/** 교통카드 오토로드 해지 실패 시 안내 다이얼로그 표출
	 */
	private void showAutoLoadTerminateFailDialog(){

		// On failure the screen finishes directly, skipping the route-based navigation in
		// onBackPressed.
		View.OnClickListener btnListener = new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				mTmoneyDialog.dismiss();
				finish();
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			}
		};

		mTmoneyDialog = new TmoneyDialog(
				RefundForConversionServiceActivity.this,
				getString(R.string.msg_err_82_00),
				btnListener,
				getString(R.string.btn_check));

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();

	}


	/** 교통카드 오토로드 해지 성공 후 안내 다이얼로그 표출
	 */
	private void showAutoLoadTerminateSuccessDialog(){

		View.OnClickListener btnListener = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// Requests card info again so that the balance and refund fee are reloaded after
				// auto load is cancelled.
				mTmoneyDialog.dismiss();
				tmoneyInfo();
			}
		};

		mTmoneyDialog = new TmoneyDialog(
				RefundForConversionServiceActivity.this,
				getString(R.string.msg_load_setting_cancle_complete),
				btnListener,
				getString(R.string.btn_check));

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	private void showErrorDialog(){
		View.OnClickListener btnListener = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// Dismisses the dialog, then leaves through onBackPressed, which chooses the
				// destination from mRefundFrom.
				mTmoneyDialog.dismiss();
				onBackPressed();
			}
		};

		mTmoneyDialog = new TmoneyDialog(
				RefundForConversionServiceActivity.this,
				getString(R.string.msg_err_82_00),
				btnListener,
				getString(R.string.btn_check));

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	private void showNetworkErrorDialog(){
		View.OnClickListener btnListener = new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				mTmoneyDialog.dismiss();
				onBackPressed();
			}
		};

		mTmoneyDialog = new TmoneyDialog(
				RefundForConversionServiceActivity.this,
				getString(R.string.msg_err_network_server_failure_callcenter),
				btnListener,
				getString(R.string.btn_check));

		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	/** tmoney 정보 요청
	 */
	private void tmoneyInfo() {
		// The result arrives in onTmoneyInfoSuccess or onTmoneyInfoFail, since this activity is
		// passed as the listener.
		Tmoney wrapper = new Tmoney(getApplicationContext());
		wrapper.info(this);
	}

	/** 교통카드 오토로드 해지
	 */
	private void unRegiAutoLoad(){

		// Unlike getRefundFee, this always creates and shows a new progress dialog, replacing the
		// field's previous value.
		mTmoneyProgressDialog = new TmoneyProgressDialog(RefundForConversionServiceActivity.this, getString(R.string.indicator_saving));
		mTmoneyProgressDialog.setCancelable(false);
		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
		mTmoneyProgressDialog.show();

		mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(getApplicationContext());
		mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(new PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener() {

			@Override
			public void onPrepaidLoadSettingSuccess(String cardGubun) {
				mTmoneyProgressDialog.dismiss();
				showAutoLoadTerminateSuccessDialog();
			}

			@Override
			public void onPrepaidLoadSettingFail(String cardGubun, String errorCode, String message) {
				mTmoneyProgressDialog.dismiss();
				showAutoLoadTerminateFailDialog();
			}
		});
		mPrepaidLoadSettingInstance.unRegiAutoLoad();
	}

	@Override
	public void onBackPressed(){
		Intent intent;
		// Example: mRefundFrom 2 with mServiceJoinFrom 1 returns to
		// ServiceSelectFromIntroActivity, and 2 with any other value returns to
		// ServiceSelectFromMainActivity; each route passes ServiceJoinFrom back.
		if(mRefundFrom == 2){
			if(mServiceJoinFrom == 1){
				intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
			}else{
				intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
			}
			intent.putExtra("ServiceJoinFrom",mServiceJoinFrom);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			finish();

		}else if(mRefundFrom == 3){
			intent = new Intent(getApplicationContext(), PostPaidPhoneBillIntroduceActivity.class);
			intent.putExtra("ServiceJoinFrom",mServiceJoinFrom);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			finish();

		}else if(mRefundFrom == 4){
			// Route 4 also sets the external postpaid join action on the intent it starts.
			intent = new Intent(getApplicationContext(), PostPaidExternalServiceActivity.class);
			intent.setAction("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN");
			intent.putExtra("ServiceJoinFrom",mServiceJoinFrom);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			finish();

		}else{
			finish();
		}
	}


	@Override
	public void onClick(View v) {
		// Returns early whenever KeyboardHelper.isClickOneTime reports false, so a rejected click
		// does nothing.
		if (!KeyboardHelper.isClickOneTime()) return;
		int id = v.getId();
		if (id == R.id.btn_left || id == R.id.btn_cancle) {
			this.onBackPressed();

		} else if (id == R.id.btn_next) {
			//선불 - 후불 전환 서비스 가입 여부 확인
			if (mTmoneyData.isPrepaidTmoneyCardRegist()) {		//선불 T-money가 등록되어 있는 경우 교통카드 오토로드 해지 후 가입 진행 가능하도록 안내
				// Joining is held back until auto load is cancelled; the message is built from the
				// stored card data.
				showAutoLoadTerminateDialog( MessageConstants.getPostpaidConversion(this, mTmoneyData) );
			} else {
				if (mBalance > 0) {
					Intent intent = new Intent(getApplicationContext(), RefundBankInfoInputActivity.class);
					// Carries the external postpaid join action forward only when this screen was
					// started with it.
					if ("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN".equals(getIntent().getAction())) {
						intent.setAction("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN");
					}
					intent.putExtra("RefundBalance", mBalance);
					intent.putExtra("RefundFee", mRefundFee);
					intent.putExtra("RefundFrom",mRefundFrom);
					intent.putExtra("ServiceJoinFrom",mServiceJoinFrom);
					intent.putExtra("CARD_INFO", mCardGroup);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
					finish();
				} else {
					// A zero balance goes through the same handler path as a failed lookup,
					// sending "1" so the error dialog appears.
					Message info = Message.obtain();
					Bundle b = new Bundle();
					b.putString( "what", "1" );
					info.obj = b;
					infoHandler.sendMessage( info );
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.refund_activity);

		mTmoneyData = TmoneyData.getInstance(getApplicationContext());

		// Missing route extras default to 0, which makes back only finish this screen.
		mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");
		mRefundFrom = getIntent().getIntExtra("RefundFrom",0);
		mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom",0);

		LogHelper.d("ReFundForConversionServiceActivity mServiceJoinFrom = " + mServiceJoinFrom + ", mRefundFrom="+mRefundFrom);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_refund_guide);

		btn_left = (ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);

		tv_refund_fee = (TextView) findViewById(R.id.tv_refund_fee);
		// Placeholder fee text that stays until onReceivedRefundFeeResult replaces it.
		tv_refund_fee.setText(getString(R.string.refund_reg_block1_hint_1)+getString(R.string.won));

		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_next = (Button) findViewById(R.id.btn_next);

		btn_cancle.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		ly_post_one_free = (LinearLayout) findViewById(R.id.ly_PostOneFree); //후불교통서비스무료 최초1회 프로그램


		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
		// Starts the chain card info, then handler, then fee lookup; the progress dialog first
		// appears in getRefundFee.
		tmoneyInfo();
	}

	/**
	 * 환불수수료 조회 결과
	 */
	@Override
	public void onReceivedRefundFeeResult(boolean isFree, int refundFee) {
		if (mTmoneyProgressDialog != null) {
			mTmoneyProgressDialog.dismiss();
		}
		LogHelper.d(TAG, ">>>>>>>>>>> refundFee : " + refundFee);

		mRefundFee = refundFee;
		// isFree shows the first-time free-program layout; it is toggled before the fee is
		// checked, so this happens even on a failed lookup.
		if( isFree ) {
			ly_post_one_free.setVisibility(View.VISIBLE);
		} else {
			ly_post_one_free.setVisibility(View.GONE);
		}

		// Any negative fee, including -1, is treated as a network failure; zero or more is
		// formatted by MoneyHelper.getKor and followed by the currency string.
		if (refundFee == -1 || refundFee < 0) {
			showNetworkErrorDialog();
		} else {
			tv_refund_fee.setText( MoneyHelper.getKor(refundFee)+getString(R.string.won));
		}
	}

	/**
	 * Tmoney 정보 요청 성공
	 */
	@Override
	public void onTmoneyInfoSuccess(String CardSN, String rsp_code,int balance) {
		mBalance = balance;
		LogHelper.d(TAG, ">>>>>>>>>>> balance : " + mBalance);
		Message info = Message.obtain();
		Bundle b = new Bundle();
		// A balance of 3000 sends "0" and triggers the fee lookup; a balance of 0 sends "1" and
		// ends in the error dialog.
		if( balance > 0 ) {
			b.putString( "what", "0" );
		} else {
			b.putString( "what", "1" );
		}
		info.obj = b;
		infoHandler.sendMessage( info );
	}

	@Override
	public void onTmoneyInfoFail( String errorCode, String errorMsg ) {
		Message info = Message.obtain();
		Bundle b = new Bundle();
		// The handler compares "what" only with "0", so the error code alone decides which branch
		// runs.
		b.putString( "what", errorCode );
		b.putString( "obj", errorMsg );
		// When errorMsg is empty, a message looked up from the error code replaces it.
		if( TextUtils.isEmpty( errorMsg ) ) {
			b.putString( "obj", TmoneyServiceMsg.getMsg(getApplicationContext(), errorCode ) );
		}
		info.obj = b;
		infoHandler.sendMessage(info);
	}
}
