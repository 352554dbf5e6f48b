package com.fenlera.constants;

public class EnumConstants
{
	// ----- LayoutDataManage 관련 상수 선언 -----------------------------------
	public enum EUSER_INFO
	{
		/**
		 * Ordinals follow the numeric suffix, 00 = 0 up to 14. Inserting or reordering constants
		 * shifts every ordinal() after that point.
		 */
		EUSER_INFO_00_NONE,
		EUSER_INFO_01_MGR_NO,							// 고객 관리번호
		EUSER_INFO_02_GENDER,							// 성별
		EUSER_INFO_03_BIRTH, 							// 생년 월일
		EUSER_INFO_04_ID,								// ID
		EUSER_INFO_05_PHONE_NUMBER,						// 휴대 전화 번호
		EUSER_INFO_06_CARD_NUMBER,						// 카드 번호
		EUSER_INFO_07_TELECOM,							// 이통 정보
		EUSER_INFO_08_AREA,								// 지역 코드
		EUSER_INFO_09_APP_VERSION,						// 앱 버전
		EUSER_INFO_10_MEMBER_CLASS,						// 회원 등급 (0:미가입, 1:후불, 2:후불과 선불, 선불)
		EUSER_INFO_11_MEMBER_LATELY_ACCUMULATE,			// 회원 적립금 (1달)
		EUSER_INFO_12_LOC_STPL,							// 위치 정보
		EUSER_INFO_13_TPO_FNCT,							// 관심기능 
		EUSER_INFO_14_AFLT_STA,							// 제휴 
	}
	
	public enum ETMONEY_MENU_GO
	{
		ETMONEY_MENU_GO_00_NONE,
		ETMONEY_MENU_GO_01_CHARGE,						// 충전
		ETMONEY_MENU_GO_02_POINT,						// 포인트
		ETMONEY_MENU_GO_03_SHOPPING,					// 쇼핑
		ETMONEY_MENU_GO_04_USE_CONTENTS,				// 사용처 관련
		ETMONEY_MENU_GO_05_EVENT_DETAIL,				// 이벤트 상세
		ETMONEY_MENU_GO_06_CHARGE_DETAIL,				// 충전 이동 (포인트 표시 없음)
		ETMONEY_MENU_GO_07_TMONEY_GIFT,					// 조르기 (이벤트 몬스터 있음)
		ETMONEY_MENU_GO_08_POINT_TO_TMONEY,				// 포인트를 토머니로 (이벤트 몬스터 있음)
		
		/**
		 * The jump to 90 is in the name only. ordinal() here is 9, and the next constant's is 10.
		 */
		ETMONEY_MENU_GO_90_CALENDAR,					// 캘린더
		ETMONEY_MENU_GO_91_TSMARTPAY,					// 티스마트페이
	}

	public enum EPUSH_CHARGE
	{
		EPUSH_CHARGE_00_NONE,
		EPUSH_CHARGE_01_CREDIT,							// 신용카드 충전 (충전하기로 이동)
		EPUSH_CHARGE_02_HANDPHONE,						// 휴대폰 결제 (충전하기로 이동)
		EPUSH_CHARGE_03_TRANSFER,						// 계좌 이체 (충전하기로 이동)
		EPUSH_CHARGE_04_TPOINT,							// T포인트 충전 (충전하기로 이동)
		EPUSH_CHARGE_05_TCOIN,							// T코인 충전 (충전하기로 이동)
		EPUSH_CHARGE_06_TMILEAGE,						// T마일리지 충전 (충전하기로 이동)
		EPUSH_CHARGE_07_GIFTCARD,						// 문화상품권 충전 (충전하기로 이동)
		EPUSH_CHARGE_08_TMONEY_PESTER,					// 스마트 페스터 충전 (충전하기로 이동)
		EPUSH_CHARGE_09_POINT_TO_TMONEY,				// 포인트를 토머니로 충전
	}
	
	public enum EPUSH_GIFT
	{
		EPUSH_GIFT_00_NONE,
		EPUSH_GIFT_01_SEND,								// 선물 보내기 (선물 하기로 이동)
		EPUSH_GIFT_02_SEND_BOX,							// 선물 상자 
		EPUSH_GIFT_03_RECEIVE_BOX,						// 수신 상자
		EPUSH_GIFT_04_SIMPLE,							// 빠른 충전 이동 (빠른 충전 설정)
	}
	
	
	
	// ----- link 관련된 variables  -----------------------------------
	public static String STR_KEY_PUSH_ID		= "id";								// key : id
	
	// ----- EPOINT_CHANNEL -----------------------------------
	//캠페인 채널  
	public enum EPOINT_CHANNEL
	{
		/**
		 * PARAM carries a parameter name, while the others carry channel values. GetIsEquals
		 * therefore matches "advrInflPathDvs" for PARAM.
		 */
		PARAM("advrInflPathDvs"),			//URL 파라미터 로 넘어오는 채널값 - 1
		MENU("MENU"),						//메뉴
		LINK("LINK"),						//주소
		PUSH("PUSH"),						//PUSH
		WIDG("WIDG"),						//위젯	
		LOCK("LOCK"),						//잠금  
		ETC("ETC"),							//기타  
		UNDEF("UNDEF");						//미정의.

		/** 1. case  */
		private String m_strStatus = "";
		
		/** 1. Construct */
		private EPOINT_CHANNEL()
		{
		}
		
		/** 1. Construct */
		private EPOINT_CHANNEL(String strStatus)
		{
			m_strStatus = strStatus;
		}
	
		/** 2. 반환 함수  */
		public String Get()
		{
			// Gives "" for a constant built with the no-argument constructor; every constant here
			// passes a string.
			return m_strStatus;
		}
		
		/** 3. bool 을 반환 함수  */
		public boolean GetIsEquals(String _strPrama)
		{
			// The comparison is case-sensitive and yields false for an empty status. A null
			// _strPrama also gives false, because String.equals(null) is false.
			if(m_strStatus != null && m_strStatus.equals("") == false)
			{
				return m_strStatus.equals(_strPrama);
			}
			return false;
		}	
	}
	
	

}
