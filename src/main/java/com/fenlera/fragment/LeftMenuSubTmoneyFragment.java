/*
 * Shows the user's transit card state in a side menu: the card number, how the card is loaded or
 * which card is registered, and whether the member gets a discount, with separate prepaid and
 * postpaid button groups. init() takes the two preference singletons and subscribes to card-info
 * events, onCreateView binds the views and wires the clicks, and onResume re-reads the prepaid
 * flag and redraws. Menu clicks are logged and handed to the hosting LeftAllMenuActivity; the
 * auto-charge button also runs autoLoad, which opens a screen or a popup with four choices. Card
 * names come from parsing card_list.json on each lookup.
 */
package com.fenlera.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.FileManagerTask;
import com.fenlera.dialog.AutoChargePopDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.dto.CardList;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.Observe;
import com.fenlera.svc.load.prepaid.activity.AutoLoadCardRegiInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMyInfoActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * T-Money左菜单Fragment
 */
public class LeftMenuSubTmoneyFragment extends BaseFragment {
    /**
     * Log tag passed to LogHelper by the card-name lookups.
     */
    public static final String TAG="LeftMenuSubTmoneyFragment";
    /* Preferences */
    TmoneyData mTmoneyData;
    MemberData mMemberData;

    /**
     * Holds every view of the inflated layout. It is null until onCreateView runs, so anything
     * that reads it must run after that.
     */
    ViewHolder mView;

    /**
     * Cached copy of TmoneyData.isPrePaidPlatform(), refreshed in onResume before updateUI, and
     * used there to choose between the prepaid and postpaid layouts.
     */
    boolean isPrePaid = false;
    /**
     * Created anew each time autoLoad shows the popup. The four popup listeners below dismiss
     * whichever instance is stored here.
     */
    private AutoChargePopDialog autoChargePopDialog;

    /**
     * Each call returns a new instance. The lock does not make it a singleton.
     */
    public static LeftMenuSubTmoneyFragment getInstance() {
        synchronized (LeftMenuSubTmoneyFragment.class) {
            return new LeftMenuSubTmoneyFragment();
        }
    }

    /**
     * subscribe() reads mView.cardNo when it subscribes, so init() must run after onCreateView has
     * set mView, or the method reference throws a NullPointerException.
     */
    @Override
    protected void init() {
        mTmoneyData = TmoneyData.getInstance(getContext().getApplicationContext());
        mMemberData = MemberData.getInstance(getContext().getApplicationContext());
        subscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against container.
        View rootView = inflater.inflate(R.layout.left_menu_sub_tmoney, null);
        mView=new ViewHolder(rootView);
        clicks(mView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a switch between prepaid and postpaid made on another screen
        // shows up when the user returns here.
        isPrePaid = mTmoneyData.isPrePaidPlatform();
        updateUI();
    }


    /**
     * Looks up every view of left_menu_sub_tmoney once, so that updateUI and clicks never call
     * findViewById again.
     */
    class ViewHolder {

        View view;

        TextView cardNo;
        TextView loadWay;
        TextView loadRegist;

        LinearLayout zero_area;
        TextView zero;
        TextView  discountTarget;
        /**
         * Parent of the prepaid buttons. updateUI shows it or postPaid, never both at once.
         */
        LinearLayout prepidPaid;
        LinearLayout postPaid;
        LinearLayout loadWayArea;
        //prepaid
        TextView load;
        TextView autoCharge;
        TextView gift;
        TextView refund;
        TextView refundList;
        TextView incoming;
        TextView child;
        TextView changePostpaid;
        TextView history;
        //postpaid
        TextView postpaidLoad;
        TextView postpaidGift;
        TextView postpaidChangePrepaid;
        TextView postpaidHistory;
        TextView postpaidIncoming;
        TextView postpaidChild;

        public ViewHolder(View v) {
            view = v;

            cardNo = (TextView) v.findViewById(R.id.cardNo_tv);
            loadWay = (TextView) v.findViewById(R.id.left_menu_load_way_tv);
            loadRegist = (TextView) v.findViewById(R.id.left_menu_load_regist_tv);

            zero_area = (LinearLayout) v.findViewById(R.id.id_left_menu_tmoney_zero_area);
            zero = (TextView) v.findViewById(R.id.id_left_menu_tmoney_zero_title);
            discountTarget =(TextView)v.findViewById(R.id.tv_discount_target);
            prepidPaid = (LinearLayout) v.findViewById(R.id.id_side_menu_tmoney_prepaid);
            postPaid = (LinearLayout) v.findViewById(R.id.id_side_menu_tmoney_postpaid);
            loadWayArea = (LinearLayout) v.findViewById(R.id.left_menu_btn_change_loadway);
            //prepaid
            load = (TextView) v.findViewById(R.id.id_side_tmoney_load);
            autoCharge = (TextView) v.findViewById(R.id.id_side_tmoney_auto_charge);
            gift = (TextView) v.findViewById(R.id.id_side_tmoney_gift);
            refund = (TextView) v.findViewById(R.id.id_side_tmoney_refund);
            refundList = (TextView) v.findViewById(R.id.id_side_tmoney_refund_list);
            incoming = (TextView) v.findViewById(R.id.id_side_tmoney_incoming);
            child = (TextView) v.findViewById(R.id.id_side_tmoney_child);
            changePostpaid = (TextView) v.findViewById(R.id.id_side_tmoney_change_postpaid);
            history = (TextView) v.findViewById(R.id.id_side_tmoney_history);
            //postpaid
            postpaidLoad = (TextView) v.findViewById(R.id.id_side_tmoney_postpaid_load);
            postpaidGift = (TextView) v.findViewById(R.id.id_side_tmoney_postpaid_gift);
            postpaidChangePrepaid = (TextView) v.findViewById(R.id.id_side_tmoney_change_prepaid);
            postpaidHistory = (TextView) v.findViewById(R.id.id_side_tmoney_postpaid_history);
            postpaidIncoming = (TextView) v.findViewById(R.id.id_side_tmoney_postpaid_incoming);
            postpaidChild = (TextView) v.findViewById(R.id.id_side_tmoney_postpaid_child);
        }
    }


    /**
     * Builds the whole menu from the preferences. On the prepaid path it shows the load method: a
     * card name for a credit pay method, the phone label for a phone pay method, or the
     * not-registered label when none is set. On the postpaid path it shows the registered card's
     * name, or hides the field if the lookup finds nothing. After that the text is styled, the
     * matching button group is shown, and the discount line is set.
     */
    private void updateUI() {
        mView.cardNo.setText(getCardNum());
        String card = null;
        if (isPrePaid) {
            mView.loadWay.setText(getString(R.string.str_sidemenu_tmoney_loadway_load));
            // A pay method that is neither credit nor phone leaves loadRegist with the text it
            // already had.
            if (!TextUtils.isEmpty(mTmoneyData.getPayMethod())) {
                if (mTmoneyData.isCreditPaymethod(mTmoneyData.getPayMethod())) {
                    mView.loadRegist.setText(getPreCardName(mTmoneyData.getCrcmCd()));
                } else if (mTmoneyData.isHandphonePaymethod(mTmoneyData.getPayMethod())) {
                    mView.loadRegist.setText(getString(R.string.handphone));
                }
            } else {
                mView.loadRegist.setText(getString(R.string.btn_not_regi));
            }
            mView.zero_area.setVisibility(View.VISIBLE);
        } else {
            mView.loadWay.setText(getString(R.string.str_sidemenu_tmoney_regi_card));
            card = getPostCardName(mTmoneyData.getCrcmCd());
            if (TextUtils.isEmpty(card)) {
                mView.loadRegist.setVisibility(View.GONE);
            } else {
                mView.loadRegist.setVisibility(View.VISIBLE);
                mView.loadRegist.setText(card);
            }
            // The zero area is shown only on the prepaid path.
            mView.zero_area.setVisibility(View.GONE);
        }

        // 파트너쉽 Company #1(MTmoney)
        if (isPrePaid) {
            // Only the MTMONEY partner platform keeps the switch button with its label. Other
            // prepaid platforms hide both the switch and auto-charge buttons.
            if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY)) {
                mView.changePostpaid.setText(getString(R.string.str_side_menu_tmoney_change_postpaid));
            } else {
                mView.changePostpaid.setVisibility(View.GONE);
                mView.autoCharge.setVisibility(View.GONE);
            }

        } else {
            if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.MTMONEY)) {
                mView.postpaidChangePrepaid.setText(getString(R.string.str_side_menu_tmoney_change_prepaid));
            } else {
                mView.postpaidChangePrepaid.setVisibility(View.GONE);
            }
        }


        // The check runs after both branches, so it sees the final text. The not-registered label
        // is drawn grey. Any other text, even an empty string, is wrapped in <b> tags, turned back
        // into styled text, and drawn black.
        if (TextUtils.equals(mView.loadRegist.getText().toString(), getString(R.string.btn_not_regi))) {
            mView.loadRegist.setTextColor(Color.parseColor("#999999"));
        } else {
            mView.loadRegist.setText(TEtc.getInstance().fromHtml("<b>" + mView.loadRegist.getText().toString() + "</b>"));
            mView.loadRegist.setTextColor(Color.parseColor("#000000"));
        }
        // The font is applied after the text is replaced, so the new bold text is covered too.
        AppManager.getInstance(getContext().getApplicationContext()).setFont(mView.loadRegist);

        mView.prepidPaid.setVisibility(isPrePaid ? View.VISIBLE : View.GONE);
        mView.postPaid.setVisibility(isPrePaid ? View.GONE : View.VISIBLE);

        // 是否为优惠对象
        if(mMemberData.isDiscount()){
            mView.discountTarget.setText(getString(R.string.str_target));
        } else {
            mView.discountTarget.setText(getString(R.string.str_non_target));
        }
    }

    /**
     * Finds the name of a prepaid-load card by its code. It first scans the recommender groups,
     * then the non-recommender groups. In each group it compares the credit card code first and
     * then the check card code, and the first match wins. For example, a code that matches only a
     * non-recommender check card is found in the second loop. A null or empty code returns ""
     * before the file is read.
     */
    private String getPreCardName(String code) {
        if (code == null || "".equals(code)) {
            return "";
        }
        // The JSON file is read and parsed again on every call. Nothing is cached.
        String data = FileManagerTask.readTextUtf8(getActivity(), "/card_list.json");
        // A failed parse, a null result, or a null group list throws inside this try. The error is
        // logged and the method falls through to return "".
        try {
            CardList card = new Gson().fromJson(data, CardList.class);
            List<CardGroup> mList = card.getPrcgRecommender();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getCreditcard() != null && code.equals(mList.get(i).getCreditcard().getCode())) {
                    return mList.get(i).getCardName();
                }

                if (mList.get(i).getCheckcard() != null && code.equals(mList.get(i).getCheckcard().getCode())) {
                    return mList.get(i).getCardName();
                }
            }

            mList = card.getPrcgNonRecommender();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getCreditcard() != null && code.equals(mList.get(i).getCreditcard().getCode())) {
                    return mList.get(i).getCardName();
                }

                if (mList.get(i).getCheckcard() != null && code.equals(mList.get(i).getCheckcard().getCode())) {
                    return mList.get(i).getCardName();
                }
            }

        } catch (Exception e) {
            LogHelper.e(TAG , LogHelper.printStackTraceToString(e));
        }
        return "";
    }

    /**
     * Like getPreCardName, but for postpaid cards. It searches the discount groups, then the
     * non-discount groups, and matches only credit card codes. The name of the first match is
     * returned, otherwise "".
     */
    private String getPostCardName(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        String data = FileManagerTask.readTextUtf8(getActivity(), "/card_list.json");
        try {
            CardList card = new Gson().fromJson(data, CardList.class);

            List<CardGroup> mList = card.getDpcgDiscount();
            for (int i = 0; i < mList.size(); i++) {
                // This try wraps each entry on its own, so an entry without a credit card is
                // logged and skipped, and the search goes on instead of leaving the whole loop.
                try {
                    if (TextUtils.equals(code, mList.get(i).getCreditcard().getCode())) {
                        return mList.get(i).getCardName();
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG , LogHelper.printStackTraceToString(e));
                }
            }
            mList = card.getDpcgNonDiscount();
            for (int i = 0; i < mList.size(); i++) {
                try {
                    if (TextUtils.equals(code, mList.get(i).getCreditcard().getCode())) {
                        return mList.get(i).getCardName();
                    }
                } catch (Exception e) {
                    LogHelper.e(TAG , LogHelper.printStackTraceToString(e));
                }
            }
        } catch (Exception e) {
            LogHelper.e(TAG , LogHelper.printStackTraceToString(e));
        }
        return "";
    }

    /**
     * Joins the clicks on the prepaid views into one stream and the clicks on the postpaid views
     * into another. Each click is logged with the side-menu label and then passed to
     * LeftAllMenuActivity.onItemClickTmoney, so the host activity must be a LeftAllMenuActivity or
     * the cast fails. The loop reads mView, not its parameter v.
     */
    private void clicks(final ViewHolder v) {

        Observable load = clickObservable(mView.load);
        Observable autoCharge = clickObservable(mView.autoCharge);
        Observable gift = clickObservable(mView.gift);
        Observable refund = clickObservable(mView.refund);
        Observable refundList = clickObservable(mView.refundList);
        Observable incoming = clickObservable(mView.incoming);
        Observable child = clickObservable(mView.child);
        Observable changePostPaid = clickObservable(mView.changePostpaid);
        Observable zero = clickObservable(mView.zero);
        Observable zeroAera = clickObservable(mView.zero_area);
        Observable loadWayArea = clickObservable(mView.loadWayArea);
        Observable history = clickObservable(mView.history);

        // Observable.merge accepts at most four sources per call, which is why the twelve sources
        // are first grouped in threes.
        Observable.merge(
                Observable.merge(load, autoCharge, gift),
                Observable.merge(refund, refundList, incoming),
                Observable.merge(loadWayArea, zeroAera, history),
                Observable.merge(child, changePostPaid, zero)
                 )
                .doOnNext((obj)->clickLogEvent((View)obj,getString(R.string.leftmenu_card_main_side)))
                .doOnSubscribe(this::bindUntilEvent)
                .subscribe(o -> ((LeftAllMenuActivity)getActivity()).onItemClickTmoney((View) o));

        // The postpaid buttons get their own stream but share the same logging and host handler.
        Observable postpaidLoad = clickObservable(mView.postpaidLoad);
        Observable postpaidGift = clickObservable(mView.postpaidGift);
        Observable postpaidChangePrepaid = clickObservable(mView.postpaidChangePrepaid);
        Observable postpaidHistory = clickObservable(mView.postpaidHistory);
        Observable postpaidIncoming = clickObservable(mView.postpaidIncoming);
        Observable postpaidChild = clickObservable(mView.postpaidChild);

        Observable.merge(
                Observable.merge(postpaidLoad, postpaidGift, postpaidChangePrepaid, postpaidHistory),
                Observable.merge(postpaidIncoming, postpaidChild))
                .doOnNext((obj)->clickLogEvent((View)obj,getString(R.string.leftmenu_card_main_side)))
                .doOnSubscribe(this::bindUntilEvent)
                .subscribe(o -> ((LeftAllMenuActivity)getActivity()).onItemClickTmoney((View) o));


        // autoCharge is already part of the prepaid stream above. It is observed again here so
        // that its clicks also call autoLoad.
        clickObservable(mView.autoCharge)
                .doOnSubscribe(this::bindUntilEvent)
                .subscribe(v1 -> autoLoad());
    }

    /**
     * Formats a 16-character card number in groups of four. For example, "1234567890123456"
     * becomes "1234-5678-9012-3456". A null value or any other length returns "", which leaves the
     * card-number field blank.
     */
    private String getCardNum() {
        String num = mTmoneyData.getCardNumber();
        if (num != null && num.length() == 16) {
            num = num.substring(0, 4) + "-" + num.substring(4, 8) + "-" + num.substring(8, 12) + "-" + num.substring(12, 16);
        } else {
            num = "";
        }
        return num;
    }

    /**
     * Each TmoneyInfo event, unless isAdd() returns false, recomputes the card number from
     * preferences and sets it on the main thread. The event's own value is ignored.
     */
    private void subscribe() {
        Observe.TmoneyInfo.filter(o -> isAdd())
                .map(o->getCardNum())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::bindUntilEvent)
                .subscribe(mView.cardNo::setText);
    }

    /**
     * Chooses what the auto-charge button does. A phone pay method opens LoadMethodChoiceActivity.
     * If auto-load is not set up yet, a partnership platform hands over to the host's partner
     * dialog, and any other platform opens the three-choice popup. If auto-load is already set up,
     * LoadMyInfoActivity opens.
     */
    private void autoLoad() {
        if (mTmoneyData.isHandphonePaymethod(mTmoneyData.getPayMethod())) {
            startActivity(new Intent(getActivity(), LoadMethodChoiceActivity.class));
        } else if (!mTmoneyData.isPrepaidTmoneyAutoLoad()) {
                // 파트너쉽 Company #1(MTmoney)
            if (mTmoneyData.isPartnerShipPlatform()) {
                ((LeftAllMenuActivity) (getActivity())).showDialogAndGotoPartner();
            } else {
                autoChargePopDialog = new AutoChargePopDialog(
                        getActivity(),
                        LeftPopListner, MiddlePopListner, RightPopListner, ClosePopListner);
                // Touching outside the popup does not close it. Only the close listener or one of
                // the choice listeners dismisses it.
                autoChargePopDialog.setCanceledOnTouchOutside(false);
                autoChargePopDialog.show();
            }
        } else {
            Intent intent = new Intent(getActivity(), LoadMyInfoActivity.class);
            startActivity(intent);
        }
    }

    /**
     * These field initializers run when the fragment is built, before any dialog exists. They read
     * autoChargePopDialog only when clicked, and by then autoLoad has stored the dialog that is
     * showing.
     */
    private View.OnClickListener ClosePopListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoChargePopDialog.dismiss();
        }
    };

    /**
     * Left choice: closes the popup and opens the auto-load card registration input screen with
     * the forward slide animation.
     */
    private View.OnClickListener LeftPopListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoChargePopDialog.dismiss();
            Intent intent = new Intent(getActivity(), AutoLoadCardRegiInputActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
    };

    /**
     * Middle choice: closes the popup and only shows a short toast. No other screen opens.
     */
    private View.OnClickListener MiddlePopListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoChargePopDialog.dismiss();
            Toast.makeText(getActivity(), getString(R.string.str_err_autocharge_phone), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Right choice: closes the popup and opens IdRegistActivity with the same forward slide
     * animation.
     */
    private View.OnClickListener RightPopListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            autoChargePopDialog.dismiss();
            Intent intent = new Intent(getActivity(), IdRegistActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
        }
    };
}
