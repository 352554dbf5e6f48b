/*
 * Text-only message view whose title shows the total duration and whose description shows the
 * seconds left, both formatted from string resources. The layout is inflated into the view itself,
 * and the two text views are looked up once in the constructor.
 */
package com.zenvitec.buzzad.benefit.pop.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenvitec.buzzad.benefit.pop.R;

public class DefaultPopAdMessageView extends PopAdMessageView {
    private TextView titleView;
    private TextView descriptionView;

    public DefaultPopAdMessageView(Context context) {
        super(context);

        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The two-argument inflate with a non-null root attaches the layout to this view, which
        // the findViewById calls below rely on.
        layoutInflater.inflate(R.layout.bz_view_ad_message, this);

        this.titleView = findViewById(R.id.textTitle);
        this.descriptionView = findViewById(R.id.textDescription);
    }

    @Override
    public int getDurationInSeconds() {
        return PopMessageView.DEFAULT_DURATION_IN_SECOND;
    }

    @Override
    public String getMessage() {
        // Returns whatever the title shows at the moment, so the result depends on the last
        // updateView call.
        return titleView.getText().toString();
    }

    @Override
    public void updateView(int durationInSeconds, int remainingSeconds) {
        titleView.setText(getContext().getString(R.string.bz_pop_message_view_title, durationInSeconds));
        descriptionView.setText(getContext().getString(R.string.bz_pop_message_view_description, remainingSeconds));
    }
}
