/*
 * Scroll listener that asks for more items when a downward scroll brings the last visible row
 * within five rows of the end. isLoading blocks repeat requests until setLoaded is called, and
 * setIsAllLoaded(true) stops requests altogether.
 */
package com.pelsalin.chain.tac01000.view.coupon

class RecyclerViewLoadMoreScroller(
    val mLayoutManager: androidx.recyclerview.widget.LinearLayoutManager,
    val mOnLoadMoreListener: () -> Unit,

) : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
    private var visibleThreshold: Int = 5
    private var isAllLoaded: Boolean = false
    private var isLoading: Boolean = false
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0

    fun setLoaded() {
        isLoading = false
    }

    fun setIsAllLoaded(value: Boolean) {
        isAllLoaded = value
    }

    override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            totalItemCount = mLayoutManager.itemCount
            lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()

            if (isAllLoaded || isLoading) {
                return
            }
            // For example, with 20 items and last visible position 15, 20 <= 20 fires the
            // listener, but at position 14 it waits.
            if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                mOnLoadMoreListener.invoke()
                isLoading = true
            }
        }
    }
}
