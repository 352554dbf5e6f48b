/*
 * Environment-change result pairing the code and message held by MpaResultImpl with an
 * MpaEnvironmentChangeResultType.
 */
package com.obsavan.vcms.mobile.zeros.card.impl;

import com.obsavan.vcms.mobile.callback.type.MpaEnvironmentChangeResultType;
import com.obsavan.vcms.mobile.result.MpaEnvironmentChangeResult;

public class MpaEnvironmentChangeResultImpl extends MpaResultImpl implements MpaEnvironmentChangeResult {
	private MpaEnvironmentChangeResultType resultType;
	
	public MpaEnvironmentChangeResultImpl(int resultCode, String resultMessage, MpaEnvironmentChangeResultType resultType) {
		super(resultCode, resultMessage);
		// resultCode is an inherited field written directly from the argument, so it holds that
		// value whatever the superclass constructor does with it.
		this.resultCode = resultCode;
		this.resultType = resultType;
	}

	@Override
	public MpaEnvironmentChangeResultType getResultType() {
		return resultType;
	}
}
