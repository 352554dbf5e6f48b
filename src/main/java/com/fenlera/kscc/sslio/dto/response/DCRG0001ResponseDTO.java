/*
 * Carries one reply as a nested Response holding prmtUpdCmd, rspCd, rspMsg and trdNo as Strings.
 * The outer object just stores and hands back that reference, which is null until setResponse
 * runs.
 */
package com.fenlera.kscc.sslio.dto.response;

public class DCRG0001ResponseDTO extends ResponseDTO {
    private Response response;

    public DCRG0001ResponseDTO.Response getResponse() {
        return response;
    }

    public void setResponse(DCRG0001ResponseDTO.Response response) {
        this.response = response;
    }

    /**
     * This is a non-static inner class, so an instance can only be created through an enclosing
     * DCRG0001ResponseDTO.
     */
    public class Response {
        /**
         * The value is stored exactly as given, and this class does not parse or check the String.
         */
        private String prmtUpdCmd;
        private String rspCd;
        private String rspMsg;
        private String trdNo;

        public String getPrmtUpdCmd() {
            return prmtUpdCmd;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public String getTrdNo() {
            return trdNo;
        }

        public void setPrmtUpdCmd(String prmtUpdCmd) {
            this.prmtUpdCmd = prmtUpdCmd;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

        public void setTrdNo(String trdNo) {
            this.trdNo = trdNo;
        }

    }
}
