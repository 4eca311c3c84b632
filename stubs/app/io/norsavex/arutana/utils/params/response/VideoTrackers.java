// Stand-in for the Arutana ad SDK (not served by any registry): tracker URLs of a video ad.
package io.norsavex.arutana.utils.params.response;

/** URLs hit at the stages of video playback; any may be null. */
public class VideoTrackers {
    public String start;
    public String firstQuartile;
    public String midQuartile;
    public String thirdQuartile;
    public String complete;
    public String fullscreen;
}
