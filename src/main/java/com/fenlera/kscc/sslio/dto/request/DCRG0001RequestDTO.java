/*
 * Stores seven String fields for a DCRG0001 request; setters assign without validation, and unset
 * fields remain null.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of DCRG0001, as the calling instance sets it.
 */
public class DCRG0001RequestDTO implements RequestDTO.Request {

	private String intzPrmtUpdInf;
	private String mbphNo;
	private String ntkmDvsCd;
	private String slctRst;
	private String tmcrNo;
	private String unic;
	private String pymBrdt;

	/**
	 * intzPrmtUpdInf and ntkmDvsCd have setters only, so their values are not readable through
	 * this class's getters.
	 */
	public void setIntzPrmtUpdInf(String intzPrmtUpdInf) { this.intzPrmtUpdInf = intzPrmtUpdInf; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public void setNtkmDvsCd(String ntkmDvsCd) { this.ntkmDvsCd = ntkmDvsCd; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnic() { return unic; }
	public void setUnic(String unic) { this.unic = unic; }
	/**
	 * JavaBeans introspection still maps this setter name to the property pymBrdt; no getter
	 * exists for it.
	 */
	public void setpymBrdt(String pymBrdt) { this.pymBrdt = pymBrdt; }
}
