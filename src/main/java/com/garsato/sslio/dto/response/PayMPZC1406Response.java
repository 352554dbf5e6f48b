/*
 * Reply for the 1406 call, whose body holds only a result code and message.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1406Response  extends PayCommonResponse
{
    public resbodyInfo resbody;

    public class resbodyInfo
    {
        public String rslCode;
        public String rslMsg;
    }
}
