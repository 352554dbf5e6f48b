/*
 * Supplies the feed screen's toolbar by implementing the SDK's toolbar holder interface. getView
 * inflates the app's shared title bar, hides its right button, sets the mileage title and the
 * app's font, and wires the back button to finish the hosting activity. Neither the reward
 * argument nor reward updates change the toolbar.
 */
package com.fenlera.zenvitec.buzzscreen.sdk;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class BuzzAdFeedToolbar implements FeedToolbarHolder {
    @Override
    public View getView(final Activity activity, String reward) {
        // Inflated with no parent root, so the returned view is detached and its root layout
        // params are not applied here.
        View holder = LayoutInflater.from(activity).inflate(R.layout.title_bar, null);
        ImageButton backButton = (ImageButton) holder.findViewById(R.id.btn_left);
        ImageButton rightButton = (ImageButton) holder.findViewById(R.id.btn_right);
        rightButton.setVisibility(View.GONE);
        ((TextView)holder.findViewById(R.id.tv_title)).setText(activity.getString(R.string.tmileage));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The typeface is loaded from the asset file named by AppManager's current font, created
        // anew on each getView call.
        Typeface typeface = Typeface.createFromAsset(
                activity.getAssets(),
                AppManager.getInstance(activity.getApplicationContext()).getFont().getAssetsFontFileName());
        ((TextView) holder.findViewById(R.id.tv_title)).setTypeface(typeface);
        return holder;
    }

    @Override
    public void onTotalRewardUpdated(int reward) {

    }
}
