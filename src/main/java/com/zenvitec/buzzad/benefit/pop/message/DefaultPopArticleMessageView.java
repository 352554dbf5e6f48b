/*
 * Message view that pairs an embedded NativeArticleView with a title and a countdown description.
 * The article view and both text views come from one layout that is inflated into this view in the
 * constructor.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView;

public class DefaultPopArticleMessageView extends PopArticleMessageView {
    private final NativeArticleView nativeArticleView;
    private TextView titleView;
    private TextView descriptionView;

    public DefaultPopArticleMessageView(Context context) {
        super(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.bz_view_article_message, this);

        this.nativeArticleView = findViewById(R.id.bzPopMessageNativeArticle);
        this.titleView = findViewById(R.id.textTitle);
        this.descriptionView = findViewById(R.id.textDescription);
    }

    @Override
    public int getDurationInSeconds() {
        return PopMessageView.DEFAULT_DURATION_IN_SECOND;
    }

    @Override
    public String getMessage() {
        return titleView.getText().toString();
    }

    @Override
    public NativeArticleView getNativeArticleView() {
        // The base class passes the article to this view in setArticle, so the layout must contain
        // a NativeArticleView with this id, or that call fails on null.
        return this.nativeArticleView;
    }

    @Override
    public void updateView(String title, int remainingSeconds) {
        // Before any article is set the title arrives as null, and TextView shows null as empty
        // text.
        titleView.setText(title);
        descriptionView.setText(getContext().getString(R.string.bz_pop_message_view_description, remainingSeconds));
    }

}
