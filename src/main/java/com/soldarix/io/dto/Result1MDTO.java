/*
 * Holds six mileage amounts from a reply, each kept as a string by its own setter and read back
 * unchanged by its getter. toString logs all six together with the inherited code.
 */
package com.soldarix.io.dto;

import com.soldarix.io.packet.PacketConstantsUtil;

public class Result1MDTO extends ResultDTO{
	private static final long serialVersionUID = 1L;
	private final String TAG = Result1MDTO.class.getSimpleName();
	
	//사용가능(단말가능) 	20 s18 PA
	//마일리지에서 사용가능한 잔액 
	private String ptuTmileage;
	
	//가용예정			20 s18 PA
	private String schdTmileage;
	
	//사용(T-money)	20 s18 PA
	//마일리지에서 사용한 가용예정 포함 사용한 총금액 
	private String useTmileage;
	
	//잔여(백엔드)		20 s18 PA
	//마일리지에서 서버가 알고 있는 사용가능 총잔액 , ptuTmileage와 schdTmileage 포함
	private String remainTmileage;

	//소멸예정			20 s18 PA
	private String expinctTmileage;

	//누적				20 s18 PA
	//누적 마일리지
	private String cumulateTmileage;
	
	public String getCumulateTmileage() { return this.cumulateTmileage; }
	public String getExpinctTmileage() {return this.expinctTmileage;}
	public String getPtuTmileage() {return this.ptuTmileage;}
	public String getRemainTmileage() { return this.remainTmileage; } 
	public String getSchdTmileage() { return this.schdTmileage; }
	public String getUseTmileage() {return this.useTmileage;}

	/**
	 * Each setter below stores "0" instead of its input when PacketConstantsUtil.isNull accepts
	 * that input, so a set field never holds that input; a field whose setter was never called
	 * stays null.
	 */
	public void setCumulateTmileage(String cumulat_tmileage){ this.cumulateTmileage = (PacketConstantsUtil.isNull(cumulat_tmileage)) ? "0" : cumulat_tmileage ;}
	public void setExpinctTmileage(String expinct_tmileage) {this.expinctTmileage = (PacketConstantsUtil.isNull(expinct_tmileage)) ? "0" : expinct_tmileage;}
	public void setPtuTmileage(String ptu_tmileage) {this.ptuTmileage = (PacketConstantsUtil.isNull(ptu_tmileage)) ? "0" : ptu_tmileage;}
	public void setRemainTmileage(String remain_tmileage) { this.remainTmileage = (PacketConstantsUtil.isNull(remain_tmileage)) ? "0" : remain_tmileage; }
	public void setSchdTmileage(String schd_tmileage) { this.schdTmileage  = (PacketConstantsUtil.isNull(schd_tmileage)) ? "0" : schd_tmileage;}
	public void setUseTmileage(String use_tmileage) {this.useTmileage = (PacketConstantsUtil.isNull(use_tmileage)) ? "0" : use_tmileage;}
		
	@Override
	public String toString() {
		// Reads the code through getCode, because the field lives in the superclass, so it prints
		// alongside the six amounts; a field never set prints as null.
		return TAG + " [code =" + this.getCode() +", 사용가능 =" + ptuTmileage + ", 가용예정 =" + schdTmileage
				+ ", 사용 =" + useTmileage + ", 잔여 =" + remainTmileage + ", 소멸예정 =" + expinctTmileage + ", 누적 =" + cumulateTmileage
				+ "]";
	}
}
