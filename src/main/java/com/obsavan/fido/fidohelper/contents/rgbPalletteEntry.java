package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.Expose;

/**
 * One PLTE entry of a DisplayPNGCharacteristicsDescriptor (FIDO UAF: red, green and blue, each 0..255).
 */
public class rgbPalletteEntry {
    @Expose
    public Integer r;

    @Expose
    public Integer g;

    @Expose
    public Integer b;
}
