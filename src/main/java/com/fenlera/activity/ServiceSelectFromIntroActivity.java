/*
 * Lets a user choose how to use the transit card: the prepaid or home-card path, or the postpaid
 * path with a chosen card brand. onCreate builds the panels from the ServiceJoinFrom extra and the
 * user's age, reads card_list.json into mCardGroupList, and lays the cards out in three-column
 * grids once the view has been measured. mStep and mOpenLayout track whether the collapsed service
 * panels or the expanded card list is shown, and onBackPressed steps back through them before
 * asking the admin interface for an exit banner. Taps lead through ServiceJoinInstance,
 * PrepaidLoadSettingInstance and a Tmoney balance check, whose listener callbacks on this activity
 * decide which screen starts next.
 */
package com.fenlera.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.constants.ExtraConstants;
import com.fenlera.constants.MessageConstants;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.FileManagerTask;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.content.instance.ServiceJoinInstance;
import com.fenlera.dialog.BannerTmoneyDialog;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardList;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MRKG0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SettingsData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.preferences.TpoData;
import com.fenlera.refund.activity.RefundForConversionServiceActivity;
import com.fenlera.rx.ActivityObserve;
import com.fenlera.rx.CommonObserve;
import com.fenlera.svc.apply.conversionservice.activity.PrePaidConversionApplyActivity;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.DroidXHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 서비스 선택 from Intro
 */

public class ServiceSelectFromIntroActivity extends BaseFragmentActivity implements View.OnClickListener,
        ServiceJoinInstance.OnServiceJoinListener, PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener, AdminInterface.OnAdminTotalInterfaceListener {
    private final String TAG = getClass().getSimpleName();
    private LinearLayout llServiceSelectFragment;
    private LinearLayout llPostpaidOpen;
    private LinearLayout llPostpaidClose;
    private LinearLayout llPrepaidOpen;
    private LinearLayout llPrepaidClose;
    /**
     * Grid containers for discount and non-discount cards. They stay null unless a postpaid panel
     * was inflated, and onCreate uses vgCardList being null to skip loading the card list.
     */
    private ViewGroup vgCardList;
    private ViewGroup vgNonCardList;
    /**
     * Cards from card_list.json whose isView flag is set, in file order with discount groups
     * first. Each group's discount flag picks the grid it is placed in.
     */
    private List<CardGroup> mCardGroupList;
    private String mImageUrl;
    private LinearLayout btnNonList;

    private TmoneyData mTmoneyData;
    /**
     * Entry point read from the ServiceJoinFrom extra, defaulting to -1. It picks the panels in
     * setServiceSelect, decides whether the title bar is hidden, and is passed on to the next
     * screens.
     */
    private int mServiceJoinFrom;
    private TextView tv_title;
    private LinearLayout llTitleBar;
    private ImageButton btn_left;
    private TmoneyDialog mTmoneyDialog;
    private ServerConfig mServerConfig;
    private TmoneyGlideLoader m_tImgLoader = null;
    /**
     * Id of the last view tapped in onClick. startJoinPrepaid forwards it to the conversion
     * screen, and gotoNextActivity uses it to decide whether to finish.
     */
    private int mClickedPrepaidBtnID;
    /**
     * Card group tapped in the grid, sent as CARD_INFO to the card input or refund screen; null
     * until a card is tapped.
     */
    private CardGroup mCardGroup;
    private ServiceJoinInstance mServiceJoinInstance;
    private TmoneyProgressDialog mTmoneyProgressDialog;
    /**
     * Starts at -1; startJoinPrepaid sends it in place of the etc method button id when that
     * button was the one tapped.
     */
    private int mSelectedLoadEtc = -1;
    private TpoData mTpoData;
    private SettingsData mSettingsData;
    private Config mConfig;
    /**
     * Panel choice computed by setServiceSelect and passed to openPostPaidLayout from onCreate or
     * from the layout listener.
     */
    boolean mOpenPostPaidLayout = false;
    /**
     * True while the expanded card list (CARD step) is shown. The scroll view's touch listener
     * swallows touches while this is false, so it also controls scrolling.
     */
    boolean mOpenLayout = false;
    /**
     * Keeps a second card tap from starting choicePostpaid again. It is set on a card tap and
     * cleared by dialog cancel or left buttons and by onResume.
     */
    boolean mIsClickCardBtn = false;

    private Tmoney mTmoney;
    private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance;
    private ScrollView mScrollView;

    /**
     * SERVICE shows the collapsed panels and CARD shows the postpaid card list; onBackPressed goes
     * from CARD back to SERVICE before leaving the screen.
     */
    private enum Step {
        SERVICE,
        CARD
    }
    private Step mStep = Step.SERVICE;

    private AdminInterface mAdminInterface;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogHelper.d(TAG, "onActivityResult requestCode : " + requestCode);
        LogHelper.d(TAG, "onActivityResult resultCode : " + resultCode);

        // The finish dialog is the banner screen started from the banner callbacks. The app closes
        // only if the banner reports it was left with back. Any other request code always closes
        // the app.
        if (requestCode == MainActivity.REQUEST_FINISH_DIALOG) {
            if (BannerTmoneyDialog.mIsBackPressed) {
                try {
                    moveTaskToBack(true);
                } catch (Exception e) {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
                DroidXHelper.getInstance().stop(false);
                finish();
            }

        } else {
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            DroidXHelper.getInstance().stop(false);
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.service_select_activity);

        mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", -1);
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());
        mConfig = Config.getInstance(getApplicationContext());
        mTpoData = TpoData.getInstance(getApplicationContext());
        mSettingsData = SettingsData.getInstance(getApplicationContext());

        llTitleBar = (LinearLayout) findViewById(R.id.llTitleBar);
        // The back-button title bar is inflated into llTitleBar first, so that tv_title and
        // btn_left below can be found.
        View view = getLayoutInflater().inflate(R.layout.title_bar_back, null);
        llTitleBar.addView(view);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.service_join_select_title);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        // When coming from the intro, the title bar and back button start hidden. onClick shows
        // them when the card list opens, and onBackPressed hides them again on the way back.
        if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_INTRO) {
            btn_left.setVisibility(View.GONE);
            llTitleBar.setVisibility(View.GONE);
        }

        // If reading the age throws, age stays 0 and setServiceSelect takes the under-20 branch.
        int age = 0;
        try {
            age = mTmoneyData.getUserAge();
            LogHelper.d(TAG, "age:" + age);
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        llServiceSelectFragment = (LinearLayout) findViewById(R.id.llServiceSelectFragment);
        // This must run before the card-list code below, because only inflating a postpaid panel
        // sets vgCardList.
        setServiceSelect(age);

        // Made non-cancelable so it cannot be dismissed while a join, unregister or settings
        // request is pending; the result paths dismiss it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        mTmoneyProgressDialog.setCancelable(false);

        mServiceJoinInstance = new ServiceJoinInstance(getApplicationContext());
        mServiceJoinInstance.setOnServiceJoinListener(this);

        mTmoney = new Tmoney(getApplicationContext());

        mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(getApplicationContext());
        mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(this);

        mCardGroupList = new ArrayList<>();
        mServerConfig = ServerConfig.getInstance(getApplicationContext());
        mImageUrl = mServerConfig.getPostPaidCardImageUrl();

        m_tImgLoader = new TmoneyGlideLoader();

        // With a postpaid panel, the card list is loaded now and the panels are set only after the
        // grid is measured, because notifyHeightChanged needs its width. Without a postpaid panel,
        // the panels are set at once.
        if (vgCardList != null) {
            getData();
            vgCardList.getViewTreeObserver().addOnGlobalLayoutListener(mCardListLayoutListener);
        } else {
            openPostPaidLayout(mOpenPostPaidLayout);
        }

        // An invalid stored card number stops setup here with an error dialog whose button sends
        // the task to the back and finishes, so the scroll listener, admin interface and font
        // below are never set.
        if (!mTmoneyData.isValidTmoneyCardNo(mTmoneyData.getCardNumber())) {
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_01_05), leftClickListener,
                    getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.setOnCancelListener(onCancelListener);
            mTmoneyDialog.show();
            return;
        }

        mScrollView = findViewById(R.id.scrollView);
        // Returning true consumes the touch, so the ScrollView scrolls only while the card list is
        // open (mOpenLayout true).
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !mOpenLayout;
            }
        });

        // Created here, after getData has run. If getData calls onBackPressed on an empty list,
        // mAdminInterface is still null and that call simply finishes the activity.
        mAdminInterface = new AdminInterface(getApplicationContext());
        mAdminInterface.setOnAdminTotalInterfaceListener(this);

        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        ActivityObserve.Close.onNext(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the image loader that setCardView uses for card logos.
        if (m_tImgLoader != null) {
            m_tImgLoader.finish();
            m_tImgLoader = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (PostPopMenu.isShowing()) {
            PostPopMenu.close();
        }
    }

    /**
     * 서비스별 분류
     *
     * @param age
     */
    private void setServiceSelect(int age) {
        // Builds the service panels from the entry point and age. Change-card shows the postpaid
        // card list only. Intro shows both panels, prepaid first under 20 and postpaid first
        // otherwise. Main-prepaid shows postpaid only and main-postpaid prepaid only. The age only
        // decides mOpenPostPaidLayout for intro and main-postpaid. The postpaid title is used only
        // for change-card and main-prepaid.
        boolean isPostpaid = false;
        if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_CHANGECARD) {
            addPostPaidOnlyCardFragment();

            isPostpaid = true;
            mOpenPostPaidLayout = true;
        } else if (age < 20) {
            if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_INTRO) {
                addPrePaidFragment();
                addViewLine();
                addPostPaidFragment(age);

                isPostpaid = false;
                mOpenPostPaidLayout = false;

            } else if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID) {
                addPostPaidFragment(age);

                isPostpaid = true;
                mOpenPostPaidLayout = true;
            } else if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_POSTPAID) {
                addPrePaidFragment();

                isPostpaid = false;
                mOpenPostPaidLayout = false;
            }

        } else {
            if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_INTRO) {
                addPostPaidFragment(age);
                addViewLine();
                addPrePaidFragment();

                isPostpaid = false;
                mOpenPostPaidLayout = true;
            } else if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_PREPAID) {
                addPostPaidFragment(age);

                isPostpaid = true;
                mOpenPostPaidLayout = true;
            } else if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_MAIN_POSTPAID) {
                addPrePaidFragment();

                isPostpaid = false;
                mOpenPostPaidLayout = true;
            }
        }

        if (isPostpaid) {
            tv_title.setText(R.string.service_join_postpaid_select_title);
        } else {
            tv_title.setText(R.string.service_join_select_title);
        }
    }

    /**
     * Separator inflated only between the two panels in the intro layouts.
     */
    private void addViewLine() {
        llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_view_line, null));
    }

    /**
     * On an SKT config, inflates the phone-first layout below age 30 and the card-first layout
     * from 30 up; on any other config it inflates the card-only layout. It then binds the panel,
     * grid and other-cards ids and fills the explanation text.
     */
    private void addPostPaidFragment(int age) {
        if (mConfig.isSKT()) {
            if (age < 30) { // 우선 번호 우선
                llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_postpaid_phone_n_card_fragment, null));
            } else {    // 카드 우선
                llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_postpaid_card_n_phone_fragment, null));
            }
        } else {
            llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_postpaid_only_card_fragment, null));
        }

        llPostpaidOpen = (LinearLayout) findViewById(R.id.ll_postpaid_open);
        llPostpaidClose = (LinearLayout) findViewById(R.id.ll_postpaid_close);
        llPostpaidClose.setOnClickListener(this);

        vgCardList = (ViewGroup) findViewById(R.id.vg_card_list);
        vgNonCardList = (ViewGroup) findViewById(R.id.vg_non_card_list);
        btnNonList = (LinearLayout) findViewById(R.id.linear_non_title);
        btnNonList.setOnClickListener(this);

        setExplain(true);
    }

    /**
     * Used for the change-card entry; it always inflates the card-only layout, whatever the config
     * or age.
     */
    private void addPostPaidOnlyCardFragment() {
        llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_postpaid_only_card_fragment, null));

        llPostpaidOpen = (LinearLayout) findViewById(R.id.ll_postpaid_open);
        llPostpaidClose = (LinearLayout) findViewById(R.id.ll_postpaid_close);


        vgCardList = (ViewGroup) findViewById(R.id.vg_card_list);
        vgNonCardList = (ViewGroup) findViewById(R.id.vg_non_card_list);
        btnNonList = (LinearLayout) findViewById(R.id.linear_non_title);
        btnNonList.setOnClickListener(this);

        setExplain(true);
    }

    /**
     * The cashback text is filled with two setup values read from TmoneyData and rendered as HTML.
     */
    private void addPrePaidFragment() {
        llServiceSelectFragment.addView(getLayoutInflater().inflate(R.layout.service_select_prepaid_fragment, null));
        TextView tv_prepaid_preferential_offer = (TextView) findViewById(R.id.tv_prepaid_cashback_content);
        String cashbackContent = getString(R.string.service_join_prepaid_cashback_content,
                mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.MILEAGE_CASHBACK_003.getCode()),
                mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.MILEAGE_CASHBACK_004.getCode()));
        TEtc.getInstance().fromHtml(tv_prepaid_preferential_offer, cashbackContent);

        llPrepaidOpen = (LinearLayout) findViewById(R.id.ll_prepaid_open);
        llPrepaidClose = (LinearLayout) findViewById(R.id.ll_prepaid_close);
        llPrepaidClose.setOnClickListener(this);
        setExplain(false);
    }

    /**
     * Runs once, after the grid is first laid out. It removes itself before notifyHeightChanged
     * adds filler cells, so the extra layout pass those cells cause does not run it again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mCardListLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogHelper.d(TAG, "::mCardListLayoutListener");

            vgCardList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if (vgCardList != null || vgNonCardList != null) {
                notifyHeightChanged();
            }
            // The panels are set only after the grid has been positioned.
            openPostPaidLayout(mOpenPostPaidLayout);
        }
    };

    /**
     * Only the postpaid panel has this explanation view. With false, or when the view is not in
     * the layout, nothing is set.
     */
    private void setExplain(boolean impendo) {
        if (impendo) {
            TextView description = (TextView) findViewById(R.id.id_postpaid_open_exp1);
            if (description != null) {
                TEtc.getInstance().fromHtml(description, getString(R.string.service_join_postpaid_exp1));
            }
        }
    }

    /**
     * In the CARD step (mOpenLayout), the home-card UI is hidden: with impendo true the postpaid
     * panel opens, and with false the prepaid panel shows open and the postpaid one collapsed. In
     * the SERVICE step, both collapsed headers and the home-card UI show whatever impendo is. A
     * panel missing from the layout is skipped.
     */
    private void openPostPaidLayout(boolean impendo) {
        if (mOpenLayout) {
            cardVisible(false);
            if (impendo) {
                if (llPrepaidOpen != null && llPrepaidClose != null) {
                    llPrepaidOpen.setVisibility(View.GONE);
                    llPrepaidClose.setVisibility(View.VISIBLE);
                }

                if (llPostpaidOpen != null && llPostpaidClose != null) {
                    llPostpaidClose.setVisibility(View.GONE);
                    llPostpaidOpen.setVisibility(View.VISIBLE);
                    // When both panels exist, the prepaid header is hidden as well, leaving only
                    // the open postpaid card list.
                    if (llPrepaidClose != null) {
                        llPrepaidClose.setVisibility(View.GONE);
                    }
                }
            } else {
                if (llPrepaidOpen != null && llPrepaidClose != null) {
                    llPrepaidClose.setVisibility(View.GONE);
                    llPrepaidOpen.setVisibility(View.VISIBLE);
                }

                if (llPostpaidOpen != null && llPostpaidClose != null) {
                    llPostpaidOpen.setVisibility(View.GONE);
                    llPostpaidClose.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (llPrepaidOpen != null && llPrepaidClose != null) {
                llPrepaidOpen.setVisibility(View.GONE);
                llPrepaidClose.setVisibility(View.VISIBLE);
            }

            if (llPostpaidOpen != null && llPostpaidClose != null) {
                llPostpaidClose.setVisibility(View.VISIBLE);
                llPostpaidOpen.setVisibility(View.GONE);
            }
            cardVisible(true);
        }
    }

    /**
     * 티머니 카드 UI 활성화
     *
     * @param isHome
     */
    private void cardVisible(boolean isHome) {
        // card_ll also gets this activity as its click listener, and onClick treats a tap on it as
        // the home-card choice.
        View cardLl = findViewById(R.id.card_ll);
        cardLl.setOnClickListener(this);
        cardLl.setVisibility(isHome ? View.VISIBLE : View.GONE);
        findViewById(R.id.header_ll).setVisibility(isHome ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads card_list.json through FileManagerTask and parses it with Gson. A parse error, or a
     * null CardList from empty text, ends in the catch block, which shows a toast and finishes.
     */
    private void getData() {
        String jsonValue = FileManagerTask.readTextUtf8(getApplicationContext(), "/card_list.json");

        try {
            Gson gson = new Gson();
            CardList cardList = gson.fromJson(jsonValue, CardList.class);

            // Only both discount lists being null counts as empty. The discount lists are what
            // actually fill the grid.
            if (cardList.getDpcgDiscount() == null && cardList.getDpcgNonDiscount() == null) {
                TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_fromjson_msg_1));
                // This runs during onCreate, before mAdminInterface exists, so in the SERVICE step
                // the call ends in finish().
                onBackPressed();
            } else {
                notifyDataSetChanged(cardList.getDpcgDiscount(), cardList.getDpcgNonDiscount());
            }
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            TEtc.getInstance().ToastShow(this, getString(R.string.toast_str_fromjson_msg_1));
            finish();
        }
    }

    /**
     * Keeps only groups whose isView is set, marks each with the list it came from, and appends
     * it. setCardView then rebuilds both grids from the whole list. Either input list may be null
     * or empty.
     */
    private void notifyDataSetChanged(List<CardGroup> dpcgDiscount, List<CardGroup> dpcgNonDiscount) {
        if (dpcgDiscount != null && dpcgDiscount.size() > 0) {
            for (CardGroup dpcg : dpcgDiscount) {
                if (!dpcg.getIsView()) {
                    continue;
                }

                dpcg.setDiscount(true);
                mCardGroupList.add(dpcg);
            }
        }

        if (dpcgNonDiscount != null && dpcgNonDiscount.size() > 0) {
            for (CardGroup dpcg : dpcgNonDiscount) {
                if (!dpcg.getIsView()) {
                    continue;
                }

                dpcg.setDiscount(false);
                mCardGroupList.add(dpcg);
            }
        }

        vgCardList.setVisibility(View.VISIBLE);
        setCardView();
    }

    /**
     * Inflates one row per card group and inserts it into the discount or non-discount grid at a
     * running index, so each grid keeps list order. Positions are not set here;
     * notifyHeightChanged sets them after measurement.
     */
    private void setCardView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vgCardList.removeAllViews();
        vgNonCardList.removeAllViews();

        int vgCardListCnt = 0;
        int vgNonCardListCnt = 0;
        for (CardGroup cardGroup : mCardGroupList) {
            View view = inflater.inflate(R.layout.load_postpaid_card_row, null);
            ImageView img = (ImageView) view.findViewById(R.id.iv_card_selector);
            ImageView imgDefault = (ImageView) view.findViewById(R.id.iv_card_default);
            ImageView img_card = (ImageView) view.findViewById(R.id.iv_card);
            TextView tvCardType = (TextView) view.findViewById(R.id.tv_card_type);
            TextView tvCardDescription = (TextView) view.findViewById(R.id.tv_card_description);

            img.setVisibility(View.VISIBLE);
            img_card.setVisibility(View.VISIBLE);
            imgDefault.setVisibility(View.GONE);

            if (cardGroup != null) {
                String path = cardGroup.getLogoPath();
                // The logo path from the JSON is appended to the server's postpaid image base URL.
                String fullpath = mImageUrl + path;
                m_tImgLoader.loadImageIntoView(this, fullpath, img_card);

                // No check card means credit; otherwise, no credit card means check; otherwise
                // both. A group that has neither also shows as credit.
                if (cardGroup.getCheckcard() == null) {
                    tvCardType.setText(getString(R.string.str_card_type_credit));
                } else if (cardGroup.getCreditcard() == null) {
                    tvCardType.setText(getString(R.string.str_card_type_check));
                } else {
                    tvCardType.setText(getString(R.string.str_card_type_check_credit));
                }

                // A blank or whitespace-only description hides the text view.
                if (TextUtils.isEmpty(cardGroup.getCardDescription().trim())) {
                    tvCardDescription.setVisibility(View.GONE);
                } else {
                    tvCardDescription.setVisibility(View.VISIBLE);
                    tvCardDescription.setText(cardGroup.getCardDescription());
                }

                // mIsClickCardBtn lets only the first tap through until a dialog or onResume
                // clears it.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!mIsClickCardBtn) {
                            mIsClickCardBtn = true;
                            choicePostpaid(cardGroup);
                        }
                    }
                });
            }

            if (cardGroup != null) {
                if (cardGroup.isDiscount()) {
                    vgCardList.addView(view, vgCardListCnt++);
                } else {
                    vgNonCardList.addView(view, vgNonCardListCnt++);
                }
            }
        }
    }

    /**
     * Places every child of both grids by hand using RelativeLayout margins. Each cell is one
     * third of vgCardList's measured width and 87dp tall, with COLUMN pixels of gap per column and
     * row. Example on a 1080px grid at density 3: width 360 and height 261; the fifth discount
     * card (index 4) is row 1, column 1, so its left margin is 360+3=363 and its top margin is
     * 261+3*2=267.
     */
    private void notifyHeightChanged() {
        int width = (vgCardList.getMeasuredWidth() / COLUMN);
        int height = dpToPixel(87);

        int vgCardListCnt = 0;
        int vgNonCardListCnt = 0;
        for (CardGroup cardGroup : mCardGroupList) {
            View view = null;
            int setRow = 0;
            int setCol = 0;
            // Each grid keeps its own counter, so a card's row and column come from its position
            // within its own grid.
            if (cardGroup.isDiscount()) {
                setRow = vgCardListCnt / COLUMN;
                setCol = vgCardListCnt % COLUMN;
                view = vgCardList.getChildAt(vgCardListCnt++);
            } else {
                setRow = vgNonCardListCnt / COLUMN;
                setCol = vgNonCardListCnt % COLUMN;
                view = vgNonCardList.getChildAt(vgNonCardListCnt++);
            }

            if (view != null) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.ALIGN_LEFT, -1);
                params.setMargins((width * setCol) + (COLUMN * setCol),
                        (height * setRow) + (COLUMN * (setRow + 1)), 0, 0);
                view.setLayoutParams(params);
            }
        }

        // 지우개
        int vgCardListSize = vgCardList.getChildCount();
        // Filler cells complete a partly filled last row with a white cell showing the logo.
        // Example: 7 discount cards give 7%3=1, so slots 1 and 2 of row 7/3=2 are filled; 6 cards
        // give no fillers.
        if (vgCardListSize % COLUMN != 0) {
            int start = vgCardListSize % COLUMN;
            int rowUpper = vgCardListSize / COLUMN;

            for (int seq = start; seq < COLUMN; seq++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.setMargins((width * seq) + (COLUMN * seq),
                        (height * rowUpper) + (COLUMN * (rowUpper + 1)), 0, 0);

                RelativeLayout test = new RelativeLayout(this);
                test.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.common_whitecolor));

                RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPixel(25));
                tparams.addRule(RelativeLayout.CENTER_IN_PARENT);

                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.ic_logo_card_tmoney);

                test.addView(iv, tparams);
                vgCardList.addView(test, params);
            }
        }

        // 지우개2
        int vgNonCardListSize = vgNonCardList.getChildCount();
        // The same filling for the non-discount grid, counted and placed independently.
        if (vgNonCardListSize % COLUMN != 0) {
            int start = vgNonCardListSize % COLUMN;
            int rowUpper = vgNonCardListSize / COLUMN;

            for (int seq = start; seq < COLUMN; seq++) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.setMargins((width * seq) + (COLUMN * seq),
                        (height * rowUpper) + (COLUMN * (rowUpper + 1)), 0, 0);

                RelativeLayout test = new RelativeLayout(this);
                test.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.common_whitecolor));

                RelativeLayout.LayoutParams tparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        dpToPixel(25));
                tparams.addRule(RelativeLayout.CENTER_IN_PARENT);

                ImageView iv = new ImageView(this);
                iv.setImageResource(R.drawable.ic_logo_card_tmoney);

                test.addView(iv, tparams);
                vgNonCardList.addView(test, params);
            }
        }
    }

    /**
     * On the registered-card postpaid platform, a postpaid card tap goes straight on. Otherwise, a
     * simple-setup status blocks it with a dialog, and a prepaid card with auto load asks to
     * unregister first. Any other case calls onPrepaidLoadSettingSuccess directly, running the
     * same balance check that follows a successful unregistration.
     */
    private void choicePostpaid(CardGroup cardGroup) {
        LogHelper.d(TAG, ">>>>isMyStatusPrince " + SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince());
        this.mCardGroup = cardGroup;

        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF_REGI_CARD)) {
            gotoNextActivity();
        } else {
            if (SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince()) {
                LogHelper.d(TAG, ">>>>isMyStatusPrince2 " + SimpleSetupData.getInstance(getApplicationContext()).isMyStatusPrince());
                showSimpleSetupTerminateDialog();
                return;
            } else {
                // 후불전용 카드로 현재 자동충전 등록되어 있으면 등록 해제 요청 후 전환

                if (mTmoneyData.isPrepaidTmoneyCardRegist()) {
                    showUnRegiAutoLoadDialog(MessageConstants.getPostpaidConversion(this, mTmoneyData));
                    return;
                }
            }

            // Reuses the unregister-success path with an empty flag, which that callback does not
            // read.
            onPrepaidLoadSettingSuccess("");
        }
    }

    @Override
    public void onClick(View view) {
        // Taps that fail KeyboardHelper.isClickOneTime() are ignored before any state changes.
        if(!KeyboardHelper.isClickOneTime()){
            return;
        }

        LogHelper.d(TAG, "onClick");
        // Saved before branching, because startJoinPrepaid and gotoNextActivity read it later.
        mClickedPrepaidBtnID = view.getId();

         if (mClickedPrepaidBtnID == R.id.linear_non_title) {
            openEtcCardList();
        } else if (mClickedPrepaidBtnID == R.id.btn_close) {
            if (PostPopMenu.isShowing()) {
                PostPopMenu.close();
            }
        } else if (mClickedPrepaidBtnID == R.id.ll_postpaid_close) {
            // Opening the postpaid panel enters the CARD step. isOpen is reset to false just
            // before openEtcCardList, so the toggle always ends with the other-cards list expanded
            // and its arrow pointing up.
            mTmoneyData.setHomeCardDefault(false);
            mStep = Step.CARD;
            mOpenLayout = true;
            openPostPaidLayout(true);
            isOpen = false;
            openEtcCardList();

            btn_left.setVisibility(View.VISIBLE);
            llTitleBar.setVisibility(View.VISIBLE);

        } else if (mClickedPrepaidBtnID == R.id.ll_prepaid_close) {
            // The prepaid panel and the home card both start the prepaid join; they differ only in
            // the home-card default flag saved to TmoneyData.
            logEvent("모바일티머니 충전형");
            mTmoneyData.setHomeCardDefault(false);
            startJoinPrepaid();
        } else if (mClickedPrepaidBtnID == R.id.card_ll) {
            logEvent("티머니카드");
            mTmoneyData.setHomeCardDefault(true);
            startJoinPrepaid();

        } else if (mClickedPrepaidBtnID == R.id.btn_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        // Back first collapses the card list to the SERVICE step and, for the intro entry, hides
        // the title bar again. Only from the SERVICE step does it start leaving.
        if (mStep == Step.CARD) {   // CARD step
            mStep = Step.SERVICE;
            mOpenLayout = false;
            openPostPaidLayout(false);

            if (mServiceJoinFrom == ExtraConstants.EXTRA_SERVICE_JOIN_FROM_INTRO) {
                btn_left.setVisibility(View.GONE);
                llTitleBar.setVisibility(View.GONE);
            }

        } else {    // SERVICE step

            // 전면 배너 정보 Admin 호출 시작
            if (mAdminInterface != null) {
                // The answer arrives in onReceivedTotalResult or onReceivedTotalError, which both
                // open the exit banner; onActivityResult then decides whether to close.
                mAdminInterface.requestTotalBanner("15");
            } else {
                finish();
            }
        }

        if (PostPopMenu.isShowing()) {
            PostPopMenu.close();
        }
    }

    /**
     * On the TMONEY_AF postpaid platform the user goes straight on. Otherwise, the service is
     * joined as postpaid when the affiliate code equals the not-used code, or changed when it does
     * not. Results return through onServiceJoinSuccess, Fail or Exception.
     */
    private void startJoinPostpaid() {
        LogHelper.d(TAG, "getRegistCard: " + mTmoneyData.getCrcmCd());

        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
            gotoNextActivity();
        } else {
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.show();
            }

            if (TextUtils.equals(mTmoneyData.getAfltCd(), CodeConstants.EPARTNER_CODE.NOT_USE.getCode())) {
                mServiceJoinInstance.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.POSTPAID.getCode());
            } else {
                mServiceJoinInstance.serviceChange();
            }
        }
    }

    /**
     * Handles three cases. Without affiliate setup, it joins as prepaid. On the TMONEY_AF postpaid
     * platform, it changes service when no card company code is stored, and otherwise hands off to
     * the prepaid conversion screen with the tapped id. In any other case it calls
     * gotoNextActivity.
     */
    private void startJoinPrepaid() {
        LogHelper.d(TAG, "getRegistCard: " + mTmoneyData.getCrcmCd());

        if (!mTmoneyData.isAfltStupYn()) {
            if (mTmoneyProgressDialog != null) {
                mTmoneyProgressDialog.show();
            }

            mServiceJoinInstance.serviceJoin(CodeConstants.EMBL_SVC_TYP_CD.PREPAID.getCode());
        } else if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
            if (TextUtils.isEmpty(mTmoneyData.getCrcmCd())) {
                if (mTmoneyProgressDialog != null) {
                    mTmoneyProgressDialog.show();
                }

                mServiceJoinInstance.serviceChange();
            } else {
                // The etc method button id is replaced by mSelectedLoadEtc before being sent as
                // ServicePrepaidSelectId.
                if (mClickedPrepaidBtnID == R.id.service_join_prepaid_method_btn_etc) {
                    mClickedPrepaidBtnID = mSelectedLoadEtc;
                }

                Intent intent = new Intent(getApplicationContext(), PrePaidConversionApplyActivity.class);
                intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
                intent.putExtra("ServicePrepaidSelectId", mClickedPrepaidBtnID);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                finish();

            }
        } else {
            gotoNextActivity();
        }
    }

    /**
     * Reads the platform again when called. On TMONEY_AF it opens the postpaid card input screen
     * with FLAG_ACTIVITY_NEW_TASK, passing the chosen card if there is one, and this screen stays.
     * Otherwise it opens MainActivity, and this screen finishes only when the tapped id was the
     * after button or the prepaid panel.
     */
    private void gotoNextActivity() {
        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
            Intent intent = new Intent(getApplicationContext(), LoadPostpaidCardInputActivity.class);
            if (mCardGroup != null) {
                intent.putExtra("CARD_INFO", mCardGroup);
            }
            intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

            if (mClickedPrepaidBtnID == R.id.service_join_prepaid_method_btn_after
                    || mClickedPrepaidBtnID == R.id.ll_prepaid_close) {
                finish();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Any dialog dismissed by cancel, such as the back key, re-enables card taps.
     */
    DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            mIsClickCardBtn = false;
        }
    };

    /**
     * Button for the leaving error dialogs: it re-enables taps, closes the dialog, sends the task
     * to the back and finishes this screen.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mIsClickCardBtn = false;
            TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
            }
            finish();
        }
    };


    /**
     * Grid column count; notifyHeightChanged also uses it as the pixel gap between cells.
     */
    private int COLUMN = 3;

    /**
     * Converts dp to pixels using the display density and truncates the result; 87dp at density
     * 2.0 gives 174.
     */
    private int dpToPixel(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Closes the progress dialog and shows the server's message; its button leaves through
     * leftClickListener.
     */
    @Override
    public void onServiceJoinFail(String mFlag, String errorCd, String errMsg) {
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);

        mTmoneyDialog = new TmoneyDialog(this, errMsg, leftClickListener, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setOnCancelListener(onCancelListener);
        mTmoneyDialog.show();
    }

    @Override
    public void onServiceJoinSuccess(String mFlag, String message) {
        // A successful join moves on through getSettingInfo, which ends in gotoNextActivity.
        getSettingInfo();
    }

    @Override
    public void onServiceJoinException(String mFlag) {
        TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);

        // Flags "1", "2" and "5" have their own messages, and any other flag, including null, gets
        // the unknown-error text. All four dialogs leave through leftClickListener.
        if ("1".equals(mFlag)) {
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_01_06), leftClickListener, getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.setOnCancelListener(onCancelListener);
            mTmoneyDialog.show();
        } else if ("2".equals(mFlag)) {
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_01_07), leftClickListener, getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.setOnCancelListener(onCancelListener);
            mTmoneyDialog.show();
        } else if ("5".equals(mFlag)) {
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_01_08), leftClickListener, getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.setOnCancelListener(onCancelListener);
            mTmoneyDialog.show();
        } else {
            mTmoneyDialog = new TmoneyDialog(this, getString(R.string.msg_err_unknown), leftClickListener, getString(R.string.btn_check));
            mTmoneyDialog.setCanceledOnTouchOutside(false);
            mTmoneyDialog.setOnCancelListener(onCancelListener);
            mTmoneyDialog.show();
        }
    }

    /**
     * Whether the non-discount grid is expanded; openEtcCardList flips it.
     */
    private boolean isOpen = false;


    /**
     * Toggles the non-discount grid and its arrow image, then flips isOpen.
     */
    private void openEtcCardList() {
        if (!isOpen) {
            vgNonCardList.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) findViewById(R.id.img_other_arrow);
            imageView.setImageResource(R.drawable.btn_other_card_up);
        } else {
            vgNonCardList.setVisibility(View.GONE);
            ImageView imageView = (ImageView) findViewById(R.id.img_other_arrow);
            imageView.setImageResource(R.drawable.btn_other_card_down);
        }
        isOpen = !isOpen;
    }

    /**
     * Changes the progress text, then looks up the advertising id on the io scheduler. Results are
     * observed on the main thread: a received id starts the TPO update, and doOnTerminate, on
     * success or error, closes the progress dialog and calls gotoNextActivity. Navigation does not
     * wait for the TPO request to finish.
     */
    private void getSettingInfo() {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.setText(getString(R.string.indicator_tagdown));
        }

        CommonObserve.getAdvertisingIdInfo(getApplicationContext())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> {
                    TEtc.getInstance().TmoneyDialogDismiss(mTmoneyProgressDialog);
                    gotoNextActivity();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(adId -> {
                    updateTpo();
                });
    }

    /**
     * Sends the TPO consent through MRKG0002Instance with the member's manage number: AGREE when
     * isOver14 is true and UNDER14 otherwise. The listener stores the outcome in SettingsData and
     * TpoData.
     */
    private void updateTpo() {
        APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eError, final String code, final String message) {
                LogHelper.e("subscribeTpoNewFailed ", eError + ", code : " + code + ", message : " + message);
                mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.DISAGREE.get());
                mTpoData.setTpoFirstFlag(false);
            }

            @Override
            public void onConnectionSuccess(String requestCode, ResponseDTO data) {
                // On success the age check is repeated. When isOver14 is true, it stores AGREE,
                // sets the first-time flag and sends the alarm broadcast; otherwise it stores
                // UNDER14.
                if (mTmoneyData.isOver14()) {
                    mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.AGREE.get());
                    mTpoData.setTpoFirstFlag(true);

                    startAlarm();
                } else {
                    mSettingsData.setTpoAlarmYN(TpoData.TpoStatus.UNDER14.get());
                    mTpoData.setTpoFirstFlag(false);
                }
            }
        };

        MemberData memberData = MemberData.getInstance(this);
        if (mTmoneyData.isOver14()) {
            new MRKG0002Instance(this, onConnectionListener).execute(memberData.getManageNumber(), TpoData.TpoStatus.AGREE.get(), true);
        } else {
            new MRKG0002Instance(this, onConnectionListener).execute(memberData.getManageNumber(), TpoData.TpoStatus.UNDER14.get(), true);
        }
    }

    /**
     * Broadcasts the INIT_ALARM action to AlarmManagerReceiver.
     */
    private void startAlarm() {
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    /**
     * Cancel re-enables card taps; confirm closes the dialog and requests auto-load
     * unregistration.
     */
    private void showUnRegiAutoLoadDialog(String str) {
        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickCardBtn = false;
                mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
            }
        };

        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
                unRegiAutoLoad();
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, str, leftListener, rightListener,
                getString(R.string.btn_cancel), getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setOnCancelListener(onCancelListener);
        mTmoneyDialog.show();
    }

    /**
     * 자동충전 등록해제 요청
     */
    private void unRegiAutoLoad() {
        // The result comes back through onPrepaidLoadSettingSuccess or onPrepaidLoadSettingFail,
        // and both dismiss this dialog.
        mTmoneyProgressDialog.show();
        mPrepaidLoadSettingInstance.unRegiAutoLoad();
    }

    /**
     * After unregistration, or when nothing needed unregistering, reads the card balance. Both
     * outcomes are packed into a Bundle and passed to tmoneyInfohandler: on success "what" is "0"
     * with the balance under arg1, and on failure it holds the error code with the message under
     * obj.
     */
    @Override
    public void onPrepaidLoadSettingSuccess(String mFlag) {
        mTmoneyProgressDialog.dismiss();

        mTmoney.info(new OnTmoneyInfoListener() {
            @Override
            public void onTmoneyInfoSuccess(String mCardNumber, String mCardType, int mRemainder) {
                final Message msg = Message.obtain();
                final Bundle bundle = new Bundle();
                bundle.putString("what", "0");
                bundle.putInt("arg1", mRemainder);
                msg.obj = bundle;
                tmoneyInfohandler.sendMessage(msg);
            }

            @Override
            public void onTmoneyInfoFail(String mErrorCode, String mErrorMessage) {
                final Message msg = Message.obtain();
                final Bundle bundle = new Bundle();
                bundle.putString("what", mErrorCode);
                bundle.putString("obj", mErrorMessage);
                // An empty error message is replaced by the text TmoneyServiceMsg has for that
                // code.
                if (TextUtils.isEmpty(mErrorMessage)) {
                    bundle.putString("obj", TmoneyServiceMsg.getMsg(getApplicationContext(), mErrorCode));
                }

                msg.obj = bundle;
                tmoneyInfohandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onPrepaidLoadSettingFail(String mFlag, String mErrCode, String mErrMessage) {
        mTmoneyProgressDialog.dismiss();

        showErrorDialog2(mErrMessage);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there. A balance above
     * zero leads to the refund dialog, a balance of zero or less continues with the postpaid join,
     * and any error shows the message.
     */
    Handler tmoneyInfohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final Bundle bundle = (Bundle) msg.obj;
            final String what = bundle.getString("what");
            // Error bundles have no arg1, so getInt returns 0, but the error branch does not use
            // it.
            final int mRemainder = bundle.getInt("arg1");
            String mErrorMessage = bundle.getString("obj");

            if (TextUtils.equals(what, "0")) { // 성공
                if (mRemainder > 0) {
                    showRefundDialog();
                } else {
                    startJoinPostpaid();
                }
            } else {
                showErrorDialog2(mErrorMessage);
            }
        }
    };

    /**
     * Closes the progress dialog if it is shown, then shows a one-button error. Unlike
     * leftClickListener, this button only closes the dialog and re-enables card taps, so the user
     * stays on this screen.
     */
    private void showErrorDialog2(String errMessage) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickCardBtn = false;
                mTmoneyDialog = (TmoneyDialog) TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
            }
        };

        mTmoneyDialog = new TmoneyDialog(this, errMessage, leftListener, getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setOnCancelListener(onCancelListener);
        mTmoneyDialog.show();
    }

    /**
     * Confirming leaves for the refund screen with the postpaid-card RefundFrom and the chosen
     * card. Cancel only clears the tap guard.
     */
    private void showRefundDialog() {
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();

                startActivityReFund();
            }
        };

        showDialog(getString(R.string.postpaid_common_msg_3), rightListener,
                getString(R.string.btn_check));
    }

    /**
     * Sends the refund screen the postpaid-card conversion source, the entry point and the chosen
     * card, then finishes this screen.
     */
    private void startActivityReFund() {
        Intent intent = new Intent(getApplicationContext(), RefundForConversionServiceActivity.class);
        intent.putExtra("RefundFrom", ExtraConstants.EXTRA_REFUND_FROM_CONVERSION_TO_POSTPAID_CARD);
        intent.putExtra("ServiceJoinFrom", mServiceJoinFrom);
        intent.putExtra("CARD_INFO", mCardGroup);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

        finish();
    }

    /**
     * Two-button dialog whose cancel side re-enables card taps and closes it; the caller supplies
     * the confirm action and its label.
     */
    private void showDialog(String msg, View.OnClickListener rightListener, String okTitle) {
        View.OnClickListener leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsClickCardBtn = false;
                mTmoneyDialog.dismiss();
            }
        };

        showDialog(msg, leftListener, rightListener, getString(R.string.btn_cancel), okTitle);
    }

    /**
     * Touching outside does not close it; the back key cancels it through onCancelListener.
     */
    private void showDialog(String str, View.OnClickListener leftListener, View.OnClickListener rightListener
            , String leftTitle, String rightTitle) {
        mTmoneyDialog = new TmoneyDialog(this, str, leftListener, rightListener, leftTitle, rightTitle);
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setOnCancelListener(onCancelListener);
        mTmoneyDialog.show();
    }

    /**
     * Shown when the simple setup status blocks the postpaid switch. Confirm opens the gift screen
     * on its simple setup tab and leaves this screen open.
     */
    private void showSimpleSetupTerminateDialog() {
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), GiftMainActivity.class);
                intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SIMPLE_SETUP);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
            }
        };

        showDialog(getString(R.string.postpaid_common_msg_4), rightListener,
                getString(R.string.setting_abandon));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from any started screen or dialog activity re-enables card taps.
        mIsClickCardBtn = false;
    }

    @Override
    public void onReceivedTotalResult(TotalBannerResult result) {
        // Flattens every item's result list only to log the banner count; the whole result is
        // passed to BannerTmoneyDialog as data. A null result starts nothing.
        if (result != null) {
            ArrayList<AdminResultData> itemList = result.getItemList();
            ArrayList<AdminResultData> mBannerAllList = new ArrayList<AdminResultData>();

            for (int i = 0; i < itemList.size(); i++) {
                ArrayList<AdminResultData> resultList = itemList.get(i).getResultList();
                for (int j = 0; j < resultList.size(); j++) {
                    mBannerAllList.add(resultList.get(j));
                }
            }

            int adminCount = mBannerAllList.size();
            LogHelper.d(TAG, "////adminCount : " + adminCount);

            Intent intent = new Intent(getApplicationContext(), BannerTmoneyDialog.class);
            intent.putExtra("banner", "finish");
            intent.putExtra("data", result);
            // This request code routes the banner's return to the finish branch of
            // onActivityResult.
            startActivityForResult(intent, MainActivity.REQUEST_FINISH_DIALOG);
        }
    }

    @Override
    public void onReceivedTotalError(int reason, String error) {
        if (mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        // Without banner data the same finish banner still opens, so the exit path continues after
        // a failed request.
        Intent intent = new Intent(getApplicationContext(), BannerTmoneyDialog.class);
        intent.putExtra("banner", "finish");
        startActivityForResult(intent, MainActivity.REQUEST_FINISH_DIALOG);
    }

    @Override
    public String getName() {
        return "선후불 선택";
    }
}
