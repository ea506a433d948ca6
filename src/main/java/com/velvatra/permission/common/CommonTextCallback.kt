package com.velvatra.permission.common

/**
 * Gives the float view and the forbidden dialog their texts for one permission.
 */
interface CommonTextCallback {
    fun getTextModel(permission: String): CommonTextModel
}
