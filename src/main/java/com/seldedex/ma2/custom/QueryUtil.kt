/*
 * Adds the logged-in member's id as an id query parameter to catalog exchange site URLs. The URL
 * and String overloads convert their input and call the Uri overload. That overload does the work
 * and returns other URLs unchanged.
 */
package com.seldedex.ma2.custom

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.seldedex.ma2.R
import com.pelsalin.chain.tac01000.common.LoginUserUtil
import java.net.URL

object QueryUtil {

    private const val QUERY_PATTERN_ID = "id"
    private const val QUERY_SEPARATOR = "="

    fun append(context: Context, launchURL: URL): String {
        return append(context, launchURL.toString())
    }

    fun append(context: Context, launchUriString: String): String {
        return append(context, Uri.parse(launchUriString)).toString()
    }

    fun append(context: Context, launchUri: Uri): Uri {
        val launchUrl = launchUri.toString()
        var queryAppendedUri: Uri? = null
        // This runs only when the URL contains the site string and has no id= text yet, so an
        // already tagged URL does not get a second id.
        if (launchUrl.contains(context.getString(R.string.url_catalog_exchange_site)) && !launchUrl.contains("$QUERY_PATTERN_ID$QUERY_SEPARATOR")) {
            LoginUserUtil().getUserData(context, "pref_key_member_id").let {
                // Unless the auth-pattern resource is the literal 不要, that resource becomes the
                // base instead of the launch URL, so the launch URL's path and query are dropped.
                queryAppendedUri = Uri.parse(if (context.getString(R.string.url_catalog_exchange_site_auth_pattern) != "不要") {
                    context.getString(R.string.url_catalog_exchange_site_auth_pattern)
                } else {
                    launchUrl
                }).buildUpon()
                    .appendQueryParameter(
                        QUERY_PATTERN_ID,
                        if (TextUtils.isEmpty(it)) "" else it
                    )
                    .build()
            }
        }
        return queryAppendedUri?.buildUpon()?.build() ?: launchUri
    }
}
