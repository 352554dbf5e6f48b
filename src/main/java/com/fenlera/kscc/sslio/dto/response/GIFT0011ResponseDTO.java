/*
 * Holds one reply as an outer DTO around a nested Response with a list of GIFT0011GiftRowDTO rows
 * and six String fields; accessors store and return values as given, with no parsing or checks.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

public class GIFT0011ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() {
		return response;
	}

	public void setResponse(Response response) {
		this.response = response;
	}

	/**
	 * Non-static inner class, so code outside the DTO builds it as dto.new Response() and each
	 * instance keeps a reference to its enclosing GIFT0011ResponseDTO.
	 */
	public class Response {
		/**
		 * Public as well as behind accessors; getGiftList returns this same list, null until set,
		 * so changes made to it show through every holder.
		 */
		public ArrayList<GIFT0011GiftRowDTO> giftList;
		private String noChgCnt;
		private String nowCnt;
		private String pageCnt;
		private String rspCd;
		private String rspMsg;
		private String totCnt;

		public Response() {
		}

		public ArrayList<GIFT0011GiftRowDTO> getGiftList() {
			return this.giftList;
		}

		public String getNoChgCnt() {
			return this.noChgCnt;
		}

		public String getNowCnt() {
			return this.nowCnt;
		}

		public String getPageCnt() {
			return this.pageCnt;
		}

		public String getRspCd() {
			return this.rspCd;
		}

		public String getRspMsg() {
			return this.rspMsg;
		}

		public String getTotCnt() {
			return this.totCnt;
		}

		public void setGiftList(ArrayList<GIFT0011GiftRowDTO> giftList) {
			this.giftList = giftList;
		}

		public void setNoChgCnt(String noChgCnt) {
			this.noChgCnt = noChgCnt;
		}

		public void setNowCnt(String nowCnt) {
			this.nowCnt = nowCnt;
		}

		public void setPageCnt(String pageCnt) {
			this.pageCnt = pageCnt;
		}

		public void setRspCd(String rspCd) {
			this.rspCd = rspCd;
		}

		public void setRspMsg(String rspMsg) {
			this.rspMsg = rspMsg;
		}

		public void setTotCnt(String totCnt) {
			this.totCnt = totCnt;
		}

	}
}
