package com.garsato.sslio.dto.request;

public class PayMPZC3053Request extends PayBaseRequest {

    public String dvsCd; //구분코드
    public String crcmCd; //카드사코드
    public String crdtCd; //카드종류
    public String token; /* 토큰값 */
    public String keypadType; /* 키패드타입 */
    public String cardNo; //신용카드번호, 테스트계정
    /**
     * The validity year and month are held as two separate Strings.
     */
    public String validityY; //신용카드유효(년) , 테스트계정
    public String validityM; //신용카드유효(월), 테스트계정
    public String cvcNo; //신용카드CVC, 테스트계정
    public String passNo; //비밀번호 앞 2자리
    public String ocrCardNoYn; //OCR카드번호여부 테스트계정
    /**
     * Flag fields like ocrCardNoYn and this one are Strings, not booleans.
     */
    public String payMoneyCrcrRegYn; //페이머니신용카드등록여부 테스트계정
}
