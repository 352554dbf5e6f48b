/*
 * Reply for the 1105 call. resbody holds crcrList and chcrList, and both are typed with the one
 * row class loopLstInfo.
 */
package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC1105Response extends PayCommonResponse {
    public resbodyInfo resbody;
    public class resbodyInfo {

        public List<loopLstInfo> crcrList;
        public List<loopLstInfo> chcrList;
    }

    public class loopLstInfo {
        public String crcrCd;	//CD테이블(CRCM)
        public String crcrCmat;	//기준금액
        public String crcrNm;	//카드사명
        public String crcrImgUrl;

        /**
         * Because both lists share this class, the crcr fields and the chcr fields sit side by
         * side. Whichever group a row does not fill stays null.
         */
        public String chcrCd;	//카드사코드
        public String chcrCmrt;
        public String chcrNm;
        public String chcrImgUrl;
        public String checCardUseYn;	//체크카드 사용 여부

    }
}
