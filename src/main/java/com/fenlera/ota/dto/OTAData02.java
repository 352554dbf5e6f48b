/*
 * Holds the card product list request fields and, once parsed, its answer. Products pile up in one
 * list that is created once and only appended to, so each setProd call adds an entry and never
 * replaces one.
 */
package com.fenlera.ota.dto;

import java.util.ArrayList;

/** Card product list request/answer (rqstCrdPrdIn). */
public class OTAData02 extends OTAData {
    private String CARD_NO = "";
    private String UNIC_CARD_NO = "";
    private String TLCM_CD = "";
    private int APP_CNT;
    /**
     * Final and never cleared; getProdList hands out this same list, so a caller that changes it
     * changes this object's contents.
     */
    private final ArrayList<Product> prodList = new ArrayList<Product>();

    public String getCARD_NO() { return CARD_NO; }
    public void setCARD_NO(String v) { CARD_NO = v; }
    public String getUNIC_CARD_NO() { return UNIC_CARD_NO; }
    public void setUNIC_CARD_NO(String v) { UNIC_CARD_NO = v; }
    public String getTLCM_CD() { return TLCM_CD; }
    public void setTLCM_CD(String v) { TLCM_CD = v; }
    public int getAPP_CNT() { return APP_CNT; }
    public void setAPP_CNT(int v) { APP_CNT = v; }

    public void setProd(Product prod) {
        prodList.add(prod);
    }

    public ArrayList<Product> getProdList() {
        return prodList;
    }
}
