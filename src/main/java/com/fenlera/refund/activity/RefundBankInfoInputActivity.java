/*
 * Collects the bank account that a balance refund is paid into, then hands the request to a
 * confirmation screen. On creation it reads the balance, fee and entry path from the intent, shows
 * the amounts, and asks ACRY0004Instance for the bank list. The user picks a bank in a
 * single-choice dialog, and that also records the bank's code. The account number is typed on an
 * NFilterHelper keypad, whose result is stored in the TStructNfilterClass singleton. Next checks
 * every field and starts RefundBankInfoConfirmActivity for request code 1. onActivityResult then
 * routes by the returned code and mRefundFrom, and onResume renews the keypad's public key unless
 * the resume follows an activity result.
 */
package com.fenlera.refund.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.ServiceSelectFromIntroActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ACRY0004ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.ACRY0004Instance;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.servicejoin.activity.PostPaidExternalServiceActivity;
import com.fenlera.svc.apply.conversionservice.activity.PostPaidPhoneBillIntroduceActivity;
import com.fenlera.svc.apply.conversionservice.activity.ServiceSelectFromMainActivity;
import com.fenlera.svc.apply.refund.activity.RefundForPrepaidUserActivity;
import com.fenlera.utils.MarketLink;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.utils.keypad.KeyPadDefine;

public class RefundBankInfoInputActivity extends TmoneyActivity implements View.OnClickListener {
	Context mContext;
	Intent intent;

	ImageButton btn_left;
	TextView tv_title;

	/**
	 * Read from the "ServiceJoinFrom" extra, default 0. A value of 1 sends the user to
	 * ServiceSelectFromIntroActivity and any other value to ServiceSelectFromMainActivity, and it
	 * is passed on to each service screen.
	 */
	private int mServiceJoinFrom;

	Button btn_cancle, btn_next;

	EditText etBalance, etRefundFee, etRefundMoney;
	EditText etBankAccount, etAccountHolder;

	/**
	 * Entry-path code from the "RefundFrom" extra, default 0. It picks the screen that
	 * onBackPressed returns to and the route onActivityResult takes. Codes 1 to 7 are handled, and
	 * any other code falls back to RefundForPrepaidUserActivity.
	 */
	private int mRefundFrom;
	Resources res;

	Button btn_choice_bank;

	private TmoneyDialog tmoneyDialog;
	private NFilterHelper mNFilterHelper;
	/**
	 * Set in onActivityResult and cleared in onResume. Android delivers a result before onResume,
	 * so a resume that follows a keypad or confirm result skips the public-key request.
	 */
	private boolean mIsNFilter = false;
	/**
	 * False until a bank is picked in the dialog. The Next button refuses to proceed while it is
	 * false.
	 */
	Boolean bankNameCheck;

	private final String TAG = getClass().getSimpleName();

	/**
	 * Parallel arrays filled from the ACRY0004 response. Index i of the code array matches index i
	 * of the name array, and both stay null until a non-empty list arrives.
	 */
	private String[] mArStrBnkCd = null;
	private String[] mArStrBnkNm = null;

	/**
	 * Passed in by the caller. The refund shown is mBalance minus mRefundFee.
	 */
	int mBalance, mRefundFee;

	/**
	 * 선택된 은행코드 저장용
	 */
	String mBankCode;

	/**
	 * Copied from the "GO_NEXT" extra and sent on to the confirm screen. The value
	 * "GO_NEXT_SERVICE_JOIN" changes where a completed refund from path 1 lands.
	 */
	private String mStrGoNext = null;

	Button.OnClickListener OnclickChoice = new Button.OnClickListener() {

		@Override
		public void onClick(View v) {

			// The names stay null until the bank list request succeeds. Tapping the bank button
			// before then, or after an empty reply, shows a toast and closes the screen.
			if (null != mArStrBnkNm && mArStrBnkNm.length != 0) {
				dialogsinglechoice = new TmoneyDialogSinglechoice(v.getContext(), mArStrBnkNm, OnItem);
				dialogsinglechoice.show();
			}
			else {
				TEtc.getInstance().ToastShow(RefundBankInfoInputActivity.this, getString(R.string.toast_msg_str_list_empty));
				finish();
			}
		}
	};

	/**
	 * The one-button handler shared by all validation dialogs in onClick. It only dismisses the
	 * dialog, so the user stays on this screen to correct the field.
	 */
	private final View.OnClickListener DialogCancelListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tmoneyDialog.dismiss();
		}

	};

	private final android.widget.AdapterView.OnItemClickListener OnItem = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long l_position) {

			bankNameCheck = true;

			// The label comes from the dialog's adapter, and the code comes from mArStrBnkCd at
			// the same position. Both rely on the dialog listing mArStrBnkNm in its original
			// order.
			btn_choice_bank.setText((String) parent.getAdapter().getItem(position));

			/**
			 * 선택된 은행코드 저장용
			 */
			mBankCode = mArStrBnkCd[position];
			dialogsinglechoice.dismiss();

		}
	};

	private TmoneyDialogSinglechoice dialogsinglechoice;

	public RefundBankInfoInputActivity() {
	}

	APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener() {

		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO response) {

			ACRY0004ResponseDTO dto = (ACRY0004ResponseDTO) response;

			int refundtCnt = dto.getResponse().getAcntBnkList().size();

			// For example, a reply with 3 banks fills both arrays with indices 0 to 2. A reply
			// with 0 banks is treated as an error instead.
			if (0 < refundtCnt) {
				mArStrBnkCd = new String[refundtCnt];
				mArStrBnkNm = new String[refundtCnt];

				for (int i = 0; i < refundtCnt; i++) {
					mArStrBnkCd[i] = dto.getResponse().getAcntBnkList().get(i).getBnkCd();
					mArStrBnkNm[i] = dto.getResponse().getAcntBnkList().get(i).getBnkNm();
				}

			}
			else {
				// An empty bank list is reported through the same error path as a failed request,
				// with a fixed error code and the no-refund-account message.
				APIConstants.EAPI_CONST errCode = APIConstants.EAPI_CONST.EAPI_CONST_011_ACRY_0004;
				String errMsg = getString(R.string.msg_str_not_refund_account);

				//처리할 error 가 있을 경우
				onConnectionError(errCode, "", errMsg);

			}
		}

		@Override
		public void onConnectionError(APIConstants.EAPI_CONST errCode, String errId, String errMsg) {
			// Any error leaves the screen through the same back navigation as the back button,
			// then shows the message as a toast.
			onBackPressed();
			TEtc.getInstance().ToastShow(RefundBankInfoInputActivity.this, errMsg);
		}
	};

	private void gotoTsmartpay() {

		// Launches the other app's launcher activity in a new task when the package is installed,
		// and otherwise opens its store page through MarketLink.
		if (PackageHelper.isExistApp(getApplicationContext(), res.getString(R.string.tsmartpay_package)) == true) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setComponent(new ComponentName(getString(R.string.tsmartpay_package),
				getString(R.string.tsmartpay_package_launcher)));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(intent);
		}
		else {
			startActivity(MarketLink.thePayStoreIntent(mContext));
		}
	}

	private void requestPublicKey() {

		TStructNfilterClass nfilter = TStructNfilterClass.getInstance();

		// The shared keypad store and the helper's key are cleared before each new key request. An
		// account number entered earlier therefore has to be entered again after a plain resume.
		nfilter.Clear();
		mNFilterHelper.keyClear();

		mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {

			@Override
			public void onNFilterPublicKeySuccess() {
			}

			@Override
			public void onNFilterPublicKeyFail(String message) {

				// On key failure the user can only confirm. Confirming dismisses the dialog and
				// goes back through onBackPressed.
				View.OnClickListener resetAppListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						tmoneyDialog.dismiss();
						tmoneyDialog = null;
						onBackPressed();
					}
				};

				// Shows at most one failure dialog while tmoneyDialog is showing; confirming it
				// clears the field and leaves the screen.
				if (tmoneyDialog == null || !tmoneyDialog.isShowing()) {
					tmoneyDialog = new TmoneyDialog(RefundBankInfoInputActivity.this, message, resetAppListener,
						getString(R.string.btn_check));
					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		LogHelper.d(TAG, ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);

		// Marks that a result arrived, so the onResume that follows keeps the current key and
		// account data.
		mIsNFilter = true;

		// Request code 1 is the confirm screen. Result code 2 means the refund went through, and
		// result code 3 means the user asked to go back.
		if (requestCode == 1) {
			if (resultCode == 2)
			{
				if (mRefundFrom == 1)
				{
					Intent intent = null;

					// This is true when mStrGoNext is anything but "GO_NEXT_SERVICE_JOIN", null
					// included, and the user then returns to MainActivity. Otherwise
					// ServiceSelectFromMainActivity opens with ServiceJoinFrom 2 through
					// ActivityStackCleaner.
					if (!TextUtils
							.equals(mStrGoNext, "GO_NEXT_SERVICE_JOIN") == true) {

						intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);

					}
					else {

						intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
						intent.putExtra("ServiceJoinFrom", 2);
						LeftAllMenuActivity.ActivityStackCleaner.getInstance().startNextActivity(this, intent);

					}
					finish();

				}
				else if (mRefundFrom == 2) {
					Intent intent = null;

					// Path 2 returns to the service selection screen that matches where the join
					// flow began.
					if (mServiceJoinFrom == 1) // Intro
					{
						intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
					}
					else {
						intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
					}

					intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);

					startActivity(intent);

					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
					finish();

				}
				else if (mRefundFrom == 3)
				{
					// finish does not stop this method, so the external app or store page is still
					// launched after the screen is marked finishing.
					finish();
					gotoTsmartpay();
				}
				else if (mRefundFrom == 5)
				{
					finish();
					gotoTsmartpay();
				}
				else if (mRefundFrom == 6 || mRefundFrom == 7) {
					finish();
				}

			}
			else if (resultCode == 3) // 이전 화면으로 복귀
			{

				// Going back from the confirm screen returns to the path's service screen. Paths
				// 2, 3 and 4 open a specific screen, and every other path simply closes.
				if (mRefundFrom == 2) {
					Intent intent = null;

					if (mServiceJoinFrom == 1) // Intro
					{
						intent = new Intent(getApplicationContext(), ServiceSelectFromIntroActivity.class);
					}
					else {
						intent = new Intent(getApplicationContext(), ServiceSelectFromMainActivity.class);
					}

					intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);

					startActivity(intent);
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
					finish();
				}
				else if (mRefundFrom == 3) {
					Intent intent = null;
					intent = new Intent(getApplicationContext(), PostPaidPhoneBillIntroduceActivity.class);
					intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
					finish();
				}
				else if (mRefundFrom == 4) {
					Intent intent = null;
					intent = new Intent(getApplicationContext(), PostPaidExternalServiceActivity.class);
					// The external postpaid action is set again so that
					// PostPaidExternalServiceActivity receives the same entry action.
					intent.setAction("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN");
					intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
					startActivity(intent);
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
					finish();
				}
				else {
					finish();
				}
			}
		}
		else if (resultCode == RESULT_OK) {

			// A keypad result that is not request code 1 counts only with RESULT_OK and the
			// bank-account request code. A non-empty value is stored in the shared singleton, and
			// an empty one only produces a toast.
			if (requestCode == KeyPadDefine.RESULT_ID_BANK_ACCOUNT) {
				String strTemp = mNFilterHelper.nfResult(etBankAccount, requestCode, data,
					R.integer.result_id_refund_bank_account_min_length,
					R.string.toast_refund_reg_common_alert_3);

				if (!TextUtils.isEmpty(strTemp)) {
					TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
					nfilter.SetStrBankAccount(strTemp);
				}
				else {
					TEtc.getInstance().ToastShow(mContext,
						mContext.getText(R.string.toast_refund_reg_common_alert_3).toString());
				}
			}

		}
	}

	@Override
	public void onBackPressed() {

		Intent intent = null;

		// Paths 2, 3, 4, 5 and 7 return to RefundForConversionServiceActivity. Path 4 keeps the
		// external postpaid action only when this screen was started with it.
		if (mRefundFrom == 2 || mRefundFrom == 3) {
			intent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
		}
		else if (mRefundFrom == 4)
		{
			intent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
			if ("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN".equals(getIntent().getAction()))
				intent.setAction("com.fenlera.action.EXTERNAL_POSTPAID_SERVICE_JOIN");
		}
		else if (mRefundFrom == 5 || mRefundFrom == 7) {
			intent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
		}
		else {
			// Paths 0, 1 and 6 and any unlisted code return to RefundForPrepaidUserActivity.
			intent = new Intent(getApplicationContext(), RefundForPrepaidUserActivity.class);
		}

		// The entry path is sent back so the previous screen can rebuild the same flow.
		intent.putExtra("RefundFrom", mRefundFrom);

		startActivity(intent);
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 뒤로가기
			case R.id.btn_left:
				onBackPressed();
				break;

			case R.id.btn_cancle:
				onBackPressed();
				break;
			case R.id.etBankAccount:

				// Tapping the account field clears its text and opens the secure keypad. The
				// result comes back in onActivityResult under RESULT_ID_BANK_ACCOUNT.
				MainData.getInstance(getApplicationContext())
					.setActivityNameNfilter();
				etBankAccount.setText("");

				// The maximum length is read from an integer resource, and the request code lets
				// onActivityResult recognise the account-number result.
				mNFilterHelper.onNFilter(v, getResources().getInteger(R.integer.result_id_refund_bank_account_max_length),
					getString(R.string.bank_number_desc),
					getString(R.string.bank_number),
					KeyPadDefine.RESULT_ID_BANK_ACCOUNT);
				break;
			case R.id.btn_next:
				// The checks run in a fixed order, and only the first failure is shown: refund
				// amount, then bank choice, then account field, then holder name, and finally both
				// stored keypad values, indices 0 and 1. The refund field holds the formatted
				// amount, so it is empty only if that formatting produced nothing.
				if (1 > etRefundMoney.length()) {
					tmoneyDialog = new TmoneyDialog(v.getContext(),
						res.getString(R.string.msg_err_82_00_amount),
						DialogCancelListner,
						res.getString(R.string.btn_cancel));
					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
				else if (!bankNameCheck) {
					tmoneyDialog = new TmoneyDialog(v.getContext(),
						res.getString(R.string.refund_reg_common_alert_2),
						DialogCancelListner, res.getString(R.string.btn_cancel));
					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
				else if (1 > etBankAccount.length()) {
					tmoneyDialog = new TmoneyDialog(v.getContext(),
						res.getString(R.string.toast_refund_reg_common_alert_3),
						DialogCancelListner, res.getString(R.string.btn_cancel));
					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
				else if (1 > etAccountHolder.length()) {
					tmoneyDialog = new TmoneyDialog(v.getContext(),
						res.getString(R.string.refund_reg_common_alert_4),
						DialogCancelListner, res.getString(R.string.btn_cancel));

					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
				else if (TextUtils.isEmpty(TStructNfilterClass.getInstance().GetStrBankAccount(0)) ||
					TextUtils.isEmpty(TStructNfilterClass.getInstance().GetStrBankAccount(1))) {
					tmoneyDialog = new TmoneyDialog(v.getContext(),
						res.getString(R.string.refund_req_common_alert_5),
						DialogCancelListner, res.getString(R.string.btn_cancel));
					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
				else {
					// The incoming action is copied onto the confirm intent, so an external
					// postpaid entry stays marked through the confirm step.
					intent = new Intent(getApplicationContext(), RefundBankInfoConfirmActivity.class);
					intent.setAction(getIntent().getAction());
					intent.putExtra("RefundBalance", mBalance);
					intent.putExtra("RefundFee", mRefundFee);
					intent.putExtra("RefundBankName", btn_choice_bank.getText().toString());
					/*
					* 선택된 은행코드 저장용
					*/
					intent.putExtra("RefundBankCode", mBankCode);
					// The two stored keypad values are sent separately under "RefundBankAccount"
					// and "RefundBankAccountNfilter".
					intent.putExtra("RefundBankAccount", TStructNfilterClass.getInstance().GetStrBankAccount(0));
					intent.putExtra("RefundBankAccountNfilter", TStructNfilterClass.getInstance().GetStrBankAccount(1));
					intent.putExtra("RefundAccountHolder", etAccountHolder.getText().toString());
					intent.putExtra("RefundFrom", mRefundFrom);

					intent.putExtra("GO_NEXT", mStrGoNext);

					// Request code 1 brings the confirm screen's outcome back to the routing in
					// onActivityResult.
					startActivityForResult(intent, 1);
					this.overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.refund_bank_info_input_activity);

		mContext = this;

		res = getResources();

		bankNameCheck = false;
		// A missing extra reads as 0, and with 0 in each extra the screen shows zero amounts and
		// uses the fallback back route.
		mBalance = getIntent().getIntExtra("RefundBalance", 0);
		mRefundFee = getIntent().getIntExtra("RefundFee", 0);
		mRefundFrom = getIntent().getIntExtra("RefundFrom", 0);
		mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", 0);

		LogHelper.d("ReFundBankInfoInputActivity mServiceJoinFrom = " + mServiceJoinFrom + ", mRefundFrom=" + mRefundFrom);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_refund);

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);

		mStrGoNext = getIntent().getStringExtra("GO_NEXT");

		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

		mNFilterHelper = new NFilterHelper(this);

		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_cancle.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		btn_choice_bank = (Button) findViewById(R.id.btn_choice_bank);
		btn_choice_bank.setOnClickListener(OnclickChoice);

		etBalance = (EditText) findViewById(R.id.etBalance);
		etRefundFee = (EditText) findViewById(R.id.etRefundFee);
		etRefundMoney = (EditText) findViewById(R.id.etRefundMoney);
		etBankAccount = (EditText) findViewById(R.id.etBankAccount);
		etAccountHolder = (EditText) findViewById(R.id.etAccountHolder);

		etBankAccount.setOnClickListener(this);

		etBalance.setText(MoneyHelper.getKor(mBalance));
		etRefundFee.setText(MoneyHelper.getKor(mRefundFee));
		// For example, a balance of 10000 and a fee of 500 show a refund of 9500, formatted by
		// MoneyHelper.getKor.
		etRefundMoney.setText(MoneyHelper.getKor(mBalance - mRefundFee));

		// The bank list is requested once per creation. Until it succeeds, the bank dialog has
		// nothing to show.
		new ACRY0004Instance(this, onConnectionListener).execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A resume that does not follow an activity result renews the keypad key, and that also
		// clears any stored account number. The flag is then reset, so only the first resume after
		// a result skips the request.
		if (false == mIsNFilter) {
			requestPublicKey();
		}

		mIsNFilter = false;
	}
}
