// Stand-in for the Tapjoy offerwall SDK (com.tapjoy), not served by the registry: only the members
// PointFragment calls. The offerwall service cannot be reached here, so connecting and content
// requests answer failure.
package com.tapjoy;

public interface TJActionRequest {
}
