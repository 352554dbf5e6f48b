/*
 * Shows the user's prepaid load setup: the registered payment card or phone-bill method with its
 * fee, the auto-load settings, and an optional monthly discount banner. onCreate reads the launch
 * extras and mTmoneyData to decide which areas are visible. When the banner applies, it starts a
 * point limit request whose result or error comes back through the PointInterface callbacks.
 * Auto-load amount changes arrive through onLoadAutoSettingChanged, are kept in fields and are
 * sent by update() on Save, while unregistering goes through a confirm dialog to unRegi(). Both
 * requests report back through the PrepaidLoadSettingInstance listener, and card name, group and
 * alliance status are found by matching the join card code against card_list.json.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.PostPopMenu;
import com.fenlera.component.TEtc;
import com.fenlera.content.AlarmManagerReceiver;
import com.fenlera.content.FileManagerTask;
import com.fenlera.content.LoadManagerReceiver;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.PrepaidLoadSettingInstance;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardList;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.load.prepaid.fragment.OnLoadAutoSettingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

/**
 * 기능 - 선불카드 충전 자동충전 설정
 */
public class LoadMyInfoActivity extends LeftAllMenuActivity implements OnLoadAutoSettingListener, View.OnClickListener, PrepaidLoadSettingInstance.OnPrepaidLoadSettingListener, PointInterface.OnPointInterfaceListener
{
    private final String TAG = LoadMyInfoActivity.class.getSimpleName();

    /**
     * Set to this activity in onCreate; it is used for intents and resources, and passed to the
     * settings instance.
     */
    private Context mContext;

    /**
     * Sends the auto-load update and unregister requests; created in onCreate with this activity
     * as its listener, so update() and unRegi() depend on onCreate having run.
     */
    private PrepaidLoadSettingInstance mPrepaidLoadSettingInstance;
    private Button btnSave;
    private TextView tvCardName;

    private TmoneyData mTmoneyData;
    /**
     * One progress dialog is shared by the point request, update() and unRegi(); each of the four
     * result and error callbacks dismisses it.
     */
    private TmoneyProgressDialog mTmoneyProgressDialog;

    /**
     * Last values reported by onLoadAutoSettingChanged; update() sends these three as they stand,
     * so they hold false, 0 and 0 until the settings fragment reports.
     */
    private boolean mIsLoadAuto;
    private int mBaseAmount;
    private int mLoadAmount;

    /**
     * Filled from the first result flagged by isDiscountSvcId in onReceivedPointResult; it stays 0
     * when no result is flagged, and 0 is then what the banner shows.
     */
    private int myMileageLimit = 0;     // 월 잔여 한도 금액 (1석2조 요청 데이터)

    /**
     * Origin key from the launch intent's load_method_from extra; onBackPressed picks its target
     * from it, and it is forwarded to the load and method-choice screens.
     */
    private String mStrLoadFrom = null;
    /**
     * Passed through unchanged to LoadInputActivity as plate_card_no.
     */
    private String mStrPlateCardNo = null;

    /**
     * True only when mStrLoadFrom equals load_method_from_plate; it hides the auto-load areas, the
     * discount banner and the card-change link, and relabels the two bottom buttons.
     */
    private boolean mIsPlate = false;   // 번호판결재 유무 판단

    /**
     * Drawer settings supplied to the base class: the menu drags the whole window and sits at the
     * start edge.
     */
    @Override
    protected int getDragMode()
    {
        return MenuDrawer.MENU_DRAG_WINDOW;
    }

    @Override
    protected Position getDrawerPosition()
    {
        return Position.START;
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; any drawer state other than open or closed ignores the
        // press.
        if (mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN)
        {
            mDrawer.closeMenu();
        }
        else if (mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED)
        {
            // With the drawer closed, the screen finishes and the next one is chosen by origin:
            // method choice for the plate flow with the origin forwarded, the gift screen on its
            // send tab for the gift flow, otherwise MainActivity.
            finish();

            Intent intent;
            if (TextUtils.equals("load_method_from_plate", mStrLoadFrom))
            {
                intent = new Intent(mContext, LoadMethodChoiceActivity.class);
                intent.putExtra("load_method_from", mStrLoadFrom);
            }
            else if (TextUtils.equals("load_method_from_gift", mStrLoadFrom))
            {
                intent = new Intent(getApplicationContext(), GiftMainActivity.class);
                intent.putExtra("GiftStartTabIndex", GiftMainActivity.TAB_GIFT_SEND);
            }
            else
            {
                intent = new Intent(mContext, MainActivity.class);
            }

            startActivity(intent);

            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v)
    {
        // When KeyboardHelper.isClickOneTime() returns false, the click is dropped before any
        // branch runs.
        if (!KeyboardHelper.isClickOneTime())
            return;

        if (v.getId() == R.id.btn_discount_pop)
        {
            // The pop menu is tracked by the clicked view's id, so this button toggles it; it
            // shows the monthly discount amount and rate from mTmoneyData.
            if (PostPopMenu.isShowing(v.getId()))
                PostPopMenu.close(v.getId());
            else
                PostPopMenu.show(this, this, v, mTmoneyData.getMonthDiscountAmount(), mTmoneyData.getDiscountRate());
        }
        else if (v.getId() == R.id.btn_close)
        {
            // Closes whichever pop menu is showing, without an id.
            if (PostPopMenu.isShowing())
                PostPopMenu.close();
        }
        else if (v.getId() == R.id.btn_left)
        {
            mDrawer.openMenu();
        }
        else if (v.getId() == R.id.btn_right)
        {
            showDescription();
        }
        else if (v.getId() == R.id.btn_change_card)
        {
            // Opens card change without finishing this screen and forwards the launch origin.
            Intent intent = new Intent(mContext, LoadCardChangeInputActivity.class);
            intent.putExtra("load_method_from", getIntent().getStringExtra("load_method_from"));
            startActivity(intent);

            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
        else if (v.getId() == R.id.btn_save)
        {
            // isValidation() gates update(), which shows the progress dialog and sends the stored
            // amounts.
            if (isValidation())
                update();
        }
        else if (v.getId() == R.id.btn_another_method)
        {
            // Unlike card change, this path finishes the screen after starting method choice, so
            // going back from there does not return here.
            Intent intent = new Intent(mContext, LoadMethodChoiceActivity.class);
            intent.putExtra("load_method_from", mStrLoadFrom);
            startActivity(intent);

            overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

            finish();
        }
        else if (v.getId() == R.id.btn_load)
        {
            // 제휴 마일리지 연동여부 체크
            if (mTmoneyData.isJoinPartnerBlueCoin())
            {
                // When the partner link check in mTmoneyData is true, control goes to
                // showDialogAndGotoPartner() and the load screen is not opened.
                showDialogAndGotoPartner();
                return;
            }

            Intent intent = new Intent(mContext, LoadInputActivity.class);
            String strPayMethod = mTmoneyData.getPayMethod();

            // CARD_FEE depends on the pay method: a credit method sends getFee(), and any other
            // method sends the setup value stored under the phone-bill fee code, the same value
            // reloadAmountFee shows.
            intent.putExtra("CARD_FEE", mTmoneyData.isCreditPaymethod(strPayMethod) ? mTmoneyData.getFee() : mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_PHONEBILL.getCode()));

            intent.putExtra("load_method_from", mStrLoadFrom);
            intent.putExtra("plate_card_no", mStrPlateCardNo);

            startActivity(intent);
        }
        else if (v.getId() == R.id.btn_cancel_auto_load)
        {
            // Unregistering starts only after the confirm dialog in showUnRegiDailog.
            showUnRegiDailog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must be set first; the intents, the progress dialog context and the settings instance
        // below use it.
        mContext = this;

        mTmoneyData = TmoneyData.getInstance(this);

        // The layout is placed inside the drawer here, and this must come before every
        // findViewById below.
        mDrawer.setContentView(R.layout.load_my_info_activity);
        mDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_BEZEL);
        mDrawer.setDropShadowEnabled(false);
        mDrawer.setMenuSize(MainData.getInstance(mContext).getMenuDrawer());

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_my_load_info);
        tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

        //번호판결재 체크
        mStrLoadFrom = getIntent().getStringExtra("load_method_from");
        // Plate flow is detected by exact match on the origin extra; a missing extra gives false.
        mIsPlate = TextUtils.equals("load_method_from_plate", mStrLoadFrom);
        mStrPlateCardNo = getIntent().getStringExtra("plate_card_no");

        // 1석2조 할인 유무
        boolean bDiscountBanner = mIsPlate ? false : MemberData.getInstance(this).isDiscount();

        // Built before the banner check because the point request below shows it at once; it
        // cannot be cancelled, so it stays up until a point callback dismisses it.
        mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCancelable(false);
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);

        // The banner appears only outside the plate flow and when MemberData reports a discount;
        // the request result lands in onReceivedPointResult or onReceivedPointError.
        if (bDiscountBanner)
        {
            mTmoneyProgressDialog.show();

            // 1석2조 잔여금액 및 월 한도 액 요청
            PointInterface pointInterface = new PointInterface(this, this);
            PointRequestData requestData = new PointRequestData();
            pointInterface.requestLimitCheck(requestData);
        }
        else
        {
            // Without the banner no point request is sent, so myMileageLimit stays 0.
            findViewById(R.id.linear_discount_banner).setVisibility(View.GONE);
        }

        //번호판결재일때 자동충전 관련 영역 숨김
        int visibility = mIsPlate ? View.GONE : View.VISIBLE;
        // These four areas first follow mIsPlate; the pay-method block below can hide the notice
        // and auto-load areas again.
        findViewById(R.id.tv_not_use_auto_load_card).setVisibility(visibility);
        findViewById(R.id.vg_auto_load).setVisibility(visibility);
        findViewById(R.id.btn_cancel_auto_load).setVisibility(visibility);
        findViewById(R.id.fragment_load_auto_setting).setVisibility(visibility);

        //번호판결재일때 설명영역
        findViewById(R.id.tv_plate_card_explain).setVisibility(mIsPlate ? View.VISIBLE : View.GONE);

        Button btnAnotherMethod = (Button) findViewById(R.id.btn_another_method);
        Button btnLoad = (Button) findViewById(R.id.btn_load);

        // The plate flow relabels the two buttons to cancel and next; their click handling stays
        // the same.
        btnAnotherMethod.setText(getString(mIsPlate ? R.string.btn_cancel : R.string.load_btn_another_method));
        btnLoad.setText(getString(mIsPlate ? R.string.btn_next : R.string.btn_immediately_load));

        // 제휴 플랫폼일 경우 타이틀 변경 & 설명 변경
        if (mTmoneyData.isPartnerShipPlatform())
        {
            // Partner platforms retitle the screen and put the partner name, used twice, into the
            // plate explanation text, which is visible only in the plate flow.
            tvTitle.setText(R.string.title_partner_load_info);
            TextView tvPlateCardExplain = (TextView) findViewById(R.id.tv_plate_card_explain);

            String strMessage = mContext.getString(R.string.str_tcard_charge_partner_credit, mTmoneyData.getAfltName(), mTmoneyData.getAfltName());
            tvPlateCardExplain.setText(strMessage);
        }

        findViewById(R.id.btn_left).setOnClickListener(this);

        ImageButton btnRight = (ImageButton) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        btnRight.setVisibility(View.VISIBLE);

        TextView tvChangCard = (TextView) findViewById(R.id.btn_change_card);
        tvChangCard.setOnClickListener(this);
        TextView tvPlateCardInfo = (TextView) findViewById(R.id.tv_not_use_auto_load_card);
        ViewGroup vgAutoLoad = (ViewGroup) findViewById(R.id.vg_auto_load);

        tvCardName = (TextView) findViewById(R.id.tv_card_name);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        // Save starts disabled and not clickable; onLoadAutoSettingChanged enables it only when an
        // amount differs from the stored one.
        btnSave.setEnabled(false);
        btnSave.setClickable(false);
        findViewById(R.id.btn_another_method).setOnClickListener(this);
        findViewById(R.id.btn_load).setOnClickListener(this);
        findViewById(R.id.btn_cancel_auto_load).setOnClickListener(this);
        findViewById(R.id.btn_discount_pop).setOnClickListener(this);

        // 폰트 적용
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        mPrepaidLoadSettingInstance = new PrepaidLoadSettingInstance(mContext);
        // The listener is attached here, before any click can send an update or unregister
        // request.
        mPrepaidLoadSettingInstance.setOnPrepaidLoadSettingListener(this);

        LogHelper.d(TAG, ">>>>> mTmoneyData.getJoinCard() : " + mTmoneyData.getJoinCard());
        LogHelper.d(TAG, ">>>>> mTmoneyData.getPayMethod() : " + mTmoneyData.getPayMethod());

        // Credit methods show the card name with fee and decide the auto-load area; phone-bill
        // methods show the phone-bill label with its rate; any other method leaves the card name
        // text as the layout has it.
        String strPayMethod = mTmoneyData.getPayMethod();
        if (mTmoneyData.isCreditPaymethod(strPayMethod))
        {
            // Alliance cards show the auto-load settings. Other cards show the notice text
            // instead, except in the plate flow.
            if (isAllianceCard())
            {
                // Alliance card: the notice text is hidden and auto-load is shown.
                tvPlateCardInfo.setVisibility(View.GONE);
                vgAutoLoad.setVisibility(View.VISIBLE);
                CardGroup cardGroup = getCardGroup();
                if (cardGroup != null)
                {
                    // An alliance card whose matching group carries this fixed description text
                    // hides the auto-load area again; no matching group keeps it shown.
                    if (TextUtils.equals(cardGroup.getCardDescription(), "자동충전 불가"))
                        vgAutoLoad.setVisibility(View.GONE);
                }
            }
            else
            {
                // Non-alliance card: the notice is shown except in the plate flow, and auto-load
                // is hidden.
                tvPlateCardInfo.setVisibility(mIsPlate ? View.GONE : View.VISIBLE);
                vgAutoLoad.setVisibility(View.GONE);
            }

            // For example, name X with fee 1.5 displays X(1.5%); getCardName() returns an empty
            // string when nothing matches, giving just (1.5%).
            tvCardName.setText(getCardName() + "(" + mTmoneyData.getFee() + "%)");
            tvChangCard.setVisibility(mIsPlate ? View.GONE : View.VISIBLE);

            // Outside the plate flow this keeps the visibility chosen above; inside it, auto-load
            // is forced hidden.
            vgAutoLoad.setVisibility(!mIsPlate ? vgAutoLoad.getVisibility() : View.GONE);
        }
        else if (mTmoneyData.isHandphonePaymethod(strPayMethod))
        {
            tvChangCard.setVisibility(View.GONE);
            tvPlateCardInfo.setVisibility(View.GONE);
            // tvCardName was assigned earlier in onCreate, so this call must stay after that
            // lookup.
            reloadAmountFee(getString(R.string.mypage_choice_handphone));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (PostPopMenu.isShowing())
            PostPopMenu.close();
    }

    @Override
    public void onPrepaidLoadSettingFail(String gubun, String errorCode, String errorMsg)
    {
        // The failure path mirrors success: dismiss, re-send the alarm init broadcast, then show
        // the server's error message.
        mTmoneyProgressDialog.dismiss();
        restartAlarm();
        showErrorDialog(errorMsg);
    }

    @Override
    public void onLoadAutoSettingChanged(final boolean isLoadAuto, final int baseAmount, final int loadAmount)
    {
        // The enable flag is written to mTmoneyData as soon as the fragment reports, before Save
        // is pressed; the three values are kept for update().
        mTmoneyData.setAutoLoadEnable(isLoadAuto);

        mIsLoadAuto = isLoadAuto;
        mBaseAmount = baseAmount;
        mLoadAmount = loadAmount;

        if (!isLoadAuto)
        {

            // With auto-load off, Save is hidden, and its enabled state is left as it was.
            btnSave.setVisibility(View.GONE);
        }
        else
        {
            btnSave.setVisibility(View.VISIBLE);

            // Stored amounts are strings, so the ints are compared through String.valueOf. For
            // example, stored 10000 and 20000 with reported 10000 and 20000 keep Save disabled,
            // while changing either value enables it.
            if (isLoadAuto && (!mTmoneyData.getAutoBaseAmount().equals(String.valueOf(baseAmount)) || !mTmoneyData.getAutoLoadAmount().equals(String.valueOf(loadAmount))))
            {
                btnSave.setEnabled(true);
                btnSave.setClickable(true);
                // The enabled look uses white Save text and common_gray_83 on both amount buttons;
                // the disabled branch uses common_gray_40 and common_gray_76.
                btnSave.setTextColor(ContextCompat.getColor(mContext, R.color.common_whitecolor));

                Button btnBaseAmount = (Button) findViewById(R.id.btn_base_amount);
                Button btnLodaAmout = (Button) findViewById(R.id.btn_load_amount);

                btnBaseAmount.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray_83));
                btnLodaAmout.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray_83));
            }
            else
            {
                btnSave.setEnabled(false);
                btnSave.setClickable(false);
                btnSave.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray_40));

                Button btnBaseAmount = (Button) findViewById(R.id.btn_base_amount);
                Button btnLodaAmout = (Button) findViewById(R.id.btn_load_amount);

                btnBaseAmount.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray_76));
                btnLodaAmout.setTextColor(ContextCompat.getColor(mContext, R.color.common_gray_76));
            }
        }

    }

    @Override
    public void onPrepaidLoadSettingSuccess(String strCommand)
    {
        mTmoneyProgressDialog.dismiss();
        // The alarm init broadcast is re-sent after every settings result, before any dialog.
        restartAlarm();


        // Command "4" takes the path that disables Save, broadcasts to LoadManagerReceiver and
        // shows the change-complete message. Any other command shows the cancel-complete message
        // and, once that dialog emits, opens MainActivity and finishes.
        if ("4".equals(strCommand))
        {
            btnSave.setEnabled(false);

            sendBroadcastLoadManagerReceiver();
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.msg_load_setting_change_complete), getString(R.string.btn_check)).subscribe();
        }
        else
        {
            TEtc.getInstance().TmoneyDialogSuccess(this, getString(R.string.msg_load_setting_cancle_complete), getString(R.string.btn_check)).subscribe(o ->
            {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
            });
        }
    }

    /**
     * Finds the card group whose credit or check card code equals getJoinCard(), searching the
     * recommender list before the non-recommender list and returning the first match. Each code
     * test has its own try, so an entry without a credit or check card is logged and skipped. A
     * failure reading or parsing the file, or a missing list, falls to the outer catch. Returns
     * null when nothing matches.
     */
    private CardGroup getCardGroup()
    {
        String strData = FileManagerTask.readTextUtf8(mContext, "/card_list.json");
        Gson gson = new Gson();
        try
        {
            CardList cardList = gson.fromJson(strData, CardList.class);
            List<CardGroup> prcgRecommenderList = cardList.getPrcgRecommender();
            for (int i = 0; i < prcgRecommenderList.size(); i++)
            {
                try
                {
                    if (mTmoneyData.getJoinCard().equals(prcgRecommenderList.get(i).getCreditcard().getCode()))
                        return prcgRecommenderList.get(i);
                }
                catch (Exception e)
                {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                try
                {
                    if (mTmoneyData.getJoinCard().equals(prcgRecommenderList.get(i).getCheckcard().getCode()))
                        return prcgRecommenderList.get(i);
                }
                catch (Exception e)
                {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
            }

            List<CardGroup> prcgNonRecommenderList = cardList.getPrcgNonRecommender();
            for (int i = 0; i < prcgNonRecommenderList.size(); i++)
            {
                try
                {
                    if (mTmoneyData.getJoinCard().equals(prcgNonRecommenderList.get(i).getCreditcard().getCode()))
                        return prcgNonRecommenderList.get(i);
                }
                catch (Exception e)
                {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

                try
                {
                    if (mTmoneyData.getJoinCard().equals(prcgNonRecommenderList.get(i).getCheckcard().getCode()))
                        return prcgNonRecommenderList.get(i);
                }
                catch (Exception e)
                {
                    LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }

            }
        }
        catch (Exception e)
        {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return null;
    }

    /**
     * Runs the same search as getCardGroup, but a code match counts only if the group is also
     * flagged alliance, so a matching non-alliance entry does not end the search. TextUtils.equals
     * lets a null join card compare without throwing. Returns false when nothing matches or the
     * outer read fails.
     */
    private boolean isAllianceCard()
    {
        String strData = FileManagerTask.readTextUtf8(mContext, "/card_list.json");
        Gson gson = new Gson();
        String joinCard = mTmoneyData.getJoinCard();
        try
        {
            CardList cardList = gson.fromJson(strData, CardList.class);
            List<CardGroup> prcgRecommenderList = cardList.getPrcgRecommender();
            for (int i = 0; i < prcgRecommenderList.size(); i++)
            {
                try
                {
                    if (TextUtils.equals(joinCard, prcgRecommenderList.get(i).getCreditcard().getCode()) && prcgRecommenderList.get(i).isAlliance())
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                    LogHelper.i(TAG, "prcgRecommenderList #" + i + ": creditcard code null");
                }

                try
                {
                    if (TextUtils.equals(joinCard, prcgRecommenderList.get(i).getCheckcard().getCode()) && prcgRecommenderList.get(i).isAlliance())
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                    LogHelper.i(TAG, "prcgRecommenderList #" + i + ": checkcard code null");
                }

            }

            List<CardGroup> prcgNonRecommenderList = cardList.getPrcgNonRecommender();
            for (int i = 0; i < prcgNonRecommenderList.size(); i++)
            {
                try
                {
                    if (TextUtils.equals(joinCard, prcgNonRecommenderList.get(i).getCreditcard().getCode()) && prcgNonRecommenderList.get(i).isAlliance())
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                    LogHelper.i(TAG, "prcgNonRecommendList #" + i + ": creditcard code null");
                }

                try
                {
                    if (TextUtils.equals(joinCard, prcgNonRecommenderList.get(i).getCheckcard().getCode()) && prcgNonRecommenderList.get(i).isAlliance())
                    {
                        return true;
                    }
                }
                catch (Exception e)
                {
                    LogHelper.i(TAG, "prcgNonRecommendList #" + i + ": checkcard code null");
                }
            }
        }
        catch (Exception e)
        {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return false;
    }

    /**
     * Returns the name of the first group whose credit or check card code equals the join card,
     * recommender list first. Null card objects are skipped by explicit checks rather than by
     * catching exceptions. Returns an empty string when nothing matches or reading fails.
     */
    private String getCardName()
    {
        String strData = FileManagerTask.readTextUtf8(mContext, "/card_list.json");
        Gson gson = new Gson();
        String name = "";
        try
        {
            CardList cardList = gson.fromJson(strData, CardList.class);
            List<CardGroup> prcgRecommenderList = cardList.getPrcgRecommender();
            for (int i = 0; i < prcgRecommenderList.size(); i++)
            {
                if (prcgRecommenderList.get(i).getCreditcard() != null && mTmoneyData.getJoinCard().equals(prcgRecommenderList.get(i).getCreditcard().getCode()))
                {
                    return prcgRecommenderList.get(i).getCardName();
                }
                else if (prcgRecommenderList.get(i).getCheckcard() != null && mTmoneyData.getJoinCard().equals(prcgRecommenderList.get(i).getCheckcard().getCode()))
                {
                    return prcgRecommenderList.get(i).getCardName();
                }
            }

            List<CardGroup> prcgNonRecommenderList = cardList.getPrcgNonRecommender();
            for (int i = 0; i < prcgNonRecommenderList.size(); i++)
            {
                if (prcgNonRecommenderList.get(i).getCreditcard() != null && mTmoneyData.getJoinCard().equals(prcgNonRecommenderList.get(i).getCreditcard().getCode()))
                {
                    return prcgNonRecommenderList.get(i).getCardName();
                }
                else if (prcgNonRecommenderList.get(i).getCheckcard() != null && mTmoneyData.getJoinCard().equals(prcgNonRecommenderList.get(i).getCheckcard().getCode()))
                {
                    return prcgNonRecommenderList.get(i).getCardName();
                }
            }
        }
        catch (Exception e)
        {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }

        return name;
    }

    /**
     * Sends the last amounts stored by onLoadAutoSettingChanged; the result comes back through
     * onPrepaidLoadSettingSuccess or onPrepaidLoadSettingFail.
     */
    private void update()
    {
        mTmoneyProgressDialog.show();
        mPrepaidLoadSettingInstance.updateAutoLoadAmount(mBaseAmount, mLoadAmount, mIsLoadAuto);
    }

    private void unRegi()
    {
        // The progress dialog is shown, if present, before the unregister request goes out.
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.show();

        mPrepaidLoadSettingInstance.unRegiAutoLoad();
    }

    private void showUnRegiDailog()
    {
        // filter passes only a true emission, so unRegi() runs only when the dialog emits true.
        TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_init_info), getString(R.string.btn_cancel), getString(R.string.btn_check)).filter(aBoolean -> aBoolean).subscribe(aBoolean -> unRegi());
    }

    /**
     * Called from both the success and the failure callback of the settings requests.
     */
    private void restartAlarm()
    {
        // 알람 리시버 재 시작
        TEtc.getInstance().sendBroadcast(this, AlarmManagerReceiver.class, "com.fenlera.action.INIT_ALARM");
    }

    private void sendBroadcastLoadManagerReceiver()
    {
        // Broadcast to LoadManagerReceiver with no action; it is sent only on the command "4"
        // success path.
        TEtc.getInstance().sendBroadcast(this, LoadManagerReceiver.class, null);
    }

    private void showErrorDialog(String errorMsg)
    {
        TEtc.getInstance().TmoneyDialog(this, errorMsg, getString(R.string.btn_check)).subscribe();
    }

    private boolean isValidation()
    {
        return true;
    }

    /**
     * The argument is the label shown before the rate, and the rate is the phone-bill fee setup
     * value; for example, label L and rate 2 show L(2%).
     */
    private void reloadAmountFee(String fee) {
        String rate = mTmoneyData.getSetupInfo(CodeConstants.AFLT_STUP_VAL_CD.FEE_PHONEBILL.getCode());
        tvCardName.setText(fee + "(" + rate + "%)");
    }

    /**
     * The partner message, with the partner name filled in, appears only in the plate flow on a
     * partner platform; every other case shows the general auto-load note.
     */
    private void showDescription()
    {
        // 번호판결재 제휴 플랫폼일 때 제휴 안내
        if (mIsPlate && mTmoneyData.isPartnerShipPlatform())
        {
            String msg = getString(R.string.load_msg_unregi_partner_info_2, mTmoneyData.getAfltName());
            TEtc.getInstance().TmoneyDialog(this, msg, getString(R.string.btn_check)).subscribe();
        }
        else
            TEtc.getInstance().TmoneyDialog(this, getString(R.string.load_msg_unregi_auto_info_2), getString(R.string.btn_check)).subscribe();
    }

    /**
     * After the error dialog emits, onBackPressed runs, which leaves the screen when the drawer is
     * closed.
     */
    @Override
    public void onReceivedPointError(String code, String message, String command)
    {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        // 현재 에러를 상세하게 보여주기 위해 메시지 자체를 보여준다
        TEtc.getInstance().TmoneyDialogSuccess(this, message, getString(R.string.btn_check)).subscribe(aBoolean -> onBackPressed());
    }

    @Override
    public void onReceivedPointResult(PointResult inData)
    {
        if (mTmoneyProgressDialog != null)
            mTmoneyProgressDialog.dismiss();

        List<PointResultData> resultDatas = inData.getResultList();

        // The first flagged result wins, and break stops at it; the fields of later results are
        // ignored.
        for (PointResultData temp : resultDatas)
        {
            if (temp.isDiscountSvcId())
            {
                myMileageLimit = temp.getMon_rmn_lmt_amt();
                break;
            }
        }

        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);

        // The two-digit month from the device clock, e.g. March gives 03, is filled into the
        // banner text together with the formatted limit.
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        String month = sdf.format(date);

        TextView discountTargetTv = (TextView) findViewById(R.id.tv_discount_zero_target);
        TEtc.getInstance().fromHtml(discountTargetTv, getString(R.string.str_card_discount_target));

        TextView discountTv = (TextView) findViewById(R.id.tv_discount_target);
        String discount = MoneyHelper.getKor(myMileageLimit);
        TEtc.getInstance().fromHtml(discountTv, getString(R.string.str_card_discount_value, month, discount));
    }
}
