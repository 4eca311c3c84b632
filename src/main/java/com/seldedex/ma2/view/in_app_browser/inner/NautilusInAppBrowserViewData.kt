/*
 * Builds and reads the argument Bundle for an in-app browser screen. createBundleForRedirector
 * targets the redirecter endpoint with a form of app, device and key fields, and
 * createBundleForWebPage opens a given page with an optional ID-only form. Both pass every value
 * through the same check functions before storing it under the ARGS_ keys. of() reads such a
 * Bundle back into an anonymous instance and reruns the checks, so blank strings come back as null
 * and a URL that is not http or https throws IllegalArgumentException.
 */
package com.seldedex.ma2.view.in_app_browser.inner

import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.core.os.bundleOf
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppInfo
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserOption
import com.seldedex.ma2.view.in_app_browser.NautilusInAppBrowserSetting
import java.net.URLEncoder

/**
 * The nullable properties hold null rather than blank text, and webUrl is non-null because of()
 * rejects any value that URLUtil.isNetworkUrl does not accept.
 */
internal abstract class NautilusInAppBrowserViewData {

    /**
     * URL-encoded form body such as "a_cid=...&a_pid=...", or null when no field has a non-blank
     * value.
     */
    internal abstract val formEncoded: String?

    internal abstract val userAgent: String?

    internal abstract val viewTitle: String?

    internal abstract val webUrl: String

    companion object {

        private const val ARGS_FORM_DATA: String = "ARGS_FORM_DATA"

        private const val ARGS_USER_AGENT: String = "ARGS_USER_AGENT"

        private const val ARGS_VIEW_TITLE: String = "ARGS_VIEW_TITLE"

        private const val ARGS_WEB_URL: String = "ARGS_WEB_URL"

        private const val KEY_API_KEY: String = "a_api_key"

        private const val KEY_APP_LOCALE: String = "a_app_locale"

        private const val KEY_APP_VERSION: String = "a_app_version"

        private const val KEY_CID: String = "a_cid"

        private const val KEY_DEVICE_TYPE: String = "n_device_type"

        private const val KEY_OS_VERSION: String = "a_os_version"

        private const val KEY_PID: String = "a_pid"

        private const val KEY_SHOP_ACCOUNT_APP_ID: String = "n_shop_account_app_id"

        private const val KEY_URL: String = "a_url"

        /**
         * Throws NullPointerException when isSendId is set but cId or pId is null, or when
         * NautilusApp.getApiKey() returns null, because each of these is read with !!.
         */
        internal fun createBundleForRedirector(
            redirectKey: String,
            inAppBrowserSetting: NautilusInAppBrowserSetting,
            inAppBrowserOption: NautilusInAppBrowserOption
        ): Bundle {
            val nautilusApp = inAppBrowserSetting.app

            val useAppInfo = nautilusApp.nautilusAppInfo
            val environment = nautilusApp.nautilusConfig.environment

            // フォームの生成
            val baseFormMap = mutableMapOf<String, String>()

            // アプリバージョン
            baseFormMap.put(KEY_APP_VERSION, useAppInfo.appVersion)
            // 端末種別（Android：2固定）
            baseFormMap.put(KEY_DEVICE_TYPE, "2")
            // アプリのロケール
            baseFormMap.put(KEY_APP_LOCALE, useAppInfo.localeDescription)
            // 端末OSバージョン
            baseFormMap.put(KEY_OS_VERSION, useAppInfo.osVersion)
            // ショップアカウントアプリID
            baseFormMap.put(KEY_SHOP_ACCOUNT_APP_ID, nautilusApp.shopAccountAppId.toString())
            // リダイレクト先のキー
            baseFormMap.put(KEY_URL, redirectKey)
            // 会員IDの送信（IDを送信する場合のみ設定）
            if (inAppBrowserOption.isSendId) {
                baseFormMap.put(KEY_CID, inAppBrowserSetting.cId!!)
                baseFormMap.put(KEY_PID, inAppBrowserSetting.pId!!)
            }
            // APIキー
            baseFormMap.put(KEY_API_KEY, NautilusApp.getApiKey()!!)
            // mutableMapOf keeps insertion order and toMap preserves it, so the encoded form lists
            // fields in the order they were put above.
            val formMap: Map<String, String> = baseFormMap.toMap()

            // This when is an expression over the enum, so it must be exhaustive and a new
            // DevelopmentEnvironment constant will not compile until it is given a host here.
            val endPoint = when (environment) {
                DevelopmentEnvironment.SANDBOX_STAGING,
                DevelopmentEnvironment.SANDBOX_PRODUCTION -> "https://sandbox.example"
                DevelopmentEnvironment.PUBLIC_STAGING,
                DevelopmentEnvironment.PUBLIC_PRODUCTION -> "https://api.example"
            }

            // The segments are appended in order, giving host/api/<baasStage>/1/redirecter, and
            // appendPath encodes each segment, so a slash inside baasStage is escaped instead of
            // adding a level.
            val pathBuilt = Uri.parse(endPoint)
                .buildUpon()
                .appendPath("api")
                .appendPath(environment.baasStage)
                .appendPath("1")
                .appendPath("redirecter")
                .build()

            // Every value is checked before it is stored, so the Bundle never holds blank strings,
            // and a bad endpoint URL throws here rather than later in of().
            val args = bundleOf(
                ARGS_FORM_DATA to checkFormData(convertFormData(formMap)),
                ARGS_USER_AGENT to checkUserAgent(convertUserAgent(useAppInfo)),
                ARGS_VIEW_TITLE to checkViewTitle(inAppBrowserOption.title),
                ARGS_WEB_URL to checkWebUrl(pathBuilt.toString())
            )
            return args
        }

        /**
         * The page URL is used as given, and the form carries only cId and pId when isSendId is
         * set; otherwise ARGS_FORM_DATA is stored as null.
         */
        internal fun createBundleForWebPage(
            url: Uri,
            inAppBrowserSetting: NautilusInAppBrowserSetting,
            inAppBrowserOption: NautilusInAppBrowserOption
        ): Bundle {
            val nautilusApp = inAppBrowserSetting.app

            // フォームの生成
            val useForm: String? = if (inAppBrowserOption.isSendId) {
                convertFormData(
                    mapOf(
                        KEY_CID to inAppBrowserSetting.cId!!,
                        KEY_PID to inAppBrowserSetting.pId!!,
                    )
                )
            } else {
                null
            }

            val args = bundleOf(
                ARGS_FORM_DATA to checkFormData(useForm),
                ARGS_USER_AGENT to checkUserAgent(
                    convertUserAgent(nautilusApp.nautilusAppInfo)
                ),
                ARGS_VIEW_TITLE to checkViewTitle(inAppBrowserOption.title),
                ARGS_WEB_URL to checkWebUrl(url.toString())
            )
            return args
        }

        /**
         * The checks run when the object is built, so a Bundle without ARGS_WEB_URL fails at once:
         * getString returns null, and checkWebUrl rejects it.
         */
        internal fun of(value: Bundle): NautilusInAppBrowserViewData {
            return object : NautilusInAppBrowserViewData() {

                override val formEncoded: String? = checkFormData(
                    value.getString(ARGS_FORM_DATA)
                )

                override val userAgent: String? = checkUserAgent(
                    value.getString(ARGS_USER_AGENT)
                )

                override val viewTitle: String? = checkViewTitle(
                    value.getString(ARGS_VIEW_TITLE)
                )

                override val webUrl: String = checkWebUrl(
                    value.getString(ARGS_WEB_URL)
                )
            }
        }

        /**
         * checkFormData, checkUserAgent and checkViewTitle all map null, "" or whitespace-only
         * text to null and pass anything else through unchanged.
         */
        private fun checkFormData(value: String?): String? {
            return when {
                value.isNullOrBlank() -> null
                else -> value
            }
        }

        private fun checkUserAgent(value: String?): String? {
            return when {
                value.isNullOrBlank() -> null
                else -> value
            }
        }

        private fun checkViewTitle(value: String?): String? {
            return when {
                value.isNullOrBlank() -> null
                else -> value
            }
        }

        private fun checkWebUrl(value: String?): String {
            return when {
                !URLUtil.isNetworkUrl(value) -> throw IllegalArgumentException()
                else -> value!!
            }
        }

        /**
         * Blank values are dropped before encoding, so an empty field is left out rather than sent
         * as "key=". If every value is blank, the result is "", which checkFormData turns into
         * null. For example, {"a_url" to "a b"} gives "a_url=a+b", because URLEncoder writes a
         * space as "+".
         */
        private fun convertFormData(value: Map<String, String>?): String? {
            return when {
                value.isNullOrEmpty() -> null
                else -> {
                    value
                        .filterValues { it.isNotBlank() }
                        .map { (key, value) ->
                            val keyEncoded =
                                URLEncoder.encode(key, Charsets.UTF_8.name())
                            val valueEncoded =
                                URLEncoder.encode(value, Charsets.UTF_8.name())
                            "$keyEncoded=$valueEncoded"
                        }
                        .joinToString("&")
                }
            }
        }

        /**
         * Package "com.example.app" with version "1.2.0" gives "com.example.app/1.2.0".
         */
        private fun convertUserAgent(info: NautilusAppInfo): String {
            return "${info.appPackageName}/${info.appVersion}"
        }
    }
}
