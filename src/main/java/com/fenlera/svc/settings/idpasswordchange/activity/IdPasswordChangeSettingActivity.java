/*
 * Screen where a signed-in member changes their login password. onCreate binds the three password
 * fields, gives each the same input filter, and wires the back arrow and send button. Tapping send
 * runs a fixed chain of checks in OnclickPassChange. The first check that fails picks a message
 * for a single reusable TmoneyDialog. When the checks pass, the current and new passwords go into
 * the shared request object and are sent through MemberInfoInterface, whose asynchronous answer
 * reaches onReceivedMemberInfoResult or onReceivedMemberError.
 */
package com.fenlera.svc.settings.idpasswordchange.activity;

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
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.utils.PasswordUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdPasswordChangeSettingActivity extends TmoneyActivity implements MemberInfoInterface.OnMemberInfoInterfaceListener{
	
	/**
	 * Log tag from the runtime class name, used by checkPattern's debug output.
	 */
	private final String TAG = getClass().getSimpleName();	
	
	EditText et_password_now;
	EditText et_password_new;
	EditText et_password_renew;
	
	Intent intent;
	Button btn_send;
	Context mContext;
	Resources res;

	TextView tv_title;
	ImageButton btn_left;
	
	private MemberData mMemberData;
	private TmoneyData mTmoneyData;
	
	private TmoneyDialog mTmoneyDialog;
	
	MemberInfoInterface mMemberInfoInterface;
	MemberInfoRequestData mMemberInfoRequestData;
	
	/**
	 * The back arrow and onBackPressed both finish with the same reverse transition, so either way
	 * of leaving plays the same exit animation.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
			// Must follow finish() so the transition applies to closing this screen.
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	};
	
	/**
	 * 패스워드 변경 페이지 Validation 체크
	 */ 
	View.OnClickListener OnclickPassChange = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The listener checks the view id, so it acts only on the send button.
			if (v.getId() == R.id.btn_send) {
				String strNowPW = et_password_now.getText().toString().trim();
				String strNewPW = et_password_new.getText().toString().trim();
				String strReNewPW = et_password_renew.getText().toString().trim();
				String strTelno = mTmoneyData.getTelNumber().toString();
				String strEmail = mMemberData.getMemberId();
				// email[0] is the member id up to the first '@', or the whole id when it has no
				// '@'; the new password is compared against it below.
				String[] email = strEmail.split("@");  
				// The minimum new-password length is read from an integer resource on every click.
				int rePW_Length = getResources().getInteger(R.integer.password_min);
				String sHint = null;
				
				// The checks run in this order and only the first match sets sHint: empty fields,
				// mismatch of new and repeat, new equal to current, current shorter than 6, id
				// part inside the new password, minimum length, then the PasswordUtils rules.
				if (strNowPW.length() < 1) {
					sHint = res.getString(R.string.msg_setting_idpassword_nowpwd);
					et_password_now.setFocusable(true);
					
				} else if (strNewPW.length() < 1) {
					sHint = res.getString(R.string.msg_setting_idpassword_newpwd);
					et_password_new.setFocusable(true);
					
				} else if (strReNewPW.length() < 1) {
					sHint = res.getString(R.string.msg_setting_idpassword_renewpwd);
					et_password_renew.setFocusable(true);
					
				} else if (!TextUtils.equals(strNewPW , strReNewPW)) {
					sHint = res.getString(R.string.msg_setting_idpassword_error_1);
					// On a mismatch both new fields are cleared and focus moves back to the first
					// one, so the user retypes the pair.
					et_password_new.setText("");
					et_password_renew.setText("");
					
					et_password_new.requestFocus();
				} else if (TextUtils.equals(strNowPW , strNewPW)) {
					sHint = res.getString(R.string.msg_setting_idpassword_error_13); //현재 비밀번호와 동일할 수 없습니다.
				}else if (strNowPW.length() < 6){
					sHint = res.getString(R.string.msg_setting_idpassword_error_2);
					et_password_new.setFocusable(true);
					
				} else if (strNewPW.equals(email[0]) || strNewPW.indexOf(email[0]) >= 0) {
					sHint = res.getString(R.string.msg_setting_idpassword_error_7);
					
				}else if (strNewPW.length() < rePW_Length){ // 최소 길이 미만 오류
					sHint = res.getString(R.string.msg_setting_idpassword_error_10);
					et_password_new.setFocusable(true);
					
				}else if (!PasswordUtils.checkSeries(strNewPW)){
					sHint = res.getString(R.string.msg_setting_idpassword_error_8);
					
				}else if (!PasswordUtils.checkSeriesContinue(strNewPW)){
					sHint = res.getString(R.string.msg_setting_idpassword_error_11);
					
				}else if (!PasswordUtils.checkPatternMix(strNewPW)){
					sHint = res.getString(R.string.msg_setting_idpassword_error_12);
					
				}else if (!strNewPW.equals(email[0]) && strNewPW.indexOf(email[0]) <= 0) {
					mMemberInfoRequestData.setLoginPassword(strNowPW);
					mMemberInfoRequestData.setNewLoginPassword(strNewPW);
					mMemberInfoInterface.requestCheckMemberChangePassword(mMemberInfoRequestData);
					return;
					
				}
				
				// Dismissing any dialog that is still open keeps repeated taps from stacking
				// dialogs.
				if(mTmoneyDialog != null) { 
					mTmoneyDialog.dismiss(); 
				} 
				
				mTmoneyDialog = new TmoneyDialog(v.getContext(), sHint, DialogCancelListner, res.getString(R.string.btn_check));
				// Touching outside does not close the dialog, so the user must press the confirm
				// button.
				mTmoneyDialog.setCanceledOnTouchOutside(false);
				mTmoneyDialog.show();
			}
		}
	};
	
	/**
	 * Shared by every dialog on this screen; it dismisses whichever dialog mTmoneyDialog points to
	 * at the moment of the click.
	 */
	private View.OnClickListener DialogCancelListner = new View.OnClickListener() { 
		
		@Override 
		public void onClick(View v) { 
			
			mTmoneyDialog.dismiss(); 
		} 
	}; 
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		mContext = this;

		mTmoneyData = TmoneyData.getInstance (getApplicationContext());
		mMemberData = MemberData.getInstance (getApplicationContext());
		setContentView(R.layout.idpassword_change_setting_activity);
		
		// Registers this activity as the listener, so server replies arrive in the two onReceived
		// methods below.
		mMemberInfoInterface = new MemberInfoInterface(getApplicationContext(), this);
		// One request object is reused; each send overwrites both password values before the
		// request goes out.
		mMemberInfoRequestData = new MemberInfoRequestData();

		mContext = this;
		res = getResources();
			
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(R.string.category_idpassword_change);
		
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(Onclick);	
		
		AppManager.getInstance(this).setFont((ViewGroup)this.findViewById(android.R.id.content));
		
		et_password_now  = (EditText) findViewById(R.id.et_password_now);
		et_password_new  = (EditText) findViewById(R.id.et_password_new);
		et_password_renew = (EditText) findViewById(R.id.et_password_renew);
	
		btn_send = (Button) findViewById(R.id.btn_send);
		
		boolean bTMileageJoiner = mMemberData.isTMileageJoiner();
		
		// Under the InputFilter contract, a null return keeps the typed text and any other return
		// replaces it, so AppManager.getCheckPattern decides what each field accepts.
		et_password_now.setFilters(new InputFilter[] { filterAlphaNum });
		et_password_new.setFilters(new InputFilter[] { filterAlphaNum });
		et_password_renew.setFilters(new InputFilter[] { filterAlphaNum });
		btn_send.setOnClickListener(OnclickPassChange);

		
		// The block is hidden for T-mileage joiners and shown for everyone else.
		findViewById(R.id.ly_bolck4_content_2).setVisibility(bTMileageJoiner ? View.GONE : View.VISIBLE);
	}

	private InputFilter filterAlphaNum = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			
			// dend, the end of the replaced range in the existing text, is passed as the position
			// along with the new source characters.
			return AppManager.getInstance(mContext).getCheckPattern(mContext, source, dend);
			
		}
	};

	
	private InputFilter filterAlphaNumOnly = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			
			return AppManager.getInstance(mContext).getCheckPatternNotTMileageJoiner(mContext, source, dend);
			
		}
	};
	
	/**
	 * The phone-number test runs first and the id-part test second. Each failure shows its own
	 * message in a new dialog and returns false, and true is returned only when both tests pass.
	 */
	public boolean passwordCH(String strPW) {
		
		String strTelno = mTmoneyData.getTelNumber().toString();
		String strEmail = mMemberData.getMemberId();
		String[] email = strEmail.split("@");    
		
		String sHint = null;
		
		if (!strPW.equals(strTelno) && strPW.indexOf(strTelno) <= 0) {
				
			if (!strPW.equals(email[0]) && strPW.indexOf(email[0]) <= 0) {
					return true;
			}else{
				sHint = res.getString(R.string.msg_setting_idpassword_error_7);
				mTmoneyDialog = new TmoneyDialog(getApplicationContext(), sHint, DialogCancelListner, res.getString(R.string.btn_check));
				mTmoneyDialog.setCanceledOnTouchOutside(false);
				mTmoneyDialog.show();
				
				return false;
			}
				
		}else{
			sHint = res.getString(R.string.msg_setting_idpassword_error_6);
			
			mTmoneyDialog = new TmoneyDialog(getApplicationContext(), sHint, DialogCancelListner, res.getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();
			
			return false;
		}
	}

	@Override
	public void onReceivedMemberError(String errorCode, String errorMessage) {
		// The server's message is shown unchanged in a fresh dialog.
		mTmoneyDialog = new TmoneyDialog(this, errorMessage, DialogCancelListner, res.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
	}

	@Override
	public void onReceivedMemberInfoResult(MemberInfoResult memberInfoResult) {
		String COMMAND    = memberInfoResult.getCommand();
		String RESULTCODE = memberInfoResult.getResultCode();
		String RESULTMSG  = memberInfoResult.getResultMessage();
		
		
		// Only result code "0000" together with command "M000060" shows the success toast and
		// closes with RESULT_OK. A "0000" reply with another command leaves the screen as it is,
		// and any other code shows the server's message.
		if (RESULTCODE.equals("0000")) {
			if (COMMAND.equals("M000060")) {
				TEtc.getInstance().ToastShow(this.getApplicationContext(), getString(R.string.toast_msg_setting_idpassword_success));
			
				setResult(RESULT_OK);
				finish();
				
			}
		} else {
			
			mTmoneyDialog = new TmoneyDialog(this, RESULTMSG, DialogCancelListner, res.getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.show();
			
		}
	}

	// 패스워드 체크 
	private boolean checkPattern(String strText) {
		
		// Joiners need all three character classes counted by GetCntDigitCheck. Everyone else
		// needs 6 to 12 ASCII letters and digits with at least one of each, so "abc123" passes and
		// "abcdef" fails.
		if (mMemberData.isTMileageJoiner()) {
			
			if ( GetCntDigitCheck( strText ) == 3 ) {
				return true;
			} else {
				return false;
			}
			
		} else {
		
			Pattern p ;
			Matcher m ;
			
			//패턴 6~12자 숫자, 영 대소문자 패턴
			p = Pattern.compile("^[a-zA-Z0-9]{6,12}");
			m = p.matcher(strText);
			
			LogHelper.d(TAG,"pattern:^[a-zA-Z0-9]{6,12}");
			
			if ( !m.matches() ) return false;
			
			
			String strPattern [] = {"^[a-zA-Z]$","^[0-9]$"}; //영문, 숫자  6~12자
			boolean bView [] 	 = {false, false};
			String strChar ="";
			
			// For each class, the inner loop scans the characters and stops at the first one that
			// matches, which sets that class's flag.
			for ( int j = 0; j < strPattern.length; j++ ) {
				for (int i = 0 ; i < strText.length() ; i++) {
					strChar = strText.substring(i,i+1);
					p = Pattern.compile(strPattern[j]);
					m = p.matcher(strChar);
					
					if (m.matches()){
						bView[j] = true;
						break;
					}
				}
			}
			
			if ( bView[0] && bView[1] ) {
				return true;	
			} else {
				return false;
			}
	    }
	}
	
	// 영문 + 숫자 + 특수문자 3종류 체크 
	private int GetCntDigitCheck(String str) {
		// Each counter is a 0/1 flag rather than a tally, so "ab1!" returns 3 and "aaaa" returns
		// 1.
		int nAlpha = 0;
		int nDigit = 0;
		int nOther = 0;
		for ( int i = 0; i < str.length(); i++ ) {

			char tmp = str.charAt( i );
			if ( tmp >= '0' && tmp <='9' ) {
				nDigit = 1;

		 	} else if ( (tmp >= 'a' && tmp <='z') || (tmp >= 'A' && tmp <='Z') ) {
				nAlpha = 1;
				
		 	} else {
		 		//한글체크
		 		if (str.substring(i, i+1).matches("[0-9|a-z|A-Z|ㄱ-ㅎ|ㅏ-ㅣ|가-힝]*") == false) {
		 			nOther = 1;
		 		}
		 	}
		 }
		 return nAlpha + nDigit + nOther; // 가능한 값은 0-3
	}
	
	// 같은 문자가 4번 이상 연속되면 오류
	protected static boolean checkSeries(String pswd) {
		// cnt counts equal adjacent pairs in a row. In "aaaa" it reaches 3 at i=2 and the method
		// returns false. In "aaab" it reaches 2 and is reset by the 'b', so four identical
		// characters in a row are the shortest run that fails.
		int cnt = 0;
		for (int i = 0; i < pswd.length() - 1; i++) {
			if (pswd.charAt(i) == pswd.charAt(i + 1)) {
				cnt++;
			} else {
				cnt = 0;
			}
			if (cnt > 2) {
				return false;
			}

		}
		
		return true;
	}

}
