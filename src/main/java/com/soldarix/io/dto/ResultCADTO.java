/*
 * Collects ResultCARowDTO rows with a total count; the row setter appends rather than replaces,
 * and toString reports tcnt beside the real list size.
 */
package com.soldarix.io.dto;

import java.util.ArrayList;

public class ResultCADTO extends ResultDTO{
	private final String TAG = "ResultCADTO";
	//전체 리스트 row 수 
	private int tcnt;
	
	private ArrayList<ResultCARowDTO> result1CRowDTO; 
	
	public ResultCADTO(){
		result1CRowDTO = new ArrayList<ResultCARowDTO>();
	}
	
	/**
	 * Throws IndexOutOfBoundsException when x is not below the number of rows appended so far.
	 */
	public ResultCARowDTO getResult1CRowDTO(int x){
		return this.result1CRowDTO.get(x);
	}
	
	public ArrayList<ResultCARowDTO> getResult1CRowDTO(){
		return this.result1CRowDTO;
	}
	
	public int getTcnt(){
		return this.tcnt;
	}
	
	public void setResult1CRowDTO(ResultCARowDTO result1CRowDTO){
		this.result1CRowDTO.add(result1CRowDTO);
	}
	
	public void setTcnt(int tcnt){
		this.tcnt = tcnt;
	}
	
	@Override
	public String toString() {
		return "ResultCADTO [tcnt=" + tcnt +  ", result1CRowDTO.size()=" + this.result1CRowDTO.size() + "]";
	}
}
