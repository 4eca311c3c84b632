/*
 * Hosts the authentication-code input screen. Edge-to-edge is enabled before the activity is
 * created. If the config is not ready, the activity goes to the application's force-restart hook.
 * Otherwise it inflates a data-bound layout whose root content view is padded by the system bar
 * insets. InputAuthenticationCodeFragment is added only on first creation. Starting a VIEW intent
 * also sends a tap-phone-number analytics event.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityInputAuthenticationCodeBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent

class InputAuthenticationCodeActivity : AppCompatActivity() {

    private lateinit var binding: ActivityInputAuthenticationCodeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so the edge-to-edge setup is in place before the base
        // activity is created.
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            // Returns before any content view is set, so if the application does not implement the
            // interface, the activity stays blank.
            return
        }

        window.statusBarColor = NautilusView.color.statusBar
        this.binding =
            DataBindingUtil.setContentView(this, R.layout.activity_input_authentication_code)

        // Lets content draw behind the system bars, and the listener below pads the content root
        // by the bar insets so nothing sits under them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)) { view, windowInsets ->
            val innerPadding = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                innerPadding.left,
                innerPadding.top,
                innerPadding.right,
                innerPadding.bottom
            )
            // Returning the insets unconsumed passes them on to child views.
            windowInsets
        }

        // Only on first creation, so a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) this.supportFragmentManager.beginTransaction().run {
            replace(binding.fragmentInputAuthCodeContainer.id, InputAuthenticationCodeFragment())
            commit()
        }
    }


    /*
    Sends an analytics event when a VIEW intent (e.g. a tapped phone number) is started.
     */
    override fun startActivity(intent: Intent) {
        // TextUtils.equals accepts a null action, which simply does not match.
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            NautilusAnalytics.sendEvent(
                CreateSdAnalyticsEvent.TapPhoneNumber()
            )
        }
        super.startActivity(intent)
    }
}
