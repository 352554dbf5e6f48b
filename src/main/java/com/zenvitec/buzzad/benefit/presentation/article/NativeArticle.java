/*
 * Keeps, in final fields, an Article together with the unit id it was loaded for.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.core.models.Article;

/** A loaded article of a unit. */
public class NativeArticle {
    private final String unitId;
    private final Article article;

    public NativeArticle(String unitId, Article article) {
        this.unitId = unitId;
        this.article = article;
    }

    public String getUnitId() {
        return unitId;
    }

    public Article getArticle() {
        return article;
    }
}
