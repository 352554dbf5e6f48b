/*
 * A FrameLayout toolbar that inflates a default layout and fills two containers in it. The left
 * container holds a themed icon and a title. The right container holds menu buttons, appended in
 * order by addRightMenuButton. The builder overloads all end in buildPopMenuItemView with an image
 * resource and a tint, white by default. The enum-based builder picks the drawable and, for most
 * kinds, sets the icon tint to the theme's primary colour afterwards.
 */
package com.zenvitec.buzzad.benefit.pop.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ImageViewCompat;

import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme;

public class PopToolbar extends FrameLayout {
    /**
     * These are the item kinds accepted by buildDefaultMenuItemView(ToolbarItemKind, Context).
     */
    enum ToolbarItemKind {
        Settings,
        Inquiry,
        Potto,
        Pedometer,
        Roulette
    }

    private ViewGroup leftLayout;
    private ViewGroup rightMenuLayout;

    private ImageView iconView;
    private TextView titleView;

    public PopToolbar(@NonNull Context context) {
        this(context, null);
    }

    public PopToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflating must come before binding, because both bind methods look up container ids that
        // exist only in the inflated layout.
        super(context, attrs);
        inflate(context, R.layout.bz_view_pop_toolbar_default, this);
        bindLeftLayout(context);
        bindRightMenuLayout(context);
    }

    public PopToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bz_view_pop_toolbar_default, this);
        bindLeftLayout(context);
        bindRightMenuLayout(context);
    }

    private void bindLeftLayout(Context context) {
        ViewGroup parent = (ViewGroup)findViewById(R.id.toolbarLeftLayout);
        // Inflating with a null root returns the layout unattached, so it is added to the
        // container explicitly.
        leftLayout = (ViewGroup)inflate(context, R.layout.bz_view_pop_toolbar_default_left, null);
        parent.addView(leftLayout);

        // These lookups run after addView, so the search from parent covers the views just added.
        iconView = (ImageView)parent.findViewById(R.id.imageIcon);
        titleView = (TextView)parent.findViewById(R.id.textTitle);

        // Set Icon static color
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(new ZenvitecTheme().getZenvitecColorPrimary(context)));
    }

    private void bindRightMenuLayout(Context context) {
        ViewGroup parent = (ViewGroup)findViewById(R.id.toolbarRightMenuLayout);
        rightMenuLayout = (ViewGroup)inflate(context, R.layout.benefit_pop_default_toolbar_menu, null);
        parent.addView(rightMenuLayout);
    }

    /**
     * Appends in call order, so the caller decides the left-to-right order of buttons.
     */
    public void addRightMenuButton(PopMenuImageView menuItemView) {
        rightMenuLayout.addView(menuItemView);
    }

    public PopMenuImageView buildDefaultMenuItemView(Context context, int itemImageResId) {
        return this.buildDefaultMenuItemView(context, itemImageResId, Color.WHITE);
    }

    public PopMenuImageView buildDefaultMenuItemView(Context context, int itemImageResId, int tint) {
        return this.buildPopMenuItemView(context, itemImageResId, tint);
    }

    /**
     * Potto, Pedometer and Settings are built white and then tinted with the theme's primary
     * colour. Roulette keeps white, and any other kind, including Inquiry, reaches the final else.
     */
    public PopMenuImageView buildDefaultMenuItemView(ToolbarItemKind viewType, Context context) {
        if (viewType == ToolbarItemKind.Potto) {
            final PopMenuImageView view = this.buildDefaultMenuItemView(context, R.drawable.benefit_pop_ic_potto_ball);
            view.setIconTint(new ZenvitecTheme().getZenvitecColorPrimary(context));
            return view;
        } else if (viewType == ToolbarItemKind.Pedometer) {
            final PopMenuImageView view = this.buildDefaultMenuItemView(context, R.drawable.benefit_pop_ic_pedometer_footprint);
            view.setIconTint(new ZenvitecTheme().getZenvitecColorPrimary(context));
            return view;
        } else if (viewType == ToolbarItemKind.Roulette) {
            return this.buildDefaultMenuItemView(context, R.drawable.bz_feed_toolbar_roulette);
        } else if (viewType == ToolbarItemKind.Settings) {
            final PopMenuImageView view = this.buildDefaultMenuItemView(context, R.drawable.bzv_ic_menu_hamburger);
            view.setIconTint(new ZenvitecTheme().getZenvitecColorPrimary(context));
            return view;
        } else if (viewType == ToolbarItemKind.Settings) {
            return this.buildDefaultMenuItemView(context, R.drawable.bzv_ic_menu_hamburger, R.color.bzv_text_emphasis);
        } else {
            return this.buildDefaultMenuItemView(context, R.drawable.bzv_ic_circle_question, R.color.bzv_gray_light);
        }
    }

    public PopMenuImageView buildPopMenuItemView(Context context, int itemImageResId) {
        return this.buildPopMenuItemView(context, itemImageResId, Color.WHITE);
    }

    public PopMenuImageView buildPopMenuItemView(Context context, int itemImageResId, int tint) {
        // Every builder overload ends here, so each button is a new PopMenuImageView owned by the
        // caller until it is added.
        return new PopMenuImageView(context, itemImageResId, tint);
    }

    public void setIconResource(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
