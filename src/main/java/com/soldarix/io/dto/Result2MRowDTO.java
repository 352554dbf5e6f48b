package com.soldarix.io.dto;

/**
 * One history row. All four values are kept as the raw strings received.
 */
public class Result2MRowDTO{
	private final String TAG = Result2MRowDTO.class.getSimpleName();
	private String gubun;	//C09L 마일리지 구분 1930: 정류장 이용, 1935: 포인트 할인 , 1934:소멸, 0: 적립(??) 
	private String amt;		//V10L 금액(-) 
	private String dt;		//V14L 거래일시 
	private String info;	//V10L 정보 적립:api, 사용: 건별  
	
	public String getDt() {
		return dt;
	}
	public String getGubun() {
		return gubun;
	}
	
	public String getInfo() {
		return info;
	}
	
	/**
	 * Reads and writes the amt field; toString reports it as amt.
	 */
	public String getMilage() {
		return amt;
	}
	
	public void setDt(String dt) {
		this.dt = dt;
	}

	public void setGubun(String gubun) {
		this.gubun = gubun;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	
	public void setMilage(String amt) {
		this.amt = amt;
	}
	
	@Override
	public String toString() {
		return TAG + " [gubun=" + gubun + ", amt=" + amt + ", dt=" + dt + ", info=" + info + "]";
	}
}
