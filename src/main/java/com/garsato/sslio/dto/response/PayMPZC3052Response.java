/*
 * Adds a nested body holding only a processing result code and message.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC3052Response extends PayCommonResponse {

	public resbodyInfo	resbody;

	public class resbodyInfo {
		public String resCode;  //처리결과
		public String resmsg; 	//처리결과 메시지
	}

}
