package com.seldedex.ma2.content.view

import android.content.Context
import android.content.Intent
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

/**
 * An activity showing the favourite content list; it also opens the detail screen of a row.
 */
interface FavoriteContentListActivityInterface : ContentDetailActivityIntentCreator {

    /** Puts the favourite list fragment into [containerId], once. */
    fun transactFavoriteContentListFragment(@IdRes containerId: Int) {
        val manager = (this as? FragmentActivity)?.supportFragmentManager ?: return
        if (manager.findFragmentById(containerId) != null) return
        manager.beginTransaction()
            .replace(containerId, FavoriteContentListFragment.newInstance())
            .commit()
    }

    /** Builds the intent of the favourite list activity. */
    interface Builder {
        fun createIntent(context: Context): Intent
    }
}
