/*
 * Reply for the 1411 call. Besides resbody it keeps two extra strings, json and strResHmacHeader,
 * which nothing in this class assigns.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1411Response extends PayCommonResponse {
    public class Response
    {
        public String tmpyMbrsSno;
        public String rprsAgrmMsg;
        public String tmpyMbrsYn;   //T머니Pay 회원 여부
    }

    public String json;
    public String strResHmacHeader;
    public Response resbody;
}
