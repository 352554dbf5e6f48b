package com.garsato.svc.history.dto;

/**
 * V pay 외부결제 삼성페이 거래 정보
 */
public class PayACT2013SamsungPay extends PayAction {
    public resParam param;

    /**
     * trdAmt, prvnPrc and vat arrive as strings, so callers parse them before any arithmetic.
     */
    public class resParam {
        public String cardNo; //카드번호
        public String crcmNm; //카드사명
        public String pymDvsCd; //결제구분코드
        public String aprvNo; //승인번호
        public String trdDtm; //거래일시
        public String trdAmt; //거래금액
        public String frcNm; //가맹점명
        public String tmcrNo; //단말기번호
        public String prvnPrc; //공급가액
        public String vat; //부가세액
    }
}
