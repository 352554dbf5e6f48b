/*
 * Shows the postpaid conversion service terms and lets the user agree before going on to
 * LoadPostpaidCardInputActivity. The card group and the entry source arrive as Intent extras and
 * are passed unchanged to that screen, both when the user agrees and when they go back. Only the
 * agree path adds CARD_TERM_AGREE. The checkbox starts in the state given by
 * ServiceJoinBeforeJoinAgree and its label text toggles it; agreeing with the box unchecked shows
 * a dialog that only closes itself.
 */
package com.fenlera.svc.apply.conversionservice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.CardGroup;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.svc.load.postpaid.activity.LoadPostpaidCardInputActivity;

/**
 * 컨버전 서비스 동의
 *
 */
public class PostPaidCardTermAgreeActivity extends TmoneyActivity implements
        android.view.View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    private TmoneyDialog mTmoneyDialog;

    /**
     * The caller's earlier agreement state, used only to preset the checkbox; false when the extra
     * is absent.
     */
    private boolean m_bBeforeJoinAgree = false;

    /**
     * The entry source, -1 when the caller did not supply it; it is only forwarded to the next
     * screen.
     */
    private int mServiceJoinFrom;

    private CardGroup mCardGroup;

    TextView tv_title;

    ImageButton btn_left;

    Button btn_agree;

    CheckBox cb_agree2;

    TextView tv_agree2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.postpaid_service_use_activity);

        mCardGroup = (CardGroup) getIntent().getSerializableExtra("CARD_INFO");
        mServiceJoinFrom = getIntent().getIntExtra("ServiceJoinFrom", -1);
        m_bBeforeJoinAgree = getIntent().getBooleanExtra("ServiceJoinBeforeJoinAgree", false);
        LogHelper.d(TAG, "mServiceJoinFrom = " + mServiceJoinFrom);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.category_conversion_service_use);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(this);

        // Applies the app font to the whole content view, which is why it runs after
        // setContentView has inflated the layout.
        AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

        btn_agree = (Button) findViewById(R.id.btn_agree);
        cb_agree2 = (CheckBox) findViewById(R.id.cb_agree2);
        tv_agree2 = (TextView) findViewById(R.id.tv_agree2);
        btn_agree.setOnClickListener(this);
        tv_agree2.setOnClickListener(this);

        //이전 동의 여부 설정
        cb_agree2.setChecked(m_bBeforeJoinAgree);
    }

    @Override
    public void onClick(View v) {
        // The first switch handles back and the label tap and the second handles the agree button;
        // each view id matches a case in at most one of them.
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;
            // Tapping the label text flips the checkbox, so the label acts as part of the
            // checkbox.
            case R.id.tv_agree2:
                if (cb_agree2.isChecked())
                    cb_agree2.setChecked(false);
                else
                    cb_agree2.setChecked(true);
                break;
        }

        switch (v.getId()) {
            case R.id.btn_agree:
                // Going on requires the box to be checked, and the chosen card and entry source
                // travel with the Intent.
                if (cb_agree2.isChecked()) {
                    Intent i = new Intent(getApplicationContext(), LoadPostpaidCardInputActivity.class);
                    i.putExtra("CARD_INFO", mCardGroup);
                    i.putExtra("ServiceJoinFrom", mServiceJoinFrom);
                    if(cb_agree2.isChecked())
                        i.putExtra("CARD_TERM_AGREE", true);
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
                    // This screen is finished after the next one starts, so it is not left behind
                    // it.
                    finish();
                } else {
                    showErrorDialog(getString(R.string.postpaid_service_use_common_msg_2));
                }
                break;
        }

    }

    private void showErrorDialog(String errorMsg) {
        View.OnClickListener rightButtonClick = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // Only closes the dialog, leaving the user on this screen to check the box.
                if (mTmoneyDialog != null)
                    mTmoneyDialog.dismiss();
            }
        };

        mTmoneyDialog = new TmoneyDialog(PostPaidCardTermAgreeActivity.this, errorMsg, rightButtonClick,
                getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, ">>>>> onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);

        // A child result with request code 1 and result code 2 is passed up as result 2 and this
        // screen closes, so its own caller sees the same outcome.
        if (requestCode == 1) {
            if (resultCode == 2) {
                setResult(2);
                finish();
            }
        }
    }

    public void onBackPressed() {
        // Back opens the card input screen instead of returning to the previous activity,
        // forwarding the card and entry source but no CARD_TERM_AGREE extra.
        Intent i = new Intent(getApplicationContext(), LoadPostpaidCardInputActivity.class);
        i.putExtra("CARD_INFO", mCardGroup);
        i.putExtra("ServiceJoinFrom", mServiceJoinFrom);
        startActivity(i);
        overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
        finish();
    }

}
