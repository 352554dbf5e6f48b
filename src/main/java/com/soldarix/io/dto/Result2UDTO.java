package com.soldarix.io.dto;

/**
 * Auto-load settings reply. The three amounts are ints that read 0 until set. The other fields are
 * raw strings and stay null until set.
 */
public class Result2UDTO extends ResultDTO{
	private final String TAG = "Result2UDTO";
	
	private int baseAmt; 		//PA20  기준금액  
	private int autoLoadAmt; 	//PA21  자동잔액  
	private int loadAmt; 		//PA22  충전가능  
	private String joinCard; 	//PA23  가입처리  
	private String payMethod;	//PA24  부스충전  
	private String joinGrade;	//자동충전레벨(1(저),2(중),3(고))
	
	public int getBaseAmt(){
		return this.baseAmt;
	}
	
	/**
	 * @return the autoLoadAmt
	 */
	public int getAutoLoadAmt() {
		return autoLoadAmt;
	}

	public int getLoadAmt(){
		return this.loadAmt;
	}
	
	public String getJoinCard(){
		return this.joinCard;
	}

	/**
	 * @return the payMethod
	 */
	public String getPayMethod() {
		return payMethod;
	}

	/**
	 * @return the joinGrade
	 */
	public String getJoinGrade() {
		return joinGrade;
	}
	
	/**
	 * base_amt is stored as is, with no range check, so a negative value passes through.
	 */
	public void setBaseAmt(int base_amt){
		this.baseAmt = base_amt;
	}
	
	/**
	 * @param autoLoadAmt the autoLoadAmt to set
	 */
	public void setAutoLoadAmt(int autoLoadAmt) {
		this.autoLoadAmt = autoLoadAmt;
	}
	
	public void setLoadAmt(int loadAmt){
		this.loadAmt = loadAmt;
	}
	
	public void setJoinCard(String joinCard){
		this.joinCard = joinCard;
	}

	/**
	 * @param payMethod the payMethod to set
	 */
	public void setPayMethod(String payMethod) {
		this.payMethod = payMethod;
	}

	/**
	 * @param joinGrade the joinGrade to set
	 */
	public void setJoinGrade(String joinGrade) {
		this.joinGrade = joinGrade;
	}
}
