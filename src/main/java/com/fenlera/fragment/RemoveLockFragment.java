/*
 * Lets a user clear a forgotten lock screen password by re-entering their member id, birth year
 * and gender. A tap on the remove button checks these inputs and sends them through
 * MemberInfoInterface, which reports back through this fragment's two listener methods. Failures
 * are counted in MemberData together with the day-of-month string they happened on, and once five
 * are stored for the current day the remove button is disabled. A success runs MBR0025 and then
 * MBR0003 in sequence, and only when MBR0003 succeeds is the stored lock password cleared and the
 * activity finished with RESULT_OK.
 */
package com.fenlera.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldarix.utils.helper.KeyboardHelper;
import com.fenlera.R;
import com.fenlera.content.instance.MemberInfoInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dto.MemberInfoRequestData;
import com.fenlera.dto.MemberInfoResult;
import com.fenlera.kscc.sslio.constants.APIConstants;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.kscc.sslio.dto.response.MBR0003ResponseDTO;
import com.fenlera.kscc.sslio.dto.response.ResponseDTO;
import com.fenlera.kscc.sslio.instance.APIInstance;
import com.fenlera.kscc.sslio.instance.MBR0003Instance;
import com.fenlera.kscc.sslio.instance.MBR0025Instance;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TmoneyData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RemoveLockFragment extends TmoneyFragment implements View.OnClickListener, MemberInfoInterface.OnMemberInfoInterfaceListener {

    private static final String TAG = "RemoveLockFragment";

    private CheckBox buttonGender;
    private Button buttonRemove;
    private TextView textNoti;

    private EditText editEmail;
    private EditText editBirth;

    private String email;
    private String birth;
    private String gender;

    private MemberData memberData;

    /**
     * Failed attempts recorded for the current day. onCreate loads it from the stored lock
     * counter, and both onCreateView and onReceivedMemberError compare it against the limit of 5.
     */
    private int count;

    /**
     * Day of month only, for example "07", set once in onCreate. It is compared with the stored
     * lock date to decide whether earlier failures still count.
     */
    private String today;

    /**
     * Shared by every callback below. Each new dialog replaces the field, and each dismiss
     * listener reads the field at click time rather than a local copy.
     */
    private TmoneyDialog tmoneyDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The font is applied here, after the activity exists, so it covers the activity's whole
        // content view and not only this fragment's layout.
        AppManager.getInstance(getActivity()).setFont((ViewGroup)getActivity().findViewById(android.R.id.content));
    }

    @Override
    public void onClick(View view) {
        // If KeyboardHelper.isClickOneTime returns false, the click is dropped before any input is
        // read.
        if(!(KeyboardHelper.isClickOneTime()))
            return;
        if(view == buttonRemove) {
            email = editEmail.getText().toString();
            birth = editBirth.getText().toString();
            // A checked box means male. onCreateView checks it by default, so an untouched form
            // sends the male code.
            gender = buttonGender.isChecked() ? CodeConstants.GNDR_M : CodeConstants.GNDR_F;


            if(email.isEmpty()){
                Toast.makeText(getContext(), getString(R.string.toast_str_lock_find_member_id_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Anything shorter than four characters is rejected. For example "198" shows the
            // toast, while "1985" passes. Longer input is not trimmed and is sent as typed.
            if(birth.isEmpty() || birth.length() < 4){
                Toast.makeText(getContext(), getString(R.string.toast_str_lock_find_member_yy_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // This fragment is passed as the listener, so the outcome arrives in
            // onReceivedMemberError or onReceivedMemberInfoResult.
            MemberInfoInterface memberInfoInterface = new MemberInfoInterface(getContext(), this);
            MemberInfoRequestData reqData = new MemberInfoRequestData();
            reqData.setMemberId(email);
            reqData.setBryear(birth);
            reqData.setGenderCode(gender);
            memberInfoInterface.requestRemoveLockScreen(reqData);

        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        memberData = MemberData.getInstance(getContext());

        // An empty counter means no failure has been stored yet. The shown code only ever stores
        // digits ("0" or String.valueOf(count)), which keeps parseInt from failing on values
        // written here.
        if ( memberData.getLockCounter().isEmpty() ){
            count = 0;
        } else {
            count = Integer.parseInt(memberData.getLockCounter());
        }

        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // Only the day of month is kept, so a stored lock date such as "15" matches any day
        // formatted as "15".
        SimpleDateFormat sdfNow = new SimpleDateFormat("dd");
        today = sdfNow.format(date);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remove_lock, container, false);

        editEmail = (EditText)view.findViewById(R.id.editEmail);
        editBirth = (EditText)view.findViewById(R.id.editBirth);
        buttonGender = (CheckBox)view.findViewById(R.id.buttonGender);
        buttonRemove = (Button)view.findViewById(R.id.buttonRemove);
        textNoti = (TextView)view.findViewById(R.id.textNoti);

        // The hint shows the masked member id so the user knows which account to confirm.
        editEmail.setHint(memberData.getMemberIdStar());

        buttonRemove.setOnClickListener(this);
        buttonGender.setChecked(true);

        // The screen starts locked only when the stored counter is exactly "5" and the stored date
        // equals today. Any other counter value leaves the button usable.
        if ( TextUtils.equals(memberData.getLockCounter(), "5") ){
            if ( TextUtils.equals(memberData.getLockDate(), today) ){
                buttonRemove.setEnabled(false);
                buttonRemove.setBackgroundResource(R.drawable.common_btn_gray_nor);
                textNoti.setText(getString(R.string.str_lock_find_noti_fail));
            } else {
                // A lock from an earlier day is lifted by resetting the stored counter and the count
                // field, which was already read in onCreate before this runs.
                memberData.setLockCounter("0");
                count = 0;
            }
        }

        return view;
    }

    @Override
    public void onReceivedMemberError(String code, String msg) {
        LogHelper.d(TAG,"///// LockScreen Passwrod Server Reset Failed : " +code+", msg : "+msg);
        // When the last stored failure was on another day, the count restarts before the
        // increment. For example, a counter of 3 from yesterday becomes 1.
        if ( !TextUtils.equals(memberData.getLockDate(), today) ){
            count = 0;
        }
        count++;


        // The dialog text embeds the updated count, such as "2" after the second failure today.
        tmoneyDialog = new TmoneyDialog(getContext(), getString(R.string.str_lock_fail_to_reset, String.valueOf(count)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tmoneyDialog.dismiss();
            }
        }, getString(R.string.btn_check));

        tmoneyDialog.show();

        // Saved on every failure with today's date, so the count carries over when the screen is
        // left and reopened on the same day.
        memberData.setLockCounter(String.valueOf(count));
        memberData.setLockDate(today);

        // The fifth failure disables the button straight away. The counter was just stored as "5"
        // with today's date, so reopening the screen on the same day also starts locked.
        if ( count == 5 ){
            buttonRemove.setBackgroundResource(R.drawable.common_btn_gray_nor);
            buttonRemove.setEnabled(false);
            textNoti.setText(getString(R.string.str_lock_find_noti_fail));
            memberData.setLockDate(today);
        }
    }

    @Override
    public void onReceivedMemberInfoResult(final MemberInfoResult memberInfoResult) {
        LogHelper.d(TAG, "///// LockScreen Password Server Reset Success");

        // The second request, MBR0003, is created and started only inside MBR0025's success
        // callback, so the two calls never overlap.
        MBR0025Instance mbr0025Instance = new MBR0025Instance(getContext(), new APIInstance.OnConnectionListener() {
            @Override
            public void onConnectionSuccess(String parserTag, ResponseDTO mResponseDTO) {


                LogHelper.d(TAG, "MBR0025Instance onConnectionSuccess");

                MBR0003Instance  mbr0003Instance = new MBR0003Instance(getContext(), new APIInstance.OnConnectionListener() {
                    @Override
                    public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {
                        // Any dialog still showing is dismissed and released before the error
                        // dialog replaces it in the shared field.
                        if(tmoneyDialog != null) {
                            tmoneyDialog.dismiss();
                            tmoneyDialog = null;
                        }


                        tmoneyDialog = new TmoneyDialog(getContext(),
                                getString(R.string.msg_lock_find_failed_server, code),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tmoneyDialog.dismiss();
                                    }
                                }, getString(R.string.btn_check));
                        tmoneyDialog.show();
                    }

                    @Override
                    public void onConnectionSuccess(String parserTag, ResponseDTO mResponseDTO) {
                        // The MBR0003 response is stored in TmoneyData and the saved lock password
                        // is blanked. The activity is then closed with RESULT_OK so its caller
                        // sees the reset as successful.
                        TmoneyData.getInstance(getContext()).setTmoneyData((MBR0003ResponseDTO)mResponseDTO );
                        memberData.setLockPassword("");
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                });

                mbr0003Instance.execute();
            }

            @Override
            public void onConnectionError(APIConstants.EAPI_CONST eApi, String code, String msg) {
                LogHelper.e(TAG, "MBR0025Instanceon ConnectionError  code : "+code);
                LogHelper.e(TAG, "MBR0025Instanceon ConnectionError  message : "+msg);
                // This clears the previous dialog in the same way as the MBR0003 error path, and
                // in this case MBR0003 never starts.
                if(tmoneyDialog != null) {
                    tmoneyDialog.dismiss();
                    tmoneyDialog = null;
                }


                tmoneyDialog = new TmoneyDialog(getContext(),
                        getString(R.string.msg_lock_find_failed_server, code),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tmoneyDialog.dismiss();
                            }
                        }, getString(R.string.btn_check));
                tmoneyDialog.show();

            }
        });

        mbr0025Instance.execute(false);
    }
}
