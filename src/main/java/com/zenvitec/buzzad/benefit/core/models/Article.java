package com.zenvitec.buzzad.benefit.core.models;

/** One content article as the ad server sends it. */
public class Article {
    private final String id;
    private final String title;

    public Article(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
