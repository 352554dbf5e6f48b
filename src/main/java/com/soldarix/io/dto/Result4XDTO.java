/*
 * Holds the apdu_cmd and tsign1 byte arrays plus the tr_no and user_no strings from a reply, each
 * stored and returned as given.
 */
package com.soldarix.io.dto;

import java.util.Arrays;

public class Result4XDTO extends ResultDTO {

	private final String TAG = "Result4XDTO";
	private byte[] apdu_cmd;
	private String tr_no;
	private byte[] tsign1;
	private String user_no;
	
	public Result4XDTO(){

	}
	public byte[] getApdu_cmd() {
		return apdu_cmd;
	}

	public String getTr_no() {
		return tr_no;
	}

	public byte[] getTsign1() {
		return tsign1;
	}
	/**
	 * Reads this class's own user_no field, which is separate from the inherited userNo behind
	 * getUserNo.
	 */
	public String getUser_no() {
		return this.user_no;
	}
	
	public void setApdu_cmd(byte[] apdu_cmd) {
		this.apdu_cmd = apdu_cmd;
	}

	public void setTr_no(String tr_no) {
		this.tr_no = tr_no;
	}

	public void setTsign1(byte[] tsign1) {
		this.tsign1 = tsign1;
	}

	public void setUser_no(String user_no){
		this.user_no = user_no;
	}

	@Override
	public String toString() {
		// Prints apdu_cmd element by element, with message and code taken from the inherited
		// getters.
		return "Result4XDTO [apduCmd=" + Arrays.toString(apdu_cmd) + ", msg=" + getMessage() + ", replCd=" + getCode() + ", trNo=" + tr_no +  "]";
	}

}
