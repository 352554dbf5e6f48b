/*
 * Reads an error reply that may arrive in either response or err, and reduces it to one code and
 * one message.
 */
package com.fenlera.kscc.sslio.dto.response;

public class ErrorResponseDTO extends ResponseDTO {

    private Response response;
    private Response err;

    /**
     * response takes priority over err, and "" is returned only when both are null. For example,
     * with response null and an err code of E1, this returns E1.
     */
    public String getCode() {
        return response == null && err == null ? "" : (response != null ? response.getRspCd() : err.getRspCd());
    }

    public String getMessage() {
        return response == null && err == null ? "" : (response != null ? response.getRspMsg() : err.getRspMsg());
    }

    public class Response {
        private String code;
        private String message;

        public String getRspCd() {
            return code;
        }

        public String getRspMsg() {
            return message;
        }

        public void setRspCd(String code) {
            this.code = code;
        }

        public void setRspMsg(String message) {
            this.message = message;
        }

    }
}
