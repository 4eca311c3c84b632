package com.seldedex.ma2.core

/**
 * The BaaS deployment the app talks to. Sandbox environments use the sandbox hosts, public ones
 * the production hosts; [baasStage] is the stage segment sent with every BaaS request.
 */
enum class DevelopmentEnvironment(val baasStage: String) {
    SANDBOX_STAGING("stg"),
    SANDBOX_PRODUCTION("prd"),
    PUBLIC_STAGING("stg"),
    PUBLIC_PRODUCTION("prd"),
    ;

    /** True for the two sandbox environments. */
    val isSandbox: Boolean
        get() = this == SANDBOX_STAGING || this == SANDBOX_PRODUCTION

    companion object {
        /** The environment a release build of the SDK targets. */
        val DEFAULT: DevelopmentEnvironment = PUBLIC_PRODUCTION
    }
}
