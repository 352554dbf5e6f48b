/*
 * Shows one card's transaction history for the month two days back or one of the two months before
 * it, with a card selector and totals for use, charge and refund. The host calls addTmoneycardList
 * after the view exists; that call picks the card, builds the selector dialog and starts the first
 * query. Each query computes a date range from mCurrentIndex, then requests pages of 10 rows and
 * collects them in mMonthlyList until the server's total is covered. Only after the last page does
 * it fill the adapter and totals and reset the paging counters. The month buttons and card
 * selection clear the list and start over.
 */
package com.fenlera.svc.tmoneycard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyDialogSinglechoice;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0003RowDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0008RowDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0008ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TMCR0008Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;
import com.fenlera.svc.tmoneycard.adapter.TmoneyCardMonthAdapter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TmoneyCardMonthlyFragment extends TmoneyFragment implements View.OnClickListener {
    private final String TAG = TmoneyCardMonthlyFragment.class.getSimpleName();

    /**
     * Replaced by a new request object for each page, so it only refers to the latest request.
     */
    private TMCR0008Instance mInstance = null;
    /**
     * Static, so it is shared by every instance of this fragment; newInstance sets it, and
     * onDetach clears it only when it still points at the detaching fragment's activity.
     */
    private static TmoneyCardManagementActivity mParentActivity = null;
    private ArrayList<ResultTMCR0008RowDTO> mMonthlyList = null;
    private TmoneyCardMonthAdapter mAdapter = null;

    /**
     * Type codes are sent as the last request parameter; the no-argument getMonthyList always
     * sends TYPE_ALL.
     */
    private final String TYPE_ALL = "ALL";
    private final String TYPE_USE = "USE";
    private final String TYPE_CHAGE = "CHG";
    private final String TYPE_REFUND = "RY";

    private TextView mTvMonth = null;
    private TextView mTvUseAmount = null;
    private TextView mTvChargeAmount = null;
    private TextView mTvRefundAmount = null;

    private ImageButton mBtnPrev = null;
    private ImageButton mBtnNext = null;
    private Button mBtnTmoneycardNumber = null;
    private View mEmptyView = null;

    private TmoneyDialogSinglechoice mTmoneySinglechoice = null;

    private MemberData mMemberData = null;

    private ListView mListtView = null;
    private View mCurrentView = null;
    /**
     * Months back from the month two days ago; the button states set in setMonthChange keep it
     * between 0 and 2.
     */
    private int mCurrentIndex = 0;

    /**
     * Total row count from the last reply; 0 means not yet known and is sent to the server as an
     * empty string.
     */
    private int mTotal = 0;
    /**
     * 1-based row number where the next page starts; it advances by 10 per reply and is reset to 1
     * when the list is finished.
     */
    private int mIndex = 1;

    /**
     * Plain card number without hyphens; hyphens are added only for display.
     */
    private String mTmoneyCardNumber = null;
    private String mCurrentType = null;

    private TmoneyDialog mTmoneyDialog = null;

    public TmoneyCardMonthlyFragment() {

    }

    /**
     * Returns the end of the query range as yyyyMMdd. The date first moves back two days, then
     * back index months. For index 0 the range ends on that shifted day itself; for older months
     * it ends on that month's last day, taken from DateTimeHelper with the 1-based month because
     * Calendar.MONTH counts from 0. Example: run on the 2nd of a month, index 0 ends on the last
     * day of the previous month, because two days back crosses the month boundary.
     */
    private String getEndDate(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        calendar.add(Calendar.MONTH, -index);

        if (index <= 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return dateFormat.format(calendar.getTime());
        } else {

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());

            return dateFormat.format(calendar.getTime()) + DateTimeHelper.getLastDayString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }

    }

    /**
     * The cast assumes the fragment is attached to a TmoneyCardManagementActivity; getActivity()
     * returns null while the fragment is detached.
     */
    private TmoneyCardManagementActivity getTmoneyCardManagementActivity() {

        return (TmoneyCardManagementActivity) getActivity();
    }

    /**
     * Starts a fresh query for the selected month: the collected rows are cleared and the type is
     * reset to TYPE_ALL before paging begins at the current mIndex. Needs onCreateView to have
     * run, since mMemberData and the views are set there.
     */
    private void getMonthyList() {

        if (mMonthlyList == null) {
            mMonthlyList = new ArrayList<ResultTMCR0008RowDTO>();
        }
        mMonthlyList.clear();

        mCurrentType = TYPE_ALL;

        getMonthyList(getStartDate(mCurrentIndex), getEndDate(mCurrentIndex), mMemberData.getMemberId(), mCurrentType);
    }

    /**
     * Sends one page request. The success callback calls this method again with the same arguments
     * for each further page, so the range and type stay fixed across pages while mIndex and mTotal
     * carry the paging state.
     */
    private void getMonthyList(final String startDate, final String endDate, final String memberid, final String type) {

        mInstance = new TMCR0008Instance(getContext(), new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionError(APIConstants.EAPI_CONST apiConst, String code, String message) {
                // Progress is dismissed only while the host reports its monthly view; the error
                // dialog's button then finishes the host activity.
                if (getTmoneyCardManagementActivity().isMonthyView()) {
                    getTmoneyCardManagementActivity().dismissProgress();
                }
                LogHelper.d(TAG, "TMCR0008Instance :: onConnectionError : code = " + code + ", message = " + message);
                showErrDialog(message);
            }

            @Override
            public void onConnectionSuccess(String s, ResponseDTO responseDTO) {

                // A reply of another type is only logged; the cast below still runs.
                if (!(responseDTO instanceof TMCR0008ResponseDTO))
                    LogHelper.d(TAG, "Parser ERROR");

                TMCR0008ResponseDTO resdto = (TMCR0008ResponseDTO) responseDTO;

                // Each page's rows are appended, so mMonthlyList holds every page received so far;
                // a null or empty page adds nothing.
                if (resdto.getResponse() != null) {
                    ArrayList<ResultTMCR0008RowDTO> list = resdto.getResponse().getTrprList();
                    if (list != null) {
                        if (list.size() > 0) {
                            if (mMonthlyList == null) {
                                mMonthlyList = new ArrayList<ResultTMCR0008RowDTO>();
                            }

                            mMonthlyList.addAll(list);
                        }
                    }
                }

                // The server pages in steps of 10 starting at row 1. With a total of 25, requests
                // go out at rows 1, 11 and 21. After the third reply mIndex is 31, which is past
                // 25, so the list is finished.
                try {
                    // A missing response or an unparsable count throws here and leaves mTotal at
                    // 0, so the check below ends paging after this reply.
                    mTotal = Integer.parseInt(resdto.getResponse().getTotNcnt());
                } catch (Exception e) {
                    mTotal = 0;
                }
                mIndex += 10;
                // Request the next page until all rows have been received
                if (mTotal >= mIndex) {
                    LogHelper.d(TAG, "onConnectionSuccess : next list of tmoneycard  (index=" + mIndex + ")");

                    getMonthyList(startDate, endDate, memberid, type);
                } else {
                    LogHelper.d(TAG, "onConnectionSuccess : end of list (index=" + mIndex + ")");

                    finishMonthlyList(resdto);
                }
            }

            // Runs once per query, after the last page. The amount strings are parsed as ints and
            // shown with the default locale's grouping followed by the won string; if any parse
            // fails, charge and refund show 0. The adapter is then refilled from the whole
            // collected list, and mTotal and mIndex are reset so the next query starts at row 1
            // with an empty total.
            private void finishMonthlyList(TMCR0008ResponseDTO resdto) {
                int charge = 0;
                int refund = 0;
                int use = 0;
                try {
                    charge = Integer.parseInt(resdto.getResponse().getChgAmt());
                    refund = Integer.parseInt(resdto.getResponse().getRyAmt());
                    use = Integer.parseInt(resdto.getResponse().getUseAmt());
                } catch (Exception e) {
                    charge = 0;
                    refund = 0;
                }

                String won = getString(R.string.won);
                mTvUseAmount.setText(NumberFormat.getInstance().format(use) + won);
                mTvChargeAmount.setText(NumberFormat.getInstance().format(charge) + won);
                mTvRefundAmount.setText(NumberFormat.getInstance().format(refund) + won);

                visibilityEmptyView(mMonthlyList.size() <= 0);

                mAdapter.clear();
                mAdapter.addAll(mMonthlyList);
                mAdapter.notifyDataSetChanged();

                // Without this reset the next query would start at the old row offset and send an
                // outdated total.
                mTotal = 0;
                mIndex = 1;
                if (getTmoneyCardManagementActivity().isMonthyView()) {
                    getTmoneyCardManagementActivity().dismissProgress();
                }
            }
        });

        // Shown for every page request; it is dismissed on error or after the last page, and only
        // when the host reports its monthly view.
        getTmoneyCardManagementActivity().showProgress();

        // The first request sends an empty total, and later pages echo the total from the previous
        // reply. Example: after a reply with total 25, the request for row 11 sends "25".
        String checkTotal = (mTotal == 0) ? "" : String.valueOf(mTotal);

        mInstance.execute(memberid, mTmoneyCardNumber, startDate, endDate, checkTotal, String.valueOf(mIndex), type);
    }

    /**
     * Two-digit month label for the same shifted date that getStartDate and getEndDate use, so the
     * label matches the range being queried.
     */
    private String getOnlyMonth(int index) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        calendar.add(Calendar.MONTH, -index);

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM", Locale.getDefault());

        return dateFormat.format(calendar.getTime());
    }

    /**
     * The arguments bundle created here is empty, so onCreateView finds a card number under
     * "CARD_NUMER" only if a caller adds one before the view is created.
     */
    public static TmoneyCardMonthlyFragment newInstance(TmoneyCardManagementActivity activity) {
        TmoneyCardMonthlyFragment fragment = new TmoneyCardMonthlyFragment();

        mParentActivity = activity;

        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Returns the start of the range as yyyyMMdd: the 1st of the shifted month, unless that day
     * lies more than 88 days back, in which case the day 88 days back is used instead. Both
     * calendars carry the current time of day, so the comparison comes down to the date. Example:
     * at index 2 the 1st of the month lies roughly 61 to 92 days back, so late in a month the
     * start is clamped and the oldest month is shown only in part.
     */
    private String getStartDate(int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        calendar.add(Calendar.MONTH, -index);

        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(calendar.getTime());
        nowCalendar.set(Calendar.DAY_OF_MONTH, 1);

        Calendar compareCalendar = Calendar.getInstance(TimeZone.getDefault());
        compareCalendar.add(Calendar.DAY_OF_MONTH, -88);

        if (nowCalendar.compareTo(compareCalendar) < 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            return dateFormat.format(compareCalendar.getTime());
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
            return dateFormat.format(calendar.getTime()) + "01";
        }
    }

    /**
     * Index 0 is the newest month, so Next is disabled there; at 2 Prev is disabled. This keeps
     * mCurrentIndex between 0 and 2.
     */
    private void setMonthChange() {
        mTvMonth.setText(getOnlyMonth(mCurrentIndex));
        if (mCurrentIndex == 0) {
            mBtnPrev.setEnabled(true);
            mBtnNext.setEnabled(false);
        } else if (mCurrentIndex == 2) {
            mBtnPrev.setEnabled(false);
            mBtnNext.setEnabled(true);
        } else {
            mBtnPrev.setEnabled(true);
            mBtnNext.setEnabled(true);
        }
    }

    /**
     * Skips views missing from the layout instead of failing.
     */
    private void setOnClickListener(View btn) {
        if (btn == null)
            return;

        btn.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A click on the view recorded in mCurrentView is ignored; picking a card clears that
        // record.
        if (mCurrentView != null) {
            if (mCurrentView.getId() == id) {
                return;
            }
        }

        // Prev goes one month further back and Next one month forward; both relabel the month and
        // restart the query.
        if (id == R.id.btn_prev) {
            mCurrentIndex++;
            mCurrentType = TYPE_ALL;
            setMonthChange();
            getMonthyList();
        } else if (id == R.id.btn_next) {
            mCurrentIndex--;
            mCurrentType = TYPE_ALL;
            setMonthChange();
            getMonthyList();
        } else if (id == R.id.tmoneycard_btn_selector) {
            if (mTmoneySinglechoice == null)
                return;

            if (mTmoneySinglechoice.isShowing())
                return;

            mTmoneySinglechoice.show();

        } else if (id == R.id.btn_empty) {
            getMonthyList();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up here, so every method that touches them, including addTmoneycardList
        // and the request callbacks, must run after this.
        View rootView = inflater.inflate(R.layout.tmoneycard_monthly_fragment, container, false);

        mListtView = (ListView) rootView.findViewById(R.id.lv_monthy_history);
        mAdapter = new TmoneyCardMonthAdapter(getContext(), R.layout.tmoneycard_month_listview_item, new ArrayList<ResultTMCR0008RowDTO>());
        mListtView.setAdapter(mAdapter);

        mBtnTmoneycardNumber = (Button) rootView.findViewById(R.id.tmoneycard_btn_selector);
        setOnClickListener(mBtnTmoneycardNumber);

        mBtnPrev = (ImageButton) rootView.findViewById(R.id.btn_prev);
        mBtnNext = (ImageButton) rootView.findViewById(R.id.btn_next);
        setOnClickListener(mBtnPrev);
        setOnClickListener(mBtnNext);

        mTvUseAmount = (TextView) rootView.findViewById(R.id.tv_month_use_amount);
        mTvChargeAmount = (TextView) rootView.findViewById(R.id.tv_month_charge_amount);
        mTvRefundAmount = (TextView) rootView.findViewById(R.id.tv_month_refund_amount);

        mEmptyView = rootView.findViewById(R.id.ly_empty);
        setOnClickListener(rootView.findViewById(R.id.btn_empty));


        mCurrentType = TYPE_ALL;

        mTvMonth = (TextView) rootView.findViewById(R.id.tv_month);
        // Sets the month label and button states for the initial index 0 before any data arrives.
        setMonthChange();

        mMemberData = MemberData.getInstance(getContext());

        if (getArguments() != null)
            mTmoneyCardNumber = getArguments().getString("CARD_NUMER");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the app font to the whole activity content view, not just this fragment's views.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onDetach() {
        if (mParentActivity == getActivity()) {
            mParentActivity = null;
        }
        super.onDetach();
    }

    /**
     * Orders the host's card list with the current card first, builds the selector dialog from
     * hyphenated numbers and starts a query for the first card. If a card number is set but
     * missing from the list, an error dialog is shown and nothing else changes. Example: cards A,
     * B, C with B current give B, A, C; with no current card the list order is kept and A is
     * queried. The array has one spare slot, and index counts the entries actually filled.
     */
    public void addTmoneycardList(ArrayList<ResultTMCR0003RowDTO> tmcrlist) {
        boolean isMainCard = false;
        String[] tempNos = new String[tmcrlist.size() + 1];

        for (int i = 0; i < tmcrlist.size(); i++) {
            String no = tmcrlist.get(i).getTmcrNo();
            if (mTmoneyCardNumber == null)
                continue;

            if (TextUtils.equals(no, mTmoneyCardNumber)) {
                isMainCard = true;
                break;
            }
        }

        int index = 0;
        // The current card goes first so that tempNos[0], the card queried below, stays the one
        // already selected.
        if (isMainCard) {
            tempNos[index++] = mTmoneyCardNumber;
        }else if(!TextUtils.isEmpty(mTmoneyCardNumber)){
            showErrDialog(getString(R.string.tmoneycard_not_registed_card));
            return;
        }

        for (int i = 0; i < tmcrlist.size(); i++) {
            String no = tmcrlist.get(i).getTmcrNo();
            if (mTmoneyCardNumber != null && TextUtils.equals(no, mTmoneyCardNumber))
                continue;

            tempNos[index++] = no;
        }

        TEtc tetc = TEtc.getInstance();

        // With an empty list and a null current card this is null, and items is empty.
        mTmoneyCardNumber = tempNos[0];
        String[] items = new String[index];
        for(int i=0;i<index;i++){
            items[i] = tetc.getCardNumberWithHyphen(tempNos[i]);
        }

        // A previously built selector is closed before it is replaced.
        if(mTmoneySinglechoice!=null){
            mTmoneySinglechoice.dismiss();
        }
        mTmoneySinglechoice = new TmoneyDialogSinglechoice(getActivity(), items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected item is the hyphenated text; hyphens are stripped to get the plain
                // number used in requests.
                mCurrentView = null;

                String cardNo = (String) parent.getItemAtPosition(position);
                mTmoneyCardNumber = TEtc.getInstance().getCardNumberWithoutHyphen(cardNo);

                mBtnTmoneycardNumber.setText(cardNo);

                if (mTmoneySinglechoice != null) {
                    mTmoneySinglechoice.dismiss();
                }

                getMonthyList();
            }
        });

        mBtnTmoneycardNumber.setText(tetc.getCardNumberWithHyphen(mTmoneyCardNumber));

        getMonthyList();
    }

    /**
     * Only one error dialog exists at a time, because any open one is closed first. Its single
     * button closes the dialog and finishes the host activity, and touching outside the dialog
     * does not dismiss it.
     */
    private void showErrDialog(String message) {
        View.OnClickListener ok = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTmoneyDialog != null) {
                    mTmoneyDialog.dismiss();
                }

                getTmoneyCardManagementActivity().finish();
            }
        };

        if (mTmoneyDialog != null) {
            if (mTmoneyDialog.isShowing())
                mTmoneyDialog.dismiss();
        }

        mTmoneyDialog = new TmoneyDialog(getActivity(), message, ok, mRes.getString(R.string.btn_check));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    /**
     * True shows the empty layout with its retry button in place of the list.
     */
    private void visibilityEmptyView(boolean visibility) {
        if (visibility) {
            mEmptyView.setVisibility(View.VISIBLE);
            mListtView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListtView.setVisibility(View.VISIBLE);
        }
    }
}
