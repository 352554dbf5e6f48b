package com.zenvitec.buzzad.benefit.presentation.feed.fab;

import android.content.Context;

/** Turns on the pop from a feed (after asking the user) and shows it. */
public interface OptInAndShowCommand {
    void execute(Context context, String feedUnitId);

    boolean isEnabled();
}
