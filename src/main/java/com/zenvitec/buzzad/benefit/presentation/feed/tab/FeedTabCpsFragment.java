/*
 * Loads through the view model's fetchCpsItems, so it reads the shopping loader. A refresh resets
 * that loader before fetching, and a plain call fetches without resetting it.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab;

import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

import io.reactivex.Single;

import java.util.List;

/** The shopping tab: the unit's shopping (CPS) ads. */
public class FeedTabCpsFragment extends FeedTabFragment {
    @Override
    protected Single<List<FeedListItem>> fetch(FeedViewModel feedViewModel, boolean refresh) {
        return feedViewModel.fetchCpsItems(refresh);
    }
}
