package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.content.ContentType

/**
 * An activity showing the content detail screen. Its intent extras are the detail arguments
 * (see [Builder.createIntent]).
 */
interface ContentDetailActivityInterface {

    /** Puts the detail fragment into [containerId], once (a recreated activity keeps its own). */
    fun transactContentDetailFragment(@IdRes containerId: Int) {
        val activity = this as? FragmentActivity ?: return
        val manager = activity.supportFragmentManager
        if (manager.findFragmentById(containerId) != null) return
        manager.beginTransaction()
            .replace(containerId, ContentDetailFragment.newInstance(activity.intent.extras))
            .commit()
    }

    /** Builds the intent of the detail activity. */
    interface Builder {
        fun createIntent(context: Context, contentId: Int, contentType: ContentType, pushId: Int? = null): Intent

        @Deprecated(
            message = "コンテンツIDとコンテンツ種別を引数に取る実装に差し替えてください",
            replaceWith = ReplaceWith("createIntent(context, contentId, contentType)")
        )
        fun createIntent(context: Context, contentId: Int): Intent
    }
}
