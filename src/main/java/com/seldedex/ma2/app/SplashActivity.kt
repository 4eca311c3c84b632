/*
 * Shows the launch screen and checks the app version once the application reports itself
 * initialized. It then walks the user through onboarding steps chosen by the stored
 * AppSettings.runningState before handing off to MainActivity. Each step is another activity
 * started through one of three result launchers; their callbacks update runningState and call
 * resumeOnboarding again, which picks the next step or runs device checks and reward issuance
 * through OpeningProcessLogic. Launch parameters from a push notification or URL scheme are saved
 * in onCreate and copied onto the MainActivity intent in transitFromSplash. While resumed, a
 * logged-in user sees a barcode whose taps toggle full screen brightness, and a repeating timer
 * runs until pause or destroy.
 */
package com.seldedex.ma2.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.seldedex.ma2.R
import com.seldedex.ma2.app.maintenance.CheckFailedAction
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.appnavigation.NautilusAppUpdateType
import com.seldedex.ma2.appnavigation.NautilusOnboardingNavigation
import com.seldedex.ma2.apputil.AppLaunchType
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.apputil.launchType
import com.seldedex.ma2.appversioning.NautilusVersioning
import com.seldedex.ma2.databinding.ActivitySplashBinding
import com.seldedex.ma2.introduction.view.IntroductionResultContract
import com.seldedex.ma2.navigation.navigate
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.view.NautilusErrorDialogFragment
import com.seldedex.ma2.view.ktx.ActivityUtils
import com.seldedex.ma2.view.ktx.setup
import com.pelsalin.chain.tac01000.common.CreateSdSharedInfoManager
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import com.pelsalin.chain.tac01000.common.OpeningProcessLogic
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity(),
    SplashActivityInterface,
    IntroductionActivityLauncher,
    TermsOfUseActivityLauncher,
    UserInfoActivityLauncher,
    NautilusOnboardingNavigation.NautilusOnboardingNavigationListener {
    /**
     * Error dialog whose dismissal also finishes the hosting activity, so closing it ends the
     * splash screen instead of leaving the user on it.
     */
    class UpdateFailedDialogFragment : NautilusErrorDialogFragment() {
        override fun dismiss() {
            super.dismiss()
            requireActivity().finish()
        }
    }

    /**
     * Holds the update-check error state, which onCreate observes to show the failure dialog.
     */
    private val viewModel: SplashViewModel by viewModels()
    private lateinit var binding: ActivitySplashBinding

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started. On success it records INTRODUCTION_SHOWING and opens terms of use, but
     * only when navigate returns a non-null intent; on failure the splash closes.
     */
    private val startIntroductionForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(IntroductionResultContract()) { success ->
            if (success) {
                /** イントロダクションが終了 → 次の画面へ */
                NautilusOnboardingNavigation.navigate(AppRunningState.INTRODUCTION_SHOWING)?.let {
                    Plank.d("step:startIntroductionForResult finish")
                    AppSettings.runningState = AppRunningState.INTRODUCTION_SHOWING
                    startTermsOfUseForResult.launch(it)
                }
            } else {
                finish() // 画面を終了する
            }
        }

    /**
     * Set once the update-required dialog has been shown; onResume checks it and shows the dialog
     * again each time the screen resumes.
     */
    private var isShowUpdateRequiredDialog: Boolean = false

    /**
     * Runs whatever the result code is; it moves on only when navigate for TERMS_OF_USE_SHOWING
     * yields an intent, and resumeOnboarding then takes the TERMS_OF_USE_SHOWING branch and
     * completes onboarding.
     */
    private val startTermsOfUseForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            /** 利用規約画面が終了 → 次の画面へ */
            NautilusOnboardingNavigation.navigate(AppRunningState.TERMS_OF_USE_SHOWING)?.let {
                Plank.d("step:startTermsOfUseForResult finish")
                AppSettings.runningState = AppRunningState.TERMS_OF_USE_SHOWING
                resumeOnboarding()
            }
        }

    /**
     * Unlike the other two launchers, the navigate result is not checked here, so the state is
     * always set to MEMBER_REGISTRATION_SHOWING and onboarding resumes.
     */
    private val startUserInfoForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            /** 会員情報非表示画面が終了 → 次の画面へ */
            NautilusOnboardingNavigation.navigate(AppRunningState.MEMBER_REGISTRATION_SHOWING)
            Plank.d("step:startUserInfoForResult finish")
            AppSettings.runningState = AppRunningState.MEMBER_REGISTRATION_SHOWING
            resumeOnboarding()
        }

    /**
     * Barcode height-to-width ratio used in setupBarcodeImage: height = width * 13 / 84 with
     * integer division, so an 840 px wide layout gives a 130 px tall bitmap.
     */
    private val BARCODE_VERTICAL_RATIO = 13
    private val BARCODE_HORIZONTAL_RATIO = 84
    /**
     * Created eagerly, but setupCurrentTime cancels and replaces it each time it runs, and
     * stopTimer sets it to null.
     */
    private var timer: Timer? = Timer()

    /**
     * The timer task starts with no delay and repeats every TIMER_PERIOD, 1000 ms.
     */
    private var TIMER_DELAY = 0L
    private val TIMER_PERIOD = 1000L
    /**
     * Remembers the window whose brightness was forced to full so backToUserSetBrightness can
     * restore it; null when no override is recorded.
     */
    private var brightnessIncreaseWindow: Window? = null
    /**
     * Flipped by each barcode tap: when true, the next tap restores the user's brightness instead
     * of raising it.
     */
    private var brightnessStatus = false
    private var memberId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge mode and hiding the system bars are applied inside the setup block before
        // super.onCreate runs.
        setup(ActivityUtils.getNautilusEnableEdgeToEdgeScope(this)) {
            enableEdgeToEdgeForNautilus()
            WindowCompat.getInsetsController(window, window.decorView).let {
                it.hide(WindowInsetsCompat.Type.systemBars())
            }
        }
        super.onCreate(savedInstanceState)

        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The update-check-failed dialog reports the user's choice under the fragment result key
        // "UpdateCheckFailed"; a retry re-runs the version check, FINISH_APP closes the whole
        // task, and the other results change nothing.
        supportFragmentManager.setFragmentResultListener(
            "UpdateCheckFailed",
            this,
        ) { _, bundle ->
            when (CheckFailedAction.parse(bundle)) {
                CheckFailedAction.RETRY_UPDATE_CHECK -> checkVersionIfInitialized()
                CheckFailedAction.RETRY_MAINTENANCE_CHECK -> {
                }
                CheckFailedAction.FINISH_APP -> finishAndRemoveTask()
                null -> {}
            }
        }

        // A null value or a pair whose first element is false is ignored; otherwise the failure
        // dialog is shown and the view model is told through fixed().
        viewModel.errorState.observe(this) {
            if (it == null || !it.first) return@observe
            UpdateCheckFailedDialogFragment.newInstance()
                .show(
                    supportFragmentManager,
                    UpdateCheckFailedDialogFragment.TAG,
                )
            viewModel.fixed()
        }
        // Registration and AppSettings.prepare run on every creation, including recreation, while
        // the version check below runs only on a fresh start.
        NautilusOnboardingNavigation.registerActivity(this)
        AppSettings.prepare(applicationContext)

        /**
         * URLスキーム または プッシュ経由の起動であれば、その パラメタを格納する
         */
        val uri = intent?.data
        // The launch type is resolved against the app's own URL scheme name; push extras or the
        // scheme URI are saved into AppSettings here, and transitFromSplash reads them again from
        // the intent for MainActivity.
        when (intent.launchType(getString(R.string.ma2_app_url_scheme_name))) {
            AppLaunchType.PUSH_NOTIFICATION -> {
                val params = LaunchedParams.parse(intent.extras)
                AppSettings.saveAppLaunchParamsFromPush(
                    params.appLaunchPushId,
                    params.appLaunchPushIdType,
                    params.appLaunchPushTitle,
                    params.appLaunchPushCommand,
                )
            }
            AppLaunchType.URL_SCHEME -> {
                AppSettings.saveAppLaunchParamsFromScheme(uri)
            }
            else -> {}
        }

        // On recreation the version check is not started again; results of activities already
        // launched still arrive through the registered callbacks.
        if (savedInstanceState != null) {
            /** Activity再生成（画面回転等）にした場合は何もしない */
            return
        }

        // Starts the version check, whose callback drives the update dialogs and onboarding
        // through this activity's interface methods.
        checkVersionIfInitialized()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the update-required dialog and the login barcode
        // views are rebuilt each time.
        showUpdateRequiredDialogIfAlreadyShown()
        setupLoginLayout()
    }

    override fun onPause() {
        super.onPause()
        // Stops the clock timer; setupLoginLayout in onResume creates a new one when the user is
        // logged in.
        stopTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    /**
     * Builds the MainActivity intent, forwards the deep-link URI or the push extras, clears
     * activities above it and finishes the splash.
     */
    override fun transitFromSplash() {
        val intent = MainActivity.createIntent(this)

        /** 起動パラメタを引き継ごう */
        when (getIntent().launchType(getString(R.string.ma2_app_url_scheme_name))) {
            AppLaunchType.URL_SCHEME -> {
                getIntent().data?.let {
                    val deepLinkUriString: String = it.toString()
                    intent.putExtras(
                        LaunchedParams.createBundle(
                            deepLinkUriString,
                        ),
                    )
                }
            }
            AppLaunchType.PUSH_NOTIFICATION -> {
                intent.putExtras( /** extrasが入ってないのは想定していない想定 */
                    getIntent().extras!!,
                )
            }
            else -> {}
        }

        // finish() follows startActivity so the splash does not stay in the back stack under
        // MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    override fun getStartIntroductionForResult(): ActivityResultLauncher<Intent> {
        return startIntroductionForResult
    }

    override fun getStartTermsOfUseForResult(): ActivityResultLauncher<Intent> {
        return startTermsOfUseForResult
    }

    override fun getStartUserInfoForResult(): ActivityResultLauncher<Intent> {
        return startUserInfoForResult
    }

    /**
     * REQUIRED shows the update-required dialog and does not resume onboarding; AVAILABLE resumes
     * only when the user cancels the dialog; any other type resumes at once.
     */
    override fun showAppUpdateDialog(type: NautilusAppUpdateType) {
        when (type) {
            NautilusAppUpdateType.REQUIRED -> {
                showUpdateRequiredDialog()
            }
            NautilusAppUpdateType.AVAILABLE -> {
                AppSettings.showUpdateAvailableDialog(
                    this,
                    object : AppSettings.UpdateAvailableDialogListener {
                        override fun onOpenStorePage() {
                            // The dialog opens the store page itself.
                        }

                        override fun onCancel() {
                            resumeOnboarding()
                        }
                    },
                )
            }
            else -> {
                resumeOnboarding()
            }
        }
    }

    /**
     * Dispatches on the stored runningState. navigate runs for every state, but its intent is used
     * only in the first two branches, where !! expects it to be present. Example: a first launch
     * is INITIAL_LAUNCH, so the device check runs and then the introduction; its success callback
     * opens terms of use; that result sets TERMS_OF_USE_SHOWING, so this method sets NORMAL_LAUNCH
     * and opens MainActivity.
     */
    override fun resumeOnboarding() {
        val state = AppSettings.runningState
        val nextIntent = NautilusOnboardingNavigation.navigate(state)
        when (state) {
            AppRunningState.INITIAL_LAUNCH -> { // デバイスチェックを行う
                val openingProcessLogic = OpeningProcessLogic(this, this)
                val callback = object : OpeningProcessLogic.OpeningProcessCallback {
                    override fun onFinish() {
                        startIntroductionForResult.launch(nextIntent!!)
                    }
                }
                openingProcessLogic.setupCallback(callback)
                openingProcessLogic.executeDeviceCheck()
            }
            AppRunningState.INTRODUCTION_SHOWING -> { // デバイスチェックは行わない
                startTermsOfUseForResult.launch(nextIntent!!)
            }
            // These one-time states all collapse to NORMAL_LAUNCH before completing, so the next
            // call takes the NORMAL_LAUNCH branch.
            AppRunningState.TERMS_OF_USE_SHOWING -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.MEMBER_REGISTRATION_SHOWING -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.VERSION_UP -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_INITIAL_ENTRY_1 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_INITIAL_ENTRY_2 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_VERSION_UP_ENTRY_1 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            AppRunningState.CUSTOM_VERSION_UP_ENTRY_2 -> {
                AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
                completeOnboarding()
            }
            // While the stored device-check flag is false, the device check runs again; otherwise
            // a stored reward-issuance failure flag makes reward issuance run again. In both cases
            // onboarding completes from the OpeningProcessLogic callback, and with neither flag
            // set it completes immediately.
            AppRunningState.NORMAL_LAUNCH -> {
                val userUtil = LoginUserUtil()
                var flagDeviceCheckSuccess = userUtil.getDeviceCheckFlag(this)
                var flagRewardIssuanceFailure = userUtil.getRewardIssuanceFailureFlag(this)
                // デバイスチェック未実行の場合 → デバイスチェックを行う
                if (!flagDeviceCheckSuccess) {
                    val openingProcessLogic = OpeningProcessLogic(this, this)
                    val callback = object : OpeningProcessLogic.OpeningProcessCallback {
                        override fun onFinish() {
                            completeOnboarding()
                        }
                    }
                    openingProcessLogic.setupCallback(callback)
                    openingProcessLogic.executeDeviceCheck()
                } else if (flagRewardIssuanceFailure) {
                    // インセンティブ発行と失敗フラグの確認
                    val openingProcessLogic = OpeningProcessLogic(this, this)
                    val callback = object : OpeningProcessLogic.OpeningProcessCallback {
                        override fun onFinish() {
                            completeOnboarding()
                        }
                    }
                    openingProcessLogic.setupCallback(callback)
                    // インセンティブ発行
                    openingProcessLogic.executeRewardIssuance()
                } else {
                    completeOnboarding()
                }
            }
        }
    }

    override fun completeOnboarding() {
        transitFromSplash()
    }

    override fun abortOnboaring() {
        finish()
    }

    /**
     * The as? cast yields null for any other Application type, so nothing happens there, and
     * nothing happens before isInitialized becomes true.
     */
    private fun checkVersionIfInitialized() {
        (application as? MAApplication)?.let { application ->
            if (application.isInitialized.get()) {
                NautilusVersioning.checkVersion(application.onboardingVersioningCheckCallback)
            }
        }
    }

    /**
     * The flag is set after showing so that onResume shows the dialog again.
     */
    private fun showUpdateRequiredDialog() {
        AppSettings.showUpdateRequiredDialog(this)
        isShowUpdateRequiredDialog = true
    }

    private fun showUpdateRequiredDialogIfAlreadyShown() {
        if (isShowUpdateRequiredDialog) {
            showUpdateRequiredDialog()
        }
    }

    /**
     * Passes the message to the view model; the errorState observer in onCreate then shows the
     * dialog.
     */
    override fun showUpdateCheckFailedDialog(message: String) {
        viewModel.onError(message)
    }

    /**
     * Posting to the barcode view defers the setup until that view has been laid out. A logged-in
     * user sees the barcode, the animated image, the clock and the member ID; otherwise both
     * layouts are hidden.
     */
    private fun setupLoginLayout() {
        if (checkLoginStatus()) {
            binding.topLoginBarcodeImage.post {
                val builder: RequestBuilder<Drawable> = Glide.with(this).load(R.drawable.hippo)
                builder.into(binding.topLoginGifAnimationImage)
                setupBarcodeImage()
                binding.barcodeLayout.visibility = View.VISIBLE
                binding.messageLayout.visibility = View.VISIBLE
                setupCurrentTime()
                val barcodeNo = LoginUserUtil().getUserData(this, "pref_key_member_id")
                binding.topLoginMemberIdText.text = barcodeNo
            }
        } else {
            binding.barcodeLayout.visibility = View.GONE
            binding.messageLayout.visibility = View.GONE
        }
    }

    /**
     * The bitmap stored under "pref_key_barcode" is scaled to the measured width of barcodeLayout,
     * which is why it is read inside post. Without a bitmap the image stays empty, but the tap
     * listener is still set.
     */
    private fun setupBarcodeImage() {
        var imageView: ImageView = binding.topLoginBarcodeImage
        val sdSharedInfoManager = CreateSdSharedInfoManager(applicationContext)
        val barcode: String = "pref_key_barcode"
        val bm = sdSharedInfoManager.getBitmap(barcode)
        if (bm != null) {
            binding.barcodeLayout.post {
                val topLoginLayoutWidth = binding.barcodeLayout.width
                val bitmap = Bitmap.createScaledBitmap(
                    bm,
                    topLoginLayoutWidth,
                    (topLoginLayoutWidth * BARCODE_VERTICAL_RATIO) / BARCODE_HORIZONTAL_RATIO,
                    true,
                )
                imageView.setImageBitmap(bitmap)
            }
        }

        imageView.setOnClickListener {
            if (brightnessStatus) {
                brightnessStatus = false
                backToUserSetBrightness()
            } else {
                brightnessStatus = true
                brightnessIncrease()
            }
        }
    }

    /**
     * System brightness is a string on a 0 to 255 scale. When it is non-empty, non-zero and below
     * 255, this window is set to full brightness and remembered; for example 128 gives a ratio of
     * about 0.5, so the override applies. At 255 nothing changes and no window is recorded. A
     * parse or settings error is logged and any earlier override is undone.
     */
    private fun brightnessIncrease() {
        try {
            // 系统当前亮度
            val systemBrightness =
                Settings.System.getString(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            if (!TextUtils.isEmpty(systemBrightness) && "0" != systemBrightness) {
                val sysBrightness = systemBrightness!!.toFloat()
                val ratio = sysBrightness / 255
                if (ratio < 1) {
                    val attributes = window.attributes
                    attributes.screenBrightness = 1.0F
                    window.attributes = attributes
                    brightnessIncreaseWindow = window
                }
            }
        } catch (ex: Exception) {
            Log.e("brightnessIncrease", ex.stackTraceToString())
            backToUserSetBrightness()
        }
    }

    // 100%の明るさを使用者が設定した明るさに戻す
    private fun backToUserSetBrightness() {
        // A screenBrightness of -1 makes the window follow the system setting again; the record is
        // then cleared, so a second call does nothing.
        brightnessIncreaseWindow?.let {
            val attributes = it.attributes
            if (attributes != null) {
                attributes.screenBrightness = -1.0F
                it.attributes = attributes
            }
        }
        brightnessIncreaseWindow = null
    }

    /**
     * Cancels any earlier timer before scheduling, so only one task repeats, every TIMER_PERIOD on
     * the timer's background thread.
     */
    private fun setupCurrentTime() {
        timer?.cancel()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                val calendar = Calendar.getInstance()
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]
                val second = calendar[Calendar.SECOND]
                if (applicationContext != null) {
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                    }
                }
            }
        }, TIMER_DELAY, TIMER_PERIOD)
    }

    /**
     * Cancels and clears the timer; once it is null, further calls from onPause or onDestroy do
     * nothing.
     */
    private fun stopTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
    }

    /*
     * ログイン状態を確認する
     * @return 会員IDとポイント取得日時の両方が保存されているか
     */
    private fun checkLoginStatus(): Boolean {
        // As a side effect it stores the member ID in memberId. It returns true only when both the
        // member ID and the point-get datetime are non-empty.
        var checkFlag = false
        // Prefより会員IDを取得
        memberId = LoginUserUtil().getUserData(applicationContext, "pref_key_member_id")

        // 会員IDが取得できなければ終了
        if (TextUtils.isEmpty(memberId)) {
            return checkFlag
        }

        // prefよりpointGetDatetimeを取得
        val pointGetDatetime = LoginUserUtil().getUserData(applicationContext, "pref_key_point_get_datetime")

        // pointGetDatetimeが取得できなければ終了
        if (TextUtils.isEmpty(pointGetDatetime)) {
            return checkFlag
        }

        checkFlag = true
        return checkFlag
    }
}
