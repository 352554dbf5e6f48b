/*
 * Holds one offered product's five values, set once through the constructor and never changed
 * after. Only the id and name have getters; TmoneyOta.issue reads the id to fill the issue
 * request.
 */
package com.fenlera.ota.dto;

import java.io.Serializable;

/** A transit-card product the OTA server offers: id, name, description, price, APDU value. */
public class Product implements Serializable {
    private final String CARD_PRD_ID;
    private final String CARD_PRD_NM;
    private final String CARD_PRD_DESC;
    private final String CARD_PRD_PRC;
    private final String APDU_VAL;

    public Product(String id, String name, String desc, String price, String apdu) {
        CARD_PRD_ID = id;
        CARD_PRD_NM = name;
        CARD_PRD_DESC = desc;
        CARD_PRD_PRC = price;
        APDU_VAL = apdu;
    }

    public String getCARD_PRD_ID() { return CARD_PRD_ID; }
    public String getCARD_PRD_NM() { return CARD_PRD_NM; }
}
