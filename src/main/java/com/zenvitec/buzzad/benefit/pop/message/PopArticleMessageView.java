/*
 * Keeps the current article so that later countdown ticks can redraw with its title, and hands the
 * article to the subclass's article view.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView;

/**
 * A message view in which an Article is loaded and shown.
 */
public abstract class PopArticleMessageView extends PopMessageView {
    private NativeArticle article;

    public PopArticleMessageView(Context context) {
        super(context);
    }

    public abstract NativeArticleView getNativeArticleView();

    public void setArticle(NativeArticle nativeArticle) {
        // The article is stored before anything is drawn, so countdown ticks arriving through
        // updateView(int) use its title.
        this.article = nativeArticle;

        getNativeArticleView().setNativeArticle(nativeArticle);
        // The first draw uses the full duration, and the title is read straight from the argument,
        // so the article must not be null.
        updateView(nativeArticle.getArticle().getTitle(), getDurationInSeconds());
    }

    @Override
    public void updateView(int remainingSeconds) {
        // Before setArticle runs, the title passed on is null.
        final String title = article == null ? null : article.getArticle().getTitle();
        updateView(title, remainingSeconds);
    }

    public abstract void updateView(String title, int remainingSeconds);
}
