/*
 * Shows the member's registered cards in a list and lets the user toggle two per-card services,
 * open a discount notice, and unregister a card, each through a server request. Row buttons carry
 * their list position as a view tag. The shared click listener stores that position in mPos, and
 * the request builders and response handlers read it to find the row. Before a toggle, the server
 * is asked once whether a password or person number is on file, and the answer is cached in a
 * flag; when nothing is on file, an input dialog collects the value that goes with the toggle
 * request. Responses update the row's join flag and timestamp locally and refresh the adapter
 * instead of reloading the list, while the hosting TmoneyCardManagementActivity owns the progress
 * indicator, the stored card list and card reading.
 */
package com.fenlera.svc.tmoneycard.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.soldarix.utils.helper.DateTimeHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.dialog.TmoneyCardDialogMileagepassword;
import com.fenlera.dialog.TmoneyCardDialogPersonNumber;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResultTMCR0003RowDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0002ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0004ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0005ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0006ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.TMCR0007ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.TMCR0002Instance;
import com.fenlera.kscc.sslio.instance.TMCR0004Instance;
import com.fenlera.kscc.sslio.instance.TMCR0005Instance;
import com.fenlera.kscc.sslio.instance.TMCR0006Instance;
import com.fenlera.kscc.sslio.instance.TMCR0007Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardManagementActivity;
import com.fenlera.svc.tmoneycard.adapter.TmoneyCardListAdapter;

import java.util.ArrayList;
import java.util.Date;

public class TmoneyCardManagementFragment extends TmoneyFragment
{

    private final String TAG = TmoneyCardManagementFragment.class.getSimpleName();

    private Activity               mActivity;
    private TmoneyCardListAdapter  mAdapter          = null;

    /**
     * Index of the row whose button was clicked last. Request builders and response handlers look
     * the row up by this index, so it must still point at the same row when a response arrives.
     */
    private int                    mPos              = 0;
    /**
     * Cached answer of the TMCR0007 check. Once true, either from that check or after a successful
     * TMCR0006 response, the check is skipped and the toggle is sent with an empty person number.
     */
    private boolean                mIsRegSubstract   = false;
    /**
     * Cached answer of the TMCR0005 check. It also becomes true after a successful TMCR0004
     * response, after which mileage toggles go out with an empty password.
     */
    private boolean mIsRegMileagePW    = false;

    /**
     * Holds the unregister confirmation; any open one is dismissed before a new one is built, so
     * only one shows at a time.
     */
    private TmoneyDialog mTmoneyDialog = null;
    private TmoneyCardDialogMileagepassword mDlgMileagepassword = null;
    private TmoneyCardDialogPersonNumber    mDlgPersonNumber    = null;

    /**
     * When set before onCreateView, the new view is filled straight from the activity's stored
     * card list.
     */
    private boolean                mIsRefresh  = false;
    /**
     * Stays "01" unless the "extra.card.type" argument overrides it in onCreate. With "02", the
     * mileage, discount and delete actions only show a toast, and the bottom buttons are hidden.
     */
    private String mCardType = "01";

    /**
     * Returns null when the fragment is detached or is hosted by any other activity.
     */
    private TmoneyCardManagementActivity getTmoneyCardManagementActivity()
    {
        FragmentActivity fa = getActivity();
        if(fa != null && fa instanceof TmoneyCardManagementActivity)
            return (TmoneyCardManagementActivity)fa;
        return null;
    }

    /**
     * The arguments bundle is empty here, so mCardType keeps "01" unless a caller puts
     * "extra.card.type" into it before onCreate runs.
     */
    public static TmoneyCardManagementFragment newInstance()
    {
        TmoneyCardManagementFragment frag = new TmoneyCardManagementFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;

    }

    /**
     * Creates the adapter when called before onCreateView, and re-attaches the row click listener
     * on each call so rows from this list route their clicks to mClickListener.
     */
    public void addTmoneycardList(ArrayList<ResultTMCR0003RowDTO> list)
    {
        if(mAdapter == null) mAdapter = new TmoneyCardListAdapter(getContext(), mCardType);
        mAdapter.setOnClickListener(mClickListener);
        mAdapter.addList(list);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Dispatches row button clicks by view id, saving the tag first so the chosen action targets
     * that row. For card type "02", mileage, discount and delete stop at a toast, while the
     * subtraction toggle still proceeds.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final int i = view.getId();
            if(view.getTag() != null)
            {
                // The tag must be an Integer row index; a view without a tag leaves the previous
                // mPos in place.
                mPos = (Integer)view.getTag();
            }


            if(i == R.id.tmoneycard_toggle_substraction) {
                toggleSubstraction();
            }else if(i == R.id.tmoneycard_toggle_mileage){
                if(mCardType.equals("02")) {
                    TEtc.getInstance().ToastShow(getActivity(), getString(R.string.not_support_tmoney_pay));
                    return;
                }
                toggleMileage();
            }else if(i == R.id.tmoneycard_toggle_discount){
                if(mCardType.equals("02")) {
                    TEtc.getInstance().ToastShow(getActivity(), getString(R.string.not_support_tmoney_pay));
                    return;
                }
                toggleDiscount();
            }else if(i == R.id.btnTmoneycard_del){
                if(mCardType.equals("02")) {
                    TEtc.getInstance().ToastShow(getActivity(), getString(R.string.not_support_tmoney_pay));
                    return;
                }
                unregisterTmoneyCard();
            }
        }
    };


    /**
     * Only shows a notice; no request is sent and the row is not changed.
     */
    private void toggleDiscount()
    {
        String msg = getString(R.string.tmoneycard_discount_noti);
        showDialog(msg);
    }

    // Checks whether a mileage password is registered; asks for one first if not
    private void toggleMileage()
    {
        // Progress is dismissed either in a response handler or just before the password dialog
        // opens.
        getTmoneyCardManagementActivity().showProgress();
        if (mIsRegMileagePW)
        {
            // A password is already on file, so the toggle goes out with an empty password.
            toggleMileage(mPos, "");
        }
        else
        {
            TMCR0005Instance instance = new TMCR0005Instance(getContext(), new APIInstance.OnConnectionListener()
            {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode, String message)
                {
                    getTmoneyCardManagementActivity().dismissProgress();
                    LogHelper.d(TAG, "TMCR0005 :: onConnectionError : code =" + errorCode + ", message  = " + message);
                    showDialog(message);
                }

                @Override
                public void onConnectionSuccess(String api, ResponseDTO response)
                {
                    if (!(response instanceof TMCR0005ResponseDTO))
                    {
                        LogHelper.d(TAG, "TMCR0005 ::  parse error ");
                        return;
                    }
                    try
                    {
                        TMCR0005ResponseDTO rsp = (TMCR0005ResponseDTO) response;
                        // Only an exact "Y" marks the password as registered; a null response body
                        // leaves the flag unchanged.
                        if(rsp.getResponse() != null) mIsRegMileagePW = TextUtils.equals("Y", rsp.getResponse().getRgtYn());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // When no password is on file, progress is hidden and the dialog's OK button
                    // later calls toggleMileage(mPos, password). When one is on file, calling
                    // toggleMileage() again takes the cached branch: it shows progress again and
                    // sends the toggle with an empty password.
                    if(!mIsRegMileagePW){
                        getTmoneyCardManagementActivity().dismissProgress();
                        mDlgMileagepassword = new TmoneyCardDialogMileagepassword(getContext(), mDlgCancelListener, mDlgMileagePWOKListener);
                        mDlgMileagepassword.show();
                    }else{
                        toggleMileage();
                    }

                }

            });
            // The registration check is keyed only by member id, not by card.
            instance.execute(MemberData.getInstance(getContext()).getMemberId());
        }
    }

    /**
     * Handles the TMCR0004 toggle response by updating the row at mPos in place. For example, a
     * row showing "N" becomes "Y" with a 14-digit yyyyMMddHHmmss timestamp; the next toggle sends
     * "D" and, on success, the row returns to "N" with an empty timestamp.
     */
    private APIInstance.OnConnectionListener tmcr0004ConnectionListener = new APIInstance.OnConnectionListener()
    {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode, String message)
        {
            getTmoneyCardManagementActivity().dismissProgress();
            LogHelper.d(TAG, "TMCR0004 :: onConnectionError : code =" + errorCode + ", message  = " + message);
            showDialog(message);
        }

        @Override
        public void onConnectionSuccess(String api, ResponseDTO response)
        {
            if(!(response instanceof TMCR0004ResponseDTO))
            {
                LogHelper.d(TAG, "TMCR0004 ::  parse error ");
            }

            try
            {
                TMCR0004ResponseDTO rsp = (TMCR0004ResponseDTO) response;
                LogHelper.d(TAG, "TMCR0004 rsp = " + rsp.toString());
                // A successful toggle means a password is on file, so later mileage toggles skip
                // the TMCR0005 check.
                mIsRegMileagePW = true;
                ResultTMCR0003RowDTO dto = mAdapter.getItem(mPos);
                if(TextUtils.equals("N", dto.getMlgSvcJoinYn()))
                {
                    dto.setMlgSvcJoinYn("Y");

                    dto.setMlgRgtDtm(DateTimeHelper.date(new Date(), "yyyyMMddHHmmss"));
                }
                else
                {
                    dto.setMlgSvcJoinYn("N");
                    dto.setMlgRgtDtm("");
                }
                mAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Progress is hidden even when the update throws, because the catch only prints the
            // trace.
            getTmoneyCardManagementActivity().dismissProgress();
        }

    };

    /**
     * Sends "D" when the row's mileage flag is "Y" and "R" otherwise, together with the member id,
     * card number and password. The password is empty when it comes from the cached branch.
     */
    private void toggleMileage(final int pos, final String mlg_pwd)
    {
        ResultTMCR0003RowDTO dto = mAdapter.getItem(pos);
        String reg_stage = TextUtils.equals("Y", dto.getMlgSvcJoinYn())?"D":"R";
        TMCR0004Instance tmcr0004 = new TMCR0004Instance(getContext(), tmcr0004ConnectionListener);
        tmcr0004.execute(MemberData.getInstance(getContext()).getMemberId(), dto.getTmcrNo(), mlg_pwd, reg_stage);

    }

    // Checks whether the service is registered; asks for the person number first if not
    private void toggleSubstraction(){
        // Follows the same steps as toggleMileage, with TMCR0007 as the check, the person-number
        // dialog as the input, and TMCR0006 as the toggle.
        getTmoneyCardManagementActivity().showProgress();
        if(mIsRegSubstract){
            toggleSubstraction(mPos, "");
        }else {
            TMCR0007Instance instance = new TMCR0007Instance(getContext(), new APIInstance.OnConnectionListener()
            {
                @Override
                public void onConnectionError(APIConstants.EAPI_CONST eapiConst, String el_cd, String el_msg)
                {
                    getTmoneyCardManagementActivity().dismissProgress();
                    LogHelper.d(TAG, "TMCR0007Instance :: onConnectionError : code =" + el_cd + ", message  = " + el_msg);
                    showDialog(el_msg);

                }

                @Override
                public void onConnectionSuccess(String api, ResponseDTO response)
                {
                    if(!(response instanceof TMCR0007ResponseDTO))
                    {
                        LogHelper.d(TAG, "TMCR0007Instance :: onConnectionSuccess : parser error");
                        return;
                    }
                    try{
                        TMCR0007ResponseDTO rsp = (TMCR0007ResponseDTO)response;
                        if(rsp.getResponse() != null){
                            // Only an exact "Y" counts as registered; a null response body leaves
                            // the flag unchanged.
                            mIsRegSubstract = TextUtils.equals("Y", rsp.getResponse().getRgtYn());
                        }
                    }catch (Exception e){e.printStackTrace();}

                    // When nothing is on file, progress is hidden and the dialog's OK button later
                    // sends the entered number. Otherwise the recursive call takes the cached
                    // branch and sends an empty person number.
                    if(!mIsRegSubstract){
                        getTmoneyCardManagementActivity().dismissProgress();
                        mDlgPersonNumber = new TmoneyCardDialogPersonNumber(getContext(), mDlgCancelListener, mDlgPersonNumberOKListener);
                        mDlgPersonNumber.show();
                    }else {
                        toggleSubstraction();
                    }
                }
            });

            instance.execute(MemberData.getInstance(getContext()).getMemberId());
        }
    }

    /**
     * Shared by both input dialogs: it closes whichever one is showing and clears its field, so
     * the next toggle builds a fresh dialog. Progress was already dismissed before the dialog
     * opened, so nothing else needs undoing.
     */
    View.OnClickListener mDlgCancelListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            if(mDlgPersonNumber != null && mDlgPersonNumber.isShowing()){
                mDlgPersonNumber.dismiss();
                mDlgPersonNumber = null;
            }
            if(mDlgMileagepassword != null && mDlgMileagepassword.isShowing()){
                mDlgMileagepassword.dismiss();
                mDlgMileagepassword = null;
            }
        }
    };

    View.OnClickListener mDlgPersonNumberOKListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Ignores the click once the dialog field has been cleared.
            if(mDlgPersonNumber == null) return;
            String num = mDlgPersonNumber.getPersonNumber();
            // The number is read and sent before the dialog is dismissed, because the field is set
            // to null right after.
            toggleSubstraction(mPos, num);

            if(mDlgPersonNumber != null && mDlgPersonNumber.isShowing()){
                mDlgPersonNumber.dismiss();
                mDlgPersonNumber = null;
            }
        }
    };

    View.OnClickListener mDlgMileagePWOKListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Ignores the click once the dialog field has been cleared; the password is read
            // before the field is nulled below.
            if(mDlgMileagepassword == null) return;
            String password = mDlgMileagepassword.getPassword();
            toggleMileage(mPos, password);
            if(mDlgMileagepassword != null && mDlgMileagepassword.isShowing()){
                mDlgMileagepassword.dismiss();
                mDlgMileagepassword = null;
            }
        }
    };

    /**
     * Builds the TMCR0006 request from the row at mPos: "D" when its subtraction flag is "Y" and
     * "R" otherwise. The request also carries the member id, card number and person number, which
     * is empty on the cached branch.
     */
    private void toggleSubstraction(final int pos,final String personNumber)
    {
        ResultTMCR0003RowDTO dto = mAdapter.getItem(mPos);
        String reg_stage = TextUtils.equals("Y", dto.getInttSvcJoinYn())?"D":"R";
        TMCR0006Instance tmcr0006 = new TMCR0006Instance(getContext(), tmcr0006ConnectionListener);
        tmcr0006.execute(MemberData.getInstance(getContext()).getMemberId(), dto.getTmcrNo(), personNumber, reg_stage);
    }

    /**
     * Handles the TMCR0006 response in the same way as TMCR0004, but on the subtraction join flag
     * and timestamp. It marks a person number as on file and hides progress even when the row
     * update throws.
     */
    private APIInstance.OnConnectionListener tmcr0006ConnectionListener = new APIInstance.OnConnectionListener()
    {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode, String message)
        {
            getTmoneyCardManagementActivity().dismissProgress();
            LogHelper.d(TAG, "TMCR0006 :: onConnectionError : code =" + errorCode + ", message  = " + message);
            showDialog(message);
        }

        @Override
        public void onConnectionSuccess(String api, ResponseDTO response)
        {
            if(!(response instanceof TMCR0006ResponseDTO))
            {
                LogHelper.d(TAG, "TMCR0006 ::  parse error ");
                return;
            }

            try
            {
                TMCR0006ResponseDTO rsp = (TMCR0006ResponseDTO) response;
                LogHelper.d(TAG, "TMCR0006 rsp = " + rsp.toString());
                mIsRegSubstract = true;
                ResultTMCR0003RowDTO dto = mAdapter.getItem(mPos);
                if(TextUtils.equals("N", dto.getInttSvcJoinYn()))
                {
                    dto.setInttSvcJoinYn("Y");
                    dto.setInttRgtDtm(DateTimeHelper.date(new Date(), "yyyyMMddHHmmss"));
                }
                else
                {
                    dto.setInttSvcJoinYn("N");
                    dto.setInttRgtDtm("");
                }
                mAdapter.notifyDataSetChanged();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            getTmoneyCardManagementActivity().dismissProgress();
        }

    };


    /**
     * Asks for confirmation before unregistering the row at mPos, showing its hyphenated card
     * number above the notice text. The card is captured in a final local so the confirm button
     * sends the number of the row chosen now. Cancel only closes the dialog, while confirm closes
     * it, shows progress and sends TMCR0002 with the member id and card number.
     */
    private void unregisterTmoneyCard()
    {
        if(mTmoneyDialog != null && mTmoneyDialog.isShowing()) mTmoneyDialog.dismiss();
        final ResultTMCR0003RowDTO tmcard = mAdapter.getItem(mPos);
        String tmcard_no = tmcard.getTmcrNo();
        String msg = TEtc.getInstance().getCardNumberWithHyphen(tmcard_no) + "\n" + getString(R.string.tmoneycard_management_un_reg);

        mTmoneyDialog = TEtc.getInstance().TmoneyDialog(mActivity, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTmoneyDialog != null && mTmoneyDialog.isShowing()) mTmoneyDialog.dismiss();
                mTmoneyDialog = null;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mTmoneyDialog != null && mTmoneyDialog.isShowing()) mTmoneyDialog.dismiss();
                mTmoneyDialog = null;

                getTmoneyCardManagementActivity().showProgress();
                TMCR0002Instance tmcr0002Instance = new TMCR0002Instance(getContext(), tmcr0002ConnectionListener);
                tmcr0002Instance.execute(MemberData.getInstance(getContext()).getMemberId(), tmcard.getTmcrNo());
            }
        }, getString(R.string.btn_cancel), getString(R.string.btn_check), false);

    }

    /**
     * On success, the card is removed from the activity's list, then from the adapter, and mPos
     * resets to 0. For example, with two cards and mPos 1, one row remains and mPos becomes 0;
     * with a single card, zero rows remain and card reading restarts through readTmoneyCard(1).
     */
    private APIInstance.OnConnectionListener tmcr0002ConnectionListener = new APIInstance.OnConnectionListener()
    {
        @Override
        public void onConnectionError(APIConstants.EAPI_CONST api, String errorCode, String message)
        {
            getTmoneyCardManagementActivity().dismissProgress();
            LogHelper.d(TAG, "TMCR0002 :: onConnectionError : code =" + errorCode + ", message  = " + message);
            showDialog(message);
        }

        @Override
        public void onConnectionSuccess(String api, ResponseDTO response)
        {
            if(!(response instanceof TMCR0002ResponseDTO))
            {
                LogHelper.d(TAG, "TMCR0002 ::  parse error ");
                return;
            }

            try
            {
                TMCR0002ResponseDTO rsp = (TMCR0002ResponseDTO) response;
                LogHelper.d(TAG, "TMCR0002 rsp = " + rsp.toString());

                // Must run before removeItem, because getItem(mPos) would afterwards return a
                // different row or none.
                getTmoneyCardManagementActivity().removeTemoneyCard(mAdapter.getItem(mPos));

                mAdapter.removeItem(mPos);
                mPos = 0;

                if(mAdapter.getCount() <= 0)
                    getTmoneyCardManagementActivity().readTmoneyCard(1);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            getTmoneyCardManagementActivity().dismissProgress();
        }
    };

    /**
     * Only takes effect when called before onCreateView, which is the only place that reads it.
     */
    public void setRefresh(boolean isRefresh)
    {
        mIsRefresh = isRefresh;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.tmoneycard_list_fragment, container, false);

        mActivity = getActivity();

        ListView lv = (ListView) view.findViewById(R.id.lv_tmoneycard_list);
        // A new adapter is created each time the view is built, replacing any adapter that
        // addTmoneycardList created earlier.
        mAdapter = new TmoneyCardListAdapter(getContext(), mCardType);
        lv.setAdapter(mAdapter);

        if(mIsRefresh) addTmoneycardList(getTmoneyCardManagementActivity().getTmoneyCardList());

        view.findViewById(R.id.btnNfcContactReg).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Starts card reading through the activity with the same argument that the
                // unregister handler uses after the last card is removed.
                getTmoneyCardManagementActivity().readTmoneyCard(1);
            }
        });

        view.findViewById(R.id.btnNfcContactWaitCancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Cancel is handled by the activity's back navigation.
                getTmoneyCardManagementActivity().onBackPressed();
            }
        });

        // Card type "02" hides the bottom buttons, matching the toast-only row actions for that
        // type.
        if(mCardType.equals("02"))
        {
            view.findViewById(R.id.ll_buttons).setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the card type read here is the one the adapter and
        // button visibility use.
        Bundle b = getArguments();
        if (b != null)
        {
            mCardType = b.getString("extra.card.type", "01");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Applies the app font to the activity's whole content view, which by this point includes
        // this fragment's inflated views.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content));
    }
}
