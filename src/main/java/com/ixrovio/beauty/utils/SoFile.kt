/*
 * Immutable value pairing a file name with 32 and 64 paths.
 */
package com.ixrovio.beauty.utils

data class SoFile(val fileName: String, val filePath32: String, val filePath64: String)
