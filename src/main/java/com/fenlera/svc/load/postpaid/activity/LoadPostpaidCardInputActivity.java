/*
 * Collects a credit card's details through a secure keypad so the card can be registered as a
 * postpaid load payment method, then passes them to LoadPostpaidActivity. onCreate can leave early
 * in two ways. A limit-up request goes straight to LoadPostpaidActivity with blank card fields,
 * and a pending identity check redirects to CertificationActivity. Otherwise the form is built.
 * Each keypad field opens from onClick under its own request code, and onActivityResult stores the
 * entered value in the shared TStructNfilterClass instance, which isValidation, getPayMethodVal
 * and setPayMethodVal later read. Pressing register runs isValidation, then cardRegistCheck (which
 * may refresh member data first), then regi. The mIsCertification flag decides which fields and
 * agreements are shown, required and sent.
 */
package com.fenlera.svc.load.postpaid.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.apply.conversionservice.activity.PostPaidCardTermAgreeActivity;
import com.fenlera.svc.certification.activity.CertificationActivity;
import com.fenlera.utils.NFilterHelper;
import com.fenlera.view.Utils;
import com.fenlera.webview.WebViewBackActivity;

/**
 * One listener serves every button, field and agreement word through onClick. The three agreement
 * items and the join-agree box report changes through onCheckedChanged.
 */
public class LoadPostpaidCardInputActivity extends TmoneyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	// 보안 키패드 요청 코드
	private static final int INFO_CARD_NUMBER = 100;
	private static final int INFO_CARD_VALID = 103;
	private static final int INFO_CARD_PASSWORD2 = 104;
	/**
	 * These codes go to onNFilter and come back to the switch in onActivityResult. They must not
	 * collide with codes 1, 7 and 10, which onActivityResult handles separately.
	 */
	private static final int INFO_CARD_SSN_YYMMDD = 108;

	private final String TAG = LoadPostpaidCardInputActivity.class.getSimpleName();
	/**
	 * Set in onCreate only on the full-form path and cleared in onDestroy, so the static Finish()
	 * can close the live form from elsewhere in the package.
	 */
	private static Activity activity;
		
	private MainData mMainData;
	private ServerConfig mServerConfig;
	private TmoneyDialog mTmoneyDialog;
	private TmoneyGlideLoader m_tImgLoader = null;
	private NFilterHelper mNFilterHelper;
	private TmoneyData mTmoneyData;
	private Config mConfig;
	
	/**
	 * These four values are copied from the shared keypad store by setPayMethodVal just before
	 * regi puts them in its intent. Clicking the card number field resets mCardNo.
	 */
	private String mCardNo = "";
	private String mPayValid = "";
	private String mPayPwd = "";
	private String mBirthday = "";

	private TextView tvTitle;
	private ImageButton btnLeft;
	private ImageButton btnRight;
	private ImageView ivCardLogo;
	private TextView tvCardName;
	private EditText etCardNo;
	private EditText etValid;
	private EditText etPassword;
	private EditText etBirthday;
	private CheckBox cbSex;
	private CheckBox cbCitizen;
	private RadioGroup m_rgTelecom;
	private TextView tvLimiteAmount;
	private Button btnCancel;
	private Button btnRegi;
	private CardGroup mCardGroup;
	private String mImageUrl;
	/**
	 * Replaced in onCreate by the card_logo_height dimension in pixels. It serves as the maximum
	 * logo height in resizeBitmapImage.
	 */
	private int mCardLogoHeight = 40;
	private CheckBox m_cbAgreeAll;
	private CheckBox m_cbAgree1;
	private CheckBox m_cbAgree2;
	private CheckBox m_cbAgree3;
	private CheckBox cbPostpaidJoinAgree;
	
	/**
	 * The entry point extra. It decides whether getIsPostpaidCertification redirects and whether
	 * cardRegistCheck refreshes member data first.
	 */
	private int mServiceJoinFrom;
	
	/**
	 * When true, identity is already verified. setUI hides the birth, gender, telecom and item
	 * agreement rows, and only card number, validity and password go into PAY_METHOD_VAL.
	 */
	private boolean mIsCertification = false;
	private int mPostpaidCardRegistFrom;
	private String mStrCertificationName = "";
	private String mStrCertificationBirth = "";
	private String mStrCertificationBirth2 = "";
	/**
	 * onCreate overwrites this default with the intent extra, which can be null. Every check uses
	 * TextUtils.equals, which treats null as not equal to "Y".
	 */
	private String mStrLimitUp = "N";

	/**
	 * Does nothing when no form instance is registered or the registered one is already finishing.
	 */
	static void Finish() {
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mTmoneyData = TmoneyData.getInstance(getApplicationContext());
		mConfig = Config.getInstance(getApplicationContext());
		
		// The form path dereferences mCardGroup in onCreate, getLogo, onResume and regi, so the
		// caller must supply CARD_INFO.
		mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");
		mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_NOTHING);
        mPostpaidCardRegistFrom = getIntent().getIntExtra("PostpaidCardRegistFrom", ExtraConstants.EXTRA_POSTPAID_CARD_REGIST_NOTHING);
		mStrCertificationName = getIntent().getStringExtra("PostpaidCertificationName") ;
		mStrCertificationBirth = getIntent().getStringExtra("PostpaidCertificationBirth");
		mStrCertificationBirth2 = getIntent().getStringExtra("PostpaidCertificationBirth2");
		mStrLimitUp = getIntent().getStringExtra("PostpaidLimitUpCheck");

		// In limit-up mode no layout is ever set. regiLimitUp launches the load screen with empty
		// card fields, and this screen closes at once.
		if(TextUtils.equals(mStrLimitUp, "Y")) {
			getIsLimitUp();
			finish();
			return ;
		}

		// This call also sets mIsCertification, which setUI reads below, so it must run before
		// setUI.
		if (getIsPostpaidCertification()) {
			Intent intent = new Intent(this, CertificationActivity.class);
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			if (mCardGroup != null) {
				intent.putExtra("CARD_INFO", mCardGroup);
			}
			startActivity(intent);
			finish();
			return ;
		}
		
		// Assigned only after both early exits, so Finish() never targets an instance that never
		// set its layout.
		activity = this;
		setContentView(R.layout.load_postpaid_card_input_activity);
		// setUI binds its own views (certification rows, telecom radio group) and needs mConfig
		// and mTmoneyData, which are already set above.
		setUI();
		
		mMainData = MainData.getInstance(getApplicationContext());
		mServerConfig = ServerConfig.getInstance(getApplicationContext());
		m_tImgLoader = new TmoneyGlideLoader();
		// getLogo appends the card's logo path to this base URL.
		mImageUrl = mServerConfig.getPostPaidCardImageUrl();
		
		mNFilterHelper = new NFilterHelper(this);
		
		etCardNo = (EditText)findViewById(R.id.et_card_no);
		etValid = (EditText)findViewById(R.id.et_valid);
		etCardNo.setOnClickListener(this);
		etValid.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.title_load_postpaid_card_input);
		
		btnLeft = (ImageButton) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);
		btnRight = (ImageButton) findViewById(R.id.btn_right);
		btnRight.setOnClickListener(this);
		
		ivCardLogo = (ImageView) findViewById(R.id.iv_card_logo);
		tvCardName = (TextView) findViewById(R.id.tv_card_name);
		tvCardName.setText(mCardGroup.getCardName());

		etPassword = (EditText) findViewById(R.id.et_password);
		etPassword.setOnClickListener(this);
		etBirthday = (EditText) findViewById(R.id.et_birthday);
		etBirthday.setOnClickListener(this);
		cbSex = (CheckBox) findViewById(R.id.cb_sex);
		// A checked box maps to the male codes: "1" or "3" in getPayMethodVal and GNDR_M in regi.
		cbSex.setChecked(true);

		cbCitizen = (CheckBox) findViewById(R.id.cb_citizen);
		// A checked box means domestic: the foreign digit is 1 and T_FOREIGNER is "N".
		cbCitizen.setChecked(true);

		cbCitizen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only unchecking shows the notice. Rechecking is silent.
				if(!isChecked) showDescription(getString(R.string.load_select_national_no));
			}
		});

		m_cbAgreeAll = (CheckBox) findViewById(R.id.cb_all_agree);
		m_cbAgree1 = (CheckBox) findViewById(R.id.cb_agree_1);
		m_cbAgree2 = (CheckBox) findViewById(R.id.cb_agree_2);
		m_cbAgree3 = (CheckBox) findViewById(R.id.cb_agree_3);
		findViewById(R.id.load_card_input_activity_ll_agree).setVisibility(View.VISIBLE);
		m_cbAgreeAll.setOnClickListener(this);
		m_cbAgree1.setOnCheckedChangeListener(this);
		m_cbAgree2.setOnCheckedChangeListener(this);
		m_cbAgree3.setOnCheckedChangeListener(this);
		findViewById(R.id.tv_all_agree).setOnClickListener(this);
		findViewById(R.id.load_card_input_activity_btn_agree_1).setOnClickListener(this);
		findViewById(R.id.load_card_input_activity_btn_agree_2).setOnClickListener(this);
		findViewById(R.id.load_card_input_activity_btn_agree_3).setOnClickListener(this);
		findViewById(R.id.tv_agree_1).setOnClickListener(this);
		findViewById(R.id.tv_agree_2).setOnClickListener(this);
		findViewById(R.id.tv_agree_3).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_agree_3)).setText(getString(R.string.load_msg_postpaid_card_input_agree_3, mConfig.getTelecomeName()));

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(this);
		btnRegi = (Button) findViewById(R.id.btn_regi);
		btnRegi.setOnClickListener(this);

		// Pixel height that onLoadingComplete hands to resizeBitmapImage as the maximum logo
		// height.
		mCardLogoHeight = getResources().getDimensionPixelSize((R.dimen.card_logo_height));

		cbPostpaidJoinAgree = (CheckBox) findViewById(R.id.cb_postpaid_join_agree);
		cbPostpaidJoinAgree.setOnCheckedChangeListener(this);

		// PostPaidCardTermAgreeActivity reports acceptance through this flag. onNewIntent handles
		// the same flag when the term screen returns to a live instance.
		if (getIntent().getBooleanExtra("CARD_TERM_AGREE", false)) {
			cbPostpaidJoinAgree.setChecked(true);
		}

		// On this platform type the join agreement is hidden and checked automatically, so
		// isValidation's join check always passes. Certified users also lose the whole item
		// agreement block.
		if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF_REGI_CARD)) {
			findViewById(R.id.ll_postpaid_join_agree).setVisibility(View.GONE);
			if (mIsCertification == true) findViewById(R.id.load_card_input_activity_ll_agree).setVisibility(View.GONE);
			cbPostpaidJoinAgree.setChecked(true);
		} else {
			findViewById(R.id.ll_postpaid_join_agree).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_postpaid_join_agree).setOnClickListener(this);
			findViewById(R.id.btn_postpaid_join_agree).setOnClickListener(this);
		}

		// Fonts are applied after every view is set up, including the title set above.
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
		AppManager.getInstance(this).setFont(tvTitle);
		
		getLogo();
		// Runs last because it clears the four fields and the keypad store that the views above
		// display.
		requestPublicKey();
	}

    /**
     * Returns true only when the stored auth flag is non-empty and not "Y", the entry point is
     * intro, main prepaid or main change-card, and the card's flag is "Y". Example: stored "N",
     * entry INTRO and card "Y" gives a redirect. With stored "Y" there is no redirect, and
     * mIsCertification simply copies the card's flag.
     */
    private boolean getIsPostpaidCertification() {
		String sLuhnCheck = mTmoneyData.getAuthVrfcYn();

		if(TextUtils.equals(sLuhnCheck,"Y")) {
			// 이미 인증된 경우 인증 화면으로 이동하지 않고 인증 정보 화면을 사용
			mIsCertification = TextUtils.equals(mCardGroup.getAuthVrfcYn(), "Y");
			// mIsCertification decides whether the certified layout is shown.
			return false;
		} else if(TextUtils.isEmpty(sLuhnCheck)) {
			mIsCertification = false;
			return false;
        } else if((mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_INTRO ||
				mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID ||
                mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_CHANGECARD) &&
				TextUtils.equals(mCardGroup.getAuthVrfcYn(), "Y")
		) {
            mIsCertification = true;
            return true;
        } else {
			mIsCertification = false;
            return false;
        }
	}

	/**
	 * Starts the limit-up registration and returns true in every case.
	 */
	private boolean getIsLimitUp() {
		regiLimitUp();

		return true;
	}



	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A newer instance may already have replaced the static reference, so it is cleared only
		// when it still points here.
		if (activity == this) {
			activity = null;
		}
		if (m_tImgLoader != null) {
			// Releases the image loader started in getLogo.
			m_tImgLoader.finish();
			m_tImgLoader = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// These values are re-read from getIntent() on each start. onNewIntent never calls
		// setIntent, so they always come from the launching intent.
		mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");
		mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", ExtraConstants.EXTRA_SERVICE_JOIN_FROM_NOTHING);
	}

	@Override
	protected void onResume() {
		super.onResume();

        // Passes false here and true in onPause, so this setting holds only while the screen is in
        // front.
        TEtc.getInstance().setScreenCapture(this, false);

		tvLimiteAmount = (TextView)findViewById(R.id.tv_limite_amount);
		// Re-read on every resume so the limit shown for this card company's code reflects
		// whatever mTmoneyData holds now. It is formatted by MoneyHelper.getKor.
		tvLimiteAmount.setText(MoneyHelper.getKor(mTmoneyData.getLimiteAmountPostPaid(mCardGroup.getCreditcard().getCode())));
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		LogHelper.d(TAG, ">>>>> onNewIntent");

		// cbPostpaidJoinAgree stays null when onCreate took an early exit, so the flag is ignored
		// then.
		if(intent == null || cbPostpaidJoinAgree == null)  {
			return ;
		}

		if (intent.getBooleanExtra("CARD_TERM_AGREE", false)) {
			cbPostpaidJoinAgree.setChecked(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
        TEtc.getInstance().setScreenCapture(this, true);
	}
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		LogHelper.d(TAG, ">>>>> onActivityResult requestCode : "+requestCode+", resultCode : "+resultCode);

		// For request 10, any result code sends the user to MainActivity and closes this screen.
		if (requestCode == 10) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			finish();
            return ;
		}

		// Request 7 is the certification screen started by the re-register button. Result 10
		// redraws the identity info, and result 11 closes this screen.
		if(requestCode == 7 && resultCode == 10) {
			setUICertificationInfo();
			return ;
		} else if(requestCode == 7 && resultCode == 11) {
			finish();

			return ;
		}

		// Keypad results. OK stores the value that nfResult returns, checked against a length id
		// and error message id. CANCELED clears that field in the shared store. In limit-up mode
		// these results are ignored.
		if (resultCode == RESULT_OK || resultCode == RESULT_CANCELED) {
			if(TextUtils.equals(mStrLimitUp, "Y")) return ;
			switch (requestCode) {
				case INFO_CARD_NUMBER:
					if (resultCode == RESULT_OK) {
						// The keypad opens with result_id_card_number_length, but the result is
						// checked against the separate minimum length id.
						TStructNfilterClass.getInstance().SetStrCardNo(mNFilterHelper.nfResult(etCardNo, 
								requestCode, 
								data, 
								R.integer.result_id_card_number_min_length, 
								R.string.toast_msg_error_credit_cardno));
					} else {
						TStructNfilterClass.getInstance().SetStrCardNo("");
					}
					break;

				case INFO_CARD_VALID:
					if (resultCode == RESULT_OK) {
						TStructNfilterClass.getInstance().SetStrValid(mNFilterHelper.nfResult(etValid, 
								requestCode, 
								data, 
								R.integer.result_id_card_valid_length, 
								R.string.toast_msg_error_credit_valid));
					} else {
						TStructNfilterClass.getInstance().SetStrValid("");
					}
					break;

				case INFO_CARD_PASSWORD2:
					if (resultCode == RESULT_OK) {
						TStructNfilterClass.getInstance().SetStrPwd(mNFilterHelper.nfResult(etPassword, 
								requestCode, 
								data, 
								R.integer.result_id_card_pwd2_length, 
								R.string.toast_msg_error_credit_passworkd));
					} else {
						TStructNfilterClass.getInstance().SetStrPwd("");
					}
					break;

				case INFO_CARD_SSN_YYMMDD:
					if (resultCode == RESULT_OK) {
						TStructNfilterClass.getInstance().StrStrBirth(mNFilterHelper.nfResult(etBirthday, 
								requestCode, 
								data, 
								R.integer.result_id_card_ssn_yymmdd_length, 
								R.string.toast_msg_error_credit_ssn_yymmdd));
					} else {
						TStructNfilterClass.getInstance().StrStrBirth("");
					}
					break;
			}
		}
		else if (requestCode == 1 && resultCode == 2){
			setResult(2);
			finish();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back goes through the same confirmation as the cancel buttons.
		showCancel();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking any item or the join box clears agree-all. checkAllAgree sets it again once
		// all four are checked.
		if(!isChecked) {
			m_cbAgreeAll.setChecked(false);
		}

		checkAllAgree();
	}

	@Override
	public void onClick(View v)
	{
		// When the gate rejects a rapid repeat tap, the whole click is dropped.
		if (!KeyboardHelper.isClickOneTime()) {
			// 버튼을 짧은 간격으로 연타시 발생할 수 있는 오작동 방지
		} else if (v.getId() == R.id.btn_left) {
			showCancel();
		} else if (v.getId() == R.id.btn_right) {
			showDescription(getString(R.string.load_msg_postpaid_card_info_1));
		} else if (v.getId() == R.id.et_card_no) {
			mMainData.setActivityNameNfilter();
			// The stored number and the field are both cleared before the keypad opens, so a
			// cancelled entry leaves the field blank.
			mCardNo = "";
			etCardNo.setText("");
			mNFilterHelper.onNFilter(v, 
					getResources().getInteger(R.integer.result_id_card_number_length), 
					getString(R.string.info_card_number_desc), 
					getString(R.string.info_card_number), 
					INFO_CARD_NUMBER);
		} else if (v.getId() == R.id.et_valid) {
			mMainData.setActivityNameNfilter();
			etValid.setText("");
			mNFilterHelper.onNFilter(v, 
					getResources().getInteger(R.integer.result_id_card_valid_length),
					getString(R.string.info_card_valid_check_desc),
					getString(R.string.info_card_valid_check),
					INFO_CARD_VALID);
		} else if (v.getId() == R.id.et_password) {
			mMainData.setActivityNameNfilter();
			etPassword.setText("");
			mNFilterHelper.onNFilter(v, 
					getResources().getInteger(R.integer.result_id_card_pwd2_length),
					getString(R.string.info_password2_desc),
					getString(R.string.info_password2),
					INFO_CARD_PASSWORD2);
		} else if (v.getId() == R.id.et_birthday) {
			mMainData.setActivityNameNfilter();
			etBirthday.setText("");
			mNFilterHelper.onNFilter(v, 
					getResources().getInteger(R.integer.result_id_card_ssn_yymmdd_length),
					getString(R.string.info_ssn_yymmdd_desc),
					getString(R.string.info_ssn_yymmdd),
					INFO_CARD_SSN_YYMMDD);
		} else if (v.getId() == R.id.tv_postpaid_join_agree) {
			cbPostpaidJoinAgree.setChecked(!cbPostpaidJoinAgree.isChecked());
		} else if (v.getId() == R.id.btn_postpaid_join_agree) {
			Intent intent = new Intent(getApplicationContext(), PostPaidCardTermAgreeActivity.class);
			intent.putExtra("CARD_INFO", mCardGroup);
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			intent.putExtra("ServiceJoinBeforeJoinAgree", cbPostpaidJoinAgree.isChecked());
			startActivity(intent);
			overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		} else
		if (v.getId() == R.id.load_card_input_activity_btn_agree_1 ||
			v.getId() == R.id.load_card_input_activity_btn_agree_2 ||
			v.getId() == R.id.load_card_input_activity_btn_agree_3) {

			// The URL index starts from a base chosen by carrier: SKT 20, KT 14, LGU 17, otherwise
			// 14. Item 1 adds 1 and item 2 adds 2, while item 3 keeps the base and the default
			// title. Example: on KT, item 2 gives 14 + 2 = 16, which is passed to getConfirmUrl.
			int iIndex = 14;
			String sTitle = ""+((TextView)findViewById(R.id.tv_agree_3)).getText();

			iIndex = (mConfig.isSKT())? 20 : (mConfig.isKT())? 14 : (mConfig.isLGU())? 17 : 14;

			if (v.getId() == R.id.load_card_input_activity_btn_agree_1) {
				iIndex++;
				sTitle = (String)((TextView)findViewById(R.id.tv_agree_1)).getText();
			} else if (v.getId() == R.id.load_card_input_activity_btn_agree_2) {
				iIndex+=2;
				sTitle = (String)((TextView)findViewById(R.id.tv_agree_2)).getText();
			}

			Intent intent = new Intent(this, WebViewBackActivity.class);
			intent.putExtra("str_title", sTitle);
			intent.putExtra("url", mTmoneyData.getConfirmUrl(iIndex));
			intent.putExtra("class_moveBackActivity", LoadPostpaidCardInputActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.tv_agree_1 ||
				v.getId() == R.id.tv_agree_2 ||
				v.getId() == R.id.tv_agree_3) {

			if (v.getId() == R.id.tv_agree_1) {
				m_cbAgree1.setChecked(!m_cbAgree1.isChecked());
			} else if (v.getId() == R.id.tv_agree_2) {
				m_cbAgree2.setChecked(!m_cbAgree2.isChecked());
			} else if (v.getId() == R.id.tv_agree_3) {
				m_cbAgree3.setChecked(!m_cbAgree3.isChecked());
			}
		} else if (v.getId() == R.id.cb_all_agree || v.getId() == R.id.tv_all_agree) {
			// "Agree all" drives the boxes through a click listener, not a checked-change
			// listener, so the setChecked calls from onCheckedChanged never loop back here.
			// Its word toggles the box here, in the same tap (a second onClick would meet the
			// double-tap gate above and be turned away).
			if (v.getId() == R.id.tv_all_agree) m_cbAgreeAll.setChecked(!m_cbAgreeAll.isChecked());
			// Each setChecked below fires onCheckedChanged. When checking, checkAllAgree keeps
			// agree-all set; when unchecking, each call just clears agree-all again.
			cbPostpaidJoinAgree.setChecked(m_cbAgreeAll.isChecked());
			m_cbAgree1.setChecked(m_cbAgreeAll.isChecked());
			m_cbAgree2.setChecked(m_cbAgreeAll.isChecked());
			m_cbAgree3.setChecked(m_cbAgreeAll.isChecked());
		} else if (v.getId() == R.id.btn_cancel) {
			showCancel();
		} else if (v.getId() == R.id.btn_regi) {
			// Registration starts only after the keypad values and the required agreements pass.
			if (isValidation()) {
				cardRegistCheck();
			}
		} else if (v.getId() == R.id.id_btn_reregist) {

			// Re-runs certification under request 7, forwarding every extra this screen received,
			// then closes this screen right away.
			Intent intent = new Intent(getApplicationContext(), CertificationActivity.class);
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			intent.putExtra("PostpaidCertificationFrom", ExtraConstants.EXTRA_POSTPAID_CARD_REGIST_CERTIFICATION_FROM_CARD_INPUT);
			intent.putExtra("CARD_INFO", mCardGroup);
			// 카드등록화면
			intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
			intent.putExtra("PostpaidCardRegistFrom", mPostpaidCardRegistFrom);
			// 인증화면
			intent.putExtra("PostpaidCertificationName", mStrCertificationName);
			intent.putExtra("PostpaidCertificationBirth", mStrCertificationBirth);
			intent.putExtra("PostpaidCertificationBirth2", mStrCertificationBirth2);
			intent.putExtra("PostpaidLimitUpCheck", mStrLimitUp);

			if(mCardGroup != null) {
				intent.putExtra("CARD_INFO", mCardGroup);
			}

			startActivityForResult(intent, 7);

			finish();
		}
	}

	/**
	 * 카드 로고
	 */
	private void getLogo() {
		// The path is appended to mImageUrl when the load starts below.
		final String cardImage = mCardGroup.getLogoPath();
		
		m_tImgLoader.setTGlideListener(new TmoneyGlideLoader.TGlideLoaderListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				LogHelper.d(TAG, ">>>>> card load url:"+mImageUrl + cardImage);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view) {
				// A failed load leaves the logo area empty rather than showing a stale image.
				ivCardLogo.setImageBitmap(null);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The downloaded image is scaled to the logo height before it is shown.
				ivCardLogo.setImageBitmap(resizeBitmapImage(loadedImage, mCardLogoHeight));
			}
			});
		m_tImgLoader.loadImageBitmap(this, mImageUrl + cardImage);
	}
	
	/**
	 * Certified users see the verified identity block and the re-register button, with the birth,
	 * gender, telecom and item agreement rows hidden. Others get a carrier explanation and the
	 * telecom radio group. m_rgTelecom is bound only in the second branch, and regi reads it only
	 * when mIsCertification is false.
	 */
	private void setUI() {
		// 본인인증 여부 판단해서 설정
		if(mIsCertification == true) {
			((LinearLayout)findViewById(R.id.id_certification_step)).setVisibility(View.VISIBLE);
			((RelativeLayout)findViewById(R.id.id_rl_certification_step_1)).setVisibility(View.GONE);
			((RelativeLayout)findViewById(R.id.id_rl_certification_step_2)).setVisibility(View.VISIBLE);
			((LinearLayout)findViewById(R.id.id_rl_certification_area)).setVisibility(View.VISIBLE);

			setUICertificationInfo();

			((TableRow) findViewById(R.id.tr_birth)).setVisibility(View.GONE);
			((TableRow) findViewById(R.id.tr_gender_foreign)).setVisibility(View.GONE);

			((LinearLayout)findViewById(R.id.ll_postpaid_join_agree_all)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.ll_postpaid_join_agree_person_info)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.ll_postpaid_join_agree_inherent_info)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.ll_postpaid_join_agree_telecom_info)).setVisibility(View.GONE);

			((TextView) findViewById(R.id.id_load_card_input_activity_telecom)).setVisibility(View.GONE);

			((TextView) findViewById(R.id.tv_telecom_limit)).setVisibility(View.GONE);

			findViewById(R.id.id_view).setVisibility(View.GONE);
			findViewById(R.id.llTelecom).setVisibility(View.GONE);

			((Button) findViewById(R.id.id_btn_reregist)).setOnClickListener(this);
		} else {
			((RelativeLayout)findViewById(R.id.id_rl_certification_step_1)).setVisibility(View.GONE);
			((LinearLayout)findViewById(R.id.id_rl_certification_area)).setVisibility(View.GONE);

			// 이통 약관 설명
			TextView tv = (TextView) findViewById(R.id.id_load_card_input_activity_telecom);
			// The carrier name labels both radio buttons, and the second label wraps it in the
			// mvno_yn string.
			String sTelecom = mConfig.getTelecomeName();
			if(mConfig.isSKT()) {
				tv.setVisibility(View.GONE);
			} else if(mConfig.isKT()) {
				tv.setVisibility(View.VISIBLE);
				tv.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_3));
			} else {
				tv.setVisibility(View.VISIBLE);
				tv.setText(getString(R.string.load_msg_postpaid_card_input_agree_comment_4));
			}

			findViewById(R.id.llTelecom).setVisibility(View.VISIBLE);

			m_rgTelecom = (RadioGroup)findViewById(R.id.radio_group);
			m_rgTelecom.setVisibility(View.VISIBLE);

			RadioButton tvTelecom = (RadioButton)findViewById(R.id.radio_btn_telecom);
			RadioButton tvMVON = (RadioButton)findViewById(R.id.radio_btn_mvon);
			tvTelecom.setText(sTelecom);
			tvMVON.setText(getString(R.string.mvno_yn, sTelecom));
		}
	}

	private void setUICertificationInfo() {
		// If either extra is missing, the stored auth birth is used and must have at least 8
		// characters (split as 4/2/2). Otherwise the one-digit code drives the display. Codes 1,
		// 2, 5 and 6 give century "19" and any other gives "20"; an even code shows female; 5 or
		// more shows the national_no text. Example: "950312" with code 2 gives "1995/03/12",
		// female.
		if(TextUtils.isEmpty(mStrCertificationBirth) || TextUtils.isEmpty(mStrCertificationBirth2)) {
			((TextView) findViewById(R.id.tv_certification_birth)).setText(mTmoneyData.getAuthUserBirth().substring(0, 4) + "/" +
					mTmoneyData.getAuthUserBirth().substring(4, 6) + "/" +
					mTmoneyData.getAuthUserBirth().substring(6, 8));
			((TextView) findViewById(R.id.tv_certification_gender)).setText((TextUtils.equals(mTmoneyData.getAuthUserGender(), "F")) ? "여성" : "남성");
			((TextView) findViewById(R.id.tv_certification_foreign)).setText((TextUtils.equals(mTmoneyData.getAuthUserForeign(), "Y")) ? getString(R.string.national_no) : getString(R.string.national_yes));
		} else {
			int iForeign = Utils.getParseInt(mStrCertificationBirth2);
			String sBirth = (iForeign <= 2 || iForeign == 5 || iForeign == 6) ? "19" : "20";
			sBirth+= mStrCertificationBirth.substring(0, 2)+"/"+mStrCertificationBirth.substring(2, 4)+"/"+mStrCertificationBirth.substring(4, 6);

			((TextView) findViewById(R.id.tv_certification_birth)).setText(sBirth);
			((TextView) findViewById(R.id.tv_certification_gender)).setText((iForeign % 2 == 0) ? "여성" : "남성");
			((TextView) findViewById(R.id.tv_certification_foreign)).setText((iForeign >= 5) ? getString(R.string.national_no) : getString(R.string.national_yes));
		}
	}

	private String getPayMethod() {
		// The same constant is sent as PAY_METHOD by both regi and regiLimitUp.
		return "42";
	}
	
	/**
	 * Joins card number, validity, password, birth and a one-digit gender/foreign code. The code
	 * is 1 or 2 for years before 2000 and 3 or 4 from 2000, plus 4 for foreigners. Example: a year
	 * under 2000, box unchecked, citizen unchecked gives "2" + 4 = 6. For certified users only the
	 * first three parts are joined.
	 */
	private String getPayMethodVal() {
		String rtVal = "";
		String pwd = "";
		String gender = "";
		String foreign = "";
		
		if (!mIsCertification) {
			// The year is taken from the first four characters of the birthday field text. If
			// parsing throws, iPwd stays -1, which selects the pre-2000 codes.
			if(etBirthday.getText().toString().substring(0, 4).length() > 0) {
				pwd = etBirthday.getText().toString().substring(0, 4);
			}

			int iPwd = -1;
			try {
				iPwd = Utils.getParseInt(pwd);
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
			if (iPwd < 2000) {
				gender = cbSex.isChecked() ? "1" : "2";
				foreign = cbCitizen.isChecked() ? "1" : "2";
			} else {
				gender = cbSex.isChecked() ? "3" : "4";
				foreign = cbCitizen.isChecked() ? "1" : "2";
			}

			// gender and foreign are always one character here, so both parse. The 0 fallback
			// applies only to any other length.
			int iGenderForeign = TextUtils.length(gender)==1 ? Integer.parseInt(gender) : 0;
			int iForeign = TextUtils.length(foreign)==1 ? Integer.parseInt(foreign) : 0;

			if (iForeign == 2) {
				iGenderForeign= iGenderForeign+4;
			}

			TStructNfilterClass tStructNfilterClass = TStructNfilterClass.getInstance();
			rtVal = String.format("%s%s%s%s%s",
					tStructNfilterClass.GetStrCardNo(1),
					tStructNfilterClass.GetStrValid(1),
					tStructNfilterClass.GetStrPwd(1),
					tStructNfilterClass.GetStrBirth(1),
					iGenderForeign);
		} else {

			TStructNfilterClass tStructNfilterClass = TStructNfilterClass.getInstance();
			rtVal = String.format("%s%s%s%s%s",
					tStructNfilterClass.GetStrCardNo(1),
					tStructNfilterClass.GetStrValid(1),
					tStructNfilterClass.GetStrPwd(1),
					"",
					"");
		}

		return rtVal;
	}

	private boolean isValidation()
	{
		boolean rtValue = false;
		
		// The shared store is initialised with this helper before it is validated, and the
		// certification flag is passed for both arguments.
		TStructNfilterClass.getInstance().Init(mNFilterHelper, false);
		rtValue = TStructNfilterClass.getInstance().GetIsCheckValid(mIsCertification, mIsCertification);
		
		if (!rtValue)	return rtValue;

		if(!mIsCertification) {
			// Uncertified users need the join box and all three items. Certified users need only
			// the join box, because the items are hidden.
			if (cbPostpaidJoinAgree.isChecked() && m_cbAgree1.isChecked() && m_cbAgree2.isChecked() && m_cbAgree3.isChecked()) {

			} else {
				TEtc.getInstance().ToastShow(LoadPostpaidCardInputActivity.this, R.string.toast_msg_error_need_agree_submit_post_info);
				rtValue = false;
			}
		} else {
			if (cbPostpaidJoinAgree.isChecked()) {

			} else {
				TEtc.getInstance().ToastShow(LoadPostpaidCardInputActivity.this, R.string.toast_str_postpaid_certification_msg_17);
				rtValue = false;
			}
		}
		return rtValue;
	}

	private void requestPublicKey() {
		// Fields, checkbox defaults, the shared store and the helper's keys are all reset before
		// the key request, so no entry survives from before it.
		etCardNo.setText("");
		etValid.setText("");
		etPassword.setText("");
		etBirthday.setText("");
		cbSex.setChecked(true);
		cbCitizen.setChecked(true);
		
		TStructNfilterClass.getInstance().Clear();
		mNFilterHelper.keyClear();
		mNFilterHelper.requestPublicKey(new NFilterHelper.OnNFilterPublicKeyListener() {
			
			@Override
			public void onNFilterPublicKeyFail(String message) {
				View.OnClickListener onClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mTmoneyDialog.dismiss();
						finish();
						overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
					}
				};

				// The failure dialog is built and shown only when no other dialog is held. Its
				// confirm button dismisses it and closes the screen.
				if (mTmoneyDialog == null) {
					mTmoneyDialog = new TmoneyDialog(LoadPostpaidCardInputActivity.this, 
							message, 
							onClickListener, 
							getString(R.string.btn_check));
					mTmoneyDialog.setCanceledOnTouchOutside(false);
					mTmoneyDialog.show();
				}
			}
			
			@Override
			public void onNFilterPublicKeySuccess() {
			}
		});
	}
	
	/**
	 * Keeps the aspect ratio when the image is taller than maxHeight and otherwise keeps the
	 * original size. Example: 300x120 with a max of 60 gives a ratio of 0.5, so the result is
	 * 150x60.
	 */
	private Bitmap resizeBitmapImage(Bitmap source, int maxHeight) {
		int sWidth = source.getWidth();
		int sHeight = source.getHeight();
		int dHeight = maxHeight;
		int dWidth = sWidth;
		
		if (maxHeight < sHeight) {
			float ratio = (float)maxHeight / (float)sHeight;
			dWidth = (int)((float)sWidth * ratio);
		} else {
			dHeight = sHeight;
		}
		
		return Bitmap.createScaledBitmap(source, dWidth, dHeight, true);
	}
	
	/**
	 * A dialog that is already held is simply shown again, and desc is applied only when a new one
	 * is built. Confirming drops the reference so the next call builds a new dialog.
	 */
	private void showDescription(String desc) {
		View.OnClickListener checkListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mTmoneyDialog = null;
			}
		};

		if (mTmoneyDialog == null) {
			mTmoneyDialog = new TmoneyDialog(LoadPostpaidCardInputActivity.this, 
					desc, 
					checkListener, 
					getString(R.string.btn_check));
			mTmoneyDialog.setCanceledOnTouchOutside(false);
			mTmoneyDialog.setCancelable(false);
		}
		mTmoneyDialog.show();
	}

	/**
	 취소 메시지
	 */
	private void showCancel()
	{
		// The cancel button only closes the dialog and keeps the form open.
		View.OnClickListener cancelListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mTmoneyDialog = null;
			}
		};
		
		// The confirm button abandons the form with the backward transition.
		View.OnClickListener checkListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTmoneyDialog.dismiss();
				mTmoneyDialog = null;
				finish();
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			}
		};
		// With nothing entered the screen closes without asking.
		if(isEmpty()) {
			finish();
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		} else {
			if (mTmoneyDialog == null) {
				mTmoneyDialog = new TmoneyDialog(LoadPostpaidCardInputActivity.this, getString(R.string.load_msg_info_2), cancelListener, checkListener, getString(R.string.btn_cancel), getString(R.string.btn_check));
				mTmoneyDialog.setCanceledOnTouchOutside(false);
				// This dialog can be dismissed with back, so the reference is cleared on cancel.
				// Otherwise a stale dialog would be reused on the next call.
				mTmoneyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mTmoneyDialog == dialog) {
							mTmoneyDialog = null;
						}
					}
				});
			}
			mTmoneyDialog.show();
		}
	}

	/**
	 * Limit-up mode always counts as empty. Otherwise any text in the four keypad fields counts as
	 * input; the checkboxes and telecom choice are ignored.
	 */
	private boolean isEmpty() {
		if(TextUtils.equals(mStrLimitUp, "Y")) return true;

		if(etCardNo.getText().length() > 0) return false;
		if(etValid.getText().length() > 0) return false;
		if(etPassword.getText().length() > 0) return false;
		if(etBirthday.getText().length() > 0) return false;

		return true;
	}
	/**
	 * Only ever sets agree-all. Clearing it is handled in onCheckedChanged.
	 */
	private void checkAllAgree() {
		if (cbPostpaidJoinAgree.isChecked() && m_cbAgree1.isChecked() && m_cbAgree2.isChecked() && m_cbAgree3.isChecked()) {
			m_cbAgreeAll.setChecked(true);
		}
	}
	
	/**
	 * Opens the load screen in registration mode for this card company's auto-load amount with a
	 * zero fee, under request code 1.
	 */
	private void regi() {
		Intent intent = new Intent(getApplicationContext(), LoadPostpaidActivity.class);
		intent.putExtra("LOAD_REQUEST_GUBUN", "3");
		intent.putExtra("AMOUNT", mTmoneyData.getAutoiLoadAmountPostPaid(mCardGroup.getCreditcard().getCode()));
		intent.putExtra("FEE", 0);
		// PAY_METHOD_VAL is built from the shared store before setPayMethodVal copies the same
		// values into the fields read below.
		intent.putExtra("PAY_METHOD_VAL", getPayMethodVal());
		intent.putExtra("CARD_CMPL_CD", mCardGroup.getCreditcard().getCode());
		intent.putExtra("PAY_METHOD", getPayMethod());
		//카드번호 정보를 멤버변수에 저장
		setPayMethodVal();
		// The card fields below use the values setPayMethodVal copied just above.
		intent.putExtra("CRDT_CHEC_DVS_CD", "1");
		intent.putExtra("CARD_NO", mCardNo);
		intent.putExtra("T_PAY_EXDT", mPayValid);
		intent.putExtra("T_PAY_PWD", mPayPwd);
		intent.putExtra("T_BIRTHDAY", mBirthday);
		intent.putExtra("T_GENDER", cbSex.isChecked() ? CodeConstants.GNDR_M : CodeConstants.GNDR_F);
		intent.putExtra("T_FOREIGNER", cbCitizen.isChecked() ? "N" : "Y");
		// 본인인증의 경우 값이 없음
		if(!mIsCertification) {
			// The telecom choice is read only in the uncertified layout, the only one that binds
			// m_rgTelecom.
			intent.putExtra("T_MVNO", m_rgTelecom.getCheckedRadioButtonId() == R.id.radio_btn_mvon ? CodeConstants.MVNO_O : CodeConstants.MVNO_X);
		} else {
			intent.putExtra("T_MVNO","");
		}
		LogHelper.d(TAG, "T_AMOUNT:" + mTmoneyData.getAutoiLoadAmountPostPaid(mCardGroup.getCreditcard().getCode()) +"\n"+
				" T_CARD_CMPL_CD:" + mCardGroup.getCreditcard().getCode() +"\n"+
				" T_PAY_METHOD:" + getPayMethod() +"\n"+
				" T_GENDER:" + (cbSex.isChecked() ? CodeConstants.GNDR_M : CodeConstants.GNDR_F) +"\n"+
				" T_FOREIGNER:" + (cbCitizen.isChecked() ? "N" : "Y"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// onActivityResult watches request code 1 for result 2.
		startActivityForResult(intent, 1);
	}

	/**
	 * Uses the same keys as regi but leaves every card and identity value blank and adds LMT_UP_YN
	 * "Y". It runs from onCreate before any layout exists, so it reads only mTmoneyData and
	 * mCardGroup.
	 */
	private void regiLimitUp() {
		Intent intent = new Intent(getApplicationContext(), LoadPostpaidActivity.class);
		intent.putExtra("LOAD_REQUEST_GUBUN", "3");
		intent.putExtra("AMOUNT", mTmoneyData.getAutoiLoadAmountPostPaid(mCardGroup.getCreditcard().getCode()));
		intent.putExtra("FEE", 0);
		intent.putExtra("PAY_METHOD_VAL", "");
		intent.putExtra("CARD_CMPL_CD", mCardGroup.getCreditcard().getCode());
		intent.putExtra("PAY_METHOD", getPayMethod());
		intent.putExtra("CRDT_CHEC_DVS_CD", "1");
		intent.putExtra("CARD_NO", "");
		intent.putExtra("T_PAY_EXDT", "");
		intent.putExtra("T_PAY_PWD", "");
		intent.putExtra("T_BIRTHDAY", "");
		intent.putExtra("T_GENDER", "");
		intent.putExtra("T_FOREIGNER", "");
		intent.putExtra("T_MVNO", "");
		intent.putExtra("LMT_UP_YN","Y");

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, 1);
		return ;
	}

	/**
	 * Birthday is left empty for certified users, matching the empty birth part in
	 * getPayMethodVal.
	 */
	private void setPayMethodVal() {
		TStructNfilterClass tStructNfilterClass = TStructNfilterClass.getInstance();

		mCardNo = tStructNfilterClass.GetStrCardNo(1);
		mPayValid = tStructNfilterClass.GetStrValid(1);
		mPayPwd = tStructNfilterClass.GetStrPwd(1);
		mBirthday = (!mIsCertification)? tStructNfilterClass.GetStrBirth(1) : "";
	}

	/**
	 * Only the change-card entry point first fetches member info through MBR0003. On success the
	 * response is stored in mTmoneyData; on error the stored data is kept. Both outcomes still
	 * call regi.
	 */
	private void cardRegistCheck() {
		//카드등록 시 회원정보를 다시 조회해서 가져옴
		if(mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_CHANGECARD) {
			MBR0003Instance api = new MBR0003Instance(this, new APIInstance.OnConnectionListener() {
				@Override
				public void onConnectionError(APIConstants.EAPI_CONST api, String responseCode, String responseMessage) {
					regi();
				}

				@Override
				public void onConnectionSuccess(String serviceId, ResponseDTO dto) {
					MBR0003ResponseDTO responseDTO = (MBR0003ResponseDTO) dto;

					mTmoneyData.setTmoneyData(responseDTO);
					regi();
				}
			});
			// The request runs asynchronously, so regi runs later in one of the callbacks above.
			api.execute();
		} else {
			regi();
		}
	}
}
