/*
 * RxJava error callback that passes each received Throwable, with the toolbar holder captured at
 * construction, to PopContentActivity.clearRouletteBadge.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;

import io.reactivex.functions.Consumer;

public final class ClearRouletteBadgeConsumer implements Consumer {
    public final FeedToolbarHolder toolbarHolder;

    public ClearRouletteBadgeConsumer(FeedToolbarHolder toolbarHolder) {
        this.toolbarHolder = toolbarHolder;
    }

    @Override
    public final void accept(Object throwable) {
        // An argument that is not a Throwable makes this cast throw ClassCastException.
        PopContentActivity.clearRouletteBadge(this.toolbarHolder, (Throwable)throwable);
    }
}
