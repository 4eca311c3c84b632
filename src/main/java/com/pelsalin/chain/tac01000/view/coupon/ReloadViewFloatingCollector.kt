/*
 * Forwards each Unit emitted by a collected flow to the tab's reloadViewFloating.
 */
package com.pelsalin.chain.tac01000.view.coupon

import kotlinx.coroutines.flow.FlowCollector

/**
 * コンストラクタ
 *
 * @param tab クーポンリストのタブ情報
 */
class ReloadViewFloatingCollector(
    private val tab: CreateSdCouponListFragmentTab
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        tab.reloadViewFloating()
    }

}
