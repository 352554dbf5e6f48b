/*
 * Works out which runtime permissions the app needs for the running SDK level, finds the ones not
 * yet granted and requests them. On M and above it uses the platform request. Below M it shows one
 * in-app dialog per missing entry and stores each answer in SettingsData. Both paths start in
 * checkRequestPermissionInner, which resets the shared static counters deniedStep and deniedCnt
 * before any request. The pre-M dialog chain then walks those counters through
 * requestPermissionsUnderMOS and isNextDeniedPosUnderMOS, and ends by reporting to the listener
 * saved by checkRequestPermissionAll.
 */
package com.fenlera.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenlera.R;
import com.fenlera.activity.StaticDialogActivity;
import com.fenlera.dialog.PermissionDialog;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.SettingsData;

import java.util.ArrayList;

public class PermissionUtils {

    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**
     * Index into the denied array of the pre-M step now shown; set to 0 before each request and
     * moved forward only by isNextDeniedPosUnderMOS.
     */
    private static int deniedStep = 0;
    /**
     * Length of the denied array for the current request; it is the upper bound of deniedStep and
     * the total shown in the "(step/total)" counter.
     */
    private static int deniedCnt;

    public static final int REQUEST_GET_ACCOUNTS                        = 103;

    /**
     * Set only by checkRequestPermissionAll below M, and called only when the pre-M dialog chain
     * ends.
     */
    private static OnPermissionUtilsListener mOnPermissionUtilsListener;

    /**
     * SUCCESS is also compared with stored pre-M states; PackageManager.PERMISSION_GRANTED is 0,
     * so a stored grant equals SUCCESS.
     */
    public static final int SUCCESS              = 0;
    public static final int FAILURE              = 99;

    public interface OnPermissionUtilsListener {
        void onPermissionUtilsResult(final int resultCode, final String resultMsg);
    }

    /**
     * Request code that makes checkRequestPermissionInner use the whole list from
     * getAllPermissions.
     */
    public static final int  REQUEST_ALL_PERMISSION     = 100;
    /**
     * Same as the list below R, plus READ_PHONE_NUMBERS.
     */
    @TargetApi(Build.VERSION_CODES.R)
    public static String[] ALL_PERMISSIONS_OVER_R = {
            Manifest.permission.CALL_PHONE
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.READ_PHONE_NUMBERS
            , Manifest.permission.GET_ACCOUNTS
            , Manifest.permission.READ_CONTACTS
    };


    public static String[] ALL_PERMISSIONS_UNDER_R = {
            Manifest.permission.CALL_PHONE
            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.GET_ACCOUNTS
            , Manifest.permission.READ_CONTACTS
    };

    /**
     * Keys for states stored in SettingsData, not platform permission names; their order matches
     * ALL_PERMISSIONS_UNDER_M_MSG.
     */
    public static String[] ALL_PERMISSIONS_UNDER_M = {
            "PermissionPhone"
            , "PermissionContacts"
    };

    /**
     * Paired with ALL_PERMISSIONS_UNDER_M by position, so both arrays must keep the same order and
     * length.
     */
    private static final int[] ALL_PERMISSIONS_UNDER_M_MSG = {
            R.string.phone_permission
            , R.string.contacts_permission
    };
    /**
     * R and above gets the five-entry list, below M gets the stored keys, and M through Q gets the
     * four-entry list; for example SDK 29 gets ALL_PERMISSIONS_UNDER_R.
     */
    public static String[] getAllPermissions() {

        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? ALL_PERMISSIONS_OVER_R
                : android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? ALL_PERMISSIONS_UNDER_M
                : ALL_PERMISSIONS_UNDER_R;
    }

    /**
     * On M and above the answer arrives through the activity's onRequestPermissionsResult; below M
     * it comes through the dialog chain and the listener.
     */
    private static void requestPermissions(final Activity activity, final String[] permission, final int requestCode){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            activity.requestPermissions(permission, requestCode);
        }else{
            requestPermissionsUnderMOS(activity, permission, requestCode);
        }
    }

    /**
     * Below M this returns false without checking anything; otherwise true means a request or the
     * explanation dialog was started.
     */
    public static boolean checkRequestPermission(final Activity activity, final int requestCode, final boolean showDialog){
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        return checkRequestPermissionInner(activity, requestCode, showDialog);
    }

    /**
     * The listener is kept only below M, because only the pre-M dialog chain reports through it.
     */
    public static boolean checkRequestPermissionAll(final Activity activity, final int requestCode, final boolean showDialog, OnPermissionUtilsListener onPermissionUtilsListener){
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) mOnPermissionUtilsListener = onPermissionUtilsListener;
        return checkRequestPermissionInner(activity, requestCode, showDialog);
    }

    /**
     * Returns true only when at least one permission is missing and a request or dialog was
     * started. It returns false while StaticDialogActivity is flagged, when nothing is missing, or
     * when the dialog throws.
     */
    private static boolean checkRequestPermissionInner(final Activity activity, final int requestCode, final boolean showDialog){

        if(StaticDialogActivity.mIsActivity){
            return false;
        }
        // Closes a leftover pre-M step dialog so a new chain does not sit on top of an old one.
        if(mDeniedDialog != null){
            if(mDeniedDialog.isShowing()){ mDeniedDialog.dismiss(); }
        }

        String permission[];
        ArrayList<String> deniedList = new ArrayList<String>();
        deniedList.clear();

        // Any code other than 100 or 103 checks only ACCESS_FINE_LOCATION.
        if(requestCode == REQUEST_ALL_PERMISSION){
            permission = getAllPermissions();
        }else if(requestCode == REQUEST_GET_ACCOUNTS){
            permission = new String[] { Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS };
        }else{
            permission = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
        }
        // Below M this reads the stored state, so a key counts as denied until its dialog was
        // accepted.
        for (String str : permission) {

            if (PermissionUtils.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(str);
            }
        }

        if(deniedList.size() > 0){

            final String deniedPermissions[] = deniedList.toArray(new String[deniedList.size()]);
            // Resets the chain before requesting; for two denied entries the first pre-M dialog
            // shows "(1/2)".
            deniedStep = 0;
            deniedCnt = deniedPermissions.length;
            LogHelper.d(TAG, "deniedPermissions " + deniedCnt);

            if(showDialog){
                // Requests only the missing entries, not the whole list.
                final OnClickListener postiveListener = new OnClickListener(){
                    @Override
                    public void onClick(View v){

                        if(mDeniedDialogFull != null && mDeniedDialogFull.isShowing()){ mDeniedDialogFull.dismiss(); }
                        PermissionUtils.requestPermissions(activity, deniedPermissions, requestCode);
                    }
                };

                // Refusing the explanation ends the calling activity.
                final OnClickListener negativeListener = new OnClickListener(){
                    @Override
                    public void onClick(View v){

                        if(mDeniedDialogFull != null && mDeniedDialogFull.isShowing()){ mDeniedDialogFull.dismiss(); }
                        activity.finish();
                    }
                };
                // Any exception while building or showing the dialog returns false, and no request
                // is made.
                try{
                    mDeniedDialogFull = new PermissionDialog(activity, negativeListener, postiveListener);
                    /**
                     * 창밖 터치 시  dismiss
                     */
                    mDeniedDialogFull.setCanceledOnTouchOutside(false);
                    /**
                     * back 버튼 dismiss
                     */
                    mDeniedDialogFull.setCancelable(false);
                    mDeniedDialogFull.show();
                } catch(Exception e){
                    return false;
                }
            }else{

                // Without the explanation dialog, the request starts at once.
                PermissionUtils.requestPermissions(activity, deniedPermissions, requestCode);
            }
            return true;
        }

        return false;
    }

    public static boolean isGranted(final Activity activity, String permission){

        return checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    public static boolean isGranted(final Context context, String permission){

        return checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? true : false;
    }

    /**
     * Only grantResults is examined; an empty array returns false.
     */
    public static boolean isGrantedAll(String[] permissions, int[] grantResults) {

        if(grantResults == null || grantResults.length == 0){
            return false;
        }

        int grantStep = 0;
        boolean grantAll = true;

        // Stops at the first entry that is not granted; for example {0, -1} returns false at index
        // 1.
        for(; grantStep < grantResults.length; grantStep++){
            if(grantResults[grantStep] != PackageManager.PERMISSION_GRANTED){
                grantAll = false;
                break;
            }
        }

        return grantAll;
    }

    /**
     * On M and above asks the platform; below M returns the state stored in SettingsData.
     */
    public static int checkSelfPermission(Activity activity, String permission){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return activity.checkSelfPermission(permission);
        }else{
            return checkSelfPermissionUnderMOS(activity, permission);
        }
    }

    /**
     * Same choice as the Activity overload, for callers that only have a Context.
     */
    public static int checkSelfPermission(Context context, String permission){
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return context.checkSelfPermission(permission);
        }else{
            return checkSelfPermissionUnderMOS(context, permission);
        }
    }

    /**
     * Same scan as a REQUEST_ALL_PERMISSION check, but it requests nothing and returns a new list,
     * which is empty when everything is granted.
     */
    public static ArrayList<String> getDeniedListOnlyEssence(final Activity activity){

        ArrayList<String> deniedList = new ArrayList<String>();
        deniedList.clear();

        String[] permission = getAllPermissions();
        for (String str : permission) {

            if (PermissionUtils.checkSelfPermission(activity, str) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(str);
            }
        }

        return deniedList;
    }

    /**
     * Sorts denied names into phone, contacts and SMS groups and builds one line per group. Denied
     * {CALL_PHONE, READ_CONTACTS} gives essential + " " + phone + " / " + contacts + "\n". An
     * empty array gives just "\n".
     */
    public static String getDeniedMessage(final Activity activity, String[] deniedPermissions, boolean isAllPermissionRequest){

        String essentialMSG = activity.getString(R.string.essential_permission);
        String selectMSG = activity.getString(R.string.select_permission);

        String message = "";
        boolean isPhone = false;
        boolean isSms = false;
        boolean isContacts = false;

        for (String deniedPermission : deniedPermissions) {
            // Matching ignores case; the pre-M keys fall into the same groups, and unknown names
            // are skipped.
            if (deniedPermission.equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE) || deniedPermission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)
                    || deniedPermission.equalsIgnoreCase(Manifest.permission.READ_PHONE_NUMBERS)
                    || deniedPermission.equalsIgnoreCase("PermissionPhone")) {
                isPhone = true;
            } else if (deniedPermission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS) || deniedPermission.equalsIgnoreCase(Manifest.permission.GET_ACCOUNTS)
                    || deniedPermission.equalsIgnoreCase("PermissionContacts")) {
                isContacts = true;
            } else if (deniedPermission.equalsIgnoreCase(Manifest.permission.RECEIVE_SMS)) {
                isSms = true;
            }
        }

        if(isPhone){
            message = message + essentialMSG + " " + activity.getString(R.string.phone_permission);
        }
        if(isSms){
            message = message + "\n" + selectMSG + " " + activity.getString(R.string.sms_permission);
        }
        if(isContacts){
            // When text is already present, contacts is joined with " / "; when it is the only
            // group, it gets the essential prefix.
            message = message + (message.length() < 1
                    ? essentialMSG + " " + activity.getString(R.string.contacts_permission)
                    : " / " + activity.getString(R.string.contacts_permission)
            );

        }
        message = message + "\n";

        return message;
    }

    /**
     * Same result as getDeniedMessage with the flag set to true.
     */
    public static String getDeniedMessageAll(final Activity activity, String[] deniedPermissions) {
        return getDeniedMessage(activity, deniedPermissions, true);
    }


    /**
     * Returns false at the first missing permission and logs it; the list depends on the SDK level
     * as in getAllPermissions.
     */
    public static boolean isAllPermissionGranted(Context context){

        for (String permission : getAllPermissions()) {
            if (PermissionUtils.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                LogHelper.d(TAG, "Denied Permission : " + permission);
                return false;
            }
        }

        return true;
    }

    /**
     * The pre-M step dialog now shown; it is replaced at each step and dismissed when a new check
     * starts.
     */
    public static TmoneyDialog mDeniedDialog;
    /**
     * The explanation dialog from checkRequestPermissionInner; both of its buttons dismiss it.
     */
    public static PermissionDialog mDeniedDialogFull;

    /**
     * M OS 미만일 경우 권한 체크 여부 반환
     * @param activity
     * @param permission
     * @return 저장된 권한 상태
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int checkSelfPermissionUnderMOS(Activity activity, String permission){
        // Uses the application context so the stored state does not hold onto the activity.
        return SettingsData.getInstance(activity.getApplicationContext()).getPermissionState(permission);
    }

    /**
     * M OS 미만일 경우 권한 체크 여부 반환
     * @param context
     * @param permission
     * @return 저장된 권한 상태
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int checkSelfPermissionUnderMOS(Context context, String permission){
        return SettingsData.getInstance(context).getPermissionState(permission);
    }

    /**
     * M OS 미만일 경우 권한 요청
     * @param activity
     * @param permissions
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void requestPermissionsUnderMOS(final Activity activity, final String[] permissions, final int requestCode){

        // Accepting stores a grant for permissions[deniedStep] before the step moves on.
        final OnClickListener positiveListener = new OnClickListener(){
            @Override
            public void onClick(View v){
                //권한 허용
                SettingsData.getInstance(activity.getApplicationContext()).setPermissionState(permissions[deniedStep], PackageManager.PERMISSION_GRANTED);
                if(mDeniedDialog != null){
                    if(mDeniedDialog.isShowing()){ mDeniedDialog.dismiss(); }
                }
                if(isNextDeniedPosUnderMOS(activity, permissions)){
                    requestPermissionsUnderMOS(activity, permissions, requestCode);
                }else{
                    onPermissionUtilsResult(activity);
                }
            }
        };

        // Refusing stores nothing, so the entry keeps its earlier stored state.
        final OnClickListener negativeListener = new OnClickListener(){
            @Override
            public void onClick(View v){
                //권한 미허용
                if(mDeniedDialog != null){
                    if(mDeniedDialog.isShowing()){ mDeniedDialog.dismiss(); }
                }
                // Either button advances the chain the same way; only the stored grant differs.
                if(isNextDeniedPosUnderMOS(activity, permissions)){
                    requestPermissionsUnderMOS(activity, permissions, requestCode);
                }else{
                    onPermissionUtilsResult(activity);
                }
            }
        };

        // Keeps a deniedStep past the end of the array from being read.
        if(permissions.length > deniedStep){

            int msgResId = getPermissionMsgUnderMOS(permissions[deniedStep]);
            // For the phone key at step 0 of 2 this builds title + " " + phone text + "\n\n(1/2)
            // "; a name with no message (-1) adds only the counter.
            String message = activity.getString(R.string.msg_permission_title)
                    + (msgResId == -1 ? "" : " " + activity.getString(msgResId))
                    + "\n\n("+(deniedStep+1)+"/"+deniedCnt+") ";
            if(mDeniedDialog != null){
                if(mDeniedDialog.isShowing()){ mDeniedDialog.dismiss(); }
            }
            mDeniedDialog = new TmoneyDialog(activity
                    , message
                    , negativeListener
                    , positiveListener
                    , activity.getString(R.string.msg_permission_cancel)
                    , activity.getString(R.string.msg_permission_ok)
            );
            /**
             * 창밖 터치 시  dismiss
             */
            mDeniedDialog.setCanceledOnTouchOutside(false);
            /**
             * back 버튼 dismiss
             */
            mDeniedDialog.setCancelable(false);
            mDeniedDialog.show();
            // Set after show(), once the dialog's view exists.
            mDeniedDialog.setContentGravity(Gravity.START);
            mDeniedDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDeniedDialog.dismiss();
                }
            });
        }
    }

    /**
     * 다음 거부 권한 위치로 이동하고, 해당 권한을 아직 요청해야 하는지 반환
     * @param activity
     * @param permissions
     * @return 다음 권한 요청 여부
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNextDeniedPosUnderMOS(Activity activity, String[] permissions) {

        // Pre-increments and then compares: with deniedCnt 2, step 0 becomes 1 and permissions[1]
        // is checked, while step 1 becomes 2 and returns false. If the next entry already holds
        // SUCCESS, this also returns false, so the chain ends at that point.
        if (++deniedStep >= deniedCnt) {
            return false;
        }

        //지정한 Permission에 맞다면 다음 권한 요청
        int state = SettingsData.getInstance(activity.getApplicationContext()).getPermissionState(permissions[deniedStep]);
        return state == PermissionUtils.SUCCESS ? false : true;
    }

    /**
     * 마시멜로 미만일 경우 사용되는 함수.
     * @return 모든 권한 허용 여부
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isGrantedAllUnderMOS(Activity activity) {

        // Checks every pre-M key, not only the ones asked in this chain.
        for(String permission : ALL_PERMISSIONS_UNDER_M){
            int state = SettingsData.getInstance(activity.getApplicationContext()).getPermissionState(permission);
            if(state != PermissionUtils.SUCCESS){
                return false;
            }
        }

        return true;
    }

    /**
     * 마시멜로 미만일 경우 사용되는 함수.
     * @return 권한 안내 문자열 리소스 ID, 없으면 -1
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static int getPermissionMsgUnderMOS(String permission) {
        // Linear search by position; resId stays 0 when the name is not a pre-M key, which turns
        // into -1.
        int resId = 0;
        int pos = 0;

        for(String str : ALL_PERMISSIONS_UNDER_M){
            if(str.equals(permission)){
                resId = ALL_PERMISSIONS_UNDER_M_MSG[pos];
                break;
            }
            pos++;
        }
        return resId == 0 ? -1 : resId;
    }

    /**
     * Runs at the end of the pre-M chain; SUCCESS only if every pre-M key is stored as granted,
     * otherwise FAILURE with the denial text.
     */
    private static void onPermissionUtilsResult(Activity activity){
        if(mOnPermissionUtilsListener != null){

            if(isGrantedAllUnderMOS(activity)){
                mOnPermissionUtilsListener.onPermissionUtilsResult(SUCCESS, "");
            }else{
                mOnPermissionUtilsListener.onPermissionUtilsResult(FAILURE, activity.getApplicationContext().getString(R.string.toast_msg_finish_denied_permission));
            }
        }
    }
}
