package com.seldedex.ma2.view.browser

import android.content.Context
import android.net.Uri

/**
 * URLの表示・起動をアプリ側で行うハンドラー
 *
 * Set with [NautilusWebHelper.setUrlHandler]; every URL the SDK opens then goes through it.
 */
interface NautilusUrlHandler {
    /**
     * [uri] を [browseType] で表示します
     */
    fun launchUrl(context: Context, uri: Uri, browseType: URLBrowseType)
}
