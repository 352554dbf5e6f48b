/*
 * A ViewModelProvider.Factory that builds a FeedViewModel from the feed's config, its two list
 * loaders and its two reward use cases.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.CpsListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

import java.util.function.Supplier;

/** Makes the FeedViewModel of a feed from its loaders and use cases. */
public class FeedViewModelFactory implements ViewModelProvider.Factory {
    private final Supplier<FeedViewModel> viewModel;

    public FeedViewModelFactory(FeedConfig feedConfig, FeedListItemLoader feedListItemLoader, CpsListItemLoader cpsListItemLoader,
                                TotalRewardUseCase totalRewardUseCase, BaseRewardUseCase baseRewardUseCase) {
        // The Supplier captures the dependencies and builds a new FeedViewModel on each call.
        // ViewModelProvider calls create only when its store holds none yet, so one model lives
        // per owner.
        this.viewModel = () -> new FeedViewModel(feedConfig, feedListItemLoader, cpsListItemLoader, totalRewardUseCase, baseRewardUseCase);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // A FeedViewModel is built whatever class is requested. cast throws ClassCastException
        // unless that class is FeedViewModel or a supertype of it.
        return modelClass.cast(viewModel.get());
    }
}
