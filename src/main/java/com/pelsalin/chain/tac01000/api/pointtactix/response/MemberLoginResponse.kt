/*
 * Holds a login result: the shared CAT, RES, ERR, C_TM and ID fields, then AUTH, PW_UPD and
 * APP_REG as plain strings.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

import java.util.ArrayList

/**
 * ・ログイン結果を受け取るモデルクラス
 * ・ログインのレスポンス
 */
class MemberLoginResponse {
    var CAT : String = "";
    var RES : String = "";
    var ERR : ArrayList<Error> = ArrayList();
    var C_TM : String = "";
    var ID : String = "";
    var AUTH : String = "";
    var PW_UPD : String = "";
    var APP_REG : String = "";
}
