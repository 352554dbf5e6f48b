/*
 * Drives the gift receive box, which has three collapsible lists: T-money gifts, affiliate gifts
 * and point gifts. Opening a list collapses the others, resets paging to page 1 and loads that
 * list, and scrolling to the bottom appends later pages. Row buttons open a confirmation dialog
 * whose OK button starts a receive or refuse request through a network instance, the Tmoney
 * object, or PointInterface. Results come back through listener callbacks or the Handler, which
 * show a toast or an error dialog and reload the list. mCurrentTab decides which list and which
 * code path the shared callbacks use, and mPageCount, mTotalCount and nListClickPosition are
 * shared by all three lists.
 */
package com.fenlera.svc.gift.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obsavan.tmoney.service.listener.OnTmoneyLoadListener;
import com.soldarix.utils.helper.DeviceActivityHelper;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.KeyboardHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.config.ServerConfig;
import com.fenlera.content.instance.MKTPInterface;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.PointInterface.OnPointInterfaceListener;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.GiftResponseListData;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants.EAPI_CONST;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.GIFT0011GiftRowDTO;
import com.fenlera.kscc.sslio.dto.response.GIFT0011ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance.OnConnectionListener;
import com.fenlera.kscc.sslio.instance.DPCG0018Instance;
import com.fenlera.kscc.sslio.instance.GIFT0003Instance;
import com.fenlera.kscc.sslio.instance.GIFT0009Instance;
import com.fenlera.kscc.sslio.instance.GIFT0011Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TempData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.gift.adapter.GiftPointReceiveListAdapter;
import com.fenlera.svc.gift.adapter.GiftTmoneyAfltReceiveListAdapter;
import com.fenlera.svc.gift.adapter.GiftTmoneyReceiveListAdapter;
import com.fenlera.tmoney.Tmoney;
import com.fenlera.view.Utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Besides handling header and row clicks, the fragment is the callback target for PointInterface,
 * Tmoney, SimpleSetupInfoInterface and list scrolling, so each of those results lands in a method
 * below.
 */
public class GiftBoxReceiveFragment extends TmoneyFragment implements OnClickListener, OnItemClickListener, OnTmoneyLoadListener, OnPointInterfaceListener, OnScrollListener,OnSimpleSetupInfoInterfaceListener {

	
	private String TAG = getClass().getName();

	/**
	 * Amount of the gift being received, set just before each receive request so that
	 * showSuccessDialog and the point result toast can show it after the asynchronous reply.
	 */
	int mReceivedAmount;
	// T-money, affiliate or point gift tab
	private  int mCurrentTab = GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY;
	
	/**
	 * Used for receiving on non-post-paid platforms; its result arrives in onTmoneyLoadSuccess or
	 * onTmoneyLoadFail.
	 */
	private Tmoney mTmoney;
	
	/**
	 * Page number, starting at 1, of the open list. It is reset to 1 whenever a list opens or
	 * reloads, raised by onScrollStateChanged, and lowered again when a page request fails.
	 */
	private int mPageCount = 1;
	/**
	 * Page size sent with every list request and used in every paging calculation.
	 */
	private int mCountPerPage = 10;
	
	/**
	 * Total row count reported for the list loaded last; one value serves all three lists, and the
	 * paging checks compare it with the open adapter's count.
	 */
	private int mTotalCount = 0;
	/**
	 * Position of the row whose message view is expanded, or -1 when none is; the row click
	 * listeners compare against it to toggle.
	 */
	private int nListClickPosition = -1;
	private TmoneyData mTmoneyData;
	private SimpleSetupData mSimpleSetupData;
	/**
	 * Trimmed gift kind of the T-money gift being received. It is set in requestReceiveTmoney and
	 * read by the Tmoney load callbacks on the T-money tab.
	 */
	private String mGiftGubun = null;

	private LinearLayout llTmoney;
	private Button btnTMoney;
	private ListView lvTeBoxReceiveTmoney;
	private ImageView ivTmoneyUpDown;

	private LinearLayout llTmoneyAflt;
	private Button btnTMoneyAflt;
	private ListView lvTeBoxReceiveTmoneyAflt;
	private ImageView ivTmoneyUpDownAflt;
	
	private LinearLayout llTmoneyPoint;     // 포인터
	private Button btnPointer;
	private ListView lvTeBoxReceivePoint;
	private ImageView ivPointUpDown;
	private Context mContext = null;
	
	/**
	 * A single progress dialog is shown when a request starts and dismissed by whichever callback
	 * ends it.
	 */
	private TmoneyProgressDialog mTmoneyProgress;
	/**
	 * Each dialog method replaces this reference, so every button listener dismisses whatever
	 * dialog is current.
	 */
	private TmoneyDialog mTmoneyDialog;

	
	
	
	
	GiftMainActivity mainActivity;
	

	/**
	 * Set while a receive or refuse confirmation is open, so a second tap cannot stack another
	 * one; only the confirmation buttons clear it.
	 */
	boolean isShowRecievePopup = false;
	
	View mView;
	
	
	GiftTmoneyReceiveListAdapter mGiftTmoneyReceiveListAdapter;
	
	GiftTmoneyAfltReceiveListAdapter mGiftTmoneyAfltReceiveListAdapter;
	
	
	GiftPointReceiveListAdapter mGiftPointReceiveListAdapter;


	/**
	 * Applies the app font to the activity's content view once the activity's views exist.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppManager.getInstance(getActivity()).setFont((ViewGroup)getActivity().findViewById (android.R.id.content));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)   
	{
		LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and kept in mView, which is returned as the fragment's view.
		mView = mInflater.inflate(R.layout.gift_box_receive_fragment, null);
		
		mContext = getActivity().getApplicationContext();
		// The cast ties this fragment to GiftMainActivity; any other host activity throws
		// ClassCastException here.
		mainActivity = (GiftMainActivity) getActivity();
		
		mTmoneyProgress = new TmoneyProgressDialog (getActivity(), mRes.getString(R.string.indicator_loading));
		// Not cancelable, so the back key cannot close the progress while a request is running.
		mTmoneyProgress.setCancelable(false);
		mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
		mTmoney = new Tmoney(getActivity().getApplicationContext());
		
		mSimpleSetupData  =  SimpleSetupData.getInstance(getActivity().getApplicationContext());
		
		// Each list gets an adapter whose row buttons report to a dedicated click listener below,
		// while the ListView itself reports item clicks and scroll state to this fragment.
		mGiftTmoneyReceiveListAdapter = new GiftTmoneyReceiveListAdapter(getActivity().getApplicationContext());
		mGiftTmoneyReceiveListAdapter.setOnClickListener(onTmoneyClickListView);		
		mGiftTmoneyReceiveListAdapter.setActivity(getActivity());
		
		llTmoney = (LinearLayout)mView.findViewById(R.id.llTMoney);
		btnTMoney = (Button) mView.findViewById(R.id.btnTMoney);
		btnTMoney.setOnClickListener(this);
		lvTeBoxReceiveTmoney = (ListView) mView.findViewById(R.id.lvTeBoxReceiveTmoney);
		lvTeBoxReceiveTmoney.setOnItemClickListener(this);
		lvTeBoxReceiveTmoney.setOnScrollListener(this);
		lvTeBoxReceiveTmoney.setAdapter(mGiftTmoneyReceiveListAdapter);
		ivTmoneyUpDown = (ImageView) mView.findViewById(R.id.ivTmoneyUpDown);
		
		mGiftTmoneyAfltReceiveListAdapter = new GiftTmoneyAfltReceiveListAdapter(getActivity().getApplicationContext());
		mGiftTmoneyAfltReceiveListAdapter.setOnClickListener(onTmoneyAfltClickListView);
		mGiftTmoneyAfltReceiveListAdapter.setActivity(getActivity());
		llTmoneyAflt = (LinearLayout)mView.findViewById(R.id.llTMoneyAflt);
		btnTMoneyAflt = (Button) mView.findViewById(R.id.btnTMoneyAflt);
		btnTMoneyAflt.setOnClickListener(this);
		lvTeBoxReceiveTmoneyAflt = (ListView) mView.findViewById(R.id.lvTeBoxReceiveTmoneyAflt);
		lvTeBoxReceiveTmoneyAflt.setOnItemClickListener(this);
		lvTeBoxReceiveTmoneyAflt.setOnScrollListener(this);
		lvTeBoxReceiveTmoneyAflt.setAdapter(mGiftTmoneyAfltReceiveListAdapter);
		ivTmoneyUpDownAflt = (ImageView) mView.findViewById(R.id.ivTmoneyUpDownAflt);		
		
		mGiftPointReceiveListAdapter = new GiftPointReceiveListAdapter(getActivity().getApplicationContext());
		mGiftPointReceiveListAdapter.setOnClickListener(onPointClickListView);
		llTmoneyPoint = (LinearLayout)mView.findViewById(R.id.llTmoneyPoint);
		btnPointer = (Button) mView.findViewById(R.id.btnTmoneyPoint);
		btnPointer.setOnClickListener(this);
		lvTeBoxReceivePoint = (ListView) mView.findViewById(R.id.lvTeBoxReceivePoint);
		lvTeBoxReceivePoint.setOnItemClickListener(this);
		lvTeBoxReceivePoint.setOnScrollListener(this);
		lvTeBoxReceivePoint.setAdapter(mGiftPointReceiveListAdapter);
		ivPointUpDown = (ImageView) mView.findViewById(R.id.ivTmoneyPointUpDown);


		// Page 1 makes the first request clear the adapter instead of appending.
		mPageCount = 1;
		// Opens the list named by the "GiftReceiveType" extra (default T-money) and loads its
		// first page.
		setListViewOpen(getActivity().getIntent().getIntExtra("GiftReceiveType",  GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY), true);


		return mView;
	}

	@Override
	public void onClick(View v) {

		// When isClickOneTime returns false, the click is dropped.
		if(!KeyboardHelper.isClickOneTime()){
			return;
		}

		if (v == btnTMoney) {
			// bState is true only when the list is hidden, so a second tap on an open header
			// collapses every list while still making this list the current tab.
			setListViewOpen(GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY, lvTeBoxReceiveTmoney.getVisibility() != View.VISIBLE ? true : false);
			setListTopDownClear();
		} else if (v == btnTMoneyAflt) {
			setListViewOpen(GiftMainActivity.GIFT_RECEIVE_TYPE_AFLTCD, lvTeBoxReceiveTmoneyAflt.getVisibility() != View.VISIBLE ? true : false);
			setListTopDownClear();
		} else if (v == btnPointer) {
			// The point list needs a member manage number; without one, a toast is shown and no
			// list opens.
			if(!TextUtils.isEmpty(MemberData.getInstance(getActivity()).getManageNumber())) {
				setListViewOpen(GiftMainActivity.GIFT_RECEIVE_TYPE_TMILEAGE, lvTeBoxReceivePoint.getVisibility() != View.VISIBLE ? true : false);
			}else{
				TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_51_02));
			}
			setListTopDownClear();
		}
	}
	
	/**
	 * Row taps are handled by the adapter-level listeners below, so this stays empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	};

	/**
	 * Collapses any expanded message row in the T-money and point adapters and forgets the clicked
	 * position.
	 */
	private void setListTopDownClear() {
		nListClickPosition = -1;
		mGiftTmoneyReceiveListAdapter.setMessageView(nListClickPosition);
		mGiftPointReceiveListAdapter.setMessageView(nListClickPosition);
	}
	
	/**
	 * First collapses all three sections (weight 0, lists GONE, arrows down), then gives the
	 * chosen section weight 1 so it takes the free height. Only when bState is true does its list
	 * show, with an up arrow and a page 1 request. A type matching none of the three leaves
	 * everything collapsed, while mCurrentTab still takes that value.
	 */
	private void setListViewOpen(int nType, boolean bState) {
		mCurrentTab = nType;
		LinearLayout.LayoutParams params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0f);
		llTmoney.setLayoutParams(params);
		llTmoneyAflt.setLayoutParams(params);
		llTmoneyPoint.setLayoutParams(params);

		lvTeBoxReceiveTmoney.setVisibility(View.GONE);
		lvTeBoxReceiveTmoneyAflt.setVisibility(View.GONE);
		lvTeBoxReceivePoint.setVisibility(View.GONE);

		ivTmoneyUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
		lvTeBoxReceiveTmoney.setVisibility(View.GONE);
		ivTmoneyUpDownAflt.setImageResource(R.drawable.btn_list_arrow_down_02);
		lvTeBoxReceiveTmoneyAflt.setVisibility(View.GONE);
		ivPointUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
		lvTeBoxReceivePoint.setVisibility(View.GONE);

		if (mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMILEAGE) {
			params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
			llTmoneyPoint.setLayoutParams(params);
			if(bState) {
				ivPointUpDown.setImageResource(R.drawable.btn_list_arrow_up_02);
				lvTeBoxReceivePoint.setVisibility(View.VISIBLE);
				mPageCount = 1;
				requestGiftPointList();
			}
			ivTmoneyUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
		} else if (mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_AFLTCD) {
			params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
			llTmoneyAflt.setLayoutParams(params);
			if(bState) {
				ivTmoneyUpDownAflt.setImageResource(R.drawable.btn_list_arrow_up_02);
				lvTeBoxReceiveTmoneyAflt.setVisibility(View.VISIBLE);
				mPageCount = 1;
				requestGiftTmoneyAfltList();
			}
			ivTmoneyUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
			
		} else if (mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY){
			params =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1f);
			llTmoney.setLayoutParams(params);
			if(bState) {
				ivTmoneyUpDown.setImageResource(R.drawable.btn_list_arrow_up_02);
				lvTeBoxReceiveTmoney.setVisibility(View.VISIBLE);
				mPageCount = 1;
				requestGiftTmoneyList();
			}
			ivPointUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
		}
	}

	public View.OnClickListener onTmoneyClickListView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(!KeyboardHelper.isClickOneTime()){
				return;
			}

			// The casts require the adapter to tag each clickable row view with its Integer
			// position; the view id tells which part of the row was tapped.
			Integer pos = (Integer) v.getTag();
			Integer id = (Integer) v.getId();
			
			if(id == R.id.llGiftTmoneyReceiveListContents){
				
				// Tapping the expanded row again collapses it, and tapping another row moves the
				// expansion there.
				if ( nListClickPosition == pos ) {
					mGiftTmoneyReceiveListAdapter.setMessageView(-1);
					nListClickPosition = -1;
				}else {
					mGiftTmoneyReceiveListAdapter.setMessageView(pos);
					nListClickPosition = pos;
				}
				mGiftTmoneyReceiveListAdapter.notifyDataSetChanged();	
			
			}else if(id == R.id.btnGiftTmoneyReceiveListAccept){
				// Outside the test server, accepting needs a mobile data connection; otherwise a
				// dialog offers to open the wireless settings.
				if(!ServerConfig.isTestServer() && !DeviceInfoHelper.is3G(getActivity())) {
					showCheckNetworkFailDialog(mRes.getString(R.string.msg_need_mobile_network));
					return;
				}
				
				// Ignores a position past the end of the current list; with 5 rows, pos 4 passes
				// and pos 5 is dropped.
				if((mGiftTmoneyReceiveListAdapter.getCount()-1) >= pos){
					GIFT0011GiftRowDTO getItem = mGiftTmoneyReceiveListAdapter.getItem(pos);
					showReceiveTmoneyDialog(getItem);
				}
			}else if(id == R.id.btnGiftTmoneyReceiveListRefuse){
				
				if((mGiftTmoneyReceiveListAdapter.getCount()-1) >= pos){
					GIFT0011GiftRowDTO getItem = mGiftTmoneyReceiveListAdapter.getItem(pos);
					showRefuseTmoneyDialog(getItem);
				}
			}
		}
	};
	
	public View.OnClickListener onTmoneyAfltClickListView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if(!KeyboardHelper.isClickOneTime()){
				return;
			}

			// Same toggle and accept flow as the T-money rows, with affiliate items; this listener
			// handles no refuse button.
			Integer pos = (Integer) v.getTag();
			Integer id = (Integer) v.getId();
			
			if(id == R.id.llGiftTmoneyReceiveListContents){
				
				if ( nListClickPosition == pos ) {
					mGiftTmoneyAfltReceiveListAdapter.setMessageView(-1);
					nListClickPosition = -1;
				}else {
					mGiftTmoneyAfltReceiveListAdapter.setMessageView(pos);
					nListClickPosition = pos;
				}
				mGiftTmoneyAfltReceiveListAdapter.notifyDataSetChanged();	
			
			}else if(id == R.id.btnGiftTmoneyReceiveListAccept){
				if(!ServerConfig.isTestServer() && !DeviceInfoHelper.is3G(getActivity())) {
					showCheckNetworkFailDialog(mRes.getString(R.string.msg_need_mobile_network));
					return;
				}
				
				if((mGiftTmoneyAfltReceiveListAdapter.getCount()-1) >= pos){
					GiftResponseListData getItem = mGiftTmoneyAfltReceiveListAdapter.getItem(pos);
					showReceiveTmoneyDialog(getItem);
				}
			}
		}
	};
	
	public View.OnClickListener onPointClickListView = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// Unlike the other row listeners this one has no click check, and it calls
			// notifyDataSetChanged after any click, whatever the id.
			Integer pos = (Integer) v.getTag();
			Integer id = (Integer) v.getId();
			
			if(id == R.id.llGiftPointReceiveListContents){
				
				if(nListClickPosition == pos){
					mGiftPointReceiveListAdapter.setMessageView(-1);
					nListClickPosition = -1;
				}else{
					mGiftPointReceiveListAdapter.setMessageView(pos);
					nListClickPosition = pos;
				}
			}else if(id == R.id.btnGiftPointReceiveListCancel){
				// The btnGiftPointReceiveListCancel button opens the point receive confirmation
				// for that row.
				showReceivePointDialog(pos);	
			}
			mGiftPointReceiveListAdapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Each branch applies the same paging test to its own list, adapter and request method,
		// and reacts when the list settles and when a touch scroll starts.
		if(view.getId() == R.id.lvTeBoxReceiveTmoney)
		{
			if(scrollState==OnScrollListener.SCROLL_STATE_IDLE || scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			{
				// The next page is requested only when three things hold: the last page came back
				// full (count a multiple of mCountPerPage and equal to mPageCount full pages, so no
				// page is still pending), fewer than mTotalCount rows are
				// loaded, and the last visible child's bottom has reached the list's bottom. With
				// mTotalCount 23, 10 rows loads page 2, 20 rows loads page 3, and 23 rows stops
				// because 23 % 10 != 0.
				if(mGiftTmoneyReceiveListAdapter.getCount() % mCountPerPage == 0 && mGiftTmoneyReceiveListAdapter.getCount() < mTotalCount && mGiftTmoneyReceiveListAdapter.getCount() == mPageCount * mCountPerPage){
					if(lvTeBoxReceiveTmoney.getChildAt(lvTeBoxReceiveTmoney.getChildCount() - 1).getBottom() <= lvTeBoxReceiveTmoney.getBottom()) {
						// The page counter is raised before the request is sent; the T-money and
						// affiliate error paths lower it again so the same page can be retried.
						mPageCount++;
						if(mPageCount <= getTotalPage()) {
							requestGiftTmoneyList();
						}
					}
				}
			}
		}else if(view.getId() == R.id.lvTeBoxReceiveTmoneyAflt)
		{
			if(scrollState==OnScrollListener.SCROLL_STATE_IDLE || scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			{
				if(mGiftTmoneyAfltReceiveListAdapter.getCount() % mCountPerPage == 0 && mGiftTmoneyAfltReceiveListAdapter.getCount() < mTotalCount && mGiftTmoneyAfltReceiveListAdapter.getCount() == mPageCount * mCountPerPage){
					// Same test as the T-money branch, using the affiliate adapter and
					// requestGiftTmoneyAfltList.
					if(lvTeBoxReceiveTmoneyAflt.getChildAt(lvTeBoxReceiveTmoneyAflt.getChildCount() - 1).getBottom() <= lvTeBoxReceiveTmoneyAflt.getBottom()) {
						mPageCount++;
						if(mPageCount <= getTotalPage()) {
							requestGiftTmoneyAfltList();
						}
					}
				}
			}
		}else if(view.getId() == R.id.lvTeBoxReceivePoint)
		{
			if(scrollState==OnScrollListener.SCROLL_STATE_IDLE || scrollState==OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
			{
				if(mGiftPointReceiveListAdapter.getCount() % mCountPerPage == 0 && mGiftPointReceiveListAdapter.getCount() < mTotalCount && mGiftPointReceiveListAdapter.getCount() == mPageCount * mCountPerPage){
					// Same test again for the point list, which loads through
					// requestGiftPointList.
					if(lvTeBoxReceivePoint.getChildAt(lvTeBoxReceivePoint.getChildCount() - 1).getBottom() <= lvTeBoxReceivePoint.getBottom() ) {
						mPageCount++;
						if(mPageCount <= getTotalPage()) {
							requestGiftPointList();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Ceiling division of mTotalCount by mCountPerPage: 23 gives 2 full pages plus 1 partial, so
	 * 3; 20 gives 2; 0 gives 0.
	 */
	private int getTotalPage() {
		int nTotalPageCount = mTotalCount / mCountPerPage;
		if(mTotalCount % mCountPerPage != 0){ nTotalPageCount++; }
		return nTotalPageCount;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	private void requestReceivePoint(int pos) {
		// Reads the row, keeps its point amount as an int for the success toast, then asks
		// PointInterface to change that gift's status to "RCV". The reply reaches
		// onReceivedPointResult with command "P410000".
		PointResultData mPointResultData = 	mGiftPointReceiveListAdapter.getItem(pos);
		mReceivedAmount = MoneyHelper.getPointInt(mPointResultData.getGiftPoint());
		
		PointRequestData data = new PointRequestData();
		data.setPointGiftId(mPointResultData.getPointGiftId());
		data.setGiftStatus("RCV");
		new PointInterface(getActivity(), this).requestGiftChangeState(data);
		// The progress is shown after the request is issued; onReceivedPointResult or
		// onReceivedPointError dismisses it.
		if(mTmoneyProgress != null){mTmoneyProgress.show(); mTmoneyProgress.setText(mRes.getString(R.string.indicator_receiving));}
	}

	private void requestGiftPointList() {
		// setButtonClick(true) is set for the duration of the load; setPointList or
		// onReceivedPointError sets it back to false.
		mainActivity.setButtonClick(true);
		// Only page 1 clears the list, so later pages append. mTotalCount is not reset here;
		// onReceivedPointResult sets it.
		if(mPageCount <= 1) {
			mGiftPointReceiveListAdapter.clearList();
		}
		PointRequestData data = new PointRequestData();
		// Queries with division "tgt" for this member, sending page number and size as strings.
		data.setInqrDivision("tgt");
		data.setMemberManageNo(MemberData.getInstance(getActivity()).getManageNumber());
		data.setCurrentPage(String.valueOf(mPageCount));
		data.setPageSize(String.valueOf(mCountPerPage));
		
		new PointInterface(getActivity().getApplicationContext(), this).requestGiftList(data);
		if(mTmoneyProgress != null){mTmoneyProgress.show(); mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));}
	}

	private void requestGiftTmoneyList(){
		
		mainActivity.setButtonClick(true);
		// On page 1 the total and the rows are cleared, so the scroll test cannot pass until the
		// new totCnt arrives.
		if(mPageCount <= 1) {
			mTotalCount = 0;
			mGiftTmoneyReceiveListAdapter.clearList();
		}

		if(mTmoneyProgress != null){mTmoneyProgress.show(); mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));}
		
		GIFT0011Instance instance = new GIFT0011Instance(getActivity(), new OnConnectionListener() {
			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO resData) {
				if(mTmoneyProgress != null){mTmoneyProgress.dismiss();}
				GIFT0011ResponseDTO responseDTO = (GIFT0011ResponseDTO)resData;
				// totCnt drives the paging checks in onScrollStateChanged, and the returned rows
				// are appended or turned into the empty placeholder.
				mTotalCount = Utils.getParseInt(responseDTO.getResponse().getTotCnt());	
				setTmoneyList(responseDTO.getResponse().getGiftList());
			}

			@Override
			public void onConnectionError(EAPI_CONST strApi, String strCode, String strText) {
				
				if(mTmoneyProgress != null){mTmoneyProgress.dismiss();}
				// "GI73": no received gifts
				if(TextUtils.equals(strCode, "GI73")){
					setTmoneyList(null);
				}else{
					// If page 3 fails, mPageCount goes back to 2, so with 20 rows the count == 2 *
					// 10 test passes at the next scroll and page 3 is asked for again.
					if(mPageCount > 1){mPageCount--;}
					showErrorDialog(mContext.getString(R.string.msg_err_network_server_failure_callcenter));
				}
				// On success, setTmoneyList resets the button state; this resets it on every
				// error.
				mainActivity.setButtonClick(false);
			}
		});
		
		instance.execute(CodeConstants.GIFT_STATE.RECEIVE.getCode(), mPageCount, mCountPerPage, MemberData.getInstance(getActivity()).getManageNumber());
	}


	private void requestGiftTmoneyAfltList(){
		
		mainActivity.setButtonClick(true);
		// Same paging rules as requestGiftTmoneyList, but the affiliate history comes from an
		// RxJava stream: doOnSubscribe shows the progress, and doOnTerminate dismisses it on
		// success or error.
		if(mPageCount <= 1) {
			mTotalCount = 0;
			mGiftTmoneyAfltReceiveListAdapter.clearList();
		}

		if(mTmoneyProgress != null){mTmoneyProgress.show(); mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));}
		MKTPInterface.getInstance(getActivity().getApplicationContext())
				.readGiftHistoryForAflt(mPageCount, mCountPerPage)
				.doOnSubscribe(new Consumer<Disposable>() {
					@Override
					public void accept(Disposable disposable) throws Exception {
						if(mTmoneyProgress != null){mTmoneyProgress.show(); mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));}
					}
				})
				.doOnTerminate(new Action() {
					@Override
					public void run() throws Exception {
						if (mTmoneyProgress != null) {mTmoneyProgress.dismiss(); mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));}
					}
				})
				.subscribe(getGiftBaseInfo -> {
					if(mTmoneyProgress != null){mTmoneyProgress.dismiss();}
					// totCnt becomes the shared total, and the rows go to the affiliate adapter.
					mTotalCount = Utils.getParseInt(getGiftBaseInfo.getTotCnt());
					setTmoneyAfltList(getGiftBaseInfo.getGiftList());
				},error -> {
					if(mTmoneyProgress != null){
						mTmoneyProgress.dismiss();
					}
					// Steps the page back as in the T-money list, then shows the throwable's
					// message; showErrorDialog replaces an empty message with the generic server
					// failure text.
					if(mPageCount > 1){mPageCount--;}
					showErrorDialog(error.getMessage());
					mainActivity.setButtonClick(false);
				});
	}



	private void requestReceiveTmoney(GIFT0011GiftRowDTO giftItem) {
		// Amount and trimmed gift kind are saved before the request, because the asynchronous
		// callbacks read them to build the toast and to decide on the simple-setup follow-up.
		mReceivedAmount = giftItem.getPynAmt();
		mGiftGubun = giftItem.getGnrlSmpcDvsCd().trim();
	
		String strMrc = MemberData.getInstance(getActivity()).getManageNumber();

		// On the post-paid partner platform, GIFT0003 receives the gift and its success callback
		// lowers the stored receive count. Otherwise the Tmoney object receives it with code "09",
		// and onTmoneyLoadSuccess lowers the count.
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
			GIFT0003Instance instance = new GIFT0003Instance(getActivity(), new OnConnectionListener() {
				@Override
				public void onConnectionSuccess(String strApi,  ResponseDTO resData) {
					if(mTmoneyProgress != null){mTmoneyProgress.dismiss();}

					int giftCount = mTmoneyData.getGiftRecv();
					giftCount = giftCount - 1;
					mTmoneyData.setGiftRecv(giftCount);
					showSuccessDialog();
				}

				@Override
				public void onConnectionError(EAPI_CONST strApi, String strCode, String strText) {
					// showErrorDialog also dismisses the progress started below.
					showErrorDialog(strText);
				}
			});

			instance.execute(giftItem.getPynAmt(), strMrc, giftItem.getGiftTrdNo().trim());
		}else {
			mTmoney.receiveGift("09", giftItem.getPynAmt(), strMrc, giftItem.getGiftTrdNo().trim(), 0, this);
		}

		// The progress is shown after either request has started and is dismissed by the success
		// or error path.
		if(mTmoneyProgress != null){
			mTmoneyProgress.show(); 
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_receiving));
		}
	}

	private void requestReceiveTmoneyAflt(GiftResponseListData giftItem) {
		// The string amount is parsed with Integer.parseInt, so a non-numeric amount throws
		// NumberFormatException before any request is made.
		mReceivedAmount = Integer.parseInt(giftItem.getGiftAmt());
		
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
			DPCG0018Instance instance = new DPCG0018Instance(mContext, new OnConnectionListener() {
				@Override
				public void onConnectionSuccess(String strApi, ResponseDTO resData) {
					
					// Both DPCG0018 callbacks pass their outcome to the handler in a Bundle, with
					// "what" set to "0" on success or to the error code, so the dialog work runs
					// on the handler's thread.
					Message handlerMsg = Message.obtain();
					Bundle b = new Bundle();
					b.putString("what", "0");
					handlerMsg.obj = b;
					handler.sendMessage(handlerMsg);
				}

				@Override
				public void onConnectionError(EAPI_CONST strApi, String strCode, String strText) {
					
					Message handlerMsg = Message.obtain();
					Bundle b = new Bundle();
					String errorCode = strCode;
					b.putString("what", errorCode);
					b.putString("obj", strText);
					handlerMsg.obj = b;
					handler.sendMessage(handlerMsg);
				}
			});

			// The HAPPY affiliate code selects "C3", and any other affiliate selects "C4"; the
			// same choice is made on the non-post-paid branch.
			String strGubun = "";
			if(TextUtils.equals(giftItem.getAfltCd(), CodeConstants.GIFT_AFLT_CD.HAPPY.getCode())) {
				strGubun = "C3";
			}else{
				strGubun = "C4";
			}
			
			instance.execute(strGubun, giftItem.getGiftAmt(), giftItem.getTrdNo(), giftItem.getAfltTrdNo());
			
		}else {
			if(TextUtils.equals(giftItem.getAfltCd(), CodeConstants.GIFT_AFLT_CD.HAPPY.getCode())) {
				// The trade number and the affiliate trade number are joined with "|", so "T1" and
				// "A9" are sent as "T1|A9"; the result comes back through onTmoneyLoadSuccess or
				// onTmoneyLoadFail.
				mTmoney.receiveGift("C3", Integer.parseInt(giftItem.getGiftAmt()), giftItem.getTrdNo()+"|"+giftItem.getAfltTrdNo(), this);
			}else{
				mTmoney.receiveGift("C4", Integer.parseInt(giftItem.getGiftAmt()), giftItem.getTrdNo()+"|"+giftItem.getAfltTrdNo(), this);
			}
		}

		if(mTmoneyProgress != null){
			mTmoneyProgress.show(); 
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_receiving));
		}
	}
	
	/**
	 * Refuses a T-money gift through GIFT0009, sending the amount, svcUtam, the manage number, the
	 * trimmed trade number and the receive-cancel code. On success the stored receive count is
	 * lowered and the list reloads from page 1.
	 */
	private void requestRefuseTmoney(GIFT0011GiftRowDTO giftItem) {
		
		String strMrc = MemberData.getInstance(getActivity()).getManageNumber();
		GIFT0009Instance instance = new GIFT0009Instance(getActivity().getApplicationContext(), new OnConnectionListener() {
			@Override
			public void onConnectionSuccess(String strApi, ResponseDTO resData) {
				
				int giftCount = mTmoneyData.getGiftRecv();
				giftCount = giftCount - 1;
				mTmoneyData.setGiftRecv(giftCount);
				
				showRefuseSuccessDialog();
			}

			@Override
			public void onConnectionError(EAPI_CONST strApi, String strCode, String strText) {
				showErrorDialog(strText);
			}
		});

		instance.execute(giftItem.getPynAmt(),giftItem.getSvcUtam(), strMrc, giftItem.getGiftTrdNo().trim(), CodeConstants.GIFT_CANCEL_CD.RECV_CANCEL.getCode());
		if(mTmoneyProgress != null){
			mTmoneyProgress.show(); 
			mTmoneyProgress.setText(mRes.getString(R.string.indicator_refusing));
		}
	}

	/**
	 * The item type follows mCurrentTab: GIFT0011GiftRowDTO on the T-money tab, GiftResponseListData
	 * on the affiliate tab, and no dialog on any other tab. The OK handler re-reads mCurrentTab when pressed to
	 * choose the request.
	 */
	private void showReceiveTmoneyDialog(Object giftItem) {

		int amount = 0;
		
		if(mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY) {
			amount = ((GIFT0011GiftRowDTO)giftItem).getPynAmt();
		}else if(mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_AFLTCD) {
			amount = Integer.parseInt(((GiftResponseListData)giftItem).getGiftAmt());
		}else{
			return;
		}
		
		// The tab check comes first, so an unsupported tab returns without setting the popup flag.
		if(isShowRecievePopup)
			return;
		
		isShowRecievePopup = true;

		OnClickListener cancelListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				isShowRecievePopup = false;
			}
		};

		// The item is captured for the OK listener, which casts it by mCurrentTab as read at press
		// time.
		final Object gifttt = giftItem;
		
		OnClickListener okListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				
				if(mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY) {
					requestReceiveTmoney((GIFT0011GiftRowDTO)gifttt);
				}else{
					requestReceiveTmoneyAflt((GiftResponseListData)gifttt);
				}
				isShowRecievePopup = false;
			}
		};
		
		String msg = "";
		
		// Post-paid platforms use msg_info_52_09 with the formatted amount; others use
		// msg_info_52_00 with the amount followed by the won unit string.
		if(mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)){
			msg = mRes.getString(R.string.msg_info_52_09, MoneyHelper.getKor(amount));
		}else {
			msg = mRes.getString(R.string.msg_info_52_00, MoneyHelper.getKor(amount) + " "+	mRes.getString(R.string.won));
		}

		mTmoneyDialog = new TmoneyDialog (getActivity(),
				msg,
				cancelListener, 
				okListener,
				mRes.getString(R.string.btn_close), mRes.getString(R.string.gift_btn_receive));
		
		// With outside touch and back disabled, only the two buttons can close the dialog, and
		// both clear isShowRecievePopup.
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}
	
	private void showRefuseTmoneyDialog(final GIFT0011GiftRowDTO resultLGRowDTO) {
		
		// Shares the popup guard with the receive dialogs, so a refuse confirmation cannot open
		// over a receive one.
		if(isShowRecievePopup)
			return;
		
		isShowRecievePopup = true;

		OnClickListener cancelListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				isShowRecievePopup = false;
			}
		};

		OnClickListener okListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				// The dialog is dismissed before the refuse request starts its own progress.
				requestRefuseTmoney(resultLGRowDTO);
				isShowRecievePopup = false;
			}
		};

		mTmoneyDialog = new TmoneyDialog (getActivity(),
				mRes.getString(R.string.msg_info_52_10),
				cancelListener, 
				okListener,
				mRes.getString(R.string.btn_close), mRes.getString(R.string.gift_btn_refuse));
		
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}

	private void showReceivePointDialog(final int pos) {
		
		if(isShowRecievePopup)
			return;
		
		isShowRecievePopup = true;

		OnClickListener cancelListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				isShowRecievePopup = false;
			}
		};

		OnClickListener okListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				requestReceivePoint(pos);
				isShowRecievePopup = false;
			}
		};

		// The row is read when the dialog opens, only to show its point amount;
		// requestReceivePoint reads the same position again when OK is pressed.
		PointResultData resultData = mGiftPointReceiveListAdapter.getItem(pos);

		mTmoneyDialog = new TmoneyDialog (getActivity(),
				mRes.getString(R.string.msg_info_52_01, MoneyHelper.getKor(resultData.getGiftPoint())),
				cancelListener, 
				okListener,
				mRes.getString(R.string.btn_close), mRes.getString(R.string.gift_btn_receive));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}

	/**
	 * Turns a posted Bundle into UI: "what" equal to "0" shows the success toast and reloads, and
	 * any other value shows an error with the "obj" text. A missing text falls back to the generic
	 * message in showErrorDialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = (Bundle) msg.obj;
			String code = data.getString("what");
			String msgStr = data.getString("obj");
			if(TextUtils.equals(code, "0")) {
				showSuccessDialog();
			} else {
				showErrorDialog(msgStr);
			}
		}
	};

	/**
	 * Dismisses any progress first, then shows a one-button dialog on mainActivity. It stays
	 * cancelable by the back key, and it does not touch isShowRecievePopup.
	 */
	private void showErrorDialog(String strText) {

		if(mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}

		OnClickListener cancelListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
			}
		};
		
		if(TextUtils.isEmpty(strText)){
			strText = mContext.getString(R.string.msg_err_network_server_failure_callcenter);
		}
		
		mTmoneyDialog = new TmoneyDialog (mainActivity,
				strText,
				cancelListener, 
				mContext.getString(R.string.btn_check));
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.show();
   	}

	/**
	 * Offers two choices: close, or open the wireless data settings through DeviceActivityHelper.
	 */
	private void showCheckNetworkFailDialog(String strText) {
		
		OnClickListener closeListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
			}
		};


		OnClickListener dataListener = new OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mTmoneyDialog != null){mTmoneyDialog.dismiss();}
				DeviceActivityHelper.startWireless3GSettings(getActivity());
				
			}
		};
		
		mTmoneyDialog = new TmoneyDialog(getActivity(),
				strText,
				closeListener,
				dataListener,
				mRes.getString(R.string.btn_close),
				mRes.getString(R.string.btn_data));
		
		mTmoneyDialog.setCanceledOnTouchOutside(false);
		mTmoneyDialog.setCancelable(false);
		mTmoneyDialog.show();
	}
	
	
	
	private void setPointList(PointResult pResult) {
		// Rows are appended when present; an empty first page adds one placeholder row carrying
		// the nothing-to-receive message, and an empty later page adds nothing.
		if(pResult.getResultListCount() > 0) {
			ArrayList<PointResultData> giftList = pResult.getResultList();
			mGiftPointReceiveListAdapter.addList(giftList);
			mGiftPointReceiveListAdapter.notifyDataSetChanged();
		} else {
			if(mPageCount <= 1) {
				PointResultData result = new PointResultData();
				result.setMessage(mRes.getString(R.string.gift_nothing_receive_point));
				mGiftPointReceiveListAdapter.addNothingItem(result);
				mGiftPointReceiveListAdapter.notifyDataSetChanged();
			}
		}
		mainActivity.setButtonClick(false);
	}
	
	/**
	 * Same rules as setPointList: a null or empty list on page 1 adds a blank placeholder row, and
	 * on later pages it only refreshes.
	 */
	private void setTmoneyList(List<GIFT0011GiftRowDTO> giftList) {
		
		if(giftList != null && giftList.size() > 0) {
			mGiftTmoneyReceiveListAdapter.addList(giftList);
		}else{
			if(mPageCount <= 1) {
				GIFT0011GiftRowDTO nothingItem = new GIFT0011GiftRowDTO();
				mGiftTmoneyReceiveListAdapter.addNothingItem(nothingItem);
			}
		}
		mGiftTmoneyReceiveListAdapter.notifyDataSetChanged();
		mainActivity.setButtonClick(false);
	}

	/**
	 * Affiliate counterpart of setTmoneyList, with the same placeholder rule for an empty first
	 * page.
	 */
	private void setTmoneyAfltList(List<GiftResponseListData> giftList) {
		
		if(giftList != null && giftList.size() > 0) {
			mGiftTmoneyAfltReceiveListAdapter.addList(giftList);
		}else{
			if(mPageCount <= 1) {
				GiftResponseListData nothingItem = new GiftResponseListData();
				mGiftTmoneyAfltReceiveListAdapter.addNothingItem(nothingItem);
			}
		}
		mGiftTmoneyAfltReceiveListAdapter.notifyDataSetChanged();
		mainActivity.setButtonClick(false);
	}

	/**
	 * Shows a toast with mReceivedAmount rather than a dialog. On the T-money tab it also sets the
	 * in-app review flag and starts the review, then reloads that list from page 1. Every other
	 * tab reloads the affiliate list.
	 */
	private void showSuccessDialog() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_52_02, MoneyHelper.getKor(mReceivedAmount)));
		if(mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY) {
			TempData.getInstance(mContext).setIsInAppReview(true);

			// 인 앱 리뷰 요청
			TEtc.getInstance().startInAppReview(mainActivity);

			setListTopDownClear();
			mGiftTmoneyReceiveListAdapter.clearList();
			mPageCount = 1;
			requestGiftTmoneyList();
		}else{
			setListTopDownClear();
			mGiftTmoneyAfltReceiveListAdapter.clearList();
			mPageCount = 1;
			requestGiftTmoneyAfltList();
		}
	}

	/**
	 * Refusing is offered only on the T-money list, so that list is the one reloaded from page 1.
	 */
	private void showRefuseSuccessDialog() {
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_52_11));
		setListTopDownClear();
		mGiftTmoneyReceiveListAdapter.clearList();
		mPageCount = 1;
		requestGiftTmoneyList();
	}

	@Override
	public void onReceivedPointResult(PointResult pResult) {
		LogHelper.d(TAG, "PointResult  ResultListCount = " + pResult.getResultListCount());
		LogHelper.d(TAG, "PointResult  ResultList = " + pResult.getResultList());
		// mTotalCount takes resultListCount for both the list reply and the state change reply.
		mTotalCount = pResult.getResultListCount();
		
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		// "P430000" is handled as the gift list reply and appended. "P410000" is handled as the
		// state change reply, where result code "0000" shows the amount toast, lowers the stored
		// point gift count by one and reloads page 1; any other code only shows an error toast.
		if(pResult.getCommand().equals("P430000")) {
			setPointList(pResult);
		} else if(pResult.getCommand().equals("P410000")) {
			if(pResult.getResultCode().equals("0000")) {
				TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_52_03, MoneyHelper.getKor(mReceivedAmount)));
				PointData pData = PointData.getInstance(getActivity().getApplicationContext());
				pData.setPointGiftCount(pData.getPointGiftCount()-1);
				mPageCount = 1;
				requestGiftPointList();
			} else {
				TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_52_02));;
			}
		}
	}

	@Override
	public void onReceivedPointError(String resultCode, String result, String command) {
		
		if (mTmoneyProgress != null) {
			mTmoneyProgress.dismiss();
		}
		
		String strError = "";
		LogHelper.d(TAG, "onReceivedPointError Code : " + resultCode + " message : " + result);
		
		// A null message becomes the generic server failure text; the button state is then reset
		// because a point list load may have been the failed call.
		if(result == null)
			strError = mRes.getString(R.string.msg_err_network_server_failure_callcenter);
		else
			strError = result;
		
		showErrorDialog(strError);
		mainActivity.setButtonClick(false);
	}
	
	/**
	 * The handler shows the error. On the T-money tab, a simple gift with
	 * mSimpleSetupData.isMyStatusPrince() still starts the execution-list update.
	 */
	@Override
	public void onTmoneyLoadFail(String strCode, String strText) {
		// Posts the failure code and text to the handler, which shows the error dialog.
		Message handlerMsg = Message.obtain();
		Bundle b = new Bundle();
		b.putString("what", strCode);
		b.putString("obj", strText);
		handlerMsg.obj = b;
		handler.sendMessage(handlerMsg);
		
		// mGiftGubun comes from requestReceiveTmoney. When the received gift is of the SIMPLE kind
		// and the member's simple-setup status check passes, the execution-list chain starts even
		// though the receive failed.
		if(mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY) {
			LogHelper.d(TAG, "::onTmoneyLoadFail = " + mGiftGubun);
			if(mGiftGubun.equals(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode()) && mSimpleSetupData.isMyStatusPrince()) {
				LogHelper.d(TAG, "::onTmoneyLoadFail = " + mGiftGubun);
				requestExcutionListForPrince();			
			}
		}
	}

	/**
	 * The handler shows the success toast and reloads the T-money or affiliate list. The gift
	 * count is lowered here only on the T-money tab; the GIFT0003 path lowers it in its own callback.
	 */
	@Override
	public void onTmoneyLoadSuccess(String strCode, String strText, int balance, int point) {
		// Posts "0" so the handler shows the success toast and reloads the current list.
		Message handlerMsg = Message.obtain();
		Bundle b = new Bundle();
		b.putString("what", "0");
		handlerMsg.obj = b;
		handler.sendMessage(handlerMsg);

		// Only the T-money tab lowers the stored receive count here, and the same SIMPLE-kind
		// check as in onTmoneyLoadFail may start the execution-list chain.
		if(mCurrentTab == GiftMainActivity.GIFT_RECEIVE_TYPE_TMONEY) {
			int giftCount = mTmoneyData.getGiftRecv();
			giftCount = giftCount - 1;
			mTmoneyData.setGiftRecv(giftCount);

			LogHelper.d(TAG, "::onTmoneyLoadSuccess = " + mGiftGubun);
			if(mGiftGubun.equals(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode()) && mSimpleSetupData.isMyStatusPrince()) {
				LogHelper.d(TAG, "::onTmoneyLoadSuccess2 = " + mGiftGubun);
				requestExcutionListForPrince();			
			}
		}
	}
	
	/**
	 * Asks for one row (page 1, size 1) of executions in status "1020" or "1025" for the first
	 * prince setup sequence, this card and phone number, and the saved date range. The end date is
	 * the value returned by setReceiveExcutionLastGetDate.
	 */
	private void requestExcutionListForPrince() {
		SimpleSetupInfoRequestData param = new SimpleSetupInfoRequestData();
		param.setSimpleSetupSeq(SimpleSetupData.getInstance(getActivity().getApplicationContext()).getSimpleSetupPrinceSeq(0));
		param.setProgressStatusCode("1020,1025");
		param.setReceiveMemberCardNo(mTmoneyData.getCardNumber());
		param.setReceiveMemberTelNo(mTmoneyData.getTelNumber());
		param.setSearchStartDate(SimpleSetupData.getInstance(getActivity().getApplicationContext()).getExcutionDataUpdateDate());
		param.setSearchEndtDate(SimpleSetupData.getInstance(getActivity().getApplicationContext()).setReceiveExcutionLastGetDate());
		param.setCurrentPage("1");
		param.setPageSize("1");
		new SimpleSetupInfoInterface(getActivity().getApplicationContext(), this).requestExcutionListForPrince(param);
	}
	
	/**
	 * Errors are ignored, which ends the execution-status chain quietly.
	 */
	@Override
	public void onReceivedSimpleSetupInfoError(String resultCode, String result, String command) {
		
	}
	
	/**
	 * The two replies form a loop: a list reply with at least one row moves its first row to
	 * status "1030", and each status-change reply queries the list again. The loop ends when the
	 * list comes back empty, the first row is null, or an error arrives.
	 */
	@Override
	public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult pResult) {
		// "A000110": execution list received, "A000090": execution status changed
		if(pResult.getCommand().equals("A000110")) {
			
			int resultCount = pResult.getResultListCount();
			if(resultCount > 0) {
				SimpleSetupInfoResultData resultData = pResult.getResultList().get(0);
				if(resultData != null) {
					requestChangeExcutionStatus(resultData, "1030");
				}
				
			}
		
		} else if(pResult.getCommand().equals("A000090")) {
			
			requestExcutionListForPrince();
		}
	}
	
	/**
	 * Copies the execution sequence and the sender and receiver card and phone numbers from the
	 * row, adds the new status code, and sends the change; its reply returns to
	 * onReceivedSimpleSetupInfoResult.
	 */
	private void requestChangeExcutionStatus(SimpleSetupInfoResultData resultData, String pCode) {
		SimpleSetupInfoRequestData param = new SimpleSetupInfoRequestData();
		param.setSimpleSetupActSeq(resultData.getSimpleSetupActSeq());
		param.setSendMemberCardNo(resultData.getSendMemberCardNo());
		param.setSendMemberTelNo(resultData.getSendMemberTelNo());
		param.setReceiveMemberCardNo(resultData.getReceiveMemberCardNo());
		param.setReceiveMemberTelNo(resultData.getReceiveMemberTelNo());
		param.setProgressStatusCode(pCode);
		new SimpleSetupInfoInterface(getActivity().getApplicationContext(), this).requestChangeExcutionStatus(param);
	}

}
