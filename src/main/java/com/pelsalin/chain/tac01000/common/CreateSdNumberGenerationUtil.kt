/*
 * Turns a 13-character numeric member ID into a six-digit PIN. The PIN is five digits taken from
 * modular reductions of the ID's three-digit groups, followed by one check digit computed from a
 * weighted sum of those five.
 */
package com.pelsalin.chain.tac01000.common

import android.text.TextUtils

/**
 * 番号生成を行うクラス
 */
class CreateSdNumberGenerationUtil {

    /**
     * PINコードを発行する
     * @param memberId 会員ID
     * @return pinCode 発行したPINコード
     */
    fun createPinCode(memberId: String): String {
        if (TextUtils.isEmpty(memberId)) {
            return ""
        }

        // Any other length returns "" rather than failing. Non-digit characters make toInt throw
        // NumberFormatException.
        if (memberId.length != MEMBER_ID_LENGTH) {
            return ""
        }
        // memberIdを3桁ずつ区切る
        val splitData1 = memberId.substring(0, 3)
        val splitData2 = memberId.substring(3, 6)
        val splitData3 = memberId.substring(6, 9)
        val splitData4 = memberId.substring(9, 12)
        val splitData5 = memberId.substring(12) + "00"

        val splitData1Calc1 = splitData1.toInt() % 7
        val splitData1Calc2 = 7 - splitData2.toInt() % 7
        val splitData1Calc3 = splitData3.toInt() % 7

        val splitData2Calc1 = splitData4.toInt() % 9
        val splitData2Calc2 = 9 - splitData5.toInt() % 9

        // Worked example: "1234567890123" gives 4, 6, 5, 3, 8; the weighted sum is
        // 2*4+6+2*5+3+2*8=43, which is 3 mod 10, so the check digit is 7 and the PIN is "465387".
        val sum = (2 * splitData1Calc1 + splitData1Calc2 + 2 * splitData1Calc3 + splitData2Calc1 + 2 * splitData2Calc2) % 10
        var pinCode = "$splitData1Calc1$splitData1Calc2$splitData1Calc3$splitData2Calc1$splitData2Calc2"
        // The check digit brings the weighted sum up to a multiple of 10. A sum of 0 gives 0
        // instead of 10, which keeps the PIN at six characters.
        pinCode += (if (sum == 0) 0 else 10 - sum)

        return pinCode
    }

    companion object {
        private const val MEMBER_ID_LENGTH = 13
    }
}
