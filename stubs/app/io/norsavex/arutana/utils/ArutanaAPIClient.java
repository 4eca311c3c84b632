// Stand-in for the Arutana ad SDK (not served by any registry). No ad server is reachable here,
// so adRequest() reports that no ad came; tracker URLs of an ad are still requested with OkHttp.
package io.norsavex.arutana.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;
import java.io.IOException;
import java.util.ArrayList;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Client of the ad server. */
public class ArutanaAPIClient {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final HttpBody.AdType adType;
    private final SdkInputData input;
    private final Context context;
    private final ArutanaAPIClientListener listener;

    public ArutanaAPIClient(HttpBody.AdType adType, SdkInputData input, Context context, ArutanaAPIClientListener listener) {
        this.adType = adType;
        this.input = input;
        this.context = context;
        this.listener = listener;
    }

    /** Asks for an ad; the listener hears the result on the main thread. */
    public void adRequest() {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(ArutanaErrorCode.UNKNOWN, new IOException("no ad for location " + input.locationId)));
    }

    /** Reports impressions of an ad shown for [locationId]. */
    public static void impRequest(String locationId, ArrayList<String> urls) {
        for (String url : urls) get(url);
    }

    /** Reports a playback stage of a video ad. */
    public static void videoTrackerRequest(String url) {
        get(url);
    }

    private static void get(String url) {
        if (url == null || url.isEmpty()) return;
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            LogUtils.d("bad tracker url " + url);
            return;
        }
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d("tracker failed " + url);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /** What the app said about the request. */
    public static class SdkInputData {
        public final String locationId;
        public final String userId;
        public final boolean testMode;
        public final boolean interstitial;

        public SdkInputData(String locationId, String userId, boolean testMode, boolean interstitial) {
            this.locationId = locationId;
            this.userId = userId;
            this.testMode = testMode;
            this.interstitial = interstitial;
        }
    }

    /** Result of an ad request. */
    public interface ArutanaAPIClientListener {
        void onError(ArutanaErrorCode errorCode, Throwable throwable);

        void onSuccess(Ad ad);
    }
}
