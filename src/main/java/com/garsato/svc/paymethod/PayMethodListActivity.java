/*
 * Shows the user's registered payment methods in three collapsible sections (bank accounts, cards
 * and phone bill), and lets the user add or delete a method or mark one as primary. Each onResume
 * calls MPZC3303. Its success handler filters the returned methods, stores them in the class's
 * static and instance lists, and rebuilds every section through setListView, which first wipes the
 * views with clearView. Deletions and primary changes call MPZC3303 again on success, and
 * additions made in other screens are picked up by the onResume refresh. Rows are therefore
 * rebuilt from a fresh server list, not patched in place. Every request shows the loading
 * indicator before it starts and hides it first in both callbacks; errors are shown in a dialog.
 */
package com.garsato.svc.paymethod;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenlera.R;
import com.fenlera.component.TEtc;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.garsato.base.PayBaseActivity;
import com.garsato.constants.PayConstants;
import com.garsato.dialog.PayBottomListDialog;
import com.garsato.dialog.PayGridViewBottomDialog;
import com.garsato.dialog.PayGridViewBottomDialogItem;
import com.garsato.dialog.PayMethodAccountBottomDialog;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC3050Response;
import com.garsato.sslio.dto.response.PayMPZC3052Response;
import com.garsato.sslio.dto.response.PayMPZC3054Response;
import com.garsato.sslio.dto.response.PayMPZC3055Response;
import com.garsato.sslio.dto.response.PayMPZC3303Response;
import com.garsato.sslio.dto.response.PayMPZC3604Response;
import com.garsato.sslio.dto.response.PayMPZC3605Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC3050Instance;
import com.garsato.sslio.instance.PayMPZC3052Instance;
import com.garsato.sslio.instance.PayMPZC3054Instance;
import com.garsato.sslio.instance.PayMPZC3055Instance;
import com.garsato.sslio.instance.PayMPZC3303Instance;
import com.garsato.sslio.instance.PayMPZC3604Instance;
import com.garsato.sslio.instance.PayMPZC3605Instance;
import com.garsato.svc.charge.PayChargeActivity;
import com.garsato.svc.spay.PayAgreementActivity;
import com.garsato.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Section index 0 is accounts, 1 is cards and 2 is phone bill. mIsExpendList, arrawToggle and the
 * title handling in onClick all use these same indices.
 */
public class PayMethodListActivity extends PayBaseActivity implements View.OnClickListener {

    /**
     * Sub-entries of every filtered method whose ppyDpyDvsCd is "1" and svrDvsCd is "2". Each
     * MPZC3303 success refills this list, and setListView reads it to build the rows.
     */
    private List<PayMPZC3303Response.subLoopList> mPaymentItem = new ArrayList<>();

    /**
     * Last method in the filtered list that passed the ppyDpyDvsCd "1" / svrDvsCd "2" test;
     * setListView, deleteList and showPrimaryAccountDialog read its codes. Being static, it is
     * shared by every instance of this activity and keeps its value after the activity is
     * destroyed.
     */
    private static PayMPZC3303Response.loopList mPayment;
    /**
     * Expanded flag per section index. Because it is static, onCreate resets all three to true
     * before the first load. After that, arrawToggle flips them and setListView redraws each
     * section from them.
     */
    private static Boolean[] mIsExpendList = {false, false, false};
    /**
     * Static list of methods from the last MPZC3303 response whose useYn is "Y"; it is cleared and
     * refilled on each successful response.
     */
    private static List<PayMPZC3303Response.loopList> payMethodViewPagerListItem = new ArrayList<>();

    /**
     * Each section below uses the same set of views: an outer container, a clickable title row, an
     * arrow image, a star and primary-name label shown only when a primary entry exists, a
     * collapsible list wrapper, the row container and the add button.
     */
    LinearLayout ll_account;
    LinearLayout ll_account_title;
    ImageView iv_account_drap;
    ImageView iv_account_star;
    TextView tv_account_primary_name;
    LinearLayout ll_account_list_view;
    LinearLayout ll_account_list;
    LinearLayout ll_account_plus;

    LinearLayout ll_card;
    LinearLayout ll_card_title;
    ImageView iv_card_drap;
    ImageView iv_card_star;
    TextView tv_card_primary_name;
    LinearLayout ll_card_list_view;
    LinearLayout ll_card_list;
    LinearLayout ll_card_plus;

    LinearLayout ll_phone_bill;
    LinearLayout ll_phone_bill_title;
    ImageView iv_phone_bill_drap;
    ImageView iv_phone_bill_star;
    TextView tv_phone_bill_primary_name;
    LinearLayout ll_phone_bill_list_view;
    LinearLayout ll_phone_bill_list;
    LinearLayout ll_phone_bill_plus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_method_list_activity);

        setTitleView(getString(R.string.pay_method_list_title), true, false);

        // mIsExpendList is static, so without this reset a new instance would inherit the
        // collapsed state left by an earlier one; with it, every section starts expanded.
        for (int i = 0; i < mIsExpendList.length; i++) {
            mIsExpendList[i] = true;
        }

        // initView wires the views and hides everything; the sections only appear once MPZC3303
        // succeeds.
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here also covers returning from the add-account, add-card, agreement and
        // charge screens, so changes made there appear without extra handling.
        MPZC3303();
    }

    //계좌 추가
    private void MPZC3050() {
        // Fetches the accounts that could be linked. An empty acntInfoList sends the user straight
        // to PayMethodAddAccountActivity, and a creation count of "0" shows an error. Otherwise a
        // bottom dialog lists the accounts together with that count.
        showPayLoading();
        new PayMPZC3050Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3303 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3050Response response = (PayMPZC3050Response)responseDTO;

                if(response.resbody.acntInfoList.size() == 0) {
                    startActivity(new Intent(mContext, PayMethodAddAccountActivity.class));
                } else {
                    //등록여부
                    if(response.resbody.acntCreateCnt.equals("0")) {
                        // acntCreateCnt is compared as text, so only the exact string "0" triggers
                        // the error dialog.
                        showPayDialog(R.string.pay_method_acct_add_acnt_error);
                    } else {
                        PayMethodAccountBottomDialog dialog = new PayMethodAccountBottomDialog(PayMethodListActivity.this, response.resbody.acntInfoList, response.resbody.acntCreateCnt);

                        dialog.setPayMethodBottomDialogListener(new PayMethodAccountBottomDialog.PayMethodBottomDialogListener() {
                            @Override
                            public void onItemClick(PayMethodAccountBottomDialog.RES_CODE result) {
                                // A null result or CLOSE means the user dismissed the dialog, so
                                // nothing changes.
                                if(result == null || result == PayMethodAccountBottomDialog.RES_CODE.CLOSE)
                                    return;

                                // SUCCESS means the dialog registered the account, so the list is
                                // refreshed; any other result falls back to the full add-account
                                // screen.
                                if(result == PayMethodAccountBottomDialog.RES_CODE.SUCCESS) {
                                    TEtc.getInstance().ToastShow(mContext, R.string.pay_method_acct_add_toast);
                                    MPZC3303();

                                } else {
                                    startActivity(new Intent(mContext, PayMethodAddAccountActivity.class));
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }).execute();
    }

    //계좌 삭제
    private void MPZC3052(String orgSno) {
        // Deletes an account identified by orgSno. On success it shows the delete toast and calls
        // MPZC3303, which rebuilds every section.
        showPayLoading();
        new PayMPZC3052Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3052 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3052Response response = (PayMPZC3052Response)responseDTO;

                TEtc.getInstance().ToastShow(mContext, R.string.pay_msg_method_delete_success);

                MPZC3303();
            }
        }).execute(orgSno);
    }

    //카드 삭제
    private void MPZC3054(String virtCardNo) {
        // Deletes a card; deleteList passes the entry's orgSno as the virtCardNo argument. Success
        // handling matches MPZC3052: a toast, then a full refresh.
        showPayLoading();
        new PayMPZC3054Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3054 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3054Response response = (PayMPZC3054Response)responseDTO;

                TEtc.getInstance().ToastShow(mContext, R.string.pay_msg_method_delete_success);

                MPZC3303();
            }
        }).execute(virtCardNo);
    }

    /**
     * Sets the primary method. showPrimaryAccountDialog passes exactly one non-null argument,
     * chosen by orgType: orgSno for an account, the card's orgSno as virtCardNo, or orgMaskNo as
     * payPnno for phone bill. Success only refreshes the list, which moves the star to the new
     * primary row; no toast is shown.
     */
    private void MPZC3055(String orgSno, String virtCardNo, String payPnno) {
        showPayLoading();
        new PayMPZC3055Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3055 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3055Response response = (PayMPZC3055Response)responseDTO;

                MPZC3303();
            }
        }).execute(orgSno, virtCardNo, payPnno);
    }

    //결제 수단 목록 조회
    private void MPZC3303() {
        // Loads all payment methods. The success handler must fill payMethodViewPagerListItem,
        // mPaymentItem and mPayment before setListView runs, since setListView reads the latter
        // two and not the response's method list.
        showPayLoading();
        new PayMPZC3303Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3303 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3303Response response = (PayMPZC3303Response)responseDTO;

                if (payMethodViewPagerListItem != null) {
                    payMethodViewPagerListItem.clear();
                }

                // Only entries whose useYn is exactly "Y" are kept; any other value, including
                // lowercase "y", drops the entry.
                for (int i = 0; i < response.resbody.loopLst1.size(); i++) {
                    if (response.resbody.loopLst1.get(i).useYn.equals("Y")) {
                        payMethodViewPagerListItem.add(response.resbody.loopLst1.get(i));
                    }
                }

                // mPaymentItem is cleared before refilling so repeated refreshes do not duplicate
                // rows. If several entries match the test, their sub-lists are concatenated and
                // mPayment ends up as the last match. If none match, mPaymentItem stays empty and
                // mPayment keeps whatever it held before.
                mPaymentItem.clear();
                for (PayMPZC3303Response.loopList item : payMethodViewPagerListItem) {
                    if ("1".equals(item.ppyDpyDvsCd) && "2".equals(item.svrDvsCd)) {
                        mPayment = item;

                        if (item.loopList != null && item.loopList.size() > 0) {
                            mPaymentItem.addAll(item.loopList);
                        }
                    }
                }

                // The whole response is passed on so setListView can read the per-section limits
                // and Y/N flags.
                setListView(response);
            }
        }).execute();
    }

    //휴대폰 결제 등록 정보 조회
    private void MPZC3604() {
        // Reads the phone bill registration details and opens PayChargeActivity in phone-bill
        // registration mode, passing the response's carrier code and rate as extras. It does not
        // refresh this list itself; onResume does that when the user returns.
        showPayLoading();
        new PayMPZC3604Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3604 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3604Response response = (PayMPZC3604Response)responseDTO;

                Intent intent = new Intent(mContext, PayChargeActivity.class);
                intent.putExtra("isPhoneBillRegist", true);
                intent.putExtra("phonebillTlcmCd", response.resbody.tlcmCd);
                intent.putExtra("phonebillCmrt", response.resbody.phonebillCmrt);
                startActivity(intent);
            }
        }).execute();
    }

    //휴대폰 결제 삭제
    private void MPZC3605() {
        // Deletes the phone bill method without sending any identifier, then shows the delete
        // toast and refreshes the list like the other deletions.
        showPayLoading();
        new PayMPZC3605Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String errCd, String errMsg) {
                hidePayLoading();
                LogHelper.d(TAG, "onPayAPIError: " + serviceId + " ::  code : " + errCd + " :: message : " + errMsg);
                showPayDialog(errMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                LogHelper.d(TAG, "MPZC3605 onPayAPISuccess");
                hidePayLoading();

                PayMPZC3605Response response = (PayMPZC3605Response)responseDTO;

                TEtc.getInstance().ToastShow(mContext, R.string.pay_msg_method_delete_success);

                MPZC3303();
            }
        }).execute();
    }

    /**
     * Flips the expanded flag for a section index, then redraws that section's arrow and list
     * wrapper. An index outside 0 to 2 throws ArrayIndexOutOfBoundsException at the first array
     * access, before the switch is reached.
     */
    private void arrawToggle(int index) {
        LogHelper.d(TAG, "arrawToggle  mIsExpendList[index] ::" + mIsExpendList[index]);
        mIsExpendList[index] = !mIsExpendList[index];

        switch (index) {
            case 0:
                drawArrawToggle(index, iv_account_drap, ll_account_list_view);
                break;
            case 1:
                drawArrawToggle(index, iv_card_drap, ll_card_list_view);
                break;
            case 2:
                drawArrawToggle(index, iv_phone_bill_drap, ll_phone_bill_list_view);
                break;

        }
    }

    /**
     * Resets every section to its empty state so setListView can rebuild from scratch: sections
     * and primary labels are hidden, rows removed, and add buttons made visible and enabled.
     * Removing the child views is what keeps a refresh from appending a second copy of each row.
     */
    private void clearView() {
        ll_account.setVisibility(View.GONE);
        ll_card.setVisibility(View.GONE);
        ll_phone_bill.setVisibility(View.GONE);

        iv_account_star.setVisibility(View.GONE);
        tv_account_primary_name.setVisibility(View.GONE);
        iv_card_star.setVisibility(View.GONE);
        tv_card_primary_name.setVisibility(View.GONE);
        iv_phone_bill_star.setVisibility(View.GONE);
        tv_phone_bill_primary_name.setVisibility(View.GONE);
        // 계좌 목록
        ll_account_list.setVisibility(View.GONE);
        ll_account_list.removeAllViews();
        ll_account_plus.setVisibility(View.VISIBLE);
        // 카드 목록
        ll_card_list.setVisibility(View.GONE);
        ll_card_list.removeAllViews();
        ll_card_plus.setVisibility(View.VISIBLE);
        // 휴대폰 결제 목록
        ll_phone_bill_list.setVisibility(View.GONE);
        ll_phone_bill_list.removeAllViews();
        ll_phone_bill_plus.setVisibility(View.VISIBLE);

        setEnableAddButtons(true);
    }

    /**
     * Animates v's layout height from its current measured height to targetHeight over duration
     * milliseconds. It calls requestLayout on each frame so the new height is applied, and it does
     * not hide the view on reaching the target.
     */
    public static void collapse(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Inflates one row for a sub-entry. The star is filled when prmrYn is "Y" and tapping it opens
     * the make-primary confirmation; the label comes from getItemName, and the menu icon opens the
     * delete menu. Each row captures its own item, so its handlers act on that entry regardless of
     * the other rows.
     */
    private View createItem(final PayMPZC3303Response.subLoopList item) {
        final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout width and height attributes on the row's root are
        // ignored, and addView gives the row the container's default layout params.
        View mergedView = inflater.inflate(R.layout.pay_method_child_list_item, null, false);
        ImageView ivStar = mergedView.findViewById(R.id.iv_pay_child_star);

        if (item.prmrYn != null && item.prmrYn.equals("Y")) {
            ivStar.setImageResource(R.drawable.pay_ic_star_fill);
        } else {
            ivStar.setImageResource(R.drawable.pay_ic_star);
        }

        ivStar.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showPrimaryAccountDialog(item);
            }
        });

        TextView mTextView = mergedView.findViewById(R.id.tv_pay_child_name);
        AppManager.getInstance(mContext).setFont(mTextView);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setText(getItemName(item));

        mergedView.findViewById(R.id.iv_child_menu).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showMenuPopup(item);
            }
        });

        return mergedView;
    }

    /**
     * Maps a row's orgType to the matching delete request: "1" account via MPZC3052, "2" card via
     * MPZC3054, "3" phone bill via MPZC3605. Any other orgType, such as "4", leads to no request.
     * The svrDvsCd check passes for rows built from the latest list, since mPayment was chosen
     * with svrDvsCd "2".
     */
    private void deleteList(final PayMPZC3303Response.subLoopList item) {
        if (mPayment.svrDvsCd.equals("2")) {
            if (item.orgType.equals("1")) {
                MPZC3052(item.orgSno);
            } else if (item.orgType.equals("2")) {
                MPZC3054(item.orgSno);
            } else if(item.orgType.equals("3")){
                MPZC3605();
            }
        }
    }

    /**
     * Applies the stored flag without changing it: expanded shows the list wrapper with the up
     * arrow, collapsed hides it and shows the down arrow. setListView calls it for all three
     * sections, so a rebuild keeps each section's toggle state.
     */
    private void drawArrawToggle(int index, ImageView imageView, LinearLayout mLinearLayout) {
        LogHelper.d(TAG, "drawArrawToggle  mIsExpendList[index] ::" + mIsExpendList[index]);
        mLinearLayout.setVisibility(mIsExpendList[index] ? View.VISIBLE : View.GONE);
        if (mIsExpendList[index]) {
            imageView.setImageResource(R.drawable.pay_ic_dropup);
        } else {
            imageView.setImageResource(R.drawable.pay_ic_dropdown);
        }
    }

    /**
     * Like collapse, but first makes v visible so the growth can be seen; the height animates from
     * v's current height to targetHeight.
     */
    public static void expand(final View v, int duration, int targetHeight) {
        int prevHeight = v.getHeight();
        v.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    /**
     * Builds a row label from a name plus at most the last four characters of orgMaskNo; for
     * example, "****5678" has length 8, so "5678" is kept, while a value of length 4 or less is
     * used whole. Phone bill (type "3") uses the phone-bill string as the name, and types "1" and
     * "4" use orgNm. Every other type is treated as a card and gets the check suffix when
     * crdtChecDvsCd is "2", otherwise the credit suffix. A null orgMaskNo returns plain orgNm.
     */
    private String getItemName(PayMPZC3303Response.subLoopList item) {
        String rtnVal = item.orgNm;

        if (item.orgMaskNo != null) {
            String orgMaskNo;
            int length = item.orgMaskNo.length();
            if (length > 4) {
                orgMaskNo = item.orgMaskNo.substring(length - 4);
            } else {
                orgMaskNo = item.orgMaskNo;
            }

            StringBuffer orgNmSubValue = new StringBuffer();

            if(item.orgType.equals("3")){
                orgNmSubValue.append(getString(R.string.pay_phone_bill));
                orgNmSubValue.append(" ");
                orgNmSubValue.append(orgMaskNo);
                rtnVal = orgNmSubValue.toString();
            }
            else if (item.orgType.equals("1") || item.orgType.equals("4")) {
                orgNmSubValue.append(item.orgNm);
                orgNmSubValue.append(" ");
                orgNmSubValue.append(orgMaskNo);
                rtnVal = orgNmSubValue.toString();
            } else {
                StringBuilder orgNmSub = new StringBuilder();
                orgNmSub.append(item.orgNm);
                orgNmSub.append(" ");
                // In the card branch, an empty masked number leaves orgNm and a space followed
                // directly by the check or credit suffix.
                if (!TextUtils.isEmpty(orgMaskNo)) {
                    orgNmSub.append(orgMaskNo);
                }
                if ("2".equals(item.crdtChecDvsCd)) {
                    orgNmSub.append(getString(R.string.pay_connect_check));
                } else {
                    orgNmSub.append(getString(R.string.pay_connect_credit));
                }
                rtnVal = orgNmSub.toString();
            }
        }
        return rtnVal;
    }

    /**
     * Looks up every section's views and attaches handlers: title rows go to onClick for expand
     * and collapse, and add buttons go to mOnSingleClickListener. The list wrappers start hidden,
     * and clearView then hides the sections themselves, so nothing shows until data arrives.
     */
    private void initView() {
        ll_account = (LinearLayout)findViewById(R.id.ll_account);
        ll_account_title = (LinearLayout)findViewById(R.id.ll_account_title);
        ll_account_title.setOnClickListener(this);
        iv_account_drap = (ImageView)findViewById(R.id.iv_account_drap);
        iv_account_drap.setTag(false);
        iv_account_star = (ImageView)findViewById(R.id.iv_account_star);
        tv_account_primary_name = (TextView)findViewById(R.id.tv_account_primary_name);
        ll_account_list_view = (LinearLayout)findViewById(R.id.ll_account_list_view);
        ll_account_list_view.setVisibility(View.GONE);
        ll_account_list = (LinearLayout)findViewById(R.id.ll_account_list);
        ll_account_plus = (LinearLayout)findViewById(R.id.ll_account_plus);
        ll_account_plus.setOnClickListener(mOnSingleClickListener);

        ll_card = (LinearLayout)findViewById(R.id.ll_card);
        ll_card_title = (LinearLayout)findViewById(R.id.ll_card_title);
        ll_card_title.setOnClickListener(this);
        iv_card_drap = (ImageView)findViewById(R.id.iv_card_drap);
        iv_card_drap.setTag(false);
        iv_card_star = (ImageView)findViewById(R.id.iv_card_star);
        tv_card_primary_name = (TextView)findViewById(R.id.tv_card_primary_name);
        ll_card_list_view = (LinearLayout)findViewById(R.id.ll_card_list_view);
        ll_card_list_view.setVisibility(View.GONE);
        ll_card_list = (LinearLayout)findViewById(R.id.ll_card_list);
        ll_card_plus = (LinearLayout)findViewById(R.id.ll_card_plus);
        ll_card_plus.setOnClickListener(mOnSingleClickListener);

        ll_phone_bill = (LinearLayout)findViewById(R.id.ll_phone_bill);
        ll_phone_bill_title = (LinearLayout)findViewById(R.id.ll_phone_bill_title);
        ll_phone_bill_title.setOnClickListener(this);
        iv_phone_bill_drap = (ImageView)findViewById(R.id.iv_phone_bill_drap);
        iv_phone_bill_drap.setTag(false);
        iv_phone_bill_star = (ImageView)findViewById(R.id.iv_phone_bill_star);
        tv_phone_bill_primary_name = (TextView)findViewById(R.id.tv_phone_bill_primary_name);
        ll_phone_bill_list_view = (LinearLayout)findViewById(R.id.ll_phone_bill_list_view);
        ll_phone_bill_list_view.setVisibility(View.GONE);
        ll_phone_bill_list = (LinearLayout)findViewById(R.id.ll_phone_bill_list);
        ll_phone_bill_plus = (LinearLayout)findViewById(R.id.ll_phone_bill_plus);
        ll_phone_bill_plus.setOnClickListener(mOnSingleClickListener);

        clearView();
    }

    /**
     * Enables or disables all three add buttons together; clearView re-enables them before each
     * rebuild.
     */
    private void setEnableAddButtons(boolean isEnable) {
        ll_account_plus.setEnabled(isEnable);
        ll_card_plus.setEnabled(isEnable);
        ll_phone_bill_plus.setEnabled(isEnable);
    }

    /**
     * Rebuilds the three sections from mPaymentItem and mPayment. Rows are routed by orgType ("1"
     * or "4" account, "3" phone bill, anything else card), except that when mPayment's
     * ppyElwlDvsCd is "4" every row goes into the account section. The star and primary label are
     * still chosen by orgType alone.
     */
    private void setListView(PayMPZC3303Response subResponse) {
        clearView();
        ll_account.setVisibility(View.VISIBLE);
        ll_card.setVisibility(View.VISIBLE);
        ll_phone_bill.setVisibility(View.VISIBLE);

        for (final PayMPZC3303Response.subLoopList item : mPaymentItem) {
            LogHelper.d("setListView item : "+new Gson().toJson(item));
            String orgType = item.orgType;

            // This test looks at mPayment, not at the item, so it routes every row the same way
            // for the whole pass.
            if("4".equals(mPayment.ppyElwlDvsCd)) {
                ll_account_list.addView(createItem(item));
            } else if (orgType.equals("1") || orgType.equals("4") ) {
                ll_account_list.addView(createItem(item));
            } else if(orgType.equals("3")) {
                ll_phone_bill_list.addView(createItem(item));
            } else {
                ll_card_list.addView(createItem(item));
            }

            // If more than one entry in a section has prmrYn "Y", the label shows the last one
            // processed.
            if (item.prmrYn != null && item.prmrYn.equals("Y")) {
                // 대표 계좌/카드/휴대폰 결제 이름 출력
                if (orgType.equals("1") || orgType.equals("4")) {
                    iv_account_star.setVisibility(View.VISIBLE);
                    tv_account_primary_name.setVisibility(View.VISIBLE);
                    tv_account_primary_name.setText(getItemName(item));
                } else if(orgType.equals("3")){
                    iv_phone_bill_star.setVisibility(View.VISIBLE);
                    tv_phone_bill_primary_name.setVisibility(View.VISIBLE);
                    tv_phone_bill_primary_name.setText(getItemName(item));
                }else {
                    iv_card_star.setVisibility(View.VISIBLE);
                    tv_card_primary_name.setVisibility(View.VISIBLE);
                    tv_card_primary_name.setText(getItemName(item));
                }
            }
        }

        // Redrawing after clearView keeps each section expanded or collapsed as the user left it.
        drawArrawToggle(0, iv_account_drap, ll_account_list_view);
        drawArrawToggle(1, iv_card_drap, ll_card_list_view);
        drawArrawToggle(2, iv_phone_bill_drap, ll_phone_bill_list_view);

        // An add button is shown only while its section holds fewer rows than the server limit and
        // its Y/N flag is "Y". For example, acntWalletInCnt "3", acntYn "Y" and two account rows
        // give 2 < 3, so the button shows; a third row hides it. The count strings must be decimal
        // integers, or Integer.parseInt throws NumberFormatException.
        ll_account_list.setVisibility(ll_account_list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        String acntYn = subResponse.resbody.acntYn;
        int acntWalletInCnt = Integer.parseInt(subResponse.resbody.acntWalletInCnt);
        ll_account_plus.setVisibility(ll_account_list.getChildCount() < acntWalletInCnt && "Y".equals(acntYn) ? View.VISIBLE : View.GONE);

        // Cards follow the same rule as accounts, using chkCrdWalletInCnt and chkCrdYn.
        ll_card_list.setVisibility(ll_card_list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        String chkCrdYn = subResponse.resbody.chkCrdYn;
        int chkCrdWalletInCnt = Integer.parseInt(subResponse.resbody.chkCrdWalletInCnt);
        ll_card_plus.setVisibility(ll_card_list.getChildCount() < chkCrdWalletInCnt && "Y".equals(chkCrdYn) ? View.VISIBLE : View.GONE);

        // Phone bill follows the same rule, using phoneWalletInCnt and phoneYn.
        ll_phone_bill_list.setVisibility(ll_phone_bill_list.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        String phoneYn = subResponse.resbody.phoneYn;
        int phoneWalletInCnt = Integer.parseInt(subResponse.resbody.phoneWalletInCnt);
        ll_phone_bill_plus.setVisibility(ll_phone_bill_list.getChildCount() < phoneWalletInCnt && "Y".equals(phoneYn) ? View.VISIBLE : View.GONE);

    }

    /**
     * 계좌 추가 Dialog
     */
    private void showAddAccountDialog() {
        // Shows a bank selection grid. The dialog reports readiness through onShow, which is where
        // it gets displayed. A chosen item's code, name and image URL are forwarded to
        // PayMethodAddAccountActivity, and a null item is ignored.
        PayGridViewBottomDialog gridViewBottomDialog = new PayGridViewBottomDialog(mContext);

        gridViewBottomDialog.setGridView(getString(R.string.pay_dialog_account_selection), PayGridViewBottomDialog.VIEW_TYPE.ACCOUNT,
                new PayGridViewBottomDialog.PayMethodGridViewBottomDialogListener() {
                    @Override
                    public void onClickItem(PayGridViewBottomDialogItem item) {
                        if(item != null) {
                            Intent intent = new Intent(mContext, PayMethodAddAccountActivity.class);
                            intent.putExtra("code", item.getCode());
                            intent.putExtra("name", item.getName());
                            intent.putExtra("imgUrl", item.getImgUrl());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onShow() {
                        LogHelper.d(TAG, "#### gridViewBottomDialog show()");
                        gridViewBottomDialog.show();
                    }
                });
    }

    /**
     * Delete Dialog
     * @param item
     */
    private void showDelPopup(final PayMPZC3303Response.subLoopList item) {
        // Asks for confirmation before deleting; the supplied click handler calls deleteList with
        // the row's item.
        showPayDialog(getString(R.string.pay_method_dialog_delete_text), null, view -> deleteList(item),
                getString(R.string.pay_btn_cancel), getString(R.string.pay_btn_delete), false);
    }

    /**
     * Show Menu Dialog
     * @param item
     */
    private void showMenuPopup(final PayMPZC3303Response.subLoopList item) {
        // Offers a single delete entry keyed by the string "pay_method_list_menu_delete". The
        // callback compares against that key, so the two must stay identical. An empty or null key
        // returns without action.
        ArrayList<PayBottomListDialog.ItemData> mItemList = new ArrayList<>();
        mItemList.add(new PayBottomListDialog.ItemData(getString(R.string.pay_method_list_menu_delete), "pay_method_list_menu_delete"));

        PayBottomListDialog listDialog = new PayBottomListDialog(mContext, mItemList, o -> {
            String menu = (String) o;
            if (TextUtils.isEmpty(menu)) return;

            if (menu.equals("pay_method_list_menu_delete")) {
                showDelPopup(item);
            }
        });

        listDialog.show();
    }

    /**
     * Confirms making the row primary, then calls MPZC3055 with the one identifier that matches
     * its orgType. For orgType values other than "1", "2" and "3", no request is sent.
     */
    private void showPrimaryAccountDialog(final PayMPZC3303Response.subLoopList item) {
        showPayDialog(getString(R.string.pay_method_bottom_dialog_primary_text), null, view -> {
            if (mPayment.svrDvsCd.equals("2")) {
                if (item.orgType.equals("1")) {
                    MPZC3055(item.orgSno, null, null);
                } else if (item.orgType.equals("2")) {
                    MPZC3055(null, item.orgSno, null);
                } else if(item.orgType.equals("3")){
                    MPZC3055(null, null, item.orgMaskNo);
                }
            }
        }, getString(R.string.btn_cancel), getString(R.string.pay_btn_ok), false);
    }

    /**
     * Handles the three add buttons. Adding an account with no account rows first opens
     * PayAgreementActivity for a result, and onActivityResult continues with MPZC3050 once it
     * returns RESULT_OK; with rows already present, MPZC3050 runs directly. The card button opens
     * PayMethodAddCardActivity, and the phone bill button asks for confirmation before MPZC3604.
     */
    OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int id = view.getId();
            if (id == R.id.ll_account_plus) {
                if (ll_account_list.getChildCount() == 0) {
                    Intent intent = new Intent(mContext, PayAgreementActivity.class);
                    intent.putExtra("isOpenBank", true);
                    intent.putExtra("BottomBtnText", getString(R.string.pay_method_acct_agreement_btn));
                    startActivityForResult(intent, PayConstants.PAY_REQCODE_AGREEMENT_OPEN_BANK);
                } else {
                    MPZC3050();
                }
            } else if (id == R.id.ll_card_plus) {
                startActivity(new Intent(mContext, PayMethodAddCardActivity.class));
            } else if (id == R.id.ll_phone_bill_plus) {
                showPayDialog(R.string.pay_method_phone_bill_add_title,
                        null,
                        v -> MPZC3604(),
                        R.string.pay_method_phone_bill_add_after,
                        R.string.pay_method_phone_bill_add_charge,
                        false);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the agreement screen continues into the account lookup; a cancel
        // just returns to the list, which onResume refreshes.
        super.onActivityResult(requestCode, resultCode, data);
        LogHelper.d(TAG,"onActivityResult : "+resultCode +", "+requestCode);

        // PAY_REQCODE_AGREEMENT_OPEN_BANK must match the request code used when opening the agreement screen.
        if (requestCode == PayConstants.PAY_REQCODE_AGREEMENT_OPEN_BANK && resultCode == RESULT_OK) {
            MPZC3050();
        }
    }

    /**
     * Title rows toggle their section: account is index 0, card 1 and phone bill 2.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_account_title) {
            LogHelper.d(TAG, "onClick :: ll_account_title");
            arrawToggle(0);
        } else if (id == R.id.ll_card_title) {
            LogHelper.d(TAG, "onClick :: ll_card_title");
            arrawToggle(1);
        } else if (id == R.id.ll_phone_bill_title) {
            LogHelper.d(TAG, "onClick :: ll_phone_bill_title");
            arrawToggle(2);
        }
    }

}
