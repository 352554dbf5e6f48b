/*
 * Carries the requesting screen and its unit id through a Parcel. Both values are written as
 * nullable strings, the enum as its name.
 */
package com.zenvitec.buzzad.benefit.pop.application

import android.os.Parcel
import android.os.Parcelable

/** What screen asked for the pop, and the unit id of that screen. */
data class ExtraShowPopParam(
    val purposeScreen: PurposeScreen?,
    val purposeUnitId: String?,
) : Parcelable {
    enum class PurposeScreen { LOCKSCREEN }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // createFromParcel reads back in this same order and turns the name back into the enum
        // with valueOf. A name that matches no constant makes valueOf throw.
        parcel.writeString(purposeScreen?.name)
        parcel.writeString(purposeUnitId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtraShowPopParam> = object : Parcelable.Creator<ExtraShowPopParam> {
            override fun createFromParcel(parcel: Parcel) = ExtraShowPopParam(
                parcel.readString()?.let { PurposeScreen.valueOf(it) },
                parcel.readString(),
            )

            override fun newArray(size: Int): Array<ExtraShowPopParam?> = arrayOfNulls(size)
        }
    }
}
