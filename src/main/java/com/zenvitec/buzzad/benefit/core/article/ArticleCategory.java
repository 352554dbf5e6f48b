package com.zenvitec.buzzad.benefit.core.article;

import java.util.Locale;

/** Article categories; a request names them in lower case. */
public enum ArticleCategory {
    NEWS,
    ENTERTAINMENT,
    SPORTS,
    LIFESTYLE,
    TECHNOLOGY,
    BUSINESS;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
