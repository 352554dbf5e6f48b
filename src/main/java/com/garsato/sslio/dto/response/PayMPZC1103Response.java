/*
 * Reply for the 1103 call. resbody wraps loopLst, a list of rows that each hold two strings,
 * tltpTtlNm and tltpCtt.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1103Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public List<loopLstInfo> loopLst;
    }

    public class loopLstInfo {
        public String tltpTtlNm;	// 유의사항 항목명
        public String tltpCtt;	//유의사항 상세 내용
    }
}
