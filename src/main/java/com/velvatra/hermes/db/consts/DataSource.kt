/*
 * Holds a Type annotation that has no values and is kept only in source.
 */
package com.velvatra.hermes.db.consts

object DataSource {

    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

}
