/*
 * Shows the lost-or-stolen card registration screen inside a left-side menu drawer. onCreate first
 * installs the layout into the drawer, then sets the title, wires the left button to open the
 * drawer, applies the app font, and picks the info message by whether the partner platform is
 * postpaid. Back closes an open drawer or returns to MainActivity.
 */
package com.fenlera.svc.apply.loststolen.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.TmoneyData;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class LostStolenApplyActivity extends LeftAllMenuActivity implements OnClickListener{

    private LostStolenApplyActivity mContext;
    
    /**
     * Attached to btn_left in onCreate, so tapping that button opens the drawer through this
     * listener rather than through the activity's own onClick.
     */
    OnClickListener Onclick = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            mDrawer.openMenu();
        }
    };
    
    @Override
    protected int getDragMode() {
        return 1;
    }

    @Override
    protected Position getDrawerPosition() {
        return Position.START;
    }
    
    /**
     * gnb 메뉴 setting
     */
    public void gnbSetting(){
        mDrawer.setContentView(R.layout.lost_request_activity);
        mDrawer.setTouchMode(1);
        mDrawer.setDropShadowEnabled(false);
        mDrawer.setMenuSize(MainData.getInstance(mContext).getMenuDrawer());
    }

    @Override
    public void onBackPressed() {
        final int drawerState = mDrawer.getDrawerState();
        // An open drawer is closed and a closed one leaves for MainActivity. In any other state,
        // back is ignored.
        if (drawerState == MenuDrawer.STATE_OPEN) {
            mDrawer.closeMenu();
        } else if(drawerState == MenuDrawer.STATE_CLOSED){
            TEtc.getInstance().StartActivity(this, MainActivity.class, true, true);
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_left){mDrawer.openMenu();}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for gnbSetting, which reads the menu size from MainData with it, so it must be set
        // before gnbSetting runs.
        mContext = this;
        // Must precede the findViewById calls below, since the title, button and message views
        // live in the layout this installs into the drawer.
        gnbSetting();
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.category_lost_stolen_reg);
        ((ImageButton)findViewById(R.id.btn_left)).setOnClickListener(Onclick);
        
        AppManager.getInstance(this).setFont((ViewGroup)findViewById(android.R.id.content));
        
        ((TextView)findViewById(R.id.tvInfoMsg)).setText(TmoneyData.getInstance(getApplicationContext()).isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_PARTNER_AF) ? R.string.lost_req_info_msg_postpaid : R.string.lost_req_info_msg_prepaid);
    }
    
}
