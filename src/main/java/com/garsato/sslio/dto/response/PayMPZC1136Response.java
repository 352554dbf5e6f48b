/*
 * Reply for the 1136 call. resbody splits rows into mndtStplList and chcStplList, and both lists
 * use loopLstInfo.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1136Response extends PayCommonResponse {
    public resbodyInfo resbody;

    /**
     * This is the only static nested class in these files, so a row can be created without an
     * enclosing PayMPZC1136Response instance.
     */
    public static class loopLstInfo {
        public String mndtYn;	//필수여부
        public String stplCd;	//약관코드
        public String stplTtlNm;		//약관제목
        public String stplVer;	//약관 버전
        public String stplSrsq;	//약관순서
        public String adptSttDtm;
        public String adptEndDtm;
    }

    public class resbodyInfo {
        public List<loopLstInfo> mndtStplList;
        public List<loopLstInfo> chcStplList;
    }
}
