/*
 * Defines the rows of the second-level other menu, each holding its title's string resource id,
 * and the row order for each login state.
 */
package com.pelsalin.chain.tac01000.view.other

import com.seldedex.ma2.R

enum class OtherFunctionsSecondItem(val titleId: Int){

    QUESTIONS(R.string.other_functions_questions),
    INQUIRY_TELEPHONE(R.string.other_functions_inquiry_telephone);

    companion object {
        fun getLoggedInItemArray(): Array<OtherFunctionsSecondItem> {
            return arrayOf(
                    QUESTIONS,
                    INQUIRY_TELEPHONE
            )
        }

        /**
         * Holds the same two items, in the same order, as the logged-in list.
         */
        fun getLogoutItemArray(): Array<OtherFunctionsSecondItem> {
            return arrayOf(
                    QUESTIONS,
                    INQUIRY_TELEPHONE
            )
        }
    }
}
