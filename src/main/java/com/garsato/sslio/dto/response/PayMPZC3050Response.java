package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC3050Response extends PayCommonResponse {

	public resbodyInfo	resbody;

	public class resbodyInfo {
		/**
		 * The count is text, and nothing here keeps it equal to the acntInfoList size; iterate the
		 * list itself.
		 */
		public String acntCreateCnt; 	//계좌 생성건수

		public List<acntInfoLists> acntInfoList;

	}

	public static class acntInfoLists {
		public String acntNm; 		//계좌명
		public String bnkNm; 		//은행명
		public String bnkCd; 		//은행코드
		public String acntNo; 		//계좌 번호(보안이슈로 응답값제거)
		public String decAcntNo; 	//계좌 번호(보안이슈로 장애대응 및 테스트용으로만 사용)
		public String maskAcntNo;	//계좌번호(화면표시용)
		public String bnkImgUrl; 	//은행이미지
		public String tmpyUseYn; 	//티머니충전사용여부
		public String zrpMbrsSno; 	//제로페이 회원 번호(장애대응용으로만 사용하십시요)
		public String acntUseYn; 	//유효계좌 사용여부
		public String acntSno; 		//계좌 일련번호
		public String ooaNm; 		//앱닉네임
	}
}
