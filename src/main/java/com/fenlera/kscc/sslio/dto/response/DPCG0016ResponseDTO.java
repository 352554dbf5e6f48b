/*
 * Carries one reply as a nested Response holding chgAmt, ctAmt, rspCd and rspMsg as Strings. The
 * outer object only stores and returns that reference, which stays null until setResponse is
 * called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class DPCG0016ResponseDTO extends ResponseDTO {
    private Response response;

    public DPCG0016ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(DPCG0016ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so creating one requires an enclosing DPCG0016ResponseDTO
     * instance.
     */
    public class Response {
        /**
         * Amounts stay as Strings here, so callers parse them and must handle null or non-numeric
         * values.
         */
        private String chgAmt;
        private String ctAmt;
        private String rspCd;
        private String rspMsg;

        public String getChgAmt() {
            return chgAmt;
        }

        public String getCtAmt() {
            return ctAmt;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public void setChgAmt(String chgAmt) {
            this.chgAmt = chgAmt;
        }

        public void setCtAmt(String ctAmt) {
            this.ctAmt = ctAmt;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

    }
}
