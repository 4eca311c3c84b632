/*
 * Sets up the member registration screen. Edge-to-edge setup runs before super.onCreate. When the
 * SDK config is not ready, onActivityForceRestart is called on the application if it implements
 * NautilusApplicationInterface, and the method returns before any layout is set. Otherwise the
 * data-bound layout is inflated and the content view is padded by the system bar insets. The
 * registration fragment is added only on a fresh start.
 */
package com.pelsalin.chain.tac01000.view.register

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.databinding.DataBindingUtil
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityRegistMemberInformationBinding
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup

/**
 * Member registration screen, opened from the authentication-code screen with the extras
 * extra_key_member_login_id, extra_key_member_login_auth_code,
 * extra_key_member_login_password_update_flag and extra_key_mail_address, which
 * [RegisterMemberInformationFragment] reads.
 */
class RegisterMemberInformationActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegistMemberInformationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            enableEdgeToEdgeForNautilus()
        }

        super.onCreate(savedInstanceState)

        // Returning here skips setContentView, so binding stays uninitialised for this instance.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        window.statusBarColor = NautilusView.color.statusBar
        binding = DataBindingUtil.setContentView(this, R.layout.activity_regist_member_information)

        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Decor fitting is turned off above, so this padding keeps the content clear of the status
        // and navigation bars. Returning the insets unconsumed lets child views receive them too.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(android.R.id.content)) { view, windowInsets ->
            val innerPadding = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom)
            windowInsets
        }

        // A recreated activity keeps the fragment the manager restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().run {
                // Uses the container id from the binding, so the fragment goes into the view the
                // layout declares.
                replace(binding.fragmentRegistMemberInfoContainer.id, RegisterMemberInformationFragment())
                commit()
            }
        }
    }
}
