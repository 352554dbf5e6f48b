/*
 * Checked exception for client processing failures, built from either a text message or a numeric
 * result code.
 */
package com.obsavan.fido.clihelper.msgs.enums;

import java.util.Locale;

public class ClientProcessingException extends Exception {
    public static final String POSTFIX_EXCEPTION_MESSAGE = "ClientProcessingException:";

    public ClientProcessingException(String message){
        // The "%s" format copies the message as it is. A null message becomes the text "null".
        super(String.format(Locale.KOREA, "%s", message));
    }

    /**
     * The code is appended after the fixed prefix. For example, code 3 gives
     * "ClientProcessingException:3".
     */
    public ClientProcessingException(short resultCode) {
        super(String.format(Locale.KOREA, "%s%d", POSTFIX_EXCEPTION_MESSAGE, resultCode));
    }
}
