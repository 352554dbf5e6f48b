/*
 * Article collection and query key parsed from the reply's result object; both fields may be null.
 */
package com.zenvitec.buzzad.benefit.core.article.domain.model

import com.zenvitec.buzzad.benefit.core.models.Article
import com.google.gson.annotations.SerializedName

data class ArticleResult(
    @SerializedName("articles") val articles: Collection<Article>?,
    @SerializedName("query_key") val queryKey: String?
)
