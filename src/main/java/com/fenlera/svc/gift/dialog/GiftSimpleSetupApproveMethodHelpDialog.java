/*
 * Shows the simple-setup approval help over a darkened background, with the auto and manual method
 * texts passed through TEtc.fromHtml. The listener for the close button is fixed at construction
 * and attached in onCreate.
 */
package com.fenlera.svc.gift.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;

/**
 * Help text for the simple-setup approval methods. Closing is left to the listener passed to the
 * constructor; without one, the close button dismisses it.
 */
public class GiftSimpleSetupApproveMethodHelpDialog extends Dialog implements View.OnClickListener {
    private Button mCloseButton;
    /**
     * Either this dialog or the caller's listener; whichever it is receives every close click.
     */
    private View.OnClickListener mCloseListener;

    public GiftSimpleSetupApproveMethodHelpDialog(Context context) {
        super(context, R.style.TmoneyDialog);
        mCloseListener = this;
    }

    public GiftSimpleSetupApproveMethodHelpDialog(Context context, View.OnClickListener singleListener) {
        super(context, R.style.TmoneyDialog);
        // A custom listener replaces onClick entirely, so it must dismiss the dialog itself, or
        // the dialog stays open because back is disabled as well.
        mCloseListener = singleListener;
    }

    /**
     * The close button's handler when the constructor was given no listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // dimAmount only takes effect with FLAG_DIM_BEHIND set; 0.8 darkens what lies behind
        // heavily, where 0 would leave it undimmed and 1 fully black.
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        setContentView(R.layout.gift_simple_setup_approve_method_help_dialog);
        Resources res = this.getContext().getResources();
        mCloseButton = (Button) findViewById(R.id.dialog_close);
        mCloseButton.setOnClickListener(mCloseListener);

        TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tvGiftSimpleSetupApproveMethodAuto), res.getString(R.string.gift_simple_setup_approve_method_auto));
        TEtc.getInstance().fromHtml((TextView) findViewById(R.id.tvGiftSimpleSetupApproveMethodManual), res.getString(R.string.gift_simple_setup_approve_method_manual));

        setCancelable(false);

        // The font is applied last, after the content view and its texts are in place.
        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
    }
}
