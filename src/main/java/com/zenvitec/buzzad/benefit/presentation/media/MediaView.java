/*
 * A frame that remembers the Creative of a native ad and exposes its image URL as the content
 * description.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenvitec.buzzad.benefit.core.models.Creative;

/** Area of a native ad that holds its creative. */
public class MediaView extends FrameLayout {
    private Creative creative;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCreative(Creative creative) {
        this.creative = creative;
        // A null creative clears the description rather than leaving the previous ad's URL in
        // place.
        setContentDescription(creative == null ? null : creative.getImageUrl());
    }

    public Creative getCreative() {
        return creative;
    }
}
