/*
 * Holds a permission's dialog and float-view title and content strings.
 */
package com.velvatra.permission.common

class CommonTextModel(
    val dialogTitle: String,
    val dialogContent: String,
    val floatTitle: String,
    val floatContent: String
)
