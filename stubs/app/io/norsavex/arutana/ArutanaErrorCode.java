// Stand-in for the Arutana ad SDK (not served by any registry): error codes reported to listeners.
package io.norsavex.arutana;

/** Why an ad could not be delivered. */
public enum ArutanaErrorCode {
    /** No ad, or a failure the SDK cannot tell apart. */
    UNKNOWN
}
