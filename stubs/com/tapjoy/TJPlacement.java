// Stand-in for the Tapjoy offerwall SDK (com.tapjoy), not served by the registry: only the members
// PointFragment calls. The offerwall service cannot be reached here, so connecting and content
// requests answer failure.
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentAvailable() {
        return false;
    }

    public void setVideoListener(TJPlacementVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void requestContent() {
        if (listener != null) {
            listener.onRequestFailure(this, new TJError(-1, "offerwall service unavailable"));
        }
    }

    public void showContent() {
    }
}
