/*
 * A frame-layout toolbar for the feed screen. Its constructor inflates the layout, keeps a title
 * text view, a menu button and an inquiry button, and gives the inquiry button a default handler
 * that opens the inquiry page for the given app id. Callers then set the title and the click
 * listeners.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.toolbar;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.feed.R;
import com.zenvitec.buzzad.benefit.util.InquiryManager;

@Deprecated
public class FeedActivityToolbar extends FrameLayout {
    private TextView titleView;
    private ImageView menuButton;
    private ImageView inquiryButton;

    /**
     * The layout is inflated here, so the setters below can be called right after construction.
     */
    public FeedActivityToolbar(@NonNull Context context, @NonNull String appId) {
        super(context);
        initViews(context, appId);
    }

    private void initViews(final @NonNull Context context, @NonNull String appId) {
        // Passing this as the root attaches the inflated views as children, which lets the
        // findViewById calls below find them.
        inflate(context, R.layout.bz_view_feed_activity_toolbar, this);

        menuButton = (ImageView) findViewById(R.id.imageMenu);
        titleView = (TextView) findViewById(R.id.textTitle);
        inquiryButton = (ImageView) findViewById(R.id.inquiryButton);

        // A view holds one click listener, so a later setOnInquiryClickListener call replaces this
        // default handler.
        inquiryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InquiryManager.showInquiryPage(context, appId);
            }
        });
    }

    /**
     * The menu button has no listener until this is called.
     */
    public void setMenuOnClickListener(View.OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }

    @Deprecated
    public void setNavigationOnClickListener(View.OnClickListener listener) {
    }

    public void setOnInquiryClickListener(View.OnClickListener listener) {
        inquiryButton.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
