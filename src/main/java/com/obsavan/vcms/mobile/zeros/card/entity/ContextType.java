package com.obsavan.vcms.mobile.zeros.card.entity;

/**
 * A context type to represent the decision making result using mobile context.
 *  
 *
 */
public enum ContextType {
	MCHIP_FIRST_TAP,
	MCHIP_COMPLETED,
	MCHIP_DECLINED,
	CONTEXT_CONFLICT,
	UNSUPPORTED_TRANSIT,
	TMONEY_GRAY_COMPLETED,
	TMONEY_WHITE_COMPLETED;

	/**
	 * Find enum object by the name.
	 *
	 * @param name the name of enum object
	 * @return enum object : Successfully found
	 *         null       : Not found
	 */
	public static ContextType find(String name) {
		// Matching is exact and case-sensitive against the constant name, and a null name throws
		// NullPointerException from equals().
		for (ContextType contextType : ContextType.values()) {
			if (name.equals(contextType.name())) {
				return contextType;
			}
		}
		// An unknown name gives null rather than an exception, so callers must check for it.
		return null;
	}
}
