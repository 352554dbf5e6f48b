/*
 * Holds five text fields for TMCR0012, to be placed in a RequestDTO through setRequest. It can be
 * built empty and filled through setters, or built with tmcrNo and pltCardNo already set. Neither
 * path checks its values.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of TMCR0012, as the calling instance sets it.
 */
public class TMCR0012RequestDTO implements RequestDTO.Request {

	private String bftrBal;
	private String intgMbrsId;
	private String pltCardNo;
	private String pymMnsGrpCd;
	private String tmcrNo;

	public String getBftrBal() { return bftrBal; }
	public void setBftrBal(String bftrBal) { this.bftrBal = bftrBal; }
	public String getIntgMbrsId() { return intgMbrsId; }
	public void setIntgMbrsId(String intgMbrsId) { this.intgMbrsId = intgMbrsId; }
	public String getPltCardNo() { return pltCardNo; }
	public void setPltCardNo(String pltCardNo) { this.pltCardNo = pltCardNo; }
	public String getPymMnsGrpCd() { return pymMnsGrpCd; }
	public void setPymMnsGrpCd(String pymMnsGrpCd) { this.pymMnsGrpCd = pymMnsGrpCd; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }

	/**
	 * Leaves all five fields null. Declaring the two-argument constructor removes Java's implicit
	 * default one, so this constructor is what keeps new TMCR0012RequestDTO() compiling.
	 */
	public TMCR0012RequestDTO() {
	}

	/**
	 * Sets only tmcrNo and pltCardNo, in that order. Both are String, so swapped arguments compile
	 * silently. bftrBal, intgMbrsId and pymMnsGrpCd stay null until their setters run.
	 */
	public TMCR0012RequestDTO(String tmcrNo, String pltCardNo) {
		this.tmcrNo = tmcrNo;
		this.pltCardNo = pltCardNo;
	}
}
