package com.garsato.sslio.dto.response;

public class PayMPZC3600Response extends PayCommonResponse {

	public resbodyInfo	resbody;

	/**
	 * Uppercase fields sit beside camelCase ones; keep each name as spelled, since callers use
	 * these public fields directly.
	 */
	public class resbodyInfo {
		public String rslCode;	//결과코드
		public String rslMsg;	//결과메시지

		public String phoneBillYn; // 결제시스템장애 여부
		public String rthnYn; //라쿠텐 HnP 사용여부

		public String ORDER_ID; //상점발급 주문번호
		public String ITEM_NAME; //상품명
		public String ITEM_CODE;//전송항목코드
		public String AMOUNT; //결제금액
		public String USER_ID; //회원아이디(티머니 APP ID)
		public String USER_NAME; //회원명(사용자명)
		public String USER_EMAIL; //회원이메일
		public String MOBILE_NUMBER; //회원휴대폰번호
		public String RESERVED1; //예비1(회원명)
		public String RESERVED2; //예비2
		public String RESERVED3; // 예비3
		public String SERVICE_ID; //서비스 코드(tmoney30)
		public String RETURN_URL; //콜백 URL
		/**
		 * The pattern gives 14 characters: 4 for the year, then 2 each for month, day, hour,
		 * minute and second.
		 */
		public String ORDER_DATE; //주문 날짜 시간(yyyyMMddHHmmss)
		public String CHECK_SUM; //체크섬
		public String READONLY_HP; //Phone할인 사용여부 (Y:사용 , N: 미사용)
		public String REQUEST_URL; // 접속 URL
		public String CP_PUSHKEY; //PUSH 연동 서비스 코드(회원을 진입점으로 할 필요가 없는경우 포함)
		public String FLAG_CODE; //PUSH 연동 이벤트 코드(회원을 진입점으로 할 필요가 없는경우 포함)
		public String GALAXIAREQURL; //GALAXIA 요청 URL

	}

}
