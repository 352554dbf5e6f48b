/*
 * A four-digit lock screen. Digits typed into a digit-only field light up four indicator images,
 * and once four are entered they are compared with the lock password held in MemberData. A match
 * sets the lock flag to "Y" and finishes with RESULT_OK. A mismatch clears the field, vibrates,
 * sets the flag to "N" and swaps in the failure panel. The find-password link starts
 * FindLockActivity for a result, which can lead to an email-send dialog whose requests go through
 * MemberInfoInterface and come back through the two listener callbacks below.
 */
package com.fenlera.activity;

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

public class LockScreenActivity extends BaseFragmentActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener{
    private final String TAG = getClass().getSimpleName();	
	/**
	 * Request code for FindLockActivity; passwordCheck also returns this value as the result code
	 * when no lock password is stored.
	 */
	public final static int REQ_FIND_LOCK_PASS = 1;
	public final static int RESULT_FIND_EMAIL = 10;
	
	private EditText et_password0;
	private TextView tv_find_password;
	private Button btn_send;
	private LinearLayout linear_pwd_yes;
	private LinearLayout linear_pwd_no;
	private LinearLayout linear_send;
	private ImageView[] img_password;
	private SettingsData mSettingsData;
	private Context mContext;
	private MainData mMainData;
	private MemberData mMemberData;
	TmoneyDialog tmoneyDialog;
	private MemberInfoInterface mInfo;
	private MemberInfoRequestData memberInfoRequestData;
	/**
	 * True while the member query request is outstanding and false for the password reset request,
	 * so onReceivedMemberError can pick the matching dialog.
	 */
	private boolean isCmdQueryMember;

	/**
	 * Toggles the soft input before hiding it from the password field's window.
	 */
	public void CloseKeyBoard() {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); 
        manager.hideSoftInputFromWindow(et_password0.getWindowToken(), 0);
	}

	public void OpenKeyBoard() {
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(et_password0, 0);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	if(requestCode == REQ_FIND_LOCK_PASS) {
    		// When the caller is IntroActivity, report the reset through its RESULT_RESET_SUCCESS
    		// code before closing.
    		if(resultCode == RESULT_OK) {
    			if (IntroActivity.IntroContext != null)
    				setResult(IntroActivity.RESULT_RESET_SUCCESS);
    			finish();
    		} else if(resultCode == RESULT_FIND_EMAIL) {
    			tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, res.getString(R.string.msg_setting_id_reg_descript)
    					, DialogCancelListner, DialogEmailSendListner
    					, res.getString(R.string.btn_cancel), res.getString(R.string.send)
    					, false);
    		}
    	}
    }
    
	@Override
	public void onBackPressed() {
        // Each step has its own try block, so a failure finishing one activity still lets the
        // later steps run before the process is killed.
        try {
            if (MainActivity.MainContext != null)
                ((MainActivity)MainActivity.MainContext).finish();
        } catch (Exception ex) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
        }
        
        try {
            if (IntroActivity.IntroContext != null)
                ((IntroActivity)IntroActivity.IntroContext).finish();
        } catch (Exception ex) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
        }
        
        try {
            moveTaskToBack(true);
        } catch (Exception ex) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
        }
        
        finish(); 
        android.os.Process.killProcess(android.os.Process.myPid()); //프로세스 킬
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_activity);
		
		mContext = this;
		this.res = getResources();
		mMainData = MainData.getInstance(getApplicationContext());
		
		mMemberData = MemberData.getInstance(getApplicationContext());
		mSettingsData = SettingsData.getInstance(getApplicationContext());
		mInfo = new MemberInfoInterface(getApplicationContext(), this);
		
		memberInfoRequestData = new MemberInfoRequestData();
		
        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
		
		btn_send = (Button)findViewById(R.id.btn_send);
		linear_pwd_yes = (LinearLayout)findViewById(R.id.linear_pwd_yes);
		linear_pwd_no = (LinearLayout)findViewById(R.id.linear_pwd_no);
		linear_send = (LinearLayout)findViewById(R.id.linear_send);
		et_password0 = (EditText)findViewById(R.id.et_password0);
		
		img_password = new ImageView[] {
				(ImageView)findViewById(R.id.img_password1),
				(ImageView)findViewById(R.id.img_password2),
				(ImageView)findViewById(R.id.img_password3),
				(ImageView)findViewById(R.id.img_password4),
		};
		
		for(int i=0; i<img_password.length; i++) {
			img_password[i].setOnClickListener(Onclick);
		}
		
		btn_send.setOnClickListener(Onclick);

		// Restricts the hidden field to digits, so the comparison in passwordCheck only ever sees
		// numeric input.
		et_password0.setKeyListener(new DigitsKeyListener());
		et_password0.addTextChangedListener(textWatcher);
		
		tv_find_password = (TextView)findViewById(R.id.tv_find_password);
		tv_find_password.setOnClickListener(Onclick);
		
		// Start with the entry panel shown and both the failure and send panels hidden.
		linear_pwd_yes.setVisibility(View.VISIBLE);
		linear_pwd_no.setVisibility(View.GONE);
		linear_send.setVisibility(View.GONE);
	}    

    TextWatcher textWatcher = new TextWatcher() {
    	
    	
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		// Redraws all four indicators from the current length and checks the entry once it reaches
		// img_password.length. For example, after "12" indicators 0 and 1 show the on image and 2
		// and 3 the normal one.
		@Override
		public void afterTextChanged(Editable s) {
			String strPassword = s.toString();
			
			for(int i=0; i<img_password.length; i++) {
				img_password[i].setBackgroundResource(R.drawable.img_setting_number_nor);
				
				// Index i is lit only when the text has at least i+1 characters.
				if(strPassword.length() == 0 || !(i < strPassword.length()))
					continue;
				
				img_password[i].setBackgroundResource(R.drawable.lockscreen_pass_on);
			}
			// When passwordCheck clears the field, this watcher runs again with an empty string.
			// That resets the images and does not re-enter the check, because length 0 never
			// equals 4.
			if(strPassword.length() == img_password.length) {
				passwordCheck(et_password0.getText().toString());
			}
		}
	};
	
    /**
     * The find-password text opens the recovery screen. Every other view this is attached to (the
     * indicators and the send button) focuses the field and shows the keyboard.
     */
    View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.tv_find_password) {
				Intent i = new Intent(LockScreenActivity.this, FindLockActivity.class);
				startActivityForResult(i, REQ_FIND_LOCK_PASS);
			} else {
				et_password0.setFocusable(true);
				OpenKeyBoard();
			}
		}
	};

    /**
     * Retry action for the error dialog shown when the member query fails. It sets the flag again
     * before reissuing the same request.
     */
    private View.OnClickListener DialogQueryMemberListner = new View.OnClickListener() { 
		@Override
		public void onClick(View v) { 
			tmoneyDialog.dismiss();
			
			isCmdQueryMember=true;
			mInfo.requestCheckMemberQueryMember(memberInfoRequestData);	
		}
    };

  	private Resources res;
  	  
	private View.OnClickListener DialogCancelListner = new View.OnClickListener() { 
		@Override
		public void onClick(View v) { 
			if(tmoneyDialog != null)
				tmoneyDialog.dismiss();
		}
	};

    /**
     * Starts the lock password reset request. On success, onReceivedMemberInfoResult follows it
     * with the member query.
     */
    private View.OnClickListener DialogEmailSendListner = new View.OnClickListener() { 
		@Override
		public void onClick(View v) { 
			if(tmoneyDialog != null)
				tmoneyDialog.dismiss();
			
			isCmdQueryMember=false;
			mInfo.requestMemberLockPasswordReset(memberInfoRequestData);		
		}
    };

	@Override
	public void onReceivedMemberError(String errorCode, String errorMsg) {
		LogHelper.d(TAG,"onReceivedMemberError ["+ errorCode +"]" +errorMsg);	
		
		// The query failure gets a dialog whose button retries the query; any other failure only
		// gets a dismissable network error.
		if(isCmdQueryMember){
			LogHelper.d(TAG,"//////getLockPassword Retry");
			tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, res.getString(R.string.service_join_id_lost_password_to_email_error), DialogQueryMemberListner, res.getString(R.string.btn_check), false);
		}
		else{
			tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, res.getString(R.string.msg_err_nerwork_server_failure_retry), DialogCancelListner, res.getString(R.string.btn_check), false);
		}
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult memberInfoResult) {	
		String strResultCode = memberInfoResult.getResultCode();
		String strCmd = memberInfoResult.getCommand();
		
		// Only result code "0000" is handled by command. Any other code shows the call-center
		// error and switches to the failure panel.
		if (TextUtils.equals(strResultCode, "0000")) {

			// Both branches close the screen. Only a "Y" login flag first saves the typed digits
			// as the lock password.
			if (TextUtils.equals(strCmd, "M000020")) { 
				
				if (TextUtils.equals(memberInfoResult.getResultData().getLgnScsYN(), "Y")) {
					mMemberData.setLockPassword(et_password0.getText().toString());
					finish();
				} else {
					finish() ;
				}
			} else if (strCmd.equals("M000132")) {
				LogHelper.d(TAG,"//////resetLockPassword");
				isCmdQueryMember = true;
				mInfo.requestCheckMemberQueryMember(memberInfoRequestData);
			} else if (strCmd.equals("M100091")) {				
				LogHelper.d(TAG,"//////getLockPassword");
		    	tmoneyDialog = TEtc.getInstance().TmoneyDialog(this
		    			, getString(R.string.msg_setting_id_reg_descript_1) + memberInfoResult.getResultData().geteMail() + getString(R.string.msg_setting_id_reg_discript_5)
		    			, new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								tmoneyDialog.dismiss();
							}
						}
		    			, getString(R.string.btn_check), false);
			}
			return;
		} else {
			tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, res.getString(R.string.msg_err_network_server_failure_callcenter), DialogCancelListner
					, res.getString(R.string.btn_check), false);
			linear_pwd_yes.setVisibility(View.GONE);
			linear_pwd_no.setVisibility(View.VISIBLE);
			return;
		}
	}

	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Stores this class's simple name in MainData each time the screen becomes visible.
		mMainData.setActivityName(TAG);
	}
    
	/**
	 * Compares the entry with the stored lock password. For example, with "1234" stored, typing
	 * "1243" clears the indicators and the field, vibrates for 500 ms, stores "N" and shows the
	 * failure panel with the keyboard closed. An empty stored password skips the comparison
	 * entirely and finishes with result code REQ_FIND_LOCK_PASS.
	 */
	public void passwordCheck(String strPassword) {
		String strLockPassword = mMemberData.getLockPassword();
		
		if(strLockPassword.length() > 0) {
		    if (!strPassword.equals(strLockPassword)) {
		    	for(int i=0; i<img_password.length; i++) {
		    		img_password[i].setBackgroundResource(R.drawable.img_setting_number_nor);		    		
		    	}
		    	et_password0.setText("");
				Vibrator vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(500);
		    	mSettingsData.setLockPass("N");
				linear_pwd_yes.setVisibility(View.GONE);
				linear_pwd_no.setVisibility(View.VISIBLE);
				linear_send.setVisibility(View.GONE);
		    	CloseKeyBoard();
		    } else {
				// On a match the same value is written back, and the lock flag becomes "Y" before
				// RESULT_OK is returned.
				mMemberData.setLockPassword(strPassword);
				mSettingsData.setLockPass("Y");
		    	setResult(RESULT_OK);
		    	finish();
		    }
		} else {
	    	setResult(REQ_FIND_LOCK_PASS);
	    	finish();			
		}
	}
}
