/*
 * Bottom sheet that offers account, debit card and phone bill linking plus a close icon, and
 * reports the choice to the listener passed to the constructor. The constructor calls
 * PayDM.CREATE, then init inflates the layout, makes this dialog the click handler of all four
 * views, and keeps the peek height matched to the bottom area's height. onClick maps the tapped
 * view to a CLICK_ITEM, notifies the listener and dismisses the sheet.
 */
package com.garsato.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenlera.R;
import com.garsato.utils.PayDM;

public class PayMethodConnectionBottomDialog extends PayBaseBottomDialog implements View.OnClickListener {

    public Context mContext;

    private LinearLayout mLayoutBottom;
    private ImageView mImgClose;
    private LinearLayout mLayoutAccount; //계좌 연동하기
    private LinearLayout mLayoutCheckCard; //직불카드 연동하기
    private LinearLayout mLayoutPhoneBill; //폰빌 연동하기

    public PayMethodConnectionBottomDialogListener payMethodConnectionBottomDialogListener;

    public enum CLICK_ITEM {
        ACCOUNT, //계좌 연동하기
        CARD, //직불카드 연동하기
        PHONEBILL, //폰빌 연동하기
        CLOSE,
    }

    public interface PayMethodConnectionBottomDialogListener {
        void onItemClick(CLICK_ITEM item);
    }

    public PayMethodConnectionBottomDialog(Context context,PayMethodConnectionBottomDialogListener listener) {
        super(context);
        mContext = context;
        payMethodConnectionBottomDialogListener = listener;
        // Runs before init, whose layout callback calls PayDM.px.
        PayDM.CREATE(mContext);
        init();
    }

    public void init(){
        // dialog ui
        setContentView(R.layout.pay_pay_method_connection_dialog);

        mLayoutBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        //종료
        mImgClose = findViewById(R.id.pay_method_connection_close);
        mImgClose.setOnClickListener(this);
        //layout
        mLayoutAccount = findViewById(R.id.pay_method_connection_acc);
        mLayoutAccount.setOnClickListener(this);

        mLayoutCheckCard = findViewById(R.id.pay_method_connection_check);
        mLayoutCheckCard.setOnClickListener(this);

        mLayoutPhoneBill = findViewById(R.id.pay_method_connection_phonebill);
        mLayoutPhoneBill.setOnClickListener(this);

        // Called on each layout pass while attached, so the peek height is recalculated whenever
        // the bottom area's height changes.
        mLayoutBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int px = PayDM.px(mLayoutBottom.getHeight());

                setPeekHeight(px);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A back press cancels the sheet without calling onClick, so the listener gets no CLOSE in
        // that case.
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        // CLOSE is the default, so the close icon and any unmatched id both report CLOSE.
        CLICK_ITEM item = CLICK_ITEM.CLOSE;
        int index = v.getId();
        if(index == R.id.pay_method_connection_acc) item = CLICK_ITEM.ACCOUNT;
        else if(index == R.id.pay_method_connection_check) item = CLICK_ITEM.CARD;
        else if(index == R.id.pay_method_connection_phonebill) item = CLICK_ITEM.PHONEBILL;

        if (payMethodConnectionBottomDialogListener != null)
            payMethodConnectionBottomDialogListener.onItemClick(item);

        // Dismisses after every click, whether or not a listener was set.
        PayMethodConnectionBottomDialog.this.dismiss();
    }

}
