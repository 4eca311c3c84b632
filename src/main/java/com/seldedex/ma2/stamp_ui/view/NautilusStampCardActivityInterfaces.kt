/*
 * Default methods that let host activities put the list or detail fragment into a container view.
 * Both cast this to FragmentActivity, so an implementer must be one.
 */
package com.seldedex.ma2.stamp_ui.view

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

/**
 * スタンプカード詳細画面をホストする Activity. The card id comes from the intent extras.
 */
interface NautilusStampCardDetailViewActivityInterface {
    fun transactStampCardDetailViewFragment(@IdRes containerId: Int) {
        val activity = this as FragmentActivity
        // Skips adding when the container already holds a fragment, such as one restored after
        // recreation, so no duplicate is created.
        if (activity.supportFragmentManager.findFragmentById(containerId) != null) return
        // Reads the id put by createStampCardDetailIntent; falls back to 0 when the extra is
        // missing.
        val stampCardId = activity.intent.getIntExtra(NautilusStampCardDetailViewFragment.KEY_STAMP_CARD_ID, 0)
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, NautilusStampCardDetailViewFragment.newInstance(stampCardId))
            .commit()
    }
}

/**
 * スタンプカード一覧画面をホストする Activity
 */
interface NautilusStampCardListViewActivityInterface {
    fun transactStampCardListViewFragment(@IdRes containerId: Int) {
        val activity = this as FragmentActivity
        // Same duplicate guard as the detail host.
        if (activity.supportFragmentManager.findFragmentById(containerId) != null) return
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, NautilusStampCardListViewFragment.newInstance())
            .commit()
    }
}
