package com.seldedex.ma2.introduction.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * イントロダクション画面を起動し、最後まで閉じられたかを受け取るコントラクト
 *
 * The input is the intent built by NautilusIntroduction.createIntroductionIntent. The output is
 * true when the user closed the introduction with its action button, false when it was left
 * with back.
 */
class IntroductionResultContract : ActivityResultContract<Intent, Boolean>() {

    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean =
        resultCode == Activity.RESULT_OK
}
