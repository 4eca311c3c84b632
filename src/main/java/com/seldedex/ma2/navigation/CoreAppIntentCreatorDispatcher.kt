package com.seldedex.ma2.navigation

import android.content.Context
import android.content.Intent
import com.seldedex.ma2.appnavigation.NautilusNavigationFragmentActivity
import com.seldedex.ma2.content.view.ContentDetailActivity
import com.seldedex.ma2.content.view.ContentForView

/**
 * Default intents of the SDK detail screens, for hosts implementing the intent-creator
 * interfaces.
 */
object CoreAppIntentCreatorDispatcher {

    /** Content detail screen of [content]; a content without type opens as common content. */
    fun createContentDetailActivityIntent(context: Context, content: ContentForView): Intent =
        ContentDetailActivity.createIntent(
            context = context,
            contentId = content.contentId,
            contentType = content.contentType ?: com.seldedex.ma2.content.ContentType.COMMON,
            pushId = null,
        )

    /** Lottery detail screen of [lotteryId], hosted by the navigation container. */
    fun createLotteryDetailActivityIntent(context: Context, lotteryId: Int): Intent {
        val path = CoreAppNavigation.LOTTERY_DETAIL.path.replace("\${lottery_id}", lotteryId.toString())
        return NautilusNavigationFragmentActivity.createIntent(context, path, mapOf("lottery_id" to lotteryId.toString()))
    }
}
