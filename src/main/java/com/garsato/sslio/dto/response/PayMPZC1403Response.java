/*
 * Reply for the 1403 call. resbody groups rows of a single class, loopLstInfo, into three lists:
 * cmnStplList, tmpayStplList and intgStplList.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1403Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public List<loopLstInfo> cmnStplList;
        public List<loopLstInfo> tmpayStplList;
        public List<loopLstInfo> intgStplList;
    }

    /**
     * Codes are held as strings, so a value such as 01 keeps its leading zero, which an int field
     * would drop. stplGrpCd is carried alongside without any interpretation in this class.
     */
    public class loopLstInfo {
        public String stplCd;   //약관코드
        public String stplTtlNm;    //약관제목
        public String stplVer;  //약관버전
        public String stplDvsCd;    //약관 구분 코드 - 01:마케팅동의,02:회원가입시실명인증약관필수,03:회원가입시명의인확인약관선택,04:회원가입시실명인증약관선택,05:위치기반제공사업자동의서,06:T머니Pay서비스약관동의서,07:결제시 실명확인 약관,08:전자지갑선불업 이용자보호방안,09:통합약관
        public String stplGrpCd;    //약관 그룹 코드
        public String mndtYn;
    }
}
