/*
 * Shows a bottom sheet that lists bank accounts with checkboxes, lets the user register the
 * checked ones, and reports the outcome through PayMethodBottomDialogListener. The activity
 * constructor loads the account list into PayMethodAccountBottomDialogAdapter and parses the
 * allowed count. onClick checks the checked set against that count, then calls MPZC3045, which
 * sends a bank code and account number for each account and reports SUCCESS from its callback. The
 * close icon and the bottom button report CLOSE and NEW_ACCOUNT directly, and the dialog dismisses
 * itself after each handled click.
 */
package com.garsato.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseActivity;
import com.garsato.preferences.PayData;
import com.garsato.sslio.dto.request.PayMPZC3045Request;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3045Response;
import com.garsato.sslio.dto.response.PayMPZC3050Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3045Instance;
import com.garsato.utils.PayDM;

import java.util.ArrayList;
import java.util.List;

public class PayMethodAccountBottomDialog extends PayBaseBottomDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = PayMethodAccountBottomDialog.class.getSimpleName();

    private final Context mContext;
    private ListView                            mListView;
    private PayMethodAccountBottomDialogAdapter payMethodBottomDialogListAdapter;

    private LinearLayout mLayoutBottom;
    private ImageView mClose;
    private Button mBtnTop;
    private Button mBtnBottom;

    private PayMethodBottomDialogListener payMethodBottomDialogListener;

    private String tmcrNo = "";

    private PayBaseActivity mBaseActivity;
    private PayData mPaydata;

    /**
     * Results sent to the listener: SUCCESS only from the API success callback, CLOSE from the
     * close icon, NEW_ACCOUNT from the bottom button.
     */
    public enum RES_CODE {
        SUCCESS,
        CLOSE,
        NEW_ACCOUNT
    }

    /**
     * The two context-only constructors build the views but set no adapter on the list, leave
     * mBaseActivity and mPaydata unset, and keep the allowed count at 0.
     */
    public PayMethodAccountBottomDialog(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public PayMethodAccountBottomDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initView();
    }

    public PayMethodAccountBottomDialog(PayBaseActivity activity, List<PayMPZC3050Response.acntInfoLists> accountList, String acntCreateCnt) {
        super(activity);
        mContext = activity;

        mBaseActivity = activity;
        mPaydata = PayData.getInstance(activity);
        tmcrNo = mPaydata.getMasterCardNum();

        // initView must run first because it creates mListView and the adapter that the loop below
        // fills.
        initView();
        for (int i = 0; i < accountList.size(); i++) {
            payMethodBottomDialogListAdapter.addItem(accountList.get(i));
        }
        mListView.setAdapter(payMethodBottomDialogListAdapter);

        // A non-numeric or null acntCreateCnt is only logged and leaves acntCreateCount at 0, so
        // any non-empty selection then exceeds the limit.
        try {
            acntCreateCount = Integer.parseInt(acntCreateCnt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A back press cancels the sheet without going through onClick, so no result reaches the
     * listener in that case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);

    }

    private void initView() {
        setContentView(R.layout.pay_method_account_bottom_dialog);

        mListView = (ListView) findViewById(R.id.pay_method_bottom_list);
        payMethodBottomDialogListAdapter = new PayMethodAccountBottomDialogAdapter();

        //종료
        mClose = (ImageView) findViewById(R.id.dialog_close);
        mClose.setOnClickListener(this);

        mBtnTop = (Button) findViewById(R.id.btn_top);
        mBtnTop.setOnClickListener(this);
        mBtnBottom = (Button) findViewById(R.id.btn_bottom);
        mBtnBottom.setOnClickListener(this);

        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        // Fires on every layout pass while attached, so the peek height follows the bottom area's
        // current height as passed through PayDM.px.
        mLayoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int viewHeight = mLayoutBottom.getHeight();
                PayDM.CREATE(mContext);

                int dp = PayDM.px(viewHeight);

                setPeekHeight(dp);
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    @Override
    public void onClick(View view) {
        // Returns without acting or dismissing whenever onSingleClick() returns false.
        if (!onSingleClick()) return;

        int id = view.getId();
        if (id == R.id.dialog_close) {
            payMethodBottomDialogListener.onItemClick(RES_CODE.CLOSE);
        } else if (id == R.id.btn_top) {
            // Checked accounts are tested in order. None selected shows an error, more than
            // acntCreateCount shows the limit message, and anything else sends the request. For
            // example, with a limit of 2, three checked rows give the limit message.
            if (payMethodBottomDialogListAdapter.getCheckItem().size() == 0) {
                mBaseActivity.showPayDialog(mContext.getString(R.string.pay_msg_error_method_nothing));
            } else if (payMethodBottomDialogListAdapter.getCheckItem().size() > acntCreateCount) {
                mBaseActivity.showPayDialog(mContext.getString(R.string.pay_msg_error_method_limit,acntCreateCount));
            } else {
                MPZC3045(payMethodBottomDialogListAdapter.getCheckItem());
            }
        } else if (id == R.id.btn_bottom) {
            payMethodBottomDialogListener.onItemClick(RES_CODE.NEW_ACCOUNT);
        }
        // Reached by every branch, including both error branches, so the sheet closes while the
        // activity shows the error or the loading indicator; the request callbacks run after
        // dismissal.
        PayMethodAccountBottomDialog.this.dismiss();
    }

    /**
     * The most accounts allowed in one request, set from the third constructor argument; it stays
     * at 0 if parsing fails.
     */
    int acntCreateCount = 0;

    private void MPZC3045(ArrayList<PayMethodAccountBottomDialogItem> accList) {

        // One request entry per checked account, in list order, carrying bnkCd and decAcntNo from
        // the original response entry.
        List<PayMPZC3045Request.loopLstInfo> loopLst = new ArrayList<>();

        for(PayMethodAccountBottomDialogItem item : accList)
        {
            PayMPZC3045Request.loopLstInfo info = new PayMPZC3045Request.loopLstInfo();
            info.bnkCd = item.getItem().bnkCd;
            info.acntNo = item.getItem().decAcntNo;

            loopLst.add(info);
        }

        mBaseActivity.showPayLoading();
        // Both callbacks hide the loading indicator shown just before. An error only shows its
        // message in a dialog and sends nothing to the listener.
        new PayMPZC3045Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceID, String code, String errorMsg) {
                mBaseActivity.hidePayLoading();

                LogHelper.d(TAG, "onPayAPIError: " + serviceID + " :: " + " code : " + code + " :: message : " + errorMsg);

                mBaseActivity.showPayDialog(errorMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse commonDTO) {
                mBaseActivity.hidePayLoading();

                PayMPZC3045Response mpzc3045Response = (PayMPZC3045Response) commonDTO;

                LogHelper.d(TAG, "onPayAPISuccess : " + mpzc3045Response.serviceId);

                if(payMethodBottomDialogListener != null)
                    payMethodBottomDialogListener.onItemClick(RES_CODE.SUCCESS);

            }
        }).execute(loopLst, "YNN");
    }

    public interface PayMethodBottomDialogListener {
        void onItemClick(RES_CODE res_code);
    }

    /**
     * Should be set before a close or bottom-button click, because those paths call the listener
     * without checking for null; only the success callback checks.
     */
    public void setPayMethodBottomDialogListener(PayMethodBottomDialogListener change) {
        payMethodBottomDialogListener = change;
    }


}
