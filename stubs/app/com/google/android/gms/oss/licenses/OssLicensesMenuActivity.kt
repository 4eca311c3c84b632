// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-licenses,
// not served by the registry): a plain screen listing the open-source libraries the app ships with and
// their licences. Only the members the app calls are provided.
package com.google.android.gms.oss.licenses

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

/**
 * Lists the open-source libraries of the app; a tap shows the licence and offers its text online.
 */
open class OssLicensesMenuActivity : AppCompatActivity() {

    private class License(val library: String, val licenseName: String, val licenseUrl: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = activityTitle ?: DEFAULT_TITLE
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val listView = ListView(this)
        /**
         * This stub shows a fixed list, unlike the real screen, which reads the licences the
         * oss-licenses Gradle plugin writes into the app's raw resources.
         */
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, LICENSES.map { it.library })
        /**
         * A tap here shows the licence name and link in a dialog; the real screen opens another
         * screen with the full licence text.
         */
        listView.setOnItemClickListener { _, _, position, _ ->
            val license = LICENSES[position]
            AlertDialog.Builder(this)
                .setTitle(license.library)
                .setMessage("${license.licenseName}\n${license.licenseUrl}")
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton("Open") { _, _ ->
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(license.licenseUrl))) }
                }
                .show()
        }
        setContentView(listView)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    companion object {
        private const val DEFAULT_TITLE = "Open source licenses"
        private const val APACHE_2 = "Apache License, Version 2.0"
        private const val APACHE_2_URL = "https://www.apache.org/licenses/LICENSE-2.0.txt"

        private var activityTitle: String? = null

        private val LICENSES = listOf(
            License("AndroidX", APACHE_2, APACHE_2_URL),
            License("Material Components for Android", APACHE_2, APACHE_2_URL),
            License("Kotlin", APACHE_2, APACHE_2_URL),
            License("kotlinx.coroutines", APACHE_2, APACHE_2_URL),
            License("OkHttp", APACHE_2, APACHE_2_URL),
            License("Retrofit", APACHE_2, APACHE_2_URL),
            License("Moshi", APACHE_2, APACHE_2_URL),
            License("Gson", APACHE_2, APACHE_2_URL),
            License("Glide", "BSD, part MIT and Apache 2.0", "https://github.com/bumptech/glide/blob/master/LICENSE"),
            License("Coil", APACHE_2, APACHE_2_URL),
            License("Picasso", APACHE_2, APACHE_2_URL),
            License("ZXing", APACHE_2, APACHE_2_URL),
            License("Timber", APACHE_2, APACHE_2_URL),
            License("PermissionsDispatcher", APACHE_2, APACHE_2_URL),
        )

        /** Sets the title of the licence list screen. */
        @JvmStatic
        fun setActivityTitle(title: String) {
            activityTitle = title
        }
    }
}
