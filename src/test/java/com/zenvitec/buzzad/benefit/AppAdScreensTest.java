/*
 * Drives the app's attendance, point and feed screens against a fake ad server (BenefitAdServer)
 * and the ShellDevice test harness, checking which ads show and how often rewards are paid. Each
 * test stocks the server for one ad unit, builds the screen with Robolectric and lets queued work
 * finish through ShellDevice.idle. It then reads views and the server's per-member balance. setUp
 * resets the server and signs in member M000000001 before every test, so balances start empty and
 * ads are requested for that member. The feed tests also accept the privacy consent dialog before
 * the feed items are checked.
 */
package com.zenvitec.buzzad.benefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlera.R;
import com.fenlera.activity.AttendActivity;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.ShellDevice;
import com.fenlera.constants.ServerConstants;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabCpsFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The SDK on the app's own screens: the attendance screen's native ads, the point screen's reward feed. */
@RunWith(RobolectricTestRunner.class)
public class AppAdScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // ShellDevice.setUp prepares the harness and returns the Application used for the string
        // lookups below.
        app = ShellDevice.setUp();
        // Clears ads and balances left by an earlier test, since every test here adds its own
        // inventory.
        BenefitAdServer.reset();
        // As MainActivity does once the member is known.
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile()).userId("M000000001").build());
    }

    @Test
    public void attendScreenShowsNativeAdAndItsRewardOnce() throws Exception {
        BenefitAdServer.addAd(ServerConstants.STR_ZENVITEC_AD_ATTEND_NATIVE_KEY,
                new Ad("a1", "Coffee", "Free coffee", null, "Go", 5, new Creative("img", "https://ad.example/1")));
        ActivityController<AttendActivity> controller = Robolectric.buildActivity(AttendActivity.class).setup();
        AttendActivity screen = controller.get();
        ShellDevice.idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_buzz_benefit).getVisibility());
        assertEquals("Coffee", ((TextView) screen.findViewById(R.id.ad_title_text)).getText().toString());
        // The button joins the formatted reward label for 5 points and the ad's call-to-action
        // text "Go", separated by one space.
        assertEquals(app.getString(R.string.str_buzzad_result_dialog_ok, "5") + " Go",
                ((TextView) screen.findViewById(R.id.btn_buzz_benefit)).getText().toString());

        screen.findViewById(R.id.layout_cta).performClick();
        // The pause and resume cycle runs before the check, so the label read below is the one the
        // resumed screen shows.
        controller.pause().resume();
        ShellDevice.idle();
        // The reward was paid: the ad now comes back as already taken part in.
        assertEquals(app.getString(R.string.str_buzzad_result_dialog_already_done),
                ((TextView) screen.findViewById(R.id.btn_buzz_benefit)).getText().toString());
    }

    @Test
    public void adServedToAnotherMemberPaysNothing() throws Exception {
        BenefitAdServer.addAd(ServerConstants.STR_ZENVITEC_AD_ATTEND_NATIVE_KEY,
                new Ad("a1", "Coffee", "Free coffee", null, "Go", 5, new Creative("img", "https://ad.example/1")));
        AttendActivity screen = Robolectric.buildActivity(AttendActivity.class).setup().get();
        ShellDevice.idle();
        // Another member is signed in when the ad served to the first is tapped: the server never served it to them.
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile()).userId("M000000002").build());
        screen.findViewById(R.id.layout_cta).performClick();
        ShellDevice.idle();
        // The second member's balance stays 0, so the tap is not credited to whoever is signed in
        // when it happens.
        assertEquals(0, BenefitAdServer.getBalance("M000000002"));
    }

    @Test
    public void attendAdLoadFailureHidesAdSlots() throws Exception {
        // No ad is added in this test, so the attendance unit has no inventory to serve.
        AttendActivity screen = Robolectric.buildActivity(AttendActivity.class).setup().get();
        ShellDevice.idle();
        // No inventory: onLoadError(AdError) hides both ad slots (the lower one is shown by the layout until then).
        assertEquals(View.GONE, screen.findViewById(R.id.layout_buzz_benefit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_buzz_benefit_top).getVisibility());
    }

    @Test
    public void pointScreenFeedShowsAdsAndPaysEachRewardOnce() throws Exception {
        JsonObject tab = new JsonObject();
        tab.addProperty("tabNm", "Point");
        tab.addProperty("tabUrl", "buzzad");
        tab.addProperty("tabTyp", "AP2002");
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        // The tab list is served by the harness's fake app server under this path: one tab of type
        // AP2002 pointing at "buzzad".
        ShellDevice.servers.items.put("/api/tabInfo.json", tabs);
        BenefitAdServer.addAd(ServerConstants.STR_ZENVITEC_FEED_KEY, new Ad("f1", "Quiz", "", null, "Go", 3, null));
        FromLifeActivity life = Robolectric.buildActivity(FromLifeActivity.class,
                new Intent(app, FromLifeActivity.class).putExtra("menu", "ad")).setup().get();
        // waitFor polls the condition and returns whether it became true, since the start may not
        // have happened when setup returns.
        assertTrue(ShellDevice.waitFor(() -> shadowOf(life).peekNextStartedActivity() != null));
        Intent intent = shadowOf(life).getNextStartedActivity();
        assertEquals(FeedActivity.class.getName(), intent.getComponent().getClassName());

        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, intent).setup().get();
        ShellDevice.idle();
        // The feed asks for the privacy consent first (FeedFragment.onStart), in Korean like its tabs.
        org.robolectric.shadows.ShadowAlertDialog consent = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        // The dialog title, the message and then each tab label are joined with "|", so one
        // assertion checks all the texts and their order.
        String words = consent.getTitle() + "|" + consent.getMessage();
        // Accepting the consent with the positive button lets the feed go on to show its items.
        ShellDevice.tapDialog(android.R.id.button1);
        com.google.android.material.tabs.TabLayout tabBar = feed.findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedTabLayout);
        for (int i = 0; i < tabBar.getTabCount(); i++) words += "|" + tabBar.getTabAt(i).getText();
        assertEquals("개인정보 수집 및 이용 동의|적립형 광고와 콘텐츠를 보여 드리기 위해 기기의 광고 식별자와 이용 기록을 수집합니다. 동의하시겠습니까?|광고|쇼핑", words);
        assertEquals("Quiz", ((TextView) feed.findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedItemTitle)).getText().toString());
        TextView reward = feed.findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedItemReward);
        assertEquals(app.getString(com.zenvitec.buzzad.benefit.presentation.feed.R.string.bz_feed_item_reward, 3), reward.getText().toString());

        // The first tap pays the 3-point reward and clears the item's reward label. The second tap
        // must leave the balance at 3.
        feed.findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedItemLayout).performClick();
        ShellDevice.idle();
        assertEquals(3, BenefitAdServer.getBalance("M000000001"));
        assertEquals("", reward.getText().toString());
        feed.findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedItemLayout).performClick();
        ShellDevice.idle();
        assertEquals(3, BenefitAdServer.getBalance("M000000001"));
    }

    @Test
    public void feedShowsShoppingAdsInTheShoppingTabOnly() throws Exception {
        String unit = ServerConstants.STR_ZENVITEC_FEED_KEY;
        BenefitAdServer.addAd(unit, new Ad("f1", "Quiz", "", null, "Go", 3, null));
        // The second ad is a "cps" ad with a fashion product and a reward of 0, and it belongs in
        // the shopping tab.
        BenefitAdServer.addAd(unit, new Ad("c1", "Shoes", "", null, "Buy", 0, null, "cps", new Ad.Product("fashion")));
        // This time the feed is opened through FeedHandler, not through the point screen, and the
        // started intent is taken from the Application.
        new FeedHandler(new FeedConfig.Builder(app, unit).build()).startFeedActivity(app);
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShellDevice.idle();
        ShellDevice.tapDialog(android.R.id.button1);
        // The feed fragment is the activity's first fragment, and its child fragments are the
        // tabs.
        Fragment feedFragment = feed.getSupportFragmentManager().getFragments().get(0);
        for (Fragment tab : feedFragment.getChildFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedTabList);
            // Each tab lists exactly one item, so neither ad appears in both tabs.
            assertEquals(1, list.getAdapter().getItemCount());
            String title = ((TextView) tab.getView().findViewById(com.zenvitec.buzzad.benefit.presentation.feed.R.id.feedItemTitle)).getText().toString();
            assertEquals(tab instanceof FeedTabCpsFragment ? "Shoes" : "Quiz", title);
        }
        // Exactly two tab fragments exist, so the loop above checked both of them.
        assertEquals(2, feedFragment.getChildFragmentManager().getFragments().size());
    }
}
