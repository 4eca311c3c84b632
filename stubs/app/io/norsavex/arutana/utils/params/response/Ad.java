// Stand-in for the Arutana ad SDK (not served by any registry): an ad as the ad server returns it.
package io.norsavex.arutana.utils.params.response;

import java.util.ArrayList;

/** One delivered ad. */
public class Ad {
    public Creative creative;
    public Link link;
    public Trackers trackers;
    public VideoTrackers videoTrackers;

    /** What to show. */
    public static class Creative {
        public String videoUrl;
        public AdType adType;
    }

    /** Declared size of the creative. */
    public static class AdType {
        public int width;
        public int height;
    }

    /** What a tap does: type "FULLSCREEN" or "WEBVIEW", with its URL. */
    public static class Link {
        public String type;
        public String url;
    }

    /** Impression tracker URLs. */
    public static class Trackers {
        public ArrayList<String> imp;
    }
}
