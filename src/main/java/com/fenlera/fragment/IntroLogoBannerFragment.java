/*
 * Shows a partner logo chosen from an admin server response. onCreateView creates the
 * AdminInterface with this fragment as its listener, along with the image loader;
 * onActivityCreated then sends the logo request. The listener callbacks either load a randomly
 * chosen image or fall back to the default drawable. mIsFinish is set in onDestroy, so callbacks
 * that arrive later return without touching the views.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fenlera.R;
import com.fenlera.component.TmoneyGlideLoader;
import com.fenlera.content.instance.AdminInterface;
import com.fenlera.dto.AdminRequestData;
import com.fenlera.dto.AdminResult;
import com.fenlera.dto.AdminResultData;
import com.fenlera.log.LogHelper;

public class IntroLogoBannerFragment extends Fragment implements AdminInterface.OnAdminInterfaceListener {

    private final String TAG = IntroLogoBannerFragment.class.getSimpleName();

    private ImageView logo_view;

    private AdminInterface mAdminInterface;
    private TmoneyGlideLoader m_tImgLoader = null;
    private boolean mIsFinish = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AdminRequestData data = new AdminRequestData();
        // Runs after onCreateView has created mAdminInterface and attached this fragment as its
        // listener.
        mAdminInterface.requestAdminFrcLogo(data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.intro_logo_banner_fragment, null);

        mIsFinish = false;

        // Built from the application context rather than the activity.
        mAdminInterface = new AdminInterface(getActivity().getApplicationContext());
        mAdminInterface.setOnAdminInterfaceListener(this);

        m_tImgLoader = new TmoneyGlideLoader();
        logo_view = (ImageView) rootView.findViewById(R.id.iv_partner_logo);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(m_tImgLoader != null) {
            m_tImgLoader.finish();
            m_tImgLoader = null;
        }

        mIsFinish = true;
    }

    @Override
    public void onReceivedAdminError(int code, String message) {
        if(mIsFinish) {
            LogHelper.d(TAG, "already finish");
            return;
        }

        LogHelper.d(TAG, ">>>>> onReceivedAdminResult : " + code + " / " + message);
        logo_view.setImageResource(R.drawable.default_frc);
    }

    @Override
    public void onReceivedAdminResult(AdminResult result) {
        if(mIsFinish) {
            LogHelper.d(TAG, "already finish");
            return;
        }

        // Responses with any other command are ignored and leave the image unchanged.
        if ("A0001".equals(result.getCommand())) {

            LogHelper.d(TAG, result.getCommand() + ", cnt=" + result.getCount());
            if (result.getCount() < 1) {
                logo_view.setImageResource(R.drawable.default_frc);
                return;
            }

            // Math.random is in [0, 1), so with a count of 3 the index is 0, 1 or 2; the result
            // list must hold at least count entries.
            int ridx = (int) (Math.random() * result.getCount());
            AdminResultData data = result.getResultList().get(ridx);

            // The default drawable is passed as the fallback for the remote image path.
            m_tImgLoader.loadImageWithDefault(getContext(), data.getImgPath(), R.drawable.default_frc, logo_view);
        }
    }
}
