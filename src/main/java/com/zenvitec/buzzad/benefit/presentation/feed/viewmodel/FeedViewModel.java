package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.config.FeedBannerConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.CpsListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;
import com.zenvitec.lib.BuzzLog;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

/**
 * State of one feed screen, shared by the feed and its tabs (activity scope): the items of the ad
 * and shopping tabs, their total reward, and the feed-open reward.
 */
public class FeedViewModel extends ViewModel {
    static final String TAG = "FeedViewModel";

    private final FeedConfig feedConfig;
    private final FeedListItemLoader feedListItemLoader;
    private final CpsListItemLoader cpsListItemLoader;
    private final TotalRewardUseCase totalRewardUseCase;
    private final BaseRewardUseCase baseRewardUseCase;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final MutableLiveData<Integer> totalReward = new MutableLiveData<>();
    // The feed config names no banner unit, so no banner placement is looked up.
    private final MutableLiveData<FeedBannerConfig> bannerConfig = new MutableLiveData<>();
    private final MutableLiveData<Integer> receivedBaseReward = new MutableLiveData<>();
    private final MutableLiveData<Integer> bridgePointReceivedBaseReward = new MutableLiveData<>();
    private final MutableLiveData<Boolean> optInAndShowPopSuccess = new MutableLiveData<>();

    public FeedViewModel(FeedConfig feedConfig, FeedListItemLoader feedListItemLoader, CpsListItemLoader cpsListItemLoader,
                         TotalRewardUseCase totalRewardUseCase, BaseRewardUseCase baseRewardUseCase) {
        this.feedConfig = feedConfig;
        this.feedListItemLoader = feedListItemLoader;
        this.cpsListItemLoader = cpsListItemLoader;
        this.totalRewardUseCase = totalRewardUseCase;
        this.baseRewardUseCase = baseRewardUseCase;
        disposables.add(totalRewardUseCase.getTotalReward().subscribe(totalReward::postValue));
    }

    public LiveData<Integer> getTotalReward() {
        return totalReward;
    }

    public LiveData<FeedBannerConfig> getBannerConfig() {
        return bannerConfig;
    }

    public LiveData<Integer> getReceivedBaseReward() {
        return receivedBaseReward;
    }

    public LiveData<Integer> getBridgePointReceivedBaseReward() {
        return bridgePointReceivedBaseReward;
    }

    public LiveData<Boolean> getOptInAndShowPopSuccess() {
        return optInAndShowPopSuccess;
    }

    public boolean isHomeTabEnabled() {
        return false;
    }

    public boolean hasFeedItems() {
        return feedListItemLoader.hasFeedItems();
    }

    public boolean hasCpsAds() {
        return cpsListItemLoader.hasCpsAds();
    }

    /** The ad tab's items: every ad but shopping ones. A refresh drops what was loaded before. */
    public Single<List<FeedListItem>> fetchFeedItems(boolean refresh) {
        if (refresh) {
            feedListItemLoader.reset();
        }
        return feedListItemLoader.fetch(refresh, null, new AdRevenueType[]{AdRevenueType.EXCPS}, feedConfig.isArticlesEnabled());
    }

    public Single<List<FeedListItem>> fetchCpsItems(boolean refresh) {
        if (refresh) {
            cpsListItemLoader.reset();
        }
        return cpsListItemLoader.fetch(refresh, null);
    }

    /** Recounts the total reward after items were loaded or an ad was taken part in. */
    public void notifyItemsChanged() {
        totalRewardUseCase.notifyDataChanged();
    }

    /** Asks for the reward of opening the feed; a paid one is told through getReceivedBaseReward. */
    public void requestBaseRewardIfAvailable() {
        disposables.add(baseRewardUseCase.requestBaseReward(feedConfig.getUnitId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reward -> {
                    if (reward > 0) {
                        receivedBaseReward.setValue(reward);
                    }
                }, e -> BuzzLog.d(TAG, e)));
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
    }
}
