/*
 * Holds a source-only marker annotation for bookmark types, with no allowed-value list.
 */
package com.velvatra.hermes.comm.consts

/**
 * 收藏类型
 */
object BookmarkType{

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type
}
