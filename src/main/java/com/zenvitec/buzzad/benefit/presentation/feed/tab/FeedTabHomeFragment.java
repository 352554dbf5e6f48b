/*
 * Lists the feed's ad items by passing this tab's fetch, with its refresh flag unchanged, to the
 * FeedViewModel that the feed and its tabs share.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab;

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

import io.reactivex.Single;

import java.util.List;

/** The home tab (three-tab feeds): the feed's ads. */
public class FeedTabHomeFragment extends FeedTabFragment {
    @Override
    protected Single<List<FeedListItem>> fetch(FeedViewModel feedViewModel, boolean refresh) {
        // With refresh true the loader is reset first, so items loaded before are dropped.
        return feedViewModel.fetchFeedItems(refresh);
    }
}
