package com.zenvitec.buzzad.benefit.presentation.notification;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * Look of the register and unregister dialogs: an optional logo for each (NO_LOGO shows the
 * notification preview instead) and the colors of the confirm and cancel buttons (null takes the
 * theme's primary color).
 */
public class PushDialogConfig {
    public static final int NO_LOGO = 0;

    private final int imageRegisterLogo;
    private final int imageUnregisterLogo;
    private final Integer colorConfirm;
    private final Integer colorCancel;

    public PushDialogConfig(@DrawableRes int imageRegisterLogo, @DrawableRes int imageUnregisterLogo,
                            @Nullable @ColorRes Integer colorConfirm, @Nullable @ColorRes Integer colorCancel) {
        this.imageRegisterLogo = imageRegisterLogo;
        this.imageUnregisterLogo = imageUnregisterLogo;
        this.colorConfirm = colorConfirm;
        this.colorCancel = colorCancel;
    }

    public int getImageRegisterLogo() {
        return imageRegisterLogo;
    }

    public int getImageUnregisterLogo() {
        return imageUnregisterLogo;
    }

    @Nullable
    public Integer getColorConfirm() {
        return colorConfirm;
    }

    @Nullable
    public Integer getColorCancel() {
        return colorCancel;
    }
}
