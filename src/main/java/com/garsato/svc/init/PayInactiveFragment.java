/*
 * Screen for an inactive account, driven by a prsnAuthFnYn argument. When isYes accepts that flag,
 * the bottom button runs the MPZC1312 request. Otherwise it swaps the host's frame to the identity
 * check with type "C". Whichever MPZC1312 callback fires, a dialog appears whose OK button starts
 * login through MPZC1434. A successful login closes the host activity, first opening the agreement
 * list when stplAgrmYn is "Y". A keypad-login result re-enters the flow at MPZC1312.
 */
package com.garsato.svc.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.garsato.base.PayBaseFragment;
import com.garsato.constants.PayConstants;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1312Response;
import com.garsato.sslio.dto.response.PayMPZC1434Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1312Instance;
import com.garsato.sslio.instance.PayMPZC1434Instance;
import com.garsato.svc.kaypad.PayKeyDefine;

public class PayInactiveFragment extends PayBaseFragment implements View.OnClickListener {

    private static final String TAG = PayInactiveFragment.class.getSimpleName();
    /**
     * Set to the host activity in onCreate, so it is null before the fragment is created.
     */
    private Context mContext = null;

    /**
     * Remains "N" unless the arguments carry the key.
     */
    private String mPrsnAuthFnYn = "N"; //휴대폰인증여부
    /**
     * Only assigned when the host is PayCICheckActivity. It stays null under any other host.
     */
    private PayCICheckActivity mPayCICheckActivity;

    /**
     * The loading indicator shown here is hidden in both callbacks before the dialog appears.
     */
    private void MPZC1312() {

        showPayLoading();
        PayMPZC1312Instance mPZC1312Instance = new PayMPZC1312Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(@Nullable String serviceid, String rescode, String resmessage) {
                hidePayLoading();
                // The OK button on this dialog is what moves the flow on to login().
                showPayDialog(R.string.pay_inactive_popup, v -> login(), R.string.pay_btn_ok, false);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1312Response mpzc1312Response = (PayMPZC1312Response) responseDTO;
                showPayDialog(R.string.pay_inactive_popup, v -> login(), R.string.pay_btn_ok, false);
            }
        });

        mPZC1312Instance.execute();
    }

    /**
     * The host title is changed only when the fragment sits in PayCICheckActivity.
     */
    private void initView(View view) {
        if (mPayCICheckActivity != null)
            mPayCICheckActivity.setTitleView("", false, true);

        view.findViewById(R.id.btn_bottom).setOnClickListener(this);
    }

    /**
     * Without arguments, mPrsnAuthFnYn keeps its default "N".
     */
    public static PayInactiveFragment newInstance() {
        return new PayInactiveFragment();
    }

    public static PayInactiveFragment newInstance(Bundle args) {
        PayInactiveFragment inactiveFragment = new PayInactiveFragment();
        inactiveFragment.setArguments(args);

        return inactiveFragment;
    }

    public void login() {

        showPayLoading();
        PayMPZC1434Instance loginInstance = new PayMPZC1434Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(@Nullable String serviceid, String rescode, String resmessage) {
                hidePayLoading();
                showPayDialog(resmessage);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1434Response mpzc1434Response = (PayMPZC1434Response) responseDTO;
                // The constant is on the left, so a null rescode takes the else branch instead of
                // throwing. Any code other than success shows the server's message.
                if (PayAPIInstance.RSP_CD_SUCCESS.equals(mpzc1434Response.rescode)) {
                    // stplAgrmYn 이면 추가약관 Y 이면
                    if (mpzc1434Response.resbody.stplAgrmYn.equals("Y")) {
                        // The agreement list is flagged as an additional-agreement pass. The host
                        // is finished immediately after it is launched.
                        Intent intent = new Intent(mContext, PaySignUpAgrListActivity.class);
                        intent.putExtra("isAddAgree", true);
                        startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT);

                        mPayCICheckActivity.finish();
                    } else {
                        // With no extra terms to accept, login ends by closing the host activity.
                        mPayCICheckActivity.finish();
                    }
                } else {
                    showPayDialog(mpzc1434Response.resmessage);
                }
            }
        });

        loginInstance.execute();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG, "### PayInactiveFragment onActivityResult : " + resultCode + ", " + requestCode);

        // Only request code PAY_REQCODE_KEYPAD_LOGIN resumes the flow with MPZC1312; other results are ignored here.
        if (requestCode == PayKeyDefine.PAY_REQCODE_KEYPAD_LOGIN) {
            MPZC1312();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bottom) { //로그인
            // A yes flag goes straight to MPZC1312. A no flag sends the user through the identity
            // check first.
            if (isYes(mPrsnAuthFnYn)) {
                MPZC1312();
            } else {
                Bundle args = new Bundle();
                // "C" selects the identity-check mode used from this screen, distinct from "P" and
                // "L" set by the host.
                args.putString("PayCICheckType", "C");
                mPayCICheckActivity.replaceContainerFragment(PayCICheckFragment.newInstance(args));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity() normally returns the host here.
        FragmentActivity activity = getActivity();
        mContext = activity;
        if (activity != null) {
            if (activity instanceof PayCICheckActivity) {
                mPayCICheckActivity = (PayCICheckActivity) activity;
            }
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The two-argument getString yields "N" when the key is absent, matching the field
            // default.
            mPrsnAuthFnYn = bundle.getString("prsnAuthFnYn", "N"); //휴대폰인증여부
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.pay_inactive_fragment, container, false);

        initView(rootView);
        return rootView;
    }
}
