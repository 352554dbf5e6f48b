/*
 * Lets the user enter a 16-digit card number and CVC and register the card for the signed-in
 * member. A TextWatcher inserts hyphens while typing and trims digits next to hyphens while
 * deleting. regTmoneycard strips the hyphens, checks the length, shows the host's progress and
 * calls TMCR0001Instance. Its callbacks reach TmoneyCardManagementActivity to stop the progress
 * and, on success, refresh it with the new number.
 */
package com.fenlera.svc.tmoneycard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0001ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TMCR0001Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.history.fragment.HistoryMonthFragment;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;

public class TmoneyCardRegisterFragment extends TmoneyFragment {
    private final String TAG = HistoryMonthFragment.class.getSimpleName();

    private String charBuf = null;
    private EditText mEdtTmoneyCardNumber;
    private EditText mEdtCVC;

    /**
     * Returns null when the fragment is detached or hosted elsewhere; the network callbacks check
     * this because a reply can arrive after the user leaves.
     */
    private TmoneyCardManagementActivity getTmoneyCardManagementActivity(){
        FragmentActivity activity = getActivity();
        if(activity != null && activity instanceof TmoneyCardManagementActivity)
            return (TmoneyCardManagementActivity) activity;
        return null;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        // Length before each edit, compared afterwards to tell typing (longer) from deleting.
        int length_before = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            length_before = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Typing that reaches 4, 9 or 14 characters appends a hyphen, so "1234" becomes
            // "1234-", then "1234-5678-" and "1234-5678-9012-". The append re-runs this watcher,
            // but the new lengths 5, 10 and 15 match no check, so it stops.
            if (length_before < s.length()) {
                if (s.length() == 4)
                    s.append("-");
                if (s.length() == 9)
                    s.append("-");
                if (s.length() == 14)
                    s.append("-");
            }else{
                // Deleting down to 4, 9 or 14 characters also drops a trailing digit: removing the
                // hyphen from "1234-" leaves "1234", then the 4 is removed too, giving "123".
                if(s.length() == 4 || s.length() == 9 || s.length() == 14){
                    if(s.charAt(s.length()-1) != '-')
                        s.delete(s.length()-1, s.length());
                }
            }

            // The full form is 19 characters (16 digits and 3 hyphens), so reaching it closes the
            // keyboard.
            if(s.length() > 18){
                KeyboardHelper.hideKeyboard(getActivity(), mEdtTmoneyCardNumber);
            }
        }
    };


    public TmoneyCardRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment TmoneyCardRegisterFragment.
     */
    public static TmoneyCardRegisterFragment newInstance() {
        TmoneyCardRegisterFragment fragment = new TmoneyCardRegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content) );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tmoneycard_register_fragment, container, false);

        mEdtTmoneyCardNumber = view.findViewById(R.id.edt_tmoneycard_number);
        mEdtCVC = view.findViewById(R.id.edt_tmoneycard_cvc);

        // Prefills from the TMONEY_CARD_NUMBER argument, formatted with hyphens. The watcher is
        // added afterwards, so this setText does not pass through it.
        String tmoneyCardNumber = getArguments() != null ? getArguments().getString("TMONEY_CARD_NUMBER") : "";
        mEdtTmoneyCardNumber.setText(TEtc.getInstance().getCardNumberWithHyphen(tmoneyCardNumber));
        mEdtTmoneyCardNumber.addTextChangedListener(mTextWatcher);

        view.findViewById(R.id.btnTmoneycard_reg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                regTmoneycard();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void regTmoneycard() {
        String memberId = MemberData.getInstance(getActivity()).getMemberId();

        String strCardNumberWithHyphen = mEdtTmoneyCardNumber.getText().toString();
        // Hyphens are removed before the length check, so "1234-5678-9012-3456" yields 16 digits
        // and passes.
        final String strCardNumber = TEtc.getInstance().getCardNumberWithoutHyphen(strCardNumberWithHyphen);

        if(strCardNumber.length() != 16) {
            showDialog(getString(R.string.tmoneycard_management_register_check));
            return;
        }

        // Progress is shown before the request and dismissed in either callback.
        getTmoneyCardManagementActivity().showProgress();

        TMCR0001Instance instance = new TMCR0001Instance(this.getContext(), new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eapi, String code, String message) {
                TmoneyCardManagementActivity activity = getTmoneyCardManagementActivity();
                if (activity == null)
                    return;
                activity.dismissProgress();
                LogHelper.d(TAG, "onConnectionError : code ="+code+", message  = "+message);
                showDialog(message);
            }

            @Override
            public void onConnectionSuccess(String strApi, ResponseDTO response) {
                // A response of another type is only logged; the activity is still refreshed with
                // the entered number.
                if(response instanceof TMCR0001ResponseDTO == false){
                    LogHelper.d(TAG, "ERROR : parser ");
                }
                TmoneyCardManagementActivity activity = getTmoneyCardManagementActivity();
                if (activity == null)
                    return;
                activity.refreshTmoneycard(strCardNumber);
                activity.dismissProgress();
            }
        });
        if (strCardNumber != null && strCardNumber.length() == 16) {
            // Sends the member ID, the 16-digit number and the CVC exactly as typed; the CVC gets
            // no check here.
            instance.execute(memberId, strCardNumber, mEdtCVC.getText().toString());
        }else{
            showDialog(getString(R.string.tmoneycard_reg_number));
        }
    }
}
