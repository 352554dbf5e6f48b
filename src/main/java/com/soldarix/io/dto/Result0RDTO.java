/*
 * Carries a transaction number on top of the inherited result fields, and prints it after the
 * class's simple name.
 */
package com.soldarix.io.dto;

public class Result0RDTO extends ResultDTO{	
	private static final long serialVersionUID = 1L;
	private final String TAG = Result0RDTO.class.getSimpleName();
	private String trNo;
	
	public String getTrNo(){
		return this.trNo;
	}
	
	public void setTrNo(String trNo){
		this.trNo = trNo;
	}

	@Override
	public String toString() {
		return TAG + " [trNo="+ this.trNo + "]";
	}
}
