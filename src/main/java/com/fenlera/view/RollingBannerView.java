/*
 * Shows a list of banner items one at a time in a ViewFlipper, with a row of dot indicators for
 * the current position. It moves forward on its own three seconds after each image finishes
 * loading, and also on arrow taps. setBannerList resets the state and loads item 0. getBanner
 * loads the item at mIndex into whichever of the two flipper ImageViews is hidden; the loader
 * callback flips to it and calls next, whose Timer posts to mHandler, which calls getBanner again
 * to close the loop. mIndex is shared by the index helpers, the indicators and both click
 * handlers, and the cycle ends through stopTimer on hiding, on detach, or when the listener
 * reports the host list row as off screen.
 */
package com.fenlera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.fenlera.R;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.dto.AdminResultData;
import com.fenlera.fragment.listener.OnBannerListener;
import com.fenlera.log.LogHelper;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RollingBannerView extends LinearLayout {
    private final String TAG = RollingBannerView.class.getSimpleName();

    private Context mContext;

    private ImageView[] mIndicatorImageView;

    private RelativeLayout rl_btn_arrow;

    private ViewFlipper vfBanner;
    private ViewGroup vgIndicator;

    private TmoneyGlideLoader m_tImgLoader = null;
    private ImageView mImageView[];

    /**
     * Position of the shown item in mAdminResultDataList; -1 means nothing is shown yet, so the
     * pre-increment in setBannerList yields 0.
     */
    private int mIndex = -1;

    /**
     * Owned list that setBannerList clears and refills with addAll, so later adds or removes on
     * the caller's list do not affect it.
     */
    private ArrayList<AdminResultData> mAdminResultDataList = new ArrayList<AdminResultData>();

    /**
     * At most one countdown is live, because next cancels the previous Timer before it schedules
     * another.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    // 배너 시작 / 종료 체크
    private boolean mIsRunning = false;

    private ImageView ivDefaultBanner;

    /**
     * Placeholder drawable set when a load starts or fails; the callbacks in getBanner skip it
     * while it is 0.
     */
    private int mDefaultImage = 0;
    /**
     * Row of this banner in a host list, set by setPosition; -1 means it is not in a list, and
     * mHandler then skips the row-visibility check.
     */
    private int mListPosition = -1;

    private RelativeLayout relativeSucomArea;

    private OnBannerListener mOnBannerListener = null;

    /**
     * Click handler for the sucom overlay: it tags the view with the current item, only when
     * mIndex is inside the list, so the listener can read the item with getTag.
     */
    OnClickListener onClickListenerSucom = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mIndex >= 0 && null != mAdminResultDataList && mAdminResultDataList.size() > mIndex) {
                v.setTag(mAdminResultDataList.get(mIndex));
            }

            if(mOnBannerListener != null) {
                mOnBannerListener.onClick(v);
            }
        }
    };

    public RollingBannerView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.load_banner_fragment, this, true);

        mContext = context;
        // Only this constructor sets a placeholder; the attribute-set constructor leaves
        // mDefaultImage at 0 until setDefaultImage is called.
        mDefaultImage = R.drawable.img_event_list_loading_01;
        initLayout();
    }

    public RollingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.load_banner_fragment, this, true);

        mContext = context;

        initLayout();
    }

    /**
     * void bannerChanged
     * @fn 배너 변경 이벤트 리스너
     * @brief 배너가 변경될 때 마다 Indicator를 변경
     * @return void
     */
    private void bannerChanged() {

        // Dots exist only for lists of two or more (see initIndicator), so a null array means
        // there is nothing to update; the dot at mIndex gets the focused image and every other dot
        // gets the normal one.
        if(mIndicatorImageView != null && mIndicatorImageView.length > 1) {

            for(int i = 0; i < mIndicatorImageView.length; i++) {
                if(i == mIndex) {
                    mIndicatorImageView[i].setImageResource(R.drawable.ic_banner_navi_foc);
                } else {
                    mIndicatorImageView[i].setImageResource(R.drawable.ic_banner_navi_nor);
                }
            }
        }
    }

    /**
     * void getBanner
     * @fn 배너 업데이트
     * @brief 지정한 Index의 배너를 불러와서 업데이트
     * @param int index
     * @return void
     */
    private void getBanner(final int index, final boolean isAuto, final boolean isFirst) {
        // A negative index comes from getPrevIndex on an empty list, where size - 1 is -1, and is
        // ignored.
        if(index >= 0 ) {
            try {
                // Each item's exposure is reported at most once, but the flag is set only after
                // the listener is called, so with no listener attached the item stays unmarked and
                // is reported once a listener exists.
                if(index < mAdminResultDataList.size()) {

                    if(mAdminResultDataList.get(index).getIsView() == false) {
                        if(mOnBannerListener != null) {
                            // 배너 노출 로그
                            mOnBannerListener.onCheckViewCount(mListPosition, index);

                            mAdminResultDataList.get(index).setIsView(true);
                        }
                    }
                }

                // Loading into the hidden child keeps the visible banner on screen until the flip;
                // with two children, showNext and showPrevious both move to that hidden child.
                final ImageView imageView = getImageView();

                // Both outcomes call next, so the three-second countdown restarts after every
                // load, including loads started by arrow taps. Only automatic loads flip the
                // flipper here, because the arrow handlers flip it themselves.
                m_tImgLoader.setTGlideListener(new TmoneyGlideLoader.TGlideLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if(mDefaultImage > 0) {
                            imageView.setImageResource(mDefaultImage);
                        }
                    }

                    // A failed load shows the placeholder and still keeps the rotation going, so
                    // one broken image does not halt the banner.
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        if(mDefaultImage > 0) {
                            imageView.setImageResource(mDefaultImage);
                        }

                        next();

                        // The first automatic load flips without a slide, because setBannerList
                        // cleared the animations; the slide is installed from the second flip on.
                        if(isAuto) {
                            if(!isFirst) {
                                setNextViewFlipperAnimation();
                            }
                            vfBanner.showNext();
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        next();

                        if(isAuto) {
                            if(!isFirst) {
                                setNextViewFlipperAnimation();
                            }
                            vfBanner.showNext();
                        }
                    }
                });

                /*
                    이미지2 값이 있을 경우 적용, 없을 경우 이미지 1 적용
                */
                if(mAdminResultDataList.get(mIndex).getImgPath2() != null){
                    // Uses imgPath2 when it is non-null and non-empty, otherwise imgPath. The item
                    // is read at mIndex, which the index helpers have already set equal to index.
                    if(!mAdminResultDataList.get(mIndex).getImgPath2().isEmpty() ){
                        m_tImgLoader.loadImagePrecedingListener(mContext, mAdminResultDataList.get(mIndex).getImgPath2(), imageView);
                        LogHelper.d(TAG, "image 2 path : " + mAdminResultDataList.get(mIndex).getImgPath2());
                    }else{
                        m_tImgLoader.loadImagePrecedingListener(mContext, mAdminResultDataList.get(mIndex).getImgPath(), imageView);
                        LogHelper.d(TAG, "image 1 path : " + mAdminResultDataList.get(mIndex).getImgPath());
                    }
                }else{
                    // 이미지 한 장만 있을 경우
                    m_tImgLoader.loadImagePrecedingListener(mContext, mAdminResultDataList.get(mIndex).getImgPath(), imageView);
                    LogHelper.d(TAG, "image 1 path : " + mAdminResultDataList.get(mIndex).getImgPath());
                }

                relativeSucomArea.setVisibility(View.GONE);
            } catch(Exception e) {
                // Any failure is logged and leaves the current banner and timer as they were; for
                // example, on an empty list the get(mIndex) calls throw.
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
        }
    }

    /**
     * Returns the flipper child that is not displayed. Displayed child 0 gives 1, and displayed
     * child 1 gives 0; a null flipper leaves index at 0 and also gives 1.
     */
    private ImageView getImageView() {
        int index = 0;
        if(vfBanner != null) {
            index = vfBanner.getDisplayedChild();
        }

        // 현재 표시 중이 아닌 ImageView 선택
        if (index != 1) {
            index = 1;
        } else {
            index = 0;
        }

        return mImageView[index];
    }

    /**
     * Advances mIndex with wraparound and returns it. With 3 items, 2 becomes 3, which is out of
     * range, so both reset to 0; on an empty list the result is 0.
     */
    private int getNextIndex() {
        int index = -1;
        if(mAdminResultDataList != null) {
            index = ++mIndex;
            if(index >= mAdminResultDataList.size()) {
                mIndex = 0;
                index = mIndex;
            }
        }

        return index;
    }

    /**
     * Steps mIndex back with wraparound. With 3 items, 0 becomes -1, so both are set to 2; on an
     * empty list the result is -1.
     */
    private int getPrevIndex() {
        int index = -1;
        if(mAdminResultDataList != null) {
            index = --mIndex;
            if(index < 0) {
                mIndex = mAdminResultDataList.size() - 1;
                index = mIndex;
            }
        }

        return index;
    }

    /**
     * void initIndicator
     * @fn Indicator 구성
     * @param int size
     * @return void
     */
    private void initIndicator(int size) {

        // Zero or one item gets no dots. Each dot starts unfocused, and bannerChanged marks the
        // current one.
        if(size > 1) {
            mIndicatorImageView = new ImageView[size];
            for (int i = 0; i < mIndicatorImageView.length; i++) {

                mIndicatorImageView[i] = new ImageView(mContext);
                mIndicatorImageView[i].setImageResource(R.drawable.ic_banner_navi_nor);
                vgIndicator.addView(mIndicatorImageView[i]);
            }
        }
    }

    /**
     RollingBanner관련 Layout init
     @return void
     **/
    private void initLayout() {
        LogHelper.d(TAG, "initLayout");
        ivDefaultBanner = findViewById(R.id.iv_default_banner);

        vfBanner = (ViewFlipper)findViewById(R.id.vf_banner);
        ivDefaultBanner.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams lpVfBanner = new FrameLayout.LayoutParams(getWidth(), getHeight(), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        vfBanner.setLayoutParams(lpVfBanner);
        // Tags the clicked flipper with the current item so the listener can read it through
        // getTag.
        vfBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mIndex >= 0) {
                    v.setTag(mAdminResultDataList.get(mIndex));
                }

                if(mOnBannerListener != null) {
                    mOnBannerListener.onClick(v);
                }
            }
        });

        vgIndicator = (ViewGroup)findViewById(R.id.vg_indicator);

        // Exactly two children alternate: one is visible while the other receives the next image.
        mImageView       = new ImageView[2];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        for(int i = 0; i < mImageView.length; i++) {
            mImageView[i] = new ImageView(mContext);
            try {
                mImageView[i].setBackground(null);
            } catch (Exception e) {
                LogHelper.e(TAG, "[E] background image set");
            } catch (Error e) {
                LogHelper.e(TAG, "[E] backgroun image set error");
            }
            // setAdjustViewBounds는 XML에서 android:adjustViewBounds="true"만 설정하는 것과 동일한 기능을 수행
            mImageView[i].setAdjustViewBounds(true);
            mImageView[i].setLayoutParams(lp);

            mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);

            vfBanner.addView(mImageView[i]);
        }

        // 좌측 화살표
        rl_btn_arrow = (RelativeLayout)findViewById(R.id.rl_btn_arrow);
        Button btn_left_arrow = (Button)findViewById(R.id.btn_left_arrow);
        btn_left_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide animation is set before the flip. getBanner starts loading into the
                // hidden child, and showPrevious reveals that child at once, possibly before the
                // new image has loaded.
                setPreviousViewFlipperAnimation();
                getBanner(getPrevIndex(), false, false);
                vfBanner.showPrevious();
            }
        });

        // 우측 화살표
        Button btn_right_arrow = (Button)findViewById(R.id.btn_right_arrow);
        btn_right_arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same sequence as the left arrow, using the forward slide and index.
                setNextViewFlipperAnimation();
                getBanner(getNextIndex(), false, false);
                vfBanner.showNext();
            }
        });

        relativeSucomArea = (RelativeLayout)findViewById(R.id.relative_sucom_area);
        relativeSucomArea.setOnClickListener(onClickListenerSucom);
    }

    /**
     * void next
     * @fn 배너 이동
     * @note 3초 후 다음 Index의 배너로 이동하도록 Timer 설정
     * @return void
     */
    private void next() {

        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch(Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        // A single item never rotates, so no timer is scheduled for it.
        if(mAdminResultDataList.size() > 1) {
            mTimerTask = new TimerTask() {
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts a message;
                    // mHandler does the view work on the thread whose Looper it was built with.
                    Message msg = Message.obtain();
                    mHandler.sendMessage(msg);
                }
            };

            // A new Timer is needed each time, because a cancelled Timer refuses further
            // scheduling.
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 3000);
        }
    }

    public void setDefaultImage(int resId) {
        // Resource ids of 0 or below are ignored, keeping the current placeholder.
        if(resId > 0) {
            mDefaultImage = resId;
            if(ivDefaultBanner != null) {
                ivDefaultBanner.setImageResource(mDefaultImage);
            }
        }
    }

    /**
     Banner List Setter
     @param adminResultDataList banner를 구성하는 List Data
     @return void
     **/
    public void setBannerList(ArrayList<AdminResultData> adminResultDataList) {

        LogHelper.d(TAG, "setBannerList ");

        // The loader is rebuilt here because onDetachedFromWindow finishes it and discards it.
        if(m_tImgLoader == null) {
            m_tImgLoader = new TmoneyGlideLoader();
        }

        mAdminResultDataList.clear();
        // With the animations cleared, the first flip of the new list is instant.
        vfBanner.setInAnimation(null);
        vfBanner.setOutAnimation(null);

        // Reset to -1 so the pre-increment below shows item 0 and bannerChanged focuses dot 0.
        mIndex = -1;
        vgIndicator.removeAllViews();

        mAdminResultDataList.addAll(adminResultDataList);
        initIndicator(mAdminResultDataList.size());

        if(mAdminResultDataList.size() > 1) {
            rl_btn_arrow.setVisibility(View.VISIBLE);
        } else {
            rl_btn_arrow.setVisibility(View.GONE);
        }

        // Rotation starts only while the view is visible; otherwise the list is stored and nothing
        // loads.
        if(getVisibility() == View.VISIBLE) {

            mIsRunning = true;
            getBanner(++mIndex, true, true);
            bannerChanged();
        }
    }

    private void setNextViewFlipperAnimation() {
        setViewFlipperAnimation(R.anim.banner_next_in, R.anim.banner_next_out);
    }

    public void setOnBannerListener(OnBannerListener onBannerListener) {
        mOnBannerListener = onBannerListener;
    }

    public void setPosition(int position) {
        mListPosition = position;
    }

    private void setPreviousViewFlipperAnimation() {
        setViewFlipperAnimation(R.anim.banner_prev_in, R.anim.banner_prev_out);
    }

    private void setViewFlipperAnimation(int animIn, int animOut) {

        try {
            // Stops the first child from animating when the flipper first appears.
            vfBanner.setAnimateFirstView(false);

            Animation animationIn = AnimationUtils.loadAnimation(mContext, animIn);
            // The dots change when the incoming slide starts, not when it ends.
            animationIn.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {

                }

                public void onAnimationRepeat(Animation animation) {

                }

                public void onAnimationStart(Animation animation) {
                    bannerChanged();
                }
            });

            vfBanner.setInAnimation(animationIn);
            vfBanner.setOutAnimation(AnimationUtils.loadAnimation(mContext, animOut));
        } catch(Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    public void setViewHeight(int height) {
        // The width fills the parent and only the height is fixed; the default banner image is
        // capped to the same height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        if(vfBanner != null)
            vfBanner.setLayoutParams(lp);

        if(ivDefaultBanner != null) {
            ivDefaultBanner.setMaxHeight(height);
        }
    }

    public void stopTimer() {

        // The loader callbacks in getBanner call next without checking mIsRunning, so a load that
        // completes after this still schedules a new timer.
        mIsRunning = false;

        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch(Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        LogHelper.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // View가 사라졌을 때 Timer 종료처리
        stopTimer();

        // Releases the loader on detach; a later setBannerList creates a new one.
        if(m_tImgLoader != null) {
            m_tImgLoader.finish();
            m_tImgLoader = null;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogHelper.d(TAG, "onVisibilityChanged : " + visibility + "    mListPosition : " + mListPosition);

        // Only hiding stops rotation. Becoming visible again does not restart it; that takes
        // another setBannerList call.
        if(visibility != View.VISIBLE) {
            if(mIsRunning) {
                stopTimer();
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // When the banner sits in a list row that the listener reports as off screen, the
            // cycle stops instead of loading. Otherwise the next item loads, and its callback
            // flips the flipper and schedules the following tick.
            if(mListPosition >= 0 && mOnBannerListener != null && !mOnBannerListener.getIsVisibleItem(mListPosition)) {
                stopTimer();
            } else {
                getBanner(getNextIndex(), true, false);
            }
        }
    };
}
