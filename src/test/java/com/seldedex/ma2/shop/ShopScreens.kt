package com.seldedex.ma2.shop

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.app.AppDriver
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.SplashActivity
import com.seldedex.ma2.core.NautilusApp
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shop screens as a user reaches and works them, for the shop tests. */
object ShopScreens {

    /** Near Shinjuku station: shop 1 is 150 m away, shop 2 (Shibuya) 3.5 km, the others far. */
    const val SHINJUKU_LAT = 35.6896
    const val SHINJUKU_LON = 139.7006

    /** The device knows where it is ([lat], [lon]), its location is on and the app may read it. */
    fun deviceAt(lat: Double = SHINJUKU_LAT, lon: Double = SHINJUKU_LON) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            accuracy = 10f
            time = System.currentTimeMillis()
        })
    }

    /** Forgets the location a screen handed to the SDK, which outlives the test's application. */
    fun forgetLocation() {
        NautilusApp.latestLocation = null
    }

    /** The main screen started from the URL-scheme link ma2app://[path]. */
    fun mainFromLink(path: String): MainActivity = AppDriver.launchToMain(
        Intent(Intent.ACTION_VIEW, Uri.parse("ma2app://$path")).setClassName("com.seldedex.ma2", SplashActivity::class.java.name)
    )

    /** Lets Compose and the views draw their next frames. */
    fun frames() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** The texts of [list]'s rows, one list of texts per row, after laying the list out. */
    fun rows(list: RecyclerView): List<List<String>> {
        AppDriver.settle(10)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { AppDriver.texts(list.getChildAt(it)) }
    }

    /** The texts of a row [view] that an adapter made, shown or not yet attached. */
    fun rowTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is android.widget.TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { rowTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The first shop names of [list]'s rows. */
    fun shopNames(list: RecyclerView): List<String> = rows(list).mapNotNull { it.firstOrNull() }

    fun findText(root: View, text: String): View? = when {
        root is android.widget.TextView && root.text?.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** The semantics nodes of the Compose content in [activity], merged as a user perceives them. */
    fun composeNodes(activity: Activity): List<SemanticsNode> {
        val root = findRoot(activity.window.decorView) ?: throw AssertionError("no Compose content")
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.rootSemanticsNode)
        return nodes
    }

    private fun findRoot(view: View): RootForTest? = when {
        view is RootForTest -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Taps the Compose element that shows [text]. */
    fun tapCompose(activity: Activity, text: String) {
        fun target() = composeNodes(activity).lastOrNull { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        // Waits for the element (a tag's name shows once its image loaded), bringing the list's
        // next items into view as a swipe does.
        for (attempt in 1..10) {
            if (target() != null) break
            AppDriver.settle(5)
            frames()
            if (target() != null) break
            composeNodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
                ?.let { it.config[SemanticsActions.ScrollToIndex].action!!.invoke(attempt) }
            frames()
        }
        val node = target() ?: throw AssertionError("nothing to tap shows $text: ${composeNodes(activity).map { it.texts() }}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }
}
