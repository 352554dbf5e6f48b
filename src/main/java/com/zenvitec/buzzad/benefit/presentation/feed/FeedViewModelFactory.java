package com.zenvitec.buzzad.benefit.presentation.feed;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.CpsListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

/** Makes the FeedViewModel of a feed from its loaders and use cases. */
public class FeedViewModelFactory implements ViewModelProvider.Factory {
    private final FeedConfig feedConfig;
    private final FeedListItemLoader feedListItemLoader;
    private final CpsListItemLoader cpsListItemLoader;
    private final TotalRewardUseCase totalRewardUseCase;
    private final BaseRewardUseCase baseRewardUseCase;

    public FeedViewModelFactory(FeedConfig feedConfig, FeedListItemLoader feedListItemLoader, CpsListItemLoader cpsListItemLoader,
                                TotalRewardUseCase totalRewardUseCase, BaseRewardUseCase baseRewardUseCase) {
        this.feedConfig = feedConfig;
        this.feedListItemLoader = feedListItemLoader;
        this.cpsListItemLoader = cpsListItemLoader;
        this.totalRewardUseCase = totalRewardUseCase;
        this.baseRewardUseCase = baseRewardUseCase;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return modelClass.cast(new FeedViewModel(feedConfig, feedListItemLoader, cpsListItemLoader, totalRewardUseCase, baseRewardUseCase));
    }
}
