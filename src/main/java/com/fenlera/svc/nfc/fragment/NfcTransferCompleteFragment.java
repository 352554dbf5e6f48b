/*
 * Shows the balance before a transfer, the amount added and the balance after, and offers two
 * exits: back to the main screen, or on to point conversion. The three amounts come in through
 * newInstance and are kept in the arguments. onCreate reads them back, and onCreateView formats
 * them with a point suffix. The conversion button's label and action depend on whether the stored
 * platform is prepaid. On any other platform, the current balance is queried first and compared
 * with the postpaid auto-load amount.
 */
package com.fenlera.svc.nfc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.PointToTmoneyDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.tmoney.Tmoney;

/**
 * Description : NFC Balance Transfer complete
 */
public class NfcTransferCompleteFragment extends TmoneyFragment implements View.OnClickListener
{
	private int mBeforeBalance = 0;

	private int mLoadBalance = 0;

	private int mAfterBalance = 0;

	private Button btnNfcContactWaitCancel;

	private TextView tvNfcTransferCompleteBalance;
	private TextView tvNfcTransferCompleteAddBalance;
	private TextView tvNfcTransferCompleteNewBalance;

	/**
	 * Called by the reload fragment with its before balance, its use amount as the loaded amount,
	 * and its after balance.
	 */
	public static NfcTransferCompleteFragment newInstance(int balance, int loadBalance, int newBalance)
	{
		return new NfcTransferCompleteFragment(balance, loadBalance, newBalance);
	}

	public NfcTransferCompleteFragment()
	{
	}

	public NfcTransferCompleteFragment(final int beforeBalance, final int loadBalance, final int afterBalance)
	{
		// Kept in the arguments, so the fragment the system makes anew (rotation, process restore)
		// has them too.
		Bundle args = new Bundle();
		args.putInt("beforeBalance", beforeBalance);
		args.putInt("loadBalance", loadBalance);
		args.putInt("afterBalance", afterBalance);
		setArguments(args);
	}

	@Override
	public void onClick(View v)
	{
		// Returns to MainActivity and finishes the host with the backward transition.
		if (v.getId() == R.id.btnNfcContactWaitCancel) {
			Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);
			startActivity(intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		} else if (v.getId() == R.id.btnNfcTransferCompleteToTmileage) {
			// Prepaid platforms open the conversion dialog at once, with the request code set to
			// TRANSFER_COMPLETE.
			if (TmoneyData.getInstance(getContext()).isPrePaidPlatform()) {
				Intent intent = new Intent(getContext(), PointToTmoneyDialog.class);
				intent.putExtra( "REQUEST_CODE", "TRANSFER_COMPLETE" );
				startActivity(intent);
			} else {
				// Any other platform first asks for the current balance, and the dialog opens only
				// if that balance is below the postpaid auto-load amount. For example, with a
				// 10,000 limit a balance of 9,999 opens it, while 10,000 shows the over-amount
				// message instead.
				Tmoney tmoney = new Tmoney(getContext());
				tmoney.info(new OnTmoneyInfoListener() {
					@Override
					public void onTmoneyInfoSuccess(String cardNo, String userId, int money) {
						if(money >= TmoneyData.getInstance( getContext() ).getAutoiLoadAmountPostPaid()) {
							TEtc.getInstance()
									.TmoneyDialog(getContext(), getString(R.string.after_no_load_msg_over_amt_2), getString(R.string.btn_check))
									.subscribe(() -> {});
						} else {
							Intent intent = new Intent(getContext(), PointToTmoneyDialog.class);
							intent.putExtra( "REQUEST_CODE", "TRANSFER_COMPLETE" );
							startActivity(intent);
						}
					}

					@Override
					public void onTmoneyInfoFail(String errCode, String errMsg) {
						// A failed balance query shows the service's message, and the empty
						// subscriber does nothing after the dialog closes.
						TEtc.getInstance()
								.TmoneyDialog(getContext(), errMsg, getString(R.string.btn_check))
								.subscribe(() -> {});
					}
				});
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Expects the arguments stored by the three-argument constructor.
		mBeforeBalance = getArguments().getInt("beforeBalance");
		mLoadBalance = getArguments().getInt("loadBalance");
		mAfterBalance = getArguments().getInt("afterBalance");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.nfc_transfer_complete_fragment, null);

		tvNfcTransferCompleteBalance = (TextView) view.findViewById(R.id.tvNfcTransferCompleteBalance);
		tvNfcTransferCompleteAddBalance = (TextView) view.findViewById(R.id.tvNfcTransferCompleteAddBalance);
		tvNfcTransferCompleteNewBalance = (TextView) view.findViewById(R.id.tvNfcTransferCompleteNewBalance);

		tvNfcTransferCompleteBalance.setText(MoneyHelper.getKor(mBeforeBalance) + mRes.getString(R.string.p));
		tvNfcTransferCompleteAddBalance.setText(MoneyHelper.getKor(mLoadBalance) + mRes.getString(R.string.p));
		tvNfcTransferCompleteNewBalance.setText(MoneyHelper.getKor(mAfterBalance) + mRes.getString(R.string.p));

		btnNfcContactWaitCancel = (Button) view.findViewById(R.id.btnNfcContactWaitCancel);
		btnNfcContactWaitCancel.setOnClickListener(this);

		Button btnToTMileage = (Button) view.findViewById(R.id.btnNfcTransferCompleteToTmileage);
		// The label follows the same prepaid check as onClick, so the text matches the action the
		// button takes.
		if (TmoneyData.getInstance(getContext()).isPrePaidPlatform()) {
			btnToTMileage.setText(getString(R.string.nfc_complete_button_to_tmileage)); //선불 즉시전환
		} else {
			btnToTMileage.setText(getString(R.string.main_point_charge_conversion_point_complete_afterpaid));
		}
		btnToTMileage.setOnClickListener(this);

		AppManager.getInstance(getActivity()).setFont((ViewGroup) view);

		return view;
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
}
