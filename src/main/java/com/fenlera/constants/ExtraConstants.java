package com.fenlera.constants;

/**
 * Intent extra keys. Sender and receiver must use the same string. The STR/INT/BOOL/BYTE part of a
 * name marks the value type, and reading with another type's getter returns the default.
 */
public interface ExtraConstants
{
	// ----- ActivityUtil --------------
	String EXTRA_OBJ_LAYOUT_DATA 						= "data"; // 이 명들의 변경시 Actic body Tag 값과 변경을 요청한다. 
	
	// ----- Activity 값 전송 상수 선언 -----------------------------------
	String EXTRA_BOOL_RETURN_TMILEAGE										= "ReturnTMileage";					// T마일리지 충전 액티비티로 부터 받는 T마일리지 충전 결과
	/**
	 * This is a boolean extra.
	 */
	String EXTRA_BOOL_TRANSITION_ANIMATION							= "TransitionAnimation";			// Activity Animation용.	메인으로 진행하자마자 애니메이션을 시키고 싶을때를 판단함..
	
	// ----- 라이트 서비스 관련 항목 
	String EXTRA_WEBMEMBER_RETURN_MAIN									= "WebmemberReturnMain";			// WebMember 가입 후 다시 메인으로
	String EXTRA_TMILEAGE_LOGIN_ACTIVITY							= "TMileageLoginActivity";			// t마일리지 로그인 통합 액티비티 사용시 static 값 설정 
	
	// ----- ActivityRefund 소스 값
	String EXTRA_REFUND_FROM					= "RefundFrom";									// 환전 베이스 화면 구분 값
	/**
	 * Values 0–7 must stay unique within this group.
	 */
	int EXTRA_REFUND_FROM_NONE_USER				= 0;											// 미가입 상태
	int EXTRA_REFUND_FROM_PREPAID_USER			= 1;											// 기본 선불
	int EXTRA_REFUND_FROM_CONVERSION_TO_POSTPAID_CARD	= 2;									// 후불 회원 중 카드환전 미완료
	int EXTRA_REFUND_FROM_CONVERSION_TO_POSTPAID_PHONE	= 3;									// 후불 회원 중 휴대폰환전 미완료
	int EXTRA_REFUND_FROM_POSTPAID_EXTERANAL			= 4;
	int EXTRA_REFUND_FROM_PHONEBILL				= 5;											// 기본 후불 고객
	int EXTRA_REFUND_FROM_SPAY					= 6;											// S-Pay 페이를 통해서 환전 시작
	int EXTRA_REFUND_FROM_SHINHAN				= 7;											// 로보신한 페이를 통해서 환전 시작
	
	String EXTRA_REFUND_BANK_CODE							= "RefundBankCode";				// 은행 코드
	String EXTRA_REFUND_BANK_NAME							= "RefundBankName";				// 은행 명
	String EXTRA_REFUND_BANK_ACCOUNT						= "RefundBankAccount";			// 계좌 번호
	/**
	 * Carries the encrypted account number; the plain number travels under RefundBankAccount.
	 */
	String EXTRA_REFUND_BANK_ACCOUNT_NFILTER			= "RefundBankAccountNfilter";		// 계좌 번호 nFilter 암호화
	String EXTRA_REFUND_ACCOUNT_HOLDER				= "RefundAccountHolder";		//계좌정보 예금주 
	String EXTRA_REFUND_BALANCE								= "RefundBalance";				// 잔액 금액
	String EXTRA_REFUND_FEE									= "RefundFee";					// 수수료 금액
	
	String EXTRA_GO_NEXT_ACTIVITY											= "WebmemberGoNextActivity";
	String EXTRA_GO_RESTART_ACTIVITY								= "WebmemberGoRestartActivity";
	
	String EXTRA_STR_BLTH_SNO							= "blthSno";	//선불 정보 리스트
	String EXTRA_STR_BL_TYPE							= "BlType";
	String EXTRA_STR_FULL_URL             = "fullUrl";            // 일반 URL 연결
	String EXTRA_STR_CARD_FEE            = "CARD_FEE";      // 설정

	// Calendar -> 캘린더 사용처 검색 처리용
	String EXTRA_STR_CONST_CALENDAR_NO_ID		= "calendar_no_id";		//이벤트 로깅용 번호
	
	// T마일리지 상태 화면 이동을 위한 값
	String EXTRA_STR_CONST_TMILEAGE_NO_ID		= "tmileage_no_id"; 	//이벤트 로깅용 번호 - t 마일리지 이동 

	// T Point 사용자 화면 연결 표시 용 
	String EXTRA_STR_CONST_DISPLAY_FROM						= "from";				// 포인트 메뉴 이동 의뢰 주요 정보
	/**
	 * "menu" is also the value of STR_EXTRA_PUSH_MENU. "ad" and "shopping" below repeat push menu
	 * names, so matching on the string alone cannot tell the groups apart.
	 */
	String EXTRA_STR_CONST_POINT_MENU							= "menu";	// 포인트 탭 이동 연결용 Key  약관동의페이지 
	String EXTRA_STR_CONST_POINT_MENU_AD						= "ad";					// 만들어줄 포인트 키값   애드태그 -> 적립받기용 (PsAppPointView)  
	String EXTRA_STR_CONST_POINT_MENU_SHOPPING				= "shopping";			// 만들어줄 포인트 키값   애드태그 -> 쇼핑타입
	String EXTRA_STR_CONST_SDK_TAPJOY										= "tapjoy";				// 만들어줄 포인트 키값   tapjoy sdk -> 광고로 넘김
	String EXTRA_STR_CONST_SDK_BUZZAD										= "buzzad";				// 만들어줄 포인트 키값   buzzad sdk -> 광고로 넘김
	
	
	// 카드 환전 화면 -> 카드 화면 전용
	String EXTRA_STR_CONST_CARD_INFO                    = "CARD_INFO";     // 카드 환전시 T Money 카드 정보 
	
	// 카드 사용처 관리 화면 -> 카드 검색, 사용처 전용
	String EXTRA_STR_INTENT_CATEGORY                      = "INTENT_CATEGORY";     // 카드 사용처 화면으로 이동하기 위한 키값을 지정하가 위함
	
	// ------ 충전소 -> 적립소 이동
	String STR_EXTRA_FROM_ACTIVITY = "from_activity";
	
	
	// ----- GIFT FROM SIMPLE SETTING 관련 상수 선언 -----------------------------------
	String EXTRA_GIFT_SIMPLE_SETUP_FROM					= "GiftSimpleSetupFrom";
	/**
	 * This key is distinct from GiftSimpleSetupFrom above, and both can be set on one Intent.
	 */
	String EXTRA_GIFT_SIMPLE_SETUP_FROM_ACTIVITY		= "GiftSimpleSetupFromActivity";
	String EXTRA_GIFT_TELNO_FOR_SIMPLE_SETUP				= "GiftTelNoforSimpleSetup";     	// 가입한 스마트폰 번호, NFC에서 조르기 기능으로 이동시 이동할 번호
	
	
	// ----- 화면 상태값에 따른 구분값 선언 -----------------------------------
	String EXTRA_BYTE_ACK_RESULT							= "AckResult";						// 알림 Popup 사용 여부 
	String EXTRA_STR_ACK_ID									= "AckId";							// 알림 Popup 을 사용할 KEY 값
	String EXTRA_STR_ACK_PUSH								= "AckPush";						// 알림 Popup 을 사용할 KEY 값
	String EXTRA_STR_ACK_TIME								= "AckTime";						// 알림 Popup 을 사용할 KEY 값	
	
	// ----- 카드 등록 액티비티 연계 & 팝업창 출력용 & 투머니 선불 카드사 GET 프로토콜 이용용 (UmpLogin + CardRegister)  -----
	String EXTRA_POSTPAID_CARD_REGIST									= "PostpaidCardRegistFrom";		// 기존 카드 등록 화면에서 오는지 체크 & 팝업창 인경우 구분 가능용으로. : 모드 값으로 직결.
	/**
	 * Only 0 and 1 are defined here.
	 */
	int EXTRA_POSTPAID_CARD_REGIST_NOTHING				= 0;									// 모드 값으로 넣어주어야함. 1,2,3,4로 세팅가능
	int EXTRA_POSTPAID_CARD_REGIST_CERTIFICATION		= 1;									// 본인 인증용 화면으로 이동처리.
	String EXTRA_POSTPAID_CERTIFICATION_BIRTH			= "PostpaidCertificationBirth";			// 본인 인증 case Birth
	String EXTRA_POSTPAID_CERTIFICATION_BIRTH2			= "PostpaidCertificationBirth2";		// 본인 인증 case Birth2 : String 형 변환.
	String EXTRA_POSTPAID_CERTIFICATION_NAME			= "PostpaidCertificationName";			// 본인 인증 case Name
	
	// ----- 후불 카드 등록 인증관련 상수 선언 -----------------------------------
	String EXTRA_POSTPAID_CERTIFICATION					= "PostpaidCertification";					// 본인 인증 하기 전 메시지 팝업 사용시 요걸 사용 : Value MSG String
	String EXTRA_POSTPAID_LIMIT_UP_CHECK				= "PostpaidLimitUpCheck";					// 후불 카드 등록 : 카드 번호 등록 한도 초과시 // Value 지금까지 표시한 팝업창 번호 int
	

	String EXTRA_POSTPAID_CERTIFICATION_FROM			= "PostpaidCertificationFrom";		// 본인인증 처리 구분값
	/**
	 * Only 0 and 1 are defined for this key.
	 */
	int EXTRA_POSTPAID_CARD_REGIST_CERTIFICATION_FROM_NONE			= 0;					// 미정의.
	int EXTRA_POSTPAID_CARD_REGIST_CERTIFICATION_FROM_CARD_INPUT	= 1;					// 후불 회원 카드 번호 입력 화면에서	
	
	// ----- Service Join 상수 선언 -----------------------------------
	String EXTRA_SERVICE_JOIN_FROM						= "ServiceJoinFrom";				// 메인 소스 값
	/**
	 * The values are not declared in order. 4 and 6–9 are free, and any new value must avoid 1–3,
	 * 5 and 10–16.
	 */
	int EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID			= 2;								// 메인(선불)
	int EXTRA_SERVICE_JOIN_FROM_MAIN_POSTPAID			= 3;								// 메인(후불)
	int EXTRA_SERVICE_JOIN_FROM_INTRO					= 1;								// 온전한 최초 서비스 가입 처리
	int EXTRA_SERVICE_JOIN_FROM_MAIN_CHANGECARD			= 5;								// 카드발급에서 카드 가입 처리
	int EXTRA_SERVICE_JOIN_FROM_PREPAID_CARD_REGI		= 13;								// 신규카드 발급 선불 서비스 가입 처리
	int EXTRA_SERVICE_JOIN_FROM_PREPAID_CARD_REGI_CHANGE	= 14;
	int EXTRA_SERVICE_JOIN_FROM_PREPAID_CARD_REGI_AUTO	= 15;
	
	/**
	 * 10–12 form the group marked for ignoring the back press; 16 below is marked as taking it.
	 */
	int EXTRA_SERVICE_JOIN_FROM_JUST_ONBACKPRESSED_INTRO	= 10;							// 온백프레스 무시할 시작값(인트로부터 시작되는 서비스가입 액티비티 소스값)
	int EXTRA_SERVICE_JOIN_FROM_JUST_ONBACKPRESSED_PREPAID	= 11;							// 온백프레스 무시할 시작값
	int EXTRA_SERVICE_JOIN_FROM_JUST_ONBACKPRESSED_CHANGECARD	= 12;						// 온백프레스 무시할 시작값

	int EXTRA_SERVICE_JOIN_FROM_NOTHING					= 0;								// 미정의.
	int EXTRA_SERVICE_JOIN_FROM_PREPAID_CHARGE_INPUT    = 16;								//선불 충전 금액 모두 입력 완료. 온백프레스 탈 서비스가입 액티비티 소스값
	
	String EXTRA_SERVICE_BEFORE_JOIN_AGREE				= "ServiceJoinBeforeJoinAgree";
	

	/**
	 * Distinct from ServiceJoinItem, even though both comments describe the same SelectID key.
	 */
	String EXTRA_SERVICE_PREPAID_SELECTID				= "ServicePrepaidSelectId";			// KEY of SelectID 값
	
	// ----- Gift 상수 선언 -----------------------------------
	String EXTRA_GIFT_START_TAB_INDEX					= "GiftStartTabIndex";				// 선물 화면 시작 탭 번호
	
	
	// ----- ActivityCommonAgree 상수 선언 -----------------------------------
	String EXTRA_COMMON_SELECTED_TM_CODE				= "SelectedTmCode";					// 가입시 약관동의 화면 분리중
	String EXTRA_COMMON_SERVICE_JOIN_ITEM				= "ServiceJoinItem";				// KEY of SelectID 값

	// ----- Terms 상세 정보 상수 선언 -----------------------------------
	String EXTRA_TERMS_DETAIL_TITLE						= "TermsDetailTitle";				// Terms Detail Title
	String EXTRA_TERMS_DETAIL_INT_INDEX					= "TermsDetailIndex";				// 레이아웃 부터 탑재
	
	
	// ----- 메인 화면 이동 구분 표시  -----------------------------------
	String EXTRA_MAIN_ACTIVITY_TAB = "MainActivityTab";			// 메인 화면 노출되어 표시할 탭 번호
	
	// ----- 이용 내역 화면 이동 구분 표시  -----------------------------------
	String EXTRA_HISTORY_TAB_INDEX = "HistoryTabIndex";			// 이용 내역 화면 표시할 탭 번호
	

	// ----- 문자 상수 선언 -----------------------------------
	String STR_EXTRA_RSP_CD_ERROR_PM54 = "PM54";		//서비스 오류 현재 서비스 사용 불가능 응답 코드 
	
	// ----- nfc action 설정 값 선언 -----------------------------------
	String EXTRA_NFC_BOOL_ISUNLOADED							= "IsUnLoaded";												//언로딩 완료 여부 값 처리 부분 
	
	// ----- 위젯 설정 값 선언 -----------------------------------
	String EXTRA_WIDGET_BOOL_REFRESH_ALL				    = "WidgetRefreshAll";							//모든 위젯 값을 갱신하는 flag
	
	// ----- 잠금 화면에서 런처을 실행할 Category 값을 Intent에 설정
	String INTENT_CATEGORY_NOTIFICATION_PREFERENCES="android.intent.category.NOTIFICATION_PREFERENCES";
	
	// ----- Push Host Name 별 String 선언 -----------------------------------
	String STR_EXTRA_PUSH_HOST_NAME_EVENTDETAIL 			= "eventdetail";	//이벤트 화면
	/**
	 * Host names are matched as exact lowercase strings. "eventdetail" here equals
	 * STR_EXTRA_PUSH_MENU_NAME_EVENT, and "point" equals STR_EXTRA_PUSH_MENU_NAME_POINT.
	 */
	String STR_EXTRA_PUSH_HOST_NAME_CHANGEREQUEST 			= "changerequest";	//선불 카드 재발급 요청
	String STR_EXTRA_PUSH_HOST_NAME_CHARGE 					= "charge";			//충전
	String STR_EXTRA_PUSH_HOST_NAME_POINT 					= "point";			//적립 포인트
	String STR_EXTRA_PUSH_HOST_NAME_GOMENU 					= "gomenu";			//각 메뉴로 이동
	String STR_EXTRA_PUSH_HOST_NAME_GIFT 					= "gift";			//선물
	String STR_EXTRA_PUSH_HOST_NAME_INQUIRE 				= "inquire";		//조회
	String STR_EXTRA_PUSH_HOST_NAME_CUSTOMERCENTER 			= "customercenter";	//고객센터
	/**
	 * "history" and "payhistory" are different hosts, although both are marked as usage history.
	 */
	String STR_EXTRA_PUSH_HOST_NAME_HISTORY 				= "history";		//이용내역
	String STR_EXTRA_PUSH_HOST_NAME_MEMBER 					= "member";			//회원
	/**
	 * The host string is "tmileagehistory", not "tmileage".
	 */
	String STR_EXTRA_PUSH_HOST_NAME_TMILEAGE 				= "tmileagehistory";//T마일리지 내역
	String STR_EXTRA_PUSH_HOST_NAME_WEBVIEW 				= "webview";		//웹뷰
	String STR_EXTRA_PUSH_HOST_NAME_SETTING 				= "setting";		//설정
	String STR_EXTRA_PUSH_HOST_NAME_PARAM 					= "param";			//캠페인
	String STR_EXTRA_PUSH_HOST_NAME_PAYHISTORY 				= "payhistory";		//이용내역
	String STR_EXTRA_PUSH_HOST_NAME_NFC_TRANSFER			= "nfc";		//앱카드 간편 충전
	String STR_EXTRA_PUSH_HOST_NAME_ACTION					= "action";
	String STR_EXTRA_PUSH_HOST_NAME_EVENT					= "event";
	String STR_EXTRA_PUSH_HOST_NAME_ATTEND					= "attend";

	// ----- Push Menu별 String 선언 -----------------------------------
	String STR_EXTRA_PUSH_MENU_NAME_LIST 				= "list";			//적립소/충전소 리스트 페이지
	String STR_EXTRA_PUSH_MENU_NAME_SHOPPING 			= "shopping";			//적립소 쇼핑 카테고리
	String STR_EXTRA_PUSH_MENU_NAME_POINT 				= "point";	//적립소 포인트 전환 카테고리
	String STR_EXTRA_PUSH_MENU_NAME_AD 					= "ad";			//적립소 광고 카테고리
	
	String STR_EXTRA_PUSH_MENU_NAME_EVENT 				= "eventdetail";	    //이벤트 상세 화면
	String STR_EXTRA_PUSH_MENU_NAME_NOTICE 				= "noticedetail";		//공지사항 상세 페이지
	
	String STR_EXTRA_PUSH_MENU_NAME_POINT_TO_TMONEY 	= "pointtotmoney";		//포인트->토머니 전환
	String STR_EXTRA_PUSH_MENU_NAME_TRAFFIC 			= "traffic";			//교통카드 정기권 연동 

	String STR_EXTRA_PUSH_MENU_NAME_INAPP				= "inapp";				//인앱 결제 생성
	String STR_EXTRA_PUSH_MENU_NAME_ANTENNA				= "antenna";			//트렌딩
	
	String STR_EXTRA_PUSH_MENU_NAME_HISTORY_PURSE		= "purse";				//이용내역 사용처별 지출 
	/**
	 * The value includes ":1", so a comparison against plain "chart" does not match it.
	 */
	String STR_EXTRA_PUSH_MENU_NAME_HISTORY_CHART		= "chart:1";			//이용내역 차트

	String STR_EXTRA_PUSH_MENU_NAME_NFC_TRANSFER		= "transfer";			//간편충전(조르기)
	
	String STR_EXTRA_PUSH_MENU_NAME_DEDUCTION			= "deduction";			// 인앱결제 납부 안내 
	String STR_EXTRA_PUSH_MENU_NAME_SHARE				= "share";				// 친구에게 공유하기
	String EXTRA_STR_EVENTDETAIL_SHARE					= "eventdetail_share";
	String STR_EXTRA_PUSH_MENU_NAME_MEMBER_INTGJOIN		= "intgjoin";			//티머니 통합회원 가입 url
	String STR_EXTRA_PUSH_MENU_URL 						= "url";	//각 메뉴로 이동
	
	String STR_EXTRA_PUSH_MENU 							= "menu";
	
	/**
	 * Same scheme as ConfigConstants.SCHEME_TMONEY, with "://" appended.
	 */
	String STR_EXTRA_PUSH_TMONEY						= "tmoney://";
	
	String STR_EXTRA_PUSH_MENU_EVENTTAB					= "newtab";
	
	// ----- TLocker Menu별 String 선언 -----------------------------------
	String STR_EXTRA_PUSH_MENU_TLOCKER_KAKAO_AGREE				= "agree";					//잠금 화면에 카카오톡 이벤트 페이지 동의 이후
	
	// ----- UserGuide 이동 값을 따로 구분하기 위함  -----------------------------------
	String EXTRA_STR_USER_GUIDE_FROM = "user_guide_from";
	
	// ----- PlateCard 연계를 하기 위함 값   -----------------------------------
	String EXTRA_STR_PRE_LOAD_METHOD_FROM = "load_method_from";			//선불 충전 화면으로 이동![Null이면 기본적으로 토머니 GNB]
	/**
	 * Each of these values begins with the key string "load_method_from".
	 */
	String EXTRA_STR_PRE_LOAD_METHOD_TMONEY = "load_method_from_tmoney";		//선불 충전 화면으로 이동! [토머니]
	String EXTRA_STR_PRE_LOAD_METHOD_GIFT = "load_method_from_gift";			//선불 충전 화면으로 이동! [토머니 선물 GNB]
	String EXTRA_STR_PRE_LOAD_METHOD_PLATE = "load_method_from_plate";			//선불 충전 화면으로 이동	! [플레이트 카드 소스값 전달]
	
	//PlateCard POPUP 방식 NAME 저장용  
	String EXTRA_STR_PLATE_CARD_METHOD_VALUE_CREDIT = "load_method_from_plate_credit";				//Plate Card Popup 신용 카드 선택시
	String EXTRA_STR_PLATE_CARD_METHOD_VALUE_EASY = "load_method_from_plate_easy";						//Plate Card Popup 간편 충전 선택시	
	String EXTRA_STR_PLATE_CARD_METHOD_VALUE_TMILEAGE= "load_method_from_plate_tmileage";				//Plate Card Popup T마일리지 선택시
	/**
	 * This is the key; the three load_method_from_plate_* strings above are the choices.
	 */
	String EXTRA_STR_PLATE_CARD_METHOD_VALUE  = "load_method_from_plate_method_value";					//Plate Card Popup 선택시 저장시 키값.
	String EXTRA_STR_PLATE_CARD_NO = "plate_card_no";		
	/**
	 * REQ_TYPE and REQ_TYPE_ORI are separate keys, marked as the internal numeric form and the
	 * value as received.
	 */
	String EXTRA_STR_PLATE_CARD_REQ_TYPE = "REQ_TYPE";		//Plate Card	PlateCard 기반으로 들어온 요청 값 내부 숫자 처리용.	
	String EXTRA_STR_PLATE_CARD_REQ_TYPE_ORI = "REQ_TYPE_ORI";		//Plate Card	PlateCard 기반으로 들어온 요청 값 원본
	
	//응모권 사용처 소스
	String EXTRA_STR_LAYOUT_TYPE						= "banner";							// 소스값
	String STR_LAYOUT_TYPE_START = "start";			//새로운 캠

	// ----- 간편충전에서 들어오는 소스 값  -----------------------------------
	String EXTRA_STR_EASY_LOAD_TYPE						= "easy_load_type";					// 전송값
	
	
	// 잠금 광고에서 들어오는 값
	String STR_LAYOUT_TYPE_FINISH = "finish";
	
	// 잠금 화면에서 들어오는 값
	String STR_LAYOUT_TYPE_LOCKER_EVENT = "locker_event";
	
	//할인 내역 상세 화면에 카드번호가 들어오는 값.
	String EXTRA_STR_DISCOUNT_REGDATE = "DiscountRegDate";
	
	// 동의화면
	String EXTRA_SVC_STR_GIFT_NO      = "ServiceGiftNo";		// 선물 번호
	/**
	 * The name marks the value as an int, unlike the String gift number above.
	 */
	String EXTRA_SVC_INT_GIFT_AMOUNT  = "ServiceGiftAmount";	// 선물 금액
	String EXTRA_GIFT_RECEIVE_TYPE			= "GiftReceiveType";					// 선물 받는 방식
	
	// Real Name Authentication
	String EXTRA_REALNAME_AUTH_REQCODE	= "RealNameAuthRequstCode";
	String EXTRA_REALNAME_RESULT_CODE	= "RealNameAuthResultCode";
	String EXTRA_REALNAME_RESULT_MSG	= "RealNameAuthResultMsg";
	String EXTRA_REALNAME_NAME			= "RealNameAuthName";
	String EXTRA_REALNAME_CI			= "RealNameAuthCi";
	String EXTRA_REALNAME_BIRTHDAY		= "RealNameAuthBirthDay";
	String EXTRA_REALNAME_PARENT_NAME	= "RealNameAuthParentName";
	String EXTRA_REALNAME_PARENT_CI			= "RealNameAuthParentCi";
	String EXTRA_REALNAME_PARENT_BIRTHDAY	= "RealNameAuthParentBirthDay";

	/**
	 * This is an int value (14), not an extra key, despite the EXTRA_ prefix.
	 */
	int EXTRA_AGE_SET_TPO = 14; // for TPO 
	
	String EXTRA_REALNAME_FROM_PARENT	= "RealNameFromParent"; // from service join page 
	
	String EXTRA_SETTING_BOOL_OPEN_PASSWORD = "SettingOpenPassword";	//비밀번호 설정 화면 오픈 
	
	//스마트 페스터 사용 관련 스키마
	String EXTRA_PREPAID_LOAD_STR_TEST	= "LoadTest";		
	String EXTRA_PREPAID_REFUND_GO_NEXT = "GO_NEXT";
	String EXTRA_PREPAID_REFUND_GO_NEXT_SERVICE_JOIN = "GO_NEXT_SERVICE_JOIN";
	
	/**
	 * This is a full market: URI, not a key; it starts with DefineConstants.URL_PRIFIX_MARKET.
	 */
	String EXTRA_STRING_MARKET_KAKAO = "market://details?id=com.kakao.talk";

	String EXTRA_WIDGET_STR_DIALOG_MESSAGE = "WidgetDialogMessage"; // 위젯 다이얼로그 메시지
	/**
	 * This is an int value, not a key.
	 */
	int EXTRA_INT_ERROR_KAKAO = -777;
}
