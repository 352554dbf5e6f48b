/*
 * Shows a dimmed, dialog-like screen where the user enters a new T-mileage password twice, plus
 * the current web member password when that field is shown, and sends it to the server. The check
 * button runs isValidation and then reqSetTmileagePwd, which shows a progress dialog and starts a
 * PRCG0007Instance request. Its listener closes that progress dialog on either result and then
 * shows an error or success dialog. Both dialogs share the one mTmoneyDialog slot. Confirming the
 * success dialog opens the optional next screen named in the Intent and closes this one.
 */
package com.fenlera.svc.apply.webmember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.dialog.PointToTmoneyDialog;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.PRCG0007Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;

public class WebMemberTmileagePwdSetActivity extends TmoneyActivity implements View.OnClickListener {
	private final String TAG = WebMemberTmileagePwdSetActivity.class.getSimpleName();

	private MemberData mMemberData;

	private TmoneyDialog mTmoneyDialog;
	private TmoneyProgressDialog mTmoneyProgressDialog;

	private TextView tvTitle;
	private LinearLayout lyPassword;
	private EditText etPassword;
	private EditText etTpassword;
	private EditText etReTpassword;
	private Button btnCheck;
	private Button btnCancel;
	private Button btnUpdatePassword;
	private TextView tvPwdResetTitle;

	/**
	 * Read from the "WEBMEMBER_GUBUN" extra; only the value "2" changes behaviour, on success.
	 */
	private String mGubun;
	/**
	 * Read from the "WebmemberGoNextActivity" extra; gotoNextActivity recognises only two names
	 * and simply finishes for null or any other value.
	 */
	private String mNextActivity;

	/**
	 * Both callbacks first close the progress dialog opened by reqSetTmileagePwd, so it never
	 * outlives the request.
	 */
	APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST apiConst, String code, String resultMessage) {
			if (mTmoneyProgressDialog != null) {
				mTmoneyProgressDialog.dismiss();
			}
			showAlertDialog(resultMessage);
		}

		@Override
		public void onConnectionSuccess(String api, ResponseDTO response) {
			if (mTmoneyProgressDialog != null) {
				mTmoneyProgressDialog.dismiss();
			}
			PointData pointData = PointData.getInstance(WebMemberTmileagePwdSetActivity.this);

			// TextUtils.equals treats a null mGubun as not equal, so the PointData flag is only
			// cleared when the extra was exactly "2".
			if (TextUtils.equals("2", mGubun)) {
				pointData.setPointDataPassWord(false);
			}

			showSuccessPasswordSettingDialog();
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				finish();
				break;
			case R.id.btn_update_password:
				// This screen is not finished, so Back from WebMemberActivity returns here.
				Intent webmember_intent = new Intent(getApplicationContext(), WebMemberActivity.class);
				webmember_intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
				webmember_intent.putExtra("WebmemberReturnMain", false);
				startActivity(webmember_intent);
				break;
			case R.id.btn_check:
				KeyboardHelper.hideKeyboard(WebMemberTmileagePwdSetActivity.this, v);

				if (isValidation()) {
					reqSetTmileagePwd();
				}

				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, or Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A fresh LayoutParams replaces all the window's attributes, not just the dim ones;
		// dimming the screen behind at 0.8 makes this activity look like a dialog.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		layoutParams.dimAmount = 0.8f;
		getWindow().setAttributes(layoutParams);

		setContentView(R.layout.load_t_mileage_password_set_dialog);

		mGubun = getIntent().getStringExtra("WEBMEMBER_GUBUN");
		mNextActivity = getIntent().getStringExtra("WebmemberGoNextActivity");
		mMemberData = MemberData.getInstance(getApplicationContext());

		// Not cancellable by Back or outside touch, so only the connection listener can close it.
		mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		mTmoneyProgressDialog.setCancelable(false);
		mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

		etPassword = (EditText)findViewById(R.id.et_password);
		etTpassword = (EditText)findViewById(R.id.et_t_mileage_password);
		etReTpassword = (EditText)findViewById(R.id.et_t_mileage_repassword);

		btnUpdatePassword = (Button)findViewById(R.id.btn_update_password);
		btnUpdatePassword.setOnClickListener(this);

		btnCancel = (Button)findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);

		btnCheck = (Button)findViewById(R.id.btn_check);
		btnCheck.setOnClickListener(this);

		tvTitle = (TextView)findViewById(R.id.tv_title);
		lyPassword = (LinearLayout)findViewById(R.id.ly_password);
		tvPwdResetTitle = (TextView)findViewById(R.id.tv_pwd_reset_title);

		etPassword.setText("");
		// When true, the current-password field is hidden and disabled; isValidation skips it
		// because it checks isEnabled, and the request then sends the empty text set just above.
		if (mMemberData.isTMileageNeedPw()) {
			tvTitle.setText(R.string.msg_web_member_pwd_set_title);
			lyPassword.setVisibility(View.GONE);
			etPassword.setVisibility(View.GONE);
            etPassword.setEnabled(false);
			tvPwdResetTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(R.string.msg_web_member_pwd_change_title);
			lyPassword.setVisibility(View.VISIBLE);
			etPassword.setVisibility(View.VISIBLE);
			etPassword.setEnabled(true);
			tvPwdResetTitle.setVisibility(View.VISIBLE);
		}

		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
	}

	private void gotoNextActivity(){
		// finish runs after any startActivity, so this screen does not stay behind the next one.
		if(mNextActivity != null){
			LogHelper.d(TAG, "gotoNextActivity:" + mNextActivity);
			Intent intent = null;
			if("PointToTmoneyDialog".equals(mNextActivity)){
				intent = new Intent(this, PointToTmoneyDialog.class);
			}else if("LoadTMileageInputActivity".equals(mNextActivity)){
				intent = new Intent(this, LoadTMileageInputActivity.class);
			}

			if(intent != null)
				this.startActivity(intent);
		}
		finish();
	}

	/**
	 * Stops at the first failed check, in this order: current password, new password length,
	 * re-entry length, then match. Each failure shows a toast, clears the field or fields, moves
	 * focus and returns false.
	 */
	private boolean isValidation() {
		String strMsg = "";

        if(etPassword.isEnabled()) {
			if (etPassword.getText().length() == 0) {
				strMsg = getString(R.string.toast_web_member_pwd_wrong_empty);
			} else if (etPassword.getText().length() < getResources().getInteger(R.integer.password_webmember_length_min)) {
				strMsg = getString(R.string.toast_web_member_pwd_wrong);
			}
			if (!TextUtils.isEmpty(strMsg)) {
				TEtc.getInstance().ToastShow(this, strMsg);
				etPassword.setText("");
				etPassword.requestFocus();
				return false;
			}
		}

		// Only a length shorter than tmileage_pw_length fails here; this check sets no upper
		// limit.
		if (etTpassword.getText().length() < getResources().getInteger(R.integer.tmileage_pw_length)) {
			TEtc.getInstance().ToastShow(this, R.string.toast_msg_input_tmileage_pwd);
			etTpassword.setText("");
			etTpassword.requestFocus();
			return false;
		}

		// A short re-entry clears both new-password fields and focuses the first, so the user
		// types the pair again.
		if (etReTpassword.getText().length() < getResources().getInteger(R.integer.tmileage_pw_length)) {
			TEtc.getInstance().ToastShow(this, R.string.toast_msg_diff_tmileage_pwd);
			etTpassword.setText("");
			etReTpassword.setText("");
			etTpassword.requestFocus();
			return false;
		}

		// Exact, case-sensitive comparison; the re-entered value is used only here and is not
		// sent.
		if (!TextUtils.equals(etTpassword.getText().toString(), etReTpassword.getText().toString())) {
			TEtc.getInstance().ToastShow(this, R.string.toast_msg_diff_tmileage_pwd);
			etTpassword.setText("");
			etReTpassword.setText("");
			etTpassword.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * The progress dialog stays up until the listener reports a result.
	 */
	private void reqSetTmileagePwd() {
		mTmoneyProgressDialog.show();
		// Arguments are the MODIFY check-type code, member id, current web password and new
		// T-mileage password, in that order.
		new PRCG0007Instance(WebMemberTmileagePwdSetActivity.this, onConnectionListener).execute(
				CodeConstants.TMILEAGE_CHECK_TYPE.MODIFY.getCode(),
				mMemberData.getMemberId(),
				etPassword.getText().toString(),
				etTpassword.getText().toString());
	}

	/**
	 * A dialog is created only when the slot is empty, so a message arriving while another dialog
	 * is open is dropped.
	 */
	private void showAlertDialog(final String msg) {
		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the slot lets the next alert or success dialog be shown.
				mTmoneyDialog.dismiss();
				mTmoneyDialog = null;
			}
		};

		if (mTmoneyDialog == null) {
			mTmoneyDialog = new TmoneyDialog(WebMemberTmileagePwdSetActivity.this, msg, closeListener, getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.setCancelable(false);
			mTmoneyDialog.show();
		}
	}

	/**
	 * Follows the same single-slot rule as showAlertDialog. The dialog cannot be cancelled, so its
	 * button is the only way into gotoNextActivity.
	 */
	private void showSuccessPasswordSettingDialog() {
		View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mTmoneyDialog.dismiss();
				mTmoneyDialog = null;
				gotoNextActivity();
			}
		};

		if (mTmoneyDialog == null) {
			mTmoneyDialog = new TmoneyDialog(WebMemberTmileagePwdSetActivity.this, getString(R.string.web_member_t_mileage_pwd_set), closeListener, getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.setCancelable(false);
			mTmoneyDialog.show();
		}
	}
}
