/*
 * Shows a video ad in a floating PopupWindow over an Activity. preload() requests an ad through
 * the API client and stores it with applyAd(). show() then loads the stored ad's video into the
 * VideoView and places the popup through layoutPopup(), and dismiss() tears everything down and
 * clears the stored ad, so each show needs a fresh preload. The popup can be dragged, or tapped to
 * expand into fullscreen through toggleFullscreen() or to open the ad link. During playback
 * updateProgress() polls every 25 ms to send quartile trackers and widen the progress bar. The
 * instance observes the process lifecycle and dismisses itself when the process-level ON_PAUSE
 * arrives.
 */
package io.norsavex.arutana.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Size;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import io.norsavex.arutana.ArutanaErrorCode;
import io.norsavex.arutana.R;
import io.norsavex.arutana.utils.ArutanaAPIClient;
import io.norsavex.arutana.utils.ArutanaUtils;
import io.norsavex.arutana.utils.DataManager;
import io.norsavex.arutana.utils.LogUtils;
import io.norsavex.arutana.utils.params.request.HttpBody;
import io.norsavex.arutana.utils.params.response.Ad;
import io.norsavex.arutana.utils.params.response.VideoTrackers;

import java.util.ArrayList;

/**
 * One instance observes two lifecycles through the same callback: the process lifecycle always,
 * and the Activity's when it is a LifecycleOwner.
 */
public class ArutanaMovieAd implements LifecycleEventObserver {
    private final Activity activity;
    private final FrameLayout rootLayout;
    private final ImageButton volumeButton;
    private final ImageButton closeButton;
    private final View innerLayout;
    private final VideoView videoView;
    private final ImageView fullscreenButton;
    private final ProgressBar loadingIcon;
    private final LinearLayout fullscreenContainer;
    private final Button linkButton;
    private final View progressBarView;
    private final AudioManager audioManager;
    /**
     * locationId, userId and testMode are copied into the request input on each preload(), so they
     * must be set before calling it.
     */
    private String locationId = null;
    private String userId = null;
    private boolean testMode = false;
    /**
     * A non-null popupWindow is what isShowing() reports; it is created in show() and set back to
     * null in dismiss().
     */
    private PopupWindow popupWindow = null;
    private Size popupSize;
    /**
     * Set only in the prepared listener, so mute() and the volume actions do nothing until the
     * video is prepared.
     */
    private MediaPlayer mediaPlayer = null;
    private ArutanaMovieListener adListener = null;
    /**
     * Starts true and is set again by every mute(); the video is always muted when it starts.
     */
    private boolean muted = true;
    private int textColor = Color.WHITE;
    /**
     * -9999 is the "not set" marker for both margins; each margin setter resets the other, so at
     * most one margin applies, stored in pixels.
     */
    private int topMargin = -9999;
    private int bottomMargin = -9999;
    /**
     * The stored ad; dismiss() clears it, so show() does nothing until another preload() succeeds.
     */
    private Ad ad = null;
    /**
     * Only the orientation (width >= height) of this size is used by layoutPopup(); the popup
     * always gets a 16:9 or 9:16 box.
     */
    private Size adSize = null;
    /**
     * Reset in applyAd() so that each quartile tracker is sent at most once per ad.
     */
    private boolean firstQuartileSent = false;
    private boolean midQuartileSent = false;
    private boolean thirdQuartileSent = false;
    private boolean fullscreen = false;
    /**
     * Keeps preload() from starting a second request while one is in flight; both API callbacks
     * clear it.
     */
    private boolean adRequesting = false;     // 広告のリクエスト状態
    private boolean playbackCompleted = false;      // 再生完了したかどうか
    /**
     * Set by handleAdClick(); the next preload() or show() clears it and returns without doing
     * anything, so the ad does not come straight back after the user opens the link.
     */
    private boolean adTapped = false;        // 広告の領域をタップしたかどうか
    // for touch handling
    private int touchDownRawX;
    private int touchDownRawY;
    /**
     * Where the finger landed inside the popup, so dragging keeps that same point under the
     * finger.
     */
    private int touchOffsetX;
    private int touchOffsetY;
    /**
     * 0 (or less) means "not dragged"; layoutPopup() then picks the default corner instead of this
     * position.
     */
    private int popupDraggedX; // ドラッグされた後のポップアップの位置 X
    private int popupDraggedY; // ドラッグされた後のポップアップの位置 Y

    /**
     * Needs an Activity because the popup is shown over its window's decor view and the listeners
     * are posted with runOnUiThread.
     */
    public ArutanaMovieAd(Activity activity) {
        this.activity = activity;
        // データの準備
        DataManager.load(activity);
        // Viewの準備
        // This view will be layed out with proper width/height by this class.
        rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.video_view, null);
        volumeButton = rootLayout.findViewById(R.id.volume_button);
        closeButton = rootLayout.findViewById(R.id.close_button);
        innerLayout = rootLayout.findViewById(R.id.inner_layout);
        videoView = rootLayout.findViewById(R.id.video_view);
        fullscreenButton = rootLayout.findViewById(R.id.fullscreen_button);
        loadingIcon = rootLayout.findViewById(R.id.loading_icon);
        fullscreenContainer = rootLayout.findViewById(R.id.fullscreen_container);
        // The link button and progress bar sit inside fullscreenContainer, which is visible only
        // in fullscreen.
        linkButton = fullscreenContainer.findViewById(R.id.link_button);
        progressBarView = fullscreenContainer.findViewById(R.id.progress_bar);

        // Default white styling; setTextColor() repeats the same three steps with the caller's
        // color.
        linkButton.setTextColor(textColor);
        linkButton.setBackground(ArutanaUtils.createBorderRadiusDrawable(activity, textColor, 14, 1));
        linkButton.setBackgroundTintList(ColorStateList.valueOf(textColor));
        linkButton.setOnClickListener((view) -> {
            handleAdClick();
        });
        volumeButton.setOnClickListener(this::onVolumeClick);
        fullscreenButton.setOnClickListener((view) -> {
            toggleFullscreen();
        });
        // All drag and tap handling on the popup goes through handleTouch().
        rootLayout.setOnTouchListener(this::handleTouch);
        closeButton.setOnClickListener((view) -> {
            // After playback ends in fullscreen, the fullscreen layout stays up, so a close press
            // then closes the ad instead of collapsing it.
            if (fullscreen && !playbackCompleted) {
                // 全画面の状態かつまだ再生完了していなければ、通常再生へ戻す
                toggleFullscreen();
            } else {
                // そうでなければ、動画広告を閉じる
                dismiss();
            }
        });

        // Reports an unknown error and closes the popup if it exists; returning true marks the
        // error as handled, so VideoView does not show its own error dialog.
        videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
            if (adListener != null) {
                adListener.arutanaMovieFailedToReceiveAd(ArutanaErrorCode.UNKNOWN);
            }
            if (popupWindow != null) {
                dismiss();
            }
            return true;
        });

        // 登録
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        (ProcessLifecycleOwner.get()).getLifecycle().addObserver(this);
        // Events from the Activity's lifecycle are used only to detach from the process lifecycle
        // on destroy (see onStateChanged).
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(this);
        }
    }

    public boolean isActivityFinishing() {
        return activity.isFinishing();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * True from show() until dismiss(), even before the posted showAtLocation has actually put the
     * popup on screen.
     */
    public boolean isShowing() {
        return popupWindow != null;
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (lifecycleOwner != ProcessLifecycleOwner.get()) {
            if (event.equals(Lifecycle.Event.ON_DESTROY)) {
                (ProcessLifecycleOwner.get()).getLifecycle().removeObserver(this);
            }
            return;
        }
        if (activity.isDestroyed()) {
            (ProcessLifecycleOwner.get()).getLifecycle().removeObserver(this);
            return;
        }
        if (event.equals(Lifecycle.Event.ON_PAUSE)) {
            dismiss();
        }
    }

    /**
     * Returns early when the Activity is finishing, the ad is showing, or a tap was just handled.
     * An already stored ad is applied again, which fires the received callback again. A new
     * request then starts unless one is pending, and its result replaces the stored ad.
     */
    public void preload() {
        if (isActivityFinishing()) {
            return;
        }
        if (isShowing()) {
            return;
        }
        // 直前にタップされたかどうか判定
        if (adTapped) {
            adTapped = false;
            return;
        }
        if (ad != null) {
            applyAd(ad);
        }

        if (adRequesting) {
            return;
        }
        adRequesting = true;
        // The callbacks do not touch views; notifyAdError() and applyAd() hand the listener calls
        // to the UI thread with runOnUiThread.
        ArutanaAPIClient client = new ArutanaAPIClient(
                HttpBody.AdType.Video,
                new ArutanaAPIClient.SdkInputData(locationId, userId, testMode, false),
                activity,
                new ArutanaAPIClient.ArutanaAPIClientListener() {
                    @Override
                    public void onError(ArutanaErrorCode errorCode, Throwable throwable) {
                        adRequesting = false;
                        notifyAdError(errorCode);
                    }

                    @Override
                    public void onSuccess(Ad ad) {
                        adRequesting = false;
                        applyAd(ad);
                    }
                });
        client.adRequest();
    }

    public void setAdListener(ArutanaMovieListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Takes dp and clears any top margin; it takes effect at the next layoutPopup(), and only
     * while the popup has not been dragged.
     */
    public void setBottomMargin(int bottomMargin) {
        this.topMargin = -9999;
        this.bottomMargin = (int) ArutanaUtils.convertDp2Px(bottomMargin, activity); // dp to px
    }

    public void setEnableTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setLocationId(String locationId) {
        LogUtils.d("call");
        this.locationId = locationId;
    }

    /**
     * Restyles the link button right away, so it can be called before or after show().
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        linkButton.setTextColor(this.textColor);
        linkButton.setBackground(ArutanaUtils.createBorderRadiusDrawable(activity, this.textColor, 14, 1));
        linkButton.setBackgroundTintList(ColorStateList.valueOf(this.textColor));
    }

    /**
     * Takes dp and clears any bottom margin; like the bottom margin, it is ignored once the popup
     * has been dragged.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = (int) ArutanaUtils.convertDp2Px(topMargin, activity); // dp to px
        this.bottomMargin = -9999;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Does nothing unless a stored ad with a non-null video URL exists and nothing is playing or
     * showing. It sets the URI, installs the listeners, creates the popup and lets layoutPopup()
     * size, place and show it. Playback itself starts later, in the prepared listener.
     */
    public void show() {
        if (isActivityFinishing()) {
            return;
        }
        if (isPlaying()) {
            return;
        }
        if (isShowing()) {
            return;
        }
        // 直前にタップされたかどうか判定
        if (adTapped) {
            adTapped = false;
            return;
        }

        if (ad != null) {
            String uriString = ad.creative.videoUrl;
            if (uriString != null) {
                Uri uri = Uri.parse(uriString);
                if (uri == null) {
                    notifyAdError(ArutanaErrorCode.UNKNOWN);
                    return;
                }

                videoView.setVideoURI(uri);
                // Set listeners
                String completeTrackerUrl = ad.videoTrackers.complete;
                videoView.setOnCompletionListener((MediaPlayer mediaPlayer) -> {
                    // 再生完了した場合
                    playbackCompleted = true;
                    if (completeTrackerUrl != null) {
                        ArutanaAPIClient.videoTrackerRequest(completeTrackerUrl);
                    }

                    // The last 25 ms poll can stop before the bar reaches the end, so the bar is
                    // filled explicitly here.
                    activity.runOnUiThread(this::fillProgressBar);

                    // 全画面の状態だったら何もせずに全画面のまま
                    if (!fullscreen) {
                        // 通常再生の場合は動画広告を閉じる
                        dismiss();
                    }
                });
                ArrayList<String> impTrackerUrls = ad.trackers.imp;
                String startTrackerUrl = ad.videoTrackers.start;
                videoView.setOnPreparedListener((MediaPlayer player) -> {
                    // Playback always starts muted; the impression and start trackers and the show
                    // callback are sent only once the video is ready and started.
                    mediaPlayer = player;
                    // Now you can start playing the video
                    mute();
                    videoView.start();
                    // Trackers
                    if (impTrackerUrls != null) {
                        ArutanaAPIClient.impRequest(locationId, impTrackerUrls);
                    }
                    if (startTrackerUrl != null) {
                        ArutanaAPIClient.videoTrackerRequest(startTrackerUrl);
                    }
                    if (adListener != null) {
                        adListener.arutanaMovieShowAd();
                    }

                    // 進捗の更新を開始
                    updateProgress();
                });

                // Show a PopupWindow for the video
                if (popupWindow == null) {
                    // Created at 0x0 because layoutPopup() sets the real position and size with
                    // update().
                    popupWindow = new PopupWindow(rootLayout, 0, 0);
                }

                layoutPopup();
            }
        }
    }

    /**
     * The popup width is half the window width. For a 1080-wide window, a landscape ad gets 540 x
     * 303 (540*9/16 in integer math) and a portrait ad 303 x 540. The default position is the
     * lower right corner, 8 dp from the right edge; the vertical spot comes from the top offset
     * plus topMargin, the bottom offset minus the height and bottomMargin, or the same minus 8 dp.
     * A dragged position replaces both.
     */
    private void layoutPopup() {
        if (popupWindow == null || adSize == null) {
            return;
        }

        int margin = (int) ArutanaUtils.convertDp2Px(8, activity);
        int halfMargin = (int) ArutanaUtils.convertDp2Px(4, activity);
        Size windowSize = ArutanaUtils.getFullscreenSize(activity, false);

        // 「画面幅の半分」をポップアップの幅とする
        // 幅に対するアスペクト比を計算し、幅をポップアップの幅として計算
        Size popupSize;
        if (adSize.getWidth() >= adSize.getHeight()) {
            // 横型の動画であれば
            popupSize = new Size(windowSize.getWidth() / 2, windowSize.getWidth() / 2 * 9 / 16);
        } else {
            // 縦型の動画であれば
            popupSize = new Size(windowSize.getWidth() / 2 * 9 / 16, windowSize.getWidth() / 2);
        }
        this.popupSize = popupSize;

        // 初期やリフレッシュ後にドラッグされていなければ、「右下」の位置から開始する
        Point posPoint = new Point(popupDraggedX, popupDraggedY);
        // 取得した座標が与えられた条件に従い、有効な値かを判定
        if (posPoint.x <= 0) {
            // For example, with 1080 px of width, a 540 px popup and an 8 dp margin of 24 px: x =
            // 1080 - 540 - 24 = 516.
            posPoint.x = windowSize.getWidth() - popupSize.getWidth() - margin;
        }
        // Y位置は画面の下から
        if (posPoint.y <= 0) {
            int offset = ArutanaUtils.getOffsetBottomPosition(activity);
            // Bottom edge of the popup sits at the offset; the branches below then either replace
            // this with a top-based value or lift it by the chosen margin.
            posPoint.y = offset - popupSize.getHeight();
            // 位置の調整
            if (topMargin != -9999) {
                // Top margin
                int topOffset = ArutanaUtils.getOffsetTopPosition(activity);
                posPoint.y = topOffset + topMargin;
            } else if (bottomMargin != -9999) {
                // Bottom margin
                posPoint.y = posPoint.y - bottomMargin;

            } else {
                // No margin
                posPoint.y = posPoint.y - margin;
            }
        }

        // ここで更新
        popupWindow.update(posPoint.x, posPoint.y, popupSize.getWidth(), popupSize.getHeight());
        // 動画ビューのサイズを調整
        innerLayout.setBackgroundResource(R.drawable.white_rounded_8);

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // The video is 4 dp narrower and shorter than the popup, leaving a thin border of the
        // white rounded background.
        layoutParams.width = popupSize.getWidth() - halfMargin;
        layoutParams.height = popupSize.getHeight() - halfMargin;
        videoView.setLayoutParams(layoutParams);

        // 閉じるボタンのレイアウトを調整
        // PopupWindow内での閉じるボタンの位置をdpで調整
        FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        // Shifts the close button 4 dp up and right in popup mode; fullscreen sets these back to
        // 0.
        closeButtonParams.topMargin = (int) ArutanaUtils.convertDp2Px(-4, activity);
        closeButtonParams.rightMargin = (int) ArutanaUtils.convertDp2Px(-4, activity);
        closeButton.setLayoutParams(closeButtonParams);

        // フルスクリーンと音量ボタンの表示/非表示を設定
        fullscreenButton.setVisibility(View.VISIBLE);
        volumeButton.setVisibility(View.INVISIBLE);
        fullscreenContainer.setVisibility(View.INVISIBLE); // 初期は見えない

        // ローディングアイコンを表示（初期状態）
        loadingIcon.setVisibility(View.VISIBLE); // 初期は見える

        // ポップアップが非表示の場合、再表示
        if (!popupWindow.isShowing()) {
            Window window = activity.getWindow();
            if (window != null) { // windowがnullの場合は何もしない
                int popupLeft = posPoint.x;
                int popupTop = posPoint.y;
                window.getDecorView()
                        .post(
                                () -> {
                                    if (popupWindow != null && window != null) { // 再度、window がnullでないことを確認
                                        popupWindow.showAtLocation(window.getDecorView(), Gravity.NO_GRAVITY, popupLeft, popupTop);
                                    }
                                });
            }
        }

        // フルスクリーンでなければミュート
        mute();


        // 状態を更新
        fullscreen = false;
    }

    /**
     * Collapsing goes back through layoutPopup(), which restores the popup size, position, buttons
     * and mute. Expanding covers the whole screen from (0,0) and turns sound on unless the ringer
     * is silent or vibrate. It also sends the fullscreen tracker and tells the listener. Both
     * paths end by relaying out and updating the popup.
     */
    private void toggleFullscreen() {
        if (popupWindow == null) {
            return;
        }

        if (fullscreen) {
            fullscreen = false;
            // fullscreen is cleared before layoutPopup(), which also clears it, so the close and
            // touch handlers see popup mode from here on.
            layoutPopup();

            if (adListener != null) {
                adListener.arutanaMovieEndFull();
            }
        } else {
            fullscreen = true;
            // 画面の縦/横に関係なく、最長で画面に広がるようにポップアップサイズを調整
            Size windowSize = ArutanaUtils.getFullscreenSize(activity, true);
            int popupWidth = windowSize.getWidth();
            int popupHeight = windowSize.getHeight();
            // 背景色を暗くする
            innerLayout.setBackgroundColor(Color.BLACK); // 背景を黒に

            // 動画ビューのサイズを全画面に
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoView.setLayoutParams(layoutParams);

            // 閉じるボタンのレイアウトを調整
            // PopupWindow内での閉じるボタンの位置をdpで調整
            FrameLayout.LayoutParams closeButtonParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
            closeButtonParams.topMargin = (int) ArutanaUtils.convertDp2Px(0, activity);
            closeButtonParams.rightMargin = (int) ArutanaUtils.convertDp2Px(0, activity);
            closeButton.setLayoutParams(closeButtonParams);

            // フルスクリーンと音量ボタンの表示/非表示を設定
            fullscreenButton.setVisibility(View.INVISIBLE); // 全画面では非表示
            volumeButton.setVisibility(View.VISIBLE); // 全画面では音量ボタンを表示

            // LinkButton、ProgressBarを表示
            fullscreenContainer.setVisibility(View.VISIBLE);

            // ポップアップのサイズを変更
            popupWindow.update(0, 0, popupWidth, popupHeight);

            // マナーモードでなければミュートを解除
            // 音量を取得
            int ringerMode = audioManager.getRingerMode();
            // Volume is the music stream level over its maximum, e.g. 6 of 15 gives 0.4; before
            // the player is prepared the sound simply stays off.
            if (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) {
                if (mediaPlayer != null) {
                    volumeButton.setImageResource(R.drawable.volume_on);
                    float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    float volume = currentVolume / maxVolume;
                    mediaPlayer.setVolume(volume, volume);
                    muted = false;
                }
            } else {
                mute();
            }

            // フルスクリーン時のトラッキングをトリガー
            if (ad != null) {
                VideoTrackers trackers = ad.videoTrackers;
                if (trackers != null) {
                    ArutanaAPIClient.videoTrackerRequest(trackers.fullscreen);
                }
            }

            if (adListener != null) {
                adListener.arutanaMovieStartFull();
            }
        }

        rootLayout.requestLayout();
        popupWindow.update();
    }

    /**
     * Polls itself every 25 ms while playing and stops as soon as the video is not playing.
     * Progress is currentPosition / duration; for example 15000 of 60000 ms gives 25, which sends
     * the first-quartile tracker. A jump past several marks sends each of them in the same run.
     */
    private void updateProgress() {
        if (videoView.isPlaying()) {
            int currentPosition = videoView.getCurrentPosition();
            float playbackTime = (float) currentPosition / videoView.getDuration();

            // トラッキングのチェック
            int[] positions = { 25, 50, 75 };
            // The flags are copied into an array so the loop can treat all three alike, then
            // written back below.
            boolean[] states = { firstQuartileSent, midQuartileSent, thirdQuartileSent };
            if (ad != null) {
                VideoTrackers trackers = ad.videoTrackers;
                if (trackers != null) {
                    String[] urls = { trackers.firstQuartile, trackers.midQuartile, trackers.thirdQuartile };
                    for (int i = 0; i < positions.length; i++) {
                        if ((int) (playbackTime * 100.0) >= positions[i] && !states[i]) {
                            states[i] = true;
                            ArutanaAPIClient.videoTrackerRequest(urls[i]);
                        }
                    }
                }
            }
            firstQuartileSent = states[0];
            midQuartileSent = states[1];
            thirdQuartileSent = states[2];

            // プログレスバーの更新
            if (currentPosition > 25) {
                // 再生位置が25ms以上になれば、ローディングアイコンを非表示にする
                loadingIcon.setVisibility(View.GONE);
                // 再生位置が25ms以上になれば、ProgressBarの幅を更新
                Size windowSize = ArutanaUtils.getFullscreenSize(activity, true);
                int maxWidth = windowSize.getWidth(); // ProgressBarの最大幅
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBarView.getLayoutParams();
                layoutParams.width = (int) (maxWidth * Math.min(playbackTime, 1.0));
                progressBarView.setLayoutParams(layoutParams);
                progressBarView.requestLayout(); // レイアウト更新を強制
            }

            // メインスレッドで再実行
            if (videoView.isPlaying()) {
                // No new run is scheduled once playback stops, so pausing or completion ends the
                // polling loop.
                videoView.postDelayed(this::updateProgress, 25);
            }
        }
    }

    /**
     * Stops playback and removes the listeners, so no completion or prepared callback fires
     * afterwards. The close callback comes only when a popup existed, so a second call sends
     * nothing more. It also clears the drag position and the stored ad, so the next show() starts
     * from the default corner and needs a new preload().
     */
    public void dismiss() {
        videoView.stopPlayback();
        videoView.setOnCompletionListener(null);
        videoView.setOnPreparedListener(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playbackCompleted = false;
        if (popupWindow != null) {
            // Remove rootLayout from its parent
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
            popupWindow.dismiss();
            popupWindow = null;

            if (adListener != null) {
                adListener.arutanaMovieClose();
            }
        }
        popupDraggedX = 0;
        popupDraggedY = 0;
        ad = null;
    }

    /**
     * Switches between muted and unmuted. Unlike fullscreen, unmuting here ignores the ringer mode
     * and uses the music stream level only.
     */
    private void onVolumeClick(View view) {
        if (muted) {
            if (mediaPlayer != null) {
                volumeButton.setImageResource(R.drawable.volume_on);
                // 音量を取得
                float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float volume = currentVolume / maxVolume;
                mediaPlayer.setVolume(volume, volume);
                muted = false;
            }
        } else {
            mute();
        }
    }

    /**
     * Sets the bar to the full screen width; the min() with 1 always yields 1 here.
     */
    private void fillProgressBar() {
        float playbackTime = 1;
        Size windowSize = ArutanaUtils.getFullscreenSize(activity, true);
        int maxWidth = windowSize.getWidth(); // ProgressBarの最大幅
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBarView.getLayoutParams();
        layoutParams.width = (int) (maxWidth * Math.min(playbackTime, 1.0));
        progressBarView.setLayoutParams(layoutParams);
        progressBarView.requestLayout(); // レイアウト更新を強制
    }

    /**
     * Nothing happens without a listener; otherwise the error is delivered on the UI thread.
     */
    private void notifyAdError(ArutanaErrorCode errorCode) {
        if (adListener == null) {
            return;
        }
        activity.runOnUiThread(() -> adListener.arutanaMovieFailedToReceiveAd(errorCode));
    }

    /**
     * Returning true on ACTION_DOWN is what lets this listener receive the MOVE and UP events that
     * follow. A MOVE moves the popup so the grab point stays under the finger: an offset of
     * (40,30) at raw (500,800) puts it at (460,770). An UP after less than 5 px of movement
     * outside fullscreen counts as a tap on the ad.
     */
    private boolean handleTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = (int) motionEvent.getRawX();
                touchDownRawY = (int) motionEvent.getRawY();
                touchOffsetX = (int) motionEvent.getX();
                touchOffsetY = (int) motionEvent.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // In fullscreen or without a popup, the move is not handled and the popup stays
                // where it is.
                if (fullscreen || popupWindow == null) {
                    // 全画面表示中もしくはポップアップビューが存在しなければ、ドラッグさせない
                    return false;
                }
                // ドラッグ中
                int newX = (int) (motionEvent.getRawX() - touchOffsetX);
                int newY = (int) (motionEvent.getRawY() - touchOffsetY);

                // 新しい位置に最前面のPopupWindowを移動
                popupWindow.update(newX, newY, -1, -1);

                // 新しい位置を保存
                popupDraggedX = newX;
                popupDraggedY = newY;

                return true;
            case MotionEvent.ACTION_UP:
                Point currentPosition = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                Point actionDown = new Point(touchDownRawX, touchDownRawY);
                // ACTION_DOWN と ACTION_UP の座標距離を計算
                double distance = Math.sqrt(Math.pow(currentPosition.x - actionDown.x, 2) + Math.pow(currentPosition.y - actionDown.y, 2));

                // タップと判定する距離の閾値（例: 5px）
                if (distance < 5 && !fullscreen) {
                    // クリック処理を実行
                    if (ad != null && ad.link != null && ad.link.type != null) {
                        // The link type decides the tap: "FULLSCREEN" expands the popup, "WEBVIEW"
                        // opens the link, and any other value is ignored.
                        switch (ad.link.type) {
                            case "FULLSCREEN":
                                toggleFullscreen();
                                break;
                            case "WEBVIEW":
                                handleAdClick();
                                break;
                            default: // それ以外は何もしない
                                break;
                        }
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Replaces the stored ad and resets the quartile flags for it. adSize comes from the
     * creative's ad type, so the creative must be present. The received callback is posted to the
     * UI thread; the popup is not touched until show().
     */
    private void applyAd(Ad ad) {
        this.ad = ad;
        this.firstQuartileSent = false;
        this.midQuartileSent = false;
        this.thirdQuartileSent = false;
        this.adSize = new Size(this.ad.creative.adType.width, this.ad.creative.adType.height);

        if (adListener != null) {
            activity.runOnUiThread(() -> adListener.arutanaMovieReceiveAd());
        }
    }

    /**
     * Before the player is prepared this does nothing, but muted is still true from the start and
     * playback begins muted anyway.
     */
    private void mute() {
        if (mediaPlayer != null) {
            volumeButton.setImageResource(R.drawable.volume_off);
            mediaPlayer.setVolume(0f, 0f);
            muted = true;
        }
    }

    /**
     * On the UI thread, tells the listener and opens the link URL if there is one, then closes the
     * ad. adTapped makes the next preload() or show() return once, so the ad is not reloaded or
     * shown straight after the tap.
     */
    private void handleAdClick() {
        activity.runOnUiThread(() -> {
            if (adListener != null) {
                adListener.arutanaMovieDidTapAd();
            }

            if (ad != null && ad.link != null && ad.link.url != null) {
                ArutanaUtils.openUrl(activity, ad.link.url);
            }

            adTapped = true;
            dismiss();
        });
    }
}
