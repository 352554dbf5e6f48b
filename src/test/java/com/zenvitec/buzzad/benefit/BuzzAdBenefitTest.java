/*
 * Exercises BuzzAdBenefit's static setup calls and a few SDK helpers against the fake ad server.
 * setUp resets the server and calls init with "app-key" before each test. Each test then sets a
 * user profile, loads a native ad unit, or drives the external-auth and current-point helpers.
 * Native ad loads report through a listener; it keeps the error in a field, which is read after
 * the main looper has run.
 */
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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.AutoplayType;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.extauth.data.model.ExternalAuthProvider;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthAccountIdLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.data.source.local.ExternalAuthProviderLocalDatasource;
import com.zenvitec.buzzad.benefit.extauth.di.ExtauthModule_ProvideExternalAuthDataStoreFactory;
import com.zenvitec.buzzad.benefit.extauth.provider.ExternalAuthProviderManager;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.util.CurrentPointManager;
import com.zenvitec.buzzresource.R;
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK calls the app makes: init with the user profile, and a load without a user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdBenefitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the listener in load when a load fails; null until then.
     */
    private AdError error;

    @Before
    public void setUp() {
        BenefitAdServer.reset();
        // Every test starts from a fresh init with the same app key that
        // profileAndPreferencesSurviveInit passes again.
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder("app-key").build());
    }

    private void setUser(String userId) {
        // The builder starts from the current profile, so fields not set here keep their values.
        // Gender and birth year are the same for every caller.
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                .userId(userId).gender(UserProfile.Gender.FEMALE).birthYear(1990).build());
    }

    private void load(String unitId) {
        new NativeAdLoader(unitId).loadAd(new NativeAdLoader.OnAdLoadedListener() {
            @Override public void onAdLoaded(NativeAd nativeAd) { }
            @Override public void onLoadError(AdError adError) { error = adError; }
        });
        // Idling the main looper runs any posted callbacks, so the listener has been called before
        // load returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileAndPreferencesSurviveInit() {
        setUser("u1");
        BuzzAdBenefit.setUserPreferences(new UserPreferences.Builder(BuzzAdBenefit.getUserPreferences())
                .autoplayType(AutoplayType.ON_WIFI).build());
        // A second init with the same key must leave the profile and preferences set above in
        // place.
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder("app-key").build());
        assertEquals("u1", BuzzAdBenefit.getUserProfile().getUserId());
        assertEquals(UserProfile.Gender.FEMALE, BuzzAdBenefit.getUserProfile().getGender());
        assertEquals(1990, BuzzAdBenefit.getUserProfile().getBirthYear());
        assertEquals(AutoplayType.ON_WIFI, BuzzAdBenefit.getUserPreferences().getAutoplayType());
    }

    @Test
    public void loadWithoutUserIdIsInvalid() {
        // An ad exists for the unit, so the failure is not down to empty inventory.
        BenefitAdServer.addAd("native", new Ad("a1", "T", "D", null, "Go", 5, null));
        setUser(null);
        load("native");
        assertEquals(AdError.AdErrorType.INVALID_REQUEST, error.getAdErrorType());
    }

    @Test
    public void extauthProviderManagerTellsSignedInUserWhereAdPointsWent() {
        // The provider and, later, the account id are written to the same DataStore that the
        // manager's behaviour below depends on.
        DataStore store = ExtauthModule_ProvideExternalAuthDataStoreFactory.provideExternalAuthDataStore(app);
        new ExternalAuthProviderLocalDatasource(store).saveCurrentAuthProvider(
                new ExternalAuthProvider("w", "wallet", "Wallet", "https://login.example/w", "", "https://login.example/w.png"));
        ExternalAuthProviderManager manager = new ExternalAuthProviderManager(app);
        ViewGroup root = Robolectric.buildActivity(Activity.class).setup().get().findViewById(android.R.id.content);
        Ad ad = new Ad("a1", "Title", "Desc", null, "Go", 5, null);

        // With a provider saved but no account id yet, no snackbar is shown.
        manager.requestPointHistoryMessage(root, ad);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(root.findViewById(com.google.android.material.R.id.snackbar_text));

        new ExternalAuthAccountIdLocalDatasource(store).saveAccountId("acc-1");
        manager.requestPointHistoryMessage(root, ad);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = root.findViewById(com.google.android.material.R.id.snackbar_text);
        // The message is formatted with the ad's 5 points and the provider's display name
        // "Wallet".
        assertEquals(app.getString(R.string.bz_extauth_snackbar_point_reward_cpm, 5, "Wallet"), message.getText().toString());
    }

    @Test
    public void currentPointDialogShowsBridgePointSheet() {
        // The helper starts an activity from the Application, and the started intent is then built
        // into the bottom sheet.
        CurrentPointManager.showCurrentPointDialog(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ZenvitecBottomSheet sheet = Robolectric.buildActivity(ZenvitecBottomSheet.class, intent).setup().get();
        View confirm = sheet.findViewById(R.id.bridgePointConfirmButton);
        assertTrue(confirm.isShown());
        // One tap on confirm is enough to finish the sheet.
        confirm.performClick();
        assertTrue(sheet.isFinishing());
    }
}
