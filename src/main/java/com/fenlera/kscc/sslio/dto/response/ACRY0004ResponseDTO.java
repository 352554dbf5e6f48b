/*
 * Carries one reply whose nested Response holds a list of ResultACRY0004RowDTO rows plus rspCd and
 * rspMsg as Strings.
 */
package com.fenlera.kscc.sslio.dto.response;

import java.util.ArrayList;

public class ACRY0004ResponseDTO extends ResponseDTO {

    private Response response;

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public class Response {
        /**
         * The field is public and has no setter, so it is filled by direct field access.
         * getAcntBnkList returns this same list, not a copy.
         */
        public ArrayList<ResultACRY0004RowDTO> acntBnkList;
        private String rspCd;
        private String rspMsg;

        public ArrayList<ResultACRY0004RowDTO> getAcntBnkList() {
            return acntBnkList;
        }

        public String getRspCd() {
            return rspCd;
        }

        public String getRspMsg() {
            return rspMsg;
        }

        public void setRspCd(String rspCd) {
            this.rspCd = rspCd;
        }

        public void setRspMsg(String rspMsg) {
            this.rspMsg = rspMsg;
        }

    }
}
