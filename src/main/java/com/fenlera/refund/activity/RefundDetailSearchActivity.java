/*
 * Shows refund-processing status one calendar month at a time, for the current month and the two
 * before it. onCreate wires the views and adapter, then calls setMonth(0). setMonth and the
 * prev/next buttons move mCurrentIndex, update the month label and call requestList, which sends a
 * TRDR0017 query covering the first through the last day of that month. On success, setListData
 * replaces the rows, toggles the empty-state layouts and attaches the footer. On error, a dialog's
 * button leads to the main screen through onBackPressed.
 */
package com.fenlera.refund.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.TmoneyActivity;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0017RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0017ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TRDR0017Instance;
import com.fenlera.manager.AppManager;
import com.fenlera.refund.adapter.RefundDetailSearchAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 *  RefundDetailSearchActivity
 *  환불처리상태 조회
 */


public class RefundDetailSearchActivity extends TmoneyActivity implements View.OnClickListener {

	private final String TAG = this.getClass().getSimpleName();

	private Context mContext				= null;
	private Resources mRes					= null;

	private ListView mListView 				= null;
	private LinearLayout mEmptyView 		= null;
	private LinearLayout mEmptyViewDetail 	= null;


	private RefundDetailSearchAdapter mRefundDetailSearchAdapter = null;

	/**
	 * Months back from the current month, where 0 is the current month; setMonth keeps it between
	 * 0 and 2, and requestList reads it to build the date range.
	 */
	private int mCurrentIndex = 0;

	private ImageButton mImgBtnPrev = null;
	private ImageButton mImgBtnNext = null;
	private TextView mTvMonth = null;
	private View mFooterView = null;
	private ImageButton mBtnPrev = null;

	private TmoneyDialog mTmoneyDialog = null;
	private TmoneyProgressDialog mTmoneyProgress = null;

	/**
	 *	현재월 기준 몇 개월 전의 월을 String으로 반환한다.
	 *  - API request String 값으로 사용
	 * @param nowMonth	현재월로부터 몇 개월 전인지 (0: 현재월)
	 * @return	해당월을 yyyyMM형식의 String으로 반환한다.
	 */
	private String getMonth(int nowMonth){

		// Calendar.add rolls the year when needed, so a January date with nowMonth 1 yields the
		// previous year's December in yyyyMM form.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -nowMonth);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		return sdf.format(cal.getTime());
	}

	/**
	 * Same month shift as getMonth but formats only the two-digit month, so the on-screen label
	 * carries no year.
	 */
	private String getOnlyMonth(int nowMonth){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -nowMonth);

		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(cal.getTime());

	}


	private void requestList(){

		mTmoneyProgress.show();

		// Start of the request range: the selected month's yyyyMM followed by "01", its first day.
		String rdmgDmndDt = getMonth(mCurrentIndex)+"01";

		// Splits yyyyMM into year (characters 0 to 4) and month (characters 4 to 6) for
		// DateTimeHelper, then appends the returned last day to form the end date; each getMonth
		// call reads the clock again.
		String lastDay = DateTimeHelper.getLastDayString(getMonth(mCurrentIndex).substring(0, 4), getMonth(mCurrentIndex).substring(4, 6));
		String rdmgDmndDtTo = getMonth(mCurrentIndex)+lastDay;

		// On error the progress dialog is dismissed and the server message is shown; its button
		// closes the dialog and calls onBackPressed, which goes to MainActivity.
		TRDR0017Instance instance = new TRDR0017Instance(this, new APIInstance.OnConnectionListener() {
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST api, String code, String msg) {
				if( mTmoneyProgress != null ) {
					mTmoneyProgress.dismiss();
				}
				mTmoneyDialog = TEtc.getInstance().TmoneyDialog( RefundDetailSearchActivity.this, msg, new View.OnClickListener() {

							@Override
							public void onClick( View v ) {
								if( mTmoneyDialog != null ) {
									mTmoneyDialog.dismiss();
								}
								onBackPressed();
							}
						}
						, getString( R.string.btn_check ), false );
			}

			@Override
			public void onConnectionSuccess(String api, ResponseDTO ret) {
				// The response is cast to TRDR0017ResponseDTO; setListData already dismisses the
				// progress dialog, so the dismiss after it only repeats that.
				TRDR0017ResponseDTO rsdto = (TRDR0017ResponseDTO)ret;
				setListData(rsdto.getResponse().getRspDta());

				if( mTmoneyProgress != null ) {
					mTmoneyProgress.dismiss();
				}
			}
		});
		instance.execute(rdmgDmndDt, rdmgDmndDtTo);

	}

	/** 리스트 데이터 셋팅
	 *
	 * @param list	조회되는 데이터
	 */
	private void setListData(ArrayList<ResultTRDR0017RowDTO> list) {

		// 데이터 초기화

		if (mRefundDetailSearchAdapter.getCount() > 0) {
			// Old rows are cleared first so that switching months replaces the list instead of
			// appending to the previous month's rows.
			mRefundDetailSearchAdapter.removeAll();
		}
		// The footer is detached before it may be re-attached below, so it is never attached twice
		// and stays off when the month has no rows.
		mListView.removeFooterView(mFooterView);

		// An empty result shows both empty-state layouts; the empty list is still passed to
		// addList afterwards.
		if (list.size() <= 0) {
			// 조회 데이터가 없는경우 안내정보 표출
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyViewDetail.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mEmptyViewDetail.setVisibility(View.GONE);
		}

		mRefundDetailSearchAdapter.addList(list);
		if(list.size() > 0) mListView.addFooterView(mFooterView);
		if( mTmoneyProgress != null ) {
			mTmoneyProgress.dismiss();
		}
	}


	/** 월 단위로 조회하기 위해 셋팅
	 * @param index	현재월로부터 몇 개월 전인지 (0 ~ 2)
	 */
	private void setMonth(int index) {

		// Out-of-range indexes return with no change; for example, prev at index 2 would ask for 3
		// and next at index 0 for -1.
		if (index < 0 || index > 2) {
			return;
		}
		// The progress dialog is shown here and again inside requestList; the response callbacks
		// dismiss it.
		mTmoneyProgress.show();
		mCurrentIndex = index;
		// Prev moves to an older month (index plus one) and is disabled at 2; next moves toward
		// the current month and is disabled at 0; index 1 enables both.
		if (index == 0) {
			mImgBtnPrev.setEnabled(true);
			mImgBtnNext.setEnabled(false);
		} else if (index == 2) {	//2개월 전까지만 조회가능하므로
			mImgBtnPrev.setEnabled(false);
			mImgBtnNext.setEnabled(true);
		} else{
			mImgBtnPrev.setEnabled(true);
			mImgBtnNext.setEnabled(true);
		}

		String title = getOnlyMonth(index) ;
		mTvMonth.setText(title);
		requestList();
	}

	@Override
	public void onBackPressed() {
		// Back always starts MainActivity and finishes this screen instead of returning to
		// whatever was beneath it.
		Intent intent = new Intent(this, MainActivity.class);		//이전화면은 홈화면으로 이동
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.refund_detail_search_activity);

		mContext = this;
		mRes = getResources();


		// 타이틀 텍스트 설정
		TextView mTitle = (TextView) findViewById(R.id.tv_title);
		mTitle.setText(getString(R.string.str_refund_detail_title));

		// 리스트설정 및 empty 화면 설정
		mListView = (ListView)findViewById(R.id.lv_refund_detail_search_list);
		mEmptyView = (LinearLayout)findViewById(R.id.ly_empty);
		mEmptyViewDetail = (LinearLayout)findViewById(R.id.ly_empty_detail);

		// 이전, 다음 버튼 설정
		mImgBtnPrev = (ImageButton) findViewById(R.id.btn_prev);
		mImgBtnNext = (ImageButton) findViewById(R.id.btn_next);
		mTvMonth = (TextView) findViewById(R.id.tv_month);

		mBtnPrev = (ImageButton) findViewById(R.id.btn_left);
		mBtnPrev.setOnClickListener(this);
		// The footer is inflated once and reused for every month; it is only attached to the list
		// when rows exist.
		mFooterView = View.inflate(this, R.layout.refund_detail_listview_footer, null);

		((TextView) findViewById(R.id.id_date)).setText(TEtc.getInstance().fromHtml("<b>"+((TextView)findViewById(R.id.id_date)).getText()+"</b>"));
		((TextView) findViewById(R.id.id_bank)).setText(TEtc.getInstance().fromHtml("<b>"+((TextView)findViewById(R.id.id_bank)).getText()+"</b>"));
		((TextView) findViewById(R.id.id_account)).setText(TEtc.getInstance().fromHtml("<b>&nbsp;"+((TextView)findViewById(R.id.id_account)).getText()+"</b>"));
		((TextView) findViewById(R.id.id_status)).setText(TEtc.getInstance().fromHtml("<b>"+((TextView)findViewById(R.id.id_status)).getText()+"</b>"));

		mImgBtnPrev.setOnClickListener(this);
		mImgBtnNext.setOnClickListener(this);

		mRefundDetailSearchAdapter = new RefundDetailSearchAdapter(this);
		mListView.setAdapter(mRefundDetailSearchAdapter);

		// The progress dialog has to exist before setMonth runs, since setMonth and requestList
		// call show on it.
		mTmoneyProgress = new TmoneyProgressDialog(this, mRes.getString(R.string.indicator_querying));
		setMonth(mCurrentIndex);

		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));
		// The footer is not inside the content view until it is attached, so the font is applied
		// to it separately.
		AppManager.getInstance(this).setFont((ViewGroup) mFooterView);

	}

	@Override
	public void onClick(View v) {

		// Prev asks for one month further back and next for one month closer to now; setMonth
		// rejects indexes outside 0 to 2.
		if (v == mImgBtnPrev) {
			setMonth(mCurrentIndex + 1);
		} else if (v == mImgBtnNext) {
			setMonth(mCurrentIndex -1);
		} else if (v == mBtnPrev) {
			this.onBackPressed();
		}
	}

}
