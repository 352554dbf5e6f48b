package com.obsavan.vcms.mobile.zeros.card.entity;

import com.obsavan.vcms.mobile.callback.type.ApplicationCryptogramType;

/**
 * Cryptogram type of a transaction, mapped to an application cryptogram type.
 * 
 *
 */
public enum CryptoType {
	/**
	 * The state before any cryptogram is set; it has no application cryptogram type.
	 */
	NOT_INITIALIZED(null),
	CRYPTOGRAM_ARQC(ApplicationCryptogramType.ARQC),
	CRYPTOGRAM_AAC(ApplicationCryptogramType.AAC),
	/**
	 * Magstripe and Tmoney results also map to null, so getApplicationCryptogramType() can return
	 * null for these three.
	 */
	CRYPTOGRAM_MAGSTRIPE_COMPLETED(null),
	CRYPTOGRAM_TC(ApplicationCryptogramType.TC),
	CRYPTOGRAM_TMONEY(null);

	private ApplicationCryptogramType applicationCryptogramType;

	CryptoType(ApplicationCryptogramType applicationCryptogramType) {
		this.applicationCryptogramType = applicationCryptogramType;
	}

	/**
	 * Get application cryptogram type according to cryptogram type.
	 * 
	 * @return application cryptogram type
	 */
	public ApplicationCryptogramType getApplicationCryptogramType() {
		return applicationCryptogramType;
	}
}
