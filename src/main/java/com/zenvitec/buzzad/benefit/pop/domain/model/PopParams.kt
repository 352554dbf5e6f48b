/*
 * Packs the options for showing a pop (preview flags, reward total, whether to open the feed, the
 * event session and an optional URI, entry point and extra parameter) into a Parcelable.
 * writeToParcel writes the fields in a fixed sequence, and CREATOR.createFromParcel reads them
 * back in exactly that sequence, so the two must always change together. Booleans are sent as
 * ints, 1 for true and 0 for false.
 */
package com.zenvitec.buzzad.benefit.pop.domain.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.zenvitec.buzzad.benefit.pop.application.ExtraShowPopParam
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

data class PopParams(
    val showPreview: Boolean = false,
    val showCustomPreviewMessage: Boolean = false,
    val totalReward: Int = 0,
    val openFeed: Boolean = false,
    val popEventSession: PopEventSession,
    val uri: Uri? = null,
    val entryPoint: EntryPoint? = null,
    val extraShowPopParam: ExtraShowPopParam? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopParams> = object : Parcelable.Creator<PopParams> {
            override fun createFromParcel(parcel: Parcel): PopParams {
                // Reads must match writeToParcel field by field. For example, if totalReward and
                // openFeed were swapped, a reward of 5 would be read back as openFeed = true.
                return PopParams(
                    showPreview = parcel.readInt() != 0,
                    showCustomPreviewMessage = parcel.readInt() != 0,
                    totalReward = parcel.readInt(),
                    openFeed = parcel.readInt() != 0,
                    popEventSession = PopEventSession.CREATOR.createFromParcel(parcel),
                    uri = parcel.readParcelable(PopParams::class.java.classLoader),
                    entryPoint = parcel.readParcelable(PopParams::class.java.classLoader),
                    extraShowPopParam = if (parcel.readInt() != 0) ExtraShowPopParam.CREATOR.createFromParcel(parcel) else null
                )
            }

            override fun newArray(size: Int): Array<PopParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (showPreview) 1 else 0)
        parcel.writeInt(if (showCustomPreviewMessage) 1 else 0)
        parcel.writeInt(totalReward)
        parcel.writeInt(if (openFeed) 1 else 0)
        // The session is written without a presence marker because the field is non-null, and
        // createFromParcel reads it unconditionally.
        popEventSession.writeToParcel(parcel, 0)
        // writeParcelable records a null by itself, so uri and entryPoint need no separate flag.
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(entryPoint, flags)
        // A leading 1 or 0 tells createFromParcel whether the extra parameter follows.
        extraShowPopParam?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}
