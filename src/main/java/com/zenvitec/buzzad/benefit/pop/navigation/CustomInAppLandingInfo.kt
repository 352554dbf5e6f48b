/*
 * Bundles the content fragment, its title resource (0 for none) and the toolbar flag for
 * CustomInAppLandingFragment.newInstance.
 */
package com.zenvitec.buzzad.benefit.pop.navigation

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

class CustomInAppLandingInfo @JvmOverloads constructor(
    val fragment: Fragment,
    @StringRes val titleResId: Int = 0,
    val showToolbar: Boolean = true
)
