/*
 * Shows a result screen that PayQRAmountInputActivity opens after a successful ZP_DMPM payment.
 * The bottom button's only action is finish(), which closes this screen.
 */
package com.garsato.svc.pay;

import android.os.Bundle;
import android.view.View;

import com.fenlera.R;
import com.garsato.base.PayBaseActivity;

public class PayDMPMResultActivity extends PayBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dmpm_result_activity);
        setTitleView("", false, true);
        findViewById(R.id.btn_bottom).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btn_bottom) {
            finish();
        }
    }
}
