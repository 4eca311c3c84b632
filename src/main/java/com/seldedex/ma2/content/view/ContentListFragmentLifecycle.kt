package com.seldedex.ma2.content.view

/**
 * A host of content list fragments: it opens the detail screen for them and hears its result.
 */
interface ContentListFragmentLifecycle {
    val contentListFragmentLifecycleObserver: ContentListFragmentLifecycleObserver
}
