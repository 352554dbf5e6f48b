/*
 * Shows the member's sent gifts in two collapsible lists and lets the member cancel a gift from
 * either one. T-money gifts are paged through GIFT0011Instance and cancelled through
 * GIFT0009Instance; point gifts are paged and cancelled through PointInterface. setListViewOpen
 * keeps only one list showing: it hides the other list, resets the shared page counter and
 * requests page one. Both lists share mPageCount, mCountPerPage and nListClickPosition, so
 * switching lists restarts paging and clears any expanded row. Scrolling to the bottom of a full
 * page requests the next page, and a failed list request rolls the counter back. After a
 * simple-setup T-money cancel, a follow-up query and status-change exchange runs through
 * SimpleSetupInfoInterface.
 */
package com.fenlera.svc.gift.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.fenlera.content.instance.PointInterface;
import com.fenlera.content.instance.SimpleSetupInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.dto.PointResultData;
import com.fenlera.dto.SimpleSetupInfoRequestData;
import com.fenlera.dto.SimpleSetupInfoResult;
import com.fenlera.dto.SimpleSetupInfoResultData;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.GIFT0011GiftRowDTO;
import com.fenlera.kscc.sslio.dto.response.GIFT0011ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.GIFT0009Instance;
import com.fenlera.kscc.sslio.instance.GIFT0011Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.msg.TmoneyServiceMsg;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.SimpleSetupData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.svc.gift.activity.GiftMainActivity;
import com.fenlera.svc.gift.adapter.GiftPointSendListAdapter;
import com.fenlera.svc.gift.adapter.GiftTmoneySendListAdapter;
import com.fenlera.view.Utils;

import java.util.ArrayList;
import java.util.List;

public class GiftBoxSendFragment extends TmoneyFragment implements View.OnClickListener , AdapterView.OnItemClickListener,
        PointInterface.OnPointInterfaceListener, AbsListView.OnScrollListener, OnTmoneyLoadListener,
        SimpleSetupInfoInterface.OnSimpleSetupInfoInterfaceListener {

    /**
     * Holds the fully qualified runtime class name, used as the log tag for every LogHelper call
     * here.
     */
    private String TAG = getClass().getName();

    Button btnPointer;
    Button btnTMoney;

    ImageView ivTmoneyUpTop;
    ImageView ivPointUpDown;
    LinearLayout llTMoney;
    LinearLayout llPointer;

    View vGiftBoxSendTmoneyLine;
    View vGiftBoxSendPointLine;

    boolean bTMoneyClick;
    boolean bPointClick;

    ListView lvTeBoxSendTmoney;
    GiftTmoneySendListAdapter mGiftTmoneySendListAdapter;

    ListView lvTeBoxSendPoint;
    GiftPointSendListAdapter mGiftPointSendListAdapter;

    View mView = null;

    /**
     * Selector values passed to setListViewOpen to choose which section opens.
     */
    private int TMONEY_LIST_VIEW = 0;
    private int POINT_LIST_VIEW = 1;

    /**
     * One-based page number of the list that is currently open. Both lists share it, and it is
     * reset to 1 whenever a list is opened or reloaded.
     */
    private int mPageCount = 1;
    private int mCountPerPage = 10;
    /**
     * Total row count reported by the GIFT0011 reply. Only T-money paging uses it; the point list
     * has no total and pages until a short page comes back.
     */
    private int mTotalCount = 0;

    GiftMainActivity mainActivity;

    private TmoneyProgressDialog mTmoneyProgress;
    private TmoneyData mTmoneyData;
    private SimpleSetupData mSimpleSetupData;
    private TmoneyDialog mTmoneyDialog;

    /**
     * Index of the row whose detail view is expanded, or -1 when no row is expanded. The same
     * value is used by both adapters.
     */
    private int nListClickPosition = -1;
    /**
     * Saved when a T-money cancel starts, so the asynchronous callbacks and
     * requestExcutionListForKing can read the gift's type code and the receiver's phone number.
     */
    private String mGiftGubun = null;
    private String mReceiveTelNo = null;
    /**
     * Ceiling division of the total by the page size. For example, 25 rows at 10 per page gives 2
     * with a remainder of 5, which rounds up to 3 pages. A total of 0 gives 0 pages.
     */
    private int getTotalPage(){
        int nTotalPage = mTotalCount / mCountPerPage;
        if(mTotalCount % mCountPerPage != 0){
            nTotalPage++;
        }
        return nTotalPage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the app font to the whole activity content view once the activity exists.
        AppManager.getInstance(getActivity()).setFont((ViewGroup)getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View v) {

        // Any click is dropped when isClickOneTime() returns false.
        if(!KeyboardHelper.isClickOneTime()){
            return;
        }

        if(v == btnTMoney){
            // Toggles the list: a visible list is collapsed and a hidden one is opened. Opening
            // also reloads page one.
            boolean bTemp = lvTeBoxSendTmoney.getVisibility() == View.VISIBLE ? false : true;
            setListViewOpen(TMONEY_LIST_VIEW, bTemp);
            setListTopDownClear();
        }else if(v == btnPointer){
            String manageNo = MemberData.getInstance(getActivity()).getManageNumber();
            // The point list needs a member manage number. When it is null or empty, a toast is
            // shown and the lists stay as they are, but the expanded row is still cleared below.
            if(manageNo == null || manageNo.length() <= 0){
                TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_51_02));
            }else{
                boolean bTemp = lvTeBoxSendPoint.getVisibility() == View.VISIBLE ? false : true;
                setListViewOpen(POINT_LIST_VIEW, bTemp);
            }
            setListTopDownClear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater inflater_cup = (LayoutInflater) this.getActivity().getSystemService(this.getActivity().LAYOUT_INFLATER_SERVICE);
        // Inflates with a null root, so the layout is not attached to the container here; the
        // framework attaches the returned view.
        mView = inflater_cup.inflate(R.layout.gift_box_send_fragment, null);

        // The host must be a GiftMainActivity. setButtonClick on it is toggled around every list
        // request.
        mainActivity = (GiftMainActivity) getActivity();

        mTmoneyProgress = new TmoneyProgressDialog(getActivity(), mRes.getString(R.string.indicator_loading));
        // The progress dialog cannot be dismissed by the user; only the request callbacks dismiss
        // it.
        mTmoneyProgress.setCancelable(false);

        mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
        mSimpleSetupData = SimpleSetupData.getInstance(getActivity().getApplicationContext());



        btnTMoney = (Button) mView.findViewById(R.id.btnTMoney);

        btnTMoney.setOnClickListener(this);
        lvTeBoxSendTmoney = (ListView) mView.findViewById(R.id.lvTeBoxSendTmoney);
        lvTeBoxSendTmoney.setOnItemClickListener(this);
        lvTeBoxSendTmoney.setOnScrollListener(this);

        // Row buttons in each adapter report back through onTmoneyClickListView or
        // onPointClickListView. Each clicked view carries its row position as its tag.
        mGiftTmoneySendListAdapter = new GiftTmoneySendListAdapter(getActivity().getApplicationContext());
        mGiftTmoneySendListAdapter.setOnClickListener(onTmoneyClickListView);
        mGiftTmoneySendListAdapter.setActivity(getActivity());
        lvTeBoxSendTmoney.setAdapter(mGiftTmoneySendListAdapter);

        mPageCount = 1;

        ivTmoneyUpTop = (ImageView) mView.findViewById(R.id.ivTmoneyUpTop);

        btnPointer = (Button) mView.findViewById(R.id.btnTmoneyPoint);
        btnPointer.setOnClickListener(this);
        lvTeBoxSendPoint = (ListView) mView.findViewById(R.id.lvTeBoxSendPoint);
        lvTeBoxSendPoint.setOnItemClickListener(this);
        lvTeBoxSendPoint.setOnScrollListener(this);

        mGiftPointSendListAdapter = new GiftPointSendListAdapter(getActivity().getApplicationContext());
        mGiftPointSendListAdapter.setOnClickListener(onPointClickListView);
        lvTeBoxSendPoint.setAdapter(mGiftPointSendListAdapter);

        bTMoneyClick = false;
        bPointClick = true;

        llTMoney = (LinearLayout) mView.findViewById(R.id.llTMoney);
        llPointer = (LinearLayout) mView.findViewById(R.id.llTmoneyPoint);
        ivPointUpDown = (ImageView) mView.findViewById(R.id.ivTmoneyPointUpDown);

        vGiftBoxSendTmoneyLine = mView.findViewById(R.id.vGiftBoxSendTmoneyLine);
        vGiftBoxSendPointLine = mView.findViewById(R.id.vGiftBoxSendPointLine);

        // Opens the T-money list on creation, which immediately sends the first GIFT0011 request.
        setListViewOpen(TMONEY_LIST_VIEW, true);

        return mView;
    }

    /**
     * Intentionally empty; row interaction goes through the adapter click listeners instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The chosen section gets layout weight 1 and the other gets weight 0, so the chosen section
     * takes the remaining height. The other list is always hidden and its arrow points down. The
     * chosen section keeps weight 1 even when bOpen is false, and only its list is hidden then.
     */
    private void setListViewOpen(int nListId, boolean bOpen){
        if(nListId == TMONEY_LIST_VIEW){

            LinearLayout.LayoutParams llParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            llTMoney.setLayoutParams(llParm);

            if(bOpen){
                ivTmoneyUpTop.setImageResource(R.drawable.btn_list_arrow_up_02);
                lvTeBoxSendTmoney.setVisibility(View.VISIBLE);
                // Setting the page to 1 before the request makes requestGiftTmoneyList clear the
                // adapter and the stored total.
                mPageCount = 1;
                requestGiftTmoneyList();
            }else{
                ivTmoneyUpTop.setImageResource(R.drawable.btn_list_arrow_down_02);
                lvTeBoxSendTmoney.setVisibility(View.GONE);
            }

            ivPointUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);

            LinearLayout.LayoutParams llParm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            llPointer.setLayoutParams(llParm2);
            lvTeBoxSendPoint.setVisibility(View.GONE);
        }else if(nListId == POINT_LIST_VIEW){
            LinearLayout.LayoutParams llParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            llPointer.setLayoutParams(llParm);

            if(bOpen){
                ivPointUpDown.setImageResource(R.drawable.btn_list_arrow_up_02);
                lvTeBoxSendPoint.setVisibility(View.VISIBLE);
                mPageCount = 1;
                requestGiftPointList();
            }else{
                ivPointUpDown.setImageResource(R.drawable.btn_list_arrow_down_02);
                lvTeBoxSendPoint.setVisibility(View.GONE);
            }

            ivTmoneyUpTop.setImageResource(R.drawable.btn_list_arrow_down_02);

            LinearLayout.LayoutParams llParm2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            llTMoney.setLayoutParams(llParm2);
            lvTeBoxSendTmoney.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the expanded row in both adapters, since nListClickPosition is shared between
     * them.
     */
    private void setListTopDownClear() {
        // 목록 펼침 clear
        nListClickPosition = -1;
        mGiftTmoneySendListAdapter.setMessageView(-1);
        mGiftPointSendListAdapter.setMessageView(nListClickPosition);
    }

    private void requestGiftTmoneyList() {
        // Marks the activity as busy until setTmoneyList or the error callback sets it back to
        // false.
        mainActivity.setButtonClick(true);

        // Page one is a fresh load: the old rows and the old total are discarded. Later pages
        // append to what is already in the list.
        if(mPageCount <= 1){
            mTotalCount = 0;
            mGiftTmoneySendListAdapter.clearList();
        }

        if(mTmoneyProgress != null) {
            mTmoneyProgress.show();
            mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));
        }
        GIFT0011Instance svc = new GIFT0011Instance(getActivity(), new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
                if(mTmoneyProgress != null) mTmoneyProgress.dismiss();
                GIFT0011ResponseDTO gift0011ResponseDTO = (GIFT0011ResponseDTO)responseDTO;
                // totCnt arrives as a string and is parsed with Utils.getParseInt.
                // onScrollStateChanged compares it with the adapter count.
                mTotalCount = Utils.getParseInt(gift0011ResponseDTO.getResponse().getTotCnt());
                setTmoneyList(gift0011ResponseDTO.getResponse().getGiftList());
            }

            @Override
            public void onConnectionError(APIConstants.EAPI_CONST apiName, String errCode, String errMsg) {
                if(mTmoneyProgress != null) mTmoneyProgress.dismiss();

                // Error code GI73 is handled as an empty result, so page one shows the placeholder
                // row. Any other code shows a generic failure dialog and ignores errMsg. It also
                // undoes the page increment, so the next scroll asks for the same page again.
                if(!TextUtils.equals(errCode, "GI73")){
                    if(mPageCount > 1){
                        mPageCount--;
                    }
                    showErrorDialog(mRes.getString(R.string.msg_err_network_server_failure_callcenter));
                }else{
                    setTmoneyList(null);
                }
                mainActivity.setButtonClick(false);
            }
        });
        String manageNumber = MemberData.getInstance(getActivity()).getManageNumber();
        // Sends the SEND state code, the page number, the page size and the member manage number;
        // the reply arrives in the listener above.
        svc.execute(CodeConstants.GIFT_STATE.SEND.getCode(), mPageCount, mCountPerPage, manageNumber);
    }

    private void setTmoneyList(List<GIFT0011GiftRowDTO> list){

        // An empty or null page adds a single empty placeholder DTO, but only on page one; an
        // empty later page leaves the list unchanged. The busy flag is cleared in every case.
        if(list != null && list.size() > 0){
            mGiftTmoneySendListAdapter.addList(list);
            mGiftTmoneySendListAdapter.notifyDataSetChanged();
        }else{
            if(mPageCount <= 1){
                GIFT0011GiftRowDTO giftRowDTO = new GIFT0011GiftRowDTO();
                mGiftTmoneySendListAdapter.addNothingItem(giftRowDTO);
                mGiftTmoneySendListAdapter.notifyDataSetChanged();
            }
        }

        mainActivity.setButtonClick(false);
    }

    /**
     * Does nothing when the fragment has no activity. Otherwise it builds the dialog inside
     * runOnUiThread, so it can be called from network callbacks. mTmoneyDialog is one shared
     * field, so each new dialog replaces the reference that the OK handlers dismiss.
     */
    private void showErrorDialog(final String errMsg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    View.OnClickListener okListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTmoneyDialog.dismiss();
                            mTmoneyProgress.hide();
                        }
                    };
                    mTmoneyDialog = new TmoneyDialog(getActivity(),
                            errMsg, okListener, mRes.getString(R.string.btn_check));

                    mTmoneyDialog.setCanceledOnTouchOutside(false);
                    mTmoneyDialog.show();
                }
            });
        }
    }

    /**
     * Pressing OK on the success message collapses expanded rows and reloads the T-money list from
     * page one, so a cancelled gift appears in its updated state.
     */
    private void showSuccessDialog() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                View.OnClickListener okListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTmoneyDialog.dismiss();
                        setListTopDownClear();
                        mGiftTmoneySendListAdapter.clearList();
                        mPageCount = 1;
                        requestGiftTmoneyList();
                    }
                };
                String msg = mRes.getString(R.string.msg_info_51_00);
                mTmoneyDialog = new TmoneyDialog(getActivity(),
                        msg, okListener, mRes.getString(R.string.btn_check));

                mTmoneyDialog.setCanceledOnTouchOutside(false);
                mTmoneyDialog.show();

            }
        });

    }


    public View.OnClickListener onTmoneyClickListView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if(!KeyboardHelper.isClickOneTime()){
                return;
            }

            // The adapter stores the row position as an Integer tag on each clickable view.
            Integer position = (Integer) v.getTag();
            Integer viewId = v.getId();

            if(viewId == R.id.llGiftTmoneySendListContents) {
                // Tapping the open row again collapses it; tapping another row moves the expansion
                // there. For example, with row 2 open, tapping row 2 sets the value to -1, and
                // tapping row 4 sets it to 4.
                if(nListClickPosition == position){
                    mGiftTmoneySendListAdapter.setMessageView(-1);
                    nListClickPosition = -1;
                }else{
                    mGiftTmoneySendListAdapter.setMessageView(position);
                    nListClickPosition = position;
                }
                mGiftTmoneySendListAdapter.notifyDataSetChanged();
            }else if(viewId == R.id.btnGiftTmoneySendListCancel) {
                // 거래 취소
                if(ServerConfig.isTestServer() || DeviceInfoHelper.is3G(getActivity())) {
                    // Bounds check: the position must be at most count - 1 before the row is read.
                    if (mGiftTmoneySendListAdapter != null && (mGiftTmoneySendListAdapter.getCount() - 1) >= (position)) {
                        GIFT0011GiftRowDTO giftRowDTO = mGiftTmoneySendListAdapter.getItem(position);
                        showCancelTmoneyDialog(giftRowDTO);
                    }
                }else{
                    showCheckNetworkFailDialog(mRes.getString(R.string.msg_need_mobile_network));
                }
            }
        }
    };
    /**
     * Shows two buttons. Close only dismisses the dialog; the data button also opens the wireless
     * settings screen. Back and outside taps cannot dismiss it.
     */
    private void showCheckNetworkFailDialog(String checkNetworkFailMessage){
        final View.OnClickListener onlyOkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
            }
        };

        final View.OnClickListener settingNetworkListener = new View.OnClickListener() {//설정
            @Override
            public void onClick(View v) {
                TEtc.getInstance().TmoneyDialogDismiss(mTmoneyDialog);
                DeviceActivityHelper.startWireless3GSettings(getActivity());
            }
        };

        mTmoneyDialog = new TmoneyDialog(getActivity(),
                checkNetworkFailMessage, onlyOkListener, settingNetworkListener, mRes.getString(R.string.btn_close), mRes.getString(R.string.btn_data));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.setCancelable(false);
        mTmoneyDialog.show();
    }

    /**
     * The message includes the member id. Only the second button, labelled as send-cancel, calls
     * requestCancelTmoney; the first button just closes the dialog.
     */
    private void showCancelTmoneyDialog(final GIFT0011GiftRowDTO resultLGRowDTO) {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
            }
        };
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                requestCancelTmoney(resultLGRowDTO);
            }
        };

        MemberData mMemberData = MemberData.getInstance(getActivity().getApplicationContext());
        String strMessage = mRes.getString(R.string.gift_tmoney_guide5, mMemberData.getMemberId());
        mTmoneyDialog = new TmoneyDialog(getActivity(), strMessage, cancelListener, okListener,
                mRes.getString(R.string.btn_close), mRes.getString(R.string.gift_btn_send_cancel));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    private void requestCancelTmoney(GIFT0011GiftRowDTO resultLGRowDTO){
        String manageNumber = MemberData.getInstance(getActivity()).getManageNumber();

        // Trimmed before it is compared with the SIMPLE code in the callbacks.
        mGiftGubun = resultLGRowDTO.getGnrlSmpcDvsCd().trim();
        mReceiveTelNo = resultLGRowDTO.getRcvrMbphNo();

        GIFT0009Instance instance = new GIFT0009Instance(
                getActivity().getApplicationContext(),
                new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionSuccess(String strApi, ResponseDTO responseDTO) {
                        if(mTmoneyProgress != null) mTmoneyProgress.dismiss();
                        showSuccessDialog();

                        String sndGubun = mGiftGubun;
                        LogHelper.d(TAG, "::onConnectionSuccess = "+sndGubun);

                        if(sndGubun.equals(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode()) &&
                                mSimpleSetupData.isMyStatusKing()){
                            LogHelper.d(TAG, "::onTmoneyLoadSuccess2 = "+sndGubun);
                            requestExcutionListForKing();
                        }
                    }

                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST apiName, String errCode, String errMsg) {
                        LogHelper.d(TAG, "code:"+errCode + " msg:" + errMsg);
                        if(mTmoneyProgress != null) mTmoneyProgress.dismiss();
                        // Uses the server's message when it is non-empty, and otherwise looks up a
                        // message for errCode. For SIMPLE gifts with isMyStatusKing() true, the
                        // same follow-up query runs as on success.
                        String strMsg = (!TextUtils.isEmpty(errMsg)  ? errMsg : TmoneyServiceMsg.getMsg(getActivity(), errCode));

                        showErrorDialog(strMsg);
                        mainActivity.setButtonClick(false);

                        String sndGubun = mGiftGubun;
                        LogHelper.d(TAG,"::onConnectionError = "+sndGubun);

                        if(sndGubun.equals(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode()) &&
                                mSimpleSetupData.isMyStatusKing()){
                            LogHelper.d(TAG, "::onTmoneyLoadFail = "+mGiftGubun);
                            requestExcutionListForKing();
                        }
                    }
                });

        // Sends the payment amount, the service amount, the manage number, the trimmed gift trade
        // number and the send-cancel code. The progress dialog is shown after execute, and the
        // callbacks dismiss it.
        instance.execute(resultLGRowDTO.getPynAmt(),// 결제금액
                resultLGRowDTO.getSvcUtam(), // 서비스이용금액(T-Money )
                manageNumber, // 관리번호
                resultLGRowDTO.getGiftTrdNo().trim(), // 선물거래번호
                CodeConstants.GIFT_CANCEL_CD.SEND_CANCEL.getCode()); // 선물보내기 취소

        if(mTmoneyProgress != null) {
            mTmoneyProgress.show();
            mTmoneyProgress.setText(mRes.getString(R.string.indicator_canceling));
        }
    }

    /**
     * Builds a single-row query (page 1, size 1), so only the first matching entry comes back. The
     * setup sequence is looked up by the saved receiver phone number. Status codes 1020 and 1025
     * are both requested, and the sender card and phone come from TmoneyData. The end date is
     * whatever setReceiveExcutionLastGetDate returns. The reply goes to
     * onReceivedSimpleSetupInfoResult.
     */
    private void requestExcutionListForKing() {
        SimpleSetupData instance = SimpleSetupData.getInstance(getActivity().getApplicationContext());
        SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();
        requestData.setSimpleSetupSeq(instance.getSimpleSetupKingSeq(mReceiveTelNo));
        requestData.setProgressStatusCode("1020,1025");
        requestData.setSendMemberCardNo(mTmoneyData.getCardNumber());
        requestData.setSendMemberTelNo(mTmoneyData.getTelNumber());
        requestData.setSearchStartDate(instance.getExcutionDataUpdateDate());
        requestData.setSearchEndtDate(instance.setReceiveExcutionLastGetDate());
        requestData.setCurrentPage("1");
        requestData.setPageSize("1");
        new SimpleSetupInfoInterface(getActivity().getApplicationContext(), this).requestExcutionListForKing(requestData);
    }

    // 포인티 발송 list 취소
    public View.OnClickListener onPointClickListView = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Same position-tag scheme as the T-money listener, but there is no isClickOneTime
            // gate here.
            Integer position = (Integer) v.getTag();
            Integer viewId = v.getId();

            if(viewId == R.id.llGiftPointSendListContents) {
                // Same toggle as the T-money list. notifyDataSetChanged below runs for every
                // clicked view id, including the cancel button.
                if(nListClickPosition == position){
                    mGiftPointSendListAdapter.setMessageView(-1);
                    nListClickPosition = -1;
                }else{
                    mGiftPointSendListAdapter.setMessageView(position);
                    nListClickPosition = position;
                }
            }else if (viewId == R.id.btnGiftPointSendListCancel) {
                showCancelPointDialog(position);
            }

            mGiftPointSendListAdapter.notifyDataSetChanged();
        }
    };

    /**
     * The message shows the gift point amount formatted by MoneyHelper.getKor. The second listener
     * passed in, closeListener, dismisses the dialog and sends the cancel request; the first only
     * dismisses.
     */
    private void showCancelPointDialog(final int position) {
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();

            }
        };

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTmoneyDialog.dismiss();
                requestCancelPoint(position);
            }
        };

        PointResultData data = mGiftPointSendListAdapter.getItem(position);
        String strPoint = MoneyHelper.getKor(data.getGiftPoint());
        String strMessage = mRes.getString(R.string.msg_info_52_06, strPoint);
        mTmoneyDialog = new TmoneyDialog(getActivity(), strMessage, okListener, closeListener,
                mRes.getString(R.string.btn_close), mRes.getString(R.string.gift_btn_send_cancel));
        mTmoneyDialog.setCanceledOnTouchOutside(false);
        mTmoneyDialog.show();
    }

    private void setPointList(PointResult result){
        // A page with rows is appended. An empty page one gets a placeholder row that carries the
        // "nothing sent" message, and an empty later page changes nothing. The busy flag is
        // cleared at the end.
        if(result.getResultListCount() > 0){
            ArrayList<PointResultData> arrayList = result.getResultList();
            mGiftPointSendListAdapter.addList(arrayList);
            mGiftPointSendListAdapter.notifyDataSetChanged();
        }else{
            if(mPageCount <= 1) {
                PointResultData pointResultData = new PointResultData();
                String message = mRes.getString(R.string.gift_nothing_send_point);
                pointResultData.setMessage(message);
                mGiftPointSendListAdapter.addNothingItem(pointResultData);
                mGiftPointSendListAdapter.notifyDataSetChanged();
            }
        }

        mainActivity.setButtonClick(false);
    }

    @Override
    public void onReceivedPointResult(PointResult result) {
        LogHelper.d(TAG, "PointResult  ResultListCount = " + result.getResultListCount());
        LogHelper.d(TAG, "PointResult  ResultList = " + result.getResultList());
        if(mTmoneyProgress != null) {
            mTmoneyProgress.dismiss();
        }

        // Replies tagged P430000 are handled as list pages. For P410000 replies, result code 0000
        // shows a toast and reloads the point list from page one; any other result code shows an
        // error toast. Other commands only dismiss the progress dialog.
        if(result.getCommand().equals("P430000")){
            setPointList(result);
        }else if(result.getCommand().equals("P410000")){
            if(result.getResultCode().equals("0000")){
                TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_info_52_08));
                mPageCount = 1;
                requestGiftPointList();
            }else{
                TEtc.getInstance().ToastShow(getActivity(), mRes.getString(R.string.toast_msg_err_52_02));
            }
        }
    }

    @Override
    public void onReceivedPointError(String errCode, String errMsg, String command) {
        if(mTmoneyProgress != null) {
            mTmoneyProgress.dismiss();
        }
        // Only a failed list reply rolls the page counter back, so the same page is requested on
        // the next scroll. The message falls back to the generic server text when errMsg is null.
        if(command.equals("P430000") && mPageCount > 1){
            mPageCount--;
        }
        showErrorDialog(errMsg == null ? mRes.getString(R.string.msg_err_network_server_failure_callcenter) : errMsg);
        mainActivity.setButtonClick(false);
    }

    private void requestGiftPointList(){
        mainActivity.setButtonClick(true);

        // Page one clears the adapter; later pages append. The request carries the inquiry type
        // "gift", the manage number, and the page and size as strings, for example "3" and "10"
        // for the third page.
        if(mPageCount <= 1){
            mGiftPointSendListAdapter.clearList();
        }

        PointRequestData pointRequestData = new PointRequestData();
        pointRequestData.setInqrDivision("gift");
        pointRequestData.setMemberManageNo(MemberData.getInstance(getActivity()).getManageNumber());
        pointRequestData.setCurrentPage(String.valueOf(mPageCount));
        pointRequestData.setPageSize(String.valueOf(mCountPerPage));

        PointInterface svc = new PointInterface(getActivity().getApplicationContext(), this);
        svc.requestGiftList(pointRequestData);
        if(mTmoneyProgress != null) {
            mTmoneyProgress.show();
            mTmoneyProgress.setText(mRes.getString(R.string.indicator_querying));
        }
    }

    private void requestCancelPoint(int position){

        // Reads the gift id of the row at the position captured when the dialog opened and asks
        // for status "CANC". The reply comes back as a P410000 result or error.
        PointResultData data = mGiftPointSendListAdapter.getItem(position);
        PointRequestData pointRequestData = new PointRequestData();

        pointRequestData.setPointGiftId(data.getPointGiftId());
        pointRequestData.setGiftStatus("CANC");

        PointInterface svc = new PointInterface(getActivity(), this);
        svc.requestGiftChangeState(pointRequestData);
        if(mTmoneyProgress != null) {
            mTmoneyProgress.show();
            mTmoneyProgress.setText(mRes.getString(R.string.indicator_canceling));
        }
    }

    /**
     * Intentionally empty; paging is driven by scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if(view.getId() == R.id.lvTeBoxSendTmoney){
            // Loads more only when the row count is a multiple of the page size, below the server
            // total, and equal to page × size. The last condition blocks a second request while a
            // page is still loading, and a one-row placeholder fails the first. For example: page
            // 2, 20 rows and a total of 35 gives 4 pages. When the last child's bottom reaches the
            // list bottom, the page becomes 3 and is requested.
            if((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) &&
                    ((mGiftTmoneySendListAdapter.getCount() % mCountPerPage) == 0) &&
                    mGiftTmoneySendListAdapter.getCount() < mTotalCount &&
                    mGiftTmoneySendListAdapter.getCount() == mPageCount * mCountPerPage){

                if((lvTeBoxSendTmoney.getChildAt(lvTeBoxSendTmoney.getChildCount() - 1).getBottom() <= lvTeBoxSendTmoney.getBottom())){
                    // The counter is incremented before it is compared with getTotalPage().
                    if(++mPageCount <= getTotalPage()){
                        requestGiftTmoneyList();
                    }
                }
            }
        }else{
            // Any list other than the T-money list comes here. With no total available, paging
            // continues while every loaded page is full. For example, 10 rows on page one requests
            // page 2; if that page comes back empty the count stays at 10, below 2 × 10, and
            // paging stops.
            if((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
                    scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) &&
                    ((mGiftPointSendListAdapter.getCount() % mCountPerPage) == 0) &&
                    mGiftPointSendListAdapter.getCount() >= mPageCount * mCountPerPage){

                if((lvTeBoxSendPoint.getChildAt(lvTeBoxSendPoint.getChildCount() - 1).getBottom() <= lvTeBoxSendPoint.getBottom())){
                    mPageCount++;
                    requestGiftPointList();
                }
            }
        }
    }

    @Override
    public void onTmoneyLoadSuccess(String cardNo, String userCode, int balance, int beforeBalance) {

        if(mTmoneyProgress != null) mTmoneyProgress.dismiss();
        showSuccessDialog();

        String sndGubun = mGiftGubun;
        LogHelper.d(TAG, "::onTmoneyLoadSuccess = "+sndGubun);

        if(sndGubun.equals(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode())){
            LogHelper.d(TAG, "::onTmoneyLoadSuccess2 = "+sndGubun);
            requestExcutionListForKing();
        }
    }

    @Override
    public void onTmoneyLoadFail(String errCode, String errMsg) {

        if(mTmoneyProgress != null) mTmoneyProgress.dismiss();

        showErrorDialog(errMsg);
        mainActivity.setButtonClick(false);

        String sndGubun = mGiftGubun;
        LogHelper.d(TAG,"::onTmoneyLoadFail = "+sndGubun);

        if(sndGubun.equals(CodeConstants.GIFT_GNRL_SMPC_DVS_CD.SIMPLE.getCode()) ){
            LogHelper.d(TAG, "::onTmoneyLoadFail = "+sndGubun);
            requestExcutionListForKing();
        }
    }

    @Override
    public void onRetry(int type) {
        super.onRetry(type);
    }

    @Override
    public void onReceivedSimpleSetupInfoError(String errCode, String errMsg, String cmd) {}

    @Override
    public void onReceivedSimpleSetupInfoResult(SimpleSetupInfoResult result) {
        // A reply tagged A000100 that has entries sends its first entry to
        // requestChangeExcutionStatus with code 1061. An empty reply ends the exchange.
        if(result.getCommand().equals("A000100")){
            if(result.getResultListCount() > 0){
                SimpleSetupInfoResultData data = result.getResultList().get(0);
                if(data != null) {
                    requestChangeExcutionStatus(data, "1061");
                }
            }
        }else if(result.getCommand().equals("A000090")){
            requestExcutionListForKing(); // 상태변경에 따른 list api 호출
        }
    }

    /**
     * Copies the action sequence and the sender and receiver card and phone numbers from the
     * returned entry, and adds the requested status code. The reply returns to
     * onReceivedSimpleSetupInfoResult.
     */
    private void requestChangeExcutionStatus(SimpleSetupInfoResultData data, String code){
        SimpleSetupInfoRequestData requestData = new SimpleSetupInfoRequestData();

        requestData.setSimpleSetupActSeq(data.getSimpleSetupActSeq());
        requestData.setSendMemberCardNo(data.getSendMemberCardNo());
        requestData.setSendMemberTelNo(data.getSendMemberTelNo());
        requestData.setReceiveMemberCardNo(data.getReceiveMemberCardNo());
        requestData.setReceiveMemberTelNo(data.getReceiveMemberTelNo());
        requestData.setProgressStatusCode(code);

        new SimpleSetupInfoInterface(getActivity().getApplicationContext(), this).requestChangeExcutionStatus(requestData);
    }

}
