/*
 * Lets the user confirm or enter a QR payment amount, then sends the payment request. onCreate
 * reads the QR text, the JSON of an earlier check, a keypad token and a PIN from the intent,
 * builds the amount TextWatcher, and then calls initView. initView parses that JSON and sets up
 * the screen by its qrStaDiv value: ZP_MPM keeps free amount entry, ZP_DMPM shows a fixed amount
 * from the response, and TAXI hides entry and sends a PayMPZC3040Instance request at once. The
 * bottom button checks pymAmt and either opens the charge screen or calls zrpayPaySend, which
 * sends a PayMPZC3041Instance request. Each success opens another screen and finishes this one.
 */
package com.garsato.svc.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3039Response;
import com.garsato.sslio.dto.response.PayMPZC3040Response;
import com.garsato.sslio.dto.response.PayMPZC3041Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3040Instance;
import com.garsato.sslio.instance.PayMPZC3041Instance;
import com.garsato.svc.charge.PayChargeActivity;
import com.garsato.svc.history.PayHistoryPaymentActivity;
import com.garsato.utils.PayDM;
import com.garsato.utils.PayUICommonUtil;
import com.garsato.view.OnSingleClickListener;
import com.garsato.view.PaySpinnerAdapter;
import com.garsato.view.PaySpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the delete button; the bottom button uses
 * onSingleClickListener instead.
 */
public class PayQRAmountInputActivity extends PayBaseActivity implements View.OnClickListener {

    private static final String TAG = PayQRAmountInputActivity.class.getSimpleName();

    /**
     * mQrData is the raw QR text, trimmed before each request. mQrCheck is the JSON of the earlier
     * 3039 check, parsed in initView. mSecureToken and mPassWord come from the keypad extras and
     * feed both the PIN encryption and the requests.
     */
    private String mQrData, mQrCheck, mSecureToken, mPassWord;

    private PayData mPayData;

    private LinearLayout pay_s_input_layout, pay_zero_d_input_layout, cardspinner_zd_layout, amount_input_layout, cardspinner_layout;
    private EditText amount_input;

    private Button btn_bottom;
    private ImageView btn_delete;

    private Spinner cardSpinner, cardspinner_zd;

    private TextView balabce, amount_input_title, frcNm_zd_input, amount_zd_input;

    private TextWatcher mTextWatcher = null;

    /**
     * Parsed once in initView from the stored master card balance; the watcher compares each typed
     * amount against it.
     */
    private int mBalance = 0;
    /**
     * Amount as a comma-grouped string, e.g. "12,345". It is set by the watcher, by the ZP_DMPM
     * branch, or to "0" for TAXI and for an empty field, and its commas are stripped wherever it
     * is parsed.
     */
    private String pymAmt;

    private PaySpinnerAdapter adapterSpinner;

    /**
     * Becomes true only when the ZP_DMPM branch runs; it picks which spinner zrpayPaySend reads
     * and which screen opens on success.
     */
    private boolean mIsDMPM = false;

    /**
     * Last text the watcher wrote back into amount_input; comparing against it stops the watcher
     * from reformatting its own setText call without end.
     */
    private String result = "";

    // 버튼 클릭
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Checks run in order: empty amount, over 500000, zero or less, under 10, then the
            // charge label. For example, "5" passes the first three checks and shows the minimum
            // dialog.
            if(v.getId() == R.id.btn_bottom) {
                if(TextUtils.isEmpty(pymAmt)) {
                    showPayDialog(R.string.pay_input_popup_pay_empty);
                } else {
                    int amtPrice = Integer.valueOf(pymAmt.replaceAll(",", ""));

                    if(amtPrice > 500000) {
                        showPayDialog(R.string.pay_input_popup_pay_max);
                    } else if(amtPrice <= 0) {
                        showPayDialog(R.string.pay_input_popup_pay_empty);
                    } else if(amtPrice < 10) {
                        showPayDialog(R.string.pay_input_popup_pay_min);
                    } else if(getString(R.string.pay_input_popup_pay_charge_btn).contentEquals(btn_bottom.getText())) {
                        startActivity(new Intent(mContext, PayChargeActivity.class));
                    } else {
                        zrpayPaySend();
                    }

                }
            }
        }
    };

    // 헤더이미지 그리기
    private void drawHeaderImg(boolean isZero) {
        ((ImageView) findViewById(R.id.iv_title)).setVisibility(View.VISIBLE);
        // isZero picks pay_zeropay, otherwise pay_bi_title; the image is made visible in either
        // case.
        if(isZero) {
            ((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.pay_zeropay);
        }else {
            ((ImageView) findViewById(R.id.iv_title)).setImageResource(R.drawable.pay_bi_title);
        }
    }

    private void initView() {
        btn_bottom = findViewById(R.id.btn_bottom);
        btn_bottom.setText(mContext.getString(R.string.pay_payment));
        // Stays disabled until the watcher sees text, except that the ZP_DMPM branch enables it
        // directly.
        btn_bottom.setEnabled(false); // 0원이면 비활성화
        btn_bottom.setOnClickListener(onSingleClickListener);

        pay_s_input_layout = findViewById(R.id.pay_s_input_layout);

        pay_zero_d_input_layout = findViewById(R.id.pay_zero_d_input_layout);
        cardspinner_zd_layout = findViewById(R.id.cardspinner_zd_layout);
        cardspinner_zd = findViewById(R.id.cardspinner_zd);
        frcNm_zd_input = findViewById(R.id.frcNm_zd_input);
        amount_zd_input = findViewById(R.id.amount_zd_input);

        amount_input = findViewById(R.id.amount_input);
        balabce = findViewById(R.id.balabce);

        //잔액
        mBalance = Integer.parseInt(mPayData.getMasterCardBalance());
        // Default two-line balance text; it is swapped for the single-line variant when the check
        // result lists no cards.
        String balance = getString(R.string.pay_qr_input_balance2, PayUICommonUtil.decimalFormat.format(mBalance));

        //금액 입력 시 listener
        amount_input.addTextChangedListener(mTextWatcher);

        cardspinner_layout = findViewById(R.id.cardspinner_layout);
        cardSpinner = findViewById(R.id.cardspinner);

        amount_input_title = findViewById(R.id.amount_input_title);
        amount_input_layout = findViewById(R.id.amount_input_layout);
        btn_delete = findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);

        // Any exception while parsing the check JSON or setting up a branch is printed, and the
        // rest of this block is skipped, leaving whatever layout state was reached so far.
        try {
            //qr 3039 통신 후
            PayMPZC3039Response response = new Gson().fromJson(mQrCheck, PayMPZC3039Response.class);
            //카드 리스트
            List<PayMPZC3039Response.loopListInfo> loopList = response.resbody.loopLst1.get(0).loopList;
            // Stays zero when the list is null or empty, which later hides the spinner layout.
            int loopCnt = 0;
            if(loopList != null && loopList.size() > 0) {
                loopCnt = loopList.size();
            }
            if(loopCnt < 1) {
                balance = getString(R.string.pay_qr_input_balance, PayUICommonUtil.decimalFormat.format(mBalance));
            }

            balabce.setText(balance);

            List<PaySpinnerItem> items = new ArrayList<>();

            //물리, 가상카드 리스트인 경우
            if("ZP_MPM".equals(response.resbody.qrStaDiv) || 
                    "ZP_DMPM".equals(response.resbody.qrStaDiv)) {
                if(loopCnt > 0) {
                    PaySpinnerItem item;
                    PayMPZC3039Response.loopListInfo itemInfo;
                    for(int i=0; i<loopCnt; i++) {
                        itemInfo = loopList.get(i);
                        item = new PaySpinnerItem();
                        // Entries without orgSno are skipped, so items can hold fewer entries than
                        // loopCnt.
                        if(loopList.get(i).orgSno != null) {
                            // svrDvsCd "3" marks a virtual card, whose label comes from orgNm
                            // codes and whose number is reformatted. Any other code is treated as
                            // a physical card and copied as given.
                            if(itemInfo.svrDvsCd.equals("3")) {
                                //가상카드
                                String svrDvsNm = itemInfo.orgNm;
                                String tmpPymMnsNm = "";
                                // Codes 1 or 5, 2 or 6, and 3 or 7 map to three carrier labels;
                                // any other code leaves the name empty.
                                if(svrDvsNm.equals("1") || svrDvsNm.equals("5")) {
                                    tmpPymMnsNm = "SKT";
                                }else if (svrDvsNm.equals("2") || svrDvsNm.equals("6")) {
                                    tmpPymMnsNm = "KT";
                                }else if (svrDvsNm.equals("3") || svrDvsNm.equals("7")) {
                                    tmpPymMnsNm = "LGU+";
                                }

                                // Masks the middle group: an 11-digit "12345678901" becomes "
                                // 123-****-8901" and a 10-digit "1234567890" becomes "
                                // 123-***-7890". Text that does not match the pattern is kept
                                // unchanged.
                                String orgMaskNo = itemInfo.orgMaskNo.replaceFirst("(\\d{3})(\\d{3,4})(\\d{4})", itemInfo.orgMaskNo.length() == 11 ? " $1-****-$3" : " $1-***-$3");

                                //간편결제명
                                item.name = tmpPymMnsNm;
                                //결제수단 마스킹번호
                                item.number = orgMaskNo;
                                // Only virtual card items keep the raw orgMaskNo here;
                                // zrpayPaySend sends it as the third request argument.
                                item.orgMaskNo = itemInfo.orgMaskNo;
                            }else {
                                // 물리카드
                                //간편결제명
                                item.name = itemInfo.orgNm;
                                //결제수단 마스킹번호
                                item.number = itemInfo.orgMaskNo;
                            }
                            //결제수단코드
                            item.code = itemInfo.orgCd;

                            //계좌일련번호
                            item.acntSno = itemInfo.acntSno;

                            //가상카드번호
                            item.virtCardNo = itemInfo.virtCardNo;

                            //은행이미지주소
                            item.imgUrl = itemInfo.bnkImgUrl;

                            items.add(item);
                        }
                    }
                }

            }

            //물리카드, 가상카드 리스트인 경우
            if("ZP_MPM".equals(response.resbody.qrStaDiv)) {
                //ZeroPay 헤더로 변경
                drawHeaderImg(true);
                if(loopCnt > 0) {
                    adapterSpinner = new PaySpinnerAdapter(mContext, items);
                    cardSpinner.setAdapter(adapterSpinner);
                }else {
                    cardspinner_layout.setVisibility(View.GONE);
                }
            }else if("ZP_DMPM".equals(response.resbody.qrStaDiv)) { //제로페이 가맹점별 일 단일 정산
                //ZeroPay 헤더로 변경
                drawHeaderImg(true);
                //레이아웃 변경
                pay_s_input_layout.setVisibility(View.GONE);
                pay_zero_d_input_layout.setVisibility(View.VISIBLE);
                //가맹명
                frcNm_zd_input.setText(response.resbody.frcNm);
                //결제금액
                int price = Integer.parseInt(response.resbody.trdAmt);
                amount_zd_input.setText(String.format(mContext.getString(R.string.pay_custom_won), PayUICommonUtil.decimalFormat.format(price)));
                // The button is enabled directly, because in this layout the amount is never typed
                // in and the watcher never runs.
                pymAmt = PayUICommonUtil.decimalFormat.format(Double.parseDouble(response.resbody.trdAmt.replaceAll(",","")));

                //버튼 활성화
                btn_bottom.setEnabled(true);

                //타입 구분
                mIsDMPM = true;

                if(loopCnt > 0) {
                    adapterSpinner = new PaySpinnerAdapter(mContext, items);
                    cardspinner_zd.setAdapter(adapterSpinner);
                }else {
                    cardspinner_zd_layout.setVisibility(View.GONE);
                }
            }else if("TAXI".equals(response.resbody.qrStaDiv)) { // 택시QR
                // TAXI hides amount entry and the card list and sends the 3040 request at once;
                // pymAmt is "0" because no amount is entered.
                pymAmt = "0";
                //카드 리스트 안보임
                cardspinner_layout.setVisibility(View.GONE);

                //텍스트 변경
                amount_input_title.setText(R.string.pay_qr_taxi_payment);
                amount_input_layout.setVisibility(View.GONE);

                tmpayPaySend();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //티머니페이 결제 진행
    private void tmpayPaySend() {
        // Both callbacks hide the loading indicator. Success passes the response JSON as
        // "resParam" to the history screen and finishes; an error shows its message and leaves
        // this screen open.
        showPayLoading();

        PayMPZC3040Instance instance = new PayMPZC3040Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String code, String msg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " :: "+" code : " + code + " :: message : "+msg);
                showPayDialog(msg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse common) {
                hidePayLoading();
                PayMPZC3040Response response = (PayMPZC3040Response) common;
                LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                Intent nIntent = new Intent(getBaseContext(), PayHistoryPaymentActivity.class);
                nIntent.putExtra("resParam", new Gson().toJson(response));
                startActivity(nIntent);
                finish();
            }
        });
        // The first three arguments are empty because no card is chosen for this request; the QR
        // text is trimmed.
        instance.execute("", "", "", mQrData.trim(), mPassWord, mSecureToken);
    }

    //제로페이 결제 진행
    private void zrpayPaySend() {

        LogHelper.d(TAG, "zrpayPaySend pymAmt : "+ pymAmt);
        
        // Encrypts from the token, the password and the amount digits, so "12,000" is passed as
        // "12000".
        String pin = PayUICommonUtil.encrypt(mSecureToken, mPassWord, pymAmt.replaceAll(",","")).trim();
        
        PaySpinnerItem item = null;
        // Reads the spinner that matches the layout in use, and only while its layout is visible;
        // if neither applies or the cast fails, item stays null.
        try {
            if(mIsDMPM) {
                //dmpm
                if(cardspinner_zd_layout.getVisibility() == View.VISIBLE) {
                    item = (PaySpinnerItem) cardspinner_zd.getSelectedItem();
                }
            } else {
                //mpm
                if(cardspinner_layout.getVisibility() == View.VISIBLE) {
                    item = (PaySpinnerItem) cardSpinner.getSelectedItem();
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        showPayLoading();

        //통신 결과 받을 전역변수 object 생성
        PayMPZC3041Instance instance = new PayMPZC3041Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String code, String msg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " :: "+" code : " + code + " :: message : "+msg);
                showPayDialog(msg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse common) {
                hidePayLoading();
                PayMPZC3041Response response = (PayMPZC3041Response) common;
                LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                // 성공처리 결과화면 이동
                if(mIsDMPM) {
                    Intent nIntent = new Intent(getBaseContext(), PayDMPMResultActivity.class);
                    startActivity(nIntent);
                    finish();
                } else {
                    Intent nIntent = new Intent(getBaseContext(), PayHistoryPaymentActivity.class);
                    nIntent.putExtra("resParam", new Gson().toJson(response));
                    startActivity(nIntent);
                    finish();
                }

            }
        });

        // Without a selected card, the account number, virtual card number and mask number are
        // sent as empty strings.
        if(item!=null) {
            instance.execute(item.acntSno, item.virtCardNo, item.orgMaskNo, pin,mQrData.trim(), mPassWord, mSecureToken);
        } else {
            instance.execute("","","", pin,mQrData.trim(), mPassWord, mSecureToken);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the watcher, which sets pymAmt to "0" and disables the bottom
        // button.
        if(v.getId() == R.id.btn_delete) {
            amount_input.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_qr_amount_input_activity);
        // Runs before initView and before any PayDM.dp call made by the watcher.
        PayDM.CREATE(mContext);

        // If there is no intent or an extra is absent, the matching field stays null.
        Intent _i = getIntent();
        if(_i != null) {
            mQrData = _i.getStringExtra("payQRData");
            mQrCheck = _i.getStringExtra("payQRCheck");
            mSecureToken = _i.getStringExtra("keypadToken");
            mPassWord = _i.getStringExtra("keypadPinPw");
        }

        // Must be set before initView, which reads the card balance from it.
        mPayData = PayData.getInstance(mContext);

        //결과값 변환 실시간으로 (0,000) format
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformats every non-empty change: typed "12345" becomes "12,345". The setText
                // call re-enters with "12,345", which equals result, so the recursion stops there,
                // and the cursor is moved to the end.
                if( !TextUtils.isEmpty(s.toString())) {
                    if(!s.toString().equals(result)) {
                        result = PayUICommonUtil.decimalFormat.format(Double.parseDouble(s.toString().replaceAll(",","")));
                        amount_input.setText(result);
                        amount_input.setSelection(result.length());
                        pymAmt = result;
                    }
                }
                //버튼 활성화 여부
                if(amount_input.getText().toString().length() > 0) {
                    btn_bottom.setEnabled(true);
                    btn_delete.setVisibility(View.VISIBLE);
                    //border-color
                    amount_input.setBackground(mContext.getDrawable(R.drawable.pay_drawable_r4_stroke_selector));
                    //텍스트에 padding 추가
                    amount_input.setPadding(PayDM.dp(15), 0,0 ,0);
                } else {
                    pymAmt = "0";
                    btn_bottom.setEnabled(false);
                    btn_delete.setVisibility(View.GONE);
                    //border-color
                    amount_input.setBackground(mContext.getDrawable(R.drawable.pay_drawable_r4_8f54ae_stroke));
                    //텍스트에 padding 추가
                    amount_input.setPadding(PayDM.dp(15), 0,0 ,0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Resets the button background on every change, because the shortfall case below
                // replaces it with another color.
                btn_bottom.setBackground(mContext.getDrawable(R.drawable.pay_drawable_button_8f54ae));
                //버튼 활성화 여부
                if(!TextUtils.isEmpty(pymAmt)) {
                    // The label first shows the formatted amount; the branches below may replace
                    // it.
                    int priceInt = Integer.valueOf(pymAmt.replaceAll(",", ""));
                    //버튼 텍스트
                    String priceBtnTmp = String.format(mContext.getString(R.string.pay_payment_won), pymAmt);
                    btn_bottom.setText(priceBtnTmp);

                    //1회 최대 금액 초과
                    if(priceInt > 500000) {
                        //최대 한도 초과 메시지
                        balabce.setTextColor(mContext.getResources().getColor(R.color.color_d50000));
                        balabce.setText(getString(R.string.pay_input_popup_pay_charge_max));
                        //버튼 활성화 해제
                        btn_bottom.setEnabled(false);
                        setBackgrounds(amount_input, PayDM.dp(15), false);
                        //버튼 텍스트
                        btn_bottom.setText(mContext.getString(R.string.pay_payment));
                    }else {
                        //결제 금액이 보유 금액을 넘치는 경우
                        if(mBalance < priceInt) {
                            //부족한 금액 기재
                            int price = (mBalance - priceInt) * -1;
                            if(price < 5000) {
                                price = 5000;
                            } else if( price % 1000 > 0) {
                                price = (price / 1000) * 1000 + 1000;
                            }
                            balabce.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                            String strBalance= getString(R.string.pay_qr_insufficient_amount, PayUICommonUtil.decimalFormat.format(price));
                            //버튼 활성화 처리
                            btn_bottom.setEnabled(true);
                            //버튼 텍스트
                            btn_bottom.setText(getString(R.string.pay_input_popup_pay_charge_btn));
                            // The button stays enabled with the charge label, which
                            // onSingleClickListener checks to open the charge screen.
                            balabce.setText(Html.fromHtml(strBalance));
                            //border-color
                            setBackgrounds(amount_input, PayDM.dp(15), false);
                            //btn backgroud color 변경
                            btn_bottom.setBackground(mContext.getDrawable(R.color.color_fc5c4f));
                        }else {
                            //결제 금액이 보유액이 넘치지 않는 경우 잔액만 표기
                            String strBalance= getString(R.string.pay_qr_input_balance_check, PayUICommonUtil.decimalFormat.format(mBalance - priceInt));
                            balabce.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                            balabce.setText(strBalance);

                            //카드 리스트가 보이는 경우 잔액 메시지 변경
                            if(cardspinner_layout.getVisibility() == View.VISIBLE) {
                                //잔액 2줄메시지 표기
                                strBalance= getString(R.string.pay_qr_input_balance2, PayUICommonUtil.decimalFormat.format(mBalance-priceInt));
                                balabce.setText(strBalance);
                            }
                        }
                    }
                } else {
                    // Reached only when pymAmt is null or empty: shows the full balance and
                    // restores the plain payment label.
                    String strBalance= getString(R.string.pay_qr_input_balance2, PayUICommonUtil.decimalFormat.format(mBalance));
                    balabce.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                    //버튼 활성화 처리
                    btn_bottom.setEnabled(true);
                    balabce.setText(strBalance);
                    //버튼 텍스트
                    btn_bottom.setText(getString(R.string.pay_payment));
                }

                //비활성화
                if(amount_input.getText().toString().length() <= 0) {
                    btn_bottom.setEnabled(false);
                    btn_bottom.setText(getString(R.string.pay_payment));
                }
            }
        };

        // Runs last because it needs the extras, mPayData and mTextWatcher set above.
        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
