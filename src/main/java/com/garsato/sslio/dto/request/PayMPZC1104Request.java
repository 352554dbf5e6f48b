/*
 * Body that adds a single ppyDpyDvsCd code string to the inherited base fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1104Request extends PayBaseRequest {

    public String ppyDpyDvsCd;
}
