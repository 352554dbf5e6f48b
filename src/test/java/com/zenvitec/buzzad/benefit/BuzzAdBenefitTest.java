package com.zenvitec.buzzad.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAccountIdLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthProviderLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule_ProvideExternalAuthDataStoreFactory;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.util.CurrentPointManager;
import com.zenvitec.buzzresource.R;
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The SDK calls the app makes: init, user profile, native ad with reward, feed, load failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdBenefitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private NativeAd loaded;
    private AdError error;

    @Before
    public void setUp() {
        BenefitAdServer.reset();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder("app-key").build());
    }

    private void setUser(String userId) {
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                .userId(userId).gender(UserProfile.Gender.FEMALE).birthYear(1990).build());
    }

    private void load(String unitId) {
        new NativeAdLoader(unitId).loadAd(new NativeAdLoader.OnAdLoadedListener() {
            @Override public void onAdLoaded(NativeAd nativeAd) { loaded = nativeAd; }
            @Override public void onLoadError(AdError adError) { error = adError; }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileAndPreferencesSurviveInit() {
        setUser("u1");
        BuzzAdBenefit.setUserPreferences(new UserPreferences.Builder(BuzzAdBenefit.getUserPreferences())
                .autoplayType(AutoplayType.ON_WIFI).build());
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder("app-key").build());
        assertEquals("u1", BuzzAdBenefit.getUserProfile().getUserId());
        assertEquals(UserProfile.Gender.FEMALE, BuzzAdBenefit.getUserProfile().getGender());
        assertEquals(1990, BuzzAdBenefit.getUserProfile().getBirthYear());
        assertEquals(AutoplayType.ON_WIFI, BuzzAdBenefit.getUserPreferences().getAutoplayType());
    }

    @Test
    public void nativeAdClickEarnsRewardOnce() {
        setUser("u1");
        BenefitAdServer.addAd("native", new Ad("a1", "Title", "Desc", null, "Go", 5, new Creative("img", "https://ad.example/1")));
        load("native");
        assertEquals("Title", loaded.getAd().getTitle());

        NativeAdView view = new NativeAdView(app);
        MediaView media = new MediaView(app);
        view.setClickableViews(Collections.<View>singletonList(media));
        view.setMediaView(media);
        view.addOnNativeAdEventListener(new NativeAdView.OnNativeAdEventListener() {
            @Override public void onImpressed(NativeAdView v, NativeAd ad) { events.add("impressed"); }
            @Override public void onClicked(NativeAdView v, NativeAd ad) { events.add("clicked"); }
            @Override public void onRewardRequested(NativeAdView v, NativeAd ad) { events.add("requested"); }
            @Override public void onRewarded(NativeAdView v, NativeAd ad, RewardResult r) { events.add("rewarded " + r); }
            @Override public void onParticipated(NativeAdView v, NativeAd ad) { events.add("participated"); }
        });
        view.setNativeAd(loaded);
        media.performClick();
        media.performClick();
        assertEquals("[impressed, clicked, requested, rewarded SUCCESS, participated, clicked]", events.toString());
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        load("native");
        assertEquals(0, loaded.getAd().getReward());
    }

    @Test
    public void loadWithoutInventoryFailsWithNoFill() {
        setUser("u1");
        load("empty");
        assertNull(loaded);
        assertEquals(AdError.AdErrorType.NO_FILL, error.getAdErrorType());
    }

    @Test
    public void loadWithoutUserIdIsInvalid() {
        BenefitAdServer.addAd("native", new Ad("a1", "T", "D", null, "Go", 5, null));
        setUser(null);
        load("native");
        assertEquals(AdError.AdErrorType.INVALID_REQUEST, error.getAdErrorType());
    }

    @Test
    public void feedPreloadsAndOpensFeedScreen() {
        setUser("u1");
        BenefitAdServer.addAd("feed", new Ad("f1", "One", "", null, "Go", 3, null));
        BenefitAdServer.addAd("feed", new Ad("f2", "Two", "", null, "Go", 4, null));
        final FeedHandler handler = new FeedHandler(new FeedConfig.Builder(app, "feed").build());
        handler.preload(new FeedHandler.FeedPreloadListener() {
            @Override public void onPreloaded() { handler.startFeedActivity(app); }
            @Override public void onError(AdError e) { error = e; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, handler.getSize());
        assertEquals(7, handler.getTotalReward());
        assertEquals(FeedActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void extauthProviderManagerTellsSignedInUserWhereAdPointsWent() {
        DataStore store = ExtauthModule_ProvideExternalAuthDataStoreFactory.provideExternalAuthDataStore(app);
        new ExternalAuthProviderLocalDatasource(store).saveCurrentAuthProvider(
                new ExternalAuthProvider("w", "wallet", "Wallet", "https://login.example/w", "", "https://login.example/w.png"));
        ExternalAuthProviderManager manager = new ExternalAuthProviderManager(app);
        ViewGroup root = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        Ad ad = new Ad("a1", "Title", "Desc", null, "Go", 5, null);

        manager.requestPointHistoryMessage(root, ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(root.findViewById(com.google.android.material.R.id.snackbar_text));

        new ExternalAuthAccountIdLocalDatasource(store).saveAccountId("acc-1");
        manager.requestPointHistoryMessage(root, ad);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = root.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(app.getString(R.string.bz_extauth_snackbar_point_reward_cpm, 5, "Wallet"), message.getText().toString());
    }

    @Test
    public void currentPointDialogShowsBridgePointSheet() {
        CurrentPointManager.showCurrentPointDialog(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ZenvitecBottomSheet sheet = Robolectric.buildActivity(ZenvitecBottomSheet.class, intent).setup().get();
        View confirm = sheet.findViewById(R.id.bridgePointConfirmButton);
        assertTrue(confirm.isShown());
        confirm.performClick();
        assertTrue(sheet.isFinishing());
    }
}
