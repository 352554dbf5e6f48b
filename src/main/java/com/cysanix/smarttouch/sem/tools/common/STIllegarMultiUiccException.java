/*
 * Exception for multi-UICC failures that carries either a string code, such as those in
 * AuthResultCode, or an int sub-code, depending on which constructor built it. The other field
 * keeps its default of null or -1.
 */
package com.cysanix.smarttouch.sem.tools.common;

/**
 * Multi UICC 사용 관련 Exception
 */
public class STIllegarMultiUiccException extends Exception {
	private static final long serialVersionUID = -5386690308937765255L;
	
	String code = null;
	/**
	 * -1 marks that no sub-code was set.
	 */
	int resultSubCode=-1;
	
    public STIllegarMultiUiccException() {
    }

    /**
     * Stores the int in resultSubCode and leaves code null.
     */
    public STIllegarMultiUiccException(int resultCode, String message) {
    	super(message);
    	this.resultSubCode = resultCode;
    }
    
    public STIllegarMultiUiccException(String code, String message) {
        super(message);
        this.code = code;
    }

    public STIllegarMultiUiccException(String message) { 
        super(message);
    }

    /**
     * @return Returns the code.
     */
    public String getCode() {
        return code;
    }

    
    public int getResultSubCode() {
		return resultSubCode;
	}
    
    /**
     * @param code The code to set.
     */
    public void setCode(String code) {
        this.code = code;
    }
    
   public void setResultSubCode(int resultSubCode) {
	   this.resultSubCode = resultSubCode;
   }
}
