package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * @TITLE : Request version of SimpleSetupInfo data
 */
public class SimpleSetupInfoRequestData implements Serializable {

	/**
	 * Gson skips static fields by default, so this constant never appears in the JSON. It only
	 * matters for Java serialization, where changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The quoted names are the wire keys. Renaming a Java field is harmless, but editing an
	 * annotation string changes what the server receives. Every field is a String, so numbers,
	 * pages and dates go out quoted, for example "page_size":"20".
	 */
	@SerializedName("CMD") private String cmd;
	/**
	 * Defaults are assigned at construction, so token and app_id are sent on every request unless
	 * a setter overwrites them.
	 */
	@SerializedName("TOKEN") private String token = "YOUR_API_TOKEN";
	/**
	 * All other fields start as null, and Gson's default settings omit null fields from the
	 * output.
	 */
	@SerializedName("app_id") private String appId = "01";
	@SerializedName("grp_id") private String groupId;
	@SerializedName("mbr_card_no") private String memberCardNo;
	@SerializedName("mbr_tel_no") private String memberTelNo;
	/**
	 * Paging values are plain strings. Nothing here checks that they are numeric or positive.
	 */
	@SerializedName("current_page") private String currentPage;		// 현재 페이지
	@SerializedName("page_size") private String pageSize;			// 페이지 행 갯수
	/**
	 * These keys match the ones in SimpleSetupInfoResultData, so a result item's values can be
	 * copied into a request one field at a time.
	 */
	@SerializedName("simp_stup_seq") private String simpleSetupSeq;
	@SerializedName("simp_stup_act_seq") private String simpleSetupActSeq;
	@SerializedName("simp_stup_sta_cd") private String simpleSetupStatusCode;
	@SerializedName("simp_stup_typ_cd") private String simpleSetupTypeCode;
	/**
	 * Amounts are passed through as given. No parsing, range check or formatting happens in this
	 * class.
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
	 * No date format is enforced. The caller must supply whatever format the server expects.
	 */
	@SerializedName("srch_stt_dt") private String searchStartDate;		// 검색 시작일시
	@SerializedName("srch_end_dt") private String searchEndtDate;		// 검색 완료일시
	
	
	
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * @return the cmd
	 */
	public String getCmd() {
		return cmd;
	}
	/**
	 * @return the token
	 */
	public String getToken() {
		return token;
	}
	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @return the memberCardNo
	 */
	public String getMemberCardNo() {
		return memberCardNo;
	}
	/**
	 * @return the memberTelNo
	 */
	public String getMemberTelNo() {
		return memberTelNo;
	}
	/**
	 * @return the currentPage
	 */
	public String getCurrentPage() {
		return currentPage;
	}
	/**
	 * @return the pageSize
	 */
	public String getPageSize() {
		return pageSize;
	}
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
	 * @return the searchStartDate
	 */
	public String getSearchStartDate() {
		return searchStartDate;
	}
	/**
	 * @return the searchEndtDate
	 */
	public String getSearchEndtDate() {
		return searchEndtDate;
	}
	/**
	 * @param cmd the cmd to set
	 */
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	/**
	 * @param token the token to set
	 */
	public void setToken(String token) {
		// Passing null removes the TOKEN key from the serialized request instead of sending an
		// empty value.
		this.token = token;
	}
	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId) {
		// Passing null removes app_id from the serialized request in the same way.
		this.appId = appId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * @param memberCardNo the memberCardNo to set
	 */
	public void setMemberCardNo(String memberCardNo) {
		this.memberCardNo = memberCardNo;
	}
	/**
	 * @param memberTelNo the memberTelNo to set
	 */
	public void setMemberTelNo(String memberTelNo) {
		this.memberTelNo = memberTelNo;
	}
	/**
	 * @param currentPage the currentPage to set
	 */
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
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
	public void setSimpleSetupStatusCode(String simpleSetupStatusCode) {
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
	 * @param searchStartDate the searchStartDate to set
	 */
	public void setSearchStartDate(String searchStartDate) {
		this.searchStartDate = searchStartDate;
	}
	/**
	 * @param searchEndtDate the searchEndtDate to set
	 */
	public void setSearchEndtDate(String searchEndtDate) {
		this.searchEndtDate = searchEndtDate;
	}
	
}
