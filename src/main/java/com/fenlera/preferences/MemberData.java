/*
 * Keeps the current member's profile, affiliate-card fields, password flags and app-lock data in
 * the private preferences file "pref.member". It fills that file from server result objects and
 * reads it back, some reads falling back to TmoneyData. Bulk setters copy chosen fields of a
 * MemberInfoResult or AffiliateCardInfoResult into one editor and commit synchronously, returning
 * the commit outcome. Single-value setters and most getters go through the inherited
 * putString/getString. Member id, email, affiliate card number and lock password live under
 * "KeyStore…" keys, encoded with CryptoHelper and the key from TmoneyData, and are decoded on
 * read. One shared instance is created by getInstance or initializeInstance.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.soldarix.utils.helper.CryptoHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.dto.AffiliateCardInfoResult;
import com.fenlera.dto.AffiliateCardInfoResultData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.MemberInfoResultData;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;

import java.util.ArrayList;

public class MemberData extends TmoneyPreferences {
	private final String TAG = MemberData.class.getSimpleName();
	/**
	 * Shared instance, built on the first getInstance or initializeInstance call with the Context
	 * given then; later calls reuse it whatever Context they pass.
	 */
	private static MemberData mInstance;

	/**
	 * Creates the instance under the class lock on first use and returns the same object on every
	 * call after that.
	 */
	public static MemberData getInstance(Context cx) {
		synchronized (MemberData.class) {
			if (mInstance == null) {
				synchronized (MemberData.class) {
					mInstance = new MemberData(cx);
				}
			}
			return mInstance;
		}
	}

	/**
	 * Same creation rule as getInstance without returning the object; when an instance exists the
	 * call does nothing.
	 */
	public static synchronized void initializeInstance(Context cx) {
		if (mInstance == null) {
			mInstance = new MemberData(cx);
		}
	}

	/**
	 * Private, so only the two factory methods create it; points mSharedPreferences at the
	 * "pref.member" file, which every editor opened in this class writes to.
	 */
	private MemberData(Context context) {
		super(context);
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences("pref.member", Context.MODE_PRIVATE);
	}

	/* Setter */

	public boolean setMemberDataSearchId(MemberInfoResult resultDTO) {
		if (resultDTO.getResultListCount() > 0) {
			MemberInfoResultData memberResultData = resultDTO.getResultList().get(0);

			LogHelper.i(TAG, ">>>>> ManageNumber :" + memberResultData.getManageNumber());
			LogHelper.i(TAG, ">>>>> ID :" + memberResultData.getId());
			LogHelper.i(TAG, ">>>>> JoinDate :" + memberResultData.getJoinDate());
			LogHelper.i(TAG, ">>>>> JoinAppId :" + memberResultData.getJoinAppId());

			SharedPreferences.Editor editor = mSharedPreferences.edit();

			// The encryption key is fetched from TmoneyData on every write rather than cached
			// here.
			editor.putString("KeyStoreMemberId",
					CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), memberResultData.getId()));
			editor.putString("MemberManageNumber", memberResultData.getManageNumber());
			editor.putString("MemberJoinDate", memberResultData.getJoinDate());
			editor.putString("MemberJoinAppId", memberResultData.getJoinAppId());

			// commit writes synchronously and reports whether the values reached storage; that
			// boolean is what callers receive.
			boolean commi = editor.commit();

			LogHelper.d(TAG, ">>>>> setMemberDataSearchId ResultDTO commit : " + commi);

			return commi;
		}

		this.clear();

		return false;
	}

	/**
	 * Reads the single result object, not the list, and refreshes only the manage number, the
	 * value isMember tests.
	 */
	public boolean setMemberDataId(MemberInfoResult resultDTO) {
		MemberInfoResultData memberResultData = resultDTO.getResultData();

		LogHelper.d(TAG, ">>>>> ManageNumber :" + memberResultData.getManageNumber());

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		editor.putString("MemberManageNumber", memberResultData.getManageNumber());

		boolean commi = editor.commit();

		LogHelper.d(TAG, ">>>>> setMemberDataId ResultDTO commit : " + commi);

		return commi;
	}

	/**
	 * Reads the single result object; besides the two password flags below, only the manage number
	 * is written.
	 */
	public boolean setMemberDataChangePw(MemberInfoResult resultDTO) {
		MemberInfoResultData memberResultData = resultDTO.getResultData();

		LogHelper.d(TAG, ">>>>> ManageNumber :" + memberResultData.getManageNumber());

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		editor.putString("MemberManageNumber", memberResultData.getManageNumber());
		// Both flags are cleared to "N", so isPwdInit and isPwdExpire return false until
		// setMemberMyData writes the values sent by the server.
		editor.putString("PwdInitYN", "N");
		editor.putString("PwdExpireYN", "N");

		boolean commi = editor.commit();

		LogHelper.d(TAG, ">>>>> setMemberDataChangePw ResultDTO commit : " + commi);

		return commi;
	}

	/**
	 * Writes the manage number, the encoded email, sex, area code and birthday. getSex,
	 * getAreaCode and getBirthDay read these keys before falling back to TmoneyData.
	 */
	public boolean setMemberDataLoginCheck(MemberInfoResult resultDTO) {
		MemberInfoResultData memberResultData = resultDTO.getResultData();

		LogHelper.i(TAG, ">>>>> ManageNumber :" + memberResultData.getManageNumber());
		LogHelper.i(TAG, ">>>>> EMail :" + memberResultData.geteMail());
		LogHelper.i(TAG, ">>>>> Sex :" + memberResultData.getSex());
		LogHelper.i(TAG, ">>>>> AreaCode :" + memberResultData.getAreaCode());
		LogHelper.i(TAG, ">>>>> BirthDay :" + memberResultData.getBirthDay());

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		editor.putString("MemberManageNumber", memberResultData.getManageNumber());
		editor.putString("KeyStoreMemberEmailAddress",
				CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), memberResultData.geteMail()));
		editor.putString("MemberSex", memberResultData.getSex());
		editor.putString("MemberAreaCode", memberResultData.getAreaCode());
		editor.putString("MemberBirthday", memberResultData.getBirthDay());

		boolean commi = editor.commit();

		LogHelper.d(TAG, ">>>>> setMemberDataLoginCheck ResultDTO commit : " + commi);

		return commi;
	}

	/**
	 * Writes only the manage number, which is enough for isMember to turn true once it is
	 * non-empty.
	 */
	public boolean setMemberDataNewReg(MemberInfoResult resultDTO) {
		MemberInfoResultData memberResultData = resultDTO.getResultData();

		LogHelper.i(TAG, ">>>>> ManageNumber :" + memberResultData.getManageNumber());

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		editor.putString("MemberManageNumber", memberResultData.getManageNumber());

		boolean commi = editor.commit();

		LogHelper.d(TAG, ">>>>> setMemberDataNewReg ResultDTO commit : " + commi);

		return commi;
	}

    /**
     * Picks one affiliate entry and stores its member and card fields. With several entries it
     * takes the one with the largest numeric join date, skipping entries with an empty id or join
     * date. Example: dates 20190101, 20210305 and a blank one select index 1. Ties keep the
     * earlier entry because the comparison is strict. If no entry qualifies, selectIndex stays 0
     * and entry 0 is stored. An empty list clears the store and returns false.
     */
    public boolean setMemberDataSearchId(AffiliateCardInfoResult resultDTO) {
        int size = resultDTO.getResultListCount();
        LogHelper.d(TAG, "setMemberDataSearchId size : "+size);
        if (size > 0) {
            ArrayList<AffiliateCardInfoResultData> list = resultDTO.getResultList();
            AffiliateCardInfoResultData affiliateCardInfoResultData = null;

            if (size > 1) {
                // calc starts at 0, so a join date that parses to 0 or below can never be
                // selected.
                long calc = 0;
                int selectIndex = 0;

                // pick the entry with the latest join date
                for (int i = 0; i < size; i++) {
                    AffiliateCardInfoResultData tmpResult = list.get(i);

                    if (TextUtils.isEmpty(tmpResult.getId()) || TextUtils.isEmpty(tmpResult.getJoinDate())) {
                        continue;
                    }

                    LogHelper.i(TAG, "regiId:" + tmpResult.getId() + " / JoinDate:" + tmpResult.getJoinDate());

                    // Long.parseLong throws NumberFormatException for a non-numeric join date, and
                    // nothing here catches it.
                    if (calc < Long.parseLong(tmpResult.getJoinDate())) {
                        calc = Long.parseLong(tmpResult.getJoinDate());
                        selectIndex = i;
                    }
                }
                LogHelper.d(TAG, "setMemberDataSearchId selectIndex : "+selectIndex);

                affiliateCardInfoResultData = list.get(selectIndex);
            } else {
                affiliateCardInfoResultData = list.get(0);
            }

            SharedPreferences.Editor editor = mSharedPreferences.edit();

            // The card number below is encoded with the same key as the id; every other field is
            // stored as received.
            editor.putString("KeyStoreMemberId",
                    CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), affiliateCardInfoResultData.getId()));
            editor.putString("MemberManageNumber", affiliateCardInfoResultData.getManageNumber());
            editor.putString("MemberJoinDate", affiliateCardInfoResultData.getJoinDate());
            editor.putString("MemberJoinAppId", affiliateCardInfoResultData.getJoinAppId());
            editor.putString("AfltCardPsnYn", affiliateCardInfoResultData.getAfltCardPsnYN());
            editor.putString("AfltPrdId", affiliateCardInfoResultData.getAfltProductId());
            editor.putString("KeyStoreAfltCardNo",
                    CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), affiliateCardInfoResultData.getAfltCardNo()));
            editor.putString("AfltPrdJoinDtm", affiliateCardInfoResultData.getAfltProductJoinDate());
            editor.putString("AfltPrdStaCd", affiliateCardInfoResultData.getAfltProductStateCode());
            editor.putString("AfltPrdVldDt", affiliateCardInfoResultData.getAfltProductValidDate());
            editor.putString("AfcpMbrJoinYn", affiliateCardInfoResultData.getAfcpMbrJoinYn());
            editor.putString("AfcpMbrJoinDt", affiliateCardInfoResultData.getAfcpMbrJoinDt());
            editor.putString("AfltCardGrtYn", affiliateCardInfoResultData.getAfltCardGrtYn());
            editor.putString("CardOtaStaCd", affiliateCardInfoResultData.getCardOtaStaCd());
            editor.putString("PymMthdCd", affiliateCardInfoResultData.getPymMthdCd());
            editor.putString("CncnDt", affiliateCardInfoResultData.getCncnDt());

            boolean commi = editor.commit();

            LogHelper.d(TAG, ">>>>> setMemberDataSearchId ResultDTO commit : " + commi);

            return commi;
        } else {
            // No entries: the whole member file is cleared, as in the MemberInfoResult overload.
            this.clear();
        }

        return false;
    }

	/**
	 * Stores the lock flag and the error count that isPwdLockYn and getPwdErrCnt read. It writes
	 * nothing and returns false when the result data is null or when either field is null, so both
	 * values are always updated together.
	 */
	public boolean setMemberLoginError(MemberInfoResult resultDTO) {
		boolean iRet = false;
        MemberInfoResultData memberResultData = null;

        memberResultData = resultDTO.getResultData();

		if (memberResultData != null) {
			if (memberResultData.getPwdLockYn() == null || memberResultData.getPwdErrFcnt() == null) {
				return iRet;
			}

			SharedPreferences.Editor editor = mSharedPreferences.edit();

			editor.putString("PwdLockYN", memberResultData.getPwdLockYn());
			editor.putString("PwdErrFCnt", memberResultData.getPwdErrFcnt());

            iRet = editor.commit();
		}

		return iRet;
	}

	/**
	 * Null or empty ids become "" before encoding, so the encoder never receives null and the key
	 * then holds an encoded empty string.
	 */
	public boolean setMemberId(String strId) {
		LogHelper.i(TAG, ">>>>> strId : " + strId);

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		if (TextUtils.isEmpty(strId)) {
			strId = "";
		}

		editor.putString("KeyStoreMemberId", CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), strId));

		boolean commi = editor.commit();

		LogHelper.d(TAG, ">>>>> setMemberId ResultDTO commit : " + commi);

		return commi;
	}

	/**
	 * Full profile write, including the server's own password init/expire and lock/error values.
	 * These replace the "N" flags set by setMemberDataChangePw and any values from
	 * setMemberLoginError. The list count is stored with putInt and read back by
	 * getResultListCount.
	 */
	public boolean setMemberMyData(MemberInfoResult resultDTO) {
		MemberInfoResultData memberResultData = resultDTO.getResultData();

		SharedPreferences.Editor editor = mSharedPreferences.edit();

		editor.putString("KeyStoreMemberId", CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), memberResultData.getId()));
		editor.putString("KeyStoreMemberEmailAddress",
				CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), memberResultData.geteMail()));
		editor.putString("MemberSex", memberResultData.getSex());
		editor.putString("MemberAreaCode", memberResultData.getAreaCode());
		editor.putString("MemberBirthday", memberResultData.getBirthDay());
		editor.putString("MemberJoinDate", memberResultData.getJoinDate());
		editor.putString("MemberUpdateDate", memberResultData.getUpdateDate());
		editor.putString("MemberJoinAppId", memberResultData.getJoinAppId());
		editor.putString("MemberTelecomCode", memberResultData.getTelecomCode());
		editor.putString("MemberPhoneModelName", memberResultData.getPhoneModelName());
		editor.putString("KeyStoreAppLockPassWord",
				CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), memberResultData.getLockPwd()));
		editor.putInt("MemberResultListCount", resultDTO.getResultListCount());
		editor.putString("MemberClass", memberResultData.getStrMemberClass());
		editor.putString("MemberLatelyAccumulate", memberResultData.getStrMemberLatelyAccumlate());
		editor.putString("MemberIntgCd", memberResultData.getMbrIntgCd());
		editor.putString("PwdInitYN", memberResultData.getPwdIntzYN());
		editor.putString("PwdExpireYN", memberResultData.getExceYN());
		editor.putString("SlpYN", memberResultData.getSlp_yn());
		editor.putString("SlpDT", memberResultData.getSlp_dt());
		editor.putString("MemberClsCd", memberResultData.getMbr_cls_cd());
		editor.putString("MemberClsCdNm", memberResultData.getMbr_cls_cd_nm());
		editor.putString("RyFcnt", memberResultData.getRy_fcnt());
		editor.putString("PwdLockYN", memberResultData.getPwdLockYn());
		editor.putString("PwdErrFCnt", memberResultData.getPwdErrFcnt());

		// Each successful profile save resets AutoLoadMonth to the current month, which
		// getAutoLoadMonth returns.
		String currentMonthString = DateTimeHelper.getCurrentMonthString();

		editor.putString("AutoLoadMonth", currentMonthString);

		LogHelper.d(TAG, "AutoLoad criteria month SET : " + currentMonthString);

		boolean commi = editor.commit();

		LogHelper.d(TAG, ">>>>> setMemberMyData ResultDTO commit : " + commi);

		return commi;
	}

	// Moves legacy plain-text entries to their KeyStore keys
	public void setSetupInfoMember() {
		// Of the four values, the member id and email are encrypted on the way over; card number
		// and lock password are copied as they are, and their getters must cope with that. Old
		// keys are set to "" rather than removed, so the isEmpty checks skip them on later runs
		// and a second call writes nothing new.
		SharedPreferences.Editor editor = mSharedPreferences.edit();

		// Legacy values are read through the inherited getString, and each is moved only when
		// non-empty.
		String strMemberEmailAddress = this.getString("MemberEmailAddress");
		String strAflCardNo = this.getString("AfltCardNo");
		String strLockPWD = this.getString("AppLockPassWord");
		String strMemberId = this.getString("MemberId");

		if (!TextUtils.isEmpty(strMemberEmailAddress)) {
			editor.putString("KeyStoreMemberEmailAddress",
					CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), strMemberEmailAddress));
			editor.putString("MemberEmailAddress", "");
		}

		if (!TextUtils.isEmpty(strAflCardNo)) {
			editor.putString("KeyStoreAfltCardNo", strAflCardNo);
			editor.putString("AfltCardNo", "");
		}

		if (!TextUtils.isEmpty(strLockPWD)) {
			editor.putString("KeyStoreAppLockPassWord", strLockPWD);
			editor.putString("AppLockPassWord", "");
		}

		if (!TextUtils.isEmpty(strMemberId)) {
			editor.putString("KeyStoreMemberId",
					CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), strMemberId));
			editor.putString("MemberId", "");
		}

		// The commit result is discarded; when no legacy key held a value the editor commits no
		// changes.
		editor.commit();
	}

	/**
	 * Encodes before storing, so geteMail can decode it; setAfltCardNo and setLockPassword follow
	 * the same pattern.
	 */
	public void seteMail(String eMail) {
		this.putString("KeyStoreMemberEmailAddress", CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), eMail));
	}

	public void setAfltProductId(String afltProductId) {
		this.putString("AfltPrdId", afltProductId);
	}

	public void setAfltCardNo(String afltCardNo) {
		this.putString("KeyStoreAfltCardNo",
				CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), afltCardNo));
	}

	public void setLockPassword(String pwd) {
		this.putString("KeyStoreAppLockPassWord",
				CryptoHelper.setKeyStoreEncodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), pwd));
	}

	public void setPushToken(String pushToken) {
		this.putString("PushToken", pushToken);
	}

	public void setPushSet(String pushSet) {
		this.putString("TokenIsSet", pushSet);
	}

	public void setUpsId(String upsId) {
		this.putString("UpsId", upsId);
	}

	public void setUpsAdid(String upsAdid) {
		this.putString("UpsAdid", upsAdid);
	}

	public void setLockCounter(String lockCounter) {
		this.putString("LockCounter", lockCounter);
	}

	public void setLockDate(String lockDate) {
		this.putString("LockDate", lockDate);
	}

	/**
	 * No method in this class writes any other value to this key; isTMileageLoginSucceed compares
	 * it with "Y".
	 */
	public void setTMileageLoginSucceed() {
		this.putString("TMileageLoginSucceed", "Y");
	}

	public void setSlpYn(String data) {
		this.putString("SlpYN", data);
	}

	public void setSlpDt(String data) {
		this.putString("SlpDT", data);
	}

	public void setPymMthdCd(String data) {
		this.putString("PymMthdCd", data);
	}

	public void setAttendDisapperDate(String data) {
		this.putString("AttendDisapperDate", data);
	}

	public void setCncnDt(String data) {
		this.putString("CncnDt", data);
	}

	/* Getter */

	public String geteMail() {
		// When the decoded email is empty, the decoded member id is returned instead, so callers
		// can receive the id in place of an email.
		String eMail = CryptoHelper.setKeyStoreDecodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), this
				.getString("KeyStoreMemberEmailAddress"));

		if (!TextUtils.isEmpty(eMail)) {
			return eMail;
		} else {
			LogHelper.d(TAG, ">>>>> geteMail null");
			return CryptoHelper.setKeyStoreDecodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), this
					.getString("KeyStoreMemberId"));
		}
	}

	public String geteMailtoStar() {
		String eMail = this.geteMail();

		// Without an "@" the mask runs to the end; fewer than 3 leading characters are kept whole.
		int nAt = (eMail.lastIndexOf("@") < 0) ? eMail.length() : eMail.lastIndexOf("@");
		int nKeep = Math.min(3, nAt);
		String tempStr = eMail.substring(nKeep, nAt);
		String replcStar = "";

		for (int i = 0; i < tempStr.length(); i++) {
			replcStar += "*";
		}

		return eMail.substring(0, nKeep) + replcStar + eMail.substring(nAt);
	}

	public String getMemberId() {
		return CryptoHelper.setKeyStoreDecodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), this
				.getString("KeyStoreMemberId"));
	}

	/**
	 * Same masking as geteMailtoStar applied to the decoded id. Example: "member01" has no "@", so
	 * nAt is 8 and the result is "mem*****".
	 */
	public String getMemberIdStar() {
		String memberId = this.getMemberId();

		// Masked as in geteMailtoStar: an id without an "@" is masked to its end.
		int nAt = (memberId.lastIndexOf("@") < 0) ? memberId.length() : memberId.lastIndexOf("@");
		int nKeep = Math.min(3, nAt);
		String tempStr = memberId.substring(nKeep, nAt);
		String replcStar = "";

		for (int i = 0; i < tempStr.length(); i++) {
			replcStar += "*";
		}

		return memberId.substring(0, nKeep) + replcStar + memberId.substring(nAt);
	}

	public String getAfltProductId() {
		return this.getString("AfltPrdId");
	}

	public String getJoinDate() {
		return this.getString("MemberJoinDate");
	}

	public String getJoinAppId() {
		return this.getString("MemberJoinAppId");
	}

	public String getManageNumber() {
		return this.getString("MemberManageNumber");
	}

	public void setManageNumber(String manageNumber) {
		this.putString("MemberManageNumber", manageNumber);
	}

	/**
	 * Membership rests only on a non-empty manage number, not on the stored id; every bulk member
	 * setter and setManageNumber write that key.
	 */
	public boolean isMember() {
		String memberId = this.getString("MemberManageNumber");
		boolean blmember = false;

		blmember = !TextUtils.isEmpty(memberId);

		return blmember;
	}

	public String getStrMemberClass() {
		return this.getString("MemberClass");
	}

	public String getStrLatelyAccumulate() {
		return this.getString("MemberLatelyAccumulate");
	}

	public String getMemberPoint() {
		return this.getString("MemberPoint");
	}

	/**
	 * A missing or non-numeric count is caught and reported as 0.
	 */
	public int getPwdErrCnt() {
		try {
			return Integer.parseInt(this.getString("PwdErrFCnt"));
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Only the exact string "Y" counts; null or any other value gives false.
	 */
	public boolean isPwdLockYn() {
		String strLockYN = this.getString("PwdLockYN");
		return TextUtils.equals(strLockYN, "Y");
	}

	/**
	 * True only when RyFcnt holds exactly "0", a value written by setMemberMyData.
	 */
	public boolean isDiscount() {
		String strFAY = this.getString("RyFcnt");
		LogHelper.d(TAG, "isDiscount [" + strFAY + "]");

		return TextUtils.equals(strFAY, "0");
	}

	/**
	 * Age comes from getBirthDay, including its TmoneyData fallback. If getAge throws, iAge stays
	 * 0 and the result is false. The bound is inclusive: age 14 gives true and 13 gives false.
	 */
	public boolean isMktpOver14() {
		boolean iRet = false;
		int iAge = 0;

		try {
			iAge = DateTimeHelper.getAge(this.getBirthDay());
			LogHelper.d(TAG, "getAge:" + iAge);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}

		if (iAge >= 14) {
			iRet = true;
		}

		return iRet;
	}

	/**
	 * A null or empty stored code falls back to the region held in TmoneyData.
	 */
	public String getAreaCode() {
		String strAreaCode = this.getString("MemberAreaCode");

		if (strAreaCode == null || "".equals(strAreaCode)) {
			strAreaCode = TmoneyData.getInstance(mContext).getUserRegion();
		}

		return strAreaCode;
	}

	/**
	 * A stored sex is returned as it is. Only the TmoneyData fallback is normalized: GNDR_M and
	 * GNDR_F pass through, "0" becomes GNDR_M, and anything else, including null, becomes GNDR_F.
	 * Example: "1" maps to GNDR_F.
	 */
	public String getSex() {
		String strSex = this.getString("MemberSex");

		if (strSex == null || "".equals(strSex)) {
			strSex = TmoneyData.getInstance(mContext).getUserSex();
			
			if (!CodeConstants.GNDR_M.equals(strSex) && !CodeConstants.GNDR_F.equals(strSex)) {
				if ("0".equals(strSex)) {
					strSex = CodeConstants.GNDR_M;
				} else {
					strSex = CodeConstants.GNDR_F;
				}
			}
		}

		return strSex;
	}

	/**
	 * An empty stored birthday falls back to the one held in TmoneyData.
	 */
	public String getBirthDay() {
		String strBirthDay = this.getString("MemberBirthday");

		if (!TextUtils.isEmpty(strBirthDay)) {
			return strBirthDay;
		} else {
			return TmoneyData.getInstance(mContext).getUserBirthDay();
		}
	}

	/**
	 * Exact "Y" only; setMemberDataChangePw forces this to false until setMemberMyData writes the
	 * server value.
	 */
	public boolean isPwdInit() {
		String strInitYN = this.getString("PwdInitYN");

		return TextUtils.equals(strInitYN, "Y");
	}

	public boolean isPwdExpire() {
		String strExpireYN = this.getString("PwdExpireYN");

		return TextUtils.equals("Y", strExpireYN);
	}

	/**
	 * Values longer than 4 characters are treated as encoded and decoded. Shorter ones, such as a
	 * plain "1234" moved by setSetupInfoMember, are returned as stored, and null or empty gives
	 * "".
	 */
	public String getLockPassword() {
		String strLockPWD = this.getString("KeyStoreAppLockPassWord");

		if (strLockPWD != null && !"".equals(strLockPWD)) {
			if (strLockPWD.length() > 4) {
				strLockPWD = CryptoHelper.setKeyStoreDecodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), strLockPWD);
			}
		} else {
			strLockPWD = "";
		}

		return strLockPWD;
	}

	/**
	 * Same rule with a 16-character threshold: a plain 16-digit card number copied by
	 * setSetupInfoMember is returned unchanged, while longer encoded text is decoded. Null or
	 * empty gives "".
	 */
	public String getAfltCardNo() {
		String strAfltCardNo = this.getString("KeyStoreAfltCardNo");

		if (strAfltCardNo != null && !"".equals(strAfltCardNo)) {
			if (strAfltCardNo.length() > 16) {
				strAfltCardNo = CryptoHelper.setKeyStoreDecodeAES(TmoneyData.getInstance(mContext).getKeyStoreAES(), strAfltCardNo);
			}
		} else {
			strAfltCardNo = "";
		}

		return strAfltCardNo;

	}

	public String getPhoneModelName() {
		return this.getString("MemberPhoneModelName");
	}

	public String getMbrClsCd() {
		return this.getString("MemberClsCd");
	}

	public String getMbrClsCdNm() {
		return this.getString("MemberClsCdNm");
	}

	public String getMbrIntgCd() {
		return this.getString("MemberIntgCd");
	}

	public String getUpdateDate() {
		return this.getString("MemberUpdateDate");
	}

	public String getTelecomCode() {
		return this.getString("MemberTelecomCode");
	}

	public String getAfltPrdStaCd() {
		return this.getString("AfltPrdStaCd");
	}

	public int getResultListCount() {
		return this.getInt("MemberResultListCount");
	}

	public String getSlpYn() {
		return this.getString("SlpYN");
	}

	public String getSlpDt() {
		return this.getString("SlpDT");
	}

	public String getPushSet() {
		return this.getString("TokenIsSet");
	}

	public String getPushToken() {
		return this.getString("PushToken");
	}

	public String getAttendDisapperDate() {
		return this.getString("AttendDisapperDate");
	}

	public String getUpsAdid() {
		return this.getString("UpsAdid");
	}

	public String getUpsId() {
		return this.getString("UpsId");
	}

	public String getLockCounter() {
		return this.getString("LockCounter");
	}

	public String getLockDate() {
		return this.getString("LockDate");
	}

	public boolean isTMileageLoginSucceed() {
		// members with integration code "I" never count as logged in
		boolean isTMileageLoginSucceed = false;
        
		if ("I".equals(this.getMbrIntgCd())) {
			isTMileageLoginSucceed = false;
		} else {
			isTMileageLoginSucceed = "Y".equals(this.getString("TMileageLoginSucceed"));
		}

		return isTMileageLoginSucceed;
	}

	/**
	 * Joiners are members whose integration code is "Y" or "I".
	 */
	public boolean isTMileageJoiner() {
		if ("Y".equals(this.getMbrIntgCd()) || "I".equals(this.getMbrIntgCd())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same test as isTMileageJoiner, reported as "A" for joiners and "N" otherwise.
	 */
	public String getTMileageJoiner() {
		if ("Y".equals(this.getMbrIntgCd()) || "I".equals(this.getMbrIntgCd())) {
			return "A";
		} else {
			return "N";
		}
	}

	/**
	 * The code returned depends only on isTMileageJoiner.
	 */
	public String payMethodPymMnsTypCd() {
		String ret = "";
		if (this.isTMileageJoiner()) {
			ret = "A8";
		} else {
			ret = "79";
		}

		return ret;
	}

	/**
	 * Joins the stored manage number and the given value with "|"; for example "M100" and "5521"
	 * give "M100|5521".
	 */
	public String getPayMethodVal(String auth_nbr) {
		String ret = "";

		ret = this.getManageNumber() + "|" + auth_nbr;

		return ret;
	}

	public String getCncnDt() {
		return this.getString("CncnDt");
	}

	public String getAutoLoadMonth() {
		return this.getString("AutoLoadMonth");
	}

	/**
	 * The stored flag is consulted only for joiners; no method in this class writes
	 * "NeedTmileagePw".
	 */
	public boolean isTMileageNeedPw() {
		if (this.isTMileageJoiner()) {
			return this.getBoolean("NeedTmileagePw");
		} else {
			return false;
		}
	}

	public String getCardOtaStaCd() {
		return this.getString("CardOtaStaCd");
	}

	public String getPymMthdCd() {
		return this.getString("PymMthdCd");
	}
}
