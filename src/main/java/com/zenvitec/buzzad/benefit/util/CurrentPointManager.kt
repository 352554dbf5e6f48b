/*
 * Opens the bridge point bottom sheet by packing an optional BridgePointConfig into a Bundle and
 * passing it to ZenvitecBottomSheet, which starts an activity hosting the fragment from
 * BridgePointBottomSheetFragmentProvider.
 */
package com.zenvitec.buzzad.benefit.util

import android.content.Context
import android.os.Bundle

import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointBottomSheetFragmentProvider
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointConfig
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet

class CurrentPointManager {
    companion object {

        /**
         * JvmOverloads gives Java callers a form without config; a null config is still stored in
         * the Bundle under the key.
         */
        @JvmOverloads
        @JvmStatic
        fun showCurrentPointDialog(context: Context, config: BridgePointConfig? = null) {
            val args = Bundle().apply {
                putSerializable("com.zenvitec.buzzad.benefit.presentation.bridgepoint.EXTRA_CONFIG", config)
            }
            ZenvitecBottomSheet.startActivity(context, BridgePointBottomSheetFragmentProvider::class.java, args, true)

        }
    }
}
