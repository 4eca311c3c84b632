/*
 * Lets the user view and edit a membership profile of birthday, gender and prefecture, either
 * during onboarding or from elsewhere in the app. onCreate builds the picker, radio group and
 * spinner, then loads the stored attribute in a coroutine and preselects each control from it.
 * registerCurrentEdit reads the controls back, feeds them into a NautilusUserAttributeUpdater, and
 * after a confirmation dialog sendUserAttribute uploads the built update. The updater is created
 * only after the load finishes, and the register button stays disabled until then.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.databinding.ActivityUserAttributeBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.view.LinearLayoutOrientationType
import com.seldedex.ma2.view.NautilusView
import com.seldedex.ma2.view.ktx.getNautilusEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.getNautilusEnableEdgeToEdgeScope
import com.seldedex.ma2.view.ktx.setup
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class UserAttributeActivity: AppCompatActivity() {
    /**
     * One gender choice: the radio-button label and the value sent to the updater, where null
     * means the gender is removed.
     */
    data class SelectableGender(
        val title: String,
        val genderType: NautilusUserGenderType?
    )

    companion object {
        /**
         * The order here is the radio-button order, because selected indexes are mapped straight
         * back into this list. The first entry carries null, so choosing it clears the gender.
         */
        private val genders = listOf(
            SelectableGender("選択しない", null),
            SelectableGender("男性", NautilusUserGenderType.MALE),
            SelectableGender("女性", NautilusUserGenderType.FEMALE),
            SelectableGender("未設定", NautilusUserGenderType.OTHER)
        )
        private const val PATTERN_YEAR_MONTH_DAY = "yyyy/MM/dd"
        private const val PATTERN_ISO_8601_JSR310 = "yyyy-MM-dd'T'HH:mm:ssXXX"

        /**
         * Position i in this list is position i in the spinner adapter built in onCreate, because
         * the labels are mapped from it in the same order. Index 0 is null and is the unselected
         * entry. For example, TOKYO sits at index 13.
         */
        private val prefectures = listOf(
                null,
                NautilusPrefectureCode.HOKKAIDO,
                NautilusPrefectureCode.AOMORI,
                NautilusPrefectureCode.IWATE,
                NautilusPrefectureCode.MIYAGI,
                NautilusPrefectureCode.AKITA,
                NautilusPrefectureCode.YAMAGATA,
                NautilusPrefectureCode.FUKUSIMA,
                NautilusPrefectureCode.IBARAKI,
                NautilusPrefectureCode.TOCHIGI,
                NautilusPrefectureCode.GUNMA,
                NautilusPrefectureCode.SAITAMA,
                NautilusPrefectureCode.CHIBA,
                NautilusPrefectureCode.TOKYO,
                NautilusPrefectureCode.KANAGAWA,
                NautilusPrefectureCode.NIIGATA,
                NautilusPrefectureCode.TOYAMA,
                NautilusPrefectureCode.ISHIKAWA,
                NautilusPrefectureCode.FUKUI,
                NautilusPrefectureCode.YAMANASHI,
                NautilusPrefectureCode.NAGANO,
                NautilusPrefectureCode.GIFU,
                NautilusPrefectureCode.SHIZUOKA,
                NautilusPrefectureCode.AICHI,
                NautilusPrefectureCode.MIE,
                NautilusPrefectureCode.SHIGA,
                NautilusPrefectureCode.KYOTO,
                NautilusPrefectureCode.OSAKA,
                NautilusPrefectureCode.HYOGO,
                NautilusPrefectureCode.NARA,
                NautilusPrefectureCode.WAKAYAMA,
                NautilusPrefectureCode.TOTTORI,
                NautilusPrefectureCode.SHIMANE,
                NautilusPrefectureCode.OKAYAMA,
                NautilusPrefectureCode.HIROSHIMA,
                NautilusPrefectureCode.YAMAGUCHI,
                NautilusPrefectureCode.TOKUSHIMA,
                NautilusPrefectureCode.KAGAWA,
                NautilusPrefectureCode.EHIME,
                NautilusPrefectureCode.KOCHI,
                NautilusPrefectureCode.FUKUOKA,
                NautilusPrefectureCode.SAGA,
                NautilusPrefectureCode.NAGASAKI,
                NautilusPrefectureCode.KUMAMOTO,
                NautilusPrefectureCode.OITA,
                NautilusPrefectureCode.MIYAZAKI,
                NautilusPrefectureCode.KAGOSHIMA,
                NautilusPrefectureCode.OKINAWA
        )
        private const val EXTRA_IS_ONBOARDING = "isOnboarding"

        const val EDIT_USER_ATTRIBUTE_REQUEST_CODE = 89989

        /**
         * Same as createIntent except that the extra is true. This hides the toolbar back arrow.
         */
        fun createOnboardingIntent(context: Context): Intent {
            val intent = Intent(context, UserAttributeActivity::class.java)
            intent.putExtra(EXTRA_IS_ONBOARDING, true)
            return intent
        }

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, UserAttributeActivity::class.java)
            intent.putExtra(EXTRA_IS_ONBOARDING, false)
            return intent
        }
    }

    /**
     * Read from the intent in onCreate before the toolbar setup, which checks it to decide whether
     * to show a back arrow.
     */
    private var isOnboarding = false
    /**
     * MainScope dispatches on the main thread, so the coroutines below can touch views directly.
     * Its supervisor job keeps one failed launch from cancelling later ones.
     */
    private val scope = MainScope()

    lateinit var binding: ActivityUserAttributeBinding
    /**
     * Assigned only inside the load coroutine. Reading it earlier would throw, which is why the
     * register button is disabled until then.
     */
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater

    /**
     * Edge-to-edge is enabled before super.onCreate. The insets fitting further down runs only
     * after the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.getNautilusEnableEdgeToEdgeScope().setup {
            enableEdgeToEdgeForNautilus()
        }
        super.onCreate(savedInstanceState)

        // When config is not ready, the application is asked to restart the activity, and the
        // method returns before binding is inflated. onDestroy only touches the scope, so it still
        // works in this case.
        if(!NautilusConfig.isReady()) {
            if (application is NautilusApplicationInterface) {
                (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            }
            return
        }

        binding = ActivityUserAttributeBinding.inflate(layoutInflater)
        // This local copy shadows the lateinit property. The lambdas and coroutines below capture
        // it without re-reading the property.
        val binding = binding

        setContentView(binding.root)

        isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)
        binding.toolbar.setup()
        setSupportActionBar(binding.toolbar)

        binding.registerUserAttributeButton.setOnClickListener {
            registerCurrentEdit()
        }
        // Abandoning the edit through the negative button still reports RESULT_OK with an empty
        // intent. The positive button only closes the dialog.
        binding.cancelUserAttributeButton.setOnClickListener {
            val dialog = AlertDialog.Builder(this)
                .setMessage("会員属性の編集を中断しますか？")
                .setPositiveButton("編集する"){ _, _  -> }
                .setNegativeButton("編集を終了する"){ _, _  ->
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
                .create()
            dialog.show()
        }

        binding.userBirthdayPickerGroup.apply {
            setDatePickerTitle("生年月日を入力してください")
            setDateFormat(PATTERN_YEAR_MONTH_DAY)
        }

        binding.userGenderRadioGroup.apply {
            setRadioGroupTitle("性別を選択してください")
            // The labels come from genders in list order, so the radio index equals the genders
            // index.
            setRadioButtonTextList(genders.map { it.title })
            loadItems()
        }

        binding.userPrefectureSpinnerGroup.apply {
            setSpinnerGroupTitle("都道府県を選択してください")
            setSpinnerGroupOrientation(LinearLayoutOrientationType.VERTICAL)
            setSpinnerAdapter(ArrayAdapter<String>(
                    this@UserAttributeActivity,
                    android.R.layout.simple_spinner_item
            ).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                addAll(prefectures.map {
                    it?.prefectureName ?: "未選択"
                })
            })
            loadItems()
        }

        this.getNautilusEdgeToEdgeScope().setup {
            binding.toolbar.fitsToTopEdge()
            binding.buttonWrapper.fitsToBottomEdge()
        }

        // Handles failures of the initial load. It logs the error, re-enables the button, and
        // shows a dialog that cannot be cancelled and whose only button closes the activity.
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            Plank.e(e)
            binding.registerUserAttributeButton.isEnabled = true
            AlertDialog.Builder(this)
                .setMessage("エラーが発生しました。\n時間を空けてから再試行してください")
                .setPositiveButton("OK"){ _, _ -> finish() }
                .setCancelable(false)
                .create()
                .show()
        }

        scope.launch(exceptionHandler) {
            // Disabling the button while loading keeps registerCurrentEdit from running before
            // userAttributeUpdater exists.
            binding.registerUserAttributeButton.isEnabled = false
            val userAttribute = NautilusUserInfo.loadUserAttribute()
            binding.registerUserAttributeButton.isEnabled = true
            userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)

            val birthday = userAttribute.birthday
            if (birthday != null) {
                // The stored birthday is converted between the two patterns using the Japan locale
                // and the Asia/Tokyo zone before the picker receives it.
                val formattedDate = DatetimeUtil.changeFormat(
                        birthday,
                        PATTERN_YEAR_MONTH_DAY,
                        PATTERN_ISO_8601_JSR310,
                        Locale.JAPAN,
                        "Asia/Tokyo"
                )
                binding.userBirthdayPickerGroup.date =
                        NautilusZonedDateTime(formattedDate)
            }

            if (userAttribute.gender != null) {
                // The index is found by matching the gender type. For example, FEMALE gives index
                // 2. A null gender falls through to index 0, the clearing entry.
                val selectedGender = genders.indexOfFirst { it.genderType == userAttribute.gender }
                binding.userGenderRadioGroup.selectItem(selectedGender)
            } else {
                binding.userGenderRadioGroup.selectItem(0)
            }

            if (userAttribute.prefecture != null) {
                // The match uses prefectureCode rather than object identity. The null entry at
                // index 0 gives a null code, which never equals a set prefecture's code.
                val selectedPrefIndex =
                        prefectures.indexOfFirst { it?.prefectureCode == userAttribute.prefecture?.prefectureCode }
                binding.userPrefectureSpinnerGroup.setSelection(selectedPrefIndex)
            } else {
                binding.userPrefectureSpinnerGroup.setSelection(0)
            }
        }

    }

    /**
     * Also reached from the toolbar back arrow. The activity finishes without setting a result.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        // Cancels a pending load or upload so it does not update views or call finish after
        // destruction.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Each control is turned into either a set or a remove on the updater. When build() returns
     * null, showNoEditAlert runs instead of the confirmation.
     */
    private fun registerCurrentEdit() {
        val selectedDate = binding.userBirthdayPickerGroup.date

        // A null radio index falls back to 0, which maps to a null gender and therefore to
        // removeGender.
        val selectedGender = genders[binding.userGenderRadioGroup.selectedIndex ?: 0].genderType
        // A null spinner index leaves selectedPrefecture null, as does index 0. Both lead to
        // removePrefecture.
        val selectedPrefecture = binding.userPrefectureSpinnerGroup.selectedIndex?.let {
            prefectures[it]
        }

        with(userAttributeUpdater) {
            // A date whose string is empty is treated like no date, so the birthday is removed.
            if (selectedDate == null || selectedDate.dateTimeString.isEmpty()) {
                removeBirthday()
            } else {
                setBirthday(selectedDate)
            }
            if (selectedGender == null) {
                removeGender()
            } else {
                setGender(selectedGender)
            }
            if (selectedPrefecture == null) {
                removePrefecture()
            } else {
                setPrefecture(selectedPrefecture)
            }
        }

        val update = userAttributeUpdater.build()
        if (update == null) {
            showNoEditAlert()
            return
        }

        // The button stays disabled while the confirmation is open. The negative button and
        // cancelling re-enable it. The positive path leaves it disabled through the upload.
        binding.registerUserAttributeButton.isEnabled = false
        val dialog = AlertDialog.Builder(this)
            .setMessage("現在の内容で会員属性を登録しますか？")
            .setPositiveButton("登録する"){ _, _  ->
                sendUserAttribute(update)
            }
            .setNegativeButton("登録しない"){ _, _  ->
                binding.registerUserAttributeButton.isEnabled = true
            }
            .setOnCancelListener {
                binding.registerUserAttributeButton.isEnabled = true
            }
            .create()
        dialog.show()
    }

    /**
     * Uploads the confirmed update. On success it reports RESULT_OK with an empty intent and
     * finishes.
     */
    private fun sendUserAttribute(update: NautilusUserAttribute) {
        // On upload failure it logs the error, re-enables the button and shows a dialog that
        // cannot be cancelled. Dismissing that dialog finishes the activity without calling
        // setResult.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            binding.registerUserAttributeButton.isEnabled = true
            Plank.e(exception)

            val dialog = AlertDialog.Builder(this)
                .setMessage("アンケートの送信に失敗しました")
                .setPositiveButton("OK") { _, _ -> }
                .setOnDismissListener {
                    finish()
                }
                .setCancelable(false)
                .create()
            dialog.show()
        }

        scope.launch(exceptionHandler) {
            binding.registerUserAttributeButton.isEnabled = false
            NautilusUserInfo.uploadUserAttribute(update)
            setResult(Activity.RESULT_OK, Intent())
            finish()
        }
    }

    /**
     * Shown when the updater produced nothing to send. Its negative button ends the screen with
     * RESULT_OK, and its positive button returns to editing.
     */
    private fun showNoEditAlert() {
        val dialog = AlertDialog.Builder(this)
            .setMessage("会員属性が変更されていません。登録・変更を終了しますか？")
            .setPositiveButton("編集する"){ _, _ -> }
            .setNegativeButton("編集を終了する"){ _, _  ->
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            .create()
        dialog.show()
    }

    /**
     * Styles the toolbar with the top-bar colours. Outside onboarding, it adds a back arrow tinted
     * with the on-top-bar colour whose click goes through onSupportNavigateUp.
     */
    private fun MaterialToolbar.setup(){
        title = "会員情報"
        setBackgroundColor(NautilusView.color.topBar)
        setTitleTextColor(NautilusView.color.onTopBar)

        if(!isOnboarding) {
            val drawable = ResourcesCompat.getDrawable(
                resources,
                androidx.appcompat.R.drawable.abc_ic_ab_back_material,
                null
            )?.let {
                DrawableCompat.wrap(it)
                DrawableCompat.setTint(it, NautilusView.color.onTopBar)
                it
            }
            navigationIcon = drawable
            setNavigationOnClickListener {
                onSupportNavigateUp()
            }
        }
    }
}
