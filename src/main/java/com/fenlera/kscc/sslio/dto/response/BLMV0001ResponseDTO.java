/*
 * Carries one reply as a nested Response holding bltrTrdNo, rspCd, rspMsg and unLoadApdu as
 * Strings. The outer object only stores and returns that single reference, which is null until
 * setResponse is called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class BLMV0001ResponseDTO extends ResponseDTO {
    private Response response;

    public BLMV0001ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(BLMV0001ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so constructing one requires an enclosing
     * BLMV0001ResponseDTO instance.
     */
    public class Response {
        private String bltrTrdNo;
        private String rspCd;
        private String rspMsg;
        /**
         * The value is kept as the String received, and nothing in this class checks or decodes
         * its contents.
         */
        private String unLoadApdu;

        public String getBltrTrdNo() {
            return bltrTrdNo;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public String getUnLoadApdu() {
            return unLoadApdu;
        }

        public void setBltrTrdNo(String bltrTrdNo) {
            this.bltrTrdNo = bltrTrdNo;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

        public void setUnLoadApdu(String unLoadApdu) {
            this.unLoadApdu = unLoadApdu;
        }

    }
}
