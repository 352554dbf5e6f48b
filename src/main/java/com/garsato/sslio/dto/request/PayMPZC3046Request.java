package com.garsato.sslio.dto.request;

/**
 * PayMPZC3047Request and PayMPZC3048Request repeat these fields one for one, so keep all three
 * aligned.
 */
public class PayMPZC3046Request extends PayBaseRequest {
    public String dbProcCd; //본인계좌 구분
    public String procCd; //본인계좌 등록구분
    public String procYnCd; //제3자 동의구분
    public String bnkCd; //은행코드
    public String encAcntNo; //암호화계좌번호
    public String acntVrfcNo; //계좌검증번호
    public String tpayAcntSno; //테스트결제계좌일련번호
    public String realProcCd; //본인계좌 등록구분
    public String sendProcCd; //이체처리구분
    /**
     * This account serial is separate from tpayAcntSno above.
     */
    public String zeroAcntSno; //0원이체용 계좌일련번호
    public String tmpayPrno; //머니 첫자리 계좌번호
    public String tmpayCri; //머니 만족 조건실행여부
    public String zpayPrno; //제로페이 첫자리 계좌번호
    public String zpayCri; //제로페이 만족조건 실행여부
}
