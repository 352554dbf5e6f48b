/*
 * Lets the user load a T coin into the stored card, either by typing its number or by picking one
 * from a list fetched from the server. Both paths go through request 1501, which is sent by
 * checkTCoin. Its reply fills mAmount and mFee and opens LoadConfirmDialog, and confirming it
 * starts LoadActivity. Each request runs through mIOAsyncExecuter, which calls back into
 * onTcpIpIOCreate to build the packet, onTcpIpIOParser to decode the reply and onTcpIpIOFinished
 * or onTcpIpIOException to act on it. The callbacks share mTcoinNumber, the amount fields,
 * refundExtendState and mTCoinArray, the list that backs the adapter.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldarix.io.content.IOAsyncExecuter;
import com.soldarix.io.content.OnIOListener;
import com.soldarix.io.dto.Result1TDTO;
import com.soldarix.io.dto.Result9ADTO;
import com.soldarix.io.dto.Result9ARowDTO;
import com.soldarix.io.packet.Packet;
import com.soldarix.io.packet.PacketDataA9;
import com.soldarix.io.packet.PacketDataT1;
import com.soldarix.io.parser.Parser1T;
import com.soldarix.io.parser.Parser9A;
import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.fragment.LoadBannerFragment;
import com.fenlera.svc.load.prepaid.adapter.LoadTCoinAdapter;
import com.fenlera.svc.load.prepaid.dialog.LoadConfirmDialog;

import java.util.ArrayList;

/**
 * Acts as the listener for its own views, the confirm dialog, the network executer and the coin
 * list adapter, so every callback arrives in this one class.
 */
public class LoadTCoinInputActivity extends TmoneyActivity implements View.OnClickListener, OnIOListener, LoadConfirmDialog.OnLoadConfirmClickListener, LoadTCoinAdapter.TCoinLoadListener {

    private TextView tvTitle;
    private EditText etCouponNumber;
    private LinearLayout btnOpenList;
    private CheckBox cbRefundExtension;
    private ListView lvTCoin;

    private Button btnCancel;
    private Button btnLoad;

    // 충전금액조회 프로그래스 다이얼로그
    private TmoneyProgressDialog mTmoneyProgressDialog;

    // 충전 확인창
    private LoadConfirmDialog mLoadConfirmDialog;

    // 통신용
    private IOAsyncExecuter mIOAsyncExecuter;
    private ServerConfig mServerConfig;
    private TmoneyData mTmoneyData;

    // 하단 배너
    private LoadBannerFragment mLoadBannerFragment;

    // T코인 정보
    private String mTcoinNumber;
    /**
     * Set only from a successful 1501 reply and reset to 0 on a failed one; load() and the confirm
     * dialog read both fields.
     */
    private int mAmount;
    private int mFee;

    // T코인 돌려받기
    private ArrayList<Result9ARowDTO> mTCoinArray = new ArrayList<>();
    /**
     * Passed as the first argument of the 7009 request body and never changed here.
     */
    private String GUBUN = "1";
    private LoadTCoinAdapter mLoadTCoinAdapter;
    /**
     * Tracks whether the coin list is expanded and is kept in step with cbRefundExtension and
     * lvTCoin visibility in every branch that changes it.
     */
    private Boolean refundExtendState = false;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
    }

    @Override
    public void onClick(View v) {
        // Every click is first passed to KeyboardHelper.isClickOneTime(); when that returns false
        // the click is dropped and no branch below runs.
        if (!KeyboardHelper.isClickOneTime()) return;

        if(v.getId() == R.id.btn_left) { // 왼쪽버튼 (이전 화면)
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else if(v.getId() == R.id.btn_right) { // 오른쪽버튼 (T코인 설명)
            showDescription();
        } else if(v.getId() == R.id.btn_open_list) { // T코인 목록 열기
            // Closing only hides the list and keeps its rows. Opening checks the box at once but
            // shows the list only after a successful 7009 reply that has rows.
            if (refundExtendState) { // close
                refundExtendState = false;
                cbRefundExtension.setChecked(false);
                lvTCoin.setVisibility(View.GONE);
            } else { // open
                refundExtendState = true;
                cbRefundExtension.setChecked(true);
                reloadTCoin();
            }
        } else if(v.getId() == R.id.btn_cancel) { // 취소버튼 - 이전화면
            finish();
            overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        } else if(v.getId() == R.id.btn_load) { // 확인버튼
            KeyboardHelper.hideKeyboard(this, v);

            // The typed number is stored before validation, so isValidation checks it and load()
            // later sends this same value as PAY_METHOD_VAL.
            mTcoinNumber = etCouponNumber.getText().toString();

            if(isValidation()) {
                checkTCoin(mTcoinNumber); // 금액 조회
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_t_coin_input_activity);

        // 통신용
        mServerConfig = ServerConfig.getInstance(getApplicationContext());
        mTmoneyData = TmoneyData.getInstance(getApplicationContext());

        // 비동기 객체
        mIOAsyncExecuter = new IOAsyncExecuter(getApplicationContext());
        mIOAsyncExecuter.setOnIOListener(this);

        // 타이틀 텍스트
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.title_load_t_coin);

        // 이전/설명
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // T코인 입력
        etCouponNumber = (EditText)findViewById(R.id.et_coupon_number);

        // T코인 돌려받으실때
        btnOpenList = (LinearLayout) findViewById(R.id.btn_open_list);
        btnOpenList.setOnClickListener(this);
        cbRefundExtension = (CheckBox)findViewById(R.id.cb_refund_extension);
        lvTCoin = (ListView) findViewById(R.id.lv_t_coin);
        // The adapter is built on mTCoinArray, which the 7009 handler fills directly before
        // calling notifyDataSetChanged.
        mLoadTCoinAdapter = new LoadTCoinAdapter(getApplicationContext(), R.layout.load_t_coin_row, mTCoinArray, this);
        lvTCoin.setAdapter(mLoadTCoinAdapter);

        // 취소/확인
        btnCancel = (Button)findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnLoad = (Button)findViewById(R.id.btn_load);
        btnLoad.setOnClickListener(this);


        // 최종충전 확인창
        mLoadConfirmDialog = new LoadConfirmDialog(this);
        // The activity receives the dialog's button clicks through onLoadConfirmClick.
        mLoadConfirmDialog.setOnLoadConfirmClickListener(this);
        mLoadConfirmDialog.setCanceledOnTouchOutside(false);

        // 충전금액 조회 프로그래스 다이얼로그
        mTmoneyProgressDialog = new TmoneyProgressDialog(LoadTCoinInputActivity.this, getString(R.string.indicator_loading));
        mTmoneyProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user, so it closes only when a network callback
        // dismisses it.
        mTmoneyProgressDialog.setCancelable(false);

        // 하단 배너
        mLoadBannerFragment = (LoadBannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_load_banner);
        // Asks the banner fragment for a banner as soon as the views are set up.
        onLoad();

        // 폰트 셋
        AppManager.getInstance(LoadTCoinInputActivity.this).setFont((ViewGroup)findViewById(android.R.id.content));
        AppManager.getInstance(this).setFont(tvTitle);

        // 전달받은 T코인 번호
        String goDeeplink = getIntent().getStringExtra("TCOIN");
        // A number passed in the intent only fills the input field; the user still has to press
        // the load button to look it up.
        if (goDeeplink != null && !"".equals(goDeeplink)) {
            mTcoinNumber = goDeeplink;
            etCouponNumber.setText(goDeeplink);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * T코인 유효성 체크
     */
    private void checkTCoin( String tcoin) {
        // The progress dialog stays up until onTcpIpIOFinished or onTcpIpIOException dismisses it.
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.show();
        }

        Bundle bundle = new Bundle();
        bundle.putString("TCOIN", tcoin);

        // Request code 1501 selects the T1 packet in onTcpIpIOCreate and Parser1T in
        // onTcpIpIOParser; the coin number travels in the bundle under "TCOIN".
        mIOAsyncExecuter.execute(
                1501,
                mServerConfig.getTmoneyIp(),
                mServerConfig.getTmoneyInqPort(),
                mServerConfig.getTimeOut(),
                bundle
        );
    }


    private void load() {
        Intent intent = new Intent(getApplicationContext(), LoadActivity.class);
        intent.setAction("com.fenlera.load.ACTION_T_COIN");
        intent.putExtra("LOAD_REQUEST_GUBUN", "1");
        intent.putExtra("WAY", "05");
        intent.putExtra("PAY_METHOD", "12");
        // The amount and fee come from the last successful 1501 reply, because this method is
        // reached only through the confirm dialog that the reply opens.
        intent.putExtra("AMOUNT", mAmount);
        intent.putExtra("FEE", mFee);
        intent.putExtra("PAY_METHOD_VAL", getPayMethodVal());
        startActivity(intent);

    }

    private String getPayMethodVal() {
        return mTcoinNumber;
    }


    /**
     * 하단 베너 호출
     */
    private void onLoad() {
        if(mLoadBannerFragment != null) {

            // The timer is started only when requestNonDiscountBanner() returns false.
            if(!mLoadBannerFragment.requestNonDiscountBanner()) {
                mLoadBannerFragment.startTimer();
            }
        }
    }

    @Override
    public void onLoadConfirmClick(View v) {

        if(mLoadConfirmDialog != null) {
            // Any button in the dialog closes it, but only btn_confirm_load goes on to start the
            // load.
            mLoadConfirmDialog.dismiss();
        }

        if(v.getId() == R.id.btn_confirm_load) { // 확인
            load();
        }
    }




    @Override
    public byte[] onTcpIpIOCreate(int requestCode, Bundle... params) throws Exception {
        // Stays null for any request code other than 1501 and 7009.
        byte[] result = null;
        Bundle bundle = params[0];

        switch (requestCode) {
            case 1501:
                PacketDataT1 packetDataT1 = new PacketDataT1(this);
                Packet packet = new Packet(packetDataT1.getType(), packetDataT1.getBodyTotalLenByte());
                // The body combines the stored card number with the coin number taken from the
                // request bundle, not with mTcoinNumber.
                packet.setBody(packetDataT1.makeBody(mTmoneyData.getCardNumber(),bundle.getString("TCOIN")));

                result = packet.getBytes();
                break;

            case 7009:
                PacketDataA9 packetDataA9 = new PacketDataA9(this);
                Packet packetA9= new Packet(packetDataA9.getType(), packetDataA9.getBodyTotalLenByte());
                // The 7009 body ignores the bundle and uses GUBUN, the card number and the
                // literals 10 and 1 as they stand.
                packetA9.setBody(packetDataA9.makeBody(GUBUN,mTmoneyData.getCardNumber(),10,1));
                result = packetA9.getBytes();
                break;
        }
        return result;
    }



    @Override
    public void onTcpIpIOException(int requestCode, Exception e, Bundle... params) {

        // Network failures also close the progress dialog, whichever request was running.
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        // A failed list request collapses the list and unchecks the box, so the toggle is back in
        // its closed state when the user taps it again.
        if (requestCode == 7009) {
            refundExtendState = false;
            cbRefundExtension.setChecked(false);
            lvTCoin.setVisibility(View.GONE);
        }

        showAlertDialog(getString(R.string.msg_err_network_server_failure_callcenter));
    }



    @Override
    public void onTcpIpIOFinished(int requestCode, Object result, Bundle... params) throws Exception {
        // Dismissed before the reply is handled, because both branches may open another dialog.
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.dismiss();
        }

        switch (requestCode) {
            case 1501:
            {
                Result1TDTO resultDTO = (Result1TDTO)result;

                // "00" is the success code for both replies handled here.
                if ("00".equals(resultDTO.getCode())) {
                    mAmount = resultDTO.getBalance();
                    mFee = resultDTO.getFee();
                    // 충전확인창
                    showLoadConfirmDialog();

                } else {
                    // Zeroed so that an amount from an earlier lookup cannot carry over into a
                    // later confirm.
                    mAmount = 0;
                    mFee = 0;

                    // The server's message is trimmed and shown as it stands.
                    String message = resultDTO.getMessage().trim();
                    showAlertDialog(message);
                }
            }
            break;

            case 7009:
            {
                Result9ADTO resultDTO = (Result9ADTO)result;

                if("00".equals(resultDTO.getCode())) {
                    // Old rows are cleared before the new ones are added to mTCoinArray, so
                    // repeated opens do not pile up duplicates.
                    mLoadTCoinAdapter.clear();

                    if(resultDTO.getResult9ARowDTO().size() > 0) {
                        lvTCoin.setVisibility(View.VISIBLE);
                        for (int i = 0; i < resultDTO.getResult9ARowDTO().size(); i++) {
                            mTCoinArray.add(resultDTO.getResult9ARowDTO(i));
                        }
                    } else {
                        // With no rows, the toggle is closed again just as on a network failure,
                        // and a message explains why.
                        refundExtendState = false;
                        cbRefundExtension.setChecked(false);
                        lvTCoin.setVisibility(View.GONE);
                        // 없는 경우 메시지
                        String message = getString(R.string.msg_load_tcoin_nothing);
                        showAlertDialog(message);
                    }

                    //data update
                    mLoadTCoinAdapter.notifyDataSetChanged();
                    // Resizes the ListView after the data changes so that it shows every row at
                    // full height.
                    setListViewHeightBasedOnChildren(lvTCoin);


                } else {
                    // On a non-"00" reply the list and toggle are left as they were; only the
                    // message is shown.
                    String message = resultDTO.getMessage().trim();
                    showAlertDialog(message);
                }

            }
            break;

            default:
                break;
        }
    }

    @Override
    public Object onTcpIpIOParser(int requestCode, byte[] data, Bundle... params) throws Exception {
        switch (requestCode) {
            case 1501:
                // Each request code gets its own parser, and the returned object is cast in
                // onTcpIpIOFinished to the DTO for that code.
                return new Parser1T(this).execute(data);
            case 7009:
                return new Parser9A(this).execute(data);
            default:
                return null;
        }
    }

    /**
     * 경고창
     */
    private void showAlertDialog(String msg) {
        TEtc.getInstance()
                .TmoneyDialog(
                        LoadTCoinInputActivity.this,
                        msg,
                        getString(R.string.btn_check)).subscribe();
    }


    /**
     * 충전확인창
     */
    private void showLoadConfirmDialog() {
        mLoadConfirmDialog.show();
        // The third value is the total. For example, an amount of 10000 with a fee of 500 is shown
        // as 10500.
        mLoadConfirmDialog.setAmount(mAmount, mFee, mAmount + mFee);
    }

    /**
     * 설명창
     */
    private void showDescription() {
        TEtc.getInstance()
                .TmoneyDialog(
                        this,
                        getString(R.string.load_msg_t_coin_service),
                        getString(R.string.btn_check)).subscribe();
    }

    /**
     * 유효성 체크
     */
    private boolean isValidation() {
        // Only a minimum length is checked. A null value or one shorter than the tcoin_length
        // resource fails, while longer input passes and is left for the server to reject.
        if (mTcoinNumber == null || mTcoinNumber.length() < getResources().getInteger(R.integer.tcoin_length)) {
            TEtc.getInstance().ToastShow(this, R.string.toast_load_msg_t_coin_input_detail_2);
            etCouponNumber.requestFocus();
            return false;
        }

        return true;
    }


    @Override
    public void tcoinSelected(Result9ARowDTO item) {
        // A picked row skips isValidation and does not update the input field. Its barcode becomes
        // mTcoinNumber, so a later load sends that barcode.
        mTcoinNumber = item.getBarcode();
        checkTCoin(item.getBarcode());
    }

    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null)
            return;

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built anew and measured with unspecified specs, which gives its natural
            // height.
            View view = listAdapter.getView(i, null, listView);
            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The row heights are summed and one divider is added between each pair of rows. For
        // example, three rows of 100px with 2px dividers give 300 + 2 × 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Applies the new height so that the list can be laid out at full size instead of
        // scrolling.
        listView.requestLayout();
    }

    /**
     * T코인 돌려받기
     */
    private void reloadTCoin() {
        if(mTmoneyProgressDialog != null) {
            mTmoneyProgressDialog.show();
        }

        // Request 7009 needs no parameters, so an empty bundle is passed to fill the params slot.
        mIOAsyncExecuter.execute(
                7009,
                mServerConfig.getTmoneyIp(),
                mServerConfig.getTmoneyInqPort(),
                mServerConfig.getTimeOut(),
                new Bundle()
        );
    }

}
