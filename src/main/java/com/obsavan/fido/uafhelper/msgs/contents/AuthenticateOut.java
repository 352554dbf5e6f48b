/*
 * Authentication output that adds nothing to the assertion, scheme and extension fields it takes
 * from BaseOut.
 */
package com.obsavan.fido.uafhelper.msgs.contents;

import com.obsavan.fido.uafhelper.msgs.contents.base.BaseOut;

public class AuthenticateOut extends BaseOut {
}
