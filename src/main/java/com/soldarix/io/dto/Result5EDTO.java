/*
 * Holds a transaction number, product name, int amount and name string from a reply, with getTAG
 * exposing the class's simple name.
 */
package com.soldarix.io.dto;

public class Result5EDTO extends ResultDTO{
	private final String TAG = Result5EDTO.class.getSimpleName();
	private String trNo;
	private String prdtName;
	/**
	 * An int, so it reads as 0 until setAmt is called.
	 */
	private int amt;
	private String cpName;
	/**
	 * @return the tAG
	 */
	public String getTAG() {
		return TAG;
	}
	public int getAmt() {
		return amt;
	}
	public String getCpName() {
		return cpName;
	}
	/**
	 * @return the prdtName
	 */
	public String getPrdtName() {
		return prdtName;
	}
	public String getTrNo(){
		return this.trNo;
	}
	public void setAmt(int amt) {
		this.amt = amt;
	}
	public void setCpName(String cpName) {
		this.cpName = cpName;
	}
	/**
	 * @param prdtName the prdtName to set
	 */
	public void setPrdtName(String prdtName) {
		this.prdtName = prdtName;
	}
	public void setTrNo(String trNo){
		this.trNo = trNo;
	}
	
	@Override
	public String toString() {
		// Leaves prdtName and cpName out; the message comes from the inherited getter.
		return TAG + " [msg="+ getMessage() +", trNo="+ this.trNo+ ", amt="+amt+ "]";
	}
}
