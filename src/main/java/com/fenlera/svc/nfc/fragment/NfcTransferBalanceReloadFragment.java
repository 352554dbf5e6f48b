/*
 * Shows an NFC card's balance, recent usage amount and masked number, and lets the user send a
 * balance transfer request for that card. newInstance stores the card data in the arguments, and
 * onCreate reads it back. onCreateView then binds the views, and setUI picks either the transfer
 * panel or the error panel. The transfer button shows a progress dialog and runs the UCAD0001
 * request; that request's listener closes the progress dialog and shows a result dialog that
 * finishes the host activity. The Tmoney info and load callbacks take a separate path: they post a
 * Bundle to dialogHandler, which either swaps in the completion fragment or shows an error dialog.
 */
package com.fenlera.svc.nfc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavan.tmoney.service.listener.OnTmoneyInfoListener;
import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.soldarix.utils.helper.FormatHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.UCAD0001Instance;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.svc.customercenter.inquire.activity.InquireListActivity;
import com.fenlera.svc.nfc.activity.NfcMainActivity;
import com.fenlera.svc.nfc.activity.NfcTransferBalanceReloadActivity;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.utils.NFCHelper;

/**
 * Description : NFC Transfer Balance
 */
public class NfcTransferBalanceReloadFragment extends TmoneyFragment implements View.OnClickListener, OnTmoneyInfoListener, OnTmoneyLoadListener
{
	private Button btnNfcBalanceInquire;
	private Button btnNfcBalanceOther, btnNfcBalanceTransfer;

	private Button btnNfcBalanceError;
	private TextView tvNfcContactCompleteBalance, tvNfcContactCompleteUseAmount, tvNfcContactCompleteCardNumber , tvNfcContactCompleteBalanceError;
	private final String TAG = NfcTransferBalanceReloadFragment.class.getSimpleName();

	private LinearLayout lyBalanceTransferMessage, lyBalanceErrorMessage, lyBalanceTransferButton, lyBalanceErrorButton;

	/**
	 * Filled from the arguments in onCreate. mUseAmount decides the panel in setUI and is also
	 * passed to the completion fragment as the loaded amount.
	 */
	private int mBalance = 0;
	private int mUseAmount = 0;
	private String mCardNumber = "";
	/**
	 * The select result and purse list are only forwarded, unchanged, to the UCAD0001 request in
	 * trans.
	 */
	private String mTmoneyCardSelectRst = "";
	private String[] mPurseList;

	private int userBalance;

	/**
	 * Shared by every result path. The handler only builds a new dialog while this is null, and
	 * confirmClickListener clears it again.
	 */
	private TmoneyDialog tmoneyDialog;

	private TmoneyProgressDialog pd;

	private Tmoney mTmoney;
	public static final int ISODEP_TIMEOUT = 5000;

	public static NfcTransferBalanceReloadFragment newInstance(int balance, int useAmount, String cardNumber, String selRst, String[] purseList)
	{
		return new NfcTransferBalanceReloadFragment(balance, useAmount, cardNumber, selRst, purseList);
	}

	public NfcTransferBalanceReloadFragment()
	{
	}

	public NfcTransferBalanceReloadFragment(final int balance, final int useAmount, final String cardNumber, final String selRst, final String[] purseList)
	{
		// Kept in the arguments, so the fragment the system makes anew (rotation, process restore)
		// has them too.
		Bundle args = new Bundle();
		args.putInt("balance", balance);
		args.putInt("useAmount", useAmount);
		args.putString("cardNumber", cardNumber);
		args.putString("selRst", selRst);
		// purseList must not be null, since its length is read. The copy keeps later changes to
		// the caller's array out of the stored arguments.
		String[] purseListCopy = new String[purseList.length];
		System.arraycopy(purseList, 0, purseListCopy, 0, purseList.length);
		args.putStringArray("purseList", purseListCopy);
		setArguments(args);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onClick(View v)
	{

		// Clicks the helper rejects return here, before any button is handled.
		if (!KeyboardHelper.isClickOneTime()) {
			return;
		}

		if (v.getId() == R.id.btnNfcBalanceOther) {
			getActivity().finish();

		} else if (v.getId() == R.id.btnNfcBalanceTransfer) {
			// Starts the transfer request; its outcome arrives in onConnectionListener.
			unconfirm();

		} else if (v.getId() == R.id.btnNfcBalanceError) {
			getActivity().finish();

		} else if (v.getId() == R.id.btnNfcBalanceInquire) {
			// Opens the customer inquiry list on top of this screen without finishing it.
			Intent intent = new Intent(getActivity().getApplicationContext(), InquireListActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Expects the arguments stored by the five-argument constructor.
		mBalance = getArguments().getInt("balance");
		mUseAmount = getArguments().getInt("useAmount");
		mCardNumber = getArguments().getString("cardNumber");
		mTmoneyCardSelectRst = getArguments().getString("selRst");
		mPurseList = getArguments().getStringArray("purseList");
		mTmoney = new Tmoney(getActivity().getApplicationContext());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.nfc_transfer_balance_reload_fragment, null);

		//ProgressDialog 관련 초기화
		pd = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.notification_auto_load_ing_2));
		// The cast requires the host to be NfcTransferBalanceReloadActivity. dialogHandler and
		// onConnectionListener use this reference to replace the fragment or finish the activity,
		// so it must be set before they run.
		mainActivity = (NfcTransferBalanceReloadActivity) this.getActivity();

		tvNfcContactCompleteBalance = (TextView) view.findViewById(R.id.tvNfcContactCompleteBalance);
		tvNfcContactCompleteBalance.setText(MoneyHelper.getKor(mBalance));

		tvNfcContactCompleteUseAmount = (TextView) view.findViewById(R.id.tvNfcContactCompleteUseAmount);
		tvNfcContactCompleteUseAmount.setText(mRes.getString(R.string.main_content_lately) + "   " + MoneyHelper.getKor(mUseAmount) + mRes.getString(R.string.won));

		tvNfcContactCompleteCardNumber = (TextView) view.findViewById(R.id.tvNfcContactCompleteCardNumber);
		//카드번호 마스킹 처리
		tvNfcContactCompleteCardNumber.setText(FormatHelper.changeCardNum(mCardNumber));

		tvNfcContactCompleteBalanceError = (TextView) view.findViewById(R.id.tv_nfc_contact_complete_balance_error);

		lyBalanceTransferMessage = (LinearLayout) view.findViewById(R.id.ly_balance_transfer_msg);
		lyBalanceErrorMessage = (LinearLayout) view.findViewById(R.id.ly_balance_error_msg);
		lyBalanceTransferButton = (LinearLayout) view.findViewById(R.id.ly_balance_transfer);
		lyBalanceErrorButton = (LinearLayout) view.findViewById(R.id.ly_balance_error);

		btnNfcBalanceOther = (Button) view.findViewById(R.id.btnNfcBalanceOther);
		btnNfcBalanceOther.setOnClickListener(this);

		btnNfcBalanceTransfer = (Button) view.findViewById(R.id.btnNfcBalanceTransfer);
		btnNfcBalanceTransfer.setOnClickListener(this);

		btnNfcBalanceError = (Button) view.findViewById(R.id.btnNfcBalanceError);
		btnNfcBalanceError.setOnClickListener(this);

		btnNfcBalanceInquire = (Button) view.findViewById(R.id.btnNfcBalanceInquire);
		btnNfcBalanceInquire.setOnClickListener(this);

		// Runs only after every layout view is looked up, because setUI toggles those
		// LinearLayouts and sets the error text.
		setUI();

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

	/**
	 * ProgressBar Dismiss
	 */
	private void progressDismiss()
	{
		// pd stays null until onCreateView or showProgressDialog builds it, so the dismiss is
		// guarded.
		if (pd != null) {
			pd.dismiss();
		}
	}

	private NfcTransferBalanceReloadActivity mainActivity;

	/**
	 * Dialog handler
	 */
	Handler dialogHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every outcome ends the progress shown by trans.
			progressDismiss();
			Bundle data = (Bundle) msg.obj;
			String what = data.getString("what");
			String obj = data.getString("obj");

			// A "what" of "0" means the load succeeded. The completion screen gets the before and
			// after balances from onTmoneyLoadSuccess, plus mUseAmount as the loaded amount. For
			// example, 3,000 before, a 2,000 use amount and 5,000 after shows 3,000 / 2,000 /
			// 5,000.
			if ("0".equals(what)) {
				mainActivity.replace(NfcTransferCompleteFragment.newInstance(mBeforeBalance, mUseAmount, mAfterBalance));
			} else {
				// A dialog is built only while none is set, so further failures are dropped until
				// confirmClickListener clears the field.
				if (tmoneyDialog == null) {
					tmoneyDialog = new TmoneyDialog(getActivity(), obj, confirmClickListener, mRes.getString(R.string.btn_check));
					tmoneyDialog.setCanceledOnTouchOutside(false);
					tmoneyDialog.show();
				}
			}
		}
	};

	private View.OnClickListener confirmClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Clears the field so the handler can show a new dialog, then opens the NFC main
			// screen and closes this one.
			tmoneyDialog.dismiss();
			tmoneyDialog = null;
			Intent intent = new Intent(getActivity().getApplicationContext(), NfcMainActivity.class);
			startActivity(intent);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	};

	/**
	 * Shows progress first, then starts the request with the card data from the arguments and the
	 * purse state from NFCHelper. Both listener outcomes dismiss the progress dialog.
	 */
	private void trans()
	{
		//Progress Bar Show
		showProgressDialog();

		String mPurseRst = NFCHelper.getInitPurchaseRst();
		new UCAD0001Instance(this.getActivity().getApplicationContext(), onConnectionListener)
				.execute(mCardNumber, mTmoneyCardSelectRst, mPurseList, NFCHelper.getPurseRstState(), mPurseRst);
	}

	private void unconfirm()
	{
		trans();
	}


	APIInstance.OnConnectionListener onConnectionListener = new APIInstance.OnConnectionListener()
	{
		@Override
		public void onConnectionError(APIConstants.EAPI_CONST eAPI_const, String code, String msg)
		{
			progressDismiss();

			// The error dialog cannot be cancelled by an outside touch or by back, so its button
			// is the way out, and that button finishes the host activity.
			tmoneyDialog = new TmoneyDialog(mainActivity, msg, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{

					if (tmoneyDialog != null) {
						tmoneyDialog.dismiss();
					}
					mainActivity.finish();
				}
			}, mRes.getString(R.string.btn_check));

			tmoneyDialog.setCanceledOnTouchOutside(false);
			tmoneyDialog.setCancelable(false);
			tmoneyDialog.show();
		}

		@Override
		public void onConnectionSuccess(String strApi, ResponseDTO rtDTO)
		{
			progressDismiss();

			// Success also ends with its button finishing the host activity. Here only outside
			// touches are disabled, because setCancelable is not called.
			tmoneyDialog = new TmoneyDialog(mainActivity, mRes.getString(R.string.nfc_transfer_reload_complete), new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (tmoneyDialog != null) {
						tmoneyDialog.dismiss();
					}
					mainActivity.finish();
				}
			}, mRes.getString(R.string.btn_check));

			tmoneyDialog.setCanceledOnTouchOutside(false);
			tmoneyDialog.show();
		}
	};

	private void showProgressDialog()
	{
		// Rebuilt when null, so the transfer can show progress even if pd was never made.
		if (pd == null) {
			pd = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.notification_auto_load_ing_2));
		}
		pd.show();
	}

	@Override
	public void onTmoneyInfoFail(String errCode, String errMsg)
	{
		Message msg = Message.obtain();
		Bundle msgBundle = new Bundle();
		// Code "10" is not "0", so the handler takes the error branch and shows errMsg.
		msgBundle.putString("what", "10");
		msgBundle.putString("obj", errMsg);
		msg.obj = msgBundle;
		dialogHandler.sendMessage(msg);
	}

	@Override
	public void onTmoneyInfoSuccess(String cardNo, String userCode, int money)
	{
		progressDismiss();
		userBalance = money;
	}

	@Override
	public void onTmoneyLoadSuccess(String cardNo, String userCode, int beforeBalance, int afterBalance)
	{
		// Stored before the message is sent, because the handler reads these fields when it builds
		// the completion fragment.
		mBeforeBalance = beforeBalance;
		mAfterBalance = afterBalance;

		Message msg = Message.obtain();
		Bundle msgBundle = new Bundle();
		msgBundle.putString("what", "0");
		msg.obj = msgBundle;
		dialogHandler.sendMessage(msg);
	}

	@Override
	public void onTmoneyLoadFail(String errCode, String errMsg)
	{
		Message msg = Message.obtain();
		Bundle msgBundle = new Bundle();
		// The error code itself goes in "what". The handler treats every value other than "0" as a
		// failure.
		msgBundle.putString("what", errCode);
		msgBundle.putString("obj", errMsg);
		// When the service gives no message, the text TmoneyServiceMsg returns for the error code
		// is shown instead.
		if (TextUtils.isEmpty(errMsg)) {
			msgBundle.putString("obj", TmoneyServiceMsg.getMsg(getActivity(), errCode));
		}
		msg.obj = msgBundle;
		dialogHandler.sendMessage(msg);
	}

	private int mBeforeBalance;

	private int mAfterBalance;

	private void setUI()
	{
		// All four panels are hidden first, so exactly one message-and-button pair ends up
		// visible.
		lyBalanceErrorMessage.setVisibility(View.GONE);
		lyBalanceErrorButton.setVisibility(View.GONE);
		lyBalanceTransferMessage.setVisibility(View.GONE);
		lyBalanceTransferButton.setVisibility(View.GONE);

		// Zero or negative usage leaves nothing to transfer. For example, 0 shows the error panel
		// with the balance_err3 text and its close button, while 1,200 shows the transfer panel
		// and its buttons.
		if (mUseAmount <= 0) {
			lyBalanceErrorMessage.setVisibility(View.VISIBLE);
			lyBalanceErrorButton.setVisibility(View.VISIBLE);

			tvNfcContactCompleteBalanceError.setText(mRes.getString(R.string.nfc_contact_complete_tv_balance_err3));
		} else {
			lyBalanceTransferMessage.setVisibility(View.VISIBLE);
			lyBalanceTransferButton.setVisibility(View.VISIBLE);

		}
	}
}
