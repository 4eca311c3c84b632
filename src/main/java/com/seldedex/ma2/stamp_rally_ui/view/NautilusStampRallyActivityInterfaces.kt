/*
 * Default methods that let a FragmentActivity host a stamp rally fragment. The activity implements
 * one of these interfaces and calls its transact method with a container id. The method adds the
 * fragment only when that container is empty. The detail and spot list variants read the rally id
 * from the activity intent under the detail fragment's KEY_STAMP_RALLY_ID.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity

/**
 * スタンプラリー詳細画面をホストする Activity. The rally id comes from the intent extras.
 */
interface NautilusStampRallyDetailViewActivityInterface {
    fun transactStampRallyDetailViewFragment(@IdRes containerId: Int) {
        // The cast throws ClassCastException if the implementer is not a FragmentActivity.
        val activity = this as FragmentActivity
        // Returning when a fragment is already present keeps the fragment restored after
        // recreation, instead of replacing it with a fresh instance.
        if (activity.supportFragmentManager.findFragmentById(containerId) != null) return
        // A missing extra yields 0, and that 0 is passed on as the rally id.
        val stampRallyId = activity.intent.getIntExtra(NautilusStampRallyDetailViewFragment.KEY_STAMP_RALLY_ID, 0)
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, NautilusStampRallyDetailViewFragment.newInstance(stampRallyId, isSingle = false))
            .commit()
    }
}

/**
 * スタンプラリー一覧画面をホストする Activity
 */
interface NautilusStampRallyListViewActivityInterface {
    fun transactStampRallyListViewFragment(@IdRes containerId: Int) {
        val activity = this as FragmentActivity
        if (activity.supportFragmentManager.findFragmentById(containerId) != null) return
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, NautilusStampRallyListViewFragment.newInstance())
            .commit()
    }
}

/**
 * スポット一覧画面をホストする Activity. The rally id comes from the intent extras.
 */
interface NautilusStampRallySpotListViewActivityInterface {
    fun transactStampRallySpotListViewFragment(@IdRes containerId: Int) {
        val activity = this as FragmentActivity
        if (activity.supportFragmentManager.findFragmentById(containerId) != null) return
        // Uses the detail fragment's key, so the intent built by the detail screen's spot list
        // button carries the id this method expects.
        val stampRallyId = activity.intent.getIntExtra(NautilusStampRallyDetailViewFragment.KEY_STAMP_RALLY_ID, 0)
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, NautilusStampRallySpotListViewFragment.newInstance(stampRallyId))
            .commit()
    }
}
