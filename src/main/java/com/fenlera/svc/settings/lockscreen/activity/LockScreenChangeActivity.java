/*
 * Runs a three-step change of the lock-screen code: the user types the current code, then a new
 * code, then the new code again. All typing goes into one digit field, and its length lights up
 * four indicator images. strPasswordCode holds the current step, and the text watcher acts on it
 * once four characters are in. The current code is checked against the value in MemberData; a
 * matching re-entry sends the old and new codes through MemberInfoInterface, and the result
 * callback stores the new code and finishes. A forgotten-code path opens FindLockActivity or asks
 * the server to reset and e-mail the code.
 */
package com.fenlera.svc.settings.lockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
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
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;

public class LockScreenChangeActivity extends BaseFragmentActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener{
	
	/**
	 * The simple class name, also written to MainData in onStart and compared in onRestart to tell
	 * whether this screen was the last one started.
	 */
	private final String TAG = getClass().getSimpleName();
	
	private MemberData mMemberData;
	private MainData mMainData;
	private SettingsData mSettingsData;
	private MemberInfoRequestData memberInfoRequestData;
	
	private LinearLayout linear_pwd_yes, linear_pwd_no, linear_send;
	private Resources res;
	private Context mContext;	
	private TextView tv_title;
	private EditText et_password0;
	private ImageView img_password1, img_password2, img_password3, img_password4;
	/**
	 * strPasswordCode is the step marker: "oldPassword", "newPassword" or "reNewPassword".
	 * strPassword_old keeps the verified current code and strPassword_new the first entry of the
	 * new code; both go into the edit request.
	 */
	private String strPasswordCode, strPassword_old, strPassword_new;
	private Button btn_send;
	private TextView tv_find_password;
	private TmoneyDialog tmoneyDialog;
	private MemberInfoInterface mInfo;
	/**
	 * True while the last request sent is the member query, so onReceivedMemberError offers a
	 * retry of that query; the edit and reset requests set it false and get a plain failure dialog
	 * instead.
	 */
	private boolean isCmdQueryMember;
	
	/**
	 * Result code from the forgotten-code screen, handled in onActivityResult; 10 differs from
	 * RESULT_OK (-1) and RESULT_CANCELED (0), so the three cases stay apart.
	 */
	public static final int RESULT_FIND_EMAIL					= 10;					//이메일 전송 코드
	public static final int REQ_FIND_LOCK_PASS = 1;
	
	/**
	 * Called after a wrong current code so the error panel is not covered; the keyboard is hidden
	 * by way of the digit field's window token, so et_password0 must already be bound.
	 */
	public void CloseKeyBoard(){
		LogHelper.d("","keyboard hide");
		InputMethodManager mgr = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);		
		mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		mgr.hideSoftInputFromWindow(et_password0.getWindowToken(), 0);
	}
	
	/**
	 * Uses mContext and et_password0, so it only works after onCreate has set both; it is reached
	 * by tapping any of the four indicator images.
	 */
	public void OpenKeyBoard(){
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et_password0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the forgotten-code screen's result is handled. RESULT_OK finishes this screen and
		// reports RESULT_RESET_SUCCESS only when IntroActivity.IntroContext is set.
		// RESULT_FIND_EMAIL opens a cancel/send dialog whose send button requests a reset. Any
		// other result code leaves the screen as it is.
		if(requestCode == REQ_FIND_LOCK_PASS){
			if(resultCode == RESULT_OK) { //정상처리
				if(IntroActivity.IntroContext != null){
					setResult(IntroActivity.RESULT_RESET_SUCCESS);
				}
				finish();
			}
			else if(resultCode == RESULT_FIND_EMAIL){	//이메일로 비밀번호를 전송 요청해야하는 상황	
				tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, res.getString(R.string.msg_setting_id_reg_descript), DialogCancelListner, DialogEmailSendListner, res.getString(R.string.btn_cancel), res.getString(R.string.send), false);				
			}
		}
	}
	/**
	 * Binds the views and listeners, then opens in the "oldPassword" step with the yes, no and
	 * send panels all hidden.
	 */
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView( R.layout.lock_screen_activity );
		
		mContext = this;
		res = getResources();	
		mMemberData = MemberData.getInstance( getApplicationContext() );
		mMainData = MainData.getInstance(getApplicationContext());
		mSettingsData = SettingsData.getInstance(getApplicationContext());
		mInfo = new MemberInfoInterface(getApplicationContext(),this);
		
		memberInfoRequestData = new MemberInfoRequestData();
		
		tv_title = (TextView)findViewById( R.id.tv_title );	
		btn_send = (Button)findViewById(R.id.btn_send);
		linear_pwd_yes = (LinearLayout)findViewById(R.id.linear_pwd_yes);
		linear_pwd_no = (LinearLayout)findViewById(R.id.linear_pwd_no);
		linear_send = (LinearLayout)findViewById(R.id.linear_send);
		
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
		
		//비번
		et_password0 = (EditText)findViewById(R.id.et_password0);
		img_password1 = (ImageView)findViewById(R.id.img_password1);
		img_password2 = (ImageView)findViewById(R.id.img_password2);
		img_password3 = (ImageView)findViewById(R.id.img_password3);
		img_password4 = (ImageView)findViewById(R.id.img_password4);
		tv_find_password = (TextView)findViewById(R.id.tv_find_password);
		
		tv_find_password.setOnClickListener(Onclick);
		img_password1.setOnClickListener(Onclick);
		img_password2.setOnClickListener(Onclick);
		img_password3.setOnClickListener(Onclick);
		img_password4.setOnClickListener(Onclick);
		
		btn_send.setOnClickListener(Onclick);
				
		// A no-argument DigitsKeyListener accepts only 0 to 9, so every character the watcher
		// counts is a digit.
		et_password0.setKeyListener(new DigitsKeyListener());
		et_password0.addTextChangedListener(textWatcher);
		
		//타이틀 메뉴 설정		
		tv_title.setText(R.string.lockscreen_password_reg_old);		
		linear_pwd_yes.setVisibility(View.GONE);
		linear_pwd_no.setVisibility(View.GONE);
		linear_send.setVisibility(View.GONE);		
		strPasswordCode = "oldPassword";
	}
	
	/**
	 * Lengths 0 to 3 only repaint the dots, with the first n images on and the rest off. Length 4
	 * fills all four and hands the entry to the current step. For example, in "reNewPassword" with
	 * strPassword_new "1234", typing "1234" sends the edit request, while "1235" vibrates for 500
	 * ms and drops back to the new-code step.
	 */
	TextWatcher textWatcher = new TextWatcher(){
		public void afterTextChanged (Editable s){
			String strPassword = s.toString();
			
			if (strPassword.length () == 0){
				img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			}
			else if (strPassword.length () == 1){
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			}
			else if (strPassword.length () == 2){
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			}
			else if (strPassword.length () == 3){
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password3.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
			}
			else if (strPassword.length () == 4){
				img_password1.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password2.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password3.setBackgroundResource(R.drawable.lockscreen_pass_on);
				img_password4.setBackgroundResource(R.drawable.lockscreen_pass_on);				
								
				// Each step handler clears the field with setText(""), which runs this watcher
				// again at length 0 and resets the dots before the next entry.
				if(strPasswordCode.equals("oldPassword")){
					passwordCheck(et_password0.getText().toString());					
				}
				else if(strPasswordCode.equals("newPassword")){
					strPassword_new = et_password0.getText().toString();					
					reNewPasswordInput();
				}
				else if(strPasswordCode.equals("reNewPassword")){
					if(strPassword_new.equals(et_password0.getText().toString())){											
						// Cleared so that a failure of the edit request shows the plain error
						// dialog and does not retry the member query.
						isCmdQueryMember = false;		
						mInfo.requestMemberLockPasswordEdit(memberInfoRequestData, strPassword_old, strPassword_new);						
					}
					else{
						((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
						newPasswordInput();
					}
				}
			}
		}	
		public void beforeTextChanged (CharSequence s, int start, int count, int after){}
		public void onTextChanged(CharSequence s, int start, int before, int count){}
	};
	
	/**
	 * One listener is shared by the send button, the find-code link and the four indicator images;
	 * the images fall to the default branch.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			switch( v.getId()){
			// Opens the same cancel/send dialog as the RESULT_FIND_EMAIL case; send triggers the
			// reset request through DialogEmailSendListner.
			case R.id.btn_send:
				tmoneyDialog = new TmoneyDialog(v.getContext(), res
						.getString(R.string.msg_setting_id_reg_descript),
						DialogCancelListner,DialogEmailSendListner,
						res.getString(R.string.btn_cancel),
						res.getString(R.string.send));
				tmoneyDialog.setCanceledOnTouchOutside(false);
				tmoneyDialog.show();
				break;
			case R.id.tv_find_password:	//현재 잠금 비밀번호 분실시
				Intent bIntent = new Intent( LockScreenChangeActivity.this, FindLockActivity.class );						
				startActivityForResult( bIntent , REQ_FIND_LOCK_PASS );  break;				
			default:
				et_password0.setFocusable(true);
				OpenKeyBoard();
				break;
			}
		}
	};
	
	/**
	 * Compares four typed digits with the stored lock code. On a match it records the old code and
	 * moves to the new-code step. On a mismatch it clears the field, vibrates, shows the error
	 * panel and hides the keyboard, and it stays in "oldPassword", so the next four digits are
	 * checked again. When no code is stored it only logs, and the step does not advance.
	 */
	public void passwordCheck(String strPassword){
		String strLock = mMemberData.getLockPassword().toString();		
		
		if(strLock.length() > 0){
			if(strPassword.equals(strLock)){
				 LogHelper.d(TAG, "잠금화면 성공 : lock ok");
				 strPassword_old = et_password0.getText().toString();
				 newPasswordInput();
			}
			else{
				 LogHelper.d(TAG, "잠금화면 실패 : lock No");		   
				img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
				img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
				et_password0.setText("");
				((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
				linear_pwd_yes.setVisibility(View.GONE);
				linear_pwd_no.setVisibility(View.VISIBLE);
				CloseKeyBoard();
			}
		}
		else{
			LogHelper.d(TAG, "잠금화면 처음 : lock firsts");
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// When the app comes back with this screen last started and the app-lock setting on, the
		// lock screen is shown over it before the change can go on.
		if( mMainData.getActivityName().equals( TAG ) ) {
			if( mSettingsData.getLockApp() ) {
				startActivity( new Intent( getApplicationContext() , LockScreenActivity.class ) );
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Records this screen as the current one, for the check in onRestart.
		mMainData.setActivityName(TAG);			
	}
	
	/**
	 * Retry button of the query error dialog: it sends the member query again and keeps
	 * isCmdQueryMember true, so a further failure offers retry once more.
	 */
	private View.OnClickListener DialogQueryMemberListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			tmoneyDialog.dismiss();
			isCmdQueryMember = true;
			mInfo.requestCheckMemberQueryMember(memberInfoRequestData);
		}
	};
	
	private View.OnClickListener DialogCancelListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			tmoneyDialog.dismiss();
		}
	};
	
	/**
	 * Send button: requests a server reset of the lock code; when the reset succeeds ("M000132"),
	 * the result callback goes on to the member query.
	 */
	private View.OnClickListener DialogEmailSendListner = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			tmoneyDialog.dismiss();
			 isCmdQueryMember = false;
			mInfo.requestMemberLockPasswordReset(memberInfoRequestData);
		}
	};
	
	/**
	 * Enters the new-code step; the next four digits become strPassword_new, replacing any earlier
	 * entry.
	 */
	public void newPasswordInput(){	// 새비밀번호 입력 상태
		strPasswordCode = "newPassword";
		img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
		et_password0.setText("");
		tv_title.setText(R.string.lockscreen_password_reg_new);
		linear_pwd_yes.setVisibility(View.GONE);
		linear_pwd_no.setVisibility(View.GONE);
		linear_send.setVisibility(View.GONE);
	}	
	
	/**
	 * Enters the confirmation step; the next four digits are compared with strPassword_new in the
	 * watcher.
	 */
	public void reNewPasswordInput(){	// 새비밀번호 재입력 상태
		strPasswordCode = "reNewPassword";
		img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
		img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
		et_password0.setText("");
		tv_title.setText(R.string.lockscreen_password_rereg);
		linear_pwd_yes.setVisibility(View.GONE);
		linear_pwd_no.setVisibility(View.GONE);
		linear_send.setVisibility(View.GONE);
	}

	/**
	 * Chooses the dialog by isCmdQueryMember rather than by command, so it depends on that flag
	 * being set before each request.
	 */
	@Override
	public void onReceivedMemberError(String command, String msg) {
		if(isCmdQueryMember){
			LogHelper.d(TAG, "//////getLockPassword Retry");
			tmoneyDialog = new TmoneyDialog(this, res.getString(R.string.service_join_id_lost_password_to_email_error), DialogQueryMemberListner, res.getString(R.string.btn_check));
			tmoneyDialog.setCanceledOnTouchOutside(false);
			tmoneyDialog.show();
		}		
		else{
			tmoneyDialog = new TmoneyDialog(this, res.getString(R.string.msg_err_nerwork_server_failure_retry) , DialogCancelListner, res.getString(R.string.btn_check));
			tmoneyDialog.setCanceledOnTouchOutside(false);
			tmoneyDialog.show();
		}
		
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult memberInfoResult) {
		String command = memberInfoResult.getCommand();
		// "0000" is the success code; any other code shows the server's message and the error
		// panel, whatever the command.
		if(memberInfoResult.getResultCode().equals("0000")){
			// Server-side check of the current code: "Y" in LgnScsYN advances just as a local
			// match in passwordCheck does, and any other value takes the same failure path.
			if(command.equals("M000020")){	//기존 비밀번호 입력창
				String isLockRrs = memberInfoResult.getResultData().getLgnScsYN();
				if(isLockRrs.equals("Y")){ // 성공
					strPassword_old = et_password0.getText().toString();
					newPasswordInput();
				}					
				else{
					img_password1.setBackgroundResource(R.drawable.img_setting_number_nor);
					img_password2.setBackgroundResource(R.drawable.img_setting_number_nor);
					img_password3.setBackgroundResource(R.drawable.img_setting_number_nor);
					img_password4.setBackgroundResource(R.drawable.img_setting_number_nor);
					et_password0.setText("");
					((Vibrator)getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
					linear_pwd_yes.setVisibility(View.GONE);
					linear_pwd_no.setVisibility(View.VISIBLE);
					CloseKeyBoard();
				}
			}
			else if(command.equals("M000132")){	//잠금 비밀번호 리셋
				LogHelper.d(TAG, "//////resetLockPassword");
				isCmdQueryMember = true;
				mInfo.requestCheckMemberQueryMember(memberInfoRequestData);
				
			}
			else if(command.equals("M100091")){
				LogHelper.d(TAG, "//////getLockPassword");
				tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, getString(R.string.msg_setting_id_reg_descript_1)+memberInfoResult.getResultData().geteMail()+getString(R.string.msg_setting_id_reg_discript_5), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tmoneyDialog.dismiss();
					}
				}, getString(R.string.btn_check), false);

			}
			else if(command.equals("M000131")){   //비밀번호 변경 성공
				mMemberData.setLockPassword(strPassword_new);
				finish();
			}
		}
		else{
			// Shows the server's own result message and switches to the error panel, leaving the
			// current step unchanged.
			tmoneyDialog = new TmoneyDialog(this, memberInfoResult.getResultMessage(), DialogCancelListner, res.getString(R.string.btn_check));
			tmoneyDialog.setCanceledOnTouchOutside(false);
			tmoneyDialog.show();
			linear_pwd_yes.setVisibility(View.GONE);
			linear_pwd_no.setVisibility(View.VISIBLE);
		}		
	}
	
}
