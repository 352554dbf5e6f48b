package com.zenvitec.buzzad.benefit.presentation.article;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows a NativeArticle; a tap opens the article's link. */
public class NativeArticleView extends FrameLayout {
    private NativeArticle nativeArticle;

    public NativeArticleView(Context context) {
        super(context);
    }

    public NativeArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeArticle(final NativeArticle nativeArticle) {
        this.nativeArticle = nativeArticle;
        setOnClickListener(v -> {
            String url = nativeArticle.getArticle().getClickUrl();
            if (url == null) {
                return;
            }
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
            }
        });
    }

    public NativeArticle getNativeArticle() {
        return nativeArticle;
    }
}
