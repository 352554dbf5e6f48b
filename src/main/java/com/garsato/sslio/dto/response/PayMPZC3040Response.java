package com.garsato.sslio.dto.response;

import java.util.List;

public class PayMPZC3040Response extends PayCommonResponse {

    public resbodyInfo resbody;

    /**
     * Flat body mixing payment and approval fields; unset fields stay null, so check each one
     * before reading it.
     */
    public class resbodyInfo {
        public String rslCode;		//응답코드
        public String rslMsg;       //응답메세지
        public String ppyDpyDvsCd;		//카드 구분코드 (O:OBK T:TBK)
        public String payMnsDis;		//결제 수단 구분
        public String prdTypCd;		//카드 타입코드
        public String scsYn;		//거래 결과 (성공/실패)
        public String pymOrgTrdPt;		//거래 구분코드
        public String trdDt;		//거래 일자
        public String trdTm;		//거래 시간
        public String trdNo;		//거래번호
        public String trdTyp;		//TR명
        public String tmcrNo;		//카드번호
        public String pymDvsCd;		//결제 구분
        public String pymDvsTypCd;		//점포구분명
        public String pymFrcNm;		//결제가맹점 명
        public String pymFrcTel;		//결제 가맹점 연락처
        public String pymFrcAddr;		//결제 가맹점 주소지
        public String pymFrcAddrDtl;		//결제 가맹점 상세 주소지
        public String pymCarNo;		//결제 차량번호
        public String chargeTmpayAmt;		//결제시 적립금액
        /**
         * Amounts, unit price and VAT are text; parse before arithmetic.
         */
        public String pymAmt;		//결제 금액
        public String pymPrvnPrc;		//유가 단가
        public String pymRmnAmt;		//사용후 잔액
        public String pymFrcId;		//결제 가맹점 ID
        public String pymVat;		//결제 VAT
        public String pymDtm;		//결제 일시
        public String pymRstCd;		//결제 결과 코드
        public String pymTrdPt;		//결제 요청 정보
        public String pymTrdNo;		//결제 거래번호
        public String pymTpayAprvNo;		//충전 승인번호
        public String pymZpayAprvNo;		//제로페이 승인번호
        public String pymTmpyMbrsSno;		//결제 회원번호
        public String psnTmpayAmt;		//본인적립금액
        public String rmnTmpayAmt;		//사용 후 적립금액
        /**
         * Receipt lines, indexed by recpSeq as text. cdListInfo is package-private, so only code
         * in this package can name its type.
         */
        public List<cdListInfo> cdList;
        public String frcNm;		//회원사 명
        public String payDiv;		//결제 구분
        public String aprvNo;		//승인번호
        public String aprvDt;		//승인날짜
        public String aprvDrtm;		//승인시간
        public String aprvAmt;		//승인금액
        public String pymSvcDvsCd;		//페이먼트 서비스 구분코드
        public String syncParam;		//동기화 파라미터
    }

    class cdListInfo {
        public String recpNm;	//영수증 문구명
        public String recpSeq; 	//영수증 문구 인덱스
        public String recpDtl;		//영수증 문구 상세
    }
}
