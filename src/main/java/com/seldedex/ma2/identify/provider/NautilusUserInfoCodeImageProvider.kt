package com.seldedex.ma2.identify.provider

import android.graphics.Bitmap

/**
 * 会員コード（会員番号など）を画像にするプロバイダー
 */
interface NautilusUserInfoCodeImageProvider {
    /**
     * [codeString] を [width] x [height] ピクセルのコード画像にします
     *
     * @return 画像。コードにできない文字列なら null
     */
    fun provideCodeImage(codeString: String, width: Int, height: Int): Bitmap?
}
