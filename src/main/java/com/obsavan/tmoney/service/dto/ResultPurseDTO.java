/*
 * Purse result row that extends ResultCARowDTO with an int balance and a wallet-type tag, read and
 * written through plain getters and setters.
 */
package com.obsavan.tmoney.service.dto;

import com.soldarix.io.dto.ResultCARowDTO;

public class ResultPurseDTO extends ResultCARowDTO {

    //--------------------------------------------------------
    // 변수
    //--------------------------------------------------------

    private int blance;

	/** 멀티카드 지갑 타입 (01:교통 / 09: 페이코 / 10:신용카드) */
    private String tag;

    //--------------------------------------------------------
    // 메소드
    //--------------------------------------------------------
    public int getBlance() {
        return blance;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Stores the value as given, with no check against any balance range.
     */
    public void setBlance(int blance) {
        this.blance = blance;
    }

    /**
     * Stores the tag without checks, so any string or null is accepted here, not only the
     * documented 01, 09 and 10.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
}
