/*
 * Gathers Result9ARowDTO rows with three counts from a reply; rows are appended one at a time
 * through the single-row setter, or the whole list is swapped by the list setter.
 */
package com.soldarix.io.dto;

import java.util.ArrayList;

public class Result9ADTO extends ResultDTO {
	private final String TAG = "Result9ADTO";
	//전체 리스트 row 수 
	private int cnt;
	//전체 사용건 수
	private int pCnt;
	//전체 미사용건수
	private int tCnt;
	
	private ArrayList<Result9ARowDTO> result9ARowDTO; 
	
	public Result9ADTO(){
		result9ARowDTO = new ArrayList<Result9ARowDTO>();
	}
	
	public int getCnt(){
		return this.cnt;
	}
	
	/**
	 * Throws IndexOutOfBoundsException unless x is from 0 to the list size minus one.
	 */
	public Result9ARowDTO getResult9ARowDTO(int x){
		return this.result9ARowDTO.get(x);
	}
	
	public ArrayList<Result9ARowDTO> getResult9ARowDTO(){
		return this.result9ARowDTO;
	}
	
	public int getpCnt(){
		return this.pCnt;
	}
	
	public int gettCnt(){
		return this.tCnt;
	}

	/**
	 * Stored as given and never compared with the size of the row list.
	 */
	public void setCnt(int cnt){
		this.cnt = cnt;
	}
	
	public void setResult9ARowDTO(Result9ARowDTO _result9ARowDTO){
		result9ARowDTO.add(_result9ARowDTO);
	}
	
	public void setResult9ARowDTO(ArrayList<Result9ARowDTO> _result9ARowDTO){
		this.result9ARowDTO = _result9ARowDTO;
	}
	
	public void setpCnt(int pCnt){
		this.pCnt = pCnt;
	}
	
	public void settCnt(int tCnt){
		this.tCnt = tCnt;
	}
}
