/*
 * Carries one reply's raw byte arrays and strings beside the inherited result fields; every getter
 * and setter passes its value straight through.
 */
package com.soldarix.io.dto;

public class Result1XDTO extends ResultDTO{	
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
	 * The array passed in becomes the field itself, so later changes by the caller show through
	 * getIDsam, and the same holds for every array setter here.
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
