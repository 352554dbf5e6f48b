/*
 * Checks that CustomPreviewMessageUseCase fetches the unit's preview campaign from the fake ad
 * server only when a remote config switch is on. setUp starts the server and stores one campaign
 * for unit "1" that runs daily from 09:00 to 21:00 until 2099. It builds the use case on a
 * PreferenceStore and the PopRemoteConfig singleton. Each test sets the switch, initialises
 * PopRemoteConfig, then polls until the use case holds a config or the time runs out.
 */
package com.zenvitec.buzzad.benefit.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Looper;

import com.cyvinix.const_;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.Injection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;


import static org.robolectric.Shadows.shadowOf;

/** The pop's custom preview message: its campaign comes from the ad server when the remote switch is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomPreviewMessageUseCaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CustomPreviewMessageUseCase useCase;

    @Before
    public void setUp() {
        BenefitAdServer.reset();
        BenefitAdServer.start();
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder("app-key").build());
        Map<String, Object> campaign = new HashMap<>();
        campaign.put("id", 7);
        campaign.put("unit_id", 1);
        campaign.put("message", "Today's rewards are here");
        campaign.put("landing_url", "https://example.org/event");
        campaign.put("start_hour_minute", "09:00");
        campaign.put("end_hour_minute", "21:00");
        campaign.put("start_date", "2020-01-01");
        campaign.put("end_date", "2099-12-31");
        // The campaign is stored under unit "1", the same unit the use case is built with.
        BenefitAdServer.setPreviewMessage("1", campaign);

        // Built as the pop's header and hover views build it.
        useCase = new CustomPreviewMessageUseCase("1",
                Injection.getCustomPreviewMessageRepository(new PreferenceStore(app, "app-key"), PopRemoteConfig.getInstance()));
    }

    private void updateAndWait() throws InterruptedException {
        useCase.updateConfig();
        // Polls at most 50 times, sleeping 100 ms and idling the main looper each round. That caps
        // the wait at about 5 seconds, and it returns early once a config is present.
        for (int i = 0; i < 50 && useCase.getCustomPreviewMessageConfig() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void fetchesTheUnitsCampaignWhenEnabled() throws Exception {
        // The switch is set on the server before PopRemoteConfig.init is called.
        BenefitAdServer.setConfig(const_.S2(3897), true);
        PopRemoteConfig.getInstance().init(app, "app-key", "1", "user-1");

        updateAndWait();

        assertEquals("Today's rewards are here", useCase.getMessage());
        assertEquals("https://example.org/event", useCase.getLandingUrl());
    }

    @Test
    public void fetchesNothingWhenSwitchedOff() throws Exception {
        BenefitAdServer.setConfig(const_.S2(3897), false);
        PopRemoteConfig.getInstance().init(app, "app-key", "1", "user-1");

        updateAndWait();

        assertEquals("", useCase.getMessage());
        // The message stays empty and no preview may be shown at the current time, even within the
        // campaign's dates.
        assertFalse(useCase.canShowCustomPreviewMessage(System.currentTimeMillis()));
    }
}
