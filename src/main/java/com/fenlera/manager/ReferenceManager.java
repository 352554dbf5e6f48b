/*
 * Builds the parameter keys and member, device and setting values that are sent as user
 * information. Each getData method returns a fixed key when bTitle is true, and otherwise the
 * current value read from the preference singletons loaded in the constructor. Some getters take
 * bCDCode, which switches the value from its raw form to a "CD" code. getStrUserInfo maps an
 * EUSER_INFO constant, or its ordinal, to the matching getter, so callers can build key/value
 * pairs. The app version is read once, at construction. The no-arg constructor leaves every
 * reference null, so any getter that reads the context or the data objects would then throw
 * NullPointerException.
 */
package com.fenlera.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.fenlera.R;
import com.fenlera.constants.EnumConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.view.Utils;

import java.util.Calendar;

public class ReferenceManager {
	/**
	 * Log tag for the warnings written when a package lookup fails.
	 */
	private final String TAG = getClass().getSimpleName();
	
	private Context			m_context = null;
	
	private SettingsData	m_settingsData = null;
	private TpoData			m_tpoData = null;
	private TempData		m_tempData = null;
	private MainData		m_mainData = null;
	private TmoneyData		m_tmoneyData = null;
	private MemberData		m_memberData = null;
	
	/**
	 * Private "pref.admin" preferences, created in the constructor and handed out unchanged by
	 * getSharedPreferences.
	 */
	private SharedPreferences m_sharedPreferences = null;
	
	/**
	 * Holds the versionCode text from setDataVersion, or "000" if the lookup failed; it stays null
	 * after the no-arg constructor.
	 */
	private String          m_strVersion = null; 
	
    /**
     * Inclusive age ranges, paired by index with m_strAgeCodeList: age 22 falls in {20,24} at
     * index 3 and gives "CD1005". The ranges run without gaps from 0 to 200, so an age outside
     * them gets no code. Both arrays must keep the same length and order.
     */
    private int[][]			m_nAgeList = new int[][]{ 
    		{0,13}, 			
    		{14,16},
    		{17,19}, 	
    		{20,24},
    		{25,29},
    		{30,39}, 
    		{40,49},
    		{50,59}, 	
    		{60,64},
    		{65,200}
    };
    /**
     * getDataAgeCode loops over this array's length and reads m_nAgeList with the same index, so
     * adding a code without a matching range would throw ArrayIndexOutOfBoundsException.
     */
    private	String[] 		m_strAgeCodeList = {
            "CD1002",
            "CD1003",
            "CD1004",
            "CD1005",
            "CD1006",
            "CD1007",
            "CD1008",
            "CD1009",
            "CD1010",
            "CD1011"
        };
    
	/**
	 * Sets no fields, so getters that read context or preference data fail on an instance built
	 * this way.
	 */
	public ReferenceManager() {
		
	}
	
	public ReferenceManager(Context context) {
		m_context = context;
		
		m_tpoData = TpoData.getInstance(m_context);
		m_tempData = TempData.getInstance(m_context);
		m_settingsData = SettingsData.getInstance(m_context);
		// Created once here so every caller of getSharedPreferences shares this one preferences
		// object.
		m_sharedPreferences = context.getSharedPreferences("pref.admin", Context.MODE_PRIVATE);
		m_mainData = MainData.getInstance(m_context);
		m_tmoneyData = TmoneyData.getInstance(m_context);
		m_memberData = MemberData.getInstance(m_context);
		m_settingsData = SettingsData.getInstance(m_context);
		
		// Must run after m_context is assigned, because setDataVersion reads the package manager
		// through it.
		setDataVersion();
	}
	/**
	 * 지정된 범위내의 임의의 수를 구한다.
	 *
	 * @param nLow 시작값
	 * @param nHigh 끝값
	 * @return 시작값 ~ 끝값
	 */
	private int getRandomRange(int nLow, int nHigh) 
	{
		// Math.random() is in [0,1), so the product is truncated to 0..(nHigh-nLow), then shifted.
		// For (0, 999999) it yields 0 to 999999 inclusive, with no zero padding.
		return (int) (Math.random() * (nHigh - nLow + 1)) + nLow;
	}
	/**
	 * 생년월일(yyyyMMdd)로 만 나이를 구한다.
	 * @param strBirth
	 * @return 만 나이
	 */
	
	public Integer converBirthToAge(String strBirth) {
		
		Calendar today =Calendar.getInstance();               
		Calendar birthDate =Calendar.getInstance(); 
		
		// strBirth must hold at least eight characters in yyyyMMdd form; a shorter string makes
		// substring throw StringIndexOutOfBoundsException, and null throws NullPointerException.
		String strYear = strBirth.substring(0, 4); // USER_YEAR
		String strMonth = strBirth.substring(4, 6);//USER_MONTH
		String strDay = strBirth.substring(6, 8);//USER_DAY
		
		int nUserYear = Utils.getParseInt(strYear);
		int nUserMonth = Utils.getParseInt(strMonth);
		int nUserDay = Utils.getParseInt(strDay);
				
		birthDate.set(Calendar.YEAR, nUserYear);
		// Calendar months are zero-based, so month 06 is stored as 5.
		birthDate.set(Calendar.MONTH, nUserMonth -1);
		birthDate.set(Calendar.DATE, nUserDay);
        
        // Starts from the plain year difference, then takes one off if this year's birthday has
        // not yet come. For example, with a 30-year gap and a birth month later than the current
        // month, the result is 29.
        int age=today.get(Calendar.YEAR)-birthDate.get(Calendar.YEAR);
               
        if (birthDate.get(Calendar.MONTH) > today.get(Calendar.MONTH) ||
             (birthDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) && birthDate.get(Calendar.DATE) > today.get(Calendar.DATE))) {
                  age--;  
                 }
           
        return age;
	}
	/**
	 * 어플리케이션 APP ID
	 * @param bTitle
	 * @return
	 */
	public String getAppID(boolean bTitle) {
		return m_tmoneyData.getAppId(bTitle);
	}
	/**
	 * 제휴 상태
	 * @param bTitle
	 * @param bCDCode
	 * @return
	 */
	public String getDataAfltSta(boolean bTitle , boolean bCDCode)
	{
		// Same pattern as the other getters: true returns the parameter key; false returns the
		// value.
		if (bTitle) {
			return "afltSta";
		}
		else {
			if (!bCDCode) {
				return m_tmoneyData.isPartnerShipPlatform() ? "Y" : "N";			
			}
			else
			{
				// The code form is "CD1602" for a partnership platform and "CD1601" otherwise,
				// while the raw form is "Y" or "N".
				return !m_tmoneyData.isPartnerShipPlatform() ? "CD1601" : "CD1602";
			}
		}
	}
	/**
	 * 생년월일
	 * @param bTitle
	 * @return
	 */
	public String getDataAge(boolean bTitle)
	{
		if (bTitle) {
			return "ageCd";
		}		
		else
			return m_memberData.getBirthDay();		
	}
	
	/**
	 * 생년월일로 구한 나이에 해당하는 연령대 코드
	 * @return 연령대 코드, 없으면 ""
	 */
	public String getDataAgeCode() {
	    // The birth date string in yyyyMMdd form; a null or empty value skips the lookup and
	    // returns "".
	    String strAge = getDataAge(false);
	    String strAgeCode = "";
	    
	    if(!TextUtils.isEmpty(strAge)) {
            Integer age = converBirthToAge(strAge);
            
            for(int i = 0; i < m_strAgeCodeList.length; i++) {
                // The first range that contains the age wins. An age that fits no range, such as a
                // negative one from a future birth date, leaves the result "".
                if( m_nAgeList[i][0] <= age && m_nAgeList[i][1] >= age) {
                    strAgeCode = m_strAgeCodeList[i];
                    break;
                }               
            }           
        }
	    
	    return strAgeCode;
	}
	
	/**
	 * Returns the stored area code unchanged under the same "areaCd" key that getDataArea_CD uses;
	 * the getStrUserInfo dispatch uses getDataArea_CD.
	 */
	public String getDataArea2th(boolean bTitle)
	{
		if (bTitle) {
			return "areaCd";
		}		
		else {
			return m_memberData.getAreaCode();
		}		
	}
	/**
	 * 지역코드를 전송용 코드로 변환
	 * @param bTitle
	 * @return
	 */
	
	public String getDataArea_CD(boolean bTitle)
	{
		if (bTitle) {
			return "areaCd";
		}		
		else {
			Resources resources = m_context.getResources();

			// The two resource arrays are parallel: entry i of the first maps to entry i of the
			// second, so the second must be at least as long as the first.
			String[] array_user_region_code = resources.getStringArray(R.array.user_region_code);
			String[] array_user_region_code_2 = resources.getStringArray(R.array.user_region_code_2);

			String strArea = m_memberData.getAreaCode();
			String strArea2 = null;

			int nSize = array_user_region_code.length;

			for (int i = 0; i < nSize; i++) {

				String strCode = array_user_region_code[i];

				// TextUtils.equals treats two nulls as equal and a single null as unequal, so a
				// null stored area never throws here.
				if (TextUtils.equals(strCode, strArea)) {
					strArea2 = array_user_region_code_2[i];
					break;
				}
			}

			// A matched code gets the "CD01" prefix. An unmatched area code, or an empty mapped
			// entry, is returned exactly as stored, which may be null.
			if (!TextUtils.isEmpty(strArea2)) {

				strArea2 = "CD01" + strArea2;//보내줘야하는 코드값으로 변환 해줌
			} else {
				strArea2 = strArea;
			}

			return strArea2;
		}		
	}
	/**
	 * 카드 번호
	 * @param bTitle
	 * @return
	 */
	public String getDataCardNumber(boolean bTitle)
	{
		if (bTitle) {
			return "mbrsCardNo";
		}		
		else
			return m_tmoneyData.getCardNumber();
	}
	/**
	 * 성별
	 * @param bTitle
	 * @return
	 */
	public String getDataGender(boolean bTitle)
	{
		if (bTitle) {
			return "gndrCd";
		}
		else {
			return m_memberData.getSex();
		}	
	}
	/**
	 * 성별 코드
	 * @return 성별 코드, 없으면 ""
	 */
	public String getDataGenderCode() {
	    String sex = getDataGender(false);
	    String gender = "";
	    
	    // Maps the stored sex to "CD0901" or "CD0902"; any other value, including null, gives "".
	    if(TextUtils.equals(sex, CodeConstants.GNDR_M)) {
	        gender = "CD0901";
	    } else if(TextUtils.equals(sex, CodeConstants.GNDR_F)) {
	        gender = "CD0902";
	    }
	    
        return gender;      
    }
	/**
	 * 티고 알림 설정값
	 * @param bTitle
	 * @param bCDCode
	 * @return
	 */
	public String getDataLocStpl(boolean bTitle, boolean bCDCode) {
		if (bTitle) {
			return "locStpl";
		}
		else {
			if (!bCDCode) {
				// The raw value is the stored Y/N string, while the code form below relies on the
				// boolean isTpoAlarmYN: "CD1401" when true and "CD1402" otherwise.
				return m_settingsData.getTpoAlarmYN();
			}
			else
			{
				return m_settingsData.isTpoAlarmYN() ? "CD1401" : "CD1402";
				
			}
		}		
	}
	
	/**
	 * 로케일 정보
	 * @param bTitle
	 * @return
	 */
	public String getDataLocale(boolean bTitle)
	{
		if (bTitle) {
			return "locale";
		}		
		else
			return "ko";
	}
	/**
	 * 회원 관리번호
	 * @param bTitle 
	 * @return
	 */
	public String getDataManagerNo(boolean bTitle)
	{
		if (bTitle) {
			return "mbrsMgrNo";
		}
		else
			return m_memberData.getManageNumber();
	}
	
	
	/**
	 * @param bTitle
	 * @return String - 회원 구분
	 */
	public String getDataMemberClass(boolean bTitle)
	{
		// Key "cls"; the value is the member class string from MemberData.
		return bTitle ? "cls" : m_memberData.getStrMemberClass();	
	}
	/**
	 * 회원 아이디
	 * @param bTitle
	 * @return
	 */
	public String getDataMemberID(boolean bTitle)
	{
		if (bTitle) {
			return "mbrsId";
		}		
		else
			return m_memberData.getMemberId();		
	}
	
	/**
	 * 최근누적
	 * @param bTitle
	 * @return
	 */
	public String getDataMemberLatelyAccumulate(boolean bTitle)
	{
		// Key "latl_acmt_dt"; the value is the stored latest-accumulation string.
		return bTitle ? "latl_acmt_dt" : m_memberData.getStrLatelyAccumulate();	
	}
	/**
	 * 구분자
	 * 여기서는 무조건 G를 넣어야한다.
	 * @param bTitle
	 * @return
	 */
	public String getDataMoappDvsCd(boolean bTitle) {		
		if (bTitle) {
			return "moappDvsCd";
		}		
		else
			return "G";
	}
	/**
	 * MVNO 코드
	 * @param bTitle
	 * @return
	 */
	public String getDataMvno(boolean bTitle)
	{
		if (bTitle) {
			return "mvnoCd";
		}		
		else
		{
			return "001";
		}
	}
	/**
	 * 결제 대상 플랫폼 코드
	 * @param bTitle
	 * @return
	 */
	public String getDataPymBlth(boolean bTitle)
	{
		if (bTitle) {
			return "pymBltnTgtCd";
		}		
		else
		{
			// TmoneyData supplies a string resource id, and the platform text sent is that
			// resource's string.
			return m_context.getResources().getString(m_tmoneyData.getResIdPlatform());
		}
		
	}
	/**
	 * 전화번호
	 * @param bTitle
	 * @return
	 */
	public String getDataTelNumber(boolean bTitle)
	{
		if (bTitle) {
			return "mbrsMbph";
		}		
		else
			return m_tmoneyData.getTelNumber();	
	}
	/**
	 * 통신사 정보
	 */
	public String getDataTelecome(boolean bTitle)
	{
		if (bTitle) {
			return "tclmBltnTgtCd";
		}		
		else
		{
			return m_tmoneyData.getDataTelecome();
			
		}		
	}
	/**
	 * 토큰
	 */
	public String getDataToken(boolean bTitle)
	{
		if (bTitle) {
			return "token";
		}		
		else
			return "1";
	}
	/**
	 * 티고 상세설정 - 사용여부
	 */
	public String getDataTpoFnct(boolean bTitle, boolean bCDCode)
	{
		if (bTitle) {
			return "tpoFnct";
		}
		else {
			if (!bCDCode) {
				return m_settingsData.getTpoAlarmYN();
			}
			else
			{
				// Three-way mapping of the same alarm setting: "Y" gives CD1501, "N" gives CD1502,
				// and anything else, including null or empty, gives CD1503.
				if (TextUtils.equals(m_settingsData.getTpoAlarmYN(), "Y"))
				{
					return "CD1501";
				}
				else if (TextUtils.equals(m_settingsData.getTpoAlarmYN(), "N"))
				{
					return "CD1502";
				}
				else
				{
					return "CD1503";
				}
			}
		}		
	}
	
	/**
	 * The value joins phone number, card number and a random 0..999999 with no separator or
	 * padding, so its length varies. String.format writes a null part as the text "null".
	 */
	public String getDataTxId(boolean bTitle)
	{
		if (bTitle) {
			return "txId";
		}		
		else
		{
			// 전화번호 + 카드번호 + 임의의 수
			return String.format("%s%s%s", getDataTelNumber(false), getDataCardNumber(false), getRandomRange(0, 999999) );
		}
	}
	/**
	 * 앱 버전
	 * @param bTitle
	 * @return
	 */
	public String getDataVersion(boolean bTitle)
	{
		if (bTitle) {
			return "ver";
		}		
		else
			return m_strVersion;	
	}
	
	public SettingsData getSettingsData() {
		return m_settingsData;
	}
	
	public SharedPreferences getSharedPreferences() {
		return m_sharedPreferences;
	}
	
	public String getSlideAppVersion() {
        
        // "000" is returned when the com.fenlera.slide package cannot be found.
        String retVersion = "000";
        
        try {
        	// Looks up the package named here, with no flags; any exception, not only a missing
        	// package, leaves "000".
        	PackageInfo pi = m_context.getPackageManager().getPackageInfo("com.fenlera.slide", 0);
        	retVersion = String.valueOf(pi.versionCode);
        	retVersion = retVersion.replace(".", "");
        } catch (Exception e) {
        	LogHelper.e(TAG," PackageManager NameNotFoundException: com.fenlera.slide");
        }
        
        return retVersion;
    }
	
	/**
	 * 
	 * @param nValue EUSER_INFO 의 ordinal 값
	 * @return
	 */
	public String getStrUserInfo(int nValue, boolean bTitle) {
		
		String 	strUserInfo = null;
		
		// Dispatch uses enum ordinals, so reordering EUSER_INFO changes which number selects which
		// value. Only ordinals 12 to 14 request CD codes; the others use the two-argument
		// overload, which passes false. A number matching no constant returns null.
		if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_01_MGR_NO.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_01_MGR_NO, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_02_GENDER.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_02_GENDER, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_03_BIRTH.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_03_BIRTH, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_04_ID.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_04_ID, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_05_PHONE_NUMBER.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_05_PHONE_NUMBER, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_06_CARD_NUMBER.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_06_CARD_NUMBER, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_07_TELECOM.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_07_TELECOM, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_08_AREA.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_08_AREA, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_09_APP_VERSION.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_09_APP_VERSION, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_10_MEMBER_CLASS.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_10_MEMBER_CLASS, bTitle);
		}
		
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_11_MEMBER_LATELY_ACCUMULATE.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_11_MEMBER_LATELY_ACCUMULATE, bTitle);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_12_LOC_STPL.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_12_LOC_STPL, bTitle,true);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_13_TPO_FNCT.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_13_TPO_FNCT, bTitle,true);
		}
		else if( nValue == (EnumConstants.EUSER_INFO.EUSER_INFO_14_AFLT_STA.ordinal())) {
			strUserInfo = getStrUserInfo(EnumConstants.EUSER_INFO.EUSER_INFO_14_AFLT_STA, bTitle,true);
		}
		return strUserInfo;
	}
	/**
	 * 파라미터 추출 메소드
	 * @param eInfo
	 * @param bTitle
	 * @return
	 */
	public String getStrUserInfo(EnumConstants.EUSER_INFO eInfo, boolean bTitle) {
		// Defaults bCDCode to false, which gives the raw Y/N forms for the three setting values.
		return getStrUserInfo(eInfo, bTitle,false);
	}
	
	public String getStrUserInfo(EnumConstants.EUSER_INFO eInfo, boolean bTitle, boolean bCDCode) {
		String 	strUserInfo = null;
		// bCDCode affects only the last three cases. Switching on a null eInfo throws
		// NullPointerException, and an unlisted constant returns null.
		switch (eInfo) {
		case EUSER_INFO_01_MGR_NO:
			strUserInfo = getDataManagerNo(bTitle);
			break;
		case EUSER_INFO_02_GENDER:
			strUserInfo = getDataGender(bTitle);
			break;
		case EUSER_INFO_03_BIRTH:
			strUserInfo = getDataAge(bTitle);
			break;
		case EUSER_INFO_04_ID:
			strUserInfo = getDataMemberID(bTitle);
			break;
		case EUSER_INFO_05_PHONE_NUMBER:
			strUserInfo = getDataTelNumber(bTitle);
			break;
		case EUSER_INFO_06_CARD_NUMBER:
			strUserInfo = getDataCardNumber(bTitle);
			break;
		case EUSER_INFO_07_TELECOM:
			strUserInfo = getDataTelecome(bTitle);
			break;
		case EUSER_INFO_08_AREA:
			strUserInfo = getDataArea_CD(bTitle);
			break;
			
		case EUSER_INFO_09_APP_VERSION:
			strUserInfo = getDataVersion(bTitle);
			break;
			
		case EUSER_INFO_10_MEMBER_CLASS:
			strUserInfo = getDataMemberClass(bTitle);
			break;
		case EUSER_INFO_11_MEMBER_LATELY_ACCUMULATE:
			strUserInfo = getDataMemberLatelyAccumulate(bTitle);
			break;
		
		case EUSER_INFO_12_LOC_STPL:
			strUserInfo = getDataLocStpl(bTitle, bCDCode);
			break;	
			
		case EUSER_INFO_13_TPO_FNCT:
			strUserInfo = getDataTpoFnct(bTitle, bCDCode);
			break;	
		case EUSER_INFO_14_AFLT_STA:
			strUserInfo = getDataAfltSta(bTitle, bCDCode);
			break;
		default:
			break;
			
		}
	
		return strUserInfo;
	}
	
	public TempData getTempData() {
		return m_tempData;
	}
	
	public TpoData getTpoData() {
		return m_tpoData;
	}
	
	public void setDataVersion() {
		// Preset so that any failed lookup still leaves a usable "000" rather than null or a stale
		// value.
		m_strVersion = "000";
		try {
			PackageInfo pi = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0);
			// Uses the integer versionCode rather than the version name, so the result holds
			// digits only.
			m_strVersion = String.valueOf(pi.versionCode);
		} catch (Exception e) {
			LogHelper.e(TAG," PackageManager NameNotFoundException getPackageName" );
		}
	}
}
