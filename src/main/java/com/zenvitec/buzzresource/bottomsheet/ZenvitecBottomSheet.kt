package com.zenvitec.buzzresource.bottomsheet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvitec.buzzresource.R
import com.cyvinix.const_

/**
 * An activity shown as a bottom sheet over the screen that opened it. The sheet holds the fragment
 * of the provider class the intent names; the intent's extras are that fragment's arguments. The
 * activity finishes when the sheet is dragged away, or, for a cancelable sheet, on a tap outside.
 */
open class ZenvitecBottomSheet : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_activity_bottom_sheet)
        BottomSheetBehavior.from(findViewById<View>(R.id.bottomSheet)!!).addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        if (intent.getBooleanExtra(EXTRA_CANCELABLE, false)) {
            findViewById<View>(R.id.bottomSheetOutside)!!.setOnClickListener { finish() }
        }
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            val provider = (intent.getSerializableExtra(EXTRA_FRAGMENT_PROVIDER) as Class<*>).newInstance() as ZenvitecBottomSheetFragmentProvider
            supportFragmentManager.beginTransaction()
                .add(R.id.bottomSheet, provider.getFragment(this, intent.extras))
                .commit()
        }
    }

    companion object {
        // The keys OptInAndShowPopActivity.getIntent puts the provider class and the flag under.
        private val EXTRA_FRAGMENT_PROVIDER = const_.S2(4502)
        private val EXTRA_CANCELABLE = const_.S2(4503)

        @JvmStatic
        fun startActivity(context: Context, fragmentProvider: Class<out ZenvitecBottomSheetFragmentProvider>, args: Bundle, cancelable: Boolean) {
            context.startActivity(Intent(context, ZenvitecBottomSheet::class.java).apply {
                putExtras(args)
                putExtra(EXTRA_FRAGMENT_PROVIDER, fragmentProvider)
                putExtra(EXTRA_CANCELABLE, cancelable)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
