/*
 * Shows a pie chart and up to four ranked rows of one month's card spending by category, for the
 * current month or one of the two months before it. onCreateView binds the views and the child
 * rolling-banner fragment, then onActivityCreated shows progress and calls setUI, which resets the
 * panels, updates the month buttons and label, and sends the TRDR0004 request. The request's
 * success callback stores the response and setGraph builds the sorted rows and slices; the error
 * callback shows the empty state, the banner and a cancel/retry dialog. mCurrentIndex, the number
 * of months back (0 to 2), is shared by the month buttons, the request dates, the month label and
 * the calendar hand-off. The tab buttons swap the screen through
 * HistoryMainActivity.switchContent.
 */
package com.fenlera.svc.history.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.soldarix.utils.helper.DateTimeHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.RollingBannerFragment;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0004RowDTO;
import com.fenlera.kscc.sslio.dto.response.TRDR0004ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TRDR0004Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.view.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class HistoryAverageGraphFragment extends TmoneyFragment implements View.OnClickListener {

	private final String TAG = HistoryAverageGraphFragment.class.getSimpleName();
	
	/**
	 * Bundle key under which newInstance stores the starting month offset; onCreateView reads it
	 * back each time the view is built.
	 */
	private static final String REQ_DATE = "req_date";
	
	public static final int USE = 0;
	public static final int LOAD = USE + 1;
	/**
	 * Host activity as cast in onAttach and cleared in onDetach; onTabClickOn is called before
	 * each request and onTabClickOff on each finishing path of the request callback.
	 */
	private OnTabClickListener mOnTabClickListener;
	
	private Button btnRealtime;
	private Button btnTrans;
	private Button btnMonth;
	private Button btnCharge;
	/**
	 * Months back from the current month: 0 is this month and 2 the oldest reachable. The
	 * prev/next handlers clamp it to that range.
	 */
	private int mCurrentIndex = 0;
	
	private ImageButton btnPrev;
	private ImageButton btnNext;
	
	/**
	 * The last inflated view of this instance; onCreateView detaches it from its old parent
	 * before inflating again.
	 */
	private View view;
	private LinearLayout lyGraph;
	private ViewGroup ivGraph;
	private LinearLayout lyEmpty;
	private LinearLayout lyInfo;
	private PieChart mChart;
	
	private TextView mTvTotal;
	/**
	 * Latest month response, read by setGraph; it is replaced on each successful request.
	 */
	private TRDR0004ResponseDTO mTRDR0004ResponseDTO;
	private LinearLayout mLlUseInfo;
	
	// 전체 사용금액
	private int total = 0;
	private TextView mTvUseAmt1;
	private TextView mTvUseAmt2;
	private TextView mTvUseAmt3;
	private TextView mTvUseAmt4;
	
	// 전체 사용금액 비율
	private TextView mTvUsePercent1;
	private TextView mTvUsePercent2;
	private TextView mTvUsePercent3;
	private TextView mTvUsePercent4;
	
	private LinearLayout mLlUseLayout1;
	private LinearLayout mLlUseLayout2;
	
	private LinearLayout mLlUse1;
	private LinearLayout mLlUse2;
	private LinearLayout mLlUse3;
	private LinearLayout mLlUse4;
	
	private RelativeLayout mRlUsePercent1;
	private RelativeLayout mRlUsePercent2;
	private RelativeLayout mRlUsePercent3;
	private RelativeLayout mRlUsePercent4;
	private RelativeLayout lyBanner;
	
	private View mVwUseDivider1;
	private View mVwUseDivider2;
	
	/**
	 * Lets onResume restart the banner timer; it starts true and is set true again when the banner
	 * loads.
	 */
	private boolean mIsRolling = true;

	/**
	 * One category row: label, amount, percent of the month total (filled in by setGraph), and the
	 * drawable, which setGraph also uses to pick the slice label and color.
	 */
	class ChartData {
		String text = "";
		int amt = 0;
		int percent = 0;
		int resource = R.drawable.ic_use_stats_bus_subway;
		
		public ChartData(String text, int amt, int percent, int resource) {
			super();
			this.text = text;
			this.amt = amt;
			this.percent = percent;
			this.resource = resource;
		}
	}
	
	/**
	 * Orders rows by amount, largest first, so the biggest category takes slot 1. Example: 5000
	 * against 3000 returns -1, so 5000 comes first. Equal amounts return 0, and since
	 * Collections.sort is stable they keep the response order.
	 */
	class SortDesc implements Comparator<ChartData> {
        @Override
        public int compare(ChartData d1, ChartData d2) {
            if (d1.amt < d2.amt) {
                return 1;	// 큰값이 앞쪽으로..
            } else if (d1.amt > d2.amt) {
                return -1;
            } else {
                return 0;	// same
            }
        }
    }

    private RollingBannerFragment bannerEmpty;
    private TmoneyDialog tmoneyDialog;
    private TmoneyProgressDialog pd;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		// A context that is not an Activity fails on this cast; the check below gives a clearer
		// message when the host lacks the interface.
		Activity activity = (Activity) context;
        if (!(activity instanceof OnTabClickListener)) {
            throw new ClassCastException(activity.toString() + " must implemenet HistoryAverageGraphFragment.OnTabClickListener");
        }
        mOnTabClickListener = (OnTabClickListener) activity;
    }
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		if (mOnTabClickListener != null) {
			mOnTabClickListener = null;
		}
	}
	
	/**
	 * reqDate is a months-back offset in the same 0 to 2 range as mCurrentIndex; it lives in the
	 * arguments so it survives fragment recreation.
	 */
	public static HistoryAverageGraphFragment newInstance(int reqDate) {
		
		HistoryAverageGraphFragment fragment = new HistoryAverageGraphFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(REQ_DATE, reqDate);
		fragment.setArguments(bundle);
		
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		try {
			view = inflater.inflate(R.layout.history_average_graph_fragment, container, false);
		} catch (InflateException e) {
			LogHelper.e(TAG, "Inflate Failed");
		}

        mChart = view.findViewById(R.id.pieChart);
        mTvTotal = view.findViewById(R.id.tvTotal);

        mLlUseInfo = view.findViewById(R.id.llUseInfo);
		mLlUseLayout1 = view.findViewById(R.id.llUseContainer1);
		mLlUseLayout2 = view.findViewById(R.id.llUseContainer2);

		mLlUse1 = view.findViewById(R.id.llUse1);
		mLlUse2 = view.findViewById(R.id.llUse2);
		mLlUse3 = view.findViewById(R.id.llUse3);
		mLlUse4 = view.findViewById(R.id.llUse4);
		
		
		mRlUsePercent1 = view.findViewById(R.id.rlUsePercent1);
		mRlUsePercent2 = view.findViewById(R.id.rlUsePercent2);
		mRlUsePercent3 = view.findViewById(R.id.rlUsePercent3);
		mRlUsePercent4 = view.findViewById(R.id.rlUsePercent4);
		
		mTvUsePercent1 = view.findViewById(R.id.tvUsePercent1);
		mTvUsePercent2 = view.findViewById(R.id.tvUsePercent2);
		mTvUsePercent3 = view.findViewById(R.id.tvUsePercent3);
		mTvUsePercent4 = view.findViewById(R.id.tvUsePercent4);
		
		mTvUseAmt1 = view.findViewById(R.id.tvUseAmt1);
		mTvUseAmt2 = view.findViewById(R.id.tvUseAmt2);
		mTvUseAmt3 = view.findViewById(R.id.tvUseAmt3);
		mTvUseAmt4 = view.findViewById(R.id.tvUseAmt4);

        mVwUseDivider1 = view.findViewById(R.id.vwUseDivider1);
        mVwUseDivider2 = view.findViewById(R.id.vwUseDivider2);

		// HELP Banner
		lyBanner = (RelativeLayout) view.findViewById(R.id.relative_banner);
		
		// The child banner fragment is looked up only while the field is null; onDestroyView nulls
		// it, so each new view hierarchy finds it again.
		if (bannerEmpty == null) {
			bannerEmpty = (RollingBannerFragment) getChildFragmentManager().findFragmentById(R.id.banner_empty);
		}
		
		bannerEmpty.setLoader();
		// On success the banner is marked rolling and its timer started; on failure its container
		// is hidden so no blank strip is left.
		bannerEmpty.setOnRollingBannerListener(new RollingBannerFragment.OnRollingBannerListener() {
			@Override
			public void OnRollingBannerResult(boolean isSuccess, String response) {
				LogHelper.d(TAG, "OnRollingBannerResult is Success = " + isSuccess + ", message : " + response );
				if (isSuccess)
				{
					mIsRolling = true;
					bannerEmpty.startTimer();
				} else {
					LogHelper.e(TAG, "Get RollingBanner Failed");
					RelativeLayout lyBanner = (RelativeLayout) view.findViewById(R.id.relative_banner);
					lyBanner.setVisibility(View.GONE);
				}
			}
		});
		
		btnRealtime = (Button) view.findViewById(R.id.btn_realtime);
		btnRealtime.setOnClickListener(this);
		
		btnTrans = (Button) view.findViewById(R.id.btn_trans);
		btnTrans.setOnClickListener(this);
		
		btnMonth = (Button) view.findViewById(R.id.btn_month);
		btnMonth.setOnClickListener(this);
		
		btnCharge = (Button) view.findViewById(R.id.btn_charge);
		btnCharge.setOnClickListener(this);
		// On the post-paid partner platform the charge tab is relabelled as receipts; onClick
		// checks the same flag to open the receipt screen instead of charges.
		if(TmoneyData.getInstance(getActivity().getApplicationContext()).isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
            btnCharge.setText(mRes.getString(R.string.history_main_tab_receipt));
        }
		
		// Assumes the host is HistoryMainActivity, which receives the month tab button through
		// setTabTitle.
		HistoryMainActivity act = (HistoryMainActivity) getActivity();
        act.setTabTitle(btnMonth);
        
        // month change button
		btnPrev = (ImageButton) view.findViewById(R.id.btn_prev);
		btnPrev.setOnClickListener(this);
		
		btnNext = (ImageButton)view.findViewById(R.id.btn_next);
		btnNext.setOnClickListener(this);
	
		// tc calendar 
		view.findViewById(R.id.btn_list).setOnClickListener(this);
		
		ivGraph = (ViewGroup) view.findViewById(R.id.iv_graph);
		lyGraph = (LinearLayout) view.findViewById(R.id.ly_graph);
		lyEmpty = (LinearLayout) view.findViewById(R.id.ly_empty);
		lyInfo = (LinearLayout) view.findViewById(R.id.ly_info);
		
		// Whenever the view is rebuilt, the offset is reset from the arguments, discarding any
		// month the user browsed to earlier.
		mCurrentIndex = getArguments().getInt(REQ_DATE);
		
		// One progress dialog per view. onActivityCreated, the month buttons and retry show it;
		// the request callbacks and onPause dismiss it.
		pd = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_querying));
		
		AppManager.getInstance(getActivity()).setFont((ViewGroup) view);
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Nulling the banner field is what onConnectionSuccess checks to detect a response that
		// arrives after the view was torn down.
		bannerEmpty.Destroy();
		bannerEmpty = null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mOnTabClickListener.onTabClickOn();
		this.pd.setCancelable(false);
		this.pd.show();
        
		setUI();
	}
	
	/**
	 * Steps back gapMonth months from now and formats the result as yyyyMM. Calendar.add rolls the
	 * year, so gapMonth 1 in January gives December of the previous year.
	 */
	private static String getMonth(int gapMonth) {
		Calendar currCal = Calendar.getInstance();
		currCal.add(Calendar.MONTH, -gapMonth);
		String fullDate = new SimpleDateFormat("yyyyMM", Locale.getDefault())
				.format(currCal.getTime());
		return fullDate;
	}
	
	/**
	 * Same month arithmetic as getMonth but keeps only the two-digit month, used for the month
	 * label.
	 */
	private static String getOnlyMonth(int gapMonth) {
		Calendar currCal = Calendar.getInstance();
		currCal.add(Calendar.MONTH, -gapMonth);
		String onlyMonth = new SimpleDateFormat("MM", Locale.getDefault())
				.format(currCal.getTime());
		return onlyMonth;
	}
	
	/**
	 * Builds the range for the selected month: fromDate is yyyyMM plus "01", and toDate is yyyyMM
	 * plus the last day that DateTimeHelper returns for the year and month cut from fromDate.
	 */
	private void getData() {
		
		String fromDate = "" + getMonth(mCurrentIndex) + "01";
		String toDate = getMonth(mCurrentIndex) + DateTimeHelper.getLastDayString(fromDate.substring(0, 4), fromDate.substring(4, 6));
		
		new TRDR0004Instance(getActivity(), new APIInstance.OnConnectionListener() {
			
			@Override
			public void onConnectionSuccess(String transactionId, ResponseDTO result) {
				// A null banner means onDestroyView already ran, so only the progress dialog and
				// tab lock are released and no views are touched.
				if (bannerEmpty == null) {
					pd.dismiss();
					if (mOnTabClickListener != null) {
						mOnTabClickListener.onTabClickOff();
					}
					return;
				}
				lyBanner.setVisibility(View.GONE);
				mTRDR0004ResponseDTO = (TRDR0004ResponseDTO)result;
				setGraph();
				pd.dismiss();
				mOnTabClickListener.onTabClickOff();
			}
			
			@Override
			public void onConnectionError(APIConstants.EAPI_CONST eApi, String code,
					String message) {
				
			    // Error path: clears total, shows the empty state, info and banner, and opens a
			    // cancel/retry dialog. An empty server message falls back to the generic
			    // network-failure text. Any exception while building this UI is logged, not
			    // thrown.
			    try {
                    bannerEmpty.requestHistoryBanner();
                    total = 0;
                    lyEmpty.setVisibility(View.VISIBLE);
                    lyInfo.setVisibility(View.VISIBLE);
                    lyBanner.setVisibility(View.VISIBLE);
                    tmoneyDialog = new TmoneyDialog(getActivity()
                            , TextUtils.isEmpty(message) ? mRes.getString(R.string.msg_err_network_server_failure_callcenter) : message
                            , leftClickListener, retryClickListener
                            , mRes.getString(R.string.btn_cancel), mRes.getString(R.string.btn_retry));
                    tmoneyDialog.setCanceledOnTouchOutside(false);
                    tmoneyDialog.show();
                    pd.dismiss();
                    mOnTabClickListener.onTabClickOff();
			    } catch (Exception e) {
			        LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
                }
			}
		}).execute("2", fromDate, toDate);
	}
	
	private void reqData() {
		getData();
	}
	
	/**
	 * Hides every result panel so nothing from the previous month shows while loading; setGraph or
	 * the error path makes the needed ones visible again.
	 */
	private void resetGraph() {
		ivGraph.setVisibility(View.GONE);
		lyGraph.setVisibility(View.GONE);
		lyEmpty.setVisibility(View.GONE);
		lyInfo.setVisibility(View.GONE);
		
		mLlUseInfo.setVisibility(View.GONE);
	}
	
	private void setGraph() {
		
		// total is not summed from the categories; it comes only from the row whose dvsCd is 0,
		// and stays 0 if that row is absent.
		total = 0;
		
		// No stored response counts as an empty month: empty and info panels are shown and a help
		// banner is requested.
		if (mTRDR0004ResponseDTO == null) {
            lyEmpty.setVisibility(View.VISIBLE);
            
            lyInfo.setVisibility(View.VISIBLE);
            
            bannerEmpty.requestHistoryBanner();
            return;
        }
		
		List<PieEntry> pieEntries = new ArrayList<>();
		List<Integer> colors = new ArrayList<>();
		List<ChartData> lstItems = new ArrayList<ChartData>();
		
		// 전체 사용금액
		TextView mtvArray[] = { mTvUseAmt1, mTvUseAmt2, mTvUseAmt3, mTvUseAmt4 };
		// 전체 사용금액 비율
		TextView mtvPArray[] = { mTvUsePercent1, mTvUsePercent2, mTvUsePercent3, mTvUsePercent4 };
		
		RelativeLayout mrlArray[] = { mRlUsePercent1, mRlUsePercent2, mRlUsePercent3, mRlUsePercent4 };
		
		// Amounts and codes are parsed with Utils.getParseInt. Code 0 sets the total, codes 1, 5,
		// 2 and 3 add a category row only when the amount is positive, and other codes are
		// ignored.
		for (ResultTRDR0004RowDTO row : mTRDR0004ResponseDTO.getResponse().getRspDta()) {
			int amt = Utils.getParseInt(row.getUseAmt());
			int dvsCd = Utils.getParseInt(row.getDvsCd());
			if (dvsCd == 0) {
				total = amt;
			} else if (dvsCd == 1) {	// 교통
				if (amt > 0) {
					lstItems.add(new ChartData("버스/지하철", amt, 0, R.drawable.ic_use_stats_bus_subway));
				}
			} else if (dvsCd == 5) {	// 택시
				if (amt > 0) {
					lstItems.add(new ChartData("택시", amt, 0, R.drawable.ic_use_stats_taxi));
				}
			} else if (dvsCd == 2) {	// 쇼핑
                if (amt > 0) {
					lstItems.add(new ChartData("쇼핑/기타", amt, 0, R.drawable.ic_use_stats_shopping_etc));
				}
			} else if (dvsCd == 3) {	// 선물
				if (amt > 0) {
					lstItems.add(new ChartData("선물", amt, 0, R.drawable.ic_use_stats_gift));
				}
			}
		}
		
		Collections.sort(lstItems, new SortDesc());
		
		mTvTotal.setText(MoneyHelper.getKor(total));

		// Slot i gets the i-th largest category, with percent = round(amt / total * 100). Example:
		// total 10000 and bus 7000 gives 70; taxi 120 gives round(1.2) = 1.
		for (int i=0; i < lstItems.size(); i++) {
			
			ChartData cd = lstItems.get(i);
			cd.percent = Math.round((cd.amt/(float)total)*100);
			mtvArray[i].setText(MoneyHelper.getKor(cd.amt));
			mtvPArray[i].setText(String.format("%d%%", cd.percent));
			
			mrlArray[i].setBackgroundResource(cd.resource);
			
			// 작은 비율도 그래프에 보이도록 최소 2로 표시
			float percent = 2.f;
			// The text row keeps the real percent and only the slice value is raised, so a 1% taxi
			// row still reads 1% but draws as 2. Category identity is carried by the drawable,
			// which selects the label and color.
			if(cd.resource == R.drawable.ic_use_stats_bus_subway) {
				percent = (cd.percent >= 2)?cd.percent:percent;
				pieEntries.add(new PieEntry(percent, getString(R.string.history_main_tab_trans)));
				colors.add(Color.parseColor("#920783"));
			} else if(cd.resource == R.drawable.ic_use_stats_taxi) {
				percent = (cd.percent >= 2)?cd.percent:percent;
				pieEntries.add(new PieEntry(percent, getString(R.string.history_graph_category_texi)));
				colors.add(Color.parseColor("#a67ec0"));
			} else if(cd.resource == R.drawable.ic_use_stats_shopping_etc) {
				percent = (cd.percent >= 2)?cd.percent:percent;
				pieEntries.add(new PieEntry(percent, getString(R.string.history_graph_category_shopping)));
				colors.add(Color.parseColor("#f08200"));
			} else if(cd.resource == R.drawable.ic_use_stats_gift) {
				percent = (cd.percent >= 2)?cd.percent:percent;
				pieEntries.add(new PieEntry(percent, getString(R.string.history_graph_category_gift)));
				colors.add(Color.parseColor("#d84315"));
			}
		}
		
		// Slot visibility persists across month changes, so every slot is made visible and
		// vertically centered before the count-specific changes below.
		mLlUseLayout2.setVisibility(View.VISIBLE);
		mVwUseDivider1.setVisibility(View.VISIBLE);
		mVwUseDivider2.setVisibility(View.VISIBLE);
		mLlUse2.setVisibility(View.VISIBLE);
		mLlUse2.setGravity(Gravity.CENTER_VERTICAL);
		mLlUse4.setVisibility(View.VISIBLE);
		
		// A single category is shown centered in the second slot with slot 1 and the lower row
		// hidden. Its values are copied from item 0, which the loop wrote into slot index 0.
		if(lstItems.size() == 1) {			
			LogHelper.d(TAG, "size 1");
			
			mLlUse1.setVisibility(View.GONE);
			mLlUse2.setGravity(Gravity.CENTER);
			mVwUseDivider1.setVisibility(View.GONE);
			mLlUseLayout2.setVisibility(View.GONE);	
			
			mtvArray[1].setText(MoneyHelper.getKor(lstItems.get(0).amt));
			mtvPArray[1].setText(String.format("%d%%", lstItems.get(0).percent));
			mrlArray[1].setBackgroundResource(lstItems.get(0).resource);			

		} else if(lstItems.size() == 2) {
			LogHelper.d(TAG, "size 2");
			
			mLlUseLayout2.setVisibility(View.GONE);

		} else if(lstItems.size() == 3) {
			LogHelper.d(TAG, "size 3");

			mLlUse4.setVisibility(View.INVISIBLE);
			mVwUseDivider2.setVisibility(View.INVISIBLE);
		}
		
		// Restores slot 1 after a previous month had a single category and hid it.
		if (mLlUse1.getVisibility() == View.GONE && lstItems.size() != 1) {
			mLlUse1.setVisibility(View.VISIBLE);
		}
		
		
		// Empty label and a zero value text size keep numbers and text off the slices; the rows
		// below show the figures.
		PieDataSet dataSet = new PieDataSet(pieEntries,"");
        dataSet.setColors(colors);
        dataSet.setSliceSpace(7f);
        dataSet.setValueTextSize(0f);

        PieData pieData = new PieData(dataSet);
        
        mChart.setData(pieData);
        mChart.setHoleRadius(75f);
        mChart.setHoleColor(Color.WHITE);

        mChart.getLegend().setEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTransparentCircleColor(Color.WHITE);
        // Slice angles follow each entry's share of the sum, so the raised 2% minimums slightly
        // shrink the other slices.
        mChart.setUsePercentValues(true);
        mChart.setDrawEntryLabels(false);
        mChart.setRotationAngle(0);
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        
        // A zero or missing total shows the empty state and banner even when category rows were
        // built, leaving the chart hidden.
        if(total != 0) {
			ivGraph.setVisibility(View.VISIBLE);
			lyGraph.setVisibility(View.VISIBLE);
			lyInfo.setVisibility(View.VISIBLE);
			
			mLlUseInfo.setVisibility(View.VISIBLE);
        } else {
        	bannerEmpty.requestHistoryBanner();
        	lyEmpty.setVisibility(View.VISIBLE);
        	
        	lyInfo.setVisibility(View.VISIBLE);
        	lyBanner.setVisibility(View.VISIBLE);
        }
	}
	
	/**
	 *  Layout Update Method
	 */
	private void setMonthChange() {
		// Offset 0 is the current month, so "next" is disabled; offset 2 is the oldest, so "prev"
		// is disabled. "prev" moves the offset up, toward older months.
		if (mCurrentIndex == 0) {
			btnPrev.setEnabled(true);
			btnNext.setEnabled(false);
		} else if (mCurrentIndex == 2) {
			btnPrev.setEnabled(false);
			btnNext.setEnabled(true);
		} else {
			btnPrev.setEnabled(true);
			btnNext.setEnabled(true);
		}
		setTextView(R.id.tv_month, getOnlyMonth(mCurrentIndex));
	}

	/**
	 * Looks up the id in the fragment's root view, so it works only after onCreateView has
	 * returned.
	 */
	private void setTextView(int id, String value) {
		TextView textView = (TextView) getView().findViewById(id);
		textView.setText(value);
	}
	
	/**
	 * Order matters: panels are hidden and the month controls updated before the request, and the
	 * response later makes its own panels visible.
	 */
	private void setUI() {
		resetGraph();
		setMonthChange();
		reqData();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The timer restarts only while the banner fragment exists and its last load succeeded.
		if (bannerEmpty != null && mIsRolling) {
			bannerEmpty.startTimer();
		}

	}

	@Override
	public void onPause() {
		// The progress dialog is dismissed so it does not outlive the visible screen, and the
		// banner timer is stopped until onResume.
		this.pd.dismiss();
		super.onPause();

		if (bannerEmpty != null) {
			bannerEmpty.stopTimer();
		}

	}
	
	// button perform listener
	@Override
	public void onClick(View v) {

		// Assumes the host is HistoryMainActivity, which swaps the tab content.
		HistoryMainActivity maintab = (HistoryMainActivity) getActivity();
		/* 실시간/교통/마이月/충전 버튼 클릭 시 화면 전환 */
		if (v.getId() == R.id.btn_realtime) {
			maintab.switchContent(HistoryRealTimeFragment.newInstance());
		} else if (v.getId() == R.id.btn_trans) {
			maintab.switchContent(HistoryTransFragment.newInstance());
		} else if (v.getId() == R.id.btn_month) {
			maintab.switchContent(HistoryMonthFragment.newInstance());
		} else if (v.getId() == R.id.btn_charge) {
            if(TmoneyData.getInstance(getActivity().getApplicationContext()).isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
                maintab.switchContent(HistoryReceiptFragment.newInstance(1));
            } else {
                maintab.switchContent(HistoryChargeFragment.newInstance());
            }
		}
		/* 마이月의 리스트 버튼 클릭 시 화면 전환 */
		else if (v.getId() == R.id.btn_list) {
			// Hands the current month offset to the calendar list screen in its USE mode.
			maintab.switchContent(HistoryMonthTCalendarFragment.newInstance(mCurrentIndex, HistoryMonthTCalendarFragment.USE));
		}
		/* 이전 버튼 클릭 시 이전 달 조회 */
		else if (v.getId() == R.id.btn_prev) {
			// Hides the banner, moves one month older with the offset capped at 2, and reloads
			// through setUI with a non-cancelable progress dialog.
			if (bannerEmpty != null) {
				lyBanner.setVisibility(View.GONE);
			}
			mCurrentIndex++;

			if (mCurrentIndex > 2) {
				mCurrentIndex = 2;
			}
			pd.setCancelable(false);
			pd.show();
			setUI();
		}
		/* 다음 버튼 클릭 시 다음 달 조회 */
		else if (v.getId() == R.id.btn_next) {
			if (bannerEmpty != null) {
				lyBanner.setVisibility(View.GONE);
			}
			// Hides the banner, moves one month newer with the offset floored at 0, and reloads
			// the same way as "prev".
			mCurrentIndex--;

			if (mCurrentIndex < 0) {
				mCurrentIndex = 0;
			}
			pd.setCancelable(false);
			pd.show();
			setUI();
		}
		

	}
	
	/**
	 * Cancel keeps the empty state and banner visible and discards the dialog.
	 */
	private View.OnClickListener leftClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	lyEmpty.setVisibility(View.VISIBLE);
        	lyBanner.setVisibility(View.VISIBLE);
            tmoneyDialog.dismiss();
            tmoneyDialog = null;
        }
    };

    /**
     * Retry repeats the load sequence used in onActivityCreated (tab lock, progress, setUI) and
     * then closes the dialog.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	mOnTabClickListener.onTabClickOn();
			pd.setCancelable(false);
			pd.show();
			setUI();
			
            tmoneyDialog.dismiss();
            tmoneyDialog = null;
        }
    };
}
