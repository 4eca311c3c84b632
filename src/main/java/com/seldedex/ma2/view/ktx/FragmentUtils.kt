package com.seldedex.ma2.view.ktx

import androidx.fragment.app.Fragment

/**
 * Fragment helpers shared by the SDK screens.
 */
object FragmentUtils {
    fun getNautilusEdgeToEdgeScope(fragment: Fragment): NautilusFragmentEdgeToEdgeScope =
        fragment.getNautilusEdgeToEdgeScope()
}
