/*
 * Lists the card's transit transactions, the ResultTRDR0003RowDTO rows returned by
 * Tmoney.transList, as one tab of HistoryMainActivity, with the same tab switching as the
 * real-time tab. onActivityCreated, the empty-view button and the retry dialog each lock the tabs,
 * show a non-cancelable progress dialog and request the list with this fragment as the listener.
 * Both callbacks post a Bundle whose "what" code tells the handler which path to take; on success
 * the rows wait in mResultCARowDTOList. On success setListData fills the adapter, closes pd and
 * unlocks the tabs. Otherwise the handler shows a fixed network-failure dialog with cancel and
 * retry. onDetach closes any open dialogs.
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

import com.obsavan.tmoney.service.listener.OnTmoneyTransListListener;
import com.fenlera.R;
import com.fenlera.config.Config;
import com.fenlera.config.ServerConfig;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.dto.response.ResultTRDR0003RowDTO;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.history.activity.HistoryMainActivity;
import com.fenlera.svc.history.adapter.HistoryTransAdapter;
import com.fenlera.svc.history.dto.OnTabClickListener;
import com.fenlera.tmoney.Tmoney;

import java.util.ArrayList;

/**
 * @class public class HistoryTransFragment extends TmoneyFragment
 * @brief 교통카드 사용 내역 조회 Fragment.
 */
public class HistoryTransFragment extends TmoneyFragment implements
        View.OnClickListener, OnTmoneyTransListListener {

    /**
     * @brief 교통카드 사용내역 조회.
     */
    public static final int USE = 0;
    /**
     * @brief 교통카드 충전내역 조회.
     */
    public static final int LOAD = 1;
    /**
     * Log tag taken from the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * @brief Tmoney Service 모듈.
     */
    private Tmoney mTmoney;
    /**
     * @brief 교통카드 사용내역 Adapter.
     */
    private HistoryTransAdapter mTransAdapter;
    /**
     * @brief 교통카드 사용내역 ListView.
     */
    private ListView mListView;
    /**
     * @brief 교통카드 사용내역이 없을 경우 - 보일 화면.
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

    private Config mConfig;

    private ServerConfig mSoldarixServerConfig;

    /**
     * Id of the tab button whose fragment is showing. It is set to btn_trans's id in onCreateView
     * and changes only after a successful switch.
     */
    private int curResId = -1;

    /**
     * @breif view click listener.
     */
    private View.OnClickListener mainTabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clicking the tab that is already showing does nothing.
            if (curResId == v.getId())
                return;

            boolean isRes = false;
            // The host must be HistoryMainActivity, or this cast throws ClassCastException.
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
                // with argument 1; otherwise it opens the charge history.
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

            // A refused switch leaves curResId unchanged, so the same button can be tried again.
            if (isRes)
                curResId = v.getId();
        }
    };

    /**
     * @brief TransFragment-인스턴스 생성후 리턴.
     */
    public static HistoryTransFragment newInstance() {
        HistoryTransFragment myFragment = new HistoryTransFragment();

        // An empty Bundle is attached; every instance loads the same way.
        Bundle args = new Bundle();
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Written by onTmoneyTransListSuccess just before it posts to the handler, and read only by
     * the handler's success path.
     */
    private ArrayList<ResultTRDR0003RowDTO> mResultCARowDTOList;

    /**
     * @brief 교통카드 사용내역 ListView-데이터 세팅.
     */
    private void setListData(ArrayList<ResultTRDR0003RowDTO> resultACRowDTO) {
        // Clearing first makes each load replace the rows; an empty or null list leaves the
        // adapter empty and shows the empty view.
        mTransAdapter.clear();
        if (null != resultACRowDTO && resultACRowDTO.size() > 0) {
            lyEmpty.setVisibility(View.GONE);
            for (ResultTRDR0003RowDTO obj : resultACRowDTO) {
                mTransAdapter.add(obj);
            }
        } else {
            lyEmpty.setVisibility(View.VISIBLE);
        }

        // After the rows are in place, the progress dialog is closed and the tabs unlocked. On
        // this path setListData, not the handler, performs both steps.
        mTransAdapter.notifyDataSetChanged();
        pd.dismiss();

        if (null != mOnTabClickListener)
            mOnTabClickListener.onTabClickOff();
    }

    /**
     * @brief 교통카드 사용내역 조회.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The tabs are locked before the query so the user cannot switch tabs while it runs. pd
        // comes from onCreateView, which has already run.
        mOnTabClickListener.onTabClickOn();
        pd.setCancelable(false);
        pd.show();
        // The result arrives in onTmoneyTransListSuccess or onTmoneyTransListFail.
        mTmoney.transList(this);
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
            // The host activity provides the tab lock/unlock callbacks. A host without them fails
            // immediately with this message.
            mOnTabClickListener = (OnTabClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implemenet HistoryTransFragment.OnTabClickListener");
        }

        try {
            // A module is also built on the activity here. onCreate, which runs after onAttach,
            // replaces it with one built on the application context.
            mTmoney = new Tmoney(activity);
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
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
        // Only the empty-view button is handled. It re-locks the tabs and repeats the query with
        // the progress dialog shown.
        if (v.getId() == R.id.btn_empty) {
            if (null != mOnTabClickListener)
                mOnTabClickListener.onTabClickOn();
            pd.setCancelable(false);
            pd.show();
            mTmoney.transList(this);
        }
    }

    private TmoneyDialog tmoneyDialog;
    /**
     * @brief 취소 - 클릭 리스너.
     */
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancelling keeps the empty view visible, so its button can start a later retry.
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
            // Retrying repeats the load sequence, locking the tabs as well. The outer instance is
            // passed as the listener, and the error dialog closes after the request is issued.
            pd.setCancelable(false);
            pd.show();
            if (null != mOnTabClickListener)
                mOnTabClickListener.onTabClickOn();
            mTmoney.transList(HistoryTransFragment.this);
            tmoneyDialog.dismiss();
        }
    };

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setHasOptionsMenu(true);

        try {
            // Overwrites the module created in onAttach. A failure is only logged.
            mTmoney = new Tmoney(getActivity().getApplicationContext());
        } catch (Exception e) {
            LogHelper.e(TAG, LogHelper.printStackTraceToString(e));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.history_trans_fragment,
                container, false);

        // These configuration singletons are obtained from the application context each time the
        // view is created.
        mSoldarixServerConfig = ServerConfig.getInstance(getActivity()
                .getApplicationContext());
        mConfig = Config.getInstance(getActivity().getApplicationContext());
        // 최신 교통카드 사용내역.
        btnRealtime = (Button) rootView.findViewById(R.id.btn_realtime);
        // 교통카드 사용내역.
        btnTrans = (Button) rootView.findViewById(R.id.btn_trans);
        // 교통카드 세부내역.
        btnMonth = (Button) rootView.findViewById(R.id.btn_month);
        // 교통카드 충전내역.
        btnCharge = (Button) rootView.findViewById(R.id.btn_charge);

        // 버튼 리스너 등록
        btnRealtime.setOnClickListener(mainTabClickListener);
        btnTrans.setOnClickListener(mainTabClickListener);
        btnMonth.setOnClickListener(mainTabClickListener);
        btnCharge.setOnClickListener(mainTabClickListener);

        // The relabelling follows the same platform check that mainTabClickListener uses to choose
        // the receipt screen.
        if (TmoneyData
                .getInstance(getActivity().getApplicationContext())
                .isPostPaidPlatform(
                        TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF))
            btnCharge.setText(mRes
                    .getString(R.string.history_main_tab_receipt));

        ((HistoryMainActivity) getActivity()).setTabTitle(btnTrans);
        // Marks this fragment's own tab as current, so clicking it is ignored.
        curResId = btnTrans.getId();

        // listview 설정.
        mListView = (ListView) rootView.findViewById(R.id.lv_trans_history);
        // The header is inflated without a parent and added before the adapter is set, so it sits
        // above every row.
        View headerView = getLayoutInflater().inflate(
                R.layout.history_trans_listview_header, null);
        mListView.addHeaderView(headerView);
        mTransAdapter = new HistoryTransAdapter(getActivity(),
                R.layout.history_trans_listview_item,
                new ArrayList<ResultTRDR0003RowDTO>());
        mListView.setAdapter(mTransAdapter);
        lyEmpty = (LinearLayout) rootView.findViewById(R.id.ly_empty);

        View btnRefresh = rootView.findViewById(R.id.btn_empty);
        btnRefresh.setOnClickListener(this);

        // The progress dialog is created with the view, so the load steps and onPause depend on
        // onCreateView having run.
        pd = new TmoneyProgressDialog(getActivity(),
                mRes.getString(R.string.indicator_querying));

        AppManager.getInstance(getActivity()).setFont((ViewGroup) rootView);
        // The header was inflated on its own, so the font is applied to it separately from
        // rootView.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) headerView);

        return rootView;
    }

    /**
     * @brief 컨테이너 액티비티에서 Fragment가 제거될 때 호출 됨.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes the null checks in setListData and the handler skip tab
        // unlocking once the host is gone.
        if (null != mOnTabClickListener)
            mOnTabClickListener = null;

        // Any open error dialog is closed and released with the host, so it is not left showing
        // after detach.
        if (null != tmoneyDialog) {
            tmoneyDialog.dismiss();
            tmoneyDialog = null;
        }

        if (null != pd)
            pd.dismiss();
    }

    private TmoneyProgressDialog pd;

    /**
     * @brief pause
     */
    @Override
    public void onPause() {
        // Closes the progress dialog when the screen pauses.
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
    public void onTmoneyTransListFail(String errCode, String errMsg) {
        Message msg = Message.obtain();
        Bundle bd = new Bundle();
        // The code goes under "what" and the message under "obj". An empty errMsg is replaced with
        // TmoneyServiceMsg's text for errCode, although the handler's error dialog does not read
        // "obj".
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

    /**
     * @brief 교통카드 사용내역 조회 성공하였을 경우 callback.
     */
    @Override
    public void onTmoneyTransListSuccess(String cardNo,
                                         String tmoneyMembershipCardType, int tmoneyMembershipVersion,
                                         ArrayList<ResultTRDR0003RowDTO> resultCARowDTO, byte[] rawData) {
        // Only the rows are kept; the card number, membership values and rawData are not used
        // here.
        mResultCARowDTOList = resultCARowDTO;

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

        // Built with the no-argument constructor, so messages run on the looper of the thread that
        // created the fragment.
        public void handleMessage(Message msg) {
            Bundle data = (Bundle) msg.obj;
            String rcode = data.getString("what");
            String rmsg = data.getString("obj");

            // "0" is the only success code. Unlike the error path, this branch does not check
            // getActivity() first.
            if (TextUtils.equals(rcode, "0")) {
                setListData(mResultCARowDTOList);
            } else {
                // An error that arrives after the fragment has left its activity is dropped before
                // any dialog is built.
                if (null == getActivity())
                    return;
                // The dialog always shows the network/server failure string from resources,
                // whatever rmsg holds. It cannot be dismissed by touching outside it, so the user
                // must choose cancel or retry.
                tmoneyDialog = new TmoneyDialog(getActivity(),
                        mRes.getString(R.string.msg_err_network_server_failure_callcenter),
                        leftClickListener, retryClickListener,
                        mRes.getString(R.string.btn_cancel),
                        mRes.getString(R.string.btn_retry));
                tmoneyDialog.setCanceledOnTouchOutside(false);
                tmoneyDialog.show();
                pd.dismiss();

                // The tabs are unlocked here for the error path; on the success path setListData
                // does it.
                if (null != mOnTabClickListener) {
                    mOnTabClickListener.onTabClickOff();
                }
            }
        }
    };
}
