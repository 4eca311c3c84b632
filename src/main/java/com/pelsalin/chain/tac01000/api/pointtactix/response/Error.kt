/*
 * Carries one error entry as two strings, each starting empty.
 */
package com.pelsalin.chain.tac01000.api.pointtactix.response

/**
 * ・エラーを受け取るためのモデルクラス
 */
class Error {
    var E_ID : String = "";
    var E_MG : String = "";
}
