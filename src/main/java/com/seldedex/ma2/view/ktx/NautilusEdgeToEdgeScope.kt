package com.seldedex.ma2.view.ktx

import android.app.Activity
import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import java.util.WeakHashMap
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost

/**
 * Marker of the scopes that [setup] runs a block in.
 */
interface NautilusScope

/**
 * Scope used before `super.onCreate` of an activity to switch its window to edge-to-edge.
 */
class NautilusEnableEdgeToEdgeScope internal constructor(private val activity: Activity) : NautilusScope {

    /**
     * Lets the content draw behind the system bars and makes both bars transparent. Views then
     * take the insets they need with [NautilusEdgeToEdgeScope.fitsToTopEdge] and
     * [NautilusEdgeToEdgeScope.fitsToBottomEdge].
     */
    @Suppress("DEPRECATION")
    fun enableEdgeToEdgeForNautilus() {
        val window = activity.window ?: return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}

/**
 * Scope that pads views by the system bar insets once the window is edge-to-edge.
 */
abstract class NautilusEdgeToEdgeScope : NautilusScope {

    /**
     * Whether the bottom inset is already taken by a bottom navigation host, in which case
     * [fitsToBottomEdge] adds nothing.
     */
    abstract fun isBottomTabContent(): Boolean

    /** Adds the status bar (top) inset to the top padding of [view]. */
    fun fitsToTopEdge(view: View) {
        applyInsets(view, top = true)
    }

    /** Adds the navigation bar (bottom) inset to the bottom padding of [view]. */
    fun fitsToBottomEdge(view: View) {
        applyInsets(view, top = false)
    }

    @JvmName("fitsToTopEdgeOfReceiver")
    fun View.fitsToTopEdge() = fitsToTopEdge(this)

    @JvmName("fitsToBottomEdgeOfReceiver")
    fun View.fitsToBottomEdge() = fitsToBottomEdge(this)

    private fun applyInsets(view: View, top: Boolean) {
        // The padding set in the layout is kept as the base, so repeated insets never accumulate.
        // A view holds one insets listener, so it pads every edge the view was fitted to.
        val bases = fittedEdges.getOrPut(view) { mutableMapOf() }
        bases.getOrPut(top) { if (top) view.paddingTop else view.paddingBottom }
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val bottom = if (isBottomTabContent()) 0 else bars.bottom
            v.setPadding(
                v.paddingLeft, bases[true]?.plus(bars.top) ?: v.paddingTop,
                v.paddingRight, bases[false]?.plus(bottom) ?: v.paddingBottom
            )
            insets
        }
        if (view.isAttachedToWindow) {
            ViewCompat.requestApplyInsets(view)
        }
    }

    private companion object {
        /** The base padding of each edge a view is fitted to: true for the top, false for the bottom. */
        val fittedEdges = WeakHashMap<View, MutableMap<Boolean, Int>>()
    }
}

/**
 * Edge scope of an activity's own views.
 */
class NautilusActivityEdgeToEdgeScope internal constructor(private val activity: Activity) : NautilusEdgeToEdgeScope() {
    override fun isBottomTabContent(): Boolean = activity is NautilusBottomNavigationViewHost
}

/**
 * Edge scope of a fragment's views. A fragment shown as a tab of a bottom navigation host leaves
 * the bottom inset to the host.
 */
class NautilusFragmentEdgeToEdgeScope internal constructor(private val fragment: Fragment) : NautilusEdgeToEdgeScope() {
    override fun isBottomTabContent(): Boolean = fragment.activity is NautilusBottomNavigationViewHost
}

/** Runs [block] in [scope]. */
@JvmName("setupIn")
fun <S : NautilusScope> setup(scope: S, block: S.() -> Unit) {
    scope.block()
}

/** Runs [block] in this scope. */
fun <S : NautilusScope> S.setup(block: S.() -> Unit) {
    block()
}

fun Activity.getNautilusEnableEdgeToEdgeScope(): NautilusEnableEdgeToEdgeScope = NautilusEnableEdgeToEdgeScope(this)

val Activity.nautilusEnableEdgeToEdgeScope: NautilusEnableEdgeToEdgeScope
    @JvmName("nautilusEnableEdgeToEdgeScopeOf") get() = getNautilusEnableEdgeToEdgeScope()

fun Activity.getNautilusEdgeToEdgeScope(): NautilusActivityEdgeToEdgeScope = NautilusActivityEdgeToEdgeScope(this)

fun Fragment.getNautilusEdgeToEdgeScope(): NautilusFragmentEdgeToEdgeScope = NautilusFragmentEdgeToEdgeScope(this)

@JvmName("getNautilusEdgeToEdgeScopeOf")
fun getNautilusEdgeToEdgeScope(fragment: Fragment): NautilusFragmentEdgeToEdgeScope = fragment.getNautilusEdgeToEdgeScope()

val Fragment.nautilusEdgeToEdgeScope: NautilusFragmentEdgeToEdgeScope
    @JvmName("nautilusEdgeToEdgeScopeOf") get() = getNautilusEdgeToEdgeScope()
