/*
 * Shows the error details passed in the launching intent as key/value rows inflated into
 * error_row_layout. It always adds a code row, then a name row when a name is given and a message
 * row when the message is non-empty. If an error bundle is present, it adds a bold "Extra" header
 * and one row per bundle entry. Bundle values under errorReason are shown with their name from
 * PaySpayErrorCode, values under errorReasonMessage are shown as strings, other values use
 * toString, and null values show "null".
 */
package com.garsato.svc.spay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;

import java.util.Set;

public class PaySpayErrorResultActivity extends Activity {
    /**
     * Intent extra keys that callers use to pass the error details shown here.
     */
    public static final String ERROR_CODE_KEY = "error_code";
    public static final String ERROR_CODE_NAME_KEY = "error_code_name";
    public static final String ERROR_MSG_KEY = "error_msg";
    public static final String ERROR_BUNDLE_KEY = "error_bundle";

    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pay_spay_error_result_activity);

        final LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout errorLayout = (LinearLayout)this.findViewById(R.id.error_row_layout);

        Intent intent = getIntent();
        // A missing code extra shows as 0.
        int errorCode = intent.getIntExtra(PaySpayErrorResultActivity.ERROR_CODE_KEY, 0);
        String errorName = intent.getStringExtra(PaySpayErrorResultActivity.ERROR_CODE_NAME_KEY);
        String errorMsg = intent.getStringExtra(PaySpayErrorResultActivity.ERROR_MSG_KEY);
        Bundle errorBundle = intent.getBundleExtra(PaySpayErrorResultActivity.ERROR_BUNDLE_KEY);

        // error code, error code name, error message
        View errorCodeRow = inflater.inflate(R.layout.pay_spay_key_value_layout, errorLayout, false);
        // Rows are inflated with attachToRoot false and added explicitly, so each row keeps its
        // layout params and lands in the order added.
        TextView key = (TextView)errorCodeRow.findViewById(R.id.key);
        key.setText("Error code");
        TextView value = (TextView)errorCodeRow.findViewById(R.id.value);
        value.setText(String.valueOf(errorCode));
        errorLayout.addView(errorCodeRow);

        // The name row has a blank key, so it reads as a continuation of the code row.
        if(errorName != null) {
            View errorCodeNameRow = inflater.inflate(R.layout.pay_spay_key_value_layout, errorLayout, false);
            key = (TextView)errorCodeNameRow.findViewById(R.id.key);
            key.setText("");
            value = (TextView)errorCodeNameRow.findViewById(R.id.value);
            value.setText(errorName);
            errorLayout.addView(errorCodeNameRow);
        }

        // The message row is skipped for both a null and an empty message.
        if(errorMsg != null && errorMsg.length() > 0) {
            View errorMsgRow = inflater.inflate(R.layout.pay_spay_key_value_layout, errorLayout, false);
            key = (TextView)errorMsgRow.findViewById(R.id.key);
            key.setText("");
            value = (TextView)errorMsgRow.findViewById(R.id.value);
            value.setText(errorMsg);
            errorLayout.addView(errorMsgRow);
        }

        // extra
        if(errorBundle != null) {
            // Header row with an empty value, marking where the bundle entries begin.
            View extraRow = inflater.inflate(R.layout.pay_spay_key_value_layout, errorLayout, false);
            key = (TextView)extraRow.findViewById(R.id.key);
            key.setText("Extra");
            key.setTypeface(null, Typeface.BOLD);
            value = (TextView)extraRow.findViewById(R.id.value);
            value.setText("");
            errorLayout.addView(extraRow);

            Set<String> bundleKeySet = errorBundle.keySet();

            // Rows follow the order of the bundle's key set.
            for(String bundleKey : bundleKeySet) {
                View extraValueRow = inflater.inflate(R.layout.pay_spay_key_value_layout, errorLayout, false);
                key = (TextView) extraValueRow.findViewById(R.id.key);
                key.setText(bundleKey);
                value = (TextView)extraValueRow.findViewById(R.id.value);

                Object valueObj = errorBundle.get(bundleKey);

                if(valueObj != null) {
                    // Keys match case-insensitively; a value under errorReason must be an Integer
                    // and one under errorReasonMessage a String, or the casts throw.
                    if(bundleKey.equalsIgnoreCase("errorReason")) {
                        int errorReason = (Integer)valueObj;
                        PaySpayErrorCode paySpayErrorCodeHelper = PaySpayErrorCode.getInstance();
                        value.setText(errorReason + " : " + paySpayErrorCodeHelper.getErrorCodeName(errorReason));
                    } else if(bundleKey.equalsIgnoreCase("errorReasonMessage")) {
                        value.setText((String)valueObj);
                    } else {
                        value.setText(valueObj.toString());
                    }
                } else {
                    // A key that is present with a null value is still listed, with the text
                    // "null".
                    value.setText("null");
                }

                errorLayout.addView(extraValueRow);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
