/*
 * Body with process codes, bank, encrypted account number, verification number, account sequences
 * and prefix and condition fields, all plain Strings with no defaults.
 */
package com.garsato.sslio.dto.request;

public class PayMPZC3047Request extends PayBaseRequest{
    public String dbProcCd;
    public String procCd;
    public String procYnCd;
    public String bnkCd;
    public String encAcntNo;
    public String acntVrfcNo;
    public String tpayAcntSno;
    public String realProcCd;
    public String sendProcCd;
    public String zeroAcntSno;
    public String tmpayPrno;
    public String tmpayCri;
    public String zpayPrno;
    public String zpayCri;
}
