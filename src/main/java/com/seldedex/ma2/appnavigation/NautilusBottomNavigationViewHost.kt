package com.seldedex.ma2.appnavigation

/**
 * Activity that shows screens as bottom navigation tabs.
 */
interface NautilusBottomNavigationViewHost {
    /**
     * Selects the tab showing [path]. Returns false when no tab shows it.
     */
    fun navigate(path: String): Boolean
}
