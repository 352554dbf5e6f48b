/*
 * Describes PNG display characteristics as Gson-exposed wrapper fields, with an optional list of
 * palette entries.
 */
package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.Expose;

import java.util.Arrays;
import java.util.List;

public class DisplayPNGCharacteristicsDescriptor {
    public DisplayPNGCharacteristicsDescriptor() {
    }

    /**
     * Primitive arguments are autoboxed into the wrapper fields. plte stays null until setPlte
     * receives a non-empty array.
     */
    public DisplayPNGCharacteristicsDescriptor(long width, long height, int bitDepth, int colorType, int compression, int filter, int interlace) {
        this.width = width;
        this.height = height;
        this.bitDepth = bitDepth;
        this.colorType = colorType;
        this.compression = compression;
        this.filter = filter;
        this.interlace = interlace;
    }

    /**
     * A null or empty array leaves plte as it was. Arrays.asList gives a fixed-size list backed by
     * the array, so later writes to that array show through in plte.
     */
    public void setPlte(rgbPalletteEntry[] plte) {
        if (plte != null && plte.length != 0) {
            this.plte = Arrays.asList(plte);
        }
    }

    @Expose
    public Long width;

    @Expose
    public Long height;

    @Expose
    public Integer bitDepth;

    @Expose
    public Integer colorType;

    @Expose
    public Integer compression;

    @Expose
    public Integer filter;

    @Expose
    public Integer interlace;

    @Expose
    public List<rgbPalletteEntry> plte;
}
