package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.point.PointManager;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponent;
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponent;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;
import com.zenvitec.dagger.base.qualifier.AppId;

import androidx.annotation.Nullable;

import dagger.BindsInstance;
import dagger.Component;

import retrofit2.Retrofit;

/**
 * Root graph of the SDK. A Java interface, so Kotlin callers may read its members both as
 * properties (component.appId) and as getters (component.getAppId()).
 */
@BuzzAdBenefitScope
@Component(modules = {BuzzAdBenefitModule.class})
public interface BuzzAdBenefitComponent {
	Context getContext();

	@AppId
	String getAppId();

	BuzzAdBenefitConfig getBuzzAdBenefitConfig();

	PrivacyPolicyUseCase getPrivacyPolicyUseCase();

	Retrofit getRetrofit();

	UnitManager getUnitManager();

	/** The pop's opt-in command; null while the pop module is not in the build. */
	@Nullable
	OptInAndShowCommand getOptInAndShowPopCommand();

	AuthManager getAuthManager();

	FetchCpsCategoryUseCase getFetchCpsCategoryUseCase();

	BaseRewardUseCase getBaseRewardUseCase();

	/** Null until the user has a session with the ad server. */
	@Nullable
	PointManager getPointManager();

	BuzzAdBenefitBaseComponent getBaseComponent();

	SdkFeedGame getBuzzRoulette();

	NativeComponent.Factory getNativeComponentFactory();

	PushComponent.Factory getPushComponentFactory();

	@Component.Factory
	interface Factory {
		BuzzAdBenefitComponent create(@BindsInstance Context context, @BindsInstance @AppId String appId,
				@BindsInstance BuzzAdBenefitConfig config);
	}

	/** Builds (once) and holds the SDK's root component. */
	interface BuzzAdProvider {
		BuzzAdBenefitComponent createBuzzAdBenefitComponent(Context context, BuzzAdBenefitConfig config);
	}
}
