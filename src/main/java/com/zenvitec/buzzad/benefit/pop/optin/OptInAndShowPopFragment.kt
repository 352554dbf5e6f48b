/*
 * Shows the opt-in sheet's content and forwards button taps to the OptInAndShowPopViewModel it
 * shares with the hosting activity, which observes that ViewModel and acts on the result. On view
 * creation it wires the confirm and cancel buttons and tints the views with the theme's primary
 * color. It also shows the permission explanation only when overlay permission is still needed.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.text.HtmlCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton

/**
 * A BottomSheet Fragment belongs to [OptInAndShowPopActivity]
 * - Shows pop opt-in bottomsheet to the user
 */
class OptInAndShowPopFragment : Fragment() {

    private lateinit var viewModel: OptInAndShowPopViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the fragment machinery attaches the
        // returned view itself.
        return inflater.inflate(R.layout.bz_fragment_opt_in_and_show_pop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The requireActivity scope gives the same ViewModel instance the activity observes. A
        // fragment-scoped provider would create a separate instance that the activity never sees.
        viewModel = ViewModelProvider(requireActivity()).get(OptInAndShowPopViewModel::class.java)
        requireView().findViewById<ZenvitecButton>(R.id.confirmButton).setOnClickListener {
            viewModel.executeConfirmation()
        }
        requireView().findViewById<ZenvitecButton>(R.id.cancelButton).setOnClickListener {
            viewModel.executeCancellation()
        }
        applyTheme()
        // Decided once here. If permission is granted while the sheet stays open, the layout keeps
        // its earlier visibility until the view is created again.
        requireView().findViewById<LinearLayout>(R.id.permissionLayout).visibility = if (needsOverlayPermission()) View.VISIBLE else View.GONE
        // The string resource is parsed as HTML in legacy mode, so any markup in it is rendered
        // rather than shown as plain text.
        requireView().findViewById<TextView>(R.id.permissionLayoutDescription).text = HtmlCompat.fromHtml(getString(R.string.bz_pop_opt_in_pop_permission_layout_description), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Tints the icon background, permission switch and confirm text with ZenvitecTheme's primary
     * color.
     */
    private fun applyTheme() {
        val theme = ZenvitecTheme()
        val primaryColor = theme.getZenvitecColorPrimary(requireContext())
        val popIconDrawable = theme.getZenvitecRewardIcon(requireContext())
        // getZenvitecRewardIcon yields a drawable resource id, which is why setImageResource is
        // used rather than setImageDrawable.
        requireView().findViewById<ImageView>(R.id.popIconImage).setImageResource(popIconDrawable)
        val popIconLayout = requireView().findViewById<FrameLayout>(R.id.popIconLayout)
        popIconLayout.background = createPopIconBackground(primaryColor)
        // The permission switch is an image view, so the primary color is applied as an image tint
        // list.
        ImageViewCompat.setImageTintList(requireView().findViewById<AppCompatImageView>(R.id.permissionSwitch), ColorStateList.valueOf(primaryColor))
        requireView().findViewById<ZenvitecButton>(R.id.confirmButton).setTextColor(primaryColor)
    }

    /**
     * Builds an oval filled with the given color, placed behind the pop icon.
     */
    private fun createPopIconBackground(@ColorInt themeColor: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(themeColor)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun needsOverlayPermission(): Boolean {
        // Same rule as the activity's check: below API 23 it is false regardless of the permission
        // state, so the permission layout stays hidden there.
        return !BuzzAdPop.hasPermission(requireContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    companion object {
        fun newInstance() = OptInAndShowPopFragment()
    }
}
