package com.fenlera.kscc.sslio.dto.response;

import com.fenlera.dto.CardGroup;

import java.util.List;

/**
 * Reply of TRDR0012; response stays null in an error reply. TRDR0012Instance saves the response,
 * the four card group lists of com.fenlera.dto.CardList included, as card_list.json.
 */
public class TRDR0012ResponseDTO extends ResponseDTO {
	private Response response;

	public Response getResponse() { return response; }
	public void setResponse(Response response) { this.response = response; }

	public class Response {
		private String rspCd;
		private String rspMsg;
		private List<CardGroup> prcgRecommender;
		private List<CardGroup> prcgNonRecommender;
		private List<CardGroup> dpcgRecommender;
		private List<CardGroup> dpcgNonRecommender;

		public String getRspCd() { return rspCd; }
		public void setRspCd(String rspCd) { this.rspCd = rspCd; }
		public String getRspMsg() { return rspMsg; }
		public void setRspMsg(String rspMsg) { this.rspMsg = rspMsg; }
	}
}
