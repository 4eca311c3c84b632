/*
 * Supplies the intent-building function for each onboarding screen. Because the constructor is
 * private, only the nested objects can be instances. Each wraps a lambda that takes the launching
 * Activity and a string map, and none of the three reads the map.
 */
package com.seldedex.ma2.navigation

import android.app.Activity
import android.content.Intent
import com.seldedex.ma2.R
import com.seldedex.ma2.app.TermsOfUseActivity
import com.seldedex.ma2.app.UserAttributeActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.introduction.NautilusIntroduction
import com.seldedex.ma2.introduction.entity.NautilusIntroductionList
import com.seldedex.ma2.introduction.entity.NautilusIntroductionListItem
import com.seldedex.ma2.util.imaging.ImagingUtil

abstract class NautilusOnboardingNavigationAdapter private constructor(val createIntent: (Activity, Map<String, String>) -> Intent) {

    /**
     * Names from the app_introduction_list config array are resolved to drawable ids. An unknown
     * name falls back to the platform's light screen background, and a missing array gives an
     * empty introduction list.
     */
    object Introduction : NautilusOnboardingNavigationAdapter(createIntent = { activity, _ ->
        // イントロダクション画像
        val drawables: List<Int> = NautilusConfig.getStringArrayValueForKey(
            "app_introduction_list", listOf()
        ).stringArrayValue
            ?.map { ImagingUtil.getResourceId(R.drawable::class.java, it)
                ?: android.R.drawable.screen_background_light
            } ?: listOf()

        NautilusIntroduction.createIntroductionIntent(activity.applicationContext,
            NautilusIntroductionList(drawables.map { NautilusIntroductionListItem(drawable = it)
            })
        )
    })

    object Registration : NautilusOnboardingNavigationAdapter(createIntent = { activity, _ ->
        UserAttributeActivity.createOnboardingIntent(activity)
    })

    object TermsOfUse : NautilusOnboardingNavigationAdapter(createIntent = { activity, _ ->
        TermsOfUseActivity.createOnboardingIntent(activity)
    })

}
