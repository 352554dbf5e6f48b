/*
 * Base page of the feed's pager. A subclass supplies fetch, and the page subscribes to it once
 * both a view model factory from init and a list view exist, in either order. Results fill a
 * RecyclerView adapter in which every row is a NativeAdView. The page shows an empty message when
 * nothing came back and makes the shared view model recount the total reward. Row ad events update
 * the row and are passed on to an optional listener set by the feed. The subscription lives with
 * the view and is disposed in onDestroyView, so a new view loads again.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory;
import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.lib.BuzzLog;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the feed: a list of the tab's items, loaded once both init() (the feed's view model
 * factory) and the view are there. An ad row is a NativeAdView: a tap takes part in the ad, and the
 * row and the feed's total then show what is left to earn. Ad events also go to the feed.
 */
public abstract class FeedTabFragment extends Fragment {
    public enum Tab {
        HOME,
        AD,
        SHOPPING,
    }

    static final String TAG = "FeedTabFragment";

    /**
     * Null until init; load returns early while it is null.
     */
    private FeedViewModelFactory feedViewModelFactory;
    /**
     * Read at every scroll event, so replacing it takes effect at once.
     */
    private FeedFragment.FeedScrollListener feedScrollListener;
    private NativeAdView.OnNativeAdEventListener onNativeAdEventListener;
    private final PublishSubject<Tab> tabChangeSubject = PublishSubject.create();

    /**
     * Set on each load from the activity's ViewModelProvider, so all tabs of one activity share
     * one instance; null before the first load.
     */
    private FeedViewModel feedViewModel;
    private RecyclerView listView;
    private TextView emptyView;
    /**
     * Outlives the view, so a recreated view shows the items from the last load until the new load
     * finishes.
     */
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * Non-null means a load was started for the current view. It blocks plain (non-refresh) loads
     * and is cleared in onDestroyView.
     */
    private Disposable loading;

    /** The tab's items from the feed's view model. */
    protected abstract Single<List<FeedListItem>> fetch(FeedViewModel feedViewModel, boolean refresh);

    /**
     * Whichever of this and onViewCreated runs second starts the load. Calling init before the
     * view exists returns early, and onViewCreated then loads.
     */
    public void init(FeedConfig feedConfig, FeedFragment.FeedScrollListener feedScrollListener, FeedViewModelFactory feedViewModelFactory) {
        this.feedScrollListener = feedScrollListener;
        this.feedViewModelFactory = feedViewModelFactory;
        load(false);
    }

    public void setOnNativeAdEventListener(NativeAdView.OnNativeAdEventListener onNativeAdEventListener) {
        this.onNativeAdEventListener = onNativeAdEventListener;
    }

    /** The feed tracks its events with the session itself; a tab tracks none. */
    public void setSessionId(String sessionId) {
    }

    public void setFeedScrollListener(FeedFragment.FeedScrollListener feedScrollListener) {
        this.feedScrollListener = feedScrollListener;
    }

    /** The app bar moved: the visible part of the list changed size. */
    public void notifyAppBarOffsetChanged() {
        if (listView != null) {
            listView.requestLayout();
        }
    }

    /** Tab changes this page asks the feed for. */
    public Observable<Tab> getTabChangeSubject() {
        return tabChangeSubject;
    }

    public void refresh() {
        load(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bz_fragment_feed_tab, container, false);
        listView = view.findViewById(R.id.feedTabList);
        emptyView = view.findViewById(R.id.feedTabEmpty);
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (feedScrollListener != null) {
                    // The second value is the total vertical offset, not dy: starting from the
                    // top, after scrolling down 120 and then 80 pixels it is 200.
                    feedScrollListener.onScroll(dx, recyclerView.computeVerticalScrollOffset());
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing drops a result that would otherwise arrive after the view is gone, and
        // clearing the field lets the next view load again.
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        listView = null;
    }

    /** Loads once; a refresh loads again. */
    private void load(boolean refresh) {
        // && binds tighter than ||, so the last test is (loading != null && !refresh). A first
        // load passes, a repeated plain load stops here, and a refresh is not stopped by this
        // test.
        if (feedViewModelFactory == null || listView == null || getActivity() == null || loading != null && !refresh) {
            return;
        }
        // Dropping the old subscription keeps a slower earlier result from overwriting the
        // refreshed list.
        if (loading != null) {
            loading.dispose();
        }
        // ViewModelProvider reuses an existing FeedViewModel for the activity, so the factory is
        // used only when none exists yet.
        feedViewModel = new ViewModelProvider(requireActivity(), feedViewModelFactory).get(FeedViewModel.class);
        // On error the list is cleared and the empty view is shown, and the error goes only to the
        // debug log.
        loading = fetch(feedViewModel, refresh).subscribe(this::show, e -> {
            BuzzLog.d(TAG, e);
            show(Collections.<FeedListItem>emptyList());
        });
    }

    private void show(List<FeedListItem> items) {
        adapter.setItems(items);
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // Runs after every load, including the empty list shown on error, so the total reward is
        // recounted each time.
        feedViewModel.notifyItemsChanged();
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
        private final List<FeedListItem> items = new ArrayList<>();

        /**
         * Copies the items into the adapter's own list and redraws every row.
         */
        void setItems(List<FeedListItem> newItems) {
            items.clear();
            items.addAll(newItems);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same layout, and ItemHolder casts its root to NativeAdView, so
            // that root must be a NativeAdView.
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bz_view_feed_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements NativeAdView.OnNativeAdEventListener {
        private final NativeAdView adView;
        private final TextView titleView;
        private final TextView rewardView;

        /**
         * The holder adds itself as the ad listener once here, not in bind, so a recycled row
         * never gets a second registration.
         */
        ItemHolder(View itemView) {
            super(itemView);
            adView = (NativeAdView) itemView;
            titleView = itemView.findViewById(R.id.feedItemTitle);
            rewardView = itemView.findViewById(R.id.feedItemReward);
            adView.addOnNativeAdEventListener(this);
            adView.setClickableViews(Collections.singletonList(itemView.findViewById(R.id.feedItemLayout)));
        }

        /**
         * Native ads are tested first. Plain ads and articles clear the reward text and unbind any
         * ad, so a recycled row drops the ad it showed before.
         */
        void bind(FeedListItem item) {
            if (item instanceof FeedListItem.NativeAdHolder) {
                NativeAd nativeAd = ((FeedListItem.NativeAdHolder) item).getNativeAd();
                titleView.setText(nativeAd.getAd().getTitle());
                showReward(nativeAd);
                adView.setNativeAd(nativeAd);
            } else if (item instanceof FeedListItem.AdHolder) {
                titleView.setText(((FeedListItem.AdHolder) item).getAd().getTitle());
                rewardView.setText("");
                adView.setNativeAd(null);
            } else if (item instanceof FeedListItem.Article) {
                titleView.setText(((FeedListItem.Article) item).getNativeArticle().getArticle().getTitle());
                rewardView.setText("");
                adView.setNativeAd(null);
            }
        }

        /**
         * Shows the formatted string with the amount when it is positive, so 50 fills the resource
         * with 50; an amount of 0 or less gives blank text.
         */
        private void showReward(NativeAd nativeAd) {
            int reward = nativeAd.getAvailableReward();
            rewardView.setText(reward > 0 ? getString(R.string.bz_feed_item_reward, reward) : "");
        }

        /**
         * The four plain events are only forwarded, and they are dropped when no listener is set.
         */
        @Override
        public void onImpressed(NativeAdView nativeAdView, NativeAd nativeAd) {
            if (onNativeAdEventListener != null) {
                onNativeAdEventListener.onImpressed(nativeAdView, nativeAd);
            }
        }

        @Override
        public void onClicked(NativeAdView nativeAdView, NativeAd nativeAd) {
            if (onNativeAdEventListener != null) {
                onNativeAdEventListener.onClicked(nativeAdView, nativeAd);
            }
        }

        @Override
        public void onRewardRequested(NativeAdView nativeAdView, NativeAd nativeAd) {
            if (onNativeAdEventListener != null) {
                onNativeAdEventListener.onRewardRequested(nativeAdView, nativeAd);
            }
        }

        @Override
        public void onRewarded(NativeAdView nativeAdView, NativeAd nativeAd, RewardResult rewardResult) {
            if (onNativeAdEventListener != null) {
                onNativeAdEventListener.onRewarded(nativeAdView, nativeAd, rewardResult);
            }
        }

        /**
         * Rereads the ad's available reward into the row, asks the view model to recount the
         * total, then forwards the event.
         */
        @Override
        public void onParticipated(NativeAdView nativeAdView, NativeAd nativeAd) {
            showReward(nativeAd);
            if (feedViewModel != null) {
                feedViewModel.notifyItemsChanged();
            }
            if (onNativeAdEventListener != null) {
                onNativeAdEventListener.onParticipated(nativeAdView, nativeAd);
            }
        }
    }
}
