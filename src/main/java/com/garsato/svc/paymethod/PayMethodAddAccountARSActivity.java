/*
 * Shows a call-notice screen. onCreate inflates the layout, then initView wires the close button,
 * starts a scale animation on the outer circle view and sets the notice text; tapping close
 * finishes the activity.
 */
package com.garsato.svc.paymethod;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.garsato.base.PayBaseActivity;

public class PayMethodAddAccountARSActivity extends PayBaseActivity implements View.OnClickListener {

    private ImageView mBtnClose;

    private ImageView mImageViewCall;
    private View mViewInCircle;
    private View mViewOutCircle;

    private void initView() {
        mImageViewCall = (ImageView) findViewById(R.id.imageView_call);
        // Raising the call icon above its siblings keeps the circle views from drawing over it.
        mImageViewCall.bringToFront();
        mBtnClose = (ImageView) findViewById(R.id.dialog_close);
        mBtnClose.setOnClickListener(this);

        mViewInCircle = findViewById(R.id.view_in_circle);
        mViewOutCircle = findViewById(R.id.view_out_circle);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.pay_anim_scale);
        mViewOutCircle.startAnimation(anim);

        TextView tv_call_noti = (TextView) findViewById(R.id.tv_call_noti);
        // The notice string passes through TEtc's fromHtml before it is set on the view.
        tv_call_noti.setText(TEtc.getInstance().fromHtml(getString(R.string.pay_method_acct_add_label_request_ars_notice)));
    }


    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, or its findViewById lookups would return
        // null and the listener and animation calls would fail.
        setContentView(R.layout.pay_method_add_account_ars_activity);
        mActivity = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
