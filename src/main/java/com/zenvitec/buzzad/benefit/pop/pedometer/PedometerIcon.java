/*
 * Shows the pedometer's state as the floating pop icon whenever the pedometer is activated, and
 * otherwise falls back to PopMenu's own icon handling. The constructor requires a PedometerConfig
 * and builds one params object, which it hands to a view that is drawn off-screen.
 * onPopStateChanged then either shows the remove-preview icon or draws that view into a bitmap and
 * uses the bitmap as the icon. In both cases it records currentIconRes, and it stores popState
 * after every branch.
 */
package com.zenvitec.buzzad.benefit.pop.pedometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zenvitec.buzzad.benefit.pop.PopConfig;
import com.zenvitec.buzzad.benefit.pop.PopIconView;
import com.zenvitec.buzzad.benefit.pop.PopMenu;
import com.zenvitec.buzzad.benefit.pop.R;
import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.hover.HoverViewInteractor;
import com.zenvitec.buzzad.benefit.pop.message.PopMessageView;

public class PedometerIcon extends PopMenu {

    /**
     * The view and the icon share the same params instance: it is bound at construction and bound
     * again before each render.
     */
    private PedometerPopIconView pedometerPopIconView;
    private PedometerPopIconParams pedometerPopIconParams;

    public PedometerIcon(Context context, PopConfig popConfig, PopMessageView popMessageView) {
        super(context, popConfig, popMessageView);
        final PedometerConfig pedometerConfig = popConfig.getPedometerConfig();

        // Throwing before any field is assigned means no instance can exist without params and a
        // view to render from.
        if (pedometerConfig == null) {
            throw new IllegalStateException("PedometerConfig must be set");
        }

        pedometerPopIconParams = new PedometerPopIconParams(pedometerConfig);
        pedometerPopIconView = new PedometerPopIconView(context);
        pedometerPopIconView.setPedometerPopIconParams(pedometerPopIconParams);
    }

    /**
     * Gives the view a square size from bz_pop_icon_size, then draws it into a new ARGB_8888
     * bitmap of that size. The view is not added to any window here, so layout must come before
     * draw or the view has no bounds. For example, a 48 px dimen gives layout(0, 0, 48, 48) and a
     * 48x48 bitmap.
     */
    private Bitmap renderIcon(Context context) {
        final int size = context.getResources().getDimensionPixelSize(R.dimen.bz_pop_icon_size);
        final int width = size;
        final int height = size;
        pedometerPopIconView.layout(0, 0, width, height);

        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        pedometerPopIconView.draw(canvas);

        return bitmap;
    }

    @Override
    public void onPopStateChanged(HoverViewInteractor.PopState state) {
        final PopIconView popIconView = getPopIconView();
        final Context context = popIconView.getContext();

        // Activation is checked on every state change, so one instance can switch between
        // pedometer rendering and the default PopMenu behaviour.
        if (BuzzAdPopPedometer.isActivated()) {
            switch (state) {
                case REMOVE_PREVIEW:
                    popIconView.setIcon(popConfig.getRemovePreviewIconResId());
                    currentIconRes = popConfig.getRemovePreviewIconResId();
                    break;
                default:
                    pedometerPopIconView.setPedometerPopIconParams(pedometerPopIconParams);
                    popIconView.setIcon(renderIcon(context));

                    if (pedometerPopIconParams.isRewardable()) {
                        currentIconRes = BuzzAdPopInternal.getPedometerComponent().pedometerConfig().getPopIconRewardIconResId();
                    } else {
                        currentIconRes = BuzzAdPopInternal.getPedometerComponent().pedometerConfig().getPopIconBackgroundColor();
                    }
                    break;
            }
        } else {
            super.onPopStateChanged(state);
        }

        // Set after both the pedometer branch and the super call, so the stored state always
        // follows the last notification.
        popState = state;
    }
}
