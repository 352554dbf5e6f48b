/*
 * Runs a dimmed screen where the user types a six-digit SMS code before a countdown runs out, can
 * ask for a new code, and has the code checked by a server call. onCreate reads the caller's
 * extras and starts timerHandler, which repaints the remaining time every second and raises an
 * expiry dialog at zero. The re-request and OK buttons start MBR0027Instance and MBR0028Instance,
 * whose results come back through onConnectionSuccess or onConnectionError. The countdown, the two
 * flags and the single mTmoneyDialog slot are shared by the handler, the button clicks and these
 * callbacks.
 */
package com.fenlera.svc.certification.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.BaseFragmentActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0027ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0027Instance;
import com.fenlera.kscc.sslio.instance.MBR0028Instance;
import com.fenlera.manager.AppManager;

import java.util.regex.Pattern;

/**
 * 인증번호입력화면 Activity
 *
 */
public class CertificationRequestActivity extends BaseFragmentActivity implements
		View.OnClickListener, APIInstance.OnConnectionListener {
	
	/**
	 * Intent extra keys read once in onCreate; the values are passed as they are to the re-request
	 * and verify calls.
	 */
	public static String EXTRA_MVNO = "EXTRA_MVNO"; // 이통사구분
	public static String EXTRA_NAME = "EXTRA_NAME"; // 이름
	public static String EXTRA_KRN = "EXTRA_KRN"; // 주민번호
	public static String EXTRA_AUTH_INHR_NO = "EXTRA_AUTH_INHR_NO"; // 인증값
	
	/**
	 * Countdown length in seconds, copied into nMainTime after a successful re-request; 180 gives
	 * the arguments 3 and 0 on the first tick.
	 */
	private final int TIME = 180; // 3분

	private Context mContext;
	
	private EditText mEditTextInput;
	private Button mBtnRe;
	private Button mBtnOk;
	private TextView mTextViewRemainTime;
	
	/**
	 * Created on first use by startTmoneyProgressDialog and reused for every request.
	 */
	private TmoneyProgressDialog mTmoneyProgress;

	private String mStrMvno; // 선택한 이통사코드
	private String mStrName; // 이름
	private String mStrKrn; // 주민번호
	/**
	 * Sent with every verify call and replaced by the value in each successful MBR0027 response.
	 */
	private String mStrAuthInhrNo; // 인증번호
	
	private final int INPUT_LENGTH = 6; // 인증번호 6자리
	/**
	 * Seconds left, shown and then decremented once per tick; it starts at 180 like TIME but is
	 * not set from it.
	 */
	private int nMainTime = 180;
	
	/**
	 * Set by onBackPressed so that a tick reaching zero while the screen closes shows no expiry
	 * dialog.
	 */
	private boolean isBackPress = false;
	
	/**
	 * True from the moment the user confirms the expiry dialog until a re-request succeeds; while
	 * true, ticks at zero raise no new dialog.
	 */
	private boolean isRequestAuthNo = false; 
	/**
	 * One slot shared by the expiry, short-input, error and success dialogs; the handler builds an
	 * expiry dialog only while it is null, so another dialog open at zero delays the expiry dialog
	 * until that one clears the slot.
	 */
	private TmoneyDialog mTmoneyDialog = null;
	
	/**
	 * Shows or hides a single non-cancelable progress dialog, built on the first call and reused
	 * after that.
	 */
	private void startTmoneyProgressDialog(boolean bStart) {
		
		if ( mTmoneyProgress == null ) {
			mTmoneyProgress = new TmoneyProgressDialog(CertificationRequestActivity.this, getString(R.string.indicator_loading)); 
			mTmoneyProgress.setCancelable(false);
		}
		
		if ( bStart ) {
			mTmoneyProgress.show();
		} else {
			mTmoneyProgress.dismiss();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mContext = this;

		// Replaces the window attributes with FLAG_DIM_BEHIND and a dim amount of 0.2 on the 0 to
		// 1 scale, so content behind this window is darkened slightly.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.2f;
		getWindow().setAttributes(lp);
		
		setContentView(R.layout.certification_request_activity);

		mStrKrn = getIntent().getStringExtra(EXTRA_KRN); // 주민번호
		mStrAuthInhrNo = getIntent().getStringExtra(EXTRA_AUTH_INHR_NO); // 바로 전에 요청한 인증번호
		mStrMvno = getIntent().getStringExtra(EXTRA_MVNO); // 이통사구분
		mStrName = getIntent().getStringExtra(EXTRA_NAME); // 이름

		mEditTextInput = (EditText) findViewById(R.id.et_certifi_no_input);
		mBtnRe = (Button) findViewById(R.id.btn_re_request);
		mBtnOk = (Button) findViewById(R.id.btn_ok);
		mTextViewRemainTime = (TextView) findViewById(R.id.textview_remain_time);
		
		AppManager.getInstance(this).setFont(
		(ViewGroup) findViewById(android.R.id.content));

		TEtc.getInstance().fromHtml( (TextView) findViewById(R.id.text1), getString(R.string.str_certification_sms_msg_1) );

		mBtnRe.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		
		// The digits-only filter runs first, then the length filter caps the field at INPUT_LENGTH
		// characters.
		mEditTextInput.setFilters(new InputFilter[]{filterNum,new InputFilter.LengthFilter(INPUT_LENGTH)});
		mEditTextInput.addTextChangedListener(watcher);
		mEditTextInput.setOnFocusChangeListener(mInputNumberFocusChange);

		isBackPress = false;
		// The first tick runs at once; each tick then schedules the next one.
		timerHandler.sendEmptyMessage(1);
	}

	@Override
	public void finish() {
		
		// Drops every pending tick; without this the handler would keep rescheduling itself after
		// the screen closes.
		timerHandler.removeCallbacksAndMessages(null);
		super.finish();
	}
	
	public String getInputCertificationNo() {
		return mEditTextInput.getText().toString();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the base handling so that later ticks at zero stay silent; finish also stops
		// the timer.
		isBackPress = true;
		finish();
	}

	
	/**
	 * 텍스트 입력 감지,에러 처리
	 * */
	InputFilter filterNum = new InputFilter() {
		// Accepts an edit (returns null) only when the inserted text is all digits and the edit
		// ends before position 12; otherwise the insertion becomes empty text. A pasted "12a" is
		// dropped whole. A deletion has an empty source and fails the pattern too, but returning
		// empty text still removes the characters.
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			Pattern ps = Pattern.compile("^[0-9]+$");

			if (dend<12) {
				if (!ps.matcher(source).matches()) {
					return "";
				}
			}else{
				return "";
			}
			return null;
		}
	};

	TextWatcher watcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	
	/**
	 * 입력창 포커스 변경 감시
	 * */
	View.OnFocusChangeListener mInputNumberFocusChange = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};

	
	/**
	 * Each tick clamps a negative count to zero, may raise the expiry dialog, schedules the next
	 * tick one second later, shows nMainTime as minutes and seconds, then decrements it. With 125
	 * it shows 2 and 5. After the tick that shows 0 and 0, the count falls to -1 and is clamped
	 * back to 0, so the timer keeps running at zero until finish removes it.
	 */
	Handler timerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (nMainTime <= 0) {
				nMainTime = 0;
			}
			
			if ( nMainTime == 0 ) {
				
				if ( isBackPress ) return;
				
				if(mTmoneyDialog ==null){
					
					//재요청 수신완료가 아닌상태에서만 Dialog 생성
					if(!isRequestAuthNo ){
					  
					  // This instance is replaced by the dialog TEtc builds below; the time text
					  // is set to 0 and 0 before the dialog appears.
					  mTmoneyDialog = new TmoneyDialog(CertificationRequestActivity.this);
						
						mTextViewRemainTime.setText(
								getString(R.string.str_certification_sms_msg_4, 0, 0));
						
						mTextViewRemainTime.invalidate();
						
						mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
								mContext,
								getString(R.string.str_certification_btn_sms_msg_16),
								new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										// Confirming expiry blocks further expiry dialogs until a
										// re-request succeeds, clears the typed code and frees the
										// dialog slot.
										isRequestAuthNo =true;
										mEditTextInput.setText("");
										
										if ( mTmoneyDialog != null ) {
											mTmoneyDialog.dismiss();	
										}
										
										mTmoneyDialog = null;
									}
								},
								getString(R.string.btn_check), false);
					}
				}
			}

			int nMin = nMainTime / 60;
			int nSec = nMainTime % 60;

			String strRemainTime = getString(R.string.str_certification_sms_msg_4, nMin, nSec);

			// Scheduled on every tick, including at zero; only finish ends the loop.
			sendEmptyMessageDelayed(0, 1000);

			mTextViewRemainTime.setText(strRemainTime);
			mTextViewRemainTime.invalidate();

			nMainTime--;
		}
	};

	@Override
	public void onClick(View v) {
		
		switch ( v.getId() ) {

			// 재요청 버튼 클릭시
			case R.id.btn_re_request: {				
				// The progress dialog stays up until onConnectionSuccess or onConnectionError
				// hides it.
				startTmoneyProgressDialog(true);
				// 인증번호 문자 API 요청 호출 및 이벤트
				new MBR0027Instance(mContext, CertificationRequestActivity.this).execute(mStrMvno, // 이통사구분
																			   		          mStrName, // 이름
																			   		          mStrKrn); // 주민번호
			}
			break;
			
			// 확인버튼 클릭시
			case R.id.btn_ok: {
				
				// Because of the digits filter, a length of six means a complete numeric code,
				// which is sent together with mStrAuthInhrNo; anything shorter gets a warning
				// dialog and an emptied field.
				if ( mEditTextInput.getText().length() == INPUT_LENGTH ) {
					
					startTmoneyProgressDialog(true);
					
					// 인증번호 확인 API 호출
					new MBR0028Instance(mContext, CertificationRequestActivity.this).execute(mStrMvno, // 이통사구분
																   	                         mStrName, // 이름
																   	                         mStrKrn, // 주민번호
																   	                         mEditTextInput.getText().toString() /* 인증번호 */,
																   	                         mStrAuthInhrNo /* 인증한 문자의 일련번호 */);
					
					
				} else {
					
					mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
							mContext,
							getString(R.string.str_certification_btn_sms_msg_5),
							new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									if ( mTmoneyDialog != null ) {
										mTmoneyDialog.dismiss();
										mTmoneyDialog = null;
									}
								}
							},
							getString(R.string.btn_check), false);
					
					mEditTextInput.setText("");
					
				}
			}
			break;
		}		
	}

	/**
	 * Branches on the response command. An MBR0027 reply stores the new serial, clears
	 * isRequestAuthNo, restarts the countdown at TIME and empties the field. An MBR0028 reply
	 * shows a success dialog. Other command values take neither branch.
	 */
	@Override
	public void onConnectionSuccess(String strApi, ResponseDTO _dto) {
		
		// 문자 재요청 성공시
		 if ( _dto.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0027 ) {
			
			// 인증한 문자의 일련번호 재 세팅...
			mStrAuthInhrNo = ((MBR0027ResponseDTO)_dto).getResponse().getAuthInhrNo();
			
			// 타이머 재요청 성공했으므로..
			isRequestAuthNo = false;
			
			// 타이머 초기화
			nMainTime = TIME;
			 
			mEditTextInput.setText("");
			startTmoneyProgressDialog(false);
			
		} else if ( _dto.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0028 ) {
			
			// 인증번호 확인 성공시
			startTmoneyProgressDialog(false);
			
			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
					mContext,
					getString(R.string.str_certification_btn_sms_msg_6),
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							// Result code 10 is set only here, after an MBR0028 success, and the
							// screen then closes.
							setResult(10);
							finish();
						}
					},
					getString(R.string.btn_check), false);

			
		}
		
	}
	
	/**
	 * Hides the progress dialog and shows the server's error text; confirming frees the dialog
	 * slot and empties the field, so the code must be typed again.
	 */
	@Override
	public void onConnectionError(APIConstants.EAPI_CONST eAPICode, String strErrCode, String strErrMsg) {
		
		startTmoneyProgressDialog(false);
		
		mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
				mContext,
				strErrMsg,
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if ( mTmoneyDialog != null ) {
							
							mTmoneyDialog.dismiss();
							mTmoneyDialog = null;
							
							mEditTextInput.setText("");							
						}
					}
				},
				getString(R.string.btn_check), false);

	}
}
