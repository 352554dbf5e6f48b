/*
 * Wraps one account entry from the MPZC3050 response. setItem keeps the entry so its decAcntNo can
 * be read for the request. It also copies the bank name and masked number, which the row shows as
 * its two lines, and the bank code.
 */
package com.garsato.dialog;

import com.garsato.sslio.dto.response.PayMPZC3050Response;

class PayMethodAccountBottomDialogItem {
    String name;
    String service;
    String code;
    PayMPZC3050Response.acntInfoLists acntInfoLists;

    PayMethodAccountBottomDialogItem(){
        super();
    }

    PayMPZC3050Response.acntInfoLists getItem() {
        return acntInfoLists;
    }

    String getItemCode() {
        return code;
    }

    String getItemName() {
        return name;
    }

    String getItemService() {
        return service;
    }

    public void setItem(PayMPZC3050Response.acntInfoLists item){
        acntInfoLists = item;

        code = item.bnkCd;
        service = acntInfoLists.maskAcntNo;
        name = item.bnkNm;
    }



}
