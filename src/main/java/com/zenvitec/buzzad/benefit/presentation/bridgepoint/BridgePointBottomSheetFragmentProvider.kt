/*
 * Gives the bottom-sheet host a new BridgePointFragment on each call, with the given bundle, which
 * may be null, as its arguments.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class BridgePointBottomSheetFragmentProvider : ZenvitecBottomSheetFragmentProvider {
    override fun getFragment(context: Context, bundle: Bundle?): Fragment {
        return BridgePointFragment().also {
            it.arguments = bundle
        }
    }
}
