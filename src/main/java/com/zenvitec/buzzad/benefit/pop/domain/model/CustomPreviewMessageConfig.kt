/*
 * Gson model of the custom preview message config. It holds the display window as start and end
 * date and hour-minute strings, which this class keeps unparsed and does not validate.
 */
package com.zenvitec.buzzad.benefit.pop.domain.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults on id, unitId and the four count fields take effect when Kotlin code builds the
 * object without those arguments.
 */
data class CustomPreviewMessageConfig(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("unit_id")
    val unitId: Long = 0,
    @SerializedName("message")
    val message: String,
    @SerializedName("landing_url")
    val landingUrl: String,
    @SerializedName("start_hour_minute")
    val startTime: String,
    @SerializedName("end_hour_minute")
    val endTime: String,
    @SerializedName("start_date")
    val startDate: String,
    @SerializedName("end_date")
    val endDate: String,
    @SerializedName("icon")
    val iconUrl: String?,
    @SerializedName("dipu")
    val dipu: Long = 3,
    @SerializedName("tipu")
    val tipu: Long = 5,
    @SerializedName("dcpu")
    val dcpu: Long = 3,
    @SerializedName("tcpu")
    val tcpu: Long = 5
)
