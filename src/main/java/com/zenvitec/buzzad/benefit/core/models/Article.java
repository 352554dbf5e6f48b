package com.zenvitec.buzzad.benefit.core.models;

import com.google.gson.annotations.SerializedName;

/** A content article of the feed/pop as the article server sends it. */
public class Article {
    @SerializedName("id") private String id;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    @SerializedName("image_url") private String imageUrl;
    @SerializedName("click_url") private String clickUrl;

    public Article(String id, String title, String description, String imageUrl, String clickUrl) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.clickUrl = clickUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }
}
