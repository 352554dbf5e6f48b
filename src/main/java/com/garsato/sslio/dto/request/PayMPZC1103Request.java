/*
 * Body carrying one content ID besides the fields inherited from PayBaseRequest.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1103Request extends PayBaseRequest {

    public String tltpId;       // 컨텐츠ID
}
