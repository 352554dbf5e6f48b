package com.soltato.jcaos.asn1.ocsp;

import com.soltato.jcaos.asn1.DEREnumerated;
import com.soltato.jcaos.resources.Resource;

/**
 * OCSPResponse내의 responseStatus OBJECT 구현한다.
 * <pre>
 * OCSPResponseStatus ::= ENUMERATED {
 *  successful  		(0), -- Response has valid confirmations
 *  malformedRequest    (1), -- Illegal confirmation request
 *  internalError       (2), -- Internal error in issuer
 *  tryLater            (3), -- Try again later
 *                           -- (4) is not used
 *  sigRequired         (5), -- Must sign the request
 *  unauthorized		(6)  -- Request unauthorized
 * }
 * </pre>
 */
public class OCSPResponseStatus extends DEREnumerated {
	public OCSPResponseStatus(int primitive) {
		super(primitive);

		// Accepts only 0 to 3, 5 and 6. Value 4 is unused in the enumeration, so it is rejected
		// the same way as out-of-range values.
		if(primitive < 0 || primitive > 6 || primitive == 4) {
			throw new IllegalArgumentException(Resource.getErrMsg("err.invalid.status"));
		}
	}
}
