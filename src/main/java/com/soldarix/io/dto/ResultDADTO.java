package com.soldarix.io.dto;

/**
 * Carries an acknowledgement result code beside the common code and message.
 */
public class ResultDADTO extends ResultDTO {
	private String ackResult;	//O01L	의 결과 코드(00: 성공)
	
	public String getAckResult() {
		return ackResult;
	}
	
	public void setAckResult(String ackResult) {
		this.ackResult = ackResult;
	}
}
