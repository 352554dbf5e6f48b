/*
 * RxJava consumer that forwards each Boolean it receives to the activity's onErrorDialogResult;
 * any exception thrown there escapes accept, which declares throws Exception.
 */
package com.fenlera.svc.load.prepaid.activity;

import io.reactivex.functions.Consumer;

public final class ErrorDialogResultConsumer implements Consumer<Boolean> {
    public final LoadTMileageInputActivity activity;

    public ErrorDialogResultConsumer(LoadTMileageInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Boolean flag) throws Exception {
        activity.onErrorDialogResult(flag);
    }
}
