/*
 * Shows a horizontally sliding banner strip inside a ViewFlipper that holds two ImageViews,
 * loading each banner image into the hidden view and then flipping to it. Banner lists come in two
 * ways: a DisplayManager request whose reply reaches onReceivedTotalResult, or a list passed
 * straight to one of the request methods. From there, createBanner rebuilds the views, the page
 * dots and the per-banner view flags. Auto-rotation is a chain: each finished image load calls
 * next(), which arms a one-shot 3-second Timer, and the Timer posts to mHandler, which loads the
 * following banner. Arrow taps and single taps share mIndex with that chain.
 */
package com.fenlera.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.DisplayManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RollingBannerFragment extends Fragment implements View.OnClickListener, AdminInterface.OnAdminTotalInterfaceListener {

	private final String TAG = RollingBannerFragment.class.getSimpleName();


	/**
	 * Touch phases for SwipeGestureDetector; onDown moves the state to TOUCHDOWN, and onScroll
	 * compares it with TOUCHDRAG.
	 */
	public enum ETOUCH_STATE {
		ETOUCH_STATE_00_NONE,
		ETOUCH_STATE_01_TOUCHDOWN,
		ETOUCH_STATE_02_TOUCHDRAG,
		ETOUCH_STATE_03_TOUCHUP
	}

	/**
	 * Called once per createBanner with true for a non-empty list, or false with "list empty", and
	 * also with false from onReceivedTotalError.
	 */
	public interface OnRollingBannerListener {
		public void OnRollingBannerResult(boolean bSuccess, String strErrorMessage);
	}

	private ImageView ivDefaultBanner;
	private ViewFlipper vfBanner;
	private ViewGroup vgIndicator;
	private RelativeLayout rl_btn_arrow;
	/**
	 * Always exactly two views once createBanner has run: one is on screen while the other
	 * receives the next image, as picked by getImageView.
	 */
	private ImageView[] mImageView;
	/**
	 * One dot per banner, or null when there are fewer than two banners, which makes bannerChanged
	 * a no-op.
	 */
	private ImageView[] mIndicatorImageView;
	private TmoneyGlideLoader m_tImgLoader = null;

	/**
	 * Command code taken from the server reply or fixed by a request method; createBanner reads it
	 * for the arrow rule and viewCountCheck reads it to decide whether to report.
	 */
	private String mBannerType;

	/**
	 * Stays -1 until a banner is first shown; startTimer uses the negative value to show the first
	 * banner instead of just re-arming the timer.
	 */
	private int mIndex = -1;
	/**
	 * Drawable shown while an image loads or after a load fails; while it is 0, the failure paths
	 * leave the target view's content as it was.
	 */
	private int mDefaultImage;

	private Timer mTimer;
	private TimerTask mTimerTask;
	// Set by stopTimer, so an image load that finishes afterwards does not schedule the next tick.
	private boolean mIsTimerStopped = false;
	private GestureDetector mGestureDetector;
	private AdminInterface mAdminInterface;
	private ArrayList<AdminResultData> mAdminResultDataList = new ArrayList<AdminResultData>();
	/**
	 * One flag per banner so its view count is reported only once, until clearViewCount resets the
	 * flags; it is sized in createBanner.
	 */
	private boolean[] mIsView;

	private DisplayManager m_displayManager = null;
	private View mViewFragment = null;

	/**
	 * Set only by requestFirstRollingBanner; it makes createBanner start showing the first banner
	 * at once.
	 */
	private boolean mIsStartWithTimer = false;

	private OnRollingBannerListener mOnRollingBannerListener;

	/**
	 * The request methods must set these before createBanner, because the two flipper ImageViews
	 * are sized from them.
	 */
	private int mDefaultWidth = 0;
	private int mDefaultHeight = 0;

	/**
	 * Chooses which layout onCreateView inflates, so setIsMain has to be called before the view is
	 * created.
	 */
	private boolean isMain = false;

	/**
	 * Only the non-main layout supplies this container, so setDefaultBannerVisible has no effect
	 * on the main layout.
	 */
	private FrameLayout layout_root = null;


	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setHasOptionsMenu(true);
		// The fragment registers itself as the listener, so server replies land in
		// onReceivedTotalResult or onReceivedTotalError.
		mAdminInterface = new AdminInterface(getActivity().getApplicationContext());
		mAdminInterface.setOnAdminTotalInterfaceListener(this);

		m_tImgLoader = new TmoneyGlideLoader();

		LogHelper.d(TAG, "milageLoader :" + m_tImgLoader);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The touch listeners set in onCreateView use this detector only when events arrive, so it
		// is fine that it is created after the view.
		mGestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		try {

			LogHelper.d(TAG, "///// is Main : "+isMain);

			if (!isMain) {
				view = inflater.inflate(R.layout.load_banner_fragment, container, false);
				layout_root = view.findViewById(R.id.layout_root);
			} else {
				view = inflater.inflate(R.layout.load_banner_fragment_from_main, container, false);
			}

			ivDefaultBanner = view.findViewById(R.id.iv_default_banner);

			vfBanner = view.findViewById(R.id.vf_banner);

			FrameLayout banner_background = view.findViewById(R.id.banner_background);


			// The initial flipper height is one third of the screen width (1080 px wide gives 360
			// px); the request methods later replace these params with their own sizes.
			int w = getActivity().getResources().getDisplayMetrics().widthPixels;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					w,
					(int)(w*0.33333334f),
					Gravity.CENTER_HORIZONTAL | Gravity.TOP
			);

			vfBanner.setLayoutParams(params);
			vfBanner.setOnClickListener(this);

			// Returning false passes each event to the gesture detector without consuming it, so
			// the view's own click handling still sees the event.
			vfBanner.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// pass the events to the gesture detector without consuming them
					mGestureDetector.onTouchEvent(event);
					return false;
				}
			});

			// Drags are declined, so the flipper takes no part in drag-and-drop.
			vfBanner.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					return false;
				}
			});

			vgIndicator = view.findViewById(R.id.vg_indicator);
			rl_btn_arrow = view.findViewById(R.id.rl_btn_arrow);

			// The wide touch area and the arrow button both run the same handler.
			view.findViewById(R.id.ll_left_arrow).setOnClickListener(leftListener);
			view.findViewById(R.id.btn_left_arrow).setOnClickListener(leftListener);

			view.findViewById(R.id.ll_right_arrow).setOnClickListener(rightListener);
			view.findViewById(R.id.btn_right_arrow).setOnClickListener(rightListener);

			// Not every layout has this background, so its listeners are attached only when it
			// exists.
			if (banner_background != null) {
				banner_background.setOnClickListener(this);
				banner_background.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// pass the events to the gesture detector without consuming them
						mGestureDetector.onTouchEvent(event);
						return false;
					}
				});

			}

			mViewFragment = view;

		} catch (Exception e) {
			LogHelper.e(TAG, e.toString());
		}

		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Destroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * The order matters. The animation is set first, so its start callback sees the index that
	 * getBanner has just changed. getBanner loads into the hidden view. With only two children,
	 * showPrevious always flips to that hidden view.
	 */
	View.OnClickListener leftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setPreviousViewFlipperAnimation();
			getBanner(getPrevIndex());
			vfBanner.showPrevious();
		}
	};

	/**
	 * Mirrors leftListener: it advances the index, loads into the hidden view and flips forward.
	 */
	View.OnClickListener rightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setNextViewFlipperAnimation();
			getBanner(getNextIndex());
			vfBanner.showNext();
		}
	};

	public void setIsMain(boolean isMain) {
		this.isMain = isMain;
	}

	/**
	 * Recreates the image loader after Destroy has released it; banners can't load again until
	 * this runs.
	 */
	public void setLoader() {
		if(m_tImgLoader == null) {
			m_tImgLoader = new TmoneyGlideLoader();
		}
	}
	
	/**
	 * Clears the stop flag first so next() may schedule again. On the first call (mIndex -1
	 * becoming 0) it loads banner 0 at once and highlights its dot; later calls only re-arm the
	 * 3-second tick. An empty list does nothing.
	 */
	public void startTimer() {
		mIsTimerStopped = false;
		if (mAdminResultDataList != null && mAdminResultDataList.size() > 0) {
			if (mIndex < 0) {
				mIndex++;
				nextAutoBanner(mIndex);
				bannerChanged();
			} else {
				next();
			}
		}
	}

	/**
	 * The flag blocks the rescheduling that a still-running image load would otherwise do through
	 * next(). A cancelled Timer can't be reused, which is why next() always creates a new one.
	 */
	public void stopTimer() {
		mIsTimerStopped = true;
		try {
			if (mTimer != null) {
				mTimer.cancel();
			}// ..if
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}


	/**
	 * Cancels any pending tick and releases the loader and display manager; it runs from
	 * onDestroy.
	 */
	public void Destroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}

		if(m_tImgLoader != null) {
			m_tImgLoader.finish();
			m_tImgLoader = null;
		}

		if (m_displayManager != null) {
			m_displayManager.Destroy();
			m_displayManager = null;
		}
	}

	/**
	 * Advances with wrap-around and stores the result in mIndex. With 3 banners, mIndex 2 goes to
	 * 3, which is not below the size, so it becomes 0.
	 */
	private int getNextIndex() {
		if (mAdminResultDataList != null) {
			mIndex++;
			if (mIndex < mAdminResultDataList.size()) {
				return mIndex;
			} else {
				mIndex = 0;
				return mIndex;
			}
		}
		return -1;
	}

	/**
	 * Steps back with wrap-around. With 3 banners, mIndex 0 goes to -1 and is reset to size-1,
	 * which is 2.
	 */
	private int getPrevIndex() {
		if (mAdminResultDataList != null) {
			mIndex--;
			if (mIndex >= 0) {
				return mIndex;
			} else {
				mIndex = mAdminResultDataList.size() - 1;
				return mIndex;
			}
		}
		return -1;
	}

	/**
	 * Highlights the dot at mIndex and clears the others; it does nothing when there are fewer
	 * than two dots.
	 */
	private void bannerChanged() {
		if (mIndicatorImageView != null && mIndicatorImageView.length > 1) {
			for (int i = 0; i < mIndicatorImageView.length; i++) {
				if (i == mIndex) {
					mIndicatorImageView[i].setImageResource(R.drawable.ic_banner_navi_foc);
				} else {
					mIndicatorImageView[i].setImageResource(R.drawable.ic_banner_navi_nor);
				}
			}
		}
	}

	
	/**
	 * Cancelling first keeps at most one tick pending. A tick is armed only with two or more
	 * banners and while the timer isn't stopped, so a single banner stays still.
	 */
	private void next() {
		try {
			if (mTimer != null) {
				mTimer.cancel();
			}// ..if
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}

		if (mAdminResultDataList.size() > 1 && !mIsTimerStopped) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					mHandler.sendMessage(msg);
				}// ..run
			};

			mTimer = new Timer();
			// A one-shot 3000 ms task. It runs on the Timer's own thread, so it only posts a
			// message and leaves all view work to mHandler.
			mTimer.schedule(mTimerTask, 3000);
		}

	}
	
	/**
	 * The no-argument Handler is bound to the Looper of the thread that constructs the fragment,
	 * so banner changes run there rather than on the Timer thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			nextAutoBanner(getNextIndex());
		}// ..handleMessage
	};// ..Handler

	/**
	 * The timer-driven step. It reports the view count if needed and loads the image for mIndex
	 * into the hidden view. Whether the load succeeds or fails, it arms the next tick and flips
	 * forward, so a broken image doesn't stop the rotation. A negative index is ignored.
	 */
	private void nextAutoBanner(int index) {

		if (index >= 0) {

			try {
				// banner view count
				if (mIsView.length > index && !mIsView[index]) {
					viewCountCheck(index);
				}

				final ImageView imageView = getImageView();

				// The loader holds this listener, and each load installs a new one bound to the
				// current target view.
				m_tImgLoader.setTGlideListener(new TmoneyGlideLoader.TGlideLoaderListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						ivDefaultBanner.setVisibility(View.VISIBLE);
					}
					@Override
					public void onLoadingFailed(String imageUri, View view) {

						ivDefaultBanner.setVisibility(View.INVISIBLE);
						next();
						if (mDefaultImage > 0) {
							imageView.setImageResource(mDefaultImage);
							imageView.setMaxHeight(mDefaultHeight);
							// On failure the target shows the placeholder centred on grey, with
							// its height capped at mDefaultHeight.
							imageView.setBackgroundColor(Color.parseColor("#EDEDED"));
							imageView.setScaleType(ScaleType.CENTER);
						}
						setNextViewFlipperAnimation();
						vfBanner.showNext();
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						// The views are reused, so this undoes the height cap and grey background
						// a failed load may have left on the same view.
						imageView.setMaxHeight(-1);
						imageView.setBackgroundColor(Color.WHITE);
						imageView.setScaleType(ScaleType.FIT_XY);

						ivDefaultBanner.setVisibility(View.INVISIBLE);

						next();

						setNextViewFlipperAnimation();
						vfBanner.showNext();
					}
				});

				// The path comes from mIndex, which the caller's index getter has just set to the
				// same value as index.
				m_tImgLoader.loadImagePrecedingListener(getContext(),mAdminResultDataList.get(mIndex).getImgPath(), imageView);
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
		}
	}
	
	/**
	 * The manual-navigation counterpart of nextAutoBanner. It does not flip the view itself,
	 * because the arrow listener calls showNext or showPrevious right after. Both outcomes restart
	 * the 3-second countdown through next().
	 */
	private void getBanner(int index) {
		if (index >= 0) {

			try {
				if (mIsView.length > index && !mIsView[index]) {
					viewCountCheck(index);
				}

				final ImageView imageView = getImageView();

				m_tImgLoader.setTGlideListener(new TmoneyGlideLoader.TGlideLoaderListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Showing the placeholder in the target view at load start stops the
						// previous banner's bitmap from appearing during the slide.
						ivDefaultBanner.setVisibility(View.VISIBLE);
						if (mDefaultImage > 0) {
							imageView.setImageResource(mDefaultImage);
						}
					}
					@Override
					public void onLoadingFailed(String imageUri, View view) {

						ivDefaultBanner.setVisibility(View.INVISIBLE);

						if (mDefaultImage > 0) {
							imageView.setImageResource(mDefaultImage);
							imageView.setMaxHeight(mDefaultHeight);
							imageView.setBackgroundColor(Color.parseColor("#EDEDED"));
							imageView.setScaleType(ScaleType.CENTER);
						}

						next();
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

						imageView.setMaxHeight(-1);
						imageView.setBackgroundColor(Color.WHITE);
						imageView.setScaleType(ScaleType.FIT_XY);

						ivDefaultBanner.setVisibility(View.INVISIBLE);
						next();
					}
				});

				m_tImgLoader.loadImagePrecedingListener(getContext(), mAdminResultDataList.get(mIndex).getImgPath(), imageView);
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
		}

	}


	// returns the image view that is not currently displayed
	private ImageView getImageView() {
		int differ = 0;

		if (vfBanner != null) {
			differ = vfBanner.getDisplayedChild();
		}

		if (differ != 1) {
			differ = 1;
		} else {
			differ = 0;
		}
		return mImageView[differ];
	}

	private void setPreviousViewFlipperAnimation() {
		setViewFlipperAnimation(R.anim.banner_prev_in, R.anim.banner_prev_out);
	}

	private void setNextViewFlipperAnimation() {
		setViewFlipperAnimation(R.anim.banner_next_in, R.anim.banner_next_out);
	}

	/**
	 * Turning off setAnimateFirstView keeps the first child from animating in; the in-animation's
	 * start callback refreshes the page dots.
	 */
	private void setViewFlipperAnimation(int in, int out) {
		try {

			vfBanner.setAnimateFirstView(false);
			Animation inAnimation = AnimationUtils.loadAnimation(getActivity(), in);
			inAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationEnd(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
					// Updating the dots when the slide starts makes the highlight move with the
					// incoming banner.
					bannerChanged();
				}
			});

			vfBanner.setInAnimation(inAnimation);
			Animation outAnimation = AnimationUtils.loadAnimation(getActivity(), out);
			vfBanner.setOutAnimation(outAnimation);
		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}

	/**
	 * Rebuilds the dot row from scratch each time, so dots from an earlier list never remain; one
	 * banner or none leaves the row empty.
	 */
	private void initIndicator(int size) {
		if (vgIndicator.getChildCount() > 0) {
			vgIndicator.removeAllViews();
		}
		mIndicatorImageView = null;
		if (size > 1) {
			// 배너 표시 indicator 생성 
			mIndicatorImageView = new ImageView[size];
			for (int i = 0; i < mIndicatorImageView.length; i++) {
				mIndicatorImageView[i] = new ImageView(getActivity());

				mIndicatorImageView[i].setImageResource(R.drawable.ic_banner_navi_nor);
				vgIndicator.addView(mIndicatorImageView[i]);
			}
		}

	}

	/**
	 * Turns gestures on the banner into actions: a single tap opens the current banner through the
	 * display manager.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		ETOUCH_STATE m_eTouchState = ETOUCH_STATE.ETOUCH_STATE_00_NONE;

		/**
		 * The event fires when on down
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			m_eTouchState = ETOUCH_STATE.ETOUCH_STATE_01_TOUCHDOWN;
			return false;
		}

		/**
		 * The event fires when on single tap up
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent v) {
			// Acts only when mIndex points inside the list, so a tap before any banner is shown
			// returns false and does nothing.
			if (mAdminResultDataList != null && mAdminResultDataList.size() > mIndex && mIndex >= 0) {
				AdminResultData stResultData = mAdminResultDataList.get(mIndex);

				// A banner without a type code is given the event-detail code before the click is
				// handled, and the code is stored on the shared data object.
				if (TextUtils.isEmpty(stResultData.getBlthTypCd())) {
					stResultData.setBlthTypCd(m_displayManager.GetStrCode(DisplayManager.EDISPLAY_TYPE.EDISPLAY_TYPE_01_EVENT_DETAIL, false));
				}

				m_displayManager.Click(getActivity(), stResultData, null);

				return true;
			}
			return false;
		}

		/**
		 * The event fires when on scrolling
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Every branch returns false, so scrolls are never consumed here.
			try {
				if (m_eTouchState == ETOUCH_STATE.ETOUCH_STATE_02_TOUCHDRAG) {
					return false;
				} else if(getActivity() instanceof MainActivity){
					return false;
				}
			} catch (Exception e) {
				LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
			}
			return false;
		}
	}

	@Override
	public void onReceivedTotalError( int ErrorCode, String strErrorMessage ) {
		LogHelper.d(TAG,"onReceivedAdminError code : "+ErrorCode+"  message : "+strErrorMessage);
		if(mOnRollingBannerListener != null) {
			mOnRollingBannerListener.OnRollingBannerResult(false, strErrorMessage);
		}
	}

	@Override
	public void onReceivedTotalResult( TotalBannerResult result ) {
		// mBannerType must be stored before createBanner runs, because createBanner and
		// viewCountCheck read it.
		mBannerType = result.getCommand();
		createTotalBanner( result );
	}

	private void createTotalBanner( TotalBannerResult result ) {

		// Flattens every item's result list into one list, in order; groups of 3 and 2 give 5
		// banners. A null item list gives an empty list, which the listener receives as "list
		// empty".
		ArrayList<AdminResultData> lstItemData = result.getItemList();
		ArrayList<AdminResultData> lstAdminResultData = new ArrayList<AdminResultData>();
		ArrayList<AdminResultData> lstTempData;

		if ( lstItemData != null ){
			for ( int i = 0; i < lstItemData.size(); i++ ) {
				lstTempData = lstItemData.get( i ).getResultList();
				for( int j = 0; j < lstTempData.size(); j++ )	{
					lstAdminResultData.add( lstTempData.get( j ) );
				}
			}
		}
		createBanner( lstAdminResultData );
	}

	private void createBanner( ArrayList<AdminResultData> lstAdminResultData) {
		// The old image views are removed first, so the flipper never holds more than the two
		// current views.
		if (mImageView != null) {
			for (ImageView oldView : mImageView) {
				vfBanner.removeView(oldView);
			}
		}
		mImageView = new ImageView[2];
		// Both views share one params object sized from mDefaultWidth and mDefaultHeight, as set
		// by the request method that led here.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mDefaultWidth, mDefaultHeight);


		for (int i = 0; i < mImageView.length; i++) {
			mImageView[i] = new ImageView(getActivity());
			try {
				mImageView[i].setBackground(null);
			} catch (Exception e) {
				LogHelper.e(TAG, "[E] background image set");
			} catch (Error e) {
				LogHelper.e(TAG, "[E] backgroun image set error");
			}
			mImageView[i].setAdjustViewBounds(true);
			mImageView[i].setLayoutParams(params);
			mImageView[i].setScaleType(ScaleType.FIT_XY);
			vfBanner.addView(mImageView[i]);
		}

		if (lstAdminResultData != null && lstAdminResultData.size() > 0) {
			// 이벤트 롤링배너 리스트 표시한다.

			if(lstAdminResultData.size() > 1) {
				if(TextUtils.equals(mBannerType, "A0052")) {
					String bnrKndMngNo = lstAdminResultData.get(0).getBnrKndMngNo();
					if(TextUtils.equals(bnrKndMngNo, "68") || TextUtils.equals(bnrKndMngNo, "6")) {
						rl_btn_arrow.setVisibility(View.GONE);

						vgIndicator.setVisibility(View.GONE);
					} else {
						LogHelper.d(TAG, "///// rl_btn_arrow : "+rl_btn_arrow);
						rl_btn_arrow.setVisibility(View.VISIBLE);
					}
				} else {
					rl_btn_arrow.setVisibility(View.VISIBLE);
				}
			} else {
				rl_btn_arrow.setVisibility(View.GONE);
			}

			// The list is replaced only when the new one is non-empty, so an empty result leaves
			// the earlier contents untouched.
			mAdminResultDataList.clear();
			mAdminResultDataList.addAll(lstAdminResultData);
			initIndicator(mAdminResultDataList.size());
			// A new list gets fresh view flags, so every banner reports its view count again.
			mIsView = new boolean[mAdminResultDataList.size()];

			// mIndex is reset to 0 for the new list, so index is 0 on both paths. With one
			// banner, next() never schedules, so that banner stays static.
			if (mIsStartWithTimer) {
				int index = 0;
				if (lstAdminResultData.size() == 1) {
					mIndex = 0;
				} else {
					mIndex = 0;
					index = mIndex;
				}
				nextAutoBanner(index);
				bannerChanged();
			}
		}

		if (mOnRollingBannerListener != null) {
			if(lstAdminResultData != null && lstAdminResultData.size() > 0) {
				mOnRollingBannerListener.OnRollingBannerResult(true, "");
			} else {
				mOnRollingBannerListener.OnRollingBannerResult(false, "list empty");
			}
		}
	}

	/*
	 * 전체 배너 요청
	 */
	public boolean requestBanner(String strBnrKndMngNo) {

		// Every call resets the size and placeholder. The height is 4/9 of the screen width, so
		// 1080 px gives 480 px.
		mDefaultImage = R.drawable.img_event_list_loading_01;
		mDefaultWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		mDefaultHeight = (int)(mDefaultWidth * 0.44444445f);
		

		DisplayManager.EDISPLAY_FROM displayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_03_CHARGE_BANNER;
		// Kind "61" uses its own taller ratio and a different display source for the
		// DisplayManager.
		if (TextUtils.equals(strBnrKndMngNo, "61")) {
			mDefaultHeight = (int) (mDefaultWidth * 1.2425926f);
			displayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_30_ATTEND_TOP_BANNER;
		}

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mDefaultWidth,
				mDefaultHeight,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP
		);

		if (vfBanner != null) {
			vfBanner.setLayoutParams(params);
		}

		// Without an AdminInterface it stops here, after resizing the flipper but before touching
		// the placeholder.
		if (mAdminInterface == null) {
			return false;
		}

		ivDefaultBanner.setImageResource(mDefaultImage);
		ivDefaultBanner.setMaxHeight(mDefaultHeight);
		ivDefaultBanner.setScaleType(ScaleType.FIT_XY);

		if (m_displayManager == null) {
			m_displayManager = new DisplayManager(getActivity().getApplicationContext(), displayFrom, mAdminInterface);
		}

		// 배너 목록이 비어 있을 때만 요청한다.
		if (mAdminResultDataList == null || mAdminResultDataList.size() == 0) {
			// Returns once the request is issued; the banners are built later, when
			// onReceivedTotalResult runs.
			m_displayManager.RequestTotalList( strBnrKndMngNo );
			return true;
		}

		return false;
	}

	/*
	 * 홈배너 요청
	 */
	public boolean requestMainTopBanner( ArrayList<AdminResultData> list ) {
		LogHelper.d( TAG, "requestMainBannerList CD2004 " );

		mDefaultImage = R.drawable.img_main_top_default;

		if( getActivity() != null && getActivity().getWindowManager() != null ) {
			mDefaultWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			mDefaultHeight = (int)(mDefaultWidth * 0.19166666f);

			if ( ivDefaultBanner == null ) {
				// Falls back to the stored fragment view when this field was never filled.
				ivDefaultBanner = (ImageView)mViewFragment.findViewById( R.id.iv_default_banner );
			}

			if ( ivDefaultBanner != null ) {
				ivDefaultBanner.setImageResource( mDefaultImage );
				ivDefaultBanner.setMaxHeight( mDefaultHeight );
				ivDefaultBanner.setBackgroundColor(Color.parseColor("#FFFFFF"));
				ivDefaultBanner.setScaleType( ScaleType.CENTER );

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						mDefaultWidth,
						mDefaultHeight,
						Gravity.CENTER
				);

				if (vfBanner != null) {
					vfBanner.setLayoutParams(params);
				}

				if (mAdminInterface != null) {
					if (m_displayManager == null) {
						m_displayManager = new DisplayManager(getActivity().getApplicationContext(), DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_22_NEW_HOME_BANNER, mAdminInterface);
					}

					// Clearing here means an empty list leaves no stale banners, so
					// getCurrentBanner returns null afterwards.
					mAdminResultDataList.clear();
					mBannerType = "A0035";
					createBanner(list);

					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 첫 번째 롤링 배너 요청
	 */
	public boolean requestFirstRollingBanner(ArrayList<AdminResultData> list) {
		LogHelper.d(TAG, "///// requestMainBannerList FirstBanner");
		mDefaultImage = R.drawable.img_main_loading_banner;

		if( getActivity() != null && getActivity().getWindowManager() != null ) {
			mDefaultWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			mDefaultHeight = (int)((float)mDefaultWidth * 0.16388889f);

			// The height was computed from the full screen width, and only then is the width
			// reduced by the pixel value for 32 dp, so the aspect ratio is not kept.
			mDefaultWidth = mDefaultWidth - TEtc.getInstance().dpToPixel(getActivity(), 32f);

			if ( ivDefaultBanner == null ) {
				ivDefaultBanner = (ImageView)mViewFragment.findViewById( R.id.iv_default_banner );
			}

			if ( ivDefaultBanner != null ) {
				ivDefaultBanner.setImageResource( mDefaultImage );
				ivDefaultBanner.setMaxHeight( mDefaultHeight );
				ivDefaultBanner.setBackgroundColor(Color.parseColor("#EDEDED"));
				ivDefaultBanner.setScaleType( ScaleType.CENTER );

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						mDefaultWidth,
						mDefaultHeight,
						Gravity.CENTER_HORIZONTAL | Gravity.TOP
				);

				if (vfBanner != null) {
					vfBanner.setLayoutParams(params);
				}

				if (mAdminInterface != null) {
					if (m_displayManager == null) {
						m_displayManager = new DisplayManager(getActivity().getApplicationContext(), DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_22_NEW_HOME_BANNER, mAdminInterface);
					}

					mAdminResultDataList.clear();
					mBannerType = "A0052";

					// An empty list builds nothing and triggers no listener call, yet the method
					// still returns true.
					if(list.size() > 0) {
						mIsStartWithTimer = true;
						createBanner(list);
					}

					return true;
				}
			}
		}
		return false;
	}

	/*
	 * 히스토리 배너 요청
	 */
	public boolean requestHistoryBanner() {
		mDefaultWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
		mDefaultHeight = (int)(mDefaultWidth* 0.44444445f);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				mDefaultWidth,
				mDefaultHeight,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP
		);

		if (vfBanner != null) {
			vfBanner.setLayoutParams(params);
		}

		if (mAdminInterface != null) {
			ivDefaultBanner.setMaxHeight(mDefaultHeight);
			ivDefaultBanner.setScaleType(ScaleType.FIT_XY);
			if (m_displayManager == null) {
				m_displayManager = new DisplayManager(getActivity().getApplicationContext(), DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_23_HISTORY_BANNER, mAdminInterface);
			}

			if (mAdminResultDataList == null || mAdminResultDataList.size() == 0) {
				// Always asks for kind "19", and only when no banners are loaded.
				m_displayManager.RequestTotalList("19");
				return true;
			}
		}


		return false;
	}

	/*
	 * 출석 롤링 배너 요청
	 */
	public boolean requestAttendRollingBanner(ArrayList<AdminResultData> list) {

		LogHelper.d(TAG, "create requestTotalBanner");

		mDefaultImage = R.drawable.img_event_list_loading_02;

		if (getActivity() != null) {
			if (getActivity().getWindowManager() != null) {
				Resources r = getActivity().getResources();
				mDefaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, r.getDisplayMetrics());
				mDefaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, r.getDisplayMetrics());

				// Multiplying the width by height/width gives back mDefaultHeight, apart from
				// float rounding.
				float fRealRate = Float.valueOf(mDefaultHeight) / Float.valueOf(mDefaultWidth);
				int iFitHeight = (int) (mDefaultWidth * fRealRate);

				if (ivDefaultBanner == null) {
					ivDefaultBanner = (ImageView) mViewFragment.findViewById(R.id.iv_default_banner);
				}

				if (ivDefaultBanner != null) {
					ivDefaultBanner.setImageResource(mDefaultImage);
					ivDefaultBanner.setMaxHeight(iFitHeight);
					ivDefaultBanner.setScaleType(ScaleType.FIT_XY);

					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							mDefaultWidth,
							iFitHeight,
							Gravity.CENTER_HORIZONTAL | Gravity.TOP
					);

					if (vfBanner != null) {
						vfBanner.setLayoutParams(params);
					}

					if (mAdminInterface == null) {
						return false;
					}

					if (m_displayManager == null) {
						m_displayManager = new DisplayManager(getActivity().getApplicationContext(), DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_26_ATTEND_ROLLING_BANNER, mAdminInterface);
					}

					mAdminResultDataList.clear();
					mBannerType = "A0052";
					createBanner(list);

					return true;
				}
			}
		}

		return false;
	}


	/**
	 * Returns the entry at mIndex whenever the list is non-empty, so it depends on mIndex having
	 * been set by a shown banner.
	 */
	public AdminResultData getCurrentBanner() {
		if (mAdminResultDataList != null && mAdminResultDataList.size() > 0) {
			return mAdminResultDataList.get(mIndex);
		} else {
			return null;
		}
	}

	/**
	 * Resets every flag so each banner reports its view count again the next time it is shown.
	 */
	public void clearViewCount() {
		if (mIsView != null && mIsView.length != 0) {
			final int iLength = mIsView.length;
			for (int i = 0; i < iLength; i++) {
				mIsView[i] = false;
			}// ..for
		}//  ..if
	}

	/**
	 * Marks the banner as seen whatever the banner type is, which stops repeat checks. Only the
	 * A0052 and A0035 types send an A0053 view-count request.
	 */
	public void viewCountCheck(int index) {

		LogHelper.d(TAG, "viewCountCheck : "+index);

		mIsView[index] = true;
		if (index < mAdminResultDataList.size()) {

			AdminResultData adminResultData = mAdminResultDataList.get(index);
			if ("A0052".equals(mBannerType) || "A0035".equals(mBannerType)) {

				TotalBannerRequest totalBannerRequest = new TotalBannerRequest();
				String bnrKndMngNo = adminResultData.getBnrKndMngNo();
				String blthSno = adminResultData.getBlthSno();
				// Kind and serial number are copied only when both are present; otherwise an empty
				// request is sent.
				if (bnrKndMngNo != null && blthSno != null) {
					totalBannerRequest.setBnrKndMngNo(bnrKndMngNo);
					totalBannerRequest.setBlthSno(blthSno);
				}
				m_displayManager.ViewCountCheck(totalBannerRequest, "A0053");

			}
		}
	}

	/**
	 * Returns the flipper's laid-out height, which is 0 before layout, or 0 when there is no view.
	 */
	public int getHeight() {
		if(vfBanner != null) {
			return vfBanner.getHeight();
		} else {
			return 0;
		}
	}

	/**
	 * Changes the visibility of the whole root container, not just the banner placeholder.
	 */
	public void setDefaultBannerVisible(int visibility) {
		if(layout_root != null) {
			layout_root.setVisibility(visibility);
		}
	}

	public void setOnRollingBannerListener(OnRollingBannerListener l) {
		mOnRollingBannerListener = l;
	}

}
