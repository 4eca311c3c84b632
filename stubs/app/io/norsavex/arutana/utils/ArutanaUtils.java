// Stand-in for the Arutana ad SDK (not served by any registry): layout and browser helpers used
// by ArutanaMovieAd (project file).
package io.norsavex.arutana.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;

/** Helpers for sizes and links. */
public final class ArutanaUtils {
    private ArutanaUtils() {}

    /** dp to px for the context's display. */
    public static float convertDp2Px(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** A transparent rounded rectangle with a [color] border; radius and border width in dp. */
    public static Drawable createBorderRadiusDrawable(Context context, int color, int radiusDp, int strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(convertDp2Px(radiusDp, context));
        drawable.setStroke((int) convertDp2Px(strokeDp, context), color);
        return drawable;
    }

    /** Size of the window; with [includeSystemBars] false, only the area between the system bars. */
    public static Size getFullscreenSize(Activity activity, boolean includeSystemBars) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (includeSystemBars) return new Size(metrics.widthPixels, metrics.heightPixels);
        Rect frame = visibleFrame(activity);
        if (frame.width() <= 0 || frame.height() <= 0) return new Size(metrics.widthPixels, metrics.heightPixels);
        return new Size(frame.width(), frame.height());
    }

    /** Y of the bottom edge of the visible window area, in px. */
    public static int getOffsetBottomPosition(Activity activity) {
        Rect frame = visibleFrame(activity);
        return frame.bottom > 0 ? frame.bottom : activity.getResources().getDisplayMetrics().heightPixels;
    }

    /** Y of the top edge of the visible window area (below the status bar), in px. */
    public static int getOffsetTopPosition(Activity activity) {
        return visibleFrame(activity).top;
    }

    /** Opens [url] in the app that handles it; a URL no app handles is ignored. */
    public static void openUrl(Context context, String url) {
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.d("no app for " + url);
        }
    }

    private static Rect visibleFrame(Activity activity) {
        Rect frame = new Rect();
        View decor = activity.getWindow().getDecorView();
        decor.getWindowVisibleDisplayFrame(frame);
        return frame;
    }
}
