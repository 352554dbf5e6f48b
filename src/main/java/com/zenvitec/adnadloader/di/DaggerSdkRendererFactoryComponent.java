/*
 * Builds renderer streams for two ad networks from a Context and an AdnAdLoadData given once to
 * factory().create. Each renderer accessor builds a fresh loader from the module objects, then
 * hands it to the module that turns it into a Single of SdkRenderer. Nothing is cached, so calling
 * an accessor twice builds two loaders.
 */
package com.zenvitec.adnadloader.di;

import android.content.Context;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.adnadloader.adfit.AdFitAdLoader;
import com.zenvitec.adnadloader.outbrain.OutbrainAdLoader;

import dagger.internal.Preconditions;

import io.reactivex.Single;

/**
 * Written by hand in the form dagger-compiler gives SdkRendererFactoryComponent. Nothing is scoped:
 * each accessor builds its loader and request anew from the two bound instances.
 */
public final class DaggerSdkRendererFactoryComponent implements SdkRendererFactoryComponent {
  private final Context context;

  private final AdnAdLoadData adnAdLoadData;

  private DaggerSdkRendererFactoryComponent(Context contextParam, AdnAdLoadData adnAdLoadDataParam) {
    this.context = contextParam;
    this.adnAdLoadData = adnAdLoadDataParam;
  }

  /**
   * Returns a new Factory on each call; the factory holds no state.
   */
  public static SdkRendererFactoryComponent.Factory factory() {
    return new Factory();
  }

  private AdFitAdLoader getAdFitAdLoader() {
    // The request is built before the loader; a null from either provider makes
    // Preconditions.checkNotNull throw NullPointerException with the given message.
    return new AdFitAdLoader(Preconditions.checkNotNull(AdFitRendererModule.INSTANCE.provideAdFitNativeAdRequest(adnAdLoadData), "Cannot return null from a non-@Nullable @Provides method"),
        Preconditions.checkNotNull(AdFitRendererModule.INSTANCE.provideAdFitNativeAdLoader(context, adnAdLoadData), "Cannot return null from a non-@Nullable @Provides method"));
  }

  private OutbrainAdLoader getOutbrainAdLoader() {
    return new OutbrainAdLoader(Preconditions.checkNotNull(OutbrainRendererModule.INSTANCE.providesOutbrainRequest(context, adnAdLoadData), "Cannot return null from a non-@Nullable @Provides method"));
  }

  @Override
  public Single<SdkRenderer> getAdFitRenderer() {
    return Preconditions.checkNotNull(AdFitRendererModule.INSTANCE.provideAdFitAdRenderer(getAdFitAdLoader()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Single<SdkRenderer> getOutbrainRenderer() {
    return Preconditions.checkNotNull(OutbrainRendererModule.INSTANCE.providesOutbrainRenderer(getOutbrainAdLoader()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The only way to get an instance: both arguments are checked for null before the component is
   * built, so its fields are never null.
   */
  private static final class Factory implements SdkRendererFactoryComponent.Factory {
    @Override
    public SdkRendererFactoryComponent create(Context context, AdnAdLoadData adnAdLoadData) {
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(adnAdLoadData);
      return new DaggerSdkRendererFactoryComponent(context, adnAdLoadData);
    }
  }
}
