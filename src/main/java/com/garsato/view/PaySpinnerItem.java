/*
 * Plain holder for one payment choice shown by PaySpinnerAdapter. Every field starts as an empty
 * string, so isEmpty checks and setText calls see "" rather than null until a value is set.
 */
package com.garsato.view;

public class PaySpinnerItem {
    public String code = "";
    public String name = "";
    public String number = "";
    public String commission = "";
    public String cmrt = "";
    public String imgUrl = "";
    public String acntSno = "";
    public String virtCardNo = "";
    public String orgMaskNo = "";
    public String acntNm = "";

    public String prmrAcntYn = "";

    public String ooaNm = "";

    public String gbn = "";

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getCommission() {
        return commission;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCmrt() {
        return cmrt;
    }

    /**
     * Sets only the first nine fields; acntNm, prmrAcntYn, ooaNm and gbn keep their values and
     * must be assigned directly. Null arguments are stored as given.
     */
    public void setData(String code, String name, String number, String commission, String cmrt, String imgUrl, String acntSno, String virtCardNo, String orgMaskNo) {
        this.code = code;
        this.name = name;
        this.number = number;
        this.commission = commission;
        this.cmrt = cmrt;
        this.imgUrl = imgUrl;
        this.acntSno = acntSno;
        this.virtCardNo = virtCardNo;
        this.orgMaskNo = orgMaskNo;
    }

}
