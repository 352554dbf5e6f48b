/*
 * Builds the default pop toolbar and keeps the menu item views it creates so badges can be toggled
 * later. Setters record feature flags, the roulette game, the event session and tracker, and the
 * feed config. They must be called before getView, because getView creates a fresh PopToolbar and
 * decides which items to add from that state at that moment. Item clicks go through PopNavigator
 * or the roulette game, and the tracker, when set, logs the event.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession;
import com.zenvitec.buzzad.benefit.pop.bi.PopEventTracker;
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.game.SdkFeedGame;
import com.zenvitec.lib.BuzzLog;

public class DefaultPopToolbarHolder implements PopToolbarHolder {
    private static final String TAG = "DefaultPopToolbarHolder";

    /**
     * Null until getView runs. Each add*MenuItemView throws IllegalStateException before that
     * point, so a subclass that builds its own toolbar must also build its own items.
     */
    protected PopToolbar toolbar;
    private PopNavigator navigator = new PopNavigator();

    /**
     * These stay null when their item was skipped, and the badge setters treat null as "no badge
     * possible".
     */
    private PopMenuImageView pedometerMenuItemView;
    private PopMenuImageView rouletteMenuItemView;
    private PopMenuImageView pottoMenuItemView;
    /**
     * Both default to false, so pedometer and potto items appear only if their setters ran before
     * getView.
     */
    private boolean pedometerVisible;
    private boolean pottoVisible;
    private SdkFeedGame sdkFeedGame;
    private PopEventSession eventSession;
    private PopEventTracker eventTracker;
    private FeedConfig feedConfig;

    public DefaultPopToolbarHolder() {

    }

    /**
     * The click opens inquiry through the navigator with the scopeId captured when the item was
     * built.
     */
    protected void addInquiryMenuItemView(final Activity activity, final String scopeId) {
        if (this.toolbar == null) {
            throw new IllegalStateException("CustomPopToolbarHolder should implement it's own MenuItemView");
        }

        final PopToolbar finalToolbar = this.toolbar;
        final PopMenuImageView view = this.toolbar.buildDefaultMenuItemView(PopToolbar.ToolbarItemKind.Inquiry, activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInquiry(activity, scopeId);
            }
        });
        finalToolbar.addRightMenuButton(view);
    }


    protected void addPedometerMenuItemView(final Activity activity) {
        if (this.toolbar == null) {
            throw new IllegalStateException("Custom PopToolbarHolder should implement it's own MenuItemView");
        }

        // Skipping leaves pedometerMenuItemView unchanged, so setNotificationBadgeVisibility finds
        // no view for it when it was never built.
        if (!shouldShowPedometer()) {
            BuzzLog.i(TAG, "Pedometer menu item is not visible");
            return;
        }

        final PopToolbar finalToolbar = this.toolbar;
        pedometerMenuItemView = this.toolbar.buildDefaultMenuItemView(PopToolbar.ToolbarItemKind.Pedometer, activity);

        pedometerMenuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPedometer(activity);
            }
        });
        finalToolbar.addRightMenuButton(pedometerMenuItemView);
    }

    protected void addPottoMenuItemView(final Activity activity, final String scopeId) {
        if (this.toolbar == null) {
            throw new IllegalStateException("Custom PopToolbarHolder should implement it's own MenuItemView");
        }

        if (!shouldShowPotto()) {
            BuzzLog.i(TAG, "Potto menu item is not visible");
            return;
        }

        final PopToolbar finalToolbar = this.toolbar;
        pottoMenuItemView = this.toolbar.buildDefaultMenuItemView(PopToolbar.ToolbarItemKind.Potto, activity);
        pottoMenuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPotto(activity, scopeId);
            }
        });
        finalToolbar.addRightMenuButton(pottoMenuItemView);
    }

    protected void addRouletteMenuItemView(final Activity activity) {
        if (this.toolbar == null) {
            throw new IllegalStateException("Custom PopToolbarHolder should implement it's own MenuItemView");
        }

        if (!shouldShowRoulette()) {
            BuzzLog.i(TAG, "Roulette menu item is not visible");
            return;
        }

        final PopToolbar finalToolbar = this.toolbar;
        rouletteMenuItemView = this.toolbar.buildDefaultMenuItemView(PopToolbar.ToolbarItemKind.Roulette, activity);
        rouletteMenuItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game starts first. The SHOW event is tracked only when a tracker has been
                // set.
                showRoulette(activity);
                if (eventTracker != null) {
                    eventTracker.trackEvent(PopEventTracker.EventType.SHOW, PopEventTracker.EventName.ROULETTE);
                }
            }
        });
        finalToolbar.addRightMenuButton(rouletteMenuItemView);
    }

    protected void addSettingsMenuItemView(final Activity activity, final String scopeId) {
        if (this.toolbar == null) {
            throw new IllegalStateException("CustomPopToolbarHolder should implement it's own MenuItemView");
        }

        final PopToolbar finalToolbar = this.toolbar;
        final PopMenuImageView view = this.toolbar.buildDefaultMenuItemView(PopToolbar.ToolbarItemKind.Settings, activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettings(activity, scopeId);
            }
        });
        finalToolbar.addRightMenuButton(view);
    }

    @Override
    public View getView(Activity activity, String scopeId) {
        toolbar = new PopToolbar(activity);
        toolbar.setTitle("Newsfeed");
        toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.bz_background_base));

        addPedometerMenuItemView(activity);
        addPottoMenuItemView(activity, scopeId);
        addRouletteMenuItemView(activity);
        addSettingsMenuItemView(activity, scopeId);

        return toolbar;
    }

    @Override
    public void onTotalRewardUpdated(int totalReward) {

    }

    @Override
    public void setCountNotificationBadgeVisibility(final PopMenuItemType type, final int count) {
        PopMenuImageView PopMenuImageView = null;
        // Only Roulette maps to a view. For any other type the variable stays null, and the method
        // logs and returns.
        PopMenuImageView = type == PopMenuItemType.Roulette ?
                rouletteMenuItemView :
                PopMenuImageView;

        if (PopMenuImageView == null) {
            BuzzLog.i(TAG, "NotificationDot only works with PopMenuItemView");
            return;
        }

        // A count of zero or less hides the badge, while a count such as 3 shows 3.
        if (count > 0) {
            PopMenuImageView.showCountNotificationBadge(count);
        } else {
            PopMenuImageView.hideCountNotificationBadge();
        }
    }

    public void setFeedConfig(FeedConfig feedConfig) {
        this.feedConfig = feedConfig;
    }

    @Override
    public void setNotificationBadgeVisibility(PopMenuItemType type, boolean toggle) {
        PopMenuImageView PopMenuImageView = null;
        // Each ternary keeps the previous value unless the type matches: Potto selects the potto
        // view, Pedometer the pedometer view, and anything else stays null.
        PopMenuImageView = type == PopMenuItemType.Potto ?
                pottoMenuItemView :
                PopMenuImageView;
        PopMenuImageView = type == PopMenuItemType.Pedometer ?
                pedometerMenuItemView :
                PopMenuImageView;


        if (PopMenuImageView == null) {
            BuzzLog.i(TAG, "NotificationDot only works with PopMenuItemView");
            return;
        }

        if (toggle) {
            PopMenuImageView.showNotificationBadge();
        } else {
            PopMenuImageView.hideNotificationBadge();
        }
    }

    public void setPopEventSession(PopEventSession popEventSession) {
        this.eventSession = popEventSession;
    }

    public void setPopEventTracker(PopEventTracker popEventTracker) {
        this.eventTracker = popEventTracker;
    }

    public void setRoulette(SdkFeedGame sdkFeedUnit) {
        this.sdkFeedGame = sdkFeedUnit;
    }

    public void setShouldShowPedometer(boolean set) {
        this.pedometerVisible = set;
    }

    public void setShouldShowPotto(boolean set) {
        this.pottoVisible = set;
    }

    protected boolean shouldShowPedometer() {
        return this.pedometerVisible;
    }

    protected boolean shouldShowPotto() {
        return this.pottoVisible;
    }

    protected boolean shouldShowRoulette() {
        // Without a game the roulette item is never built. Availability is read when getView runs,
        // not on each click.
        if (sdkFeedGame != null) {
            return sdkFeedGame.isAvailable();
        }
        return false;
    }

    public void showInquiry(Context context, String scopeId) {
        this.navigator.launchInquiry(context, scopeId);
    }

    public void showPedometer(Activity activity) {
        if (eventTracker != null) {
            // The click event carries attributes built from the current session before the
            // navigator is launched.
            eventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.PEDOMETER, eventTracker.buildSessionAttributeMap(eventSession));
        }

        // The session is passed as stored, which is null if setPopEventSession was never called.
        this.navigator.launchPedometer(activity, eventSession);
    }

    public void showPotto(Activity activity, String scopeId) {
        if (eventTracker != null) {
            eventTracker.trackEvent(PopEventTracker.EventType.FEED_CLICK, PopEventTracker.EventName.POTTO, eventTracker.buildSessionAttributeMap(eventSession));
        }

        this.navigator.launchPotto(activity, scopeId, eventSession);
    }

    public void showRoulette(Activity activity) {
        // The roulette item is added only after shouldShowRoulette saw a non-null game when
        // getView ran.
        this.sdkFeedGame.start(activity);
    }

    public void showSettings(Context context, String scopeId) {
        // Passes the config as stored, which is null unless setFeedConfig ran.
        this.navigator.launchSettings(context, scopeId, feedConfig);
    }
}
