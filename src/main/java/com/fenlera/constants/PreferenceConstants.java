/*
 * Holds the string names under which the app stores settings, member data, event counters and
 * timers. The dotted pref. values form one naming group, and the CamelCase and upper-case values
 * form the rest. Interface fields are implicitly public static final, and these literals are
 * compile-time constants copied into each class that reads them, so a changed value only takes
 * effect once those classes are recompiled. If a value serves as a stored key, changing it also
 * leaves anything written under the old string unread.
 */
package com.fenlera.constants;

public interface PreferenceConstants {
	// Preferences
	String PREF_MYPOINT_CONTENT = "pref.mypoint";
	/*
	 * 락앱 비밀번호 유무
	 */
	String PREF_SETTING_BOOL_LOCK_APP = "AppLock";
	String PRF_MYPOINT_STR_WILL_EXPI_POINT = "MyTobeExpiPoint";
	/**
	 * PREF_ADMIN, PREF_MEMBER, PREF_SETTING, PREF_WIDGET and PREF_MYPOINT_CONTENT share the pref.
	 * prefix. No other value here starts that way, so the two groups cannot collide.
	 */
	String PREF_ADMIN = "pref.admin";
	/**
	 * 회원 정보 프리퍼런스 이름
	 */
	String PREF_MEMBER = "pref.member";
 
	String PREF_SETTING = "pref.setting";
	/**
	 * UPS전환 ADID
	 */
	String PREF_UPS_ADID = "UpsAdid";
	String PREF_WIDGET = "pref.widget";
	/**
	 * Each KEYSTORE_ value puts KeyStore in front of a name close to a member key, for example
	 * KeyStoreMemberId beside MemberId. This keeps the two strings distinct even within one store.
	 */
	String KEYSTORE_MEMBER_STR_MEMBER_ID = "KeyStoreMemberId";
	String KEYSTORE_MEMBER_STR_EMAIL_ADDR = "KeyStoreMemberEmailAddress";
	String KEYSTORE_MEMBER_STR_LOCK_APP_PASSWORD = "KeyStoreAppLockPassWord";
	String KEYSTORE_MEMBER_STR_AFLT_CARD_NO = "KeyStoreAfltCardNo";
	String PREF_BOOL_LOCATION_AGREE = "LocationAgree";
	/*
	 * 락앱 비밀번호 등록 카운터
	 */
	String PREF_LOCK_COUNTER = "LockCounter";
 
	/**
	 * LockerLockPw differs from both AppLockPassWord and KeyStoreAppLockPassWord, so the locker
	 * and the app lock each have their own key.
	 */
	String PREF_LOCKER_LOCK_PW = "LockerLockPw";
	/*
	 * 락커 잠금 on/off
	 */
	String PREF_LOCKER_LOCK_ON = "LockerLockOn";
	/*
	 * 락커 메모
	 */
	String PREF_LOCKER_MEMO = "LockerMemo";
	String PREF_LOCK_DATE = "LockDate";
	String PREF_LOAD_BOOL_FIRST_PREPAIDLOAD = "FirstPrepaidLoad";
	/**
	 * 출석 이벤트 소멸 날짜
	 */
	String PREF_STR_ATTEND_DISAPPEAR_DATE = "AttendDisapperDate";
	/**
	 * 정량 이벤트 및 정액 이벤트 Count 하는 프리퍼런스
	 */
	String PREF_RY_FCNT = "RyFcnt";
	/**
	 *  취득된 ADID.
	 */
	String PREF_STR_ADID_INFO = "AdvertisingIdInfo";
	/*
	 * 푸시 토큰 세팅 유무
	 */
	String PREF_PUSH_TOKEN_SET = "TokenIsSet";
	/**
	 * 갱신된 푸시 토큰 정보 
	 */
	String PREF_PUSH_TOKEN = "PushToken";
	/*
	 * 출석 정보
	 */
	String PREF_ADMIN_STR_MNCR_CD = "AdminMncrCd"; // 매장코드
	/**
	 * Every PREF_ADMIN_ value starts with Admin. This keeps the group apart from member keys that
	 * use similar words, such as AdminAppId beside MemberJoinAppId.
	 */
	String PREF_ADMIN_STR_RESULT_CD = "AdminResultCd"; // 조회결과코드
	String PREF_ADMIN_STR_AUTH_RST = "AdminAuthRst"; // 앱인증결과
	String PREF_ADMIN_STR_IMG_PATH = "AdminImgPath"; // 이미지경로
	String PREF_ADMIN_STR_URL_ADDR = "AdminUrlAddr"; // URL 주소
	String PREF_ADMIN_STR_APP_ID = "AdminAppId"; // 앱아이디
	String PREF_ADMIN_STR_APP_NM = "AdminAppNm"; // 앱명
	String PREF_ADMIN_STR_LTNT_TYPR_CD = "AdminLtntTypeCd"; // 매장잠재타입
	String PREF_ADMIN_STR_LTNT_LOC_TYP_CD = "AdminLtntLocTypCd"; // 매장잠재위치타입
	String PREF_ADMIN_STR_MILEAGE_AMT = "AdminMileageAmt"; // 마일리지 금액
	String PREF_ADMIN_STR_FRC_SNO = "AdminFrcSno"; // 출석사건관리번호
	String PREF_ADMIN_STR_FRC_NM = "AdminFrcNm"; // 출석명
	String PREF_ADMIN_STR_BLTN_YN = "AdminBltnYn"; // 공지여부
	String PREF_ADMIN_STR_BLTH_TTL = "AdminBlthTtl"; // 공지제목
	String PREF_ADMIN_STR_FRC_CTT = "AdminFrcCtt"; // 출석내용
	String PREF_ADMIN_STR_BLTH_CTT = "AdminBlthCtt"; // 공지내용
	String PREF_ADMIN_STR_BLTN_STT_STM = "AdminBltnSttDtm"; // 공지시작일시
	String PREF_ADMIN_STR_BLTH_SNO = "AdminBlthSno"; // 공지사건관리번호
	String PREF_ADMIN_STR_BLTN_END_DTM = "AdminBltnEndDtm"; // 공지종료일시
	String PREF_ADMIN_STR_BLTN_SRSQ = "AdminBltnSrsq"; // 공지순서		
	
	/*
	 * 회원정보
	 */
	String PREF_MEMBER_STR_MEMBER_ID = "MemberId";
	String PREF_MEMBER_STR_LOCK_APP_PASSWORD = "AppLockPassWord";
	String PREF_MEMBER_STR_JOIN_DATE = "MemberJoinDate";
	String PREF_MEMBER_STR_UPDATE_DATE = "MemberUpdateDate";
	String PREF_MEMBER_STR_CNCN_DT = "CncnDt";
	String PREF_MEMBER_STR_AREA_CODE = "MemberAreaCode";
	String PREF_MEMBER_STR_EMAIL_ADDR = "MemberEmailAddress";
	String PREF_MEMBER_STR_PHONE_MODEL_NAME = "MemberPhoneModelName";
	String PREF_MEMBER_STR_BIRTHDAY = "MemberBirthday";
	String PREF_MEMBER_STR_SEX = "MemberSex";
	String PREF_MEMBER_STR_TELECOM_CODE = "MemberTelecomCode";
	String PREF_MEMBER_STR_MANAGE_NO = "MemberManageNumber";
	String PREF_MEMBER_STR_MEMBER_CLASS = "MemberClass";
	String PREF_MEMBER_STR_MEMBER_LATELY_ACCUMULATE = "MemberLatelyAccumulate";
	String PREF_MEMBER_STR_JOIN_APP_ID = "MemberJoinAppId";
	String PREF_MEMBER_STR_AFLT_CARD_NO = "AfltCardNo";
	String PREF_MEMBER_STR_CARD_OTA_STA_CD = "CardOtaStaCd";
	
	String PREF_MEMBER_STR_INTG_CD = "MemberIntgCd"; // 회원통합코드
	
	String PREF_MEMBER_STR_POINT_SCHD_POINT ="PointSchdPoint"; // 소멸예정포인트
	String PREF_MEMBER_STR_POINT_EXPI_POINT ="PointExpiPoint"; // 소멸포인트
	String PREF_MEMBER_STR_POINT_RMN_POINT ="PointRmnPoint"; // 현재포인트
	String PREF_MEMBER_STR_POINT_USE_POINT ="PointUsePoint"; // 사용포인트
	String PREF_MEMBER_STR_POINT_CUM_POINT ="PointCumPoint"; // 누적포인트
	
	String PREF_MEMBER_STR_AFLT_CARD_GRT_YN = "AfltCardGrtYn"; // 제휴카드교부여부
	String PREF_MEMBER_STR_AFLT_CARD_PSN_YN = "AfltCardPsnYn"; // 제휴카드인격화여부
	
	String PREF_MEMBER_STR_PYM_MTHD_CD = "PymMthdCd"; // 결제수단코드
	String PREF_MEMBER_STR_AFLT_PRD_ID = "AfltPrdId"; // 제휴상품ID
	String PREF_MEMBER_STR_AFLT_PRD_STA_CD = "AfltPrdStaCd"; // 제휴상품상태코드
	String PREF_MEMBER_STR_AFLT_PRD_JOIN_DTM = "AfltPrdJoinDtm"; //제휴상품가입일시
	String PREF_MEMBER_STR_AFLT_PRD_VLD_DT = "AfltPrdVldDt"; // 제휴상품유효기간
	
	String PREF_MEMBER_STR_AFCP_MBR_JOIN_YN = "AfcpMbrJoinYn"; // 제휴사가입여부
	String PREF_MEMBER_STR_AFCP_MBR_JOIN_DT = "AfcpMbrJoinDt"; // 제휴사가입일자
	

	/**
	 * Like TPO_PURSE and TPO_TRANS, these four values use upper case with underscores and match
	 * the end of their field names. They differ from any CamelCase spelling of the same words.
	 */
	String PREF_MEMBER_STR_CHK_USE_TIME_START = "CHK_USE_TIME_START"; 
	String PREF_MEMBER_STR_CHK_USE_TIME_END = "CHK_USE_TIME_END";
	String PREF_MEMBER_STR_CHK_USE_TIME_YN = "CHK_USE_TIME_YN";
	String PREF_MEMBER_STR_CHK_USE_TIME_MSG = "CHK_USE_TIME_MSG";
	
	String PREF_MEMBER_PWD_EXPIRE_YN = "PwdExpireYN"; //비밀번호 변경 기간 안내
	
	
	String PREF_MEMBER_PWD_ERR_FCnt = "PwdErrFCnt"; //패스워드 오류 건수
	String PREF_MEMBER_PWD_LOCK_YN = "PwdLockYN"; //비밀번호 잠금여부
	String PREF_MEMBER_PWD_INIT_YM = "PwdInitYN"; //비밀번호 잠금 해제여부
	
	
	String PREF_MEMBER_SLP_YN = "SlpYN"; // 휴면여부Y/N
	String PREF_MEMBER_SLP_DT = "SlpDT"; // 휴면예정일(S or C)
	
	String PREF_MEMBER_NEED_TMILEAGE_PW = "NeedTmileagePw"; //비회원 상태에서 마일리지 사용시 팝업 생략
	String PREF_MEMBER_CLS_CD_NM = "MemberClsCdNm";
	String PREF_MEMBER_CLS_CD ="MemberClsCd";
	
	/**
	 * The type word in a field name, such as INT, STR, BOOL or LONG, is only part of the name.
	 * Nothing in this interface fixes what type is stored under the key.
	 */
	String PREF_MEMBER_INT_POINT_GIFT_COUNT ="PointGiftCount";
	String PREF_MEMBER_INT_POINT ="MemberPoint";
	
	String PREF_MEMBER_INT_RESULT_LIST_CNT ="MemberResultListCount";
	
	String PREF_RECENT_PUSH_SERIAL_NO = "RecentPush"; //최근 수신 PUSH 순번
	String PREF_MAIN_INT_ID_AUTO_REG = "IDReg"; //회원 로그인시 아이디 자동 로그인 등록 체크 상태
	
	String PREF_SETTING_BOOL_PUSH_ALARM = "AlarmPush";
	String PREF_SETTING_BOOL_PUSH_BALANCE = "BalancePush";
	String PREF_SETTING_YN_CONTENT = "NotiAgreeYn";
	String PREF_SETTING_INT_LIMITE_BALANCE_TIME = "BalanceLimiteTime";
	String PREF_SETTING_YN_PUSHNIGHT = "PushNgtRcvAgrmYn";
	String PREF_SETTING_YN_TPO = "TpoAgreeYn";
	String PREF_SETTING_YN_MARKERTING = "MrkgAgreeYn";
	/**
	 * Its value starts with a lower-case letter, unlike the setting keys just above it, so it must
	 * be copied exactly.
	 */
	String PREF_SETTING_YN_ARGEE_FROM_SERVICEJOIN = "fromServiceJoin";
	
	String PREF_INT_PERMISSION_CONTACTS = "PermissionContacts";
	String PREF_INT_PERMISSION_PHONE = "PermissionPhone";
	
	/* tmileage */
	String PREF_MAIN_TMILEAGE_LOGIN_SUCCEED = "TMileageLoginSucceed"; //tmileage 연동 성공 여부
	
	//T마일리지 2.0
	String PREF_ALARM_LONG_LOAD_MANAGER_START_LAST_TIME = "LoadManagerStartLastTime";
	/**
	 * Together with LoadManagerStartLastTime, these values all end in StartLastTime and differ
	 * only in their first word.
	 */
	String PREF_ALARM_LONG_LIVECHECK_MANAGER_START_LAST_TIME = "LiveCheckManagerStartLastTime";
	String PREF_ALARM_LONG_SIMPLESETUP_START_LAST_TIME = "SimplesetupStartLastTime";
	String PREF_ALARM_LONG_PAYCO_START_LAST_TIME = "PaycoStartLastTime";
	String PREF_ALARM_LONG_TPO_START_LAST_TIME = "TpoStartLastTime";
	
	String PREF_LONG_RECENT_TIME = "RecentTime";
	
	String PREF_AUTO_LOAD_MONTH = "AutoLoadMonth";
	
	/**
	 * This field lacks the PREF_ prefix, so a search by that prefix misses it. Its value,
	 * seeBubble, also starts in lower case.
	 */
	String NOTICE_BUBBLE = "seeBubble";
	
	//TMoney2.0 
	String PREF_TMONEY_STR_TPO_PURSE = "TPO_PURSE";
	String PREF_TMONEY_STR_TPO_TRANS = "TPO_TRANS";
	/**
	 * TpoRunIntervalCnt and TpoRunTime use CamelCase, while TPO_PURSE and TPO_TRANS above use
	 * upper case, even within this one group.
	 */
	String PREF_TMONEY_INT_TPO_RUN_INTERVAL_CNT = "TpoRunIntervalCnt";
	String PREF_TMONEY_STR_TPO_RUN_TIME = "TpoRunTime";
	String PREF_TMONEY_BOOL_TPO_FIRST_FLAG = "TpoFirstFlag";
	
	/* ups */
	/**
	 * UPS Id
	 */
	String PREF_UPS_ID = "UpsId";
}
