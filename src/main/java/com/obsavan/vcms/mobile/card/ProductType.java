/*
 * Card product categories, with find doing an exact, case-sensitive name lookup that returns null
 * for unknown names.
 */
package com.obsavan.vcms.mobile.card;

public enum ProductType {
    CREDIT,
    DEBIT,
    PREPAID,
    POST_PAY,
    PASS_CARD,
    TOUR_CARD,
    INSTANT_PAY;

    /**
     * A null target throws NullPointerException at target.equals instead of returning null.
     */
    public static ProductType find(final String target) {
        for (ProductType type : values()) {
            if (target.equals(type.name())) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name();
    }
}
