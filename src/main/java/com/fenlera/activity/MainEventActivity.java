/*
 * Shows the event banner list that NativeListManager builds inside an ObservableScrollView and
 * reports which banners have been seen. Scroll events toggle a scroll-to-top button and, until
 * every banner has been counted, rerun checkViewCount. That method calls viewCountCheck for each
 * banner whose vertical middle has scrolled above the bottom of the visible area. The manager is
 * created in onCreate, asked for its list in onLoad when it holds none, and destroyed in
 * onDestroy.
 */
package com.fenlera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.manager.NativeListManager;
import com.fenlera.view.ObservableScrollView;

/**
 * 이벤트
 *
 */
public class MainEventActivity extends TmoneyActivity {

	private static final String TAG = "MainEventActivity";

	private ObservableScrollView OScrollView = null;

	private FrameLayout fLayout = null;
	private NativeListManager m_nativeListMgr = null;

	private ImageButton btn_scroll_top;

	/**
	 * Becomes true once every banner reports as viewed, and from then on scrolling no longer calls
	 * checkViewCount.
	 */
	private boolean mLineViewDone = false;

	public void onScrollTopClick(View v) {
		OScrollView.setScrollY(0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LogHelper.d(TAG, "///// onCreateView");

		setContentView(R.layout.main_event_activity);

		((TextView)findViewById(R.id.tv_title)).setText(R.string.left_menu_sub_event_event);
		findViewById(R.id.btn_left).setOnClickListener(v -> onBackPressed());

		OScrollView = (ObservableScrollView) findViewById(R.id.ObservableScrollView);
		OScrollView.setListner(mScrollCallbacks);
		
		btn_scroll_top = (ImageButton)findViewById(R.id.btn_scroll_top);
		btn_scroll_top.setOnClickListener(v -> onScrollTopClick(v));

		fLayout = (FrameLayout) findViewById(R.id.main_event_list);

		// Native List
		int lWidth = getResources().getDisplayMetrics().widthPixels - (TEtc.getInstance().dpToPixel(MainEventActivity.this, 38.0f));
		// Banners span the screen width less 38dp and keep a fixed aspect ratio; for example, a
		// 1080px screen at 3x density gives 1080 - 114 = 966 wide and 966 * 0.6149 = 594 high.
		int lHeight = (int) ((float) lWidth * 0.614906832298137f);
		int lMarBottom = fLayout.getPaddingBottom();

		m_nativeListMgr = new NativeListManager();
		m_nativeListMgr.Init(this, DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_27_MAIN_EVENT_LIST, fLayout, lWidth, lHeight, lMarBottom, 25,
				new NativeListManager.OnNativeListListener() {
					@Override
					public void OnNativeListResult(boolean bSuccess, String message) {
						LogHelper.d(TAG, "OnNativeListResult is Success : " + bSuccess + ", message : " + message);

						if (bSuccess) {
							// After a successful load, the first visibility check runs half a
							// second later, so banners already on screen are counted without the
							// user scrolling.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									checkViewCount();
								}
							}, 500);
						}
					}
				}, "56", false);
		
		AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
		onLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		onFinish();
	}


	public void onFinish() {
		LogHelper.d(TAG, "onFinish");
		
		// Nulling the manager makes the scroll callback and checkViewCount skip their work after
		// destroy.
		if (m_nativeListMgr != null) {
			m_nativeListMgr.Destroy();
			m_nativeListMgr = null;
		}
	}

	private void checkViewCount() {

		if(OScrollView == null) return;

		int scrollY = OScrollView.getScrollY();
		int viewBottom = scrollY + OScrollView.getHeight();

		if(m_nativeListMgr == null) return;

		int lCount = m_nativeListMgr.getBannerListCount();

		// Banners are checked only once the visible bottom edge has passed the top of the list
		// container.
		if (lCount > 0 && viewBottom > fLayout.getTop()) {
			int lBannerTop = 0;
			int nTempCount = 0;
			for (int i = 0; i < lCount; i++) {
				// Banners already marked as viewed are counted again without another report.
				if (m_nativeListMgr.getBannerIsView(i)) {
					nTempCount++;
					continue;
				}

				RelativeLayout lTemp = m_nativeListMgr.getBannerRelativeLayout(i);
				// The threshold is the banner's vertical middle in scroll coordinates; for
				// example, a container top of 800 with a banner at 300 that is 200 high gives
				// 1200, so it counts only once scrollY plus the view height exceeds 1200.
				lBannerTop = fLayout.getTop() + lTemp.getTop() + (lTemp.getHeight() / 2);

				if (viewBottom > lBannerTop) {
					m_nativeListMgr.viewCountCheck("A0053", i);
					nTempCount++;
				}
			}
			if(nTempCount == lCount) {
				mLineViewDone = true;
				LogHelper.d(TAG, "///// mListviewDone !");
			}
		}
	}

    private final ObservableScrollView.ScrollListner mScrollCallbacks = new ObservableScrollView.ScrollListner() {
		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {

			int lScrollY = OScrollView.getScrollY();
			
			if (btn_scroll_top != null) {
				// The scroll-to-top button is shown whenever the view is scrolled at all and
				// hidden at the very top.
				if (lScrollY > 0) {
					btn_scroll_top.setVisibility(View.VISIBLE);
				}else {
					btn_scroll_top.setVisibility(View.GONE);
				}
			}

			if (fLayout != null && m_nativeListMgr != null && !mLineViewDone) {
				checkViewCount();
			}
		}
	};

	private void onLoad() {
		LogHelper.d(TAG, "///// onLoad");

		if (m_nativeListMgr != null && fLayout != null) {

			int listCnt = m_nativeListMgr.getBannerListCount();
			
			// The list is requested only when the manager holds no banners yet.
			if (listCnt == 0) {
				m_nativeListMgr.RequestTotalList("56");
			}
		}
	}
}
