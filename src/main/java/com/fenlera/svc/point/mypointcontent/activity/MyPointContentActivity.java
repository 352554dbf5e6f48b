/*
 * Shows the member's point totals and a paged history list that can be switched between three
 * views (all, saved, used), inside a slide-out menu drawer. Three MyPointAdapter instances share
 * one list header, each tied to a different header button. onCreate first requests the summary
 * with expiry, and the first result fills the totals and attaches the first adapter. After that,
 * each result goes to whichever adapter is current. ShowPage picks the server request by which
 * adapter is current, and the shared progress dialog is shown before each request and dismissed on
 * error, finish and destroy.
 */
package com.fenlera.svc.point.mypointcontent.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.content.instance.PointInterface;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PointRequestData;
import com.fenlera.dto.PointResult;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.preferences.MainData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.svc.point.mypointcontent.adapter.MyPointAdapter;

import net.simonvt.menudrawer.Position;

public class MyPointContentActivity
		extends LeftAllMenuActivity
		implements View.OnClickListener

		, AdapterView.OnItemClickListener
		, AbsListView.OnScrollListener
		, PointInterface.OnPointInterfaceListener
{

	/**
	 * Rows per page for members where isTMileageJoiner() is true; other members get 15.
	 */
	public static final int TMILEAGE_PAGE_SIZE = 10;

	/**
	 * Log tag taken from the runtime class's simple name.
	 */
	private final String TAG = getClass().getSimpleName();


	private ListView listView;

	private TmoneyProgressDialog pd;

	/* totalize */
	private TextView ptu_point;
	private TextView schd_point;
	private TextView tobe_expi;

	private MyPointAdapter pointAdapter;
	private MyPointAdapter pointAdapterSave;
	private MyPointAdapter pointAdapterUse;

	private PointData pointData;
	private PointInterface myPoint;
	private PointRequestData pointRequestData;

	/**
	 * Stays false until the first point result arrives, so onReceivedPointResult can treat that
	 * first response as the one that sets up the list.
	 */
	private Boolean strParsed 	= false	;

	/**
	 * Kept as a string because the request methods take the page number and size as strings;
	 * onCreate overwrites it from membership.
	 */
	private String page_size = "15";

	private ImageButton btn_left;
	private Resources res;
	private MemberData memberData;

	private RelativeLayout warning_img;
	
	/**
	 * Current and previous adapters let SetPointAdapter turn off the old view's button after
	 * switching.
	 */
	private MyPointAdapter m_pointAdapterCurrent = null;
	private MyPointAdapter m_pointAdapterPrev = null;

	/**
	 * The adapter shown first, which is the all-points adapter marked as title in onCreate.
	 */
	private MyPointAdapter m_pointAdapter1st = null;
	
	public ListView GetListView() { return listView; }
	
	/**
	 * Switches the list to the given adapter, asks the server for its current page through
	 * ShowPage, then clears the button of the adapter it replaced. If the same adapter is passed
	 * twice, previous and current are the same object, so its button is cleared.
	 * onReceivedPointResult therefore calls SetBtn(true) afterwards.
	 */
	public void SetPointAdapter(MyPointAdapter pointAdapter)
	{
		m_pointAdapterPrev = m_pointAdapterCurrent;
		m_pointAdapterCurrent = pointAdapter;
		
		listView.setAdapter(m_pointAdapterCurrent);
		m_pointAdapterCurrent.notifyDataSetChanged();

		ShowPage();
		
		if ( m_pointAdapterPrev != null) {
			m_pointAdapterPrev.SetBtn(false);
		}
	}
	
	/**
	 * Dismisses the progress dialog about 500 ms later from a background thread, so the caller
	 * returns at once.
	 */
	public void SetProgressDismiss()
	{
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					progressDismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public void SetWarningImgVisible(int nVisible)
	{
		warning_img.setVisibility( nVisible );
	}

	private void progressDismiss() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	/**
	 * Creates the dialog lazily if it is absent and reuses it otherwise.
	 */
	private void progressShow() {
		if (pd == null) {
			pd = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
		}
		pd.show();
	}

	
	/**
	 * Chooses the request by object identity with the three adapters. An adapter that matches none
	 * of them sends no request and shows no progress dialog.
	 */
	public void ShowPage()
	{
		if ( m_pointAdapterCurrent == pointAdapter ) {
			showPage(m_pointAdapterCurrent.GetPage() );
		} else if (m_pointAdapterCurrent == pointAdapterSave ) {
			showPage_Save( m_pointAdapterCurrent.GetPage() );
		} else if (m_pointAdapterCurrent == pointAdapterUse ) {
			showPage_Use( m_pointAdapterCurrent.GetPage() );
		}
	}
	
	 private void showPage(int _page_number) {
		 
	        progressShow();

	        String page_number = Integer.toString(_page_number);
	        myPoint.requestPointAccumAndUse(pointRequestData, page_number, page_size);
	 }

	 private void showPage_Save(int _page_number) {
		 
	        progressShow();
	        
	        String page_number = Integer.toString(_page_number);
	        myPoint.requestAccumListMemberNum(pointRequestData, page_number, page_size);
	 }

	 private void showPage_Use(int _page_number) {
		 
	        progressShow();
	        
	        String page_number = Integer.toString(_page_number);
	        myPoint.requestCmdUsedPointList(pointRequestData, page_number, page_size);
	 }

	/**
	 * Opens the drawer from the title bar's left button.
	 */
	View.OnClickListener Onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mDrawer.openMenu();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById, because it sets the content layout on the drawer.
		gnbSetting();
		res = getResources();
        pd = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
        
    	TextView tv_title = (TextView)findViewById(R.id.tv_title);
    	tv_title.setText(R.string.category_content_mypoint);

        btn_left = (ImageButton)findViewById(R.id.btn_left);
        btn_left.setOnClickListener(Onclick);
        
		View header = this.getLayoutInflater().inflate(
				R.layout.my_point_content_activity_header, null);
		
		// The header is inflated with no parent and is not yet part of the content view, so it
		// needs its own font pass.
		AppManager.getInstance(this).setFont((ViewGroup) this.findViewById(android.R.id.content));
		AppManager.getInstance(this).setFont((ViewGroup) header);
		
		listView = (ListView) findViewById(R.id.list);

		// All three adapters share one header view; the last argument is the id of the button each
		// adapter controls.
		pointAdapter = new MyPointAdapter(this, header, R.id.btn_total);
		pointAdapterSave = new MyPointAdapter(this, header, R.id.btn_save);
		pointAdapterUse = new MyPointAdapter(this, header, R.id.btn_use);

		m_pointAdapter1st = pointAdapter;
		m_pointAdapter1st.setIsTitle(true);


	    pointData = PointData.getInstance(getApplicationContext());

		// The header is added before the first setAdapter call, which ListView required on older
		// Android releases. Passing false makes the header not selectable.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(m_pointAdapter1st);

		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);

		/* totalize field */
		ptu_point = (TextView) findViewById(R.id.ptu_point);
		schd_point = (TextView) findViewById(R.id.schd_point);
		tobe_expi = (TextView) findViewById(R.id.tobe_expi);
		
		warning_img = (RelativeLayout) header.findViewById(R.id.warning_img);
		header.findViewById(R.id.question_2).setOnClickListener(this.onclicks);
		header.findViewById(R.id.question_3).setOnClickListener(this.onclicks);
		
		memberData = MemberData.getInstance(getApplicationContext());
		
		pointRequestData = new PointRequestData();
		myPoint = new PointInterface(getApplicationContext(), this, memberData.isTMileageJoiner());
		
		// Membership decides the page size: 10 for joiners, otherwise 15.
		if ( memberData.isTMileageJoiner() ) {
			page_size = String.valueOf(TMILEAGE_PAGE_SIZE);
		} else {
			page_size = "15";
		}
		// The summary request comes first; its result triggers the first list page in
		// onReceivedPointResult.
		myPoint.requestPointInfoWithExpi(pointRequestData);
		
		// On a fresh start, strParsed is false and no adapter is current yet, so the first adapter
		// becomes current with page 1 while the summary loads.
		if ( strParsed == false) {
			if (m_pointAdapterCurrent == null) {
				progressShow();
				m_pointAdapterCurrent = m_pointAdapter1st;
			}
			
			m_pointAdapterCurrent.SetPage(1);
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDismiss();
	}	

	/**
	 * Either question button hides the warning banner, then shows the matching explanation dialog
	 * with a confirm button.
	 */
	private View.OnClickListener onclicks = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			warning_img.setVisibility(View.GONE);
			switch (v.getId()) {
				case R.id.question_2:
					
					TEtc.getInstance().TmoneyDialog(
							MyPointContentActivity.this,
							res.getString( R.string.about_tobe_available_point_question_btn),
							getString(R.string.btn_check) ).subscribe();
					break;
					
				case R.id.question_3:
			        TEtc.getInstance().TmoneyDialog(MyPointContentActivity.this, res.getString(
											R.string.about_tobe_distinct_point_question_btn),
											getString(R.string.btn_check)).subscribe();
			    	break;
			}
		}
	};
	

	@Override
	public void onClick(View v) {

	}

	@Override
	protected int getDragMode() {
		return net.simonvt.menudrawer.MenuDrawer.MENU_DRAG_WINDOW;
	}

	@Override
	protected Position getDrawerPosition() {
		return Position.START;
	}

	public void gnbSetting() {
		mDrawer.setContentView(R.layout.my_point_content_activity);
		mDrawer.setTouchMode(net.simonvt.menudrawer.MenuDrawer.TOUCH_MODE_BEZEL);
		mDrawer.setDropShadowEnabled(false);
		mDrawer.setMenuSize( MainData.getInstance(getApplicationContext()).getMenuDrawer() );
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Only the idle state matters, and only when the current adapter already holds rows; the
	 * adapter then decides what to do at the new scroll position. Touch scroll falls through to
	 * fling, and both do nothing.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {

			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
				if ( m_pointAdapterCurrent.GetListMyPoint().size() <= 0 ) {
					return;
				}
				
				m_pointAdapterCurrent.SetOnScrollStateChanged();
			}
			break;

			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
			}
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING: {
			}
			break;
		}

	}

	@Override
	public void onResume() { super.onResume(); }

	/**
	 * An open drawer is closed first. With the drawer closed, the screen finishes and returns to
	 * MainActivity with the back animation. Any other drawer state ignores the key.
	 */
	@Override
	public void onBackPressed() {

		if (mDrawer.getDrawerState() == net.simonvt.menudrawer.MenuDrawer.STATE_OPEN) {
			mDrawer.closeMenu();
		} else if (mDrawer.getDrawerState() == net.simonvt.menudrawer.MenuDrawer.STATE_CLOSED) {

			this.finish();
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
		}
	}

	@Override
	public void onReceivedPointResult(PointResult pointResult) {
		
		LogHelper.d(TAG, "Point[onReceivedPointResult]" + pointResult.getCommand() );
		
		// A result whose command is I310002 carries the totals itself. Any other command fills the
		// totals from values stored in PointData.
		if ( pointResult.getCommand().equals("I310002") ) {
			ptu_point.setText(MoneyHelper.getPointStr(pointResult.getResultData().getPtuPoint()));
			schd_point.setText(MoneyHelper.getPointStr(pointResult.getResultData().getSchdPoint()));
			tobe_expi.setText(MoneyHelper.getPointStr(pointResult.getResultData().getExpiSchdSum()));		
		} else {
			ptu_point.setText(MoneyHelper.getPointStr(pointData.getPtuPoint()));
			schd_point.setText(MoneyHelper.getPointStr(pointData.getSchdPoint()));
			tobe_expi.setText(MoneyHelper.getPointStrAndDot(pointData.getPointDataTobeEXPIPoint()));
		}
		
		// The first result attaches the first adapter and loads page 1. Every later result is
		// handed to whichever adapter is current, so list responses reach the view that requested
		// them.
		if (strParsed == false) {
			strParsed = true;
			
				SetPointAdapter(m_pointAdapter1st);
				
				m_pointAdapter1st.SetPage(1);
				m_pointAdapter1st.SetBtn(true);
			
		} else {

			if (pointResult != null) {
				m_pointAdapterCurrent.SetOnReceivedPointResult( pointResult );
			}
		}
	}

	/**
	 * Every error shows the warning banner and closes the progress dialog. With a network
	 * available, only code -101 shows a server-failure dialog. Without a network, a not-found
	 * dialog is shown. In both cases the dialog's confirm opens MainActivity.
	 */
	@Override
	public void onReceivedPointError(String eCode, String eMsg, String cmd) {
		LogHelper.d(TAG, "onReceivedPointError[" + cmd + "]" + eCode + eMsg);
		warning_img.setVisibility(View.VISIBLE);

		if (DeviceInfoHelper.isNetworkState(getApplicationContext())) {
			if("-101".equals(eCode)) {
				TEtc.getInstance().TmoneyDialogSuccess(
						this,
						res.getString(R.string.msg_err_network_server_failure_callcenter),
						getString(R.string.btn_check))
						.subscribe(b -> {
							startActivity(new Intent(getApplicationContext(), MainActivity.class));
							overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
						  });

			}
		} else {
			TEtc.getInstance().TmoneyDialogSuccess(
					this,
			res.getString(R.string.msg_err_network_not_found),
			getString(R.string.btn_check)).subscribe(
					b -> {
						startActivity(new Intent(getApplicationContext(),
								MainActivity.class));
						overridePendingTransition(
								R.anim.anim_prev_in,
								R.anim.anim_prev_out);
					});
		}

		progressDismiss();
	}

	/**
	 * Closing the dialog here as well covers paths that finish without reaching onDestroy first.
	 */
	@Override
	public void finish() {
		super.finish();
		progressDismiss();
	}

}
