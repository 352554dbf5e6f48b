/*
 * RxJava consumer that hands each ImageButton it receives to the activity's acceptImageButton, so
 * that activity method can be passed where RxJava expects a Consumer.
 */
package com.fenlera.svc.load.prepaid.activity;

import android.widget.ImageButton;

import io.reactivex.functions.Consumer;

public final class ImageButtonConsumer implements Consumer<ImageButton> {
    public final LoadMethodChoiceActivity activity;

    public ImageButtonConsumer(LoadMethodChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ImageButton button) throws Exception {
        activity.acceptImageButton(button);
    }
}
