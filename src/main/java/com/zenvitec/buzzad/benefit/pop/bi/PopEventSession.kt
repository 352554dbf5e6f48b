/*
 * Identifies one pop event session by a UUID that can be passed inside a Parcel. Each instance
 * built without an argument draws a fresh random UUID. writeToParcel and CREATOR write and read
 * that single ParcelUuid in the same order.
 */
package com.zenvitec.buzzad.benefit.pop.bi

import android.os.Parcel
import android.os.ParcelUuid
import android.os.Parcelable
import com.cyvinix.const_
import kotlinx.android.parcel.Parcelize
import java.util.UUID

@Parcelize
data class PopEventSession(
    val popSessionId: ParcelUuid = ParcelUuid(UUID.randomUUID()),
) : Parcelable {
    override fun toString(): String {
        return const_.S2(4009) + popSessionId + const_.S2(4010)
    }

    // Written by hand: no parcelize compiler plugin runs, and PopParams reads CREATOR directly.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(popSessionId, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PopEventSession> = object : Parcelable.Creator<PopEventSession> {
            override fun createFromParcel(parcel: Parcel) =
                PopEventSession(parcel.readParcelable(ParcelUuid::class.java.classLoader)!!)

            override fun newArray(size: Int): Array<PopEventSession?> = arrayOfNulls(size)
        }
    }
}
