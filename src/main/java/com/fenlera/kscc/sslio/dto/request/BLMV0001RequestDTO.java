/*
 * Holds seven String fields for a BLMV0001 request; setters store each argument without checks,
 * and every field stays null until its setter runs.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of BLMV0001, as the calling instance sets it.
 */
public class BLMV0001RequestDTO implements RequestDTO.Request {

	private String iuLoadRst;
	private String mbphNo;
	/**
	 * reqAmt is kept as text, so a value such as "5000" is passed on unparsed and no numeric range
	 * is enforced here.
	 */
	private String reqAmt;
	private String slctRst;
	private String sndrCardNo;
	private String tmcrNo;
	private String unic;

	public String getIuLoadRst() { return iuLoadRst; }
	public void setIuLoadRst(String iuLoadRst) { this.iuLoadRst = iuLoadRst; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getReqAmt() { return reqAmt; }
	public void setReqAmt(String reqAmt) { this.reqAmt = reqAmt; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	/**
	 * sndrCardNo has a setter but no getter, so its value cannot be read back through this class's
	 * methods.
	 */
	public void setSndrCardNo(String sndrCardNo) { this.sndrCardNo = sndrCardNo; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
}
