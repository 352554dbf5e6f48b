/*
 * Carries one reply as a nested Response holding lmtCancTrdNo, loadApdu, rspCd and rspMsg as
 * Strings. The outer object only stores and returns that reference, which is null until
 * setResponse runs.
 */
package com.fenlera.kscc.sslio.dto.response;

public class DPCG0005ResponseDTO extends ResponseDTO {
    private Response response;

    public DPCG0005ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(DPCG0005ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so every instance carries a reference to an enclosing
     * DPCG0005ResponseDTO and needs one to be constructed.
     */
    public class Response {
        private String lmtCancTrdNo;
        /**
         * The value is stored as the String given, and this class neither checks nor decodes it.
         */
        private String loadApdu;
        private String rspCd;
        private String rspMsg;

        public String getLmtCancTrdNo() {
            return lmtCancTrdNo;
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

        public void setLmtCancTrdNo(String lmtCancTrdNo) {
            this.lmtCancTrdNo = lmtCancTrdNo;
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
