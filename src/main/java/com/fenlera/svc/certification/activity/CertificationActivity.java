/*
 * Collects a name, a birth value split over two fields, an MVNO toggle and six term agreements,
 * then runs a chain of requests to verify the user. Tapping OK validates the form and sends
 * MBR0026. If it succeeds with an auth number, CertificationRequestActivity opens for a result; if
 * it succeeds without one, MBR0003 is sent at once. MBR0003 responses are saved into TmoneyData
 * before the screen moves on to LoadPostpaidCardInputActivity or, for some service-join origins,
 * simply closes. The outcome is reported through the static Certification.mCertificationStatus,
 * which onBackPressed also writes, and one lazily built progress dialog is shared by the request
 * paths.
 */
package com.fenlera.svc.certification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.Config;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0026ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.MBR0027ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0026Instance;
import com.fenlera.kscc.sslio.instance.MBR0027Instance;
import com.fenlera.kscc.sslio.instance.MBR0028Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;
import com.fenlera.svc.load.prepaid.function.Certification;
import com.fenlera.webview.WebViewBackActivity;

/**
 * Every button, checkbox and the terms header use this activity as their click listener, so
 * onClick dispatches on the view id.
 */
public class CertificationActivity extends TmoneyActivity implements View.OnClickListener {
	
	private final String TAG = CertificationActivity.class.getSimpleName();
	
	/**
	 * Card data from the CARD_INFO extra; it may be null and is passed on to
	 * LoadPostpaidCardInputActivity.
	 */
	private CardGroup							mCardGroup = null;
	/**
	 * Service-join origin from the extras, default 0; values 13, 14 and 15 make a successful check
	 * close this screen instead of opening card input.
	 */
	private int									mServiceJoinFrom = 0;
	private int									mCertificationFrom = 0; // 0:로드->본인인증, 1:본인인증->로드
	
	/**
	 * Its trimmed text is sent as the name in MBR0026, MBR0027 and MBR0028 and to the request
	 * screen.
	 */
	private EditText 							mEditTextPhoneName = null;
	/**
	 * Must hold exactly 6 characters; its trimmed text is joined in front of the second birth
	 * field's text to form one value for the requests.
	 */
	private EditText 							mEditTextBirth1 = null;
	private EditText 							mEditTextBirth2 = null;
	
	/**
	 * Drives and mirrors the six term boxes; only its checked state is tested before a request is
	 * sent.
	 */
	private CheckBox							mCbAll 	  = null;
	private CheckBox							mCbTerm1  = null;
	private CheckBox							mCbTerm2  = null;
	private CheckBox							mCbTerm3  = null;
	private CheckBox							mCbTerm4  = null;
	private CheckBox							mCbTerm5  = null;
	private CheckBox							mCbTerm6  = null;
	
	private LinearLayout 						mLinearLayoutTerms = null;
	
	private Button								mBtnTerm1 = null;
	private Button								mBtnTerm2 = null;
	private Button								mBtnTerm3 = null;
	private Button								mBtnTerm4 = null;
	private Button								mBtnTerm5 = null;
	private Button								mBtnTerm6 = null;
	private Button 								mBtnOK = null;
	/**
	 * Reassigned each time a message dialog is built, so dismiss callbacks close the latest one.
	 */
	private TmoneyDialog 						mTmoneyDialog = null;
	/**
	 * Created lazily and reused; not cancelable, so it stays up until a response handler dismisses
	 * it.
	 */
	private TmoneyProgressDialog					mTmoneyProgress = null;

	private ToggleButton 						mToggleBtnMvno = null;
	
	/**
	 * From the re-certification extra; selects which back-press status onBackPressed records.
	 */
	private boolean 							mIsReCertification = false;
	/**
	 * Holds the message to show after the failure-path MBR0003 call, because that call's listener
	 * does not receive it.
	 */
	private String								mStrCertificationFail = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setExtra();
		setUI();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.d(TAG, "onActivityResult >> " + requestCode + "," + resultCode);
		
		switch (requestCode) {
		// Request code 9 matches the startActivityForResult call made after MBR0026 returns an
		// auth number. Result codes other than RESULT_CANCELED and 10 are ignored and no progress
		// dialog is shown for them.
		case 9:
			switch (resultCode) {
			case RESULT_CANCELED:		// 인증 실패
				startTmoneyProgressDialog(true);
				requestMBR0003_FAIL(getString(R.string.str_certification_sms_fail));
				break;
			case 10:	// 인증 성공
				startTmoneyProgressDialog(true);
				new MBR0003Instance(getApplicationContext(), connection_MBR0003).execute();
				break;
			}
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Only the untouched value NONE is rewritten, to BACKPRESS or, on re-certification,
		// BACKPRESS_RE_CERTIFICATION. Any status set earlier in the flow, such as SUCCESS, survives
		// leaving the screen.
		if (Certification.mCertificationStatus == Certification.CERTIFICATION_RESULT_NONE) {
			Certification.mCertificationStatus = Certification.CERTIFICATION_RESULT_BACKPRESS;
			if (mIsReCertification) {
				Certification.mCertificationStatus = Certification.CERTIFICATION_RESULT_BACKPRESS_RE_CERTIFICATION;
			}
		}
		
		// When entered from postpaid card input (flag 1), going back reopens that screen with the
		// name, birth and limit values it passed in, not what was typed here.
		if (mCertificationFrom == 1) {
			Intent mIntent = new Intent(getApplicationContext(), LoadPostpaidCardInputActivity.class);
			mIntent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			mIntent.putExtra("PostpaidCertificationFrom", 1);
			mIntent.putExtra("CARD_INFO", mCardGroup);
			mIntent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			mIntent.putExtra("PostpaidCardRegistFrom", mPostpaidCardRegistFrom);
			
			mIntent.putExtra("PostpaidCertificationName", mStrCertificationName);
			mIntent.putExtra("PostpaidCertificationBirth", mStrCertificationBirth);
			mIntent.putExtra("PostpaidCertificationBirth2", mStrCertificationBirth2);
			mIntent.putExtra("PostpaidLimitUpCheck", mStrLimitUp);
			startActivity(mIntent);
		}
		
		finish();
	}
	
	// 후불카드 등록을 위한 정보
	private int									mPostpaidCardRegistFrom;
	/**
	 * These values are only carried back to LoadPostpaidCardInputActivity by onBackPressed.
	 */
	private String								mStrCertificationName;
	private String								mStrCertificationBirth;
	private String								mStrCertificationBirth2;
	private String								mStrLimitUp;
	/**
	 * Auth number from the latest MBR0026 or MBR0027 response; it is sent with MBR0028.
	 */
	private String								mStrFromAuthInhrNo;
	
	/**
	 * Absent int extras default to 0, the re-certification flag to false, and absent string extras
	 * leave the fields null.
	 */
	private void setExtra() {
		mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");
		mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", 0);
		mCertificationFrom = getIntent().getIntExtra("PostpaidCertificationFrom", 0);
		mPostpaidCardRegistFrom = getIntent().getIntExtra("PostpaidCardRegistFrom", 0);
		mStrCertificationName = getIntent().getStringExtra("PostpaidCertificationName");
		mStrCertificationBirth = getIntent().getStringExtra("PostpaidCertificationBirth");
		mStrCertificationBirth2 = getIntent().getStringExtra("PostpaidCertificationBirth2");
		mStrLimitUp = getIntent().getStringExtra("PostpaidLimitUpCheck");
		mIsReCertification = getIntent().getBooleanExtra(Certification.CERTIFICATION_RE_CERTIFICATION, false);
	}
	
	private void setUI() {
		setContentView(R.layout.certification_activity);
		
		// The subscriber number is masked by length: 11 or 10 characters get partial masking, and
		// any other length shows an empty field.
		String strSubscriberNumber = TmoneyData.getInstance(getApplicationContext()).getTelNumber();
		String strPhoneNumber = strSubscriberNumber;
		// For 11 characters keep indexes 0-2, 3-4 and 7-8, e.g. "12345678901" becomes "123 - 45**
		// - 89**".
		if(strPhoneNumber.length() == 11) {
			String strMasked = strPhoneNumber.substring(0, 3);
			strMasked += " - ";
			String strMiddle = strPhoneNumber.substring(3, 5);
			strMasked += strMiddle;
			strMasked += "** - ";
			String strLast = strPhoneNumber.substring(7, 9);
			strMasked += strLast;
			strMasked += "**";
	
			((TextView)findViewById(R.id.et_phone_number)).setText(strMasked);
		} else if(strPhoneNumber.length() == 10) {
			// For 10 characters keep indexes 0-2, 3 and 6-7, e.g. "1234567890" becomes "123 - 4**
			// - 78**".
			String strMasked = strPhoneNumber.substring(0, 3);
			strMasked += " - ";
			String strMiddle = strPhoneNumber.substring(3, 4);
			strMasked += strMiddle;
			strMasked += "** - ";
			String strLast = strPhoneNumber.substring(6, 8);
			strMasked += strLast;
			strMasked += "**";

			((TextView)findViewById(R.id.et_phone_number)).setText(strMasked);
		} else {
			((TextView)findViewById(R.id.et_phone_number)).setText("");
		}
		
		// header
		((TextView)findViewById(R.id.tv_title)).setText(R.string.str_postpaid_certification_msg_1);
		((ImageButton)findViewById(R.id.btn_right_close)).setOnClickListener(this);
		
		EditText editText = null;
		
		editText = (EditText)findViewById(R.id.et_card_name);
		mEditTextPhoneName = editText;
		setEditText(mEditTextPhoneName);
		
		editText = (EditText)findViewById(R.id.et_card_birth);
		mEditTextBirth1 = editText;
		setEditText(mEditTextBirth1);
		
		editText = (EditText)findViewById(R.id.et_card_foreign);
		mEditTextBirth2 = editText;
		setEditText(mEditTextBirth2);
		
		mCbAll = (CheckBox)findViewById(R.id.cbCertificationAll);
		mCbAll.setOnClickListener(this);
		
		mCbTerm1 = (CheckBox)findViewById(R.id.cbCertificationTerm1);
		mCbTerm2 = (CheckBox)findViewById(R.id.cbCertificationTerm2);
		mCbTerm3 = (CheckBox)findViewById(R.id.cbCertificationTerm3);
		mCbTerm4 = (CheckBox)findViewById(R.id.cbCertificationTerm4);
		mCbTerm5 = (CheckBox)findViewById(R.id.cbCertificationTerm5);
		mCbTerm6 = (CheckBox)findViewById(R.id.cbCertificationTerm6);
		
		// Term boxes report clicks so onClick can keep the agree-all box in step with them.
		mCbTerm1.setOnClickListener(this);
		mCbTerm2.setOnClickListener(this);
		mCbTerm3.setOnClickListener(this);
		mCbTerm4.setOnClickListener(this);
		mCbTerm5.setOnClickListener(this);
		mCbTerm6.setOnClickListener(this);
		
		mLinearLayoutTerms = (LinearLayout)findViewById(R.id.ll_terms);
		// Tapping the terms header expands or collapses the list of term boxes.
		mLinearLayoutTerms.setOnClickListener(this);
		
		mBtnTerm1 = (Button)findViewById(R.id.btnServiceJoinDetailMustTerm1);
		mBtnTerm2 = (Button)findViewById(R.id.btnServiceJoinDetailMustTerm2);
		mBtnTerm3 = (Button)findViewById(R.id.btnServiceJoinDetailMustTerm3);
		mBtnTerm4 = (Button)findViewById(R.id.btnServiceJoinDetailMustTerm4);
		mBtnTerm5 = (Button)findViewById(R.id.btnServiceJoinDetailMustTerm5);
		mBtnTerm6 = (Button)findViewById(R.id.btnServiceJoinDetailMustTerm6);
		
		mBtnTerm1.setOnClickListener(this);
		mBtnTerm2.setOnClickListener(this);
		mBtnTerm3.setOnClickListener(this);
		mBtnTerm4.setOnClickListener(this);
		mBtnTerm5.setOnClickListener(this);
		mBtnTerm6.setOnClickListener(this);
		
		mBtnOK = (Button)findViewById(R.id.btnServiceDoJoin);
		mBtnOK.setOnClickListener(this);
		
		mToggleBtnMvno = (ToggleButton)findViewById(R.id.toggle_mnvo);
		mToggleBtnMvno.setOnClickListener(this);
		
		// Starts unchecked, so getMVNO returns MVNO_X until the user toggles it.
		mToggleBtnMvno.setChecked(false);
		
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
	}
	
	// on Click
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbCertificationAll:
			// Copies the new agree-all state to all six boxes; setChecked does not fire their
			// click listeners, so nothing cascades back.
			mCbTerm1.setChecked(mCbAll.isChecked());
			mCbTerm2.setChecked(mCbAll.isChecked());
			mCbTerm3.setChecked(mCbAll.isChecked());
			mCbTerm4.setChecked(mCbAll.isChecked());
			mCbTerm5.setChecked(mCbAll.isChecked());
			mCbTerm6.setChecked(mCbAll.isChecked());
			break;
		case R.id.cbCertificationTerm1:
		case R.id.cbCertificationTerm2:
		case R.id.cbCertificationTerm3:
		case R.id.cbCertificationTerm4:
		case R.id.cbCertificationTerm5:
		case R.id.cbCertificationTerm6:
			// Unchecking any term clears agree-all; checking one sets agree-all only when all six
			// are now checked, e.g. checking the last unchecked box.
			CheckBox mCheck = (CheckBox) findViewById(v.getId());
			if (!mCheck.isChecked()) {
				mCbAll.setChecked(false);
			} else {
				if (mCbTerm1.isChecked() && mCbTerm2.isChecked() && mCbTerm3.isChecked()
					       && mCbTerm4.isChecked() && mCbTerm5.isChecked() && mCbTerm6.isChecked()) {
					mCbAll.setChecked(true);
				}
			}
			break;
		case R.id.ll_terms:
			LinearLayout checkBoxArea = (LinearLayout) findViewById(R.id.ll_terms_list);
			// Toggles the list between VISIBLE and GONE; the arrow image is then chosen from the
			// new visibility.
			checkBoxArea.setVisibility(checkBoxArea.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE);
			mLinearLayoutTerms.setBackgroundResource(R.drawable.common_btn_certification_dropdown_selector);
			ImageView iv = (ImageView) findViewById(R.id.ivCertificationDownUp);
			iv.setImageResource(checkBoxArea.getVisibility() == View.VISIBLE?
					R.drawable.dropdown_arrow_up : R.drawable.dropdown_arrow_down);
			break;
		case R.id.btn_right_close:
			onBackPressed();
			break;
		case R.id.btnServiceJoinDetailMustTerm1:
		case R.id.btnServiceJoinDetailMustTerm2:
		case R.id.btnServiceJoinDetailMustTerm3:
		case R.id.btnServiceJoinDetailMustTerm4:
		case R.id.btnServiceJoinDetailMustTerm5:
		case R.id.btnServiceJoinDetailMustTerm6:
			// Term 1 values are the defaults: index 25 and the title from term 1's label; the
			// branches below replace both for terms 2 to 6.
			int nUrlIndex = 25;
			String strUrlTitle = (String) ((TextView) findViewById(R.id.tvServiceJoinAgreeMustTerm1)).getText();
			Config mConfig = Config.getInstance(getApplicationContext());
			if(v.getId() ==R.id.btnServiceJoinDetailMustTerm2) {
				nUrlIndex = 26;
				strUrlTitle = (String) ((TextView) findViewById(R.id.tvServiceJoinAgreeMustTerm2)).getText();
			}
			else if(v.getId() ==R.id.btnServiceJoinDetailMustTerm3) {
				nUrlIndex = 27;
				strUrlTitle = (String) ((TextView) findViewById(R.id.tvServiceJoinAgreeMustTerm3)).getText();
			}
			else if(v.getId() ==R.id.btnServiceJoinDetailMustTerm4) {
				nUrlIndex = 28;
				strUrlTitle = (String) ((TextView) findViewById(R.id.tvServiceJoinAgreeMustTerm4)).getText();
			}
			else if(v.getId() ==R.id.btnServiceJoinDetailMustTerm5) {
				// Terms 5 and 6 choose an index through the carrier checks on Config, falling to
				// the last branch when neither is true; e.g. term 5 there uses 17.
				if (mConfig.isSKT()) {
					nUrlIndex = 20;
				} else if (mConfig.isKT()) {
					nUrlIndex = 14;
				} else {
					nUrlIndex = 17;
				}
				strUrlTitle = (String) ((TextView) findViewById(R.id.tvServiceJoinAgreeMustTerm5)).getText();
			}
			else if(v.getId() ==R.id.btnServiceJoinDetailMustTerm6) {
				if (mConfig.isSKT()) {
					nUrlIndex = 22;	
				} else if (mConfig.isKT()) {
					nUrlIndex = 16;
				} else {
					nUrlIndex = 19;
				}				
				strUrlTitle = (String) ((TextView) findViewById(R.id.tvServiceJoinAgreeMustTerm6)).getText();
			}
			// 이용약관 웹브라우저 열기
			Intent intent = new Intent(this, WebViewBackActivity.class);
			intent.putExtra("str_title", strUrlTitle);
			// The index selects a URL from TmoneyData, and class_moveBackActivity names this
			// screen as the target when going back.
			intent.putExtra("url", TmoneyData.getInstance(getApplicationContext()).getConfirmUrl(nUrlIndex));
			intent.putExtra("boolean_outlink", true);
			intent.putExtra("class_moveBackActivity", CertificationActivity.class);
			startActivity(intent);
			break;
		case R.id.btnServiceDoJoin:
			// Disabled before the request so repeated taps cannot send a second one; it is enabled
			// again on validation failure, after a failure dialog, when a response leads on, or in
			// onResume.
			mBtnOK.setEnabled(false);
			startCertification();	// 본인인증 처리
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-enables OK whenever the screen comes back to the front, e.g. after a terms page or
		// the request screen closes.
		if (mBtnOK != null) {
			mBtnOK.setEnabled(true);
		}
	}
	
	/**
	 * All three fields share the same watcher and focus listener instances.
	 */
	private void setEditText(EditText editText) {
		editText.addTextChangedListener(mPhoneNumberWatcher);
		editText.setOnFocusChangeListener(mPhoneNumberFocusChange);
	}
	
	// TextWatcher for the input fields (no-op)
	TextWatcher mPhoneNumberWatcher = new TextWatcher() {		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Empty handler: focus changes on the fields have no effect.
	 */
	View.OnFocusChangeListener mPhoneNumberFocusChange = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}
	};
	
	private void startCertification() {
		// On invalid input the button is re-enabled here, because no response will arrive to do
		// it.
		if (!isStartCertification()) {
			mBtnOK.setEnabled(true);
			return;
		}
		
		if (mTmoneyProgress == null) {
			String strMsg = getString(R.string.indicator_loading);
			mTmoneyProgress = new TmoneyProgressDialog(this, strMsg);
			mTmoneyProgress.setCancelable(false);
		}
		mTmoneyProgress.show();
		
		// Parameters are the MVNO code, the trimmed name and the two birth fields joined, e.g.
		// "900101" and "1" give "9001011".
		new MBR0026Instance(this, connectionListener).execute(getMVNO(), mEditTextPhoneName.getText().toString().trim(), mEditTextBirth1.getText().toString().trim() + mEditTextBirth2.getText().toString().trim());
	}
	
	private boolean isStartCertification() {
		// Checks run in order and stop at the first failure; an empty field shows the msg_14 toast
		// if the name is empty, otherwise msg_15.
		if (TextUtils.isEmpty(mEditTextPhoneName.getText()) ||
			TextUtils.isEmpty(mEditTextBirth1.getText()) ||
			TextUtils.isEmpty(mEditTextBirth2.getText())) {
			TEtc.getInstance().ToastShow(getApplicationContext(), TextUtils.isEmpty(mEditTextPhoneName.getText())?
					getString(R.string.toast_str_postpaid_certification_msg_14) : getString(R.string.toast_str_postpaid_certification_msg_15));
			return false;
		}
		
		// Length counts the raw text, including any spaces, while the requests use trimmed text.
		if (mEditTextBirth1.getText().length() != 6) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_str_postpaid_certification_msg_15));
			return false;
		}
		
		// Only agree-all is tested; through onClick it is checked only while all six terms are
		// checked.
		if (!mCbAll.isChecked()) {
			TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_str_postpaid_certification_msg_16));
			return false;
		}
		return true;
	}
	
	/**
	 * KRN 인증여부 체크.
	 */
	APIInstance.OnConnectionListener connectionListener = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
			// Any MBR0026 error still refreshes member data through MBR0003 before the server
			// message is shown in a dialog.
			requestMBR0003_FAIL(message);
		}
		
		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
			MBR0026ResponseDTO mResponseDTO = (MBR0026ResponseDTO) responseDTO;
			
			// 인증여부가 N일경우 요청 번호도 없다. 이때 0003을 태워야한다.
			if (TextUtils.isEmpty(mResponseDTO.getResponse().getAuthInhrNo())) {
				new MBR0003Instance(getApplicationContext(), connection_MBR0003).execute();
			} else {
				// Kept for MBR0028; request code 9 brings the outcome back to onActivityResult.
				mStrFromAuthInhrNo = mResponseDTO.getResponse().getAuthInhrNo();
				Intent intent = new Intent(CertificationActivity.this, CertificationRequestActivity.class);
				intent.putExtra(CertificationRequestActivity.EXTRA_AUTH_INHR_NO, mStrFromAuthInhrNo);
				intent.putExtra(CertificationRequestActivity.EXTRA_KRN, mEditTextBirth1.getText().toString().trim() +
						mEditTextBirth2.getText().toString().trim());
				intent.putExtra(CertificationRequestActivity.EXTRA_MVNO, getMVNO());
				intent.putExtra(CertificationRequestActivity.EXTRA_NAME, mEditTextPhoneName.getText().toString().trim());
				startActivityForResult(intent, 9);
			}
		}
	};
	
	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% //
	
	// 3003 조회
	private void requestMBR0003_FAIL(String strMsg) {
		mStrCertificationFail = strMsg;
		// The failure path uses its own listener, so this refresh never moves on to card input.
		new MBR0003Instance(getApplicationContext(), connection_MBR0003_FAIL).execute();
	}
	
	// Response listener(3003 조회)
	APIInstance.OnConnectionListener connection_MBR0003_FAIL = new APIInstance.OnConnectionListener() {
		
		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
			MBR0003ResponseDTO mResponse = (MBR0003ResponseDTO) responseDTO;
			// Saves the refreshed data before showing the stored message; a refresh error shows
			// the same message without saving.
			TmoneyData.getInstance(getApplicationContext()).setTmoneyData(mResponse);
			
			showDialog(mStrCertificationFail);
		}
		
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
			showDialog(mStrCertificationFail);
		}
	};
	
	APIInstance.OnConnectionListener connection_MBR0003 = new APIInstance.OnConnectionListener() {
		@Override
		public void onConnectionSuccess(String strAPI, ResponseDTO responseDTO) {
			// The flow moves on to card input even when the MBR0003 refresh fails; only success
			// updates TmoneyData.
			MBR0003ResponseDTO mResponse = (MBR0003ResponseDTO) responseDTO;
			TmoneyData.getInstance(getApplicationContext()).setTmoneyData(mResponse);
			
			startCardInputActivity();
		}
		
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
			startCardInputActivity();
		}
		
		private void startCardInputActivity() {
			// Dismisses the progress shown by whichever path sent MBR0003.
			if (mTmoneyProgress != null) mTmoneyProgress.dismiss();
			mBtnOK.setEnabled(true);
			
			// Service-join origins 13, 14 and 15 skip card input: status SUCCESS is set first, and
			// onBackPressed leaves it alone because it only rewrites status NONE.
			if (mServiceJoinFrom == 13 ||
				mServiceJoinFrom == 14 ||
				mServiceJoinFrom == 15) {
				Certification.mCertificationStatus = Certification.CERTIFICATION_RESULT_SUCCESS;
				onBackPressed();
				return;
			}
			
			Intent intent = new Intent(CertificationActivity.this, LoadPostpaidCardInputActivity.class);
			// Values typed on this screen are passed on rather than the extras received, and
			// CARD_INFO is added only when present.
			intent.putExtra("PostpaidCardRegistFrom", 1);
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			intent.putExtra("PostpaidCertificationName", mEditTextPhoneName.getText().toString().trim());
			intent.putExtra("PostpaidCertificationBirth", mEditTextBirth1.getText().toString().trim());
			intent.putExtra("PostpaidCertificationBirth2", mEditTextBirth2.getText().toString().trim());
			if (mCardGroup != null) {
				intent.putExtra("CARD_INFO", mCardGroup);
			}
			// Result code 10 is set before finish so a caller that started this screen for a
			// result receives it.
			setResult(10);
			startActivity(intent);
			finish();
		}
	};
	
	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% //
	private CertificationRequestActivity mCertificationRequestActivity;
	
	private void showDialog(String msg) {
		
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
    	// The dialog's button re-enables OK so the user can try again.
    	mTmoneyDialog = TEtc.getInstance().TmoneyDialog(
                this, msg, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mTmoneyDialog != null) {
							mTmoneyDialog.dismiss();
						}
						mBtnOK.setEnabled(true);
					}
				}, getString(R.string.btn_check), false);
    }
	
    /**
     * Handles the re-request and confirm buttons by view id.
     */
    View.OnClickListener onClickListenerSmsRequest = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 재요청
			case R.id.btn_re_request:
				// Re-request sends MBR0027 with the same three values as MBR0026 and shows
				// progress until its response arrives.
				startTmoneyProgressDialog(true);
				new MBR0027Instance(getApplicationContext(), connectionListenerMBR27_28)
				.execute(getMVNO(), mEditTextPhoneName.getText().toString().trim(), mEditTextBirth1.getText().toString().trim() + mEditTextBirth2.getText().toString().trim());
				break;
			// 확인
			case R.id.btn_ok:
				// Confirm sends MBR0028 with the entered code and the auth number from the last
				// MBR0026 or MBR0027 response; no progress dialog is shown for it.
				new MBR0028Instance(getApplicationContext(), connectionListenerMBR27_28)
				.execute(getMVNO(), mEditTextPhoneName.getText().toString().trim(), mEditTextBirth1.getText().toString().trim() + mEditTextBirth2.getText().toString().trim()
						, mCertificationRequestActivity.getInputCertificationNo(), mStrFromAuthInhrNo);
				break;

			}
		}
	};
	
	APIInstance.OnConnectionListener connectionListenerMBR27_28 = new APIInstance.OnConnectionListener() {
		
		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
			// One listener serves both calls, so the command on the response picks the branch;
			// responses with other commands are ignored.
			if (responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0027) {
				MBR0027ResponseDTO mResponseDTO = (MBR0027ResponseDTO) responseDTO;
				// Replaces the stored auth number so the next MBR0028 uses the reissued one.
				mStrFromAuthInhrNo = mResponseDTO.getResponse().getAuthInhrNo();
				startTmoneyProgressDialog(false);
			} else if (responseDTO.getCmd() == APIConstants.EAPI_CONST.EAPI_CONST_001_MBR_0028) {
				// A confirmed code runs MBR0003 and then card input, as a successful return from
				// the request screen does.
				new MBR0003Instance(getApplicationContext(), connection_MBR0003).execute();
			}
		}
		
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String message) {
			// Errors only show the message; this dialog's button dismisses it without touching the
			// OK button or the progress dialog.
			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(CertificationActivity.this, message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTmoneyDialog != null) {
						mTmoneyDialog.dismiss();
					}
				}
			}, getString(R.string.btn_check), false);
		}
	};
	// %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% //
	
	private void startTmoneyProgressDialog(boolean bStart) {
		
		if (mTmoneyProgress == null) {
			String strMsg2 = getString(R.string.indicator_loading);
			mTmoneyProgress = new TmoneyProgressDialog(this, strMsg2);
			mTmoneyProgress.setCancelable(false);
		}
		// True shows and false dismisses; both act on the single instance that startCertification
		// also creates and shows.
		if (bStart) {
			mTmoneyProgress.show();
		} else {
			mTmoneyProgress.dismiss();
		}
	}
	
	private String getMVNO() {
		// The toggle's state picks the MVNO code sent in MBR0026, MBR0027 and MBR0028 and passed
		// to the request screen.
		return mToggleBtnMvno.isChecked() ? CodeConstants.MVNO_O : CodeConstants.MVNO_X;
	}
}
