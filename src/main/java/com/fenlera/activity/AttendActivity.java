/*
 * Runs a monthly attendance-check screen. On creation it builds a calendar grid for the current
 * month and asks the server which days are already checked. It then places an animated stamp over
 * today's cell, which the user taps to check in. Inquiry and check-in replies come back through
 * the listener methods: these fill listPointedDate beside listDate, pick the stamp image, and open
 * either a native-ad dialog or a result dialog. Each resume loads two native ads, and if the lower
 * one fails a server banner is shown in imgBanner instead. A rolling banner fragment's timer
 * pauses on pause and when scrolled past half its height, and a toggle mirrors the stored
 * attendance push flag.
 */
package com.fenlera.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.soldarix.utils.DateUtil;
import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.constants.ServerConstants;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.content.instance.AttendInterface;
import com.fenlera.dialog.AttendResultDialog;
import com.fenlera.dialog.BuzzAdDialog;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dialog.TmoneySettingDialog;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.AttendAskData;
import com.fenlera.dto.AttendAskResult;
import com.fenlera.dto.AttendImgData;
import com.fenlera.dto.AttendInquiryRequestData;
import com.fenlera.dto.AttendInquiryResult;
import com.fenlera.dto.AttendPointData;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.dto.TotalBannerRequest;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.fragment.RollingBannerFragment;
import com.fenlera.fragment.listener.OnTotalBannerListener;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.MemberObserve;
import com.fenlera.svc.attendance.GridDateAdapter;
import com.fenlera.view.ExpandableGridView;
import com.fenlera.view.ImageViewLoader;
import com.fenlera.view.ObservableScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 출석체크
 *
 */
public class AttendActivity extends TmoneyActivity implements AttendInterface.OnAttendInquiryInterfaceListener,
        View.OnClickListener, AttendInterface.OnAttendanceAskInterfaceListener, ObservableScrollView.ScrollListner {

    private static String TAG = "AttendActivity";

    /**
     * Set in onCreate and refilled from the activity if found null before a result dialog is
     * built, so dialogs always get a non-null context.
     */
    private Context mContext;

    // 자식 레이아웃
    private ExpandableGridView gridDate, gridDay;

    /**
     * Rebuilt by setAdapter after every inquiry reply; onReceivedAttendAsk calls changeStampImage
     * on it, so a check-in reply must not arrive before the inquiry reply has created it.
     */
    private GridDateAdapter dateAdapter;
    /**
     * listDate holds one string per calendar cell: "" for padding cells and unpadded day numbers
     * ("1".."31") for real days; listDay holds the weekday labels read from a string array
     * resource.
     */
    private ArrayList<String> listDate, listDay;
    /**
     * Kept index-for-index with listDate: entry i is the check point for cell i, or "N" when that
     * cell has no attendance record.
     */
    private ArrayList<String> listPointedDate;
    /**
     * Today's year, month and day as zero-padded strings ("yyyy", "MM", "dd"), set once in
     * setCalendarDate and joined to form the yyyyMM and yyyyMMdd request dates.
     */
    private String strYear, strMonth, strDate;

    private ImageView btnStamp;
    /**
     * Guards against a second check-in request while one is pending; set on stamp tap and cleared
     * by both the success and error replies.
     */
    private boolean isStampClick = false;

    // 중간 이미지
    private ImageView imageTop, imageMiddle, imageBottom, imgBanner;

    /**
     * Created in onCreate, but the banner listener also creates it lazily if it is still null when
     * an image load is asked for.
     */
    private ImageViewLoader mImgViewLoader = null;

    // 매니저
    private AttendInterface attendInterface;
    private AdminInterface mAdminInterface;
    private DisplayManager mDisplayManager = null;

    private RelativeLayout relativeCalenderLayout;

    private FragmentManager fragmentManager;

    private TmoneyData mTmoneyData;
    private SettingsData mSettingData;

    /**
     * Passed to DisplayManager in onCreate to tell it which screen the banner views and clicks
     * come from.
     */
    private DisplayManager.EDISPLAY_FROM mDisplayFrom = DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_25_ATTEND_LINE_BANNER;

    // 다이얼로그
    private AttendResultDialog resultDialog = null;
    private BuzzAdDialog buzzAdDialog = null;

    private TmoneyDialog errorDialog;
    private TmoneyProgressDialog progressDialog;
    private TmoneySettingDialog mTmoneySettingDialog;
    private TmoneyDialog mTmoneyDialog;

    private AnimationDrawable stampAnimation;

    /**
     * Attendance records from the last inquiry reply; onReceivedAttendAsk reads its final element
     * as the previous check-in.
     */
    private ArrayList<AttendPointData> listInquiry;

    /**
     * Set when an inquiry record's day equals today; setAdapter then opens the result dialog at
     * once instead of waiting for a stamp tap.
     */
    private boolean todayDone = false;
    /**
     * Set in onDestroy and checked by every native-ad callback, so an ad arriving after the screen
     * is gone does not touch its views or open a dialog.
     */
    private boolean isDestroy = false;

    private RollingBannerFragment mRollingBannerFragment;
    /**
     * True while the rolling banner's timer should run; onResume restarts the timer only when this
     * is set, and onScrollChanged flips it as the banner scrolls in and out.
     */
    private boolean mIsRolling = false;

    // 버즈빌
    private RelativeLayout layoutBenefit;
    private TextView txtAdTitle;
    private TextView txtAdContents;
    private TextView txtBenefit;
    private ImageView imgAdIcon;
    private NativeAdLoader nativeAdLoader;
    private NativeAdView nativeAdView;
    private MediaView mediaView;
    private View ctaView;

    // 버즈빌
    private LinearLayout layoutBenefitTop;
    private TextView txtAdTitleTop;
    private TextView txtAdContentsTop;
    private TextView txtBenefitTop;
    private ImageView imgAdIconTop;
    /**
     * Loader for the upper ad slot; it and the two loaders below are only created at the end of
     * onCreate, before onResume first calls requestAd.
     */
    private NativeAdLoader nativeBannerAdLoaderTop;
    private NativeAdView nativeAdViewTop;
    private NativeAdLoader nativeBannerAdLoader;
    private MediaView mediaViewTop;
    private View ctaViewTop;


    private ToggleButton toggleAttend;

    private ObservableScrollView svGroup;

    // 클릭 이벤트
    private View.OnClickListener dialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shared by both error dialogs: closing the dialog also closes the screen, because the
            // calendar cannot be used without a server reply.
            errorDialog.dismiss();
            finish();
        }
    };

    /**
     * Sets the toggle from the stored attendance push flag; only the exact value "Y" checks it, so
     * null or any other value leaves it unchecked.
     */
    private void changeToogle() {
        if ("Y".equals(mTmoneyData.getStrAttendPush())) {
            toggleAttend.setChecked(true);
        } else {
            toggleAttend.setChecked(false);
        }
    }

    private void checkViewCount() {
    }

    /**
     * Bridges banner callbacks to DisplayManager and the image loader. Its click handler opens the
     * banner held in the data field, which is filled when the banner list arrives.
     */
    private OnTotalBannerListener mOnTotalBannerListener = new OnTotalBannerListener() {
        @Override
        public boolean getIsVisibleItem(int position) {
            return false;
        }

        @Override
        public void onCheckViewCount(String bnrKndMngNo, String blthSno) {
            // Reports one banner view to DisplayManager with the banner's kind and serial numbers;
            // "A0053" is passed through unchanged.
            TotalBannerRequest request = new TotalBannerRequest();
            request.setBnrKndMngNo(bnrKndMngNo);
            request.setBlthSno(blthSno);

            mDisplayManager.ViewCountCheck(request, "A0053");
        }

        @Override
        public void onClick(View v) {
            // Before any banner list has arrived, data is null and a tap on the banner does
            // nothing.
            if (data != null) {
                mDisplayManager.Click(AttendActivity.this, data, null);
            }
        }

        @Override
        public void onImageLoad(String strUrl, ImageView iv, int defaultImg) {
            // Uses the application context so the loader does not keep a reference to this
            // activity.
            if (mImgViewLoader == null)
                mImgViewLoader = new ImageViewLoader(AttendActivity.this.getApplicationContext());

            mImgViewLoader.DisplayImage(strUrl, iv, 1, defaultImg);
        }
    };

    /**
     * Receives the server banner list requested as a fallback when the lower native ad fails to
     * load.
     */
    private AdminInterface.OnAdminTotalInterfaceListener mTotalBannerListener = new AdminInterface.OnAdminTotalInterfaceListener() {

        @Override
        public void onReceivedTotalError(int errorCode, String errorMsg) {
            LogHelper.e(TAG, "get TotalBanner FAILED : " + errorCode + ", msg : " + errorMsg);
        }

        @Override
        public void onReceivedTotalResult(TotalBannerResult bannerResult) {
            LogHelper.i(TAG, "get TotalBanner Success");
            // Made visible first and hidden again below only when the reply carries no items.
            imgBanner.setVisibility(View.VISIBLE);

            ArrayList<AdminResultData> listData = bannerResult.getItemList();
            if (listData != null && listData.size() > 0) {
                // myComparator orders groups by descending modulSrsq, so the group with the
                // largest number is visited first.
                Collections.sort(listData, myComparator);

                // Every item in every group is loaded into the same imgBanner and stored in data,
                // so after the loop both hold the last item visited, and a view count is reported
                // for each item.
                for (int n = 0; n < listData.size(); n++) {
                    ArrayList<AdminResultData> arrayList = listData.get(n).getResultList();
                    for (int i = 0; i < arrayList.size(); i++) {
                        String strUrl = arrayList.get(i).getImgPath();
                        data = arrayList.get(i);
                        mOnTotalBannerListener.onImageLoad(strUrl, imgBanner, R.drawable.img_event_list_loading_02);
                        mOnTotalBannerListener.onCheckViewCount(arrayList.get(i).getBnrKndMngNo(), arrayList.get(i).getBlthSno());
                    }
                }
            } else {
                imgBanner.setVisibility(View.GONE);
            }
        }
    };

    /**
     * The banner opened by a tap on imgBanner; written by the banner list reply and read by
     * mOnTotalBannerListener.onClick.
     */
    private AdminResultData data;

    /**
     * Sorts by modulSrsq parsed as an int, largest first: for values 3 and 1, outbox=3 gives -1,
     * so 3 is placed ahead. A non-numeric value makes parseInt throw NumberFormatException.
     */
    private static final Comparator<AdminResultData> myComparator = (outbox, inbox) -> {

        if (Integer.parseInt(outbox.getModulSrsq()) < Integer.parseInt(inbox.getModulSrsq())) {
            return 1;
        } else if (Integer.parseInt(outbox.getModulSrsq()) == Integer.parseInt(inbox.getModulSrsq())) {
            return 0;
        } else {
            return -1;
        }
    };

    /**
     * Starts both native ad loads at once. They report back independently, so the top and lower
     * slots may fill in either order. A failed lower ad switches that slot to a server banner.
     */
    private void requestAd() {

        nativeBannerAdLoaderTop.loadAd(new NativeAdLoader.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {

                LogHelper.e(TAG, "BenefitTop Load Success");
                // The load can finish after onDestroy; returning here keeps the callback away from
                // released views.
                if (isDestroy) {

                    return;
                }
                layoutBenefitTop.setVisibility(View.VISIBLE);
                showNativeAdTop(nativeAd);
            }

            @Override
            public void onLoadError(AdError adError) {
                LogHelper.e(TAG, "BenefitTop Load Failed : " + adError);
                layoutBenefitTop.setVisibility(View.GONE);
            }
        });

        nativeBannerAdLoader.loadAd(new NativeAdLoader.OnAdLoadedListener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                LogHelper.e(TAG, "Benefit Load Success");
                if (isDestroy) {
                    return;
                }
                layoutBenefit.setVisibility(View.VISIBLE);
                showNativeAd(nativeAd);
            }

            @Override
            public void onLoadError(AdError adError) {
                LogHelper.e(TAG, "Benefit Load Failed : " + adError);
                layoutBenefit.setVisibility(View.GONE);
                // Fallback path: the lower ad slot is hidden and a server banner list is requested
                // for imgBanner; its reply goes to mTotalBannerListener.
                mAdminInterface.setOnAdminTotalInterfaceListener(mTotalBannerListener);
                mAdminInterface.requestTotalBanner("5");
            }
        });
    }

    /**
     * Fills listDay with weekday labels and listDate with one cell per grid position for the
     * current month. Leading blanks align day 1 to its weekday, and trailing blanks complete the
     * last row of seven. Called once from onCreate, after both lists are created.
     */
    private void setCalendarDate() {

        Calendar mCal = Calendar.getInstance();
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Locale.KOREA fixes the digits and format; each pattern yields a zero-padded number, e.g.
        // "03" for March.
        SimpleDateFormat CurYearFormat = new SimpleDateFormat("yyyy", Locale.KOREA);
        SimpleDateFormat CurMonthFormat = new SimpleDateFormat("MM", Locale.KOREA);
        SimpleDateFormat CurDayFormat = new SimpleDateFormat("dd", Locale.KOREA);

        // Moves the calendar to day 1 of the current month; Calendar months count from 0, hence
        // the minus one.
        mCal.set(Integer.parseInt(CurYearFormat.format(date)), Integer.parseInt(CurMonthFormat.format(date)) - 1, 1);
        strYear = CurYearFormat.format(date);
        strMonth = CurMonthFormat.format(date);
        strDate = CurDayFormat.format(date);

        // listDay gets as many labels as the array holds; the grid reads position 0 as the first
        // column.
        String[] strDay = getResources().getStringArray(R.array.appendace_array_day);
        for (int i = 0; i < strDay.length; i++) {
            listDay.add(i, strDay[i]);
        }

        // DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday (4) gets three blank
        // cells before "1".
        int dayNum = mCal.get(Calendar.DAY_OF_WEEK);
        for (int i = 1; i < dayNum; i++) {
            listDate.add("");
        }

        mCal.set(Calendar.MONTH, mCal.get(Calendar.MONTH));

        // getActualMaximum gives the month's real length, so February gets 28 or 29 cells.
        for (int i = 0; i < mCal.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
            listDate.add("" + (i + 1));
        }

        // With 3 blanks and 31 days the list has 34 cells; 34 % 7 = 6 gives remain = 1, making 35.
        // When the size is already a multiple of seven, remain is 7 and nothing is added.
        int remain = 7 - (listDate.size() % 7);

        if (remain != 7) {
            for (int i = 0; i < remain; i++) {
                listDate.add("");
            }
        }
    }

    /**
     * Runs from the toggle's click listener, after Android has already flipped the checked state.
     * The new state is sent to the server as the use-agree value, and the toggle is put back to
     * its old state. The success reply then sets it from the stored flag through changeToogle.
     */
    private void settingAttend() {
        MemberInfoRequestData data = new MemberInfoRequestData();
        data.setAgree_dvs("ATTEND");
        // isChecked here is the state the user just chose, e.g. tapping an unchecked toggle sends
        // "Y".
        data.setUse_agree_yn(toggleAttend.isChecked() ? "Y" : "N");

        // Reverting right away means that, on failure, the toggle still shows the old setting
        // while the toast explains the error.
        toggleAttend.setChecked(!toggleAttend.isChecked());

        /** RxJava */
        MemberObserve.getInstance().modifyAgreeList(data)
                .doOnError(throwable -> {
                    TEtc.getInstance().ToastShow(AttendActivity.this, getString(R.string.toast_msg_err_update_setting));
                })
                .doOnSubscribe(disposable -> {

                })
                .subscribe(memberInfoResult -> {
                    LogHelper.i(TAG, "Attend Request Success");
                    // Sets the toggle again from the stored attendance push flag, now that the
                    // server has accepted the change.
                    changeToogle();
                });
    }

    /***
     * Show NativeAd for Benefit
     * @param nativeAd
     */
    private void showNativeAd(NativeAd nativeAd) {
        Ad ad = nativeAd.getAd();

        mediaView.setCreative(ad.getCreative());

        txtAdTitle.setText(ad.getTitle());
        txtAdContents.setText(ad.getDescription());

        TmoneyGlideLoader tmoneyGlideLoader = new TmoneyGlideLoader();
        tmoneyGlideLoader.loadImageIntoView(this, ad.getIconUrl(), imgAdIcon);

        String ctaText;
        // A positive reward is formatted into the button text and followed by the ad's
        // call-to-action; zero or less shows the already-done text instead.
        if (ad.getReward() > 0) {
            ctaText = getString(R.string.str_buzzad_result_dialog_ok, String.valueOf(ad.getReward()));
            ctaText += " " + ad.getCallToAction();
        } else ctaText = getString(R.string.str_buzzad_result_dialog_already_done);
        txtBenefit.setText(ctaText);

        // Only these four views are registered as clickable; the icon and the benefit text view
        // itself are not in the list.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ctaView);
        clickableViews.add(mediaView);
        clickableViews.add(txtAdTitle);
        clickableViews.add(txtAdContents);
        nativeAdView.setClickableViews(clickableViews);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setNativeAd(nativeAd);
    }

    /***
     * Show NativeAd for Benefit
     * @param nativeAd
     */
    private void showNativeAdTop(NativeAd nativeAd) {
        // Same steps as showNativeAd, applied to the upper ad slot's views.
        Ad ad = nativeAd.getAd();

        mediaViewTop.setCreative(ad.getCreative());

        txtAdTitleTop.setText(ad.getTitle());
        txtAdContentsTop.setText(ad.getDescription());

        TmoneyGlideLoader tmoneyGlideLoader = new TmoneyGlideLoader();
        tmoneyGlideLoader.loadImageIntoView(this, ad.getIconUrl(), imgAdIconTop);

        String ctaText;
        if (ad.getReward() > 0) {
            ctaText = getString(R.string.str_buzzad_result_dialog_ok, String.valueOf(ad.getReward()));
            ctaText += " " + ad.getCallToAction();
        } else ctaText = getString(R.string.str_buzzad_result_dialog_already_done);
        txtBenefitTop.setText(ctaText);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(ctaViewTop);
        clickableViews.add(mediaViewTop);
        clickableViews.add(txtAdTitleTop);
        clickableViews.add(txtAdContentsTop);
        nativeAdViewTop.setClickableViews(clickableViews);
        nativeAdViewTop.setMediaView(mediaViewTop);
        nativeAdViewTop.setNativeAd(nativeAd);
    }

    /**
     * Handles taps on imgBanner and on the stamp. The stamp sends a check-in for today's date, and
     * its reply arrives in onReceivedAttendAsk or onReceivedAttendAskError.
     */
    @Override
    public void onClick(View view) {

        // 배너 클릭
        if (view == imgBanner) {
            LogHelper.i(TAG, "TotalBanner Click");
            mOnTotalBannerListener.onClick(view);
        }
        // 출석체크 스탬프
        else if (view == btnStamp) {
            // Ignores taps until the previous request has been answered; both reply methods reset
            // the flag.
            if (!isStampClick) {
                isStampClick = true;

                if (progressDialog == null) {
                    progressDialog = new TmoneyProgressDialog(AttendActivity.this);
                }
                progressDialog.show();

                // A fresh interface is built per request, with this activity as context and as
                // both reply listeners.
                attendInterface = new AttendInterface(AttendActivity.this, AttendActivity.this, AttendActivity.this);
                AttendInquiryRequestData askData = new AttendInquiryRequestData();
                // The check date is today in yyyyMMdd form, e.g. "2" digits of month and day
                // padded, such as year + "07" + "05".
                askData.setCheckDt(strYear + strMonth + strDate);
                attendInterface.requestAttendanceAsk(askData);
            }
        }
    }

    /**
     * Sets up views, the rolling banner, the push toggle and the calendar, then sends the month's
     * attendance inquiry. btnStamp and the date lists must exist before that inquiry, because its
     * reply writes to both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_activity);

        mContext = this;

        mAdminInterface = new AdminInterface(getApplicationContext());

        mImgViewLoader = new ImageViewLoader(this);

        fragmentManager = getSupportFragmentManager();

        mTmoneyData = TmoneyData.getInstance(this);
        mSettingData = SettingsData.getInstance(this);

        mDisplayManager = new DisplayManager(this, mDisplayFrom, mAdminInterface);

        // 레이아웃 초기화
        relativeCalenderLayout = (RelativeLayout) findViewById(R.id.relative_calendaer_layout);


        // 버즈빌
        layoutBenefit = (RelativeLayout) findViewById(R.id.layout_buzz_benefit);
        txtAdTitle = (TextView) findViewById(R.id.ad_title_text);
        txtAdContents = (TextView) findViewById(R.id.ad_description_text);
        txtBenefit = (TextView) findViewById(R.id.btn_buzz_benefit);
        ctaView = findViewById(R.id.layout_cta);
        nativeAdView = (NativeAdView) findViewById(R.id.native_ad_view);
        mediaView = (MediaView) findViewById(R.id.ad_media_view);


        // 버즈빌 Top
        nativeAdViewTop = (NativeAdView) findViewById(R.id.native_ad_view_top);
        layoutBenefitTop = (LinearLayout) findViewById(R.id.layout_buzz_benefit_top);
        txtAdTitleTop = (TextView) findViewById(R.id.ad_title_text_top);
        txtAdContentsTop = (TextView) findViewById(R.id.ad_description_text_top);
        txtBenefitTop = (TextView) findViewById(R.id.btn_buzz_benefit_top);
        ctaViewTop = findViewById(R.id.layout_cta_top);
        mediaViewTop = (MediaView) findViewById(R.id.ad_media_view_top);
        imgAdIconTop = (ImageView) findViewById(R.id.ad_icon_image_top);


        imageTop = (ImageView) findViewById(R.id.img_top);
        imageMiddle = (ImageView) findViewById(R.id.img_middle);
        imageBottom = (ImageView) findViewById(R.id.img_bottom);

        imgBanner = (ImageView) findViewById(R.id.img_banner);
        gridDate = (ExpandableGridView) findViewById(R.id.grid_date);
        gridDay = (ExpandableGridView) findViewById(R.id.grid_day);
        imgAdIcon = (ImageView) findViewById(R.id.ad_icon_image);
        // The top image stays hidden unless the rolling banner reports a failure, in which case it
        // is shown in the banner's place.
        imageTop.setVisibility(View.GONE);

        // 버즈빌
        layoutBenefitTop.setVisibility(View.GONE);

        toggleAttend = (ToggleButton) findViewById(R.id.toggle_attend);

        svGroup = (ObservableScrollView) findViewById(R.id.sv_group);


        // 중간 배너 display
        mRollingBannerFragment = (RollingBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
        mRollingBannerFragment.setOnRollingBannerListener(new RollingBannerFragment.OnRollingBannerListener() {
            @Override
            public void OnRollingBannerResult(boolean isSuccess, String code) {
                LogHelper.d(TAG, "OnRollingBannerResult isSuccess : " + isSuccess + "  message : " + code);
                if (isSuccess) {
                    // 배너 성공하면 롤링 시작
                    mIsRolling = true;
                    if (mRollingBannerFragment != null)
                        mRollingBannerFragment.startTimer();
                } else {
                    if (mRollingBannerFragment != null)
                        mRollingBannerFragment.setDefaultBannerVisible(View.GONE);

                    imageTop.setVisibility(View.VISIBLE);
                }
            }
        });
        // Asks the fragment for banner set "61"; its result comes back through the listener set
        // above.
        mRollingBannerFragment.requestBanner("61");

        // 하단 이미지 클릭
        imgBanner.setOnClickListener(this);


        // The push setting is fetched from the server only when the stored fetch date is not today
        // (yyyyMMdd); otherwise the toggle is set from the stored flag without a network call.
        if (!mTmoneyData.getStrAttendPushTime().equals(DateTimeHelper.date("yyyyMMdd"))) {
            // push setting 호출
            /** RxJava */
            MemberObserve.getInstance().selectAgreeList()
                    .doOnError(throwable -> {
                        // A failed fetch opens a dialog that closes the screen when dismissed; the
                        // last argument passed is false.
                        errorDialog = TEtc.getInstance().TmoneyDialog(AttendActivity.this
                                , getString(R.string.msg_err_select_setting)
                                , view -> {
                                    errorDialog.dismiss();
                                    finish();
                                }, getString(R.string.btn_check), false);
                    })
                    .doOnSubscribe(disposable -> {

                    })
                    .subscribe(memberInfoResult -> {
                        LogHelper.i(TAG, "Select MemberInfo Success");
                        changeToogle();
                    });

        } else {
            if ("Y".equals(mTmoneyData.getStrAttendPush())) {
                toggleAttend.setChecked(true);
            } else {
                toggleAttend.setChecked(false);
            }
        }

        toggleAttend.setOnClickListener(v -> {
            SettingsData data = SettingsData.getInstance(getApplicationContext());

            // If the user switches attendance push on without having agreed to marketing messages,
            // the marketing, content and night push agreements are all sent as "Y" before the
            // attendance setting.
            if (toggleAttend.isChecked() && !data.isAgreeMarketingYN()) {
                toggle_push(true, true, true);
            }
            settingAttend();
        });

        // Created in code and only added to the layout by setAdapter, once today's cell position
        // is known; the inquiry reply may hide it before that.
        btnStamp = new ImageView(this);

        // 달력 초기화
        listDay = new ArrayList<>();
        listDate = new ArrayList<>();
        listPointedDate = new ArrayList<>();
        // Must run before the inquiry below, because its reply is matched against listDate and
        // strDate.
        setCalendarDate();

        // Stays on screen until setAdapter or the inquiry error handler dismisses it.
        progressDialog = new TmoneyProgressDialog(AttendActivity.this);
        progressDialog.show();

        // 출석체크 조회 호출
        attendInterface = new AttendInterface(AttendActivity.this, AttendActivity.this, AttendActivity.this);
        AttendInquiryRequestData inquiryData = new AttendInquiryRequestData();
        // The inquiry covers the whole current month, as yyyyMM.
        inquiryData.setBasYm(strYear + strMonth);
        attendInterface.requestAttendanceInquiry(inquiryData);

        // Applies the app font to every view under the content root.
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

        // 버즈빌 SDK 연동
        nativeAdLoader = new NativeAdLoader(ServerConstants.STR_ZENVITEC_AD_NATIVE_KEY);
        // Three loaders with different keys: the first feeds the post-check-in dialog, and the
        // other two are used by requestAd for the lower and top slots.
        nativeBannerAdLoader = new NativeAdLoader(ServerConstants.STR_ZENVITEC_AD_ATTEND_NATIVE_KEY);
        nativeBannerAdLoaderTop = new NativeAdLoader(ServerConstants.STR_ZENVITEC_AD_ATTEND_TOP_NATIVE_KEY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Raised before the dialog is dismissed so that any ad callback still pending sees it and
        // returns.
        isDestroy = true;

        if (buzzAdDialog != null) {
            buzzAdDialog.dismiss();
            buzzAdDialog = null;
        }

        if (mRollingBannerFragment != null) {
            // Releases the rolling banner's resources; the field is cleared so onPause, onResume
            // and onScrollChanged skip it.
            mRollingBannerFragment.Destroy();
            mRollingBannerFragment = null;
        }
    }

    @Override
    protected void onPause()
    {
        // Stops the rolling timer but leaves mIsRolling unchanged, so onResume restarts it.
        super.onPause();

        if(mRollingBannerFragment != null) {
            mRollingBannerFragment.stopTimer();
        }
    }

    /**
     * 출석 요청 시
     *
     * @param result response 값
     */
    @Override
    public void onReceivedAttendAsk(AttendAskResult result) {
        // Success reply to a stamp tap. It frees the guard, stops and hides the stamp, and picks
        // today's stamp image. It then opens the ad dialog, or the result dialog if no ad loads.
        isStampClick = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // stampAnimation is set by setAdapter when it places the stamp, which has to happen before
        // the stamp can be tapped.
        stampAnimation.stop();
        btnStamp.setVisibility(View.GONE);

        if (result != null && result.getAttendAskData() != null) {
            final AttendAskData attendAskData = result.getAttendAskData();

            if (listInquiry != null && listInquiry.size() > 0) {
                // The last inquiry record is taken as the most recent earlier check-in.
                AttendPointData data = listInquiry.get(listInquiry.size() - 1);
                // Only a point of "5" on both today's reply and the previous record (or "C" on the
                // previous one) can lead to the "C" stamp; every other combination uses today's
                // point as returned.
                if ("5".equals(attendAskData.getCheckPnt())) {
                    if ("5".equals(data.getCheckPnt()) || "C".equals(data.getCheckPnt())) {
                        // 직전 출석일이 어제이면 "C" 스탬프
                        if ((Integer.parseInt(strDate) - 1) == Integer.parseInt(data.getCheckDt().substring(6, 8))) {
                            // Example: today is "15" and the last record's checkDt ends in "14",
                            // so 15 - 1 == 14 and "C" is used. On the 1st the target is 0, which
                            // no day matches.
                            dateAdapter.changeStampImage("C");
                        } else {
                            dateAdapter.changeStampImage(attendAskData.getCheckPnt());
                        }
                    } else
                        dateAdapter.changeStampImage(attendAskData.getCheckPnt());
                } else
                    dateAdapter.changeStampImage(attendAskData.getCheckPnt());
            } else
                dateAdapter.changeStampImage(attendAskData.getCheckPnt());

            // 기존 버즈빌 다이얼로그가 떠있다면 종료
            if (buzzAdDialog != null) {
                buzzAdDialog.dismiss();
                buzzAdDialog = null;
            }

            // The anonymous listener below needs the activity itself to build the dialogs.
            final Activity activity = this;
            // 버즈빌 SDK 연동
            nativeAdLoader.loadAd(new NativeAdLoader.OnAdLoadedListener() {
                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    // The ad can arrive after the screen is destroyed; returning here avoids
                    // showing a dialog on a finished activity.
                    if (isDestroy) {
                        return;
                    }
                    if (resultDialog != null)
                        resultDialog = null;
                    buzzAdDialog = new BuzzAdDialog(activity, nativeAd, attendAskData.getCheckPnt());
                    buzzAdDialog.show();
                }

                @Override
                public void onLoadError(AdError adError) {
                    LogHelper.e(TAG, " ///// Failed to load native ads : " + adError.getMessage());
                    if (isDestroy) {
                        return;
                    }
                    if (resultDialog != null)
                        resultDialog = null;
                    if (mContext == null)
                        mContext = AttendActivity.this;

                    // Without an ad, the result dialog is shown with today's point and the
                    // fragment manager.
                    resultDialog = new AttendResultDialog(activity, mContext, attendAskData.getCheckPnt(), fragmentManager);
                    resultDialog.show();
                }
            });
        }
    }

    /**
     * 출석 요청 시 에러
     *
     * @param errorCode 에러코드
     * @param errorMsg  에러 메시지
     */
    @Override
    public void onReceivedAttendAskError(String errorCode, String errorMsg) {
        // Error reply to a stamp tap; the guard and progress dialog are cleared, then a
        // non-cancelable dialog shows code and message and closes the screen when confirmed.
        isStampClick = false;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        errorDialog = new TmoneyDialog(AttendActivity.this, errorCode + "\n" + errorMsg, dialogListener, getString(R.string.btn_check));
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * 출석 요청 정보 조회 시
     *
     * @param result response 값
     */
    @Override
    public void onReceivedAttendInquiry(AttendInquiryResult result, boolean isDefaultLayoutUse) {
        // Inquiry reply. It sets the three event images and collects the month's check points by
        // day. listPointedDate is built to match listDate cell by cell, and setAdapter is called
        // even when the result is null.
        LogHelper.i(TAG, "### AttendInquiry Success");

        // When the default layout is used, bundled images are set here and the server image paths
        // below are not loaded.
        if (isDefaultLayoutUse) {
            imageTop.setImageResource(R.drawable.img_event_top);
            imageMiddle.setImageResource(R.drawable.img_event_middle);
            imageBottom.setImageResource(R.drawable.img_event_bottom);
        }

        if (result != null && result.getResultImg() != null) {
            AttendImgData data = result.getResultImg();
            // Replaced with each inquiry reply; onReceivedAttendAsk relies on it being in date
            // order, with the latest check-in last.
            listInquiry = result.getResultPoint();


            if (!isDefaultLayoutUse) {
                TmoneyGlideLoader tmoneyGlideLoader = new TmoneyGlideLoader();
                tmoneyGlideLoader.loadImageIntoView(this, data.getTopImgPath(), imageTop);
                tmoneyGlideLoader.loadImageIntoView(this, data.getMdlImgPath(), imageMiddle);
                tmoneyGlideLoader.loadImageIntoView(this, data.getBtmImgPath(), imageBottom);
            }

            // Maps an unpadded day string, such as "5", to that day's check point, so it can be
            // matched directly against listDate entries.
            HashMap<String, String> hashMap = new HashMap<>();

            if (listInquiry != null) {
                for (int i = 0; i < listInquiry.size(); i++) {
                    String checkDt = listInquiry.get(i).getCheckDt();
                    String checkPnt = listInquiry.get(i).getCheckPnt();

                    // checkDt is read as yyyyMMdd, so the text from index 6 is the two-digit day,
                    // e.g. "05".
                    String date = checkDt.substring(6);
                    if (date.equals(strDate)) {
                        // A record for today means the user has already checked in, so the stamp
                        // is hidden; setAdapter still adds it to the layout, but it stays hidden.
                        btnStamp.setVisibility(View.GONE);
                        todayDone = true;
                    }

                    // Drops the leading zero ("05" becomes "5") to match the unpadded entries in
                    // listDate.
                    if (date.substring(0, 1).equals("0")) {
                        date = date.substring(1);
                    }

                    hashMap.put(date, checkPnt);
                }
            }

            // One entry per cell, so blank padding cells and unchecked days both get "N" unless a
            // key matches.
            for (int i = 0; i < listDate.size(); i++) {
                String date = listDate.get(i);
                String checkPnt = "N";
                Set<String> dates = hashMap.keySet();
                for (String key : dates) {
                    // A key equal to "C" also supplies the value, so the cell's point depends on
                    // which matching key comes last in the set's order.
                    if (date.equals(key) || key.equals("C")) {
                        checkPnt = hashMap.get(key);
                    }
                }
                // Appended, not replaced, so listPointedDate and listDate stay aligned only while
                // this reply is handled once per list build.
                listPointedDate.add(checkPnt);
            }
        }

        setAdapter();
    }

    /**
     * 출석 정보 조회 시 에러
     *
     * @param errorCode 에러코드
     * @param errorMsg  에러 메시지
     */
    @Override
    public void onReceivedAttendInquiryError(String errorCode, String errorMsg) {

        // Closes the progress dialog opened in onCreate, because setAdapter, which would normally
        // close it, is not reached on this path.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Unlike the check-in error, this shows a fixed failure text rather than the server's code
        // and message.
        errorDialog = new TmoneyDialog(AttendActivity.this, getString(R.string.str_attend_inquiry_failed), dialogListener, getString(R.string.btn_check));
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Adapter for the single row of weekday labels above the date grid, reusing recycled item
     * views through a ViewHolder.
     */
    private class GridDayAdapter extends BaseAdapter {
        private List<String> listDay;
        private LayoutInflater inflater;

        public GridDayAdapter(Context context, List<String> listDay) {
            this.listDay = listDay;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Usually one label per weekday, as read from the string array in setCalendarDate.
            return listDay.size();
        }

        @Override
        public Object getItem(int position) {
            return listDay.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new item only when no recycled view is offered; a recycled view keeps its
            // holder in the tag.
            View v = convertView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.item_attend_day, parent, false);
                holder.textDay = (TextView) v.findViewById(R.id.text_day);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.textDay.setText(listDay.get(position));
            // 첫째 열 요일 글씨는 휴일 색상
            if (position == 0)
                holder.textDay.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color
                        .calendar_date_dayoff));

            // Applies the font to the whole activity content each time a label view is bound.
            AppManager.getInstance(AttendActivity.this).setFont((ViewGroup) findViewById(android.R.id.content));

            return v;
        }

        private class ViewHolder {
            TextView textDay;
        }
    }

    /**
     * Clears any ad dialog left from before the pause, restarts rolling if it was running, and
     * requests both native ads again, so the ad slots refresh on every return to the screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 이미 떠있는 버즈빌 다이얼로그가 있다면 삭제
        if (buzzAdDialog != null) {
            buzzAdDialog.dismiss();
            buzzAdDialog = null;
        }

        // 페이지 재시작
        if (mRollingBannerFragment != null && mIsRolling) {
            // Resumes only if rolling was active, so a banner that failed to load, or one scrolled
            // out of view, stays still.
            mRollingBannerFragment.startTimer();
        }

        // 버즈빌 광고 호출
        requestAd();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Reads the offset from the scroll view rather than the callback arguments.
        int scrollY = svGroup.getScrollY();
        if (mRollingBannerFragment != null && mRollingBannerFragment.getHeight() > 0) {
            // Example: with a 400 px banner, rolling stops once scrollY passes 200 and starts
            // again at 200 or less; a height of 0 skips the check.
            if (scrollY > mRollingBannerFragment.getHeight() / 2) {
                if (mIsRolling) {
                    // 중앙 배너가 절반 이상 스크롤되면 롤링 중지
                    mIsRolling = false;
                    mRollingBannerFragment.stopTimer();
                }
            } else {
                if (!mIsRolling) {
                    mIsRolling = true;
                    mRollingBannerFragment.startTimer();
                }
            }
        }
        checkViewCount();
    }

    /**
     * Binds both grids and places the animated stamp over today's cell by computing its margins
     * from the cell width and heights. It then shows the result dialog if today is already
     * checked, and closes the progress dialog.
     */
    public void setAdapter() {
        // The adapter reads listDate and listPointedDate by position, so both must already be
        // filled.
        dateAdapter = new GridDateAdapter(AttendActivity.this, listDate, listPointedDate, strDate);

        int deviceWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int margin = (int) getResources().getDimension(R.dimen.calendar_margin_side);
        // Width of one column: the screen width minus both side margins, split by seven. Example:
        // 1080 px with 30 px margins gives (1080 - 60) / 7 = 145.
        int horizontal = (deviceWidth - (margin * 2)) / 7;

        int height_date = getResources().getDimensionPixelSize(R.dimen.calendar_item_date_height);
        int height_day = getResources().getDimensionPixelSize(R.dimen.calendar_item_day_height);
        int balloonMargin = getResources().getDimensionPixelSize(R.dimen.calendar_balloon);

        gridDate.setAdapter(dateAdapter);
        gridDay.setAdapter(new GridDayAdapter(AttendActivity.this, listDay));

        // Finds today's cell; only the first match is used, because of the break.
        for (int i = 0; i < listDate.size(); i++) {
            String date = listDate.get(i);
            // listDate holds unpadded days while strDate is zero-padded, so "5" becomes "05"
            // before the comparison.
            if (date.length() == 1)
                date = "0" + date;
            if (date.equals(strDate)) {
                // Column and row of the cell in a seven-wide grid: index 17 gives x = 3, y = 2.
                int x = i % 7;
                int y = i / 7;

                btnStamp.setImageResource(R.drawable.anim_attend_stamp);
                btnStamp.setOnClickListener(this);
                stampAnimation = (AnimationDrawable) btnStamp.getDrawable();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Left margin is the side margin plus x columns (30 + 3 * 145 = 465 in the
                // example); top margin skips the weekday row and y date rows, then lifts the stamp
                // by the balloon offset.
                lp.setMargins(margin + (horizontal * x), height_day + (height_date * y) - balloonMargin, 0, 0);
                stampAnimation.start();
                relativeCalenderLayout.addView(btnStamp, lp);
                break;
            }
        }

        // An already-checked day opens the result dialog with an empty point, replacing any dialog
        // still open.
        if (todayDone) {

            if (resultDialog != null) {
                resultDialog.dismiss();
                resultDialog = null;
            }
            if (mContext == null)
                mContext = AttendActivity.this;

            resultDialog = new AttendResultDialog(this, mContext, "", fragmentManager);
            resultDialog.show();
        }

        // Closes the progress dialog opened in onCreate, which stays up until this point on the
        // inquiry success path.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends the marketing, content and night push agreements, each as "Y" or "N", with the
     * member's manage number. On success it shows a dialog with today's date.
     */
    private void toggle_push(final boolean isMarketingAlarm, final boolean isCheckContentAlarm, final boolean isCheckPushNight) {
        final String marketingYN = isMarketingAlarm ? "Y" : "N";
        final String contentYN = isCheckContentAlarm ? "Y" : "N";
        final String nightYN = isCheckPushNight ? "Y" : "N";

        LogHelper.i(TAG, "marketingYN : " + marketingYN);
        LogHelper.i(TAG, "contentYN : " + contentYN);
        LogHelper.i(TAG, "nightYN : " + nightYN);

        MemberData memberData = MemberData.getInstance(getApplicationContext());
        MRKG0002Instance api = new MRKG0002Instance(AttendActivity.this, new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionSuccess(String funcName, ResponseDTO data) {

                // Reads the first eight characters of the current time string as yyyyMMdd to fill
                // the year, month and day of the message.
                String year = DateUtil.getCurrentTimeSDF().substring(0, 4);
                String month = DateUtil.getCurrentTimeSDF().substring(4, 6);
                String day = DateUtil.getCurrentTimeSDF().substring(6, 8);

                String message = getString(R.string.msg_push_agree_msg1, year, month, day);

                mTmoneyDialog = new TmoneyDialog(AttendActivity.this, message, view -> {
                    mTmoneyDialog.dismiss();
                }, getString(R.string.btn_check));
                mTmoneyDialog.setCancelable(false);
                mTmoneyDialog.show();

            }

            @Override
            public void onConnectionError(APIConstants.EAPI_CONST api, String code, String msg) {

            }
        });

        // The argument order is manage number, then marketing, content and night flags, as in the
        // parameter list of this method.
        api.execute(memberData.getManageNumber(), marketingYN, contentYN, nightYN);
    }
}
