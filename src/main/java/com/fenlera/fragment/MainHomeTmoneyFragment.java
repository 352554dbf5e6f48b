/*
 * Shows the transit card balance, the load type (prepaid or postpaid) and a partner or
 * card-company logo on a home screen panel. onCreateView builds the ViewHolder and wires the click
 * streams. init then loads the shared preference singletons, subscribes to the global TmoneyInfo
 * stream that feeds setTmoneyInfo, and checks membership. init, isCenter and onResume all touch
 * mView, so they depend on onCreateView having run first. The More button opens a bottom list
 * whose choice goes either to the host activity through a view id or to autoLoad. The balance and
 * the fragment instance are held in static fields.
 */
package com.fenlera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavan.tmoney.service.listener.OnTmoneyMemberCheckListener;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.activity.IdRegistActivity;
import com.fenlera.activity.MainActivity;
import com.fenlera.dialog.AutoChargePopDialog;
import com.fenlera.kscc.sslio.constants.CodeConstants;
import com.fenlera.log.LogHelper;
import com.fenlera.preferences.MemberData;
import com.fenlera.preferences.PointData;
import com.fenlera.preferences.TmoneyData;
import com.fenlera.rx.Observe;
import com.fenlera.svc.load.prepaid.activity.AutoLoadCardRegiInputActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMethodChoiceActivity;
import com.fenlera.svc.load.prepaid.activity.LoadMyInfoActivity;
import com.fenlera.tmoney.Tmoney;
import com.garsato.dialog.PayBottomListDialog;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MainHomeTmoneyFragment extends BaseFragment {
    MemberData mMemberData;
    PointData mPointData;
    TmoneyData mTmoneyData;
    /**
     * Last balance pushed by TmoneyInfo; -1 until the first item arrives, and shared by every
     * instance since it is static.
     */
    public static int Balance = -1;
    public static MainHomeTmoneyFragment mInstance;


    ViewHolder mView;
    public static final String TAG = "MainHomeTmoneyFragment";

    boolean mIsCenter = false;
    AutoChargePopDialog autoChargePopDialog;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static MainHomeTmoneyFragment getInstance() {
        if (mInstance == null)
            mInstance = new MainHomeTmoneyFragment();
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.i(TAG, "onCreateView");

        View layout = inflater.inflate(R.layout.main_home_tmoney, null);
        mView = new ViewHolder(layout);

        // Subscribes to the click streams right away; the host activity is cast to MainActivity
        // and LeftAllMenuActivity there, so it must be an instance of each or a ClassCastException
        // follows.
        clicks(mView);
        return layout;
    }

    /**
     * 우선순위. 1.참여사별 2.카드사
     */
    private void updateUI() {
        LogHelper.i(TAG, "updateUI");

        // Resets the text to visible and the limit-raise label to gone on every call, so a label
        // shown by an earlier postpaid state does not linger.
        mView.loadTypeText.setVisibility(View.VISIBLE);
        mView.limitUp.setVisibility(View.GONE);
        // The platform postpaid check wins over the partner postpaid check; only the platform case
        // can show the limit-raise label, and only when getIsLmtUpY is true.
        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
            mView.loadTypeText.setText(R.string.main_home_tmoney_type_post);
            if (mTmoneyData.getIsLmtUpY()) {
                mView.limitUp.setVisibility(View.VISIBLE);
            }
        } else if (mTmoneyData.isJoinPartnerPostPaid()) {
            mView.loadTypeText.setText(R.string.main_home_tmoney_type_post);
        } else
            mView.loadTypeText.setText(R.string.main_home_tmoney_type_pre);

        // -1 means no logo. Partner checks run first, so a postpaid member matching PAYCO gets the
        // PAYCO logo, and the card-company table is reached only when no partner matches.
        int loadImage = -1;
        if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.SPAY)) {
            loadImage = R.drawable.bi_card_samsungpay;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.PAYCO)) {
            loadImage = R.drawable.bi_card_payco;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.LGPAY)) {
            loadImage = R.drawable.bi_card_lgpay;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.TPAY_PARTNER)) {
            loadImage = R.drawable.bi_card_tpay;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.SKPAY)) {
            loadImage = R.drawable.bi_card_skpay;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.IQPAY)) {
            loadImage = R.drawable.bi_card_1qpay;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.GARSATO)) {
            loadImage = R.drawable.bi_card_garsato;
        } else if (mTmoneyData.isPartnerPlatform(CodeConstants.EPARTNER_CODE.NHPAY)) { //nh이미지
            loadImage = R.drawable.bi_card_nhpay;
        } else if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) {
            //카드사 기준
            String code = mTmoneyData.getCrcmCd();
            // Comparing from the literal side means a null code matches nothing and leaves
            // loadImage at -1.
            if ("06".equals(code)) {
                loadImage = R.drawable.bi_card_kbstar;
            } else if ("03".equals(code)) {
                loadImage = R.drawable.bi_card_hana;
            }
            else if ("05".equals(code)){
                loadImage = R.drawable.bi_card_shinhan;
            }
            else if ("01".equals(code)){
                loadImage = R.drawable.bi_card_woori;
            }
            else if ("02".equals(code)){
                loadImage = R.drawable.bi_card_hana;
            }
            else if ("16".equals(code) || "18".equals(code)){
                loadImage = R.drawable.bi_card_nh;
            }
            else if ("04".equals(code)){
                loadImage = R.drawable.bi_card_samsung;
            }
            else if ("17".equals(code)){
                loadImage = R.drawable.bi_card_hyundai;
            }
            else if ("09".equals(code)){
                loadImage = R.drawable.bi_card_lotte;
            }
        }
        // With no match the image view is hidden rather than left showing an earlier logo.
        if (loadImage == -1) mView.loadTypeImage.setVisibility(View.GONE);
        else {
            mView.loadTypeImage.setVisibility(View.VISIBLE);
            mView.loadTypeImage.setImageResource(loadImage);
        }
    }

    @Override
    protected void init() {
        LogHelper.i(TAG, "init");

        // Application context is passed so these long-lived singletons do not keep a reference to
        // the activity.
        mTmoneyData = TmoneyData.getInstance(getActivity().getApplicationContext());
        mPointData = PointData.getInstance(getActivity().getApplicationContext());
        mMemberData = MemberData.getInstance(getActivity().getApplicationContext());

        subscribe();
        checkMemberShipCheck();
    }

    /**
     * Stores the flag so onResume can re-apply it; the load type text takes clicks only while the
     * flag is true, and updateUI is rerun.
     */
    public void isCenter(boolean isCenter) {
        mIsCenter = isCenter;
        mView.loadTypeText.setClickable(isCenter);
        updateUI();
    }

    @Override
    public void onResume() {
        LogHelper.i(TAG, "onResume");

        super.onResume();
        updateUI();
        // Re-applies the stored flag after resuming; since isCenter calls updateUI too, updateUI
        // runs twice here.
        isCenter(mIsCenter);
    }

    /**
     * 다른회원인식
     */
    private void checkMemberShipCheck() {
        LogHelper.i(TAG, "checkMemberShipCheck()");

        final Tmoney mTmoney = new Tmoney(getActivity().getApplicationContext());
        // The cu icon starts hidden with tag false; the tag later turns true only once a member
        // number is known.
        mView.cu.setVisibility(View.GONE);
        mView.cu.setTag(false);
        // The device is queried only when no member number is stored; otherwise the icon is shown
        // at once.
        if (TextUtils.isEmpty(mTmoneyData.getMemberNumber())) {
            // Byte.parseByte("04") passes the byte value 4.
            mTmoney.checkMemberShip(Byte.parseByte("04"), new OnTmoneyMemberCheckListener() {
                // Failures are ignored, leaving cu hidden with tag false.
                @Override
                public void onTmoneyMemberCheckFail(int cmdId, String errorCode) {

                }

                @Override
                public void onTmoneyMemberCheckSuccess(String bleTmoneyMemberCode, String memberShipNo, String memberShipValidDate, String memberShipOpt) {
                    // Only a number accepted by isValidTmoneyCardNo is saved and shown.
                    if (mTmoneyData.isValidTmoneyCardNo(memberShipNo)) {
                        // subscribeOn the main thread runs the save and the view changes on the
                        // Android UI thread, whatever thread delivered this callback.
                        Completable.create(emitter -> {
                            mTmoneyData.setMemberNumber(memberShipNo);
                            mView.cu.setVisibility(View.VISIBLE);
                            mView.cu.setTag(true);
                            emitter.onComplete();
                        })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .subscribe();
                    }
                }
            });
        } else {
            mView.cu.setVisibility(View.VISIBLE);
            mView.cu.setTag(true);
        }
    }

    private void subscribe() {

        // Items pass only while isAdd() returns true.
        Observable<Observe.TmoneyInfo> mTmoneyObservable = Observe.TmoneyInfo
                .filter(r -> isAdd());

        //tmoneyInfo
        mTmoneyObservable
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::clickDisable)
                .subscribe(this::setTmoneyInfo, e -> {
                });

    }


    private void setTmoneyInfo(Observe.TmoneyInfo item) {
        LogHelper.i(TAG, "setTmoneyInfo");

        // Saved to the static field before formatting with MoneyHelper.getKor, so code outside the
        // fragment can read the last value.
        Balance = item.balance;
        mView.balance.setText(MoneyHelper.getKor(Balance));
    }


    /**
     * Looks up each view once at inflation so later updates reuse the references.
     */
    class ViewHolder {

        TextView balance, loadTypeText, limitUp;
        ImageView cu, loadTypeImage, more;

        public ViewHolder(View v) {
            balance = v.findViewById(R.id.balance_tv);
            loadTypeText = v.findViewById(R.id.load_type_tv);
            loadTypeImage = v.findViewById(R.id.load_type_iv);
            cu = v.findViewById(R.id.cu_iv);
            more = v.findViewById(R.id.more);
            limitUp = v.findViewById(R.id.postpaid_limit_raise);
        }
    }

    /**
     * Phone payment goes to the load-method screen; a member already on prepaid auto-load goes to
     * the info screen; otherwise partnership members get the host dialog and everyone else the
     * auto-charge popup.
     */
    private void autoLoad() {
        //핸드폰결제
        if (mTmoneyData.isHandphonePaymethod(mTmoneyData.getPayMethod())) {
            Intent intent = new Intent(getActivity(), LoadMethodChoiceActivity.class);
            startActivity(intent);

        } else {
            if (!mTmoneyData.isPrepaidTmoneyAutoLoad()) { //선불 자동 충전이 아닐경우

                if (mTmoneyData.isPartnerShipPlatform()) { //참여사멤버쉽 일때
                    ((LeftAllMenuActivity) getActivity()).showDialogAndGotoPartner();
                } else {
                    // Each of the four listeners dismisses the popup first: the first opens card
                    // registration, the second shows the phone-payment error toast, the third
                    // opens ID registration and the fourth just closes.
                    autoChargePopDialog = new AutoChargePopDialog(getActivity(),
                            v -> {
                                autoChargePopDialog.dismiss();
                                Intent intent = new Intent(getActivity(), AutoLoadCardRegiInputActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            },
                            v -> {
                                autoChargePopDialog.dismiss();
                                Toast.makeText(getActivity(), getString(R.string.str_err_autocharge_phone), Toast.LENGTH_SHORT).show();
                            },
                            v -> {
                                autoChargePopDialog.dismiss();
                                Intent intent = new Intent(getActivity(), IdRegistActivity.class);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.anim_next_in, R.anim.anim_next_out);
                            },
                            v -> {
                                autoChargePopDialog.dismiss();
                            });

                    // Touching outside cannot cancel the popup, so it closes only through one of
                    // its listeners.
                    autoChargePopDialog.setCanceledOnTouchOutside(false);
                    autoChargePopDialog.show();
                }

                //선불 자동충전
            } else {
                Intent intent = new Intent(getActivity(), LoadMyInfoActivity.class);
                startActivity(intent);
            }
        }
    }

    private void clicks(ViewHolder mMainViewHolder) {
        LogHelper.i(TAG, "clicks");
        // Limit-raise clicks are logged and forwarded to MainActivity.OnClickActivity.
        clickObservable(mMainViewHolder.limitUp)
                .doOnNext(this::clickLogEvent)
                .doOnSubscribe(this::clickDisable)
                .subscribe(((MainActivity) getActivity())::OnClickActivity);

        //화면전환
        clickObservable(mMainViewHolder.loadTypeText)
                .doOnNext(this::clickLogEvent)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::clickDisable)
                .subscribe(((LeftAllMenuActivity) getActivity())::onItemClick);

        // The More icon opens the bottom list built in showMore.
        clickObservable(mMainViewHolder.more)
                .doOnSubscribe(this::clickDisable)
                .subscribe(image -> {
                            showMore();
                        }
                );
    }

    private void showMore() {
        // Keys sent back by the dialog. For example, a prepaid non-partner gets gift, auto_setting
        // and change_post, a postpaid non-partner gets gift and change_pre, and any partnership
        // member gets gift alone.
        ArrayList<PayBottomListDialog.ItemData> mDatas = new ArrayList<>();
        if (mTmoneyData.isPostPaidPlatform(TmoneyData.EPLATFORM_TYPE.TYPE_TMONEY_AF)) { //후불일때
            mDatas.add(new PayBottomListDialog.ItemData(getString(R.string.main_home_tmoney_more_gift), "gift"));
            //제휴사일 경우 후불,잔액충전방법변경 없음
            if (!mTmoneyData.isPartnerShipPlatform()) {
                mDatas.add(new PayBottomListDialog.ItemData(getString(R.string.main_home_tmoney_more_change_pre), "change_pre"));

            }

        } else { // 선불일때
            mDatas.add(new PayBottomListDialog.ItemData(getString(R.string.main_home_tmoney_more_gift), "gift"));
            //제휴사일 경우 후불,잔액충전방법변경 없음
            if (!mTmoneyData.isPartnerShipPlatform()) {
                mDatas.add(new PayBottomListDialog.ItemData(getString(R.string.main_home_tmoney_more_auto_setting), "auto_setting"));
                mDatas.add(new PayBottomListDialog.ItemData(getString(R.string.main_home_tmoney_more_change_post), "change_post"));
            }
        }

        new PayBottomListDialog(getContext(), mDatas,
                res -> {
                    // A null or empty result is ignored.
                    if (TextUtils.isEmpty((String) res)) return;

                    // -1 means nothing to send to the host; auto_setting is handled here by
                    // autoLoad, so it leaves selectType at -1.
                    int selectType = -1;
                    if (((String) res).equals("gift")) { //선물하기
                        selectType = R.id.id_side_tmoney_gift;
                    } else if (((String) res).equals("change_pre")) {
                        selectType = R.id.id_side_tmoney_change_prepaid; //전환하기
                    } else if (((String) res).equals("change_post")) {
                        selectType = R.id.id_side_tmoney_change_postpaid; //전환하기
                    } else if (((String) res).equals("auto_setting")) {
                        autoLoad();
                    }

                    if (selectType != -1) {
                        // A throwaway View carries the side-menu id, so the host's
                        // onItemClickTmoney can dispatch on getId as though that menu item had
                        // been clicked.
                        View view = new View(getContext());
                        view.setId(selectType);
                        ((LeftAllMenuActivity) getActivity()).onItemClickTmoney(view);
                    }
                }).show();

    }
}
