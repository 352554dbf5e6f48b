package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of RESULT_DATA or RESULT_LIST. Gson fills the fields by reflection and never calls the
 * setters, so setter names have no effect on parsing. No serialVersionUID is declared, so any
 * field change alters the derived one.
 */
public class SimpleSetupInfoResultData implements Serializable {
	/**
	 * Keys up to send_mbr_tel_no are the same as in SimpleSetupInfoRequestData. Keep the two
	 * classes aligned when adding or renaming keys.
	 */
	@SerializedName("simp_stup_seq") private String simpleSetupSeq;
	@SerializedName("simp_stup_act_seq") private String simpleSetupActSeq;
	@SerializedName("simp_stup_sta_cd") private String simpleSetupStatusCode;
	@SerializedName("simp_stup_typ_cd") private String simpleSetupTypeCode;
	/**
	 * Amounts arrive as strings and are kept unparsed. A caller that does arithmetic must parse
	 * them and handle null or non-numeric values.
	 */
	@SerializedName("act_amt") private String actAmount;
	@SerializedName("stup_amt") private String setupAmount;
	@SerializedName("lwlt_stup_amt") private String lowLimitSetupAmount;		//	잔액부족기준금액
	@SerializedName("mon_lmt_stup_amt") private String monthLimitSetupAmount;	//	월한도기준금액
	@SerializedName("aprv_mthd_cd") private String approveMethodCode;
	@SerializedName("prgs_sta_cd") private String progressStatusCode;		// 진행상태
	@SerializedName("rcv_mbr_card_no") private String receiveMemberCardNo;
	@SerializedName("rcv_mbr_tel_no") private String receiveMemberTelNo;
	@SerializedName("send_mbr_card_no") private String sendMemberCardNo;
	@SerializedName("send_mbr_tel_no") private String sendMemberTelNo;
	/**
	 * Timestamps are kept as raw strings. No format is assumed or validated here.
	 */
	@SerializedName("rgt_dtm") private String registDateTime;		// 등록일시
	@SerializedName("upd_dtm") private String updateDateTime;		// 수정일시
	@SerializedName("svc_stt_dt") private String serviceStartDate;		// 서비스시작일시
	/**
	 * This key is camelCase, unlike the snake_case keys around it. JSON keys are case-sensitive,
	 * so it must match the server exactly.
	 */
	@SerializedName("giftTypCd") private String giftTypeCode;		// 기프트카드 유형 코드
	/**
	 * Stays null when the response omits this key, like every field in this class.
	 */
	@SerializedName("send_rcv_sta_cd") private String sendRecvStatusCode;
	
	/**
	 * @return the simpleSetupSeq
	 */
	public String getSimpleSetupSeq() {
		return simpleSetupSeq;
	}
	/**
	 * @return the simpleSetupActSeq
	 */
	public String getSimpleSetupActSeq() {
		return simpleSetupActSeq;
	}
	/**
	 * @return the simpleSetupStatusCode
	 */
	public String getSimpleSetupStatusCode() {
		return simpleSetupStatusCode;
	}
	/**
	 * @return the simpleSetupTypeCode
	 */
	public String getSimpleSetupTypeCode() {
		return simpleSetupTypeCode;
	}
	/**
	 * @return the actAmount
	 */
	public String getActAmount() {
		return actAmount;
	}
	/**
	 * @return the setupAmount
	 */
	public String getSetupAmount() {
		return setupAmount;
	}
	/**
	 * @return the lowLimitSetupAmount
	 */
	public String getLowLimitSetupAmount() {
		return lowLimitSetupAmount;
	}
	/**
	 * @return the monthLimitSetupAmount
	 */
	public String getMonthLimitSetupAmount() {
		return monthLimitSetupAmount;
	}
	/**
	 * @return the approveMethodCode
	 */
	public String getApproveMethodCode() {
		return approveMethodCode;
	}
	/**
	 * @return the progressStatusCode
	 */
	public String getProgressStatusCode() {
		return progressStatusCode;
	}
	/**
	 * @return the receiveMemberCardNo
	 */
	public String getReceiveMemberCardNo() {
		return receiveMemberCardNo;
	}
	/**
	 * @return the receiveMemberTelNo
	 */
	public String getReceiveMemberTelNo() {
		return receiveMemberTelNo;
	}
	/**
	 * @return the sendMemberCardNo
	 */
	public String getSendMemberCardNo() {
		return sendMemberCardNo;
	}
	/**
	 * @return the sendMemberTelNo
	 */
	public String getSendMemberTelNo() {
		return sendMemberTelNo;
	}
	/**
	 * @return the registDateTime
	 */
	public String getRegistDateTime() {
		return registDateTime;
	}
	/**
	 * @return the updateDateTime
	 */
	public String getUpdateDateTime() {
		return updateDateTime;
	}
	/**
	 * @return the serviceStartDate
	 */
	public String getServiceStartDate() {
		return serviceStartDate;
	}
	/**
	 * @return the giftTypeCode
	 */
	public String getGiftTypeCode() {
		return giftTypeCode;
	}
	/**
	 * @return the sendRecvStatusCode
	 */
	public String getSendRecvStatusCode() {
		return sendRecvStatusCode;
	}
	/**
	 * @param simpleSetupSeq the simpleSetupSeq to set
	 */
	public void setSimpleSetupSeq(String simpleSetupSeq) {
		this.simpleSetupSeq = simpleSetupSeq;
	}
	/**
	 * @param simpleSetupActSeq the simpleSetupActSeq to set
	 */
	public void setSimpleSetupActSeq(String simpleSetupActSeq) {
		this.simpleSetupActSeq = simpleSetupActSeq;
	}
	/**
	 * @param simpleSetupStatusCode the simpleSetupStatusCode to set
	 */
	public void setSimpleSetupStatusCodd(String simpleSetupStatusCode) {
		this.simpleSetupStatusCode = simpleSetupStatusCode;
	}
	/**
	 * @param simpleSetupTypeCode the simpleSetupTypeCode to set
	 */
	public void setSimpleSetupTypeCode(String simpleSetupTypeCode) {
		this.simpleSetupTypeCode = simpleSetupTypeCode;
	}
	/**
	 * @param actAmount the actAmount to set
	 */
	public void setActAmount(String actAmount) {
		this.actAmount = actAmount;
	}
	/**
	 * @param setupAmount the setupAmount to set
	 */
	public void setSetupAmount(String setupAmount) {
		this.setupAmount = setupAmount;
	}
	/**
	 * @param lowLimitSetupAmount the lowLimitSetupAmount to set
	 */
	public void setLowLimitSetupAmount(String lowLimitSetupAmount) {
		this.lowLimitSetupAmount = lowLimitSetupAmount;
	}
	/**
	 * @param monthLimitSetupAmount the monthLimitSetupAmount to set
	 */
	public void setMonthLimitSetupAmount(String monthLimitSetupAmount) {
		this.monthLimitSetupAmount = monthLimitSetupAmount;
	}
	/**
	 * @param approveMethodCode the approveMethodCode to set
	 */
	public void setApproveMethodCode(String approveMethodCode) {
		this.approveMethodCode = approveMethodCode;
	}
	/**
	 * @param progressStatusCode the progressStatusCode to set
	 */
	public void setProgressStatusCode(String progressStatusCode) {
		this.progressStatusCode = progressStatusCode;
	}
	/**
	 * @param receiveMemberCardNo the receiveMemberCardNo to set
	 */
	public void setReceiveMemberCardNo(String receiveMemberCardNo) {
		this.receiveMemberCardNo = receiveMemberCardNo;
	}
	/**
	 * @param receiveMemberTelNo the receiveMemberTelNo to set
	 */
	public void setReceiveMemberTelNo(String receiveMemberTelNo) {
		this.receiveMemberTelNo = receiveMemberTelNo;
	}
	/**
	 * @param sendMemberCardNo the sendMemberCardNo to set
	 */
	public void setSendMemberCardNo(String sendMemberCardNo) {
		this.sendMemberCardNo = sendMemberCardNo;
	}
	/**
	 * @param sendMemberTelNo the sendMemberTelNo to set
	 */
	public void setSendMemberTelNo(String sendMemberTelNo) {
		this.sendMemberTelNo = sendMemberTelNo;
	}
	/**
	 * @param registDateTime the registDateTime to set
	 */
	public void setRegistDateTime(String registDateTime) {
		this.registDateTime = registDateTime;
	}
	/**
	 * @param updateDateTime the updateDateTime to set
	 */
	public void setUpdateDateTime(String updateDateTime) {
		this.updateDateTime = updateDateTime;
	}
	/**
	 * @param serviceStartDate the serviceStartDate to set
	 */
	public void setServiceStartDate(String serviceStartDate) {
		this.serviceStartDate = serviceStartDate;
	}
	/**
	 * @param giftTypeCode the giftTypeCode to set
	 */
	public void setGiftTypeCode(String giftTypeCode) {
		this.giftTypeCode = giftTypeCode;
	}
	/**
	 * @param sendRecvStatusCode the sendRecvStatusCode to set
	 */
	public void setSendRecvStatusCode(String sendRecvStatusCode) {
		this.sendRecvStatusCode = sendRecvStatusCode;
	}
}
