/*
 * Inflates the bridge-point layout and makes its confirm button finish the hosting activity.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvitec.buzzresource.R

/** The bridge-point sheet: where the points are kept, and a button that closes the sheet. */
class BridgePointFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bz_fragment_bridge_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout lacks bridgePointConfirmButton. Finishing the activity also
        // closes anything else that activity shows, not just this fragment.
        view.findViewById<View>(R.id.bridgePointConfirmButton)!!.setOnClickListener {
            requireActivity().finish()
        }
    }
}
