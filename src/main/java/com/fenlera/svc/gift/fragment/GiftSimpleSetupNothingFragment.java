/*
 * Offers two buttons under a description from a string resource, each opening
 * GiftSimpleSetupRegistActivity for a result in one of two modes. btnSendSimpleSetup is blocked on
 * the postpaid partner platform, where it only shows a notice dialog. Both buttons share one click
 * handler that first passes through a single-click gate. The view is built in onCreateView, and
 * the app font is applied later in onActivityCreated.
 */
package com.fenlera.svc.gift.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftSimpleSetupRegistActivity;

public class GiftSimpleSetupNothingFragment extends TmoneyFragment implements View.OnClickListener  {

    View mView;
    Button btnGetSimpleSetup = null;
    Button btnSendSimpleSetup = null;

    /**
     * Kept in a field so the close listener can reach its dialog; each new notice replaces the
     * previous reference.
     */
    private TmoneyDialog mTmoneyDialog;

    private void postPaidPlatformDialog(){
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field at click time, when it holds the dialog created by the same
                // call.
                mTmoneyDialog.dismiss();
            }
        };
        mTmoneyDialog = new TmoneyDialog(getActivity(), mRes.getString(R.string.msg_info_50_11), closeListener, mRes.getString(R.string.btn_check));
        // Outside touches are ignored, so the check button, through this listener, is what closes
        // the notice.
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the inflated views are already in the activity content when
        // the font is set.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View v) {
        // The gate comes before both branches, so a rejected click neither opens the screen nor
        // shows the notice.
        if (KeyboardHelper.isClickOneTime() == false) {
            return;
        }

        if (v == btnGetSimpleSetup){
            Intent intent = new Intent();
            intent.setClass(getActivity(), GiftSimpleSetupRegistActivity.class);
            // The send-setup button sends SIMPLE_SETUP_SEND with request code 1. The receive-setup
            // button sends SIMPLE_SETUP_RECEIVE with code 0. Result handling must use the same pairs.
            intent.putExtra("GiftSimpleSetupFrom", GiftSimpleSetupRegistActivity.SIMPLE_SETUP_SEND);
            startActivityForResult(intent, 1);
            // The transition is set right after starting the activity so that it applies to this
            // screen change.
            getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);

        } else if (v == btnSendSimpleSetup) {
            // Only this button is blocked on the postpaid partner platform; the other button
            // always opens registration.
            if(TmoneyData.getInstance(getActivity()).isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
                postPaidPlatformDialog();
            }else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), GiftSimpleSetupRegistActivity.class);
                intent.putExtra("GiftSimpleSetupFrom", GiftSimpleSetupRegistActivity.SIMPLE_SETUP_RECEIVE);
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout_ attributes are not resolved against any
        // container.
        mView = vi.inflate(R.layout.gift_simple_setup_nothing_fragment, null);

        btnGetSimpleSetup = (Button) mView.findViewById(R.id.btnGetSimpleSetup);
        btnSendSimpleSetup = (Button) mView.findViewById(R.id.btnSendSimpleSetup);

        // Both buttons share this fragment's onClick, which tells them apart by object identity.
        btnGetSimpleSetup.setOnClickListener(this);
        btnSendSimpleSetup.setOnClickListener(this);

        TEtc.getInstance().fromHtml((TextView) mView.findViewById(R.id.tvGiftSimpleSetupMainDescrition), mRes.getString(R.string.gift_simple_setup_descrition));


        return mView;
    }
}
