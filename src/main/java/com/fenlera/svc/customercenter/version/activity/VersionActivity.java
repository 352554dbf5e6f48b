/*
 * Shows the installed app's version on a screen and, when the stored app data reports that a minor
 * update is needed, reveals a button that opens the update-install screen. onCreate sets the
 * layout, title and back target before calling the parent onCreate, then fills the version text
 * from getVersionName. That method joins the package version code, a build-count string, the
 * release store name and debug or server suffixes. finish clears the cached fields.
 */
package com.fenlera.svc.customercenter.version.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.activity.UpdateInstallActivity;
import com.fenlera.config.ServerConfig;
import com.fenlera.log.LogHelper;
import com.fenlera.log.LogUtility;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.view.ViewMenuActivity;

public class VersionActivity extends ViewMenuActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.SetLayoutId(R.layout.version_activity);
        this.SetStrTitle(R.string.category_version);
        this.SetClassMoveBack(MainActivity.class);

        super.onCreate(savedInstanceState);

        m_res = getResources();
        m_tmoneyData = TmoneyData.getInstance(getApplicationContext());

        m_btnUpdate = (Button) findViewById(R.id.btn_update);
        m_btnUpdate.setOnClickListener(OnclickUpdate);

        TextView txtMsg01 = (TextView) findViewById(R.id.now_version);
        txtMsg01.setText(m_res.getString(R.string.customercenter_now_version) + " " + getVersionName());

        // Only when a minor update is needed is the update button shown and the new_version text
        // hidden; otherwise both keep the visibility the layout gives them.
        if (m_tmoneyData.needMinorUpdate()) {
            m_btnUpdate.setVisibility(View.VISIBLE);
            TextView txtMsg02 = (TextView) findViewById(R.id.new_version);
            txtMsg02.setVisibility(View.GONE);
        }

        LogHelper.d("", ">>>>> mContext.getPackageName() : " + getApplicationContext().getPackageName());
    }

    private String getVersionName() {
        StringBuffer buffer = new StringBuffer();
        {
            PackageInfo info;
            // This stays "000" if the package lookup throws, so the first part then reads "0.0.0".
            String versionCode = "000";
            try {
                info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(),
                        0);
                versionCode = String.valueOf(info.versionCode);
            } catch (Exception e) {
                LogHelper.e("VersionActivity", LogHelper.printStackTraceToString(e));
            }

            // Separate each digit of the version code with a dot
            StringBuffer result = new StringBuffer();
            // Each character gets a dot after it except the last: version code 123 becomes
            // "1.2.3", and a single-digit code gets no dot.
            int len = versionCode.length();
            int cur;
            for (cur = 0; cur < len; cur++) {
                result.append(versionCode.substring(cur, cur + 1));
                if (cur < len - 1)
                    result.append('.');
            }

            versionCode = result.toString();
            buffer.append(versionCode);
        }

        buffer.append(".");
        buffer.append(getString(R.string.build_count));

        buffer.append(".");
        buffer.append(AppManager.getInstance(getApplicationContext()).getReleaseStoreName());

        // For debug
        if (LogUtility.getDebug())
            buffer.append("D");
        // The test server is checked first, so "_Beta" is added only when the test check fails; at
        // most one suffix is appended.
        if (ServerConfig.isTestServer())
            buffer.append("_Test");
        else if (ServerConfig.isBetaServer())
            buffer.append("_Beta");

        return buffer.toString();

    }

    /**
     * Opens the update-install screen and finishes this one, so back navigation does not return
     * here.
     */
    View.OnClickListener OnclickUpdate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(), UpdateInstallActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();

        // These are cleared after super.finish, so any later use of them on this instance would
        // hit null.
        m_res = null;
        m_tmoneyData = null;
        m_btnUpdate = null;
    }

    private Resources m_res = null;
    private TmoneyData m_tmoneyData = null;
    private Button m_btnUpdate = null;
}
