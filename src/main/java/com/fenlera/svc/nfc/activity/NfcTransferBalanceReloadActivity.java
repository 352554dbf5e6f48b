/*
 * Runs the screen where the user taps a transit card over NFC again to reload its balance
 * transfer. onCreate puts a tagging fragment in the content area. If the caller passed a non-empty
 * "load_method_from", it swaps in a card NFC fragment marked "UNCONFIRM". While resumed, NFC
 * foreground dispatch sends tags to onNewIntent, which pushes them into mNFCTag. The single
 * pipeline built in subscribe() reads the card's number, balance and select result, then its purse
 * records. On success it replaces the content with the reload fragment built from those fields and
 * the records as hex strings.
 */
package com.fenlera.svc.nfc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.soldarix.apdu.TmoneyApduResPurse;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.svc.nfc.fragment.NfcTransferBalanceReloadFragment;
import com.fenlera.svc.nfc.fragment.NfcTransferTaggingReloadFragment;
import com.fenlera.svc.tmoneycard.fragment.TmoneyCardNFCFragment;
import com.fenlera.utils.NFCHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * @Class     NfcTransferBalanceReloadActivity
 * @Desc      NFC 태깅을 통한 교통카드 잔액 이관 재접속 화면 컨트롤
 */

public class NfcTransferBalanceReloadActivity extends TmoneyActivity
        implements View.OnClickListener
{
    private final String TAG = NfcTransferBalanceReloadActivity.class.getSimpleName();
    /**
     * Bridges onNewIntent into the Rx pipeline; as a PublishSubject it does not replay, so a tag
     * pushed before subscribe() runs, or while a retry is resubscribing, is lost.
     */
    PublishSubject<Intent> mNFCTag = PublishSubject.create();

    /**
     * Filled by the card-info step of the pipeline and read later by postUI_PusreList, so they
     * always hold the most recently read card's values.
     */
    private int mTmoneyCardBalance;
    private String mTmoneyCardNo;
    private String mTmoneyCardSelectRst;

    private TmoneyDialog tmoneyDialog;

    private TextView tvTitle;
    private TmoneyProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_transfer_activity);

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.nfc_transfer_reload_title);

        pd = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        this.findViewById(R.id.btn_left).setOnClickListener(this);
        this.findViewById(R.id.btn_right).setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();

        if (bundle.getBoolean("IsUnLoaded"))
        {
            replace(NfcTransferTaggingReloadFragment.newInstance());
        }
        else
        {
            replace(NfcTransferTaggingReloadFragment.newInstance());
        }


        // Any non-empty value replaces the tagging fragment with TmoneyCardNFCFragment; its bundle
        // is new and carries only REQ_TYPE, not the original extras.
        String strBundle = bundle.getString("load_method_from");

        if(TextUtils.isEmpty(strBundle) == false)
        {
            bundle = new Bundle();
            bundle.putString("REQ_TYPE", "UNCONFIRM");

            Fragment fragment = TmoneyCardNFCFragment.newInstance();
            fragment.setArguments(bundle);

            replace(fragment);
        }

        // Called once per activity instance; the subscription is registered through addDisposable,
        // so the activity base class owns its lifetime.
        subscribe();

        AppManager.getInstance(this).setFont((ViewGroup) this.findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Sends tags to this activity's onNewIntent only while it is in the foreground; onPause
        // undoes this.
        NFCHelper.enableNFCInForeground(this, NfcTransferBalanceReloadActivity.class);

        if (NFCHelper.isNFCPhone(this) == true)
        {
            // NFC hardware exists but is switched off: any earlier dialog is dismissed first so
            // that returning from settings does not stack a second one. One listener opens NFC
            // settings and the other closes the screen.
            if (NFCHelper.isNFCUseCheck(this) == false)
            {
                // NFC 사용 비활성화 상태. can use.
                if (tmoneyDialog != null) tmoneyDialog.dismiss();
                tmoneyDialog = TEtc.getInstance().TmoneyDialog
                        (
                                this,
                                getString(R.string.msg_err_40_00),
                                rightClickListener,
                                leftClickListener,
                                getString(R.string.btn_cancel),
                                getString(R.string.nfc_main_btn_setting),
                                false
                        );
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        NFCHelper.disableNFCInForeground(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Finishes directly instead of popping fragments, so the entries that replace() adds to
        // the back stack are never stepped through with the back key.
        this.finish();
        this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_left:
                this.finish();
                this.overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
        }
    }

    /**
     * Every swap is added to the back stack without a name and committed asynchronously, so the
     * new fragment is not attached yet when this returns.
     */
    public void replace(Fragment fragment)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.flNfcTransferBalanceContents, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.commit();
    }

    /***************************************************************************************************
     * NFC Services                                                                                    *
     ***************************************************************************************************/

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        // Only intents that pass intentCheck reach the pipeline; the rest are ignored.
        if (NFCHelper.intentCheck(intent) == true)
        {
            LogHelper.d(TAG, intent.getAction());
            mNFCTag.onNext(intent);
        }
    }

    // 태깅 안내 토스트를 일정 간격으로 반복 표시
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            TEtc.getInstance().ToastShow( getApplicationContext(), getString(R.string.toast_tmoneycard_main_nfc_no_action));
            mHandler.sendEmptyMessageDelayed(0, getResources().getInteger(R.integer.nfc_card_timer_duration));
        }
    };

    // NFC 태깅 후 카드 정보와 지갑 목록 조회
    private void subscribe()
    {
        // Step order matters: the three card fields are set before the purse read, and the success
        // handler relies on them.
        mNFCTag
                .doOnNext(_intent -> LogHelper.i(TAG, "platecard :: NFCTag"))
                .filter(TagInVerify::verify)
                .doOnNext(_intent -> {
                    pd.setCancelable(false);
                    pd.show();
                })
                .flatMapSingle(_intent -> NFCHelper.info())
                .doOnNext(nfcInfo -> mHandler.removeMessages(0))
                .doOnNext(nfcInfo -> { mTmoneyCardNo = nfcInfo.cardNo; })
                .doOnNext(nfcInfo -> { mTmoneyCardBalance = nfcInfo.balance; })
                .doOnNext(balanceInfo -> { mTmoneyCardSelectRst = balanceInfo.selRst;})
                .flatMapSingle(card_info -> NFCHelper.purseListByte(getApplicationContext(), true))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    pd.dismiss();
                    TEtc.getInstance().ToastShow( getApplicationContext(), getString(R.string.toast_tmoneycard_main_nfc_no_action));
                })
                .retry()
                .doOnSubscribe(this::addDisposable)
                .subscribe(purse_list -> {

                    mHandler.removeMessages(0);
                    pd.dismiss();
                    postUI_PusreList(purse_list);

                }, error -> {
                    mHandler.removeMessages(0);
                    pd.dismiss();
                    Toast.makeText(this,"", Toast.LENGTH_SHORT).show();
                });
    }

    /**
     * An empty or null list returns without changing the screen. Every record is turned into a hex
     * string, but only the first is parsed as a purse response. For example, 3 records give a
     * hex_list of length 3, and record 0 supplies use_amt. If record 0 has no response data,
     * nothing is shown.
     */
    private void postUI_PusreList(ArrayList<byte[]> list)
    {
        if (list == null || list.size() <= 0)
        {
            return ;
        }

        String[] hex_list = new String[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
            hex_list[i] = new String(ByteHelperKscc.bytesToHexString(list.get(i)));
        }

        TmoneyApduResPurse res_purse = new TmoneyApduResPurse(list.get(0));

        if (res_purse.isbResData() == true)
        {
            int use_amt = res_purse.getUseAmt();

            replace(NfcTransferBalanceReloadFragment.newInstance(mTmoneyCardBalance, use_amt, mTmoneyCardNo, mTmoneyCardSelectRst, hex_list));
        }
    }


    /**
     * Opens NFC settings; when the user comes back, onResume runs the NFC check again.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            tmoneyDialog.dismiss();
            DeviceActivityHelper.startNfcSettings(NfcTransferBalanceReloadActivity.this);
        }
    };

    /**
     * Closes the screen with the same backward animation as the back key.
     */
    private View.OnClickListener rightClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            tmoneyDialog.dismiss();
            NfcTransferBalanceReloadActivity.this.finish();
            NfcTransferBalanceReloadActivity.this.overridePendingTransition(R.anim.anim_prev_in,R.anim.anim_prev_out);
        }
    };
}
