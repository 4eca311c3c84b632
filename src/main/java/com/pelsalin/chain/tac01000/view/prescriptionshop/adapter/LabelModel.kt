/*
 * Holds a label's string resource id and whether its row gets the large top margin.
 */
package com.pelsalin.chain.tac01000.view.prescriptionshop.adapter

data class LabelModel(val label: Int, val isMarginTop: Boolean = false)
