/*
 * Holds one transaction row: an int amount with strings for type, medium, detail, date and
 * station, stored as given and printed together by toString.
 */
package com.soldarix.io.dto;

public class ResultCARowDTO {
	/**
	 * Simple name of the class, used as the prefix in toString.
	 */
	private final String TAG = ResultCARowDTO.class.getSimpleName();
	private String gubun;		//거래구분 
	private String transMth;	//거래매체
	private String transGn;		//거래상세내역
	/**
	 * An int, so an unset amount reads and prints as 0 rather than null.
	 */
	private int amt;			//사용(충전)금액
	private String dt;			//사용(충전)일시
	private String station;		//정류장
	public int getAmt() {
		return amt;
	}
	public String getDt() {
		return dt;
	}
	public String getGubun() {
		return gubun;
	}
	public String getStation() {
		return station;
	}
	public String getTransGn() {
		return transGn;
	}
	public String getTransMth() {
		return transMth;
	}
	public void setAmt(int amt) {
		this.amt = amt;
	}
	public void setDt(String dt) {
		this.dt = dt;
	}
	public void setGubun(String gubun) {
		this.gubun = gubun;
	}
	public void setStation(String station) {
		this.station = station;
	}
	
	public void setTransGn(String transGn) {
		this.transGn = transGn;
	}
	
	public void setTransMth(String transMth) {
		this.transMth = transMth;
	}
	
	@Override
	public String toString() {
		// Each string never set prints as null.
		return TAG + " [gubun=" + gubun + ", transMth=" + transMth + ", transGn="+ transGn 
				+ ", amt=" + amt + ", dt=" + dt + ", station="+ station + "]";
	}
}
