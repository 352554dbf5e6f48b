package com.zenvitec.buzzad.benefit.core.unit.model

import com.google.gson.annotations.SerializedName

/** Server-side settings of a unit; a unit the server sends nothing for gets the defaults. */
class BenefitSettings(
    @SerializedName("unit_id") val unitId: String? = null,
)
