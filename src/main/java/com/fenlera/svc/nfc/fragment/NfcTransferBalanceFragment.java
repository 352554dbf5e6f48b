/*
 * Shows a tapped card's number and balance and decides whether a balance transfer is offered. Card
 * number and balance are read from the arguments in onCreate and displayed in onCreateView.
 * checkBalance then shows either the transfer panel or the error panel. The host may call setUI
 * later to refresh the view. The transfer button goes ahead only when a member id is stored: it
 * calls the host activity's unLoad, and otherwise shows a join-membership dialog. The host is cast
 * to NfcTransferBalanceActivity, so the fragment only works inside that activity.
 */
package com.fenlera.svc.nfc.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.FormatHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.nfc.activity.NfcTransferBalanceActivity;

/**
 * @class  NfcTransferBalanceFragment
 * @bref   NFC 교통카드 잔액 이관 확인 화면
 *         잔액에 따라 이관 가능 여부 표시
 */
public class NfcTransferBalanceFragment extends TmoneyFragment implements View.OnClickListener
{
    private TextView tvNfcContactCompleteBalanceError;
    private TextView tvNfcContactCompleteBalance;
    private TextView tvNfcContactCompleteCardNumber;
    private TextView tvNfcContactCompleteText1;
    private LinearLayout lyBalanceTransferMessage;
    private LinearLayout lyBalanceTransferButton;
    private LinearLayout lyBalanceErrorMessage;
    private LinearLayout lyBalanceErrorButton;

    /**
     * Set in onCreateView by casting getActivity(); any other host throws ClassCastException.
     */
    private NfcTransferBalanceActivity mainActivity;
    private String mCardNumber;
    private int mBalance;

    public NfcTransferBalanceFragment()
    {
    }

    public NfcTransferBalanceFragment(String cardNumber, int balance)
    {
        // Kept in the arguments, so the fragment the system makes anew (rotation, process restore)
        // has them too.
        Bundle args = new Bundle();
        args.putString("cardNumber", cardNumber);
        args.putInt("balance", balance);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mCardNumber = getArguments().getString("cardNumber");
        // A missing "balance" key reads as 0, which checkBalance treats as no balance.
        this.mBalance = getArguments().getInt("balance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.nfc_transfer_balance_fragment, null);
        tvNfcContactCompleteBalance = (TextView)v.findViewById(R.id.tvNfcContactCompleteBalance);
        tvNfcContactCompleteBalance.setText(MoneyHelper.getKor(mBalance));

        tvNfcContactCompleteCardNumber = (TextView)v.findViewById(R.id.tvNfcContactCompleteCardNumber);
        tvNfcContactCompleteCardNumber.setText(FormatHelper.changeCardNum(mCardNumber));

        tvNfcContactCompleteBalanceError = (TextView) v.findViewById(R.id.tv_nfc_contact_complete_balance_error);

        tvNfcContactCompleteText1 = (TextView) v.findViewById(R.id.tvNfcContactCompleteText1);

        lyBalanceTransferMessage = (LinearLayout) v.findViewById(R.id.ly_balance_transfer_msg);
        lyBalanceErrorMessage = (LinearLayout) v.findViewById(R.id.ly_balance_error_msg);

        lyBalanceTransferButton = (LinearLayout) v.findViewById(R.id.ly_balance_transfer);
        lyBalanceErrorButton = (LinearLayout) v.findViewById(R.id.ly_balance_error);

        // Must run after all panel and text views are looked up, since checkBalance touches each
        // of them.
        checkBalance(mBalance);

        v.findViewById(R.id.btnNfcBalanceOther).setOnClickListener(this);
        v.findViewById(R.id.btnNfcBalanceTransfer).setOnClickListener(this);
        v.findViewById(R.id.btnNfcBalanceError).setOnClickListener(this);
        mainActivity = (NfcTransferBalanceActivity)getActivity();

        AppManager.getInstance(getActivity()).setFont((ViewGroup)v);
        return v;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onClick(View view)
    {

        // Drops taps that isClickOneTime rejects, so a quick double tap cannot trigger two unLoad
        // calls.
        if(KeyboardHelper.isClickOneTime() == false)
        {
            return;
        }

        if(view.getId() == R.id.btnNfcBalanceOther)
        {
            getActivity().finish();
        }

        else if(view.getId() == R.id.btnNfcBalanceTransfer)
        {
            // An empty or null member id means the user is not a member, so no transfer is
            // started.
            if(TextUtils.isEmpty(MemberData.getInstance(getContext()).getMemberId()) == false)
            {
                mainActivity.unLoad();
            }
            else
            {
                TEtc.getInstance().TmoneyDialog(getContext(), getString(R.string.str_request_join_member), getString(R.string.btn_check)).subscribe();
            }
        }

        else if(view.getId() == R.id.btnNfcBalanceError)
        {
            // 종료
            getActivity().finish();
        }
    }

    /**
     * Only usable after onCreateView has set the view fields. It does not update mCardNumber or
     * mBalance, so a recreated view shows the argument values again.
     */
    public void setUI(String cardNumber, int balance)
    {
        tvNfcContactCompleteBalance.setText(MoneyHelper.getKor(balance));
        tvNfcContactCompleteCardNumber.setText(FormatHelper.changeCardNum(cardNumber));
        checkBalance(balance);
    }

    /**
     * Three ranges: at most 0 shows error text 1, above 20000 shows error text 2, and anything
     * between shows the transfer panel with the error text cleared. For example, 0 and -500 give
     * error 1, 20000 can be transferred, and 20001 gives error 2.
     */
    private void checkBalance(int balance)
    {
       if (balance <= 0 ) // 잔액 없음
       {
           lyBalanceErrorMessage.setVisibility(View.VISIBLE);
           lyBalanceErrorButton.setVisibility(View.VISIBLE);

           lyBalanceTransferMessage.setVisibility(View.GONE);
           lyBalanceTransferButton.setVisibility(View.GONE);

           tvNfcContactCompleteText1.setText(getString(R.string.nfc_err_transfer_impossible));
           // mRes is inherited from TmoneyFragment.
           tvNfcContactCompleteBalanceError.setText(mRes.getString(R.string.nfc_contact_complete_tv_balance_err1));
       }
       else if (balance > 20000 ) // 2만원 초과
       {
           lyBalanceErrorMessage.setVisibility(View.VISIBLE);
           lyBalanceErrorButton.setVisibility(View.VISIBLE);

           lyBalanceTransferMessage.setVisibility(View.GONE);
           lyBalanceTransferButton.setVisibility(View.GONE);

           tvNfcContactCompleteText1.setText(getString(R.string.nfc_err_transfer_impossible));
           tvNfcContactCompleteBalanceError.setText(mRes.getString(R.string.nfc_contact_complete_tv_balance_err2));
       }
       else
       {
           lyBalanceTransferMessage.setVisibility(View.VISIBLE);
           lyBalanceTransferButton.setVisibility(View.VISIBLE);

           lyBalanceErrorMessage.setVisibility(View.GONE);
           lyBalanceErrorButton.setVisibility(View.GONE);

           tvNfcContactCompleteText1.setText(getString(R.string.nfc_contact_complete_tv_text1));
           tvNfcContactCompleteBalanceError.setText("");
       }
    }

    /**
     * Goes through the argument-storing constructor, so the values survive the fragment being
     * recreated.
     */
    public static NfcTransferBalanceFragment newInstance(String cardNumber, int balance)
    {
        return new NfcTransferBalanceFragment(cardNumber, balance);
    }

}
