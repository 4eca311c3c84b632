/*
 * Carries the code reader setting between screens in a Bundle as a Serializable.
 */
package com.seldedex.ma2.code_reader

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * コードリーダー画面のパラメーター
 */
data class NautilusCodeReaderNavParams(val setting: NautilusCodeReaderSetting) {
    /**
     * parse falls back to a default setting when the key is missing and when it holds another
     * type.
     */
    companion object {
        private const val KEY_SETTING = "codeReaderSetting"

        /**
         * Stores the setting under the one key that parse reads back.
         */
        @JvmStatic
        fun createBundle(setting: NautilusCodeReaderSetting): Bundle = bundleOf(KEY_SETTING to setting)

        /** A bundle without a setting gives the default setting. */
        @JvmStatic
        fun parse(bundle: Bundle?): NautilusCodeReaderNavParams = NautilusCodeReaderNavParams(
            @Suppress("DEPRECATION") (bundle?.getSerializable(KEY_SETTING) as? NautilusCodeReaderSetting)
                ?: NautilusCodeReaderSetting()
        )
    }
}
