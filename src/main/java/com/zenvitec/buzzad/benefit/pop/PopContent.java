package com.zenvitec.buzzad.benefit.pop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.mattcarroll.hover.Content;

/**
 * The hover menu's content for the pop section. The pop's feed opens in PopContentActivity, so
 * the content inside the hover view is an empty full-screen frame.
 */
public class PopContent implements Content {
    private final FrameLayout view;

    public PopContent(Context context) {
        this.view = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isFullscreen() {
        return true;
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }
}
