/*
 * Shows the charge history screen: a header with charge totals for the current and two previous
 * months, and a paged list of charges from the last 31 days. After the view is built,
 * onActivityCreated shows the progress dialog and calls reqData, which runs the TRDR0004 header
 * request; its success callback starts the TRDR0005 list request, whose rows setListData appends
 * to the adapter. Scrolling to the bottom requests the next page, using the pageCnt/reqPageCnt
 * pair so that a page is asked for once and paging stops after an empty page. Each request is
 * bracketed by onTabClickOn before it and onTabClickOff when it succeeds or fails, and a failure
 * opens one cancel/retry dialog whose handlers either roll back the page counters or restart from
 * the header.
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
import com.fenlera.kscc.sslio.constants.APIConstants.EAPI_CONST;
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

public class HistoryChargeFragment extends TmoneyFragment implements OnClickListener, AbsListView.OnScrollListener {

	private final String TAG = HistoryChargeFragment.class.getSimpleName();
    
    /**
     * Rows per page, sent as the count argument of every list request.
     */
    private static final int DEFAULT_CNT = 20;
    public final static int LOAD = 1;
    private static final String GUBUN_ALL = "00";    
    private static final String GUBUN_CHARGEL = "04";    // DB 충전
    
    private Button btnRealtime;				// 실시간 이용내역 버튼
	private Button btnTrans;				// 대중교통 이용내역 버튼
	private Button btnMonth;					// 월별/기간별 이용내역 버튼
	private Button btnCharge;				// DB 충전 탭 버튼 (기본:DB충전, 정산후 수납충전)
	/**
	 * Id of the tab button this screen belongs to; the tab listener ignores clicks on it and
	 * updates it only when a switch succeeds.
	 */
	private int curResId = -1;
	
	private ListView mListView;
	private LinearLayout lyEmpty;
	
	private View mHeaderView;
	private HistoryMonthAdapter mHistoryMonthAdapter;	    
	/**
	 * Page number the next list request will send. It starts at 1 for the first load and is
	 * lowered again when a page comes back empty or is cancelled.
	 */
	private int pageCnt = 1;
	/**
	 * Last page whose scroll-triggered load has been started. While it equals pageCnt, scrolling
	 * requests nothing more.
	 */
	private int reqPageCnt = 0;	
	
	private OnTabClickListener mOnTabClickListener;
	
	private TmoneyProgressDialog pd;
    Resources res;
    
    View mView = null;
    
    private HistoryMainActivity mHistoryMainActivity = null;
    private Context mContext = null;
    private TmoneyData tmoneyData = null;
    private TmoneyDialog tmoneyDialog = null;
    
	/**
	 * The empty argument Bundle is needed because getList writes the gubun value into
	 * getArguments().
	 */
	public static HistoryChargeFragment newInstance() {
    	HistoryChargeFragment fragment = new HistoryChargeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		mView = inflater.inflate(R.layout.history_month_fragment, container, false);
		// The host must be a HistoryMainActivity, or this cast throws; it is used for tab titles,
		// content switching and dialogs.
		mHistoryMainActivity = (HistoryMainActivity)getActivity();		
		mContext = mHistoryMainActivity.getApplicationContext();
		res = getActivity().getResources();	
		tmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
		
		btnRealtime = (Button) mView.findViewById(R.id.btn_realtime);
		btnRealtime.setOnClickListener(mainTabClickListener);
		btnTrans = (Button) mView.findViewById(R.id.btn_trans);
		btnTrans.setOnClickListener(mainTabClickListener);
		btnMonth = (Button) mView.findViewById(R.id.btn_month);
		btnMonth.setOnClickListener(mainTabClickListener);
		btnCharge = (Button) mView.findViewById(R.id.btn_charge);
		btnCharge.setOnClickListener(mainTabClickListener);
		
		// On the postpaid partner platform the charge tab is relabelled with the receipt title,
		// and the tab listener opens the receipt screen instead.
		if(tmoneyData.isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)){
			btnCharge.setText(mRes.getString(R.string.history_main_tab_receipt));
		}
		
		mHistoryMainActivity.setTabTitle(btnCharge);
		// Marks the charge tab as current, so the tab listener ignores clicks on the tab already
		// shown.
		curResId = btnCharge.getId();		
        
		mListView = (ListView)mView.findViewById(R.id.lv_month_history);
		mHistoryMonthAdapter = new HistoryMonthAdapter(mContext, R.layout.history_month_listview_item, new ArrayList<ResultTRDR0005RowDTO> ());
		
		// ListView Header
		mHeaderView = inflater.inflate(R.layout.history_month_listview_header, null, false);		
		mHeaderView.findViewById(R.id.ly_month1).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ly_month2).setOnClickListener(this);
		mHeaderView.findViewById(R.id.ly_month3).setOnClickListener(this);
		
		// Each tag is a month offset back from the current month, matching the header titles:
		// ly_month1 is two months ago and ly_month3 is the current month. onClick parses the tag
		// and passes it to the calendar screen.
		mHeaderView.findViewById(R.id.ly_month1).setTag(2);
		mHeaderView.findViewById(R.id.ly_month2).setTag(1);
		mHeaderView.findViewById(R.id.ly_month3).setTag(0);
		
		// The header takes list position 0, so adapter row i sits at list position i + 1. The
		// scroll check depends on this.
		mListView.addHeaderView(mHeaderView);
		mListView.setAdapter(mHistoryMonthAdapter);
		mListView.setOnScrollListener(this);
		
		lyEmpty = (LinearLayout)mView.findViewById(R.id.ly_empty);			 
        mView.findViewById(R.id.btn_empty).setOnClickListener(this);
		pd = new TmoneyProgressDialog(mContext, mRes.getString(R.string.indicator_querying));
		
		// font setting
		AppManager.getInstance(mContext).setFont((ViewGroup)mView);
		AppManager.getInstance(mContext).setFont((ViewGroup)mHeaderView);
		
		return mView;
	}
	
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// The host must implement OnTabClickListener. Otherwise a ClassCastException with a
		// clearer message is thrown while the fragment attaches.
		Activity activity = (Activity)context;
		
		try {
			mOnTabClickListener = (OnTabClickListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implemenet HistoryMonthFragment.OnTabClickListener");
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts the first load with onTabClickOn. setListData or an error callback later calls
		// onTabClickOff.
		mOnTabClickListener.onTabClickOn();
		
		pd.setCancelable(false);			
		pd.show();
		
		reqData();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setHasOptionsMenu(true);
	}	
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (view.getId()) {
		case R.id.lv_month_history:
			// Checks for a next page only when scrolling stops, not on every onScroll call.
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				int count = mListView.getChildCount();
				// load the next page once the last row is fully visible
				if(mListView.getChildAt(count -1).getBottom() <= mListView.getHeight() && mListView.getLastVisiblePosition() >= mHistoryMonthAdapter.getCount()){
					// Trace: after page 1 loads, pageCnt=1 and reqPageCnt=0, so a scroll sets
					// reqPageCnt=1 and pageCnt=2 and requests page 2. If page 2 comes back empty,
					// setListData lowers pageCnt to 1, the two values are equal, and later scrolls
					// do nothing.
					if(reqPageCnt != pageCnt){
						reqPageCnt = pageCnt;
						++pageCnt;					
						
						if(mOnTabClickListener != null){
							mOnTabClickListener.onTabClickOn();
						}
						
				        pd.setCancelable(false);			
				        pd.show();
						
						getList();
					}
				}
			}			
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// The request callbacks check this listener for null, so clearing it stops them from
		// reaching the detached activity.
		if	(mOnTabClickListener != null)
			mOnTabClickListener = null;
		
		if(tmoneyDialog != null)
    	{
    		tmoneyDialog.dismiss();
    		tmoneyDialog = null;
    	}
		
		if(pd != null)
			pd.dismiss();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_month1:
		case R.id.ly_month2:
		case R.id.ly_month3:
			// Opens the calendar view for the tapped month, using the offset stored as the view's
			// tag.
			mHistoryMainActivity.switchContent(HistoryMonthTCalendarFragment.newInstance(Utils.getParseInt(v.getTag().toString()), HistoryMonthTCalendarFragment.LOAD));
			break;
					
		case R.id.btn_empty:
			// Resets paging to page 1 and reloads from the header request.
			pageCnt = 1;
			reqPageCnt = 0;
			if(mOnTabClickListener != null){
				mOnTabClickListener.onTabClickOn();
			}
			
            pd.setCancelable(false);			
            pd.show();
			reqData();
			break;		
		}
	}
	
	@Override
	public void onPause() {
		// The progress dialog is dismissed here so it does not stay on screen after the fragment
		// stops being active.
		pd.dismiss();
		
		super.onPause();
	}
	
	/*===================================================================================================
	 * Callback
	 ===================================================================================================*/
	private OnClickListener mainTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// Clicking the tab already shown does nothing.
			if(curResId == v.getId()) return;
			
			boolean resValue = false;
			
			if (v.getId() == R.id.btn_realtime) {					
				resValue = mHistoryMainActivity.switchContent(HistoryRealTimeFragment.newInstance());
				
			} else if (v.getId() == R.id.btn_trans) {					
				resValue = mHistoryMainActivity.switchContent(HistoryTransFragment.newInstance());
				
			} else if (v.getId() == R.id.btn_month) {					
				resValue = mHistoryMainActivity.switchContent(HistoryMonthFragment.newInstance());
				
			}  else if (v.getId() == R.id.btn_charge) {				
				// Uses the same platform check as the tab label, so the postpaid partner platform
				// opens the receipt screen (argument 1) instead of a new charge screen.
				if(tmoneyData.isPostPaidPlatform(EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)){
					resValue = mHistoryMainActivity.switchContent(HistoryReceiptFragment.newInstance(1));
				}else {
					// 기본
					resValue = mHistoryMainActivity.switchContent(HistoryChargeFragment.newInstance());
				}
			}
			
			// If switchContent reports failure, curResId keeps the old tab and a later click can
			// try again.
			if(resValue){
				curResId = v.getId();
			}
		}
	};	
	
	/*===================================================================================================
	 * Method
	 ===================================================================================================*/
	private void reqData(){
		// Every full load begins with the header, because only the header's success callback
		// starts the list request.
		getHeader();
	}
	
	private OnClickListener retryClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
				     
	        if(tmoneyDialog != null)
	    	{
	    		tmoneyDialog.dismiss();
	    		tmoneyDialog = null;
	    	}
	        
	        if(mOnTabClickListener != null){
				mOnTabClickListener.onTabClickOn();
			}
	        
	        pd.setCancelable(false);			
            pd.show();
			
			reqData();
		}
	};	
	
	private OnClickListener cancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// With no rows yet, cancelling shows the empty layout and its retry button. Otherwise,
			// trace: a failed page 2 request leaves pageCnt=2 and reqPageCnt=1; lowering them to 1
			// and 0 lets the next scroll set them back to 1 and 2 and request page 2 again.
			if(mHistoryMonthAdapter.getCount() == 0)
				lyEmpty.setVisibility(View.VISIBLE);
			else {
				// Rolls back the counters so the next scroll asks for the same page again.
				pageCnt--;
				reqPageCnt--;
			}
			
			if(tmoneyDialog != null)
	    	{
	    		tmoneyDialog.dismiss();
	    		tmoneyDialog = null;
	    	}
		}
	};
	
	private void getHeader(){
		
		// Header Title Set
		setTextView(R.id.tv_month1, getOnlyMonth(2) + mRes.getString(R.string.month));		// MM 월	
		setTextView(R.id.tv_month2, getOnlyMonth(1) + mRes.getString(R.string.month));		// MM 월
		setTextView(R.id.tv_month3, getOnlyMonth(0) + mRes.getString(R.string.month));		// MM 월		
		
		// The header request covers three months as yyyyMM values, from two months ago through the
		// current month.
		String startYM = getMonth(2);
		String endYM = getMonth(0);
		
		TRDR0004Instance api = new TRDR0004Instance(mContext, new APIInstance.OnConnectionListener() {
			
			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {				
				TRDR0004ResponseDTO response = (TRDR0004ResponseDTO)responseDTO;
								
				// Header Data Set
				if(response.getResponse().getRspDta().size() > 2){
					setTextView(R.id.tv_amount1, MoneyHelper.getKor(getAmt(response.getResponse().getRspDta(), getMonth(2)))+mRes.getString(R.string.won));
					setTextView(R.id.tv_amount2, MoneyHelper.getKor(getAmt(response.getResponse().getRspDta(), getMonth(1)))+mRes.getString(R.string.won));
					setTextView(R.id.tv_amount3, MoneyHelper.getKor(getAmt(response.getResponse().getRspDta(), getMonth(0)))+mRes.getString(R.string.won));				
				}
				
				((TextView)mHeaderView.findViewById(R.id.tv_date)).setText(changeFormatDate(getRecentStartDay())+mRes.getString(R.string.history_month_date_period_symbol)+changeFormatDate(getRecentEndDay()));
				
				// The list request is started only after the header succeeds. A header error
				// therefore also stops the list from loading.
				getList();
			}
			
			// Returns the charge amount of the first row whose month equals yyyymm, or an empty
			// string when no row matches.
			private String getAmt(ArrayList<ResultTRDR0004RowDTO> list, String yyyymm) {
				for (int i = 0; i < list.size(); i++) {
					if (TextUtils.equals(list.get(i).getMon(), yyyymm)) {
						return list.get(i).getChgAmt();
					}
				}
				return "";
			}
			
			@Override
			public void onConnectionError(EAPI_CONST eApi, String error_code, String error_msg) {
		    	try {
		        	// A dialog is created only when none is open, so repeated errors do not stack
		        	// dialogs. The server message is shown when it is not empty.
		        	if (tmoneyDialog == null) {
		        		tmoneyDialog = new TmoneyDialog(mHistoryMainActivity, TextUtils.isEmpty(error_msg) ? mRes.getString(R.string.msg_err_network_server_failure_callcenter) : error_msg,
		        				cancelClickListener, retryClickListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_retry));
		        		tmoneyDialog.setCanceledOnTouchOutside(false);
		        		tmoneyDialog.show();
					}
		        	pd.dismiss();
		        	
					if(mOnTabClickListener != null){
						mOnTabClickListener.onTabClickOff();
					}
					
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}
		});
		// The first argument "1" is passed as given. The month range is the one computed above.
		api.execute("1", startYM, endYM);		
	}
	
	private void getList(){
		// The charge code is also stored in the fragment arguments under "gubun", and is sent as
		// the first request argument below.
		getArguments().putString("gubun", GUBUN_CHARGEL); // [00:전체, 04:충전] 구분값
		// The list window is the last 31 days up to today, as yyyyMMdd, and it is independent of
		// the three header months.
		String startDay = getRecentStartDay();
		String endDay = getRecentEndDay();		
			        
		String cnt = Integer.toString(DEFAULT_CNT);
		String pg = Integer.toString(pageCnt);
				
		TRDR0005Instance api = new TRDR0005Instance(mContext, new APIInstance.OnConnectionListener() {
			
			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
				
				TRDR0005ResponseDTO response = (TRDR0005ResponseDTO)responseDTO;
				
				setListData(response.getResponse().getRspDta());
			}
			
			@Override
			public void onConnectionError(EAPI_CONST eApi, String error_code, String error_msg) {
		    	try {
		        	if (tmoneyDialog == null) {
		        		tmoneyDialog = new TmoneyDialog(mHistoryMainActivity, mRes.getString(R.string.msg_err_network_server_failure_callcenter),
		        				cancelClickListener, retryClickListener, mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_retry));
		        		tmoneyDialog.setCanceledOnTouchOutside(false);
		        		tmoneyDialog.show();
					}
		        	pd.dismiss();
		        	
					if(mOnTabClickListener != null){
						mOnTabClickListener.onTabClickOff();
					}
					
				} catch (Exception e) {
					LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
				}
			}
		});		
        // pageCnt is read when getList runs, so the scroll handler must increment it before
        // calling this method.
        api.execute(GUBUN_CHARGEL, startDay, endDay, cnt, pg );
	}
	
	private void setListData(ArrayList<ResultTRDR0005RowDTO> list){
		// Rows are appended, so each page adds to the pages already loaded. A null or empty page
		// lowers pageCnt to undo the scroll handler's increment.
		if(list != null && list.size() > 0){
			for(ResultTRDR0005RowDTO data : list){
				mHistoryMonthAdapter.add(data);
			}
		}else{
			pageCnt--;
		}

		// The adapter is told when it holds exactly one row.
		if (mHistoryMonthAdapter.getCount() == 1) {
			mHistoryMonthAdapter.setCheckSingleList(true);			
		} else {
			mHistoryMonthAdapter.setCheckSingleList(false);
		}
		
		mHistoryMonthAdapter.notifyDataSetChanged();
		
		// listview자리 바꾸기
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListView.getLayoutParams();
		
		// With rows present the list fills its parent and the empty layout is hidden. With none,
		// the list shrinks to the header and the empty layout shows below it.
		if(mHistoryMonthAdapter.getCount() != 0){
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			lyEmpty.setVisibility(View.GONE);
		}else{
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			lyEmpty.setVisibility(View.VISIBLE);
		}		
		mListView.setLayoutParams(params);
		// This ends the loading state that onActivityCreated, the scroll handler or a retry
		// started.
		pd.dismiss();
		
		if(mOnTabClickListener != null){
			mOnTabClickListener.onTabClickOff(); 
		}
	}
	
	/**
	 * Returns the month that lies the given number of months before the current one, as yyyyMM.
	 * Calendar rolls the year back as needed, so offset 2 taken in January gives November of the
	 * previous year.
	 */
	private String getMonth(int month){
		Calendar currentCal = Calendar.getInstance();
		
		currentCal.add(Calendar.MONTH, -month);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		
		String currentMonth = sdf.format(currentCal.getTime());
		
		return	currentMonth;
	}
	
	/**
	 * Gives the same month as getMonth for the same offset, as a two-digit MM value for the header
	 * titles.
	 */
	private String getOnlyMonth(int month){
		Calendar currentCal = Calendar.getInstance();
		
		currentCal.add(Calendar.MONTH, -month);
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		
		String currentMonth = sdf.format(currentCal.getTime());
		
		return	currentMonth;
	}
	
	/**
	 * Returns today minus 31 days as yyyyMMdd, so the window can span parts of two or three
	 * calendar months.
	 */
	private String getRecentStartDay() {
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    	
    	Calendar c = Calendar.getInstance();
    	
    	c.add(Calendar.DAY_OF_MONTH, -31);
    	    	
    	return df.format(c.getTime());
    }
    
    private String getRecentEndDay() {
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    	return df.format(Calendar.getInstance().getTime());
    }
    
    /**
     * Turns a yyyyMMdd string into yyyy.MM.dd. Any input shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    private String changeFormatDate(String str){		
		return str.substring(0,4) + "." + str.substring(4,6) + "." + str.substring(6,8);
	}
	
	/**
	 * Looks the id up under the fragment's root view and skips the update when the view or the id
	 * is not found.
	 */
	private void setTextView(int res_id, String text) {
		if(mView != null){
			TextView tv = (TextView) mView.findViewById(res_id);
			if (tv != null) {
				tv.setText(text);
			}
		}
	}
}
