package com.zenvitec.adnadloader

import android.view.View

/** Told when the user clicks a mediated ad. */
interface SdkAdClickListener {
    fun onAdClicked(view: View)
}
