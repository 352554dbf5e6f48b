/*
 * Adds a transaction number string to the inherited code, message and user number.
 */
package com.soldarix.io.dto;

public class Result2XDTO extends ResultDTO{
	
	private final String TAG = "Result2XDTO";
	private String trNo;
	
	public String getTrNo(){
		return this.trNo;
	}
	
	public void setTrNo(String trNo){
		this.trNo = trNo;
	}
}
