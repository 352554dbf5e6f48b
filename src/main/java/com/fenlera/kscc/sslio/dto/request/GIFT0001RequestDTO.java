/*
 * Holds thirteen String fields for a GIFT0001 request; setters store arguments unchanged and
 * getters return them, with no validation, so null or empty values pass through. Four fields,
 * iPurRst, limitAmt, rcvrMrkgUserId and sndrMrkgUserId, have setters but no getters.
 */
package com.fenlera.kscc.sslio.dto.request;

/**
 * Request data of GIFT0001, as the calling instance sets it.
 */
public class GIFT0001RequestDTO implements RequestDTO.Request {

	private String gnrlSmpcDvsCd;
	private String iPurRst;
	/**
	 * limitAmt, reqAmt and svcUtam are text, so values like "10000" are not parsed and no relation
	 * between them is checked here.
	 */
	private String limitAmt;
	private String mbphNo;
	/**
	 * rcvrMbphNo and mbphNo are independent fields; nothing here requires them to differ.
	 */
	private String rcvrMbphNo;
	private String rcvrMrkgUserId;
	private String reqAmt;
	/**
	 * sendMsgCtt is stored verbatim; its length and characters are not limited by this class.
	 */
	private String sendMsgCtt;
	private String slctRst;
	private String sndrMrkgUserId;
	private String svcUtam;
	private String tmcrNo;
	private String unicId;

	public String getGnrlSmpcDvsCd() { return gnrlSmpcDvsCd; }
	public void setGnrlSmpcDvsCd(String gnrlSmpcDvsCd) { this.gnrlSmpcDvsCd = gnrlSmpcDvsCd; }
	public void setIPurRst(String iPurRst) { this.iPurRst = iPurRst; }
	public void setLimitAmt(String limitAmt) { this.limitAmt = limitAmt; }
	public String getMbphNo() { return mbphNo; }
	public void setMbphNo(String mbphNo) { this.mbphNo = mbphNo; }
	public String getRcvrMbphNo() { return rcvrMbphNo; }
	public void setRcvrMbphNo(String rcvrMbphNo) { this.rcvrMbphNo = rcvrMbphNo; }
	public void setRcvrMrkgUserId(String rcvrMrkgUserId) { this.rcvrMrkgUserId = rcvrMrkgUserId; }
	public String getReqAmt() { return reqAmt; }
	public void setReqAmt(String reqAmt) { this.reqAmt = reqAmt; }
	public String getSendMsgCtt() { return sendMsgCtt; }
	public void setSendMsgCtt(String sendMsgCtt) { this.sendMsgCtt = sendMsgCtt; }
	public String getSlctRst() { return slctRst; }
	public void setSlctRst(String slctRst) { this.slctRst = slctRst; }
	public void setSndrMrkgUserId(String sndrMrkgUserId) { this.sndrMrkgUserId = sndrMrkgUserId; }
	public String getSvcUtam() { return svcUtam; }
	public void setSvcUtam(String svcUtam) { this.svcUtam = svcUtam; }
	public String getTmcrNo() { return tmcrNo; }
	public void setTmcrNo(String tmcrNo) { this.tmcrNo = tmcrNo; }
	public String getUnicId() { return unicId; }
	public void setUnicId(String unicId) { this.unicId = unicId; }
}
