/*
 * Shows one info popup at a time below a tapped help button, filling its title and body from
 * string resources chosen by the anchor view's id. The popup and the id of the anchor that opened
 * it live in static fields shared by every caller. show records that anchor id, and the close and
 * isShowing overloads compare against it so a popup opened from a different anchor gets dismissed.
 */
package com.fenlera.component;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldarix.utils.helper.DeviceInfoHelper;
import com.soldarix.utils.helper.MoneyHelper;
import com.fenlera.R;
import com.fenlera.manager.AppManager;

public class PostPopMenu {
    static private PopupWindow mPopup = null;
    /**
     * Holds the anchor id passed to the last show; 0 means no anchor is recorded.
     */
    static private int mId = 0;

    public static void close() {
        mId = 0;
        if (isShowing()) mPopup.dismiss();
    }

    /**
     * Dismisses through isShowing(id), so a popup from another anchor is closed as well, then
     * clears the recorded id.
     */
    public static void close(int id) {
        if (isShowing(id)) mPopup.dismiss();
        mId = 0;
    }


    public static boolean isShowing() {
        if (mPopup != null && mPopup.isShowing()) return true;
        return false;
    }

    /**
     * If a popup from another anchor is recorded, it is dismissed first and the result is false.
     * For example, after show from btn_discount_pop, isShowing(btn_auto_pop) dismisses it and
     * returns false, while mId keeps the old id until a close call resets it.
     */
    public static boolean isShowing(int id) {
        if (mId != 0 && mId != id) {
            mPopup.dismiss();
        }
        if (mPopup != null && mPopup.isShowing()) return true;

        return false;
    }


    public static void show(Activity context, View.OnClickListener listener, View anchor, String limit, String percent) {
        int margin = 0;
        View layout = View.inflate(context, R.layout.post_card_info_popup, null);

        mId = anchor.getId();

        LinearLayout linRoot = (LinearLayout) layout.findViewById(R.id.linear_root);

        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView tvContents = (TextView) layout.findViewById(R.id.tv_contents);
        ImageView btnClose = (ImageView) layout.findViewById(R.id.btn_close);

        // The popup does not dismiss itself on this click; the caller's listener decides what the
        // close button does.
        btnClose.setOnClickListener(listener);

        if (linRoot != null) linRoot.setBackgroundResource(R.drawable.bg_post_pop);

        // Default vertical offset for showAsDropDown. Anchors other than the two handled below
        // keep it, along with the layout's own title and body text.
        margin = TEtc.getInstance().dpToPixel(context, 4.5f);
        if (anchor.getId() == R.id.btn_discount_pop) {
            margin = TEtc.getInstance().dpToPixel(context, 21.5f);
            String title = context.getString(R.string.str_title_discount_pop);
            // The body is formatted from the limit through MoneyHelper.getKor and from percent
            // with a percent sign appended, so "10" becomes "10%".
            String contents = context.getString(R.string.str_contents_discount_pop, MoneyHelper.getKor(limit), percent+"%");

            tvTitle.setText(title);
            tvContents.setText(contents);
        } else if (anchor.getId() == R.id.btn_auto_pop) {
            String title = context.getString(R.string.str_title_auto_pop);
            String contents = context.getString(R.string.str_contents_auto_pop);

            tvTitle.setText(title);
            tvContents.setText(contents);
        }

        int pt = DeviceInfoHelper.getPixel(context, 10);
        int pb = DeviceInfoHelper.getPixel(context, 20);
        int pw = DeviceInfoHelper.getPixel(context, 5);
        linRoot.setPadding(pw, pt, pw, pb);


        mPopup = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        // -1 selects the platform's default popup animation.
        mPopup.setAnimationStyle(-1); //애니메이션 설정
        mPopup.showAsDropDown(anchor, 0, margin);

        // The font is applied to the popup's root layout after the popup is shown.
        AppManager.getInstance(context).setFont(linRoot);
    }
}
