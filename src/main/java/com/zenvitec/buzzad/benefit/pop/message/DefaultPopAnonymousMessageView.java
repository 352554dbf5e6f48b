/*
 * Text-only message view with a fixed title and a description that counts down the seconds left
 * over the default duration of five seconds. The layout is inflated into this view, and both text
 * views are found once in the constructor.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.pop.R;

public class DefaultPopAnonymousMessageView extends PopAnonymousMessageView {
    private TextView titleView;
    private TextView descriptionView;

    public DefaultPopAnonymousMessageView(Context context) {
        super(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.bz_view_anonymous_message, this);

        this.titleView = findViewById(R.id.textTitle);
        this.descriptionView = findViewById(R.id.textDescription);
    }

    @Override
    public int getDurationInSeconds() {
        return PopMessageView.DEFAULT_DURATION_IN_SECOND;
    }

    @Override
    public String getMessage() {
        return titleView.getText().toString();
    }

    @Override
    public void updateView(int remainingSeconds) {
        // The title resource takes no arguments, so only the description changes between ticks:
        // with the five-second default it is formatted with 5, 4, 3, 2, 1 and 0 in turn.
        titleView.setText(getContext().getString(R.string.bz_pop_anonymous_message_view_title));
        descriptionView.setText(getContext().getString(R.string.bz_pop_message_view_description, remainingSeconds));
    }
}
