/*
 * Declares only an empty companion object and no members of its own.
 */
package com.velvatra.pay

class PayConstant {

    companion object
}
