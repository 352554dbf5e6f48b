/*
 * Shows the NFC tagging guide for the card screens. The REQ_TYPE argument picks which texts,
 * amount line and buttons appear, and the clicks either end TmoneyCardMainActivity with a result
 * or go back. The antenna picture and label come from a location code kept in AdminData. When that
 * code is empty the fragment asks the server through AdminInterface, and both listener callbacks
 * redraw the saved root view without asking again, so each view creation makes at most one
 * request.
 */
package com.fenlera.svc.tmoneycard.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenlera.R;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.fragment.TmoneyFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.AdminData;
import com.fenlera.svc.history.fragment.HistoryMonthFragment;
import com.fenlera.svc.tmoneycard.activity.TmoneyCardMainActivity;

import java.text.NumberFormat;

public class TmoneyCardNFCFragment extends TmoneyFragment implements AdminInterface.OnAdminInterfaceListener, View.OnClickListener {
    private final String TAG = HistoryMonthFragment.class.getSimpleName();
    /**
     * Set in onCreateView only when REQ_TYPE is "REG"; it decides whether the main button finishes
     * with RESULT_OK or just goes back.
     */
    private boolean mIsRegTmoneycard = false;
    /**
     * Kept so the AdminInterface callbacks, which receive no view, can redraw the antenna guide on
     * the inflated layout.
     */
    private View mRootView = null;
    /**
     * Comes from onAttach and is used for AdminData, string lookups and AdminInterface, so those
     * steps need the fragment attached.
     */
    private Context mContext = null;
    public TmoneyCardNFCFragment() {
        // Required empty public constructor
    }
    /**
     * Creates a new instance of this fragment with an empty argument bundle.
     *
     * @return A new instance of fragment TmoneyCardNFCFragment.
     */
    public static TmoneyCardNFCFragment newInstance() {
        TmoneyCardNFCFragment fragment = new TmoneyCardNFCFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 서버에서 안테나 위치를 가져옵니다.
     */
    private void reqAntenaPosition(){
        // Sends an empty request with this fragment as listener; the answer comes back in
        // onReceivedAdminResult or onReceivedAdminError.
        AdminInterface connection = new AdminInterface(mContext);
        connection.setOnAdminInterfaceListener(this);
        AdminRequestData dto = new AdminRequestData();
        connection.requestAdminAntennaInfo(dto);
    }


    private void setAntenaPos(View view){
        setAntenaPos(view, true);
    }
    /**
     * 안테나 위치를 가져와 그림 및 텍스트 위치를 변경합니다.
     */
    private void setAntenaPos(View view, boolean isNeedReq){
        // The stored code is matched below against the three antenna strings, so it must equal one
        // of them exactly to pick that picture.
        String value = AdminData.getInstance(mContext).getLtntLocTypCd();
        LogHelper.d(TAG,"ANTENA Position = "+value);

        // Only the call from onCreateView passes true. The callbacks pass false, so a value that
        // is still empty falls through to the default instead of requesting again.
        if(TextUtils.isEmpty(value) && isNeedReq){
            reqAntenaPosition();
            return;
        }
        ImageView image = view.findViewById(R.id.ivNfcTagging);
        TextView textView = view.findViewById(R.id.tv_antenna_location);
        String antena1 = mContext.getString(R.string.antenna_locaion_1);
        String antena2 = mContext.getString(R.string.antenna_locaion_2);
        String antena3 = mContext.getString(R.string.antenna_locaion_3);

        // Each known code sets its own sample image, the same text as label and a colored oval;
        // for example a value equal to antenna_locaion_3 gives sample03 with a light blue oval.
        if(antena1.equals(value)){
            image.setImageResource(R.drawable.img_guide_sample01);
            textView.setText(antena1);
            textView.setBackgroundResource(R.drawable.oval_red);

        }else if(antena2.equals(value)){
            image.setImageResource(R.drawable.img_guide_sample02);
            textView.setText(antena2);
            textView.setBackgroundResource(R.drawable.oval_green);

        }else if(antena3.equals(value)){
            image.setImageResource(R.drawable.img_guide_sample03);
            textView.setText(antena3);
            textView.setBackgroundResource(R.drawable.oval_light_blue);

        }else{
            // An empty or unknown code shows the second position, exactly as the antenna_locaion_2
            // branch does.
            image.setImageResource(R.drawable.img_guide_sample02);
            textView.setText(antena2);
            textView.setBackgroundResource(R.drawable.oval_green);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the app font to the whole activity content view, which exists by the time this
        // callback runs.
        AppManager.getInstance(getActivity()).setFont((ViewGroup) getActivity().findViewById(android.R.id.content) );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Cancel finishes the host with RESULT_CANCELED; under any other activity type the
            // click does nothing.
            case R.id.btnNfcContactWaitCancel:
                FragmentActivity activity = getActivity();
                if(activity instanceof  TmoneyCardMainActivity == false )
                    return;
                ((TmoneyCardMainActivity)activity).finishResult(Activity.RESULT_CANCELED);
                break;
            // In registration mode the main button confirms with RESULT_OK; in every other mode it
            // acts like the back key.
            case R.id.btnNfcContactReg:
                if(mIsRegTmoneycard){       // 티머니 카드 등록화면
                    FragmentActivity activity2 = getActivity();
                    if(activity2 instanceof  TmoneyCardMainActivity == false )
                        return;
                    ((TmoneyCardMainActivity)activity2).finishResult(Activity.RESULT_OK);
                }else{
                    getActivity().onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tmoneycard_nfc_fragment, container, false);
        // Stays null without arguments, and newInstance supplies an empty bundle. In that case
        // none of the named modes match, and the final else branch applies.
        String value = null;

        if(getArguments() != null){
            value = getArguments().getString("REQ_TYPE");
            mIsRegTmoneycard = TextUtils.equals(value, "REG")  ? true : false;
        }
        View viewFrame = view.findViewById(R.id.btnNfcContactWaitCancel);
        Button button = view.findViewById(R.id.btnNfcContactReg);
        TextView tvNfcContactWaitDesc = (TextView)view.findViewById(R.id.tvNfcContactWaitText2);
        TextView tvNfcContactWaitDesc2 = (TextView)view.findViewById(R.id.tvNfcContactWaitText4);

        // The amount line starts hidden and is shown only in LOAD mode.
        TextView tvTmoney = (TextView)view.findViewById(R.id.tvNfcContactWaitText3);
        tvTmoney.setVisibility(View.GONE);
        if(mIsRegTmoneycard){
            viewFrame.setVisibility(View.VISIBLE);
            button.setText(getString(R.string.tmoneycard_management_register));
            tvNfcContactWaitDesc.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals(value, "CHARGE") || TextUtils.equals(value, "CHARGE_HOME")){
            tvNfcContactWaitDesc.setText(getString(R.string.tmoneycard_main_tv_conntection_info_desc_for_charge));
            viewFrame.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
        }else if(TextUtils.equals(value, "LOAD")){
            // Defaults to 0. For example, 15000 becomes load_amount, two spaces, the
            // locale-formatted number ("15,000" where commas group digits), then won.
            int amount = getArguments() != null ? getArguments().getInt("AMOUNT", 0) : 0;
            tvNfcContactWaitDesc.setText(getString(R.string.tmoneycard_load_desc1));
            tvNfcContactWaitDesc2.setVisibility(View.VISIBLE);
            String strText =  getString(R.string.load_amount)+"  ";
            strText = strText +NumberFormat.getInstance().format(amount);

            tvTmoney.setText(strText+getString(R.string.won));
            tvTmoney.setVisibility(View.VISIBLE);
            viewFrame.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);
        }else {
            // UNCONFIRM leaves the cancel frame as inflated and hides only the main button.
            if(TextUtils.equals(value, "UNCONFIRM")){
                button.setVisibility(View.GONE);
                tvNfcContactWaitDesc.setText(getString(R.string.nfc_contact_wait_tv_text3_1));
            }else{
                viewFrame.setVisibility(View.GONE);
                button.setText(getString(R.string.btn_cancel));
                tvNfcContactWaitDesc.setVisibility(View.INVISIBLE);

            }
        }
        button.setOnClickListener(this);
        view.findViewById(R.id.btnNfcContactWaitCancel).setOnClickListener(this);

        // Draws the guide now if a code is stored; otherwise it only starts the request and leaves
        // the images as inflated until a callback arrives.
        setAntenaPos(view);
        mRootView = view;
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Passes false so a failed request is not repeated; with no stored code the default second
     * position is drawn.
     */
    @Override
    public void onReceivedAdminError(int resultCode, String error) {
        //서버에서 위치 가져오기 실패.
        setAntenaPos(mRootView, false);
    }

    /**
     * Re-reads the stored value without requesting again, so a value that is still empty shows
     * the default position.
     */
    @Override
    public void onReceivedAdminResult(AdminResult result) {
        setAntenaPos(mRootView, false);
    }
}
