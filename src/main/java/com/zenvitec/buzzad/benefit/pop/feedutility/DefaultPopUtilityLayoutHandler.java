/*
 * Builds a row of three tappable icons inside a parent view, and each icon starts an activity
 * through an intent when clicked. onLayoutCreated inflates the row container and attaches it to
 * the parent. It then inflates one item per icon from a shared layout, tags it, lets an init
 * method wire its click handler, system icon and tint, and appends it to the row. Items appear in
 * the order they are added: camera, search, then gallery icon. The context given to the
 * constructor is kept and used both for inflation and to start activities.
 */
package com.zenvitec.buzzad.benefit.pop.feedutility;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.zenvitec.buzzad.benefit.pop.R;
import com.cyvinix.const_;

/**
 * Default implementation of {@link PopUtilityLayoutHandler} that includes:
 *
 * 1. Camera Utility
 * 2. Browser Utility
 * 3. Gallery Utility
 */
public class DefaultPopUtilityLayoutHandler extends PopUtilityLayoutHandler {
    /**
     * The prefix of the default pop utility item tags.
     */
    protected static final String DEFAULT_TAG_PREFIX = "default_utility_";

    /**
     * A layout resource, not a view id: it is inflated once for every icon and its root is cast to
     * ImageView, so that root must be an ImageView or the cast throws ClassCastException.
     */
    private static final int DEFAULT_IMAGE_VIEW_ID = R.layout.bz_view_pop_utility_item;

    private final Context context;

    public DefaultPopUtilityLayoutHandler(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Wires a click that builds an intent from a fixed action and a fixed parsed URI and starts
     * it, then shows the system search icon with the overlay tint.
     */
    private void initBrowserUtility(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Uri webPage = Uri.parse(const_.S2(4393));
                final String action = const_.S2(4394);
                final Intent intent = new Intent(action, webPage);
                // NEW_TASK is needed because the stored context need not be an Activity, and
                // startActivity from a non-Activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        imageView.setImageResource(android.R.drawable.ic_menu_search);
        // The tint paints the whole icon in one solid color taken from the resource, and the other
        // two icons get the same tint, so all three match.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bz_background_overlay_drastic)));
    }

    /**
     * Same pattern as the search icon, except that the intent carries only a fixed action and no
     * data URI.
     */
    private void initCameraUtility(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(const_.S2(4392));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        imageView.setImageResource(android.R.drawable.ic_menu_camera);
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bz_background_overlay_drastic)));
    }

    private void initGalleryUtility(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                // This intent gets its action and then a MIME type from fixed strings, with no
                // data URI.
                intent.setAction(const_.S2(4395));
                intent.setType(const_.S2(4396));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        imageView.setImageResource(android.R.drawable.ic_menu_gallery);
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bz_background_overlay_drastic)));
    }

    /**
     * Inflates the default layout for the pop utility and adds it to the given parent.
     * @param utilityParentView The parent view of the pop utility.
     */
    @Override
    public void onLayoutCreated(ViewGroup utilityParentView) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing the row's parent with attachToRoot false gives the row layout params from that
        // parent without attaching it, so the addView below does the attaching exactly once.
        final LinearLayout utilityLayout
                = (LinearLayout) layoutInflater.inflate(R.layout.bz_view_utility_layout, utilityParentView, false);
        utilityParentView.addView(utilityLayout);

        // Camera utility
        final ImageView cameraIcon = (ImageView) layoutInflater.inflate(DEFAULT_IMAGE_VIEW_ID, utilityLayout, false);
        // Each item carries its own fixed string tag, which is what findViewWithTag on the parent
        // would match.
        cameraIcon.setTag(const_.S2(4397));
        initCameraUtility(cameraIcon);
        utilityLayout.addView(cameraIcon);

        // Browser utility
        final ImageView browserIcon = (ImageView) layoutInflater.inflate(DEFAULT_IMAGE_VIEW_ID, utilityLayout, false);
        browserIcon.setTag(const_.S2(4398));
        initBrowserUtility(browserIcon);
        utilityLayout.addView(browserIcon);

        // Gallery utility
        final ImageView galleryIcon = (ImageView)  layoutInflater.inflate(DEFAULT_IMAGE_VIEW_ID, utilityLayout, false);
        galleryIcon.setTag(const_.S2(4399));
        initGalleryUtility(galleryIcon);
        utilityLayout.addView(galleryIcon);
    }
}
