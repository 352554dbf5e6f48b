/*
 * Carries the parameters of a gift history query so Gson can write them as JSON, each under the
 * key named in its SerializedName annotation. Callers fill it only through setters; the class has
 * no getters, so serialization is the only thing that reads the values.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftRequestData implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("CMD")
	private String cmd;
	@SerializedName("sndrMbphNo")
	private String sndrMbphNo;		//발송자 전화번호
	@SerializedName("rcvrMbphNo")
	private String rcvrMbphNo;		//수신자 전화번호
	@SerializedName("afltCd")
	private String afltCd;			//제휴코드
	@SerializedName("sttDt")
	private String sttDt;			//시작일
	@SerializedName("endDt")
	private String endDt;			//종료일
	@SerializedName("searchCnt")
	private String searchCnt;		//검색개수
	/**
	 * Paging values are strings, so a page number such as 2 is set as "2" and written as a JSON
	 * string.
	 */
	@SerializedName("page")
	private String page;			//페이지
	@SerializedName("pagingYn")
	private String pagingYn;			//페이지사용여부
	/**
	 * Each setter stores its argument as given, with no checks, so null or blank values pass
	 * straight through to the JSON.
	 */
	public void setAfltCd(String afltCd) {
		this.afltCd = afltCd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public void setEndDt(String endDt) {
		this.endDt = endDt;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public void setPagingYn(String pagingYn) {
		this.pagingYn = pagingYn;
	}
	public void setRcvrMbphNo(String rcvrMbphNo) {
		this.rcvrMbphNo = rcvrMbphNo;
	}
	public void setSearchCnt(String searchCnt) {
		this.searchCnt = searchCnt;
	}
	public void setSndrMbphNo(String sndrMbphNo) {
		this.sndrMbphNo = sndrMbphNo;
	}
	public void setSttDt(String sttDt) {
		this.sttDt = sttDt;
	}

}
