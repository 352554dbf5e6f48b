/*
 * Shows a single-button notice that puts a given string into the email_content view and wires the
 * supplied listener to the close button. It dims the screen behind it by 80 percent and applies
 * the app font after inflating the layout.
 */
package com.fenlera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class IdRegistAutoDialog extends Dialog {
    private View.OnClickListener mCloseListener;
    private String mString;

    private Button mCloseButton;
    private Button mEmail_content;

    public IdRegistAutoDialog(Context context) {
        super(context, R.style.TmoneyDialog);
    }

    /**
     * The string is stored here and written into the email_content view during onCreate; the
     * listener goes to the close button.
     */
    public IdRegistAutoDialog(Context context, View.OnClickListener closeListener, String string) {
        super(context, R.style.TmoneyDialog);
        this.mCloseListener = closeListener;
        this.mString = string;
    }

    public IdRegistAutoDialog(Context context, String content, View.OnClickListener closeListener, String closeButton,
                              String rightButton) {
        super(context, R.style.TmoneyDialog);
        this.mCloseListener = closeListener;
    }

    private void setClickListener(View.OnClickListener closeListener) {
        mCloseButton.setOnClickListener(closeListener);
    }

    /**
     * email_content is a Button, so the text is set on the button's label.
     */
    private void setEmail(String email_content) {
        mEmail_content.setText(email_content);
    }

    private void setLayout() {
        mCloseButton = (Button)findViewById(R.id.dialog_single);
        mEmail_content = (Button)findViewById(R.id.email_content);
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.id_regist_auto_dialog);

        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));

        // The views must be bound after setContentView and before the listener and text are
        // applied, or both setters would act on null fields.
        setLayout();
        setClickListener(this.mCloseListener);
        setEmail(this.mString);
    }

}
