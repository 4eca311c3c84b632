/*
 * Builds ShopSearchListViewModel with the page size it needs in its constructor. Asking for any
 * other class fails the require with IllegalArgumentException.
 */
package com.seldedex.ma2.shop.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * [ShopSearchListViewModel] を1回の読み込み件数つきで生成する
 */
internal class ShopSearchListViewModelFactory(private val sizePerLoad: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(ShopSearchListViewModel::class.java)) { "Unknown ViewModel class: $modelClass" }
        return ShopSearchListViewModel(sizePerLoad) as T
    }
}
