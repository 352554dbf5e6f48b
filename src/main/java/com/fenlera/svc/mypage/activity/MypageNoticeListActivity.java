/*
 * Shows the user's server-side notice list in a drag-sortable list inside a side-menu drawer, with
 * a normal mode and an edit mode for checking and deleting rows. Each time the screen starts, and
 * after every mode change or delete, getPushboxList reloads the list and rebuilds the adapter that
 * matches the current mode. After a successful load the screen also reports all notices as
 * received and clears the alarm state. Deletes go through a confirmation dialog and then
 * deleteMessage, and the list is reloaded afterwards to stay in step with the server.
 */
package com.fenlera.svc.mypage.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import com.soldarix.utils.helper.DeviceInfoHelper;
import com.fenlera.R;
import com.fenlera.activity.MainActivity;
import com.fenlera.component.TEtc;
import com.fenlera.constants.EnumConstants;
import com.fenlera.content.instance.PushInterface;
import com.fenlera.dialog.TmoneyDialog;
import com.fenlera.dialog.TmoneyProgressDialog;
import com.fenlera.dto.PushResult;
import com.fenlera.dto.PushResultData;
import com.fenlera.fragment.LeftAllMenuActivity;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.fenlera.manager.DisplayManager;
import com.fenlera.preferences.MainData;
import com.fenlera.rx.Observe;
import com.fenlera.svc.mypage.adapter.MypageNoticeAdapter;
import com.fenlera.svc.mypage.adapter.MypageNoticeEditorAdapter;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class MypageNoticeListActivity extends LeftAllMenuActivity implements View.OnClickListener {
	private final String TAG = this.getClass().getSimpleName();
	DragSortListView listView;
	/**
	 * Mode flag: 0 is normal mode and 1 is edit mode; the load callback reads it to pick which
	 * adapter to build.
	 */
	int editAlert = 0;
	TextView not_list_coupon;
	RelativeLayout not_list;
	Button delet_list;
	Button delete_list_gone;
	CheckBox checkBox_all;
	LinearLayout notice_editor_layout;
	MypageNoticeAdapter NoticeAdapter;
	MypageNoticeEditorAdapter NoticeEditorAdapter;
	SparseBooleanArray NoticeArray;
	Resources res;
	String listPosition = "";
	ImageButton btn_left = null;
	ImageButton btn_alarm_edit = null;
	TmoneyDialog tmoneyDialog = null;
	/**
	 * "Y" asks the server to delete every notice, and "N" deletes only the given serials; it is
	 * set just before each deleteMessage call.
	 */
	String deleteAll = "N";
	/**
	 * True while a load is pending, so the failure handler shows the error dialog once per load.
	 */
	private boolean mIsDoingGetList = false;
	private Disposable mGetListDisposable = null;
	TextView title;
	PushResult mPushResult;
	TmoneyProgressDialog mTmoneyProgressDialog;

	private void SetLayout()
	{
		mDrawer.setContentView(R.layout.mypage_notice_list_activity);
		mDrawer.setTouchMode( MenuDrawer.TOUCH_MODE_BEZEL);
		mDrawer.setDropShadowEnabled( false );
		mDrawer.setMenuSize(MainData.getInstance(getApplicationContext()).getMenuDrawer());
	}

	@Override
	protected Position getDrawerPosition()
	{
		return Position.START;
	}

	@Override
	protected int getDragMode()
	{
		return MenuDrawer.MENU_DRAG_WINDOW;
	}

	@Override
	public void onBackPressed()
	{
		// Drawer states other than fully open or fully closed fall through, so a back press while
		// the drawer is moving is ignored.
		if ( mDrawer.getDrawerState() == MenuDrawer.STATE_OPEN )
		{
			mDrawer.closeMenu();
		}
		else if ( mDrawer.getDrawerState() == MenuDrawer.STATE_CLOSED )
		{
			if(notice_editor_layout.getVisibility() == View.VISIBLE){//수정중이면
				alarmComplete();
			}else{
				finish();
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
			}
		}
	}

	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		@Override
		public void drop(int from, int to)
		{
			// Checked state is stored by position, so after a move the old checks would point at
			// different notices; all checks, including the header box, are cleared instead.
			if (from != to)
			{
				PushResultData item = NoticeEditorAdapter.getItem(from);
				NoticeEditorAdapter.remove(item);
				NoticeEditorAdapter.insert(item, to);
				for (int position = 0; position < NoticeEditorAdapter.getCount(); position++) {
					listView.setItemChecked(position, false);
				}
				checkBox_all.setChecked(false);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(final int which) {
			// `which` indexes the last loaded server list; a stale index past its end is ignored.
			// The serial is read now, so a later reload that replaces mPushResult cannot change
			// what the confirm handler deletes.
			if(mPushResult != null && mPushResult.getNtfcList().size() > which) {
				final String ntfcSno = mPushResult.getNtfcList().get(which).getNtfcSno();
				if(tmoneyDialog !=null) { tmoneyDialog.dismiss(); }
				tmoneyDialog = new TmoneyDialog(MypageNoticeListActivity.this, MypageNoticeListActivity.this.getString(R.string.mypage_delete_alert),
					view -> {
						if(tmoneyDialog != null){
							tmoneyDialog.dismiss();
							// Cancelling reloads the list from the server so the rows match the
							// server again.
							getPushboxList();
						}
					},
					view -> {
						if(tmoneyDialog != null) {
							tmoneyDialog.dismiss();
							if(NoticeAdapter.getCount() > which) {
								NoticeAdapter.remove(NoticeAdapter.getItem(which));
							}
							deleteAll = "N";
							deleteMessage(ntfcSno);
						}
					},
					MypageNoticeListActivity.this.getString(R.string.btn_cancel), MypageNoticeListActivity.this.getString(R.string.btn_check));
				tmoneyDialog.setCanceledOnTouchOutside(false);
				tmoneyDialog.show();
			}
		}
	};

	private void getPushboxList(){
		LogHelper.d(TAG, "[getPushboxList] Start");
		// Set before subscribing so a failure arriving for this load can show the error dialog.
		mIsDoingGetList = true;

		PushInterface.getInstance(getApplicationContext())
			.getNoticeList()
			.doOnSubscribe(disposable -> {
				// Kept so onStop can cancel a load that is still running.
				mGetListDisposable = disposable;
				progressStart("getPushBoxList");
			})
			.doOnTerminate(() -> progressDismiss("getPushboxList"))
			.subscribe(this::getPushboxListSuccess, this::getPushboxListFailed);
	}

	private void getPushboxListFailed(Throwable throwable) {
		if(mIsDoingGetList) {
			mIsDoingGetList = false;
			showErrorDialog();
		}
	}

	private void getPushboxListSuccess(PushResult pushResult) {
		// The result replaces mPushResult completely; the adapters are rebuilt from it rather than
		// updated.
		mIsDoingGetList = false;
		LogHelper.d(TAG, "[getPushboxListSuccess] getListCount : " + pushResult.getNtfcList().size());
		for(PushResultData listItem : pushResult.getNtfcList()) {
			LogHelper.d(TAG, "[getPushboxListSuccess] appNtfcDvsCd : " + listItem.getAppNtfcDvsCd() + ", ntfcSno : " + listItem.getNtfcSno());
		}

		mPushResult = pushResult;

		if(editAlert == 0) {
			adapter();
		} else {
			adapterEdit();
		}

		// Marks all notices as received on the server; on success the alarm is cleared, and
		// failures are ignored.
		PushInterface.getInstance(getApplicationContext())
			.receivePush(PushInterface.PUSH_RCV_CFM_CD.ALL.getCode(), null)
			.doOnSubscribe(disposable -> progressStart("changeListOrder"))
			.doOnTerminate(() -> progressDismiss("changeListOrder"))
			.subscribe(this::changeListOrderSuccess, this::changeListOrderFailed);
	}

	private void changeListOrderFailed(Throwable throwable) {
	}

	private void changeListOrderSuccess(String recvCfmDvsCd) {
		Observe.clearAlarm();
	}

	@Override
	public void onStart(){
		super.onStart();
		// Runs on every start, so returning to the screen always shows fresh data.
		getPushboxList();
	}

	@Override
	public void onStop(){
		// A disposed stream does not reach doOnTerminate, so the progress dialog has to be
		// dismissed here or it would stay on screen.
		if(mGetListDisposable != null) {
			mGetListDisposable.dispose();
			mGetListDisposable = null;
			progressDismiss("getPushboxList");
		}
		super.onStop();
	}

	private View.OnClickListener clickNetListener = view -> {
		tmoneyDialog.dismiss();
		TEtc.getInstance().StartActivity(this, MainActivity.class, true, true);
	};

	private void showErrorDialog() {
		if(tmoneyDialog != null) {
			TEtc.getInstance().TmoneyDialogDismiss(tmoneyDialog);
		}

		// Exit goes back to MainActivity through clickNetListener. Retry sets the flag again and
		// reloads.
		tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, R.string.msg_err_network_server_failure, clickNetListener, v -> {
			TEtc.getInstance().TmoneyDialogDismiss(tmoneyDialog);
			mIsDoingGetList = true;
			getPushboxList();
		}, R.string.btn_exit, R.string.btn_retry, false);
	}

	/**
	 * Clears both delete buttons, then sets the header box to checked only when every row is
	 * checked. For example, with rows 0 and 1 of 3 checked, the loop stops at row 2, unchecks the
	 * header and shows the inactive button. checkDeleteBtn then sets the final button state.
	 */
	public void SelectAllCheck(){
		delet_list.setVisibility(View.GONE);
		delete_list_gone.setVisibility(View.GONE);

		if(NoticeEditorAdapter == null)	{
			return;
		}

		if(NoticeArray == null)	{
			return;
		}

		boolean isAllCheck = true;

		for(int i=0; i<NoticeEditorAdapter.getCount(); i++) {

			boolean b = NoticeArray.get(i);
			if(b == false) {
				isAllCheck = false;
				delete_list_gone.setVisibility(View.VISIBLE);
				break;
			}
		}

		checkBox_all.setChecked(isAllCheck);
	}

	public void adapter(){
		NoticeAdapter = new MypageNoticeAdapter(this, mPushResult.getNtfcList());
		listView.setAdapter(NoticeAdapter);

		adpterSetting();

		// The empty-list placeholder appears only for a loaded list with zero items.
		if(mPushResult != null && mPushResult.getNtfcList() != null && mPushResult.getNtfcList().size() == 0) {
			not_list.setVisibility(View.VISIBLE);
			not_list_coupon.setText(res.getString(R.string.mypage_not_list));
		}else{
			not_list.setVisibility(View.GONE);
		}
	}

	public void adapterEdit(){
		NoticeEditorAdapter = new MypageNoticeEditorAdapter(this, mPushResult.getNtfcList());
		listView.setAdapter(NoticeEditorAdapter);

		adpterSetting();

		listView.setItemsCanFocus(false);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		// The list view's checked-position array is kept here and read later by SelectAllCheck,
		// checkDeleteBtn and deleteList without being fetched again.
		NoticeArray = listView.getCheckedItemPositions();

		listView.setOnItemClickListener((adapterView, view, i, l) -> {
			// Row clicks only change checks in edit mode, so in normal mode they are ignored.
			if(editAlert==0){
				return;
			}
			NoticeEditorAdapter.notifyDataSetChanged();
			SelectAllCheck();
			checkDeleteBtn();
		});
	}

	/**
	 * Shows the active delete button as soon as any row is checked, and the inactive one when none
	 * are.
	 */
	private void checkDeleteBtn() {
		delete_list_gone.setVisibility(View.GONE);
		delet_list.setVisibility(View.GONE);
		if(NoticeEditorAdapter==null) return;
		if(NoticeArray==null) return;

		for(int i=0;i<NoticeEditorAdapter.getCount();i++) {
			boolean b = NoticeArray.get(i);
			if(b == true) {
				delet_list.setVisibility(View.VISIBLE);
				return;
			}
		}
		delete_list_gone.setVisibility(View.VISIBLE);
	}

	public void adpterSetting(){
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);

		// The controller starts a drag from the drag_handle view and removes a row when
		// drag_remove is clicked. That remove ends in onRemove, which asks for confirmation.
		DragSortController controller = new DragSortController(listView);
		controller.setDragHandleId(R.id.drag_handle);
		controller.setClickRemoveId(R.id.drag_remove);
		controller.setRemoveEnabled(true);
		controller.setSortEnabled(true);
		controller.setDragInitMode(DragSortController.ON_DRAG);
		controller.setRemoveMode(DragSortController.CLICK_REMOVE);

		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		listView.setDragEnabled(true);

		SimpleFloatViewManager simpleFloatViewManager =
				new SimpleFloatViewManager(listView);

		simpleFloatViewManager.setBackgroundColor(Color.TRANSPARENT);
		// This replaces the controller as float view manager, so the dragged row is drawn by
		// SimpleFloatViewManager with a transparent background. The controller still handles
		// touches.
		listView.setFloatViewManager(simpleFloatViewManager);

	}

	String joined;
	ArrayList<String> deleteList;

	//리스트 삭제버튼
	public void deleteList(){
		if(NoticeArray == null) { return; }

		// Collects the serials of checked rows that have a serial, in list order.
		deleteList = new ArrayList<>();
		for(int i = 0; i < listView.getCount(); i++){
			if(NoticeArray.get(i) && NoticeEditorAdapter.getList().get(i).getNtfcSno() != null) {
				deleteList.add(NoticeEditorAdapter.getList().get(i).getNtfcSno());
			}
		}

		// Comparing against the server list size picks the delete-all path. For example, checking
		// all 5 of 5 rows sends "" with "Y", while checking rows with serials A and C of 5 sends
		// "A|C" with "N".
		if(deleteList.size() == mPushResult.getNtfcList().size()) {
			joined = "";
			deleteAll = "Y";
		} else {
			joined = deleteList.size() > 0 ? TextUtils.join("|", deleteList) : "";
			deleteAll = "N";
		}

		// With nothing collected, no dialog is shown and nothing is sent.
		if(deleteList.size() > 0) {
			if (tmoneyDialog != null) {
				tmoneyDialog.dismiss();
			}
			// The dialog message starts with the number of selected notices.
			tmoneyDialog = new TmoneyDialog(MypageNoticeListActivity.this, deleteList.size() + MypageNoticeListActivity.this.getString(R.string.mypage_delete_alert_number),
					view -> {
						if (tmoneyDialog != null) {
							tmoneyDialog.dismiss();
						}
					},
					view -> {
						if (tmoneyDialog != null) {
							tmoneyDialog.dismiss();
							deleteMessage(joined);
						}
					},
					MypageNoticeListActivity.this.getString(R.string.btn_cancel), MypageNoticeListActivity.this.getString(R.string.btn_check));
			tmoneyDialog.setCanceledOnTouchOutside(false);
			tmoneyDialog.show();
		}
	}

	private void deleteMessage(String messageId) {
		// Whether it holds one serial or a pipe-joined group, the value is sent as a one-element
		// array.
		String[] message = {messageId};
		PushInterface.getInstance(getApplicationContext())
			.deleteNotice(deleteAll, message)
			.doOnSubscribe(disposable -> progressStart("deleteMessage"))
			.doOnTerminate(() -> progressDismiss("deleteMessage"))
			.subscribe(this::deleteMessageSuccess, this::deleteMessageFailed);
	}

	private void deleteMessageFailed(Throwable throwable) {
		TEtc.getInstance().ToastShow(getApplicationContext(), res.getString(R.string.msg_err_network_server_failure));
		// Reloads after a failure so the rows match the server again, including any row already
		// removed locally.
		getPushboxList();
	}

	private void deleteMessageSuccess(boolean success) {
		// The toast is shown even when the server reports false, but only true triggers a reload.
		// In edit mode the buttons are reset because no rows stay checked.
		TEtc.getInstance().ToastShow(getApplicationContext(), res.getString(R.string.toast_mypage_delete_list_toast));
		if(editAlert!=0){
			delet_list.setVisibility(View.GONE);
			delete_list_gone.setVisibility(View.VISIBLE);
		}
		if(success) {
			getPushboxList();
		}
	}

	public void progressStart(String job){
		// When offline, no spinner is shown; a network-not-found dialog is created only if no
		// other dialog is held in tmoneyDialog.
		if(!DeviceInfoHelper.isNetworkState(this)) {
			if(tmoneyDialog == null) { tmoneyDialog = TEtc.getInstance().TmoneyDialog(this, R.string.msg_err_network_not_found, clickNetListener, R.string.btn_check, false); }
			return;
		} else {
			LogHelper.d(TAG, "progressStart " + job);
			// Only one spinner exists at a time: an earlier one is dismissed before it is
			// replaced.
			if(mTmoneyProgressDialog != null) {
				mTmoneyProgressDialog.dismiss();
			}
			mTmoneyProgressDialog = new TmoneyProgressDialog(this, getString(R.string.indicator_loading));
			mTmoneyProgressDialog.setCancelable(true);
			mTmoneyProgressDialog.show();
		}
	}

	public void progressDismiss(String job){
		LogHelper.d(TAG, "progressDismiss " + job);

		if(mTmoneyProgressDialog != null) {
			mTmoneyProgressDialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any findViewById, because the views come from the layout placed in the
		// drawer's content.
		SetLayout();
		res = getResources();
		// Font setup is applied to the root content view before the child views are looked up.
		AppManager.getInstance(this).setFont((ViewGroup) findViewById(android.R.id.content));

	    listView = (DragSortListView) findViewById(R.id.listview);
	    
	    title = (TextView) findViewById(R.id.tv_title);
	    title.setText(res.getString(R.string.mypage_notice));
	    
	    btn_left = (ImageButton) findViewById(R.id.btn_left);
	    btn_left.setOnClickListener(this);
	    btn_alarm_edit = (ImageButton) findViewById(R.id.btn_alarm_edit);
	    notice_editor_layout = (LinearLayout) findViewById(R.id.notice_editor_layout);
	    delet_list = (Button) findViewById(R.id.delet_list);
	    delete_list_gone = (Button) findViewById(R.id.delet_list_gone);
	    checkBox_all = (CheckBox) findViewById(R.id.checkBox_all);
	    not_list = (RelativeLayout) findViewById(R.id.not_list);
	    not_list_coupon = (TextView) findViewById(R.id.not_list_coupon);

		btn_alarm_edit.setVisibility(View.VISIBLE);
	    btn_alarm_edit.setOnClickListener(this);
	    checkBox_all.setOnClickListener(this);
	    delet_list.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			mDrawer.openMenu();
			break;
		case R.id.checkBox_all:
			selectAll();
			break;
		case R.id.btn_alarm_edit:
			// Edit mode can only be entered when the normal list has rows. The reload that follows
			// builds the editor adapter because editAlert is set first.
			if(NoticeAdapter != null && NoticeAdapter.getList() != null && NoticeAdapter.getList().size() > 0) {
				editAlert = 1;
				btn_alarm_edit.setVisibility(View.GONE);
				notice_editor_layout.setVisibility(View.VISIBLE);
				delet_list.setVisibility(View.GONE);
				delete_list_gone.setVisibility(View.VISIBLE);
				getPushboxList();
			}
			break;
		case R.id.delet_list:
			deleteList();
			break;
		}
	}
	
	//수정완료시 편집모드 종료 및 리스트 갱신
	private void alarmComplete(){
		// Leaves edit mode and restores the normal toolbar; the reload at the end rebuilds the
		// plain adapter because editAlert is 0.
		editAlert = 0;
		btn_alarm_edit.setVisibility(View.VISIBLE);
		notice_editor_layout.setVisibility(View.GONE);
		delet_list.setVisibility(View.GONE);
		delete_list_gone.setVisibility(View.GONE);

		if(NoticeEditorAdapter != null && NoticeEditorAdapter.getList() != null) {
			// Records the serials in their current on-screen order, which reflects any drag moves.
			reOrderList = new ArrayList<>();

			int listCount = NoticeEditorAdapter.getList() != null ? NoticeEditorAdapter.getList().size() : 0;
			for(int i = 0; i < listCount; i++) {
				if(NoticeEditorAdapter.getList().get(i).getNtfcSno() != null) {
					reOrderList.add(NoticeEditorAdapter.getList().get(i).getNtfcSno());
				}
			}
		}

		if(reOrderList != null && reOrderList.size() > 0) {
			TextUtils.join(",", reOrderList);
		}

		getPushboxList();
		checkBox_all.setChecked(false);
	}
	ArrayList<String> reOrderList;

	//리스트의 위치{position} 에있는 notice정보 삭제
	public void removeFromAdapter(int position){
		// Uses the same confirmation dialog as the list's own remove gesture.
		onRemove.remove(position);
	}
	 //전체 목록에서 선택 
	public void selectAll(){
		if (NoticeEditorAdapter == null)
			return;
		
		// A click has already toggled the header box when this runs, so its state is the new state
		// to apply to every row.
		boolean tf = checkBox_all.isChecked();
		for (int position = 0; position < NoticeEditorAdapter.getCount(); position++) {
			listView.setItemChecked(position, tf);
		}
		checkBox_all.setChecked(tf);
		NoticeEditorAdapter.notifyDataSetChanged();
		
		delete_list_gone.setVisibility(View.GONE);
		delet_list.setVisibility(View.GONE);
		
		if(tf){
			delet_list.setVisibility(View.VISIBLE);
		}else{
			delete_list_gone.setVisibility(View.VISIBLE);
		}
	}

	public void getDetailSuccess(PushResultData mPushData){
		if(mPushData != null) {
			String lckMvmnVal = mPushData.getLckMvmnVal();
			// Notices without a target value open nothing.
			if(TextUtils.isEmpty(lckMvmnVal)) {
				return;
			}
			if (AppManager.getInstance(this).getMgrGoMenu().GoMenuInApp(this, null,
					DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_10_MYPAGE_NOTICE,
					lckMvmnVal,
					EnumConstants.EPOINT_CHANNEL.PUSH.Get(),
					DisplayManager.EDISPLAY_FROM.EDISPLAY_FROM_00_NONE) == null)
			{
				// When the in-app menu router returns null, the exact scheme root returns to
				// MainActivity. Values without that scheme open in a browser, and other values
				// starting with the scheme do nothing here.
				if (TextUtils.equals(lckMvmnVal, "tmoney://")) {
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					overridePendingTransition(R.anim.anim_prev_in, R.anim.anim_prev_out);
					finish();
				} else if(TextUtils.isEmpty(lckMvmnVal) || !lckMvmnVal.startsWith("tmoney://")) {
					PushInterface.getInstance(getApplicationContext()).openBrowser(mPushData);
				}
			}
		}
	}
}
