/*
 * Shows a rolling image banner in a ViewPager whose pages are ItemFragment instances kept in
 * mItems, which the adapter, the page listener and the data callback all share. After the banner
 * container's first global layout, the pager height is set from the screen width and the first
 * non-empty banner list is awaited. With more than one banner, three copies of the pages are built
 * and the pager jumps silently between copies when scrolling settles, so it loops endlessly. A
 * main-thread timer advances one page every three seconds while the fragment is resumed, the
 * drawer is not open and no drag has just started. Each page loads its image and reports a view
 * count at most once.
 */
package com.fenlera.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jakewharton.rxbinding2.view.RxView;
import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.DisplayManager;
import com.fenlera.rx.AdminObserve;
import com.fenlera.rx.Observe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import net.simonvt.menudrawer.MenuDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MainHomeBannerFragment extends BaseFragment {
	public static final String TAG = "MainHomeBannerFragment";
	
	View mRootView = null;

	ViewPager mPager = null;
	ImagePagerAdapter mPagerAapter = null;
	ConstraintLayout mRollingBannerLayout;
	TextView mPage;
	/**
	 * Static so the static ItemFragment can reach it for clicks and view counts; each init
	 * replaces it.
	 */
	static DisplayManager mDisplayManager;

	/**
	 * Number of distinct banners; when above one, mItems holds three times this many pages.
	 */
	int mTotalCount = 0;
	final int INTERVAL_MILLISECONDS = 3000;

	Disposable mTimerDispo;

	/**
	 * Time a drag last started; the timer skips ticks within INTERVAL_MILLISECONDS of it.
	 */
	long mTouchTime = 0;

	public static final String BUNDLE_ADMIN = "BUNDLE_ADMIN";
	public static final String BUNDLE_VIEWCOUNT = "BUNDLE_VIEWCOUNT";

	public MainHomeBannerFragment() {
		super();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mRootView = inflater.inflate(R.layout.main_home_banner_area, null);
		mRollingBannerLayout = mRootView.findViewById(R.id.pager_layout);
		mPager = (ViewPager) mRootView.findViewById(R.id.pager);
		mPage = mRootView.findViewById(R.id.page_tv);
		addPagerListener();

		return mRootView;
	}

	private void addPagerListener() {
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				LogHelper.i(TAG, "onPageSelected(" + position + ")");
				// Only pages built with the view-count flag report anything, so selecting a page
				// in the first or last copy does nothing here.
				mItems.get(position).viewCountCheck();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					// Jump back into the middle copy so the banner loops endlessly
					int curIndex = mPager.getCurrentItem();
					LogHelper.i(TAG, "total(" + mItems.size() +"), onPageSelected(" + curIndex + ")");
					int key = 0;
					// With 4 banners (12 pages), settling on index 3 moves to 7 and shows 4/4,
					// index 8 moves to 4 and shows 1/4, and index 6 stays and shows 3/4.
					if (curIndex < mTotalCount) {
						key = mTotalCount;
						mPager.setCurrentItem(curIndex + mTotalCount, false);
					} else if (curIndex >= (mTotalCount * 2)) {
						key = 1;
						mPager.setCurrentItem(curIndex - mTotalCount, false);
					} else {
						key = (curIndex - mTotalCount) + 1;
					}

					mPage.setText(String.format("%s/%s", key, mTotalCount));
				} else if(state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Recording the drag start keeps auto-advance from fighting the user's swipe.
					mTouchTime = System.currentTimeMillis();
				}
			}
		});
	}

	@Override
	protected void init() {
		mPagerAapter = new ImagePagerAdapter(getChildFragmentManager());
		mDisplayManager = new DisplayManager(getActivity().getApplicationContext(), DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_22_NEW_HOME_BANNER, new AdminInterface(getActivity().getApplicationContext()));

		mPager.setAdapter(mPagerAapter);
		RxView.globalLayouts(mRollingBannerLayout)
				.take(1)
				.doOnSubscribe((s) -> this.addSubscribe(s))
				.subscribe(v -> {
					DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
					// The height is a fixed fraction of the screen width: a 1080 px wide screen
					// gives 420 px.
					int rollHeight = (int) (dm.widthPixels * 0.388888889f );

					ViewGroup.LayoutParams params1 = mPager.getLayoutParams();
					params1.height = rollHeight;
					mPager.setLayoutParams(params1);
					LogHelper.d(TAG, String.format("width:%s, rollHeight:%s, bottomHeight:%s, rootHeight:%s", dm.widthPixels, rollHeight, (int)(dm.widthPixels * (69f/360f)), mRootView.getHeight()));

					// Banner data is requested only after the pager is sized, and only once,
					// because of take(1).
					subscribe();
				});
	}

	@Override
	public void onPause() {
		super.onPause();
		stopTimer();
	}

	@Override
	public void onResume() {
		super.onResume();
		startTimer();
	}

	private void startTimer() {
		// Stopping first means repeated calls from onResume, data arrival and drawer close never
		// leave two intervals running.
		stopTimer();
		// With zero or one banner there is nothing to rotate, so no timer is started.
		if (mTotalCount > 1) {
			// A tick is skipped if a drag began within the interval, if the fragment has no
			// activity, or if PackageHelper does not report this activity as the top one.
			mTimerDispo = Observable.interval(INTERVAL_MILLISECONDS, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
					.filter(l -> ((System.currentTimeMillis() - mTouchTime) > INTERVAL_MILLISECONDS))
					.filter(l -> getActivity() != null && getActivity().getClass() != null)
					.filter(l -> PackageHelper.getTopActivityName(getContext()).contains(getActivity().getClass().getSimpleName()))
					.subscribe(l -> next());
		}
	}

	private void stopTimer() {
		if (mTimerDispo != null) {
			mTimerDispo.dispose();
			mTimerDispo = null;
		}
	}

	private void next() {
		// Only moves forward; wrap-around comes from the idle-state jump once the smooth scroll
		// settles.
		mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
	}

	@SuppressLint("CheckResult")
	private void subscribe() {
		AdminObserve.getInstance()
			.mainRollingBanner()
			.filter(data -> data.size() > 0)
			.take(1)
			.doOnSubscribe((s) -> this.addSubscribe(s))
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(data -> {
				// The list is rebuilt from scratch, and mTotalCount must be set before startTimer
				// and the page listener read it.
				mItems.clear();
				mTotalCount = data.size();
				if (mTotalCount > 1) {
					// Three copies for looping; only the middle copy reports view counts
					for (int j = 0; j < 3; j++) {
						for (AdminResultData d : data) {
							ItemFragment fragment = new ItemFragment();
							Bundle args = new Bundle();
							args.putSerializable(BUNDLE_ADMIN, d);
							// With 3 banners, 9 pages are built and only indices 3 to 5 carry the
							// flag.
							args.putBoolean(BUNDLE_VIEWCOUNT, j == 1);
							fragment.setArguments(args);
							mItems.add(fragment);
						}
					}
				} else {
					ItemFragment fragment = new ItemFragment();
					Bundle args = new Bundle();
					args.putSerializable(BUNDLE_ADMIN, data.get(0));
					args.putBoolean(BUNDLE_VIEWCOUNT, true);
					fragment.setArguments(args);
					mItems.add(fragment);
					// A single page is never selected, so its view is counted here.
					fragment.mAdminResultData = data.get(0);
					fragment.mIsViewCountCheck = true;
					fragment.viewCountCheck();
				}

				LogHelper.i(TAG, "count::" + mItems.size());

				mPagerAapter.notifyDataSetChanged();
				if (mTotalCount > 1) {
					// Starts at the first page of the middle copy, matching the 1/N label set
					// below.
					mPager.setCurrentItem(mTotalCount, false);
				}
				// The page label is hidden for a single banner, which also never loops.
				mPage.setVisibility(mTotalCount > 1 ? View.VISIBLE : View.GONE);
				mPage.setText(String.format("%s/%s", 1, mTotalCount));
				startTimer();
			});

		Observe.DrawerStateChange
			.doOnSubscribe((s) -> this.addSubscribe(s))
			.subscribe((state) -> {
				// An open drawer pauses rotation; closing it restarts the timer, and other states
				// change nothing.
				if (state == MenuDrawer.STATE_OPEN) {
					stopTimer();
				} else if (state == MenuDrawer.STATE_CLOSED) {
					startTimer();
				}
			});

	}

	/**
	 * One banner page showing a placeholder until its image loads; its data and view-count flag
	 * come from the arguments the parent sets.
	 */
	public static class ItemFragment extends Fragment {

		ImageView mImageView = null;
		AdminResultData mAdminResultData = null;
		boolean mIsViewCountCheck;
		TmoneyGlideLoader mImageLoader = null;
		Bundle mBundle = null;

		public ItemFragment() {
			super();
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The ImageView and loader are created once and the same view is returned if the view
			// is rebuilt.
			if (mImageView == null) {
				mImageView = new ImageView(getContext());
				mImageView.setImageResource(R.drawable.img_main_top_default);
				mImageView.setScaleType(ImageView.ScaleType.CENTER);
				mImageLoader = new TmoneyGlideLoader();
			}

			// Arguments are copied only the first time, so a flag cleared by viewCountCheck is not
			// restored while mBundle is set.
			if (mBundle == null && getArguments() != null) {
				mBundle = getArguments();
				mAdminResultData = (AdminResultData) mBundle.getSerializable(BUNDLE_ADMIN);
				mIsViewCountCheck = mBundle.getBoolean(BUNDLE_VIEWCOUNT);
			}

			return mImageView;
		}


		@Override
		public void onActivityCreated(@Nullable Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			loadImage();
		}

		private void loadImage() {
			LogHelper.i(TAG, "loadImage()");
			// Nothing loads unless onCreateView has created the loader and found banner data.
			if (mImageLoader != null && mAdminResultData != null) {
				mImageLoader.loadImageWithListener(getContext(), mAdminResultData.getImgPath(), mImageView, new TmoneyGlideLoader.TGlideLoaderListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}
					
					@Override
					public void onLoadingFailed(String s, View view) {
						LogHelper.i(TAG, "Failed to Loading Glide");
					}
					
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// Stretching and the click handler are applied only after a successful
						// load, so the placeholder never responds to taps.
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY);

						mImageView.setOnClickListener(v -> mDisplayManager.Click(getActivity(), mAdminResultData, null));
					}
				});
			}
		}

		/**
		 * Sends one view-count request through the shared DisplayManager; the banner identifiers
		 * are set only when both are present.
		 */
		public void viewCountCheck() {
			if (mIsViewCountCheck) {
				LogHelper.i(TAG, "viewCountCheck()");
				TotalBannerRequest request = new TotalBannerRequest();
				String bnrKndMngNo = mAdminResultData.getBnrKndMngNo();
				String blthSno = mAdminResultData.getBlthSno();
				if (bnrKndMngNo != null && blthSno != null) {
					request.setBnrKndMngNo(bnrKndMngNo);
					request.setBlthSno(blthSno);
				}
				mDisplayManager.ViewCountCheck(request, "A0053");

				// Clearing the flag makes later selections of this page report nothing more.
				mIsViewCountCheck = false;
			}
		}
	}

	/**
	 * Reads the outer fragment's mItems directly, so it must be notified after that list changes.
	 */
	class ImagePagerAdapter extends FragmentPagerAdapter {
		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public int getCount() {
			// Returns the list size, or 0 when the list is empty.
			return mItems.size() > 0 ? mItems.size() : 0;
		}
	}
	
	/**
	 * Filled by the data callback and read by the adapter and the page listener by pager position.
	 */
	List<ItemFragment> mItems = new ArrayList<>();
}
