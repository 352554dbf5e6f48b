/*
 * Shows a message from the "WidgetDialogMessage" extra in a dimmed, transparent-backed activity
 * that looks like a floating dialog, with a cancel button and one action button. onCreate checks
 * whether the package named by the tsmartpay_package string is installed, labels the right button
 * run or install to match, and stores the answer in mIsInstalled. onClick reads that flag to
 * launch the package's launcher activity or open a store intent from MarketLink. The single-button
 * row is hidden, so only the cancel and action pair is shown.
 */
package com.fenlera.svc.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.PackageHelper;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.manager.AppManager;
import com.fenlera.utils.MarketLink;

public class TsmartpayWidgetDialog extends Activity implements View.OnClickListener {
    
    private Button mLeftButton, mRightButton, mSingleButton;
    private TextView mContentView;
    private String mDialogMessage;
    private LinearLayout mDoubleLayer, mSingleLayer;
    /**
     * Set once in onCreate from the install check; onClick trusts it and does not check again, so
     * a package installed or removed while the dialog is open is not noticed.
     */
    private boolean mIsInstalled = false;

    /**
     * Assigned at the start of onCreate, before onClick can run, and used there for the text of
     * the launch-failure toast.
     */
    private Resources res;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_left) {  // 왼쪽 버튼
            finish();
        } else if (id == R.id.dialog_right) { // 오른쪽 버튼
            if (mIsInstalled){
                // Builds an explicit launcher intent from a package and activity name kept in
                // string resources; NEW_TASK makes the other app start in its own task.
                Intent runIntent = new Intent(Intent.ACTION_MAIN);
                runIntent.addCategory(Intent.CATEGORY_DEFAULT);
                runIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                runIntent.setComponent(new ComponentName(getString(R.string.tsmartpay_package),
                        getString(R.string.tsmartpay_package_launcher)));
                runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try{
                    startActivity(runIntent);
                }catch(ActivityNotFoundException e){
                    TEtc.getInstance().ToastShow(getApplicationContext(), res.getString(R.string.toast_msg_info_83_15));
                }
            } else {
                try {
                    // Any exception from building or starting the store intent is caught; the
                    // toast names the store that AppManager reports.
                    startActivity(MarketLink.thePayStoreIntent(getApplicationContext()));
                } catch (Exception e) {
                    TEtc.getInstance().ToastShow(getApplicationContext(), getString(R.string.toast_msg_err_03_02, AppManager.getInstance(getApplicationContext()).getUpdateStoreName()));
                }                    
            }
        } else if (id == R.id.dialog_single) { // 싱글버튼
            finish();
        }
    }
    
    @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         res = getResources();
         
         // Fresh LayoutParams with FLAG_DIM_BEHIND and a 0.8 dim amount, together with the
         // transparent background, make the activity draw as a dialog over what is behind it.
         WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
         lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
         lpWindow.dimAmount = 0.8f;
         getWindow().setAttributes(lpWindow);
         
         getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         
         setContentView(R.layout.dialog_tmoney);
         
         Resources res = getApplicationContext().getResources();
         
         mDialogMessage = getIntent().getStringExtra("WidgetDialogMessage");
        
         // Runs after setContentView so the inflated views under the content root exist when they
         // are passed to setFont.
         AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
         
         mContentView = (TextView) findViewById(R.id.dialog_content);
         mLeftButton = (Button) findViewById(R.id.dialog_left);
         mRightButton = (Button) findViewById(R.id.dialog_right);
         mSingleButton = (Button) findViewById(R.id.dialog_single);
         mDoubleLayer = (LinearLayout) findViewById(R.id.dialog_double_layer);
         mSingleLayer = (LinearLayout) findViewById(R.id.dialog_single_layer);
         
         mLeftButton.setOnClickListener(this);
         mRightButton.setOnClickListener(this);
         mSingleButton.setOnClickListener(this);

         // A missing extra leaves the message null, which TextView shows as empty text.
         mContentView.setText(mDialogMessage);
         
         mDoubleLayer.setVisibility(View.VISIBLE);
         mSingleLayer.setVisibility(View.GONE);        
         
         mLeftButton.setText(res.getString(R.string.btn_cancel));
         
         // One install check sets both the right button's label and mIsInstalled, so the label and
         // the click action always agree.
         if (PackageHelper.isExistApp(getApplicationContext(), res.getString(R.string.tsmartpay_package))) {
             mRightButton.setText(res.getString(R.string.btn_run));
             mIsInstalled = true;
         } else {
             mRightButton.setText(res.getString(R.string.btn_install));
             mIsInstalled = false;
         }
     }
}
