/*
 * Controls the identity-verification block of a card-registration screen and builds the
 * payment-method string for it. The constructor maps the host activity to a ServiceJoinFrom code,
 * wires the re-register button and hides the block. check(CardGroup) compares the account's and
 * the card's verification flags. It then either shows a dialog that opens CertificationActivity or
 * shows the input block. The static mCertificationStatus is read and reset in onResume, which
 * switches the screen between verified-info mode and account-entry mode. getPayMethodVal assembles
 * the string from the TStructNfilterClass values, plus birth data when the user is not verified.
 */
package com.fenlera.svc.load.prepaid.function;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TStructNfilterClass;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.certification.activity.CertificationActivity;
import com.fenlera.svc.load.prepaid.activity.AutoLoadCardRegiInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadCardChangeInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadCardInputActivity;
import com.fenlera.view.Utils;

public class Certification {
	private Activity mActivity = null;
	/**
	 * True selects verified-info mode in setUI and the shorter string in getPayMethodVal.
	 */
	private boolean mIsCertification = false;
	private CardGroup mCardGroup = null;
	private TmoneyData mTmoneyData = null;
	private TmoneyDialog mTmoneyDialog = null;

	public static final int CERTIFICATION_RESULT_NONE = 1000000;
	public static final int CERTIFICATION_RESULT_SUCCESS = 1000001;
	public static final int CERTIFICATION_RESULT_BACKPRESS = 1000002;
	public static final int CERTIFICATION_RESULT_BACKPRESS_RE_CERTIFICATION = 1000003;

	// 본인확인 없음으로 초기화 => 성공 또는 오류, 백버튼
	public static int mCertificationStatus = CERTIFICATION_RESULT_NONE;
	// 본인확인 재등록 성공 후 수신 킷
	public static String CERTIFICATION_RE_CERTIFICATION = "RE_CERTIFICATION";

	/**
	 * Sent as ServiceJoinFrom. It stays NOTHING when the host is none of the three listed activities.
	 */
	private int nTypeCardRegi = ExtraConstants.EXTRA_SERVICE_JOIN_FROM_NOTHING;

	public Certification(Activity aty) {
		mActivity = aty;
		mIsCertification = false;
		// Each new instance discards any status left over from an earlier screen.
		mCertificationStatus = CERTIFICATION_RESULT_NONE;
		mTmoneyData = TmoneyData.getInstance(mActivity.getApplicationContext());
		if (mActivity instanceof LoadCardInputActivity)
			nTypeCardRegi = ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CARD_REGI;
		else if (mActivity instanceof LoadCardChangeInputActivity)
			nTypeCardRegi = ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CARD_REGI_CHANGE;
		else if (mActivity instanceof AutoLoadCardRegiInputActivity)
			nTypeCardRegi = ExtraConstants.EXTRA_SERVICE_JOIN_FROM_PREPAID_CARD_REGI_AUTO;

		aty.findViewById(R.id.id_btn_reregist).setOnClickListener(certificationListener);
		// Starts with the verification area hidden until check or onResume decides the mode.
		setUI(true); // 초기화
	}

	/**
	 * 본인확인/카드본인확인 여부에 따라 mIsCertification을 설정한다.
	 * @return 본인확인 화면으로 안내해야 하면 true
	 */
	private boolean checkCertification(CardGroup card, TmoneyData tmoney) {
		String auth = tmoney.getAuthVrfcYn();
		LogHelper.d("Certification", "auth:"+auth+" cardAuth:"+card.getAuthVrfcYn());
		// Only one case returns true: the account flag is non-empty and not "Y" while the card
		// flag is "Y". All other combinations keep the user on this screen.
		if (TextUtils.equals(auth, "Y")) {
			// 본인확인 있음
			if (TextUtils.equals(card.getAuthVrfcYn(), "Y")) {
				// 카드본인확인 있음
				mIsCertification = true;
				return false;
			} else {
				// 카드본인확인 없음
				mIsCertification = false;
				return false;
			}
		} else if (TextUtils.isEmpty(auth)) {
			// 본인확인 정보 없음 (계정정보 입력)
			mIsCertification = false;
			return false;
		} else {
			// 본인확인 안함
			if (TextUtils.equals(card.getAuthVrfcYn(), "Y")) {
				// 그런데 카드본인확인 있음
				mIsCertification = true;
				return true;
			} else {
				// 카드본인확인 없음
				mIsCertification = false;
				return false;
			}
		}
	}

	public boolean getIsCertification() {
		return mIsCertification;
	}

	public void setIsCertification(boolean flag) {
		mIsCertification = flag;
	}

	/**
	 * Inverts the flag: check(true) calls setUI(false) and shows the area, while check(false)
	 * calls setUI(true) and hides it.
	 */
	public void check(boolean isJustCertification) {
		setUI(!isJustCertification);
	}

	/**
	 * Delegates to the host's clearInput. Hosts other than the three listed types are left
	 * untouched.
	 */
	private void clearInput() {
		if (mActivity instanceof LoadCardInputActivity)
			((LoadCardInputActivity) mActivity).clearInput();
		else if (mActivity instanceof LoadCardChangeInputActivity)
			((LoadCardChangeInputActivity) mActivity).clearInput();
		else if (mActivity instanceof AutoLoadCardRegiInputActivity)
			((AutoLoadCardRegiInputActivity) mActivity).clearInput();
	}

	// 본인확인 체크
	public void check(CardGroup card) {
		mCardGroup = card;

		if (checkCertification(mCardGroup, mTmoneyData)) {
			// The dialog's button starts CertificationActivity with the host's ServiceJoinFrom
			// code. setUI is not called on this path.
			mTmoneyDialog = TEtc.getInstance().TmoneyDialog(mActivity,
					mActivity.getString(R.string.str_prepaid_certification_msg_1), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mTmoneyDialog != null)
								mTmoneyDialog.dismiss();

							Intent intent = new Intent(mActivity, CertificationActivity.class);
							intent.putExtra("ServiceJoinFrom", nTypeCardRegi);
							mActivity.startActivity(intent);
						}
					}, mActivity.getString(R.string.btn_check), false);
		} else {
			setUI(false);
		}
	}

	public void onResume() {
		LogHelper.d("Certification", "mCertificationStatus:" + mCertificationStatus);
		// SUCCESS marks the user verified and shows verified-info mode. BACKPRESS clears the
		// inputs and hides the area. Any other status is only reset.
		if (mCertificationStatus == CERTIFICATION_RESULT_SUCCESS) {
			setIsCertification(true);
			check(true); // 본인확인 시킨다. 정보 확인 UI 
		} else if (mCertificationStatus == CERTIFICATION_RESULT_BACKPRESS) {
			clearInput();
			check(false); // 체크, 계정정보 시킬 UI
		}
		// Resetting makes each result act once, so later resumes do nothing until the status is
		// set again.
		mCertificationStatus = CERTIFICATION_RESULT_NONE;
	}

	// ui 보이기
	public void setUI(boolean isInit) {
		if (isInit) {
			mActivity.findViewById(R.id.id_rl_certification_area).setVisibility(View.GONE);
		} else {
			mActivity.findViewById(R.id.id_rl_certification_area).setVisibility(View.VISIBLE);

			EditText et_birthday = (EditText) mActivity.findViewById(R.id.et_birthday);
			TableRow tr_gender_foreign = (TableRow) mActivity.findViewById(R.id.tr_gender_foreign);
			TextView tv_pwd_birth = (TextView) mActivity.findViewById(R.id.tv_pwd_birth);
			LinearLayout ll_certification_area = (LinearLayout) mActivity.findViewById(R.id.id_rl_certification_area);

			if (getIsCertification()) {
				// 정보 확인
				et_birthday.setVisibility(View.GONE);
				tr_gender_foreign.setVisibility(View.GONE);
				ll_certification_area.setVisibility(View.VISIBLE);
				
				tv_pwd_birth.setText(mActivity.getString(R.string.password));

				TextView tv_certification_birth = (TextView) mActivity.findViewById(R.id.tv_certification_birth);
				// Expects the stored birth date as at least eight characters, YYYYMMDD. For
				// example, "19900115" is shown as "1990/01/15".
				tv_certification_birth.setText(mTmoneyData.getAuthUserBirth().substring(0, 4) +"/"
						+ mTmoneyData.getAuthUserBirth().substring(4,6) 
						+ "/" + mTmoneyData.getAuthUserBirth().substring(6, 8));
				
				TextView tv_certification_gender = (TextView) mActivity.findViewById(R.id.tv_certification_gender);
				// Any value other than "F", including null, is shown as male.
				tv_certification_gender.setText( TextUtils.equals(mTmoneyData.getAuthUserGender(), "F") ? "여성" : "남성");
				
				TextView tv_certification_foreign = (TextView) mActivity.findViewById(R.id.tv_certification_foreign);
				
				tv_certification_foreign.setText(TextUtils.equals(mTmoneyData.getAuthUserForeign(), "Y") ? mActivity.getString(R.string.national_no):mActivity.getString(R.string.national_yes));
			} else {
				// 계정 입력
				et_birthday.setVisibility(View.VISIBLE);
				tr_gender_foreign.setVisibility(View.VISIBLE);
				ll_certification_area.setVisibility(View.GONE);
				tv_pwd_birth.setText(mActivity.getString(R.string.password_2)+"\n"+mActivity.getString(R.string.info_ssn_yymmdd));
			}
		}
	}

	/**
	 * 계정/본인인증에 따라서 비번/생년월일/성별을 적용한다.
	 * @return 결제 수단 값 문자열
	 */
	public String getPayMethodVal() {

		if(getIsCertification()) {
			// 본인확인 O
			TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
			
			// Verified users send only card number, validity and password. The two empty strings
			// fill the birth and flag slots.
			return String.format("%s%s%s%s%s"
					, nfilter.GetStrCardNo(1)
					, nfilter.GetStrValid(1)
					, nfilter.GetStrPwd(1)
					, ""
					, ""
					);
		} else {
			// 계정정보 X
			EditText et_birthday = (EditText) mActivity.findViewById(R.id.et_birthday);
			int nCheckSexCitizen = 0;
			CheckBox cb_sex = (CheckBox) mActivity.findViewById(R.id.cb_sex);
			CheckBox cb_citizen = (CheckBox) mActivity.findViewById(R.id.cb_citizen);
			// et_birthday must hold at least four characters, or substring throws before any
			// parsing.
			String strYear = et_birthday.getText().toString().substring(0, 4);
			int nYear = -1;
			try {
				// If parsing throws, nYear stays -1 and is treated as before 2000.
				nYear = Utils.getParseInt(strYear);
			} catch (Exception e) {
				LogHelper.e("ContentValues", LogHelper.printStackTraceToString(e));
			}
			// 년도 2000 비교
			int nResult = nYear < 2000 ? 1 : 3;
			
			if(!cb_sex.isChecked()) {
				nResult += 1;
			}
			
			if(!cb_citizen.isChecked()) {
				nResult += 4;
			}		
			nCheckSexCitizen = nResult;
			
			
			TStructNfilterClass nfilter = TStructNfilterClass.getInstance();
			return String.format("%s%s%s%s%s"
					, nfilter.GetStrCardNo(1)
					, nfilter.GetStrValid(1)
					, nfilter.GetStrPwd(1) 			// 비밀번호
					, nfilter.GetStrBirth(1) 			// 생년월일
					, nCheckSexCitizen 								// 성별, 국내외 정보값
					);
		}
	}
	
	private View.OnClickListener certificationListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.id_btn_reregist) {
				Intent intent = new Intent(mActivity, CertificationActivity.class);
				intent.putExtra("ServiceJoinFrom", nTypeCardRegi);
				intent.putExtra(Certification.CERTIFICATION_RE_CERTIFICATION, true);
				// Unlike the dialog path, this one flags re-certification and waits for a result
				// with request code 8.
				mActivity.startActivityForResult(intent, 8);
			}
		}
	};
}
