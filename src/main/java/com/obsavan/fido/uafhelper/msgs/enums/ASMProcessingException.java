/*
 * Checked exception that carries a short ASM status code and also embeds that code in its message.
 */
package com.obsavan.fido.uafhelper.msgs.enums;

import java.util.Locale;

public class ASMProcessingException extends Exception {

    /**
     * Placed before the code in the message, so code 4 yields "ASMProcessingException:4".
     */
    public static final String POSTFIX_EXCEPTION_MESSAGE = "ASMProcessingException:";

    private short code;

    public ASMProcessingException(short code) {
        super(String.format(Locale.KOREA, "%s%d", POSTFIX_EXCEPTION_MESSAGE, code));
        this.code = code;
    }

    public short getCode() {
        return code;
    }

}
