/*
 * Carries one reply as a nested Response holding chgTrdNo, loadApdu, rspCd and rspMsg as Strings.
 * The outer object stores and returns that single reference, which stays null until setResponse
 * runs.
 */
package com.fenlera.kscc.sslio.dto.response;

public class GIFT0009ResponseDTO extends ResponseDTO {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so constructing one requires an enclosing
     * GIFT0009ResponseDTO instance.
     */
    public class Response {
        private String chgTrdNo;
        /**
         * The value is kept as the raw String, and nothing here validates or decodes it.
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
