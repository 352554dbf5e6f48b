// Stand-in for the Tapjoy offerwall SDK (com.tapjoy), not served by the registry: only the members
// PointFragment calls. The offerwall service cannot be reached here, so connecting and content
// requests answer failure.
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
