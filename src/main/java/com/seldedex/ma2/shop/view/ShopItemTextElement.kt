/*
 * Names the shop fields a text slot can show, each keyed by a string name.
 */
package com.seldedex.ma2.shop.view

enum class ShopItemTextElement(val elementName: String) {
    SHOP_NAME   ("shop_name"),
    ADDRESS     ("address"),
    DISTANCE    ("distance"),
    OPEN_TIME   ("open_time"),
    NONE        ("none");


    companion object {
        fun fromElementName(elementName: String) : ShopItemTextElement {
            // Any unmatched name yields NONE instead of throwing.
            return values().find { it.elementName == elementName } ?: NONE
        }
    }
}
