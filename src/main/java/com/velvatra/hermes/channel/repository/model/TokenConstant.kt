/*
 * Groups two marker annotations kept only in source, so compilation discards them.
 */
package com.velvatra.hermes.channel.repository.model

import kotlin.annotation.AnnotationRetention

object TokenConstant {

    @Retention(AnnotationRetention.SOURCE)
    annotation class BusinessType

    @Retention(AnnotationRetention.SOURCE)
    annotation class FileType
}
