/*
 * Reply for the 1312 call. tmpyMbrsSno is an int here, unlike the String in 1008, 1411, 1431 and
 * 1434.
 */
package com.garsato.sslio.dto.response;

public class PayMPZC1312Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public int tmpyMbrsSno; //T머니 Pay회원 일련번호
    }
}
