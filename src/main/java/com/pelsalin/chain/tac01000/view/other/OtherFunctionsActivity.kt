/*
 * Shows the other-functions screen. If NautilusConfig is not ready, it asks the application to
 * force-restart this activity, but only when the application implements
 * NautilusApplicationInterface, and returns before creating any view. Otherwise it sets the shared
 * status bar color and inflates the layout through view binding.
 */
package com.pelsalin.chain.tac01000.view.other

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.databinding.ActivityOtherFunctionsBinding
import com.seldedex.ma2.view.NautilusView

class OtherFunctionsActivity: AppCompatActivity() {

    private lateinit var binding: ActivityOtherFunctionsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // アプリが正常に起動していない場合
        if (!NautilusConfig.isReady()) {

            // アクティビティの強制リスタートを依頼する
            val application = this.application
            if (application is NautilusApplicationInterface) {
                application.onActivityForceRestart(this)
            }
            // Returning here leaves binding uninitialized, so any code that reads binding must not
            // run on this path.
            return
        }

        window.statusBarColor = NautilusView.color.statusBar

        binding = ActivityOtherFunctionsBinding.inflate(this.layoutInflater)

        setContentView(binding.root)

    }

}
