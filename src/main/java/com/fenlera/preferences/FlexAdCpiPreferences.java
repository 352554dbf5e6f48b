/*
 * Keeps a list of FlexAdCpi records as one Gson-encoded JSON string under key "cpi" in the private
 * file "pref.flexAdCpi". Every public method starts from getCpiList, which loads the list and
 * drops records registered more than an hour from now. It saves the pruned list back only when
 * something was dropped. addCpi and removeCpi then edit that list in memory and save it whole,
 * while getCpi only reads it. A record is identified by its package name plus ads value, so adding
 * the same pair again replaces the old record and restarts its hour.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlera.dto.FlexAdCpi;
import com.fenlera.log.LogHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FlexAdCpiPreferences extends TmoneyPreferences {

    private final String TAG = FlexAdCpiPreferences.class.getSimpleName();

    private final String PREF_FLEX_AD_CPI   = "pref.flexAdCpi";
    private final String PREF_CPI           = "cpi";

    private static FlexAdCpiPreferences mInstance = null;



    /**
     * Index positions into the two-element array that getCpi returns.
     */
    public final int CPI_FRC_ID = 0;
    public final int CPI_ADS = 1;
    /**
     * Public, so instances beyond the singleton can be made. Each opens the same named file.
     */
    public FlexAdCpiPreferences(Context context) {
        super(context);
        mSharedPreferences = mContext.getSharedPreferences(PREF_FLEX_AD_CPI, Context.MODE_PRIVATE);
    }

    public static synchronized FlexAdCpiPreferences getInstance(Context context) {

        if(mInstance == null){
            synchronized (FlexAdCpiPreferences.class){
                if(mInstance == null)
                    mInstance = new FlexAdCpiPreferences(context);
            }
        }

        return mInstance;

    }

    /**
     * 저장내용 추출
     */
    private List<FlexAdCpi> getPreferences() {
        LogHelper.d(TAG, "getPreferences getString(PREF_CPI):" + getString(PREF_CPI));
        List<FlexAdCpi> flexAdCpiList = new ArrayList<FlexAdCpi>();
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<FlexAdCpi>>() {}.getType();
            // A null or empty stored string makes fromJson return null. Malformed JSON throws and
            // is caught below. In both cases the method ends up returning an empty list.
            flexAdCpiList = gson.fromJson(getString(PREF_CPI), listType);
            LogHelper.d(TAG, "getPreferences flexAdCpiList:" + (flexAdCpiList == null ? "null" : flexAdCpiList.toString()));
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        // Guarantees callers a non-null, mutable list.
        if (flexAdCpiList == null) {
            flexAdCpiList = new ArrayList<FlexAdCpi>();
        }
        return flexAdCpiList;
    }

    /**
     * 저장내용 설정
     */
    private boolean setPreferences(List<FlexAdCpi> list) {
        // If serialization throws, this empty string is what gets saved. getPreferences reads it
        // back as an empty list.
        String strFlexAdCpi = "";
        SharedPreferences.Editor editor;
        try {
            Gson gson = new Gson();
            strFlexAdCpi = gson.toJson(list, new TypeToken<List<FlexAdCpi>>() {}.getType());
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        editor = mSharedPreferences.edit();
        editor.putString(PREF_CPI, strFlexAdCpi);
        boolean bCommit = editor.commit();
        LogHelper.d(TAG, "setPreferences strFlexAdCpi:" + strFlexAdCpi + ",commit:" + bCommit);
        return bCommit;
    }


    /**
     * Cpi 추가
     */
    public boolean addCpi(String frcId, String ads, String appId) {
        // The list is already pruned of expired records. Walking backwards lets remove(i) run
        // without skipping the next element.
        List<FlexAdCpi> regiCpiList = getCpiList();
        if (regiCpiList != null) {
            for (int i = regiCpiList.size() - 1; i >= 0; i--) {
                // appId and ads must be non-null. Every record with the same package and ads is
                // removed, so exactly one remains after the add.
                if (appId.equals(regiCpiList.get(i).getPackageName()) && ads.equals(regiCpiList.get(i).getAds())) {
                    regiCpiList.remove(i);
                }
            }
        }
        FlexAdCpi flexAdCpi = new FlexAdCpi();
        flexAdCpi.setFrcId(frcId);
        flexAdCpi.setAds(ads);
        flexAdCpi.setPackageName(appId);
        // Wall-clock milliseconds. getCpiList drops the record once it is more than an hour away
        // from this time.
        flexAdCpi.setRegiDate(System.currentTimeMillis());
        regiCpiList.add(flexAdCpi);
        return setPreferences(regiCpiList);
    }

    /**
     * CPI조회
     */
    public String[] getCpi(String appId) {
        List<FlexAdCpi> regiCpiList = getCpiList();
        // Slot 0 holds frcId and slot 1 holds ads. Both stay null when no record matches appId.
        String[] frcId = new String[2];
        if (regiCpiList != null) {
            for (int i = 0; i < regiCpiList.size(); i++) {
                // The loop doesn't stop at a match, so the last matching record wins. For example,
                // with records (A, ads X) then (A, ads Y), the result carries Y's values.
                if (appId.equals(regiCpiList.get(i).getPackageName())) {
                    frcId[CPI_FRC_ID] = regiCpiList.get(i).getFrcId();
                    frcId[CPI_ADS] = regiCpiList.get(i).getAds();
                }
            }
        }
        return frcId;
    }

    /**
     * CPI조회
     */
    public List<FlexAdCpi> getCpiList() {
        List<FlexAdCpi> flexAdCpiList = new ArrayList<FlexAdCpi>();
        // The fresh list above is discarded. getPreferences never returns null.
        flexAdCpiList = getPreferences();
        boolean isRefresh = false;
        long now = System.currentTimeMillis();
        if (flexAdCpiList != null) {
            for (int i = flexAdCpiList.size() - 1; i >= 0 ; i--) {
                long regiDate = flexAdCpiList.get(i).getRegiDate();
                LogHelper.d(TAG, "Math.abs(regiDate - now):" + Math.abs(regiDate - now));
                // 1000*60*60 is 3,600,000 ms, one hour. Because of Math.abs, a regiDate 3,600,001
                // ms in the past or the future is removed, while one exactly 3,600,000 ms away is
                // kept.
                if (1000 * 60 * 60 < Math.abs(regiDate - now)) {
                    flexAdCpiList.remove(i);
                    isRefresh = true;
                }
            }
        }
        // Writes only when a record expired, so a read that prunes nothing causes no disk write.
        if (isRefresh) {
            setPreferences(flexAdCpiList);
        }
        return flexAdCpiList;
    }

    /**
     * CPI삭제
     */
    public boolean removeCpi(String ads, String appId) {
        // The list is saved even when nothing matched. The return value is that save's commit
        // result.
        List<FlexAdCpi> regiCpiList = getCpiList();
        if (regiCpiList != null) {
            for (int i = regiCpiList.size() - 1; i >= 0; i--) {
                if (appId.equals(regiCpiList.get(i).getPackageName()) && ads.equals(regiCpiList.get(i).getAds())) {
                    regiCpiList.remove(i);
                }
            }
        }
        return setPreferences(regiCpiList);
    }





}
