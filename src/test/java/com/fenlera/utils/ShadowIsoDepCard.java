package com.fenlera.utils;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

import device.usim.UsimApplet;

/**
 * Under Robolectric, an IsoDep tag answers from the plastic transit card stand-in
 * (UsimApplet.card()), which keeps its own number, balance and records.
 */
@Implements(IsoDep.class)
public class ShadowIsoDepCard extends ShadowIsoDep {
	@Implementation
	@Override
	protected byte[] transceive(byte[] data) throws IOException {
		return UsimApplet.card().process(data);
	}
}
