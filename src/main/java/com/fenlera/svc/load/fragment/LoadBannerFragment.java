/*
 * Shows a rotating strip of admin-supplied banners inside a ViewFlipper that holds two ImageViews,
 * loading each banner image into whichever slot is hidden. onCreate picks a display source from
 * the host activity and builds the AdminInterface and DisplayManager. For the charge source,
 * onActivityCreated asks for banners itself; for the other sources the host calls
 * requestNonDiscountBanner or requestEventBanner. onReceivedTotalResult stores the list and loads
 * index 0. From then on a 3-second Timer posts to mHandler, which loads the next banner; swipes
 * and arrow buttons move the shared index by hand. Lifecycle callbacks cancel and restart that
 * timer.
 */
package com.fenlera.svc.load.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.activity.FromLifeActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.DisplayManager;
import com.fenlera.svc.load.prepaid.activity.LoadGiftChoiceActivity;
import com.fenlera.svc.load.prepaid.activity.LoadGiftInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadHandphoneInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMyInfoActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTCoinInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTMileageInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadTpayInputActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LoadBannerFragment extends Fragment implements View.OnClickListener, AdminInterface.OnAdminTotalInterfaceListener {
    private final String TAG = LoadBannerFragment.class.getSimpleName();

    /**
     * Minimum horizontal finger travel, in pixels, between the down event and the current event
     * before a scroll counts as a swipe.
     */
    private static final int SWIPE_MIN_DISTANCE = 40;
    /**
     * Position in mAdminResultDataList of the banner now shown. -1 means nothing is shown yet, and
     * startTimer and onResume check for that. getNextIndex and getPrevIndex move it with
     * wrap-around.
     */
    private int mIndex = -1;
    /**
     * Slot of mImageView that was handed out last. It starts at 0, so the first getImageView call
     * returns slot 1.
     */
    private int mImageViewPosition = 0;

    /**
     * Built in onActivityCreated and fed every touch on vfBanner by the touch listener set in
     * onCreateView.
     */
    private GestureDetector mGestureDetector;
    private ViewFlipper vfBanner;
    private ViewGroup vgIndicator;
    //사진의 보이기 유닛
    private ImageView[] mImageView;
    //인디케이터 이미지
    private ImageView[] mIndicatorImageView;
    //조회를 했는지 유무
    private boolean mIsView[];
    /**
     * Fallback image placed over the flipper; the load callbacks show it when a load fails and
     * hide it when a load succeeds.
     */
    private ImageView ivDefaultBanner;
    private TmoneyGlideLoader mTGlideLoader;
    /**
     * A cancelled Timer cannot be scheduled again, so next() creates a new Timer and TimerTask for
     * every 3-second step.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private RelativeLayout rl_btn_arrow;

    /**
     * Flat list of banners from the last non-empty result. It stays null until the first such
     * result, and several guards use that.
     */
    private ArrayList<AdminResultData> mAdminResultDataList;
    /**
     * Set once in onCreate from the host activity type. It chooses the banner height, the
     * placeholder image and whether pause and resume drive the timer.
     */
    private DisplayManager.EDISPLAY_FROM eDisplayFrom;
    /**
     * Set to null in onDestroy. next() checks it, so no new timer is scheduled after the fragment
     * is destroyed.
     */
    private DisplayManager m_displayManager = null;

    /**
     * Sends a request only while no banners are held and the display manager is alive, and returns
     * whether it did. The display type is 27, or 37 when the host is LoadTMileageInputActivity
     * opened with "load_method_from_plate". DisplayManager was built with the same AdminInterface
     * that reports to this fragment.
     */
    public boolean requestNonDiscountBanner(){
        boolean isRequestBanner = false;

        if( m_displayManager != null && (mAdminResultDataList == null || mAdminResultDataList.size() == 0) ) {
            String display_type = "27";
            String method_from = getActivity().getIntent().getStringExtra("load_method_from");
            if ((getActivity() instanceof LoadTMileageInputActivity) && TextUtils.equals(method_from, "load_method_from_plate")) {
                //플레이트탭에서 진입한 경우
                display_type = "37";
            }
            m_displayManager.RequestTotalList( display_type );
            isRequestBanner = true;
        }
        return isRequestBanner;
    }

    /**
     * Same guard as requestNonDiscountBanner, but always asks for display type 22 and does not
     * look at the intent.
     */
    public boolean requestEventBanner(){
        boolean isRequestBanner = false;

        if( m_displayManager != null && (mAdminResultDataList == null || mAdminResultDataList.size() == 0) ) {
            String display_type = "22";
            m_displayManager.RequestTotalList( display_type );
            isRequestBanner = true;
        }
        return isRequestBanner;
    }


    /**
     * Turns horizontal drags into one banner flip per touch gesture and turns taps into a banner
     * click through DisplayManager.
     */
    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        ETOUCH_STATE m_eTouchState = ETOUCH_STATE.ETOUCH_STATE_00_NONE;

        /**
         * Resets the state at each new touch, so the next gesture can flip again after a drag has
         * been used up.
         */
        public boolean onDown(MotionEvent e) {
            m_eTouchState = ETOUCH_STATE.ETOUCH_STATE_01_TOUCHDOWN;
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            try {
                // After a flip in this gesture, later scroll events are ignored until the next
                // onDown. Without this, one long drag would flip several banners.
                if( m_eTouchState == ETOUCH_STATE.ETOUCH_STATE_02_TOUCHDRAG ){
                    return false;
                }
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                return false;
            }
            // Swipes do nothing on MainActivity, which shows arrow buttons instead when there is
            // more than one banner.
            if (getActivity() instanceof MainActivity) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            try{
                if (mAdminResultDataList != null && mAdminResultDataList.size() > 1) {
                    // Finger moving left gives the next banner. Example: down at x=300 and now at
                    // x=250 gives 50 > 40, so it shows the next banner; from 300 to 270 (30 px) it
                    // does nothing.
                    if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE) {
                        setNextViewFlipperAnimation();
                        vfBanner.showNext();
                        // getNextIndex moves mIndex before getBanner reads it, so the image loaded
                        // is the one for the new position.
                        getBanner(getNextIndex());
                        m_eTouchState = ETOUCH_STATE.ETOUCH_STATE_02_TOUCHDRAG;
                        return true;

                    } else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE) {
                        setPreviousViewFlipperAnimation();
                        vfBanner.showPrevious();
                        getBanner(getPrevIndex());
                        m_eTouchState = ETOUCH_STATE.ETOUCH_STATE_02_TOUCHDRAG;
                        return true;
                    }
                }
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                return false;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent v) {
            boolean isHandled = false;
            // The size check allows -1, but the list is only set together with mIndex = 0, so a
            // non-null list comes with a valid index.
            if( mAdminResultDataList != null && mAdminResultDataList.size() > mIndex && m_displayManager != null ) {
                AdminResultData adminResultData = mAdminResultDataList.get(mIndex);
                // A banner with no BlthTypCd is given the event-detail code before the click, so
                // DisplayManager.Click gets a type to act on.
                if(TextUtils.isEmpty(adminResultData.getBlthTypCd())) {
                    adminResultData.setBlthTypCd(m_displayManager.GetStrCode(DisplayManager.EDISPLAY_TYPE.EDISPLAY_TYPE_01_EVENT_DETAIL, false));
                }
                m_displayManager.Click(getActivity(), adminResultData, null);
                isHandled = true;
            }
            return isHandled;
        }
    }

    /**
     * Gesture progress kept by SwipeGestureDetector. onDown sets TOUCHDOWN, and a flip sets
     * TOUCHDRAG to block further flips in the same gesture.
     */
    public enum ETOUCH_STATE{
        ETOUCH_STATE_00_NONE,
        ETOUCH_STATE_01_TOUCHDOWN,
        ETOUCH_STATE_02_TOUCHDRAG,
        ETOUCH_STATE_03_TOUCHUP
    }

    public LoadBannerFragment() {

    }

    /**
     * Made without a Looper, so it is bound to the thread that builds the fragment. The Timer
     * thread's message therefore runs nextAutoBanner on that thread, not on the Timer thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            nextAutoBanner( getNextIndex() );
        }
    };

    /**
     * Marks the banner as viewed first, so getBanner and nextAutoBanner report it only once per
     * result set. It then sends its two identifiers with the given calling service number, if the
     * display manager still exists.
     */
    public void viewCountCheck(String calling_service_num, int index){
        mIsView[index] = true;
        if( index >= mAdminResultDataList.size() ){
            return;
        }
        AdminResultData adminResultData = mAdminResultDataList.get(index);
        TotalBannerRequest data = new TotalBannerRequest();
        data.setBnrKndMngNo( adminResultData.getBnrKndMngNo() );
        data.setBlthSno( adminResultData.getBlthSno() );

        if( m_displayManager != null ){
            m_displayManager.ViewCountCheck(data, calling_service_num);
        }
    }

    /**
     * Used by swipes and arrow buttons, after the flipper has already been moved. The image goes
     * into the next toggled slot, and on success or failure next() restarts the 3-second
     * countdown, so manual moves delay the auto-rotation.
     */
    private void getBanner(final int index){
        if( index < 0 ){
            return;
        }
        try {
            // The index check keeps a stale index away from a shorter mIsView array.
            if( (index < mIsView.length) && !mIsView[index] ) {//아직 조회되지 없다면
                viewCountCheck("A0053", index);
            }
            final ImageView imageView = getImageView();
            // Reads mAdminResultDataList.get(mIndex), not the index argument; the callers pass the
            // value getNextIndex or getPrevIndex has just stored in mIndex.
            mTGlideLoader.loadImageWithListener(LoadBannerFragment.this.getContext(),
                    mAdminResultDataList.get(mIndex).getImgPath(),
                    imageView, new TmoneyGlideLoader.TGlideLoaderListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {
                            imageView.setVisibility(View.INVISIBLE);
                            // On failure the toggled slot is hidden and the fallback image shows
                            // through.
                            ivDefaultBanner.setVisibility(View.VISIBLE);
                            next();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            imageView.setVisibility(View.VISIBLE);
                            ivDefaultBanner.setVisibility(View.INVISIBLE);
                            next();
                        }
                    });

        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * Auto-rotation step. The image is loaded into the hidden slot first, and the flipper moves
     * only after a successful load, so a slot is never revealed blank. The first banner comes here
     * from onReceivedTotalResult, and later ones come from mHandler.
     */
    private void nextAutoBanner(final int index ){
        if( index < 0 ){
            return;
        }

        if( (index >= 0) && (index < mIsView.length) && !mIsView[index] ) {//아직 조회되지 없다면
            viewCountCheck("A0053", index);
        }

        final ImageView imageView = getImageView();
        // Like getBanner, the URL comes from mIndex, which the caller has already set to the index
        // passed in.
        mTGlideLoader.loadImageWithListener(LoadBannerFragment.this.getContext(),
                mAdminResultDataList.get(mIndex).getImgPath(),
                imageView, new TmoneyGlideLoader.TGlideLoaderListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // The timer is scheduled again even on failure, so a broken image does not
                        // stop the rotation.
                        next();
                        if (eDisplayFrom == DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER) {
                            // The placeholder matches the display source: the loading image for
                            // event banners, the default top banner for the others.
                            imageView.setImageResource(R.drawable.bg_loading);
                        } else {
                            imageView.setImageResource(R.drawable.top_banner_default);
                        }
                        // Steps the slot back so the next load goes into the same hidden view.
                        getImageView();
                        // The flipper is not moved here, so the banner that is showing stays
                        // visible while the failed slot holds the placeholder.
                        setNextViewFlipperAnimation();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        imageView.setVisibility(View.VISIBLE);
                        ivDefaultBanner.setVisibility(View.INVISIBLE);
                        next();
                        setNextViewFlipperAnimation();
                        // The in-animation set on the line above ends by calling bannerChanged,
                        // which moves the selected indicator dot to mIndex.
                        vfBanner.showNext();
                    }
                });
    }

    /**
     * Cancels any pending countdown before scheduling a new one, so there is at most one countdown
     * at a time. With one banner or a destroyed display manager it only cancels.
     */
    private void next(){
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
        // A null list throws here. The callers reach this point only after a list exists, from the
        // load callbacks, onResume and startTimer.
        if( mAdminResultDataList.size() > 1 && m_displayManager != null ) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so it only posts an empty message;
                    // the view work happens in mHandler.
                    Message msg = Message.obtain();
                    mHandler.sendMessage(msg);
                }
            };
            mTimer = new Timer();
            mTimer.schedule(mTimerTask, 3000L);
        }
    }

    /**
     * Moves mIndex forward with wrap-around and returns it. With 3 banners and mIndex 2, it goes
     * to 3, which is not below the size, so it returns 0. With no list it returns -1 and leaves
     * mIndex as it is.
     */
    private int getNextIndex(){
        if( mAdminResultDataList != null ){
            if( ++mIndex < mAdminResultDataList.size() ){
                return mIndex;
            } else {
                return mIndex = 0;
            }
        }
        return -1;
    }

    /**
     * Moves mIndex back with wrap-around. With 3 banners and mIndex 0, it goes to -1 and then to
     * size-1 = 2. With no list it returns -1, which the loaders treat as "do nothing".
     */
    private int getPrevIndex(){
        if( mAdminResultDataList != null ){
            if( --mIndex >= 0 ){
                return mIndex;
            } else {
                return mIndex = mAdminResultDataList.size() - 1;
            }
        }
        return -1;
    }

    /**
     * Draws an opaque rounded rectangle with the given corner radius. SRC_IN then keeps the source
     * bitmap's pixels only inside that shape, so the corners end up transparent in a new ARGB_8888
     * bitmap.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        float roundPx = pixels;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    @Override
    public void onClick(View v) {
        // No view id is handled, so clicks on vfBanner do nothing here; banner clicks go through
        // onSingleTapUp instead.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);
        // This fragment is the listener, so banner lists requested through this AdminInterface
        // come back to onReceivedTotalResult.
        mAdminInterface = new AdminInterface(getActivity().getApplicationContext());
        mAdminInterface.setOnAdminTotalInterfaceListener(this);

        // The host activity decides the source: FromLifeActivity gets event banners, the six
        // prepaid input and choice screens get non-discount banners, and every other host gets
        // charge banners.
        if( getActivity() instanceof FromLifeActivity ){
            eDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER;
        }
        else if( (getActivity() instanceof LoadGiftInputActivity) ||
                (getActivity() instanceof LoadGiftChoiceActivity) ||
                (getActivity() instanceof LoadTMileageInputActivity) ||
                (getActivity() instanceof LoadTCoinInputActivity) ||
                (getActivity() instanceof LoadHandphoneInputActivity) ||
                (getActivity() instanceof LoadTpayInputActivity) ){
            eDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_28_NON_DISCOUNT_BANNER;
        } else {
            eDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_03_CHARGE_BANNER;
        }

        mTGlideLoader = new TmoneyGlideLoader();
        // Uses the application context, so the manager does not hold the activity. It shares
        // mAdminInterface with this fragment.
        m_displayManager = new DisplayManager( getActivity().getApplicationContext(), eDisplayFrom, mAdminInterface );
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.load_banner_fragment, container, false);
        ivDefaultBanner = (ImageView) rootView.findViewById(R.id.iv_default_banner);
        vfBanner = (ViewFlipper) rootView.findViewById(R.id.vf_banner);
        vfBanner.setOnClickListener(this);
        vfBanner.setOnTouchListener(new View.OnTouchListener() {

            // Returns false so the flipper still gets the event for its own handling after the
            // gesture detector has seen it.
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });
        vgIndicator = (ViewGroup) rootView.findViewById(R.id.vg_indicator);

        // onCreate always sets eDisplayFrom, so this branch gives the flipper a fixed size from
        // the screen width.
        if( eDisplayFrom != null ) {
            int display_width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = 0;
            if( eDisplayFrom == DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER ) {
                // Keeps a 900:400 shape for event banners. Example: a width of 1080 px gives 1080
                // * 0.444 = 480 px.
                height = (int) (display_width * (400.0f / 900.0f));
            } else {
                // Keeps an 880:220 (4:1) shape for other banners. Example: a width of 1080 px
                // gives 270 px.
                height = (int) (display_width * (220.0f / 880.0f));
            }
            // Exactly two slots, alternated by getImageView, so one can be loaded while the other
            // is on screen.
            mImageView = new ImageView[2];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( display_width, height ) ;
            for (int i = 0; i < mImageView.length; i++) {
                mImageView[i] = new ImageView(getActivity());

                try{
                    mImageView[i].setBackground(null);
                } catch (Exception e) {
                    LogHelper.e(TAG, "[E] background image set");
                } catch (Error error){
                    LogHelper.e("LoadBannerFragment", "[E] backgroun image set error");
                }
                mImageView[i].setAdjustViewBounds(true);
                mImageView[i].setLayoutParams(layoutParams);
                mImageView[i].setScaleType(ImageView.ScaleType.FIT_XY);
                vfBanner.addView(mImageView[i]);
            }

            ivDefaultBanner.setImageResource(R.drawable.bg_loading);
            ivDefaultBanner.setMaxHeight(height);
            ivDefaultBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            layout_root = (FrameLayout) rootView.findViewById(R.id.layout_root);
            // Runs once after the first layout pass to make the fallback image as tall as the
            // laid-out root, then removes itself so later layouts do not resize it again.
            layout_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int final_height = layout_root.getHeight();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, final_height);
                    ivDefaultBanner.setLayoutParams(layoutParams);
                    layout_root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(display_width, height, Gravity.CENTER_HORIZONTAL| Gravity.TOP);
            if (vfBanner != null) {
                vfBanner.setLayoutParams(layoutParams1);
            }
        } else {
            // Without a display source, the two slots fill the width and wrap their content
            // height, with no FIT_XY scaling.
            mImageView = new ImageView[2];
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) ;
            for (int i = 0; i < mImageView.length; i++) {
                mImageView[i] = new ImageView(getActivity());

                try{
                    mImageView[i].setBackground(null);
                } catch (Exception e) {
                    LogHelper.e(TAG, "[E] background image set");
                } catch (Error error){
                    LogHelper.e("LoadBannerFragment", "[E] backgroun image set error");
                }
                mImageView[i].setAdjustViewBounds(true);
                mImageView[i].setLayoutParams(layoutParams);
                vfBanner.addView(mImageView[i]);
            }
        }

        // Replaces the loading image set above with the default top banner for every source except
        // event banners.
        ivDefaultBanner.setImageResource(eDisplayFrom == DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER ? R.drawable.bg_loading : R.drawable.top_banner_default);
        rl_btn_arrow = (RelativeLayout) rootView.findViewById(R.id.rl_btn_arrow);

        Button btn_left_arrow = (Button) rootView.findViewById(R.id.btn_left_arrow);
        // Arrow buttons repeat the swipe actions. They are shown only on MainActivity when there
        // is more than one banner.
        btn_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPreviousViewFlipperAnimation();
                vfBanner.showPrevious();
                getBanner(getPrevIndex());
            }
        });

        Button btn_right_arrow = (Button) rootView.findViewById(R.id.btn_right_arrow);
        btn_right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextViewFlipperAnimation();
                vfBanner.showNext();
                getBanner(getNextIndex());
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( m_displayManager != null ){
            m_displayManager.Destroy();
            m_displayManager = null;
        }
        stopTimer();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume(){
        super.onResume();
        // For non-event sources, restarts the 3-second rotation when the fragment returns and a
        // banner is already shown. Event banners depend on startTimer instead.
        if( eDisplayFrom != DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER ) {
            if (mAdminResultDataList != null && mAdminResultDataList.size() > 0 && mIndex >= 0) {
                next();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Created here and not in onCreateView, so touches that come before this point would reach
        // a null detector.
        mGestureDetector = new GestureDetector(getActivity(), new SwipeGestureDetector());

        String method_from = getActivity().getIntent().getStringExtra("load_method_from");

        // Only the charge source requests banners on its own here. The display type is 16, or from
        // the plate tab it is 36 for LoadMyInfoActivity and 37 for other hosts. TextUtils.equals
        // accepts a missing extra.
        if( eDisplayFrom == DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_03_CHARGE_BANNER ){
            String display_type = "16";
            if( TextUtils.equals(method_from, "load_method_from_plate") ){
                //플레이트탭에서 진입한 경우
                if( getActivity() instanceof LoadMyInfoActivity) {
                    display_type = "36";
                } else {
                    display_type = "37";
                }
            }
            mAdminInterface.requestTotalBanner(display_type);
        }
    }

    /**
     * Rebuilds one unselected dot per banner. For a count of 0 or 1 it leaves the indicator group
     * untouched.
     */
    private void initIndicator( int count ){
        if( count > 1 ) {
            vgIndicator.removeAllViews();
            mIndicatorImageView = new ImageView[count];
            for (int i = 0; i < mIndicatorImageView.length; i++) {
                mIndicatorImageView[i] = new ImageView(getActivity());
                mIndicatorImageView[i].setImageResource(R.drawable.event_guide_circle_n);
                vgIndicator.addView(mIndicatorImageView[i]);
            }
        }
    }

    /**
     * Created in onCreate before DisplayManager, which receives it.
     */
    private AdminInterface mAdminInterface;
    private FrameLayout layout_root;

    private void setNextViewFlipperAnimation(){
        setViewFlipperAnimation( R.anim.banner_next_in, R.anim.banner_next_out );
    }

    private void setPreviousViewFlipperAnimation(){
        setViewFlipperAnimation( R.anim.banner_prev_in, R.anim.banner_prev_out );
    }

    /**
     * setAnimateFirstView(false) stops the first child from animating in when it is first shown.
     * The in-animation's end calls bannerChanged, so the dots change only after the slide
     * finishes.
     */
    private void setViewFlipperAnimation( int int_anim, int out_anim ){
        try{
            vfBanner.setAnimateFirstView(false);
            Animation in = AnimationUtils.loadAnimation(getActivity(), int_anim);
            in.setAnimationListener( new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bannerChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            vfBanner.setInAnimation(in);
            vfBanner.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), out_anim));
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * Selects the dot whose position equals mIndex. It does nothing when there are fewer than two
     * dots.
     */
    private void bannerChanged() {
        if( (mIndicatorImageView != null) && (mIndicatorImageView.length > 1) ) {
            for (int i = 0; i < mIndicatorImageView.length; i++) {
                if (i == mIndex) {
                    mIndicatorImageView[i].setImageResource(R.drawable.event_guide_circle_s);
                } else {
                    mIndicatorImageView[i].setImageResource(R.drawable.event_guide_circle_n);
                }
            }
        }
    }

    /**
     * Joins each item's result list into one flat list. A null result, an empty item list or an
     * empty join keeps whatever was shown before.
     */
    @Override
    public void onReceivedTotalResult(TotalBannerResult result) {
        if( result == null ){
            return;
        }
        ArrayList<AdminResultData> mAdminResultDataList1 = result.getItemList();
        ArrayList<AdminResultData> mAdminResultDataList2 = new ArrayList<AdminResultData>();
        if(mAdminResultDataList1 != null && mAdminResultDataList1.size() > 0) {
            for (int i = 0; i < mAdminResultDataList1.size(); i++) {
                mAdminResultDataList2.addAll(mAdminResultDataList1.get(i).getResultList());
            }
            if(mAdminResultDataList2.size() > 0) {

                mAdminResultDataList = mAdminResultDataList2;
                // Arrows appear only on MainActivity with two or more banners, since swiping is
                // turned off there.
                if( getActivity() instanceof MainActivity ){
                    if( mAdminResultDataList.size() > 1 ){
                        rl_btn_arrow.setVisibility(View.VISIBLE);
                    } else {
                        rl_btn_arrow.setVisibility(View.GONE);
                    }
                } else {
                    rl_btn_arrow.setVisibility(View.GONE);
                }

                initIndicator( mAdminResultDataList.size() );
                // A new array means that every banner in the new set is counted again the first
                // time it appears.
                mIsView = new boolean[mAdminResultDataList.size()];
                mIndex = -1;
                // Starts at index 0: mIndex is set back to -1 and pre-incremented, so the argument
                // and mIndex are both 0 when the first image loads.
                nextAutoBanner(++mIndex);
                bannerChanged();
            }
        }
    }

    /**
     * Public way to restart the rotation. It works only once a list exists and a banner has been
     * shown.
     */
    public void startTimer(){
        if( (mAdminResultDataList != null) && (mIndex >= 0) ) {
            next();
        }
    }

    /**
     * Cancels only the Timer. A message already posted to mHandler can still run one more step.
     */
    public void stopTimer(){
        try {
            if (mTimer != null) {
                mTimer.cancel();
            }
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    @Override
    public void onReceivedTotalError(int errCode, String errMsg) {

    }

    /**
     * Flips between slots 0 and 1 on every call. So a call with the result thrown away, as in the
     * load-failure path, steps the slot back to the previous one.
     */
    private ImageView getImageView() {
        if( mImageViewPosition == 1 ){
            mImageViewPosition = 0;
        }  else {
            mImageViewPosition = 1;
        }

        return mImageView[mImageViewPosition];
    }

    /**
     * Stops the countdown while hidden, except for event banners, which are left to stopTimer.
     */
    @Override
    public void onPause() {
        super.onPause();
        if( eDisplayFrom != DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_12_EVENT_BANNER ) {
            try {
                if (mTimer != null) {
                    mTimer.cancel();
                }
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
        }
    }
}
