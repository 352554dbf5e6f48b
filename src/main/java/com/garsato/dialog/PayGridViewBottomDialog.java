/*
 * A bottom dialog that lists items from one of two server requests in a grid and hands the tapped
 * item to a listener. PayMPZC1044Instance serves ACCOUNT and PayMPZC1105Instance serves CARD. The
 * caller sets the VIEW_TYPE through setGridView or setGridViewType, then the listener. setGridView
 * and setDialogListener both start the request. On success the adapters are filled and padded to
 * rows of four, the height is fixed, and the dialog is displayed through the listener's onShow or
 * show(). For ACCOUNT, a non-empty stockLst fills a second grid reached through a tab. Errors and
 * an empty main list open a message dialog whose button dismisses both dialogs.
 */
package com.garsato.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.log.LogHelper;
import com.garsato.constants.PayServerConstants;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1044Response;
import com.garsato.sslio.dto.response.PayMPZC1105Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1044Instance;
import com.garsato.sslio.instance.PayMPZC1105Instance;
import com.garsato.utils.PayDM;

import java.util.ArrayList;
import java.util.List;

public class PayGridViewBottomDialog extends PayBaseBottomDialog implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();

    private final Context mContext;
    private TextView mTitle;
    private ImageView mClose;
    private GridView mGridView;
    private GridView mGridViewStock;
    private PayGridViewBottomDialogAdapter gridViewAdapter;
    private PayGridViewBottomDialogAdapter gridViewAdapterStock;

    private PayMethodGridViewBottomDialogListener dialogListener;

    private LinearLayout linearLayout;
    private CoordinatorLayout.LayoutParams params;
    private Bundle mBundle;

    /**
     * Selects which request callRequestServer sends and is stored on every grid item; while it is
     * null no request is made.
     */
    private VIEW_TYPE gridViewType;
    private TmoneyProgressDialog mTmoneyProgress;
    private TmoneyDialog mDialog;
    /**
     * mBnkList and mStockLst hold the last ACCOUNT response; the tab listener checks their sizes
     * before switching grids.
     */
    private List<PayMPZC1044Response.loopLstInfo> mBnkList = new ArrayList<>();
    private List<PayMPZC1044Response.loopLstInfo> mStockLst = new ArrayList<>();

    private RadioGroup rg_tab;

    /**
     * The right tab shows the second grid, and any other id shows the first; if the target list is
     * empty, the current grid stays visible.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.rbtn_right) {
                if(gridViewAdapter != null && mStockLst != null && mStockLst.size() > 0) {
                    mGridView.setVisibility(View.GONE);
                    mGridViewStock.setVisibility(View.VISIBLE);
                }
            } else {
                if(gridViewAdapter != null && mBnkList != null && mBnkList.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    mGridViewStock.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Every constructor calls initView, so views and adapters exist before any setter runs; only
     * the Bundle variant supplies mBundle for the refund height rule.
     */
    public PayGridViewBottomDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PayGridViewBottomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    public PayGridViewBottomDialog(Context context, Bundle bundle) {
        super(context);
        mContext = context;
        mBundle = bundle;
        initView();
    }

    private void initView() {
        // The layout must be set before the findViewById calls below.
        setContentView(R.layout.pay_gridview_bottom_dialog);

        //Dp, Px 계산을 위한 변수 적용
        PayDM.CREATE(mContext);

        mTitle = (TextView) findViewById(R.id.dialog_title);
        mClose = (ImageView) findViewById(R.id.dialog_close);
        mClose.setOnClickListener(this);

        linearLayout = (LinearLayout) findViewById(R.id.layout_bottom);

        mGridView = (GridView) findViewById(R.id.dialog_grid_view);
        // Each grid has its own adapter so the two lists stay independent; CARD results use only
        // the first one.
        gridViewAdapter = new PayGridViewBottomDialogAdapter();
        mGridView.setAdapter(gridViewAdapter);

        mGridViewStock = (GridView) findViewById(R.id.dialog_grid_view_stock);
        gridViewAdapterStock = new PayGridViewBottomDialogAdapter();
        mGridViewStock.setAdapter(gridViewAdapterStock);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(dialogListener != null) {
                    if(TextUtils.isEmpty(gridViewAdapter.getItem(position).getCode())) { //코드 없는 빈 항목 클릭 시 return
                        return;
                    }
                    // dismiss runs before the callback, and the overridden dismiss also clears the
                    // progress and message dialogs.
                    dismiss();
                    dialogListener.onClickItem(gridViewAdapter.getItem(position));
                }
            }
        });
        mGridViewStock.setOnItemClickListener((parent, view, position, id) -> {
            if(dialogListener != null) {
                if(TextUtils.isEmpty(gridViewAdapterStock.getItem(position).getCode())) {//코드 없는 빈 항목 클릭 시 return
                    return;
                }
                dismiss();
                dialogListener.onClickItem(gridViewAdapterStock.getItem(position));
            }
        });

        // The tab group is made visible only when a response carries a non-empty stockLst.
        rg_tab = findViewById(R.id.rg_tab);
        rg_tab.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setTitle(String title) {
        if(!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
    }

    /**
     * Stores the type, registers a one-shot sizing pass, stores the listener and immediately sends
     * the request, so viewType decides which request goes out.
     */
    public void setGridView(String title, VIEW_TYPE viewType, PayMethodGridViewBottomDialogListener dialogListener) {
        gridViewType = viewType;

        if(!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a measured height above PayDM.dp(575f) is cut to that value, and a
                // refund bundle forces PayDM.dp(555f) even when the content is shorter.
                int params = linearLayout.getHeight();

                if( params > PayDM.dp(575f)) {
                    params = PayDM.dp(575f);
                }

                //환불 화면일 경우 높이 조정
                if(mBundle != null && mBundle.getString("refund", "N").equals("Y")) {
                    params = PayDM.dp(555f);
                }

                // Removing the listener first stops the layout pass triggered by the new params
                // from running this code again.
                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                PayGridViewBottomDialog.this.params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, params);
                linearLayout.setLayoutParams(PayGridViewBottomDialog.this.params);

                // The peek height is derived from the same capped value through PayDM.px.
                setPeekHeight(PayDM.px(params));
            }
        });



        this.dialogListener = dialogListener;

        callRequestServer();
    }

    /**
     * Same sizing pass as setGridView, but it neither stores a listener nor sends a request, so
     * setDialogListener must follow it to load data; here the measured height goes through
     * PayDM.px and then PayDM.dp before the cap.
     */
    public void setGridViewType(VIEW_TYPE viewType) {
        gridViewType = viewType;

        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int params = PayDM.dp(PayDM.px(linearLayout.getHeight()));

                if( params > PayDM.dp(575f)) {
                    params = PayDM.dp(575f);
                }

                //환불 화면일 경우 높이 조정
                if(mBundle != null && mBundle.getString("refund", "N").equals("Y")) {
                    params = PayDM.dp(555f);
                }

                linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                PayGridViewBottomDialog.this.params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, params);
                linearLayout.setLayoutParams(PayGridViewBottomDialog.this.params);

                setPeekHeight(PayDM.px(params));
            }
        });
    }

    /**
     * Sends the request at once, so gridViewType must already be set or nothing is loaded.
     */
    public void setDialogListener(PayMethodGridViewBottomDialogListener dialogListener) {

        this.dialogListener = dialogListener;
        callRequestServer();
    }

    /**
     * Each branch shows the progress dialog before executing, and every callback hides it before
     * touching views.
     */
    private void callRequestServer() {
        LogHelper.d(TAG, "#### callRequestServer");
        if(gridViewType == VIEW_TYPE.ACCOUNT) {
            showPayLoading();

            PayMPZC1044Instance payMPZC1044Instance = new PayMPZC1044Instance(mContext, new PayAPIInstance.OnPayApiListener() {
                @Override
                public void onPayAPISuccess(PayCommonResponse responseDTO) {
                    hidePayLoading();

                    PayMPZC1044Response response = (PayMPZC1044Response) responseDTO;
                    LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                    // Both lists are cleared before refilling so a repeated request does not
                    // duplicate their entries.
                    mBnkList.clear();
                    mStockLst.clear();

                    if(response.resbody.bnkLst != null && response.resbody.bnkLst.size() > 0) {
                        mBnkList.addAll(response.resbody.bnkLst);
                    }

                    if(response.resbody.stockLst != null && response.resbody.stockLst.size() > 0) {
                        mStockLst.addAll(response.resbody.stockLst);
                        rg_tab.setVisibility(View.VISIBLE);
                    }

                    if(mBnkList.size() > 0) {
                        // The response's bnkLst is passed rather than mBnkList; at this point both
                        // hold the same entries.
                        addItemBnkList(gridViewAdapter, response.resbody.bnkLst);
                        gridViewAdapter.notifyDataSetChanged();
                        mGridView.setVisibility(View.VISIBLE);
                        mGridViewStock.setVisibility(View.GONE);
                    } else {
                        // An empty bnkLst opens the error message even when stockLst has entries.
                        showPayDialog(mContext.getString(R.string.pay_msg_error_dialog_account));
                    }

                    if(mStockLst.size() > 0) {
                        addItemBnkList(gridViewAdapterStock, response.resbody.stockLst);
                        gridViewAdapterStock.notifyDataSetChanged();
                    }

                    // Example: 17 entries in either list exceed 16 and fix the height at
                    // PayDM.dp(575f), or at PayDM.dp(555f) on the refund screen; with 16 or fewer,
                    // the layout pass's height stays.
                    if (mBnkList.size() > 16 || mStockLst.size() > 16) { // 항목 수에 따라 그리드뷰 높이 조절
                        int params = PayDM.dp(575f);

                        //환불 화면일 경우 높이 조정
                        if (mBundle != null && mBundle.getString("refund", "N").equals("Y")) {
                            params = PayDM.dp(555f);
                        }
                        PayGridViewBottomDialog.this.params = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, params);
                        linearLayout.setLayoutParams(PayGridViewBottomDialog.this.params);
                    }

                    // A listener decides when the dialog appears; without one, the dialog shows
                    // itself.
                    if (dialogListener != null) {
                        dialogListener.onShow();
                    } else {
                        onShow();
                    }
                }

                @Override
                public void onPayAPIError(String serviceId, String code, String errMsg) {
                    LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + code + " :: message : " + errMsg);
                    hidePayLoading();
                    showPayDialog(errMsg);
                }
            });

            // This request is executed with no argument.
            payMPZC1044Instance.execute();
        } else if(gridViewType == VIEW_TYPE.CARD) {
            showPayLoading();

            PayMPZC1105Instance payMPZC1105Instance = new PayMPZC1105Instance(mContext, new PayAPIInstance.OnPayApiListener() {
                @Override
                public void onPayAPISuccess(PayCommonResponse responseDTO) {
                    hidePayLoading();

                    PayMPZC1105Response response = (PayMPZC1105Response) responseDTO;
                    LogHelper.d(TAG, "onPayAPISuccess : " + response.serviceId);

                    if(response.resbody.chcrList != null && response.resbody.chcrList.size() > 0) {
                        // Fills the first adapter and sets it on the first grid again; the second
                        // grid and the tab are left as they are.
                        mGridView.setAdapter(addItemCheckList(response.resbody.chcrList));
                    } else {
                        showPayDialog(mContext.getString(R.string.pay_msg_error_dialog_check));
                    }

                    // onShow runs even after an empty list, so the dialog can appear together with
                    // the error message.
                    if (dialogListener != null) {
                        dialogListener.onShow();
                    } else {
                        onShow();
                    }
                }

                @Override
                public void onPayAPIError(String serviceId, String code, String errMsg) {
                    LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + code + " :: message : " + errMsg);
                    hidePayLoading();
                    showPayDialog(errMsg);
                }
            });

            payMPZC1105Instance.execute();
        }
    }

    /**
     * Pads the adapter to a multiple of four with null entries; the click handlers return early
     * for these because their code is empty.
     */
    private void addItemBnkList(PayGridViewBottomDialogAdapter adapter, List<PayMPZC1044Response.loopLstInfo> bnkLst) {
        if(bnkLst == null) {
            return;
        }

        int listsize = getLength(bnkLst.size());
        for (int i = 0; i < listsize; i++) {
            if (i < bnkLst.size()) {
                // Each image URL is PayServerConstants.PAY_MAIN_URL followed by the entry's
                // bnkImgUrl.
                adapter.addGirdViewItem(bnkLst.get(i).bnkNm, bnkLst.get(i).bnkCd, PayServerConstants.PAY_MAIN_URL + bnkLst.get(i).bnkImgUrl,  gridViewType);
            } else {
                adapter.addGirdViewItem(null, null, null , gridViewType);
            }
        }
    }

    private PayGridViewBottomDialogAdapter addItemCheckList(List<PayMPZC1105Response.loopLstInfo> chcrList) {
        // With a null list the adapter is returned untouched.
        if(chcrList == null) {
            return gridViewAdapter;
        }

        int listsize = getLength(chcrList.size());
        for (int i = 0; i < listsize; i++) {
            if (i < chcrList.size()) {
                gridViewAdapter.addGirdViewItem(chcrList.get(i).chcrNm, chcrList.get(i).chcrCd, PayServerConstants.PAY_MAIN_URL + chcrList.get(i).chcrImgUrl,  gridViewType);
            } else {
                gridViewAdapter.addGirdViewItem(null, null, null , gridViewType);
            }
        }

        return gridViewAdapter;
    }

    /**
     * Rounds up to the next multiple of four: 5, 6 and 7 all give 8, while 8 stays 8 and 0 stays
     * 0.
     */
    public int getLength(int length) {
        int resultLength = length;
        if(length % 4 == 1) {	// 1,5
            resultLength += 3;
        } else if(length % 4 == 2) { // 2,6
            resultLength += 2;
        } else if(length % 4 == 3) { // 3,7
            resultLength += 1;
        }

        return resultLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog, unlike the PayCustomDialog popups, is made cancelable once it is created.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by onSingleClick are dropped without dismissing.
        if(!onSingleClick()) {
            return;
        }

        if(v.getId() == R.id.dialog_close) {
            // Only the close view reports to the listener, with a null item; any other clicked
            // view just dismisses.
            if(dialogListener != null) {
                dialogListener.onClickItem(null);
            }
        }

        dismiss();
    }

    @Override
    public void dismiss() {
        // Overridden so every dismissal, including item taps and the message button, also clears
        // the progress and message dialogs.
        super.dismiss();

        hidePayLoading();
        hidePayDialog();
    }

    private void onShow() {
        show();
    }

    /**
     * 로딩 표시
     */
    private void showPayLoading() {
        // Only one progress dialog exists at a time; a call while one is open does nothing.
        if(mTmoneyProgress == null) {
            mTmoneyProgress = new TmoneyProgressDialog(mContext);
            mTmoneyProgress.setCancelable(false);
            mTmoneyProgress.show();
        }
    }

    private void hidePayLoading() {
        if ( mTmoneyProgress != null ) {
            if ( mTmoneyProgress.isShowing() ) {
                mTmoneyProgress.dismiss();
            }
            // The field is cleared so the next showPayLoading creates a new progress dialog.
            mTmoneyProgress = null;
        }
    }

    private void showPayDialog(String message) {
        try {
            // Progress is hidden before the message is built; any exception while building it is
            // printed and swallowed, leaving this dialog as it is.
            hidePayLoading();
            mDialog = TEtc.getInstance().TmoneyDialog(mContext, message, v -> {
                // The button dismisses the message first and then this dialog.
                mDialog.dismiss();
                dismiss();
            }, mContext.getString(R.string.pay_btn_ok), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hidePayDialog() {
        if ( mDialog != null ) {
            if ( mDialog.isShowing() ) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }

    /**
     * onShow is called after a successful response; onClickItem receives the tapped item, or null
     * from the close button.
     */
    public interface PayMethodGridViewBottomDialogListener {
        void onShow();
        void onClickItem(PayGridViewBottomDialogItem item);
    }

    public enum VIEW_TYPE {
        ACCOUNT, CARD
    }
}
