/*
 * Runs a four-digit lock-screen code registration screen in which one hidden digit field feeds a
 * TextWatcher that lights four dot images and, on the fourth digit, acts on a string state held in
 * strPasswordCode. The first entry is kept, the field is cleared for a confirmation, and a
 * matching pair is sent through MemberInfoInterface. That interface reports back to this
 * activity's onReceivedMemberInfoResult and onReceivedMemberError. A successful insert stores the
 * code in MemberData, registers locking with the server through MBR0025 and finishes. Side paths
 * verify an existing code, open the find-password screen for a result and request a password
 * e-mail, while onStart and onRestart share MainData's activity name to decide when to show
 * LockScreenActivity.
 */
package com.fenlera.svc.settings.lockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.activity.FindLockActivity;
import com.fenlera.activity.IntroActivity;
import com.fenlera.activity.LockScreenActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0025Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;

/**
 * 잠금 화면 비밀번호 등록 클래스.
 *
 */
public class LockScreenInsertActivity extends BaseFragmentActivity
		implements MemberInfoInterface.OnMemberInfoInterfaceListener {
	/**
	 * Taken from the runtime class per instance, so a subclass would log and record its own simple
	 * name; onStart stores this value in MainData and onRestart compares against it.
	 */
	private final String TAG = getClass().getSimpleName();
	
	// 비밀번호찾기 했을 때 이메일 보내기 응답코드
	public static final int RESULT_FIND_EMAIL = 10;

	// 비밀번호 찾기 요청코드
	public static final int REQ_FIND_LOCK_PASS = 1;
	
	private MemberData mMemberData;
	private MainData mMainData;
	private SettingsData mSettingsData;
	/**
	 * Built in onCreate with this activity as its listener, so every response from it arrives in
	 * onReceivedMemberInfoResult or onReceivedMemberError.
	 */
	MemberInfoInterface mMemberInfoInterface;
	/**
	 * One request object is reused for every call and only ever has fields set, so a later request
	 * still carries values set by an earlier one, such as the member id and login password from a
	 * login check.
	 */
	MemberInfoRequestData mMemberInfoRequestData;
	Context mContext;
	Resources res;
	TextView tv_title, tv_find_password;
	Button btn_send;
	
	LinearLayout linear_pwd_yes, linear_pwd_no;
	LinearLayout linear_fail_contnent_4, linear_send;

	/**
	 * The four dots mirror the length of et_password0; they are repainted on each text change and
	 * reset together whenever the field is cleared.
	 */
	ImageView img_password1, img_password2, img_password3, img_password4;
	EditText et_password0;

	/**
	 * Single slot for whichever dialog is current; the cancel and send listeners dismiss through
	 * this field, so opening a new dialog replaces the reference to the previous one.
	 */
	private TmoneyDialog mTmoneyDialog;

	/**
	 * Input state read when the fourth digit arrives: "oldPassword" checks the current code,
	 * "newPassword" takes the first entry, "reNewPassword" takes the confirmation.
	 */
	String strPasswordCode;
	/**
	 * strPassword_new holds the first entry and is the value the confirmation is compared with and
	 * later saved.
	 */
	String strPassword_old, strPassword_new;

    /**텍스트 리스너*/
    TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// The field accepts digits only, so its length alone picks how many dots are lit; lengths
		// above 4 match no branch and change nothing. Calls that clear the field from inside this
		// method re-enter it with length 0, which repaints all dots empty.
		@Override
		public void afterTextChanged(Editable edit) {
			String s = edit.toString();
			if (s.length() == 0) {
				img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			} else if (s.length() == 1) {
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			} else if (s.length() == 2) {
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			} else if (s.length() == 3) {
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password3.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);			
			} else if (s.length() == 4) {
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password3.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password4.setBackgroundResource(R.drawable.lockscreen_pass_on);
				
				if(TextUtils.equals(strPasswordCode, "oldPassword")) {// 잠금화면, 구암호 체크
					passwordCheck(et_password0.getText().toString());
				} else if(TextUtils.equals(strPasswordCode, "newPassword")) {// 잠금화면, 신암호 등록
					// For example, typing 1234 in the "newPassword" state stores "1234", then
					// reNewPasswordInput clears the field and switches to "reNewPassword".
					strPassword_new = et_password0.getText().toString();
					reNewPasswordInput();
				} else if(TextUtils.equals(strPasswordCode, "reNewPassword")) {// 잠금화면, 신암호 등록 후 재입력
					// A mismatch leaves the state at "reNewPassword" and strPassword_new
					// unchanged, so only the confirmation has to be typed again.
					if(strPassword_new.equals(et_password0.getText().toString())) {
						mMemberInfoRequestData.setLockPwd(strPassword_new);
						// The response comes back through onReceivedMemberInfoResult, whose
						// M000133 branch is the one that stores strPassword_new and enables
						// locking.
						mMemberInfoInterface.requestMemberLockPasswordInsert(mMemberInfoRequestData);
					} else {
						img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
						img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
						img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
						img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
						et_password0.setText("");
						Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
						vibrator.vibrate(500);// ONE SHOT:미리설정한시간(ms)만큼진동즉, 500에 0.5초를의미
						// Unlike a failed current-code check, a mismatched confirmation hides
						// every message panel, including linear_pwd_no.
						linear_pwd_yes.setVisibility(View.GONE);
						linear_pwd_no.setVisibility(View.GONE);
						linear_fail_contnent_4.setVisibility(View.GONE);
						linear_send.setVisibility(View.GONE);
					}
				}
			}
		}
	};
	
	/**
	 * 키보드 닫기
     */
	public void CloseKeyBoard() {
		LogHelper.d(TAG, "keyboard hide");
		// Uses mContext, so it may only run after onCreate has assigned it.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		//HIDE KEYBOARD
		imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
		// Hides using the digit field's window token, in addition to the implicit-only toggle
		// above.
		imm.hideSoftInputFromWindow(et_password0.getWindowToken() ,0);
		
	}

	/**
	 * 키보드 열기.
	 */
	public void OpenKeyBoard() {
		// Shows the keyboard for the digit field; the dot-image taps in Onclick make the field
		// focusable just before calling this.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService( mContext.INPUT_METHOD_SERVICE);
		//SHOW KEYBOARD
		imm.showSoftInput(et_password0, 0);
		
	}

	/**
	 * 새 암호 입력창 설정.
     */
	public void newPasswordInput() {
		// Returns the screen to first-entry mode; it runs after a current code has been accepted,
		// locally or by the server.
		strPasswordCode = "newPassword";
		img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
		et_password0.setText("");
		tv_title.setText(R.string.lockscreen_password_reg_new);
		linear_pwd_yes.setVisibility(View.GONE);
		linear_pwd_no.setVisibility(View.GONE);
	}

	/**
	 * 비밀번호 찾기 결과 전달.
	 * @param requestCode - 요청 코드.
	 * @param resultCode - 결과 코드.
	 * @param data - 인텐드 데이터.
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the find-password request is handled; any other request code is passed to the
		// superclass and otherwise ignored.
		if(requestCode == REQ_FIND_LOCK_PASS) {
			if(resultCode == RESULT_OK) {
				// The reset result is set only while IntroActivity.IntroContext is non-null, but
				// the screen finishes on RESULT_OK in either case.
				if(IntroActivity.IntroContext != null) {
					setResult(IntroActivity.RESULT_RESET_SUCCESS);
				}
				finish();
			} else 	if(resultCode == RESULT_FIND_EMAIL) {
				// A RESULT_FIND_EMAIL (10) result offers the same send-e-mail prompt as btn_send,
				// built here through the TEtc factory.
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LockScreenInsertActivity.this, res.getString(R.string.msg_setting_id_reg_descript),
						DialogCancelListner, DialogEmailSendListner, res.getString(R.string.btn_cancel), res.getString(R.string.send), false);
			}
		}
	}

	/**
	 * 화면 생성.
	 * @param savedInstanceState - 인스턴스 상태.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lock_screen_activity);

		mContext = this;
		res = getResources();

		mMemberData = MemberData.getInstance(getApplicationContext());
		mMainData = MainData.getInstance(getApplicationContext());
		mSettingsData = SettingsData.getInstance(getApplicationContext());
		// Passing this as the listener routes server responses to the two onReceivedMember*
		// callbacks below.
		mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
		mMemberInfoRequestData = new MemberInfoRequestData();

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);

		btn_send = (Button) findViewById(R.id.btn_send);
		linear_pwd_yes = (LinearLayout) findViewById(R.id.linear_pwd_yes);
		linear_pwd_no = (LinearLayout) findViewById(R.id.linear_pwd_no);

		linear_fail_contnent_4 = (LinearLayout) findViewById(R.id.linear_fail_contnent_4);
		linear_send = (LinearLayout) findViewById(R.id.linear_send);

		et_password0 = (EditText)findViewById(R.id.et_password0);

		img_password1 = (ImageView) findViewById(R.id.img_password1);
		img_password2 = (ImageView) findViewById(R.id.img_password2);
		img_password3 = (ImageView) findViewById(R.id.img_password3);
		img_password4 = (ImageView) findViewById(R.id.img_password4);

		// Taps on any dot fall to the default case of Onclick, which focuses the field and opens
		// the keyboard.
		img_password1.setOnClickListener(Onclick);
		img_password2.setOnClickListener(Onclick);
		img_password3.setOnClickListener(Onclick);
		img_password4.setOnClickListener(Onclick);
		btn_send.setOnClickListener(Onclick);
		tv_find_password.setOnClickListener(Onclick);
		
		
		// A default DigitsKeyListener accepts 0-9 only, with no sign or decimal point, so the
		// watcher can count characters as digits.
		et_password0.setKeyListener(new DigitsKeyListener());
		et_password0.addTextChangedListener(textWatcher);

		tv_title.setText(R.string.lockscreen_password_reg_insert);
		linear_pwd_yes.setVisibility(View.GONE);
		linear_pwd_no.setVisibility(View.GONE);


		// Registration starts straight at first-entry mode, so the first four digits become the
		// candidate code.
		strPasswordCode = "newPassword";// - 잠금화면에서 등록눌렀을때
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
	}

	@Override
	public void onReceivedMemberError(String apiName, String message) {
		LogHelper.d(TAG, "//////error=" + message);

		// A null or empty error message is replaced by the generic network retry text before the
		// dialog is shown.
		if (TextUtils.isEmpty(message)) {
			message = res.getString(R.string.msg_err_nerwork_server_failure_retry);
		}

		mTmoneyDialog = new TmoneyDialog(LockScreenInsertActivity.this, message,
				DialogCancelListner, res.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult result) {
		LogHelper.d(TAG, "//////result=" + result);

		String strCommand = result.getCommand();
		String strResultCode = result.getResultCode();
		String strResultMessage = result.getResultMessage();

		// Only "0000" counts as success; any other code shows the server's message and the "no"
		// panel.
		if (TextUtils.equals(strResultCode, "0000")) {// '0000' - 성공
			// Login-password check result: LgnScsYN "Y" takes the same path as a matching stored
			// code, anything else clears the field, vibrates and shows linear_pwd_no.
			if (TextUtils.equals(strCommand, "M000020")) {// 회원정보와 로그인비밀번호 인증 결과

				if (TextUtils.equals(result.getResultData().getLgnScsYN(), "Y")) {
					strPassword_old = et_password0.getText().toString();
					newPasswordInput();
				} else {
					img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
					img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
					img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
					img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
					et_password0.setText("");
					Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(500);// ONE SHOT:미리설정한시간(ms)만큼진동즉, 500에 0.5초를의미
					linear_pwd_yes.setVisibility(View.GONE);
					linear_pwd_no.setVisibility(View.VISIBLE);
					linear_fail_contnent_4.setVisibility(View.GONE);
					linear_send.setVisibility(View.GONE);

					CloseKeyBoard();
				}

			} else if (strCommand.equals("M000030")) {
				// The dialog text is the member's e-mail from the result placed between two string
				// resources, with a single button that only dismisses.
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog(LockScreenInsertActivity.this,
						getString(R.string.msg_setting_id_reg_descript_1)
								+ result.getResultData().geteMail()
								+ getString(R.string.msg_setting_id_reg_discript_5),
						view -> {
							mTmoneyDialog.dismiss();
						}, getString(R.string.btn_check), false);
			} else if(strCommand.equals("M000133")) {

				// The code is saved locally before the server call; only the success callback
				// turns LockApp on, and both callbacks finish the screen.
				mMemberData.setLockPassword(strPassword_new);

				// 잠금 설정 서버 등록 (MBR0025).
				new MBR0025Instance(getApplicationContext(), new APIInstance.OnConnectionListener() {
					@Override
					public void onConnectionError(APIConstants.EAPI_CONST apiName, String errorCode, String errorMessage) {
						// On failure a toast is shown and the screen closes without enabling the
						// lock flag.
						TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_setting_lockscreen_set_error));
						finish();
					}

					@Override
					public void onConnectionSuccess(String strRecData, ResponseDTO header) {
						mSettingsData.setLockApp(true);
						finish();
					}
				}).execute(true);
			}
		} else {
			// Failure codes show the server message in a dialog that cannot be closed by touching
			// outside it.
			mTmoneyDialog = new TmoneyDialog(LockScreenInsertActivity.this, strResultMessage,
					DialogCancelListner, res.getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();
			linear_pwd_yes.setVisibility(View.GONE);
			linear_pwd_no.setVisibility(View.VISIBLE);
		}
	}

	/**
     * 액티비티 재시작.
     */
	@Override
	protected void onRestart() {
		super.onRestart();

		// onRestart runs before onStart, so MainData still holds the name recorded last; a match
		// with TAG means no other activity recorded its name since this one started, and only then
		// is the lock screen shown if locking is on.
		if (mMainData.getActivityName().equals(TAG)) {// 동일한 액티비티인지 비교
			if (mSettingsData.getLockApp()) {// 잠금화면 ON
				LogHelper.d(TAG, "세팅>잠금화면ON :>>> lockscreen On");
				startActivity(new Intent(getApplicationContext(), LockScreenActivity.class));// 잠금화면 호출
			} else {
				LogHelper.d(TAG, "세팅>잠금화면Off :>>> lockscreen Off");
			}
		} else {
			LogHelper.d(TAG, "세팅>잠금화면Off :>>> lockscreen Off");
		}
	}

	/**
     * 액티비티 시작.
     */
	@Override
	protected void onStart() {
		super.onStart();
		mMainData.setActivityName(TAG);
	}

	/**
	 * 비밀번호 체크.
	 * @param strPassword - 비밀번호.
     */
	public void passwordCheck(String strPassword) {
		// A non-empty stored code is compared locally; an empty one sends the entered four digits
		// to the server as the login password, with the answer arriving under command M000020.
		String strLockPassword = mMemberData.getLockPassword();
		if(strLockPassword.length() > 0) {
			if(strPassword.equals(strLockPassword)) {
				LogHelper.d(TAG, "잠금화면 성공 : lock ok");
				// The accepted entry is kept before newPasswordInput clears the field.
				strPassword_old = et_password0.getText().toString();
				newPasswordInput();
			} else {
				LogHelper.d(TAG, "잠금화면 실패 : lock No");
				img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
				et_password0.setText("");

				Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(500);// ONE SHOT:미리설정한시간(ms)만큼진동즉, 500에 0.5초를의미

				linear_pwd_yes.setVisibility(View.GONE);
				// The state is left unchanged, so the next four digits are checked again.
				linear_pwd_no.setVisibility(View.VISIBLE);
				linear_fail_contnent_4.setVisibility(View.GONE);
				linear_send.setVisibility(View.GONE);
				CloseKeyBoard();
			}
		} else {
			LogHelper.d(TAG, "잠금화면 처음 : lock firsts");
			// 회원정보와 로그인비밀번호 인증
			mMemberInfoRequestData.setMemberId(mMemberData.getMemberId());
			mMemberInfoRequestData.setLoginPassword(et_password0.getText().toString());
			mMemberInfoInterface.requestCheckMemberLogin(mMemberInfoRequestData);
		}
	}

	/**
	 * 새 암호 확인 입력.
     */
	public void reNewPasswordInput() {
		// Switches to confirmation mode; the caller has already stored the first entry in
		// strPassword_new.
		strPasswordCode = "reNewPassword";
		img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
		et_password0.setText("");
		tv_title.setText(R.string.lockscreen_password_rereg);
		linear_pwd_yes.setVisibility(View.GONE);
		linear_pwd_no.setVisibility(View.GONE);
	}

    /**
     * 클릭 리스너.
     */
    View.OnClickListener Onclick = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case  R.id.btn_send :
                    // Prompts to send the password e-mail, with cancel and send buttons wired to
                    // the listeners defined below.
                    mTmoneyDialog = new TmoneyDialog(v.getContext(), res.getString(R.string.msg_setting_id_reg_descript),
                            DialogCancelListner, DialogEmailSendListner, res.getString(R.string.btn_cancel),
                            res.getString(R.string.send));
                    mTmoneyDialog.setCanceledOnTouchOutside(false);
                    mTmoneyDialog.show();

					LogHelper.d(TAG, "### 아이디 ID:" + mMemberData.geteMail());
                    break;
                case R.id.tv_find_password :
                	// The outcome returns through onActivityResult under REQ_FIND_LOCK_PASS.
                	Intent intent = new Intent(LockScreenInsertActivity.this, FindLockActivity.class);
        			startActivityForResult(intent, REQ_FIND_LOCK_PASS);
                    break;
				// Reached by taps on the four dot images, the only other views given this
				// listener.
				default:
					et_password0.setFocusable(true);
					OpenKeyBoard();
					break;
            }
        }
    };

	/**
	 * 다이얼로그 취소 리스너.
	 */
	private View.OnClickListener DialogCancelListner = new View.OnClickListener() {
		public void onClick(View v) {
			// Dismisses whichever dialog mTmoneyDialog currently holds.
			mTmoneyDialog.dismiss();
		}
	};

	/**
	 * 메일 전송 리스너.
     */
	private View.OnClickListener DialogEmailSendListner = new View.OnClickListener() {
		public void onClick(View v) {
			mTmoneyDialog.dismiss();
			// The member id on the shared request object is set to the stored e-mail address
			// before the find-password request.
			mMemberInfoRequestData.setMemberId(mMemberData.geteMail());
			mMemberInfoInterface.requestCheckMemberFindPassword(mMemberInfoRequestData);
		}
	};
}
