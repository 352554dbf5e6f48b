/*
 * Shows a list of terms the user must or may agree to, lets them tick each one, opens a term's
 * full text in a WebView, and submits the choices. onCreate reads the intent extras, initView
 * wires the widgets, and initListData fills mAgreeList either with one built-in account-transfer
 * term or with terms parsed by Gson from the AgreementData extra. mAgreeList and mIsCheckAgreeList
 * are parallel lists indexed by row position. The adapter's check icons flip those flags and
 * enable the bottom button only while every required term is ticked. The bottom button then either
 * returns RESULT_OK directly or first sends every Y/N choice through MPZC1137.
 */
package com.garsato.svc.spay;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.garsato.base.PayBaseActivity;
import com.garsato.sslio.dto.request.PayMPZC1137Request;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1027Response;
import com.garsato.sslio.dto.response.PayMPZC1136Response;
import com.garsato.sslio.dto.response.PayMPZC1137Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1027Instance;
import com.garsato.sslio.instance.PayMPZC1137Instance;
import com.garsato.view.OnSingleClickListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PayAgreementActivity extends PayBaseActivity {
    private TextView tv_info_msg;
    private Button btn_bottom;
    private ListView lv_agree;
    private WebView wv_agree_detail;
    /**
     * Rows shown in the list, in display order; index i here always pairs with index i in
     * mIsCheckAgreeList.
     */
    private List<PayMPZC1136Response.loopLstInfo> mAgreeList = new ArrayList<PayMPZC1136Response.loopLstInfo>();
    private AgreementAdapter mAdapter;
    /**
     * One ticked flag per row, appended in step with mAgreeList in initListData; getView, the
     * check listener and MPZC1137 all index it by row position, so both lists must keep the same
     * size and order.
     */
    private ArrayList<Boolean> mIsCheckAgreeList = new ArrayList<Boolean>();
    /**
     * Top message and bottom button label from the TopInfoMsg and BottomBtnText extras; when empty
     * or absent, the layout's own text is kept.
     */
    private String mTopInfoText;
    private String mBottomText;
    // 계좌이체 여부
    private boolean mIsOpenBank = false;

    /**
     * Row views cached in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView checkImage;
        ImageView btnDetail;
        TextView txt_title;
    }

    /**
     * Close finishes with the RESULT_CANCELED set in onCreate, back leaves the detail view, and
     * the bottom button submits.
     */
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            int viewId = v.getId();
            if(viewId == R.id.closeButton) {
                finish();
            } else if(viewId == R.id.backButton) {
                hideDetail();
            } else if(viewId == R.id.btn_bottom) {
                // 결과값 전달하고 종료.
                if(mIsOpenBank) {
                    // The account-transfer term is built locally in initListData, so no agreement
                    // is sent to the server on this path.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    MPZC1137();
                }
            }
        }
    };

    /**
     * items is the same list object as mAgreeList (passed in initListData), so positions here
     * match the activity's flag list.
     */
    class AgreementAdapter extends BaseAdapter {
        List<PayMPZC1136Response.loopLstInfo> items;
        Context context;
        LayoutInflater inflater;
        int layoutId;

        public AgreementAdapter(Context context, int layoutId, List<PayMPZC1136Response.loopLstInfo> items) {
            this.items = items;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.layoutId = layoutId;
        }

        public Context getContext() {
            return context;
        }

        public int getLayout() {
            return layoutId;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PayMPZC1136Response.loopLstInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final PayMPZC1136Response.loopLstInfo data = items.get(position);
            // A new row is inflated only when there is no recycled view; fonts and the holder are
            // set once per inflated view.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.pay_agreement_list_item, null);

                AppManager.getInstance(context).setFont((ViewGroup) v);

                final ViewHolder viewHolder = new ViewHolder();
                viewHolder.checkImage = (ImageView) v.findViewById(R.id.check_agree);
                viewHolder.btnDetail = (ImageView) v.findViewById(R.id.btn_detail);
                viewHolder.txt_title = (TextView) v.findViewById(R.id.txt_title);
                v.setTag(viewHolder);
            }

            // Read after the null check so new and recycled rows both reach their holder the same
            // way.
            final ViewHolder holder = (ViewHolder) v.getTag();

            // Title is the term name, a space, then a grey required label when mndtYn is "Y"; any
            // other value, including null, gets the optional label.
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder(data.stplTtlNm);
            ssbuilder.append(" ");

            if ("Y".equals(data.mndtYn)) {
                ssbuilder.append(getString(R.string.pay_agreement_must), new ForegroundColorSpan(getResources().getColor(R.color.color_cccccc)),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssbuilder.append(getString(R.string.pay_agreement_option), new ForegroundColorSpan(getResources().getColor(R.color.color_cccccc)),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.txt_title.setText(ssbuilder);
            // The icon is drawn from the stored flag rather than the view, because a recycled view
            // may still show another row's icon.
            holder.checkImage.setImageResource(mIsCheckAgreeList.get(position) ? R.drawable.pay_ic_chkround_on : R.drawable.pay_ic_chkround);

            // The listener is replaced on every bind so it captures this row's current position
            // and holder.
            holder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isAllChecked = true;
                    if (mIsCheckAgreeList.get(position)) {
                        mIsCheckAgreeList.set(position,false);
                        holder.checkImage.setImageResource(R.drawable.pay_ic_chkround);
                    } else {
                        mIsCheckAgreeList.set(position,true);
                        holder.checkImage.setImageResource(R.drawable.pay_ic_chkround_on);
                    }

                    // After the toggle, the button is enabled only if no unticked row has mndtYn
                    // "Y". Example: with two required rows and one optional row, ticking both
                    // required rows enables it even while the optional row stays unticked.
                    for(int i=0; i<mIsCheckAgreeList.size(); i++) {
                        if(!mIsCheckAgreeList.get(i) ) {
                            if( "Y".equals(items.get(i).mndtYn) ) {
                                isAllChecked = false;
                            }
                        }
                    }
                    if (isAllChecked) {
                        btn_bottom.setEnabled(true);
                    } else {
                        btn_bottom.setEnabled(false);
                    }
                }
            });

            // The detail icon fetches and shows this row's full term text.
            holder.btnDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MPZC1027(position);
                }
            });

            return v;
        }
    }

    /**
     * While the detail WebView is showing, back returns to the list instead of leaving the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (wv_agree_detail.getVisibility() == View.VISIBLE) {
            hideDetail();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_agreement_activity);

        // Cancel is the default result, so leaving without a successful submit reports
        // RESULT_CANCELED; only the submit paths overwrite it with RESULT_OK.
        setResult(RESULT_CANCELED);

        // Extras are read before initView because initView applies the two texts.
        if (getIntent() != null) {
            mBottomText = getIntent().getStringExtra("BottomBtnText");
            mTopInfoText = getIntent().getStringExtra("TopInfoMsg");
            mIsOpenBank = getIntent().getBooleanExtra("isOpenBank", false);
        }

        initView();

        // Must run after initView, since it sets btn_bottom's enabled state and attaches the
        // adapter to lv_agree.
        initListData();
    }

    private void initView() {
        setTitleView("", false, true);

        tv_info_msg = (TextView) findViewById(R.id.tv_info_msg);
        if (!TextUtils.isEmpty(mTopInfoText)) {
            tv_info_msg.setText(mTopInfoText);
        }

        btn_bottom = (Button) findViewById(R.id.btn_bottom);
        if (!TextUtils.isEmpty(mBottomText)) {
            btn_bottom.setText(mBottomText);
        }
        btn_bottom.setOnClickListener(onSingleClickListener);
        // Starts disabled; initListData decides the final state from the required terms.
        btn_bottom.setEnabled(false);

        lv_agree = (ListView) findViewById(R.id.lv_agree);

        wv_agree_detail = (WebView) findViewById(R.id.wv_agree_detail);
        WebSettings webSettings = wv_agree_detail.getSettings();
        // JavaScript runs in the term HTML, and setting a WebViewClient keeps link navigation
        // inside this view instead of handing it to a browser.
        webSettings.setJavaScriptEnabled(true);
        wv_agree_detail.setWebViewClient(new WebViewClient());
    }

    private void initListData() {

        // Account-transfer mode: one required term with fixed code "07" and version "3", so the
        // button stays disabled until it is ticked.
        if(mIsOpenBank) {
            PayMPZC1136Response.loopLstInfo loopLstInfo = new PayMPZC1136Response.loopLstInfo();
            loopLstInfo.mndtYn = "Y";
            loopLstInfo.stplTtlNm = getString(R.string.pay_method_acct_agreement_item);
            loopLstInfo.stplCd = "07";
            loopLstInfo.stplVer = "3";

            mAgreeList.add(loopLstInfo);
            mIsCheckAgreeList.add(false);

            btn_bottom.setEnabled(false);
        } else {
            // Required terms are appended before optional ones, so they always appear at the top
            // of the list.
            String response = getIntent().getStringExtra("AgreementData");
            Gson gson = new Gson();
            PayMPZC1136Response data = gson.fromJson(response, PayMPZC1136Response.class);

            if (data.resbody.mndtStplList.size() > 0) {
                mAgreeList.addAll(data.resbody.mndtStplList);
            }
            if (data.resbody.chcStplList.size() > 0) {
                mAgreeList.addAll(data.resbody.chcStplList);
            }


            // isCheckBtm stays true only when no row is required; for example, a list of optional
            // terms only enables the button at once.
            boolean isCheckBtm = true;
            for (int i = 0; i < mAgreeList.size(); i++) {
                mIsCheckAgreeList.add(false);

                if ( "Y".equals(mAgreeList.get(i).mndtYn) ) {
                    isCheckBtm = false;
                }
            }

            if ( isCheckBtm ) {
                btn_bottom.setEnabled(true);
            } else {
                btn_bottom.setEnabled(false);
            }
        }

        mAdapter = new AgreementAdapter(this, R.layout.pay_agreement_list_item, mAgreeList);
        lv_agree.setAdapter(mAdapter);
    }

    /**
     * Detail mode hides the bottom button and loads the term as an HTML string with no base URL.
     */
    private void showDetail(String title, String text){
        setTitleView(title, true, false);
        btn_bottom.setVisibility(View.GONE);
        wv_agree_detail.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
        wv_agree_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes showDetail; loading about:blank drops the previous term's text from the view.
     */
    private void hideDetail() {
        setTitleView("", false, true);
        btn_bottom.setVisibility(View.VISIBLE);
        wv_agree_detail.setVisibility(View.GONE);
        wv_agree_detail.loadUrl("about:blank");
    }

    /**
     * Positions past the end of the list are ignored. The request sends the row's stplCd and
     * stplVer. On success stplCtt is Base64-decoded into UTF-8 HTML and shown under the row's
     * title. Empty content or a charset failure shows the generic error dialog, and an API error
     * shows the server's message. The loading indicator is hidden on every path.
     */
    private void MPZC1027(final int pos){
        if (mAgreeList.size() > pos) {
            showPayLoading();
            PayMPZC1027Instance api = new PayMPZC1027Instance(mContext, new PayAPIInstance.OnPayApiListener() {
                @Override
                public void onPayAPIError(String servideId, String errorCode, String errorMsg) {
                    hidePayLoading();
                    showPayDialog(errorMsg);
                }

                @Override
                public void onPayAPISuccess(PayCommonResponse dto) {
                    hidePayLoading();
                    PayMPZC1027Response payMPZC1027Response = (PayMPZC1027Response) dto;
                    try {
                        if(!TextUtils.isEmpty(payMPZC1027Response.resbody.stplCtt)) {
                            String converted = new String(Base64.decode(payMPZC1027Response.resbody.stplCtt, Base64.DEFAULT), "UTF-8");
                            showDetail(mAgreeList.get(pos).stplTtlNm, converted);
                        } else {
                            showPayDialog(getString(R.string.pay_msg_http_error_02));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        showPayDialog(getString(R.string.pay_msg_http_error_02));
                    }
                }
            });
            api.execute(mAgreeList.get(pos).stplCd, mAgreeList.get(pos).stplVer);
        }   // end if(mAgreeList.size() > pos)
    }

    /**
     * Sends one entry per row, in list order, with its code, version and "Y" or "N" from the
     * matching flag, so unticked optional terms are sent as "N". On success the activity returns
     * RESULT_OK and closes; on error it shows the message and stays open.
     */
    private void MPZC1137(){
        showPayLoading();

        ArrayList<PayMPZC1137Request.loopLstInfo> loopLstInfos = new ArrayList<>();
        for (int i = 0; i< mAgreeList.size(); i++) {
            PayMPZC1137Request.loopLstInfo loopLstInfo = new PayMPZC1137Request.loopLstInfo();
            loopLstInfo.stplCd = mAgreeList.get(i).stplCd;
            loopLstInfo.stplVer = mAgreeList.get(i).stplVer;

            if (mIsCheckAgreeList.get(i)) {
                loopLstInfo.stplAgrmYn = "Y";
            } else {
                loopLstInfo.stplAgrmYn = "N";
            }
            loopLstInfos.add(loopLstInfo);
        }

        PayMPZC1137Instance api = new PayMPZC1137Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String servideId, String errorCode, String errorMsg) {
                hidePayLoading();
                showPayDialog(errorMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse dto) {
                hidePayLoading();

                PayMPZC1137Response payMPZC1137Response = (PayMPZC1137Response) dto;

                // 결과값 전달하고 종료.
                setResult(RESULT_OK);
                finish();
            }
        });
        api.execute(loopLstInfos);
    }
}
