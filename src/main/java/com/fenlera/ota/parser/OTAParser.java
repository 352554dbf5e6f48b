/*
 * Base for response parsers: the constructor slices the body out of the raw response, and each
 * subclass's execute decodes mBody into an OTAData. The raw response is a 414-byte header whose
 * last 8 bytes hold the body length as text, followed by the body.
 */
package com.fenlera.ota.parser;

import com.fenlera.log.LogHelper;
import com.fenlera.ota.constants.OTAPacketConstants;
import com.fenlera.ota.dto.OTAData;

public abstract class OTAParser implements OTAPacketConstants {
    private final String TAG = OTAParser.class.getSimpleName();

    /**
     * Set once in the constructor before any subclass code runs, so execute can rely on it; it
     * holds exactly the declared number of bytes.
     */
    protected byte[] mBody;

    public OTAParser(byte[] recvData) {
        mBody = getBody(recvData);
    }

    private byte[] getBody(byte[] recvData) {
        LogHelper.d(TAG, "RESPONSE:" + new String(recvData));

        int bodyLen = getBodyLength(recvData);
        LogHelper.d(TAG, "bodyLen:" + bodyLen);

        // the declared body size must fit in the data received after the header
        int available = recvData.length - 414;
        // Example: a 1000-byte response leaves 586 available, so a declared length of 586 passes
        // and 600 throws.
        if (bodyLen < 0 || bodyLen > available) {
            throw new IllegalArgumentException("invalid body length: " + bodyLen + " (available: " + available + ")");
        }

        byte[] body = new byte[bodyLen];
        LogHelper.d(TAG, "body.length:" + body.length);
        // body starts right after the 414-byte header
        System.arraycopy(recvData, 414, body, 0, body.length);

        LogHelper.d(TAG, "body:" + body);
        return body;
    }

    private int getBodyLength(byte[] recvData) {
        // body size is an 8-byte text field at header offset 406
        String bodySizeStr = new String(recvData, 406, 8).trim();

        int bodySize = 0;
        try {
            // Spaces are trimmed first, so "     586" gives 586; non-numeric text is logged and
            // the length falls back to 0, giving an empty body on which the subclass field reads
            // then fail.
            bodySize = Integer.parseInt(bodySizeStr);
        } catch (NumberFormatException e) {
            LogHelper.e(TAG, "getBodyLength EXCP::" + LogHelper.printStackTraceToString(e));
        }

        return bodySize;
    }

    public abstract OTAData execute() throws Exception;

}
