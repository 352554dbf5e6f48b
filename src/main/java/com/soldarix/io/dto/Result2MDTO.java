package com.soldarix.io.dto;

import com.soldarix.io.packet.PacketConstantsUtil;

import java.util.ArrayList;

/**
 * Mileage summary plus one page of history rows. tcnt is the total row count from the reply and is
 * set separately, so it need not equal the list size.
 */
public class Result2MDTO extends ResultDTO{	
	private static final long serialVersionUID = 1L;
	private final String TAG = "Result2MDTO";
	//전체 리스트 row 수 
	private int tcnt;
	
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
	
	//누적 				20 s18 PA
	//누적 마일리지 
	private String cumulateTmileage;
	
	private ArrayList<Result2MRowDTO> result2MRowDTO; 
	
	/**
	 * The list starts empty rather than null, so the single-row setter and toString work before
	 * any list is assigned.
	 */
	public Result2MDTO(){
		result2MRowDTO = new ArrayList<Result2MRowDTO>();
	}
	//전체 리스트 row 수 
	public int getTcnt(){
		return this.tcnt;
	}
	
	public String getCumulateTmileage() {
		return this.cumulateTmileage;
	}
	
	public String getExpinctTmileage() {
		return this.expinctTmileage;
	}
	
	public String getPtuTmileage() {
		return this.ptuTmileage;
	}
	
	public String getRemainTmileage() {
		return this.remainTmileage;
	}
	
	/**
	 * @return the result2MRowDTO
	 */
	public ArrayList<Result2MRowDTO> getResult2MRowDTO() {
		return result2MRowDTO;
	}
	
	public String getSchdTmileage() {
		return this.schdTmileage;
	}
	
	public String getUseTmileage() {
		return this.useTmileage;
	}
	
	/**
	 * As in Result1MDTO, the amount setters replace a flagged-null input with "0".
	 */
	public void setCumulateTmileage(String cumulat_tmileage) {
		this.cumulateTmileage = (PacketConstantsUtil.isNull(cumulat_tmileage)) ? "0" : cumulat_tmileage ;
	}
	
	public void setExpinctTmileage(String expinct_tmileage) {
		this.expinctTmileage = (PacketConstantsUtil.isNull(expinct_tmileage)) ? "0" : expinct_tmileage;
	}
	
	public void setPtuTmileage(String ptu_tmileage) {
		this.ptuTmileage = (PacketConstantsUtil.isNull(ptu_tmileage)) ? "0" : ptu_tmileage;
	}
	
	public void setRemainTmileage(String remain_tmileage) {
		this.remainTmileage = (PacketConstantsUtil.isNull(remain_tmileage)) ? "0" : remain_tmileage;
	}
	
	/**
	 * @param result2MRowDTO the row to add to the result2MRowDTO list
	 */
	public void setResult2MRowDTO(Result2MRowDTO result2MRowDTO) {
		this.result2MRowDTO.add(result2MRowDTO);
	}
	
	/**
	 * @param result2MRowDTO the result2MRowDTO to set
	 */
	public void setResult2MRowDTO(ArrayList<Result2MRowDTO> result2MRowDTO) {
		this.result2MRowDTO = result2MRowDTO;
	}
	
	public void setSchdTmileage(String schd_tmileage) {
		this.schdTmileage  = (PacketConstantsUtil.isNull(schd_tmileage)) ? "0" : schd_tmileage;
	}

	public void setTcnt(int tcnt) {
		this.tcnt = tcnt;
	}
	
	public void setUseTmileage(String use_tmileage) {
		this.useTmileage = (PacketConstantsUtil.isNull(use_tmileage)) ? "0" : use_tmileage;
	}
	
	@Override
	public String toString() {
		return "Result2MDTO [tcnt=" + tcnt + ", 사용가능 =" + ptuTmileage + ", 가용예정 =" + schdTmileage
				+ ", 사용 =" + useTmileage + ", 잔여 =" + remainTmileage + ", 소멸예정 =" + expinctTmileage + ", 누적 =" + cumulateTmileage
				 + ", result2MRowDTO.size()=" + result2MRowDTO.size() + "]";
	}
}
