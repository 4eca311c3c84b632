/*
 * Holds a mail response result in mutable string fields. ERR is a non-null list that starts empty.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

import java.util.ArrayList

/**
 * ・メール応答結果を受け取るモデルクラス
 * ・初期パスワードを含むレスポンス
 */
class KMailResponseResponse {
    var CAT : String = "";
    var RES : String = "";
    var ERR : ArrayList<Error> = ArrayList();
    var C_TM : String = "";
    var ID : String = "";
    var ML : String = "";
    var PW_INI : String = "";
}
