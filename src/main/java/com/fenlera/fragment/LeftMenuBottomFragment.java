/*
 * Shows a bottom strip in the side menu with a native ad banner and a row of items that scrolls
 * sideways on its own, sized to fit the screen. init first decides what is visible from the OS
 * version and screen height. It then reacts to drawer state events: the banner loads on the first
 * opening, and a Timer scrolls the row while the drawer is open. The timer is cancelled on pause,
 * on destroy and on close, and onResume restarts it from the saved drawer state. Pay balance
 * updates refresh the pay logo while the row is shown.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.NativeListManager;
import com.fenlera.rx.Observe;
import com.fenlera.rx.PayObserve;
import com.garsato.utils.PayUICommonUtil;

import net.simonvt.menudrawer.MenuDrawer;

import java.util.Timer;
import java.util.TimerTask;

public class LeftMenuBottomFragment extends BaseFragment {
    public static final String TAG = "LeftMenuBottomFragment";

    ViewHolder mView;
    NativeListManager mNativeListMgr;
    /**
     * Set before the banner load starts, so later OPENING events never load it again.
     */
    boolean mIsLoadBanner = false;
    /**
     * Scroll offset where the row first reached its right end; 0 means the extra copy of the items
     * has not been appended yet.
     */
    int mScrollX = 0;
    /**
     * Last state from the drawer state stream; it starts at 0 and is read by onResume.
     */
    int mMenuDrawerState = 0;


    @Override
    protected void init() {

        // Runs first so that the visibility checks in startScroll, loadBanner and the pay filter
        // see the final state.
        visible();

        // 전체 메뉴 클릭
        clickObservable(mView.show)
                .doOnSubscribe(this::bindToLifecycle)
                .subscribe(((LeftAllMenuActivity) getActivity())::onItemClickGuide);

        // 메뉴 상태 변경
        Observe.DrawerStateChange.doOnSubscribe(this::bindToLifecycle).subscribe(state -> {
            mMenuDrawerState = state;

            // Opening loads the banner once, open starts scrolling and closed stops it. The state is
            // kept for onResume.
            if (state == MenuDrawer.STATE_OPENING) {
                if (!mIsLoadBanner) loadBanner();
            } else if (state == MenuDrawer.STATE_OPEN) {
                startScroll();
            } else if (state == MenuDrawer.STATE_CLOSED) {
                stopScroll();
            }
        });

        // 페이 잔액 변경 시 spay 노출 갱신
        PayObserve.PayBal.filter(s -> {
            // Drops balance events while the row is hidden; visible() already sets the logo when
            // it shows the row.
            return mView.use.getVisibility() == View.VISIBLE;
        }).doOnSubscribe(this::bindToLifecycle).subscribe(s -> {
            spayVisible();
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so its layout params come from the container it
        // is later added to; the cast in loadBanner needs that container to be a ConstraintLayout.
        View view = inflater.inflate(R.layout.left_menu_bottom, null);
        mView = new ViewHolder(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticks from posting to the UI while paused; onResume may start a new timer.
        stopScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer that onPause cancelled, but only if the drawer was last open.
        if (mMenuDrawerState == MenuDrawer.STATE_OPEN) startScroll();
    }


    /**
     * Holds the views of one inflated layout; init, the timer and the visibility checks all read
     * them through mView.
     */
    class ViewHolder {
        View root;
        FrameLayout banner;
        LinearLayout use;
        LinearLayout spay;
        TextView show;
        HorizontalScrollView scroll;
        LinearLayout items;

        ViewHolder(View view) {
            root = view;
            banner = root.findViewById(R.id.left_menu_bottom_banner);
            use = root.findViewById(R.id.left_menu_bottom_use);
            spay = root.findViewById(R.id.left_menu_bottom_spay);
            show = root.findViewById(R.id.left_menu_bottom_show_all);
            scroll = root.findViewById(R.id.left_menu_bottom_use_scroll);
            items = root.findViewById(R.id.left_menu_bottom_scroll_container);
        }
    }


    /**
     * Null until the first startScroll. After stopScroll it still points at the cancelled timer,
     * and cancelling it again has no further effect.
     */
    Timer mTimer;

    void startScroll() {
        LogHelper.i(TAG, "startScroll()");

        // A hidden row is never scrolled, so no timer is created for it.
        if (mView.use.getVisibility() == View.GONE) return;

        // Cancelling first stops a repeated OPEN event from running two timers, which would double
        // the speed.
        if (mTimer != null) mTimer.cancel();
        mTimer = new Timer("horizontalScrollViewTimer");
        // The first tick comes after 500 ms, then one every 20 ms; at 5 px per tick the row moves
        // about 250 px per second.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread, so view changes go through the UI thread; a tick
                // already running when a detached fragment's timer is cancelled does nothing.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(() -> {
                    // Any positive direction asks whether the row can still scroll to the right.
                    if (mView.scroll.canScrollHorizontally(66)) {
                        mView.scroll.smoothScrollBy(5, 0);
                    } else {
                        LogHelper.i(TAG, "ScrollX>>" + mScrollX);
                        LogHelper.i(TAG, "Count>>" + mView.items.getChildCount());
                        // 처음 끝에 닿으면 항목을 한 번 덧붙이고, 이후에는 그 위치로 되돌려 반복 스크롤
                        if (mScrollX == 0) {
                            // At the first end, the offset is saved and one more copy of the item
                            // layout is appended, so the row grows and scrolling carries on into
                            // the copy.
                            mScrollX = mView.scroll.getScrollX();
                            View v = LayoutInflater.from(activity).inflate(R.layout.left_menu_bottom_use, null);
                            mView.items.addView(v);
                        } else {
                            // Every later end jumps back to the saved offset, so the row scrolls
                            // the same stretch again in a loop.
                            mView.scroll.scrollTo(mScrollX, mView.scroll.getScrollY());
                        }
                    }
                });
            }
        }, 500, 20);
    }

    void stopScroll() {
        LogHelper.i(TAG, "stopScroll()");
        if (mTimer != null) mTimer.cancel();
    }

    void visible() {

        // On API 26 (O) and below the whole strip is hidden, so the banner and scrolling never
        // start.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            mView.root.setVisibility(View.GONE);
            return;
        }

        int deviceHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
        LogHelper.i(TAG, "deviceHeight>>" + deviceHeight);
        // Heights are in pixels. Above 2163 shows the item row and pay logo, 1843 to 2163 hides
        // the row and keeps the banner, and 1842 or less hides the strip. For example, 2400 shows
        // everything and 2000 shows the banner alone.
        if (deviceHeight > 2163) {
            mView.use.setVisibility(View.VISIBLE);
            spayVisible();
        } else if (deviceHeight > 1842) {
            mView.use.setVisibility(View.GONE);
        } else {
            mView.root.setVisibility(View.GONE); // 광고 미노출
        }

    }

    /**
     * Loads the native ad into the banner frame, lifting the strip above the system navigation bar
     * when that bar has a height.
     */
    private void loadBanner() {
        if (mView.root.getVisibility() == View.GONE) return;
        mIsLoadBanner = true;
        // Looks up the platform dimen by name; the id is 0 when it does not exist, which leaves
        // the margin unchanged.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navibarHeight = 0;
        if (resourceId > 0) navibarHeight = getResources().getDimensionPixelSize(resourceId);
        LogHelper.i(TAG, "navigation_bar_height>>" + navibarHeight);

        if (navibarHeight > 0) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mView.root.getLayoutParams();
            lp.bottomMargin = navibarHeight;
            mView.root.setLayoutParams(lp);
        }

        int frameWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        mNativeListMgr = new NativeListManager();
        // The banner keeps a 480:100 ratio to the screen width; a 1080 px wide screen gives about
        // 225 px of height, and the int cast truncates.
        mNativeListMgr.Init(getActivity(),
                DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_13_SIDE_MENU,
                mView.banner,
                frameWidth,
                (int) (frameWidth * 0.20833333f), // 480 : 100
                mView.banner.getPaddingBottom(),
                0,
                null,
                "69",
                false);
    }

    /**
     * Decided on each call from the pay utility, so a balance change can show or hide the logo.
     */
    private void spayVisible() {
        if (PayUICommonUtil.isSpayLogo(getContext())) mView.spay.setVisibility(View.VISIBLE);
        else mView.spay.setVisibility(View.GONE);
    }

}
