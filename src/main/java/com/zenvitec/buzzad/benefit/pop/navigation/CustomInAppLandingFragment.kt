/*
 * Hosts another fragment below an optional toolbar that has a back button and a title. newInstance
 * puts the title resource and the toolbar flag into the arguments and keeps the content fragment
 * in a field. onAttach adds that content into the child container, onCreate reads the arguments
 * and onViewCreated sets up the toolbar.
 */
package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.pop.R
import com.cyvinix.const_

class CustomInAppLandingFragment : Fragment() {

    /**
     * Held only in memory, not in the arguments. An instance the system recreates has null here,
     * so onAttach adds nothing.
     */
    private var contentFragment: Fragment? = null

    /**
     * 0 means no title is set, so the layout's own title text stays.
     */
    private var titleResId = 0
    private var showToolbar = true

    companion object {

        val TAG = const_.S2(4448)

        @JvmStatic
        fun newInstance(customInAppLandingInfo: CustomInAppLandingInfo): CustomInAppLandingFragment {
            val fragment = CustomInAppLandingFragment()
            val args = Bundle()
            args.putInt(const_.S2(4446), customInAppLandingInfo.titleResId)
            args.putBoolean(const_.S2(4447), customInAppLandingInfo.showToolbar)
            fragment.arguments = args
            fragment.setContentFragment(customInAppLandingInfo.fragment)
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The content is added to the child back stack. commitAllowingStateLoss keeps a commit
        // made after state saving from throwing.
        contentFragment?.let {
            childFragmentManager
                    .beginTransaction()
                    .add(R.id.customContentContainer, it)
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Without arguments the defaults stay: no title, toolbar shown.
        if (args != null) {
            titleResId = args.getInt(const_.S2(4450))
            showToolbar = args.getBoolean(const_.S2(4451))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bz_fragment_custom_inapp_landing, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener {
            // Pops the activity's back stack, which removes this fragment when
            // PopNavigator.addFragment pushed it.
            activity?.supportFragmentManager?.popBackStack()
        }
        if (titleResId != 0) {
            requireView().findViewById<TextView>(R.id.title).text = context?.getString(titleResId)
        }
        // A hidden toolbar is still inflated, so the lookups above still find their views.
        requireView().findViewById<LinearLayout>(R.id.layoutToolbar).visibility = if (showToolbar) View.VISIBLE else View.GONE
    }

    /**
     * Must be called before the fragment attaches, or the content is never added.
     */
    fun setContentFragment(fragment: Fragment) {
        contentFragment = fragment
    }
}
