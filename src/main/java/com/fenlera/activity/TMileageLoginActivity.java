/*
 * Runs the T-mileage password login screen for the member id already stored in MemberData, which
 * the id field shows as its hint. The login button sends the typed password through
 * MemberInfoInterface. Its callbacks, onReceivedMemberInfoResult and onReceivedMemberError,
 * dismiss the shared progress dialog and then either finish with result 2 or show a dialog. The
 * forgot-password link opens the web member page or asks the server to start a find-password
 * request. When the reset page opened for a locked account returns, memberCheck reloads member
 * info and closes the screen with result 3 if the lock is still set.
 */
package com.fenlera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.constants.BillingConstants;
import com.fenlera.content.MemberInfoCheck;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dialog.TmoneySettingDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.apply.webmember.activity.WebMemberActivity;

/**
 * CLASSNAME : TMileageLoginActivity  <BR>
 * FILENAME  : TMileageLoginActivity.java <BR>
 * DESCRIPTION : 마일리지 로그인 <BR>
 */
public class TMileageLoginActivity extends TmoneyActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener{

	/**
	 * getSimpleName of the runtime class, here "TMileageLoginActivity"; onStart records it as the
	 * current activity name.
	 */
	private final String TAG = getClass().getSimpleName();

	private Resources res;
	private MainData mMainData;
	private MemberData mMemberData;

	/**
	 * Created in onCreate with this activity as listener, so request results arrive in
	 * onReceivedMemberInfoResult or onReceivedMemberError.
	 */
	private MemberInfoInterface mMemberInfoInterface; // 회원 정보 인터페이스
	/**
	 * One instance is reused for login and find-password requests; each request sets the member id
	 * first, and login also sets the password.
	 */
	private MemberInfoRequestData mMemberInfoRequestData; // 회원 정보 요청 데이터

	/**
	 * Read once from MemberData in onCreate; every request sends this id, never the text typed in
	 * edit_member_id.
	 */
	private String mMemberId;

	private Intent intent;
	private TmoneyDialog mTmoneyDialog; // 다이얼로그
	private TmoneyProgressDialog mTmoneyProgress;

	private TmoneySettingDialog mTmoneySettingDialog;


	/* view */
	private EditText edit_member_id, edit_password;
	private TextView tv_title;
	private ImageButton btn_left;
	private LinearLayout layout_introduce_y, layout_introduce_i;

	private Button btn_login;



	public static Context mainContext;


	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
        	// Clicks are ignored whenever KeyboardHelper.isClickOneTime returns false, so a quick
        	// repeat tap does not start a second request or dialog.
        	if(!KeyboardHelper.isClickOneTime()) return;
        	int id = v.getId();
        	if (id == R.id.btn_left) {
				onBackPressed();
        		clickLogEvent(v);
        	} else if (id == R.id.id_tv_dont_remember) {
//        		미 가입여부에 따라서 로그인 하면 아이디찾기나 웹 가입으로 이동해야 한다.
        		clickLogEvent(v);
        		// Registered T-mileage members go to the web member password page. Everyone
        		// else gets a dialog whose send button triggers a find-password request.
        		if(mMemberData.isTMileageJoiner()){
        			intent = new Intent(getApplicationContext(), WebMemberActivity.class);
                    intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
                    intent.putExtra("WebmemberReturnMain", false);
                    intent.putExtra("TMileageLoginActivity", true);
                    // Started without a result, unlike the locked-account path in
                    // onReceivedMemberError, so returning from here does not run memberCheck.
                    startActivity(intent);
					overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        		} else {
        			String smgText = res.getString(R.string.msg_setting_id_reg_descript);
        			// The first listener only dismisses; the send listener dismisses and then
        			// issues the find-password request.
        			mTmoneySettingDialog = new TmoneySettingDialog(v.getContext(), smgText, DialogCancelListner, DialogLockEmailSendListner, res.getString(R.string.btn_cancel), res.getString(R.string.send));
        			mTmoneySettingDialog.setCanceledOnTouchOutside(false);
        			mTmoneySettingDialog.show();
        		}
        	} else if (id == R.id.btn_login) {
        		String mPwd = edit_password.getText().toString();
        		int mPwdLength = mPwd.length();
        		// Only passwords of six or more characters reach the server; for example, five
        		// characters shows the wrong-password message and an empty field shows the
        		// blank-password message.
        		if (mPwdLength > 5) {
        			clickLogEvent(v);
        			mMemberInfoRequestData.setMemberId(mMemberId);
        			mMemberInfoRequestData.setLoginPassword(mPwd);
        			mMemberInfoInterface.requestCheckMemberLogin(mMemberInfoRequestData);
                    // Dismissed in whichever result or error callback answers the request.
                    if (mTmoneyProgress != null) mTmoneyProgress.show();
        		} else {
        			String mPw;
        			if (mPwdLength == 0) {
        				mPw = res.getString(R.string.toast_service_join_id_lost_password_blank1);
        			} else {
        				mPw = res.getString(R.string.main_point_charge_wrong_password);
        			}
        			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this, mPw, DialogCancelListner, res.getString(R.string.btn_check), false);
        		} 
        	}

		}
	};

	@Override
	public void onBackPressed() {
		// Result code 3 tells the caller the user left without logging in; successful logins
		// finish with 2.
		setResult(3);
		finish();
	}

	private View.OnClickListener DialogCancelListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Both fields go through TmoneyDialogDismiss and take its return value, so this one
			// listener serves either dialog.
			mTmoneySettingDialog = (TmoneySettingDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneySettingDialog);
			mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);

		}
	};
	
	private View.OnClickListener DialogLockEmailSendListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mTmoneySettingDialog = (TmoneySettingDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneySettingDialog);
			// Only the id is set here; the shared request object keeps any password from an
			// earlier login attempt.
			mMemberInfoRequestData.setMemberId(mMemberId);
			mMemberInfoInterface.requestCheckMemberFindPassword(mMemberInfoRequestData);
            if (mTmoneyProgress != null) mTmoneyProgress.show();
		}
	};
	
	/**
	 * Re-reads member info after the password reset page returns, to learn whether the account is
	 * still locked.
	 */
	private void memberCheck() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.show();
		}
		new MemberInfoCheck(getApplicationContext()).start(new MemberInfoCheck.OnMemberInfoCheckCheckListener() {
					@Override
					public void OnMemberInfoCheckResultFail(MemberInfoResult error, String errorCode, String errorMsg) {
						TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
						// On failure the screen closes through onBackPressed, so the caller gets
						// result 3.
						TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this, errorMsg, getString(R.string.btn_check)).subscribe(() -> onBackPressed());
					}

					@Override
					public void OnMemberInfoCheckResultSuccess() {
						TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
						// The lock flag is read from MemberData after the check; if it is still
						// set, the reset is reported as failed and the screen closes with result
						// 3, otherwise the user stays to log in again.
						if (MemberData.getInstance(getApplicationContext()).isPwdLockYn()) {
							TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this, getString(R.string.tmileage_login_pwd_reset_failed), getString(R.string.btn_check)).subscribe(() -> onBackPressed());
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This request code is used when opening WebMemberActivity from the locked-password
		// dialog. The password field is cleared whatever the resultCode is.
		if (requestCode == WebMemberActivity.REQUEST_CODE) {
			edit_password.setText("");
			memberCheck();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		res =getResources();

		setContentView(R.layout.tmileage_login_activity);

		mainContext = this;

		mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(),TMileageLoginActivity.this); // 회원 정보 인터페이스 객체 생성
		mMemberInfoRequestData = new MemberInfoRequestData(); // 회원 정보 요청 데이터 생성
		
		mMainData = MainData.getInstance(getApplicationContext());
		mMemberData = MemberData.getInstance(getApplicationContext());
		mMemberId = mMemberData.getMemberId();

		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(R.string.tmileage_login_title); 
		btn_left = (ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);
		// The back button is wired to Onclick but hidden, so leaving the screen relies on the
		// system back key.
		btn_left.setVisibility(View.GONE);

		layout_introduce_y = (LinearLayout) findViewById(R.id.layout_introduce_y);
		layout_introduce_i = (LinearLayout) findViewById(R.id.layout_introduce_i);


		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(Onclick);


		TextView id_tv_dont_remember = findViewById(R.id.id_tv_dont_remember);
		id_tv_dont_remember.setOnClickListener(Onclick);


		edit_member_id = (EditText) findViewById(R.id.edit_member_id);
		edit_password = (EditText) findViewById(R.id.edit_password);

		edit_member_id.setHint(mMemberId);
		// Every edit to the password field passes through filterAlphaNum.
		edit_password.setFilters(new InputFilter[] { filterAlphaNum });

        mTmoneyProgress = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        // Not cancelable, so the back key cannot dismiss it while a request is pending.
        mTmoneyProgress.setCancelable(false);//默认不能返回键取消

		setLayout();

		// Applies the app font to the views under the content root, so it runs after
		// setContentView and setLayout.
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
	}


	private InputFilter filterAlphaNum = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The second argument is the index of the last character the field would hold after
            // the edit. Example: typing one character after a three-character password gives
            // dstart = dend = 3, start = 0, end = 1, so 3 - 0 + 1 - 1 = 3. As with any
            // InputFilter, a null return keeps the typed text and any other value replaces it.
            return AppManager.getInstance(getApplicationContext()).getTMileagePattern(source, dest.length() - (dend - dstart) + (end - start) - 1);
        }
    };

	/**
	 * Always shows layout_introduce_i and hides layout_introduce_y; no state selects the other
	 * layout.
	 */
	private void setLayout() {
		layout_introduce_i.setVisibility(View.VISIBLE);
		layout_introduce_y.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Stores the same value TmoneyActivity.onStart already stored, since both TAG fields hold
		// the runtime class name.
		mMainData.setActivityName(TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


	@Override public String getName() {return getString(R.string.tmileage_login_title);}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult receivedMemberInfoResDTO) {
		LogHelper.d(TAG, "MemberInfoResDTO " + "getExsnYN:" + receivedMemberInfoResDTO.getResultData().getExsnYN() + ", getMgnNum:" + receivedMemberInfoResDTO.getResultData().getManageNumber() + ", getId:" + receivedMemberInfoResDTO.getResultData().getId());
        // Dismissed before the command check, so no outcome leaves the progress dialog showing.
        mTmoneyProgress = (TmoneyProgressDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);

		// M000020 and M100091 both finish with result 2, but only M000020 records the login as
		// succeeded and sets the auto-registration value to 1. M000030 shows a message built
		// around the returned e-mail address, and any other command leaves the screen as it is.
		if ( receivedMemberInfoResDTO.getCommand().equals("M000020")) {

			mMainData.setIdAutoReg(1);
			mMemberData.setTMileageLoginSucceed();
			setResult(2);
			finish();

		} else if ( receivedMemberInfoResDTO.getCommand().equals("M100091")) {

			setResult(2);
			finish();

		} else if ( receivedMemberInfoResDTO.getCommand().equals("M000030")) {

			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this, getString(R.string.msg_setting_id_reg_descript_1) + receivedMemberInfoResDTO.getResultData().geteMail() + getString(R.string.msg_setting_id_reg_discript_5) , DialogCancelListner, getString(R.string.btn_check), false);

		}
		
	}

	
	@Override
	public void onReceivedMemberError(String errCode, String errMsg) {
		// Code 0103 uses the locally stored lock flag: when locked, the reset page is opened for
		// a result; otherwise the dialog shows the stored error count. Every other code shows
		// the server message.
		if (TextUtils.equals(errCode, "0103")) {
			// Dialogs in this branch use the three-argument TmoneyDialog, and their follow-up
			// action is attached through subscribe rather than a click listener.
			TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
			if (mMemberData.isPwdLockYn()) {
				String text = getString(R.string.tmileage_login_lock);
				TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this, text, res.getString(R.string.btn_check)).subscribe(() -> {
					intent = new Intent(getApplicationContext(), WebMemberActivity.class);
					intent.putExtra("REQ_TYPE", BillingConstants.WEBMEMBER_REQ_PWD);
					intent.putExtra("WebmemberReturnMain", false);
					intent.putExtra("TMileageLoginActivity", false);
					intent.putExtra("extra.from.intro", true);
					// Opened for a result with WebMemberActivity.REQUEST_CODE so that
					// onActivityResult clears the password and runs memberCheck.
					startActivityForResult(intent, WebMemberActivity.REQUEST_CODE);
					overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
				});
			} else {
				// The stored error count is passed as the format argument of the string resource.
				String text = getString(R.string.tmileage_login_failed, mMemberData.getPwdErrCnt());
				TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this, text, res.getString(R.string.btn_check)).subscribe();
			}
		} else {
			// Kept in mTmoneyDialog so DialogCancelListner can dismiss it.
			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(TMileageLoginActivity.this,
					errMsg, DialogCancelListner, res.getString(R.string.btn_check), false);


			mTmoneyProgress = (TmoneyProgressDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgress);
		}

	}

}
