/*
 * Holds a member point lookup result. Its fields are the shared header fields plus TP and TP_DEL,
 * all strings that start empty.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

import java.util.ArrayList

/**
 * ・メンバーのポイント取得結果を受け取るモデルクラス
 */
class MemberTPointResponse {
    var CAT : String = "";
    var RES : String = "";
    var ERR : ArrayList<Error> = ArrayList();
    var C_TM : String = "";
    var ID : String = "";
    var TP : String = "";
    var TP_DEL : String = "";
}
