/*
 * RxJava consumer that takes an Integer count and applies it to the roulette badge through
 * PopContentActivity.setRouletteBadgeCount, using the toolbar holder fixed at construction.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;

import io.reactivex.functions.Consumer;

public final class SetRouletteBadgeCountConsumer implements Consumer {
    public final FeedToolbarHolder toolbarHolder;

    public SetRouletteBadgeCountConsumer(FeedToolbarHolder toolbarHolder) {
        this.toolbarHolder = toolbarHolder;
    }

    @Override
    public final void accept(Object count) {
        PopContentActivity.setRouletteBadgeCount(this.toolbarHolder, (Integer)count);
    }
}
