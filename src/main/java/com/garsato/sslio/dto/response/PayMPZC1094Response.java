/*
 * Reply for the 1094 call. resbody wraps a single list, rslList, and each row in it holds eight
 * string fields.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1094Response extends PayCommonResponse {
    public dataInfo resbody;
    public class dataInfo {
        public List<rslListInfo> rslList;
    }

    /**
     * Because this is an inner class of the response, constructing one by hand needs an enclosing
     * PayMPZC1094Response instance.
     */
    public class rslListInfo {
        public String tmcrNo;
        public String crcmNm;
        public String encTmcrNo;
        public String inttRgtYn;
        public String inttRgtDt;
        public String ppyElwlDvsCd;
        public String ppyDpyDvsCd;
        public String svrDvsDd;
    }
}
