package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

/** Preview message shown when there is neither an ad reward nor an article to preview. */
public abstract class PopAnonymousMessageView extends PopMessageView {
    public PopAnonymousMessageView(Context context) {
        super(context);
    }
}
