/*
 * Carries where a screen was opened from across a Parcel, written and read by hand in one fixed
 * order.
 */
package com.zenvitec.buzzad.benefit.presentation.navigation

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable

/** Where a feed or pop screen was opened from: the kind of entry, its unit id and its session. */
data class EntryPoint(
    val type: Type,
    val id: String?,
    val sessionId: ParcelUuid?,
) : Parcelable {
    enum class Type { POP, POP_SERVICE_NOTI, IN_APP_POP }

    val name: String get() = type.name

    val unitId: String? get() = id

    override fun describeContents(): Int = 0

    /**
     * Fields go out as type name, then id, then session, and createFromParcel must read them in
     * exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(id)
        parcel.writeParcelable(sessionId, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EntryPoint> = object : Parcelable.Creator<EntryPoint> {
            // The non-null assertion holds for parcels written here, because type.name is never
            // null.
            override fun createFromParcel(parcel: Parcel) = EntryPoint(
                Type.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readParcelable(ParcelUuid::class.java.classLoader),
            )

            override fun newArray(size: Int): Array<EntryPoint?> = arrayOfNulls(size)
        }
    }
}
