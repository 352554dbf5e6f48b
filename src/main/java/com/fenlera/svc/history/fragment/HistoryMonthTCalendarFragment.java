/*
 * Shows one month's card-history totals and a paged list of that month's transactions, either as
 * usage with category tabs or as charges (LOAD). Loading starts in onActivityCreated and runs
 * setUI, then setMonthChange, then reqData and getHeader. getHeader fetches the TRDR0004 summary,
 * and setHeaderData picks the summary row for the chosen category, shows its total, resets the
 * adapter and calls getList. getList fetches one TRDR0005 page, which setListData appends. The
 * methods share mCurrentIndex (months back), pageCnt and reqPageCnt (paging guard), curResId and
 * gubunFlag. Each request is bracketed by showing pd and calling onTabClickOn, and undone by
 * setListData or showConnectionErrorDialog.
 */
package com.fenlera.svc.history.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0004RowDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0005RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0004ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0005ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TRDR0004Instance;
import com.fenlera.kscc.sslio.instance.TRDR0005Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.history.adapter.HistoryMonthAdapter;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.view.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class HistoryMonthTCalendarFragment extends TmoneyFragment implements View.OnClickListener, AbsListView.OnScrollListener
{

	private final String TAG = HistoryMonthTCalendarFragment.class.getSimpleName();

	/**
	 * Argument keys read back in onCreateView: REQ_DATE becomes mCurrentIndex and REQ_GUBUN
	 * becomes type.
	 */
	private final static String REQ_DATE = "req_date";
	private final static String REQ_GUBUN = "req_gubun";

	/**
	 * Rows asked for per TRDR0005 page, sent as reqCnt.
	 */
	private final static int DEFAULT_CNT = 20;
	/**
	 * Category codes compared with each summary row's getDvsCd() and sent as the first TRDR0005
	 * argument; "01" and "05" usage amounts are summed for the traffic total, and "04" is used in
	 * LOAD mode, where the charge amount is shown.
	 */
	private final static String GUBUN_ALL = "00";
	private final static String GUBUN_TAFFIC = "01";
	private final static String GUBUN_SHOPPING = "02";
	private final static String GUBUN_GIFT = "03";
	private static final String GUBUN_CHARGEL = "04";
	private static final String GUBUN_TAXI = "05";

	/**
	 * Values for type; LOAD picks the charge header and code "04", and any other value takes the
	 * usage path.
	 */
	public final static int USE = 0;
	public final static int LOAD = 1;

	private Button btnRealtime;
	private Button btnTrans;
	private Button btnCharge;
	private Button btnMonth;

	private ImageButton btnPrev;
	private ImageButton btnNext;

	private View mHeaderView;
	private View mFooterView;

	private ListView	mListView;
	private HistoryMonthAdapter mHistoryMonthAdapter;

	/**
	 * Summary rows of the last TRDR0004 response; set to null when a response carries no rspDta.
	 */
	private ArrayList<ResultTRDR0004RowDTO> mArrayListDTO;

	private LinearLayout lyEmpty;
	/**
	 * Months back from the current month, 0 being the current month; setNextPrev keeps it within
	 * 0..2.
	 */
	private int mCurrentIndex = 0;
	private TmoneyProgressDialog pd;

	/**
	 * pageCnt is the page of the last list request, starting at 1, and reqPageCnt is the page
	 * already claimed by a scroll. A scroll-to-end loads more only while they differ, so one page
	 * is never requested twice in a row.
	 */
	private int pageCnt = 1;
	private int reqPageCnt = 0;
	/**
	 * Id of the selected usage tab. In LOAD mode it stays -1, and setHeaderData never uses the
	 * view there, because code "04" skips setChangeTab.
	 */
	private int curResId = -1;
	private int type = USE;

	/**
	 * Category of the list being shown, reused when scrolling asks for further pages.
	 */
	private String gubunFlag = GUBUN_ALL;

	/**
	 * Non-null while an error dialog is open, so showConnectionErrorDialog opens at most one at a
	 * time.
	 */
	private TmoneyDialog tmoneyDialog;

	private TmoneyData tmoneyData;
	
	/**
	 * Maps each usage tab button to its category code; filled only in usage mode.
	 */
	private Map<View, String> gubuns = new HashMap<View, String>();

	private OnTabClickListener mOnTabClickListener;

	public static HistoryMonthTCalendarFragment newInstance(int inDate, int reqGubun)
	{
		HistoryMonthTCalendarFragment mHistoryMonthFragment = new HistoryMonthTCalendarFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(REQ_DATE, inDate);
		bundle.putInt(REQ_GUBUN, reqGubun);
		mHistoryMonthFragment.setArguments(bundle);
		return mHistoryMonthFragment;
	}

	/**
	 * Converts dp to pixels with the display density; for example, 50 dp at density 2.0 gives 100
	 * px, the tab height set in setChangeTab.
	 */
	private int dpToPixel(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mRes.getDisplayMetrics());
	}

	private void setTextView(int id, String value) {
		TextView textView = (TextView)getView().findViewById(id);
		textView.setText(value);
	}

	/**
	 * Needs mArrayListDTO from getHeader. Without rows it takes the empty path; otherwise it finds
	 * the row whose code matches the category, shows its total, then resets the adapter and
	 * requests page pageCnt of the list.
	 */
	private void setHeaderData(View v) {
		String reqGubun;
		boolean isEmptyList = true;

		if(type == LOAD) {
			reqGubun = GUBUN_CHARGEL;
		} else {
			reqGubun = gubuns.get(v);
		}

		if (mArrayListDTO == null || mArrayListDTO.size() == 0) {
			setEmptyList(reqGubun, v);
		} else {
			LogHelper.d(TAG, "gubun:" + reqGubun + " size:"+mArrayListDTO.size());

			// Example: rows 01 with useAmt 3000 and 05 with useAmt 2000 give 5000, which the
			// traffic tab shows instead of the 01 row's own 3000.
			int tmpTotalUseAmt = 0;
			/**
			 * 교통카드 + 택시의 사용금액 합계
			 */
			for (ResultTRDR0004RowDTO row : mArrayListDTO) {
				String dvsCd = row.getDvsCd();
				if (GUBUN_TAFFIC.equals(dvsCd) || GUBUN_TAXI.equals(dvsCd))
					tmpTotalUseAmt += Utils.getParseInt(row.getUseAmt());
			}

			for (ResultTRDR0004RowDTO row : mArrayListDTO) {
				if (reqGubun.equals(row.getDvsCd())) {
					if(reqGubun.equals(GUBUN_CHARGEL)) {
						((TextView) mHeaderView.findViewById(R.id.tv_total_amount)).setText(MoneyHelper.getKor(row.getChgAmt()));
					} else {
						String tmp;
						if (GUBUN_TAFFIC.equals(row.getDvsCd())) {
							tmp = Integer.toString(tmpTotalUseAmt);
						} else
							tmp = row.getUseAmt();

						((TextView) mHeaderView.findViewById(R.id.tv_total_amount)).setText(MoneyHelper.getKor(tmp));
						setChangeTab(v);
					}
					newAdapter();
					gubunFlag = reqGubun;
					getList(reqGubun);
					isEmptyList = false;
				}
			}

			// No summary row for this category: the total shows 0, but the list is still
			// requested.
			if (isEmptyList) {
				setEmptyList(reqGubun, v);
			}
		}
	}

	/**
	 * Resets all four usage tabs to the unselected style, then styles v as selected and reports it
	 * to HistoryMainActivity; the font is applied again to the header afterwards.
	 */
	private void setChangeTab(View v) {
		int btnId[] = {R.id.btn_all, R.id.btn_traffic, R.id.btn_shopping, R.id.btn_gift};
		Button btnView;
		Context context = getActivity().getApplicationContext();
		for(int i=0; i < btnId.length; i++) {
			btnView = (Button) mHeaderView.findViewById(btnId[i]);
			btnView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPixel(50)));
			btnView.setSelected(false);
			btnView.setBackground(getResources().getDrawable(R.drawable.common_tab_nor));
			btnView.setTextColor(ContextCompat.getColor(context, R.color.common_tab_text_01_nor));
			// Concatenating getText() into a String drops its spans, so the bold and color markup
			// from an earlier selection is removed here.
			btnView.setText(TEtc.getInstance().fromHtml("<b></b>"+btnView.getText()));
		}
		btnView = (Button) v;
		((HistoryMainActivity)getActivity()).setTabTitle(btnView);
		btnView.setText(TEtc.getInstance().fromHtml("<b><font color=\"#42033b\">"+btnView.getText()+"</font></b>"));
		btnView.setBackground(getResources().getDrawable(R.drawable.common_tab_pre));
		btnView.setSelected(true);

		AppManager.getInstance(getActivity()).setFont((ViewGroup)mHeaderView);
	}

	/**
	 * Asks for the summary of the selected month, from its day 01 to the last day given by
	 * DateTimeHelper, as yyyyMM plus a two-digit day.
	 */
	private void getHeader() {
		final String startDate = getMonth(mCurrentIndex)+"01";
		final String endDate = getMonth(mCurrentIndex)+ DateTimeHelper.getLastDayString(getMonth(mCurrentIndex).substring(0, 4), getMonth(mCurrentIndex).substring(4, 6));

		new TRDR0004Instance(getActivity(), new APIInstance.OnConnectionListener() {

			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO objResponseDTO) {
				TRDR0004ResponseDTO responseDTO = (TRDR0004ResponseDTO)objResponseDTO;
				// When rspDta is null, the cached list is cleared and setHeaderData still runs, so
				// the empty path is taken.
				if(responseDTO.getResponse().getRspDta() == null) {
					mArrayListDTO = null;
					showConnectionErrorDialog(null);
				} else {
					mArrayListDTO = responseDTO.getResponse().getRspDta();
				}

				// Runs on both branches with the current tab's view, so a missing rspDta still
				// ends in setEmptyList and a list request.
				setHeaderData(mHeaderView.findViewById(curResId));
			}

			@Override
			public void onConnectionError(APIConstants.EAPI_CONST eApi, String errCode,
					 String errMsg) {
				// On failure no list request follows; the dialog's retry button starts over from
				// getHeader.
				showConnectionErrorDialog(errMsg);
			}
		}).execute("2", startDate, endDate);
	}

	/**
	 * getArguments() is non-null because newInstance always sets a bundle; the category is stored
	 * there under "gubun".
	 */
	private void getList(final String reqGubun) {
		final Bundle mBundle = getArguments();
		mBundle.putString("gubun", reqGubun);

		final String startDate = getMonth(mCurrentIndex)+"01";
		final String endDate = getMonth(mCurrentIndex)+ DateTimeHelper.getLastDayString(getMonth(mCurrentIndex).substring(0, 4), getMonth(mCurrentIndex).substring(4, 6));
		final String reqCnt = Integer.toString(DEFAULT_CNT);
		final String reqPageNo = Integer.toString(pageCnt);

		new TRDR0005Instance(getActivity(), new APIInstance.OnConnectionListener() {

			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO objResponseDTO) {

				TRDR0005ResponseDTO responseDTO = (TRDR0005ResponseDTO)objResponseDTO;
				setListData(responseDTO.getResponse().getRspDta());
			}

			@Override
			public void onConnectionError(APIConstants.EAPI_CONST eApi, String errCode,
					String errMsg) {
				// Undoes the scroll's page advance. Example: a scroll set reqPageCnt 1 and pageCnt
				// 2; failure restores 1 and 0, so the next scroll asks for page 2 again.
				if (pd != null) pd.dismiss();
				if (pageCnt > 1) {
					pageCnt--;
					reqPageCnt = pageCnt - 1;
				}
				showConnectionErrorDialog(errMsg);
			}
		}).execute(reqGubun, startDate, endDate, reqCnt, reqPageNo);
	}

	/**
	 * A null or empty message falls back to the generic server-failure text. Progress is dismissed
	 * and tabs re-enabled even when a dialog was already open; any exception is logged and not
	 * rethrown.
	 */
	private void showConnectionErrorDialog(String message) {
		try {

			if(tmoneyDialog == null)
			{
				tmoneyDialog = new TmoneyDialog(
						getActivity(),
						TextUtils.isEmpty(message) ? mRes.getString(R.string.msg_err_network_server_failure_callcenter) : message,
						leftClickListener, retryClickListener,
						mRes.getString(R.string.btn_cancel),
						mRes.getString(R.string.btn_retry));
				tmoneyDialog.setCanceledOnTouchOutside(false);
				tmoneyDialog.show();
			}

			pd.dismiss();

			mOnTabClickListener.onTabClickOff();

		} catch (Exception e) {
			LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
		}
	}

	/**
	 * Cancel shows the empty layout if no rows are loaded, and clears tmoneyDialog so a later
	 * error can open a new dialog.
	 */
	private View.OnClickListener leftClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mHistoryMonthAdapter.getCount() == 0) {
				lyEmpty.setVisibility(View.VISIBLE);
			}
			tmoneyDialog.dismiss();
			tmoneyDialog = null;
		}
	};

	/**
	 * Retry resets paging to page 1 and drops the footer before reloading.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mOnTabClickListener.onTabClickOn();

			pd.setCancelable(false);
			pd.show();
			pageCnt = 1;
			reqPageCnt = 0;
			mListView.removeFooterView(mFooterView);
			// A retry requests the header again and then the list from page 1.
			reqData();
			tmoneyDialog.dismiss();
			tmoneyDialog = null;
		}
	};

	/**
	 * The footer is removed first and re-added only when the adapter holds rows, so it is never
	 * added twice and stays last. An empty or null page undoes the page advance; on page 1 pageCnt
	 * falls to 0, equal to reqPageCnt 0, so scrolling asks for nothing more.
	 */
	private void setListData(ArrayList<ResultTRDR0005RowDTO> rowList) {

		mListView.removeFooterView(mFooterView);

		if(rowList != null && rowList.size() > 0) {
			for(ResultTRDR0005RowDTO row : rowList) {
				mHistoryMonthAdapter.add(row);
			}
		} else
			pageCnt--;

		if(mHistoryMonthAdapter.getCount() == 1)
			mHistoryMonthAdapter.setCheckSingleList(true);
		else
			mHistoryMonthAdapter.setCheckSingleList(false);

		mHistoryMonthAdapter.notifyDataSetChanged();

		if(mHistoryMonthAdapter.getCount() != 0) {//상태에 따라서 푸터 추가 삭제
			lyEmpty.setVisibility(View.GONE);
			mListView.addFooterView(mFooterView);
		} else {
			lyEmpty.setVisibility(View.VISIBLE);
		}

		pd.dismiss();

		mOnTabClickListener.onTabClickOff();

	}

	/**
	 * Shows a 0 total and still loads the list for rowName; tab styling is skipped for "04", the
	 * code without a tab.
	 */
	private void setEmptyList(String rowName, View v) {
		((TextView) mHeaderView.findViewById(R.id.tv_total_amount)).setText("0");
		if(!rowName.equals(GUBUN_CHARGEL))
		{
			setChangeTab(v);
		}
		
		newAdapter();

		gubunFlag = rowName;
		getList(rowName);
	}

	/**
	 * A fresh empty adapter replaces the old one, so rows of the previous month or category
	 * disappear before the new pages arrive.
	 */
	private void newAdapter() {
		mHistoryMonthAdapter = new HistoryMonthAdapter(getActivity().getApplicationContext(),R.layout.history_month_listview_item, new ArrayList<ResultTRDR0005RowDTO>());
		mListView.setAdapter(mHistoryMonthAdapter);
	}

	/**
	 * Returns yyyyMM of the month that many months back; Calendar.add crosses years, so from a
	 * January, 2 gives the previous year's November.
	 */
	private String getMonth(int month) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.add(Calendar.MONTH, -month);
		SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMM");
		return mDateFormat.format(mCalendar.getTime());
	}

	/**
	 * Same month arithmetic as getMonth, returning only the two-digit month shown in tv_month.
	 */
	private String getOnlyMonth(int month) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.add(Calendar.MONTH, -month);
		SimpleDateFormat mDateFormat = new SimpleDateFormat("MM");
		return mDateFormat.format(mCalendar.getTime());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Activity activity = (Activity) context;
		if (!(activity instanceof OnTabClickListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet HistoryMonthTCalendarFragment.OnTabClickListener");
		}
		mOnTabClickListener = (OnTabClickListener) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mOnTabClickListener != null) mOnTabClickListener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.history_month_tcalendar_fragment, container, false);

		tmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());

		btnRealtime = (Button) rootView.findViewById(R.id.btn_realtime);
		btnRealtime.setOnClickListener(mainTabClickListener);
		btnTrans = (Button) rootView.findViewById(R.id.btn_trans);
		btnTrans.setOnClickListener(mainTabClickListener);
		btnMonth = (Button) rootView.findViewById(R.id.btn_month);
		btnMonth.setOnClickListener(mainTabClickListener);
		btnCharge = (Button) rootView.findViewById(R.id.btn_charge);
		btnCharge.setOnClickListener(mainTabClickListener);

		//후불형사업자 카드 > 영수증으로 이관 처리
		if(tmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF))
		{
			btnCharge.setText(mRes.getString(R.string.history_main_tab_receipt));
		}

		mListView = (ListView)rootView.findViewById(R.id.lv_month_tplanner_history);
		// REQ_GUBUN selects USE or LOAD, and that choice picks the header layout and the
		// tab set.
		type = getArguments().getInt(REQ_GUBUN);

		if(type == LOAD) {
			mHeaderView = inflater.inflate(R.layout.history_month_tcalendar_load_listview_header, null);
			((HistoryMainActivity)getActivity()).setTabTitle(btnCharge);

			LinearLayout ly = (LinearLayout) rootView.findViewById(R.id.ly_empty_msg);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ly.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			// Raw pixels, not converted with dpToPixel.
			lp.height = 920;
			ly.setLayoutParams(lp);

		} else {
			mHeaderView = inflater.inflate(R.layout.history_month_tcalendar_listview_header, null);
			((HistoryMainActivity)getActivity()).setTabTitle(btnMonth);

			mHeaderView.findViewById(R.id.btn_all).setOnClickListener(this);
			mHeaderView.findViewById(R.id.btn_traffic).setOnClickListener(this);
			mHeaderView.findViewById(R.id.btn_shopping).setOnClickListener(this);
			mHeaderView.findViewById(R.id.btn_gift).setOnClickListener(this);
			mHeaderView.setClickable(false);

			curResId = R.id.btn_all;

			gubuns.put(mHeaderView.findViewById(R.id.btn_all), GUBUN_ALL);
			gubuns.put(mHeaderView.findViewById(R.id.btn_traffic), GUBUN_TAFFIC);
			gubuns.put(mHeaderView.findViewById(R.id.btn_shopping), GUBUN_SHOPPING);
			gubuns.put(mHeaderView.findViewById(R.id.btn_gift), GUBUN_GIFT);


			mHeaderView.findViewById(R.id.btn_average).setOnClickListener(this);

		}

		// Both header layouts provide btn_prev and btn_next.
		btnPrev = (ImageButton) mHeaderView.findViewById(R.id.btn_prev);
		btnPrev.setOnClickListener(this);
		btnNext = (ImageButton) mHeaderView.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);

		mFooterView = inflater.inflate(R.layout.history_month_listview_footer, null,false);
		mFooterView.setPadding(65, 0, 0, 65);
		// The header is not selectable and occupies list position 0, so the last adapter row sits
		// at position getCount(), as onScrollStateChanged relies on.
		mListView.addHeaderView(mHeaderView, "headerview", false);
		mListView.setOnScrollListener(this);
		lyEmpty = (LinearLayout)rootView.findViewById(R.id.ly_empty);

		rootView.findViewById(R.id.btn_empty).setOnClickListener(this);

		// Taken from the arguments as is; only setNextPrev clamps it to 0..2.
		mCurrentIndex = getArguments().getInt(REQ_DATE);

		// Created once and reused; every load path shows it, and setListData, the error dialog and
		// onPause dismiss it.
		pd = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_querying));

		AppManager.getInstance(getActivity()).setFont((ViewGroup)rootView);
		AppManager.getInstance(getActivity()).setFont((ViewGroup)mHeaderView);
		AppManager.getInstance(getActivity()).setFont((ViewGroup)mFooterView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter must exist before any response reaches setListData or leftClickListener.
		newAdapter();

		mOnTabClickListener.onTabClickOn();

		pd.setCancelable(false);
		pd.show();

		setUI();
	}

	private void setUI() {
		setMonthChange();
		reqData();
	}

	/**
	 * Replaces the content with another history screen; btn_month opens HistoryMonthFragment, not
	 * this class.
	 */
	private View.OnClickListener mainTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			HistoryMainActivity mActivity = (HistoryMainActivity)getActivity();
			int id = v.getId();
			if(id == R.id.btn_realtime)
				mActivity.switchContent(HistoryRealTimeFragment.newInstance());
			else if(id == R.id.btn_trans)
				mActivity.switchContent(HistoryTransFragment.newInstance());
			else if(id == R.id.btn_month)
				mActivity.switchContent(HistoryMonthFragment.newInstance());
			else if(id == R.id.btn_charge)
			{
				if(tmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF))
					mActivity.switchContent(HistoryReceiptFragment.newInstance(1));
				else
					mActivity.switchContent(HistoryChargeFragment.newInstance());
			}
		}
	};

	/**
	 * Index 0 is the current month, so next is disabled; index 2 is the oldest, so prev is
	 * disabled, giving a three-month range.
	 */
	private void setMonthChange() {
		if(mCurrentIndex == 0) {
			btnPrev.setEnabled(true);
			btnNext.setEnabled(false);
		} else if(mCurrentIndex == 2) {
			btnPrev.setEnabled(false);
			btnNext.setEnabled(true);
		} else {
			btnPrev.setEnabled(true);
			btnNext.setEnabled(true);
		}
		setTextView(R.id.tv_month, getOnlyMonth(mCurrentIndex));
	}

	/**
	 * Prev moves one month further back (index + 1) and next moves forward; paging restarts at
	 * page 1 for the new month.
	 */
	private void setNextPrev(boolean isPrev) {
		pageCnt = 1;
		reqPageCnt = 0;
		mCurrentIndex += isPrev ? 1 : -1;

		if(mCurrentIndex > 2) mCurrentIndex = 2;
		if(mCurrentIndex < 0) mCurrentIndex = 0;

		mOnTabClickListener.onTabClickOn();

		pd.setCancelable(false);
		pd.show();

		mListView.removeFooterView(mFooterView);

		setUI();
	}

	private void reqData() {
		getHeader();
	}

	@Override
	public void onClick(View v) {
		HistoryMainActivity mActivity = (HistoryMainActivity)getActivity();
		int id = v.getId();
		if(id == R.id.btn_average)
			mActivity.switchContent(HistoryAverageGraphFragment.newInstance(mCurrentIndex));
		else if(id == R.id.btn_all || id == R.id.btn_traffic || id == R.id.btn_shopping
				|| id == R.id.btn_gift) {
			// Tapping the selected tab does nothing. A tab switch reuses the cached summary
			// through setHeaderData instead of asking TRDR0004 again.
			if(curResId == v.getId()) return;
			curResId = v.getId();
			pageCnt = 1;
			reqPageCnt = 0;

			lyEmpty.setVisibility(View.GONE);
			mOnTabClickListener.onTabClickOn();

			pd.setCancelable(false);
			pd.show();

			mListView.removeFooterView(mFooterView);

			setHeaderData(v);
		} else if(id == R.id.btn_prev) {
			setNextPrev(true);
		} else if(id == R.id.btn_next) {
			setNextPrev(false);
		} else if(id == R.id.btn_empty) {
			pageCnt = 1;
			reqPageCnt = 0;
			pd.setCancelable(false);
			pd.show();
			setHeaderData(mHeaderView.findViewById(curResId));
		}
	}

	@Override
	public void onPause() {
		// Dismissed here so the progress dialog does not stay over another screen.
		pd.dismiss();
		super.onPause();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(view.getId() == R.id.lv_month_tplanner_history) {
			// 0 is AbsListView.SCROLL_STATE_IDLE. The next page loads only when the last child's
			// bottom fits in the list and the last visible position has reached the header-offset
			// row count.
			if(scrollState == 0) {
				int lastItem;
				lastItem = mListView.getChildAt(mListView.getChildCount()-1).getBottom();
				if(lastItem <= mListView.getHeight() && mListView.getLastVisiblePosition() >= mHistoryMonthAdapter.getCount()) {
					if(reqPageCnt != pageCnt) {
						reqPageCnt = pageCnt;
						pageCnt++;
						mOnTabClickListener.onTabClickOn();
						pd.setCancelable(false);
						pd.show();
						getList(gubunFlag);
					}
				}
			}
		}
	}
}
