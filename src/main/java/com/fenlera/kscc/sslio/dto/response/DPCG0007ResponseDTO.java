/*
 * Carries one reply as a nested Response holding cardTypCd, chgAmt, ctAmt, rspCd and rspMsg as
 * Strings. The outer object only stores and returns that reference, which stays null until
 * setResponse is called.
 */
package com.fenlera.kscc.sslio.dto.response;

public class DPCG0007ResponseDTO extends ResponseDTO {
    private Response response;

    public DPCG0007ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(DPCG0007ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so each instance keeps a hidden reference to an enclosing
     * DPCG0007ResponseDTO and requires one to be constructed.
     */
    public class Response {
        private String cardTypCd;
        /**
         * chgAmt and ctAmt are Strings that nothing in this class parses, so callers convert them
         * and must handle null or non-numeric text themselves.
         */
        private String chgAmt;
        private String ctAmt;
        private String rspCd;
        private String rspMsg;

        public String getCardTypCd() {
            return cardTypCd;
        }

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

        public void setCardTypCd(String cardTypCd) {
            this.cardTypCd = cardTypCd;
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
