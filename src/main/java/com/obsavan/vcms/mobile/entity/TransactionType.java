/*
 * Transaction kinds, each bound to a fixed two-character code. find looks up a constant by its
 * name, and findByCode looks one up by that code. Both return null on no match.
 */
package com.obsavan.vcms.mobile.entity;

public enum TransactionType
{
    PURCHASE("01"),
    LOAD("02"),
    UNLOAD("03"),
    NFC_CANCEL_LOAD("04"),
    /**
     * Its code "40" breaks the run 01 to 04, so code order does not follow declaration order.
     */
    NFC_LAST_PURCHASE_CANCEL("40");
    
    private String code;
    
    TransactionType(String code)
    {
        this.code = code;
    }
    
    /**
     * This is an exact, case-sensitive name match: "LOAD" gives LOAD and "load" gives null. A null
     * name throws NullPointerException.
     */
    public static TransactionType find(String name)
    {
        final TransactionType[] values = TransactionType.values();
        
        for (TransactionType type : values)
        {
            if (name.equals(type.name()))
            {
                return type;
            }
        }
        
        return null;
    }
    
    /**
     * This is an exact string match on the code: "04" gives NFC_CANCEL_LOAD, while "4" gives null.
     * A null code throws NullPointerException.
     */
    public static TransactionType findByCode(String code)
    {
        final TransactionType[] values = TransactionType.values();
        
        for (TransactionType type : values)
        {
            if (code.equals(type.getCode()))
            {
                return type;
            }
        }
        
        return null;
    }
    
    public String getCode()
    {
        return code;
    }
    
    /**
     * Returns the constant name, not the code, so concatenation shows PURCHASE rather than 01.
     */
    @Override
    public String toString()
    {
        return name();
    }
}
