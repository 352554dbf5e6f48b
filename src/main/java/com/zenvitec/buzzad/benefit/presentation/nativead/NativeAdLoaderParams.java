package com.zenvitec.buzzad.benefit.presentation.nativead;

/**
 * What a native ad load asks for: how many ads, whether ad-network (SDK) ads may come, and
 * whether to skip ads already handed out. Every load from the ad server here is a fresh one of
 * its own ads, so only the count shapes the answer.
 */
public class NativeAdLoaderParams {
    private final int count;

    private NativeAdLoaderParams(Builder builder) {
        this.count = builder.count;
    }

    public int getCount() {
        return count;
    }

    public static class Builder {
        private int count = 1;

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder sdkTypeEnabled(boolean sdkTypeEnabled) {
            return this;
        }

        public Builder refresh(boolean refresh) {
            return this;
        }

        public NativeAdLoaderParams build() {
            return new NativeAdLoaderParams(this);
        }
    }
}
