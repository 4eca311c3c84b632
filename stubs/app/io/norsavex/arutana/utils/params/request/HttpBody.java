// Stand-in for the Arutana ad SDK (not served by any registry): ad request body types.
package io.norsavex.arutana.utils.params.request;

/** Request body of the ad server. */
public class HttpBody {
    /** Kind of ad asked for. */
    public enum AdType { Video }
}
