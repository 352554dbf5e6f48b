/*
 * Sets a snackbar's background and action-text colors from the SDK's color resources, then returns
 * the same snackbar so calls can be chained.
 */
package com.zenvitec.buzzresource

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Gives a snackbar the SDK's colors. */
fun Snackbar.materialStyle(context: Context): Snackbar {
    view.setBackgroundColor(ContextCompat.getColor(context, R.color.bz_snackbar_background))
    setActionTextColor(ContextCompat.getColor(context, R.color.bz_snackbar_action))
    return this
}
