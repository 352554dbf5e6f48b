/*
 * Keeps one shared holder for card and account inputs, each stored as the pieces of a
 * ":"-separated string, together with the view ids used to validate them through an NFilterHelper.
 * Init must run first, because it sets the helper, the CVC flag and the default ids.
 * GetIsCheckValid checks the stored values in a fixed order, shows a toast for the first one that
 * fails and returns whether every required field passed. Clear drops the stored values but keeps
 * the helper, ids and flag.
 */
package com.fenlera.component;

import android.content.Context;

import com.fenlera.R;
import com.fenlera.utils.NFilterHelper;

public class TStructNfilterClass {
	private static TStructNfilterClass m_Instance = null;
	private NFilterHelper m_nFilterHelper = null;

	private String[] m_strCardNo = null;
	private String[] m_strValid = null;
	private String[] m_strCvc = null;
	private String[] m_strPwd = null;
	private String[] m_strBirth = null;
	private String[] m_strBankAccount = null;

	/**
	 * Field view ids stay -1 until InitId supplies real ones.
	 */
	private int m_nIdCardNo = -1;
	private int m_nIdValid = -1;
	private int m_nIdCvc = -1;
	private int m_nIdPwd = -1;
	private int m_nIdBirth = -1;
	private int m_nIdBankAccount = -1;
	
	private boolean mIsCvc;

	public static TStructNfilterClass getInstance() {
		synchronized (TStructNfilterClass.class) {
			if (m_Instance == null) {
				m_Instance = new TStructNfilterClass();
			}

			return m_Instance;
		}
	}

	public void Clear() {

		m_strCardNo = null;
		m_strValid = null;
		m_strCvc = null;
		m_strPwd = null;
		m_strBirth = null;
		m_strBankAccount = null;
	}

	public boolean GetIsCheckValid(boolean isCheckCertification, boolean isValue) {
		Context context = m_nFilterHelper.GetContext();

		context.getResources();

		boolean bRtn = false;

		// The do/while(false) lets each failed check break straight to the return with bRtn still
		// false, so only the first failing field gets a toast.
		do {
			// Only element [0] of each split value is validated, and a null result from
			// GetIsValidation counts as invalid.
			if (m_strCardNo == null || m_nFilterHelper.GetIsValidation(m_strCardNo[0], m_nIdCardNo) == null) {
				TEtc.getInstance().ToastShow(context, R.string.toast_msg_error_credit_cardno);
				break;
			}

			if (m_strValid == null || m_nFilterHelper.GetIsValidation(m_strValid[0], m_nIdValid) == null) {
				TEtc.getInstance().ToastShow(context, R.string.toast_msg_error_credit_valid);
				break;
			}

			// The CVC is checked only when Init received isCvc true.
			if(mIsCvc){
				if (m_strCvc == null || m_nFilterHelper.GetIsValidation(m_strCvc[0], m_nIdCvc) == null) {
					TEtc.getInstance().ToastShow(context, R.string.toast_msg_error_credit_cvc);
					break;
				}
			}
			
			if (m_strPwd == null || m_nFilterHelper.GetIsValidation(m_strPwd[0], m_nIdPwd) == null) {
				TEtc.getInstance().ToastShow(context, R.string.toast_msg_error_credit_passworkd);
				break;
			}
			
			// The birth date is required only when both flags are false; the bank account is never
			// checked here.
			if(!isCheckCertification && !isValue){
				if (m_strBirth == null || m_nFilterHelper.GetIsValidation(m_strBirth[0], m_nIdBirth) == null) {
					TEtc.getInstance().ToastShow(context, R.string.toast_msg_error_credit_ssn_yymmdd);
					break;
				}
			}

			bRtn = true;
		} while (false);

		return bRtn;
	}

	public String GetStrBankAccount(int nIdx) {
		String strRtn = null;
		// Unlike the other getters, this one returns null when the value is unset or the index is
		// out of range instead of throwing.
		if (m_strBankAccount != null && m_strBankAccount.length > nIdx) {
			strRtn = m_strBankAccount[nIdx];
		}

		return strRtn;
	}

	public String GetStrBirth(int nIdx) {
		return m_strBirth[nIdx];
	}

	public String GetStrCardNo(int nIdx) {
		return m_strCardNo[nIdx];
	}

	public String GetStrCvc(int nIdx) {
		return m_strCvc[nIdx];
	}

	public String GetStrPwd(int nIdx) {
		return m_strPwd[nIdx];
	}

	public String GetStrValid(int nIdx) {
		return m_strValid[nIdx];
	}

	public void Init(NFilterHelper nFilterHelper, boolean isCvc) {
		m_nFilterHelper = nFilterHelper;
		
		mIsCvc = isCvc;
		
		InitId(R.id.et_card_no, R.id.et_valid, R.id.et_cvc, R.id.et_password, R.id.et_birthday, R.id.etBankAccount);
	}

	public void InitId(int idCardNo, int idValid, int idCvc, int idPwd, int idBirth, int idBankAccount) {
		m_nIdCardNo = idCardNo;
		m_nIdValid = idValid;
		m_nIdCvc = idCvc;
		m_nIdPwd = idPwd;
		m_nIdBirth = idBirth;
		m_nIdBankAccount = idBankAccount;
	}

	public void SetStrBankAccount(String str) {
		// Splits on a single colon, so "a:b" is stored as {"a","b"}.
		m_strBankAccount = str.split(":");
	}

	public void SetStrCardNo(String str) {
		m_strCardNo = str.split(":");
	}

	public void SetStrCvc(String str) {
		m_strCvc = str.split(":");
	}

	public void SetStrPwd(String str) {
		m_strPwd = str.split(":");
	}

	public void SetStrValid(String str) {
		m_strValid = str.split(":");
	}

	public void StrStrBirth(String str) {
		
		m_strBirth = str.split(":");
		
	}

}
