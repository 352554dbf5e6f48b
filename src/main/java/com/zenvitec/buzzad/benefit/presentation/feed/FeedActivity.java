/*
 * Looks up the FeedConfig that FeedHandler stored under the intent's unit id and closes at once if
 * there is none. When the config names a toolbar holder class, an instance is made by reflection,
 * its view is added above the feed, and it follows the total reward of the feed view model. The
 * FeedFragment is reused after re-creation or added otherwise, then handed the config.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider;
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.dagger.base.Injection;

/**
 * The reward feed screen FeedHandler opens: the host's title bar (FeedConfig's toolbar holder,
 * told the feed's total reward) over the feed's FeedFragment.
 */
public class FeedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bz_activity_feed);
        // configs is a static map filled by FeedHandler's constructor. After the process is
        // re-created it starts empty, so this screen then finishes instead of showing.
        FeedConfig config = FeedHandler.configs.get(getIntent().getStringExtra(FeedHandler.EXTRA_UNIT_ID));
        if (config == null) {
            finish();
            return;
        }
        if (config.getFeedToolbarHolderClass() != null) {
            final FeedToolbarHolder toolbarHolder;
            try {
                // newInstance needs an accessible no-argument constructor. Any reflection failure
                // is rethrown as an IllegalStateException, which crashes onCreate.
                toolbarHolder = config.getFeedToolbarHolderClass().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            ((ViewGroup) findViewById(R.id.feedToolbarLayout)).addView(toolbarHolder.getView(this, String.valueOf(0)));
            // The feed's view model is activity-scoped: this is the one its fragment and tabs use.
            FeedComponentProvider componentProvider = (FeedComponentProvider) Injection.getProviderMap().get("BuzzAdBenefit");
            new ViewModelProvider(this, componentProvider.getFeedComponent(config).feedViewModelFactory())
                    .get(FeedViewModel.class).getTotalReward().observe(this, toolbarHolder::onTotalRewardUpdated);
        }
        // After re-creation the fragment manager has already restored the fragment, so it is
        // looked up first to avoid adding a second one.
        FeedFragment feedFragment = (FeedFragment) getSupportFragmentManager().findFragmentById(R.id.feedFragmentLayout);
        if (feedFragment == null) {
            feedFragment = new FeedFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.feedFragmentLayout, feedFragment).commit();
        }
        feedFragment.init(config);
    }
}
