/*
 * In onCreate the launcher is registered under the key contentDetail and tied to the owner's
 * lifecycle. startContentDetailActivity then launches through that launcher, and each non-null
 * result is passed to the subclass's onContentDetailResult.
 */
package com.seldedex.ma2.content.view

import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * [ContentListFragment]で画面遷移や、結果を返却を使う場合に、
 * lifecycleを使ってそれらの制御を隠蔽するobserver
 *
 * @param registry アプリのコンテキストから取得した、[ActivityResultRegistry]を指定する。
 */
abstract class ContentListFragmentLifecycleObserver(
    private val registry: ActivityResultRegistry,
) : DefaultLifecycleObserver {
    /**
     * This is set only in onCreate, so calling startContentDetailActivity before the owner reaches
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var startForResult: ActivityResultLauncher<Intent>

    override fun onCreate(owner: LifecycleOwner) {
        startForResult = registry.register(
            // onActivityResultが複数あるときに識別できるようにするキー
            "contentDetail",
            owner,
            ContentDetailFragment.ContentDetailResultContract()
        ) { result ->
            result?.also { onContentDetailResult(it.contentId, it.categoryIdList) }
        }
    }

    protected abstract fun onContentDetailResult(contentId: Int, categoryIdList: List<Int>)

    fun startContentDetailActivity(contentDetailActivityIntent: Intent) {
        startForResult.launch(contentDetailActivityIntent)
    }
}
