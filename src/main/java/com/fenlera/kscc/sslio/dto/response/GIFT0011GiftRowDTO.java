/*
 * Holds one gift row that is read and written through plain accessors. Only getSendMsgCtt adds
 * logic: it replaces a null or empty message with "" and writes that value back to the field.
 */
package com.fenlera.kscc.sslio.dto.response;

import android.text.TextUtils;

public class GIFT0011GiftRowDTO {

    /**
     * The fields are package-private, so code in the same package can read them directly and
     * bypass the null handling in getSendMsgCtt.
     */
    String giftStaCd;

    String giftTrdNo;

    String gnrlSmpcDvsCd;

    /**
     * This is an int, so an unset value reads as 0 and cannot be told apart from a real zero;
     * svcUtam behaves the same way.
     */
    int pynAmt;

    String rcvDtm;

    String rcvrMbphNo;

    String sendDtm;

    String sendMsgCtt;

    String sndrMbphNo;

    int svcUtam;

    public String getGiftStaCd() {
        return giftStaCd;
    }

    public String getGiftTrdNo() {
        return giftTrdNo;
    }

    public String getGnrlSmpcDvsCd() {
        return gnrlSmpcDvsCd;
    }

    public int getPynAmt() {
        return pynAmt;
    }

    public String getRcvDtm() {
        return rcvDtm;
    }

    public String getRcvrMbphNo() {
        return rcvrMbphNo;
    }

    public String getSendDtm() {
        return sendDtm;
    }

    public String getSendMsgCtt() {
        // TextUtils.isEmpty is true for both null and length zero. The "" is also stored in the
        // field, so after setSendMsgCtt(null) this returns "" and the field holds "" from then on.
        return TextUtils.isEmpty(sendMsgCtt) ? (sendMsgCtt = "") : sendMsgCtt;
    }

    public String getSndrMbphNo() {
        return sndrMbphNo;
    }

    public int getSvcUtam() {
        return svcUtam;
    }

    public void setGiftStaCd(String giftStaCd) {
        this.giftStaCd = giftStaCd;
    }

    public void setGiftTrdNo(String giftTrdNo) {
        this.giftTrdNo = giftTrdNo;
    }

    public void setGnrlSmpcDvsCd(String gnrlSmpcDvsCd) {
        this.gnrlSmpcDvsCd = gnrlSmpcDvsCd;
    }

    public void setPynAmt(int pynAmt) {
        this.pynAmt = pynAmt;
    }

    public void setRcvDtm(String rcvDtm) {
        this.rcvDtm = rcvDtm;
    }

    public void setRcvrMbphNo(String rcvrMbphNo) {
        this.rcvrMbphNo = rcvrMbphNo;
    }

    public void setSendDtm(String sendDtm) {
        this.sendDtm = sendDtm;
    }

    /**
     * This setter accepts null, and getSendMsgCtt converts the null to "" on the next read.
     */
    public void setSendMsgCtt(String sendMsgCtt) {
        this.sendMsgCtt = sendMsgCtt;
    }

    public void setSndrMbphNo(String sndrMbphNo) {
        this.sndrMbphNo = sndrMbphNo;
    }

    public void setSvcUtam(int svcUtam) {
        this.svcUtam = svcUtam;
    }
}
