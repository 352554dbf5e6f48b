/*
 * Shows a card's number and balance, taken from the host TmoneyCardMainActivity, above two tabbed
 * lists: recent usage and transactions. Both lists share one ListView, and each tab swaps in its
 * own header view, adapter and empty message. Each adapter is built once, lazily, from lists the
 * host activity holds. onCreateView wires the views and opens the recent tab. onClick then
 * switches tabs, or opens the load method choice screen or the card management screen.
 */
package com.fenlera.svc.tmoneycard.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.adapter.HistoryRealTimeAdapter;
import com.fenlera.svc.history.adapter.HistoryTransAdapter;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;

public class TmoneyCardHistoryFragment extends TmoneyFragment implements View.OnClickListener
{
	private ListView mListView = null;
	private View mRecentHeaderView = null;
	private View mTransHeaderView = null;
	private View mTabRecentView = null;
	private View mTabHistoryView = null;

	private Button mBtnTabRecent = null;
	private Button mBtnTabTrans = null;

	private View mEmptyView = null;
	private TextView mTvEmptyMessage = null;

	private HistoryRealTimeAdapter mRealTimeAdapter = null;
	private HistoryTransAdapter mTransAdapter = null;

	/**
	 * Id of the selected tab button. It stays 0 until changeListView first runs, so the first tab
	 * choice is never swallowed by the same-button check in onClick.
	 */
	private int mCurrentViewId = 0;

	// 최신 사용내역 생성
	private void buildRealTimeList()
	{
		TmoneyCardMainActivity act = getTmoneyCardMainActivity();
		if (act == null) return;

		// The adapter is created only once, so later tab switches reuse the same list that the
		// host activity returned at that time.
		if (mRealTimeAdapter == null)
		{
			mRealTimeAdapter = new HistoryRealTimeAdapter(getActivity(), R.layout.history_realtime_listview_item, act.getRecentList());
		}
	}

	// 거래내역 생성
	private void buildTransList()
	{
		TmoneyCardMainActivity act = getTmoneyCardMainActivity();
		if (act == null) return;

		if (mTransAdapter == null)
		{
			mTransAdapter = new HistoryTransAdapter(getActivity(), R.layout.history_trans_listview_item, act.getTransList());
		}
	}

	// 뷰 변경
	private void changeListView(int viewID)
	{
		if (mListView == null) return;

		selectTabTitle(viewID);
		mCurrentViewId = viewID;

		// Both headers are removed before the matching one is added, so exactly one header shows
		// whichever tab was selected before.
		mListView.removeHeaderView(mTransHeaderView);
		mListView.removeHeaderView(mRecentHeaderView);

		if (mCurrentViewId == R.id.tmoneycard_recent_btn)
		{
			mListView.addHeaderView(mRecentHeaderView);

			if (mRealTimeAdapter == null) buildRealTimeList();

			// When the list is empty, the adapter is not set and the method returns early. The
			// ListView stays hidden behind the empty view, still holding whatever adapter it had
			// before.
			if (checkEmptyView(mRealTimeAdapter.getCount(), getString(R.string.tmoneycard_history_empty))) return;

			mListView.setAdapter(mRealTimeAdapter);
			mRealTimeAdapter.notifyDataSetChanged();
		}
		else
		{
			mListView.addHeaderView(mTransHeaderView);

			if (mTransAdapter == null) buildTransList();

			if (checkEmptyView(mTransAdapter.getCount(), getString(R.string.tmoneycard_translist_empty))) return;

			mListView.setAdapter(mTransAdapter);
			mTransAdapter.notifyDataSetChanged();
		}
	}

	// 리스트 Count 체크하여 EmptyView 설정
	private boolean checkEmptyView(int iCount, String message)
	{
		// Returns true only for a count of zero or less, after hiding the list and showing the
		// given message. Otherwise it restores the list and hides the empty view.
		if (iCount <= 0)
		{
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mTvEmptyMessage.setText(message);
			return true;
		}
		else
		{
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
		return false;
	}

	private TmoneyCardMainActivity getTmoneyCardMainActivity()
	{
		FragmentActivity act = getActivity();
		if (act == null) return null;

		// Returns null when the fragment is detached or hosted by any other activity, and callers
		// then stop early.
		if (act instanceof TmoneyCardMainActivity) return ((TmoneyCardMainActivity)act);
		return null;
	}

	public static TmoneyCardHistoryFragment newInstance()
	{
		TmoneyCardHistoryFragment fragment = new TmoneyCardHistoryFragment();

		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	// 탭버튼 선택
	private void selectTabTitle(int viewID)
	{
		// Each setTabTitle call sets both indicator views, so the final state does not depend on
		// loop order.
		Button eataTabBtns[] = new Button[] { mBtnTabRecent, mBtnTabTrans };

		for (Button btn : eataTabBtns)
		{
			boolean isOn = (viewID == btn.getId());
			setTabTitle(btn, isOn);
		}
	}

	// 안내문구 설정
	private void setInfoMessage() {
		// 문구 표시
		TextView tv = null;
		tv = mRecentHeaderView.findViewById(R.id.text_history_realtime_info_1);
		tv.setText(R.string.tmoneycard_history_realtime_top_message);

		tv = mTransHeaderView.findViewById(R.id.text_history_trans_info_1);
		tv.setText(R.string.tmoneycard_history_trans_top_message);
	}

	// 탭버튼 On/Off 처리
	private void setTabTitle(Button btn, boolean isOn)
	{
		// Example with the recent button selected: the recent button is on, so the recent
		// indicator becomes VISIBLE and the history indicator INVISIBLE. The transaction button is
		// off, and since its id is not the recent id, the same two results come out again.
		// Selecting the history button gives the reverse in both calls.
		int visible = View.INVISIBLE;
		int unVisible = View.INVISIBLE;

		if (isOn)
		{
			// The current button text is wrapped again in HTML on every call. It is bold white
			// when on and light grey when off.
			String str = btn.getText().toString();
			String html = "<b><font color=\"#FFFFFF\">";
			html += str;
			html += "</font></b>";
			btn.setText(TEtc.getInstance().fromHtml(html));

			visible = btn.getId() == R.id.tmoneycard_recent_btn ? View.VISIBLE : View.INVISIBLE;
			mTabRecentView.setVisibility(visible);

			unVisible = btn.getId() == R.id.tmoneycard_history_btn ? View.VISIBLE : View.INVISIBLE;
			mTabHistoryView.setVisibility(unVisible);
		}
		else
		{
			String str = btn.getText().toString();
			String html = "<font color=\"#EFEFEF\">";
			html += str;
			html += "</font>";
			btn.setText(TEtc.getInstance().fromHtml(html));

			visible = btn.getId() == R.id.tmoneycard_recent_btn ? View.INVISIBLE : View.VISIBLE;
			mTabRecentView.setVisibility(visible);

			unVisible = btn.getId() == R.id.tmoneycard_history_btn ? View.INVISIBLE : View.VISIBLE;
			mTabHistoryView.setVisibility(unVisible);
		}
	}

	private void setTmoneyCardInfo(View view)
	{
		TmoneyCardMainActivity act = getTmoneyCardMainActivity();
		if ( act == null ) return;

		String sTmoneyCardNo = act.getTmoneyCardNo();
		String sTmoneyCardBalance = act.getTmoneyCardBalance();

		// 카드번호
		TextView tvCardNumber = (TextView)view.findViewById(R.id.tmoneycard_number);
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(sTmoneyCardNo))
		{
			// Inserts a dash after every fourth character except at the very end. For example,
			// "1234567890" becomes "1234-5678-90", and a 16-character number becomes four groups
			// of four.
			for (int i = 0 ; i < sTmoneyCardNo.length(); i++)
			{
				builder.append(sTmoneyCardNo.charAt(i));
				if ( (i+1)%4 == 0 )
				{
					if ((i+1) < sTmoneyCardNo.length()) builder.append("-");
				}
			}
			tvCardNumber.setText(builder.toString());
		}
		else
		{
			// Without a card number, a dialog is shown, and confirming it sends the host activity
			// back. The balance is still written below.
			TEtc.getInstance().TmoneyDialog(getContext(), getString(R.string.str_tmoney_card_number_fail), getString(R.string.btn_check))
					.subscribe(() ->
					{
						act.onBackPressed();
					});
		}

		// 카드잔액
		TextView tvCardBalance = (TextView)view.findViewById(R.id.tmoneycard_balance);
		tvCardBalance.setText(sTmoneyCardBalance);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The two header views are inflated without a parent, and only one is attached to the list
		// at a time. They therefore get the font applied separately from the content root.
		AppManager.getInstance(getActivity()).setFont((ViewGroup)getActivity().findViewById(android.R.id.content));
		AppManager.getInstance(getActivity()).setFont((ViewGroup)mRecentHeaderView);
		AppManager.getInstance(getActivity()).setFont((ViewGroup)mTransHeaderView);
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();

		// A tap on the already selected tab does nothing. Other buttons never match
		// mCurrentViewId, because it only holds tab ids.
		if (mCurrentViewId == id) return; // 같은 버튼 선택시 종료

		if (id == R.id.tmoneycard_recent_btn)
		{
			changeListView(id);
		}
		else if (id == R.id.tmoneycard_history_btn)
		{
			changeListView(id);
		}
		else if ( id == R.id.btn_charge )
		{
			// 충전방식선택 화면으로 이동하며 REQ_TYPE_ORI 를 전달한다.
			TmoneyCardMainActivity act = getTmoneyCardMainActivity();
			if ( act == null ) return;

			// A nonzero result is used as a string resource id for the toast, and loading stops
			// there. Zero lets the flow continue.
			int nErrorHandler = TmoneyData.getInstance(getActivity()).isAbleTmoneyCardLoad();
			if (nErrorHandler != 0) {
				Toast.makeText(getActivity(), getString(nErrorHandler), Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent(getActivity(), LoadMethodChoiceActivity.class);
			intent.putExtra("REQ_TYPE", "CHARGE_HOME");
			intent.putExtra("load_method_from", "load_method_from_plate");
			// REQ_TYPE_ORI is passed through unchanged from the host activity, alongside the fixed
			// request type and source tags.
			intent.putExtra("REQ_TYPE_ORI", act.getReqTypeOri());
			startActivity(intent);
		}
		else if ( id == R.id.ll_btn_monthly )
		{
			TmoneyCardMainActivity act = getTmoneyCardMainActivity();
			if ( act == null ) return;

			// Users who have not joined are sent to the host activity's join prompt instead of the
			// monthly management screen.
			if (!MemberData.getInstance(getContext()).isTMileageJoiner())
			{
				act.showTMileageJoiner(false);
			}
			else
			{
				final String sTmoneyCardNo = act.getTmoneyCardNo();
				Intent intent = new Intent(act, TmoneyCardManagementActivity.class);
				intent.putExtra("TYPE", "MONTHY");
				intent.putExtra("CARD_NUMER", sTmoneyCardNo);

				getActivity().startActivity(intent);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.tmoneycard_history_fragment, container, false);

		// 리스트뷰
		mListView = view.findViewById(R.id.lv_realtime_history);
		// The header views are inflated with no parent so they can be added to and removed from
		// the ListView later. setInfoMessage must run after this, because it looks up text views
		// inside both headers.
		mRecentHeaderView = inflater.inflate(R.layout.history_realtime_listview_header, null);
		mTransHeaderView = inflater.inflate(R.layout.history_trans_listview_header, null);
		mTabRecentView = view.findViewById(R.id.selected_indicator_realtime);
		mTabHistoryView = view.findViewById(R.id.selected_indicator_history);

		// 문구 표시
		setInfoMessage();

		mEmptyView = view.findViewById(R.id.ly_empty);
		mTvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);

		// 버튼
		mBtnTabRecent = view.findViewById(R.id.tmoneycard_recent_btn);
		if (mBtnTabRecent != null)
		{
			mBtnTabRecent.setOnClickListener(this);
		}

		mBtnTabTrans = view.findViewById(R.id.tmoneycard_history_btn);
		if (mBtnTabTrans != null)
		{
			mBtnTabTrans.setOnClickListener(this);
		}

		View child = view.findViewById(R.id.btn_charge);
		if (child != null) child.setOnClickListener(this);

		child = view.findViewById(R.id.ll_btn_monthly);
		if (child != null) child.setOnClickListener(this);

		// This runs before changeListView. If the card number is missing, the failure dialog is
		// raised while the list is still being set up.
		setTmoneyCardInfo(view);

		// This must come last: changeListView needs the empty view, the tab buttons and both
		// indicators already assigned. It also builds the recent adapter on first use.
		changeListView(R.id.tmoneycard_recent_btn);

		return view;
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}
}
