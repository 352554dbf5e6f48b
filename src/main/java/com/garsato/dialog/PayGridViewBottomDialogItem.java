/*
 * Value holder for one grid cell: setData writes name, code, image URL and VIEW_TYPE together, and
 * the getters return them unchanged, null included; the adapter reads name, URL and type when
 * binding.
 */
package com.garsato.dialog;

public class PayGridViewBottomDialogItem {
    private String name;
    private String code;
    private String imgUrl;
    private PayGridViewBottomDialog.VIEW_TYPE viewType;

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public PayGridViewBottomDialog.VIEW_TYPE getViewType() {
        return viewType;
    }

    public void setData(String name, String code, String imgUrl, PayGridViewBottomDialog.VIEW_TYPE viewType) {
        this.name = name;
        this.code = code;
        this.imgUrl = imgUrl;
        this.viewType = viewType;
    }
}
