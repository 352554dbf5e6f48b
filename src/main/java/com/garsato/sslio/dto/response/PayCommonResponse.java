/*
 * Public envelope fields that every MPZC response class in these files inherits.
 */
package com.garsato.sslio.dto.response;

public class PayCommonResponse {
    public String rescode;
    public String resmessage;
    public String serviceId;
    public String timestamp;
    public String txid;
}
