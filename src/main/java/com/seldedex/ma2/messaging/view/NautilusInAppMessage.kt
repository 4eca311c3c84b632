/*
 * Carries the content and display settings of one in-app message and decides whether it may be
 * shown at a given time. Instances come from two routes: create attaches a messageId, while
 * Builder.build uses the no-argument constructor, so built messages have a null messageId and
 * default to sort number -1 rather than 99. Builder sets only the visual and link fields, so
 * dates, conditions, repeat and triggerEventId must be assigned through the mutable properties
 * afterwards. isAvailable reads those dates, so they must be set before it is called.
 */
package com.seldedex.ma2.messaging.view

import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusDateTimeParseException
import java.net.URL

class NautilusInAppMessage private constructor(val messageId: Int? = null) {

    var viewType: NautilusInAppMessageViewType = NautilusInAppMessageViewType.UNKNOWN
    var imagePath: String? = null
    var drawableId: Int? = null
    var message: String? = null
    var transitionUrl: URL? = null
    var transitionParameter: String? = null
    // SDKが生成するIn App Messageのソート順 99(低い)
    var sortNumber: Int = 99
    // 開封用DeepLink
    var deepLink: String? = null
    // アプリ内メッセージの表示有効期間
    var startDate: String? = null
    var endDate: String? = null
    // アプリ内メッセージ表示条件
    var conditions: NautilusInAppMessageViewCondition? = null
    // 繰り返し表示
    var repeat: Boolean = false
    // アプリ内メッセージ用パース対象のイベントID
    var triggerEventId: String? = null

    /**
     * Messages without an id pass with no date check. Otherwise the result is true only when start
     * is set, DatetimeUtil.isAfter(start, target) is false, and either end is null or isAfter(end,
     * target) is true. For example, with start set and end null, any target that start is not
     * after returns true; with both dates set, a target that end is not after returns false. Parse
     * failures from DatetimeUtil propagate as NautilusDateTimeParseException.
     */
    @Throws(NautilusDateTimeParseException::class)
    fun isAvailable(targetDateTime: String): Boolean {
        // Copied to locals so the null checks below can smart-cast the mutable properties.
        val start = startDate
        val end = endDate

        // messageId未設定はユーザが生成したアプリ内メッセージ
        if (messageId == null) {
            return true
        }
        // サーバーアプリ内メッセージは開始日が無いことはないはず
        if (start == null) return false
        // 表示前
        if (DatetimeUtil.isAfter(start, targetDateTime)) {
            return false
        }
        // 終了日未設定は表示中
        if (end == null) {
            return true
        }
        // 終了前は表示中
        if (DatetimeUtil.isAfter(end, targetDateTime)) {
            return true
        }

        return false
    }

    companion object {
        /**
         * Keeps the default sort number 99 and leaves every other field for the caller to fill.
         */
        internal fun create(messageId: Int): NautilusInAppMessage {
            return NautilusInAppMessage(messageId)
        }
        private const val SORT_NUMBER_USER_CREATED_IN_APP_MESSAGE: Int = -1
    }

    class Builder {
        private var _viewType: NautilusInAppMessageViewType = NautilusInAppMessageViewType.UNKNOWN
        private var _imagePath: String? = null
        private var _drawableId: Int? = null
        private var _message: String? = null
        private var _transitionUrl: URL? = null
        private var _transitionParameter: String? = null
        /**
         * Starts at -1, so a built message takes the user-created sort value unless setSortNumber
         * overrides it.
         */
        private var _sortNumber: Int = SORT_NUMBER_USER_CREATED_IN_APP_MESSAGE
        private var _deepLink: String? = null

        fun setViewType(viewType: NautilusInAppMessageViewType): Builder {
            this._viewType = viewType
            return this
        }

        fun setImagePath(imagePath: String): Builder {
            this._imagePath = imagePath
            return this
        }

        fun setDrawableId(drawableId: Int): Builder {
            this._drawableId = drawableId
            return this
        }

        fun setMessage(message: String): Builder {
            this._message = message
            return this
        }

        fun setTransitionUrl(url: URL): Builder {
            this._transitionUrl = url
            return this
        }

        fun setTransitionParameter(parameter: String): Builder {
            this._transitionParameter = parameter
            return this
        }

        fun setSortNumber(sortNumber: Int): Builder {
            this._sortNumber = sortNumber
            return this
        }

        internal fun setDeepLink(deepLink: String): Builder {
            this._deepLink = deepLink
            return this
        }

        fun build(): NautilusInAppMessage {
            val message = NautilusInAppMessage()
            message.viewType = _viewType
            message.imagePath = _imagePath
            message.drawableId = _drawableId
            message.message = _message
            message.transitionUrl = _transitionUrl
            message.transitionParameter = _transitionParameter
            message.sortNumber = _sortNumber
            message.deepLink = _deepLink
            return message
        }
    }
}
