package com.zenvitec.buzzad.benefit.core.models;

/** What an ad shows (its image) and where a click on it leads. */
public class Creative {
    private final String imageUrl;
    private final String clickUrl;

    protected Creative() {
        this(null, null);
    }

    public Creative(String imageUrl, String clickUrl) {
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
