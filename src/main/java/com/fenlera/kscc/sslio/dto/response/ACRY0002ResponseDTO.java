/*
 * Carries one reply as a nested Response holding reqAmt, rspCd, rspMsg and svcUtam as plain
 * Strings. The outer object only stores and returns that reference, which is null until
 * setResponse is called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class ACRY0002ResponseDTO extends ResponseDTO {
    private Response response;

    public ACRY0002ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(ACRY0002ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so every instance keeps a hidden reference to an enclosing
     * ACRY0002ResponseDTO and needs one to be constructed.
     */
    public class Response {
        /**
         * Amounts are kept as Strings, and nothing here parses them, so callers must convert them
         * and handle null or non-numeric text.
         */
        private String reqAmt;
        private String rspCd;
        private String rspMsg;
        private String svcUtam;

        public String getReqAmt() {
            return reqAmt;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public String getSvcUtam() {
            return svcUtam;
        }

        public void setReqAmt(String reqAmt) {
            this.reqAmt = reqAmt;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

        public void setSvcUtam(String svcUtam) {
            this.svcUtam = svcUtam;
        }

    }
}
