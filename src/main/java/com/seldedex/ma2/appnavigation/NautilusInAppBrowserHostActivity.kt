/*
 * Hosts the in-app browser fragment. The two factory intents carry either a redirector key as an
 * extra or a web page URI as the intent data. setupFragment builds the matching fragment and
 * prefers the key when both are present. With neither, the activity finishes without showing
 * anything.
 */
package com.seldedex.ma2.appnavigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.view.NautilusInAppBrowserFragment
import com.seldedex.ma2.view.inner.FragmentContainerActivity

/**
 * Hosts the in-app browser for a web page or a redirector key reached by navigation.
 */
internal class NautilusInAppBrowserHostActivity : FragmentContainerActivity() {

    override fun setupFragment(id: Int, fragmentManager: FragmentManager) {
        // An existing fragment means the fragment manager already restored it after recreation,
        // and adding another would stack a duplicate.
        if (fragmentManager.findFragmentById(id) != null) return
        val fragment = intent.getStringExtra(EXTRA_REDIRECT_KEY)?.let {
            NautilusInAppBrowserFragment.newInstanceForRedirector(it)
        } ?: intent.data?.let {
            NautilusInAppBrowserFragment.newInstanceForWebPage(it)
        } ?: return finish()
        fragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_REDIRECT_KEY = "nautilusRedirectKey"

        fun createIntentForWebPage(context: Context, uri: Uri) =
            Intent(context, NautilusInAppBrowserHostActivity::class.java).setData(uri)

        fun createIntentForRedirector(context: Context, redirectKey: String) =
            Intent(context, NautilusInAppBrowserHostActivity::class.java).putExtra(EXTRA_REDIRECT_KEY, redirectKey)
    }
}
