/*
 * Shows the terms-of-use text read from an app asset and closes with RESULT_OK when its confirm
 * button is tapped. Callers choose a mode through the two intent factories. In onboarding mode the
 * toolbar has no back arrow, and a back press aborts onboarding. Otherwise the back arrow and a
 * back press just close the screen. If the app configuration is not ready, the activity hands
 * itself to the application for a forced restart and builds no UI.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.analytics.NautilusBasicAnalyticsEvent
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.getNautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import java.io.BufferedReader

internal class TermsOfUseActivity: AppCompatActivity() {

    companion object {
        private const val TERMS_OF_USE_ASSETS_FILE_NAME = "terms_of_use.txt"
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"
        /**
         * In onboarding mode a back press also aborts the onboarding flow, and the toolbar gets no
         * navigation icon.
         */
        fun createOnboardingIntent(context: Context) = Intent(context, TermsOfUseActivity::class.java).apply {
            putExtra(EXTRA_IS_ONBOARDING, true)
        }

        fun createIntent(context: Context) = Intent(context, TermsOfUseActivity::class.java).apply {
            putExtra(EXTRA_IS_ONBOARDING, false)
        }
    }

    /**
     * Set from the intent extra in onCreate, where a missing extra counts as false, and read by
     * the toolbar setup and the back-press callback.
     */
    private var isOnboarding: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is enabled before super.onCreate, ahead of any content view.
        setup(this.getNautilusEnableEdgeToEdgeScope()) {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)
        // Without a ready configuration the method returns early, so no layout, listeners or back
        // callback are installed.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        setContentView(R.layout.activity_terms_of_use)

        WindowCompat.setDecorFitsSystemWindows(window, true)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pad the content view by the system bar insets on every side.
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)

            // The insets are not passed on to descendant views.
            WindowInsetsCompat.CONSUMED
        }

        // Must be assigned before toolbar.setup() below, which uses this flag to decide whether to
        // add the back arrow.
        isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setup()
        setSupportActionBar(toolbar)

        val termsOfUseTextView = findViewById<TextView>(R.id.terms_of_use_text_view)
        // Reads the whole asset on the calling thread, and use closes the reader even if reading
        // throws. A missing asset makes open throw an IOException.
        val termsOfUseText = assets.open(TERMS_OF_USE_ASSETS_FILE_NAME).bufferedReader().use(BufferedReader::readText)
        termsOfUseTextView.text = termsOfUseText

        val confirmTermsOfUseButton = findViewById<TextView>(R.id.confirm_terms_of_use_button)
        confirmTermsOfUseButton.apply {
            text = resources.getString(R.string.terms_of_use_button)
            setOnClickListener {
                NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.TapTermsOfUseOK())
                // Only this path sets a result, so closing by back press or up navigation leaves
                // the default RESULT_CANCELED.
                setResult(android.app.Activity.RESULT_OK, Intent())
                finish()
            }
        }
        val buttonWrapper = findViewById<LinearLayout>(R.id.button_wrapper)

        setup(this.getNautilusEdgeToEdgeScope()) {
            toolbar.fitsToTopEdge()
            buttonWrapper.fitsToBottomEdge()
        }

        onBackPressedDispatcher.addCallback(this) {
            if (isOnboarding) {
                NautilusOnboardingNavigation.abortOnboaring()
            }
            // Disabling the callback first lets any later back dispatch fall through to the
            // default handling instead of repeating the abort.
            isEnabled = false
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so returning to this screen from another one logs the view again.
        NautilusAnalytics.sendEvent(NautilusBasicAnalyticsEvent.ShowTermsOfUse())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    private fun MaterialToolbar.setup() {
        title = resources.getString(R.string.terms_of_use_title)
        setBackgroundColor(NautilusView.color.topBar)
        setTitleTextColor(NautilusView.color.onTopBar)

        // In onboarding mode no navigation icon is set. Otherwise the stock back arrow is tinted
        // with the top-bar foreground color, and if that drawable cannot be loaded the icon stays
        // null.
        if (!isOnboarding) {
            navigationIcon = ResourcesCompat.getDrawable(resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)?.let{
                DrawableCompat.wrap(it)
                DrawableCompat.setTint(it, NautilusView.color.onTopBar)
                it
            }
            setNavigationOnClickListener {
                onSupportNavigateUp()
            }
        }
    }
}
