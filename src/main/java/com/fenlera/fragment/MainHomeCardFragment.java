/*
 * Shows the transit card panel: whether NFC is usable, an antenna location hint, and, once a card
 * has been read, its formatted number and balance. subscribe (called from init) listens to
 * Observe.NFCTag. While the fragment is started, the card tab is showing and no client connection
 * is active, it reads card info, then the purse list, then the transaction list through NFCHelper.
 * Each result is stored in the TmoneyCardData singleton before the panel is redrawn on the main
 * thread. updateUI draws only from that singleton, AdminData and the NFC checks, so it shows
 * whatever the last read left behind. Every view access goes through mView, so updateUI and
 * isCenter need onCreateView to have run first.
 */
package com.fenlera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.AdminData;
import com.fenlera.rx.AdminObserve;
import com.fenlera.rx.ClientObserve;
import com.fenlera.rx.Observe;
import com.fenlera.svc.tmoneycard.data.TmoneyCardData;
import com.fenlera.utils.NFCHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MainHomeCardFragment extends BaseFragment {

    public static final String TAG = "MainHomeCardFragment";

    /**
     * Created on the first call to getInstance and reused after that, so every caller shares one
     * fragment.
     */
    public static MainHomeCardFragment mInstance;

    public static MainHomeCardFragment getInstance() {

        if ( mInstance == null ) {
            mInstance = new MainHomeCardFragment();
        }

        return mInstance;
    }

    ViewHolder mView;

    /**
     * True only between onStart and onStop; NFC tags that arrive outside that window are dropped
     * by the first filter in subscribe.
     */
    boolean mOnStart = false;

    /**
     * Holds the last value passed to isCenter.
     */
    boolean mIsCenter = false;

    @Override
    protected void init() {

        LogHelper.i(TAG, "init()");

        subscribe();
    }

    /**
     * When NFC is missing or switched off, the stored card number is blanked, so updateUI takes
     * its no-card branch and shows the message instead of a stale number. The settings button is
     * clickable only while is is true.
     */
    public void isCenter(boolean is) {

        LogHelper.d(TAG, "clickable(" + is + ")");
        if (!isNfcOn()) {
            TmoneyCardData.getInstance().setTmoneyCardNumber(""); //NFC Off 인 경우
        }

        mIsCenter = is;
        mView.nfcOnOff.setClickable(is);

        updateUI();
    }

    /**
     * Both the hardware check and the in-use check must pass; one false makes the panel report
     * OFF.
     */
    private boolean isNfcOn() {

        boolean isNFCPhone = NFCHelper.isNFCPhone(getActivity());
        boolean isNFCUseCheck = NFCHelper.isNFCUseCheck(getActivity());

        return isNFCPhone && isNFCUseCheck;
    }

    // 버튼 클릭 이벤트
    private void clicks(@NonNull ViewHolder v) {
        LogHelper.i(TAG, "clicks()");
        // Each tap logs an event and opens the system NFC settings screen; onResume redraws when
        // the user comes back.
        clickObservable(v.nfcOnOff)
            .doOnNext(o -> logEvent(getString(R.string.main_home_card_nfc_setting)))
            .map(o -> new Intent(Settings.ACTION_NFC_SETTINGS))
            .doOnSubscribe(this::disposeOnStop)
            .subscribe(this::startActivity);
    }

    // 등록 이벤트
    private void subscribe() {

        LogHelper.i(TAG, "subscribe()");
        // The filters run in order: started, added with the card sub-tab and the TMONEY home tab
        // selected, then no client connection. The three NFCHelper reads are chained, so each
        // starts only after the previous one emits. Because of retry, any error is reported in
        // doOnError and the chain then resubscribes to NFCTag with no limit, so later taps are
        // still handled.
        Observe.NFCTag
            .doOnNext(o -> LogHelper.i(TAG, "NFCTag1"))
            .filter(o -> mOnStart)
            .doOnNext(o -> LogHelper.i(TAG, "NFCTag2"))
            .filter(o -> isAdd() && MainHomeTabTmoneyFragment.Selected == 1 &&
                    MainHomeFragment.mSelected == MainHomeFragment.TMONEY)
            .doOnNext(o -> LogHelper.i(TAG, "NFCTag3"))

            // client와 통신 중일 때는 NFC 동작 안 함
            .filter(o -> !ClientObserve.getInstance().getClientConnectionStatus())
            .doOnNext(o -> LogHelper.i(TAG, "NFCTag4"))
            .flatMapSingle(o -> NFCHelper.info())
            .doOnNext(info -> TmoneyCardData.getInstance().setTmoneyCardBalance(info.balance))
            .doOnNext(info -> TmoneyCardData.getInstance().setTmoneyCardNumber(info.cardNo))
            .flatMapSingle(info -> NFCHelper.purseList())
            .doOnNext(TmoneyCardData.getInstance()::setRecentList)
            .flatMapSingle(o -> NFCHelper.transList())
            .doOnNext(TmoneyCardData.getInstance()::setTransList)
            .observeOn(AndroidSchedulers.mainThread())

            .doOnError(o -> {
                // Runs on the main thread because of the observeOn above, so it can show toasts
                // and touch views.
                Throwable throwable = o;
                LogHelper.d(TAG, "NFCHelper error : " + throwable.getMessage());

                // An NFCError shows its own message and clears all stored card data, so the panel
                // falls back to the prompt. Any other error only shows a generic toast and leaves
                // the last card data on screen.
                if ( throwable instanceof NFCHelper.NFCError) {
                    Toast.makeText( getActivity(), ((NFCHelper.NFCError)throwable).getMessage( getResources()), Toast.LENGTH_SHORT).show();
                    TmoneyCardData.getInstance().clear();
                    updateUI();
                }else{
                    Toast.makeText(getActivity(), R.string.toast_main_home_card_msg4, Toast.LENGTH_SHORT).show();
                }
            })
            .retry()
            .doOnSubscribe(this::disposeOnStop)
            .subscribe(o -> {
                // Reached only after all three reads have stored their results.
                updateUI();
            })
        ;
        // Redraws whenever the antenna stream emits, so the location hint follows the current
        // AdminData value.
        AdminObserve.getInstance().Antenna.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::disposeOnStop)
                .subscribe(o -> {
                    updateUI();
                });
    }

    private void updateUI() {

        LogHelper.i(TAG, "updateUI");

        boolean isOn = isNfcOn();

        if (isOn)
            mView.nfcOnOffText.setText("ON");
        else
            mView.nfcOnOffText.setText("OFF");

        // Example: a value equal to antenna_locaion_2 uses its special phrase; any other non-empty
        // value such as "X" becomes " X" plus the suffix string; null or empty gives "".
        // TextUtils.equals accepts null.
        String antennaLoc = AdminData.getInstance( getContext()).getLtntLocTypCd();
        String antennaBefore = "";

        if( TextUtils.equals( antennaLoc, getString( R.string.antenna_locaion_2))) {
            antennaBefore = getString( R.string.antenna_locaion_2_1);
        }else if( !TextUtils.isEmpty(antennaLoc)) {
            antennaBefore = " " + antennaLoc + getString( R.string.antenna_locaion_suffix);
        }else{
            antennaBefore = "";
        }

        if (isOn) {

            mView.message.setText(getString(R.string.main_home_card_msg2, antennaBefore));

        } else {
            mView.message.setText(R.string.main_home_card_msg3);
        }

        @NonNull TmoneyCardData tmoneyCardData = TmoneyCardData.getInstance();

        // A non-empty stored number switches the panel from the message to number, balance and
        // currency label. The cardNo tag records the NFC state at the time of drawing.
        if (!TextUtils.isEmpty(tmoneyCardData.getTmoneyCardNumber())) {

            mView.cardNo.setVisibility(View.VISIBLE);
            mView.cardNo.setTag(isOn);
            mView.cardNo.setText(getCardNum(tmoneyCardData.getTmoneyCardNumber()));

            mView.message.setVisibility(View.GONE);
            mView.balance.setVisibility(View.VISIBLE);
            mView.balance.setText(MoneyHelper.getKor(tmoneyCardData.getTmoneyCardBalance()));
            mView.won.setVisibility(View.VISIBLE);

        } else {

            mView.cardNo.setVisibility(View.GONE);
            mView.balance.setVisibility(View.GONE);
            mView.message.setVisibility(View.VISIBLE);
            mView.won.setVisibility(View.GONE);
        }
    }

    /**
     * 카드번호 0000-0000-0000-0000의 형태로 변경해서 반환
     */
    private String getCardNum(String src) {

        // Example: "1234567812345678" becomes "1234-5678-1234-5678". Null or any length other than
        // 16 returns "", so the number view is shown but blank.
        if (src != null && src.length() == 16)
            return src.substring(0, 4) + "-" + src.substring(4, 8) + "-" + src.substring(8, 12) + "-" + src.substring(12, 16);
        else
            return "";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        LogHelper.i(TAG, "onCreateView()");

        // Inflated with a null parent, so layout parameters on the XML root element are not
        // applied.
        @NonNull View root = inflater.inflate(R.layout.main_home_card, null);

        // view holder
        mView = new ViewHolder(root);

        // 버튼 클릭 이벤트
        clicks(mView);

        return root;
    }

    @Override
    public void onResume() {

        LogHelper.i(TAG, "onResume()");
        // Redraws each time the fragment returns to the foreground, for example after the NFC
        // settings screen, so the ON/OFF text matches the current setting.
        super.onResume();

        // view update
        updateUI();
    }

    @Override
    public void onStart() {

        super.onStart();
        LogHelper.i(TAG, "onStart()");

        // Opens the gate that the NFC tag filter checks.
        mOnStart = true;
    }

    @Override
    public void onStop() {

        super.onStop();
        LogHelper.i(TAG, "onStop()");

        // Closes the gate, so tags are ignored while stopped.
        mOnStart = false;
    }

    /**
     * Looks each view up once per onCreateView, so the rest of the fragment reads fields instead
     * of calling findViewById again.
     */
    class ViewHolder {

        TextView cardNo;
        TextView balance;
        TextView message;

        LinearLayout nfcOnOff;
        TextView nfcOnOffText;
        TextView won;

        public ViewHolder(@NonNull View root) {

            this.cardNo = (TextView) root.findViewById(R.id.card_num_tv);
            this.balance = (TextView) root.findViewById(R.id.card_balance_tv);
            this.message = (TextView) root.findViewById(R.id.message_tv);

            this.nfcOnOff = (LinearLayout) root.findViewById(R.id.card_nfc_onoff);
            this.nfcOnOffText = (TextView) root.findViewById(R.id.card_nfc_onoff_tv);
            this.won = (TextView) root.findViewById(R.id.won);
        }
    }

}
