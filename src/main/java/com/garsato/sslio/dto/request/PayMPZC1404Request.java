/*
 * Body with a required-terms renewal flag and a list of terms agreements, each giving a code,
 * version, agreement flag and mandatory flag.
 */
package com.garsato.sslio.dto.request;

import java.util.ArrayList;
import java.util.List;

public class PayMPZC1404Request extends PayBaseRequest {

    public String mndtStplRnwlYn;
    public List<loopLstInfo> stplAgrmList = new ArrayList<>();
    public static class loopLstInfo {
        public String stplCd;    //필수약관ID
        public String stplVer;   //필수약관버전
        public String stplAgrmYn;//약관동의여부
        public String mndtYn;//필수여부
    }
}
