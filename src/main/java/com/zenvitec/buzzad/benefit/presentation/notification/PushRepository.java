/*
 * Keeps push state in DataStore under fixed keys and fetches the push config from the ad server.
 * The fetch stores the config and its time, which needToFetch later checks. getPushHoursOption
 * reads that stored config, and setPushHours saves the user's pick. needToNotify and
 * needToClearNotification compare that pick and the last notified time against the current local
 * hour. setLastNotifiedAt must be called after a notification is shown, or needToNotify stays true
 * for the rest of the hour while its other checks pass.
 */
package com.zenvitec.buzzad.benefit.presentation.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfig;
import com.zenvitec.buzzad.benefit.core.models.PushRemoteConfigEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The push settings in the data store: whether push is on, the hours the user chose, the push
 * config fetched from the ad server (one notification per scheduled hour) and when the last one
 * was shown. The hour options are the hours the config schedules.
 */
public class PushRepository {
    static final String KEY_PUSH_ENABLED = "push_enabled";
    static final String KEY_PUSH_HOURS = "push_hours";
    static final String KEY_PUSH_REMOTE_CONFIG = "push_remote_config";
    static final String KEY_FETCHED_AT = "push_remote_config_fetched_at";
    static final String KEY_LAST_NOTIFIED_AT = "push_last_notified_at";
    /**
     * One day, or 86,400,000 ms.
     */
    private static final long FETCH_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Shared by all instances, so fetches reuse one connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final DataStore dataStore;

    public interface OnFetchResultListener {
        void onFetchSuccess();

        void onFetchFail();
    }

    public PushRepository(DataStore dataStore, PushHourParser pushHourParser) {
        this.dataStore = dataStore;
    }

    public boolean isPushEnabled() {
        // Nothing stored reads as off.
        return Boolean.TRUE.equals(dataStore.get(KEY_PUSH_ENABLED, Boolean.class));
    }

    public void setPushEnabled(boolean enabled) {
        dataStore.set(KEY_PUSH_ENABLED, enabled);
    }

    public void setPushHours(List<Integer> pushHours) {
        dataStore.set(KEY_PUSH_HOURS, pushHours);
    }

    private List<Integer> getPushHours() {
        Integer[] hours = dataStore.get(KEY_PUSH_HOURS, Integer[].class);
        // With no saved pick the list is empty, so needToNotify is false.
        return hours == null ? Collections.<Integer>emptyList() : Arrays.asList(hours);
    }

    @Nullable
    public PushRemoteConfig getPushRemoteConfig() {
        return dataStore.get(KEY_PUSH_REMOTE_CONFIG, PushRemoteConfig.class);
    }

    public List<Integer> getPushHoursOption() {
        List<Integer> hours = new ArrayList<>();
        PushRemoteConfig config = getPushRemoteConfig();
        if (config != null) {
            for (PushRemoteConfigEntry entry : config.getConfigs()) {
                // Negative hours and repeats are skipped and the rest are sorted; for example,
                // entries at 21, 9, -1 and 9 give [9, 21].
                if (entry.getHour() >= 0 && !hours.contains(entry.getHour())) {
                    hours.add(entry.getHour());
                }
            }
        }
        Collections.sort(hours);
        return hours;
    }

    /** True when no push config is kept or it was fetched a day ago or more. */
    public boolean needToFetch() {
        Long fetchedAt = dataStore.get(KEY_FETCHED_AT, Long.class);
        // For a fetch at 08:00, a check at 07:59 the next day returns false and one at 08:00
        // returns true.
        return getPushRemoteConfig() == null || fetchedAt == null || System.currentTimeMillis() - fetchedAt >= FETCH_INTERVAL_MILLIS;
    }

    /** Fetches the push config of the app from the ad server; the listener is called on the main thread. */
    public void fetchPushHoursOption(Context context, final OnFetchResultListener listener) {
        // OkHttp calls back on its own thread; posting through this handler brings every listener
        // call onto the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(BuzzAdBenefitCore.getServerUrl() + "v1/push/configs")
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(listener::onFetchFail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                PushRemoteConfig config = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        // Malformed JSON counts as a failed fetch, and the stored config stays as
                        // it was.
                        config = GSON.fromJson(response.body().string(), PushRemoteConfig.class);
                    } catch (JsonParseException e) {
                        config = null;
                    }
                }
                response.close();
                // A config without its list of entries is rejected too, because getPushHoursOption
                // iterates over that list.
                if (config == null || config.getConfigs() == null) {
                    handler.post(listener::onFetchFail);
                    return;
                }
                // The config is saved before the time, so needToFetch only turns false once a
                // usable config is kept.
                dataStore.set(KEY_PUSH_REMOTE_CONFIG, config);
                dataStore.set(KEY_FETCHED_AT, System.currentTimeMillis());
                handler.post(listener::onFetchSuccess);
            }
        });
    }

    public void setLastNotifiedAt() {
        dataStore.set(KEY_LAST_NOTIFIED_AT, System.currentTimeMillis());
    }

    private boolean isNotifiedThisHour() {
        Long lastNotifiedAt = dataStore.get(KEY_LAST_NOTIFIED_AT, Long.class);
        // This is the start of the current local hour; for example, at 14:37 a notice at 14:05
        // counts and one at 13:59 does not.
        Calendar hourStart = Calendar.getInstance();
        hourStart.set(Calendar.MINUTE, 0);
        hourStart.set(Calendar.SECOND, 0);
        hourStart.set(Calendar.MILLISECOND, 0);
        return lastNotifiedAt != null && lastNotifiedAt >= hourStart.getTimeInMillis();
    }

    /** Push is on, the user chose the current hour, and nothing was shown in it yet. */
    public boolean needToNotify() {
        // HOUR_OF_DAY runs from 0 to 23 and is compared against the saved hours.
        return isPushEnabled()
                && getPushHours().contains(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
                && !isNotifiedThisHour();
    }

    /** A notification was shown in an hour that is over. */
    public boolean needToClearNotification() {
        // Stays true from the first minute of a later hour until setLastNotifiedAt runs again, and
        // is false if nothing was ever shown.
        return dataStore.get(KEY_LAST_NOTIFIED_AT, Long.class) != null && !isNotifiedThisHour();
    }
}
