/*
 * Turns an error code string into a message the user can read, taking the text from the app's
 * string resources through the given Context. A null Context gets a fixed Korean message. Any code
 * that is not listed, including a null code, gets the generic unknown-error message.
 */
package com.fenlera.msg;

import android.content.Context;

import com.fenlera.R;

public class TmoneyServiceMsg {

    public static String getMsg(Context context, String error_code) {

        // Without a Context no resource can be looked up, so a fixed Korean message is returned
        // whatever the code is.
        if (context == null) {
            return "서비스 오류가 발생하였습니다. 종료후 재시도 해주시기 바랍니다..";
        }

        // Each branch compares against the constant (`"10".equals(...)`), so a null error_code
        // matches nothing and falls through to the default. Several codes share one message: 10,
        // 21–24 and 27–29 all give the not-recognized text.
        if ( "10".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "19".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_amount_over );
        } else if ( "20".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_balance_over );
        } else if ( "21".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "22".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "23".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "24".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "25".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_init_purchase );
        } else if ( "26".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_purchase );
        } else if ( "27".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "28".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "29".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_not_recognized );
        } else if ( "30".equals( error_code )) {
            // Codes 30 and 33 both use the unknown status word message. Their branches are not in
            // numeric order, but since every test is an exact string match, order does not matter.
            return context.getString( R.string.msg_err_usim_unknow_sw );
        } else if ( "33".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_unknow_sw );
        } else if ( "31".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_create );
        } else if ( "32".equals( error_code )) {
            return context.getString( R.string.msg_err_usim_channel );
        }  else if ( "500".equals( error_code )) {
            return context.getString( R.string.msg_err_network_server_failure_callcenter);
        } else if ( "GI12".equals( error_code )) {
            return context.getString( R.string.msg_info_53_25 );
        } else if ( "GI13".equals( error_code )) {
            return context.getString( R.string.msg_info_53_26 );
        } else if ( "52".equals( error_code )) {
            // Codes 52 and 53 share the server-failure "retry" message. Code 500 uses the
            // call-center variant instead.
            return context.getString( R.string.msg_err_nerwork_server_failure_retry );
        } else if ( "53".equals( error_code )) {
            return context.getString( R.string.msg_err_nerwork_server_failure_retry );
        }
        // This is the fallback for any code without a branch, such as "54" or "GI14".
        return context.getString( R.string.msg_err_unknown );
    }
}
