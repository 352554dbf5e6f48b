/*
 * Payment modes, each tagged with whether it runs over NFC, plus a lookup from the exact constant
 * name back to a mode.
 */
package com.obsavan.vcms.mobile.card;

public enum PaymentMode {
    NFC_GRAY(true),
    NFC_WHITE_MEMORY(true),
    NFC_WHITE_FILE(true),
    NFC_WHITE_CONNECTED(true),
    ONLINE_PAYMENT(false),
    QR_PAYMENT(false);

    private boolean nfc;

    private PaymentMode(boolean nfc) {
        this.nfc = nfc;
    }

    /**
     * The name match is case-sensitive: find("qr_payment") returns null, while find("QR_PAYMENT")
     * returns QR_PAYMENT, and a null target throws NullPointerException.
     */
    public static PaymentMode find(final String target) {
        for (PaymentMode type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }
        return null;
    }

    public boolean isNfc() {
        return nfc;
    }

    @Override
    public String toString() {
        return name();
    }
}
