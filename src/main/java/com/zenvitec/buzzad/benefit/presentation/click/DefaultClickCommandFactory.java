package com.zenvitec.buzzad.benefit.presentation.click;

import android.content.Context;

/** Lets every click go on at once. */
public class DefaultClickCommandFactory implements ClickCommandFactory {
    @Override
    public ClickCommandFactory with(Context context, String unitId) {
        return this;
    }

    @Override
    public ClickCommand getClickCommand(ContinueListener listener) {
        return listener::onContinue;
    }
}
