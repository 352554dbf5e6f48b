/*
 * Builds a new PointManager for each check from PointParams and PointModules, against the server
 * that BenefitAdServer.start() serves. The checks cover the balance, the activation flag and error
 * delivery to a listener. setUp resets and restarts that server before every test, and each test
 * then seeds it before the manager reads. The token given to pointManager decides whose balance is
 * read: the same ad and reward give 7 for user-1 and 0 for user-2.
 */
package com.zenvitec.lib.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.core.point.OnPointLoadedListener;
import com.zenvitec.buzzad.benefit.core.point.PointManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Points: PointManager over the SDK's point modules, against the stand-in point server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PointManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private String serverUrl;

    @Before
    public void setUp() {
        BenefitAdServer.reset();
        serverUrl = BenefitAdServer.start();
    }

    /**
     * A fresh use case and manager on each call, so each read uses exactly the given base URL and
     * token.
     */
    private PointManager pointManager(String baseUrl, String token) {
        PointParams params = new PointParams.Builder("app-key", baseUrl).authToken(token).build();
        return new PointManager(new PointModules(context, params).providesPointUseCase());
    }

    @Test
    public void balanceIncludesEarnedRewards() {
        // The ad is loaded for user-1 before the reward call, and its 7 points then count for that
        // user only.
        BenefitAdServer.addAd("feed", new Ad("a1", "T", "D", null, "Go", 7, null));
        BenefitAdServer.loadAds("app", "feed", "user-1", 1);
        BenefitAdServer.reward("user-1", "a1");

        assertEquals(7, (int) pointManager(serverUrl, "user-1").getBalance().blockingGet());
        assertEquals(0, (int) pointManager(serverUrl, "user-2").getBalance().blockingGet());
    }

    @Test
    public void activatedUnlessRedeemingEveryPointAutomatically() {
        // Only the first argument of setAppConfig changes between the two checks, from 1 to 100,
        // and that alone flips isActivated from false to true.
        BenefitAdServer.setAppConfig(1, true, 1);
        assertFalse(pointManager(serverUrl, "user-1").isActivated().blockingGet());

        BenefitAdServer.setAppConfig(100, true, 1);
        assertTrue(pointManager(serverUrl, "user-1").isActivated().blockingGet());
    }

    @Test
    public void unreachableServerReachesOnError() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Nothing listens on port 1 of the loopback address in the test, so the call must end in
        // onError. onPointLoaded also counts down, so an unexpected success ends the wait and then
        // fails the null check.
        pointManager("http://127.0.0.1:1/", "user-1").getBalance(new OnPointLoadedListener() {
            @Override
            public void onPointLoaded(int point) {
                done.countDown();
            }

            @Override
            public void onError(Throwable throwable) {
                error.set(throwable);
                done.countDown();
            }
        });
        // The listener may be called on another thread, so the test waits on the latch, with a 10
        // second limit, before reading the error.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(error.get());
    }
}
