/*
 * Declares the Point-TACTix endpoints as Retrofit form POSTs. Each method sends its parameters as
 * application/x-www-form-urlencoded fields under the names given in @Field, and returns a Call
 * that the client's Gson converter decodes into the matching response class. Every request starts
 * with a CAT field, which PointTactixApiClient fills with an API type code. memberAuth and
 * accesstokenUpdate also carry TIME, SOURCE and KEY, which the client derives together before the
 * call. The paths are relative, so each one resolves against the base URL given when the Retrofit
 * instance is built.
 */
package com.pelsalin.chain.tac01000.api.pointtactix

import com.pelsalin.chain.tac01000.api.pointtactix.response.AccesstokenUpdateResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.KMailResponseResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberAuthResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberLoginResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberTPointResponse
import com.pelsalin.chain.tac01000.api.pointtactix.response.MemberUpdateResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Point-TACTix API定義
 */
interface PointTactixApi {

    companion object {
        /** ファイルパス：会員ログイン */
        const val MEMBER_LOGIN_PATH = "CSD/api/member_login.php"
        /** ファイルパス：Kメールレスポンス */
        const val KMAIL_RESPONSE_PATH = "CSD/api/kmail_response.php"
        /** ファイルパス：会員情報変更 */
        const val MEMBER_UPDATE_PATH = "CSD/api/member_update.php"
        /** ファイルパス：TPOINT会員情報取得 */
        const val MEMBER_TPOINT_PATH = "CSD/api/member_tpoint.php"
        /** ファイルパス：会員情報設定 */
        const val MEMBER_AUTH_PATH = "CSD/api/member_auth.php"
        /** ファイルパス：アクセストークン更新 */
        const val ACCESSTOKEN_UPDATE_PATH = "CSD/api/accesstoken_update.php"
    }

    /**
     * ログイン
     */
    @FormUrlEncoded
    @POST(MEMBER_LOGIN_PATH)
    fun memberLogin(
        @Field("CAT") cat: String,
        @Field("ID") id: String,
        @Field("PASS") pass: String,
        @Field("AUTH") auth: String
    ):Call<MemberLoginResponse>

    /**
     * Kメールレスポンス
     */
    @FormUrlEncoded
    @POST(KMAIL_RESPONSE_PATH)
    fun kMailResponse(
        @Field("CAT") cat: String,
        @Field("ID") id: String,
        @Field("ML") mail: String
    ):Call<KMailResponseResponse>

    /**
     * 会員情報変更
     */
    @FormUrlEncoded
    @POST(MEMBER_UPDATE_PATH)
    fun memberUpdate(
        @Field("CAT") cat: String,
        @Field("ID") id: String,
        @Field("PASS") pass: String,
        @Field("KNJ_S") lastName: String,
        @Field("KNJ_N") firstName: String,
        @Field("KNA_S") lastNameKana: String,
        @Field("KNA_N") firstNameKana: String,
        @Field("BIR") birthDay: String,
        @Field("CID") cid: String,
        @Field("AUTH") auth: String
    ):Call<MemberUpdateResponse>

    /**
     * Point-TACTix会員情報取得
     */
    @FormUrlEncoded
    @POST(MEMBER_TPOINT_PATH)
    fun memberTPoint(
        @Field("CAT") cat: String,
        @Field("ID") id: String
    ):Call<MemberTPointResponse>

    /**
     * 会員情報設定
     */
    @FormUrlEncoded
    @POST(MEMBER_AUTH_PATH)
    fun memberAuth(
        @Field("CAT") cat: String,
        @Field("TIME") time: String,
        @Field("SOURCE") source: String,
        @Field("KEY") key: String,
        @Field("ID") id: String,
        @Field("ML") mail: String,
        @Field("CID") cid: String,
        @Field("PASS") pass: String
    ):Call<MemberAuthResponse>

    /**
     * アクセストークン更新
     */
    @FormUrlEncoded
    @POST(ACCESSTOKEN_UPDATE_PATH)
    fun accesstokenUpdate(
        @Field("CAT") cat: String,
        @Field("TIME") time: String,
        @Field("SOURCE") source: String,
        @Field("KEY") key: String,
        @Field("ID") id: String,
        @Field("RFR_TOKEN") rfrToken: String
    ):Call<AccesstokenUpdateResponse>
}
