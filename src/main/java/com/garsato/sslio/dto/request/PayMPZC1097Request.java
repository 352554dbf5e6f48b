/*
 * Body that adds one scsnYn flag string to the inherited member, card and token fields.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC1097Request extends PayBaseRequest {
    public String scsnYn;
}
