package com.garsato.sslio.dto.request;

import java.io.Serializable;

/**
 * 요청 Outer VO
 */
public class PayCommonRequest {
    public String appcode;  //거래구분코드
    public String serviceid;//요청화면ID
    /**
     * Fourteen digits in the pattern shown, from year down to seconds.
     */
    public String timestamp;//송신시간(yyyyMMddHHmmss)
    public String txid;     //요청전문번호
    /**
     * Typed as the interface so any request body subclass can be placed here.
     */
    public PayRequest reqbody; //inter 성격, 모든 요청 클래스가 상위한다는 의미로 사용된다.

    /**
     * Marker only; it carries no methods and extends Serializable.
     */
    public interface PayRequest extends Serializable {

    }

}
