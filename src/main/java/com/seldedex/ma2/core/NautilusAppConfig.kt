package com.seldedex.ma2.core

/**
 * Start settings of the SDK, given to [NautilusApp.initialize].
 *
 * @property environment The BaaS environment the SDK talks to.
 */
class NautilusAppConfig private constructor(
    val environment: DevelopmentEnvironment
) {
    /**
     * Builds a [NautilusAppConfig]; the environment defaults to [DevelopmentEnvironment.DEFAULT].
     */
    class Builder {
        private var environment: DevelopmentEnvironment = DevelopmentEnvironment.DEFAULT

        fun setEnvironment(environment: DevelopmentEnvironment): Builder = apply {
            this.environment = environment
        }

        fun build(): NautilusAppConfig = NautilusAppConfig(environment)
    }
}
