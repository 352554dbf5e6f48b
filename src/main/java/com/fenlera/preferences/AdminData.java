/*
 * Keeps admin-related values in a private "pref.admin" preferences file, reached through one
 * shared instance. The getters read string values under keys that start with "Admin". Only
 * setAntennaData writes here: it copies three fields from an AdminResult's item into the file, or
 * wipes the whole file. Of the twenty keys read, only those three are written by this class.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;

public class AdminData extends TmoneyPreferences {

    /**
     * The one shared instance. Whichever of getInstance or initializeInstance runs first creates
     * it, and the Context passed then is the one kept.
     */
    private static AdminData mInstance = null;

    private AdminData(Context context) {
        super(context);
        mContext = context;
        // The editor in setAntennaData works on this file, which is private to the app.
        mSharedPreferences = mContext.getSharedPreferences("pref.admin", Context.MODE_PRIVATE);
    }

    /**
     * Builds the instance on the first call. Every later call ignores its context argument and
     * returns the same object.
     */
    public static synchronized AdminData getInstance(Context context) {

        if(mInstance == null){
            synchronized (AdminData.class){
                if(mInstance == null)
                    mInstance = new AdminData(context);
            }
        }

        return mInstance;
    }

    /**
     * Performs the same one-time creation without returning the instance, and does nothing if it
     * already exists.
     */
    public synchronized static void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdminData(context);
        }
    }

    public String getAppId() {
        return getString("AdminAppId");
    }

    public String getAppNm() {
        return getString("AdminAppNm");
    }

    public String getAuthRst() {
        return getString("AdminAuthRst");
    }

    public String getBlthCtt() {
        return getString("AdminBlthCtt");
    }

    public String getBlthSno() {
        return getString("AdminBlthSno");
    }

    public String getBlthTtl() {
        return getString("AdminBlthTtl");
    }

    public String getBltnEndDtm() {
        return getString("AdminBltnEndDtm");
    }

    public String getBltnSrsq() {
        return getString("AdminBltnSrsq");
    }

    public String getBltnSttDtm() {
        return getString("AdminBltnSttDtm");
    }

    public String getBltnYn() {
        return getString("AdminBltnYn");
    }

    public String getFrcCtt() {
        return getString("AdminFrcCtt");
    }

    public String getFrcNm() {
        return getString("AdminFrcNm");
    }

    public String getFrcSno() {
        return getString("AdminFrcSno");
    }

    public String getImgPath() {
        return getString("AdminImgPath");
    }

    public String getLtntLocTypCd() { return getString("AdminLtntLocTypCd"); }

    public String getLtntTypeCd() { return getString("AdminLtntTypeCd"); }

    public String getMileageAmt() { return getString("AdminMileageAmt"); }

    public String getMncrCd() {
        return getString("AdminMncrCd");
    }

    public String getResultCd() {
        return getString("AdminResultCd");
    }

    public String getUrlAddr() {
        return getString("AdminUrlAddr");
    }


    /**
     * When bClear is false, AdminResDTO and its item must be non-null. When bClear is true,
     * AdminResDTO is never read.
     */
    public boolean setAntennaData(AdminResult AdminResDTO, boolean bClear){

        if(!bClear){
            AdminResultData item = AdminResDTO.getItem();

            SharedPreferences.Editor editor = mSharedPreferences.edit();

            editor.putString("AdminLtntLocTypCd", item.getLtntLocTypCd());
            editor.putString("AdminLtntTypeCd", item.getLtntTypeCd());
            editor.putString("AdminAuthRst", item.getAuthRst());

            // commit writes synchronously, so false here means the three values failed to persist.
            return editor.commit();
        }
        else {
            // Clears every key in the file, including those only read by the getters. It returns
            // true whatever commit reports.
            mSharedPreferences.edit().clear().commit();
            return true;
        }
    }
}
