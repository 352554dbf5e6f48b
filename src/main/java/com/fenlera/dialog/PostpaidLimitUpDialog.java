/*
 * Shows a dimmed dialog explaining how to raise the postpaid auto-load limit, with the current
 * auto-load and postpaid limit amounts expressed in units of 10,000. Confirming opens the postpaid
 * card input screen marked as a limit-up request, and closing dismisses the dialog.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;

public class PostpaidLimitUpDialog extends Dialog implements View.OnClickListener {

    /**
     * Both fields are filled in onCreate before setLayout, which depends on them.
     */
    private Context mContext = null;
    private TmoneyData mTmoneyData = null;

    public PostpaidLimitUpDialog(Context context) {
        super(context, R.style.TmoneyDialog);
    }

    private void setLayout() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.8f;
        getWindow().setAttributes((layoutParams));

        setContentView(R.layout.layout_postpaid_limit_up_dialog);

        // Integer division truncates. Example: an auto-load amount of "55000" becomes "5".
        // parseInt throws on a value that is not a number.
        String autoAmount_wan = (Integer.parseInt(mTmoneyData.getAutoLoadAmount()) / 10000) + "";
        String limitAmount_wan = (mTmoneyData.getLimiteAmountPostPaid(mTmoneyData.getCrcmCd()) / 10000) + "";

        TextView dialog_content_4 = findViewById(R.id.dialog_content_4);
        // Content 4 is rendered as HTML, while 6 and 8 are plain text; all three format strings
        // get the same two amounts.
        TEtc.getInstance().fromHtml(dialog_content_4, mContext.getString(R.string.msg_str_postpaid_limit_up_msg_4, autoAmount_wan, limitAmount_wan));

        TextView dialog_content_6 = findViewById(R.id.dialog_content_6);
        dialog_content_6.setText(mContext.getString(R.string.msg_str_postpaid_limit_up_msg_6, autoAmount_wan, limitAmount_wan));

        TextView dialog_content_8 = findViewById(R.id.dialog_content_8);
        dialog_content_8.setText(mContext.getString(R.string.msg_str_postpaid_limit_up_msg_8, autoAmount_wan, limitAmount_wan));

        Button dialogSingle = findViewById(R.id.dialog_single);
        dialogSingle.setOnClickListener(this);

        Button dialogClose = findViewById(R.id.btn_close);
        dialogClose.setOnClickListener(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getContext();
        mTmoneyData = TmoneyData.getInstance(getContext());

        setLayout();

        AppManager.getInstance(getContext()).setFont((ViewGroup)findViewById(android.R.id.content));
    }

    @Override
    public void onClick(final View view) {
        int viewId = view.getId();
        if (viewId == R.id.dialog_single) {
            Intent intent = new Intent(getContext(), LoadPostpaidCardInputActivity.class);
            // Passes the card group for the current card company code plus a "Y" flag. NEW_TASK is
            // set because the Dialog's context is used to start the activity, and the dialog stays
            // open.
            intent.putExtra("CARD_INFO", mTmoneyData.getPostpaidCardGroup(getContext(), mTmoneyData.getCrcmCd()));
            intent.putExtra("PostpaidLimitUpCheck", "Y");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (viewId == R.id.btn_close) {
            dismiss();
        }
    }
}
