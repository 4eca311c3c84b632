/*
 * Declares an empty class with no properties, constructor parameters or methods.
 */
package com.pelsalin.chain.tac01000.view.coupon

class CreateSdCouponCategory
