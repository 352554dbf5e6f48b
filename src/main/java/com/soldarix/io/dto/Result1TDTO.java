/*
 * Holds an int balance, an int fee and a date string from a reply, with plain getters and setters
 * over the inherited result fields.
 */
package com.soldarix.io.dto;

public class Result1TDTO extends ResultDTO{	
	private final String TAG = "Result1TDTO";
	private int balance; 		//트머니 잔액    
    private int fee;			//PB : 단말별 할인되는 충전수수료
    private String limitDt;		//기기별 최대 충전가능날짜
  
    public int getBalance(){
    	return this.balance;
    }
    
    public int getFee(){
    	return this.fee;
    }
    
    public String getLimitDt(){
    	return this.limitDt;
    }
    
    public void setBalance(int balance){
    	this.balance = balance;
    }
    
    public void setFee(int fee){
    	this.fee = fee;
    }

    /**
     * Stored as given; no date format is checked.
     */
    public void setLimitDt(String limitDt){
    	this.limitDt = limitDt;
    }
}
