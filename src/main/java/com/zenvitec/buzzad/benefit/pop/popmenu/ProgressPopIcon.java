/*
 * Turns a progress view into the floating pop icon. A subclass supplies the config through an
 * abstract hook called from the constructor. The view is initialised from that config and bound to
 * a params object that callers can replace with setProgressPopIconParams. On each state change the
 * view is drawn into a bitmap, except for the remove-preview state. The params then decide whether
 * currentIconRes holds the config's reward icon or its default icon.
 */
package com.zenvitec.buzzad.benefit.pop.popmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopIconView;
import com.zenvitec.buzzad.benefit.pop.PopMenu;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;

/**
 * PopMenu whose icon is rendered from a ProgressPopIconView.
 */
public abstract class ProgressPopIcon extends PopMenu {

    private ProgressPopIconView progressPopIconView;
    private ProgressPopIconParams progressPopIconParams;
    private ProgressPopIconConfig progressPopIconConfig;

    public ProgressPopIcon(Context context, PopConfig popConfig, PopMessageView popMessageView) {
        super(context, popConfig, popMessageView);

        // This runs from the superclass constructor, before the subclass's own field initialisers.
        // Implementations must build the config from the Context argument alone.
        progressPopIconConfig = getProgressPopIconConfig(context);
        // A fresh params object is used until setProgressPopIconParams replaces it.
        progressPopIconParams = new ProgressPopIconParams();
        progressPopIconView = new ProgressPopIconView(context);
        progressPopIconView.init(progressPopIconConfig);
        progressPopIconView.setProgressPopIconParams(progressPopIconParams);
    }

    protected abstract ProgressPopIconConfig getProgressPopIconConfig(Context context);

    /**
     * Layout must precede draw because the view has no parent to size it. Width and height both
     * equal the bz_pop_icon_size dimension.
     */
    private Bitmap renderIcon(Context context) {
        final int size = context.getResources().getDimensionPixelSize(R.dimen.bz_pop_icon_size);
        final int width = size;
        final int height = size;
        progressPopIconView.layout(0, 0, width, height);

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        progressPopIconView.draw(canvas);

        return bitmap;
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState state) {
        final PopIconView popIconView = getPopIconView();
        final Context context = popIconView.getContext();

        switch (state) {
            case REMOVE_PREVIEW:
                popIconView.setIcon(popConfig.getRemovePreviewIconResId());
                currentIconRes = popConfig.getRemovePreviewIconResId();
                break;
            default:
                popIconView.setIcon(renderIcon(context));

                // Reads the same params the view was drawn from, so currentIconRes agrees with the
                // bitmap just set.
                if (progressPopIconParams.isRewardable()) {
                    currentIconRes = progressPopIconConfig.getRewardIconResId();
                } else {
                    currentIconRes = progressPopIconConfig.getDefaultIconResId();
                }
                break;
        }
        popState = state;
    }

    /**
     * Updates both the field read by onPopStateChanged and the view. The visible icon is not
     * redrawn until the next state change.
     */
    public void setProgressPopIconParams(ProgressPopIconParams progressPopIconParams) {
        this.progressPopIconParams = progressPopIconParams;

        progressPopIconView.setProgressPopIconParams(progressPopIconParams);
    }
}
