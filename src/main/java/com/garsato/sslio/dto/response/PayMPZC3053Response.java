package com.garsato.sslio.dto.response;

public class PayMPZC3053Response extends PayCommonResponse {
	
	public resbodyInfo	resbody;
	
	public class resbodyInfo {
		
		/**
		 * Flags are text; compare them as strings and handle null.
		 */
		public String cardRgtYn; //카드 등록 여부
		public String prmrCardYn; //주카드 여부
		public String dpyCrdDelYN; //카드 삭제 상태 값
		public String virtCardRfrnId; //카드 참조 ID
		public String virtCardNo; //가상카드번호 복호화
		public String tmcrNo; //카드번호
	}
	
}
