/*
 * Shows the fixed top block of the left menu: the member id, a member-class label or icon,
 * mileage, markers for a new notice and a new alarm, and several buttons. init() subscribes to the
 * Observe streams, and their handlers write into the ViewHolder that onCreateView builds.
 * onResume() reloads the member fields from MemberData each time the fragment comes back. Each
 * click on the seven buttons is logged and then passed to the host, which must be a
 * LeftAllMenuActivity. Every subscription hands its Disposable to addDisposable.
 */
package com.fenlera.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.preferences.AdminData;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.TempData;
import com.fenlera.rx.Observe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/*
 * 좌측 메뉴에서 고정되는 상단의 Fragment로, 좌측 메뉴(LeftMenuFragment)와 상관없이 항상 고정으로 상단에서 보여짐
 * 회원정보, 각종 버튼 등을 표시
 * */
public class LeftMenuTopFragment extends BaseFragment{

    /**
     * Holds the views found in onCreateView; the stream handlers and updateUI all write through
     * it.
     */
    ViewHolder mView;
    AdminData mAdminData;
    MemberData mMemberData;
    TempData mTempData;

    /**
     * Looks up each child view once per inflated layout, so the handlers don't search the view
     * tree again.
     */
    class ViewHolder {
        View view;

        ImageView alarm;
        ImageView notice;
        ImageView setting;
        LinearLayout close;
        ImageView alarmNew;
        ImageView noticeNew;
        TextView email;
        TextView mileage;
        TextView point;
        TextView mypoint;

        LinearLayout class_layout;
        ImageView class_icon;
        TextView class_text;

        public ViewHolder(View v) {
            view = v;

            alarm = (ImageView) v.findViewById(R.id.leftmenu_alarm);
            notice = (ImageView) v.findViewById(R.id.leftmenu_notice);
            setting = (ImageView) v.findViewById(R.id.btn_setting);
            close = (LinearLayout) v.findViewById(R.id.btn_close_menu);

            alarmNew = (ImageView) v.findViewById(R.id.alarm_new_iv);
            noticeNew = (ImageView) v.findViewById(R.id.notice_new_iv);

            email = (TextView) v.findViewById(R.id.email_tv);
            mileage = (TextView) v.findViewById(R.id.left_menu_mileage_tv);
            point = (TextView) v.findViewById(R.id.leftmenu_btn_pointzone);
            mypoint = (TextView) v.findViewById(R.id.leftmenu_btn_mypoint);

            class_layout = (LinearLayout) v.findViewById(R.id.id_top_class);
            class_icon = (ImageView) v.findViewById(R.id.id_top_class_icon);
            class_text = (TextView) v.findViewById(R.id.id_top_class_text);
        }
    }

    /**
     * Merges the click streams of all seven buttons into one subscription. Each click is first
     * logged by onCardMainSideClick and then passed to LeftAllMenuActivity.onItemClickTop along
     * with the clicked View, which identifies the button by its id. The cast throws
     * ClassCastException if the host is any other activity.
     */
    private void clicks(ViewHolder v) {
        Observable<View> oservNotice = clickObservable(v.notice);
        Observable<View> oservAlarm = clickObservable(v.alarm);
        Observable<View> oservSetting = clickObservable(v.setting);
        Observable<View> oservClose = clickObservable(v.close);
        Observable<View> oservPoint = clickObservable(v.point);
        Observable<View> oservMypoint = clickObservable(v.mypoint);
        Observable<View> oservClass = clickObservable(v.class_layout);

        // RxJava's merge overloads take at most four sources, so the seven streams are merged in
        // two groups and then combined.
        Observable<View> oserv1 = Observable.merge(oservNotice, oservAlarm, oservSetting);
        Observable<View> oserv2 = Observable.merge(oservClose, oservPoint, oservMypoint, oservClass);

        Observable.merge(oserv1, oserv2)
                .doOnNext(this::onCardMainSideClick)
                .doOnSubscribe(this::addDisposable)
                .subscribe(((LeftAllMenuActivity) getActivity())::onItemClickTop);
    }

    /**
     * Called from init(). Values and errors from each stream are applied to mView on the main
     * thread.
     */
    private void subscribe() {
        // New공지사항 여부 이벤트 수신
        Observe.NewNoti.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribe(this::onNewNotiReceived, this::onNewNotiError);

        // filterMileage and toPointString run on the emitting thread, so a value is dropped before
        // it is formatted once the fragment is no longer added. Only the formatted text moves to
        // the main thread. Unlike the other two chains, this one has no error consumer.
        Observe.Mileage
                .filter(this::filterMileage)
                .map(LeftMenuTopFragment::toPointString)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribe(this::onMileageReceived);

        // New 알람 여부 이벤트 수신
        Observe.NewAlarm.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::addDisposable)
                .subscribe(this::onNewAlarmReceived, this::onNewAlarmError);
    }

    /**
     * Static wrapper so the formatter can be used as a method reference in map; its throws clause
     * fits RxJava's Function.
     */
    static String toPointString(String point) throws Exception {
        return MoneyHelper.getPointStr(point);
    }

    /**
     * Reads MemberData fresh on every onResume. For a non-member the id view is set INVISIBLE
     * rather than GONE, so it keeps its space in the layout.
     */
    private void updateUI() {
        if (mMemberData.isMember()) {
            mView.email.setText(mMemberData.getMemberId());
            mView.email.setVisibility(View.VISIBLE);
        } else {
            mView.email.setVisibility(View.INVISIBLE);
        }

        // 회원 등급 코드가 "N"이 아니면 등급명 텍스트, "N"이면 아이콘 표시
        String mbrClsCd = mMemberData.getMbrClsCd();
        // TextUtils.equals is null-safe. A null class code counts as "not N", so the text branch
        // shows whatever getMbrClsCdNm returns.
        if (!TextUtils.equals(mbrClsCd, "N")) {
            mView.class_icon.setVisibility(View.GONE);
            mView.class_text.setVisibility(View.VISIBLE);
            String mbrClsCdNm = mMemberData.getMbrClsCdNm();
            mView.class_text.setText(mbrClsCdNm);
        } else {
            mView.class_text.setVisibility(View.GONE);
            mView.class_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void init() {
        mAdminData = AdminData.getInstance(getActivity().getApplicationContext());
        mMemberData = MemberData.getInstance(getActivity().getApplicationContext());
        mTempData = TempData.getInstance(getActivity().getApplicationContext());

        subscribe();
    }

    /**
     * Runs for every top-block click before the host is told, logging it under the
     * leftmenu_card_main_side label.
     */
    public void onCardMainSideClick(View v) throws Exception {
        clickLogEvent(v, getString(R.string.leftmenu_card_main_side));
    }

    /*
     * 새 공지 여부 표시
     * */
    public void onNewNotiReceived(String isNew) throws Exception {
        // Only the exact string "Y" shows the marker; null, "N" or any other value hides it.
        mView.noticeNew.setVisibility(TextUtils.equals("Y", isNew) ? View.VISIBLE : View.GONE);
    }

    /**
     * An error ends the stream, so the marker stays hidden until a new subscription is made.
     */
    public void onNewNotiError(Throwable t) throws Exception {
        mView.noticeNew.setVisibility(View.GONE);
    }

    /**
     * Returns isAdd(). A mileage value that arrives after the fragment has been removed is dropped
     * here.
     */
    public boolean filterMileage(String totalMile) throws Exception {
        // Fragment add 된 후 제거된 경우 filtering
        return isAdd();
    }

    /*
     * 마일리지 표시
     * */
    public void onMileageReceived(String mileage) throws Exception {
        mView.mileage.setText(mileage);
    }

    public void onNewAlarmReceived(String count) throws Exception {
        // For example, "3" shows the marker and "0" hides it. A non-numeric count makes parseInt
        // throw; RxJava then disposes the subscription and sends the exception to onNewAlarmError,
        // which hides the marker.
        mView.alarmNew.setVisibility(Integer.parseInt(count) > 0 ? View.VISIBLE : View.GONE);
    }

    public void onNewAlarmError(Throwable t) throws Exception {
        mView.alarmNew.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The click subscription is attached to this new view each time
        // it is created.
        View v = inflater.inflate(R.layout.left_menu_top, null);

        mView = new ViewHolder(v);
        clicks(mView);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the member id and class on every resume, so changes made to MemberData while the
        // fragment was paused show up.
        updateUI();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
