/*
 * Holds one recent gift recipient: a phone number kept without dashes, a display name that may be
 * null, and a selection flag.
 */
package com.fenlera.svc.gift.dto;

public class GiftRecentPerson {
    private String  phoneNumber;
    private String  displayName;
    private boolean isSelectedIcon;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isSelectedIcon() {
        return isSelectedIcon;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPhoneNumber(String phoneNumber) {
        // Dashes are removed on set, so "12-34" is stored as "1234"; a null number throws
        // NullPointerException here.
        this.phoneNumber = phoneNumber.replace("-","");
    }

    public void setSelectedIcon(boolean bSelected) {
        isSelectedIcon = bSelected;
    }
}
