/*
 * Runs one prepaid load from start to finish, behind a progress dialog that cannot be cancelled.
 * First it asks for card info, which sets mileageYn and isDeductionYn. Then regiOrLoad picks one
 * of two routes: register an auto-load setting before loading, or load at once. Both routes end in
 * one of two Tmoney.load overloads, which answer through the OnTmoneyLoadListener callbacks. Those
 * callbacks post a Message to a Handler, and the Handler shows a success or error dialog. mStatus
 * records which dialog is showing so onPause can finish the flow.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.content.instance.PrepaidLoadSettingSoldarixInstance;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.DCRG0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.DCRG0003Instance;
import com.fenlera.kscc.sslio.instance.TRDR0012Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.incoming.activity.IncomingActivity;
import com.fenlera.svc.load.dialog.LoadCompleteDialog;
import com.fenlera.tmoney.Tmoney;

/**
 * Acts as its own load listener, so every load result arrives in onTmoneyLoadSuccess or
 * onTmoneyLoadFail below.
 */
public class LoadActivity extends TmoneyActivity implements OnTmoneyLoadListener {
	private final String TAG = LoadActivity.class.getSimpleName();
	private final String TAG2 = ">>>";

	private TmoneyProgressDialog mTmoneyProgressDialog;
	private TmoneyDialog mTmoneyDialog;
	private LoadCompleteDialog mLoadCompleteDialog;

	private ServerConfig mServerConfig;
	private TempData mTempData;
	private TmoneyData mTmoneyData;
	private Tmoney mTmoney;

	/**
	 * Holds only "Y" or "N" once card info has answered, and the success handler logs it.
	 */
	private String mileageYn = "";
	/**
	 * When true, the first-load prompt for deduction registration is skipped after a successful
	 * load.
	 */
	private boolean isDeductionYn = false;

	/**
	 * Keeps the launch intent even after regiOrLoad clears the activity's own intent, because load
	 * reads all of its extras from this field.
	 */
	private Intent mIntent = null;

	private String mIntentAction = null;
	/**
	 * regiOrLoad may write PAY_METHOD into this bundle before passing it to regi.
	 */
	private Bundle mBundle = null;

	public static final String ACTION_CARD = "com.fenlera.load.ACTION_CARD";
	public static final String ACTION_T_COIN = "com.fenlera.load.ACTION_T_COIN";
	public static final String ACTION_T_MILEAGE = "com.fenlera.load.ACTION_T_MILEAGE";
	public static final String ACTION_POINT = "com.fenlera.load.ACTION_POINT";
	public static final String ACTION_GIFT = "com.fenlera.load.ACTION_GIFT";
	public static final String ACTION_HANDPHONE = "com.fenlera.load.ACTION_HANDPHONE";
	public static final String ACTION_POINT_DISCOUNT = "com.fenlera.load.ACTION_POINT_DISCOUNT";
	public static final String PAYMENT_TYPE = "PAYMENT_TYPE";     // 결제 타입
	/**
	 * A result for this request code ends the flow the same way as the success dialog's confirm
	 * button.
	 */
	public static final int REQUEST_CODE_REVIEW = 20000;

	/**
	 * -1: 초기 상태 1: 충전 완료 다이얼로그 표시 후 2: 오류 다이얼로그 표시 후
	 */
	private int mStatus = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a launch intent there is nothing to load, so the else branch closes the screen
		// at once.
		if ((this.mIntent = this.getIntent()) != null) {

			this.mIntentAction = this.getIntent().getAction();

			this.mBundle = this.getIntent().getExtras();

			/**
			 * 즉시 충전시에
			 */
			if (ACTION_POINT_DISCOUNT.equals(mIntentAction)) {
				mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_load_post_point_ing));
			} else {
				mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.notification_auto_load_ing_2));
			}

			// The dialog stays up until a result dialog replaces it, so the user cannot leave
			// while a request is running.
			mTmoneyProgressDialog.setCancelable(false);
			mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
			mTmoneyProgressDialog.show();

			mServerConfig = ServerConfig.getInstance(getApplicationContext());
			mTempData = TempData.getInstance(getApplicationContext());

			mTmoneyData = TmoneyData.getInstance(getApplicationContext());

			mTmoney = new Tmoney(getApplicationContext());

			/**
			 * ksccapi
			 */
			getCardInfo();
		} else {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}

	@Override
	protected void onDestroy() {
		LogHelper.d(TAG,TAG2 + "onDestroy");

		// Each dialog field takes back whatever the dismiss helper returns, so a later null check
		// sees the dismissed state.
		if (mTmoneyProgressDialog != null) {
			mTmoneyProgressDialog = (TmoneyProgressDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);
		}

		if (mTmoneyDialog != null) {
			mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
		}

		if (mLoadCompleteDialog != null) {
			mLoadCompleteDialog = (LoadCompleteDialog) TEtc.getInstance().TmoneyDialogDismiss(mLoadCompleteDialog);
		}

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogHelper.d(TAG,TAG2 + "onActivityResult requestCode:" + requestCode + "/ resultCode:" + resultCode);

		switch (requestCode) {
			case REQUEST_CODE_REVIEW:
				FinishSuccessDialog();
				break;
		}
	}

	/**
	 * On the first prepaid load without deduction registration, shows the registration prompt
	 * instead of going to MainActivity. The first-load flag is cleared either way, so the prompt
	 * can appear only once.
	 */
	private void FinishSuccessDialog() {
		boolean bFinishActivity = true;
		if (mTempData.isFirstPrepaidLoad() && !isDeductionYn) {
			bFinishActivity = false;
			showSubstractionDialog();
		}

		setFirstLoad();

		if (bFinishActivity == true) {
			Intent it = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(it);
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}
	/**
	 * ksccapi
	 */
	private void getCardInfo() {
		DCRG0003Instance client = new DCRG0003Instance(this, connectionListener);
		client.execute();
	}

	APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {

		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {

			// Other commands sent to this listener are ignored here, and in that case regiOrLoad
			// is not called.
			if (responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_007_DCRG_0003) {
				DCRG0003ResponseDTO dcrg0003ResponseDTO = (DCRG0003ResponseDTO) responseDTO;
				DCRG0003ResponseDTO.Response response = dcrg0003ResponseDTO.getResponse();
				LogHelper.d(TAG,">>>>> getMileageYn:" + response.getMlgRgtYn());

				// Any value other than "Y", null included, becomes "N".
				mileageYn = TextUtils.equals(response.getMlgRgtYn(), "Y") ? "Y" : "N";

				isDeductionYn = TextUtils.equals(response.getInttRgtYn(), "Y") ? true : false;

				regiOrLoad();
			}
		}

		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
			mileageYn = "N";
			isDeductionYn = false;

			regiOrLoad();
		}
	};

	/**
	 * Card loads always register first. Handphone loads register first only when LOAD_AUTO is
	 * true. Every other action, for example ACTION_T_COIN, goes straight to load(null).
	 */
	private void regiOrLoad() {
		if (ACTION_CARD.equals(mIntentAction)) { // 카드 충전
			regi(mBundle);
		} else if (ACTION_HANDPHONE.equals(mIntentAction)) {
			if (mBundle.getBoolean("LOAD_AUTO", false)) {

				// The PAY_METHOD value comes from whichever Config carrier check is true, in the
				// order shown; if none is true it is two spaces.
				Config config = Config.getInstance(getApplicationContext());
				if (config.isSKT()) {
					mBundle.putString("PAY_METHOD", "19");
				} else if (config.isLGU()) {
					mBundle.putString("PAY_METHOD", "47");
				} else if (config.isKT()) {
					mBundle.putString("PAY_METHOD", "46");
				} else {
					mBundle.putString("PAY_METHOD", "  ");
				}
				regi(mBundle);
			} else {
				load(null);
			}
		} else { // T머니 충전
			load(null);
		}

		// Clears the activity's intent after routing; load is unaffected because it reads mIntent.
		this.setIntent(null);
	};

	@Override
	public void onPause() {
		super.onPause();

		// A finish that is already under way must not start MainActivity a second time.
		if (isFinishing()) {
			return;
		}

		// Leaving while the success dialog is showing counts as confirming it. This path clears
		// the first-load flag and goes to MainActivity without the deduction prompt. Leaving
		// during the error dialog only closes the screen.
		if (mStatus == 1) {
			LoadCardInputActivity.Finish();
			LoadTossPaycoInputActivity.Finish();
			setFirstLoad();

			Intent it = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(it);
			finish();
		} else if (mStatus == 2) {
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Sets mStatus to 1 and swaps the progress dialog for a completion dialog. The text depends on
	 * the action: point discount, card, or the default. A non-empty REQUEST_CODE extra shows a
	 * toast instead and goes straight to MainActivity.
	 */
	private void showSuccessDialog() {
		mStatus = 1;

		mTmoneyProgressDialog = (TmoneyProgressDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);

		// The confirm path closes the input screens, runs the same first-load check as
		// FinishSuccessDialog, and marks point loads for in-app review.
		View.OnClickListener blindCloseListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoadCardInputActivity.Finish();
				LoadTossPaycoInputActivity.Finish();
				mLoadCompleteDialog = (LoadCompleteDialog) TEtc.getInstance().TmoneyDialogDismiss(mLoadCompleteDialog);

				boolean bFinishActivity = true;
				if (mTempData.isFirstPrepaidLoad() && !isDeductionYn) {
					bFinishActivity = false;

					showSubstractionDialog();
				}

				setFirstLoad();

				if (bFinishActivity == true) {
					Intent it = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(it);
					finish();
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
				}

				// The review flag is set after navigation has started, and only for the two point
				// actions.
				if (TextUtils.equals(mIntentAction, ACTION_POINT) ||
						TextUtils.equals(mIntentAction, ACTION_POINT_DISCOUNT)) {
					TempData.getInstance(getApplicationContext()).setIsInAppReview(true);
				}
			}
		};

		// The second button goes to FromLifeActivity with menu "ad" rather than MainActivity, and
		// also clears the first-load flag.
		View.OnClickListener fromLifeCloseListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadCompleteDialog = (LoadCompleteDialog) TEtc.getInstance().TmoneyDialogDismiss(mLoadCompleteDialog);

				LoadCardInputActivity.Finish();
				LoadTossPaycoInputActivity.Finish();

				Intent it = new Intent(getApplicationContext(), FromLifeActivity.class);
				it.putExtra("menu", "ad");
				startActivity(it);
				finish();
				overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				setFirstLoad();
			}
		};

		if (ACTION_POINT_DISCOUNT.equals(mIntentAction)) {
			mLoadCompleteDialog = new LoadCompleteDialog(LoadActivity.this, getString(R.string.load_msg_point_discount_success), getString(R.string.load_msg_description), blindCloseListener,
					getString(R.string.btn_check), fromLifeCloseListener);
			mLoadCompleteDialog.setCancelable(false);
			mLoadCompleteDialog.setCanceledOnTouchOutside(false);
			mLoadCompleteDialog.show();
		} else if (TextUtils.equals(ACTION_CARD, mIntentAction)) {
			mLoadCompleteDialog = new LoadCompleteDialog(LoadActivity.this, getString(R.string.load_msg_success), getString(R.string.load_success_contents), blindCloseListener,
					getString(R.string.btn_check), fromLifeCloseListener);
			mLoadCompleteDialog.setCancelable(false);
			mLoadCompleteDialog.setCanceledOnTouchOutside(false);
			mLoadCompleteDialog.show();
		} else if (mIntent != null && !TextUtils.isEmpty(mIntent.getStringExtra("REQUEST_CODE"))) { // Tmileage
			Toast.makeText(this, R.string.toast_nfc_transfer_complete_and_load_tmileage_success, Toast.LENGTH_SHORT).show();
			Intent it = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(it);
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		} else {
			mLoadCompleteDialog = new LoadCompleteDialog(LoadActivity.this, getString(R.string.load_msg_success), getString(R.string.load_msg_description2), blindCloseListener,
					getString(R.string.btn_check), fromLifeCloseListener);
			mLoadCompleteDialog.setCancelable(false);
			mLoadCompleteDialog.setCanceledOnTouchOutside(false);
			mLoadCompleteDialog.show();
		}

	}

	/**
	 * Sets mStatus to 2 and shows errMessage in a one-button dialog; pressing the button closes
	 * the activity.
	 */
	private void showErrorDialog(String errorCd, String errMessage, boolean bRegi) {
		mStatus = 2;

		if (mTmoneyProgressDialog != null) {
			mTmoneyProgressDialog.dismiss();
			mTmoneyProgressDialog = null;
		}

		View.OnClickListener on = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mTmoneyDialog != null) {
					mTmoneyDialog.dismiss();
				}
				finish();
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			}
		};

		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LoadActivity.this, errMessage, on, getString(R.string.btn_check), false);


	}

	/**
	 * Gathers the load extras, checks the amount, splits the in-app credentials and decides
	 * alliance status, then calls one Tmoney.load overload. A non-null cardcode, passed by regi
	 * after registration, takes the place of the CARD_CMPL_CD extra.
	 */
	private void load(String cardcode) {
		String t_load_type = mIntent.getStringExtra("T_LOAD_TYPE") != null ? mIntent.getStringExtra("T_LOAD_TYPE") : "";
		String inappPayMehthodVal = mIntent.getStringExtra("INAPP_PAY_MEHTOD_VAL") != null ? mIntent.getStringExtra("INAPP_PAY_MEHTOD_VAL") : "";
		String payMethod = mIntent.getStringExtra("PAY_METHOD");
		String cardCmplCd = (cardcode != null) ? cardcode : mIntent.getStringExtra("CARD_CMPL_CD");

		LogHelper.d(TAG, "action : " + mIntentAction);
		LogHelper.d(TAG, "cardCmplCd : " + cardCmplCd);
		LogHelper.d(TAG, "cardcode : " + mTmoneyData.getJoinCard());

		// "A" means LOAD_AUTO is true. After a successful alliance registration, LOAD_AUTO is set
		// to false, so that load sends "M".
		String loadGubun = mIntent.getBooleanExtra("LOAD_AUTO", false) ? "A" : "M";
		int amount = mIntent.getIntExtra("AMOUNT", 0);
		int fee = mIntent.getIntExtra("FEE", 0);
		int discountMileage = mIntent.getIntExtra("DISCOUNT_MILEAGE", 0);

		// Every action except T coin needs a multiple of 10. For example, 10005 % 10 = 5 closes
		// the screen with a toast, while 10000 passes. A missing AMOUNT reads as 0, which also
		// passes.
		if (amount % 10 != 0 && !TextUtils.equals(ACTION_T_COIN, mIntentAction)) {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_load_amount_invalid));
			return;
		}

		String mrkgUserId = "";
		String mrkgUserPw = "";
		
		if (mIntent.getStringExtra("INAPP_PAY_MEHTOD_VAL") != null) {

				String INAPP_PAY_MEHTOD_VAL = mIntent.getStringExtra("INAPP_PAY_MEHTOD_VAL");
				if (!(TextUtils.isEmpty(INAPP_PAY_MEHTOD_VAL))) {
					// 구분자 '|'가 없으면 전체 값을 비밀번호로 사용
					mrkgUserPw = INAPP_PAY_MEHTOD_VAL;

					// Example "abc|1234": indexOf gives 3, the id is "abc", startIdx becomes 4 and
					// the password is "1234". Without '|', indexOf gives -1 and subSequence
					// throws. The empty catch then leaves the id as "" and the whole value as the
					// password.
					try {
						int startIdx = INAPP_PAY_MEHTOD_VAL.indexOf('|');
						mrkgUserId = INAPP_PAY_MEHTOD_VAL.subSequence(0, startIdx).toString();
						startIdx++;

						mrkgUserPw = INAPP_PAY_MEHTOD_VAL.subSequence(startIdx, INAPP_PAY_MEHTOD_VAL.length()).toString(); // 결제수단비밀번호
					} catch (Exception e) {
					}

				}
			}
		LogHelper.d(TAG, "mrkgUserId : " + mrkgUserId);
		// Only whether a password exists is logged, never its value.
		LogHelper.d(TAG, "mrkgUserPw : " + (TextUtils.isEmpty(mrkgUserPw) ? "" : "****"));

		String isAllianceExistence = "";
		// The ALLIANCE_CARD extra is read only for the card action.
		if (ACTION_CARD.equals(mIntentAction) && mIntent.getStringExtra("ALLIANCE_CARD") != null) {
			isAllianceExistence = mIntent.getStringExtra("ALLIANCE_CARD");
			LogHelper.d(TAG, ">>>allianceCard1 : " + isAllianceExistence);
		}

		// With no action, the alliance flag is looked up from stored data for the card code,
		// unless the code is "XX".
		if (mIntentAction == null && !TextUtils.equals(cardCmplCd, "XX")) {
			isAllianceExistence = mTmoneyData.getPrepaidAllianceYN(getApplicationContext(), cardCmplCd);
			LogHelper.d(TAG, ">>>allianceCard2 : " + isAllianceExistence);
		}
		LogHelper.d(TAG, ">>>allianceCard : " + isAllianceExistence);

		String pym_inf = mIntent.getStringExtra("PYM_INF");

		String tmp_PAYMENT_TYPE = mIntent.getStringExtra(PAYMENT_TYPE);
		String cardCmplCdPrefCard = "";
		// "03" is used unless the payment type is TPAY or PHONEBILL. Only the second load overload
		// receives it.
		if(!TextUtils.equals(tmp_PAYMENT_TYPE, CodeConstants.EPAYMENT_TYPE.TPAY.getCode())
				 && !TextUtils.equals(tmp_PAYMENT_TYPE, CodeConstants.EPAYMENT_TYPE.PHONEBILL.getCode())){
			cardCmplCdPrefCard = "03";
		}

		// T coin, gift and non-alliance loads take the server-address overload. Everything else
		// takes the credential overload below.
		if (ACTION_T_COIN.equals(mIntentAction) || ACTION_GIFT.equals(mIntentAction)
				|| "N".equals(isAllianceExistence)) {

			String gubun = mIntent.getStringExtra("WAY");
			String payMethod_grpCd = "";

			// For non-alliance loads the final gubun depends only on PAY_METHOD: "A5" gives "A7",
			// "A4" gives "A4", and anything else gives "". A positive discountMileage switches the
			// group to MileageDiscount.
			if ("N".equals(isAllianceExistence)) {
				payMethod_grpCd = CodeConstants.PYM_MNS_GRP_CD.CreditNonAlliance.getCode();

				gubun = "A4";

				if ("A5".equals(mIntent.getStringExtra("PAY_METHOD"))) {
					gubun = "A7";
				} else if ("A4".equals(mIntent.getStringExtra("PAY_METHOD"))) {
					gubun = "A4";
				} else {
					gubun = "";
				}

				/**
				 * 마일리지 즉시충전시
				 */
				if(discountMileage > 0){
					payMethod_grpCd = CodeConstants.PYM_MNS_GRP_CD.MileageDiscount.getCode();
				}

			}
			else if(TextUtils.equals(payMethod, CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode())){
				payMethod_grpCd = CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode();
				gubun = "";
			} else if (ACTION_T_COIN.equals(mIntentAction)) {
				payMethod_grpCd = CodeConstants.PYM_MNS_GRP_CD.Tcoin.getCode();
			} else {
				payMethod_grpCd = CodeConstants.PYM_MNS_GRP_CD.Gift2.getCode();
				// For gifts, PAY_METHOD "30" keeps "30" and any other value gives "28". A missing
				// PAY_METHOD would throw here.
				if (mIntent.getStringExtra("PAY_METHOD").equals("30")) {
					gubun = "30";
				} else {
					gubun = "28";
				}
			}

			/**
			 * Balance:충전금액 Mileage:마일리지 사용 금액
			 */
			mTmoney.load(mServerConfig.getTmoneyIp(), mServerConfig.getTmoneyLpPort(), mServerConfig.getTimeOut(),
					"", mIntent.getStringExtra("LOAD_REQUEST_GUBUN"), gubun, payMethod_grpCd,
					StringHelper.null2trim(cardCmplCd), "N".equals(isAllianceExistence) ? "" : mIntent.getStringExtra("PAY_METHOD_VAL"),
					amount, fee - discountMileage, t_load_type, inappPayMehthodVal, this);

		} else {

			// This overload takes the raw PAYMENT_TYPE, the split credentials, the A/M flag and
			// the undiscounted fee, with discountMileage passed separately.
			mTmoney.load(payMethod, tmp_PAYMENT_TYPE,
					amount, mrkgUserId, mrkgUserPw, loadGubun,
					cardCmplCd,
					mIntent.getStringExtra("CRDT_CHEC_DVS_CD"), cardCmplCdPrefCard, fee, pym_inf, this, discountMileage);
		}

	}

	/**
	 * Registers the auto-load setting through the non-alliance instance when ALLIANCE_CARD is "N",
	 * and through the other instance otherwise. On success it loads with the joined card code. On
	 * failure it shows the error dialog, and both outcomes restart the alarm.
	 */
	private void regi(Bundle bundle) {

		String isAllianceExistence = bundle.getString("ALLIANCE_CARD");

		if ("N".equals(isAllianceExistence)) {
			PrepaidLoadSettingSoldarixInstance inst = new PrepaidLoadSettingSoldarixInstance(getApplicationContext());
			inst.setOnPrepaidLoadSettingSoldarixListener(new PrepaidLoadSettingSoldarixInstance.OnPrepaidLoadSettingSoldarixListener() {

				@Override
				public void onPrepaidLoadSettingSoldarixSuccess(String responseCode) {
					load(mTmoneyData.getJoinCard());
					// The alarm broadcast is sent after load has been called; load answers through
					// the listener, not here.
					restartAlarm();
				}

				@Override
				public void onPrepaidLoadSettingSoldarixFail(String errCode, String errMessage) {
					restartAlarm();

					showErrorDialog(null, errMessage, true);
				}
			});
			inst.regiAutoLoad(bundle);
		} else {

			PrepaidLoadSettingInstance inst = new PrepaidLoadSettingInstance(getApplicationContext());
			inst.setOnPrepaidLoadSettingListener(new PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener() {

				@Override
				public void onPrepaidLoadSettingSuccess(String responseCode) {
					// Cleared before load reads it, so the load that follows this registration
					// counts as manual ("M").
					mIntent.putExtra("LOAD_AUTO", false);
					load(mTmoneyData.getJoinCard());
					restartAlarm();

				}

				@Override
				public void onPrepaidLoadSettingFail(String errCode, String resCode, String resMsg) {
					restartAlarm();

					showErrorDialog(resCode, resMsg, true);
				}
			});
			inst.regiAutoLoad(bundle);
		}
	}

	private void restartAlarm() {
		// Sends INIT_ALARM to AlarmManagerReceiver after every registration attempt, whether it
		// succeeded or failed.
		TEtc.getInstance().sendBroadcast(LoadActivity.this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
	}

	private void setFirstLoad() {
		mTempData.setFirstPrepaidLoad(false);
	}

	/**
	 * Asks whether to register for deduction. "No" goes to MainActivity and "yes" goes to
	 * IncomingActivity; both close this screen.
	 */
	private void showSubstractionDialog() {
		View.OnClickListener onNextClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);

				Intent it = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(it);
				finish();
			}
		};

		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);

				Intent it = new Intent(getApplicationContext(), IncomingActivity.class);
				startActivity(it);

				overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

				finish();
			}
		};


		mTmoneyDialog = new TmoneyDialog(LoadActivity.this, getString(R.string.substraction_reg_message),
				onNextClickListener, onClickListener, getString(R.string.btn_no), getString(R.string.btn_yes));
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	@Override
	public void onTmoneyLoadSuccess(String cardNo, String userCode, int balance, int beforeBalance) {
		// Results travel as a Bundle in Message.obj. A "what" of "0" means success; any other
		// value is the error code.
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("what", "0");
		message.obj = bundle;
		handler.sendMessage(message);
	}

	@Override
	public void onTmoneyLoadFail(String errCode, String errorMessage) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		bundle.putString("what", errCode);
		bundle.putString("obj", errorMessage);

		LogHelper.d(TAG, ">>>onTmoneyLoadFail code : " + errCode);
		LogHelper.d(TAG, ">>>onTmoneyLoadFail errMessage : " + errorMessage);
		// PR90 also turns off auto load in stored data.
		if ("PR90".equals(errCode)) {
			mTmoneyData.setAutoLoadEnable(false);
		}
		message.obj = bundle;

		// PR23 also sends a TRDR0012 request. Its result is subscribed to but not used, and the
		// error dialog follows as for any other code.
		if(TextUtils.equals(errCode,"PR23")){
			TRDR0012Instance tmoneyRequestClient = new TRDR0012Instance(getApplicationContext());
			tmoneyRequestClient.execute().subscribe();
		}

		handler.sendMessage(message);
	}

	/**
	 * Built with the no-argument constructor, so messages are handled on the thread that created
	 * the activity, whichever thread the load callbacks arrive on.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle message = (Bundle) msg.obj;
			String what = message.getString("what");
			String obj = message.getString("obj");

			// An error code of exactly "0" would also take the success path.
			if (TextUtils.equals(what, "0")) {
				LogHelper.d(TAG,TAG2 + TAG + "handleMessage >> mileageYn : " + mileageYn);
				showSuccessDialog();
			} else {
				showErrorDialog(null, obj, false);
			}
		};
	};


}
