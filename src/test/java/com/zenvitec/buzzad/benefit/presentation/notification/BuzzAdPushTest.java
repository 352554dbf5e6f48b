/*
 * Registers NotiPlus push through its dialogs, then runs the scheduled work once and checks the
 * posted notification. The fake server gets two push configs, one for the current hour and one for
 * the next, plus an ad for the unit the worker names. registerWithDialog shows a consent alert and
 * then two dialogs in turn; choosing all hours in the second one completes registration. The work
 * is found with the worker class's name as tag and started directly. The notification must carry
 * the current hour's title and text.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.fenlera.activity.ShellDevice;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.BenefitAdServer;
import com.zenvitec.buzzad.benefit.notification.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

/** NotiPlus: registering through the consent and settings dialogs schedules the work that posts the hour's notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuzzAdPushTest {
    /** The app's worker: announces the ads of one feed unit. */
    public static class FeedNotificationWorker extends NotificationWorker {
        public FeedNotificationWorker(Context context, WorkerParameters params) {
            super(context, params);
        }

        @Override
        public NotificationConfig getNotificationConfig() {
            // The unit "push-unit" matches the ad added in the test, so the worker has an ad to
            // announce.
            return new NotificationConfig("push-unit", R.drawable.bz_ic_reward);
        }
    }

    @Test
    public void registeringPostsTheNotificationOfTheChosenHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BenefitAdServer.reset();
        BenefitAdServer.start();
        // Hours run from 0 to 23, and (hour + 1) % 24 turns 23 into 0, so at 23:00 the second
        // config reads "00:00".
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        BenefitAdServer.addPushConfig("New rewards", "Up to 100 points today", null, String.format("%02d:00", hour));
        BenefitAdServer.addPushConfig("More rewards", "Next hour's ads", null, String.format("%02d:00", (hour + 1) % 24));
        BenefitAdServer.addAd("push-unit", new Ad("ad-1", "Coffee", "A free coffee", null, "Get it", 100,
                new Creative(null, "https://example.org/coffee")));
        BuzzAdBenefit.init(app, new BuzzAdBenefitConfig.Builder("app-key").build());
        BuzzAdBenefit.setUserProfile(new UserProfile.Builder(BuzzAdBenefit.getUserProfile())
                .userId("u1").sessionKey("session-1").build());
        try {
            // getInstance throws IllegalStateException while WorkManager is not initialised. In
            // that case it is initialised once with a default configuration.
            WorkManager.getInstance(app);
        } catch (IllegalStateException notYet) {
            WorkManager.initialize(app, new Configuration.Builder().build());
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BuzzAdPush push = new BuzzAdPush(FeedNotificationWorker.class,
                new PushDialogConfig(PushDialogConfig.NO_LOGO, PushDialogConfig.NO_LOGO, null, null));
        push.unregister(activity);   // a run again starts unregistered
        // A one-element array lets the anonymous listener record a value, since a local it
        // captures must be effectively final.
        boolean[] registered = new boolean[1];
        push.registerWithDialog(activity, new BuzzAdPush.OnRegisterListener() {
            // The listener may check the registration at once.
            @Override public void onSuccess() { registered[0] = push.isRegistered(app); }
            @Override public void onCanceled() { }
        });

        // The first dialog is the consent alert. Accepting it and idling the looper brings up the
        // first NotiPlus step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Dialog step1 = ShadowDialog.getLatestDialog();
        step1.findViewById(R.id.positiveButton).performClick();
        // The second step replaces the first dialog, and waitFor polls until the latest dialog is
        // a different one.
        assertTrue(ShellDevice.waitFor(() -> ShadowDialog.getLatestDialog() != step1));
        Dialog step2 = ShadowDialog.getLatestDialog();
        ViewGroup boxes = step2.findViewById(R.id.layoutNotiPlusCheckbox);
        assertEquals(3, boxes.getChildCount());   // "all" and the config's two hours
        // Checking "all" selects both hours before the positive button confirms.
        step2.findViewById(R.id.checkboxNotiPlusAll).performClick();
        step2.findViewById(R.id.positiveButton).performClick();

        // onSuccess already saw isRegistered as true, so registration is stored before the
        // listener is called.
        assertTrue(registered[0]);
        assertTrue(push.isRegistered(app));
        // The scheduler's turn: run the periodic work once.
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag(FeedNotificationWorker.class.getName()).get();
        // The work is looked up with the worker class name as tag, and the first match is started
        // by its id.
        WorkManagerImpl.getInstance(app).startWork(works.get(0).getId().toString());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // There must be exactly one notification, and the title check below shows it is the
        // current hour's.
        assertTrue(ShellDevice.waitFor(() -> shadowOf(notifications).size() == 1));
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("New rewards", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up to 100 points today", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
