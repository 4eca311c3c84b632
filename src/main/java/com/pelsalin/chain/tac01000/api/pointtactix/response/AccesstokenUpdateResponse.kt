/*
 * Holds the result of an access-token update in mutable properties that all have defaults, so the
 * class can be built without arguments and filled in afterwards.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

import java.util.ArrayList

/**
 * ・アクセストークン更新結果を受け取るモデルクラス
 * ・トークンリフレッシュのレスポンス
 */
class AccesstokenUpdateResponse {
    var CAT : String = "";
    var RES : String = "";
    var ERR : ArrayList<Error> = ArrayList();
    var C_TM : String = "";
    var ID : String = "";
    var TP : String = "";
    var TP_DEL : String = "";
    var ACS_TOKEN : String = "";
    var ACS_EXP : String = "";
    var RFR_TOKEN : String = "";
    var RFR_EXP : String = "";
}
