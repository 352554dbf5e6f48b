/*
 * Shows the outcome of an attendance action. If a point string was given, it shows a success title
 * and a message with the point formatted in; otherwise it shows failure text. The window has no
 * title bar and a transparent background.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.fenlera.R;

public class CppResultDialog extends Dialog {
    private static String TAG = CppResultDialog.class.getSimpleName();

    private String point = null;
    private TextView textTitle;
    private TextView textContents;

    /**
     * Captured in every constructor, so onCreate can read strings without going back to the
     * context.
     */
    private Resources res = null;

    public CppResultDialog(Context context, String _point) {
        super(context);
        res = context.getResources();
        point = _point;
    }

    public CppResultDialog(Context context) {
        super(context);
        res = context.getResources();
    }

    public CppResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        res = context.getResources();
    }

    protected CppResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        res = context.getResources();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because Android rejects it once
        // content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_cpp_result);

        textTitle = (TextView) findViewById(R.id.text_title);
        textContents = (TextView) findViewById(R.id.text_content);

        // Only null selects failure; an empty string still takes the success path and formats an
        // empty point into the text.
        if (point != null) {
            textTitle.setText(res.getString(R.string.str_cpp_result_attend_success_title));
            textContents.setText(res.getString(R.string.str_cpp_result_attend_success_contents, point));
        } else {
            textTitle.setText(res.getString(R.string.str_cpp_result_attend_failed_title));
            textContents.setText(res.getString(R.string.str_cpp_result_attend_failed_content));
        }
    }
}
