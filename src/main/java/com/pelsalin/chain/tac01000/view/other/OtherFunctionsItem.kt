/*
 * Defines the rows of the other-functions menu, each entry carrying the string resource id of its
 * title. The companion's two properties build the row order for the logged-in and logged-out
 * states. Both read AppSettings.defaultDevelopmentEnvironment on every access and, in either
 * sandbox environment, append the same four debug entries after the regular ones.
 */
package com.pelsalin.chain.tac01000.view.other

import com.seldedex.ma2.R
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.DevelopmentEnvironment

/**
 * titleId is an R.string resource id and is the only data each entry holds.
 */
enum class OtherFunctionsItem(val titleId: Int) {
    MY_PAGE(R.string.other_functions_my_page),
    LOGOUT(R.string.other_functions_logout),
    HOMEPAGE(R.string.other_functions_homepage),
    POINT_CATALOG(R.string.other_functions_point_catalog),
    INTERNET_SHOP(R.string.other_functions_internet_shop),
    INQUIRY_TELEPHONE(R.string.FAQ_other_functions_inquiry_telephone),
    TUTORIAL(R.string.other_functions_tutorial),
    USER_POLICY(R.string.other_functions_user_policy),
    PRIVACY_POLICY(R.string.other_functions_privacy_policy),
    OPEN_SOURCE_LICENSE(R.string.other_functions_open_source_license),
    WITHDRAWAL(R.string.other_functions_withdrawal),
    VERSION(R.string.other_functions_version),
    //サンドボックス環境でのみ表示するデバッグ用の項目
    DELETE_ACCESS_TOKEN(R.string.other_functions_delete_access_token),
    DELETE_REFRESH_TOKEN(R.string.other_functions_delete_refresh_token),
    CHANGE_REFRESH_TOKEN(R.string.other_functions_change_refresh_token),
    CLEAR_GET_POINT_DATE(R.string.other_functions_clear_get_point_date);
    companion object {
        /**
         * Built anew on every read, so a changed environment setting takes effect on the next
         * access and each caller gets its own array. The base list has 12 entries, or 16 in a
         * sandbox environment.
         */
        val loggedInItemArray: Array<OtherFunctionsItem>
            get() {
                val list = mutableListOf(
                        MY_PAGE,
                        LOGOUT, HOMEPAGE, POINT_CATALOG,
                        INTERNET_SHOP, INQUIRY_TELEPHONE, TUTORIAL,
                        USER_POLICY, PRIVACY_POLICY,
                        OPEN_SOURCE_LICENSE, WITHDRAWAL, VERSION)
                //サンドボックス環境ではデバッグ用の項目を追加
                when (AppSettings.defaultDevelopmentEnvironment) {
                    // Only these two environment values add the debug entries. Any other value
                    // falls to the empty else branch and leaves the list as it was.
                    DevelopmentEnvironment.SANDBOX_STAGING,
                    DevelopmentEnvironment.SANDBOX_PRODUCTION -> {
                        list.add(DELETE_ACCESS_TOKEN)
                        list.add(DELETE_REFRESH_TOKEN)
                        list.add(CHANGE_REFRESH_TOKEN)
                        list.add(CLEAR_GET_POINT_DATE)
                    }
                    else -> {
                    }
                }

                return list.toTypedArray()
            }

        /**
         * Leaves out MY_PAGE, LOGOUT and WITHDRAWAL from the logged-in order, giving 9 entries, or
         * 13 once the sandbox debug entries are appended.
         */
        val logoutItemArray: Array<OtherFunctionsItem>
            get() {
                val list = mutableListOf(
                        HOMEPAGE,
                        POINT_CATALOG, INTERNET_SHOP,
                        INQUIRY_TELEPHONE, TUTORIAL, USER_POLICY,
                        PRIVACY_POLICY, OPEN_SOURCE_LICENSE, VERSION)
                //サンドボックス環境ではデバッグ用の項目を追加
                when (AppSettings.defaultDevelopmentEnvironment) {
                    DevelopmentEnvironment.SANDBOX_STAGING,
                    DevelopmentEnvironment.SANDBOX_PRODUCTION -> {
                        list.add(DELETE_ACCESS_TOKEN)
                        list.add(DELETE_REFRESH_TOKEN)
                        list.add(CHANGE_REFRESH_TOKEN)
                        list.add(CLEAR_GET_POINT_DATE)
                    }
                    else -> {
                    }
                }

                return list.toTypedArray()
            }
    }
}
