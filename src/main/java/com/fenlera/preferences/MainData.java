/*
 * Stores main-screen state in the private file "pref.main" through one shared instance. The state
 * covers display density, a menu drawer value, tutorial and intro values, the current activity
 * name, a day string, an in-app review time, an auto-registration value and card registration
 * fields from a DCRG0003 response. Most methods pass straight through to the inherited typed get
 * and put calls under the key constants. The exception is bStartBanner, which lives only in memory
 * on the instance and is never persisted. isCardInfo and isDeductionYn turn strings saved by
 * setCardData into booleans.
 */
package com.fenlera.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.zenvitec.buzzscreen.bridge.LogHelper;
import com.fenlera.kscc.sslio.dto.response.DCRG0003ResponseDTO;

public class MainData extends TmoneyPreferences {

    private final String TAG                    = MainData.class.getSimpleName();

    private final String PREF_MAIN              = "pref.main";

    private final String PREF_MAIN_FLT_DPI                  = "MainDpi";
    private final String PREF_MAIN_INT_MENUDRAWER           = "MainMenuDrawerLayerNew";
    private final String PREF_MAIN_BOOL_ACTIVITY            = "MainActivity";
    private final String PREF_MAIN_STR_ACTIVITYNAME         = "ActivityName";
    /**
     * Despite the INT in its name, setMainDay and getMainDay store and read this key as a string.
     */
    private final String PREF_MAIN_INT_TODAY                = "today";
    private final String PREF_MAIN_INT_PRE_TUTORIAL         = "PreTutorial";
    private final String PREF_MAIN_INT_POST_TUTORIAL        = "PostTutorial";
    private final String PREF_MAIN_INT_INTRO                = "IntroGuide";
    private final String PREF_MAIN_IN_APP_REVIEW_EXECUTE    = "InAppReviewExecute";

    /**
     * Held only in memory. It starts true for each newly constructed MainData and is not restored
     * from the file.
     */
    private boolean     bStartBanner = true;

    private static MainData   mInstance   = null;


    /**
     * Public, so instances beyond the singleton can be made. Each opens the same "pref.main" file
     * but keeps its own bStartBanner.
     */
    public MainData(Context appContext) {

        super(appContext);

        mContext = appContext;

        mSharedPreferences = mContext.getSharedPreferences(PREF_MAIN, Context.MODE_PRIVATE);

    }

    /**
     * Creates the instance on the first call. Later calls ignore the context and return the same
     * object.
     */
    public static synchronized MainData getInstance(Context context) {

        if(mInstance == null){

            synchronized (MainData.class){
                if(mInstance == null)
                    mInstance = new MainData(context);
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
            mInstance = new MainData(context);
        }
    }

    public String getActivityName() { return getString(PREF_MAIN_STR_ACTIVITYNAME); }

    public int getIdAutoReg() {
        return getInt("IDReg");
    }

    public long getInAppReviewExecute() {
        return getLong(PREF_MAIN_IN_APP_REVIEW_EXECUTE);
    }

    public int getIntro() {return getInt(PREF_MAIN_INT_INTRO);}

    public boolean getMainActivity() { return getBoolean(PREF_MAIN_BOOL_ACTIVITY); }

    public String getMainDay() { return getString(PREF_MAIN_INT_TODAY); }

    public float getMainDpi() { return getFloat(PREF_MAIN_FLT_DPI); }

    public int getMenuDrawer() {return getInt(PREF_MAIN_INT_MENUDRAWER);}

    public int getPostTutorial() {return getInt(PREF_MAIN_INT_POST_TUTORIAL);}

    public int getPreTutorial() {return getInt(PREF_MAIN_INT_PRE_TUTORIAL);}

    private static final String PREF_DCRG3_STR_RGT_DTM = "Dcrg3RgtDtm";

    private static final String PREF_DCRG3_STR_CARD_TYP_CD = "Dcrg3CardTypCd";

    private static final String PREF_DCRG3_STR_DEDUCTION_REG = "Dcrg3DeductionReg";
    private static final String PREF_DCRG3_STR_DEDUCTION_DTM = "Dcrg3DeductionDtm";

    private static final String PREF_DCRG3_STR_DISCOUNT_REG = "Dcrg3DiscountReg";
    private static final String PREF_DCRG3_STR_DISCOUNT_DTM = "Dcrg3DiscountDtm";

    private static final String PREF_DCRG3_STR_DENO_CD = "Dcrg3DenoCd";


    /**
     * True for any non-empty stored discount-registration flag, including "N". Only a null or
     * empty value gives false.
     */
    public boolean isCardInfo(){
        return !TextUtils.isEmpty(getString(PREF_DCRG3_STR_DISCOUNT_REG));
    }

    /**
     * Only the exact string "Y" gives true. A null value, "y" or "N" all give false.
     */
    public boolean isDeductionYn(){
        return TextUtils.equals(getString(PREF_DCRG3_STR_DEDUCTION_REG), "Y");
    }

    public boolean isStartBanner() {return bStartBanner;}

    public void setActivityName(String strActivityName) {
         putString(PREF_MAIN_STR_ACTIVITYNAME, strActivityName );
    }

    public static final String TAG_NFILTER = "NFilter";

    /**
     * Stores the literal TAG_NFILTER value so that a later getActivityName result can be compared
     * against it.
     */
    public void setActivityNameNfilter() { putString(PREF_MAIN_STR_ACTIVITYNAME, TAG_NFILTER ); }

    /**
     * dcrgDto and its getResponse() must be non-null. Each call overwrites all five card keys, and
     * the two registration flags written here are the ones isCardInfo and isDeductionYn check.
     */
    public void setCardData(DCRG0003ResponseDTO dcrgDto){

        putString(PREF_DCRG3_STR_DEDUCTION_REG, dcrgDto.getResponse().getInttRgtYn()); //이용(적립)여부 등록여부

        putString(PREF_DCRG3_STR_DISCOUNT_DTM, dcrgDto.getResponse().getDcRgtDtm()); //할인권 등록 일시

        putString(PREF_DCRG3_STR_DISCOUNT_REG, dcrgDto.getResponse().getDcRgtYn()); //할인권 등록여부 카드정보 등록여부

        putString(PREF_DCRG3_STR_CARD_TYP_CD, dcrgDto.getResponse().getPlCd()); //카드유형코드 카드종류

        putString(PREF_DCRG3_STR_DENO_CD, dcrgDto.getResponse().getNtknCd()); //권종코드

    }

    public void setIdAutoReg(int nIDAutoReg) {
        putInt("IDReg", nIDAutoReg);
    }

    /**
     * Saves the current wall-clock time in milliseconds, which getInAppReviewExecute later
     * returns.
     */
    public void setInAppReviewExecute() {
        long currentTime = System.currentTimeMillis();
        LogHelper.d(TAG, "setInAppReviewExecute:" + currentTime);
        putLong(PREF_MAIN_IN_APP_REVIEW_EXECUTE, currentTime);
    }

    public void setIntro(int nIntro) {
        putInt(PREF_MAIN_INT_INTRO, nIntro);
    }

    public void setMainActivity(boolean bMain) {
        putBoolean(PREF_MAIN_BOOL_ACTIVITY, bMain);
    }

    public void setMainDay(String strMainDay) {
        putString(PREF_MAIN_INT_TODAY, strMainDay);
    }

    public void setMainDpi(float fDpi) {
        putFloat(PREF_MAIN_FLT_DPI, fDpi);
    }

    public void setMenuDrawer(int nMenu) {
        putInt(PREF_MAIN_INT_MENUDRAWER, nMenu);
    }

    public void setPostTutorial(int nPost) {
        putInt(PREF_MAIN_INT_POST_TUTORIAL, nPost);
    }

    public void setPreTutorial(int nPre) {
        putInt(PREF_MAIN_INT_PRE_TUTORIAL, nPre);
    }

    /**
     * Only changes the in-memory flag. A new instance starts from true again.
     */
    public void setStartBanner(boolean bStart) {
        bStartBanner = bStart;
    }


}
