/*
 * Declares the Dagger component for one feed. Callers get a FeedViewModelFactory or have a
 * FeedFragment injected, and the nested Factory supplies every dependency as a bound instance when
 * the graph is created.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;
import com.zenvitec.dagger.base.qualifier.AppId;

import androidx.annotation.Nullable;

import javax.inject.Named;

import dagger.BindsInstance;
import dagger.Component;

import retrofit2.Retrofit;

/** Graph of one feed unit, built over the SDK's root graph (BuzzAdBenefitProvider). */
@Component
public interface FeedComponent {
    /**
     * Fills the fragment's injected members from this graph.
     */
    void inject(FeedFragment feedFragment);

    /**
     * Builds a factory whose view models draw on this graph's bindings.
     */
    FeedViewModelFactory feedViewModelFactory();

    @Component.Factory
    interface Factory {
        FeedComponent create(@BindsInstance Context context, @BindsInstance @AppId String appId,
                @BindsInstance @Named("feedUnitId") String unitId, @BindsInstance FeedConfig feedConfig,
                @BindsInstance BuzzAdBenefitConfig buzzAdBenefitConfig, @BindsInstance PrivacyPolicyUseCase privacyPolicyUseCase,
                @BindsInstance Retrofit retrofit, @BindsInstance UnitManager unitManager,
                @BindsInstance @Nullable OptInAndShowCommand optInAndShowCommand, @BindsInstance AuthManager authManager,
                @BindsInstance FetchCpsCategoryUseCase fetchCpsCategoryUseCase, @BindsInstance BaseRewardUseCase baseRewardUseCase,
                @BindsInstance @Nullable PointManager pointManager, @BindsInstance SdkFeedGame sdkFeedGame);
    }
}
