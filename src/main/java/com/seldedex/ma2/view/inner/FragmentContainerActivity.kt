/*
 * Base Activity that turns on edge-to-edge display, then branches on the module status. When the
 * module is uninitialized, it asks the application to force a restart and shows nothing. Otherwise
 * it builds a full-screen FragmentContainerView with a generated id, sets it as the content view
 * and passes that id to the subclass's setupFragment, which places the fragment into that
 * container.
 */
package com.seldedex.ma2.view.inner

import android.os.Bundle
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.NautilusModuleStatus
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

/**
 * 動的にFragmentを追加する実装に用いる基底Activity.
 */
internal abstract class FragmentContainerActivity : AppCompatActivity() {

    /**
     * Stays null when onCreate returns early, so reading fragmentContainerView in that case throws
     * NullPointerException.
     */
    private var _fragmentContainerView: FragmentContainerView? = null

    protected val fragmentContainerView: FragmentContainerView
        get() = _fragmentContainerView!!

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before the status check, so edge-to-edge is applied even
        // when the early return happens.
        setup(scope = ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // UNINITIALIZEDの場合はFragmentを表示しない
        if (NautilusConfig.moduleStatus == NautilusModuleStatus.UNINITIALIZED) {
            (application as? NautilusApplicationInterface)
                ?.onActivityForceRestart(
                    activity = this
                )
            // No content view or fragment is set up. If the application does not implement
            // NautilusApplicationInterface, the safe call does nothing and the activity stays
            // empty.
            return
        }

        // generateViewId returns an id that does not clash with resource-generated ids, and
        // setupFragment must use this id as its container id.
        val id = ViewCompat.generateViewId()
        val container = FragmentContainerView(this)
        container.id = id
        container.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // This is assigned before setContentView because the fragmentContainerView getter reads
        // this field with !!.
        _fragmentContainerView = container
        setContentView(fragmentContainerView)

        val manager = supportFragmentManager
        // This runs on every creation, including recreation, and setupFragment is not given
        // savedInstanceState.
        setupFragment(id, manager)
    }

    protected abstract fun setupFragment(
        @IdRes id: Int,
        fragmentManager: FragmentManager
    )
}
