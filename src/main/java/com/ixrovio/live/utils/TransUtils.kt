/*
 * Maps an incoming share type code onto another numbering and wraps the result in a single-entry
 * map under the key "shareType".
 */
package com.ixrovio.live.utils

class TransUtils {
    companion object {
        /**
         * 构建 shareType 的 map
         */
        fun buildShareTypeMap(shareType: Int): Map<String, Int> {
            return mapOf(
                "shareType" to convertShareType(shareType)
            )
        }

        /**
         * 转换分享到的平台类型
         */
        fun convertShareType(shareType: Int): Int {
            // Codes 1 to 4 shift up by one and 5 becomes 7. Any other value, including 0 or a
            // negative number, becomes 0.
            return when (shareType) {
                1 -> {
                    2
                }
                2 -> {
                    3
                }
                3 -> {
                    4
                }
                4 -> {
                    5
                }
                5 -> {
                    7
                }
                else -> {
                    0
                }
            }
        }
    }
}
