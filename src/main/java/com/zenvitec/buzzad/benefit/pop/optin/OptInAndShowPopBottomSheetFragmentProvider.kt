/*
 * Supplies the bottom sheet's content. getFragment returns a new OptInAndShowPopFragment with the
 * given bundle, possibly null, set as its arguments, and OptInAndShowPopActivity.getIntent passes
 * this class in its extras.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class OptInAndShowPopBottomSheetFragmentProvider : ZenvitecBottomSheetFragmentProvider {
    override fun getFragment(context: Context, bundle: Bundle?): Fragment {
        return OptInAndShowPopFragment.newInstance().also {
            it.arguments = bundle
        }
    }
}
