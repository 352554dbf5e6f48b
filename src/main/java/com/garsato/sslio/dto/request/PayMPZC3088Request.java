/*
 * Body sending an account sequence and a list of e-wallet cards, each a cardInfo with state,
 * alias, balance, product, card and CVC fields.
 */
package com.garsato.sslio.dto.request;

import java.util.ArrayList;
import java.util.List;

public class PayMPZC3088Request  extends PayBaseRequest {
    public String instsAid; /* 계좌번호일련번호 */

    /**
     * Empty on construction; each entry holds its own virtCardRfrnId, separate from the inherited
     * one.
     */
    public List<cardInfo> tmpyElwlInfo = new ArrayList<>(); /* 전자지갑정보 */
    public static class cardInfo {

        public String cardStaCd; /* 전자지갑상태코드 */
        public String alsNo; /* 별칭 */
        public String balance; /* 잔액 */
        public String elwlPrdCd; /* 전자지갑상품코드 */
        public String crgNtknDvsCd; /* 충전비수신구분코드 */
        public String virtCardRfrnId; /* 가상카드참조ID */
        public String userCode; /* 이용자코드 */
        public String virtCardNo; /* 가상카드번호 */
        public String cvc;/* CVC번호 */
    }
}
