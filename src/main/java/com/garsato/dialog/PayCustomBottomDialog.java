/*
 * Shows a bottom sheet message with an optional title bar, a message, up to two buttons, and an
 * optional close icon. Callers build the dialog and then call one of the setBottomDialog overloads
 * before showing it. That call fills or hides each view, stores the listener, turns off standard
 * cancelling, and adds a listener that keeps the peek height in step with the content height.
 * Pressing the top or bottom button calls the matching listener method and then dismisses. The
 * close icon only dismisses.
 */
package com.garsato.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.garsato.utils.PayDM;

public class PayCustomBottomDialog extends PayBaseBottomDialog implements View.OnClickListener {
    public Context mContext;

    public PayCustomBottomDialogListener tmCustomBottomDialogListener;

    private LinearLayout layoutBottom;

    private Button btn_bottom;
    private Button btn_top;
    private ImageView btn_cancel;

    private RelativeLayout rel_dialog_title;
    private TextView tv_dialog_title;
    private TextView tv_dialog_msg;
    /**
     * Decides whether Back closes the dialog. It is only ever set to true, by a setBottomDialog
     * call with iscancel true.
     */
    private Boolean cancel = false;

    public interface PayCustomBottomDialogListener {
        void onTopButton();
        void onBottomButton();
    }

    public PayCustomBottomDialog(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public void init() {
        setContentView(R.layout.pay_bottom_dialog);

        layoutBottom = findViewById(R.id.layout_bottom);

        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        rel_dialog_title = findViewById(R.id.rel_dialog_title);

        tv_dialog_msg = findViewById(R.id.tv_dialog_msg);

        btn_top = findViewById(R.id.btn_top);
        btn_top.setOnClickListener(this);
        btn_bottom = findViewById(R.id.btn_bottom);
        btn_bottom.setOnClickListener(this);
        btn_cancel = findViewById(R.id.iv_dialog_close);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Back closes the dialog only when the close icon was enabled. Otherwise it is ignored, which
     * works together with setCancelable(false).
     */
    @Override
    public void onBackPressed() {
        if(cancel){
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // When the base class's onSingleClick() returns false, the click is dropped before any
        // callback runs or the dialog is dismissed.
        if(!onSingleClick())return;

        int id = v.getId();
        if (id == R.id.btn_top) {
            if (tmCustomBottomDialogListener != null) {
                tmCustomBottomDialogListener.onTopButton();
            }
        } else if (id == R.id.btn_bottom) {
            if (tmCustomBottomDialogListener != null) {
                tmCustomBottomDialogListener.onBottomButton();
            }
        }
        // Reached for all three views, including the close icon, which matches neither branch and
        // so only dismisses.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The shorter overloads pass 0 or null for a missing second button and false for iscancel. For
     * example, this call hides btn_bottom and the close icon.
     */
    public void setBottomDialog(int titlestring, int contentstring, int btnAstring, PayCustomBottomDialogListener listener) {
        setBottomDialog(titlestring, contentstring, btnAstring, 0, listener, false);
    }

    public void setBottomDialog(int titlestring, int contentstring, int btnAstring, int btnBstring, PayCustomBottomDialogListener listener) {
        setBottomDialog(titlestring, contentstring, btnAstring, btnBstring, listener, false);
    }

    public void setBottomDialog(String titlestring, String contentstring, String btnAstring, PayCustomBottomDialogListener listener) {
        setBottomDialog(titlestring, contentstring, btnAstring, null, listener, false);
    }

    public void setBottomDialog(String titlestring, String contentstring, String btnAstring, String btnBstring, PayCustomBottomDialogListener listener) {
        setBottomDialog(titlestring, contentstring, btnAstring, btnBstring, listener, false);
    }

    public void setBottomDialog(int titlestring, int contentstring, int btnAstring, int btnBstring, PayCustomBottomDialogListener listener, boolean iscancel) {
        // The title bar also appears when there is no title but iscancel is set, because the close
        // icon sits inside that bar.
        if (titlestring != 0 || iscancel) {
            rel_dialog_title.setVisibility(View.VISIBLE);
        } else {
            rel_dialog_title.setVisibility(View.GONE);
        }
        // A resource id of 0 counts as absent for the title, message and both buttons. Absent
        // views are hidden, while an absent title only keeps the layout's default text.
        if (titlestring > 0) {
            tv_dialog_title.setText(titlestring);
        }

        if (iscancel) {
            btn_cancel.setVisibility(View.VISIBLE);
            cancel = true;
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

        if (contentstring > 0) {
            tv_dialog_msg.setText(contentstring);
        } else {
            tv_dialog_msg.setVisibility(View.GONE);
        }

        if (btnAstring > 0) {
            btn_top.setText(btnAstring);
        } else {
            btn_top.setVisibility(View.GONE);
        }

        if (btnBstring > 0) {
            btn_bottom.setText(btnBstring);
        } else {
            btn_bottom.setVisibility(View.GONE);
        }

        setTMCustomBottomDialogListener(listener);

        // Each setBottomDialog call adds another global layout listener. Every layout pass then
        // sets the peek height from the bottom area's height.
        layoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nHeight = layoutBottom.getHeight();
                PayDM.CREATE(mContext);
                setPeekHeight(PayDM.px(nHeight));
            }
        });
        // Touching outside the sheet does not cancel it. Back is handled only by onBackPressed,
        // through the cancel flag.
        setCancelable(false);
    }

    public void setBottomDialog(String titlestring, String contentstring, String btnAstring, String btnBstring, PayCustomBottomDialogListener listener, boolean iscancel) {
        // This follows the same rules as the int overload, with null or empty strings (checked by
        // TextUtils.isEmpty) treated as absent.
        if (!TextUtils.isEmpty(titlestring) || iscancel) {
            rel_dialog_title.setVisibility(View.VISIBLE);
        } else {
            rel_dialog_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(titlestring)) {
            tv_dialog_title.setText(titlestring);
        }

        if (iscancel) {
            btn_cancel.setVisibility(View.VISIBLE);
            cancel = true;
        } else {
            btn_cancel.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(contentstring)) {
            tv_dialog_msg.setVisibility(View.GONE);
        } else {
            tv_dialog_msg.setText(contentstring);
        }

        if (TextUtils.isEmpty(btnAstring)) {
            btn_top.setVisibility(View.GONE);
        } else {
            btn_top.setText(btnAstring);
        }

        if (TextUtils.isEmpty(btnBstring)) {
            btn_bottom.setVisibility(View.GONE);
        } else {
            btn_bottom.setText(btnBstring);
        }

        setTMCustomBottomDialogListener(listener);

        layoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int nHeight = layoutBottom.getHeight();
                PayDM.CREATE(mContext);
                setPeekHeight(PayDM.px(nHeight));
            }
        });
        setCancelable(false);
    }

    /**
     * A null listener is allowed: onClick checks for it and just dismisses.
     */
    public void setTMCustomBottomDialogListener(PayCustomBottomDialogListener tmCustomBottomDialogListener) {
        this.tmCustomBottomDialogListener = tmCustomBottomDialogListener;
    }

    /**
     * Sets the title text only. It does not show the title bar if setBottomDialog has hidden it.
     */
    public void setTitle(String title){
        tv_dialog_title.setText(title);
    }
}
