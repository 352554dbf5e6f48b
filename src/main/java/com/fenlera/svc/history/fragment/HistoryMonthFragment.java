/*
 * Shows a monthly usage screen: a header with totals for the current and two previous months, and
 * a paged list of the last 31 days of transactions. Loading always runs in sequence:
 * onActivityCreated or a retry calls reqData, which calls getHeader; the month-totals response
 * then starts getList, whose rows setListData appends to the adapter. Scrolling to the end fetches
 * further pages, tracked by pageCnt and reqPageCnt. Every request shows the non-cancelable
 * progress dialog and calls onTabClickOn, and every outcome dismisses it and calls onTabClickOff.
 * Errors share one retry/cancel dialog.
 */
package com.fenlera.svc.history.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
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
import com.fenlera.preferences.TmoneyData.EPLATFORM_TYPE;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.history.adapter.HistoryMonthAdapter;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.view.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryMonthFragment extends TmoneyFragment implements OnClickListener, OnScrollListener
{
	private final String TAG = HistoryMonthFragment.class.getSimpleName();

	/**
	 * Rows asked for per page in each list request.
	 */
	private static final int DEFAULT_CNT = 20;
	
	private static final String GUBUN_ALL 		= "00";			// 전체 : 00
	private static final String GUBUN_CHARGEL 	= "04";			// 충전/정산(끊어타기 출금) : 04
	
	//--------------------------------------------------------------------------------------------------------------
	private TmoneyDialog tmoneyDialog;
	private TmoneyProgressDialog pd;
	private TmoneyData tmoneyData;
	Resources res;
	/**
	 * Id of the tab button currently shown; clicks on it are ignored so the same tab is not
	 * reloaded.
	 */
	private int curResId = -1;
	
	private Button btnRealtime, btnTrans, btnMonth, btnCharge;
	private ListView 	mListView;
	private HistoryMonthAdapter mHistoryMonthAdapter;
	private View 				mHeaderView;
	private LinearLayout 		lyEmpty;
	private OnTabClickListener mOnTabClickListener;

	/**
	 * Page number the next list request sends; it starts at 1 for the first load.
	 */
	private int pageCnt = 1;
	/**
	 * Page last claimed by a scroll-to-end fetch. When it equals pageCnt, scrolling to the end
	 * fetches nothing more.
	 */
	private int reqPageCnt = 0;
	
	View mView = null;
	//--------------------------------------------------------------------------------------------------------------
	private HistoryMainActivity mHistoryMainActivity = null;
	private Context 		 mContext = null;

	private OnClickListener mainTabClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Re-tapping the active tab does nothing.
			if (curResId == v.getId())
				return;

			boolean bResultOk = false;
			if (v.getId() == R.id.btn_realtime) {
				bResultOk = mHistoryMainActivity.switchContent(HistoryRealTimeFragment.newInstance());
			} else if (v.getId() == R.id.btn_trans) {
				bResultOk = mHistoryMainActivity.switchContent(HistoryTransFragment.newInstance());
			} else if (v.getId() == R.id.btn_month) {
				bResultOk = mHistoryMainActivity.switchContent(HistoryMonthFragment.newInstance());
			} else if (v.getId() == R.id.btn_charge) {
				// On this post-paid platform the fourth tab opens the receipt screen, matching the
				// relabelled button in onCreateView.
				if(tmoneyData.isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)){
					bResultOk = mHistoryMainActivity.switchContent(HistoryReceiptFragment.newInstance(1));
				}else{
					bResultOk = mHistoryMainActivity.switchContent(HistoryChargeFragment.newInstance());
				}
			}

			// curResId changes only when the activity reports that the switch happened, so a
			// refused switch keeps the current tab active.
			if (bResultOk)
				curResId = v.getId();
		}
	};
	
	private OnClickListener cancelClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// After cancelling with no rows loaded, the empty layout is shown so its button can
			// start a new load.
			if(mHistoryMonthAdapter.getCount() == 0 ){
				lyEmpty.setVisibility(View.VISIBLE);
			}
			
			if (tmoneyDialog != null)
			{
				tmoneyDialog.dismiss();
				tmoneyDialog = null;
			}
		}
	};
	
	/**
	 * Retry reruns the whole chain from the header request. The list request then uses pageCnt as
	 * it stands.
	 */
	private OnClickListener retryClickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (tmoneyDialog != null)
			{
				tmoneyDialog.dismiss();
				tmoneyDialog = null;
			}
			if (mOnTabClickListener != null)
				mOnTabClickListener.onTabClickOn();
			pd.setCancelable(false);
			pd.show();
			reqData();	
		}
	};
	
	public static HistoryMonthFragment newInstance() 
	{
		HistoryMonthFragment fragment = new HistoryMonthFragment();
		
		Bundle args = new Bundle();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.history_month_fragment, container, false);
		
		mHistoryMainActivity = (HistoryMainActivity)getActivity();
		mContext = mHistoryMainActivity.getApplicationContext();
		res = getActivity().getResources();
		tmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
		//--------------------- tab select  -----------------------------------------
		btnRealtime = (Button) mView.findViewById(R.id.btn_realtime);
		btnRealtime.setOnClickListener(mainTabClickListener);
		btnTrans = (Button) mView.findViewById(R.id.btn_trans);
		btnTrans.setOnClickListener(mainTabClickListener);
		btnMonth = (Button) mView.findViewById(R.id.btn_month);
		btnMonth.setOnClickListener(mainTabClickListener);
		btnCharge = (Button) mView.findViewById(R.id.btn_charge);
		btnCharge.setOnClickListener(mainTabClickListener);

		if(tmoneyData.isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)){
			// The same platform check as in mainTabClickListener, so the label matches the screen
			// the tab opens.
			btnCharge.setText(mRes.getString(R.string.history_main_tab_receipt));
		}

		mHistoryMainActivity.setTabTitle(btnMonth);
		// Marks the month tab as active, so tapping it is ignored.
		curResId = btnMonth.getId();
		
		//---------------------  listview  -----------------------------------------
		mListView = (ListView) mView.findViewById(R.id.lv_month_history);
		ArrayList<ResultTRDR0005RowDTO> historyMonthData = new ArrayList<ResultTRDR0005RowDTO>();
		mHistoryMonthAdapter = new HistoryMonthAdapter(mContext, R.layout.history_month_listview_item, historyMonthData);

		//---------------------  header  -----------------------------------------
		mHeaderView = inflater.inflate(R.layout.history_month_listview_header, null, false);
		
		mHeaderView.findViewById(R.id.ly_month1).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ly_month2).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ly_month3).setOnClickListener(this);

		// Tags hold month offsets back from now, matching the labels set in getHeader: ly_month1
		// is two months ago and ly_month3 is the current month. onClick passes the tag to the
		// graph screen.
		mHeaderView.findViewById(R.id.ly_month1).setTag(2);
		mHeaderView.findViewById(R.id.ly_month2).setTag(1);
		mHeaderView.findViewById(R.id.ly_month3).setTag(0);

		// The header is added before setAdapter, an order older ListView versions require.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mHistoryMonthAdapter);
		mListView.setOnScrollListener(this);
		
		lyEmpty = (LinearLayout) mView.findViewById(R.id.ly_empty);
		mView.findViewById(R.id.btn_empty).setOnClickListener(this);
		//---------------------  init  -----------------------------------------
		pd = new TmoneyProgressDialog(mContext, this.mRes.getString(R.string.indicator_querying));
		
		AppManager.getInstance(mContext).setFont((ViewGroup)mView);
		// The header is not inside mView, so it gets its own font pass.
		AppManager.getInstance(mContext).setFont((ViewGroup)mHeaderView);
		
		return mView;
	}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// The first load starts here, once the activity is available; onAttach has already set the
		// listener.
		mOnTabClickListener.onTabClickOn();
		pd.setCancelable(false);
		pd.show();
		reqData();
	}
	
	@Override
	public void onPause()
	{
		// Dismisses the progress dialog so it is not left showing while the fragment is paused.
		pd.dismiss();
		super.onPause();
	}

	@Override
	public void onDestroy()
	{		
		super.onDestroy();
	}

  	@Override
  	public void onAttach(Context activity) 
	{
		super.onAttach(activity);
		// The host activity must implement OnTabClickListener; otherwise attaching fails at once.
		if (!(((Activity)activity) instanceof OnTabClickListener))
        {
            throw new ClassCastException(activity.toString() + " must implemenet HistoryMonthFragment.OnTabClickListener");
        }
		mOnTabClickListener = (OnTabClickListener)activity;
  	}
  	
	@Override
  	public void onDetach() 
  	{
		super.onDetach();
		
		if (mOnTabClickListener != null)
			mOnTabClickListener = null;
		
		// Closes any open error dialog so it does not outlive the fragment.
		if (tmoneyDialog != null) {
			tmoneyDialog.dismiss();
			tmoneyDialog = null;
		}
		
		if (pd != null)
			pd.dismiss();
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (view.getId() == R.id.lv_month_history) {
			if (scrollState == SCROLL_STATE_IDLE)
			{
				// load the next page once the list is scrolled to its end
				if (mListView.getChildAt(mListView.getChildCount() - 1).getBottom() <= mListView.getHeight())
				{
					// The header is position 0, so the last row sits at position getCount().
					// Reaching it means the end of the loaded rows.
					if(mListView.getLastVisiblePosition() >= mHistoryMonthAdapter.getCount()) 
					{
						// Trace: after the first load pageCnt is 1 and reqPageCnt is 0, so page 2
						// is requested (reqPageCnt 1, pageCnt 2). If page 2 comes back empty,
						// setListData drops pageCnt to 1, both counters match, and later scrolls
						// request nothing.
						if (reqPageCnt != pageCnt)
						{
							reqPageCnt = pageCnt;
							pageCnt++;
							if (mOnTabClickListener != null)
								mOnTabClickListener.onTabClickOn();
							pd.setCancelable(false);
							pd.show();
							getList();
						}
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.ly_month1 || v.getId() == R.id.ly_month2 || v.getId() == R.id.ly_month3) {
			// The tag from onCreateView (2, 1 or 0) is parsed and passed to the graph screen as
			// the month offset.
			mHistoryMainActivity.switchContent(HistoryAverageGraphFragment.newInstance(Utils.getParseInt(v.getTag().toString()))); 
		} else if (v.getId() == R.id.btn_empty) {
			if (mOnTabClickListener != null)
				mOnTabClickListener.onTabClickOn();
			pd.setCancelable(false);
			pd.show();
			reqData();	
		}
	}
	
	private void reqData() 
	{
		
		getHeader();
		
	}
	
	private void getList()
	{
		// Stores the filter code in the fragment's arguments bundle. The same code is sent to the
		// request below.
		getArguments().putString("gubun", GUBUN_ALL);
		
		// The period is the last 31 days up to today, in yyyyMMdd form.
		String startDate = getRecentStartDay();
		String endDate = getRecentEndDay();
		String listCnt = Integer.toString(DEFAULT_CNT);
		String pageNo = Integer.toString(pageCnt);
		
		new TRDR0005Instance(mContext, new APIInstance.OnConnectionListener()
		{
			
			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO responseDTO)
			{
				TRDR0005ResponseDTO mResponse = (TRDR0005ResponseDTO)responseDTO;
				
				setListData(mResponse.getResponse().getRspDta());
			}
			
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST apiNum, String strCode, String strMsg)
			{
				try {
					// A dialog already on screen is kept, so repeated failures do not stack
					// dialogs.
					if (tmoneyDialog == null) {		
						tmoneyDialog = new TmoneyDialog(mHistoryMainActivity, mRes.getString(R.string.msg_err_network_server_failure_callcenter), new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// A cancelled page request is asked for again on the next scroll to the end.
								if (pageCnt > 1) {
									pageCnt--;
									reqPageCnt = pageCnt - 1;
								}
								cancelClickListener.onClick(v);
							}
						}, retryClickListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_retry));
						tmoneyDialog.setCanceledOnTouchOutside(false);
						tmoneyDialog.show();
					}
					pd.dismiss();
	                if (mOnTabClickListener != null)
	                	mOnTabClickListener.onTabClickOff();
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}
		}).execute(GUBUN_ALL, startDate, endDate,listCnt,pageNo);
		
	}
	
	private void setListData(ArrayList<ResultTRDR0005RowDTO> resultTRDR0005RowDTO)
	{
		ResultTRDR0005RowDTO tempRow;
		
		// An empty or null page undoes the increment made in onScrollStateChanged, which stops
		// further paging. Rows from a page are appended, never replacing earlier ones.
		if (resultTRDR0005RowDTO == null || resultTRDR0005RowDTO.size() <= 0)
			pageCnt--;
		else {
			for(int i=0;i<resultTRDR0005RowDTO.size();i++){
				tempRow = resultTRDR0005RowDTO.get(i);
				mHistoryMonthAdapter.add(tempRow);
			}
		}
		
		// The adapter is told when it holds exactly one row.
		if(mHistoryMonthAdapter.getCount() == 1){
			mHistoryMonthAdapter.setCheckSingleList(true);
		}else{
			mHistoryMonthAdapter.setCheckSingleList(false);
		}
		
		mHistoryMonthAdapter.notifyDataSetChanged();
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mListView.getLayoutParams();
		// With rows the list fills its parent. With none it wraps its content so the empty layout
		// below can show.
		if (mHistoryMonthAdapter.getCount() != 0){
			lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			lyEmpty.setVisibility(View.GONE);
		}else{
			lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lyEmpty.setVisibility(View.VISIBLE);
		}
		mListView.setLayoutParams(lp);
		
		pd.dismiss();
		
        if (mOnTabClickListener != null)
        	mOnTabClickListener.onTabClickOff();

        // The push flag sends the user straight to the graph for the previous month once the list
        // has loaded. Clearing it afterwards keeps later loads from redirecting again.
        if(mHistoryMainActivity.isPush() == true){
    		LogHelper.d(TAG, "isPush true");
    		LogHelper.d(TAG, "go tcal");
    		mHistoryMainActivity.switchContent(HistoryAverageGraphFragment.newInstance(1));
    		mHistoryMainActivity.setPush(false);
        }
	}
	
	private void getHeader()
	{
		// Labels run from two months ago (first) to the current month (third), matching the header
		// tags.
		setTextView(R.id.tv_month1, getOnlyMonth(2) + mRes.getString(R.string.month));
		setTextView(R.id.tv_month2, getOnlyMonth(1) + mRes.getString(R.string.month));
		setTextView(R.id.tv_month3, getOnlyMonth(0) + mRes.getString(R.string.month));
		
		String nMonth = getMonth(2);
		String prevMonth = getMonth(0);
		
		new TRDR0004Instance(mContext, new APIInstance.OnConnectionListener() 
		{
			
			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO responseDTO)
			{
				TRDR0004ResponseDTO mResponse = (TRDR0004ResponseDTO)responseDTO;
				// The amounts are filled only when more than two monthly rows come back. Otherwise
				// the amount views keep their earlier text.
				if(mResponse.getResponse().getRspDta().size() > 2)
				{
					setTextView(R.id.tv_amount1, MoneyHelper.getKor(getAmt(mResponse.getResponse().getRspDta(),getMonth(2)))+mRes.getString(R.string.won));
					setTextView(R.id.tv_amount2, MoneyHelper.getKor(getAmt(mResponse.getResponse().getRspDta(),getMonth(1)))+mRes.getString(R.string.won));
					setTextView(R.id.tv_amount3, MoneyHelper.getKor(getAmt(mResponse.getResponse().getRspDta(),getMonth(0)))+mRes.getString(R.string.won));
				}
				
				((TextView)mHeaderView.findViewById(R.id.tv_date)).setText(changeFormatDate(getRecentStartDay()) + mRes.getString(R.string.history_month_date_period_symbol)  + changeFormatDate(getRecentEndDay()));
				
				// The list request starts only after the header request succeeds. A header failure
				// leaves the list unloaded.
				getList();
			}

			// Looks up the use amount for a yyyyMM month. It returns an empty string when no row
			// has that month.
			private String getAmt(ArrayList<ResultTRDR0004RowDTO> dTOs,String strGubun) {
				for(int i=0;i<dTOs.size();i++)
				{
					if(TextUtils.equals(dTOs.get(i).getMon(),strGubun))
						return dTOs.get(i).getUseAmt();
				}
				return "";
			}
			
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST apiNum, String strCode, String strMsg)
			{
				try {
					//팝업창이 띄워져 있으면 다시 띄우지 않는다.			
					if (tmoneyDialog == null) {
						// Shows the server message when one is given, else the generic
						// network-failure text.
						tmoneyDialog = new TmoneyDialog(mHistoryMainActivity, TextUtils.isEmpty(strMsg) ? mRes.getString(R.string.msg_err_network_server_failure_callcenter) : strMsg, cancelClickListener, retryClickListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_retry));
						tmoneyDialog.setCanceledOnTouchOutside(false);
						tmoneyDialog.show();
					}
					pd.dismiss();
	                if (mOnTabClickListener != null)
	                	mOnTabClickListener.onTabClickOff();
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}
		}).execute("1",nMonth,prevMonth);
	}

	private void setTextView(int resId, String str)
	{
		// Does nothing if the header is not yet inflated or the view id is not in it.
		if (mHeaderView != null)
		{
			TextView tv = (TextView) mHeaderView.findViewById(resId);
			if (tv != null)
				tv.setText(str);
		}
	}
	
	private String getOnlyMonth(int mn){
		String strDate;
		Calendar mCalendar = Calendar.getInstance();
		
		// Calendar rolls the year when needed: run in month 02, an offset of 2 gives "12".
		mCalendar.add(Calendar.MONTH, -mn);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM");
		strDate = mSimpleDateFormat.format(mCalendar.getTime());
		
		return strDate;
	}
	
	private String getMonth(int mn){
		String strDate;
		Calendar mCalendar = Calendar.getInstance();
		
		// Same month arithmetic as getOnlyMonth, with the year added, so from month 02 of a year
		// an offset of 2 gives the prior year with month 12.
		mCalendar.add(Calendar.MONTH, -mn);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMM");
		strDate = mSimpleDateFormat.format(mCalendar.getTime());
		
		return strDate;
	}
	
	private String changeFormatDate(String strDate){
		String strYear, strMonth, strDay;
		// Expects at least eight characters in yyyyMMdd order. A shorter string throws
		// StringIndexOutOfBoundsException. An eight-digit date becomes yyyy.MM.dd.
		strYear = strDate.substring(0, 4);
		strMonth = strDate.substring(4, 6);
		strDay = strDate.substring(6, 8);
		return strYear+"."+strMonth+"."+strDay;
	}
	
	private String getRecentStartDay(){
		String strDate ="";
		
		Calendar mCalendar = Calendar.getInstance();

		// Goes back 31 calendar days from now, across month and year ends as needed.
		mCalendar.add(Calendar.DATE, -31);
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		strDate = mSimpleDateFormat.format(mCalendar.getTime());
		
		return strDate;
	}
	
	private String getRecentEndDay(){
		String strDate ="";
		
		Calendar mCalendar = Calendar.getInstance();
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		// Today's date in yyyyMMdd form, used as the end of the list period and of the header's
		// date range.
		strDate = mSimpleDateFormat.format(mCalendar.getTime());
		return strDate;
	}
}
