package com.zenvitec.buzzad.benefit.presentation.common;

import android.media.MediaCodecList;

/** What this device can show. */
public class CompatibilityChecker {
    /** Video ads need a decoder; a device without any gets none. */
    public boolean isVideoAvailable() {
        return new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos().length > 0;
    }
}
