/*
 * Adds a nested body carrying a response code and a sync parameter string.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC3054Response extends PayCommonResponse {
	
	public resbodyInfo resbody;
	
	public class resbodyInfo {
		public String rescode; 	//응답코드
		public String syncParam; 	// 동기화 파라미터

	}

}
