/*
 * Shows postpaid receipts one month at a time, from the current month back two months. request
 * updates the month label and the prev/next buttons, locks tab switching in the host and shows a
 * progress dialog. It then asks PostpaidBillInterface for that month's bills.
 * OnReceivedPostpaidBillResult unlocks the tabs and fills the list or shows a toast, then shows or
 * hides the empty view. The other tab buttons switch the host's fragment, while prev and next move
 * mCurrentIndex and call request again.
 */
package com.fenlera.svc.history.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0001RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0001ResponseDTO;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.history.adapter.HistoryReceiptAdapter;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.svc.history.dto.PostpaidBillInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Postpaid receipts of one billing month (TRDR0001 through PostpaidBillInterface), the current
 * month and the two before it; shown by the charge tab on the postpaid partner platform.
 */
public class HistoryReceiptFragment extends TmoneyFragment implements View.OnClickListener,
		PostpaidBillInterface.PostpaidBillInterfaceListener {

	private OnTabClickListener mOnTabClickListener;
	private HistoryReceiptAdapter mAdapter;
	private TmoneyProgressDialog pd;
	private View lyEmpty;
	private TextView tvMonth;
	private Button btnPrev, btnNext;
	/**
	 * How many months back from the current one: 0 is this month and 2 is the oldest reachable.
	 */
	private int mCurrentIndex = 0;

	public static HistoryReceiptFragment newInstance(int type) {
		HistoryReceiptFragment fragment = new HistoryReceiptFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement OnTabClickListener, or this cast throws at attach time.
		mOnTabClickListener = (OnTabClickListener) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.history_receipt_fragment, container, false);
		int[] tabs = {R.id.btn_realtime, R.id.btn_trans, R.id.btn_month, R.id.btn_charge};
		for (int id : tabs)
			view.findViewById(id).setOnClickListener(this);
		Button btnCharge = view.findViewById(R.id.btn_charge);
		// The charge tab is relabelled as receipts and marked selected, because this fragment is
		// what that tab shows.
		btnCharge.setText(mRes.getString(R.string.history_main_tab_receipt));
		((HistoryMainActivity) getActivity()).setTabTitle(btnCharge);

		btnPrev = view.findViewById(R.id.btn_prev);
		btnNext = view.findViewById(R.id.btn_next);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvMonth = view.findViewById(R.id.tv_month);
		lyEmpty = view.findViewById(R.id.ly_empty);

		mAdapter = new HistoryReceiptAdapter(getActivity(), R.layout.history_receipt_listview_item, new ArrayList<ResultTRDR0001RowDTO>());
		((ListView) view.findViewById(R.id.lv_receipt_history)).setAdapter(mAdapter);

		pd = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_querying));
		// Not cancelable, so the user cannot dismiss it while the request is out; the result
		// callback dismisses it.
		pd.setCancelable(false);
		AppManager.getInstance(getActivity()).setFont((ViewGroup) view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first request runs here, once the host activity exists, because request uses
		// getActivity.
		request();
	}

	private String getMonth(int before, String pattern) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add rolls the year: index 2 in March gives January, and index 1 in January
		// gives December of the year before.
		cal.add(Calendar.MONTH, -before);
		return new SimpleDateFormat(pattern, Locale.KOREA).format(cal.getTime());
	}

	private void request() {
		// Prev is enabled only below index 2 and next only above 0, which keeps the index within 0
		// to 2.
		btnPrev.setEnabled(mCurrentIndex < 2);
		btnNext.setEnabled(mCurrentIndex > 0);
		tvMonth.setText(getMonth(mCurrentIndex, "yyyy.MM"));
		// Tab switching stays locked until the result callback unlocks it.
		mOnTabClickListener.onTabClickOn();
		pd.show();
		// Sends the join card number and the month as yyyyMM; the answer comes back to this
		// fragment, which is the listener.
		new PostpaidBillInterface(getActivity().getApplicationContext(), this)
				.requestBillingInfo(TmoneyData.getInstance(getActivity().getApplicationContext()).getJoinCard(), getMonth(mCurrentIndex, "yyyyMM"));
	}

	@Override
	public void OnReceivedPostpaidBillResult(String reqUrl, ResponseDTO res) {
		// A result that arrives after the fragment is detached is ignored.
		if (!isAdded())
			return;
		pd.dismiss();
		mOnTabClickListener.onTabClickOff();
		// The old month's rows are cleared first, so a failed request shows the empty view and not
		// stale rows.
		mAdapter.clear();
		if (res instanceof TRDR0001ResponseDTO) {
			ArrayList<ResultTRDR0001RowDTO> list = ((TRDR0001ResponseDTO) res).getResponse().getBillList();
			if (list != null)
				mAdapter.addAll(list);
		} else {
			// On any other response type the toast shows reqUrl when it is non-empty, and a
			// generic call-center error text otherwise.
			TEtc.getInstance().ToastShow(getActivity(), TextUtils.isEmpty(reqUrl) ? mRes.getString(R.string.msg_err_network_server_failure_callcenter) : reqUrl);
		}
		mAdapter.notifyDataSetChanged();
		// The empty view shows whenever no rows remain, both for an empty bill list and after a
		// failure.
		lyEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		HistoryMainActivity act = (HistoryMainActivity) getActivity();
		int id = v.getId();
		if (id == R.id.btn_realtime)
			act.switchContent(HistoryRealTimeFragment.newInstance());
		else if (id == R.id.btn_trans)
			act.switchContent(HistoryTransFragment.newInstance());
		else if (id == R.id.btn_month)
			act.switchContent(HistoryMonthFragment.newInstance());
		else if (id == R.id.btn_prev || id == R.id.btn_next) {
			// Prev moves one month further back (index up by one) and next one month forward
			// (index down by one).
			mCurrentIndex += id == R.id.btn_prev ? 1 : -1;
			request();
		}
	}
}
