/*
 * Error reply that may hold a nested err object with its own code and message. getCode and
 * getMessage read from err when it is present and otherwise fall back to the class's private
 * rescode and resmessage.
 */
package com.garsato.sslio.dto.response;

import com.fenlera.kscc.sslio.dto.response.ResponseDTO;

public class PayErrorResponse extends ResponseDTO {
    public class Response
    {
        private String code;
        private String message;

        public String getRspCd() {
            return code;
        }

        public void setRspCd(String rspCd) {
            this.code = rspCd;
        }

        public String getRspMsg() {
            return message;
        }

        public void setRspMsg(String rspMsg) {
            this.message = rspMsg;
        }
    }

    public Response err;

    /**
     * A non-null err always wins, even when its code is null. Only a null err makes this fall back
     * to rescode.
     */
    public String getCode()
    {
        if(err!= null) {
            return err.getRspCd();
        }
        else
            return rescode;
    }

    public String getMessage()
    {
        if(err!= null) {
            return err.getRspMsg();
        }
        else
            return resmessage;
    }

    /**
     * Both fallbacks start as empty strings rather than null, so a reply without err yields a
     * non-null value unless one is assigned.
     */
    private String rescode = "";
    private String resmessage = "";
}
