/*
 * Holds a CMS version as a DER INTEGER; the int constructor accepts only 0 through 4, while the
 * DERInteger constructor takes the given integer's value as it is.
 */
package com.soltato.jcaos.asn1.cms;

import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.resources.Resource;

/**
* CMSVersion ::= INTEGER  { v0(0), v1(1), v2(2), v3(3), v4(4) }
*/
public class CMSVersion extends DERInteger {
	public CMSVersion(int ver) {
            super(ver);
            // super must run first, so the range check follows construction; for example 4 is
            // accepted and 5 or -1 throws.
            if(ver < 0 || ver > 4)
		throw new IllegalArgumentException(Resource.getErrMsg("err.invalid.version"));
	}

	public CMSVersion(DERInteger ver) {
		super(ver.getValue());
	}
};
