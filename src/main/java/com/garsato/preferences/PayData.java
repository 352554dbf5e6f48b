/*
 * Keeps the pay user's session tokens, profile fields and main ("master") card details in a
 * process-wide singleton backed by the private SharedPreferences file "pref.pay". The three set*
 * methods take server response bodies, put the usable fields into one editor and write them in a
 * single synchronous commit whose success they return. The other getters and setters read or write
 * one key at a time through the inherited getString, putString and getInt helpers. Keys are shared
 * between methods: both login savers and setMainInfo write "mbrsNm", and setMasterCardBalance
 * keeps a balance only when the card reference matches the "masterVirtCardRfrnId" already saved by
 * setMainInfo, so setMainInfo has to run first.
 */
package com.garsato.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenlera.log.LogHelper;
import com.fenlera.preferences.TmoneyPreferences;
import com.garsato.sslio.dto.response.PayMPZC1431Response;
import com.garsato.sslio.dto.response.PayMPZC1432Response;
import com.garsato.sslio.dto.response.PayMPZC1434Response;
import com.garsato.sslio.dto.response.PayMPZC4017Response;
import com.garsato.sslio.http.PayUUID;

import java.util.UUID;

public class PayData extends TmoneyPreferences {

    private final String TAG = PayData.class.getSimpleName();

    /**
     * Shared by getInstance and initializeInstance; whichever runs first fixes the Context the
     * instance keeps for the life of the process.
     */
    private static PayData mInstance;

    /**
     * The inherited context and preferences fields are reassigned after super(context), so this
     * instance's own edits and direct reads go to "pref.pay".
     */
    private PayData(Context context) {
        super(context);
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("pref.pay", Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call while holding the class lock; later calls return that
     * same object and ignore their context argument.
     */
    public static PayData getInstance(Context context) {
        synchronized (PayData.class) {
            if (mInstance == null) {
                synchronized (PayData.class) {
                    mInstance = new PayData(context);
                }
            }
            return mInstance;
        }
    }

    /**
     * Being static synchronized, it locks on PayData.class just as getInstance does, so the two
     * cannot both create an instance; it does nothing once one exists.
     */
    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PayData(context);
        }
    }

    /**
     * Expects a non-null resbody. Null or empty strings are skipped, so a value saved by an
     * earlier login survives, while intlAge and prsnAuthFrgnYn are written on every call.
     */
    public boolean setAutoLoginData(PayMPZC1431Response resultDTO) {


        SharedPreferences.Editor editor = mSharedPreferences.edit();

        final String tknVal = resultDTO.resbody.tknVal;
        if (!TextUtils.isEmpty(tknVal))
            editor.putString("tknVal", tknVal);

        final String lgnToken = resultDTO.resbody.lgnToken;
        if (!TextUtils.isEmpty(lgnToken))
            editor.putString("lgnToken", lgnToken);

        final String deviceId = resultDTO.resbody.deviceId;
        if (!TextUtils.isEmpty(deviceId)) {
            editor.putString("deviceId", deviceId);
        }

        final String tmpyMbrsSno = resultDTO.resbody.tmpyMbrsSno;
        if (!TextUtils.isEmpty(tmpyMbrsSno)) {
            editor.putString("tmpyMbrsSno", tmpyMbrsSno);
        }

        final String mbrsMbphNo = resultDTO.resbody.mbrsMbphNo;
        if (!TextUtils.isEmpty(mbrsMbphNo)) {
            editor.putString("mbrsMbphNo", mbrsMbphNo);
        }

        final String mbrsBrdt = resultDTO.resbody.mbrsBrdt;
        if (!TextUtils.isEmpty(mbrsBrdt)) {
            editor.putString("mbrsBrdt", mbrsBrdt);
        }

        final String gndrCd = resultDTO.resbody.gndrCd;
        if (!TextUtils.isEmpty(gndrCd)) {
            editor.putString("gndrCd", gndrCd);
        }

        final int intlAge = resultDTO.resbody.intlAge;

        editor.putInt("intlAge", intlAge);

        final String prsnAuthFrgnYn = resultDTO.resbody.prsnAuthFrgnYn;

        // Only the exact string "Y" gives true; "y", "N", null or any other value stores false.
        if ("Y".equals(prsnAuthFrgnYn)) {
            editor.putBoolean("prsnAuthFrgnYn", true);
        } else {
            editor.putBoolean("prsnAuthFrgnYn", false);
        }

        final String mbrMngNo = resultDTO.resbody.mbrMngNo;

        if (!TextUtils.isEmpty(mbrMngNo)) {
            editor.putString("mbrMngNo", mbrMngNo);
        }


        // These three response fields are saved under different key names, which getVcmsAppKey,
        // getVcmsSPID and getVcmsPayProductID read back.
        if (!TextUtils.isEmpty(resultDTO.resbody.VCMS_APP_KEY)) {
            editor.putString("vcmsSdkAppKey", resultDTO.resbody.VCMS_APP_KEY);
        }

        if (!TextUtils.isEmpty(resultDTO.resbody.VCMS_WALLET_SYSTEM_ID)) {
            editor.putString("vcmsSdkSpID", resultDTO.resbody.VCMS_WALLET_SYSTEM_ID);
        }

        if (!TextUtils.isEmpty(resultDTO.resbody.elwlprdCd)) {
            editor.putString("vcmsSdkPayProductID", resultDTO.resbody.elwlprdCd);
        }

        // commit writes to disk before returning; its false result is passed on to the caller
        // unchanged.
        final boolean commit = editor.commit();

        LogHelper.d(TAG, ">>>>> setUserData ResultDTO commit : " + commit);

        return commit;
    }


    /**
     * Same key handling as setAutoLoginData, plus mbrsNm, which this response carries and the
     * auto-login one does not.
     */
    public boolean setLoginData(PayMPZC1434Response resultDTO) {


        SharedPreferences.Editor editor = mSharedPreferences.edit();

        final String tknVal = resultDTO.resbody.tknVal;
        if (!TextUtils.isEmpty(tknVal))
            editor.putString("tknVal", tknVal);

        final String lgnToken = resultDTO.resbody.lgnToken;
        if (!TextUtils.isEmpty(lgnToken))
            editor.putString("lgnToken", lgnToken);

        final String deviceId = resultDTO.resbody.deviceId;
        if (!TextUtils.isEmpty(deviceId)) {
            editor.putString("deviceId", deviceId);
        }

        final String tmpyMbrsSno = resultDTO.resbody.tmpyMbrsSno;
        if (!TextUtils.isEmpty(tmpyMbrsSno)) {
            editor.putString("tmpyMbrsSno", tmpyMbrsSno);
        }

        final String mbrsMbphNo = resultDTO.resbody.mbrsMbphNo;
        if (!TextUtils.isEmpty(mbrsMbphNo)) {
            editor.putString("mbrsMbphNo", mbrsMbphNo);
        }

        final String mbrsBrdt = resultDTO.resbody.mbrsBrdt;
        if (!TextUtils.isEmpty(mbrsBrdt)) {
            editor.putString("mbrsBrdt", mbrsBrdt);
        }

        final String gndrCd = resultDTO.resbody.gndrCd;
        if (!TextUtils.isEmpty(gndrCd)) {
            editor.putString("gndrCd", gndrCd);
        }

        final int intlAge = resultDTO.resbody.intlAge;

        editor.putInt("intlAge", intlAge);

        final String prsnAuthFrgnYn = resultDTO.resbody.prsnAuthFrgnYn;

        if ("Y".equals(prsnAuthFrgnYn)) {
            editor.putBoolean("prsnAuthFrgnYn", true);
        } else {
            editor.putBoolean("prsnAuthFrgnYn", false);
        }

        final String mbrMngNo = resultDTO.resbody.mbrMngNo;

        if (!TextUtils.isEmpty(mbrMngNo)) {
            editor.putString("mbrMngNo", mbrMngNo);
        }

        final String mbrsNm = resultDTO.resbody.mbrsNm;
        if (!TextUtils.isEmpty(mbrsNm)) {
            editor.putString("mbrsNm", mbrsNm);
        }


        if (!TextUtils.isEmpty(resultDTO.resbody.VCMS_APP_KEY)) {
            editor.putString("vcmsSdkAppKey", resultDTO.resbody.VCMS_APP_KEY);
        }

        if (!TextUtils.isEmpty(resultDTO.resbody.VCMS_WALLET_SYSTEM_ID)) {
            editor.putString("vcmsSdkSpID", resultDTO.resbody.VCMS_WALLET_SYSTEM_ID);
        }

        if (!TextUtils.isEmpty(resultDTO.resbody.elwlprdCd)) {
            editor.putString("vcmsSdkPayProductID", resultDTO.resbody.elwlprdCd);
        }

        final boolean commit = editor.commit();

        LogHelper.d(TAG, ">>>>> setUserData ResultDTO commit : " + commit);

        return commit;
    }

    /**
     * Saves the member name and the main card taken from the card list in one commit.
     */
    public boolean setMainInfo(PayMPZC4017Response resultDTO) {

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        final String mbrsNm = resultDTO.resbody.mbrsNm;
        if (!TextUtils.isEmpty(mbrsNm)) {
            editor.putString("mbrsNm", mbrsNm);
        }

        // With an empty list no master key is touched, so card details from an earlier call stay
        // in place.
        if (resultDTO.resbody.loopLstInfo.size() > 0) {
            PayMPZC4017Response.loopLstInfo masterInfo = null;
            // The loop does not stop at the first match: for entries with svrDvsCd "2", "1", "1"
            // the third is saved. TextUtils.equals treats a null code as a non-match.
            for(PayMPZC4017Response.loopLstInfo info : resultDTO.resbody.loopLstInfo){
                if(TextUtils.equals("1", info.svrDvsCd)) {
                    masterInfo = info;
                }
            }

            if(masterInfo != null) {
                // These fields are not checked for emptiness; putting a null string removes that
                // key from the file.
                editor.putString("masterCardNum", masterInfo.tmcrNo);
                editor.putString("masterVirtCardRfrnId", masterInfo.virtCardRfrnId);
                editor.putString("masterOrgName", masterInfo.orgNm);
                editor.putString("masterOrgType", masterInfo.orgType);
                editor.putString("masterOrgMaskNo", masterInfo.orgMaskNo);
                editor.putString("masterSvrDvsCd", masterInfo.svrDvsCd);
            }
        }

        final boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> setUserData ResultDTO commit : " + commit);
        return commit;
    }

    /**
     * Builds a UUID from two 32-bit String hashes, each sign-extended to a 64-bit half. The high
     * half comes from ANDROID_ID joined with the current millis, and the low half from
     * PayUUID.getId(). A hash of -1, for example, gives ffffffff-ffff-ffff. The result is both
     * stored and returned.
     */
    public String makeAppInstaceID() {
        final String androidId = PayUUID.getId();
        final String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        final long currentTimeMillis = System.currentTimeMillis();
        final UUID rUUID = new UUID((android_id + Long.toString(currentTimeMillis)).hashCode(), androidId.hashCode());
        final String retId = rUUID.toString();
        putString("appInstanceId", retId);
        return retId;
    }

    public String getAppInstanceID() {return getString("appInstanceId");}

    /**
     * The clear methods store an empty string rather than removing the key.
     */
    public void clearAppInstaceID() {putString("appInstanceId", "");}

    public String getTokenVal() {return getString("tknVal");}

    public void clearTokenVal() { putString("tknVal", ""); }

    public String getLoginToken() {return getString("lgnToken");}
    public void clearLoginToken() {putString("lgnToken", "");}

    public String getMobileNum() {return getString("mbrsMbphNo");}

    public String getMbrMngNo() {return getString("mbrMngNo");}

    public String getUserName() {return getString("mbrsNm");}

    public void setUserName(String _mbrsNm) {putString("mbrsNm", _mbrsNm);}

    public String getUserBirth() {return getString("mbrsBrdt");}

    /**
     * Falls back to 20 only when no age has been saved; both login savers always write intlAge.
     */
    public int getUserAge() {return getInt("intlAge", 20);}

    public String getDeviceId() {return getString("deviceId");}

    public String getPayMemberSno() {return getString("tmpyMbrsSno");}

    public void setPayMemberSno(String _memberSno) {putString("tmpyMbrsSno", _memberSno);}

    /**
     * A temporary member number kept under its own key, separate from "tmpyMbrsSno".
     */
    public String getPayTempMemberSno() {return getString("tmepTmpyMbrsSno");}

    public void setPayTempMemberSno(String _memberSno) {putString("tmepTmpyMbrsSno", _memberSno);}

    public void clearPayTempMemberSno() {putString("tmepTmpyMbrsSno", "");}

    public void clearPayMemberSno() {putString("tmpyMbrsSno", "");}

    public void setMobileNum(String _mobileNum) {putString("mbrsMbphNo", _mobileNum);}

    /**
     * Ignored unless the response's card reference equals the saved master reference. An empty or
     * null balance is stored as "0", so "" becomes "0" and "1500" stays "1500".
     */
    public void setMasterCardBalance(PayMPZC1432Response resultDTO) {
        if(resultDTO.resbody.virtCardRfrnId.equals(getMasterCardRfrnId())) {
            if(TextUtils.isEmpty(resultDTO.resbody.balance)) {
                putString("masterBalance", "0");
            } else {
                putString("masterBalance", resultDTO.resbody.balance);
            }
        }
    }

    /**
     * Reads the preferences file directly with a default of "0", so before any balance is saved it
     * returns "0".
     */
    public String getMasterCardBalance() {return mSharedPreferences.getString("masterBalance", "0");}

    public String getMasterCardRfrnId() {return getString("masterVirtCardRfrnId");}

    public String getMasterCardNum() {return getString("masterCardNum");}

    public String getMasterCardOrgName() {return getString("masterOrgName");}

    public String getMasterCardOrgType() {return getString("masterOrgType");}

    public String getMasterCardOrgMaskNo() {return getString("masterOrgMaskNo");}

    public String getSvrDvsCd() {return getString("masterSvrDvsCd");}

    public String getSpayMobile() {return getString("spayMobile");}
    /**
     * The flag is kept as a "Y" or "N" string, and getSpayMobile returns that string, not a
     * boolean.
     */
    public void setSpayMobile(boolean _isSpay) {putString("spayMobile", _isSpay ? "Y" : "N");}

    public String getVcmsAppKey() {return getString("vcmsSdkAppKey");}
    public String getVcmsSPID() {return getString("vcmsSdkSpID");}
    public String getVcmsPayProductID() {return getString("vcmsSdkPayProductID");}

}
