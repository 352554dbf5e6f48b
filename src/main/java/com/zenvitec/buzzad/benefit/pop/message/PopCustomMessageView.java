/*
 * Holds a message string and replays it on every countdown tick; drawing the text and the icon is
 * left to subclasses.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;

/**
 * A message view that shows a custom message and icon.
 */
public abstract class PopCustomMessageView extends PopMessageView {
    private String message;

    public PopCustomMessageView(Context context) {
        super(context);
    }

    public void loadIcon(String imagePath) {
        updateIcon(imagePath);
    }

    public void setMessage(String message) {
        this.message = message;

        updateView(message, getDurationInSeconds());
    }

    @Override
    public void updateView(int remainingSeconds) {
        // message stays null until setMessage is called, and that null is passed through as the
        // title.
        updateView(message, remainingSeconds);
    }

    public abstract void updateIcon(String imagePath);

    public abstract void updateView(String title, int remainingSeconds);
}
