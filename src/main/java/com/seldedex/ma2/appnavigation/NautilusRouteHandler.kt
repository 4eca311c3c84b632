package com.seldedex.ma2.appnavigation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Supplies the screen of one navigation path. [params] holds the values of the path's
 * `${name}` placeholders plus any extra parameters of the call.
 */
interface NautilusRouteHandler {

    /** Fragment showing the path inside a host (tab or container); null when it has none. */
    fun createFragment(context: Context, params: Map<String, String>): Fragment? = null

    /** Intent of an activity showing the path; null to host [createFragment] instead. */
    fun createIntent(context: Context, params: Map<String, String>): Intent? = null
}
