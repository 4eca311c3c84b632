package com.pelsalin.chain.tac01000.view.prescriptionshop.adapter

import androidx.annotation.StringRes

/**
 * A message row shown in place of a shop list, with string resource ids for its texts.
 *
 * @property title title text, or null for a message without title
 * @property message message text
 */
sealed class MessageErrorModel(@StringRes open val title: Int?, @StringRes open val message: Int) {

    /** Message of the favourite shop list, e.g. when no favourite pharmacy is registered. */
    data class MessageErrorFavorite(
        @StringRes override val title: Int?,
        @StringRes override val message: Int
    ) : MessageErrorModel(title, message)

    /** Message of the nearby shop list (no location, or no pharmacy nearby); shown with a bottom margin. */
    data class MessageErrorNearly(
        @StringRes override val title: Int?,
        @StringRes override val message: Int
    ) : MessageErrorModel(title, message)
}
