/*
 * Holds a transaction number, an int amount and fee, and an unload byte array from a reply, and
 * prints all four for logging.
 */
package com.soldarix.io.dto;

import java.util.Arrays;

public class Result5UDTO extends ResultDTO {
	private final String TAG = Result5UDTO.class.getSimpleName();
	private String trNo;
	private int amt;
	private int fee;
	private byte[] unload;
	
	public int getAmt() {
		return amt;
	}
	
	public int getFee() {
		return fee;
	}
	
	public String getTrNo() {
		return trNo;
	}
	
	/**
	 * @return the unload
	 */
	public byte[] getUnload() {
		return unload;
	}
	
	/**
	 * Amount and fee stay 0 until their setters are called.
	 */
	public void setAmt(int value) {
		this.amt = value;
	}
	
	public void setFee(int value){
		this.fee = value;
	}
	
	public void setTrNo(String trNo) {
		this.trNo = trNo;
	}
	
	/**
	 * @param unload the unload to set
	 */
	public void setUnload(byte[] unload) {
		this.unload = unload;
	}
	
	
	@Override
	public String toString() {
		// Arrays.toString prints unload byte by byte, or "null" when it was never set.
		return TAG + " [trNo=" + trNo + ", amt=" + amt + ", fee=" + fee
				+ ", unload=" + Arrays.toString(unload) + "]";
	}
}
