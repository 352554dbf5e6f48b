/*
 * Checks that RemoteConfig, built against the URL that BenefitAdServer.start() returns, gives back
 * the values seeded on that server. For a key that was never seeded, it gives back the caller's
 * default.
 */
package com.zenvitec.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Remote config: values fetched from the config server when RemoteConfig is made, defaults otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RemoteConfigTest {
    @Test
    public void readsServerValuesAndDefaultsForOthers() {
        // Clears values left by other tests before seeding, so only the three keys below are set.
        BenefitAdServer.reset();
        BenefitAdServer.setConfig("pop_min_interval", 30);
        BenefitAdServer.setConfig("preview_enabled", true);
        BenefitAdServer.setConfig("reward_rate", 1.5);

        RemoteConfig config = new RemoteConfig(RuntimeEnvironment.getApplication(),
                new ConfigParams.Builder("app-key", BenefitAdServer.start()).unitId(7L).build());

        // The server value was seeded as the integer 30 and is read back as a long, so the seeded
        // type need not match the getter's.
        assertEquals(30L, config.getLong("pop_min_interval", 0L));
        assertTrue(config.getBoolean("preview_enabled", false));
        assertEquals(1.5, config.getDouble("reward_rate", 1.0), 0.0);
        // tutorial_url was never seeded, so the default "none" comes back unchanged.
        assertEquals("none", config.getString("tutorial_url", "none"));
        assertFalse(config.isUpdateRequired());
    }
}
