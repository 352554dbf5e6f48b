/*
 * Carries one reply as a nested Response with chgTrdNo, loadApdu, rspCd and rspMsg as Strings. The
 * outer object keeps a single reference to it, which is null until setResponse is called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class DPCG0003ResponseDTO extends ResponseDTO {
    private Response response;

    public DPCG0003ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(DPCG0003ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * DPCG0003ResponseDTO and needs one to be created.
     */
    public class Response {
        private String chgTrdNo;
        /**
         * The value is held as the raw String, and no validation or decoding happens here.
         */
        private String loadApdu;
        private String rspCd;
        private String rspMsg;

        public String getChgTrdNo() {
            return chgTrdNo;
        }

        public String getLoadApdu() {
            return loadApdu;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public void setChgTrdNo(String chgTrdNo) {
            this.chgTrdNo = chgTrdNo;
        }

        public void setLoadApdu(String loadApdu) {
            this.loadApdu = loadApdu;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

    }
}
