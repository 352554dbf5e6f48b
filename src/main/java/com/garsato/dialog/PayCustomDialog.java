/*
 * Builds two ready-to-show PayDialog popups that the back key cannot cancel, stretched to full
 * width, wrapped to content height, with the background dimmed at 0.6. One inflates a
 * caller-supplied layout into the body under an optional title. The other fills its title and HTML
 * body asynchronously from a PayMPZC1103Instance request, and on failure falls back to a notice
 * title and the error message. Both return the dialog without showing it, so the caller must call
 * show().
 */
package com.garsato.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlera.R;
import com.fenlera.manager.AppManager;
import com.garsato.sslio.dto.response.PayCommonResponse;
import com.garsato.sslio.dto.response.PayMPZC1103Response;
import com.garsato.sslio.instance.PayAPIInstance;
import com.garsato.sslio.instance.PayMPZC1103Instance;

public class PayCustomDialog {
    private PayCustomDialogListener customDialogListener = null;

    private String[] btnName = null;

    private String title = "";

    public PayCustomDialog() {}

    public PayCustomDialog(PayCustomDialogListener customDialogListener) {
        this.customDialogListener = customDialogListener;
    }

    /**
     * Varargs accepts any number of button labels; calling with none stores an empty array, not
     * null.
     */
    public PayCustomDialog(PayCustomDialogListener customDialogListener, String... btn_name) {
        this.customDialogListener = customDialogListener;
        this.btnName = btn_name;
    }

    /**
     * One handler per button position, top and bottom.
     */
    public interface PayCustomDialogListener {
        void onTopButton();

        void onBottomButton();
    }

    /**
     * 전달받은 레이아웃을 본문으로 표시하는 안내 다이얼로그
     */
    public PayDialog payDialistInfo(final Context context, String dialog_title, final int layoutID) {
        // PayDialog's constructor already sets this layout and applies the app font, so the views
        // looked up below exist as soon as it returns.
        final PayDialog mDialog = new PayDialog(context, R.layout.pay_custom_dialog_info);
        mDialog.setCancelable(false);

        TextView dialogTitle = mDialog.findViewById(R.id.dialog_title);
        // With a null or empty title the layout's own default text stays.
        if(!TextUtils.isEmpty(dialog_title)) {
            dialogTitle.setText(dialog_title);
        }
        LinearLayout subView = mDialog.findViewById(R.id.sub_view);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated body straight into sub_view, so its layout params
        // are resolved against that LinearLayout.
        layoutInflater.inflate(layoutID, subView, true);

        // The font pass must come after inflation, because the constructor only styled views that
        // existed then; the newly added body would otherwise keep the default font.
        AppManager.getInstance(context).setFont(subView);

        View mClose = mDialog.findViewById(R.id.dialog_close);
        mClose.setOnClickListener(v -> mDialog.dismiss());
        // 다이얼로드 창 크기 조정
        WindowManager.LayoutParams wm = mDialog.getWindow().getAttributes();
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;
        wm.width = w;
        wm.height = h;
        mDialog.getWindow().setAttributes(wm);
        // 백그라운드 dim 적용
        mDialog.getWindow().setDimAmount(0.6f);
        return mDialog;

    }

    // 툴팁 다이얼로그, 제목과 내용은 서버에서 조회
    public PayDialog payDialogToolTip(final Context mContext, String tltpId) {
        final PayDialog mDialog = new PayDialog(mContext, R.layout.pay_custom_dialog_tooltip);
        mDialog.setCancelable(false);
        // Both views are final so the asynchronous callbacks below can write into them after this
        // method has returned.
        final TextView contents = mDialog.findViewById(R.id.tv_dialog_contents);
        final TextView title = mDialog.findViewById(R.id.tv_dialog_title);

        View mClose = mDialog.findViewById(R.id.tv_dialog_close);
        mClose.setOnClickListener(v -> mDialog.dismiss());

        WindowManager.LayoutParams wm = mDialog.getWindow().getAttributes();
        int w = LinearLayout.LayoutParams.MATCH_PARENT;
        int h = LinearLayout.LayoutParams.WRAP_CONTENT;
        wm.width = w;
        wm.height = h;
        mDialog.getWindow().setAttributes(wm);
        mDialog.getWindow().setDimAmount(0.6f);

        // These callbacks fill the views after the dialog is returned, so the caller may already
        // have shown it with the layout's default text.
        PayAPIInstance.OnPayApiListener listener = new PayAPIInstance.OnPayApiListener() {
            @Override
            public void onPayAPISuccess(PayCommonResponse responseDTO) {
                PayMPZC1103Response response = (PayMPZC1103Response)responseDTO;

                // Only the first entry of loopLst is used, and the title and body both come from
                // that same entry.
                title.setText(((PayMPZC1103Response) responseDTO).resbody.loopLst.get(0).tltpTtlNm);
                // The body is parsed as HTML, so markup in tltpCtt renders as styled text rather
                // than as raw tags.
                contents.setText(Html.fromHtml(response.resbody.loopLst.get(0).tltpCtt));
            }

            @Override
            public void onPayAPIError(String serviceId, String code, String errMsg) {
                // On failure the title becomes the notice string and the server's error message
                // becomes the body.
                title.setText(R.string.pay_title_notice);
                contents.setText(errMsg);
            }
        };
        PayMPZC1103Instance instance = new PayMPZC1103Instance(mContext, listener);
        // tltpId is the request argument; the request starts here, before the caller has shown the
        // dialog.
        instance.execute(tltpId);
        return mDialog;
    }
}
