/*
 * Runs a screen that reads a transit card over NFC, shows its balance, and then runs an unload
 * exchange that alternates between the card and a server. NFC tag intents arrive in onNewIntent
 * and are pushed into the mNFCTag subject. That chain reads each one into a card number and
 * balance, which are shown by swapping the tagging fragment for the balance fragment. A call to
 * unLoad pushes a request into mUnLoad, whose chain prepares the card, asks the server (BLMV0001)
 * for a command, applies it to the card, reports the card's reply to the server (BLMV0002), and
 * then shows the completion fragment. Failures end in a dialog whose button leaves for
 * NfcTransferBalanceReloadActivity.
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
import androidx.fragment.app.FragmentTransaction;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.utility.ByteHelperKscc;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.BLMV0001ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.BLMV0001Instance;
import com.fenlera.kscc.sslio.instance.BLMV0002Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.PointData;
import com.fenlera.rx.HttpObserve;
import com.fenlera.svc.nfc.fragment.NfcTransferBalanceFragment;
import com.fenlera.svc.nfc.fragment.NfcTransferCompleteFragment;
import com.fenlera.svc.nfc.fragment.NfcTransferTaggingFragment;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NFCHelper;
import com.fenlera.view.Utils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public class NfcTransferBalanceActivity extends TmoneyActivity implements View.OnClickListener, OnTmoneyInfoListener {

    private final String TAG = NfcTransferBalanceActivity.class.getSimpleName();

    /**
     * Shared by the unload chain and cancelHandler; it is shown only once the card step of an
     * unload succeeds, and dismissed on completion or on any failure.
     */
    private TmoneyProgressDialog progressDialog;

    /**
     * Holds whichever dialog is currently shown; the error paths dismiss the old one before
     * replacing it.
     */
    private TmoneyDialog tmoneyDialog;
    private Tmoney mTmoney;

    private TextView tvTitle;
    private PointData mPointData;
    /**
     * mBalance is the card balance read on each tag by the mNFCTag chain and shown on screen.
     * userBalance comes from the Tmoney SDK callback and is what unLoad sends as BEFORE_BALANCE.
     * They are filled by separate reads, and userBalance stays 0 until onTmoneyInfoSuccess first
     * runs.
     */
    private int mBalance, userBalance;

    /**
     * These turn NFC intents and unload requests into Rx streams that subscribe wires up; items
     * sent before subscription would be lost, since a PublishSubject keeps nothing.
     */
    PublishSubject<Intent> mNFCTag = PublishSubject.create();
    PublishSubject<Bundle> mUnLoad = PublishSubject.create();
    /**
     * Created on the main thread while the activity is constructed, so messages are handled on the
     * main looper and may touch views. Only the "obj" string of the Bundle in msg.obj is read.
     */
    Handler cancelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
            if (tmoneyDialog != null) tmoneyDialog.dismiss();
            Bundle b = (Bundle) msg.obj;
            tmoneyDialog = new TmoneyDialog(NfcTransferBalanceActivity.this, b.getString("obj"), cancelClickListener, getResources().getString(R.string.btn_check));
            tmoneyDialog.setCanceledOnTouchOutside(false);
            tmoneyDialog.show();
        }
    };
    /**
     * Button handler for every failure dialog: it leaves this screen for the reload screen with
     * IsUnLoaded set to true.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TEtc.getInstance().TmoneyDialogDismiss(tmoneyDialog);
            Intent intent = new Intent(NfcTransferBalanceActivity.this, NfcTransferBalanceReloadActivity.class);
            intent.putExtra("IsUnLoaded", true);
            TEtc.getInstance().ToastShow(NfcTransferBalanceActivity.this, getString(R.string.toast_tmoneycard_main_nfc_move_reload));
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    };
    /**
     * Buttons of the NFC-disabled dialog from onResume: this one opens the system NFC settings,
     * while rightClickListener closes the screen.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TEtc.getInstance().TmoneyDialogDismiss(tmoneyDialog);
            DeviceActivityHelper.startNfcSettings(NfcTransferBalanceActivity.this);
        }
    };
    private View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TEtc.getInstance().TmoneyDialogDismiss(tmoneyDialog);
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_transfer_activity);

        mTmoney = new Tmoney(getApplicationContext());
        mPointData = PointData.getInstance(getApplicationContext());

        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        progressDialog = new TmoneyProgressDialog(this, getString(R.string.notification_auto_load_ing_2));

        // getExtras() must be non-null, so the activity has to be started with extras; either
        // value of IsUnLoaded starts on the tagging fragment.
        if (getIntent().getExtras().getBoolean("IsUnLoaded")) {
            replace(NfcTransferTaggingFragment.newInstance());
        } else {
            replace(NfcTransferTaggingFragment.newInstance());
        }

        // Runs before any onNewIntent can arrive, so no tag intent is emitted into a subject
        // without an observer.
        subscribe();
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Foreground dispatch routes NFC tags to this activity's onNewIntent while it is resumed;
        // onPause turns it off again, as Android requires.
        NFCHelper.enableNFCInForeground(this, NfcTransferBalanceActivity.class);
        // The dialog appears only on devices that have NFC hardware but have NFC switched off.
        if (NFCHelper.isNFCPhone(this) && !NFCHelper.isNFCUseCheck(this)) {
            tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, getString(R.string.msg_err_40_00), rightClickListener, leftClickListener, getString(R.string.btn_cancel), getString(R.string.nfc_main_btn_setting), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        NFCHelper.disableNFCInForeground(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // the balance arrives in onTmoneyInfoSuccess
        mTmoney.info(this);

        // Only intents that NFCHelper.intentCheck accepts reach the tag stream; the SDK info call
        // above is made for every intent regardless.
        if (NFCHelper.intentCheck(intent)) {
            LogHelper.d(TAG, intent.getAction());
            mNFCTag.onNext(intent);
        }
    }

    private void subscribe() {
        // Intents rejected by NFCHelper.isPossible are dropped silently, and each accepted one is
        // read by NFCHelper.info(). mBalance is set before the result moves to the main thread.
        // doOnError sits after observeOn, so its toasts run on the main thread. retry() then
        // resubscribes to mNFCTag, so one bad read does not stop later tags from being handled.
        mNFCTag
                .doOnNext(i -> LogHelper.i(TAG, "platecard :: NFCTag"))
                .filter(NFCHelper::isPossible)
                .flatMapSingle(intent -> NFCHelper.info())
                .doOnNext(info -> mBalance = info.balance)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> {
                })
                .doOnError(error -> {
                    LogHelper.e(TAG, error);
                    // A card-level error while the balance fragment is on screen closes the
                    // activity; on the tagging fragment the user can simply tag again.
                    if (error instanceof NFCHelper.NFCError) {
                        Toast.makeText(this, ((NFCHelper.NFCError) error).getMessage(getResources()), Toast.LENGTH_SHORT).show();
                        if (getSupportFragmentManager().findFragmentById(R.id.flNfcTransferBalanceContents) instanceof NfcTransferBalanceFragment) {
                            finish();
                        }
                    } else {
                        Toast.makeText(this, R.string.toast_main_home_card_msg4, Toast.LENGTH_SHORT).show();
                    }
                })
                .retry()
                .subscribe(info -> {
                    // cardNo comes from this emission, while the balance shown is mBalance, set
                    // earlier in the same chain.
                    postUI(info.cardNo);
                });

        // Steps run strictly in order, each receiving the previous step's Bundle. There is no
        // retry here, so any error ends this subscription, and later unLoad calls are no longer
        // processed.
        mUnLoad
                .doOnNext(i -> LogHelper.i(TAG, "platecard :: init_Unload"))
                .flatMapSingle(bundle -> NFCHelper.initUnload(bundle))
                .doOnNext(bundle -> {
                    // The dialog shows only after NFCHelper.initUnload succeeds, and it is made
                    // non-cancelable so the user cannot dismiss it while the server and card steps
                    // run.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                })
                .flatMapSingle(bundle -> requestUnLoad(bundle))
                .flatMapSingle(bundle -> NFCHelper.unLoad(bundle))
                .flatMapSingle(bundle -> requestResUnLoad(bundle))
                .subscribe(bundle -> {
                            postUI_compeleteUnload();
                        }
                        , error -> {
                            progressDialog.dismiss();
                            // An NFCError gives its localized text and an HttpError its server
                            // msg. Anything else, such as the plain Exception from
                            // requestResUnLoad, keeps this default.
                            String errorMsg = getString(R.string.nfc_transfer_error);
                            if (error instanceof NFCHelper.NFCError) {
                                errorMsg = ((NFCHelper.NFCError) error).getMessage(getResources());
                            } else {
                                if (error instanceof HttpObserve.HttpError) {
                                    errorMsg = ((HttpObserve.HttpError) error).msg;
                                }
                            }
                            if (tmoneyDialog != null) tmoneyDialog.dismiss();
                            tmoneyDialog = new TmoneyDialog(
                                    NfcTransferBalanceActivity.this
                                    , errorMsg
                                    , cancelClickListener
                                    , getResources().getString(R.string.btn_check));
                            tmoneyDialog.setCanceledOnTouchOutside(false);
                            tmoneyDialog.show();
                        });

    }

    private void postUI(String cardNo) {
        // A first tag swaps the tagging view for the balance view, and later tags refresh the
        // balance view in place. Under any other fragment, such as the completion view, the tag
        // changes nothing on screen.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.flNfcTransferBalanceContents);
        if (f instanceof NfcTransferTaggingFragment) {
            replace(NfcTransferBalanceFragment.newInstance(cardNo, mBalance));
        } else {
            if (f instanceof NfcTransferBalanceFragment) {
                ((NfcTransferBalanceFragment) f).setUI(cardNo, mBalance);
            }
        }
    }

    private void postUI_compeleteUnload() {
        progressDialog.dismiss();
        // Any failure to read or parse the stored point value leaves point at 0.
        int point = 0;
        try {
            point = Utils.getParseInt(mPointData.getPtuPoint());
        } catch (Exception e) {
        }
        // The third value is the sum: for example, 3000 points and a card balance of 1500 give
        // 4500.
        replace(NfcTransferCompleteFragment.newInstance(point, mBalance, point + mBalance));
    }

    private void replace(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flNfcTransferBalanceContents, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Entries go on the back stack, but onBackPressed finishes the activity instead of popping
        // them.
        ft.addToBackStack(null);
        // This lets the swap run from Rx callbacks even after onSaveInstanceState, at the price of
        // the change being dropped if state is later restored.
        ft.commitAllowingStateLoss();
        // Uses the given fragment rather than the container's, because the commit above runs
        // asynchronously.
        setTitleText(fragment);
    }

    /**
     * Fragments of any other type leave the title unchanged.
     */
    private void setTitleText(Fragment f) {
        if (f instanceof NfcTransferTaggingFragment) {
            tvTitle.setText(R.string.nfc_tagging_title);
        } else {
            if (f instanceof NfcTransferBalanceFragment) {
                tvTitle.setText(R.string.nfc_input_passcode_title);
            } else {
                if (f instanceof NfcTransferCompleteFragment) {
                    tvTitle.setText(R.string.nfc_complete_title);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onClick(View v) {
        // Only the left header button uses this listener; the right one is hidden in onCreate.
        switch (v.getId()) {
            case R.id.btn_left: {
                finish();
                overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                break;
            }
            default:
                break;
        }
    }


    // T-MONEY SDK
    @Override
    public void onTmoneyInfoSuccess(String cardId, String trasCode, int value) {
        // Only the value is kept; a failure callback leaves the previous userBalance in place.
        userBalance = value;
    }

    @Override
    public void onTmoneyInfoFail(String errorCode, String errorMsg) {
    }
    // T-MONEY SDK END

    public void unLoad() {
        // Public entry point for starting an unload. BEFORE_BALANCE is userBalance as last
        // reported by the SDK, and REQ_DH is a 14-digit year-to-second timestamp built from the
        // pattern.
        Bundle b = new Bundle();
        b.putInt("BEFORE_BALANCE", userBalance);
        b.putString("REQ_DH", DateTimeHelper.date("yyyyMMddHHmmss"));
        mUnLoad.onNext(b);
    }


    private Single<Object> requestResUnLoad(Bundle bundle) {
        return Single.create(emitter -> {
            String transNo = bundle.getString("TRANS_NO");
            String res_apdu = bundle.getString("APDU_RES_UNLOAD_CHIP");
            // A missing or empty card reply fails the step with a plain Exception before any
            // server call, so the chain's error handler shows its default message.
            if (TextUtils.isEmpty(res_apdu)) {
                emitter.onError(new Exception(getString(R.string.nfc_transfer_msg_error)));
                return;
            }

            // Sends the card reply together with the transaction number from BLMV0001; the
            // response entity is passed on to the final subscriber.
            new BLMV0002Instance(this, new APIInstance.OnConnectionListener() {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST api, String responseCode, String message) {
                    LogHelper.d(TAG, ">> BLMV0002Instance:" + message);
                    emitter.onError(new HttpObserve.HttpError(responseCode, message));
                }

                @Override
                public void onConnectionSuccess(String api, ResponseDTO entity) {
                    emitter.onSuccess(entity);
                }
            }).execute(res_apdu, transNo);

        });
    }

    /**
     * Requests the unload from the server and returns the unload APDU and transaction number.
     */
    private Single<Bundle> requestUnLoad(Bundle bundle) {
        return Single.create(emitter -> {
            BLMV0001Instance unload = new BLMV0001Instance(this, new APIInstance.OnConnectionListener() {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST api, String responseCode, String message) {
                    LogHelper.d(TAG, ">> BLMV0001Instance:" + message);
                    // A server failure is reported twice. cancelHandler posts a dialog with the
                    // message, or a default when it is empty, and the Single fails with an
                    // HttpError that the chain's error handler also turns into a dialog. Each of
                    // them dismisses the previous tmoneyDialog before showing its own.
                    String dialogMessage = TextUtils.isEmpty(message)
                            ? getString(R.string.nfc_transfer_msg_error) : message;
                    Message cancelMsg = Message.obtain();
                    Bundle b = new Bundle();
                    b.putString("what", "10");
                    b.putString("obj", dialogMessage);
                    cancelMsg.obj = b;
                    cancelHandler.sendMessage(cancelMsg);
                    emitter.onError(new HttpObserve.HttpError(responseCode, message));
                }

                @Override
                public void onConnectionSuccess(String api, ResponseDTO dto) {
                    BLMV0001ResponseDTO rp = (BLMV0001ResponseDTO) dto;
                    Bundle bundle = new Bundle();
                    // The returned bundle replaces the input, so only the server's init command
                    // and transaction number reach NFCHelper.unLoad.
                    bundle.putString("APDU_INIT_UNLOAD_CHIP", rp.getResponse().getUnLoadApdu());
                    bundle.putString("TRANS_NO", rp.getResponse().getBltrTrdNo());
                    emitter.onSuccess(bundle);
                }
            });
            // AMOUNT, the two APDU byte arrays and CARD_NO are read from the bundle that
            // NFCHelper.initUnload produced. The arrays are converted with ByteHelperKscc before
            // being sent.
            int amount = bundle.getInt("AMOUNT");
            String apduInit = ByteHelperKscc.bytesToHexString(bundle.getByteArray("APDU_INIT_UNLOAD_CHIP"));
            String apduSelect = ByteHelperKscc.bytesToHexString(bundle.getByteArray("APDU_SELECT_CHIP_PLT"));
            String cardNo = bundle.getString("CARD_NO");
            unload.execute(Integer.toString(amount), apduInit, apduSelect, cardNo);
        });

    }
}
