/*
 * A title-less Dialog with a transparent window background whose content comes from a layout
 * resource and then runs through the app font setter. Because setContentView is overridden, every
 * later call also reapplies the font to the whole content view.
 */
package com.garsato.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.fenlera.manager.AppManager;

public class PayDialog extends Dialog {
    private Context mContext;

    public PayDialog(Context context, int layoutResId) {
        super(context);
        // mContext must be assigned before setContentView runs, because the override reads it for
        // the font call.
        mContext = context;
        // The platform requires window features to be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(layoutResId);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        AppManager.getInstance(mContext).setFont(contentView);
    }}
