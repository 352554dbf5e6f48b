/*
 * Lets a member lift a lost/stolen suspension or, when the stored member data marks the account as
 * sleeping ("Y"), reactivate it. In the lost/stolen layout the typed ID and password go to
 * MemberInfoInterface as a login check. A "Y" login result runs the MBR0015 request with the
 * SAFE_LOST_DISABLE code, and its success dialog restarts IntroActivity. In the sleeping layout
 * the ID is prefilled and locked, and the password goes out as a sleep-cancel request. Answers
 * arrive in onReceivedMemberInfoResult, keyed by command code, and every request path fills the
 * one shared MemberInfoRequestData object.
 */
package com.fenlera.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TString;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.content.instance.MemberInfoInterface.OnMemberInfoInterfaceListener;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.MBR0015Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.HttpObserve;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;

public class LostStolenCancelActivity extends BaseFragmentActivity implements OnClickListener, OnMemberInfoInterfaceListener {

	private final String TAG = getClass().getSimpleName();
	
	private TmoneyDialog mTmoneyDialog;
	private TmoneyProgressDialog mTmoneyProgress; 

	private Button btnLostStolenApplyCancel;
	private Button btnLostStolenApplyYes;
	private EditText etLostStolenApplyId;
	private EditText etLostStolenApplyPassword;
	private TextView mTvDontRemember;

	private EditText etSleepCancelId;
	private EditText etSleepCancelPassword;
	private Button btnSleepCancel;

	private LostStolenCancelActivity mContext;
	
	private TmoneyData mTmoneyData;
	private MemberData mMemberData;
	private ImageButton btn_left;
    private TextView tv_title;

	MemberInfoInterface mMemberInfoInterface;
	/**
	 * One instance is reused by every request, and each path sets only the fields it needs, so
	 * values set by an earlier request (such as the member ID) stay in it.
	 */
	MemberInfoRequestData mMemberInfoRequestData;
	
	/**
	 * Set only when the server confirms the sleep cancel (command M000490); while it is false,
	 * onBackPressed also finishes IntroActivity.
	 */
	private boolean isCancelSleep = false;
	
	/**
	 * Send button of the password-search confirm dialog: asks for a password search with the
	 * member ID from MemberData, not the typed one, and the answer comes back as command M000030.
	 */
	private OnClickListener DialogEmailSendListner = new OnClickListener() {
		public void onClick(View v) {
			if (mTmoneyDialog != null)
				mTmoneyDialog.dismiss();
			
			if (mTmoneyProgress != null)
				mTmoneyProgress.show();
			
			mMemberInfoRequestData.setMemberId(mMemberData.getMemberId());
			mMemberInfoInterface.requestCheckMemberFindPassword(mMemberInfoRequestData);
		}
	};
	
	/**
	 * Dismiss-only button shared by the password-search confirm dialog and the e-mail notice
	 * dialog.
	 */
	private OnClickListener DialogCancelListner = new OnClickListener() {
		public void onClick(View v) {
			mTmoneyDialog.dismiss();
		}
	};
	
	private void dismissProgressDialog() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
	}
	
	/**
	 * Replaces any open dialog with a one-button message whose OK finishes only this activity; the
	 * cancel request's error callback uses it.
	 */
	private void showAlertDialog(String message) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
				finish();
			}
		};
		
		mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LostStolenCancelActivity.this, message, listener, getString(R.string.btn_check), false);
	}
	
	private void showApplyFailDialog(String msg) {
		dismissProgressDialog();
		
		View.OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
				// Goes through onBackPressed, so IntroActivity is closed too unless a sleep cancel
				// has already succeeded.
				onBackPressed();
			}
		};
		
		// A null or empty server message falls back to the generic msg_err_83_01 text.
		if(TextUtils.isEmpty(msg))
			msg = getString(R.string.msg_err_83_01);
		
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LostStolenCancelActivity.this, msg, listener, getString(R.string.btn_check), false);
	}
	
	/**
	 * Unlike the other dialogs, OK here only closes the dialog, so the screen stays open for the
	 * user to retype the ID or password.
	 */
	private void showLoginFailDialog(String msg) {
		dismissProgressDialog();
		
		View.OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTmoneyDialog != null) {
					mTmoneyDialog.dismiss();
				}
			}
		};
		
		if(TextUtils.isEmpty(msg))
			msg = getString(R.string.lost_cancle_err_login);
		
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LostStolenCancelActivity.this, msg, listener, getString(R.string.btn_check), false);
	}
	
	/**
	 * Success path of startCancel: OK starts IntroActivity, then finishes this activity.
	 */
	private void showSuccessDialog(String message) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
				startActivity(new Intent(getApplicationContext(), IntroActivity.class));
				finish();
			}
		};
		
		mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LostStolenCancelActivity.this, message, listener, getString(R.string.btn_check), false);
	}
	
	@SuppressLint("CheckResult")
	private void startCancel() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
		}
		
		// Progress is shown before the request and dismissed in whichever callback runs; the
		// returned subscription is not kept, which the CheckResult suppression above covers.
		new MBR0015Instance(this).execute(CodeConstants.USR_USE_LTN_CD.SAFE_LOST_DISABLE.getCode())
		.subscribe(this::onStartCancelSuccess, this::onStartCancelError);
	}
	
	@SuppressLint("CheckResult")
	public void onStartCancelSuccess(ResponseDTO res) throws Exception {
		// 닫기
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		showSuccessDialog(getString(R.string.lost_cancle_ok));
	}
	
	public void onStartCancelError(Throwable throwable) throws Exception {
		// 닫기
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
       
		// Takes the message to show from the HttpObserve.HttpError that the request reports.
		HttpObserve.HttpError error = (HttpObserve.HttpError) throwable;
		showAlertDialog(error.msg);
	}

	@Override
	public void onBackPressed() {
		// Leaving this screen normally also closes IntroActivity; after a confirmed sleep cancel,
		// only this activity finishes.
		if(IntroActivity.IntroContext != null && isCancelSleep == false)
			((IntroActivity)IntroActivity.IntroContext).finish();

		finish();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if(!KeyboardHelper.isClickOneTime()) return; // 빠른 반복 클릭 방지
		int id = v.getId();
		if (id == R.id.btnSleepCancel) {
			// The sleep ID field is filled from MemberData and locked in onCreate, so the password
			// is the only value copied into the request here.
			if(etSleepCancelId.length() == 0)
				TEtc.getInstance().ToastShow(getApplicationContext(),R.string.toast_msg_input_id);
			else if(etSleepCancelPassword.length() == 0)
				TEtc.getInstance().ToastShow(getApplicationContext(),R.string.toast_msg_input_pwd);
			else {
				LogHelper.i(TAG, " ///// Sleep Member Cancel Start >> to Server");
				mMemberInfoRequestData.setLoginPassword(etSleepCancelPassword.getText().toString());
				mMemberInfoInterface.requestCancelSleepMember(mMemberInfoRequestData);
			}
		} else if (id == R.id.btnLostStolenApplyYes) {
			if(etLostStolenApplyId.length() == 0) {
				TEtc.getInstance().ToastShow(getApplicationContext(),R.string.toast_msg_input_id);
			} else if(etLostStolenApplyPassword.length() == 0) {
				TEtc.getInstance().ToastShow(getApplicationContext(),R.string.toast_msg_input_pwd);
			} else {
				mMemberInfoRequestData.setMemberId(etLostStolenApplyId.getText().toString());
				mMemberInfoRequestData.setLoginPassword(etLostStolenApplyPassword.getText().toString());
				// The phone number comes from the TmoneyData singleton, and the login answer
				// arrives as command M000020.
				mMemberInfoRequestData.setTelNo(TmoneyData.getInstance(mContext).getTelNumber());
				mMemberInfoInterface.requestCheckMemberLogin(mMemberInfoRequestData);
			}
		} else if (id == R.id.id_tv_dont_remember) {
			// Dialog Dismiss
			if (mTmoneyDialog != null) {
				mTmoneyDialog.dismiss();
			}

			// Members flagged by isTMileageJoiner go to WebMemberActivity for the password search.
			// Everyone else gets a confirm dialog whose send button triggers
			// DialogEmailSendListner.
			if (mMemberData.isTMileageJoiner()) {
				Intent intent = new Intent(getApplicationContext(), WebMemberActivity.class);
				intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
				intent.putExtra("WebmemberReturnMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

			} else {
				mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_setting_id_reg_descript),
						DialogCancelListner, DialogEmailSendListner, getString(R.string.btn_cancel), getString(R.string.send));
				mTmoneyDialog.setCanceledOnTouchOutside(false);
				mTmoneyDialog.show();
			}
		} else {
			// Only four views register this listener, so this branch is btnLostStolenApplyCancel,
			// which closes both IntroActivity and this screen.
			if(IntroActivity.IntroContext != null)
				((IntroActivity)IntroActivity.IntroContext).finish();
			
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.lost_cancle_activity);
		
		// The progress dialog can't be cancelled by touch or back, so it stays until a result or
		// error callback dismisses it.
		mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		mTmoneyProgress.setCanceledOnTouchOutside(false);
		mTmoneyProgress.setCancelable(false);
		
		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mMemberData = MemberData.getInstance(getApplicationContext());
		mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
		mMemberInfoRequestData = new MemberInfoRequestData();
		
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		
		etLostStolenApplyId = (EditText) findViewById(R.id.etLostStolenApplyId);
		etLostStolenApplyPassword = (EditText) findViewById(R.id.etLostStolenApplyPassword);
		
		btnLostStolenApplyCancel = (Button) findViewById(R.id.btnLostStolenApplyCancel);
		btnLostStolenApplyCancel.setOnClickListener(this);
		
		btnLostStolenApplyYes  = (Button) findViewById(R.id.btnLostStolenApplyYes);
		btnLostStolenApplyYes.setOnClickListener(this);

		mTvDontRemember = (TextView) findViewById(R.id.id_tv_dont_remember);
		mTvDontRemember.setOnClickListener(this);
		
		//////////////////////////////////////////////////////////////////////////////
		
		etSleepCancelId = (EditText) findViewById(R.id.etSleepCancelId);
		etSleepCancelPassword = (EditText) findViewById(R.id.etSleepCancelPassword);
		
		btnSleepCancel = (Button) findViewById(R.id.btnSleepCancel);
		btnSleepCancel.setOnClickListener(this);
		
		// Sleeping accounts switch the layout from the two-button lost/stolen form to the
		// one-button sleep-cancel form.
		if(TextUtils.equals("Y", mMemberData.getSlpYn())) {
			LogHelper.i(LostStolenCancelActivity.class.getSimpleName(), " ///// Sleep Member Activity Start");
			
			((TextView)findViewById(R.id.tv_title)).setText(R.string.title_service_activation_x2);
			
			// Builds a dashed date from the first eight characters of getSlpDt, for example
			// "ABCDEFGH" becomes "ABCD-EF-GH"; a shorter string throws
			// StringIndexOutOfBoundsException.
			String slpDate = mMemberData.getSlpDt().substring(0,4) + "-" +  mMemberData.getSlpDt().substring(4,6) + "-" + mMemberData.getSlpDt().substring(6,8);
			((TextView)findViewById(R.id.textSleep)).setText(getString(R.string.str_sleep_cancel_description,  slpDate));

			findViewById(R.id.textSleep).setVisibility(View.VISIBLE);
			findViewById(R.id.textView6).setVisibility(View.GONE);
			findViewById(R.id.textView7).setVisibility(View.GONE);
			findViewById(R.id.linear_one_button).setVisibility(View.VISIBLE);
			findViewById(R.id.linearSleepCancel).setVisibility(View.VISIBLE);
			findViewById(R.id.linear_two_button).setVisibility(View.GONE);
			findViewById(R.id.linearPasswordRule).setVisibility(View.GONE);
			// The ID is fixed to the stored member ID and greyed out, so it can't be edited.
			etSleepCancelId.setText(mMemberData.getMemberId());
			etSleepCancelId.setFocusable(false);
			etSleepCancelId.setEnabled(false);
			etSleepCancelId.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray_76));

		} else {
			((TextView)findViewById(R.id.tv_title)).setText(R.string.title_service_activation);
		}
		
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
	}
	
	@Override
	public void onReceivedMemberError(String code, String errMsg){
		// Error reports from MemberInfoInterface end in the login-fail dialog, with the text that
		// TString resolves from the code and message.
		showLoginFailDialog(TString.getInstance().getServerMessage(code,errMsg));
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult memberInfo) {
		
		final MemberInfoResultData result = memberInfo.getResultData();
		final String command = memberInfo.getCommand();
		
		// Password-search answer: shows the e-mail address returned by the server inside the
		// notice text.
		if (command.equals("M000030")) {
	
			dismissProgressDialog();

			/* 이메일 발송 알림창 */
			mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_setting_id_reg_descript_1)
					+ result.geteMail() + getString(R.string.msg_setting_id_reg_discript_5), DialogCancelListner, getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();
			
		} else if (command.equals("M000020")) { //회원 로그인 확인
			
			// Only an exact "Y" counts as a successful login; anything else shows the server's
			// message in the login-fail dialog.
			if (result.getLgnScsYN().equals("Y")) { // 로그인 성공
				startCancel();
				
			} else {//로그인 실패
				showLoginFailDialog(TString.getInstance().getServerMessage(memberInfo.getResultCode(), memberInfo.getResultMessage()));
			}
			
		} else  if (command.equals("M000490")) {
			LogHelper.i(TAG, " ///// Sleep Member Cancel Success !! >> to Intro");
			// The flag is set before finish; because finish is called directly here, onBackPressed
			// doesn't run, and RESULT_OK goes back to the caller.
			isCancelSleep = true;
			setResult(RESULT_OK, new Intent());
			finish();
			
		} else {
			// Any other command only clears the progress dialog.
			dismissProgressDialog();
		}
	}

}
