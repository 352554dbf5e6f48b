/*
 * Shows the auto-charge choice popup. It holds four click listeners from its constructor, dims the
 * screen behind it, inflates the layout, applies the app font, and wires each listener to its
 * view. Card, mobile and transfer are the three options, and there is a separate close button.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class AutoChargePopDialog extends Dialog{
    private View.OnClickListener mLeftClickListener;
    private View.OnClickListener mRightClickListener;
    private View.OnClickListener mMiddleClickListener;
    private View.OnClickListener mCloseClickListener;

    private Button dialog_close;
    private ImageView btn_autocharge_transfer;
    private LinearLayout ll_autocharge_mobile,ll_autocharge_card;

    /**
     * With this constructor all four listeners stay null, so the views are wired with null
     * listeners.
     */
    public AutoChargePopDialog(Context context) {
        super(context, R.style.TmoneyDialog);
    }

    public AutoChargePopDialog(Context context, View.OnClickListener leftListener, View.OnClickListener middleListener, View.OnClickListener rightListener, View.OnClickListener closeListener) {
        super(context, R.style.TmoneyDialog);
        this.mLeftClickListener = leftListener;
        this.mRightClickListener = rightListener;
        this.mMiddleClickListener = middleListener;
        this.mCloseClickListener = closeListener;
    }

    /**
     * Listeners are mapped by position: left to the card row, middle to the mobile row, right to
     * the transfer image, and close to the close button.
     */
    private void setClickListenerD(View.OnClickListener leftListener, View.OnClickListener middleListener, View.OnClickListener rightListener, View.OnClickListener closeListener) {
        ll_autocharge_card.setOnClickListener(leftListener);
        ll_autocharge_mobile.setOnClickListener(middleListener);
        btn_autocharge_transfer.setOnClickListener(rightListener);
        dialog_close.setOnClickListener(closeListener);
    }

    private void setLayout() {
        ll_autocharge_card= (LinearLayout) findViewById(R.id.id_ll_autocharge_card);
        ll_autocharge_mobile = (LinearLayout) findViewById((R.id.id_ll_autocharge_mobile));
        btn_autocharge_transfer = (ImageView)findViewById((R.id.btn_autocharge_transfer));
        dialog_close = (Button)findViewById(R.id.dialog_close);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes and dims what is behind the dialog
        // to 80 percent.
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.main_auto_charge_dialog);

        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));

        // setLayout must run after setContentView so findViewById can find the views, and
        // listeners are attached only after the views are bound.
        setLayout();
        setClickListenerD(this.mLeftClickListener, this.mMiddleClickListener, this.mRightClickListener, this.mCloseClickListener);
    }
}
