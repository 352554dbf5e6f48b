/*
 * Reply for the 1401 call, whose body is just a result code and message.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1401Response  extends PayCommonResponse
{
    public Response resbody;

    public class Response
    {
        public String rslCode;
        public String rslMsg;
    }
}
