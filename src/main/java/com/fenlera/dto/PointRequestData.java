/*
 * A serializable bean of request parameters, all held as strings, including page numbers and point
 * amounts. Callers format numbers themselves before setting them. Unset fields stay null.
 */
package com.fenlera.dto;

/**
 * Parameters of a point-server request (PointInterface); cmd picks the server command.
 */
public class PointRequestData implements java.io.Serializable {
	/**
	 * The command string chooses which of the other fields a request needs. This class does not
	 * check which ones are filled.
	 */
	private String cmd;
	private String memberManageNo;
	/**
	 * The paging values are strings, such as "1" and "20", not ints.
	 */
	private String currentPage;
	private String pageSize;
	/**
	 * These three fields have setters only, so once set they cannot be read back through this
	 * class.
	 */
	private String inqrDivision;
	private String giftMbrMngNo;
	private String targetMbrMngNo;
	/**
	 * A point amount kept as text, so "1000" must be parsed by any caller that computes with it.
	 */
	private String giftPoint;
	private String giftStatus;
	private String pointGiftId;
	private String message;

	public String getCmd() { return cmd; }
	public void setCmd(String cmd) { this.cmd = cmd; }
	public String getMemberManageNo() { return memberManageNo; }
	public void setMemberManageNo(String memberManageNo) { this.memberManageNo = memberManageNo; }
	public String getCurrentPage() { return currentPage; }
	public void setCurrentPage(String currentPage) { this.currentPage = currentPage; }
	public String getPageSize() { return pageSize; }
	public void setPageSize(String pageSize) { this.pageSize = pageSize; }
	public void setInqrDivision(String inqrDivision) { this.inqrDivision = inqrDivision; }
	public void setGiftMbrMngNo(String giftMbrMngNo) { this.giftMbrMngNo = giftMbrMngNo; }
	public void setTargetMbrMngNo(String targetMbrMngNo) { this.targetMbrMngNo = targetMbrMngNo; }
	public String getGiftPoint() { return giftPoint; }
	public void setGiftPoint(String giftPoint) { this.giftPoint = giftPoint; }
	public String getGiftStatus() { return giftStatus; }
	public void setGiftStatus(String giftStatus) { this.giftStatus = giftStatus; }
	public String getPointGiftId() { return pointGiftId; }
	public void setPointGiftId(String pointGiftId) { this.pointGiftId = pointGiftId; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
