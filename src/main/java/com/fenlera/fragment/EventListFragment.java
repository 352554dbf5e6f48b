/*
 * Shows an event banner area and a native banner list inside a scroll view. onCreateView wires the
 * views, builds a NativeListManager whose list goes into fLayout, and asks the child
 * LoadBannerFragment for event banners. Scrolling drives three things: the scroll-to-top button,
 * starting and stopping the banner rolling timer as the banner area leaves or re-enters view, and
 * per-banner view checks until every list banner has been counted. A static field points at the
 * latest instance with a view and is cleared when that instance is destroyed.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.NativeListManager;
import com.fenlera.svc.load.fragment.LoadBannerFragment;
import com.fenlera.view.ObservableScrollView;

public class EventListFragment extends Fragment {

    private final String TAG = "EventListFragment";

    /**
     * Set by newInstance and again in onCreateView; onDestroy clears it only if it still points at
     * the instance being destroyed.
     */
    private static EventListFragment mInstance;

    private ObservableScrollView OScrollView;
    private ImageButton btn_scroll_top;
    private LinearLayout lLoadBanner;
    private LoadBannerFragment mLoadBannerFragment;

    private FrameLayout fLayout;

    private NativeListManager m_nativeListMgr = null;

    private boolean isVisible = false;
    private boolean isSelected;
    /**
     * True while the load banner timer is meant to run; the scroll listener flips it only when the
     * threshold is crossed, so startTimer and stopTimer are not called on every scroll event.
     */
    private boolean mIsRolling = false;
    /**
     * Once every list banner has been counted, the scroll listener stops calling checkViewCount.
     */
    private boolean mLineViewDone = false;

    public EventListFragment() {
        /* no op */
    }

    public static EventListFragment newInstance() {
        LogHelper.d("EventListFragment", "EventListFragment newInstance");

        // Returns the cached instance while one exists, so repeated calls hand back the same
        // fragment until onDestroy clears it.
        if(mInstance == null) {
            synchronized (EventListFragment.class) {
                mInstance = new EventListFragment();
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isSelected = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AppManager.getInstance(getActivity()).setFont((ViewGroup)getActivity().findViewById(android.R.id.content));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d(TAG, "onCreateView");

        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View rootView = inflater.inflate(R.layout.event_list_fragment, null);

        OScrollView = (ObservableScrollView) rootView.findViewById(R.id.ObservableScrollView);
        OScrollView.setListner(mScrollCallbacks);
        
        btn_scroll_top = (ImageButton) rootView.findViewById(R.id.btn_scroll_top);
        btn_scroll_top.setOnClickListener(new View.OnClickListener() { // 내부클래스사용

        @Override
        public void onClick(View v) {
                setScrollTop();
            }
        });
        btn_scroll_top.setVisibility(View.GONE);

        lLoadBanner = (LinearLayout) rootView.findViewById(R.id.fragment_load_layout);
        // May be null; every later use of the banner fragment checks for that.
        mLoadBannerFragment = (LoadBannerFragment) getChildFragmentManager().findFragmentById(R.id.fragment_load_banner);

        fLayout = rootView.findViewById(R.id.event_list_activity_list);

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        int bannerwidth = metrics.widthPixels;
        // Banner height is a fixed ratio of screen width: 1080 px wide gives (int)(1080 ×
        // 0.4888889) = 528 px.
        int bannerheight = (int)(bannerwidth * 0.4888889f);

        m_nativeListMgr = new NativeListManager();
        m_nativeListMgr.Init(getActivity(),
                DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_11_EVENT_MAIN, fLayout,
                bannerwidth, bannerheight, fLayout.getPaddingBottom(), 0,
                new NativeListManager.OnNativeListListener() {
                    @Override
                    public void OnNativeListResult(boolean isSuccess, String msg) {
                        LogHelper.d(TAG, "OnNativeListResult isSuccess : " + isSuccess + "  message : " + msg);
                        if (isSuccess) {
                            //500 딜레이 후에 고정라인 갯수 체크
                            int delaytime = 500;
                            // The first check runs 500 ms after a successful load, so banners
                            // already on screen are counted even if the user never scrolls.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    checkViewCount();
                                }
                            }, delaytime);
                        }
                    }
                },
                "23" ,false);

        mInstance = this;

        onLoadBanner();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (isSelected) {
            if(mLoadBannerFragment != null)
                mLoadBannerFragment.stopTimer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isSelected) {
            if(mIsRolling) {
                if(mLoadBannerFragment != null)
                    mLoadBannerFragment.startTimer();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Compared by identity, so destroying an older instance leaves a newer cached one in
        // place.
        if (mInstance == this) {
            mInstance = null;
        }

        // Destroys and nulls the list manager, after which checkViewCount and the scroll
        // listener's check return early.
        onFinish();
    }

    public void onFinish() {
        LogHelper.d(TAG, "onFinish");

        if(m_nativeListMgr != null) {
            m_nativeListMgr.Destroy();
            m_nativeListMgr = null;
        }
    }

    /**
     * A banner counts as seen once the bottom of the visible scroll area passes its vertical
     * midpoint; each newly passed banner is reported through viewCountCheck with A0053. Example:
     * fLayout top 1000, banner top 200 and height 400 give a midpoint of 1400; scrollY 500 with
     * height 1000 gives a bottom of 1500, so the banner is reported.
     */
    private void checkViewCount() {
        int scrollTop = OScrollView.getScrollY();
        int scrollBottom = scrollTop + OScrollView.getHeight();

        if(m_nativeListMgr == null) return;

        int nCount = m_nativeListMgr.getBannerListCount();
        if(nCount <= 0) return;

        // No part of the list is on screen yet, so no banner can qualify.
        if(scrollBottom <= fLayout.getTop()) {
            return;
        }

        int nCheckCount = 0;
        for(int i = 0; i < nCount; i++) {
            // Banners the manager already marks as viewed count toward the total without being
            // reported again.
            if(m_nativeListMgr.getBannerIsView(i) == true) {
                nCheckCount++;
                continue;
            }

            RelativeLayout rl = m_nativeListMgr.getBannerRelativeLayout(i);
            int iBottomPos = fLayout.getTop() + rl.getTop() + rl.getHeight() / 2;
            if (scrollBottom > iBottomPos) {
                m_nativeListMgr.viewCountCheck("A0053", i);
                nCheckCount++;
            }
        }

        // The scroll listener stops checking only when every banner is counted in a single pass.
        if(nCheckCount == nCount) {
            mLineViewDone = true;
            LogHelper.d(TAG, "#### mLineViewDone");
        }
    }

    private void onLoad() {
        if(isSelected) return;
        LogHelper.d(TAG, "onLoad");
        isSelected = true;

        if(m_nativeListMgr != null && fLayout != null) {
            if (m_nativeListMgr.getBannerListCount() == 0)
                m_nativeListMgr.RequestTotalList("23");
        }
    }

    /*
    * 이벤트 배너 조회
    * */
    private void onLoadBanner() {
        // When requestEventBanner returns false, the rolling timer starts at once and mIsRolling
        // is set; when it returns true, nothing more is done here.
        if(mLoadBannerFragment != null) {
            boolean isBannerReq = mLoadBannerFragment.requestEventBanner();
            if(!isBannerReq) {
                mIsRolling = true;
                mLoadBannerFragment.startTimer();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        // Can be called before onCreateView, while mLoadBannerFragment is still null; both
        // branches then do nothing. Becoming visible repeats the banner request.
        super.setUserVisibleHint(isFragmentVisible);

        this.isVisible = isFragmentVisible;

        if (this.isVisible) {
            onLoadBanner();
        } else {
            if(mLoadBannerFragment != null)
                mLoadBannerFragment.stopTimer();
        }
    }

    private final ObservableScrollView.ScrollListner mScrollCallbacks = new ObservableScrollView.ScrollListner() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            int scrollY = OScrollView.getScrollY();

            if(btn_scroll_top != null) {
                // The top button shows whenever the view is scrolled at all and hides only at
                // exactly 0.
                if(scrollY > 0) {
                    btn_scroll_top.setVisibility(View.VISIBLE);
                } else {
                    btn_scroll_top.setVisibility(View.GONE);
                }
            }

            if(mLoadBannerFragment != null) {
                if(mIsRolling) {
                    // The threshold is the banner area's vertical midpoint in scroll coordinates.
                    // With top 0 and height 400, scrolling past 200 stops the timer, and scrolling
                    // back to 200 or less restarts it.
                    if (scrollY > lLoadBanner.getTop() + (lLoadBanner.getHeight() / 2)) {
                        mIsRolling = false;
                        mLoadBannerFragment.stopTimer();
                    }
                } else {
                    if (scrollY <= lLoadBanner.getTop() + (lLoadBanner.getHeight() / 2)) {
                        mIsRolling = true;
                        mLoadBannerFragment.startTimer();
                    }
                }
            }

            // Checks stop once mLineViewDone is set or the list manager has been destroyed.
            if(fLayout != null && m_nativeListMgr != null) {
                if(!mLineViewDone) {
                    checkViewCount();
                }
            }
        }
    };

    public void setScrollTop() {
        if( OScrollView != null)
            OScrollView.setScrollY(0);
    }
}
