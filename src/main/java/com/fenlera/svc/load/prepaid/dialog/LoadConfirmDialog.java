/*
 * Shows a dimmed confirmation dialog for a load, with the amount, the fee, an optional smart point
 * deduction and the total, each formatted in won. The caller builds the dialog and shows it, which
 * runs onCreate and binds the views, then fills it through setAmount and setAlliance. Both of
 * those methods use views found in onCreate, so they must be called after it. Both buttons route
 * to the single OnLoadConfirmClickListener, which tells them apart by the clicked view. The origin
 * string passed to the constructor picks the confirm button label and the fee caption.
 */
package com.fenlera.svc.load.prepaid.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class LoadConfirmDialog extends Dialog implements android.view.View.OnClickListener {
    private Button btnConfirmCancel;
    private Button btnConfirmLoad;
    private View dividerComment;
    private OnLoadConfirmClickListener mOnLoadConfirmClickListener;
    private TextView tvConfirmFee;
    private TextView tvConfirmFeeSmartPoint;
    private TextView tvConfirmLoadAmount;
    private TextView tvConfirmTotalLoadAmount;
    private TextView tvFee;
    private View vConfirmDividerFeeSmartPoint;
    private ViewGroup vgComment;
    private ViewGroup vgConfirmFeeSmartPoint;
    /**
     * Origin tag; only the value "load_method_from_plate" changes behaviour. The one-argument
     * constructor leaves it null, which TextUtils.equals treats as not matching.
     */
    private String mStrLoadMethodFrom;

    public LoadConfirmDialog(Context context) {
        super(context, R.style.TmoneyDialog);
    }

    public LoadConfirmDialog(Context context, boolean isDiscount, String strFrom) {
        super(context, R.style.TmoneyDialog);
        mStrLoadMethodFrom = strFrom;
    }

    /**
     * Forwards clicks from both buttons unchanged. With no listener set, clicks do nothing, and
     * the dialog does not dismiss itself here.
     */
    public void onClick(View v) {
        if (mOnLoadConfirmClickListener != null) {
            mOnLoadConfirmClickListener.onLoadConfirmClick(v);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window attributes so the content behind the dialog is
        // dimmed at 80%.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.8f;
        getWindow().setAttributes(params);
        setContentView(R.layout.load_confirm_dialog);
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
        tvConfirmLoadAmount = (TextView) findViewById(R.id.tv_confirm_load_amount);
        tvConfirmFee = (TextView) findViewById(R.id.tv_confirm_fee);
        vConfirmDividerFeeSmartPoint = findViewById(R.id.v_confirm_divider_fee_smart_point);
        vgConfirmFeeSmartPoint = (ViewGroup) findViewById(R.id.vg_confirm_fee_smart_point);
        tvConfirmFeeSmartPoint = (TextView) findViewById(R.id.tv_confirm_fee_smart_point);
        tvConfirmTotalLoadAmount = (TextView) findViewById(R.id.tv_confirm_total_load_amount);
        // The comment block and its divider start hidden; only setAlliance(false) reveals them.
        vgComment = (ViewGroup) findViewById(R.id.vg_comment);
        vgComment.setVisibility(View.GONE);
        dividerComment = findViewById(R.id.divider_comment);
        dividerComment.setVisibility(View.GONE);
        btnConfirmCancel = (Button) findViewById(R.id.btn_confirm_cancel);
        btnConfirmCancel.setOnClickListener(this);
        btnConfirmLoad = (Button) findViewById(R.id.btn_confirm_load);
        btnConfirmLoad.setOnClickListener(this);
        String btnConfirmText = null;
        // A plate origin labels the confirm button "next" instead of "load".
        if (!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
            btnConfirmText = getContext().getString(R.string.btn_load);
        } else {
            btnConfirmText = getContext().getString(R.string.btn_next);
        }
        btnConfirmLoad.setText(btnConfirmText);
        tvFee = (TextView) findViewById(R.id.tv_fee);
    }

    /**
     * This method only shows the comment block. Passing true leaves its current visibility
     * unchanged, so a block that has been shown stays visible.
     */
    public void setAlliance(boolean isAlliance) {
        if (!isAlliance) {
            vgComment.setVisibility(View.VISIBLE);
            dividerComment.setVisibility(View.VISIBLE);
        }
    }

    public void setAmount(int amount, int fee, int totalAmount) {
        // Passes 0 as the smart point fee, which hides the smart point row below.
        setAmount(amount, fee, 0, totalAmount);
    }

    public void setAmount(int amount, int fee, int smartPointFee, int totalAmount) {
        tvConfirmLoadAmount.setText(new StringBuilder(String.valueOf(MoneyHelper.getKor(amount)))
                .append(" ").append(getContext().getString(R.string.won)).toString());
        tvConfirmFee.setText(new StringBuilder(String.valueOf(MoneyHelper.getKor(fee)))
                .append(" ").append(getContext().getString(R.string.won)).toString());
        // Prefixed with a minus so the smart point fee reads as a deduction.
        tvConfirmFeeSmartPoint.setText(new StringBuilder("-")
                .append(MoneyHelper.getKor(smartPointFee)).append(" ")
                .append(getContext().getString(R.string.won)).toString());
        tvConfirmTotalLoadAmount.setText(new StringBuilder(String.valueOf(MoneyHelper.getKor(totalAmount)))
                .append(" ").append(getContext().getString(R.string.won)).toString());
        if (smartPointFee <= 0) {
            vConfirmDividerFeeSmartPoint.setVisibility(View.GONE);
            vgConfirmFeeSmartPoint.setVisibility(View.GONE);
        } else {
            vConfirmDividerFeeSmartPoint.setVisibility(View.VISIBLE);
            vgConfirmFeeSmartPoint.setVisibility(View.VISIBLE);
        }
        // Uses float division, so a fee of 500 on an amount of 10000 gives 5.0, and the caption
        // reads the discount title followed by "(5.0%)". An amount of 0 yields Infinity or NaN
        // instead of throwing. The value is only shown for the plate origin.
        float fPer = (((float) fee) / ((float) amount)) * 100.0f;
        if (!TextUtils.equals(mStrLoadMethodFrom, "load_method_from_plate")) {
            tvFee.setText(getContext().getString(R.string.use_fee));
        } else {
            tvFee.setText(new StringBuilder(String.valueOf(getContext().getString(R.string.str_discount_title))).append("(")
                    .append(fPer).append("%)").toString());
        }
    }

    public void setOnLoadConfirmClickListener(OnLoadConfirmClickListener ocl) {
        mOnLoadConfirmClickListener = ocl;
    }

    public interface OnLoadConfirmClickListener {
        void onLoadConfirmClick(View view);
    }
}
