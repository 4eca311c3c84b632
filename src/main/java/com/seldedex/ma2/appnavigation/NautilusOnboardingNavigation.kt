package com.seldedex.ma2.appnavigation

import android.app.Activity
import android.content.Intent
import com.seldedex.ma2.navigation.NautilusOnboardingNavigationAdapter
import com.seldedex.ma2.tools.logging.Plank
import java.lang.ref.WeakReference

/**
 * Drives the onboarding (introduction, terms of use, registration) through the registered host
 * activity, and builds each step's intent from the registered adapters.
 */
object NautilusOnboardingNavigation {

    /**
     * Host of the onboarding (the splash screen).
     */
    interface NautilusOnboardingNavigationListener {
        fun showAppUpdateDialog(type: NautilusAppUpdateType)
        fun showUpdateCheckFailedDialog(message: String)
        fun resumeOnboarding()
        fun completeOnboarding()
        fun abortOnboaring()
    }

    /** Onboarding steps an adapter can be registered for. */
    enum class Step { INTRODUCTION, TERMS_OF_USE, REGISTRATION }

    private var hostActivity: WeakReference<Activity>? = null
    private val adapters = HashMap<Step, NautilusOnboardingNavigationAdapter>()

    private val listener: NautilusOnboardingNavigationListener?
        get() = hostActivity?.get()?.takeUnless { it.isFinishing } as? NautilusOnboardingNavigationListener

    /** Makes [activity] the host of the onboarding steps. */
    fun registerActivity(activity: Activity) {
        hostActivity = WeakReference(activity)
    }

    /** Registers the adapter that builds the intent of [step]. */
    fun registerAdapter(step: Step, adapter: NautilusOnboardingNavigationAdapter) {
        adapters[step] = adapter
    }

    /** Continues the onboarding on the host from its saved state. */
    fun startOnboarding() {
        runOnHost { it.resumeOnboarding() }
    }

    fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        runOnHost { it.showAppUpdateDialog(type) }
    }

    fun showUpdateCheckFailedDialog(message: String?) {
        runOnHost { it.showUpdateCheckFailedDialog(message.orEmpty()) }
    }

    fun completeOnboarding() {
        runOnHost { it.completeOnboarding() }
    }

    fun abortOnboaring() {
        runOnHost { it.abortOnboaring() }
    }

    fun navigateIntroduction(): Intent? = createIntent(Step.INTRODUCTION)

    fun navigateTermsOfUse(): Intent? = createIntent(Step.TERMS_OF_USE)

    fun navigateRegistration(): Intent? = createIntent(Step.REGISTRATION)

    private fun createIntent(step: Step): Intent? {
        val activity = hostActivity?.get() ?: return null
        val adapter = adapters[step] ?: return null
        return adapter.createIntent(activity, emptyMap())
    }

    private fun runOnHost(block: (NautilusOnboardingNavigationListener) -> Unit) {
        val activity = hostActivity?.get()
        val host = listener
        if (activity == null || host == null) {
            Plank.d("NautilusOnboardingNavigation: no host activity")
            return
        }
        activity.runOnUiThread { block(host) }
    }
}
