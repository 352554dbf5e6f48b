/*
 * Reply for the 1104 call. resbody holds crcrList, and each of its rows gives a name, a code and
 * an image URL path as strings.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1104Response extends PayCommonResponse {
    public resbodyInfo resbody;

    public class resbodyInfo {
        public List<crcrListInfo> crcrList;
    }

    public class crcrListInfo
    {
        public String crcrNm;	//은행사명
        public String crcrCd;	//은행사코드
        public String crcrImgUrl;	//이미지URLPath
    }
}
