/*
 * Shows the choice between logging in to an existing membership and creating a new one. Each
 * button starts its own activity, and this screen stays underneath. The fragment installs its
 * toolbar as the host activity's action bar with an up button, and that button finishes the host
 * activity. A screen-view analytics event is sent on every resume.
 */
package com.pelsalin.chain.tac01000.view.auth

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.databinding.FragmentSelectMemberTypeBinding
import com.pelsalin.chain.tac01000.common.CreateSdAnalyticsEvent
import com.pelsalin.chain.tac01000.view.login.CreateSdLoginActivity
import com.pelsalin.chain.tac01000.view.scan.ScanBarcodeActivity

class SelectMemberTypeFragment : Fragment() {

    // region ----- フィールド定義 -----

    private lateinit var binding: FragmentSelectMemberTypeBinding

    // endregion ----- フィールド定義 -----

    // region ----- ライフサイクル -----

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The host must be an AppCompatActivity, because the toolbar setup below casts to it
        // without a check and would throw otherwise. attachToParent is false because the fragment
        // manager adds the returned root to the container itself.
        binding = FragmentSelectMemberTypeBinding.inflate(layoutInflater, container, false)

        // ツールバーを設定
        binding.toolBar.apply {
            // ツールバーにタイトルが表示されないようにする
            title = ""
            // サポートツールバーとして設定
            (activity as AppCompatActivity).setSupportActionBar(this)
            // 戻るボタンを表示
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // ホーム表示有効化
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(
                true
            )
            // 戻るボタンのアイコンを任意の色に強制的に変更する
            navigationIcon?.setTint(ContextCompat.getColor(requireContext(), R.color.black))
        }

        // メニューに対する操作を有効化
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached here, after onCreateView has initialized binding.
        setupClickEvent()
    }

    override fun onResume() {
        super.onResume()
        // This fires on each resume, not just the first show. Coming back from the login or
        // barcode screens logs the view again.
        NautilusAnalytics.sendEvent(CreateSdAnalyticsEvent.ShowMembershipSelectionScreen())
    }

    // endregion ----- ライフサイクル -----

    // region ----- 内部処理メソッド -----

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up button enabled in onCreateView. Finishing the activity
        // closes the whole selection screen rather than popping a fragment.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        // The superclass result is returned even when the up button was handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * クリックイベントを設定する
     */
    private fun setupClickEvent() {
        // Login opens CreateSdLoginActivity without finishing this screen, so back returns here.
        binding.selectMemberLoginButton.setOnClickListener {
            startActivity(Intent(context, CreateSdLoginActivity::class.java))
        }
        // Creating a new membership card begins with barcode scanning.
        binding.selectMemberRegisterButton.setOnClickListener {
            // 会員証を新規作成する遷移
            startActivity(Intent(context, ScanBarcodeActivity::class.java))
        }
    }

    // endregion ----- 内部処理メソッド -----
}
