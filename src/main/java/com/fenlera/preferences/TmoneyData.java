/*
 * Keeps the app's card, payment, partner and user settings in one private SharedPreferences file,
 * reached through a lazily created singleton built on the get and put helpers of
 * TmoneyPreferences. Device identifiers, card and serial numbers and the user number are stored
 * encrypted with an AES or DES key. Those keys are themselves stored encrypted through
 * CryptoByKeyStore and cached in static fields, and the encrypted accessors depend on keys written
 * by setSetupInfoKeyStore. The constructor moves values out of two older preference files, and
 * setTmoneyData copies a server response into the file in one commit. Most other methods are
 * accessors, or derive decisions such as platform type, partner, charge eligibility, fee and
 * outbound URLs from the stored codes and a card_list.json catalogue.
 */
package com.fenlera.preferences;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.soldarix.io.dto.Result2UDTO;
import com.soldarix.utils.helper.AppInfoHelper;
import com.soldarix.utils.helper.ByteHelper;
import com.soldarix.utils.helper.CryptoByKeyStore;
import com.soldarix.utils.helper.CryptoHelper;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.StringHelper;
import com.fenlera.R;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.BillingConstants;
import com.fenlera.constants.ServerConstants;
import com.fenlera.content.FileManagerTask;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardList;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.ota.utility.OtaUtility;
import com.fenlera.svc.gift.dto.GiftRecentPerson;
import com.fenlera.svc.widget.WidgetProvider_2x1;
import com.fenlera.svc.widget.WidgetProvider_3x1;
import com.fenlera.svc.widget.WidgetProvider_3x2;
import com.fenlera.view.Utils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class TmoneyData extends TmoneyPreferences {
    private final String TAG = TmoneyData.class.getSimpleName();
    /**
     * Single shared instance; volatile so the double-checked creation in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile TmoneyData mInstance;

    /** 설정 정보 */
    private static final String DEFAULT_CARD_NO = "0000000000000000";
    /**
     * Name of the preference file that the editor-based methods and the direct mSharedPreferences
     * reads work against.
     */
    private static final String PREF_TMONEY = "pref.tmoney";
    /**
     * Plaintext keys from before encryption; setSetupInfoKeyStore copies any non-empty value to
     * the matching KEYSTORE_ key and blanks the old entry.
     */
    private static final String PREF_TMONEY_STR_CARD_NO = "TmoneyCardNo";
    private static final String PREF_TMONEY_STR_SERIAL_NO = "TmoneySerialNo";
    private static final String PREF_TMONEY_STR_TEL_NO = "TmoneyTelNo";
    private static final String PREF_TMONEY_STR_USER_NO = "TmoneyUserNo";

    /**
     * Agent identifier keys of the same plaintext kind, moved the same way by
     * setSetupInfoKeyStore.
     */
    private static final String PREF_AGENT_STR_SERIAL_NO = "AgentSerialNo";
    private static final String PREF_AGENT_STR_TEL_NO = "AgentTelNo";
    private static final String PREF_AGENT_STR_IMEI = "AgentImei";
    private static final String PREF_AGENT_STR_SUBSCRIBER_ID = "AgentSubscriberId";

    /**
     * Holds a Y/N string; isPayment and getNeedJoin treat only an exact "Y" as set.
     */
    private static final String PREF_TMONEY_STR_PAYMENT = "TmoneyPayment";
    private static final String PREF_TMONEY_STR_AFLT_STUP_YN = "TmoneyAfltStupYn";	// 제휴사 가입 여부
    private static final String PREF_TMONEY_STR_SEL_CHIP = "TmoneySelChip";
    private static final String PREF_TMONEY_STR_USER_CODE = "TmoneyUserCode";
    private static final String PREF_TMONEY_STR_PLATFORM = "TmoneyPlatform";
    private static final String PREF_TMONEY_STR_MODEL = "TmoneyModel";
    private static final String PREF_TMONEY_STR_BL = "TmoneyBL";
    private static final String PREF_TMONEY_STR_PAY_METHOD = "GarsaToMethod";
    private static final String PREF_TMONEY_STR_JOIN_CARD = "TmoneyJoinCard";
    private static final String PREF_TMONEY_STR_CRCM_CD = "TmoneyCrcmCd";
    private static final String PREF_TMONEY_STR_AUTO_BASE_AMOUNT = "TmoneyAutoBaseAmount";
    private static final String PREF_TMONEY_STR_AUTO_LOAD_AMOUNT = "TmoneyAutoLoadAmount";
    private static final String PREF_TMONEY_INT_COUNT = "TmoneyCount";
    /**
     * Read with a default of -2 so callers can tell an unset remaining count from a stored zero;
     * the constructor seeds it from the legacy daily count.
     */
    private static final String PREF_TMONEY_INT_ONEDAY_LIMIT_REMAIN_COUNT = "TmoneyOneDayLimitRemainCount";
    private static final String PREF_TMONEY_INT_ONEDAY_MAX_REMAIN_COUNT = "TmoneyOneDaymMaxCount";
    private static final String PREF_TMONEY_STR_TAG_DATE = "TmoneyTagDate";
    private static final String PREF_TMONEY_BOOL_VERCHK = "TmoneyVerCheck";
    private static final String PREF_TMONEY_INT_GIFT_SEND = "TmoneyGiftSend";
    private static final String PREF_TMONEY_INT_GIFT_RECV = "TmoneyGiftRecv";
    private static final String PREF_TMONEY_BOOL_PYMSTUP_YN = "TmoneyPymStupYn"; // 결제정보설정여부
    private static final String PREF_TMONEY_BOOL_TMONEY_YN = "TmoneyTmoneyYn";	// 교통카드 가입 여부
    private static final String PREF_TMONEY_STR_APP_PWD = "TmoneyAppPassword";					  // 앱 비밀번호
    private static final String PREF_TMONEY_STR_TELECOM_EXPENTION = "TmoneyTelecomExpention";	// 통신사 확장자
    private static final String PREF_TMONEY_BOOL_AUTO_LOAD_ENABLED = "TmoneyAutoLoadEnabled";	// 자동충전사용여부
    private static final String PREF_TMONEY_STR_USER_SEX = "TmoneyUserSex";									// 회원 성별
    private static final String PREF_TMONEY_INT_USER_AGE = "TmoneyUserAge";									// 회원 나이
    private static final String PREF_TMONEY_STR_USER_BIRTH = "TmoneyUserBirth";									// yyyyMMdd
    private static final String PREF_TMONEY_STR_USER_REGION = "TmoneyUserRegion";							// 회원 지역
    private static final String PREF_TMONEY_STR_VERSION_CHECK = "TmoneyVersionCheck";						// 앱 버전 체크
    private static final String PREF_TMONEY_INT_SIMPLE_SETUP_GIFT_RECV = "TmoneySimpleSetupGiftRecv";		// 간편설정일 때 선물받기 갯수 별도 관리
    private static final String PREF_TMONEY_BOOL_EZPAY_YN = "TmoneyEzPayYn";	// 교통카드 EZPay 가입 여부

    private static final String PREF_TMONEY_STR_LOCKER_TERMS = "TmoneyLockerTerms";	// 사물함서비스 약관동의 여부
    private static final String PREF_TMONEY_STR_NEW_AD_UPDATE_TIME = "TmoneyNewAdUpdateTime";	// new 가운데 광고 업데이트 타임
    private static final String PREF_TMONEY_BOOL_LOCKER_NOTI = "TmoneyLockerNotiYn";	// 사물함 알림 켜짐 여부
    private static final String PREF_TMONEY_STR_MVNO = "TmoneyMvno";	// 회선 이통사
    private static final String PREF_TMONEY_STR_INSC_TERMS = "TmoneyInscYn";	// 가입약관 정보
    private static final String PREF_TMONEY_USR_USE_LTN_CD = "TmoneyUsrUseLtnCd";
    /**
     * Holds a list of at most five recipient phone numbers, maintained by setGiftRecent.
     */
    private static final String PREF_TMONEY_GIFT_RECENT_LIST = "TmoneyGiftRecentList";

    private static final String PREF_TMONEY_BOOL_INTRO_AGREE = "TmoneyIntroAgree"; // 인트로 정보(결제method, 충전카드, 직불정보강제) 입력여부
    private static final String PREF_TMONEY_INT_LAST_BALANCE = "TmoneyLastBalance"; //최종 잔액
    private static final String PREF_TMONEY_INT_LAST_POINT = "TmoneyLastPoint"; //최종 포인트
    private static final String PREF_TMONEY_STR_AFLT_CD = "TmoneyAfltCd"; //제휴사 코드
    private static final String PREF_TMONEY_STR_PPY_DPY_DVS_CD = "ppyDpyDvsCd"; // 선불후불 여부
    private static final String PREF_TMONEY_STR_AFLT_NAME = "TmoneyAfltName"; //제휴사 명칭
    private static final String PREF_TMONEY_STR_AFLT_PCKG_NAME = "TmoneyAfltPckgName"; //제휴사 패키지명
    private static final String PREF_TMONEY_STR_AFLT_ST_SCHME = "TmoneyAfltSttSchmCtt"; //제휴사 이용 url
    private static final String PREF_TMONEY_STR_AFLT_CHG_SCHME = "TmoneyAfltChgSchmCtt"; //제휴사 충전 url
    private static final String PREF_TMONEY_STR_AFLT_CNCN_SCHME = "TmoneyAfltCncnSchmCtt"; //제휴사 해지 url
    private static final String PREF_TMONEY_STR_CRDDT_CHEC_DVS_CD = "TmoneyCrdtChecDvsCd";

    /**
     * Prefix for setup values; getSetupInfo and setSetupInfo append the setup code directly with
     * no separator, so two codes must not produce the same key once concatenated.
     */
    private static final String PREF_TMONEY_SETUP_INFO = "TmoneySetupInfo";

    /**
     * Base name for per-check timestamp keys, formed as this name, an underscore and the check
     * code.
     */
    private static final String PREF_TMONEY_STR_APP_LOG_APPSUIT = "APP_LOG_APPSUIT"; // 앱수트 검사 결과
    private static final String PREF_TMONEY_STR_APP_LOG_APPSUIT_DATE = "APP_LOG_APPSUIT_DATE"; // 앱수트 검사 날짜
    private static final String PREF_AUTH_VRFC_YN = "TmoneyAuthVrfcYn"; // 휴대폰 본인인증 여부
    private static final String PREF_AUTH_USER_BIRTH = "TmoneyAuthVrfcBirth"; // 휴대폰 본인인증 생년월일
    private static final String PREF_AUTH_USER_GENDER = "TmoneyAuthVrfcGender"; // 휴대폰 본인인증 성별
    private static final String PREF_AUTH_USER_FOREIGN = "TmoneyAuthVrfcForeign"; // 휴대폰 본인인증 여부 (내외국인)
    private static final String PREF_LMT_UP_YN = "TmoneyLmtUpYn"; // 한도 상향 가능 여부
    private static final String PREF_TMONEY_STR_ATTEND_PUSH_TIME = "TmoneyAttendPushTime";
    private static final String PREF_TMONEY_STR_ATTEND_PUSH_AGREE = "TmoneyAttendPushAgree";
    private static final String PREF_POSTPAID_CARD_TYPE_CD = "PostPaidCardTypeCd";

    // 이전 preference 키
    private static final String PREF_TMONEY_OLD = "TMONEY";
    /**
     * Keys inside the older TMONEY preference file, read once by the constructor and copied under
     * the current names.
     */
    private static final String TMONEY_USER_NO = "USER_NO";
    private static final String TMONEY_BL = "BL";
    private static final String TMONEY_PAY_METHOD = "PAY_METHOD";
    private static final String TMONEY_JOIN_CARD = "JOIN_CARD";
    private static final String TMONEY_COUNT = "DAILY_COUNT";
    private static final String TMONEY_AUTO_BASE_AMOUNT = "TMONEY_AUTO_BASE_AMOUNT";
    private static final String TMONEY_AUTO_LOAD_AMOUNT = "TMONEY_AUTO_LOAD_AMOUNT";
    private static final String TMONEY_GIFT_RECV = "TMONEY_GIFT_RECV";
    private static final String TMONEY_TELECOM_EXPENTION = "TELECOM";
    /**
     * Despite the heading above, these keys live in the current file and back the refund,
     * referrer, card-user and home-card accessors.
     */
    private static final String PREF_MY_DISCOUNT_LIMIT = "DISCOUNT_LIMIT";	// 환급 잔액(제외 잔액)
    private static final String PREF_REFERRER_CHECK = "REFERRER_CHECK";	// 리퍼러 체크
    private static final String PREF_CARD_USER = "CARD_USER";	// 디폴트카드 설정 여부
    private static final String PREF_HOME_CARD_DEFAULT = "HOME_CARD_DEFAULT"; //홈 카드이미지 디폴트 출력


    /**
     * Stored as plain text, unlike the user number kept under KEYSTORE_TMONEY_STR_USER_NO.
     */
    private static final String TMONEY_MEMBER_NUMBER = "TMONEY_MEMBER_NUMBER";

    //keyStore
    private final String KEYSTORE_DES_KEY = "KeyStoreDES";
    /**
     * Both key entries hold a hex key string encrypted by CryptoByKeyStore; getKeyStoreAES and
     * getKeyStoreDES decrypt, convert and cache them.
     */
    private final String KEYSTORE_AES_KEY = "KeyStoreAES";

    /**
     * The setters AES-encrypt values stored under these keys; getCardNumber additionally accepts a
     * raw value of exactly 16 characters.
     */
    private final String KEYSTORE_TMONEY_STR_CARD_NO = "KeyStoreTmoneyCardNo";
    private final String KEYSTORE_TMONEY_STR_SERIAL_NO = "KeyStoreTmoneySerialNo";

    /**
     * Agent identifiers, AES-encrypted by the setAgent methods; the Crypt getters hand back the
     * stored ciphertext unchanged.
     */
    private final String KEYSTORE_AGENT_STR_SERIAL_NO = "KeyStoreAgentSerialNo";
    private final String KEYSTORE_AGENT_STR_TEL_NO = "KeyStoreAgentTelNo";
    private final String KEYSTORE_AGENT_STR_IMEI = "KeyStoreAgentImei";
    private final String KEYSTORE_AGENT_STR_SUBSCRIBER_ID = "KeyStoreAgentSubscriberId";

    /**
     * setUserNo encrypts the user number with DES, while the last tel number and last card number
     * use AES.
     */
    private final String KEYSTORE_TMONEY_STR_USER_NO = "KeyStoreTmoneyUserNo";
    private final String KEYSTORE_TMONEY_STR_TEL_NO = "KeyStoreTmoneyTelNo";
    private final String KEYSTORE_TMONEY_LAST_CARD_NO = "KeyStoreLastCardNo";
    /**
     * Stored as plain text even though it sits among the KEYSTORE_ names.
     */
    private final String PREF_TMONEY_LAST_TELECOM = "TmoneyLastTelecom";
    private final String TMONEY_APPSUIT_CHK = "TMONEY_APPSUIT_CHK";


	/**
	 * Selects the condition isPostPaidPlatform(EPLATFORM_TYPE) tests; each value first requires
	 * the postpaid code, and the REGI_CARD values also require a stored card company code.
	 */
	public enum EPLATFORM_TYPE {
		TYPE_TMONEY_AF,				// 선불/후불
		TYPE_TMONEY_PARTNER_AF,		// 제휴사
		TYPE_TMONEY_AF_REGI_CARD,				// 카드 등록 후
		TYPE_TMONEY_PARTNER_AF_REGI_CARD,		// 제휴사 카드등록 후.
	}

    /** 생성자 */
    private TmoneyData(Context context) {
        super(context);
        mContext = context;
        // The file opened here is read directly by methods such as getOneDayLimitRemainCount and
        // written by the editor-based methods below.
        mSharedPreferences = mContext.getSharedPreferences(PREF_TMONEY, Context.MODE_PRIVATE );

        // Detects the legacy TMONEY file by its path in the shared_prefs folder of the app's data
        // directory.
        File tmoneyFile = new File(mContext.getFilesDir().getParent() + "/shared_prefs/TMONEY.xml");

        LogHelper.d(TAG, "tmoneyFile.exists():" + tmoneyFile.exists());
        //TMONEY_OLD 정보가 있으면 해당 정보를 읽어와서 신규 preference에 넣어 초기화 하기
        if(tmoneyFile.exists()){
            String strPlatform = getString(PREF_TMONEY_STR_PLATFORM);
            LogHelper.d(TAG, "platform:" + strPlatform);
            // Copies only when the current file has no platform value, so existing data is never
            // overwritten; the legacy user number goes to the keystore key as stored, without
            // encryption, and the legacy file is deleted whether or not anything was copied.
            if(TextUtils.isEmpty(strPlatform)){

                SharedPreferences oldPreference = mContext.getSharedPreferences(PREF_TMONEY_OLD, Context.MODE_PRIVATE );

                //티머니 데이터 이관
                putString(KEYSTORE_TMONEY_STR_USER_NO , oldPreference.getString(TMONEY_USER_NO, ""));
                putString(PREF_TMONEY_STR_BL , oldPreference.getString(TMONEY_BL, ""));
                putString(PREF_TMONEY_STR_PAY_METHOD , oldPreference.getString(TMONEY_PAY_METHOD, ""));
                putString(PREF_TMONEY_STR_JOIN_CARD , oldPreference.getString(TMONEY_JOIN_CARD, ""));
                // The legacy daily count seeds both the general count and the one-day remaining
                // count.
                putInt(PREF_TMONEY_INT_COUNT , oldPreference.getInt(TMONEY_COUNT, 0));
                putInt(PREF_TMONEY_INT_ONEDAY_LIMIT_REMAIN_COUNT , oldPreference.getInt(TMONEY_COUNT, 0));
                putString(PREF_TMONEY_STR_AUTO_BASE_AMOUNT , oldPreference.getString(TMONEY_AUTO_BASE_AMOUNT, ""));
                putString(PREF_TMONEY_STR_AUTO_LOAD_AMOUNT , oldPreference.getString(TMONEY_AUTO_LOAD_AMOUNT, ""));
                putInt(PREF_TMONEY_INT_GIFT_RECV , oldPreference.getInt(TMONEY_GIFT_RECV, 0));
                putString(PREF_TMONEY_STR_TELECOM_EXPENTION , oldPreference.getString(TMONEY_TELECOM_EXPENTION, ""));

                // The old preferences are emptied with a synchronous commit before the file itself
                // is deleted below.
                SharedPreferences.Editor editor = oldPreference.edit();
                editor.clear();
                editor.commit();

            }

            boolean isDeleted = tmoneyFile.delete();
            LogHelper.d(TAG, "isDelete:" + isDeleted);
        }

        // The second legacy file only contributes the auto-charge flag; it is cleared and deleted
        // whenever it still exists at construction.
        File userinfoFile = new File(mContext.getFilesDir().getParent() + "/shared_prefs/userinfo.xml");
        if(userinfoFile.exists()) {
            SharedPreferences oldPreference = mContext.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
            putBoolean(PREF_TMONEY_BOOL_AUTO_LOAD_ENABLED, oldPreference.getBoolean("auto_charge_enabled", false));

            SharedPreferences.Editor editor = oldPreference.edit();
            editor.clear();
            editor.commit();

            boolean isDeleted = userinfoFile.delete();
            if(isDeleted){
                LogHelper.d(TAG, "userinfoFile File Deleted");
            }
        }
    }
    /**
     * Static, so the decoded key is shared by every reader in the process; replaced by
     * setSetupInfoKeyStore when new keys arrive.
     */
    private static void setCachedKeyStoreAES(byte[] keystore) {
        cachedKeyStoreAES = keystore;
    }

    /**
     * Null until the first getKeyStoreAES call or a key update in setSetupInfoKeyStore.
     */
    private static byte[] cachedKeyStoreAES;

    private byte[] getCachedKeyStoreAES() {
        return cachedKeyStoreAES;
    }

    private static void setCachedKeyStoreDES(byte[] keystore) {
        cachedKeyStoreDES = keystore;
    }
    /**
     * Null until the first getKeyStoreDES call or a key update; kept apart from the AES cache.
     */
    private static byte[] cachedKeyStoreDES;

    private byte[] getCachedKeyStoreDES() {
        return cachedKeyStoreDES;
    }

    /**
     * 수수료값을 가져온다.
     * @param strCrdtChecDvsCd 신용카드/체크카드 구분 코드
     * @param strCrcmCd 카드사 코드
     * @return 수수료 값
     */
    private String getFee( String strCrdtChecDvsCd, String strCrcmCd, List<CardGroup> cardArray ) {
        // 신용카드일때
        if( TextUtils.equals( strCrdtChecDvsCd, CodeConstants.CARD_TYPE_CREDIT ) ) {
            // Credit-type codes are matched only against each group's credit card entry and
            // check-type codes only against its check card entry; groups lacking that entry are
            // skipped, and any other type code, or no match, yields null.
            for( int i = 0; i < cardArray.size(); i++ ) {
                if (cardArray.get(i).getCreditcard() != null && TextUtils.equals( strCrcmCd, cardArray.get(i).getCreditcard().getCode() ))
                    return cardArray.get(i).getCreditcard().getFee();
            }
        }
        // 체크카드일때
        else if( TextUtils.equals( strCrdtChecDvsCd, CodeConstants.CARD_TYPE_CHECK ) ) {
            for( int i = 0; i < cardArray.size(); i++ ) {
                if (cardArray.get(i).getCheckcard() != null && TextUtils.equals( strCrcmCd, cardArray.get(i).getCheckcard().getCode() ))
                    return cardArray.get(i).getCheckcard().getFee();
            }
        }

        return null;
    }

    /*
     * 단일 instance get 메서드
     * @param context
     */
    public static TmoneyData getInstance( Context context ) {
        // Double-checked locking: the unlocked test keeps later calls cheap and the locked test
        // stops two threads from both constructing. Only the first caller's context is retained;
        // later context arguments are ignored.
        if ( mInstance == null ) {
            synchronized (TmoneyData.class) {
                if ( mInstance == null ) {
                    mInstance = new TmoneyData( context );
                }
            }
        }
        return mInstance;
    }

    /**
     * Substring test anywhere in the URL against two fixed hosts; getPushOutlinkUrl uses it to
     * choose the encrypted-number branch.
     */
    private boolean isPushOutlinkUrl(String url) {
        boolean isUrl = false;
        if ( url.indexOf("event.cardpay.example") > -1) {
            isUrl = true;
        } else if ( url.indexOf("203.0.113.77") > -1 ) {
            isUrl = true;
        }
        return isUrl;
    }

    /**
     * Writes through the setters, which encrypt the empty input rather than removing the entries;
     * the agent tel number is not cleared here.
     */
    public void clearAgentData() {
        setAgentSimSerial("");
        setAgentImei("");
        setAgentSubscriberId("");
    }

    /** 구글 계정 정보 인코딩하여 가져오기 */
    public String getAccountsEncoding( Context context ) {
        AccountManager accountManager = AccountManager.get( context );
        Account[] accounts = accountManager.getAccounts();
        String possibleEmail = "";

        // Keeps only accounts of type com.google, joined by commas in the order AccountManager
        // returns them, e.g. accounts first and second give "first,second".
        for (Account account : accounts) {
            if ( account.type.equals("com.google") ) {
                    if ( ! possibleEmail.equals("") ) {
                        possibleEmail += ",";
                    }
                    possibleEmail += account.name;
                }
            }

        // Encodes the UTF-8 bytes with NO_WRAP so the result stays on one line; an unsupported
        // charset yields an empty string instead of an exception.
        try { //구글 계정 정보 Base64 인코딩
            possibleEmail = Base64.encodeToString(possibleEmail.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            LogHelper.e( TAG, LogHelper.printStackTraceToString( e ) );
            possibleEmail = "";
        }

        return possibleEmail;
    }
    /** 구글 계정 정보 계산하기 */
    public String getAccountsSHA1( Context context ) {
        AccountManager accountManager = AccountManager.get( context );
        Account[] accounts = accountManager.getAccounts();
        String possibleEmail = "";

        // Builds the same comma-joined account list as getAccountsEncoding, then hashes it instead
        // of encoding it.
        for ( Account account : accounts ) {
            if ( account.type.equals("com.google") ) {
                if ( ! possibleEmail.equals("") ) {
                    possibleEmail += ",";
                }
                possibleEmail += account.name;
            }
        }

        try { //구글 계정 정보 SHA1 해시
            // getBytes() here uses the platform default charset, not an explicit one.
            MessageDigest sh = MessageDigest.getInstance("SHA1");
            sh.update(possibleEmail.getBytes());
            byte byteData[] = sh.digest();

            StringBuffer sb = new StringBuffer();
            for (int i=0; i<byteData.length; i++) {
                // Each byte is masked to 0..255 and appended with no zero padding, so 0x0a
                // contributes "a" rather than "0a" and the result can be shorter than 40 hex
                // digits.
                sb.append(Integer.toHexString(byteData[i]&0xff));
            }

            possibleEmail = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            LogHelper.e( TAG, LogHelper.printStackTraceToString( e ) );
            // A missing SHA1 provider yields an empty string.
            possibleEmail = "";
        }

        return possibleEmail;
    }

    public String getAfltCd() {
        return getString(PREF_TMONEY_STR_AFLT_CD);
    }

    public String getAfltChgSchmCtt() {
        return getString(PREF_TMONEY_STR_AFLT_CHG_SCHME);
    }

    public String getAfltCncnSchmCtt() {
        return getString(PREF_TMONEY_STR_AFLT_CNCN_SCHME);
    }

    public String getAfltName() {
        return getString(PREF_TMONEY_STR_AFLT_NAME);
    }

    public String getAfltPckgNm() {
        return getString(PREF_TMONEY_STR_AFLT_PCKG_NAME);
    }

    public String getAfltSttSchmCtt() {
        return getString(PREF_TMONEY_STR_AFLT_ST_SCHME);
    }

    public String getAgentImei() {
        // Decodes with the cached AES key; the same pattern serves the other agent getters.
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(),getString(KEYSTORE_AGENT_STR_IMEI));
    }

    public String getAgentSimSerial() {
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(), getString(KEYSTORE_AGENT_STR_SERIAL_NO));
    }

    public String getAgentSubscriberId() {
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(), getString(KEYSTORE_AGENT_STR_SUBSCRIBER_ID));
    }

    public String getAgentTelNumber() {
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(),getString(KEYSTORE_AGENT_STR_TEL_NO));
    }

    /**
     * Returns the stored ciphertext as is, with no key lookup or decoding.
     */
    public String getAgentImeiCrypt() {
        return getString(KEYSTORE_AGENT_STR_IMEI);
    }

    public String getAgentSimSerialCrypt() {
        return getString(KEYSTORE_AGENT_STR_SERIAL_NO);
    }

    public String getAgentSubscriberIdCrypt() {
        return getString(KEYSTORE_AGENT_STR_SUBSCRIBER_ID);
    }

    public String getAgentTelNumberCrypt() {
        return getString(KEYSTORE_AGENT_STR_TEL_NO);
    }

    /**
     * Returns the parameter name when isTitle is true and its value otherwise; getConfirmUrl joins
     * the two as name=value.
     */
    public String getAppId(boolean isTitle) {
        return ((isTitle)? "blthAppId" : "01");
    }

    public String getAppPassword() {
        return getString(PREF_TMONEY_STR_APP_PWD);
    }

    public String getAppVersion() {
        // Keeps the first three characters of the version name, e.g. 3.2.1 becomes 3.2; a version
        // name shorter than three characters throws.
        return AppInfoHelper.getAppVersion(mContext).substring(0,3);
    }

    public String getAuthUserBirth() {
        return getString(PREF_AUTH_USER_BIRTH);
    }

    public String getAuthUserForeign() {
        return getString(PREF_AUTH_USER_FOREIGN);
    }

    public String getAuthUserGender() {
        return getString(PREF_AUTH_USER_GENDER);
    }

    public String getAuthVrfcYn() {
        return getString(PREF_AUTH_VRFC_YN);
    }
    public String getAutoBaseAmount() {
        return getString(PREF_TMONEY_STR_AUTO_BASE_AMOUNT);
    }

    public String getAutoLoadAmount() {
        // Empty or missing values become "0" so the parse in getAutoiLoadAmountPostPaid always
        // gets a number.
        String strValue = getString(PREF_TMONEY_STR_AUTO_LOAD_AMOUNT);
        if ( TextUtils.isEmpty(strValue) )
            strValue = "0";

        return strValue;
    }

    public boolean getAutoLoadEnable() {
        return getBoolean(PREF_TMONEY_BOOL_AUTO_LOAD_ENABLED);
    }

    public int getAutoiLoadAmountManwon() {  //후불
        // Integer division by 10000, e.g. 50000 gives 5 and 15000 gives 1.
        return getAutoiLoadAmountPostPaid(getJoinCard()) / 10000;
    }

    public int getAutoiLoadAmountPostPaid() {
        return getAutoiLoadAmountPostPaid(getJoinCard());
    }

    public int getLimiteAmountPostPaid( String crcmCd) {
        List<CardGroup> cardArray = null;

        // Reads the card catalogue on every call; discount groups are searched before non-discount
        // groups, only credit card codes match, and the first match's getLimit(0) is parsed to
        // int.
        String strJson = FileManagerTask.readTextUtf8( mContext, "/card_list.json" );

        try {
            Gson mapper = new Gson();
            CardList mListCardRoot = mapper.fromJson(strJson, CardList.class);

            cardArray = mListCardRoot.getDpcgDiscount();
            for (int i = 0; i < cardArray.size(); i++) {
                if (cardArray.get(i).getCreditcard() != null && TextUtils.equals(crcmCd, cardArray.get(i).getCreditcard().getCode()))
                    return Utils.getParseInt(cardArray.get(i).getCreditcard().getLimit(0) );
            }
            cardArray = mListCardRoot.getDpcgNonDiscount();
            for (int i = 0; i < cardArray.size(); i++) {
                if (cardArray.get(i).getCreditcard() != null && TextUtils.equals(crcmCd, cardArray.get(i).getCreditcard().getCode()))
                    return Utils.getParseInt(cardArray.get(i).getCreditcard().getLimit(0) );
            }
        } catch (Exception e) {
        }


        // Reached on no match or after any exception above, which is swallowed without logging.
        return 0;
    }

    public int getAutoiLoadAmountPostPaid(String crcmCd) {

        int loadAmount = 0;

        // If parsing throws, loadAmount stays 0 and the card limit is used instead.
        try {
            loadAmount = Utils.getParseInt(getAutoLoadAmount());
            LogHelper.d(TAG, "loadAmount:" + loadAmount);
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        // A positive stored amount wins, e.g. stored 30000 returns 30000; zero or an empty store
        // falls back to getLimiteAmountPostPaid for the given card company.
        if (loadAmount > 0) {
            return loadAmount;
        } else {
            return getLimiteAmountPostPaid(crcmCd);
        }
    }

    public String getCardNumber() {

         // A stored value of exactly 16 characters is treated as a plain card number and returned
         // without decoding; any other value goes through AES decoding.
         String encString = getString(KEYSTORE_TMONEY_STR_CARD_NO);
         if(encString!= null  && encString.length() == 16){
             return encString;
         }else{
         String result  = CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(),encString);
         if (!TextUtils.isEmpty(result)) {
         } else {
             // An empty or null decode result falls back to DEFAULT_CARD_NO, so this method never
             // returns null or empty.
             result = DEFAULT_CARD_NO;
         }
         return result;
         }
    }

    /**
     * 회원 약관 html 가져오기 webview url
     *
     * @param type
     * @return
     */
    public String getConfirmUrl(int type) {
        // For type 3 the result is the agreement detail URL followed by ?blthSno=3&blthAppId=01.
        String typeInfo = String.format("?blthSno=%d", type);

        return String.format("%s%s&%s=%s", ServerConfig.getInstance(mContext).getAgreementDetailUrl(), typeInfo,
                getAppId(true), getAppId(false));
    }

    public String getCrcmCd() {
        return getString(PREF_TMONEY_STR_CRCM_CD);
    }

    public String getCrdtChecDvsCd() {
        return getString(PREF_TMONEY_STR_CRDDT_CHEC_DVS_CD);
    }

    // 선불 or 후불 관계없이 카드를 읽어 들인 값,
    public String getCryptoCardNumber() {
        String mCard = getCardNumber();

        LogHelper.i(TAG, ">>>>>mCard:" + mCard);

        // Only a valid card number of exactly 16 characters is DES-encoded; the default number,
        // empty values and other lengths all return DEFAULT_CARD_NO unencoded.
        if (isValidTmoneyCardNo(mCard) && mCard.length() == 16) {
            String encCard = CryptoHelper.setKeyStoreEncodeDES(getKeyStoreDES(),mCard);

            if(mCard != null && mCard.length() >= 16) {
                LogHelper.i(TAG, ">>>>> mCard enc : " + encCard);
                return encCard;
            }
        }

        return DEFAULT_CARD_NO;
    }

    public String getCryptoSimSerialNumber(Context context) {
        try {
            // Any failure reading or encoding the SIM serial yields an empty string.
            String serialNumber = DeviceInfoHelper.getSimSerialNumber(context);
            return CryptoHelper.setKeyStoreEncodeDES(getKeyStoreDES(), serialNumber);
        } catch ( Exception e ) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        return "";
    }

    public String getCryptoTelNumber() {
        String telNo = "";
        try {
            // Reads the live line number rather than a stored one and DES-encodes it; a failure
            // prints the stack trace and returns an empty string.
            telNo = DeviceInfoHelper.getLine1NumberLocaleRemove(mContext);
            telNo = CryptoHelper.setKeyStoreEncodeDES(getKeyStoreDES(), telNo);
            return telNo;
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return "";
    }


    public String getDataTelecome() {
        return Config.getInstance(mContext).getTelecomeMktp();
    }

    public String getDefaultCardNo() {
        return DEFAULT_CARD_NO;
    }

    public String getDeviceIdEncoding( Context context ) {
        String encoding = "";
        try { //단말 ID Base64 인코딩
            // Returns an empty string if UTF-8 is reported unsupported.
            encoding = Base64.encodeToString(
                    DeviceInfoHelper.getDeviceId(context).getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            LogHelper.e( TAG, LogHelper.printStackTraceToString( e ) );
        }

        return encoding;
    }

    public String getDiscountRate() {
        // Returns the raw setup string; getMileageSaveAmount and getMileageDiscountAmount read the
        // same setup code and convert it themselves.
        return getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TMILEAGE_DISCOUNT_PERCENT.getCode( ));
    }

    /**
     * 카드 정보에서 수수료를 가져온다.
     * @return 수수료 값
     */
    public String getFee() {
        String strCrcmCd = getCrcmCd();										// 사용자가 등록한 신용카드/체크카드 코드
        String strCrdtChecDvsCd = getCrdtChecDvsCd(); 						// 사용자가 등록한 신용카드/체크카드 구분자
        // The catalogue JSON is read from storage and parsed on every call.
        String strJson = FileManagerTask.readTextUtf8( mContext, "/card_list.json" );
        // The platform picks which pair of lists is searched; within a pair the lists are tried in
        // order and the first non-empty fee wins.
        boolean isPrePaid = isPrePaidPlatform();               // 선불후불 플랫폼 구분

        try {
            Gson mapper = new Gson();
            CardList mListCardRoot = mapper.fromJson(strJson, CardList.class);

            if( isPrePaid ) {
                // 선불 추천
                String fee = getFee( strCrdtChecDvsCd, strCrcmCd, mListCardRoot.getPrcgRecommender());
                if( !TextUtils.isEmpty( fee ) ) {
                    return fee;
                }
                // 선불 비추천
                fee =  getFee( strCrdtChecDvsCd, strCrcmCd, mListCardRoot.getPrcgNonRecommender());
                if( !TextUtils.isEmpty( fee ) ) {
                    return fee;
                }
            } else {
                // 후불 할인
                String fee =  getFee( strCrdtChecDvsCd, strCrcmCd, mListCardRoot.getDpcgDiscount() );
                if( !TextUtils.isEmpty( fee ) ) {
                    return fee;
                }
                // 후불 비할인
                fee =  getFee( strCrdtChecDvsCd, strCrcmCd, mListCardRoot.getDpcgNonDiscount() );
                if( !TextUtils.isEmpty( fee ) ) {
                    return fee;
                }
            }

        } catch (Exception e) {
            // Parse failures, and a list absent from the catalogue, end here and produce the empty
            // string.
            LogHelper.e( TAG, LogHelper.printStackTraceToString( e ) );
        }
        return "";
    }


    public ArrayList<String> getGiftRecentList() {
        return getList(PREF_TMONEY_GIFT_RECENT_LIST);
    }

    public int getGiftRecv() {
        return getInt(PREF_TMONEY_INT_GIFT_RECV);
    }

    public int getGiftSend() { return getInt(PREF_TMONEY_INT_GIFT_SEND); }

    public String getInscYn() {
        return getString(PREF_TMONEY_STR_INSC_TERMS);
    }

    public boolean getIntroAgree() {
        return getBoolean(PREF_TMONEY_BOOL_INTRO_AGREE);
    }

    public boolean getIsLmtUpY() {
        // Only an exact "Y" counts; null or lowercase gives false.
        return TextUtils.equals(getString(PREF_LMT_UP_YN), "Y");
    }

    public String getJoinCard() {
        return getString(PREF_TMONEY_STR_JOIN_CARD);
    }

    public byte[] getKeyStoreAES(){

        // Returns the cached key when it holds at least one byte; an empty array is treated like
        // null and decrypted again.
        byte[] data = getCachedKeyStoreAES();
        if ( data!=null && data.length > 0 ) {
            return data;
        }
        // Decrypts the stored hex key through CryptoByKeyStore, converts hex to bytes and caches
        // the bytes for later calls.
        String value =  CryptoByKeyStore.decrypt(getString(KEYSTORE_AES_KEY));

        data = ByteHelper.hexStringToByteArray( value );
        setCachedKeyStoreAES(data);

        return data;
    }

    public byte[] getKeyStoreDES(){

        // Same lazy decrypt-and-cache scheme as getKeyStoreAES, with its own static cache.
        byte[] data = getCachedKeyStoreDES();
        if ( data!=null && data.length > 0 ) {
            return data;
        }
        String value =  CryptoByKeyStore.decrypt(getString(KEYSTORE_DES_KEY));

        data = ByteHelper.hexStringToByteArray( value );
        setCachedKeyStoreDES(data);

        return data;
    }

    public int getLastBalance() {
        return getInt(PREF_TMONEY_INT_LAST_BALANCE);
    }

    public String getLastTelNumber() {
        // AES-decoded counterpart of setLastTelNumber; isDifferentTelNo compares it with the live
        // line number.
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(),getString(KEYSTORE_TMONEY_STR_TEL_NO));
    }

    public String getLastTelecom() {
        return getString(PREF_TMONEY_LAST_TELECOM);
    }

    public String getLastTmoneyCardNo() {
        // AES-decoded counterpart of setLastTmoneyCardNo, used by isDifferentTmoneyCard.
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(),getString(KEYSTORE_TMONEY_LAST_CARD_NO));
    }

    public long getLiveCheckCycle(){
        int lifeCheckCycleMin = 0;

        // Postpaid users in the MTMONEY group with a card company code use the postpaid setup
        // value, defaulting to 90 minutes; everyone else uses the prepaid value, defaulting to
        // 300. A zero or negative parsed value takes the default.
        if(isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY, CodeConstants.EMBL_SVC_TYP_CD.POSTPAID) && !TextUtils.isEmpty(getCrcmCd())) {
            lifeCheckCycleMin = Utils.getParseInt(getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.LIVECHECK_CYCLE_POSTPAID.getCode()));
            if (lifeCheckCycleMin<=0) {
                lifeCheckCycleMin = 90;
            }
        }else{
            lifeCheckCycleMin = Utils.getParseInt(getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.LIVECHECK_CYCLE_PREPAID.getCode()));
            if (lifeCheckCycleMin<=0) {
                lifeCheckCycleMin = 300;
            }
        }
        // Minutes become milliseconds in int arithmetic before widening, e.g. 90 gives 5,400,000;
        // the int product stays in range for values up to 35791 minutes.
        return lifeCheckCycleMin * 60* 1000;
    }

    public int getLoadManagerCycle(){
        // 90 minutes in milliseconds, 5,400,000.
        int cycle = 1000 * 60 * 90; // 90분
        return cycle;
    }

    public String getMarketLink() {
        // Builds a store link for the partner package name saved by setTmoneyData; an empty
        // package name leaves the id empty.
        return String.format("market://details?id=%s", getAfltPckgNm());
    }

    /**
     * 회원번호
     */
    public String getMemberNumber() {
        return getString(TMONEY_MEMBER_NUMBER);
    }

    public byte[] getMemberShipData(byte byteIndex) {

        // Five-byte array whose third byte is the caller's index; the other four bytes are fixed.
        return new byte[] {(byte)0x90, (byte)0x78, byteIndex, (byte)0x01, (byte)0x40};
    }

    /**
     * 환급금 구하는거
     * 제휴사 카드 결제시 리워드(제휴사 요율)만 제외해서 리워드금액 소멸
     * @param payAmt : 결제금액
     * @param remainRefundAmt : 잔여환급금액
     * @param mileageRate : 리워드 요율
     * @return
     */
    public int getMileageDiscountAmount( int payAmt, int remainRefundAmt, int mileageRate ) {
        // With nothing left to refund there is nothing to deduct.
        if( remainRefundAmt == 0){
            return 0;
        }
        // calculationAmt is computed by Utils.getRoundValue from payAmt and the stored discount
        // percent, after StringHelper.null2FloatZero converts the setup string.
        int calculationAmt = Utils.getRoundValue(payAmt, StringHelper.null2FloatZero(getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TMILEAGE_DISCOUNT_PERCENT.getCode())) );  		// 모든 제휴사 요율에서 지급할 수 있는 환급금 계산
        int mileageAmt = 0;
        // Both branches reduce to the smallest of mileageRate, remainRefundAmt and calculationAmt,
        // with mileageRate compared as an amount. Example: calculationAmt 100, remainRefundAmt 50
        // and mileageRate 70 give 50; with remainRefundAmt 500 the result is 70.
        if( remainRefundAmt < calculationAmt ) { 				// 환급금이 모든 제휴사 요율에서 지급할 수 있는 환급금보다 낮을경우
            if( mileageRate < remainRefundAmt ) {			// 제휴사 요율이 남은 환급금보다 낮을경우
                mileageAmt = mileageRate;
            }
            else {
                mileageAmt = remainRefundAmt;
            }

        }
        else {
            if( mileageRate >= calculationAmt ) {			// 제휴사 요율이 모든 제휴사 요율에서 지급할 수 있는 환급금보다 높을경우
                mileageAmt = calculationAmt;
            }
            else {
                mileageAmt = mileageRate;
            }
        }
        return mileageAmt;
    }

    /**
     * 			 리워드 적립금 구하는거
     * @param payAmt				결제금액
     * @return
     */
    public int getMileageSaveAmount( int payAmt ) {
        // Same value as calculationAmt in getMileageDiscountAmount, without the refund or rate
        // caps.
        return Utils.getRoundValue(payAmt, StringHelper.null2FloatZero(getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TMILEAGE_DISCOUNT_PERCENT.getCode())) );
    }

    public String getModel() {
        return getString(PREF_TMONEY_STR_MODEL);
    }

    public String getMonthDiscountAmount() {
        return getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TMILEAGE_DISCOUNT_LIMIT.getCode());
    }

    public String getMvno() {
        // Empty or missing values read as CodeConstants.MVNO_X.
        String mvno = getString(PREF_TMONEY_STR_MVNO);
        if (TextUtils.isEmpty(mvno)) {
            mvno = CodeConstants.MVNO_X;
        }
        return mvno;
    }

    public boolean getNeedJoin() {
        // Joining is needed unless both the payment flag and the partner setup flag are exactly
        // "Y".
        return !(isPayment() && isAfltStupYn());
    }

    public boolean getNotifyOnOffLocker(){
        boolean isNotified = false;
        String  strTerm = getString(PREF_TMONEY_STR_LOCKER_TERMS);
        LogHelper.i(TAG, "getStrLockerTerms:" + strTerm);

        boolean isNoti =  getBoolean(PREF_TMONEY_BOOL_LOCKER_NOTI);
        LogHelper.i(TAG, "getNotifyOnOffLocker:" + isNoti);

        // Notification counts as on only when the locker terms are exactly "Y" and the stored flag
        // is true; the flag alone is ignored.
        if("Y".equals(strTerm)){
            if(isNoti){
                isNotified = true;
            }
        }

        return isNotified;
    }

    public int getOneDayLimitRemainCount(){
        // Reads mSharedPreferences directly to supply -2 as the default, distinguishing a
        // never-written count from any stored value.
        int result = mSharedPreferences.getInt(PREF_TMONEY_INT_ONEDAY_LIMIT_REMAIN_COUNT, -2);
        LogHelper.d(TAG, ">>>>>getOneDayLimitRemainCount:" + result);
        return  result;
    }
    public int getOneDayMaxCount(){
        // Same -2 default as getOneDayLimitRemainCount.
        int result = mSharedPreferences.getInt(PREF_TMONEY_INT_ONEDAY_MAX_REMAIN_COUNT, -2);
        LogHelper.d(TAG, ">>>>>getOneDayMaxCount:" + result);
        return result;
    }

    public CodeConstants.EPARTNER_CODE getPartnerCode() {
        String strAfltcd = getAfltCd();

        CodeConstants.EPARTNER_CODE enumPartner = CodeConstants.EPARTNER_CODE.NOT_USE;

        // Linear search of the enum values by code; the first match wins and NOT_USE is returned
        // when nothing matches, including when no code is stored.
        for (int i = 0; i < CodeConstants.EPARTNER_CODE.values().length; i++) {
            CodeConstants.EPARTNER_CODE valueOfEpartner = CodeConstants.EPARTNER_CODE.values()[i];
            if (TextUtils.equals(strAfltcd, valueOfEpartner.getCode())) {
                enumPartner = valueOfEpartner;
                LogHelper.d("PARTNER_PLATE", "getPartnerCode:" + enumPartner.getCode());
                break;
            }
        }

        return enumPartner;
    }

    public Intent getPartnerIntent(Context context, String packageName) {

        // The argument is used as the VIEW URI itself, so it must be a URI string; the two
        // categories let it resolve to browsable activities.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageName));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }

    /** 결제수단 */
    public String getPayMethod() {
        return getString(PREF_TMONEY_STR_PAY_METHOD);
    }

    public String getPostPaidCardTypeCd() {
        return getString(PREF_POSTPAID_CARD_TYPE_CD);
    }

    public String getPpyDpyDvsCd() { // EMBL_SVC_TYP_CD 사용
            return  getString(PREF_TMONEY_STR_PPY_DPY_DVS_CD);
        }

   public CardGroup getPostpaidCardGroup( Context context, String cardCode )
   {

        // Empty codes and the placeholders "XX" and "nu" return null without reading the
        // catalogue; setTmoneyData writes "XX" as the join card when the response has no card
        // company.
        if(cardCode == null || cardCode.isEmpty() || cardCode.equals("XX") || cardCode.equals("nu") ) {
            return null;
        }


       List<CardGroup> mCardArray = null;

       String strJson = FileManagerTask.readTextUtf8( context, "/card_list.json" );

       try {
           Gson gson = new Gson();
           CardList cardList = gson.fromJson(strJson, CardList.class);

           mCardArray = cardList.getDpcgDiscount();
           // Discount groups are searched before non-discount groups; each element has its own
           // try, so an entry without a credit card is logged and skipped instead of ending the
           // search.
           for (int i = 0; i < mCardArray.size(); i++) {
               try {
                   if (TextUtils.equals(cardCode, mCardArray.get(i).getCreditcard().getCode()))
                       return mCardArray.get(i);
               } catch (Exception ex ) {
                   LogHelper.e( TAG, LogHelper.printStackTraceToString( ex ) );
               }
           }
           mCardArray = cardList.getDpcgNonDiscount();
           for (int i = 0; i < mCardArray.size(); i++) {
               try {
                   if (TextUtils.equals(cardCode, mCardArray.get(i).getCreditcard().getCode()))
                       return mCardArray.get(i);
               } catch (Exception ex ) {
                   LogHelper.e( TAG, LogHelper.printStackTraceToString( ex ) );
               }

           }
       } catch (Exception e) {
           LogHelper.e( TAG, LogHelper.printStackTraceToString( e ) );
       }

       return null;
   }

    public String getPrepaidAllianceYN( Context context, String cardCode ) {
        // Defaults to "Y": an empty code, no match, or a failed parse all return it.
        String strInfo = "Y";

        if(cardCode == null || cardCode.isEmpty()) {
            return strInfo;
        }

        List<CardGroup> cardArray = null;

        String strJson = FileManagerTask.readTextUtf8( context, "/card_list.json" );

        try {
            Gson gson = new Gson();
            CardList cardList = gson.fromJson(strJson, CardList.class);

            cardArray = cardList.getPrcgRecommender();
            // Within each group the credit card code is tried before the check card code, each
            // guarded separately so a missing entry skips only that comparison; recommended groups
            // are searched before non-recommended ones.
            for (int i = 0; i < cardArray.size(); i++) {
                try {

                    if (cardCode.equals(cardArray.get(i).getCreditcard().getCode())) {
                        strInfo = cardArray.get(i).getAllianceYn();
                        return strInfo;
                    }
                } catch (Exception ex) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                }
                try {
                    if (cardCode.equals(cardArray.get(i).getCheckcard().getCode())) {
                        strInfo = cardArray.get(i).getAllianceYn();
                        return strInfo;
                    }
                } catch (Exception ex) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                }
            }

            cardArray = cardList.getPrcgNonRecommender();
            for (int i = 0; i < cardArray.size(); i++) {
                try {
                    if (cardCode.equals(cardArray.get(i).getCreditcard().getCode())) {
                        strInfo = cardArray.get(i).getAllianceYn();
                        return strInfo;
                    }
                } catch (Exception ex) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                }
                try {
                    if (cardCode.equals(cardArray.get(i).getCheckcard().getCode())) {
                        strInfo = cardArray.get(i).getAllianceYn();
                        return strInfo;
                    }
                } catch (Exception ex) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(ex));
                }
            }

        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        return strInfo;
    }

    /** 앱 전용 프로토콜 영역 */
    public String getPrifixOutlinkUrl(Context context, String url) {
        try {
            // The custom scheme prefix is 12 characters, so substring(12) leaves the target URL;
            // the DES-encrypted line number is appended as pn, joined with & if the URL already
            // has a query and ? otherwise.
            if ( url.startsWith("mtmoneyinfo:") ) {
                //템플릿 url 예외처리
                String param = "pn="+getCryptoTelNumber();
                StringBuilder sb = new StringBuilder();
                sb.append(url.substring(12));
                sb.append(((url.contains("?"))?"&":"?")).append(param);
                return sb.toString();
            } else {
                // Listed event-page prefixes get version, telecom, the raw line number and the
                // decoded card number appended; any other URL, or an exception, returns null,
                // which callers must handle.
                if ( isPrifixOutlinkUrl(url) ) {
                    String param = "ver="+getAppVersion()+"&tel="+Config.getInstance(context).getTelecom()
                            +"&pn="+getTelNumber()+"&cn="+getCardNumber();
                    StringBuilder sb = new StringBuilder();
                    sb.append(url);
                    sb.append(((url.contains("?"))?"&":"?")).append(param);
                    return sb.toString();
                }
            }
        } catch ( Exception e ) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        return null;
    }

    /** 푸시 링크 영역 */
    public String getPushOutlinkUrl(Context context, String url) {
        try {
            // Push hosts get only the encrypted number; other URLs fall back to the event-page
            // parameters of getPrifixOutlinkUrl, and a URL matching neither returns null.
            if ( isPushOutlinkUrl(url) ) {
                //푸시 url 예외처리
                String param = "pn="+getCryptoTelNumber();
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                sb.append(((url.contains("?"))?"&":"?")).append(param);
                return sb.toString();
            } else {
                if ( isPrifixOutlinkUrl(url) ) {
                    String param = "ver=" + getAppVersion() + "&tel=" + Config.getInstance(context).getTelecom()
                            + "&pn=" + getTelNumber() + "&cn=" + getCardNumber();
                    StringBuilder sb = new StringBuilder();
                    sb.append(url);
                    sb.append(((url.contains("?")) ? "&" : "?")).append(param);
                    url = sb.toString();

                    return url;
                }
            }
        } catch ( Exception e ) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        return null;
    }

    /** 최근 푸시 */
    public String getRecentPush() {
        return getString("RecentPush");
    }

    /** 환급 금액 */
    public int getRefundHistory() {
        return getInt(PREF_MY_DISCOUNT_LIMIT);
    }

    /** 결제 카드사 */
    public int getResIdIntArray(TypedArray cardProperties) {
        // The index comes from getResPosCard; 0 is returned when that slot holds no resource.
        return cardProperties.getResourceId( getResPosCard(), 0 );
    }

    public int getResIdPlatform() {
        return isPostPaidPlatform() ? R.string.CodePostPaidCard : R.string.CodePrePaid;
    }

    /** 결제 카드 포지션 */
    public int getResPosCard() {
        String joinCard = getJoinCard();
        // Maps the stored join card code to a fixed slot of the card resource array; "16" and "18"
        // share slot 7, no code maps to slot 6, and unknown or empty codes give slot 0.
        if( "06".equals( joinCard ) ) {
            return 1;
        } else if( "03".equals( joinCard ) ) {
            return 2;
        } else if( "05".equals( joinCard ) ) {
            return 3;
        } else if( "01".equals( joinCard ) ) {
            return 4;
        } else if( "02".equals( joinCard ) ) {
            return 5;
        } else if( "16".equals( joinCard ) ) {
            return 7;
        } else if( "18".equals( joinCard ) ) {
            return 7;
        } else if( "04".equals( joinCard ) ) {
            return 8;
        } else if( "17".equals( joinCard ) ) {
            return 9;
        } else if( "09".equals( joinCard ) ) {
            return 10;
        }else {

            return 0;
        }
    }

    public String getSelChip() {
        return getString(PREF_TMONEY_STR_SEL_CHIP);
    }

    public String getSendLogDate() {
        return getString(PREF_TMONEY_STR_APP_LOG_APPSUIT_DATE);
    }

    public Long getSendLogTimeAppSuit(String strChkCode) {
        // Key is the base name, an underscore and the check code, the same form
        // setSendLogTimeAppSuit writes.
        return getLong(String.format("%s_%s", PREF_TMONEY_STR_APP_LOG_APPSUIT, strChkCode));
    }

    public String getSerialNumber() {
        return CryptoHelper.setKeyStoreDecodeAES(getKeyStoreAES(),getString(KEYSTORE_TMONEY_STR_SERIAL_NO));
    }


    public String getSetupInfo(String strSetupCode) {
        // Key is PREF_TMONEY_SETUP_INFO immediately followed by the code, matching setSetupInfo.
        return getString( String.format( "%s%s", PREF_TMONEY_SETUP_INFO, strSetupCode ) );
    }

    public int getSimpleSetupCycle(){
        // 60 minutes in milliseconds, 3,600,000.
        int cycle = 60 * 60 * 1000; // 60분
        return cycle;
    }

    public int getSimpleSetupGiftRecv() { return getInt(PREF_TMONEY_INT_SIMPLE_SETUP_GIFT_RECV); }

    public String getStrAttendPush() {
        return getString(PREF_TMONEY_STR_ATTEND_PUSH_AGREE);
    }

    public String getStrAttendPushTime() {
        return getString(PREF_TMONEY_STR_ATTEND_PUSH_TIME);
    }

    public String getStrNewAdUpdateTime() {
        String  strNewTupdate = "";
        strNewTupdate = getString(PREF_TMONEY_STR_NEW_AD_UPDATE_TIME);
        return strNewTupdate;
    }

    public String getTagDate() {
        return getString(PREF_TMONEY_STR_TAG_DATE);
    }

    public String getTelNumber() {
        // Reads the device line number live on each call; nothing is stored.
        return DeviceInfoHelper.getLine1NumberLocaleRemove(mContext);
    }

    public String getTelecomExpention() {
        return getString(PREF_TMONEY_STR_TELECOM_EXPENTION);
    }	// 통신사 확장자

    public boolean getTmoneyYn() {
        return getBoolean(PREF_TMONEY_BOOL_TMONEY_YN);
    }

    public String getTpoApDc() {
        return getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.TPO_CODE.getCode());
    }


    public int getUnReceivedGiftCount() {
        // Adds the locally stored gift count to the count kept by PointData.
        return getInt(PREF_TMONEY_INT_GIFT_RECV) + PointData.getInstance(mContext).getPointGiftCount();
    }

    public int getUserAge() {
        return getInt(PREF_TMONEY_INT_USER_AGE);
    }
    public String getUserBirthDay() {
        String strUserBirth = getString(PREF_TMONEY_STR_USER_BIRTH);
        // A four-character year is padded to January 1, e.g. "1990" becomes "19900101"; any other
        // value shorter than eight characters, such as "199005", is returned as empty.
        if ( strUserBirth.length() == 4 ) {
            strUserBirth += "0101";
        }

        if (TextUtils.isEmpty(strUserBirth) || strUserBirth.length() < 8)
            strUserBirth = "";

        LogHelper.i(TAG, ">>>>> getUserBirthDay : " + strUserBirth);

        return strUserBirth;
    }

    public String getUserCode() {
        return getString(PREF_TMONEY_STR_USER_CODE);
    }

    public String getUserNo() {

        // Returns empty when nothing is stored; otherwise DES-decodes with the singleton's key,
        // the counterpart of setUserNo.
        String userNTemp = getString(KEYSTORE_TMONEY_STR_USER_NO);
        String userN ;
        if(userNTemp!= null && !"".equals(userNTemp)){
            userN =     CryptoHelper.setKeyStoreDecodeDES(getInstance(mContext).getKeyStoreDES(),userNTemp);
        }else{
            userN = "";
        }

        return userN;
    }

    public String getUserRegion() {
        return getString(PREF_TMONEY_STR_USER_REGION);
    }

    public String getUserSex() {
        return getString(PREF_TMONEY_STR_USER_SEX);
    }

    public String getUsrUseLtnCd() {
        return getString(PREF_TMONEY_USR_USE_LTN_CD);
    }

    public String getWebMemberUrl(Context context, int type){
        String params = "";

        // Each request type builds its own path: the incoming page carries the decoded card
        // number, the join and password pages carry the member id from MemberData, and any other
        // type gives an empty string.
        if(type == BillingConstants.WEBMEMBER_REQ_INCOMING){
            return ServerConstants.WEB_INCOMING_URL + "/ncs/pct/mblApp/ReadMoappInttCardNoCfm.dev?prcrNo=" + getCardNumber();
        }
        if(type == BillingConstants.WEBMEMBER_REQ_JOIN){
            params = "/ncs/pct/mbrsintg/ReadIntgMbrsJoinGd.dev?mktpMblId="+MemberData.getInstance(context).getMemberId(); //통합회원전환 안내
            return ServerConstants.WEB_MEMBER_URL + params;	// 회원관련 URL
        }
        if(type == BillingConstants.WEBMEMBER_REQ_PWD){
            params = "/ncs/pct/lgncent/ReadIdPwdSrch.dev?mktpMblId="+MemberData.getInstance(context).getMemberId(); // 아이디/비밀번호 찾기
            return ServerConstants.WEB_MEMBER_URL + params;	// 회원관련 URL
        }
        return "";
    }

    public int getWidgetCount(Context context, Class<?> classSvc) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Counts the placed widgets of one provider class; isWidgetCount checks the three
        // providers and is true if any has one.
        int ids[] = manager.getAppWidgetIds( new ComponentName(context, classSvc));

        return ids.length;
    }

    /** 충전 가능 여부 */
    public int isAbleTmoneyCardCredit() {
        // Returns 0 when charging is allowed, otherwise a string resource id to show; checks run
        // in order, so missing partner support is reported before the platform check.
        if (!getPartnerCode().isPlateCreditCarge()) {
            return R.string.toast_str_tcard_charge_not_support;
        }
        if (!isPrePaidPlatform()) {
            return R.string.toast_str_tcard_charge_able_prepaid;
        }
        // Users in the MTMONEY group need one of three pay methods; any other method falls through
        // to -1, which is neither success nor a resource id.
        if (isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY)) {
            if ((TextUtils.equals(this.getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.Credit.getCode()) ||
                    TextUtils.equals(this.getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode()) ||
                    TextUtils.equals(this.getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.CreditNonAlliance.getCode()))) {
                return 0;
            }
        } else if (!TextUtils.isEmpty(this.getCrcmCd())) {
                // Partners outside the MTMONEY group are allowed once a card company code is
                // stored.
                return 0;
        } else {
            return R.string.str_tcard_charge_need_partner_credit;
        }

        return -1;
    }

    /** 이용권 충전 가능 여부 */
    public int isAbleTmoneyCardLoad() {
        // On a non-prepaid platform, partners outside the MTMONEY group that support other
        // charging get the warning text and everyone else the prepaid guidance; on prepaid, 0
        // means allowed.
        if (!isPrePaidPlatform()) {
            if (!isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY) && getPartnerCode().isPlateOtherCharge()) {
                return R.string.toast_str_tcard_charge_able_prepaid;	// 선불 -> 경고
            } else {
                return R.string.str_tcard_charge_able_tmoney_prepaid;	// 후불 -> 안내
            }
        }

        if (!getPartnerCode().isPlateOtherCharge()) {
            return R.string.str_tcard_charge_able_tmoney_prepaid;
        }

        return 0;
    }

    public boolean isAfltStupYn() {
        // Only an exact "Y" counts, as in isPayment.
        return TextUtils.equals("Y", getString(PREF_TMONEY_STR_AFLT_STUP_YN));
    }

    public boolean isCardUser() {
        return getBoolean(PREF_CARD_USER);
    }

    /**
     * CreditPoint counts as credit here, though isAbleTmoneyCardCredit and the prepaid
     * registration checks do not accept it.
     */
    public boolean isCreditPaymethod(String strPymMnsGrpCd) {
        boolean isCredit = false;
        if( TextUtils.equals( strPymMnsGrpCd, CodeConstants.PYM_MNS_GRP_CD.Credit.getCode() )
                || TextUtils.equals( strPymMnsGrpCd, CodeConstants.PYM_MNS_GRP_CD.CreditPoint.getCode() )
                || TextUtils.equals( strPymMnsGrpCd, CodeConstants.PYM_MNS_GRP_CD.CreditNonAlliance.getCode() ) ) {
            isCredit = true;
        }
        return isCredit;
    }

    public boolean isDifferentTelNo(Context context) {
        String strOldTelNo = getLastTelNumber();
        String strNowTelNo = DeviceInfoHelper.getLine1NumberLocaleRemove( context );
        LogHelper.d(TAG, "isDifferentTelNo old[" + strOldTelNo + "], now[" + strNowTelNo + "]" );
        // Without a valid stored number, as when nothing was saved yet or only the default number
        // was, no change is reported.
        if( !isValidTelNo( strOldTelNo ) ) {
            return false;
        }
        // Comparison is exact, so any formatting difference in the live number counts as a change.
        if( !TextUtils.equals( strOldTelNo, strNowTelNo ) ) {
            return true;
        }
        return false;
    }

    public boolean isDifferentTelecom(Context context) {
        String strOldTelecom = getLastTelecom();
        String strNowTelecom = DeviceInfoHelper.getTelecom(context );
        LogHelper.d(TAG, "isDifferentTelecom old[" + strOldTelecom + "], now[" + strNowTelecom + "]" );
        // An unset stored telecom never counts as a change.
        if( TextUtils.isEmpty( strOldTelecom ) ) {
            return false;
        }
        if( !TextUtils.equals( strOldTelecom, strNowTelecom ) ) {
            return true;
        }
        return false;
    }

    public boolean isDifferentTmoneyCard(String strNowTmoneyCard) {
        String strOldTmoneyCard = getLastTmoneyCardNo();
        LogHelper.d(TAG, "isDifferentTmoneyCard old[" + strOldTmoneyCard + "], now[" + strNowTmoneyCard + "]" );
        if( !isValidTmoneyCardNo( strOldTmoneyCard ) || !isValidTmoneyCardNo( strNowTmoneyCard ) ) {	// 처음 오픈할경우 & 카드번호 유무가 맞지 않는경우
            return false;
        }
        if( !TextUtils.equals( strOldTmoneyCard, strNowTmoneyCard ) ) { // 카드번호가 상이할경우
            return true;
        }
        return false;
    }

    public boolean isEzPayYn() {
        return getBoolean(PREF_TMONEY_BOOL_EZPAY_YN);
    }

    public boolean isHandphonePaymethod(String strPymMnsGrpCd) {
        boolean isHandphone = false;
        if( TextUtils.equals( strPymMnsGrpCd, CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode() ) ) {
            isHandphone = true;
        }
        return isHandphone;
    }

    public boolean isHomeCardDefault() {
        return getBoolean(PREF_HOME_CARD_DEFAULT);
    }

    public boolean isJoinPartnerBlueCoin() {
        return isPartnerPlatform( CodeConstants.EPARTNER_CODE.HYUNDAI_BLUECOIN, CodeConstants.EMBL_SVC_TYP_CD.PREPAID );
    }

    public boolean isJoinPartnerPostPaid() {
        return isPartnerShipPlatform() && isPostPaidPlatform();
    }

    public boolean isLockerTermsAgree(){
        boolean isAgreed = false;
        String  strTerm = getString(PREF_TMONEY_STR_LOCKER_TERMS);
        if("Y".equals(strTerm)){
            isAgreed = true;
        }

        return isAgreed;
    }

    public boolean isMyTelNumber(String telno){
        try {
            // Any exception, including one from a null telno, gives false.
            String line1Num = DeviceInfoHelper.getLine1NumberLocaleRemove(mContext);
            return telno.equals(line1Num);
        }catch (Exception e){
            return false;
        }
    }

    public boolean isNeedInfo() {
        // Uses the normalised birthday, so a stored value that getUserBirthDay blanks, such as a
        // six-character date, also counts as missing.
        if (TextUtils.isEmpty(getMvno())
            || TextUtils.isEmpty(getUserBirthDay())
            || TextUtils.isEmpty(getUserSex())
            || TextUtils.isEmpty(getUserRegion())) {
            return true;
        }
        return false;
    }

    /** 14세 이상 여부 */
    public boolean isOver14() {

        boolean isOver14Age = false;
        int age = 0;

        try {
            // Reads the stored age computed by setUserAge or setTmoneyData, not the birthday, so
            // it does not advance until rewritten; the threshold is inclusive, so 14 passes and 13
            // does not.
            age = getUserAge();
            LogHelper.d(TAG, "age:" + age);
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        if (age >= 14) {
            isOver14Age = true;
        }

        return isOver14Age;
    }

    public boolean isPartnerPlatform(CodeConstants.EPARTNER_CODE enumPartner) {
        String strAfltCd = getAfltCd();
        boolean isPlatform = true;

        // Asking for MTMONEY also matches the two other partner codes named in the condition, so
        // it is a group test; every other partner is compared exactly.
        if (enumPartner == CodeConstants.EPARTNER_CODE.MTMONEY) {
            if (!TextUtils.equals(strAfltCd, enumPartner.getCode())
                    && !TextUtils.equals(strAfltCd, CodeConstants.EPARTNER_CODE.HYUNDAI_BLUECOIN.getCode())
                    && !TextUtils.equals(strAfltCd, CodeConstants.EPARTNER_CODE.SHINHAN_APPCARD.getCode())) {
                return false;
            } else {
                return true;
            }
        } else {
            isPlatform = TextUtils.equals(strAfltCd, enumPartner.getCode());
            return isPlatform;
        }
    }

    public boolean isPartnerPlatform(CodeConstants.EPARTNER_CODE enumPartner, CodeConstants.EMBL_SVC_TYP_CD enumPrePostCd) {
        boolean isPlatform = true;

        // Partner check first; then the stored prepaid/postpaid code must equal the requested
        // type.
        if(isPartnerPlatform(enumPartner) == false) {
            return false;
        }

        isPlatform = isPpyDpyDvsCd(enumPrePostCd);

        return isPlatform;
    }

    public boolean isPartnerShipPlatform() {
        String strAfltcd = getAfltCd();
        // True for any stored code other than the NOT_USE and MTMONEY codes, including the two
        // codes that isPartnerPlatform(MTMONEY) groups with MTMONEY.
        return !TextUtils.equals(CodeConstants.EPARTNER_CODE.NOT_USE.getCode(), strAfltcd) && !TextUtils.equals(CodeConstants.EPARTNER_CODE.MTMONEY.getCode(), strAfltcd);
    }

    public boolean isPayment() {
        return TextUtils.equals("Y", getString(PREF_TMONEY_STR_PAYMENT));
    }

    public boolean isPostPaidPlatform() {
        return isPpyDpyDvsCd(CodeConstants.EMBL_SVC_TYP_CD.POSTPAID);
    }

    public boolean isPostPaidPlatform(EPLATFORM_TYPE eType) {
        boolean isPlatform = true;
        // Every type first requires the postpaid code. TYPE_TMONEY_AF then requires the MTMONEY
        // group, TYPE_TMONEY_PARTNER_AF accepts any partnership code or that group, and the
        // REGI_CARD types recurse into their base type and also need a non-empty card company
        // code.
        if (isPostPaidPlatform() == false) {
            return false;
        }

        switch (eType) {
            case TYPE_TMONEY_AF:
                isPlatform = isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY);
                break;
            case TYPE_TMONEY_AF_REGI_CARD:
                isPlatform = isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_AF);
                if (isPlatform) {
                    String strCrcmCd = getCrcmCd();
                    if (TextUtils.isEmpty(strCrcmCd)) {
                        isPlatform = false;
                    }
                }
                break;
            case TYPE_TMONEY_PARTNER_AF:

                isPlatform = isPartnerShipPlatform() || isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_AF);
                break;
            case TYPE_TMONEY_PARTNER_AF_REGI_CARD:
                isPlatform = isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF);
                if (isPlatform) {
                    String strCrcmCd = getCrcmCd();
                    if (TextUtils.isEmpty(strCrcmCd)) {
                        isPlatform = false;
                    }
                }
                break;
        }
        return isPlatform;
    }

    public boolean isPostPaidTsmartPay() {
        return isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY, CodeConstants.EMBL_SVC_TYP_CD.POSTPAID);
    }

    public boolean isPpyDpyDvsCd(CodeConstants.EMBL_SVC_TYP_CD enumType) {  // 선불/후불 구분 비교
        // Exact comparison with the stored code, so a stored code matching neither type makes the
        // platform neither prepaid nor postpaid.
        return TextUtils.equals(getPpyDpyDvsCd(), enumType.getCode());
    }

    public boolean isPrePaidPlatform() {
        return isPpyDpyDvsCd(CodeConstants.EMBL_SVC_TYP_CD.PREPAID);
    }
    public boolean isPrepaidTmoneyAutoLoad() {// 선불 I등급 자동충전
        boolean isPrepaidTmoneyAutoLoad = false;

        if (!isPrePaidPlatform()) // 선불
        {
            return isPrepaidTmoneyAutoLoad;
        }

        // Auto load needs prepaid, the MTMONEY group and the Credit pay method only; card
        // registration below also accepts PhoneBill and CreditNonAlliance, and credit card
        // registration accepts Credit and CreditNonAlliance.
        boolean isMtPlatform = isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY);
        if (isMtPlatform && TextUtils.equals(getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.Credit.getCode()))
        {
            isPrepaidTmoneyAutoLoad = true;
        }

        return isPrepaidTmoneyAutoLoad;
    }

    public boolean isPrepaidTmoneyCardRegist() {// 선불 I등급 카드등록
        boolean isPrepaidTmoneyCardRegist = false;

        if (!isPrePaidPlatform()) {
            return isPrepaidTmoneyCardRegist;
        }

        boolean isMtPlatform = isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY);
        if (isMtPlatform && (
                TextUtils.equals(getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.Credit.getCode())
                     || TextUtils.equals(getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.PhoneBill.getCode())
                     || TextUtils.equals(getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.CreditNonAlliance.getCode())))
        {
            isPrepaidTmoneyCardRegist = true;
        }

        return isPrepaidTmoneyCardRegist;
    }

    public boolean isPrepaidTmoneyCreditCardRegist() {// 선불 I등급 신용카드등록
        boolean isPrepaidTmoneyCreditCardRegist = false;

        if (!isPrePaidPlatform()) {
            return isPrepaidTmoneyCreditCardRegist;
        }

        boolean isMtPlatform = isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY);
        if (isMtPlatform && (
                TextUtils.equals(getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.Credit.getCode())
                        || TextUtils.equals(getPayMethod(), CodeConstants.PYM_MNS_GRP_CD.CreditNonAlliance.getCode())))
        {
            isPrepaidTmoneyCreditCardRegist = true;
        }

        return isPrepaidTmoneyCreditCardRegist;
    }


    public boolean isPrifixOutlinkUrl(String url) {
        boolean isUrl = false;

        // Prefix match against four fixed event-page bases; unlike isPushOutlinkUrl the match must
        // be at the start of the URL.
        if ( url.startsWith("https://mktp.cardpay.example/event/") ) {
            isUrl = true;
        } else if ( url.startsWith("https://cal.cardpay.example/event/") ) {
            isUrl = true;
        } else if ( url.startsWith("http://203.0.113.108:8091/event/") ) {
            isUrl = true;
        } else if ( url.startsWith("https://devmktp.cardpay.example:444/event/") ) {
            isUrl = true;
        }
        return isUrl;
    }

    public boolean isPymStup() {
        return getBoolean(PREF_TMONEY_BOOL_PYMSTUP_YN);
    }

    public boolean isReferrerCheck() {
        return getBoolean(PREF_REFERRER_CHECK);
    }

    public boolean isRootingPhone() {
        return getBoolean(TMONEY_APPSUIT_CHK);
    }

    public boolean isSetLoadManagerAlarm(){

        // The alarm is wanted only when the user is in the auto-load grade and the stored
        // auto-load flag is on; each refusal is logged.
        if(!isPrepaidTmoneyAutoLoad()){
            LogHelper.d(TAG, ">>>>> not auto load grade " );
            return false;
        }

        if(!getAutoLoadEnable()){
            LogHelper.d(TAG, ">>>>> auto load disabled ");
            return false;
        }
        return true;

    }

    public boolean isUsrUseLtnCd(CodeConstants.USR_USE_LTN_CD enumTypeCd) {
        return TextUtils.equals( getUsrUseLtnCd(), enumTypeCd.getCode() );
    }

    public boolean isValidTelNo( String strTelNo ) {
        if( TextUtils.isEmpty( strTelNo ) ) {		// 전화번호가 없는경우
            return false;
        }
        // Rejects empty numbers and the number returned by DeviceInfoHelper.getDefaultPhoneNo.
        String strDefNo = DeviceInfoHelper.getDefaultPhoneNo();
        if( TextUtils.equals( strDefNo, strTelNo ) ) {
            return false;
        }
        return true;
    }

    public boolean isValidTmoneyCardNo( String strCardNo ) {
        if( TextUtils.isEmpty( strCardNo ) ) {		// 카드번호가 없는경우
            return false;
        }
        // DEFAULT_CARD_NO is what getCardNumber and getCryptoCardNumber return when no card is
        // known, so it counts as invalid.
        if( TextUtils.equals( getDefaultCardNo(), strCardNo ) ) {
            return false;
        }
        return true;
    }

    public boolean isWidgetCount(Context context) {
        if(getWidgetCount(context, WidgetProvider_2x1.class ) > 0 || getWidgetCount(context, WidgetProvider_3x1.class ) > 0 || getWidgetCount(context, WidgetProvider_3x2.class) > 0) {
            return true;
        }
        return false;
    }

    public boolean needMinorUpdate() {

        String strVersion = getString(PREF_TMONEY_STR_VERSION_CHECK);
        LogHelper.i(TAG, "VersionCheck = " + strVersion);

        // Only the exact flag "H" stored by setVersionCheck requests the update.
        if ( strVersion.equals("H") ) {
            return true;
        }

        return false;
    }

    /** 인트로 정보(결제method, 충전카드, 직불정보강제) 초기화 */
    public boolean resetIntroData() {
        // The three intro values are cleared in one editor and committed synchronously, so they
        // change together and the return value reports whether the write succeeded.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean( PREF_TMONEY_BOOL_INTRO_AGREE, false );
        editor.putString( PREF_TMONEY_STR_PAY_METHOD, "" );
        editor.putString( PREF_TMONEY_STR_JOIN_CARD, "" );

        boolean isCommit = editor.commit();
        LogHelper.i(TAG, ">>>>> resetIntroData commit : " + isCommit);

        return isCommit;
    }

    public void setAfltCd(String strCd) {
        putString(PREF_TMONEY_STR_AFLT_CD, strCd);
    }

    public void setAgentImei(String strImei) {
        LogHelper.i(TAG, ">>>>> setAgentImei : " + strImei);

        // Logs the plain value, then stores its AES encoding.
        putString(KEYSTORE_AGENT_STR_IMEI, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strImei) );
    }

    public void setAgentSimSerial(String strSim) {
        LogHelper.i(TAG, ">>>>> setAgentSimSerial : " + strSim);

        // Normalises toward 20 characters: 19 characters get "f" appended, more than 20 are cut to
        // 19 plus "f", and exactly 20 or fewer than 19 are kept; null becomes empty. The result is
        // lowercased before AES encoding.
        if ( strSim != null ) {
            if ( strSim.length() == 19 ) {
                strSim = strSim+"f";
            } else if ( strSim.length() > 20 ) {
                strSim = strSim.substring(0, 19)+"f";
            }
        } else {
            strSim = "";
        }
        putString(KEYSTORE_AGENT_STR_SERIAL_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strSim.toLowerCase()) );
    }

    public void setAgentSubscriberId(String strSubscriberId) {
        LogHelper.i(TAG, ">>>>> setAgentSubscriberId : " + strSubscriberId);

        putString(KEYSTORE_AGENT_STR_SUBSCRIBER_ID, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strSubscriberId) );
    }

    public void setAgentTelNumber(String strTel) {
        LogHelper.i(TAG, ">>>>> setAgentTelNumber : " + strTel);

        putString(KEYSTORE_AGENT_STR_TEL_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strTel) );
    }

    public void setAutoBaseAmount(String strAmount) {
        putString(PREF_TMONEY_STR_AUTO_BASE_AMOUNT, strAmount);
    }

    public void setAutoLoadAmount(String strAmount) {
        putString(PREF_TMONEY_STR_AUTO_LOAD_AMOUNT, strAmount);
    }

    public void setAutoLoadEnable(boolean isEnable) {
        putBoolean(PREF_TMONEY_BOOL_AUTO_LOAD_ENABLED, isEnable);
    }

    public void setCardNumber(String strNum) {
        // AES-encrypts the number for storage; getCardNumber decodes it.
        putString(KEYSTORE_TMONEY_STR_CARD_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strNum) );
    }

    public void setCardUser(boolean isCardUser) {
        putBoolean(PREF_CARD_USER, isCardUser);
    }

    public void setCrcmCd(String strCd) {
        putString(PREF_TMONEY_STR_CRCM_CD, strCd);
    }

    public void setGiftRecent(GiftRecentPerson person) {
        // Keeps up to five distinct phone numbers, oldest first: a number already present leaves
        // the list unchanged, and a new one arriving with five stored drops index 0 before
        // appending. Example: a, b, c, d, e plus f gives b, c, d, e, f.
        ArrayList<String> mList = getGiftRecentList();
        boolean isAdd = true;
        if ( mList != null ) {
            for ( String phoneNumber : mList ) {
                if ( phoneNumber.equals(person.getPhoneNumber()) ) {
                    isAdd = false;
                    break;
                }
            }
            if ( isAdd ) {
                if ( mList.size() >= 5 ) {
                    mList.remove(0);
                }
                mList.add( person.getPhoneNumber() );
            }
        } else {
            // A missing list starts fresh with the one number.
            mList = new ArrayList<String>();
            mList.add( person.getPhoneNumber() );
        }
        setGiftRecentList(mList);
    }

    public void setGiftRecentList(ArrayList<String> mList) {
        putList(PREF_TMONEY_GIFT_RECENT_LIST, mList);
    }

    public void setGiftRecv(int nGiftCount) {
        putInt(PREF_TMONEY_INT_GIFT_RECV, nGiftCount);
    }

    public void setHomeCardDefault(boolean isEnable) {
        putBoolean(PREF_HOME_CARD_DEFAULT, isEnable);
    }

    public void setInscYn(String strValue) {
        putString(PREF_TMONEY_STR_INSC_TERMS, strValue);
    }

    public void setIntroAgree(boolean isAgree) {
        putBoolean(PREF_TMONEY_BOOL_INTRO_AGREE, isAgree);
    }

    public void setIsEzPayYn(boolean isValue) {
        putBoolean(PREF_TMONEY_BOOL_EZPAY_YN, isValue);
    }

    public void setLastPoint(int nPoint) {
        LogHelper.i(TAG, ">>>>>setLastPoint:" + nPoint);
        putInt(PREF_TMONEY_INT_LAST_POINT, nPoint);
    }

    public void setLastTelNumber(String strTel) {
        putString(KEYSTORE_TMONEY_STR_TEL_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strTel) );
    }

    public void setLastTelecom(String strValue) {
        putString(PREF_TMONEY_LAST_TELECOM, strValue);
    }

    public void setLastTmoneyCardNo(String strTmoneyCard) {
        putString(KEYSTORE_TMONEY_LAST_CARD_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strTmoneyCard) );
    }

    public void setMemberNumber(String memberNumber) {
        putString(TMONEY_MEMBER_NUMBER, memberNumber);
    }


    public void setModel(String strModel) {
        putString(PREF_TMONEY_STR_MODEL, strModel);
    }

    public void setMvno(String strValue) {
        putString(PREF_TMONEY_STR_MVNO, strValue);
    }

    public void setNotifyOnOffLocker(boolean isOn){
        LogHelper.i(TAG, "setNotifyOnOffLocker:" + isOn);
        putBoolean(PREF_TMONEY_BOOL_LOCKER_NOTI, isOn);
    }

    public void setOneDayLimitRemainCount(int nPoint){
        LogHelper.i(TAG, ">>>>>setOneDayLimitRemainCount:" + nPoint);
        putInt(PREF_TMONEY_INT_ONEDAY_LIMIT_REMAIN_COUNT, nPoint);
    }

    public void setOneDayMaxCount(int nPoint){
        LogHelper.i(TAG, ">>>>>setOneDayMaxCount:" + nPoint);
        putInt(PREF_TMONEY_INT_ONEDAY_MAX_REMAIN_COUNT, nPoint);
    }

    public void setPayment(String strPayment) {
        putString(PREF_TMONEY_STR_PAYMENT, strPayment);
    }

    public void setPostPaidCardTypeCd(String strPostPaidCardTypeCd ){
        putString( PREF_POSTPAID_CARD_TYPE_CD, strPostPaidCardTypeCd ) ;
    }		// 카드사 종류

    public void setReadTmoneyApdu(String strCardNo, String strUserCode, int nBalance, String strChip) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Card number, chip and user code go in one batch; apply makes them visible to readers in
        // this process at once and writes to disk asynchronously.
        editor.putString(KEYSTORE_TMONEY_STR_CARD_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(),strCardNo) );
        editor.putString( PREF_TMONEY_STR_SEL_CHIP, strChip );
        editor.putString( PREF_TMONEY_STR_USER_CODE, strUserCode );
        // -99 means no balance was read, so the previous balance is kept rather than overwritten.
        if (nBalance != -99) { // -99: 잔액 없음
            editor.putInt( PREF_TMONEY_INT_LAST_BALANCE, nBalance );
        }

        editor.apply();
    }

    public void setRecentPush(String strValue) {
        putString("RecentPush", strValue);
    }

    public void setReferrerCheck(boolean isCheck) {
        putBoolean(PREF_REFERRER_CHECK, isCheck);
    }

    public void setRefundHistory(int value) {
        putInt(PREF_MY_DISCOUNT_LIMIT, value);
    }

    public void setRootingPhone(boolean isCheck) {
        putBoolean(TMONEY_APPSUIT_CHK, isCheck);
    }

    public void setSendLogDate(String strDate) {   // 앱수트 전송일 지정
        putString(PREF_TMONEY_STR_APP_LOG_APPSUIT_DATE, strDate);
    }

    public void setSendLogTimeAppSuit(String strChkCode, long nTime) {
        putLong(String.format("%s_%s", PREF_TMONEY_STR_APP_LOG_APPSUIT, strChkCode), nTime);
    }

    public void setSerialNumber(String strSerial) {
        putString(KEYSTORE_TMONEY_STR_SERIAL_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(), strSerial) );
    }

    public void setSetupInfo(String strSetupCode, String strSetupValue) {
        putString( String.format( "%s%s", PREF_TMONEY_SETUP_INFO, strSetupCode ), strSetupValue );
    }

    public boolean setSetupInfoKeyStore(Context context, String afltStupVal) {

        // afltStupVal carries the DES key hex, a '|' and the AES key hex; an empty value stores
        // nothing and returns false.
        if (TextUtils.isEmpty(afltStupVal)) {
            LogHelper.d(TAG, "setSetupInfoKeyStore afltStupVal isEmpty");
            return false;
        }

        // Requires a '|' in the value; text before the first '|' is the DES part, everything after
        // it the AES part, and an empty side rejects the whole value.
        String des = afltStupVal.substring(0, afltStupVal.indexOf("|"));
        String aes = afltStupVal.substring(afltStupVal.indexOf("|")+1);

        if (TextUtils.isEmpty(des) || TextUtils.isEmpty(aes)) {
            LogHelper.d(TAG, "setSetupInfoKeyStore isEmpty");
            return false;
        }

        // Current keys are rendered as lowercase hex for comparison; a failure leaves the string
        // empty, so the non-empty incoming key cannot match and the keys are rewritten.
        String str_aes = "";
        try {
            str_aes = ByteHelper.byteArrayToHexString(getKeyStoreAES());

            str_aes = str_aes.toLowerCase();
        } catch (Exception e) {
        }

        String str_des = "";
        try {
            str_des = ByteHelper.byteArrayToHexString(getKeyStoreDES());

            str_des = str_des.toLowerCase();
        } catch (Exception e) {
        }

        // Identical keys mean the store is already set up, so nothing is rewritten; incoming hex
        // is compared as received, so only lowercase input can match.
        if (TextUtils.equals(str_aes, aes)
                && TextUtils.equals(str_des, des)) {
            LogHelper.d(TAG, "setSetupInfoKeyStore equals");
            return true;
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();

        // Each key is stored encrypted through CryptoByKeyStore and placed in the static cache at
        // once, so the getKeyStoreAES call in the card migration below already uses the new key.
        editor.putString(KEYSTORE_AES_KEY, CryptoByKeyStore.encrypt(context, aes));
        setCachedKeyStoreAES(ByteHelper.hexStringToByteArray(aes));

        editor.putString(KEYSTORE_DES_KEY, CryptoByKeyStore.encrypt(context, des));
        setCachedKeyStoreDES(ByteHelper.hexStringToByteArray(des));

        // MAINDATA(tcardNo) .... 16자리는 이전 데이터 암호화X, 16자리 초과는 이전 데이터 암호화
        String strCardNo = getString(PREF_TMONEY_STR_CARD_NO);
        // A card number of 16 characters or fewer is encrypted with the new AES key; a longer one
        // is carried over unchanged. Either way the legacy entry is blanked in the same batch.
        if (!TextUtils.isEmpty(strCardNo)) {
            if (strCardNo.length() > 16) {
                editor.putString(KEYSTORE_TMONEY_STR_CARD_NO, strCardNo);
            } else {
                editor.putString(KEYSTORE_TMONEY_STR_CARD_NO, CryptoHelper.setKeyStoreEncodeAES(getKeyStoreAES(), strCardNo));
            }
            editor.putString(PREF_TMONEY_STR_CARD_NO, "");
        }

        // USER_NO 이전 데이터 이관
        String strUserNo = getString(PREF_TMONEY_STR_USER_NO);
        // The remaining legacy entries are copied to their KEYSTORE_ keys exactly as stored, with
        // no encryption, and the old keys are set to empty rather than removed.
        if (!TextUtils.isEmpty(strUserNo)) {
            editor.putString(KEYSTORE_TMONEY_STR_USER_NO, strUserNo);
            editor.putString(PREF_TMONEY_STR_USER_NO, "");
        }

        // SERIAL_NO 이전 데이터 이관
        String strSerial= getString(PREF_TMONEY_STR_SERIAL_NO);
        if (!TextUtils.isEmpty(strSerial)) {
            editor.putString(KEYSTORE_TMONEY_STR_SERIAL_NO, strSerial);
            editor.putString(PREF_TMONEY_STR_SERIAL_NO, "");
        }

        // TEL_NO 이전 데이터 이관
        String strTel = getString(PREF_TMONEY_STR_TEL_NO);
        if (!TextUtils.isEmpty(strTel)) {
            editor.putString(KEYSTORE_TMONEY_STR_TEL_NO, strTel);
            editor.putString(PREF_TMONEY_STR_TEL_NO, "");
        }

        // AGENT_SERIAL_NO 이전 데이터 이관
        String strAgentSerial = getString(PREF_AGENT_STR_SERIAL_NO);
        if (!TextUtils.isEmpty(strAgentSerial)) {
            editor.putString(KEYSTORE_AGENT_STR_SERIAL_NO, strAgentSerial);
            editor.putString(PREF_AGENT_STR_SERIAL_NO, "");
        }

        // AGENT_TEL_NO 이전 데이터 이관
        String strAgentTel = getString(PREF_AGENT_STR_TEL_NO);
        if (!TextUtils.isEmpty(strAgentTel)) {
            editor.putString(KEYSTORE_AGENT_STR_TEL_NO, strAgentTel);
            editor.putString(PREF_AGENT_STR_TEL_NO, "");
        }

        // AGENT_IMEI_NO 이전 데이터 이관
        String strAgentImei = getString(PREF_AGENT_STR_IMEI);
        if (!TextUtils.isEmpty(strAgentImei)) {
            editor.putString(KEYSTORE_AGENT_STR_IMEI, strAgentImei);
            editor.putString(PREF_AGENT_STR_IMEI, "");
        }

        // AGENT_SUBSCRIBER_ID_NO 이전 데이터 이관
        String strAgentSubscriberId = getString(PREF_AGENT_STR_SUBSCRIBER_ID);
        if (!TextUtils.isEmpty(strAgentSubscriberId)) {
            editor.putString(KEYSTORE_AGENT_STR_SUBSCRIBER_ID, strAgentSubscriberId);
            editor.putString(PREF_AGENT_STR_SUBSCRIBER_ID, "");
        }

        // One synchronous commit writes the new keys and every migrated value together, before
        // MemberData and OtaUtility run their own setup steps.
        editor.commit();

        LogHelper.i(TAG, "setSetupInfoKeyStore set");

        //암호화하는 데이터는 각자 처리
        MemberData.getInstance(mContext).setSetupInfoMember();

        OtaUtility.getInstance(mContext).setSetupInfoOta();

        return true;
    }


    public void setStrAttendPush(String strValue) {
        putString(PREF_TMONEY_STR_ATTEND_PUSH_AGREE, strValue);
    }

    public void setStrAttendPushTime(String strValue) {
        putString(PREF_TMONEY_STR_ATTEND_PUSH_TIME, strValue);
    }

    public void setStrLockerTerms(String strValue){
        putString(PREF_TMONEY_STR_LOCKER_TERMS, strValue);
    }

    public void setStrNewAdUpdateTime(String strValue){
        putString(PREF_TMONEY_STR_NEW_AD_UPDATE_TIME, strValue);
    }

    /**
     * 티머니 정보 저장
     */
    public boolean setTmoneyData(Result2UDTO dto) {

        SharedPreferences.Editor edit = mSharedPreferences.edit();

        String payMethod = dto.getPayMethod(); // 최근 결제수단 구분
        String joinCard = dto.getJoinCard(); // 교통카드의 충전 제휴카드사 코드
        // Numeric amounts are stored as their String.valueOf text, e.g. 20000 becomes "20000"; the
        // four values are committed together and the commit result is returned.
        String autoBase = String.valueOf(dto.getBaseAmt()); // 자동충전 기준 금액
        String autoLoad = String.valueOf(dto.getAutoLoadAmt()); // 자동충전 설정 금액

        edit.putString( PREF_TMONEY_STR_PAY_METHOD, payMethod );
        edit.putString( PREF_TMONEY_STR_JOIN_CARD, joinCard );
        edit.putString( PREF_TMONEY_STR_AUTO_BASE_AMOUNT, autoBase );
        edit.putString( PREF_TMONEY_STR_AUTO_LOAD_AMOUNT, autoLoad );

        boolean isCommit = edit.commit();
        LogHelper.i(TAG, ">>>>> setTmoneyData Result2UDTO commit : " + isCommit);
        return isCommit;
    }

    /**
     * 티머니 정보 저장
     */
    public boolean setTmoneyData(MBR0003ResponseDTO dto) {

        MBR0003ResponseDTO.Response response = dto.getResponse();

        String strPayment = response.getPynUsrYn();
        String strPymStup = response.getAfltStupYn();
        String strAfltCd = response.getAfltCd();
        String strAtcgYn = response.getAtcgYn();
        String strPpyDpyDvsCd = response.getPpyDpyDvsCd();
        String strPayMethod = response.getPymMnsGrpCd();
        String strCrcmCd = response.getCrcmCd();
        String strCrdtChecDvsCd = response.getCrdtChecDvsCd();
        String strAutoBase = response.getAtcgCtAmt();
        String strAutoLoad = response.getAtcgLmtRestAmt();

        String strResultYn = response.getTstlRsnCd();
        String strUsr = response.getUsrUseLtnCd();

        String strBirth = response.getUserBrdt(); // 소비자 생년월일
        String strSex = response.getGndrCd(); // 회원성별
        String strRegion = response.getAreaCd(); // 소비자지역코드

        //스타트 팩 관련
        String strAfltName = response.getAfcpApltNm();
        String strAfltPckgName = response.getApltPckgNm();
        String strAfltSttSchmCtt = response.getSttSchmCtt();
        String strAfltChgSchmCtt = response.getChgSchmCtt();
        String strAfltCncnSchmCtt = response.getCncnSchmCtt();
        String strTmCrcmCd = response.getTmCrcmCd();

        String strLmtUpYn = response.getLmtModTgtYn();

        boolean isPymStupYn = "Y".equals(response.getPymStupYn());

        boolean isPsbMbphYn = "Y".equals(response.getPsbMbph());
        boolean isLockApp = "Y".equals(response.getApltLockYn());

        // "XX" replaces an empty card company code only for the join card value; the card company
        // key below keeps the raw response value, and getPostpaidCardGroup treats "XX" as no card.
        if(TextUtils.isEmpty(strCrcmCd)){
            strCrcmCd = "XX";
        }

        boolean mIsAutoLoadEnabled = "Y".equals(strAtcgYn);
        // The auto-load flag is written through its own setter, outside the batched editor below.
        setAutoLoadEnable(mIsAutoLoadEnabled);

        SharedPreferences.Editor edit = mSharedPreferences.edit();
        // These values are overwritten with whatever the response holds, including empty values.
        edit.putString( PREF_TMONEY_STR_PAYMENT, strPayment ); // 결제정보 설정여부
        edit.putString( PREF_TMONEY_STR_AFLT_STUP_YN, strPymStup ); // 제휴사 결제 여부
        edit.putString( PREF_TMONEY_STR_PAY_METHOD, strPayMethod );
        edit.putString( PREF_TMONEY_STR_JOIN_CARD, strCrcmCd );
        edit.putString( PREF_TMONEY_STR_CRCM_CD, response.getCrcmCd() );
        edit.putString( PREF_TMONEY_STR_AUTO_BASE_AMOUNT, strAutoBase );
        edit.putString( PREF_TMONEY_STR_AUTO_LOAD_AMOUNT, strAutoLoad );
        edit.putString( PREF_TMONEY_USR_USE_LTN_CD, strUsr );

        edit.putString(PREF_AUTH_VRFC_YN, response.getAuthVrfcYn());
        edit.putString(PREF_AUTH_USER_BIRTH, response.getAuthUserBrdt());
        edit.putString(PREF_AUTH_USER_GENDER, response.getAuthGndrCd());
        edit.putString(PREF_AUTH_USER_FOREIGN, response.getAuthFrgnYn());
        edit.putString(PREF_LMT_UP_YN, response.getLmtModTgtYn());

        // Sex, birthday and region are replaced only when the response supplies them, so an empty
        // field keeps the previous value.
        if ( ! TextUtils.isEmpty(strSex) ) {
            edit.putString(PREF_TMONEY_STR_USER_SEX, strSex);
        }

        if (!TextUtils.isEmpty(strBirth)) {
            String calcYMD = "";
            // A year-only birthday is stored as received, while the age is computed from it padded
            // to January 1, e.g. "1985" becomes "19850101" for getAge; getUserBirthDay applies the
            // same padding on read.
            if (strBirth.length() == 4) {
                calcYMD = "0101";
            }

            edit.putString(PREF_TMONEY_STR_USER_BIRTH, strBirth);
            edit.putInt(PREF_TMONEY_INT_USER_AGE, DateTimeHelper.getAge(strBirth + calcYMD));
        }

        if ( ! TextUtils.isEmpty(strRegion) ) {
            edit.putString(PREF_TMONEY_STR_USER_REGION, strRegion);
        }


        edit.putString( PREF_TMONEY_STR_CRDDT_CHEC_DVS_CD, strCrdtChecDvsCd );
        edit.putString( PREF_TMONEY_STR_AFLT_CD, strAfltCd );
        edit.putString( PREF_TMONEY_STR_PPY_DPY_DVS_CD, strPpyDpyDvsCd );

        edit.putBoolean( PREF_TMONEY_BOOL_PYMSTUP_YN, isPymStupYn );
        edit.putBoolean( PREF_TMONEY_BOOL_TMONEY_YN, isPsbMbphYn );

        edit.putString( PREF_TMONEY_STR_AFLT_NAME, strAfltName );
        edit.putString( PREF_TMONEY_STR_AFLT_PCKG_NAME, strAfltPckgName );
        edit.putString( PREF_TMONEY_STR_AFLT_ST_SCHME, strAfltSttSchmCtt );
        edit.putString( PREF_TMONEY_STR_AFLT_CHG_SCHME, strAfltChgSchmCtt );
        edit.putString( PREF_TMONEY_STR_AFLT_CNCN_SCHME, strAfltCncnSchmCtt );


        // The lock-app setting goes to SettingsData before this commit, independently of whether
        // the commit succeeds.
        SettingsData.getInstance( mContext ).setLockApp( isLockApp );

        boolean isCommit = edit.commit();
        LogHelper.i(TAG, ">>>>> setTmoneyData ResultMBR0003ResponseDTO commit : " + isCommit);
        return isCommit;
    }

    public void setUserAge(String strBirth) {
        String calcYMD = "";

        // Same year-only padding as setTmoneyData; the age is fixed at the time of this call and
        // is not recomputed later.
        if ( strBirth.length() == 4 ) {
            calcYMD = "0101";
        }
        int nAge = DateTimeHelper.getAge(strBirth + calcYMD);

        putInt(PREF_TMONEY_INT_USER_AGE, nAge);
    }

    public void setUserBirthDay( String strUserBirth ) {
        putString(PREF_TMONEY_STR_USER_BIRTH, strUserBirth);
        // Writes the birthday and then its derived age, as two separate writes.
        setUserAge(strUserBirth);
    }

    public void setUserCode(String strCode) {
        putString( PREF_TMONEY_STR_USER_CODE, strCode );
    }

    public void setUserNo(String strUserNo) {
        // Uses the DES key, unlike most identifiers here, to match the DES decoding in getUserNo.
        putString(KEYSTORE_TMONEY_STR_USER_NO, CryptoHelper.setKeyStoreEncodeDES(getKeyStoreDES(),strUserNo) );
    }

    public void setUserRegion(String strRegion) {
        putString(PREF_TMONEY_STR_USER_REGION, strRegion);
    }

    public void setUserSex(String strSex) {
        putString(PREF_TMONEY_STR_USER_SEX, strSex);
    }

    public void setVersionCheck(String strVersion) {
        putString(PREF_TMONEY_STR_VERSION_CHECK, strVersion);
    }

}
