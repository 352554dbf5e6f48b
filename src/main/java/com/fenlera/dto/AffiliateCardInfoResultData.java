/*
 * Describes one affiliate-card record as the server returns it. It appears both as the single
 * RESULT_DATA and as each RESULT_LIST element in AffiliateCardInfoResult. Every value, including
 * dates, amounts, ratios and Y/N flags, is kept as a raw String from its lower-case snake-case
 * key. Nothing is parsed or validated here, so callers convert and compare values themselves.
 * Several keys (aflt_card_no, aflt_prd_id, order_id, pym_amt, mbr_mng_no) match those in
 * AffiliateCardInfoRequestData, so a value read here can be passed back into a new request.
 */
package com.fenlera.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable without an explicit serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes that id.
 */
public class AffiliateCardInfoResultData implements Serializable
{
    public String getAfcpMbrJoinDt()
    {
        return afcpMbrJoinDt;
    }

    public String getAfcpMbrJoinYn()
    {
        return afcpMbrJoinYn;
    }

    public String getAfltCardGrtYn()
    {
        return afltCardGrtYn;
    }

    public String getAfltCardId()
    {
        return afltCardId;
    }

    public String getAfltCardNo()
    {
        return afltCardNo;
    }

    public String getAfltCardPsnYN()
    {
        return afltCardPsnYN;
    }

    public String getAfltCardRegYN()
    {
        return afltCardRegYN;
    }

    public String getAfltProductId()
    {
        return afltProductId;
    }

    public String getAfltProductJoinDate()
    {
        return afltProductJoinDate;
    }

    public String getAfltProductStateCode()
    {
        return afltProductStateCode;
    }

    public String getAfltProductValidDate()
    {
        return afltProductValidDate;
    }

    public String getAmount()
    {
        return amount;
    }

    public String getCardOtaStaCd()
    {
        return cardOtaStaCd;
    }

    public String getCncnDt()
    {
        return cncnDt;
    }

    public String getCpId()
    {
        return cpId;
    }

    public String getCpNm()
    {
        return cpNm;
    }

    /**
     * Reads the value sent under mbr_id, despite the shorter getter name.
     */
    public String getId()
    {
        return id;
    }

    public String getJoinAppId()
    {
        return joinAppId;
    }

    public String getJoinDate()
    {
        return joinDate;
    }

    /**
     * Reads the value sent under mbr_mng_no, the same key that AffiliateCardInfoRequestData writes
     * from memberManageNo.
     */
    public String getManageNumber()
    {
        return manageNumber;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getPbcmCode()
    {
        return pbcmCode;
    }

    public String getProdCd()
    {
        return prodCd;
    }

    public String getProdNm()
    {
        return prodNm;
    }

    public String getPymAmt()
    {
        return pymAmt;
    }

    public String getPymMthdCd()
    {
        return pymMthdCd;
    }

    public String getPymRatio()
    {
        return pymRatio;
    }

    public String getReqDh()
    {
        return reqDh;
    }

    /**
     * Returns the raw scs_yn text; callers must compare it with "Y" or "N" themselves, and a null
     * means the key was absent or null.
     */
    public String getScsYN()
    {
        return scsYN;
    }

    public String getUserNm()
    {
        return userNm;
    }

    public void setAfcpMbrJoinDt(String afcpMbrJoinDt)
    {
        this.afcpMbrJoinDt = afcpMbrJoinDt;
    }

    public void setAfcpMbrJoinYn(String afcpMbrJoinYn)
    {
        this.afcpMbrJoinYn = afcpMbrJoinYn;
    }

    public void setAfltCardGrtYn(String afltCardGrtYn)
    {
        this.afltCardGrtYn = afltCardGrtYn;
    }

    public void setAfltCardId(String afltCardId)
    {
        this.afltCardId = afltCardId;
    }

    public void setAfltCardNo(String afltCardNo)
    {
        this.afltCardNo = afltCardNo;
    }

    public void setAfltCardPsnYN(String afltCardPsnYN)
    {
        this.afltCardPsnYN = afltCardPsnYN;
    }

    public void setAfltCardRegYN(String afltCardRegYN)
    {
        this.afltCardRegYN = afltCardRegYN;
    }

    public void setAfltProductId(String afltProductId)
    {
        this.afltProductId = afltProductId;
    }

    public void setAfltProductJoinDate(String afltProductJoinDate)
    {
        this.afltProductJoinDate = afltProductJoinDate;
    }

    public void setAfltProductStateCode(String afltProductStateCode)
    {
        this.afltProductStateCode = afltProductStateCode;
    }

    public void setAfltProductValidDate(String afltProductValidDate)
    {
        this.afltProductValidDate = afltProductValidDate;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setCardOtaStaCd(String cardOtaStaCd)
    {
        this.cardOtaStaCd = cardOtaStaCd;
    }

    public void setCncnDt(String cncnDt)
    {
        this.cncnDt = cncnDt;
    }

    public void setCpId(String cpId)
    {
        this.cpId = cpId;
    }

    public void setCpNm(String cpNm)
    {
        this.cpNm = cpNm;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setJoinAppId(String joinAppId)
    {
        this.joinAppId = joinAppId;
    }

    public void setJoinDate(String joinDate)
    {
        this.joinDate = joinDate;
    }

    public void setManageNumber(String manageNumber)
    {
        this.manageNumber = manageNumber;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setPbcmCode(String pbcmCode)
    {
        this.pbcmCode = pbcmCode;
    }

    public void setProdCd(String prodCd)
    {
        this.prodCd = prodCd;
    }

    public void setProdNm(String prodNm)
    {
        this.prodNm = prodNm;
    }

    public void setPymAmt(String pymAmt)
    {
        this.pymAmt = pymAmt;
    }

    public void setPymMthdCd(String pymMthdCd)
    {
        this.pymMthdCd = pymMthdCd;
    }

    public void setPymRatio(String pymRatio)
    {
        this.pymRatio = pymRatio;
    }

    public void setReqDh(String reqDh)
    {
        this.reqDh = reqDh;
    }

    public void setScsYN(String scsYN)
    {
        this.scsYN = scsYN;
    }

    public void setUserNm(String userNm)
    {
        this.userNm = userNm;
    }

    /**
     * Field names here often differ from their keys, for example id, manageNumber and joinDate. A
     * rename must keep the SerializedName value, or that key stops being read.
     */
    @SerializedName("prod_cd")
    private String prodCd; // 상품코드

    @SerializedName("prod_nm")
    private String prodNm; // 상품명

    @SerializedName("pbcm_cd")
    private String pbcmCode; // pbcm_cd

    @SerializedName("mbr_id")
    private String id; // mbr_id

    @SerializedName("cp_id")
    private String cpId; // cp_id

    @SerializedName("cp_nm")
    private String cpNm; // cp_nm

    @SerializedName("user_nm")
    private String userNm; // user_nm

    /**
     * Amount as text; together with pymAmt and pymRatio below, no arithmetic is done in this
     * class.
     */
    @SerializedName("amount")
    private String amount; // amount

    /**
     * One of several Y/N flags kept as strings, alongside afltCardRegYN, afltCardPsnYN,
     * afcpMbrJoinYn and afltCardGrtYn; there are no boolean helpers for them.
     */
    @SerializedName("scs_yn")
    private String scsYN; // scs_yn

    /**
     * Date and time values such as reqDh, joinDate, cncnDt and afltProductValidDate stay unparsed
     * strings, so their format is whatever the server sends.
     */
    @SerializedName("req_dh")
    private String reqDh; // req_dh

    @SerializedName("join_app_id")
    private String joinAppId; // join_app_id

    @SerializedName("join_dtm")
    private String joinDate; // join_dtm

    @SerializedName("mbr_mng_no")
    private String manageNumber; // mbr_mng_no

    @SerializedName("pym_mthd_cd")
    private String pymMthdCd; // pym_mthd_cd

    @SerializedName("card_ota_sta_cd")
    private String cardOtaStaCd; // card_ota_sta_cd

    @SerializedName("cncn_dt")
    private String cncnDt; // cncn_dt

    @SerializedName("aflt_card_id")
    private String afltCardId; // aflt_card_id

    @SerializedName("aflt_prd_id")
    private String afltProductId; // aflt_prd_id

    @SerializedName("aflt_card_no")
    private String afltCardNo; // aflt_card_no

    /**
     * The field name says Reg, but the key is aflt_card_rgt_yn; only the key decides what Gson
     * reads into it.
     */
    @SerializedName("aflt_card_rgt_yn")
    private String afltCardRegYN; // aflt_card_rgt_yn

    @SerializedName("aflt_card_psn_yn")
    private String afltCardPsnYN; // aflt_card_psn_yn

    @SerializedName("afcp_mbr_join_dt")
    private String afcpMbrJoinDt; // afcp_mbr_join_dt

    @SerializedName("aflt_prd_sta_cd")
    private String afltProductStateCode; // aflt_prd_sta_cd

    @SerializedName("afcp_mbr_join_yn")
    private String afcpMbrJoinYn; // afcp_mbr_join_yn

    @SerializedName("aflt_prd_svc_vld_dt")
    private String afltProductValidDate; // aflt_prd_svc_vld_dt

    @SerializedName("aflt_prd_join_dtm")
    private String afltProductJoinDate; // aflt_prd_join_dtm

    @SerializedName("aflt_card_grt_yn")
    private String afltCardGrtYn; // aflt_card_grt_yn

    /**
     * These last three keys also appear in AffiliateCardInfoRequestData, which allows an order and
     * payment to be matched between request and reply.
     */
    @SerializedName("order_id")
    private String orderId; // order_id

    @SerializedName("pym_amt")
    private String pymAmt; // pym_amt

    @SerializedName("pym_ratio")
    private String pymRatio; // pym_ratio
}
