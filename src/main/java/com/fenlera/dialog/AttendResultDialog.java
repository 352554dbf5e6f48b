/*
 * Shows the attendance-result popup: a success or failure message, chosen by whether a point
 * string was given, plus a rolling banner strip with a "more" button. In onCreate the dialog binds
 * its views and hooks itself to an AdminInterface as the total-banner listener. It then finds the
 * RollingBannerFragment through the FragmentManager it was handed and requests the banner set for
 * module 6. The result callbacks either feed the sorted items to the fragment or hide the banner
 * area and the "more" button. The fragment reports back through its own listener: success starts
 * its timer and failure hides the strip.
 */
package com.fenlera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.fenlera.R;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminResultData;
import com.fenlera.dto.TotalBannerResult;
import com.fenlera.fragment.RollingBannerFragment;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AttendResultDialog extends Dialog implements View.OnClickListener, AdminInterface.OnAdminTotalInterfaceListener {
    private static final String TAG = AttendResultDialog.class.getSimpleName();

    private Context mContext;
    private Activity mActivity;
    private String mPoint = null;

    private ImageView buttonClose;
    private TextView textTitle;
    private TextView textContents1;
    private TextView textContents2;
    private Button buttonMore;

    private DisplayManager mDisplayManager;
    private AdminInterface adminInterface;

    private FragmentManager mFragmentMannager;

    private RollingBannerFragment rollingBannerFragment;

    /**
     * Only this constructor sets the activity, point and fragment manager that show() and onCreate
     * rely on; the other constructors leave them null.
     */
    public  AttendResultDialog(Activity _act, Context context, String _point, FragmentManager _fragmentMannager) {
        super(context);
        mActivity = _act;
        mContext = context;
        mPoint = _point;
        mFragmentMannager = _fragmentMannager;
    }

    public AttendResultDialog(Context context) {
        super(context);
    }

    public AttendResultDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sorts ascending by getModulSrsq parsed as an int, so "2" comes before "10", which plain
     * string order would reverse; a non-numeric value throws NumberFormatException out of
     * Collections.sort.
     */
    private static final Comparator<AdminResultData> myComparator = new Comparator<AdminResultData>() {
        @Override
        public int compare(AdminResultData data1, AdminResultData data2) {
            if(Integer.parseInt(data1.getModulSrsq()) < Integer.parseInt(data2.getModulSrsq())) {
                return -1;
            } else if(Integer.parseInt(data1.getModulSrsq()) > Integer.parseInt(data2.getModulSrsq())) {
                return 1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Null or empty input hides the banner container and the "more" button, since there is nothing
     * to roll. Otherwise the list is sorted in place by module sequence, and each item's result
     * list is passed to the fragment in that order.
     */
    private void createTotalRollingBanner(ArrayList<AdminResultData> totalItemList)
    {
        if(totalItemList == null || totalItemList.size() <= 0 ) {
            RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
            rl_banner.setVisibility(View.GONE);
            buttonMore.setVisibility(View.GONE);

            return;
        }
        Collections.sort(totalItemList, myComparator);
        int listSize = totalItemList.size();
        for (int i = 0; i < listSize; i++) {
            AdminResultData data = totalItemList.get(i);
            rollingBannerFragment.requestAttendRollingBanner(data.getResultList());
        }
    }

    /**
     * Dismisses only while showing, so calling it on a hidden dialog does nothing.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    protected AttendResultDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The "more" button acts on whichever banner the fragment is showing at the moment of the tap,
     * handing it to DisplayManager together with the host activity.
     */
    @Override
    public void onClick(View view) {
        if (view == buttonClose) {
            dismiss();
        } else if (view == buttonMore) {
            AdminResultData bannerData = rollingBannerFragment.getCurrentBanner();
            mDisplayManager.Click(mActivity, bannerData, null);
        }
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_attend_result);

        adminInterface = new AdminInterface(getContext());
        // The listener is registered before requestTotalBanner below, so the result callback
        // reaches this dialog.
        adminInterface.setOnAdminTotalInterfaceListener(this);
        mDisplayManager = new DisplayManager(getContext(), adminInterface);

        buttonClose = (ImageView) findViewById(R.id.btn_close);
        textTitle = (TextView) findViewById(R.id.txt_title);
        textContents1 = (TextView) findViewById(R.id.txt_contents1);
        textContents2 = (TextView) findViewById(R.id.txt_contents2);
        buttonMore = (Button) findViewById(R.id.btn_more);

        Resources res = getContext().getResources();

        // A null or empty point both count as failure; any other value is formatted into the
        // success text.
        if(mPoint == null || mPoint.length() == 0) {
            textTitle.setText(res.getString(R.string.str_attend_result_failed_title));
            textContents1.setText(res.getString(R.string.str_attend_result_failed_contents));
        } else {
            textTitle.setText(res.getString(R.string.str_attend_result_success_title));
            textContents1.setText(res.getString(R.string.str_attend_result_success_contents, mPoint));
        }

        textContents2.setText(res.getString(R.string.str_attend_result_common_contents));

        buttonClose.setOnClickListener(this);
        buttonMore.setOnClickListener(this);

        // The fragment must already be attached under R.id.rolling_banner in the supplied manager,
        // because the result is used on the next line without a null check.
        rollingBannerFragment = (RollingBannerFragment)mFragmentMannager.findFragmentById(R.id.rolling_banner);
        rollingBannerFragment.setOnRollingBannerListener(new RollingBannerFragment.OnRollingBannerListener() {
            @Override
            public void OnRollingBannerResult(boolean isSuccess, String type) {
                if(isSuccess){
                    LogHelper.d(TAG, "isSuccess");
                    rollingBannerFragment.startTimer();
                } else {
                    RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
                    rl_banner.setVisibility(View.GONE);
                    buttonMore.setVisibility(View.GONE);
                }
            }
        });
        // The banner request takes the module number as a string, so 6 is sent as "6".
        int modulSrsq = 6;
        adminInterface.requestTotalBanner("" + modulSrsq);

        AppManager.getInstance(getContext()).setFont((ViewGroup) findViewById(android.R.id.content));
    }

    /**
     * A failed banner request hides the banner area and the "more" button, leaving only the
     * message text.
     */
    @Override
    public void onReceivedTotalError(int errorCode, String errorMessage) {
        LogHelper.d(TAG, "Error for receiving total banner >>> code : " + errorCode + ", message : " + errorMessage);
        RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
        rl_banner.setVisibility(View.GONE);
        buttonMore.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTotalResult(TotalBannerResult totalBannerResult) {
        // ROLLING BANNER
        if( totalBannerResult != null ) {
            // The item list may be null or empty; createTotalRollingBanner handles both by hiding
            // the banner.
            createTotalRollingBanner(totalBannerResult.getItemList());
        } else {
            RelativeLayout rl_banner = (RelativeLayout) findViewById(R.id.rl_banner);
            rl_banner.setVisibility(View.GONE);
            buttonMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // The dialog is shown only when a context was given and the activity is not finishing,
        // which avoids attaching a window to an activity that is going away.
        if( mContext != null && !mActivity.isFinishing() )
        {
            super.show();
        }
    }
}
