/*
 * Carries one reply as a nested Response holding giftTrdNo, purApdu, rspCd and rspMsg as Strings.
 * The outer object only stores and returns that reference, which is null until setResponse is
 * called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class GIFT0001ResponseDTO extends ResponseDTO {
    private Response response;

    public GIFT0001ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(GIFT0001ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * GIFT0001ResponseDTO and needs one to be constructed.
     */
    public class Response {
        private String giftTrdNo;
        /**
         * The value is stored as the String given, and this class does not check or decode it.
         */
        private String purApdu;
        private String rspCd;
        private String rspMsg;

        public String getGiftTrdNo() {
            return giftTrdNo;
        }

        public String getPurApdu() {
            return purApdu;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public void setGiftTrdNo(String giftTrdNo) {
            this.giftTrdNo = giftTrdNo;
        }

        public void setPurApdu(String purApdu) {
            this.purApdu = purApdu;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

    }
}
