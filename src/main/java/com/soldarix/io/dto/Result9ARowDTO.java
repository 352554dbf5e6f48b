/*
 * Holds one row of a list reply: int sequence and amounts, plus strings for status, dates, barcode
 * and title, each stored and returned as given.
 */
package com.soldarix.io.dto;

public class Result9ARowDTO {

	private final String TAG = "Result9ARowDTO";
	private int seq; 			//C07L
	private int issueAmt; 		//V09L
	private int balAmt; 		//V09L
	private String status; 		//C01L
	private String issueDT; 	//V14L
	private String valiDT; 		//V10L
	private String barcode; 	//V15L

	/**
	 * Every field starts at 0 or null until its setter is called.
	 */
	public Result9ARowDTO() {
		
	}
	
	public int getBalAmt(){
		return this.balAmt;
	}
	
	public String getBarcode(){
		return this.barcode;
	}
	
	public int getIssueAmt(){
		return this.issueAmt;
	}
	
	public String getIssueDT(){
		return this.issueDT;
	}
	
	public int getSeq(){
		return this.seq;
	}
	
	public String getStatus(){
		return this.status;
	}
	
	/**
	 * title is declared after toString at the foot of the class; Java fields are in scope
	 * throughout the class, so this compiles.
	 */
	public String getTitle(){
		return this.title;
	}
	
	public String getValiDT(){
		return this.valiDT;
	}
	
	public void setBalAmt(int balAmt){
		this.balAmt = balAmt;
	}
	
	public void setBarcode(String barcode){
		this.barcode = barcode;
	}
	
	public void setIssueAmt(int issueAmt){
		this.issueAmt = issueAmt;
	}
	
	public void setIssueDT(String issueDT){
		this.issueDT = issueDT;
	}
	
	public void setSeq(int seq){
		this.seq = seq;
	}
	
	public void setStatus(String status){
		this.status = status;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setValiDT(String valiDT){
		this.valiDT = valiDT;
	}

	@Override
	public String toString() {
		// Strings never set print as null and ints as 0.
		return "Result9ARowDTO [seq=" + seq + ", title=" + title + ", issueAmt=" + issueAmt + ", issueAmt="
				+ issueAmt + ", balAmt=" + balAmt + ", status=" + status + ", issueDT=" + issueDT + ", valiDT="
				+ valiDT + ", barcode=" + barcode + "]";
	}
	private String title;
}
