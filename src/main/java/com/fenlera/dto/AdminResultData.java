/*
 * A serializable bean of string fields with an optional nested list of the same type, so a group
 * item can hold child items to any depth. Many fields have only a getter, so this class's methods
 * cannot change them after it is filled. Yes/no and count values are kept as text, so callers
 * compare or parse the strings themselves.
 */
package com.fenlera.dto;

import java.util.ArrayList;

/**
 * One item of an admin (banner/notice/tab/app-update) reply; a banner group holds its banners in resultList.
 */
public class AdminResultData implements java.io.Serializable {
	/**
	 * All these fields are plain strings. A field with no matching setter below can be read but
	 * cannot be changed through this class.
	 */
	private String advrAppPkg;
	private String advrChkYn;
	private String advrId;
	private String advrInflPathDvs;
	private String advrTtl;
	private String advrTyp;
	private String advrUrl;
	private String appVer;
	private String authRst;
	/**
	 * This count is a string, so callers must parse it before using it as a number.
	 */
	private String bannerCnt;
	private String blthSno;
	private String blthTtl;
	private String blthTypCd;
	private String bnrKndMngNo;
	private String dtlTtl2;
	private String frcAdvrId;
	private String frcId;
	/**
	 * imgPath and imgPath2 are separate values with separate getters, and neither falls back to
	 * the other.
	 */
	private String imgPath;
	private String imgPath2;
	private String lstCcmpsAppVer;
	private String ltntLocTypCd;
	private String ltntTypeCd;
	private String modlCd;
	/**
	 * modlSrsq and modulSrsq are distinct fields, each with its own getter. Reading one never
	 * returns the other.
	 */
	private String modlSrsq;
	private String modulNo;
	private String modulSrsq;
	/**
	 * noticeYn, advrChkYn and randingPageYn hold text flags, not booleans, so callers compare them
	 * as strings.
	 */
	private String noticeYn;
	private String pckgNmGear;
	private String prdId;
	private String randingPageYn;
	private String tabDvs;
	private String tabNm;
	private String tabUrl;
	private String tlcmCd;
	private String urlAddr;
	/**
	 * This is null unless set, and callers walking a group should check for null before iterating.
	 * Because each child is the same type, a child may hold its own resultList in turn.
	 */
	private ArrayList<AdminResultData> resultList;

	public String getAdvrAppPkg() { return advrAppPkg; }
	public String getAdvrChkYn() { return advrChkYn; }
	public String getAdvrId() { return advrId; }
	public String getAdvrInflPathDvs() { return advrInflPathDvs; }
	public void setAdvrInflPathDvs(String advrInflPathDvs) { this.advrInflPathDvs = advrInflPathDvs; }
	public String getAdvrTtl() { return advrTtl; }
	public String getAdvrTyp() { return advrTyp; }
	public String getAdvrUrl() { return advrUrl; }
	public String getNoticeYn() { return noticeYn; }
	public String getAppVer() { return appVer; }
	public void setAppVer(String appVer) { this.appVer = appVer; }
	public String getAuthRst() { return authRst; }
	public String getBannerCnt() { return bannerCnt; }
	public String getBlthSno() { return blthSno; }
	public void setBlthSno(String blthSno) { this.blthSno = blthSno; }
	public String getBlthTtl() { return blthTtl; }
	public void setBlthTtl(String blthTtl) { this.blthTtl = blthTtl; }
	public String getBlthTypCd() { return blthTypCd; }
	public void setBlthTypCd(String blthTypCd) { this.blthTypCd = blthTypCd; }
	public String getBnrKndMngNo() { return bnrKndMngNo; }
	public void setBnrKndMngNo(String bnrKndMngNo) { this.bnrKndMngNo = bnrKndMngNo; }
	public String getDtlTtl2() { return dtlTtl2; }
	public String getFrcAdvrId() { return frcAdvrId; }
	public String getFrcId() { return frcId; }
	public void setFrcId(String frcId) { this.frcId = frcId; }
	public String getImgPath() { return imgPath; }
	public String getImgPath2() { return imgPath2; }
	public String getLstCcmpsAppVer() { return lstCcmpsAppVer; }
	public String getLtntLocTypCd() { return ltntLocTypCd; }
	public String getLtntTypeCd() { return ltntTypeCd; }
	public String getModlCd() { return modlCd; }
	public void setModlCd(String modlCd) { this.modlCd = modlCd; }
	public String getModlSrsq() { return modlSrsq; }
	public void setModlSrsq(String modlSrsq) { this.modlSrsq = modlSrsq; }
	public String getModulNo() { return modulNo; }
	public String getModulSrsq() { return modulSrsq; }
	public String getPckgNmGear() { return pckgNmGear; }
	public String getPrdId() { return prdId; }
	public void setPrdId(String prdId) { this.prdId = prdId; }
	public String getRandingPageYn() { return randingPageYn; }
	public String getTabDvs() { return tabDvs; }
	public String getTabNm() { return tabNm; }
	public String getTabUrl() { return tabUrl; }
	public String getTlcmCd() { return tlcmCd; }
	public void setTlcmCd(String tlcmCd) { this.tlcmCd = tlcmCd; }
	public String getUrlAddr() { return urlAddr; }
	public void setUrlAddr(String urlAddr) { this.urlAddr = urlAddr; }
	public ArrayList<AdminResultData> getResultList() { return resultList; }
	public void setResultList(ArrayList<AdminResultData> resultList) { this.resultList = resultList; }
	/**
	 * This is a client-side flag that defaults to false and is changed only through setIsView. It
	 * is declared after the getters but is still an ordinary field.
	 */
	private boolean isView;

	/**
	 * The boolean getter uses a get prefix rather than is, and it pairs with setIsView.
	 */
	public boolean getIsView() { return isView; }
	public void setIsView(boolean isView) { this.isView = isView; }
}
