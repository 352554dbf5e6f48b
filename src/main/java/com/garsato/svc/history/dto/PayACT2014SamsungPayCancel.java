package com.garsato.svc.history.dto;

/**
 * V pay 외부결제 삼성페이 취소 거래 정보
 */
public class PayACT2014SamsungPayCancel extends PayAction {
    /**
     * Built from the "resParam" extra in PayHistorySamsungPayCancelActivity, which reads only
     * param. Its formatter strips commas and shows empty amounts as 0.
     */
    public resParam param;

    public class resParam {
        public String pymDvsCd; //결제구분코드
        public String cardNo; //카드번호
        public String aprvNo; //승인번호
        public String trdDtm; //거래일시
        public String trdAmt; //거래금액
        public String cncnDtm; //취소일시
        public String cncnAmt; //취소금액
        public String crcmNm; //카드사명
        public String frcNm; //가맹점명
        public String tmcrNo; //단말기번호
        public String prvnPrc; //공급가액
        public String vat; //부가세액
    }
}
