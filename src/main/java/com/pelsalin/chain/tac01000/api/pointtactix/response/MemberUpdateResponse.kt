/*
 * Holds a member update result: the header fields shared by all these responses, TP and TP_DEL as
 * in the point lookup, then KNJ_S through AUTH.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

import java.util.ArrayList

/**
 * ・メンバー更新結果を受け取るモデルクラス
 */
class MemberUpdateResponse {
    var CAT : String = "";
    var RES : String = "";
    var ERR : ArrayList<Error> = ArrayList();
    var C_TM : String = "";
    var ID : String = "";
    var TP : String = "";
    var TP_DEL : String = "";
    var KNJ_S : String = "";
    var KNJ_N : String = "";
    var KNA_S : String = "";
    var KNA_N : String = "";
    var BIR : String = "";
    var CID : String = "";
    var AUTH : String = "";
}
