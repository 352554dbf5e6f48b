/*
 * Describes one scheduled push notification and derives its hour from an hour-minute string.
 */
package com.zenvitec.buzzad.benefit.core.models

import com.google.gson.annotations.SerializedName
import com.cyvinix.const_

data class PushRemoteConfigEntry(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String?,
    @SerializedName("schedule_hour_minute") val scheduleHourMinute: String
) {
    val hour: Int
        get() = try {
            // For "09:30" the text before the first colon is "09", giving 9, while a string with
            // no colon is parsed whole, and unparseable text yields -1.
            scheduleHourMinute.substringBefore(":").toInt()
        } catch (e: NumberFormatException) {
            -1
        }

    override fun toString(): String {
        return const_.S1(2623) + title + const_.S1(2624) + description + const_.S1(2625) + icon + const_.S1(2626) + scheduleHourMinute + const_.S1(2627)
    }
}
