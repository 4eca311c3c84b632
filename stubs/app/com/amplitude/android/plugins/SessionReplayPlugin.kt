// Stand-in for Amplitude's Session Replay plugin (not served by the registry here): a plugin that
// records nothing and hands every event on unchanged.
package com.amplitude.android.plugins

import com.amplitude.core.Amplitude
import com.amplitude.core.platform.Plugin

/** Session Replay plugin stand-in. */
class SessionReplayPlugin : Plugin {
    override val type: Plugin.Type = Plugin.Type.Enrichment
    override lateinit var amplitude: Amplitude
}
