package com.cysanix.smarttouch.sem.tools.common;

/**
 * CarrierApi 사용 관련 Exception
 */
public class STIllegarCarrierApiException extends Exception {
	private static final long serialVersionUID = -5386690308937765255L;
	
	/**
	 * Stays null unless the two-argument constructor or setCode sets it, so callers reading
	 * getCode() must handle null.
	 */
	String code = null;

    public STIllegarCarrierApiException() {
    }

    public STIllegarCarrierApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public STIllegarCarrierApiException(String message) {
        super(message);
    }

    /**
     * @return Returns the code.
     */
    public String getCode() {
        return code;
    }

    /**
     * @param code The code to set.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
