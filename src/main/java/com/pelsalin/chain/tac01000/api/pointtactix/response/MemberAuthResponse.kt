/*
 * Holds a member authentication result. Its fields match the access-token update response exactly,
 * plus ML.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

import java.util.ArrayList

/**
 * ・メンバー認証結果を受け取るモデルクラス
 */
class MemberAuthResponse {
    var CAT : String = "";
    var RES : String = "";
    /**
     * ERR's element type resolves to this package's Error class, not kotlin.Error.
     */
    var ERR : ArrayList<Error> = ArrayList();
    var C_TM : String = "";
    var ID : String = "";
    var ML : String = "";
    var TP : String = "";
    var TP_DEL : String = "";
    var ACS_TOKEN : String = "";
    var ACS_EXP : String = "";
    var RFR_TOKEN : String = "";
    var RFR_EXP : String = "";
}
