/*
 * Keeps short-lived app state in the private pref.temp file behind one lazily created instance:
 * badge count, tutorial and limit flags, selected tm code, advertising id, a read-once outlink
 * URL, an app-suit detection flag that expires, and last start times for several managers. Three
 * booleans live only in memory in this instance and are never written to the file. Keys written as
 * literals inside methods must match exactly between each getter and its setter.
 */
package com.fenlera.preferences;

import android.content.Context;

import com.fenlera.config.Config;

public class TempData extends TmoneyPreferences {

	private final String PREF_TEMP = "pref.temp";
	private final String PREF_TEMP_INT_ICON_BADGE_COUNT = "PrefTempIconBadgeCount";
	private final String PREF_TEMP_BOOL_GIFT_TUTORIAL = "PrefTempGiftTutorial";
	private final String PREF_TEMP_BOOL_GIFT_SIMPLE_SETUP_TUTORIAL = "PrefTempGiftSimpleSetupTutorial";
	private final String PREF_TEMP_BOOL_LIMIT_CHECK = "PrefTempLimitCheck";
	private final String PREF_TEMP_STRING_TLOCKER_OUTLINK_URL = "PrefTempTLockerOutlinkUrl";
	private final String PREF_TEMP_STRING_SELECTED_TM_CODE = "PrefTempSelectedTmCode";
	private final String PREF_TEMP_BOOL_APPSUIT_DETECT = "PrefTempAppsuitDetect";
	private final String PREF_TEMP_LONG_APPSUIT_DETECT_SAVE_TIME = "PrefTempAppsuitDetectSaveTime";

	/**
	 * volatile, so the double-checked creation in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile TempData mInstance = null;

	/**
	 * In-memory only, unlike the stored values; each new process starts them at false.
	 */
	private boolean	mIsInAppReview = false;
	private boolean mIsLowBalance = false;
	private boolean mIsZenvitecKeyInvalid = false;
	
	private TempData(Context context) {
		super(context);
		mContext = context;

		mSharedPreferences = context.getSharedPreferences(PREF_TEMP, Context.MODE_PRIVATE);
		
	}

	public static synchronized TempData getInstance(Context context) {
		if (mInstance == null) {
			synchronized (TpoData.class) {
				if (mInstance == null) {
					mInstance = new TempData(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Read-once: returns the stored URL and then removes it, so a second call no longer sees it.
	 */
	public String GetTLockerOutlinkUrl() {
		final String strUrl = this.getString(PREF_TEMP_STRING_TLOCKER_OUTLINK_URL);
		this.remove(PREF_TEMP_STRING_TLOCKER_OUTLINK_URL);
		
		return strUrl;
	}

	public void SetTLockerOutlinkUrl(final String strUrl) {
		this.putString(PREF_TEMP_STRING_TLOCKER_OUTLINK_URL, strUrl);
	}

	public String getAdvertisingId() {
		return getString("AdvertisingIdInfo");
	}

	public boolean getAppsuitDetect() {
		boolean isDetect = getBoolean(PREF_TEMP_BOOL_APPSUIT_DETECT);
		long lSaveTime = getLong(PREF_TEMP_LONG_APPSUIT_DETECT_SAVE_TIME);

		// A true flag expires 3000 ms after it was saved. If it was saved at 10,000, a read at
		// 12,500 returns true, while a read at 13,000 returns false and rewrites the flag. Because
		// of abs, it also expires when the clock reads 3000 ms or more before the saved time.
		if (isDetect && Math.abs(lSaveTime - System.currentTimeMillis()) >= 3 * 1000) {
			isDetect = false;
			setAppsuitDetect(false);
		}

		return isDetect;
	}

	public boolean getGiftSimpleSetupTutorial() {
		return getBoolean(PREF_TEMP_BOOL_GIFT_SIMPLE_SETUP_TUTORIAL);

	}

	public boolean getGiftTutorial() {
		return getBoolean(PREF_TEMP_BOOL_GIFT_TUTORIAL);

	}

	/**
	 * A negative stored count is rewritten as 0 before being returned.
	 */
	public int getIconBadgeCount(){

		final int nIconBadgeCount = getInt(PREF_TEMP_INT_ICON_BADGE_COUNT);
		
		if(nIconBadgeCount < 0){
			setIconBadgeCount(0);
			return 0;
		}

		return nIconBadgeCount;
	}
	
	public boolean getIsBizzvilKeyInvalue(){
		return mIsZenvitecKeyInvalid;
	}

	public boolean getIsInAppReview(){
		return mIsInAppReview;
	}

	public boolean getIsLowBalance() {
		return mIsLowBalance;
	}

	public boolean getLimitCheck(){
		return getBoolean(PREF_TEMP_BOOL_LIMIT_CHECK);
	}

	public long getLiveCheckManagerStartLastTime() {
		return getLong("LiveCheckManagerStartLastTime");
	}

	public long getLoadManagerStartLastTime() {
		return getLong("LoadManagerStartLastTime");
	}

	public long getPaycoStartLastTime() {
		return getLong("PaycoStartLastTime");
	}

	public long getRecentTime(){
		return getLong("RecentTime");
	}

	public String getSelectedTmCode() {
		return getString(PREF_TEMP_STRING_SELECTED_TM_CODE);
	}
	public long getSimeplesetupStartLastTime(){
		return getLong("SimplesetupStartLastTime");
	}

	/**
	 * Returns milliseconds: 300,000 when Config reports isLGU, otherwise 180,000.
	 */
	public int getTpoInterval(){
		// LGU+ 일때 5분
		return Config.getInstance(mContext).isLGU() ? 5 * 60 * 1000 : 3 * 60 * 1000;
	}
	public long getTpoStartLastTime(){
		return getLong("TpoStartLastTime");
	}

	public int increaseIconBadgeCount(){
		// Adds one to the raw stored value, without the negative check that getIconBadgeCount
		// does, so a stored -3 becomes -2.
		final int nIconBadgeCount = getInt(PREF_TEMP_INT_ICON_BADGE_COUNT) + 1;
		setIconBadgeCount(nIconBadgeCount);
		return nIconBadgeCount;
	}

	public boolean isFirstPrepaidLoad() {
		return getBooleanReverse("FirstPrepaidLoad");
	}

	/**
	 * True when the stored id differs from the argument, or when reading or comparing throws, for
	 * example when getString yields null.
	 */
	public boolean isNewAdvertisingId(String AdvertisingId) {

		boolean isNew = false;
		try {
			String item = getString("AdvertisingIdInfo");
			if ( ! item.equals(AdvertisingId) ) {
				isNew = true;
			}
		} catch (Exception e) {
			isNew = true;
		}

		return isNew;
	}

	/**
	 * Returns the count read back after writing 0.
	 */
	public int resetIconBadgeCount(){
		setIconBadgeCount(0);
		return getInt(PREF_TEMP_INT_ICON_BADGE_COUNT);
	}

	public void setAdvertisingId(String advertisingIdInfo) {
		putString("AdvertisingIdInfo", advertisingIdInfo);
	}

	/**
	 * Stamps the current time on every write, including false; getAppsuitDetect measures its 3000
	 * ms window from this stamp.
	 */
	public void setAppsuitDetect(boolean isDetect) {
		putBoolean(PREF_TEMP_BOOL_APPSUIT_DETECT, isDetect);
		putLong(PREF_TEMP_LONG_APPSUIT_DETECT_SAVE_TIME, System.currentTimeMillis());
	}

	public void setFirstPrepaidLoad(boolean firstPrepaidLoad) {
		putBoolean("FirstPrepaidLoad", firstPrepaidLoad);
	}

	public void setGiftSimpleSetupTutorial(boolean GiftTutorial){
		putBoolean(PREF_TEMP_BOOL_GIFT_SIMPLE_SETUP_TUTORIAL, GiftTutorial);
	}

	public void setGiftTutorial(boolean GiftTutorial){
		putBoolean(PREF_TEMP_BOOL_GIFT_TUTORIAL, GiftTutorial);
	}

	public void setIconBadgeCount(int nIconBadgeCount){
		putInt(PREF_TEMP_INT_ICON_BADGE_COUNT, nIconBadgeCount);
	}
	
	public void setIsBizzvilKeyInvalue(boolean isZenvitecKeyInvalid){
		mIsZenvitecKeyInvalid = isZenvitecKeyInvalid;
	}

	public void setIsInAppReview(boolean isOn){
		mIsInAppReview = isOn;
	}

	public void setIsLowBalance(boolean isLowBalance){
		mIsLowBalance = isLowBalance;
	}

	public void setLimitCheck(boolean bCheck){
		putBoolean(PREF_TEMP_BOOL_LIMIT_CHECK, bCheck);
	}

	public void setLiveCheckManagerStartLastTime(long timemillis) {
		putLong("LiveCheckManagerStartLastTime", timemillis);
	}

	public void setLoadManagerStartLastTime(long timemillis) {
		putLong("LoadManagerStartLastTime", timemillis);
	}

	public void setLocationAgree(boolean isAgree){
		putBoolean("LocationAgree", isAgree);
	}
	
	public void setPaycoStartLastTime(long timemillis) {
		putLong("PaycoStartLastTime", timemillis);
	}
	
	public void setRecentTime(long nTime){
		putLong("RecentTime", nTime);
	}
	
	public void setSelectedTmCode(String tmCode) {
		putString(PREF_TEMP_STRING_SELECTED_TM_CODE, tmCode);
	}

	public void setSimeplesetupStartLastTime(long timemillis){
		putLong("SimplesetupStartLastTime", timemillis);
	}

	public void setTpoStartLastTime(long timemillis){
		putLong("TpoStartLastTime", timemillis);
	}
}
