package com.zenvitec.buzzad.benefit.presentation.click;

import android.content.Context;

/** Builds the command run on a feed-open click; the command calls the listener when the click goes on. */
public interface ClickCommandFactory {
    ClickCommandFactory with(Context context, String unitId);

    ClickCommand getClickCommand(ContinueListener listener);

    interface ClickCommand {
        void execute();
    }
}
