package com.seldedex.ma2.core

/** The device key store failed, so the SDK's encrypted storage cannot be used. */
class NautilusCryptoException(cause: Throwable? = null) :
    Exception("Nautilus cryptography failed", cause)

/** A module or the SDK is used in a state that does not allow it (e.g. restricted). */
class NautilusIllegalStateException(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause)

/** A module cannot be used at all. */
class NautilusUnavailableException(message: String? = null) : Exception(message)

/** A module is used before it was initialized. */
class NautilusUninitializedException(message: String? = null) : Exception(message)

/** A config value needed by a module is missing or malformed. */
class NautilusIllegalConfigurationException(message: String? = null) : Exception(message)
