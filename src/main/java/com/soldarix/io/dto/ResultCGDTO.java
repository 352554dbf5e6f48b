/*
 * Holds an int cash amount plus customer and user id strings from a reply; getTAG returns the
 * fixed name string the class keeps.
 */
package com.soldarix.io.dto;

public class ResultCGDTO extends ResultDTO {
	private final String TAG = "ResultCGDTO";
	private int cashAmt;

	private String custID;

	private String userID;

	public ResultCGDTO() {

	}

	public int getCashAmt() {
		return this.cashAmt;
	}

	public String getCustID() {
		return this.custID;
	}

	public String getTAG() {
		return TAG;
	}

	public String getUserID() {
		return this.userID;
	}

	/**
	 * Stored as given, with no range check.
	 */
	public void setCashAmt(int cashAmt) {
		this.cashAmt = cashAmt;
	}

	public void setCustID(String custID) {
		this.custID = custID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
