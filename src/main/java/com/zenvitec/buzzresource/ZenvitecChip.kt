/*
 * Material Chip whose context is wrapped in the library theme, so chipStyle and its attributes
 * resolve from that theme rather than the host's.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper

import com.google.android.material.chip.Chip

class ZenvitecChip @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.chipStyle) :
        Chip(ContextThemeWrapper(context, R.style.Theme_Zenvitec_BuzzResource), attrs, defStyleAttr)
