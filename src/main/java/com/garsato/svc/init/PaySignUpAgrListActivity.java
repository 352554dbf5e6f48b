/*
 * Shows the pay sign-up terms as checkbox rows, one row per term in the three term lists returned
 * by the list request, and sends back each row's agreement state. onCreate reads the isAddAgree
 * extra, wires the static views, then requests the term list, and the success callback builds the
 * rows through createAgreeLayout. Row listeners keep three tag sets, the group checkboxes and the
 * master checkbox in step, and mustCheck enables the submit button only while every mandatory term
 * is checked. Row i of each sub-layout stands for entry i of its term list, and the check, submit
 * and detail paths all rely on that. The arrow on each row loads that term's Base64 content and
 * opens a detail screen.
 */
package com.garsato.svc.init;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenlera.R;
import com.fenlera.log.LogHelper;
import com.fenlera.manager.AppManager;
import com.garsato.base.PayBaseActivity;
import com.garsato.sslio.dto.request.PayMPZC1404Request;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1027Response;
import com.garsato.sslio.dto.response.PayMPZC1403Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1027Instance;
import com.garsato.sslio.instance.PayMPZC1403Instance;
import com.garsato.sslio.instance.PayMPZC1404Instance;
import com.garsato.utils.PayUICommonUtil;
import com.garsato.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class PaySignUpAgrListActivity extends PayBaseActivity implements View.OnClickListener {
    private static final String TAG = "PaySignUpAgrListActivity";

    /**
     * Set to this activity in onCreate and used as the Context for every view created at runtime
     * and for the submit request.
     */
    private Context mContext;

    /**
     * Section containers, one per term list. initView hides all three, and createAgreeLayout shows
     * only those whose list has at least one entry.
     */
    private LinearLayout layout_garsato_agree;
    private LinearLayout layout_tmoney_member_agree;
    private LinearLayout layout_ele_finance_agree;

    /**
     * Containers that receive one generated row per term. Each row's first child is its CheckBox,
     * which the loops below depend on.
     */
    private LinearLayout layout_sub_tmoney_agree;
    private LinearLayout layout_sub_opt_tmoney_memberagree;
    private LinearLayout layout_sub_opt_ele_finance_agree;

    /**
     * Master checkbox. Clicking it cascades to all three groups, and mustCheck resets it to
     * whether every row in every group is checked.
     */
    private CheckBox chk_all_agree;
    /**
     * Group checkboxes. They use click listeners rather than checked-change listeners, so when a
     * row listener calls setChecked on them, the change does not cascade back down to the rows.
     */
    private CheckBox chk_all_tmoney_agree;
    private CheckBox chk_all_opt_tmoney_member_agree;
    private CheckBox chk_all_opt_ele_finance_agree;

    /**
     * Arrow icons that expand or collapse their sub-list and swap between the dropdown and dropup
     * drawables.
     */
    private ImageView btn_all_tmoney_agree;
    private ImageView btn_all_tmoney_member_agree;
    private ImageView btn_all_ele_finance_agree;

    private Button mBtnWriteMembership;

    /**
     * Tags of the rows that are currently checked, one set per group. Tags are only unique inside
     * a group ("checkBox_0" appears in every group), so each group needs its own set.
     */
    private HashSet<Object> mNessAgreeCheck = new HashSet<Object>();
    private HashSet<Object> mOptAgreeCheck = new HashSet<Object>();
    private HashSet<Object> mFinanceAgreeCheck = new HashSet<Object>();

    /**
     * Term lists from the list response. Each is null until createAgreeLayout runs and may stay
     * null if the response lacks it. Index i matches row i of the matching sub-layout.
     */
    private List<PayMPZC1403Response.loopLstInfo> tmpayStplList = null;
    private List<PayMPZC1403Response.loopLstInfo> intgStplList = null;
    private List<PayMPZC1403Response.loopLstInfo> cmnStplList = null;

    /**
     * From the launching Intent, default false. It is passed unchanged to both the list request
     * and the submit request.
     */
    private boolean isAddAgree = false;

    /**
     * Row listener for the first group. It records the row's tag, syncs the group checkbox and
     * re-evaluates the submit button. It also fires for rows changed by setCheckedNessCheckBox,
     * because setChecked on a CompoundButton notifies its listener when the state actually
     * changes.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedNessChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LinearLayout layout = (LinearLayout) buttonView.getParent();

            if (buttonView.isChecked()) {
                mNessAgreeCheck.add(buttonView.getTag());
            } else {
                mNessAgreeCheck.remove(buttonView.getTag());
            }

            // The group box is checked once every row is checked. With two terms, the set holds
            // "checkBox_0" and "checkBox_1", its size 2 equals the list size 2, and the group box
            // becomes checked. Unchecking either row drops the size to 1 and clears the group box.
            if (mNessAgreeCheck.size() == tmpayStplList.size()) {
                if (chk_all_tmoney_agree.isChecked() == false) {
                    chk_all_tmoney_agree.setChecked(true);
                }
            } else {
                if (chk_all_tmoney_agree.isChecked() == true) {
                    chk_all_tmoney_agree.setChecked(false);
                }
            }

            // mustCheck also updates the master checkbox as a side effect, so it runs after every
            // row change.
            if (mustCheck()) {
                mBtnWriteMembership.setEnabled(true);
            } else {
                mBtnWriteMembership.setEnabled(false);
            }


        }
    };

    /**
     * Same bookkeeping as the first group, applied to intgStplList, mOptAgreeCheck and its group
     * checkbox.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedOptChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LinearLayout layout = (LinearLayout) buttonView.getParent();

            if (buttonView.isChecked()) {
                mOptAgreeCheck.add(buttonView.getTag());
            } else {
                mOptAgreeCheck.remove(buttonView.getTag());
            }

            if (mOptAgreeCheck.size() == intgStplList.size()) {
                if (chk_all_opt_tmoney_member_agree.isChecked() == false) {
                    chk_all_opt_tmoney_member_agree.setChecked(true);
                }
            } else {
                if (chk_all_opt_tmoney_member_agree.isChecked() == true) {
                    chk_all_opt_tmoney_member_agree.setChecked(false);
                }
            }

            if (mustCheck()) {
                mBtnWriteMembership.setEnabled(true);
            } else {
                mBtnWriteMembership.setEnabled(false);
            }

        }
    };

    /**
     * Same bookkeeping again, applied to cmnStplList, mFinanceAgreeCheck and its group checkbox.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedOptFinanceListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LinearLayout layout = (LinearLayout) buttonView.getParent();

            if (buttonView.isChecked()) {
                mFinanceAgreeCheck.add(buttonView.getTag());
            } else {
                mFinanceAgreeCheck.remove(buttonView.getTag());
            }

            if (mFinanceAgreeCheck.size() == cmnStplList.size()) {
                if (chk_all_opt_ele_finance_agree.isChecked() == false) {
                    chk_all_opt_ele_finance_agree.setChecked(true);
                }
            } else {
                if (chk_all_opt_ele_finance_agree.isChecked() == true) {
                    chk_all_opt_ele_finance_agree.setChecked(false);
                }
            }

            if (mustCheck()) {
                mBtnWriteMembership.setEnabled(true);
            } else {
                mBtnWriteMembership.setEnabled(false);
            }

        }
    };

    /**
     * Views are wired before the list request starts because that request's callbacks build rows
     * into these views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_agree_list_avtivity);
        mContext = (Context) PaySignUpAgrListActivity.this;

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            isAddAgree = extras.getBoolean("isAddAgree", false);
        }

        initView();

        callRequestServerForList();
    }

    @Override
    public void onResume() {
        super.onResume();

        LogHelper.e(TAG, " onResume....");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.e(TAG, " onStart....");
    }


    /**
     * Sets every row in the first group to the given state, and each change fires the row listener
     * that updates the set and the button. Checking also expands the sub-list so the user can see
     * the rows. Unchecking leaves the visibility as it is.
     */
    private void setCheckedNessCheckBox (boolean isChecked){
        for (int i = 0; i < layout_sub_tmoney_agree.getChildCount(); i++) {
            if (layout_sub_tmoney_agree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_tmoney_agree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                    checkbox.setChecked(isChecked);
                }
            }
        }

        if (isChecked) {
            layout_sub_tmoney_agree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setCheckedNessCheckBox, applied to the second group's rows.
     */
    private void setCheckedOptCheckBox (boolean isChecked){
        for (int i = 0; i < layout_sub_opt_tmoney_memberagree.getChildCount(); i++) {
            if (layout_sub_opt_tmoney_memberagree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_opt_tmoney_memberagree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                    checkbox.setChecked(isChecked);
                }
            }
        }

        if (isChecked) {
            layout_sub_opt_tmoney_memberagree.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same as setCheckedNessCheckBox, applied to the third group's rows.
     */
    private void setCheckedeFinanceCheckBox (boolean isChecked){
        for (int i = 0; i < layout_sub_opt_ele_finance_agree.getChildCount(); i++) {
            if (layout_sub_opt_ele_finance_agree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_opt_ele_finance_agree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                    checkbox.setChecked(isChecked);
                }
            }
        }

        if (isChecked) {
            layout_sub_opt_ele_finance_agree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the master and group checkboxes and the three expand toggles. When this runs for a
     * checkbox click, the box has already flipped, so isChecked() gives the new state to cascade.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chk_all_agree) {
            // The master click cascades into all three groups, and the row listeners then bring
            // the group boxes and the button up to date.
            boolean isChecked = chk_all_agree.isChecked();
            setCheckedNessCheckBox(isChecked);
            setCheckedOptCheckBox(isChecked);
            setCheckedeFinanceCheckBox(isChecked);
        } else if (id == R.id.chk_all_tmoney_agree) {
            setCheckedNessCheckBox(chk_all_tmoney_agree.isChecked());
        } else if (id == R.id.chk_all_opt_tmoney_member_agree) {
            setCheckedOptCheckBox(chk_all_opt_tmoney_member_agree.isChecked());
        } else if (id == R.id.chk_all_opt_ele_finance_agree) {
            setCheckedeFinanceCheckBox(chk_all_opt_ele_finance_agree.isChecked());
        } else if (id == R.id.btn_write_membership) {
            callRequestServer();
        } else if (id == R.id.btn_all_tmoney_agree) {
            // The toggle decides from the current visibility. A visible list collapses and shows
            // the dropdown icon; a hidden one expands and shows the dropup icon.
            if(layout_sub_tmoney_agree.getVisibility() == View.VISIBLE){
                btn_all_tmoney_agree.setImageResource(R.drawable.pay_ic_dropdown);
                layout_sub_tmoney_agree.setVisibility(View.GONE);
            }else{
                btn_all_tmoney_agree.setImageResource(R.drawable.pay_ic_dropup);
                layout_sub_tmoney_agree.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_all_tmoney_member_agree) {
            if(layout_sub_opt_tmoney_memberagree.getVisibility() == View.VISIBLE){
                btn_all_tmoney_member_agree.setImageResource(R.drawable.pay_ic_dropdown);
                layout_sub_opt_tmoney_memberagree.setVisibility(View.GONE);
            }else{
                btn_all_tmoney_member_agree.setImageResource(R.drawable.pay_ic_dropup);
                layout_sub_opt_tmoney_memberagree.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.btn_all_ele_finance_agree) {
            if(layout_sub_opt_ele_finance_agree.getVisibility() == View.VISIBLE){
                btn_all_ele_finance_agree.setImageResource(R.drawable.pay_ic_dropdown);
                layout_sub_opt_ele_finance_agree.setVisibility(View.GONE);
            }else{
                btn_all_ele_finance_agree.setImageResource(R.drawable.pay_ic_dropup);
                layout_sub_opt_ele_finance_agree.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the static views, hides all three sections until data arrives, and attaches this
     * activity as the click listener for the checkboxes and toggles.
     */
    private void initView() {
        setTitleView(getString(R.string.pay_signup_agr_new_title), true, false);

        layout_garsato_agree = (LinearLayout) findViewById(R.id.layout_garsato_agree);
        layout_tmoney_member_agree = (LinearLayout) findViewById(R.id.layout_tmoney_member_agree);
        layout_ele_finance_agree = (LinearLayout) findViewById(R.id.layout_ele_finance_agree);

        layout_garsato_agree.setVisibility(View.GONE);
        layout_tmoney_member_agree.setVisibility(View.GONE);
        layout_ele_finance_agree.setVisibility(View.GONE);

        layout_sub_tmoney_agree = (LinearLayout) findViewById(R.id.layout_sub_tmoney_agree);
        layout_sub_opt_tmoney_memberagree = (LinearLayout) findViewById(R.id.layout_sub_opt_tmoney_memberagree);
        layout_sub_opt_ele_finance_agree = (LinearLayout) findViewById(R.id.layout_sub_opt_ele_finance_agree);

        chk_all_agree = (CheckBox) findViewById(R.id.chk_all_agree);
        chk_all_agree.setOnClickListener(this);

        chk_all_tmoney_agree = (CheckBox) findViewById(R.id.chk_all_tmoney_agree);
        chk_all_tmoney_agree.setOnClickListener(this);

        chk_all_opt_tmoney_member_agree = (CheckBox) findViewById(R.id.chk_all_opt_tmoney_member_agree);
        chk_all_opt_tmoney_member_agree.setOnClickListener(this);

        chk_all_opt_ele_finance_agree = (CheckBox) findViewById(R.id.chk_all_opt_ele_finance_agree);
        chk_all_opt_ele_finance_agree.setOnClickListener(this);

        mBtnWriteMembership = (Button) findViewById(R.id.btn_write_membership);
        mBtnWriteMembership.setOnClickListener(onSingleClickListener);

        btn_all_tmoney_agree = (ImageView) findViewById(R.id.btn_all_tmoney_agree);
        btn_all_tmoney_agree.setOnClickListener(this);

        btn_all_tmoney_member_agree = (ImageView) findViewById (R.id.btn_all_tmoney_member_agree );
        btn_all_tmoney_member_agree.setOnClickListener(this);

        btn_all_ele_finance_agree = (ImageView) findViewById (R.id.btn_all_ele_finance_agree);
        btn_all_ele_finance_agree.setOnClickListener (this);

    }


    /**
     * Stores the three term lists, then adds one row per entry, in list order, into the sub-layout
     * of each non-empty list. Rows are only ever appended here, so row i lines up with list entry
     * i.
     */
    private void createAgreeLayout(PayMPZC1403Response response) {

        tmpayStplList  = response.resbody.tmpayStplList;
        intgStplList = response.resbody.intgStplList ;
        cmnStplList = response.resbody.cmnStplList;

        if ((tmpayStplList != null) && (tmpayStplList.size() > 0)) {
            layout_garsato_agree.setVisibility(View.VISIBLE);
            // 약관
            for (int i = 0; i < tmpayStplList.size(); i++) {
                layout_sub_tmoney_agree.addView(createLayout(i, "T"));
            }
        }
        if ((intgStplList != null) && (intgStplList.size() > 0) ) {
            layout_tmoney_member_agree.setVisibility(View.VISIBLE);
            // 선택
            LogHelper.e(TAG, "createAgreeLayout intgStplList.size() =" + intgStplList.size());
            for (int i = 0; i < intgStplList.size(); i++) {
                layout_sub_opt_tmoney_memberagree.addView(createLayout(i, "I"));
            }
        }
        if ((cmnStplList != null) && (cmnStplList.size() > 0) ) {
            layout_ele_finance_agree.setVisibility(View.VISIBLE);
            // 선택
            LogHelper.e(TAG, "createAgreeLayout cmnStplList.size() =" + cmnStplList.size());
            for (int i = 0; i < cmnStplList.size(); i++) {
                layout_sub_opt_ele_finance_agree.addView(createLayout(i, "E"));
            }
        }


        // Re-applies any tags already in the sets to the new rows by matching the "checkBox_" +
        // index tag.
        if(mNessAgreeCheck.size() > 0) {
            checkNessAgree();
        }

        if(mOptAgreeCheck.size() > 0){
            checkOptAgree();
        }

        if(mFinanceAgreeCheck.size() > 0){
            checkfinanceAgree();
        }

        // The button is enabled here only if no mandatory row is left unchecked. A response whose
        // terms all have mndtYn other than "Y" therefore enables it right away.
        if (mustCheck()) {
            mBtnWriteMembership.setEnabled(true);
        }

    }

    /**
     * Builds one horizontal row: the checkbox at child 0, then the title, then the detail arrow.
     * The type letter picks the source list and the listener: "T" for tmpayStplList, "I" for
     * intgStplList, and anything else for cmnStplList.
     */
    private LinearLayout createLayout(int index, String type) {

        LinearLayout layout = new LinearLayout(mContext);
        layout.setPadding(PayUICommonUtil.dp(this,14), PayUICommonUtil.dp(this,5), PayUICommonUtil.dp(this,9), PayUICommonUtil.dp(this,5));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        layout.addView(createCheckBox(index, type));

        if("T".equals(type)) {
            layout.addView(createTextView(index, tmpayStplList.get(index).stplTtlNm));
            layout.addView(createImageViewT(index));
        }else if("I".equals(type)){
            layout.addView(createTextView(index, intgStplList.get(index).stplTtlNm));
            layout.addView(createImageViewI(index));
        }else {
            layout.addView(createTextView(index, cmnStplList.get(index).stplTtlNm));
            layout.addView(createImageViewC(index));
        }
        return layout;
    }

    /**
     * The tag "checkBox_" + index is what the row listeners store in the sets and what the
     * check... restore methods match against.
     */
    private CheckBox createCheckBox(int index, String type) {
        CheckBox checkBox = new CheckBox(mContext);
        checkBox.setTag("checkBox_" + index);
        // The default button drawable is removed, so the selector background alone shows the
        // checked state in a 24dp square.
        checkBox.setBackground (ContextCompat.getDrawable (mContext, R.drawable.pay_drawable_radio_button_selector));
        checkBox.setButtonDrawable(null);
        if("T".equals(type))
            checkBox.setOnCheckedChangeListener(onCheckedNessChangeListener);
        else if("I".equals(type))
            checkBox.setOnCheckedChangeListener(onCheckedOptChangeListener);
        else
            checkBox.setOnCheckedChangeListener(onCheckedOptFinanceListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PayUICommonUtil.dp(this,24), PayUICommonUtil.dp(this,24));
        params.gravity = Gravity.CENTER_VERTICAL;
        checkBox.setLayoutParams(params);

        return checkBox;
    }

    /**
     * Weight 1 lets the title take the free width, which keeps the arrow at the right edge of the
     * row.
     */
    private TextView createTextView(int index, String Msg) {
        TextView textView = new TextView(mContext);
        textView.setTag("textView_" + index);
        textView.setText(Msg);
        textView.setTextAppearance(this, R.style.Font_14);
        textView.setTextColor(getResources().getColor(R.color.color_4a4a4a));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = PayUICommonUtil.dp(this,8);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;

        textView.setLayoutParams(params);

        AppManager.getInstance(mContext).setFont(textView);

        return textView;
    }

    /**
     * The arrow's tag is the Integer index, separate from the checkbox's String tag. The click
     * handler unboxes it to read the code, version and title of that entry in tmpayStplList.
     */
    private ImageView createImageViewT(int index) {
        ImageView imageView = new ImageView(mContext);
        imageView.setTag(index);
        imageView.setImageResource(R.drawable.pay_ic_right_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectIndex = (int) v.getTag();
                LogHelper.d(TAG, "index = " + selectIndex);

                callDetailList( tmpayStplList.get(selectIndex).stplCd,
                                tmpayStplList.get(selectIndex).stplVer,
                                tmpayStplList.get(selectIndex).stplTtlNm);
            }});

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PayUICommonUtil.dp(this,24), PayUICommonUtil.dp(this,24));
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Same as createImageViewT, reading intgStplList.
     */
    private ImageView createImageViewI(int index) {
        ImageView imageView = new ImageView(mContext);
        imageView.setTag(index);
        imageView.setImageResource(R.drawable.pay_ic_right_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectIndex = (int) v.getTag();

                callDetailList( intgStplList.get(selectIndex).stplCd,
                                intgStplList.get(selectIndex).stplVer,
                                intgStplList.get(selectIndex).stplTtlNm);
            }});

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PayUICommonUtil.dp(this,24), PayUICommonUtil.dp(this,24));
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Same as createImageViewT, reading cmnStplList.
     */
    private ImageView createImageViewC(int index) {
        ImageView imageView = new ImageView(mContext);
        imageView.setTag(index);
        imageView.setImageResource(R.drawable.pay_ic_right_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int selectIndex = (int) v.getTag();

                callDetailList( cmnStplList.get(selectIndex).stplCd,
                                cmnStplList.get(selectIndex).stplVer,
                                cmnStplList.get(selectIndex).stplTtlNm);
            }});

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PayUICommonUtil.dp(this,24), PayUICommonUtil.dp(this,24));
        params.gravity = Gravity.CENTER_VERTICAL;
        imageView.setLayoutParams(params);
        return imageView;
    }

    // 약관목록 조회 - 빈 리스트면 이미 동의한 회원으로 처리
    private void callRequestServerForList(){
        // The loading indicator stays up until one of the two callbacks hides it.
        showPayLoading();
        new PayMPZC1403Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String responseCode, String responseMsg) {
                hidePayLoading();

                showPayDialog(responseMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PaySignUpAgrListActivity.this.finish();
                    }
                }, getString(R.string.pay_btn_ok), false);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();

                PayMPZC1403Response response = (PayMPZC1403Response) responseDTO;
                // Only the first two sections are hidden again here. The third one is shown or
                // left hidden by createAgreeLayout.
                layout_garsato_agree.setVisibility(View.GONE);
                layout_tmoney_member_agree.setVisibility(View.GONE);

                // Rows are built when resbody is present and at least one of the three lists has
                // entries. Otherwise the user is told they have already agreed, and the screen
                // returns RESULT_OK.
                if (response.resbody != null && ((response.resbody.cmnStplList.size() > 0) || (response.resbody.intgStplList.size() > 0) || (response.resbody.tmpayStplList.size()) > 0)) {
                    createAgreeLayout(response);
                } else {
                    // 이미 회원가입 되어 있음
                    showPayDialog(R.string.pay_signup_agree_already, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PaySignUpAgrListActivity.this.setResult(RESULT_OK);
                            PaySignUpAgrListActivity.this.finish();
                        }
                    }, R.string.pay_btn_ok, false);
                }
            }
        }).execute(isAddAgree);
    }

    //Constance MNDTYN
    private final String MNDTYN_Y = "Y";

    /**
     * Walks every row in the three groups. checkAll turns false if any row is unchecked and is
     * written to the master checkbox. checkResult turns false if a row whose list entry has mndtYn
     * "Y" is unchecked. Example: a group with entries [Y, N] where only row 0 is checked returns
     * true, so the button is enabled, while the master box is cleared.
     */
    private boolean mustCheck() {
        boolean checkResult = true;
        boolean checkAll  = true;
        for (int i = 0; i < layout_sub_tmoney_agree.getChildCount(); i++) {
            if (layout_sub_tmoney_agree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_tmoney_agree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                    if(checkbox.isChecked() == false){
                        checkAll= false;
                    }
                    // Row index i is used directly as the list index, which holds because
                    // createAgreeLayout adds rows in list order.
                    if (tmpayStplList.get(i).mndtYn.equals(MNDTYN_Y)) {
                        if (checkbox.isChecked() == false) {
                            checkResult = false;
                        }
                    }
                }
            }
        }

        for (int i = 0; i < layout_sub_opt_tmoney_memberagree.getChildCount(); i++) {
            if (layout_sub_opt_tmoney_memberagree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_opt_tmoney_memberagree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                    if(checkbox.isChecked() == false){
                        checkAll = false;
                    }
                    if (intgStplList.get(i).mndtYn.equals(MNDTYN_Y)) {
                        if(checkbox.isChecked()== false){
                            checkResult = false;
                        }
                    }

                }
            }
        }

        for (int i = 0; i < layout_sub_opt_ele_finance_agree.getChildCount(); i++) {
            if (layout_sub_opt_ele_finance_agree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_opt_ele_finance_agree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                    if(checkbox.isChecked()== false){
                        checkAll = false;
                    }
                    if (cmnStplList.get(i).mndtYn.equals(MNDTYN_Y)) {
                        if(checkbox.isChecked()== false){
                            checkResult = false;
                        }
                    }

                }
            }
        }

        chk_all_agree.setChecked(checkAll);

        return checkResult;
    }

    // 약관 동의 결과 전송
    private void callRequestServer() {
        showPayLoading();

        ArrayList<PayMPZC1404Request.loopLstInfo> loopLstList = new ArrayList<PayMPZC1404Request.loopLstInfo>();

        for (int i = 0; i < layout_sub_tmoney_agree.getChildCount(); i++) {
            if (layout_sub_tmoney_agree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_tmoney_agree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);

                    PayMPZC1404Request.loopLstInfo PayMPZC1404RequestVo = new PayMPZC1404Request.loopLstInfo();
                    PayMPZC1404RequestVo.stplCd = tmpayStplList.get(i).stplCd;
                    PayMPZC1404RequestVo.stplVer = tmpayStplList.get(i).stplVer;
                    PayMPZC1404RequestVo.mndtYn = tmpayStplList.get(i).mndtYn;
                    PayMPZC1404RequestVo.stplAgrmYn = checkbox.isChecked()?"Y":"N";
                    loopLstList.add(PayMPZC1404RequestVo);
                }
            }
        }

        for (int i = 0; i < layout_sub_opt_tmoney_memberagree.getChildCount(); i++) {
            if (layout_sub_opt_tmoney_memberagree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_opt_tmoney_memberagree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);

                    PayMPZC1404Request.loopLstInfo PayMPZC1404RequestVo = new PayMPZC1404Request.loopLstInfo();
                    PayMPZC1404RequestVo.stplCd = intgStplList.get(i).stplCd;
                    PayMPZC1404RequestVo.stplVer = intgStplList.get(i).stplVer;
                    PayMPZC1404RequestVo.mndtYn = intgStplList.get(i).mndtYn;
                    PayMPZC1404RequestVo.stplAgrmYn = checkbox.isChecked()?"Y":"N";
                    loopLstList.add(PayMPZC1404RequestVo);
                }
            }
        }

        for (int i = 0; i < layout_sub_opt_ele_finance_agree.getChildCount(); i++) {
            if (layout_sub_opt_ele_finance_agree.getChildAt(i) instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) layout_sub_opt_ele_finance_agree.getChildAt(i);
                if (layout.getChildAt(0) instanceof CheckBox) {
                    CheckBox checkbox = (CheckBox) layout.getChildAt(0);

                    PayMPZC1404Request.loopLstInfo PayMPZC1404RequestVo = new PayMPZC1404Request.loopLstInfo();
                    PayMPZC1404RequestVo.stplCd = cmnStplList.get(i).stplCd;
                    PayMPZC1404RequestVo.stplVer = cmnStplList.get(i).stplVer;
                    PayMPZC1404RequestVo.mndtYn = cmnStplList.get(i).mndtYn;
                    PayMPZC1404RequestVo.stplAgrmYn = checkbox.isChecked()?"Y":"N";
                    loopLstList.add(PayMPZC1404RequestVo);
                }
            }
        }

        // Sends isAddAgree together with the collected items. Success returns RESULT_OK to the
        // caller. An error shows the server message and then closes the screen without setting a
        // result.
        new PayMPZC1404Instance(mContext, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String responseCode, String responseMsg) {
                hidePayLoading();

                showPayDialog(responseMsg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PaySignUpAgrListActivity.this.finish();
                    }
                }, getString(R.string.pay_btn_ok), false);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PaySignUpAgrListActivity.this.setResult(RESULT_OK);
                PaySignUpAgrListActivity.this.finish();
            }
        }).execute(isAddAgree, loopLstList);

    }

    /**
     * For each stored tag, scans the first group's rows and checks the row whose tag is equal to
     * it. Each setChecked fires the row listener, which adds the tag that is already in the set
     * again and so leaves the set unchanged.
     */
    private void checkNessAgree() {
        Iterator<Object> it = mNessAgreeCheck.iterator();

        while (it.hasNext()) {
            Object value = it.next();
            LogHelper.e(TAG, " checked item..mNessAgreeChecked=" + value);

            LogHelper.e(TAG, " checked item..layout_sub_tmoney_agree=" + layout_sub_tmoney_agree.getChildCount());
            for (int i = 0; i < layout_sub_tmoney_agree.getChildCount(); i++) {
                if (layout_sub_tmoney_agree.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) layout_sub_tmoney_agree.getChildAt(i);
                    if (layout.getChildAt(0) instanceof CheckBox) {
                        CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                        LogHelper.e(TAG, " checked item..mNessAgreeChecked  checkBox =" + checkbox.getTag());
                        if (value.equals(checkbox.getTag())) {
                            checkbox.setChecked(true);
                        }

                    }
                }
            }
        }
    }

    /**
     * Same restore as checkNessAgree, using mOptAgreeCheck and the second group's rows.
     */
    private void checkOptAgree() {
        Iterator<Object> it = mOptAgreeCheck.iterator();

        while (it.hasNext()) {
            Object value = it.next();
            LogHelper.e(TAG, " checked item..mOptAgreeCheck=" + value);

            LogHelper.e(TAG, " checked item..layout_sub_opt_tmoney_memberagree=" + layout_sub_opt_tmoney_memberagree.getChildCount());
            for (int i = 0; i < layout_sub_opt_tmoney_memberagree.getChildCount(); i++) {
                if (layout_sub_opt_tmoney_memberagree.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) layout_sub_opt_tmoney_memberagree.getChildAt(i);
                    if (layout.getChildAt(0) instanceof CheckBox) {
                        CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                        LogHelper.e(TAG, " checked item..mOptAgreeCheck  checkBox =" + checkbox.getTag());
                        if (value.equals(checkbox.getTag())) {
                            checkbox.setChecked(true);
                        }

                    }
                }
            }
        }
    }

    /**
     * Same restore as checkNessAgree, using mFinanceAgreeCheck and the third group's rows.
     */
    private void checkfinanceAgree() {
        Iterator<Object> it = mFinanceAgreeCheck.iterator();

        while (it.hasNext()) {
            Object value = it.next();
            LogHelper.e(TAG, " checked item..mFinanceAgreeCheck=" + value);

            LogHelper.e(TAG, " checked item..layout_sub_opt_ele_finance_agree=" + layout_sub_opt_ele_finance_agree.getChildCount());
            for (int i = 0; i < layout_sub_opt_ele_finance_agree.getChildCount(); i++) {
                if (layout_sub_opt_ele_finance_agree.getChildAt(i) instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout) layout_sub_opt_ele_finance_agree.getChildAt(i);
                    if (layout.getChildAt(0) instanceof CheckBox) {
                        CheckBox checkbox = (CheckBox) layout.getChildAt(0);
                        LogHelper.e(TAG, " checked item..mFinanceAgreeCheck  checkBox =" + checkbox.getTag());
                        if (value.equals(checkbox.getTag())) {
                            checkbox.setChecked(true);
                        }

                    }
                }
            }
        }
    }

    /**
     * Registered on the submit button in initView, so repeated quick taps do not send more than
     * one submit request, assuming OnSingleClickListener filters them.
     */
    OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.btn_write_membership) {
                callRequestServer();
            }
        }
    };

    // 약관 상세 내용 조회 후 상세 화면으로 이동
    private void callDetailList(final String paramStplCd, final String paramStplVer, final String title){
        showPayLoading();

        new PayMPZC1027Instance(this, new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPIError(String serviceId, String responseCode, String responseMsg) {
                hidePayLoading();
                showPayDialog(responseMsg);
            }

            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                hidePayLoading();
                PayMPZC1027Response response = (PayMPZC1027Response) responseDTO;
                try {
                    // Empty or null content gets the generic error dialog, and no screen is
                    // opened.
                    if (TextUtils.isEmpty(response.resbody.stplCtt)){
                        hidePayLoading();
                        showPayDialog(PaySignUpAgrListActivity.this.getString(R.string.pay_msg_http_error_02));
                    }else{
                        String decoded = new String(Base64.decode(response.resbody.stplCtt, 0), "UTF-8");

                        // The Intent is built from the application context but started from this
                        // activity, so it joins the current task without needing a new-task flag.
                        Intent intent = new Intent(PaySignUpAgrListActivity.this.getApplicationContext(), PaySignUpAgrDetailActivity.class);
                        intent.putExtra("stplCtt", decoded);
                        intent.putExtra("title", title);
                        PaySignUpAgrListActivity.this.startActivity(intent);
                    }

                } catch (Exception e) {
                    // 약관 내용 디코딩 실패 등의 예외 처리
                    hidePayLoading();
                    showPayDialog(PaySignUpAgrListActivity.this.getString(R.string.pay_msg_http_error_02));
                }

            }
        }).execute(paramStplCd, paramStplVer);

    }

}
