/*
 * Opens the screen of a navigation path that is shown as a fragment. createIntent packs the path
 * and its string parameters into extras. setupFragment reads them back and puts the fragment that
 * NautilusNavigation creates for them into the container. A missing path or an unresolved fragment
 * finishes the activity instead.
 */
package com.seldedex.ma2.appnavigation

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.view.inner.FragmentContainerActivity

/**
 * Hosts the fragment registered for a navigation path that has no activity of its own.
 */
internal class NautilusNavigationFragmentActivity : FragmentContainerActivity() {

    override fun setupFragment(id: Int, fragmentManager: FragmentManager) {
        // After recreation the fragment manager already holds the restored fragment, so returning
        // here keeps a second one from being added on top.
        if (fragmentManager.findFragmentById(id) != null) return
        val path = intent.getStringExtra(EXTRA_PATH) ?: return finish()
        val extras = intent.getBundleExtra(EXTRA_PARAMS)
        // Each bundle key becomes one parameter, and a value that is missing or not a string
        // becomes an empty string.
        val params = extras?.keySet()?.associateWith { extras.getString(it).orEmpty() } ?: emptyMap()
        val fragment = NautilusNavigation.createFragment(this, path, params) ?: return finish()
        fragmentManager.beginTransaction().replace(id, fragment).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val EXTRA_PATH = "nautilusNavigationPath"
        private const val EXTRA_PARAMS = "nautilusNavigationParams"

        fun createIntent(context: Context, path: String, params: Map<String, String>) =
            Intent(context, NautilusNavigationFragmentActivity::class.java)
                .putExtra(EXTRA_PATH, path)
                .putExtra(EXTRA_PARAMS, NautilusNavigation.paramsToBundle(params))
    }
}
