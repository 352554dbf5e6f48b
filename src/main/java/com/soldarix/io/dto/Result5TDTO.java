/*
 * Has the same fields and accessors as Result1XDTO: raw byte arrays and strings of a reply beside
 * the inherited result fields.
 */
package com.soldarix.io.dto;

public class Result5TDTO extends ResultDTO {
	private static final long serialVersionUID = 1L;
	private byte[] nTsam; // tsam 일련번호 (bcd)
	private byte[] iDsam;
	private byte[] loadApdu;
	private String tSign2;
	private String trNo;
	private byte[] sign2;
	
	public byte[] getIDsam() {
		return iDsam;
	}
	public byte[] getLoadApdu() {
		return loadApdu;
	}
	public byte[] getNTsam() {
		return nTsam;
	}
	public byte[] getSign2() {
		return sign2;
	}
	public String getTrNo() {
		return trNo;
	}
	public String gettSign2() {
		return tSign2;
	}
	/**
	 * Array setters keep the caller's array itself and getters hand back that same reference, so a
	 * change made on either side is seen by both.
	 */
	public void setIDsam(byte[] iDsam) {
		this.iDsam = iDsam;
	}
	public void setLoadApdu(byte[] loadApdu) {
		this.loadApdu = loadApdu;
	}
	public void setNTsam(byte[] nTsam) {
		this.nTsam = nTsam;
	}
	public void setSign2(byte[] sign2) {
		this.sign2 = sign2;
	}
	public void setTrNo(String trNo) {
		this.trNo = trNo;
	}
	public void settSign2(String tSign2) {
		this.tSign2 = tSign2;
	}
}
