/*
 * Shows the card's recent purse transactions in a list and serves as one of four history tabs
 * hosted by HistoryMainActivity. A load starts in onActivityCreated, and again from the empty-view
 * button or the retry dialog. Each load locks the tab bar through OnTabClickListener.onTabClickOn,
 * shows a non-cancelable progress dialog and calls Tmoney.purseList with this fragment as the
 * listener. Both listener callbacks put a result code in a Bundle and post it to the handler, so
 * list and dialog updates run on the handler's thread. On success the list is stored in
 * mResultPurseDTOList before posting, and the handler reads it from there. The handler either
 * fills the adapter or shows an error dialog with cancel and retry, then unlocks the tabs.
 */
package com.fenlera.svc.history.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obsavan.tmoney.service.dto.ResultPurseDTO;
import com.obsavan.tmoney.service.listener.OnTmoneyPurseListListener;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.history.adapter.HistoryRealTimeAdapter;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.tmoney.Tmoney;

import java.util.ArrayList;

/**
 * @class public class HistoryRealTimeFragment extends TmoneyFragment
 * @brief 최근 교통카드 사용 내역 조회 Fragment.
 */
public class HistoryRealTimeFragment extends TmoneyFragment implements
        View.OnClickListener, OnTmoneyPurseListListener {

    /**
     * @brief 교통카드 사용내역 조회.
     */
    public static final int USE = 0;
    /**
     * @brief 교통카드 충전내역 조회.
     */
    public static final int LOAD = 1;
    /**
     * @brief Tmoney Service 모듈.
     */
    private Tmoney mTmoney;
    /**
     * @brief 최신 교통카드 사용내역 Adapter.
     */
    private HistoryRealTimeAdapter mRealTimeAdapter;
    /**
     * @brief 최신 교통카드 사용내역 ListView.
     */
    private ListView mListView;
    /**
     * @brief 최신 교통카드 사용내역이 없을 경우 - 보일 화면.
     */
    private LinearLayout lyEmpty;
    /**
     * @brief 탭버튼 클릭 리스너.
     */
    private OnTabClickListener mOnTabClickListener;
    /**
     * @brief 최신 교통카드 사용내역 버튼.
     */
    private Button btnRealtime;
    /**
     * @brief 교통카드 사용내역 버튼.
     */
    private Button btnTrans;
    /**
     * @brief 교통카드 세부내역 버튼.
     */
    private Button btnMonth;
    /**
     * @brief 교통카드 충전내역 버튼.
     */
    private Button btnCharge;

    /**
     * Id of the tab button whose fragment is showing. It starts at -1, is set to btn_realtime's id
     * in onCreateView, and changes only after switchContent reports success.
     */
    private int curResId = -1;

    /**
     * @breif view click listener.
     */
    private View.OnClickListener mainTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already showing does nothing, so the current screen is not
            // replaced by a fresh copy of itself.
            if (curResId == v.getId())
                return;

            boolean isRes = false;
            // The host must be HistoryMainActivity; any other activity makes this cast throw
            // ClassCastException.
            HistoryMainActivity mAct = (HistoryMainActivity) getActivity();

            if (v.getId() == R.id.btn_realtime) {
                isRes = mAct.switchContent(HistoryRealTimeFragment
                        .newInstance());
            } else if (v.getId() == R.id.btn_trans) {
                isRes = mAct.switchContent(HistoryTransFragment.newInstance());
            } else if (v.getId() == R.id.btn_month) {
                isRes = mAct.switchContent(HistoryMonthFragment.newInstance());
            } else if (v.getId() == R.id.btn_charge) {
                // On the postpaid partner platform the fourth tab opens HistoryReceiptFragment
                // with argument 1 instead of the charge history. onCreateView relabels the button
                // to match.
                if (TmoneyData
                        .getInstance(getActivity().getApplicationContext())
                        .isPostPaidPlatform(
                                TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF))
                    isRes = mAct.switchContent(HistoryReceiptFragment
                            .newInstance(1));
                else
                    isRes = mAct.switchContent(HistoryChargeFragment
                            .newInstance());
            }

            // curResId follows only a successful switch. If the switch is refused, the old tab
            // stays current and a later click on the same button tries again.
            if (isRes)
                curResId = v.getId();
        }
    };

    /**
     * @brief RealTimeFragment-인스턴스 생성후 리턴.
     */
    public static HistoryRealTimeFragment newInstance() {
        HistoryRealTimeFragment myFragment = new HistoryRealTimeFragment();

        // An empty Bundle is attached, so every instance carries no parameters and loads the same
        // way.
        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Set in onCreateView and read for each row in setListData, so the list cannot be filled
     * before the view exists.
     */
    private TmoneyData tmoneyData;

    /**
     * @brief 최근 교통카드 사용내역 ListView-데이터 세팅.
     */
    private void setListData(ArrayList<ResultPurseDTO> resultPurseDTO) {
        try {
            // Clearing first makes each load replace the rows rather than append to them; a retry
            // after a success therefore shows no duplicates.
            mRealTimeAdapter.clear();
            if (null != resultPurseDTO && resultPurseDTO.size() > 0) {
                // The empty view is hidden whenever the incoming list has rows, even if the
                // postpaid filter below then drops all of them.
                lyEmpty.setVisibility(View.GONE);
                for (ResultPurseDTO obj : resultPurseDTO) {
                    // On the postpaid partner platform only rows whose getGubun() equals the
                    // purchase string are kept. For example, three rows of which one matches leave
                    // a single row in the adapter.
                    if (tmoneyData
                            .isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF)) {
                        // 후불형 인 경우.
                        if (!TextUtils.equals(mRes.getString(R.string.purchase),
                                obj.getGubun()))
                            continue;
                    }
                    mRealTimeAdapter.add(obj);
                }
            } else {
                lyEmpty.setVisibility(View.VISIBLE);
            }

            // The adapter is notified once, after the whole loop, and the progress dialog is
            // closed only after the rows are in place.
            mRealTimeAdapter.notifyDataSetChanged();

            if (null != pd) {
                pd.dismiss();
            }

        } catch (Exception e) {
            // Any exception while filling the list becomes a message of the same shape as a failed
            // query, with code "10" and its text from TmoneyServiceMsg. The handler then shows the
            // cancel/retry dialog.
            Message msg = Message.obtain();
            Bundle bd = new Bundle();
            bd.putString("what", "10");
            bd.putString("obj", TmoneyServiceMsg.getMsg(getActivity(),
                    "10"));
            msg.obj = bd;
            handler.sendMessage(msg);
            LogHelper.e("HistoryRealTimeFragment",
                    LogHelper.printStackTraceToString(e));
        }
    }

    /**
     * @brief 최신 교통카드 사용내역 조회.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tabs are locked before the query starts, so the user cannot switch screens while it
        // runs. pd already exists because onCreateView runs before this method.
        mOnTabClickListener.onTabClickOn();
        pd.setCancelable(false);
        pd.show();
        // The result arrives in onTmoneyPurseListSuccess or onTmoneyPurseListFail.
        mTmoney.purseList(this);
    }

    /**
     * @brief 컨테이너 액티비티에 Fragment가 추가될 때 호출 됨.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity provides the tab lock/unlock callbacks. A host that lacks them
            // fails here with a descriptive ClassCastException rather than later.
            mOnTabClickListener = (OnTabClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet HistoryRealTimeFragment.OnTabClickListener");
        }
    }

    /*****************************************************
     * 라이프사이클 - fragement function override
     *****************************************************/

    /**
     * @brief 다시시도 - 클릭 이벤트.
     */
    @Override
    public void onClick(View v) {
        // Only the empty-view button is handled. It repeats the same lock, progress and query
        // sequence as onActivityCreated.
        if (v.getId() == R.id.btn_empty) {
            mOnTabClickListener.onTabClickOn();
            pd.setCancelable(false);
            pd.show();
            mTmoney.purseList(this);
        }
    }

    private TmoneyDialog tmoneyDialog;
    /**
     * @brief 취소 - 클릭 리스너.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling leaves the empty view visible, which keeps its button available for a
            // later retry.
            lyEmpty.setVisibility(View.VISIBLE);
            tmoneyDialog.dismiss();
        }
    };

    /**
     * @brief 다시시도 - 클릭 리스너.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pd.setCancelable(false);
            pd.show();
            // The outer instance is passed because this is inside an anonymous listener. The error
            // dialog is closed after the new query has been issued.
            mTmoney.purseList(HistoryRealTimeFragment.this);
            tmoneyDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);

        try {
            // The service module is built on the application context. If construction throws, the
            // exception is only logged and mTmoney keeps its default value.
            mTmoney = new Tmoney(getActivity().getApplicationContext());
        } catch (Exception e) {
            LogHelper.e("HistoryRealTimeFragment",
                    LogHelper.printStackTraceToString(e));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.history_realtime_fragment,
                container, false);

        tmoneyData = TmoneyData.getInstance(getActivity()
                .getApplicationContext());

        // 최신 교통카드 사용내역.
        btnRealtime = (Button) rootView.findViewById(R.id.btn_realtime);
        // 교통카드 사용내역.
        btnTrans = (Button) rootView.findViewById(R.id.btn_trans);
        // 교통카드 세부내역.
        btnMonth = (Button) rootView.findViewById(R.id.btn_month);
        // 교통카드 충전내역.
        btnCharge = (Button) rootView.findViewById(R.id.btn_charge);

        btnRealtime.setOnClickListener(mainTabClickListener);
        btnTrans.setOnClickListener(mainTabClickListener);
        btnMonth.setOnClickListener(mainTabClickListener);
        btnCharge.setOnClickListener(mainTabClickListener);

        // On the postpaid partner platform the fourth tab is relabelled as receipts, matching the
        // fragment that mainTabClickListener opens for it.
        if (TmoneyData
                .getInstance(getActivity().getApplicationContext())
                .isPostPaidPlatform(
                        TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF))
            btnCharge.setText(mRes
                    .getString(R.string.history_main_tab_receipt));

        ((HistoryMainActivity) getActivity()).setTabTitle(btnRealtime);
        // Marks this fragment's own tab as current, so clicking it is ignored.
        curResId = btnRealtime.getId();

        // listview 설정.
        mListView = (ListView) rootView.findViewById(R.id.lv_realtime_history);
        // The header is inflated without a parent and added to the ListView before the adapter is
        // set. It sits above the rows, and any position-based logic must account for it.
        View headView = getLayoutInflater().inflate(
                R.layout.history_realtime_listview_header, null);
        mListView.addHeaderView(headView);
        mRealTimeAdapter = new HistoryRealTimeAdapter(getActivity(),
                R.layout.history_realtime_listview_item,
                new ArrayList<ResultPurseDTO>());
        mListView.setAdapter(mRealTimeAdapter);
        lyEmpty = (LinearLayout) rootView.findViewById(R.id.ly_empty);

        View btnRefresh = rootView.findViewById(R.id.btn_empty);
        btnRefresh.setOnClickListener(this);

        // The progress dialog is created here, so every later use of pd depends on onCreateView
        // having run.
        pd = new TmoneyProgressDialog(getActivity(),
                mRes.getString(R.string.indicator_querying));

        AppManager.getInstance(getActivity()).setFont((ViewGroup) rootView);
        // The header is inflated separately from rootView, so the font is applied to it on its
        // own.
        AppManager.getInstance(getActivity()).setFont(
                (ViewGroup) headView);
        return rootView;
    }

    /**
     * @brief 컨테이너 액티비티에서 Fragment가 제거될 때 호출 됨.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (null != mOnTabClickListener) {
            // Clearing the listener lets the handler skip onTabClickOff once the host is gone.
            mOnTabClickListener = null;
        }
    }

    private TmoneyProgressDialog pd;

    /**
     * @brief pause
     */
    @Override
    public void onPause() {
        // Closes the progress dialog when the screen pauses. A result that arrives later still
        // passes through the handler.
        pd.dismiss();
        super.onPause();
    }

    /*****************************************************
     * 카드 이벤트 콜백 interface override.
     *****************************************************/
    /**
     * @brief 교통카드 사용내역 조회 실패하였을 경우 callback.
     */
    @Override
    public void onTmoneyPurseListFail(String errCode, String errMsg) {
        // Carries the error code under "what" and the message under "obj". An empty errMsg is
        // replaced with TmoneyServiceMsg's text for that code; for example, code "10" with no
        // message gets getMsg(activity, "10").
        Message msg = Message.obtain();
        Bundle bd = new Bundle();
        bd.putString("what", errCode);
        bd.putString("obj", errMsg);
        if (TextUtils.isEmpty(errMsg)) {
            bd.putString(
                    "obj",
                    TmoneyServiceMsg.getMsg(getActivity(),
                            errCode));
        }
        msg.obj = bd;
        handler.sendMessage(msg);
    }

    private ArrayList<ResultPurseDTO> mResultPurseDTOList;

    /**
     * @brief 교통카드 사용내역 조회 성공하였을 경우 callback.
     */
    @Override
    public void onTmoneyPurseListSuccess(String cardNo,
                                         String tmoneyMembershipCardType, int tmoneyMembershipVersion,
                                         ArrayList<ResultPurseDTO> resultPurseDTO) {
        // Only the list is kept; the card number and membership values are not used. The field is
        // written before the message is posted, so the handler reads the new list.
        mResultPurseDTOList = resultPurseDTO;

        Message msg = Message.obtain();
        Bundle bd = new Bundle();
        bd.putString("what", "0");
        msg.obj = bd;
        handler.sendMessage(msg);
    }

    /**
     * @breif handler.
     */
    Handler handler = new Handler() {

        // Created with the no-argument constructor, so it delivers messages on the looper of the
        // thread that built the fragment.
        public void handleMessage(Message msg) {
            // A result that arrives after the user left the screen is dropped.
            if (getActivity() == null)
                return;

            Bundle data = (Bundle) msg.obj;
            String rcode = data.getString("what");
            String rmsg = data.getString("obj");

            // "0" is the only success code. Every other code, including "10" from setListData,
            // takes the error path.
            if (TextUtils.equals(rcode, "0")) {
                setListData(mResultPurseDTOList);
            } else {
                // The error dialog is obtained from TEtc with the message text, the cancel and
                // retry listeners and their button labels. pd is closed here because setListData
                // does not run on this path.
                tmoneyDialog = TEtc.getInstance().TmoneyDialog(getActivity(),
                        rmsg, leftClickListener, retryClickListener,
                        mRes.getString(R.string.btn_cancel),
                        mRes.getString(R.string.btn_retry), false);
                if (null != pd) {
                    pd.dismiss();
                }
            }

            // The tabs are unlocked on both the success and the error paths.
            if (null != mOnTabClickListener) {
                mOnTabClickListener.onTabClickOff();
            }
        }
    };
}
