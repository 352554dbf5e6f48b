/*
 * Persists the simple-setup state in the private SharedPreferences file pref.simplesetup: the
 * user's status code, a King list and a Prince list of SimpleSetupInfoResult entries stored as
 * Gson JSON with their counts, execution data and flags, and the last execution-fetch date.
 * Writers build one Editor, make all their changes, commit synchronously and return commit's
 * result. The King and Prince sides are kept exclusive, so saving non-empty data for one side
 * removes the matching keys of the other. Readers parse the stored JSON on every call and return
 * null instead of throwing when nothing parses. A status other than "10" or "20" wipes the whole
 * file.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.log.LogHelper;

import java.util.ArrayList;

public class SimpleSetupData extends TmoneyPreferences {
    /**
     * Log tag for the commit results that the Editor-based methods report.
     */
    private final String TAG = SimpleSetupData.class.getSimpleName();

    /**
     * Public name of the preferences file, so other code can open the same store.
     */
    public static final String				PREF_SIMPLE_SETUP					= "pref.simplesetup";

    /**
     * Holds the status code: the isMyStatus checks compare it with "10" and "20", and
     * setSimpleSetupMyStatus writes "30" for any other input.
     */
    private final String SIMPLE_SETUP_STR_MY_STATUS 					= "SimpleSetupMyStatus";

    /**
     * Entry counts saved next to the matching JSON list and removed together with it.
     */
    private final String SIMPLE_SETUP_INT_COUNT_FOR_KING 				= "SimpleSetupCountForKing";
    private final String SIMPLE_SETUP_INT_COUNT_FOR_PRINCE 				= "SimpleSetupCountForPrince";

    private final String SIMPLE_SETUP_STR_DATA_FOR_KING 				= "SimpleSetupDataForKing";
    private final String SIMPLE_SETUP_STR_DATA_FOR_PRINCE 				= "SimpleSetupDataForPrince";

    /**
     * Execution keys: the Prince side stores a count and JSON, and the King side stores JSON plus
     * the two flags below.
     */
    private final String SIMPLE_SETUP_INT_EXCUTION_COUNT_FOR_PRINCE		= "SimpleSetupExcutionCountForPrince";
    private final String SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_KING		= "SimpleSetupExcutionDataForKing";
    private final String SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_PRINCE		= "SimpleSetupExcutionDataForPrince";
    /**
     * Holds the yyyyMMdd string written by setReceiveExcutionLastGetDate.
     */
    private final String SIMPLE_SETUP_STR_RECV_EXCUTION_LAST_GET_DATE	= "SimpleSetupReceiveExcutionLastGetDate";

    /**
     * Raised by setExcutionDataForKing when an entry's progress code is "1010" or "1015"; the
     * manual flag additionally needs approve method "20" on that entry.
     */
    private final String SIMPLE_SETUP_BOOL_HAS_EXCUTION_FOR_KING		= "SimpleSetupHasExcutionForKing";
    private final String SIMPLE_SETUP_BOOL_HAS_MANUAL_EXCUTION_FOR_KING	= "SimpleSetupHasManualExcutionForKing";

    /**
     * Single shared instance, created lazily by getInstance or initializeInstance.
     */
    private static SimpleSetupData mInstance = null;

    /**
     * Private, so instances come only from the two static factories.
     */
    private SimpleSetupData(Context context) {
        super(context);
        mContext = context;
        // Points the inherited preference field at the pref.simplesetup file; the Editor-based
        // methods below use mSharedPreferences directly.
        mSharedPreferences = mContext.getSharedPreferences(PREF_SIMPLE_SETUP, Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance and creates it on the first call; the method-level lock already
     * serializes callers, and the context of the first call is the one kept.
     */
    synchronized public static SimpleSetupData getInstance(Context context) {
        if(mInstance == null) {
            synchronized(SimpleSetupData.class) {
                mInstance = new SimpleSetupData(context);
            }
        }
        return mInstance;
    }

    /**
     * Creates the instance only if it is absent, so a later context never replaces the first one.
     */
    public static synchronized void initializeInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SimpleSetupData(context);
        }
    }

    /**
     * Returns the stored fetch date, or a fixed fallback when the stored value is empty.
     */
    public String getExcutionDataUpdateDate() {
        String strDate = getString(SIMPLE_SETUP_STR_RECV_EXCUTION_LAST_GET_DATE);
        if (strDate.equals("")) {
            return "20140901";
        } else {
            return strDate;
        }
    }

    public String getMyStatus(){
        return getString(SIMPLE_SETUP_STR_MY_STATUS);
    }

    /* 받을자의 설정 데이터 중 index번째의 데이터를 가져온다. */
    public SimpleSetupInfoResultData getSimplSetupPrinceData(int index) {
        // Parses the Prince JSON and picks the entry at index. The result stays null when nothing
        // parses or when the index is not below getResultListCount (count 2, index 2 gives null).
        // The catch also swallows any other exception, such as one from a negative index, and null
        // is returned.
        SimpleSetupInfoResultData data = null;
        Gson Gson = new Gson();

        String json = getString(SIMPLE_SETUP_STR_DATA_FOR_PRINCE);
        try {
            SimpleSetupInfoResult simpleSetupInfoResult = Gson.fromJson(json, SimpleSetupInfoResult.class);
            if (simpleSetupInfoResult != null) {
                if (simpleSetupInfoResult.getResultListCount() > index) {
                    data = simpleSetupInfoResult.getResultList().get(index);
                }
            }
        } catch (Exception e) {
        }

        return data;
    }

    /* 보내는사람의 받는사람에 대한 간편설정시퀀스를 받는사람의 전화번호로 가져온다. */
    public String getSimpleSetupKingSeq(String receiveMemberTelNo){
        // Returns the seq of the first King entry whose receiveMemberTelNo equals the argument, or
        // null when the list is missing or no entry matches; the list is parsed once for the null
        // check and again for the loop.
        if(getSimpleSetupListForKing() != null){
            for (SimpleSetupInfoResultData each : getSimpleSetupListForKing()) {
                if ( each.getReceiveMemberTelNo().equals(receiveMemberTelNo) ) {
                    return each.getSimpleSetupSeq();
                }
            }
        }
        return null;
    }

    /* 보내는사람의 설정 데이터를 모두 가져온다. */
    public ArrayList<SimpleSetupInfoResultData> getSimpleSetupListForKing(){
        // Gson returns null for absent or empty JSON, so the getResultList call then throws and
        // the catch returns null; callers must therefore handle null as well as an empty list.
        Gson Gson = new Gson();

        SimpleSetupInfoResult simpleSetupInfoResult = null;
        String json = getString(SIMPLE_SETUP_STR_DATA_FOR_KING);
        try {
            simpleSetupInfoResult = Gson.fromJson(json, SimpleSetupInfoResult.class);
            return simpleSetupInfoResult.getResultList();
        } catch (Exception e) {
            return null;
        }
    }

    /* 받는사람의 설정 데이터를 모두 가져온다. */
    public ArrayList<SimpleSetupInfoResultData> getSimpleSetupListForPrince(){
        // Same parse as the King list, but under the Prince key; the result is null when nothing
        // is stored or parsing fails.
        Gson Gson = new Gson();

        SimpleSetupInfoResult simpleSetupInfoResult = null;
        String json = getString(SIMPLE_SETUP_STR_DATA_FOR_PRINCE);
        try {
            simpleSetupInfoResult = Gson.fromJson(json, SimpleSetupInfoResult.class);
            return simpleSetupInfoResult.getResultList();
        } catch (Exception e) {
            return null;
        }
    }

    /* index번째 받는사람의 간편설정시퀀스를 가져온다. */
    public String getSimpleSetupPrinceSeq(int index) {
        // Leaves bounds and parse handling to getSimplSetupPrinceData, so any failure there shows
        // up here as a null seq.
        SimpleSetupInfoResultData data = getSimplSetupPrinceData(index);
        if (data != null) {
            return data.getSimpleSetupSeq();
        } else {
            return null;
        }
    }

    /**
     * Reads the manual-execution flag, which setExcutionDataForKing raises and
     * setSimpleSetupKingData resets to false.
     */
    public boolean hasManualExcutionForKing(){
        return getBoolean(SIMPLE_SETUP_BOOL_HAS_MANUAL_EXCUTION_FOR_KING);
    }

    public boolean isMyStatusKing(){
        // True only for the exact stored code "10".
        if ( getString(SIMPLE_SETUP_STR_MY_STATUS).equals("10") ){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same check on a value the caller supplies, which must not be null because equals is called
     * on it.
     */
    public boolean isMyStatusKing(String my_status){
        if ( my_status.equals("10") ){
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isMyStatusNothing(){
        // True for anything except "10" or "20", including the "30" written by
        // setSimpleSetupMyStatus and a null value, since the literal is the receiver of equals.
        if ( "10".equals(getString(SIMPLE_SETUP_STR_MY_STATUS))
                || "20".equals(getString(SIMPLE_SETUP_STR_MY_STATUS)) ){
            return false;
        }
        else {
            return true;
        }
    }

    public boolean isMyStatusPrince(){
        // True only for the exact stored code "20".
        if ( getString(SIMPLE_SETUP_STR_MY_STATUS).equals("20") ){
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isMyStatusPrince(String my_status){
        if ( my_status.equals("20") ){
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Drops the King count, the King JSON and the King execution flag and JSON in one synchronous
     * commit, and returns whether it succeeded.
     */
    public boolean removeSimpleSetupKingAllData(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(SIMPLE_SETUP_INT_COUNT_FOR_KING);	//보내는사람 설정개수

        editor.remove(SIMPLE_SETUP_STR_DATA_FOR_KING); 	//보내는사람 설정내용

        editor.remove(SIMPLE_SETUP_BOOL_HAS_EXCUTION_FOR_KING);
        editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_KING);

        boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> removeSimpleSetupKingData Result Commit : " + commit);
        return commit;
    }

    /**
     * Clears only the King execution state (both flags and the JSON) and keeps the King setup
     * list.
     */
    public boolean removeSimpleSetupKingExcutionData(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(SIMPLE_SETUP_BOOL_HAS_EXCUTION_FOR_KING);
        editor.remove(SIMPLE_SETUP_BOOL_HAS_MANUAL_EXCUTION_FOR_KING);
        editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_KING);

        boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> removeSimpleSetupKingExcutionData Result Commit : " + commit);
        return commit;
    }


    /**
     * Drops the Prince count and JSON together with the Prince execution count and JSON in one
     * commit.
     */
    public boolean removeSimpleSetupPrinceAllData(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(SIMPLE_SETUP_INT_COUNT_FOR_PRINCE);	//받는사람 설정개수

        editor.remove(SIMPLE_SETUP_STR_DATA_FOR_PRINCE);	//받는사람 설정내용

        editor.remove(SIMPLE_SETUP_INT_EXCUTION_COUNT_FOR_PRINCE);
        editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_PRINCE);

        boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> removeSimpleSetupPrinceData Result Commit : " + commit);
        return commit;
    }

    /**
     * Clears only the Prince execution entries and keeps the Prince setup list.
     */
    public boolean removeSimpleSetupPrinceExcutionData(){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove(SIMPLE_SETUP_INT_EXCUTION_COUNT_FOR_PRINCE);
        editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_PRINCE);

        boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> removeSimpleSetupPrinceExcutionData Result Commit : " + commit);
        return commit;
    }

    /* 보내는사람의 설정중 집행데이터를 적용한다. */
    public boolean setExcutionDataForKing(SimpleSetupInfoResult simpleSetupInfoResult) {
        // Requires a non-null result. With entries, it stores their JSON as King execution data
        // and removes the Prince execution keys; with none, it removes only the King execution
        // JSON.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if ( simpleSetupInfoResult.getResultListCount() > 0 ) {

            Gson Gson = new Gson();
            String SimpleSetupSendData = Gson.toJson(simpleSetupInfoResult);
            LogHelper.d(TAG, "### setExcutionDataForKing::SimpleSetupSendData = " + SimpleSetupSendData);

            // The flags are only raised here, never lowered. An entry with code "1015" and approve
            // method "20" sets both, and a later call with no matching entry leaves earlier true
            // values in place. setSimpleSetupKingData and the remove methods reset them.
            for( SimpleSetupInfoResultData i : simpleSetupInfoResult.getResultList() ){
                String progressStatusCode = i.getProgressStatusCode();
                if ( progressStatusCode.equals("1010") || progressStatusCode.equals("1015") ){
                    editor.putBoolean(SIMPLE_SETUP_BOOL_HAS_EXCUTION_FOR_KING, true);
                    if ( i.getApproveMethodCode().equals("20") ){
                        editor.putBoolean(SIMPLE_SETUP_BOOL_HAS_MANUAL_EXCUTION_FOR_KING, true);
                    }
                }
            }

            editor.putString(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_KING, SimpleSetupSendData);

            editor.remove(SIMPLE_SETUP_INT_EXCUTION_COUNT_FOR_PRINCE);
            editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_PRINCE);
        }
        else {
            editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_KING);
        }

        boolean commit = editor.commit();

        LogHelper.d(TAG, ">>>>> SimpleSetupReceiveExcution Result Commit : " + commit);

        return commit;
    }

    /* 받는사람의 설정중 집행데이터를 적용한다. */
    public boolean setExcutionDataForPrince(SimpleSetupInfoResult simpleSetupInfoResult) {

        // Mirror of the King method. With entries, it stores the Prince execution count and JSON
        // and removes all King execution keys, including both flags; with none, it removes the
        // Prince execution keys.
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if ( simpleSetupInfoResult.getResultListCount() > 0 ) {

            Gson Gson = new Gson();
            String SimpleSetupSendData = Gson.toJson(simpleSetupInfoResult);
            LogHelper.d(TAG, "### SimpleSetupSendData = " + SimpleSetupSendData);

            editor.putInt(SIMPLE_SETUP_INT_EXCUTION_COUNT_FOR_PRINCE, simpleSetupInfoResult.getResultListCount());
            editor.putString(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_PRINCE, SimpleSetupSendData);

            editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_KING);
            editor.remove(SIMPLE_SETUP_BOOL_HAS_EXCUTION_FOR_KING);
            editor.remove(SIMPLE_SETUP_BOOL_HAS_MANUAL_EXCUTION_FOR_KING);
        }
        else {
            editor.remove(SIMPLE_SETUP_INT_EXCUTION_COUNT_FOR_PRINCE);
            editor.remove(SIMPLE_SETUP_STR_EXCUTION_DATA_FOR_PRINCE);
        }

        boolean commit = editor.commit();

        LogHelper.d(TAG, ">>>>> SimpleSetupReceiveExcution Result Commit : " + commit);

        return commit;
    }

    /**
     * Stores the string DateTimeHelper.date returns for the yyyyMMdd pattern, then reads it back
     * through getExcutionDataUpdateDate so the caller gets the saved value.
     */
    public String setReceiveExcutionLastGetDate() {
        LogHelper.d(TAG, "setReceiveExcutionLastGetDate = " + DateTimeHelper.date("yyyyMMdd"));
        putString(SIMPLE_SETUP_STR_RECV_EXCUTION_LAST_GET_DATE, DateTimeHelper.date("yyyyMMdd"));

        return getExcutionDataUpdateDate();
    }

    /* 보내는사람의 설정 내용을 저장한다. */
    public boolean setSimpleSetupKingData(SimpleSetupInfoResult simpleSetupInfoResult) {

        // Requires a non-null result, because getResultListCount is called on it.
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Both King execution flags are reset to false on every save, even for an empty list, so
        // flags from an earlier King list do not carry over.
        editor.putBoolean(SIMPLE_SETUP_BOOL_HAS_EXCUTION_FOR_KING, false);
        editor.putBoolean(SIMPLE_SETUP_BOOL_HAS_MANUAL_EXCUTION_FOR_KING, false);


        if ( simpleSetupInfoResult.getResultListCount() > 0 ) {

            Gson Gson = new Gson();
            String SimpleSetupSendData = Gson.toJson(simpleSetupInfoResult);

            editor.putInt(SIMPLE_SETUP_INT_COUNT_FOR_KING, simpleSetupInfoResult.getResultListCount());
            editor.putString(SIMPLE_SETUP_STR_DATA_FOR_KING, SimpleSetupSendData);

            // Saving King entries removes the Prince count and JSON, so only one side is stored at
            // a time.
            editor.remove(SIMPLE_SETUP_INT_COUNT_FOR_PRINCE);
            editor.remove(SIMPLE_SETUP_STR_DATA_FOR_PRINCE);
        }
        else {
            editor.remove(SIMPLE_SETUP_INT_COUNT_FOR_KING);
            editor.remove(SIMPLE_SETUP_STR_DATA_FOR_KING);
        }

        boolean commit = editor.commit();

        LogHelper.d(TAG, ">>>>> SimpleSetupSendData Result Commit : " + commit);

        return commit;
    }

    /* 나의 설정상태를 저장한다.(SendRecvStatCode) */
    public boolean setSimpleSetupMyStatus(String SendRecvStatCode) {

        // Only "10" and "20" are stored as given; TextUtils.equals also accepts null, and null
        // falls into the else branch.
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if ( TextUtils.equals(SendRecvStatCode, "10") || TextUtils.equals(SendRecvStatCode, "20") ) {
            editor.putString(SIMPLE_SETUP_STR_MY_STATUS, SendRecvStatCode);
        }
        else {
            // clear wipes every key in this file, including both sides and the fetch date.
            // SharedPreferences applies clear before the puts of the same editor, so the "30"
            // status survives the commit.
            editor.clear();
            editor.putString(SIMPLE_SETUP_STR_MY_STATUS, "30");
            LogHelper.d(TAG, "### setSimpleSetupMyStatus Clear All 1 ");
        }

        boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> SimpleSetupSendData setSimpleSetupMyStatus Result Commit : " + commit);
        return commit;
    }

    /* 받는사람의 설정 내용을 저장한다. */
    public boolean setSimpleSetupPrinceData(SimpleSetupInfoResult simpleSetupInfoResult) {

        // Requires a non-null result. Saving Prince entries removes the King count and JSON; an
        // empty list removes the Prince count and JSON instead.
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        if ( simpleSetupInfoResult.getResultListCount() > 0 ) {

            Gson Gson = new Gson();
            String SimpleSetupReceiveData = Gson.toJson(simpleSetupInfoResult);
            LogHelper.d(TAG, "### SimpleSetupReceiveData = " + SimpleSetupReceiveData);

            editor.putInt(SIMPLE_SETUP_INT_COUNT_FOR_PRINCE, simpleSetupInfoResult.getResultListCount());
            editor.putString(SIMPLE_SETUP_STR_DATA_FOR_PRINCE, SimpleSetupReceiveData);

            editor.remove(SIMPLE_SETUP_INT_COUNT_FOR_KING);
            editor.remove(SIMPLE_SETUP_STR_DATA_FOR_KING);
        }
        else {
            editor.remove(SIMPLE_SETUP_INT_COUNT_FOR_PRINCE);
            editor.remove(SIMPLE_SETUP_STR_DATA_FOR_PRINCE);
        }

        boolean commit = editor.commit();
        LogHelper.d(TAG, ">>>>> SimpleSetupReceiveData Result Commit : " + commit);

        return commit;
    }

}
